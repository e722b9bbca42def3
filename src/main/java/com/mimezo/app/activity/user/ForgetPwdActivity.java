/*
 * Resets a password in two steps: request a verification code for the entered mobile number, then
 * submit the mobile number, the code and a new password. Both steps check only that the fields are
 * non-empty before calling HeimiGetDataUtil. A response with code 200 counts as success, and any
 * other code shows the server's detail text. The screen closes only after a successful reset.
 */
package com.mimezo.app.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.mimezo.app.R;
import com.mimezo.app.common.util.ToastUtils;
import com.mimezo.app.util.http.HeimiGetDataUtil;
import com.mimezo.app.util.inter.GetDataCallBack;
import com.mimezo.app.util.user.BaseData;

/**
 * 重置密码
 */
public class ForgetPwdActivity extends BaseActivity {
	
	@ViewInject(R.id.tv_title)
	private TextView titleView;
	@ViewInject(R.id.et_mobile)
	private EditText mobileView;
	@ViewInject(R.id.et_code)
	private EditText codeView;
	@ViewInject(R.id.et_new_pwd)
	private EditText pwdView;

	@OnClick(R.id.btn_left)
	public void back(View view){
		finish();
	};
	
	@OnClick(R.id.btn_get_code)
	public void getCode(View view){
		getCode();
	}
	
	/**
	 * This overloads Activity.finish() with a View argument. It submits the reset and does not
	 * close the screen.
	 */
	@OnClick(R.id.btn_finish)
	public void finish(View view) {
		resetPwd();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onEvent(this,"personal_change_password");
		setContentView(R.layout.activity_forget_pwd);
		ViewUtils.inject(this);
		
		titleView.setText("重置密码");
	}
	
	/**
	 * 获取验证码
	 */
	private void getCode() {
		String mobile = mobileView.getText().toString();
		if (TextUtils.isEmpty(mobile)) {
			ToastUtils.showToast(this, "请输入手机号");
			return;
		}

		HeimiGetDataUtil util = new HeimiGetDataUtil();
		util.getRegisterCode(false, mobile, new GetDataCallBack() {

			@Override
			public <T> void successBean(T t) {
				BaseData data = (BaseData) t;
				// Any code other than 200 shows the server's message, such as a rejection of the
				// mobile number.
				if (data.getCode() != 200) {
					ToastUtils.showToast(ForgetPwdActivity.this, data.getDetail());
				} else {
					ToastUtils.showToast(ForgetPwdActivity.this, "获取成功请继续");
				}
			}

			@Override
			public void start() {
				showProgressDialog("正在获取...");
			}

			@Override
			public void finish() {
				closeProgressDialog();
			}

			@Override
			public void failure() {
				ToastUtils.showToast(ForgetPwdActivity.this, "获取失败");
			}

		});
	}
	
	/**
	 * 重置密码
	 */
	private void resetPwd() {
		final String mobile = mobileView.getText().toString();
		String code = codeView.getText().toString();
		String pwd = pwdView.getText().toString();
		
		// If any one of the three fields is empty, the method stops here and no request is sent.
		if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(code) || TextUtils.isEmpty(pwd)) {
			ToastUtils.showToast(this, "请填入完整信息");
			return;
		}
		
		HeimiGetDataUtil util = new HeimiGetDataUtil();
		// The arguments go as mobile, password, code, which is not the order the fields appear on
		// screen.
		util.resetPwd(mobile, pwd, code, new GetDataCallBack() {
			
			@Override
			public <T> void successBean(T t) {
				BaseData data = (BaseData) t;
				if(data.getCode() == 200){
					ToastUtils.showToast(ForgetPwdActivity.this, "修改成功");
					// The call is qualified because a bare finish() inside this callback would
					// call the callback's own finish(), not the Activity's.
					ForgetPwdActivity.this.finish();
				}else{
					ToastUtils.showToast(ForgetPwdActivity.this, data.getDetail());
				}
			}
			
			@Override
			public void start() {
				showProgressDialog("正在修改...");
			}
			
			@Override
			public void finish() {
				closeProgressDialog();
			}
			
			@Override
			public void failure() {
				ToastUtils.showToast(ForgetPwdActivity.this, "修改失败");
			}
		});
		
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
