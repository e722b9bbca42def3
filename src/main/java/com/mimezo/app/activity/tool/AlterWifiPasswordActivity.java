/*
 * Lets the user set a new password for the Wi-Fi network the phone is on and then reconnects to
 * that network with it. The SSID is read in onCreate. onResume builds the confirm dialog only
 * while Wi-Fi is active, and otherwise closes the screen. Save checks both fields and opens that
 * dialog. Confirming shows progress and sends the password to the router through the shared router
 * interface. Its callback reports the result, and on success two delayed handler messages
 * reconnect, close earlier tool screens and open the Wi-Fi list.
 */
package com.mimezo.app.activity.tool;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.mimezo.app.CommonActivity;
import com.mimezo.app.R;
import com.mimezo.app.common.AllRouterInfoBean;
import com.mimezo.app.common.util.ToastUtils;
import com.mimezo.app.common.view.EyeImage;
import com.mimezo.app.common.view.dialog.BaseDialog;
import com.mimezo.app.common.view.dialog.CommonDialog;
import com.mimezo.app.fragment.WifiListFragmentActivity;
import com.mimezo.app.util.WifiUtil;
import com.mimezo.app.util.inter.UtilSupportListener;

public class AlterWifiPasswordActivity extends CommonActivity {
	
	public static AlterWifiPasswordActivity mAlterWifiPasswordActivity;
	
	@ViewInject(R.id.et_wifi_password_again)
	private EditText mPwdAgain;
	
	@ViewInject(R.id.et_wifi_password)
	private EditText mPwdEditText;
	
	@ViewInject(R.id.cb_show_pwd)
	private EyeImage mShowPwd;

	@ViewInject(R.id.tv_title)
	private TextView mTitle;
	
	@ViewInject(R.id.tv_right)
	private TextView mSaveTextView;
	
	@OnClick(R.id.btn_back)
	public void back(View v){
		finish();
	}
	
	private CommonDialog mRestartRouterDialog;
	/**
	 * mPassword is set only by a save that passes validation and is later used to reconnect; mSSID
	 * is captured at creation, while the phone is still on the old network.
	 */
	private String mPassword,mSSID;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alter_wifi_password);
		ViewUtils.inject(this);
		mTitle.setText("修改WiFi密码");
		mSaveTextView.setVisibility(View.VISIBLE);
		mSaveTextView.setText("保存");
		mSaveTextView.setTextSize(14f);
		mSaveTextView.setPadding(5, 5, 5, 5);
		// 获得当前名称
		mSSID = WifiUtil.getCurrentWifiName(this);
	}
	@OnClick(R.id.tv_right)
	private void saveOnClick(View v){
		String firstPwd = mPwdEditText.getText().toString();
		String againPwd = mPwdAgain.getText().toString();
		// The length rule is checked before the match rule, so "abc1234" fails on length even when
		// both fields agree, and "abc12345" against "abc12346" gets the mismatch toast.
		if (firstPwd.length()<8) {
			ToastUtils.showToast(this, getString(R.string.wifi_toast_wifipwd_less8));
		}else if(!firstPwd.equals(againPwd)){
			ToastUtils.showToast(this, getString(R.string.wifi_toast_pwdNOsave));
		}else{
			mPassword = firstPwd;
			// The dialog exists only after onResume has run with Wi-Fi active; while it is null, a
			// valid save does nothing.
			if (mRestartRouterDialog != null && !mRestartRouterDialog.isShowing() && !this.isFinishing()) {
				mRestartRouterDialog.show();
			}
		}
	}
	private void initDialog(){
		mRestartRouterDialog = new CommonDialog(this);
		mRestartRouterDialog.setTitle(getString(R.string.wifi_alter_pwd));
		mRestartRouterDialog.setContent(getString(R.string.wifi_alter_content));
		mRestartRouterDialog.setClickListener(new BaseDialog.ButtonClickListener() {
			
			@Override
			public void okClick() {
				if (!AlterWifiPasswordActivity.this.isFinishing()) {
					// The progress dialog opened here is closed by the router callback in
					// modifyPwd.
					showProgressDialog();
				}
				if (mRestartRouterDialog.isShowing()
						&& !AlterWifiPasswordActivity.this.isFinishing()) {
					mRestartRouterDialog.dismiss();
				}
				//处理密码。。。
				modifyPwd(mPwdEditText.getText().toString());
			}
			
			@Override
			public void cancleClick() {
				if (mRestartRouterDialog.isShowing()
						&& !AlterWifiPasswordActivity.this.isFinishing()) {
					mRestartRouterDialog.dismiss();
				}
			}
		});
		
	}	
	private void modifyPwd(String password){
		// The request goes only through the shared router interface; when that is null, the method
		// does nothing.
		if (AllRouterInfoBean.routerUtilInterface != null) {
			AllRouterInfoBean.routerUtilInterface.modifyWifiPassword(password, new UtilSupportListener() {
				
				@Override
				public void putData(int support) {//0表示不支持 1表示成功 2表示失败
					// Progress closes for every result code, but codes other than 0, 1 and 2 show
					// no toast and log no event.
					closeProgressDialog();
					if (0==support) {
						MobclickAgent.onEvent(AlterWifiPasswordActivity.this,"modify_wifipass_no");
						ToastUtils.showToast(AlterWifiPasswordActivity.this, getString(R.string.wifi_setting_toast_NOSUPPORT));
					}else if (1==support){
						MobclickAgent.onEvent(AlterWifiPasswordActivity.this,"modify_wifipass_ok");
						ToastUtils.showToast(AlterWifiPasswordActivity.this, getString(R.string.wifi_setting_toast_alterSUCCESS));
						Message msg = new Message();
						msg.what = 1;
						// Success starts a two-step chain: message 1 after one second, then
						// message 2 three seconds later, so reconnecting begins about four seconds
						// after the router reports success.
						myHandler.sendMessageDelayed(msg,1000);
					}else if (2==support){
						MobclickAgent.onEvent(AlterWifiPasswordActivity.this,"modify_wifipass_fail");
						ToastUtils.showToast(AlterWifiPasswordActivity.this,getString(R.string.wifi_setting_toast_FAILURE));
					}
				}
			});
		}
	}
	
	private void setOnClickListener() {
		mShowPwd.setEditText(mPwdEditText);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Each resume with Wi-Fi active rebuilds the dialog and rebinds the eye toggle to the
		// password field.
		if (WifiUtil.isWiFiActive(this)) {
			initDialog();
			setOnClickListener();
		}else {
			finish();
		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler myHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				showProgressDialog("正在尝试重新连接");
				myHandler.sendEmptyMessageDelayed(2,3000);
				break;
			case 2:
				closeProgressDialog();
				// Reconnects to the SSID saved at creation with the password that passed
				// validation.
				WifiUtil.connectOneWifi(mSSID,mPassword);
				// Earlier tool screens are reached through their static instance fields and
				// finished, so that going back does not return to them.
				if (WifiSettingActivity.mWifiSettingActivity != null) {
					WifiSettingActivity.mWifiSettingActivity.finish();
				}
				if (RouterDoctorActivity.mRouterDoctorActivity != null) {
					RouterDoctorActivity.mRouterDoctorActivity.finish();
				}
				finish();
				Intent intent = new Intent(AlterWifiPasswordActivity.this,WifiListFragmentActivity.class);
				AlterWifiPasswordActivity.this.startActivity(intent);
				break;
			}
		};
	};
}
