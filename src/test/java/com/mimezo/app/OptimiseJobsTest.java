package com.mimezo.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.inmobi.ads.InMobiBanner;
import com.mimezo.app.activity.tool.AccelerateActivity;
import com.mimezo.app.activity.tool.DeviceOptimizeActivity;
import com.mimezo.app.activity.tool.DiscoveryWebActivity;
import com.mimezo.app.activity.tool.RouterOptimizeActivity;
import com.mimezo.app.activity.tool.WiFiDeepFastActivity;
import com.mimezo.app.activity.tool.WiFiFastNewActivity;
import com.mimezo.app.activity.tool.WiFiFastResultActivity;
import com.mimezo.app.activity.tool.WiFiOptimizeActivity;
import com.mimezo.app.fragment.WifiListFragmentActivity;
import com.mimezo.app.util.WiFiFastResultUtil;
import com.mimezo.app.widget.rocket.Rocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.mimezo.app.DashboardJobsTest.dragRocketOntoPad;
import static com.mimezo.app.DashboardJobsTest.network;
import static com.mimezo.app.UserJobsTest.prefs;
import static com.mimezo.app.UserJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C5 and C6: the optimise chain with its ads, the one-tap and deep speed-ups; and the optimise values. */
@RunWith(RobolectricTestRunner.class)
public class OptimiseJobsTest {

	/**
	 * Every controller from build() is kept here so tearDown can destroy any screen a test leaves
	 * running before the next test starts.
	 */
	private final List<ActivityController<?>> built = new ArrayList<ActivityController<?>>();

	@Before
	public void setUp() throws Exception {
		StandIns.start();
	}

	@After
	public void tearDown() throws Exception {
		for (ActivityController<?> c : built) {
			// Skips controllers a test has already destroyed itself, as the signal-line test does.
			if (!c.get().isDestroyed()) {
				c.pause().stop().destroy();
			}
		}
		// Restores the ad settings that the InMobi test changes, so the next test gets an ad for
		// both optimise tags.
		StandIns.app.setAdCount("optimize_wifi", 99);
		StandIns.app.setAdBodyEmpty("optimize_router", false);
		// Lets work posted by the destroyed screens run out before the next test.
		StandIns.idle(500);
	}

	private <T extends Activity> T build(Class<T> type, Intent intent) {
		// setup() takes the activity through create, start, resume and visible, so it is laid out
		// when returned.
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		built.add(c);
		return c.get();
	}

	static Intent optimise(Class<?> type, String networkType, boolean state) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
		// The optimise screens read these two extras. The tests pass "wifi" with true, or "none"
		// with false.
		return intent.putExtra("network_type", networkType).putExtra("network_state", state);
	}

	/** A running user app that the speed-ups clean. */
	static void runningApp(String pkg, String label) {
		// Installs a labelled package and reports it as the only running process. The speed-ups
		// then have exactly one app to clean, quoted by its label, e.g. "清理'微信'".
		Context app = RuntimeEnvironment.getApplication();
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = label;
		shadowOf(app.getPackageManager()).installPackage(info);
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setProcesses(Arrays.asList(new ActivityManager.RunningAppProcessInfo(pkg, 4321,
				new String[] { pkg })));
	}

	/** Text and result of each time-line row (dot, result, text) in layout. */
	static List<String> timeline(Activity a, int layout) {
		List<String> rows = new ArrayList<String>();
		ViewGroup list = (ViewGroup) a.findViewById(layout);
		for (int i = 0; i < list.getChildCount(); i++) {
			View child = list.getChildAt(i);
			// A row is a ViewGroup of exactly three children whose first is a plain View, the dot.
			// The class check is exact, so a View subclass in first place is skipped, as are
			// headers or other children.
			if (!(child instanceof ViewGroup) || ((ViewGroup) child).getChildCount() != 3
					|| ((ViewGroup) child).getChildAt(0).getClass() != View.class) {
				continue;
			}
			ViewGroup row = (ViewGroup) child;
			// Gives "<text> <result>" (child 2, then child 1), e.g. "清理'微信' 完成".
			rows.add(((TextView) row.getChildAt(2)).getText() + " " + ((TextView) row.getChildAt(1)).getText());
		}
		return rows;
	}

	static boolean hasInMobiBanner(Activity a) {
		// Only direct children of ad_layout are checked.
		ViewGroup ads = (ViewGroup) a.findViewById(R.id.ad_layout);
		for (int i = 0; i < ads.getChildCount(); i++) {
			if (ads.getChildAt(i) instanceof InMobiBanner) {
				return true;
			}
		}
		return false;
	}

	// ---- C5 ----

	@Test
	public void rocketOnTheSpeedUpScreenOpensTheOptimiser() throws Exception {
		network(true, false, "MimezoNet");
		StandIns.app.setCheckPageStatus(200);
		AccelerateActivity acc = build(AccelerateActivity.class, null);
		// Makes the screen re-read the network set up by network() above.
		acc.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		StandIns.idle(500);
		// the window gets its focus once it is laid out
		acc.onWindowFocusChanged(true);

		dragRocketOntoPad(acc, AccelerateActivity.getStatusBarHeight(acc));

		Intent next = StartJobsTest.next(acc);
		assertEquals(WiFiOptimizeActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("wifi", next.getStringExtra("network_type"));
		assertTrue(next.getBooleanExtra("network_state", false));
	}

	@Test
	public void optimiseChainRunsThroughDeviceAndRouterToTheResult() throws Exception {
		network(true, false, "MimezoNet");
		// Counted before the screen starts, so the wait below only sees this screen's ad request.
		int ads = StandIns.app.count("3/ad/ad");
		final WiFiOptimizeActivity wifi = build(WiFiOptimizeActivity.class, optimise(WiFiOptimizeActivity.class,
				"wifi", true));
		assertEquals("当前WiFi: MimezoNet", text(wifi, R.id.wifi_name));
		assertTrue(text(wifi, R.id.wifi_optimize_status).startsWith("普通强度: 80 额外增强: +"));
		assertTrue(StandIns.until(() -> StandIns.app.count("3/ad/ad") > ads));
		// The tag shows which screen asked for the ad.
		assertEquals("optimize_wifi", StandIns.app.lastParams("3/ad/ad").get("tag"));

		// The Wi-Fi screen starts the device optimiser by itself on creation, before its next
		// button is enabled.
		Intent device = StartJobsTest.next(wifi);
		assertEquals(DeviceOptimizeActivity.class.getName(), device.getComponent().getClassName());
		ViewGroup rows = (ViewGroup) wifi.findViewById(R.id.optimize_list);
		// Six rows with the last at 100% means every row has run. Next still stays disabled until
		// the device result arrives.
		assertEquals(6, rows.getChildCount());
		assertEquals("100%", text(rows.getChildAt(5), R.id.optimize_item_process));
		final View next = wifi.findViewById(R.id.btn_optimize_next_step);
		assertFalse(next.isEnabled());

		final DeviceOptimizeActivity dev = build(DeviceOptimizeActivity.class, device);
		// The device screen finishes by itself once its five rows are done, and it sets RESULT_OK.
		assertTrue(StandIns.until(() -> dev.isFinishing()));
		assertEquals(5, ((ViewGroup) dev.findViewById(R.id.device_optimize_item_list)).getChildCount());
		assertEquals(Activity.RESULT_OK, shadowOf(dev).getResultCode());
		// Separately built activities do not pass results to each other here, so the result is
		// delivered by hand.
		shadowOf(wifi).receiveResult(device, Activity.RESULT_OK, null);
		assertTrue(StandIns.until(() -> next.isEnabled()));
		// The default of -1 makes this compare fail if no boost was recorded.
		assertEquals("普通强度: 80 额外增强: +" + prefs("wifi_optimize").getInt("value", -1),
				text(wifi, R.id.wifi_optimize_status));

		next.performClick();
		Intent router = shadowOf(wifi).getNextStartedActivity();
		assertEquals(RouterOptimizeActivity.class.getName(), router.getComponent().getClassName());
		assertEquals("wifi", router.getStringExtra("network_type"));
		// The Wi-Fi screen closes as it hands over to the router screen.
		assertTrue(wifi.isFinishing());

		final RouterOptimizeActivity rout = build(RouterOptimizeActivity.class, router);
		final View done = rout.findViewById(R.id.btn_optimize_next_step);
		assertTrue(StandIns.until(() -> done.isEnabled()));
		assertEquals(7, ((ViewGroup) rout.findViewById(R.id.optimize_list)).getChildCount());
		// The router line ends in "%", while the Wi-Fi line puts "+" before the number.
		assertEquals("普通强度: 80 额外增强: " + prefs("router_optimize").getInt("value", -1) + "%",
				text(rout, R.id.wifi_optimize_status));
		done.performClick();
		Intent result = shadowOf(rout).getNextStartedActivity();
		assertEquals(WiFiFastResultActivity.class.getName(), result.getComponent().getClassName());

		WiFiFastResultActivity res = build(WiFiFastResultActivity.class, result);
		assertTrue(text(res, R.id.wifi_result_percent).matches("加速完成，本次提速[0-9]+%"));
	}

	/** The once-a-second signal line keeps the recorded boost while the rows run, and stops with its screen. */
	@Test
	public void optimiserSignalLineKeepsTheRecordedBoostAndStopsWithTheScreen() throws Exception {
		network(true, false, "MimezoNet");
		ActivityController<WiFiOptimizeActivity> wifi = Robolectric.buildActivity(WiFiOptimizeActivity.class,
				optimise(WiFiOptimizeActivity.class, "wifi", true)).setup();
		ActivityController<RouterOptimizeActivity> router = Robolectric.buildActivity(RouterOptimizeActivity.class,
				optimise(RouterOptimizeActivity.class, "wifi", true)).setup();
		built.add(wifi);
		built.add(router);
		String wifiLine = "普通强度: 80 额外增强: +" + prefs("wifi_optimize").getInt("value", -1);
		String routerLine = "普通强度: 80 额外增强: " + prefs("router_optimize").getInt("value", -1) + "%";
		// the first tick comes a second after the start, while the first row still fades in
		Thread.sleep(1300);
		// The tick is awaited in real time, and only then is the main looper drained so its update
		// reaches the views.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(wifiLine, text(wifi.get(), R.id.wifi_optimize_status));
		assertEquals(routerLine, text(router.get(), R.id.wifi_optimize_status));

		wifi.pause().stop().destroy();
		router.pause().stop().destroy();
		// Gives any tick in flight time to land before the texts are blanked.
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
		((TextView) wifi.get().findViewById(R.id.wifi_optimize_status)).setText("");
		((TextView) router.get().findViewById(R.id.wifi_optimize_status)).setText("");
		Thread.sleep(1300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", text(wifi.get(), R.id.wifi_optimize_status));
		assertEquals("", text(router.get(), R.id.wifi_optimize_status));
	}

	@Test
	public void optimiserAdsOpenTheirPageAndAreLogged() throws Exception {
		network(true, false, "MimezoNet");
		int asked = StandIns.app.count("3/ad/ad");
		WiFiOptimizeActivity wifi = build(WiFiOptimizeActivity.class, optimise(WiFiOptimizeActivity.class, "wifi",
				true));
		RouterOptimizeActivity router = build(RouterOptimizeActivity.class, optimise(RouterOptimizeActivity.class,
				"wifi", true));
		// Both screens must have asked for their ad (two requests) before their ads are clicked.
		assertTrue(StandIns.until(() -> StandIns.app.count("3/ad/ad") >= asked + 2));
		StandIns.idle(300);

		int logs = StandIns.app.count("3/ad/log");
		// On the Wi-Fi screen the click target is ad_image, while on the router screen it is the
		// whole ad_layout.
		wifi.findViewById(R.id.ad_image).performClick();
		Intent page = shadowOf(wifi).getNextStartedActivity();
		assertEquals(DiscoveryWebActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("WiFi信号增强器", page.getStringExtra("title"));
		assertTrue(page.getStringExtra("url").startsWith(StandIns.app.base() + "/ad/page/"));
		// Each ad click sends exactly one ad/log request.
		assertTrue(StandIns.until(() -> StandIns.app.count("3/ad/log") == logs + 1));

		router.findViewById(R.id.ad_layout).performClick();
		assertEquals("路由器安全卫士", shadowOf(router).getNextStartedActivity().getStringExtra("title"));
		assertTrue(StandIns.until(() -> StandIns.app.count("3/ad/log") == logs + 2));
	}

	@Test
	public void withoutAnAdTheOptimisersShowTheInMobiStandIn() throws Exception {
		network(true, false, "MimezoNet");
		// Gives two kinds of missing ad: no ad for the Wi-Fi tag, and an empty body for the router
		// tag. Each must fall back to an InMobi banner.
		StandIns.app.setAdCount("optimize_wifi", 0);
		StandIns.app.setAdBodyEmpty("optimize_router", true);
		final WiFiOptimizeActivity wifi = build(WiFiOptimizeActivity.class, optimise(WiFiOptimizeActivity.class,
				"wifi", true));
		final RouterOptimizeActivity router = build(RouterOptimizeActivity.class, optimise(
				RouterOptimizeActivity.class, "wifi", true));
		assertTrue(StandIns.until(() -> hasInMobiBanner(wifi) && hasInMobiBanner(router)));
		StandIns.idle(200);
		// A missing ad does not close either screen.
		assertFalse(wifi.isFinishing());
		assertFalse(router.isFinishing());
	}

	@Test
	public void optimiserWithoutWifiToastsAndOpensTheWifiList() throws Exception {
		network(false, false, "");
		// Without extras and without Wi-Fi, the screen toasts, opens the Wi-Fi list and finishes.
		WiFiOptimizeActivity bare = build(WiFiOptimizeActivity.class, null);
		assertTrue(bare.isFinishing());
		assertTrue(ShadowToast.showedCustomToast("WiFi尚未连接", R.id.toast_custome_text));
		assertEquals(WifiListFragmentActivity.class.getName(), shadowOf(bare).getNextStartedActivity()
				.getComponent().getClassName());

		// An explicit "none" network behaves the same way.
		WiFiOptimizeActivity none = build(WiFiOptimizeActivity.class, optimise(WiFiOptimizeActivity.class, "none",
				false));
		assertTrue(none.isFinishing());
		assertEquals(WifiListFragmentActivity.class.getName(), shadowOf(none).getNextStartedActivity()
				.getComponent().getClassName());
	}

	// ---- C6 ----

	@Test
	public void oneTapSpeedUpCleansTheRunningAppsThenOpensTheDeepSpeedUp() throws Exception {
		network(true, false, "MimezoNet");
		runningApp("com.example.chat", "微信");
		// started as the tools list and the Wi-Fi list start it: without extras
		final WiFiFastNewActivity fast = build(WiFiFastNewActivity.class, null);
		assertTrue(StandIns.until(() -> "加速完成".equals(text(fast, R.id.wififast_text))));
		assertTrue(StandIns.until(() -> "100%".equals(text(fast, R.id.process_textview))));
		List<String> rows = timeline(fast, R.id.main);
		// Cleaning the running app comes first, then the radio module.
		assertEquals("清理'微信' 完成", rows.get(0));
		assertEquals("优化手机无线模块 完成", rows.get(1));
		// A failed step is expected among the rows.
		assertTrue(rows.contains("尝试解锁硬件 失败"));

		ShadowActivity shadow = shadowOf(fast);
		fast.findViewById(R.id.deepfast).performClick();
		Intent deep = shadow.getNextStartedActivity();
		assertEquals(WiFiDeepFastActivity.class.getName(), deep.getComponent().getClassName());

		final WiFiDeepFastActivity deeper = build(WiFiDeepFastActivity.class, deep);
		assertTrue(StandIns.until(() -> deeper.findViewById(R.id.deep_fast_done).isEnabled()));
		assertEquals("100%", text(deeper, R.id.deep_fast_percent));
		// The deep speed-up shows exactly these two rows for one running app.
		assertEquals(Arrays.asList("结束'微信'后台进程 完成", "检测WiFi连接 完成"), timeline(deeper, R.id.deep_fast_list));
		assertTrue(text(deeper, R.id.deep_fast_text).startsWith("深度加速完成，清理1个后台应用"));
	}

	@Test
	public void oneTapSpeedUpOnMobileDataWithNoAppsRunsTheMobileSteps() throws Exception {
		// Mobile data only, with no running apps: the first row is a mobile step and the deep
		// speed-up button is hidden.
		network(false, true, "");
		final WiFiFastNewActivity fast = build(WiFiFastNewActivity.class, null);
		assertTrue(StandIns.until(() -> "加速完成".equals(text(fast, R.id.wififast_text))));
		List<String> rows = timeline(fast, R.id.main);
		assertTrue(rows.get(0), rows.get(0).startsWith("检测无线模块"));
		assertEquals(View.GONE, fast.findViewById(R.id.deepfast).getVisibility());
	}

	// ---- the optimise values ----

	@Test
	public void optimiseValuesFollowTheSignalBandsAndTheirRecords() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		// Each band is {rssi, min, max} of the expected value, e.g. rssi 40 gives 8..10. The
		// record is cleared before each of 20 draws, so no stored value lifts the result.
		int[][] bands = { { 20, 10, 12 }, { 40, 8, 10 }, { 60, 6, 8 }, { 80, 4, 6 }, { 95, 5, 5 } };
		for (int[] b : bands) {
			for (int i = 0; i < 20; i++) {
				prefs("wifi_optimize").edit().clear().commit();
				int v = WiFiFastResultUtil.GenWifiOptimizeValue(c, b[0]);
				assertTrue("rssi " + b[0] + " gave " + v, v >= b[1] && v <= b[2]);
			}
		}
		// within the hour, on the same band, a higher record stands; a stale one does not
		long now = System.currentTimeMillis();
		// A record at rssi_level 1 stands for rssi 40, while level 2 does not.
		prefs("wifi_optimize").edit().putLong("time", now).putInt("value", 12).putInt("rssi_level", 1).commit();
		assertEquals(12, WiFiFastResultUtil.GenWifiOptimizeValue(c, 40));
		prefs("wifi_optimize").edit().putLong("time", now).putInt("value", 12).putInt("rssi_level", 2).commit();
		assertTrue(WiFiFastResultUtil.GenWifiOptimizeValue(c, 40) <= 10);
		// 3600001 ms is one hour plus one millisecond, just past the window.
		prefs("wifi_optimize").edit().putLong("time", now - 3600001).putInt("value", 12).putInt("rssi_level", 1)
				.commit();
		assertTrue(WiFiFastResultUtil.GenWifiOptimizeValue(c, 40) <= 10);

		// the router's value: 20..80, never below a record of the last half hour
		for (int i = 0; i < 20; i++) {
			prefs("router_optimize").edit().clear().commit();
			int v = WiFiFastResultUtil.GenRouterOptimizeValue(c);
			assertTrue(v >= 20 && v <= 80);
		}
		// Within the half hour, a record of 90 is returned even though it is above the 80 ceiling.
		prefs("router_optimize").edit().putLong("time", now).putInt("value", 90).commit();
		assertEquals(90, WiFiFastResultUtil.GenRouterOptimizeValue(c));
		// 1800001 ms is half an hour plus one millisecond, so the record no longer counts.
		prefs("router_optimize").edit().putLong("time", now - 1800001).putInt("value", 90).commit();
		assertTrue(WiFiFastResultUtil.GenRouterOptimizeValue(c) <= 80);

		// the speed-up percentage grows with the time since the last one
		prefs("shortCutTime").edit().putLong("time", 0).commit();
		int first = WiFiFastResultUtil.fastNum(c);
		assertTrue(first >= 10 && first <= 20);
		int soon = WiFiFastResultUtil.fastNum(c);
		assertTrue(soon >= 0 && soon <= 10);
		// Ten minutes (600000 ms) since the last speed-up gives 5..15.
		prefs("shortCutTime").edit().putLong("time", System.currentTimeMillis() - 600000).commit();
		int later = WiFiFastResultUtil.fastNum(c);
		assertTrue(later >= 5 && later <= 15);
	}
}
