/*
 * An AsyncHttpClient whose redirect switch installs its own handler on the underlying Apache
 * DefaultHttpClient. Whether a response is followed then depends on both its status code and the
 * flag captured when the switch was called.
 */
package com.mimezo.app.util.http;

import com.loopj.android.http.AsyncHttpClient;

import org.apache.http.HttpResponse;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.protocol.HttpContext;

public class RedirectHttpClient extends AsyncHttpClient {
	
	/**
	 * Each call installs a new handler over the old one, so the flag from the most recent call
	 * decides.
	 */
	@Override
	public void setEnableRedirects(final boolean enableRedirects) {
		((DefaultHttpClient) getHttpClient())
				.setRedirectHandler(new DefaultRedirectHandler() {
					public boolean isRedirectRequested(HttpResponse response,
							HttpContext context) {
						// Only 301/302 responses are followed, and only when redirects are enabled
						int responseCode = response.getStatusLine()
								.getStatusCode();
						if (responseCode == 301 || responseCode == 302) {
							return enableRedirects;
						}
						return false;
					}

				});
	}

}
