/*
 * Drives a router settings screen: it shows the current Wi-Fi name, logs into the connected
 * router, and opens the pages for changing the Wi-Fi name, Wi-Fi password and router password, or
 * reboots the router. Every router action first checks through RouterUtilFactory whether this
 * router is supported, then whether AllRouterInfoBean.hasLogin is set. If the router is not
 * supported it offers a feedback page, and if it is not logged in it opens the login dialog. Login
 * results arrive either from the automatic CheckLogin attempt in init or through the
 * LoginOverLisener callbacks. Both paths end in changeLoginState. A reboot runs through a confirm
 * dialog, the router interface, a timer and myHandler before returning to the main screen.
 */
package com.mimezo.app.activity.tool;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.mimezo.app.CommonActivity;
import com.mimezo.app.NewMainActivity;
import com.mimezo.app.R;
import com.mimezo.app.bean.RouterSafeAndPasswordBean;
import com.mimezo.app.common.AllRouterInfoBean;
import com.mimezo.app.common.TimerUtil;
import com.mimezo.app.common.login.CheckLogin;
import com.mimezo.app.common.util.ToastUtils;
import com.mimezo.app.common.view.dialog.BaseDialog;
import com.mimezo.app.common.view.dialog.CommonDialog;
import com.mimezo.app.common.view.dialog.RouterLoginDialog;
import com.mimezo.app.util.WifiUtil;
import com.mimezo.app.util.inter.ConnInfoCallBack;
import com.mimezo.app.util.inter.ContextCallBack;
import com.mimezo.app.util.inter.RouterUtilInterface;
import com.mimezo.app.util.inter.factory.RouterUtilFactory;

import java.util.List;

/**
 * Wifi设置，密码，重启路由器
 * 
 * */
public class WifiSettingActivity extends CommonActivity implements
		com.mimezo.app.common.view.dialog.RouterLoginDialog.LoginOverLisener {
	/** 上下文访问 **/
	private Context mContext;
	/** 顶部标题 **/
	@ViewInject(R.id.tv_title)
	private TextView mTitle;
	/** 右侧图标 **/
	@ViewInject(R.id.btn_right)
	private ImageView mRightImage;
	/** Wifi名字 **/
	@ViewInject(R.id.tv_wifi_name)
	private TextView mWifiNameTextView;
	/** 路由器登陆提示文字 **/
	@ViewInject(R.id.tv_routername)
	private TextView mWifiLoginTextView;
	/** 修改wifi设置 **/
	@ViewInject(R.id.linearLayout_wifi_setting)
	private LinearLayout mAlterNameAandPwd;
	/** wifi的名字 **/
	private String wifiName;
	/** 路由器登陆按钮 **/
	@ViewInject(R.id.btn_router_login)
	private TextView mLoginButton;
	/** 路由器型号 **/
	@ViewInject(R.id.tv_router_Type)
	private TextView mRouterType;

	/** 登陆按钮的字体 **/
	@ViewInject(R.id.btn_router_login_image)
	private TextView mLoginButtonIv;

	/** 路由器不在身边的提示图片 **/
	@ViewInject(R.id.checking_router_out)
	private ImageView mRouterOutBg;

	/** 静态使用 **/
	public static WifiSettingActivity mWifiSettingActivity;

	/**
	 * Order matters here: the layout must be set before ViewUtils.inject fills the annotated view
	 * fields, and init uses those fields. If Wi-Fi is not active, wifiName stays null, and that
	 * null is what alterWifiNameClick later passes on.
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_wifi_setting);
		ViewUtils.inject(this);
		mContext = this;
		// 友盟统计
		MobclickAgent.onEvent(this, "wifi_setting");
		init();
		// 静态访问
		mWifiSettingActivity = this;
		if (!WifiUtil.isWiFiActive(this)) {
			mWifiNameTextView.setText("wifi未连接");
		} else {
			wifiName = WifiUtil.getCurrentWifiName(this);
			mWifiNameTextView.setText("wifi名称：" + wifiName);
		}
	}

	/**
	 * 答疑
	 * 
	 * @param view
	 */

	@OnClick(R.id.askAndReply)
	private void qAndA(View view) {
		// Opens the bundled local Q&A page in the web activity, passing the page address and the
		// title as extras.
		Intent intent = new Intent(this, DiscoveryWebActivity.class);
		intent.putExtra("url", "file:///android_asset/Q&A.html");
		intent.putExtra("title", "路由器登陆Q&A");
		startActivity(intent);
	}

	/**
	 * 侧边栏按钮
	 * 
	 * @param v
	 */
	@OnClick(R.id.btn_left)
	public void back(View v) {
		finish();
	}

	/** 重启路由器后返回主页面及成功提示 **/
	@SuppressLint("HandlerLeak")
	private Handler myHandler = new Handler() {

		// Message 1 ends this screen and opens the main activity, and message 2 shows the reboot
		// success toast. The handler is created while the activity is being built, so both run on
		// the thread that built it, even when sent from the reboot timer.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 重启完成，返回主页面
			case 1:
				finish();
				Intent intent = new Intent(WifiSettingActivity.this, NewMainActivity.class);
				intent.setFlags(1);
				startActivity(intent);
				break;
			// 成功提醒
			case 2:
				ToastUtils.showToast(WifiSettingActivity.this,
						getString(R.string.wifi_setting_toast_SUCCESS));
				break;
			}
		}
	};

	/**
	 * Both dialogs are built here, before any click can reach showNoSupportDialog or the reboot
	 * confirm. The dismiss helpers use the dialogs without a null check, so they rely on this
	 * having run. When the shared login flag is already set, no login attempt is made. Otherwise
	 * the screen shows the login button and tries an automatic login. On failure it only shows a
	 * toast, and the user must log in by hand.
	 */
	private void init() {
		mTitle.setText("WiFi设置");
		mRightImage.setVisibility(View.GONE);
		mRightImage.setImageResource(R.drawable.selector_bg_btn_question_mark);
		initRestartRouterDialog();
		initIfSupportDialog();
		// 判断是否连接路由器登陆
		if (AllRouterInfoBean.hasLogin) {
			changeLoginState();
		} else {
			unLoginState();
			// 自动登陆
			showProgressDialog("正在登录");
			new CheckLogin(this).login(new ConnInfoCallBack() {
				public void putData(boolean is) {
					closeProgressDialog();
					if (is) {
						changeLoginState();
					} else {
						ToastUtils.showToast(WifiSettingActivity.this,
								"登录失败，请手动输入密码");
					}
				}
			});
		}
	}

	/**
	 * 登陆路由器
	 * 
	 * @param v
	 */
	@OnClick(R.id.btn_router_login)
	private void btnOnClick(View v) {
		// 友盟统计
		MobclickAgent.onEvent(this, "router_login");
		// Unsupported routers get the feedback offer instead of a login. If the router is already
		// logged in, the click does nothing.
		if (!support()) {
			showNoSupportDialog();
			return;
		}
		if (!AllRouterInfoBean.hasLogin) {
			showLoginDialog(this);
		}
	}

	/**
	 * 点击修改wifi名称
	 * 
	 * @param v
	 */
	@OnClick(R.id.images_wifi_name)
	private void alterWifiNameClick(View v) {
		// 友盟统计
		MobclickAgent.onEvent(this, "modify_wifi_name");
		if (!support()) {
			showNoSupportDialog();
			return;
		}
		if (AllRouterInfoBean.hasLogin) {
			// wifiName is read once in onCreate, so the editing page gets the name from when this
			// screen opened, or null if Wi-Fi was off.
			Intent intent = new Intent(this, AlterWifiNameActivity.class);
			intent.putExtra("WiFiName", wifiName);
			startActivity(intent);
		} else {
			showLoginDialog(this);
		}
	}

	/**
	 * 点击修改wifi密码
	 * 
	 * @param v
	 */
	@OnClick(R.id.wifi_password)
	private void alterWifiPwd(View v) {
		// 友盟统计
		MobclickAgent.onEvent(this, "modify_wifi_password");
		if (!support()) {
			showNoSupportDialog();
			return;
		}
		if (AllRouterInfoBean.hasLogin) {
			Intent intent = new Intent(this, AlterWifiPasswordActivity.class);
			startActivity(intent);
		} else {
			showLoginDialog(this);
		}
	}

	@OnClick(R.id.wifi_channel)
	private void alterWiFiChannel(View view) {
		MobclickAgent.onEvent(this, "wifichannel_6");
		ToastUtils.showLongToast(mContext, "开发中……");
	}

	/**
	 * 点击修改路由器密码
	 * 
	 * @param v
	 */
	@OnClick(R.id.router_password)
	private void alterPawOnClick(View v) {
		// 友盟统计
		MobclickAgent.onEvent(this, "modify_router_password");
		if (!support()) {
			showNoSupportDialog();
			return;
		}
		if (AllRouterInfoBean.hasLogin) {
			Intent intent = new Intent(this, AlterRouterPwdActivity.class);
			startActivity(intent);
		} else {
			showLoginDialog(this);
		}
	}

	/**
	 * The confirm dialog is shown only if it exists, is not already showing and the activity is
	 * not finishing, so repeated taps do not stack dialogs. The reboot itself starts in the
	 * dialog's okClick.
	 */
	@OnClick(R.id.restart_router)
	private void resatrtRouterOnClick(View v) {
		// 友盟统计
		MobclickAgent.onEvent(this, "restart_router");

		if (!support()) {
			showNoSupportDialog();
			return;
		}
		if (AllRouterInfoBean.hasLogin) {
			// 弹出确认重启对话框
			if (null != mRestartRouterDialog
					&& !mRestartRouterDialog.isShowing() && !isFinishing())
				mRestartRouterDialog.show();
		} else {
			showLoginDialog(this);
		}
	}

	/** wifi密码 **/
	private String pwd;
	private TimerUtil timerDelay;

	/** 读取wifi安全信息及密码 **/
	private void showWifiPwd() {
		// Asks the router interface for Wi-Fi security info. The callback takes the first list
		// element as a RouterSafeAndPasswordBean and stores its password in pwd.
		if (AllRouterInfoBean.routerUtilInterface != null) {
			AllRouterInfoBean.routerUtilInterface
					.getWifiSafeInfo(new ContextCallBack() {
						@SuppressLint("NewApi")
						@Override
						public void putData(List<?> objects) {
							RouterSafeAndPasswordBean bean = (RouterSafeAndPasswordBean) objects
									.get(0);
							pwd = bean.getPassword();
							if (pwd != null && !pwd.isEmpty()
									&& bean.getType() == 0) {
							}
						}
					});

		}
	}

	private CommonDialog mRestartRouterDialog;
	private CommonDialog mIfSupportDialog;

	/**
	 * On confirm, the dialog is closed and a progress dialog shown before the reboot request. That
	 * progress dialog is closed later, in the reboot callback's timer or its failure branch.
	 */
	private void initRestartRouterDialog() {
		mRestartRouterDialog = new CommonDialog(this);
		mRestartRouterDialog.setTitle(getString(R.string.wifi_restart_router));
		mRestartRouterDialog.setContent(getString(R.string.wifi_restart_content));
		mRestartRouterDialog.setClickListener(new BaseDialog.ButtonClickListener() {

			@Override
			public void okClick() {
				dismissRestartRouterDialog();
				showProgressDialog();
				restartRouter();
			}

			@Override
			public void cancleClick() {
				dismissRestartRouterDialog();
			}
		});
	}

	/**
	 * The positive button opens RefelectActivity. Both buttons close the dialog first.
	 */
	private void initIfSupportDialog() {
		mIfSupportDialog = new CommonDialog(this);
		mIfSupportDialog.setTitle(getString(R.string.wifi_unsupport_title));
		mIfSupportDialog.setContent(getString(R.string.wifi_unsupport_content));
		mIfSupportDialog.setYes("好的");
		mIfSupportDialog.setNo("不，谢谢");
		mIfSupportDialog.setClickListener(new BaseDialog.ButtonClickListener() {

			@Override
			public void okClick() {
				dismissIfSupportDialog();
				startActivity(new Intent(WifiSettingActivity.this,
						RefelectActivity.class));
			}

			@Override
			public void cancleClick() {
				dismissIfSupportDialog();
			}
		});
	}

	/**
	 * 重启路由器
	 */
	private void restartRouter() {
		// If no router interface is set, nothing happens. In that case the progress dialog shown
		// by okClick is never closed here.
		if (AllRouterInfoBean.routerUtilInterface != null) {
			AllRouterInfoBean.routerUtilInterface
					.reboot(new ConnInfoCallBack() {

						@Override
						public void putData(boolean is) {
							// On success the success toast is queued for 1000 ms, and the timer
							// later closes the progress dialog, sends message 1 to leave the
							// screen and stops itself. With the 3000 ms values given, the toast
							// comes before the exit. timerDelay is checked before timerOver, which
							// stops the task after its first run.
							if (is) {
								MobclickAgent
										.onEvent(WifiSettingActivity.this,
												"restartOK");
								timerDelay = new TimerUtil();
								timerDelay.timerDo(false, 0, 3000, 3000,
										new TimerUtil.TimerListener() {

											@Override
											public void timerRun() {
												closeProgressDialog();
												myHandler.sendEmptyMessage(1);
												if (timerDelay != null) {
													timerDelay.timerOver();
												}
											}

											@Override
											public void timerOver() {

											}

											@Override
											public void timerBegin() {

											}
										});
								// 延迟发送提示
								myHandler.sendEmptyMessageDelayed(2, 1000);
							} else {
								// A false result means the router did not accept the reboot, so
								// the user is told and the progress dialog is closed.
								ToastUtils
										.showToast(
												WifiSettingActivity.this,
												"您好，该路由器不支持此功能");
								closeProgressDialog();
							}

						}
					});
		}
	}

	/**
	 * Asks RouterUtilFactory whether this router is supported. The answer is not cached, so each
	 * click asks again.
	 */
	private boolean support() {
		return RouterUtilFactory.isSupportRouter(this);
	}

	/** 不支持的提示 **/
	private void showNoSupportDialog() {
		if (mIfSupportDialog != null && !mIfSupportDialog.isShowing()
				&& !isFinishing())
			mIfSupportDialog.show();

	}

	@Override
	protected void onPause() {
		super.onPause();
		// 友盟统计
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The static field is cleared only if it still points at this instance, so a newer
		// instance that has set itself is not cleared by an older one being destroyed.
		if (mWifiSettingActivity == this) {
			mWifiSettingActivity = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 友盟统计
		MobclickAgent.onResume(this);

	}

	/**
	 * 处于未登录路由器状态
	 */
	private void unLoginState() {
		// Logged-out layout: the login button takes the place of the router model line.
		mRouterType.setVisibility(View.GONE);
		mLoginButton.setVisibility(View.VISIBLE);
	}

	/**
	 * 更改路由器登录状态
	 */
	private void changeLoginState() {
		// The layout is switched before the model name is fetched, so the model line becomes
		// visible at once and gets its text when the callback runs. If routerUtilInterface is
		// null, the call throws, the catch prints the stack trace, and the model line keeps its
		// previous text.
		mLoginButton.setVisibility(View.GONE);
		mRouterType.setVisibility(View.VISIBLE);
		// 更改路由器型号
		try {
			AllRouterInfoBean.routerUtilInterface
					.getRouterDeviceName(new RouterUtilInterface.RouterNameCallBack() {

						@Override
						public void putName(String name) {
							mRouterType.setText("路由器型号：" + name);
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Callbacks from the router login dialog. begin shows the progress dialog, and each of cancle,
	 * success and failure closes it. Only success switches the screen to the logged-in layout.
	 */
	@Override
	public void begin() {
		showProgressDialog();
	}

	@Override
	public void cancle() {
		closeProgressDialog();
	}

	@Override
	public void success() {
		closeProgressDialog();
		ToastUtils.showToast(this, "登录成功");
		MobclickAgent.onEvent(this, "wifisetting_loginOK");
		changeLoginState();
	}

	@Override
	public void failure() {
		closeProgressDialog();
	}

	/** 取消dialog显示 **/
	private void dismissRestartRouterDialog() {
		// These dismiss only when the dialog is showing and the activity is still alive. They
		// assume init has already built the dialog.
		if (mRestartRouterDialog.isShowing() && !isFinishing()) {
			mRestartRouterDialog.dismiss();
		}
	}

	private void dismissIfSupportDialog() {
		if (mIfSupportDialog.isShowing() && !isFinishing()) {
			mIfSupportDialog.dismiss();
		}
	}

}
