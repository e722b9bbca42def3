/*
 * Listener with start, finish and failure hooks and a success hook taking UpdataData.
 */
package com.mimezo.app.util.inter;

import com.mimezo.app.util.user.UpdataData;

public interface CheckUpdataCallBack {
	public void onStart();
	
	public void onSuccess(UpdataData datas);
	
	public void onFailure();

	public void onFinish();

}
