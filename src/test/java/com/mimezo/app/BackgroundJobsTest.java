package com.mimezo.app;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.mimezo.app.activity.user.SettingActivity;
import com.mimezo.app.mybroadcast.MyService;
import com.mimezo.app.update.DownloadApkService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A5-A8: update check, silent re-login, Wi-Fi notices and push registration. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		StandIns.start();
		app = RuntimeEnvironment.getApplication();
		DashboardJobsTest.network(true, false, "MimezoNet");
	}

	@After
	public void tearDown() throws Exception {
		StandIns.idle(1000);
		// Tests below change the served version and the check-page status, so both are reset to
		// version 1 (not forced) and status 200 after each test.
		StandIns.app.setVersion(1, false);
		StandIns.app.setCheckPageStatus(200);
	}

	// ---- A5 ----

	/** The next DownloadApkService intent started from context, waiting for the download. */
	private Intent installIntent(Context context) throws InterruptedException {
		// A one-element array holds the result because the lambda can only capture effectively
		// final locals.
		final Intent[] found = new Intent[1];
		StandIns.until(() -> {
			// Each call takes a started service off the queue, so other services are dropped while
			// polling until a DownloadApkService intent appears.
			Intent i = shadowOf(app).getNextStartedService();
			if (i != null && DownloadApkService.class.getName().equals(i.getComponent().getClassName())) {
				found[0] = i;
			}
			return found[0] != null;
		});
		return found[0];
	}

	@Test
	public void newerVersionShowsTheDialogAndItsDownloadGoesToTheInstaller() throws Exception {
		// A newer version that is not forced must ask first, through the update dialog.
		StandIns.app.setVersion(2, false);
		Robolectric.buildActivity(NewMainActivity.class).setup();
		assertTrue(StandIns.until(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tv_updata_content) != null));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) dialog.findViewById(R.id.tv_updata_content)).getText().toString().startsWith("最新版本1.1\n"));
		dialog.findViewById(R.id.btn_sure).performClick();

		Intent install = installIntent(app);
		// The download has already written a non-empty file before the installer intent is
		// started.
		assertTrue(new File(install.getStringExtra("file_path")).length() > 0);
		DownloadApkService service = Robolectric.buildService(DownloadApkService.class, install).create().get();
		// buildService().create() does not deliver the intent, so onStartCommand is called by
		// hand.
		service.onStartCommand(install, 0, 1);
		Intent view = shadowOf(service).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/vnd.android.package-archive", view.getType());
		// The installer gets a content URI from the app's file provider, with read permission
		// granted, not a bare file path.
		assertEquals("content://com.mimezo.app.fileprovider", view.getData().getScheme() + "://" + view.getData().getAuthority());
		assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
	}

	@Test
	public void forcedUpdateDownloadsAtOnceAndACurrentAppIsToldSoOnlyWhenAsked() throws Exception {
		// the dashboard's silent check: nothing when current
		Robolectric.buildActivity(NewMainActivity.class).setup();
		assertTrue(StandIns.until(() -> StandIns.app.count("3/upgrade/app") > 0));
		// Leaves time for a late dialog or toast, so the null checks below also cover answers that
		// arrive after the request.
		StandIns.idle(500);
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(ShadowToast.getTextOfLatestToast());

		// the settings check says so
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		setting.findViewById(R.id.check_update_rl).performClick();
		assertTrue(StandIns.until(() -> "已经是最新版".equals(ShadowToast.getTextOfLatestToast())));

		// forced: no question asked
		StandIns.app.setVersion(2, true);
		Robolectric.buildActivity(NewMainActivity.class).setup();
		assertNotNull(installIntent(app));
		// The forced update starts the download at once, and no dialog carries the update text.
		assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv_updata_content));
	}

	// ---- A6 ----

	private SharedPreferences account(String telephone, String password, long loginAge) throws Exception {
		// This prefs file and these keys are what the app reads the saved account from.
		SharedPreferences sp = app.getSharedPreferences("wifi_manager_user_config", Context.MODE_PRIVATE);
		sp.edit().putString("account", telephone).putString("pwd", UserJobsTest.sha256(password)).putString("session_id", "old")
				.putLong("login_time", System.currentTimeMillis() - loginAge).commit();
		return sp;
	}

	@Test
	public void staleSessionIsRenewedOnResume() throws Exception {
		if (!StandIns.app.hasUser("13800000061")) {
			StandIns.app.addUser("13800000061", "secret61");
		}
		// A login age of 26,000,001 ms (about 7.2 hours) is stale, while 25,000,000 ms (about 6.9
		// hours) in the next test is still fresh, so the renewal limit lies between them.
		SharedPreferences sp = account("13800000061", "secret61", 26000001L);
		int logins = StandIns.app.count("3/user/login");
		Robolectric.buildActivity(SettingActivity.class).setup();
		assertTrue(StandIns.until(() -> !"old".equals(sp.getString("session_id", "old"))));
		assertEquals(logins + 1, StandIns.app.count("3/user/login"));
		assertEquals("13800000061", StandIns.app.lastParams("3/user/login").get("telephone"));
		// login_time is rewritten to the time of the renewal, within the last minute.
		assertTrue(System.currentTimeMillis() - sp.getLong("login_time", 0) < 60000);
		boolean told = false;
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			told |= "LOGIN_SUCCESS".equals(sent.getAction());
		}
		assertTrue(told);
	}

	@Test
	public void freshSessionIsKeptAndARefusedReloginForgetsTheAccount() throws Exception {
		if (!StandIns.app.hasUser("13800000062")) {
			StandIns.app.addUser("13800000062", "secret62");
		}
		int logins = StandIns.app.count("3/user/login");
		SharedPreferences sp = account("13800000062", "secret62", 25000000L);
		Robolectric.buildActivity(SettingActivity.class).setup();
		StandIns.idle(1000);
		assertEquals(logins, StandIns.app.count("3/user/login"));
		assertEquals("old", sp.getString("session_id", null));

		// The same prefs get a wrong password and a stale age, so the service refuses the silent
		// login and the app must clear the account and the session.
		account("13800000062", "wrong", 26000001L);
		Robolectric.buildActivity(SettingActivity.class).setup();
		assertTrue(StandIns.until(() -> !sp.contains("account")));
		assertEquals(logins + 1, StandIns.app.count("3/user/login"));
		assertFalse(sp.contains("session_id"));
	}

	// ---- A7 ----

	/** The Wi-Fi that the service and the app see as joined. */
	private void ssid(MyService service, String ssid) {
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ssid);
		// Both the service's and the app's WifiManager get the connection, since either context
		// may be asked.
		shadowOf((WifiManager) service.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
	}

	private void wifiState(int state) {
		app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, state));
	}

	private void joined() {
		app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
				DashboardJobsTest.info(ConnectivityManager.TYPE_WIFI, true)));
	}

	/** Title and text of the one Wi-Fi notice, or null. */
	private String notice() {
		List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
		if (all.isEmpty()) {
			return null;
		}
		// The newest notification is taken as the current Wi-Fi notice.
		Notification n = all.get(all.size() - 1);
		return n.extras.getCharSequence(Notification.EXTRA_TITLE) + "/" + n.extras.getCharSequence(Notification.EXTRA_TEXT);
	}

	@Test
	public void serviceNoticesFollowTheWifi() throws Exception {
		ssid(Robolectric.buildService(MyService.class).create().get(), "MimezoNet");
		wifiState(WifiManager.WIFI_STATE_DISABLED);
		assertTrue(StandIns.until(() -> "WiFi未打开/".equals(notice())));
		wifiState(WifiManager.WIFI_STATE_ENABLED);
		assertTrue(StandIns.until(() -> "WiFi未连接/".equals(notice())));
		joined();
		assertTrue(StandIns.until(() -> "MimezoNet/网络通畅".equals(notice())));
	}

	@Test
	public void noticesTellAPortalOrNoAccessAndStopWhenSwitchedOff() throws Exception {
		MyService service = Robolectric.buildService(MyService.class).create().get();
		// A 302 from the check page is expected to read as a login portal, and a 500 as no access.
		StandIns.app.setCheckPageStatus(302);
		ssid(service, "CMCC");
		joined();
		assertTrue(StandIns.until(() -> "CMCC/需要登录".equals(notice())));

		StandIns.app.setCheckPageStatus(500);
		ssid(service, "MimezoNet");
		joined();
		assertTrue(StandIns.until(() -> "MimezoNet/上不了网".equals(notice())));

		// the settings switch turns the notices off
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// Turning notices off clears the current one at once, and later Wi-Fi changes post none.
		setting.findViewById(R.id.open_close_notify).performClick();
		assertNull(notice());
		wifiState(WifiManager.WIFI_STATE_DISABLED);
		joined();
		StandIns.idle(1000);
		assertNull(notice());
	}

	// ---- A8 ----

	@Test
	public void dashboardRegistersForPushWithTheManifestKey() throws Exception {
		// forget what an earlier dashboard registered
		Field key = PushManager.class.getDeclaredField("sApiKey");
		key.setAccessible(true);
		key.set(null, null);
		Robolectric.buildActivity(NewMainActivity.class).setup();
		assertEquals("mimezo_push_key", PushManager.getApiKey());
		assertEquals(PushConstants.LOGIN_TYPE_API_KEY, PushManager.getLoginType());
		assertNotNull(PushManager.getNotificationBuilder(1));
	}
}
