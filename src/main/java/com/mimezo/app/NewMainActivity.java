/*
 * Runs the app's home screen: it shows the current network, keeps a looping header animation
 * running and opens tool screens from tap handlers. A broadcast receiver and onResume refresh the
 * network label and write network_type into mWiFiFastIntent. checkNet probes connectivity on a
 * worker thread, and through mHandler message 123 the static iscon result is copied into the same
 * intent as network_state. When the rocket view reports a location change, rocketFly's animation
 * chain ends by starting the optimize screen with that intent, so it carries whatever the latest
 * checks stored. onCreate registers the receiver and onDestroy unregisters it.
 */
package com.mimezo.app;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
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

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.mimezo.app.activity.tool.ADViewActivity;
import com.mimezo.app.activity.tool.CheckWifiActivity;
import com.mimezo.app.activity.tool.NewNetTestActivity;
import com.mimezo.app.activity.tool.WiFiOptimizeActivity;
import com.mimezo.app.activity.tool.WifiManageActivity;
import com.mimezo.app.activity.tool.WifiSettingActivity;
import com.mimezo.app.activity.user.BaseActivity;
import com.mimezo.app.activity.user.SettingActivity;
import com.mimezo.app.baidupush.Utils;
import com.mimezo.app.common.TimerUtil;
import com.mimezo.app.common.shortcut.ShortCutUtils;
import com.mimezo.app.common.uninstall.UninstallUtil;
import com.mimezo.app.common.util.ToastUtils;
import com.mimezo.app.common.view.centertextview.DrawableCenterTextView;
import com.mimezo.app.common.view.dialog.BaseDialog;
import com.mimezo.app.common.view.dialog.RootDialog;
import com.mimezo.app.fragment.WifiListFragmentActivity;
import com.mimezo.app.mybroadcast.MyService;
import com.mimezo.app.update.UpdateUtil;
import com.mimezo.app.util.WiFiFastResultUtil;
import com.mimezo.app.util.WifiUtil;
import com.mimezo.app.util.root.JudgeRoot;
import com.mimezo.app.util.user.JumpUtils;
import com.mimezo.app.widget.TransPaoAnimView;
import com.mimezo.app.widget.rocket.LocationChangeListener;
import com.mimezo.app.widget.rocket.Rocket;

import java.io.File;
import java.lang.reflect.Field;

@SuppressLint("HandlerLeak")
public class NewMainActivity extends BaseActivity {

	/**
	 * Result of the last connectivity probe. The checkNet worker thread and the receiver write it,
	 * and getNetworkState reads it on the main thread; being static, it is shared by every
	 * instance of this screen.
	 */
	public static boolean iscon = false;

	@ViewInject(R.id.wifi_fast_trans)
	private TransPaoAnimView mTransAnimView;
	@ViewInject(R.id.wifi_fast_start)
	private ImageView mRocketIv;
	@ViewInject(R.id.wifi_fast_stop)
	private ImageView mRocketNotReadyIv;
	@ViewInject(R.id.btn_right)
	private ImageView mPopImageView;
	@ViewInject(R.id.rocket_arrow)
	private ImageView mRocketArrow;
	@ViewInject(R.id.tv_title)
	private TextView mTitle;
	@ViewInject(R.id.layout_rocket)
	private RelativeLayout mLayoutRocket;
	@ViewInject(R.id.main_network_type_textview)
	private TextView mNetworkTypeTv;
	@ViewInject(R.id.main_router_optimize_textview)
	private TextView mRouterOptimizeValue;
	@ViewInject(R.id.main_wifi_optimize_textview)
	private TextView mWifiOptimizeValue;
	@ViewInject(R.id.rocket)
	private Rocket rocket;// 火箭
	@ViewInject(R.id.fly_rocket)
	private ImageView rocket_fly;// 火箭
	@ViewInject(R.id.btn_back)
	private ImageView mBtnBack;
	@ViewInject(R.id.cloud)
	private ImageView cloud;// 云
	@ViewInject(R.id.cloud_line)
	private ImageView rocket_line;// 小点
	@ViewInject(R.id.benefits_text)
	private DrawableCenterTextView benefitsTextView;// 福利
    @ViewInject(R.id.red_dot_icon)
    private ImageView redDotIcon; // WIFI更新提示红点
	private String benefitsURL;
	private SharedPreferences sharedPreferences;
	/**
	 * Set to the newest instance in onCreate; being static, it keeps pointing at the last screen
	 * created.
	 */
	public static NewMainActivity mInstance;

	// 通知栏
	private NotificationCompat.Builder mBuilder;
	/**
	 * Together with mBuilder, used only by download's progress notification, which is always
	 * posted under id 0.
	 */
	private NotificationManager mManager;
	/**
	 * The three header animations are built on the first startTransLateAnim call and reused on
	 * later resumes.
	 */
	private TranslateAnimation transAnimLeft;
	private RotateAnimation RotaAnim;
	private TranslateAnimation transAnimRight;

	/**
	 * Intent for the optimize screen, created in onCreate. getNetworkType adds network_type and
	 * getNetworkState adds network_state, and rocketFly's chain finally starts it.
	 */
	private Intent mWiFiFastIntent;
	private RootDialog mRootDialog;

	// 接收手机/wifi状态信息的广播
	private BroadcastReceiver recevice = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// getNetworkType already starts a checkNet probe and checkNet runs again at the end,
			// so each broadcast starts at least two probes, plus one for each extra getNetworkType
			// call below.
			getNetworkType();

			// wifi连接状态的变化
			if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
				NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
				NetworkInfo.State state = networkInfo.getState();
				WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				// The state is compared by its enum name, DISCONNECTED or CONNECTED; other states
				// only get the refreshes at the top and bottom.
				if (state == null)
					return;
				if (state.toString().equals("DISCONNECTED")) {
					getNetworkType();
				}
				WifiInfo wifiinfo = wifiManager.getConnectionInfo();
				if (wifiinfo != null && wifiinfo.getSSID() != null) {
					// On a CONNECTED WiFi state the label is refreshed and iscon is cleared. The
					// probes started by these refreshes set it again when their replies arrive.
					if ("CONNECTED".equals(state.toString())) {
						getNetworkType();
						iscon = false;
					}
				}
			}

			checkNet();

		}
	};
	/**
	 * Looks up the internal resource id of status_bar_height through reflection and converts it to
	 * pixels. Any failure is printed and 0 is returned, so callers then use unadjusted screen
	 * coordinates.
	 */
	public static int getStatusBarHeight(Context context) {
        int result = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            result = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return result;
	}

	/**
	 * Builds the launch sequence and arms it on the rocket view; nothing animates until the rocket
	 * calls onchange. rocket_fly rises by the display height over 1000 ms with acceleration, while
	 * cloud fades in over 500 ms and the line view fades in over 500 ms after a 300 ms delay. When
	 * the flight ends, cloud and line fade out over 1000 ms, and the fade's end opens the optimize
	 * screen. Called from onWindowFocusChanged, so the whole setup is rebuilt on every focus
	 * change.
	 */
	private void rocketFly() {
		final TranslateAnimation flyAnim = new TranslateAnimation(0f, 0f, 0f, -(getWindowManager().getDefaultDisplay()
				.getHeight()));
		flyAnim.setDuration(1000);
		// fillAfter keeps the rocket image at its off-screen end position until the fade's end
		// hides it.
		flyAnim.setFillAfter(true);
		flyAnim.setInterpolator(new AccelerateInterpolator());
		final AlphaAnimation fadeOutAnim = new AlphaAnimation(1.0f, 0.0f);
		fadeOutAnim.setDuration(1000);
		fadeOutAnim.setFillAfter(true);
		final AlphaAnimation cloudFadeIn = new AlphaAnimation(0.1f, 1.0f);
		cloudFadeIn.setDuration(500);
		final AlphaAnimation lineFadeIn = new AlphaAnimation(0.1f, 1.0f);
		lineFadeIn.setDuration(500);
		lineFadeIn.setStartOffset(300);
		fadeOutAnim.setAnimationListener(new Animation.AnimationListener() {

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
				// The rocket is reset before leaving, so it is ready for another launch when the
				// user returns.
				rocket.reset();
				// Starts the intent as it stands at this moment, with the latest network_type and
				// network_state extras.
				startActivity(mWiFiFastIntent);
				NewMainActivity.this.overridePendingTransition(R.anim.main_in, R.anim.main_out);
			}
		});
		flyAnim.setAnimationListener(new Animation.AnimationListener() {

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
				// One fade-out instance drives both views, so they fade in step.
				cloud.startAnimation(fadeOutAnim);
				rocket_line.startAnimation(fadeOutAnim);

			}
		});
		rocket.setOnChangeListener(new LocationChangeListener() {
			@Override
			public void onchange() {
				mRocketArrow.setVisibility(View.GONE);
				rocket_fly.setVisibility(View.VISIBLE);
				cloud.setVisibility(View.VISIBLE);
				rocket_line.setVisibility(View.VISIBLE);
				rocket_fly.startAnimation(flyAnim);
				cloud.startAnimation(cloudFadeIn);
				rocket_line.startAnimation(lineFadeIn);
			}
		});
	}

	/**
	 * Main-thread handler. Message 123 comes from checkNet and message 20 from onCreate. Messages
	 * 2 and 3 are not sent in this class; the handler is passed to the rocket view in onCreate.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// 网络判断
			case 123:
				getNetworkState();
				break;
			case 2:

				mRocketArrow.setVisibility(View.VISIBLE);
				// The arrow moves between -100 and -20 px on y every 500 ms and reverses forever,
				// until case 3, rocketFly or onResume clears it.
				TranslateAnimation anim = new TranslateAnimation(0.0f, 0.0f, -100f, -20f);
				anim.setDuration(500);
				anim.setRepeatCount(Animation.INFINITE);
				anim.setRepeatMode(Animation.REVERSE);
				mRocketArrow.startAnimation(anim);
				// parseColor reads #AARRGGBB, so this lays a partly transparent dark tint behind
				// the rocket; case 3 removes it by using alpha 00.
				mLayoutRocket.setBackgroundColor(Color.parseColor("#90333333"));

				break;
			case 3:

				mRocketArrow.clearAnimation();
				mRocketArrow.setVisibility(View.GONE);
				mLayoutRocket.setBackgroundColor(Color.parseColor("#00FFFFFF"));
				break;
			case 20:

				// Running this from a queued message means the update check starts only after
				// onCreate has returned.
				checkUpdate();

				break;
			}
		}
	};
	@OnClick(R.id.btn_right)
	private void persionCenter(View v) {
		MobclickAgent.onEvent(this, "wifilist_6");
		Intent intent = new Intent(this, WifiListFragmentActivity.class);
		startActivity(intent);
	}

	/**
	 * 蜂窝网络---2G/3G/4G
	 * 
	 * @param view
	 */
    @OnClick(R.id.main_network_type_textview)
    private void toast(View view) {
		// Always shows the not-connected toast, whatever the label currently reads.
		ToastUtils.showToast(NewMainActivity.this, "网络未连接");
	}

	/**
	 * The WiFi setting and check tiles need an active WiFi connection; without one they show a
	 * toast and open the WiFi list instead.
	 */
	@OnClick({ R.id.layout_cengwang, R.id.layout_check_out_password, 
		R.id.layout_others, R.id.layout_wifi_setting, R.id.layout_speed_test, R.id.layout_tiles})
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private void onClick(View view) {
        switch (view.getId()) {
			case R.id.layout_wifi_setting:
				if (!WifiUtil.isWiFiActive(NewMainActivity.this)) {
					ToastUtils.showImgToast(NewMainActivity.this,  R.drawable.wifi_not_connect_icon, "WiFi尚未连接");
					startActivity(new Intent(NewMainActivity.this, WifiListFragmentActivity.class));
				} else {
					Intent intent = new Intent(this, WifiSettingActivity.class);
					startActivity(intent);
				}
				break;
	
			case R.id.layout_cengwang:
				if (!WifiUtil.isWiFiActive(this)) {
					ToastUtils.showImgToast(NewMainActivity.this,  R.drawable.wifi_not_connect_icon, "WiFi尚未连接");
					startActivity(new Intent(this, WifiListFragmentActivity.class));
				} else {
					Intent intent = new Intent(this, CheckWifiActivity.class);
					intent.putExtra("key", true);
					startActivity(intent);
				}
	
				break;
			case R.id.layout_speed_test:
	
				// 测速
				startActivity(new Intent(this, NewNetTestActivity.class));
				break;
			case R.id.layout_check_out_password:
	
				// 查密码
				MobclickAgent.onEvent(this, "tools_check_password");
				Intent intentpassstring = new Intent(this, WifiManageActivity.class);
	
				// Root counts as present if either check passes, and the tool then opens with
				// hasroot true. Without root, the tool still opens with hasroot false when the
				// package in the array is installed; otherwise the root dialog is shown.
				if (!WifiUtil.isRoot() && !new JudgeRoot().hasRootAccess(this)) {
					if (UninstallUtil.isAvilible(this, new String[] { "com.zhiqupk.root" })) {
	
						intentpassstring.putExtra("hasroot", false);
						startActivity(intentpassstring);
	
					} else {
						mRootDialog.show();
					}
					// Leaves onClick just as break would, since nothing follows the switch.
					return;
				} else {
					intentpassstring.putExtra("hasroot", true);
					startActivity(intentpassstring);
				}
	
				break;
	
			// 其它
			case R.id.layout_others:
				startActivity(new Intent(NewMainActivity.this, ADViewActivity.class));
				break;

		}
	}

	@OnClick(R.id.layout_drawer_lin)
	private void mDrawerLinClick(View view) {
	}

	/**
	 * Asks MobclickAgent to refresh its online parameters and returns the benefits_url parameter.
	 * onResume calls this and stores the value in benefitsURL.
	 */
	private String prepare4UmengUpdate() {
		MobclickAgent.updateOnlineConfig(this);
		return MobclickAgent.getConfigParams(this, "benefits_url");
	}

	/**
	 * Downloads an APK to a fixed directory and shows its progress as notification id 0. On
	 * success the notification is removed and the package installer is opened on the file; on
	 * failure a toast appears and the notification switches to a failed message.
	 */
	private void download(String url) {
		HttpUtils http = new HttpUtils();
		// The name is the current time in milliseconds plus .apk, so each download gets a new
		// file. onSuccess rebuilds the same path from this name.
		final String name = System.currentTimeMillis() + ".apk";
		http.download(url, "/sdcard/wifimanager/" + name, false,
				new RequestCallBack<File>() {

					@Override
					public void onStart() {

						MobclickAgent.onEvent(NewMainActivity.this, "root_download_start");
						mBuilder.setProgress(100, 0, true).setContentText("正在下载");
						mManager.notify(0, mBuilder.build());
					}

					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						// Percentage from byte counts: 512 of 2048 gives 51200 / 2048 = 25.
						// Multiplying before dividing in long keeps integer precision and avoids
						// overflow on large files.
						int process = (int) (current * 100 / total);
						mBuilder.setProgress(100, process, false).setContentText("已下载" + process + "%");
						mManager.notify(0, mBuilder.build());

					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						MobclickAgent.onEvent(NewMainActivity.this, "root_download_success");
						mBuilder.setContentText("下载完成").setProgress(0, 0, false);
						mManager.cancel(0);
						String des = "/sdcard/wifimanager/" + name;
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						// The file is shared through a FileProvider content URI with a read grant,
						// so the installer can open it.
						intent.setDataAndType(FileProvider.getUriForFile(NewMainActivity.this, "com.mimezo.app.fileprovider", new File(des)), "application/vnd.android.package-archive");
						startActivity(intent);
		
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.showToast(NewMainActivity.this, "下载失败,请重试");
						mBuilder.setContentText("下载失败").setProgress(0, 0, false);
						mManager.notify(0, mBuilder.build());
		
					}
				});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_item);
		// Must follow setContentView, because injection resolves the @ViewInject fields from the
		// inflated layout; every field access below depends on it.
		ViewUtils.inject(this);
        mPopImageView.setVisibility(View.VISIBLE);
        mPopImageView.setBackgroundResource(R.drawable.selector_new_main_wifi_list);
        mBtnBack.setImageResource(R.drawable.layout_discovery_icon);
        mBtnBack.setVisibility(View.VISIBLE);
        mBtnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(NewMainActivity.this, SettingActivity.class));

            }
        });
		mInstance = this;
		// Gives the rocket view the same handler that processes messages 2 and 3.
		rocket.setHandler(mHandler);
		init();
		initPush();

		// Shown by the password tile when no root is found. OK opens an in-app page through
		// JumpUtils, with a title passed in the bundle; both buttons dismiss the dialog.
		mRootDialog = new RootDialog(this);
		mRootDialog.setShowPosition(Gravity.CENTER);
		mRootDialog.setClickListener(new BaseDialog.ButtonClickListener() {

			@Override
			public void okClick() {
				// 刷机精灵
				String url_sua = "rewrite://inapp/http://203.0.113.10:30080/3/ad/turn/zeusad020800.json?tag=YOUR_AD_TAG&mac=-mac-&udid=-udid-&idfa=-idfa-&idfv=-idfv-&imei=-imei-";
				Bundle bundle = new Bundle();
				bundle.putString("title", "一键ROOT（刷机精灵）");
				JumpUtils.jumpUrlAnalysis(NewMainActivity.this, url_sua, null, bundle);

				mRootDialog.dismiss();
			}

			@Override
			public void cancleClick() {
				mRootDialog.dismiss();
			}
		});

		// 注册带优先级的广播
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.setPriority(1000);
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		intentFilter.addAction("android.intent.action.BOOT_COMPLETED");
		// The receiver is registered for the whole life of the activity, not only while it is
		// visible, and is released in onDestroy.
		registerReceiver(recevice, intentFilter);
		Intent intent = new Intent(this, MyService.class);
		startService(intent);

		// 推荐应用
		initOfferWall();
		// getNetworkType writes into this intent; any exception it hits, including one from this
		// intent being absent, is caught there and the label falls back to "WiFi".
		mWiFiFastIntent = new Intent(this, WiFiOptimizeActivity.class);

		// Queues message 20, so checkUpdate runs once per creation.
		mHandler.sendEmptyMessage(20);
        // Requests the launcher shortcut on every creation of this screen.
        ShortCutUtils.addShortCut(this, "WiFi加速", LauncherFastActivity.class, R.drawable.shortcut_onekey_cover);
	}

	private void UpdateOptimizeValue() {
		// The WiFi value is shown with a leading "+" and the router value with a trailing "%".
		mWifiOptimizeValue.setText("WiFi信号增强: +" + WiFiFastResultUtil.GetWifiOptimizeValue(this));
		mRouterOptimizeValue
				.setText("路由器信号增强: " + WiFiFastResultUtil.GetRouterOptimizeValue(this) + "%");
	}

	private void initOfferWall() {

	}

	private void closeWall() {

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}



	/**
	 * Starts push with the api_key meta-data read from the manifest. It then registers a
	 * notification style, as builder id 1, whose layout and view ids are looked up by resource
	 * name at run time.
	 */
	private void initPush() {
		Resources resource = this.getResources();
		String pkgName = this.getPackageName();

		// 推送消息的log信息
		Utils.logStringCache = Utils.getLogText(getApplicationContext());

		// Push: 以apikey的方式登录，apikey存放于manifest文件中
		PushManager.startWork(getApplicationContext(), PushConstants.LOGIN_TYPE_API_KEY,
				Utils.getMetaValue(this, "api_key"));

		// Push: 设置自定义的通知样式
		CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(
				getApplicationContext(), resource.getIdentifier(
						"notification_custom_builder", "layout", pkgName),
				resource.getIdentifier("notification_icon", "id", pkgName),
				resource.getIdentifier("notification_title", "id", pkgName),
				resource.getIdentifier("notification_text", "id", pkgName));
		// Tapping a push notification dismisses it, and arrival uses the default sound and
		// vibration.
		cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
		cBuilder.setNotificationDefaults(Notification.DEFAULT_SOUND
				| Notification.DEFAULT_VIBRATE);
		cBuilder.setStatusbarIcon(this.getApplicationInfo().icon);
		cBuilder.setLayoutDrawable(resource.getIdentifier(
				"simple_notification_icon", "drawable", pkgName));
		// 推送高级设置，通知栏样式设置为下面的ID
		PushManager.setNotificationBuilder(this, 1, cBuilder);

	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void init() {
		// Sets the title bar text to the app name.
		mTitle.setText(getResources().getString(R.string.app_name));
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(15, 10, 0, 0);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back sends the user to the home screen and leaves this activity in place; returning true
		// stops the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent home = new Intent();
			home.setAction(Intent.ACTION_MAIN);
			home.addCategory(Intent.CATEGORY_HOME);
			home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(home);
			flag = true;
		}

		// Other keys return false and are not consumed here.
		return flag;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		closeWall();
		// Pairs with registerReceiver in onCreate.
		unregisterReceiver(recevice);
	}

	private void checkUpdate() {
		UpdateUtil updateUtil = new UpdateUtil(NewMainActivity.this);
		updateUtil.checkUpdate(false);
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
		// Refreshes the label, which also starts a connectivity probe, and hides any bouncing
		// arrow left from before.
		getNetworkType();
		mRocketArrow.clearAnimation();
		mRocketArrow.setVisibility(View.GONE);

		// 右上角水波
		startTransLateAnim();

		benefitsURL = prepare4UmengUpdate();
        UpdateOptimizeValue();
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item closes this screen.
		finish();
		return true;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		int[] location=new int[2];
		// The rocket's start point comes from the static image's screen position. The status bar
		// height is subtracted from y; if that lookup fails it is 0 and the raw screen y is used.
		mRocketIv.getLocationOnScreen(location);
        rocket.setLocation(location[0], location[1]-getStatusBarHeight(getApplicationContext()));
		rocketFly();
	}

	/**
	 * 开启平移动画
	 */
	private void startTransLateAnim() {
		// Loops forever: slide left part, rotate 180 degrees around the centre over 6000 ms, slide
		// right part, then left again, each slide lasting 3000 ms. With a width of 1080, the left
		// slide runs from -270 to 0 and the right one from 540 to 810.
		this.mTransAnimView.setVisibility(View.VISIBLE);
		WindowManager wm = this.getWindowManager();
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels; // 获取屏幕分辨率宽度
		mTransAnimView.setWidth(width);
		// The null checks keep the first sizes even if the screen width later changes.
		if (transAnimLeft == null)
			transAnimLeft = new TranslateAnimation(-width / 4, 0.0f, 0.0f, 0.0f);
		if (RotaAnim == null)
			RotaAnim = new RotateAnimation(0.0f, 180.0f, Animation.RELATIVE_TO_SELF,
					0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		if (transAnimRight == null)
			transAnimRight = new TranslateAnimation(width / 2, width * 3 / 4, 0.0f, 0.0f);
		// Durations and listeners are set again on every call; startAnimation at the end restarts
		// the cycle from the left slide.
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




	private void getNetworkType() {
		try{
			TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

			// 通过telephonyManager.getSimState()的返回值来判断SIM卡是否存在
			int simState = manager.getSimState();
			// Without an active WiFi and with a SIM present, the label shows mobile data or no
			// connection, depending on whether mobile data is on. Otherwise it shows the WiFi
			// name, or no connection when WiFi is inactive, for example with no SIM and no WiFi.
			// Each branch also sends an analytics event and sets network_type.
			if (!WifiUtil.isWiFiActive(NewMainActivity.this) && simState != TelephonyManager.SIM_STATE_ABSENT) {
				if (WifiUtil.gprsIsOpenMethod(NewMainActivity.this)) {
					mNetworkTypeTv.setText("2G/3G/4G");
					MobclickAgent.onEvent(this, "state_3G");
					mWiFiFastIntent.putExtra("network_type", "mobile");
				} else {
					mNetworkTypeTv.setText("网络未连接");
					MobclickAgent.onEvent(this, "state_nonet");
					mWiFiFastIntent.putExtra("network_type", "none");
				}
			} else {
				if (WifiUtil.isWiFiActive(NewMainActivity.this)) {
					mNetworkTypeTv.setText(WifiUtil.getCurrentWifiName(NewMainActivity.this));
					MobclickAgent.onEvent(this, "state_wifi");
					mWiFiFastIntent.putExtra("network_type", "wifi");

				} else {
					mNetworkTypeTv.setText("网络未连接");
					MobclickAgent.onEvent(this, "state_nonet");
					mWiFiFastIntent.putExtra("network_type", "none");
				}
			}
		
			// Every successful refresh also starts a connectivity probe.
			checkNet();
		}catch(Exception e){	
			e.printStackTrace();
			// On any exception the label falls back to "WiFi".
			mNetworkTypeTv.setText("WiFi");
		}		
	}

	/**
	 * 功能：验证网络是否连通
	 */
	private void checkNet() {
		// The request blocks, so it runs on a new thread per call; results reach the main thread
		// only through message 123.
		new Thread(new Runnable() {
			public void run() {
				String response = WifiUtil.httpPostRequestUtil(5,
						new TimerUtil.TimerListener() {

							@Override
							public void timerOver() {
								// 请求超时
								if (!iscon) {
									// If the timer runs out before the reply has set iscon, a 123
									// is sent early so network_state is written as false.
									mHandler.sendEmptyMessage(123);
								}
							}

							@Override
							public void timerRun() {

							}

							@Override
							public void timerBegin() {

							}
						});
				// Only the exact reply "OK" counts as connected; null or any other text clears
				// iscon. Message 123 is sent either way, so getNetworkState runs once per reply,
				// plus once more on a timeout.
				if ("OK".equals(response)) {
					iscon = true;
				} else {
					iscon = false;
				}
				mHandler.sendEmptyMessage(123);
			}
		}).start();
	}

	/**
	 * 获取当前网络状态，是否连接
	 */
	private void getNetworkState() {
		// Copies the shared flag into the optimize intent, so the screen opened by the rocket
		// receives the latest probe result.
		if (iscon) {
			mWiFiFastIntent.putExtra("network_state", true);
		} else {
			mWiFiFastIntent.putExtra("network_state", false);
		}
	}
}
