package com.mimezo.app;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.mimezo.app.activity.tool.ADViewActivity;
import com.mimezo.app.activity.tool.CheckWifiActivity;
import com.mimezo.app.activity.tool.DiscoveryWebActivity;
import com.mimezo.app.activity.tool.NewNetTestActivity;
import com.mimezo.app.activity.tool.WiFiOptimizeActivity;
import com.mimezo.app.activity.tool.WifiManageActivity;
import com.mimezo.app.activity.tool.WifiSettingActivity;
import com.mimezo.app.activity.user.SettingActivity;
import com.mimezo.app.fragment.WifiListFragmentActivity;
import com.mimezo.app.widget.rocket.Rocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A2-A4: the dashboard, its rocket and the desktop shortcut; the launch-ad error paths of A1; the Wi-Fi state labels. */
@RunWith(RobolectricTestRunner.class)
public class DashboardJobsTest {

	@Before
	public void setUp() throws Exception {
		StandIns.start();
	}

	@After
	public void tearDown() throws Exception {
		// Runs queued work for a while after each test, so its timers fire here and not during the
		// next test.
		StandIns.idle(1000);
	}

	/** Wi-Fi (joined to ssid) and mobile data as the OS reports them. */
	static void network(boolean wifi, boolean mobile, String ssid) {
		Application app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info(ConnectivityManager.TYPE_WIFI, wifi));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, info(ConnectivityManager.TYPE_MOBILE, mobile));
		// The Wi-Fi connection info is set even when wifi is false, so tests that want no Wi-Fi
		// pass an empty ssid.
		WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
		shadowOf(wifiInfo).setSSID(ssid);
		shadowOf(wifiInfo).setRssi(-60);
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);
		// The SIM is always reported ready, so only the mobile flag decides whether mobile data is
		// up.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_READY);
	}

	static NetworkInfo info(int type, boolean connected) {
		// Always reported as available. The connected flag sets both the detailed and the coarse
		// state, so the two never disagree.
		return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected ? NetworkInfo.State.CONNECTED
				: NetworkInfo.State.DISCONNECTED);
	}

	/** The class of the activity that a click on view id of activity starts. */
	static String clickOpens(NewMainActivity main, int id) {
		ShadowActivity shadow = shadowOf(main);
		// Drains every start queued so far, so the read below returns the start made by this click
		// and not an earlier one.
		while (shadow.getNextStartedActivity() != null) {
		}
		main.findViewById(id).performClick();
		// A click that starts nothing makes this read null and fails with a NullPointerException,
		// not an assertion.
		return shadow.getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void dashboardShowsTheWifiAndItsTilesOpenTheirScreens() throws Exception {
		network(true, false, "MimezoNet");
		NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		assertEquals("MimezoNet", ((TextView) main.findViewById(R.id.main_network_type_textview)).getText().toString());
		// Only the prefix is checked, because the number after the plus sign varies.
		assertTrue(((TextView) main.findViewById(R.id.main_wifi_optimize_textview)).getText().toString()
				.startsWith("WiFi信号增强: +"));

		assertEquals(WifiSettingActivity.class.getName(), clickOpens(main, R.id.layout_wifi_setting));
		assertEquals(CheckWifiActivity.class.getName(), clickOpens(main, R.id.layout_cengwang));
		assertEquals(NewNetTestActivity.class.getName(), clickOpens(main, R.id.layout_speed_test));
		assertEquals(ADViewActivity.class.getName(), clickOpens(main, R.id.layout_others));
		assertEquals(WifiListFragmentActivity.class.getName(), clickOpens(main, R.id.btn_right));
		assertEquals(SettingActivity.class.getName(), clickOpens(main, R.id.btn_back));

		// back leaves for the home screen
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back does not just finish the screen. It must start an intent in the home category.
		assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void withoutWifiTheLabelTellsTheNetworkAndWifiTilesOpenTheWifiList() throws Exception {
		// Wi-Fi and mobile are both off, with an empty ssid.
		network(false, false, "");
		NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		TextView label = (TextView) main.findViewById(R.id.main_network_type_textview);
		assertEquals("网络未连接", label.getText().toString());

		assertEquals(WifiListFragmentActivity.class.getName(), clickOpens(main, R.id.layout_wifi_setting));
		// Without Wi-Fi, the settings tile also shows this custom toast on its way to the list.
		assertTrue(ShadowToast.showedCustomToast("WiFi尚未连接", R.id.toast_custome_text));
		assertEquals(WifiListFragmentActivity.class.getName(), clickOpens(main, R.id.layout_cengwang));

		// a change of network reaches the label through the dashboard's receiver
		network(false, true, "");
		main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Polls instead of reading once, because the label changes only when the receiver handles
		// the broadcast.
		assertTrue(StandIns.until(() -> "2G/3G/4G".equals(label.getText().toString())));
	}

	@Test
	public void checkPasswordWithoutRootOffersTheRootToolOrOpensTheManagerWithIt() throws Exception {
		network(true, false, "MimezoNet");
		NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		main.findViewById(R.id.layout_check_out_password).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.common_dialog_yes).performClick();
		Intent web = shadowOf(main).getNextStartedActivity();
		assertEquals(DiscoveryWebActivity.class.getName(), web.getComponent().getClassName());
		// Only the base and path prefix of the url are fixed. Whatever follows is not checked.
		assertTrue(web.getStringExtra("url").startsWith(StandIns.app.base() + "/3/ad/turn/"));
		assertFalse(dialog.isShowing());

		// with the root tool installed the manager opens and asks for root itself
		PackageInfo tool = new PackageInfo();
		// Once a package by this name is installed, the same tile opens the manager instead of the
		// dialog.
		tool.packageName = "com.zhiqupk.root";
		shadowOf(main.getPackageManager()).installPackage(tool);
		assertEquals(WifiManageActivity.class.getName(), clickOpens(main, R.id.layout_check_out_password));
	}

	/** Drags the rocket from its start spot down onto the pad and lets it draw. */
	static void dragRocketOntoPad(Activity screen, int statusBarHeight) {
		Rocket rocket = (Rocket) screen.findViewById(R.id.rocket);
		int[] at = new int[2];
		screen.findViewById(R.id.wifi_fast_start).getLocationOnScreen(at);
		int w = screen.getWindowManager().getDefaultDisplay().getWidth();
		int h = screen.getWindowManager().getDefaultDisplay().getHeight();
		// Converts from screen to rocket coordinates by taking off the status bar. The extra 10
		// lands the press inside the band that starts at the tile's top. For example, a tile at
		// screen y 300 with a 25-pixel bar is pressed at 285.
		int y = at[1] - statusBarHeight + 10;
		Canvas canvas = new Canvas(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888));
		rocket.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, w / 2, y, 0));
		// Drags straight down the centre to 100 pixels above the bottom, the spot this helper
		// treats as the pad.
		rocket.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, w / 2, h - 100, 0));
		// The rocket is drawn after the move and again after the release, onto an off-screen
		// bitmap of screen size.
		rocket.draw(canvas);
		rocket.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, w / 2, h - 100, 0));
		rocket.draw(canvas);
	}

	@Test
	public void rocketDraggedOntoThePadOpensTheOptimiser() throws Exception {
		network(true, false, "MimezoNet");
		StandIns.app.setCheckPageStatus(200);
		NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		// the window gains focus once laid out
		StandIns.idle(500);
		main.onWindowFocusChanged(true);

		// Passes the same status-bar height the dashboard computes, so the press matches the
		// rocket's own band.
		dragRocketOntoPad(main, NewMainActivity.getStatusBarHeight(main));

		Intent next = StartJobsTest.next(main);
		assertEquals(WiFiOptimizeActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("wifi", next.getStringExtra("network_type"));
		assertTrue(next.getBooleanExtra("network_state", false));
	}

	/**
	 * Native graphics mode is needed so that draw writes real pixels for getPixel to read.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void idleRocketIsDrawnWhereAPressPicksItUp() throws Exception {
		network(true, false, "MimezoNet");
		NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		StandIns.idle(500);
		main.onWindowFocusChanged(true);
		int[] at = new int[2];
		main.findViewById(R.id.wifi_fast_start).getLocationOnScreen(at);
		// No offset of 10 here. The two probes below sit 10 inside the band and 30 past its
		// bottom.
		int y = at[1] - NewMainActivity.getStatusBarHeight(main);
		int w = main.getWindowManager().getDefaultDisplay().getWidth();
		int h = main.getWindowManager().getDefaultDisplay().getHeight();
		// The band's height comes from the decoded rocket bitmap, so swapping the drawable moves
		// the lower probe with it.
		int rocketH = BitmapFactory.decodeResource(main.getResources(), R.drawable.img_yjjs_rocket).getHeight();
		Bitmap shot = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		main.findViewById(R.id.rocket).draw(new Canvas(shot));
		// the press band of onTouchEvent runs from y to y + rocketH
		assertTrue(Color.alpha(shot.getPixel(w / 2, y + 10)) > 0);
		assertEquals(0, Color.alpha(shot.getPixel(w / 2, y + rocketH + 30)));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void speedUpDialKeepsItsGreyDiscOnARedraw() throws Exception {
		LauncherFastActivity fast = Robolectric.buildActivity(LauncherFastActivity.class).setup().get();
		StandIns.idle(100);
		View dial = fast.findViewById(R.id.launcher_fast_anim);
		Bitmap shot = Bitmap.createBitmap(dial.getWidth(), dial.getHeight(), Bitmap.Config.ARGB_8888);
		// The first draw goes to a bitmap that is thrown away. Only the second draw, the redraw,
		// is checked.
		dial.draw(new Canvas(Bitmap.createBitmap(dial.getWidth(), dial.getHeight(), Bitmap.Config.ARGB_8888)));
		dial.draw(new Canvas(shot));
		// parseColor gives an opaque colour, so the centre pixel must be exactly this grey at full
		// alpha.
		assertEquals(Color.parseColor("#888888"), shot.getPixel(dial.getWidth() / 2, dial.getHeight() / 2));
	}

	@Test
	public void wifiListShowsTheHandshakeAsAuthenticationThenConnecting() throws Exception {
		network(false, false, "");
		WifiListFragmentActivity list = Robolectric.buildActivity(WifiListFragmentActivity.class).setup().get();
		TextView state = (TextView) list.findViewById(R.id.wifi_text_state);
		WifiManager wm = (WifiManager) list.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("MimezoNet");
		shadowOf(info).setSupplicantState(SupplicantState.FOUR_WAY_HANDSHAKE);
		shadowOf(wm).setConnectionInfo(info);
		// The broadcast carries no extras. The only state the list is given is the connection info
		// set above.
		list.sendBroadcast(new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION));
		assertTrue(StandIns.until(() -> "正在进行身份验证".equals(state.getText().toString())));
		// COMPLETED must show the connecting label, as the test name says, not a connected one.
		shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
		list.sendBroadcast(new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION));
		assertTrue(StandIns.until(() -> "正在连接".equals(state.getText().toString())));
	}

	@Test
	public void dashboardAddsTheSpeedUpShortcutWhichSpeedsUpAndCloses() throws Exception {
		network(true, false, "MimezoNet");
		Robolectric.buildActivity(NewMainActivity.class).setup();
		Intent shortcut = null;
		// Keeps the last shortcut broadcast. If none was sent, shortcut stays null and the next
		// assertion fails with a NullPointerException.
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction())) {
				shortcut = sent;
			}
		}
		assertEquals("WiFi加速", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent launch = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(LauncherFastActivity.class.getName(), launch.getComponent().getClassName());

		LauncherFastActivity fast = Robolectric.buildActivity(LauncherFastActivity.class, launch).setup().get();
		TextView text = (TextView) fast.findViewById(R.id.launcher_fast_text);
		assertEquals("正在加速...", text.getText().toString());
		assertTrue(StandIns.until(() -> text.getText().toString().startsWith("加速完成，本次提速")));
		// The shortcut screen must finish by itself after the speed-up, with nothing pressed.
		assertTrue(StandIns.until(fast::isFinishing));
	}

	@Test
	public void failedAdRequestOpensTheDashboardAndATapSkipsTheAdOnce() throws Exception {
		// the service answers 404 to every path under this base
		System.setProperty("mimezo.server", StandIns.app.base() + "/down");
		try {
			SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
			assertEquals(NewMainActivity.class.getName(), StartJobsTest.next(splash).getComponent().getClassName());
		} finally {
			// Runs whatever the result of the splash check, before the ad screen below is built.
			StandIns.start();
		}

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ADLocalActivity.class);
		intent.putExtra("pic_url", StandIns.app.base() + "/pic/open.png");
		intent.putExtra("ad_id", "1");
		ADLocalActivity ad = Robolectric.buildActivity(ADLocalActivity.class, intent).setup().get();
		// The countdown text doubles as the skip button.
		ad.findViewById(R.id.text_time).performClick();
		assertEquals(NewMainActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent()
				.getClassName());
		// Idles past the ad's timed start. Nothing more may start, so the tap opens the dashboard
		// exactly once.
		StandIns.idle(3500);
		assertNull(shadowOf(ad).getNextStartedActivity());
	}
}
