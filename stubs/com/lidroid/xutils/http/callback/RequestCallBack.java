// Stand-in for xUtils 2.x, written for this project: callbacks of HttpUtils.download, all run on
// the main thread.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * No onCancelled() here, unlike xUtils.
 */
public abstract class RequestCallBack<T> {

	public void onStart() {
	}

	/** Called as bytes arrive, only when the total size is known. */
	public void onLoading(long total, long current, boolean isUploading) {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);
}
