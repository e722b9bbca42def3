package com.mimezo.app;

import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.mimezo.app.activity.tool.NewNetTestActivity;
import com.mimezo.app.activity.tool.RefelectActivity;
import com.mimezo.app.activity.tool.WiFiFastNewActivity;
import com.mimezo.app.activity.tool.WifiHotActivity;
import com.mimezo.app.activity.user.AboutActivity;
import com.mimezo.app.activity.user.SettingActivity;
import com.mimezo.app.common.util.NoticeSwitch;
import com.mimezo.app.fragment.ToolsFragmentActivity;
import com.mimezo.app.fragment.WifiListFragmentActivity;
import com.mimezo.app.fragment.UserFragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import static com.mimezo.app.UserJobsTest.app;
import static com.mimezo.app.UserJobsTest.click;
import static com.mimezo.app.UserJobsTest.dialogWith;
import static com.mimezo.app.UserJobsTest.nextName;
import static com.mimezo.app.UserJobsTest.open;
import static com.mimezo.app.UserJobsTest.prefs;
import static com.mimezo.app.UserJobsTest.registeredAndLoggedIn;
import static com.mimezo.app.UserJobsTest.text;
import static com.mimezo.app.UserJobsTest.toast;
import static com.mimezo.app.UserJobsTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** E11 settings and E12 the tab home with its tools list. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsJobsTest {

	@Before
	public void setUp() throws Exception {
		StandIns.start();
	}

	@After
	public void tearDown() throws Exception {
		StandIns.idle(500);
	}

	/**
	 * Changes only the Wi-Fi network info. Unlike network, it leaves mobile data, the connection
	 * info and the SIM as they were.
	 */
	private static void wifi(boolean connected) {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
				DashboardJobsTest.info(ConnectivityManager.TYPE_WIFI, connected));
	}

	// ---- E11 ----

	@Test
	public void settingsSwitchNoticesOpenFeedbackAndAboutAndCheckForUpdates() throws Exception {
		SettingActivity settings = open(SettingActivity.class);
		// Reads the same switch the settings screen toggles. The switch starts open.
		NoticeSwitch notices = new NoticeSwitch(app());
		assertTrue(notices.isOpen());
		click(settings, R.id.open_close_notify);
		assertFalse(notices.isOpen());
		click(settings, R.id.open_close_notify);
		assertTrue(notices.isOpen());
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		// After closing and reopening, exactly one notification is up.
		assertEquals(1, shadowOf(nm).size());

		click(settings, R.id.help_rl);
		assertEquals(RefelectActivity.class.getName(), nextName(settings));
		click(settings, R.id.about_rl);
		assertEquals(AboutActivity.class.getName(), nextName(settings));
		AboutActivity about = open(AboutActivity.class);
		String version = app().getPackageManager().getPackageInfo(app().getPackageName(), 0).versionName;
		// A null versionName shows as the prefix alone, with its trailing space.
		assertEquals("版本 " + (version == null ? "" : version), text(about, R.id.tv_about_version));

		StandIns.app.setVersion(1, false);
		// Counts before the click and expects one more request, so checks made elsewhere do not
		// matter.
		int checks = StandIns.app.count("3/upgrade/app");
		click(settings, R.id.check_update_rl);
		assertTrue(toast("已经是最新版"));
		assertEquals(checks + 1, StandIns.app.count("3/upgrade/app"));
	}

	@Test
	public void logoutForgetsTheUser() throws Exception {
		registeredAndLoggedIn();
		SettingActivity settings = open(SettingActivity.class);
		click(settings, R.id.logout);
		// The confirm dialog is found by its yes button, not taken as the latest dialog.
		dialogWith(R.id.common_dialog_yes).findViewById(R.id.common_dialog_yes).performClick();
		assertEquals("已退出当前账号", ShadowToast.getTextOfLatestToast());
		assertNull(user());
		// The session id must be gone or empty. Both read as "" here.
		assertEquals("", prefs().getString("session_id", ""));
		assertTrue(settings.isFinishing());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	// ---- E12 ----

	@Test
	public void tabHomeHoldsThreePagesThatTheTitlesSwitch() throws Exception {
		MainActivity main = open(MainActivity.class);
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
		assertEquals(3, pager.getAdapter().getCount());
		// The third title selects page index 2 and turns red. Selecting another title turns it
		// back to black.
		click(main, R.id.text3);
		assertEquals(2, pager.getCurrentItem());
		assertEquals(main.getResources().getColor(R.color.red_backgrounds), ((TextView) main.findViewById(R.id.text3)).getCurrentTextColor());
		// The user page is reached through a static field, so it is whichever user page was
		// created last.
		assertEquals("点击登录", ((TextView) UserFragmentActivity.mUserFragmentActivity.findViewById(R.id.my_user_name)).getText().toString());
		click(main, R.id.text2);
		assertEquals(1, pager.getCurrentItem());
		assertEquals(main.getResources().getColor(R.color.black), ((TextView) main.findViewById(R.id.text3)).getCurrentTextColor());
	}

	@Test
	public void closedTabHomeEndsItsWifiListPageAndItsTimers() throws Exception {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		// Captured through the static field before the tab home is destroyed.
		WifiListFragmentActivity list = WifiListFragmentActivity.mWifiListFragmentActivity;
		assertFalse(list.isDestroyed());
		c.pause().stop().destroy();
		assertTrue(list.isDestroyed());
	}

	@Test
	public void toolsListOpensItsToolsAndAsksForWifiWhereNeeded() throws Exception {
		wifi(false);
		ToolsFragmentActivity tools = open(ToolsFragmentActivity.class);
		ListView list = (ListView) tools.findViewById(R.id.tools_list);
		assertEquals(6, list.getAdapter().getCount());
		// Position and id are passed equal. The row view is null.
		list.performItemClick(null, 0, 0);
		assertEquals(WifiHotActivity.class.getName(), nextName(tools));
		list.performItemClick(null, 3, 3);
		assertEquals(NewNetTestActivity.class.getName(), nextName(tools));
		// Position 4 needs Wi-Fi. Without it, only the toast appears and nothing starts.
		list.performItemClick(null, 4, 4);
		assertEquals(tools.getString(R.string.choose_wifi_state), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(tools).getNextStartedActivity());

		// Only the Wi-Fi state changes between the two clicks on position 4.
		wifi(true);
		list.performItemClick(null, 4, 4);
		assertEquals(WiFiFastNewActivity.class.getName(), nextName(tools));
	}
}
