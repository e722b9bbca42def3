/*
 * Second step of phone registration, where the user enters the code sent to the phone or chooses
 * to register without one. onCreate reads the phone and password from the launching intent and
 * starts a 60-second countdown that keeps the resend button disabled. A background Timer counts
 * down and posts messages to a main-thread Handler, which updates the button text. When the count
 * reaches zero, the resend button and the skip text are enabled. Both registration paths save the
 * account, hashed password, session id and login time to preferences, then fetch the user's info.
 */
package com.mimezo.app.activity.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.mimezo.app.R;
import com.mimezo.app.common.util.ToastUtils;
import com.mimezo.app.util.UserUtil;
import com.mimezo.app.util.http.HeimiGetDataUtil;
import com.mimezo.app.util.inter.GetDataCallBack;
import com.mimezo.app.util.user.BaseData;
import com.mimezo.app.util.user.LoginData;
import com.mimezo.app.util.user.SHAUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 注册：验证码界面
 *
 */
public class RegisterCodeActivity extends BaseActivity{
	
	@ViewInject(R.id.et_code)
	private EditText codeView;
	
	@ViewInject(R.id.btn_get_code)
	private Button codeBtn;
	
	@ViewInject(R.id.tv_title)
	private TextView titleView;
	
	@ViewInject(R.id.tv_right)
	private TextView rightView;
	
	@OnClick(R.id.iv_back)
	public void back(View v) {
		finish();
	}

	//手机号
	@ViewInject(R.id.tv_phone)
	private TextView mobileView;
	/**
	 * Phone and password are sent with every request on this screen; the password is held as given
	 * and goes through SHAUtil.Encrypt only when written to preferences.
	 */
	private String mobile;
	
	//密码
	private String pwd;
	
	/**
	 * The "no verification" button and the title bar's right text both run the code-free
	 * registration; the right text stays hidden until the first countdown reaches zero.
	 */
	@OnClick({ R.id.register_no_verif, R.id.tv_right })
	public void registerNoCode(View v) {
		registerNoVerify();
	}
	
	//提交验证码
	@OnClick(R.id.btn_finish)
	public void finishRegister(View v) {
		MobclickAgent.onEvent(this, "regist_info");
		submitCode();
	}
	
	//获取验证码
	@OnClick(R.id.btn_get_code)
	public void getCode(View v) {
		MobclickAgent.onEvent(this, "get_register_code");
		getCodeAgain();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_code);
		
		ViewUtils.inject(this);
		
		// The launching intent must carry extras with a "mobile" entry, or getExtras() returns
		// null here; a missing "pwd" extra just leaves pwd null.
		mobile = getIntent().getExtras().getString("mobile");
		pwd = getIntent().getStringExtra("pwd");
		
		titleView.setText("注册");
		rightView.setText("跳过");
		// The skip text stays hidden and the resend button disabled until the handler receives
		// MSG_COUNT_ZERO.
		rightView.setVisibility(View.GONE);
		codeBtn.setEnabled(false);
		startTimer();
		mobileView.setText(mobile);
	}
	
	//重新获取验证码时间
	private int mCount = 60;
	private final int MSG_COUNT_SUB = 1;
	private final int MSG_COUNT_ZERO = 0;
	private Timer timer;
	private TimerTask timerTask;
	
	/**
	 * Built as a field initializer while the activity is created on the main thread, so
	 * handleMessage runs on the UI thread; the timer thread only sends messages and never touches
	 * views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_COUNT_ZERO:
				codeBtn.setText("重新获取");
				codeBtn.setEnabled(true);
				rightView.setVisibility(View.VISIBLE);
				// Stops and discards the timer and resets the count, so a later startTimer begins
				// a fresh 60-second run.
				cancelTimer();
				break;

			case MSG_COUNT_SUB:
				codeBtn.setText(mCount + "秒后重新获取");
				break;
			}
		}
	};
	
	/**
	 * Example: mCount starts at 60; the first tick makes it 59 and the button reads "59秒后重新获取";
	 * the sixtieth tick makes it 0 and sends MSG_COUNT_ZERO.
	 */
	private void startTimer() {
		timer = new Timer(true);
		timerTask = new TimerTask() {
			
			@Override
			public void run() {
				mCount--;
				if (mCount != 0) {
					handler.sendEmptyMessage(MSG_COUNT_SUB);
				}else{
					handler.sendEmptyMessage(MSG_COUNT_ZERO);
				}
			}
		};
		// The first tick comes after one second, then one per second; until then the button keeps
		// its layout text.
		timer.schedule(timerTask, 1000, 1000);
	}

	/**
	 * Null checks make repeated calls harmless; both the Timer and its task are cancelled and
	 * cleared.
	 */
	private void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		mCount = 60;
	}
	
	//提交验证码
	private void submitCode(){
		String code = codeView.getText().toString();
		// An empty code only shows a toast and sends no request.
		if (TextUtils.isEmpty(code)) {
			ToastUtils.showToast(this, "请输入验证码");
		}else{
			new HeimiGetDataUtil().submitRegister(mobile, code, pwd, new GetDataCallBack() {
				
				@Override
				public <T> void successBean(T bean) {
					LoginData data = (LoginData)bean;
					// On code 200 the progress dialog is not closed here; finish() is empty, so
					// the dialog is closed only on a non-200 reply or a failure.
					if (data.getCode() == 200) {
						// The session id is taken from the first element of the returned data
						// list.
						String session_id = data.getData().get(0).getSession_id();
						sp.edit().putString("account", mobile).commit();
						sp.edit().putString("pwd", SHAUtil.Encrypt(pwd, null)).commit();
						sp.edit().putString("session_id", session_id).commit();
						sp.edit().putLong("login_time", System.currentTimeMillis()).commit();
						// The new session id is passed on to load the user's info.
						getUserInfo(session_id);
					}else{
						ToastUtils.showToast(RegisterCodeActivity.this, data.getDetail());
						closeProgressDialog();
					}
				}
				
				@Override
				public void start() {
					showProgressDialog("正在提交...");
				}
				
				@Override
				public void finish() {
				}
				
				@Override
				public void failure() {
					ToastUtils.showToast(RegisterCodeActivity.this, "注册失败");
					closeProgressDialog();				
				}
			});
		}
	}
	
	//获取用户信息
	private void getUserInfo(String session_id){
		new UserUtil(this).getUserInfo(session_id);
	}
	
	//重新获取验证码
	private void getCodeAgain(){
		// On code 200 the countdown restarts and the button is disabled again; on any other code
		// the button stays enabled so the user can retry.
		new HeimiGetDataUtil().getRegisterCode(true, mobile, new GetDataCallBack() {
			
			@Override
			public <T> void successBean(T bean) {
				BaseData data = (BaseData)bean;
				if (data.getCode() == 200) {
					startTimer();
					ToastUtils.showToast(RegisterCodeActivity.this, "获取成功，请继续注册");
					codeBtn.setEnabled(false);
				}else{
					ToastUtils.showToast(RegisterCodeActivity.this, data.getDetail());
				}
			}
			
			@Override
			public void start() {
				showProgressDialog("获取验证码...");
			}
			
			@Override
			public void finish() {
				// Closes the progress dialog opened in start() after every outcome.
				closeProgressDialog();
			}
			
			@Override
			public void failure() {
				ToastUtils.showToast(RegisterCodeActivity.this, "获取验证码失败");	
			}
		});
	}
	
	//注册
	private void registerNoVerify(){
		// Same preference writes and user-info fetch as submitCode, but no code is sent; the
		// dialog is closed in finish().
		new HeimiGetDataUtil().registeNovalidate(mobile, pwd, new GetDataCallBack() {
			
			@Override
			public <T> void successBean(T bean) {
				LoginData data = (LoginData)bean;
				if (data.getCode() == 200) {
					String session_id = data.getData().get(0).getSession_id();
					sp.edit().putString("account", mobile).commit();
					sp.edit().putString("pwd", SHAUtil.Encrypt(pwd, null)).commit();
					sp.edit().putString("session_id", session_id).commit();
					sp.edit().putLong("login_time", System.currentTimeMillis()).commit();
					getUserInfo(session_id);
				}else{
					ToastUtils.showToast(RegisterCodeActivity.this, data.getDetail());
				}		
			}
			
			@Override
			public void start() {
				showProgressDialog("正在注册...");
			}
			
			@Override
			public void finish() {
				closeProgressDialog();
			}
			
			@Override
			public void failure() {
				ToastUtils.showToast(RegisterCodeActivity.this, "注册失败");		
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
