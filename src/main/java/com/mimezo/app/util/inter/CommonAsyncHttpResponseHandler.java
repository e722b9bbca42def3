/*
 * Adapts loopj's byte-array callbacks to two simpler abstract ones. A failure drops the status,
 * headers and error. A non-null success body becomes a String in the platform default charset; a
 * null body calls neither.
 */
package com.mimezo.app.util.inter;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

public abstract class CommonAsyncHttpResponseHandler extends
		AsyncHttpResponseHandler {

	/**
	 * 网络请求失败
	 * */
	@Override
	public void onFailure(int arg0, Header[] headers, byte[] responseBody,
			Throwable error) {
		onFailure();
	}

	/**
	 * 网络请求成功
	 * */
	@Override
	public void onSuccess(int arg0, Header[] headers, byte[] responseBody) {
		if (null != responseBody) {
			onSuccess(new String(responseBody));
		}
	}

	/**
	 * 网络请求成功并取得回应数据
	 * */
	public abstract void onSuccess(String content);

	/**
	 * 网络请求失败
	 * */
	public abstract void onFailure();
}
