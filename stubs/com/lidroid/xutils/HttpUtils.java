// Stand-in for xUtils 2.x, written for this project: downloads a URL to a file on a background
// thread with HttpURLConnection and reports to a RequestCallBack on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * download returns nothing here, so a download cannot be cancelled; xUtils returns an HttpHandler
 * for that.
 */
public class HttpUtils {
	private static final long PROGRESS_INTERVAL = 300;

	/** The app never resumes (autoResume is false): the target file is written anew. */
	public void download(final String url, final String target, final boolean autoResume,
			final RequestCallBack<File> callBack) {
		final Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		});
		new Thread() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					File file = new File(target);
					if (file.getParentFile() != null) {
						file.getParentFile().mkdirs();
					}
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(15000);
					int code = conn.getResponseCode();
					if (code >= 300) {
						postFailure(handler, callBack, new HttpException("HTTP " + code + " " + conn.getResponseMessage()));
						return;
					}
					long total = conn.getContentLength();
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(file);
					try {
						byte[] buffer = new byte[8192];
						long current = 0;
						long last = 0;
						int n;
						while ((n = in.read(buffer)) != -1) {
							out.write(buffer, 0, n);
							current += n;
							long now = System.currentTimeMillis();
							if (total > 0 && now - last >= PROGRESS_INTERVAL) {
								last = now;
								postLoading(handler, callBack, total, current);
							}
						}
						if (total > 0) {
							postLoading(handler, callBack, total, current);
						}
					} finally {
						out.close();
						in.close();
					}
					final ResponseInfo<File> info = new ResponseInfo<File>(file);
					handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(info);
						}
					});
				} catch (IOException e) {
					postFailure(handler, callBack, new HttpException(e));
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}.start();
	}

	private static void postLoading(Handler handler, final RequestCallBack<File> callBack, final long total,
			final long current) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onLoading(total, current, false);
			}
		});
	}

	private static void postFailure(Handler handler, final RequestCallBack<File> callBack, final HttpException error) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(error, error.getMessage());
			}
		});
	}
}
