/*
 * Login screen that validates the two input fields, hashes the password with SHAUtil and sends
 * account and hash through HeimiGetDataUtil.login. On a 200 reply it writes account, hash, session
 * id and login time through sp.edit() and then starts the user-info and score requests with the
 * new session id. A resize listener on the root layout posts messages to InputHandler. When the
 * layout shrinks, the handler scrolls the form and fades the logo out. When it grows, the handler
 * fades the logo back in. The very first resize report is dropped.
 */
package com.mimezo.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.mimezo.app.R;
import com.mimezo.app.common.util.ToastUtils;
import com.mimezo.app.util.UserUtil;
import com.mimezo.app.util.WifiUtil;
import com.mimezo.app.util.constant.AppConstant;
import com.mimezo.app.util.http.HeimiGetDataUtil;
import com.mimezo.app.util.inter.GetDataCallBack;
import com.mimezo.app.util.inter.SuccessCallBack;
import com.mimezo.app.util.user.LoginData;
import com.mimezo.app.util.user.SHAUtil;
import com.mimezo.app.widget.ResizeLayout;

public class LoginActivity extends BaseActivity{

	@ViewInject(R.id.tv_title)
	private TextView titleView;

	@ViewInject(R.id.tv_right)
	private TextView rightBtn;
	
	@ViewInject(R.id.et_accout)
	private EditText accountText;
	
	@ViewInject(R.id.et_pwd)
	private EditText pwdText;
	
	@ViewInject(R.id.tv_forget_pwd)
	private TextView forgetPwdView;
	
	@OnClick(R.id.iv_title_back)
	public void back(View v){
		// finish only schedules the close, so the clicked view can still be used to hide the
		// keyboard afterwards.
		LoginActivity.this.finish();
		WifiUtil.hideKeyboard(LoginActivity.this, v);
	}
	
	@OnClick(R.id.btn_login)
	public void login(View v){
		WifiUtil.hideKeyboard(LoginActivity.this, v);
		startlogin();
	}
	
	
	@OnClick(R.id.tv_right)
	public void goRegister(View v){
		Intent intent = new Intent(this, RegisterActivity.class);
		startActivity(intent);
	}
	
	
	@OnClick(R.id.tv_forget_pwd)
	public void findPwd(View v){
		Intent intent = new Intent(this, ForgetPwdActivity.class);
		startActivity(intent);
	}
	
	@OnClick(R.id.login_lin)
	public void hindKeyboard(View v){
		WifiUtil.hideKeyboard(LoginActivity.this, v);
	}
	
	//以下为键盘适应======================================================================
	
	@ViewInject(R.id.login_resize)
	private ResizeLayout mResizeLayout;
	/**
	 * Message code used by InputHandler; BIGGER and SMALLER travel in arg1 to say which way the
	 * layout height changed.
	 */
	private static final int MSG_RESIZE = 1;
	private static final int BIGGER = 1;
	private static final int SMALLER = 2;
	private InputHandler mHandler = new InputHandler();
	@ViewInject(R.id.ic_logo)
	private ImageView imageView;

	/**
	 * Consumed by the first MSG_RESIZE message, which returns early without animating; every later
	 * message animates.
	 */
	private boolean isfirst = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		ViewUtils.inject(this);
		titleView.setText("登录");
		rightBtn.setText("注册");
		rightBtn.setTextSize(16);
		rightBtn.setVisibility(View.VISIBLE);
		
		// 布局高度变小表示键盘弹出，变大表示键盘收起
		mResizeLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
			
			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {
				// Defaults to BIGGER, so an unchanged height (h == oldh) is treated as the
				// keyboard closing.
				int change = BIGGER;
				if(h<oldh){
					change = SMALLER;
				}
				// The resize is handed to mHandler, so the animation and scroll run later in
				// handleMessage rather than inside the resize callback.
				Message msg = new Message();
				msg.what = MSG_RESIZE;
				msg.arg1 = change;
				mHandler.sendMessage(msg);
			}
		});
	}
	
	/**
	 * Inner class that reads isfirst, imageView and sc from the activity; created at field
	 * initialisation, so it uses the Looper of the thread that builds the activity.
	 */
	class InputHandler extends Handler{
		@Override
		public void handleMessage(Message msg){
			switch (msg.what) {
			case MSG_RESIZE:
				if(isfirst){
					isfirst=false;
					return;
				}
				if(msg.arg1 == BIGGER){
					imageView.clearAnimation();
					AlphaAnimation anim = new AlphaAnimation(0.0F, 1.0F);
					anim.setDuration(500);
					// Fill-after keeps the final alpha, so after a fade-out the logo stays
					// invisible until a BIGGER message fades it back.
					anim.setFillAfter(true);
					imageView.setAnimation(anim);
				}else{
					// Scrolls the ScrollView to y = 500 pixels; ScrollView clamps this to its
					// maximum scroll, so a short form just scrolls to its bottom.
					sc.scrollTo(0, 500);
					imageView.clearAnimation();
					AlphaAnimation anim = new AlphaAnimation(1.0F, 0.0F);
					anim.setDuration(500);
					anim.setFillAfter(true);
					imageView.setAnimation(anim);  
				}
				break;
			}
			// Reached for every message except the dropped first resize, which returns above.
			super.handleMessage(msg);
		}
	}
	
	
	//以上为键盘适应======================================================================
	
	//以下为登陆======================================================================
	
	private void startlogin() {
		final String account=accountText.getText().toString();
		final String pwd=pwdText.getText().toString();
		// TextUtils.isEmpty checks only null or zero length, so a password of spaces counts as
		// filled in.
		if(!TextUtils.isEmpty(account)&&!TextUtils.isEmpty(pwd)){
			
			// Only this hash is sent and later stored; the plain password is never written out.
			final String pwdHash=SHAUtil.Encrypt(pwd, null);
			HeimiGetDataUtil heimiGetDataUtil=new HeimiGetDataUtil();
			heimiGetDataUtil.login(account, pwdHash, new GetDataCallBack() {
				
				@Override
				public <T> void successBean(T bean) {
					LoginData loginData=(LoginData) bean;
					// Any code other than 200 shows the server's detail text and closes the
					// progress dialog opened in start.
					if(loginData.getCode()!=200){
						ToastUtils.showToast(LoginActivity.this,loginData.getDetail());
						closeProgressDialog();
					}else {
						// Expects getData() to hold at least one element and takes the session id
						// from the first.
						String sessionId=loginData.getData().get(0).getSession_id();

						// Four separate edit/commit calls, so each value is committed on its own.
						sp.edit().putString("account", account).commit();
						sp.edit().putString("pwd", pwdHash).commit();	
						sp.edit().putString("session_id", sessionId).commit();	
						sp.edit().putLong("login_time", System.currentTimeMillis()).commit();
						// Both follow-up requests start at once with the same session id; neither
						// waits for the other.
						getUserInfo(sessionId);
						getUserScore(sessionId);
					}
				}
				
				@Override
				public void start() {
					showProgressDialog("正在登录...");
				}
				
				// Empty, so the progress dialog is closed only on the failure and non-200 paths.
				@Override
				public void finish() {
					
				}
				
				@Override
				public void failure() {
					ToastUtils.showToast(LoginActivity.this,"登录失败");
					closeProgressDialog();
				}
			});
			
			
		}else {
			ToastUtils.showToast(LoginActivity.this,"请填写完整信息");
		}
		
	}
	private void getUserInfo(String sessionId) {
		new UserUtil(LoginActivity.this).getUserInfo(sessionId);
	}
	
	private void getUserScore(String sessionId) {
		HeimiGetDataUtil heimiGetDataUtil=new HeimiGetDataUtil();
		heimiGetDataUtil.getUserScore(sessionId, new SuccessCallBack() {
			
			@Override
			public void doStart() {
				
			}
			
			@Override
			public void doFailure() {
				
			}
			
			@Override
			public void callBack(String response) {
				// Stores the score in the shared static AppConstant.user_score; Integer.valueOf
				// throws NumberFormatException if the response is not a plain integer.
				AppConstant.user_score=Integer.valueOf(response);
			}
		});
	}
	//以上为登陆======================================================================

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session tracking needs the onResume call here matched by the onPause call
		// below.
		MobclickAgent.onResume(this);
	}


	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Injected by ViewUtils.inject in onCreate and scrolled by InputHandler when the layout
	 * shrinks.
	 */
	@ViewInject(R.id.login_sc)
	private ScrollView sc;

}
