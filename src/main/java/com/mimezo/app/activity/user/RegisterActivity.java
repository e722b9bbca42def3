/*
 * First step of registration: it reads the mobile number and password, asks the server to send a
 * verification code to that mobile, and on a 200 reply passes both values to RegisterCodeActivity
 * and closes itself. Empty fields stop the flow before any request is made, and a server error or
 * a failure only shows a toast.
 */
package com.mimezo.app.activity.user;

import android.content.Intent;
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

public class RegisterActivity extends BaseActivity{
	@ViewInject(R.id.tv_title)
	private TextView titleView;
	@ViewInject(R.id.et_mobile)
	private EditText mobileView;
	@ViewInject(R.id.et_pwd)
	private EditText pwdView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		ViewUtils.inject(this);
		titleView.setText("注册");
	}
	
	@OnClick(R.id.btn_back)
	public void back(View v){
		finish();
	}
	
	@OnClick(R.id.btn_register)
	public void register(View v){
		// The click handler delegates to the private overload, which does the validation and the
		// request.
		register();
	}

	private void register() {
		final String mobile = mobileView.getText().toString();
		final String pwd = pwdView.getText().toString();
		
		// Both fields only need to be non-empty; the mobile's format is not checked here.
		if(!TextUtils.isEmpty(mobile)&&!TextUtils.isEmpty(pwd)){
			//注册
			HeimiGetDataUtil getDataUtil=new HeimiGetDataUtil();
			// The password is not sent with this request; only the mobile and the true flag are.
			getDataUtil.getRegisterCode(true, mobile, new GetDataCallBack() {
				@Override
				public void start() {
					showProgressDialog("获取验证码...");
				}
				@Override
				public <T> void successBean(T bean) {
					BaseData returnData = (BaseData) bean;
					if(returnData.getCode()==200){
						ToastUtils.showToast(RegisterActivity.this, "验证码已发送，请注意查收");
						Intent intent=new Intent(RegisterActivity.this, RegisterCodeActivity.class);
						Bundle bundle=new Bundle();
						bundle.putString("mobile", mobile);
						// The same true value passed to getRegisterCode travels on as the "tag"
						// extra, alongside the mobile and password.
						bundle.putString("pwd", pwd);
						bundle.putBoolean("tag", true);
						intent.putExtras(bundle);
						startActivity(intent);
						// Finishing here means pressing back on the code screen does not return to
						// this form.
						RegisterActivity.this.finish();
					}else{
						ToastUtils.showToast(RegisterActivity.this, returnData.getDetail());
					}
				}
				@Override
				public void finish() {
					closeProgressDialog();
				}
				@Override
				public void failure() {
					ToastUtils.showToast(RegisterActivity.this, "获取验证码失败");
				}
			});
		}else{
			ToastUtils.showToast(RegisterActivity.this, "请填写完整信息");
		}
		
		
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
