/*
 * Drives an acceleration screen. A looping scan animation plays while the screen is shown. A
 * rocket launch animation ends by opening WiFiOptimizeActivity. A network check stores its results
 * as extras on the intent for that activity. A connectivity receiver, registered in onCreate and
 * unregistered in onDestroy, refreshes the network label and starts checkNet. checkNet probes
 * connectivity on a worker thread and stores the result in the static iscon. mHandler is handed to
 * the Rocket view and also receives message 123 from checkNet. Its cases show or hide the bouncing
 * arrow, copy iscon into the intent, or check for updates.
 */
package com.mimezo.app.activity.tool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.mimezo.app.R;
import com.mimezo.app.activity.user.BaseActivity;
import com.mimezo.app.common.TimerUtil;
import com.mimezo.app.update.UpdateUtil;
import com.mimezo.app.util.WifiUtil;
import com.mimezo.app.widget.TransPaoAnimView;
import com.mimezo.app.widget.rocket.LocationChangeListener;
import com.mimezo.app.widget.rocket.Rocket;

public class AccelerateActivity extends BaseActivity {

	@ViewInject(R.id.btn_back)
	private ImageView btn_back;
	@ViewInject(R.id.wifi_fast_trans)
	private TransPaoAnimView mTransAnimView;
	@ViewInject(R.id.wifi_fast_start)
	private ImageView mRocketIv;
	@ViewInject(R.id.main_network_type_textview)
	private TextView mNetworkTypeTv;
	@ViewInject(R.id.rocket)
	private Rocket rocket;
	@ViewInject(R.id.tv_title)
	private TextView mTitle;
	@ViewInject(R.id.layout_rocket)
	private RelativeLayout mLayoutRocket;
	@ViewInject(R.id.rocket_arrow)
	private ImageView mRocketArrow;
	@ViewInject(R.id.cloud)
	private ImageView cloud;
	@ViewInject(R.id.cloud_line)
	private ImageView rocket_line;
	@ViewInject(R.id.fly_rocket)
	private ImageView rocket_fly;
	private TranslateAnimation transAnimLeft;
	private RotateAnimation RotaAnim;
	private TranslateAnimation transAnimRight;
	/**
	 * Created once and reused. getNetworkType and getNetworkState keep overwriting its
	 * network_type and network_state extras, so it holds the latest values when the launch
	 * animation starts it.
	 */
	private Intent mWiFiFastIntent;
	/**
	 * Static, so it is shared across instances. The probe thread in checkNet writes it, and the
	 * receiver resets it to false on a Wi-Fi CONNECTED event.
	 */
	public static boolean iscon = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_accelerate);
		ViewUtils.inject(this); //注入view和事件
		init();
		rocket.setHandler(mHandler);

		// Must exist before registerReceiver, because the receiver's first call to getNetworkType
		// writes extras into this intent.
		mWiFiFastIntent = new Intent(this, WiFiOptimizeActivity.class);

		IntentFilter filter = new IntentFilter();
		filter.setPriority(1000);
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction(Intent.ACTION_BOOT_COMPLETED);
		registerReceiver(recevice, filter);

	}

	private void init() {
		mTitle.setText(getResources().getString(R.string.wifiinfor_accelerate));

		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AccelerateActivity.this.finish();
			}
		});
	}

	/**
	 * Runs on every focus change, gained or lost, since hasFocus is not checked. By then the icon
	 * has been laid out, so its screen position is valid. Each call re-aims the rocket and re-arms
	 * the launch listener.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		int[] location = new int[2];
		mRocketIv.getLocationOnScreen(location);
		// 减去状态栏高度，使火箭对准初始图标
		rocket.setLocation(location[0],
				location[1] - getStatusBarHeight(getApplicationContext()));

		rocketFly();

	}

	/**
	 * Uses reflection to find the resource id of status_bar_height in the internal R$dimen class,
	 * then resolves it to pixels. Any failure, such as a missing class or field, is caught and
	 * yields 0, so the rocket is then placed without the offset.
	 */
	public static int getStatusBarHeight(Context context) {

		int statusBarHeight = 0;

		try {

			Class<?> c = Class.forName("com.android.internal.R$dimen");

			Object o = c.newInstance();

			int x =
					Integer.parseInt(c.getField("status_bar_height").get(o)
							.toString());

			statusBarHeight = context.getResources().getDimensionPixelSize(x);

		} catch (Exception e1) {

			e1.printStackTrace();

		}

		return statusBarHeight;
	}

	/**
	 * Arms the launch rather than starting it; nothing moves until the rocket's onchange fires.
	 * The rocket then rises for 1000 ms with acceleration while the cloud and trail fade in, the
	 * trail 300 ms later. When the rise ends, both fade out over 1000 ms. The end of that fade
	 * hides all three views, resets the rocket and opens WiFiOptimizeActivity with a custom
	 * transition.
	 */
	private void rocketFly() {

		// The target y is minus the display height, e.g. a rise of 1920 px on a 1920 px tall
		// display, which carries the rocket off the top.
		TranslateAnimation animation =
				new TranslateAnimation(

						Animation.ABSOLUTE, 0,

						Animation.ABSOLUTE, 0,

						Animation.ABSOLUTE, 0,

						Animation.ABSOLUTE, -getWindowManager().getDefaultDisplay()
								.getHeight());

		animation.setDuration(1000);

		// Keeps the rocket at its end position instead of snapping back while the fade-out runs.
		animation.setFillAfter(true);

		// 加速效果
		animation.setInterpolator(new AccelerateInterpolator());

		AlphaAnimation alphaAnimation3 = new AlphaAnimation(1, 0);

		alphaAnimation3.setDuration(1000);

		alphaAnimation3.setFillAfter(true);

		AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);

		alphaAnimation.setDuration(500);

		AlphaAnimation alphaAnimation2 = new AlphaAnimation(0.1f, 1.0f);

		alphaAnimation2.setDuration(500);

		alphaAnimation2.setStartOffset(300);

		alphaAnimation3.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

				mRocketArrow.clearAnimation();

				mRocketArrow.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				rocket_fly.setVisibility(View.GONE);

				cloud.setVisibility(View.GONE);

				rocket_line.setVisibility(View.GONE);

				rocket.reset();
				startActivity(mWiFiFastIntent);
				overridePendingTransition(R.anim.main_in, R.anim.main_out);

			}
		});

		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

				mRocketArrow.clearAnimation();

				mRocketArrow.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				cloud.startAnimation(alphaAnimation3);

				rocket_line.startAnimation(alphaAnimation3);

			}
		});

		rocket.setOnChangeListener(new LocationChangeListener() {

			@Override
			public void onchange() {

				mRocketArrow.setVisibility(View.GONE);

				rocket_fly.setVisibility(View.VISIBLE);

				cloud.setVisibility(View.VISIBLE);

				rocket_line.setVisibility(View.VISIBLE);

				rocket_fly.startAnimation(animation);

				cloud.startAnimation(alphaAnimation);

				rocket_line.startAnimation(alphaAnimation2);
			}
		});

	}

	/**
	 * Loops mTransAnimView forever. It slides in from the left for 3000 ms, rotates 180° about its
	 * centre for 6000 ms, slides on the right for 3000 ms, then starts the left slide again. The
	 * animations are created once and kept in fields. Later calls reuse them, reset their settings
	 * and restart the chain from the left slide.
	 */
	private void startTransLateAnim() {

		mTransAnimView.setVisibility(View.VISIBLE);

		WindowManager wm = this.getWindowManager();
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		int w = dm.widthPixels;

		mTransAnimView.setWidth(w);

		if (transAnimLeft == null) {
			// With w = 1080 the view slides from x = -216 (1080 / 5) to 0.
			transAnimLeft =
					new TranslateAnimation(0 - w / 5, 0, 0, 0);
		}
		if (RotaAnim == null) {
			RotaAnim =
					new RotateAnimation(0.0f, 180.0f, Animation.RELATIVE_TO_SELF,
							0.5f,
							Animation.RELATIVE_TO_SELF, 0.5f);

		}

		if (transAnimRight == null) {
			// Multiplying before dividing: with w = 1080 the slide runs from x = 648 to 864.
			transAnimRight =
					new TranslateAnimation(w * 3 / 5, w * 4 / 5, 0,
							0);

		}

		// 左侧平移，结束后旋转
		transAnimLeft.setDuration(3000);
		transAnimLeft.setInterpolator(new LinearInterpolator());
		transAnimLeft.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mTransAnimView.startAnimation(RotaAnim);
			}
		});

		// 右侧平移，结束后回到左侧平移
		transAnimRight.setDuration(3000);
		transAnimRight.setInterpolator(new LinearInterpolator());
		transAnimRight.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mTransAnimView.startAnimation(transAnimLeft);
			}
		});

		RotaAnim.setInterpolator(new LinearInterpolator());
		RotaAnim.setDuration(6000);
		RotaAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mTransAnimView.startAnimation(transAnimRight);
			}
		});
		mTransAnimView.startAnimation(transAnimLeft);
	}

	/**
	 * Runs again on return from WiFiOptimizeActivity. It hides any leftover arrow and restarts the
	 * scan loop.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		mRocketArrow.clearAnimation();
		mRocketArrow.setVisibility(View.GONE);
		// 平移向右的动画效果

		startTransLateAnim();
	}

	/**
	 * Mobile is chosen only when Wi-Fi is inactive, a SIM is present and mobile data is on. Active
	 * Wi-Fi wins even with a SIM and shows the network name. Anything else is none. An exception
	 * before checkNet sets the label to "WiFi" and skips the probe.
	 */
	private void getNetworkType() {
		try {
			TelephonyManager iPhoneManager =
					(TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			int state = iPhoneManager.getSimState();
			if (!WifiUtil.isWiFiActive(this) && state != TelephonyManager.SIM_STATE_ABSENT && WifiUtil.gprsIsOpenMethod(this)) {
				mNetworkTypeTv.setText("2G/3G/4G");
				MobclickAgent.onEvent(this, "state_3G");// gprs连接处理
				mWiFiFastIntent.putExtra("network_type", "mobile");
			} else if (WifiUtil.isWiFiActive(this)) {
				mNetworkTypeTv.setText(WifiUtil.getCurrentWifiName(this));// 显示wifi网络名
				MobclickAgent.onEvent(this, "state_wifi");// 用户连接wifi处理
				mWiFiFastIntent.putExtra("network_type", "wifi");
			} else {
				mNetworkTypeTv.setText("网络未连接");
				MobclickAgent.onEvent(this, "state_nonet");// 无网络处理
				mWiFiFastIntent.putExtra("network_type", "none");
			}

			// onReceive calls checkNet again afterwards, so one broadcast can start two probe
			// threads.
			checkNet();

		} catch (Exception e) {
			e.printStackTrace();
			// 错误
			mNetworkTypeTv.setText("WiFi");
		}

	}

	private void getNetworkState() {
		if (iscon) {
			mWiFiFastIntent.putExtra("network_state", true);
		} else {
			mWiFiFastIntent.putExtra("network_state", false);
		}

	}

	/**
	 * Created in a field initializer on the main thread, so messages from the probe thread are
	 * handled on the main thread.
	 */
	Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {

				case 2:

					mRocketArrow.setVisibility(View.VISIBLE);

					// Bounces the arrow between y = -100 and -20, 500 ms each way. It repeats
					// until case 3 or onResume clears it.
					Animation bounceAnimation =
							new TranslateAnimation(0, 0, -100, -20);
					bounceAnimation.setDuration(500);

					bounceAnimation.setRepeatCount(Animation.INFINITE);
					bounceAnimation.setRepeatMode(Animation.REVERSE);
					mRocketArrow.startAnimation(bounceAnimation);

					// The ARGB value has alpha 0x90 over dark grey, which dims the rocket layout.
					// Case 3 sets alpha 00 to make it fully transparent.
					mLayoutRocket.setBackgroundColor(Color
							.parseColor("#90333333"));

					break;

				case 3:

					mRocketArrow.clearAnimation();

					mRocketArrow.setVisibility(View.GONE);

					mLayoutRocket.setBackgroundColor(Color
							.parseColor("#00FFFFFF"));

					break;
				case 20:

					checkUpdate();

					break;
				case 123:

					getNetworkState();

					break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(recevice);
	}

	/**
	 * Always refreshes the network type first. For a Wi-Fi network-state action it refreshes again
	 * on DISCONNECTED. On CONNECTED with connection info present, it refreshes and clears iscon
	 * until the next probe finishes. Every path ends with a new probe.
	 */
	private BroadcastReceiver recevice = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			getNetworkType();

			String action = intent.getAction();

			if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {

				NetworkInfo networkInfo = intent
						.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);

				// 获取联网状态的NetWorkInfo对象

				NetworkInfo.State state = networkInfo.getState();

				WifiManager wifiManager = (WifiManager) context.getSystemService(WIFI_SERVICE);

				if (state == null) {

					return;

				}

				if (state.toString().equals("DISCONNECTED")) {
					getNetworkType();
				}

				WifiInfo info = wifiManager.getConnectionInfo();

				if (info != null && info.getSSID() != null) {

					boolean isConnected = "CONNECTED".equals(state.toString());

					if (isConnected) {
						getNetworkType();
						iscon = false;
					}

				}

			}
			checkNet();
		}

	};

	/**
	 * Keeps the blocking request off the main thread. If the timer ends while iscon is still
	 * false, its timerOver posts 123. Once the request returns, iscon is updated and 123 is
	 * posted, so the main thread copies the flag into the intent.
	 */
	private void checkNet() {

		new Thread(new Runnable() {

			@Override
			public void run() {

				String resultString = WifiUtil.httpPostRequestUtil(5, new TimerUtil.TimerListener() {

					@Override
					public void timerRun() {
					}

					@Override
					public void timerOver() {

						if (!iscon) {

							mHandler.sendEmptyMessage(123);

						}
					}

					@Override
					public void timerBegin() {

					}
				});

				// Only the exact reply "OK" counts as connected. Any other result, null included,
				// sets false.
				iscon = "OK".equals(resultString);

				mHandler.sendEmptyMessage(123);

			}
		}).start();
	}

	/***********************************************
	 ** 自动更新 ****
	 ***********************************************/

	private void checkUpdate() {
		UpdateUtil updateUtil = new UpdateUtil(AccelerateActivity.this);
		updateUtil.checkUpdate(false);

	}

}
