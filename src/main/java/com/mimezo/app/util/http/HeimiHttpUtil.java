package com.mimezo.app.util.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.mimezo.app.util.constant.HeiMiUrlConstants;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The app's one HTTP client for its own services. When the system property "mimezo.server" is set
 * (a base such as http://127.0.0.1:8080), service URLs keep their path and query but go to that
 * base instead; on a phone it is unset and the URLs stand as given.
 */
public class HeimiHttpUtil {

	/**
	 * Shared by the static get and post helpers. Router helpers make their own client through
	 * newClient.
	 */
	private static AsyncHttpClient client = newClient();

	/**
	 * loopj hands each answer to the main thread through a handler that holds the callback only
	 * weakly, so a garbage collection in between would lose the answer. This client's pool keeps
	 * each request until the main thread has run what the request posted. loopj also runs every
	 * request in one shared HttpContext, where a request running beside another reads the other's
	 * connection ("Adapter is detached") and fails; so each request gets a context of its own.
	 */
	public static AsyncHttpClient newClient() {
		AsyncHttpClient client = new AsyncHttpClient() {
			@Override
			protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext,
					HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler,
					Context context) {
				// A child of the shared context: reads fall through to it, but attributes this
				// request sets stay in its own.
				return super.sendRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType,
						responseHandler, context);
			}
		};
		// Ten fixed threads with an unbounded queue, so extra requests wait instead of being
		// rejected.
		client.setThreadPool(new ThreadPoolExecutor(10, 10, 0L, TimeUnit.MILLISECONDS,
				new LinkedBlockingQueue<Runnable>()) {
			@Override
			public Future<?> submit(final Runnable request) {
				return super.submit(new Runnable() {
					@Override
					public void run() {
						try {
							request.run();
						} finally {
							// The main looper runs this only after whatever the request posted
							// before it ends. Until then the request, and the callback it holds,
							// stay reachable.
							new Handler(Looper.getMainLooper()).post(new Runnable() {
								@Override
								public void run() {
									// Only captures request; the result is unused.
									request.hashCode();
								}
							});
						}
					}
				});
			}
		});
		return client;
	}

	public static void get(String url, ResponseHandlerInterface handler) {
		client.get(url(url), handler);
	}

	public static void get(String url, RequestParams params, ResponseHandlerInterface handler) {
		client.get(url(url), params, handler);
	}

	public static void post(String url, ResponseHandlerInterface handler) {
		client.post(url(url), handler);
	}

	public static void post(String url, RequestParams params, ResponseHandlerInterface handler) {
		client.post(url(url), params, handler);
	}

	/**
	 * Rewrites a URL of the app's service hosts to the "mimezo.server" base; any other URL, or any
	 * URL while the property is unset, comes back unchanged.
	 */
	public static String url(String url) {
		String server = System.getProperty("mimezo.server");
		// With no base set, or a null url, the URL is returned unchanged.
		if (server == null || server.length() == 0 || url == null) {
			return url;
		}
		int start = url.indexOf("://");
		if (start < 0) {
			return url;
		}
		start += 3;
		int end = start;
		// Host and port end at the first '/' or '?', or at the end of the string.
		while (end < url.length() && url.charAt(end) != '/' && url.charAt(end) != '?') {
			end++;
		}
		String hostPort = url.substring(start, end);
		String host = hostPort;
		String port = "";
		int colon = hostPort.indexOf(':');
		// Without a colon the port stays empty, which matches none of the listed ports.
		if (colon >= 0) {
			host = hostPort.substring(0, colon);
			port = hostPort.substring(colon + 1);
		}
		// The 203.0.113. hosts count only on the listed ports. Hosts ending in .example count on
		// any port.
		boolean service = (host.startsWith("203.0.113.")
				&& (port.equals("30080") || port.equals("30081") || port.equals("30082")))
				|| host.endsWith(".example")
				|| url.startsWith(HeiMiUrlConstants.CHECK_INTERNET_HTTP)
				|| url.startsWith(HeiMiUrlConstants.SPEED_TEST_URL);
		if (!service) {
			return url;
		}
		// Drops a trailing slash so the join doesn't double it.
		if (server.endsWith("/")) {
			server = server.substring(0, server.length() - 1);
		}
		String rest = url.substring(end);
		if (!rest.startsWith("/")) {
			rest = "/" + rest;
		}
		return server + rest;
	}
}
