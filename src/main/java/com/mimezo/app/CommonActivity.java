package com.mimezo.app;

import android.app.Activity;

import com.mimezo.app.common.login.CheckLogin;
import com.mimezo.app.common.view.CommonProgressDialog;
import com.mimezo.app.common.view.dialog.RouterLoginDialog;

/**
 * Activity基类
 * @ClassName: CommonActivity
 * @Description: Activity基类
 */

public class CommonActivity extends Activity {

	/* 耗时操作显示进度等待动画 */
	private CommonProgressDialog progressDialog;
	

	/**
	 * 需要验证路由器密码时调用，弹出路由器登录对话框并关闭进度对话框
	 * 
	 * @param loginOverLisener
	 *            登录对话框结束时的回调
	 * **/
	protected void showLoginDialog(
			RouterLoginDialog.LoginOverLisener loginOverLisener) {
		// A new dialog is built on every call; the isShowing check below is always false for it.
		CheckLogin mCheckLogin = new CheckLogin(this);

		RouterLoginDialog mRouterLoginDialog = new RouterLoginDialog(this,
				mCheckLogin);
		mRouterLoginDialog.setLoginOverLisener(loginOverLisener);
		if (!mRouterLoginDialog.isShowing()) {
			mRouterLoginDialog.show();
		}
		// 隐藏loading
		closeProgressDialog();

	}


	/**
	 * 关闭进度对话框
	 * */
	public void closeProgressDialog() {
		// Skipped while finishing, so the field stays set; dismissing a dialog of a finishing
		// window is avoided.
		if (progressDialog != null && !isFinishing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}

	}

	public void showProgressDialog(String... msg) {
		// One dialog is reused; a later call only changes its message.
		if (progressDialog == null) {
			progressDialog = new CommonProgressDialog(this);
		}
		// With no argument the default loading text is shown; only the first message is used.
		progressDialog.setMessage(msg != null && msg.length > 0 ? msg[0]
				: "正在加载...");
		progressDialog.setCanceledOnTouchOutside(false);
		if (!isFinishing() && !progressDialog.isShowing())
			progressDialog.show();
	}

	@Override
	protected void onDestroy() {
		// Dismissed before super.onDestroy, even while finishing, so the dialog does not outlive
		// the window.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		super.onDestroy();
	}
}
