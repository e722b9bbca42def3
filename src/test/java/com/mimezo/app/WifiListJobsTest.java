package com.mimezo.app;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mimezo.app.bean.WiFiBean;
import com.mimezo.app.common.view.dialog.CommonDialog;
import com.mimezo.app.common.view.dialog.InputPassDialog;
import com.mimezo.app.common.view.dialog.InputSSIDPasswordDialog;
import com.mimezo.app.common.view.dialog.RootDialog;
import com.mimezo.app.common.view.dialog.RootMsgDialog;
import com.mimezo.app.common.view.dialog.WiFiInforDialog;
import com.mimezo.app.fragment.ToolsFragmentActivity;
import com.mimezo.app.fragment.WifiListFragmentActivity;
import com.mimezo.app.activity.tool.WifiManageActivity;
import com.mimezo.app.util.WifiUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.mimezo.app.UserJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** B1-B7: the Wi-Fi list, joining, manual add, info/forget, the on/off popup, saved passwords, the internet check. */
@RunWith(RobolectricTestRunner.class)
public class WifiListJobsTest {

	/**
	 * Scan-result capability strings: WPA2 marks a secured network, OPEN one without a key.
	 */
	static final String WPA2 = "[WPA2-PSK-CCMP][ESS]";
	static final String OPEN = "[ESS]";

	private Application app;
	private WifiManager wifi;

	@Before
	public void setUp() throws Exception {
		StandIns.start();
		app = RuntimeEnvironment.getApplication();
		wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
	}

	/** Lists built by a test; destroyed after it so their timers stop. */
	static final List<ActivityController<WifiListFragmentActivity>> LISTS = new ArrayList<ActivityController<WifiListFragmentActivity>>();

	@After
	public void tearDown() throws Exception {
		// Tests below change the check page's status; 200 is restored for the next test.
		StandIns.app.setCheckPageStatus(200);
		for (ActivityController<WifiListFragmentActivity> c : LISTS) {
			// Destroying in lifecycle order stops each list's refresh timer, which would otherwise
			// keep running into later tests.
			c.pause().stop().destroy();
		}
		LISTS.clear();
		StandIns.idle(300);
	}

	static WifiListFragmentActivity list() {
		ActivityController<WifiListFragmentActivity> c = Robolectric.buildActivity(WifiListFragmentActivity.class).setup();
		LISTS.add(c);
		return c.get();
	}

	static ScanResult scan(String ssid, String bssid, String caps, int level) {
		return ShadowScanResult.newInstance(ssid, bssid, caps, level, 2412);
	}

	static void scans(ScanResult... results) {
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		shadowOf(wifi).setScanResults(new ArrayList<ScanResult>(Arrays.asList(results)));
	}

	/** The phone is joined to ssid: connection info, COMPLETED and the Wi-Fi network connected. */
	static void connect(String ssid, String bssid) {
		Application app = RuntimeEnvironment.getApplication();
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ssid);
		shadowOf(info).setBSSID(bssid);
		shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
		shadowOf(info).setLinkSpeed(72);
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		DhcpInfo dhcp = new DhcpInfo();
		dhcp.gateway = 0x0101A8C0;
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
				0, true, NetworkInfo.State.CONNECTED);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ni);
		shadowOf(cm).setActiveNetworkInfo(ni);
	}

	static NetworkInfo connectedInfo() {
		return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTED);
	}

	static void broadcast(Intent intent) throws InterruptedException {
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		StandIns.idle(50);
	}

	static void wifiState(int state) throws InterruptedException {
		broadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, state));
	}

	static int save(String ssid, String password, int type) {
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		// Returns the network id from addNetwork, used later to match the connection info to this
		// config.
		return wifi.addNetwork(WifiUtil.createWifiInfo(RuntimeEnvironment.getApplication(), ssid, password, type));
	}

	static ListAdapter rows(WifiListFragmentActivity a) {
		ListView list = (ListView) a.findViewById(R.id.wifi_list);
		// The list wraps its rows with header and footer; unwrapping gives data rows only. No
		// adapter yet yields null, and names() is then empty.
		return list.getAdapter() == null ? null : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	static List<String> names(WifiListFragmentActivity a) {
		List<String> names = new ArrayList<String>();
		ListAdapter rows = rows(a);
		for (int i = 0; rows != null && i < rows.getCount(); i++) {
			names.add(((WiFiBean) rows.getItem(i)).getWifi().SSID);
		}
		return names;
	}

	static View row(WifiListFragmentActivity a, String ssid) {
		ListAdapter rows = rows(a);
		// indexOf gives -1 for an SSID not listed, and getView then fails, so callers ask only for
		// shown names.
		int i = names(a).indexOf(ssid);
		return rows.getView(i, null, (ListView) a.findViewById(R.id.wifi_list));
	}

	/** Opens the list and lets Wi-Fi report "enabled", which starts the 6 s refresh, until it shows want. */
	static WifiListFragmentActivity openList(String... want) throws InterruptedException {
		final WifiListFragmentActivity a = list();
		wifiState(WifiManager.WIFI_STATE_ENABLED);
		final List<String> expected = Arrays.asList(want);
		assertTrue(names(a).toString(), StandIns.until(() -> names(a).equals(expected)));
		return a;
	}

	static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	private WifiConfiguration config(String ssid) {
		for (WifiConfiguration c : wifi.getConfiguredNetworks()) {
			// WifiConfiguration keeps the SSID in double quotes, e.g. Home is stored as
			// "\"Home\"".
			if (c.SSID.equals("\"" + ssid + "\"")) {
				return c;
			}
		}
		return null;
	}

	private boolean enabled(String ssid) {
		WifiConfiguration c = config(ssid);
		// Only the most recent enableNetwork call counts, so this is true only for the network
		// joined last.
		return c != null && shadowOf(wifi).getLastEnabledNetwork() != null
				&& shadowOf(wifi).getLastEnabledNetwork().first == c.networkId;
	}

	@Test
	public void listShowsOneRowPerNetworkStrongestFirstWithTheCurrentOneInTheHeaderAndRefreshes() throws Exception {
		save("Home", "homepass1", 3);
		save("Office", "officepass", 3);
		connect("Home", "00:11:22:33:44:01");
		scans(scan("Home", "00:11:22:33:44:01", WPA2, -40), scan("Cafe", "00:11:22:33:44:02", OPEN, -70),
				scan("Office", "00:11:22:33:44:03", WPA2, -55), scan("Cafe", "00:11:22:33:44:04", OPEN, -60),
				scan("", "00:11:22:33:44:05", OPEN, -30), scan("Zero", "00:11:22:33:44:06", OPEN, 0));
		// Home is current and goes to the header; the two Cafe entries make one row, and the
		// nameless and the level-0 results are left out. Office (-55) leads Cafe (-60).
		WifiListFragmentActivity a = openList("Office", "Cafe");

		assertEquals("Home", text(a.getWindow().getDecorView(), R.id.wifi_text));
		View office = row(a, "Office");
		assertEquals("可自动连接", text(office, R.id.wifi_name_state));
		assertEquals(View.VISIBLE, office.findViewById(R.id.wifi_name_state).getVisibility());
		assertEquals(R.drawable.wifi_signal_lock,
				shadowOf(((android.widget.ImageView) office.findViewById(R.id.wifistate_icon)).getDrawable()).getCreatedFromResId());
		View cafe = row(a, "Cafe");
		assertEquals(View.GONE, cafe.findViewById(R.id.wifi_name_state).getVisibility());
		// Of the two Cafe entries the stronger, -60 rather than -70, is kept.
		assertEquals(-60, ((WiFiBean) rows(a).getItem(1)).getWifi().level);
		assertEquals(R.drawable.wifi_signal,
				shadowOf(((android.widget.ImageView) cafe.findViewById(R.id.wifistate_icon)).getDrawable()).getCreatedFromResId());

		// the next 6 s tick picks up a new scan
		scans(scan("Home", "00:11:22:33:44:01", WPA2, -40), scan("Cafe", "00:11:22:33:44:02", OPEN, -70),
				scan("Office", "00:11:22:33:44:03", WPA2, -55), scan("New", "00:11:22:33:44:07", OPEN, -45));
		final WifiListFragmentActivity list = a;
		assertTrue(names(a).toString(),
				StandIns.until(() -> names(list).equals(Arrays.asList("New", "Office", "Cafe"))));
	}

	@Test
	public void tappingARowJoinsASavedAnOpenAndASecuredNetwork() throws Exception {
		save("Office", "officepass", 3);
		scans(scan("Office", "00:11:22:33:44:03", WPA2, -50), scan("Cafe", "00:11:22:33:44:02", OPEN, -60),
				scan("Secure", "00:11:22:33:44:08", WPA2, -70));
		WifiListFragmentActivity a = openList("Office", "Cafe", "Secure");
		View root = a.getWindow().getDecorView();

		// saved: its config is enabled, no dialog
		row(a, "Office").findViewById(R.id.wifilist_rel).performClick();
		assertTrue(enabled("Office"));
		assertEquals("Office", text(root, R.id.wifi_text));
		assertEquals("正在连接", text(root, R.id.wifi_text_state));

		// open: a config without key is added and enabled
		row(a, "Cafe").findViewById(R.id.wifilist_rel).performClick();
		assertTrue(enabled("Cafe"));
		assertTrue(config("Cafe").allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));

		// secured: the password dialog asks, then a WPA config is added and enabled
		row(a, "Secure").findViewById(R.id.wifilist_rel).performClick();
		Dialog dialog = latestDialog();
		assertTrue(dialog instanceof InputPassDialog);
		assertEquals("Secure", text(dialog.getWindow().getDecorView(), R.id.input_title));
		((EditText) dialog.findViewById(R.id.input_edit)).setText("secret123");
		dialog.findViewById(R.id.choose_yes).performClick();
		assertTrue(enabled("Secure"));
		// The typed password is stored quoted, as WifiConfiguration expects for WPA keys.
		assertEquals("\"secret123\"", config("Secure").preSharedKey);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void currentNetworkJustJoinedFromTheListShowsItsInfo() throws Exception {
		save("Home", "homepass1", 3);
		connect("Home", "00:11:22:33:44:01");
		scans(scan("Home", "00:11:22:33:44:01", WPA2, -40), scan("Cafe", "00:11:22:33:44:02", OPEN, -60));
		WifiListFragmentActivity a = openList("Cafe");
		row(a, "Cafe").findViewById(R.id.wifilist_rel).performClick();
		a.findViewById(R.id.current_wifi_btn).performClick();
		Dialog info = latestDialog();
		assertTrue(info instanceof WiFiInforDialog);
		assertEquals("Cafe", text(info.getWindow().getDecorView(), R.id.wifiinfor_name));
		assertEquals(View.GONE, info.findViewById(R.id.wifiinfor_remove).getVisibility());
	}

	@Test
	public void footerAddsASecuredOrAnOpenNetworkByHand() throws Exception {
		scans(scan("Cafe", "00:11:22:33:44:02", OPEN, -60));
		WifiListFragmentActivity a = openList("Cafe");
		ListView list = (ListView) a.findViewById(R.id.wifi_list);
		// The footer is the last item of the full adapter, past all data rows.
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		assertEquals("手动添加网络", text(footer, R.id.wifi_name));

		footer.findViewById(R.id.wifilist_rel).performClick();
		Dialog dialog = latestDialog();
		assertTrue(dialog instanceof InputSSIDPasswordDialog);
		((EditText) dialog.findViewById(R.id.input_edit_name)).setText("Hidden");
		((EditText) dialog.findViewById(R.id.input_edit_pwd)).setText("hiddenpass");
		dialog.findViewById(R.id.choose_yes).performClick();
		assertTrue(enabled("Hidden"));
		assertEquals("\"hiddenpass\"", config("Hidden").preSharedKey);
		assertEquals("Hidden", text(a.getWindow().getDecorView(), R.id.wifi_text));

		// With no password typed, the same footer adds a keyless config.
		footer.findViewById(R.id.wifilist_rel).performClick();
		dialog = latestDialog();
		((EditText) dialog.findViewById(R.id.input_edit_name)).setText("Guest");
		dialog.findViewById(R.id.choose_yes).performClick();
		assertTrue(enabled("Guest"));
		assertTrue(config("Guest").allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
		assertTrue(shadowOf(wifi).wasConfigurationSaved());
	}

	@Test
	public void infoDialogShowsTheNetworkAndForgetsItAfterConfirming() throws Exception {
		save("Office", "officepass", 3);
		scans(scan("Office", "00:11:22:33:44:03", WPA2, -50), scan("Cafe", "00:11:22:33:44:02", OPEN, -60));
		WifiListFragmentActivity a = openList("Office", "Cafe");

		row(a, "Office").findViewById(R.id.wifi_btn).performClick();
		Dialog info = latestDialog();
		assertTrue(info instanceof WiFiInforDialog);
		assertTrue(info.isShowing());
		View v = info.getWindow().getDecorView();
		assertEquals("Office", text(v, R.id.wifiinfor_name));
		// A level of -50 is shown as strong.
		assertEquals("信号强度: 强", text(v, R.id.wifiinfor_level));
		assertEquals("安全性: WPA2 PSK", text(v, R.id.wifiinfor_safe));
		assertEquals(View.VISIBLE, v.findViewById(R.id.wifiinfor_remove).getVisibility());

		v.findViewById(R.id.wifiinfor_remove).performClick();
		Dialog confirm = latestDialog();
		assertTrue(confirm instanceof CommonDialog);
		assertTrue(confirm.isShowing());
		confirm.findViewById(R.id.common_dialog_yes).performClick();
		assertEquals(null, config("Office"));
		final WifiListFragmentActivity list = a;
		// The row loses its saved label only once the list has reloaded, hence the wait.
		assertTrue(StandIns.until(() -> row(list, "Office").findViewById(R.id.wifi_name_state).getVisibility() == View.GONE));
	}

	@Test
	public void popupSwitchesWifiOffShowingTheNoWifiPanelWhichTurnsItBackOn() throws Exception {
		WifiListFragmentActivity a = list();
		View root = a.getWindow().getDecorView();
		a.findViewById(R.id.btn_right).performClick();
		android.widget.PopupWindow pop = shadowOf(app).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		pop.getContentView().findViewById(R.id.pop_check).performClick();
		assertFalse(wifi.isWifiEnabled());

		wifiState(WifiManager.WIFI_STATE_DISABLED);
		assertEquals(View.VISIBLE, a.findViewById(R.id.nowifi_rel).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.wifilist_bs).getVisibility());
		assertEquals("未连接WiFi", text(root, R.id.wifi_text_state));

		a.findViewById(R.id.nowifi_rel).performClick();
		assertTrue(wifi.isWifiEnabled());
		wifiState(WifiManager.WIFI_STATE_ENABLING);
		assertEquals("WiFi正在开启...", text(root, R.id.nowifi_text));
		wifiState(WifiManager.WIFI_STATE_ENABLED);
		final WifiListFragmentActivity list = a;
		assertTrue(StandIns.until(() -> list.findViewById(R.id.nowifi_rel).getVisibility() == View.GONE));
		assertEquals(View.VISIBLE, a.findViewById(R.id.wifilist_bs).getVisibility());
	}

	@Test
	public void savedPasswordsWithoutRootOfferRootInstead() throws Exception {
		// no su on this machine: the tools list shows a toast and RootMsgDialog
		ToolsFragmentActivity tools = Robolectric.buildActivity(ToolsFragmentActivity.class).setup().get();
		ListView list = (ListView) tools.findViewById(R.id.tools_list);
		// Position 5 is the saved-passwords entry of the tools list.
		list.performItemClick(null, 5, 5);
		assertEquals(tools.getString(R.string.noroot_wifi), ShadowToast.getTextOfLatestToast());
		assertTrue(latestDialog() instanceof RootMsgDialog);
		assertTrue(latestDialog().isShowing());
		// Without root no activity is started; only the toast and dialog appear.
		assertEquals(null, shadowOf(tools).getNextStartedActivity());

		// the dashboard shows RootDialog
		NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		main.findViewById(R.id.layout_check_out_password).performClick();
		assertTrue(latestDialog() instanceof RootDialog);
		assertTrue(latestDialog().isShowing());

		// the password screen told there is no root
		WifiManageActivity manage = Robolectric.buildActivity(WifiManageActivity.class,
				new Intent(app, WifiManageActivity.class).putExtra("hasroot", false)).setup().get();
		assertEquals("手机尚未ROOT，无法查看WiFi密码，请先获取ROOT权限", text(manage.getWindow().getDecorView(), R.id.wifi_manage_empty));
		manage.findViewById(R.id.wifi_manage_root).performClick();
		assertEquals("未安装一键ROOT", ShadowToast.getTextOfLatestToast());
	}

	/** Joins ssid as the OS would report it, and waits for the check's verdict in the header. */
	private WifiListFragmentActivity check(String ssid, final String verdict) throws Exception {
		connect(ssid, "00:11:22:33:44:09");
		final WifiListFragmentActivity a = list();
		// A connected NETWORK_STATE_CHANGED broadcast starts the internet check for the joined
		// network.
		broadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, connectedInfo()));
		assertTrue(StandIns.until(() -> verdict.equals(text(a.getWindow().getDecorView(), R.id.wifilist_wangluo))));
		assertEquals(ssid, text(a.getWindow().getDecorView(), R.id.wifi_text));
		return a;
	}

	private String notice() {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> all = shadowOf(nm).getAllNotifications();
		// Reads the newest notification; an empty list throws here.
		Notification n = all.get(all.size() - 1);
		return n.extras.getString(Notification.EXTRA_TITLE) + ":" + n.extras.getString(Notification.EXTRA_TEXT);
	}

	@Test
	public void internetCheckAfterJoiningShowsItIsOpenAndSendsTheNotice() throws Exception {
		// Counting before the join shows this check fetched the page.
		int checks = StandIns.app.count("/search/error.html");
		check("Home", "网络通畅");
		assertTrue(StandIns.app.count("/search/error.html") > checks);
		assertEquals("Home:网络通畅", notice());
	}

	@Test
	public void internetCheckWhenOfflineOrBehindALoginPage() throws Exception {
		// A 500 from the check page reads as no internet; a 302 below reads as needing a login
		// page.
		StandIns.app.setCheckPageStatus(500);
		check("Home", "上不了网");
		assertEquals("Home:上不了网", notice());

		StandIns.app.setCheckPageStatus(302);
		WifiListFragmentActivity cmcc = check("CMCC", "需要登录");
		assertEquals("CMCC:需要登录", notice());
		// On a network that needs a login, the cengwang button is disabled.
		assertFalse(cmcc.findViewById(R.id.wifilist_cengwang).isEnabled());
	}

	@Test
	public void joinErrorsAuthFailureForgetsTheConfigAndAJoinTimesOutAfter20s() throws Exception {
		// The saved password does not matter; the failure comes from the supplicant error sent
		// below.
		int id = save("Secure", "wrongpass", 3);
		WifiListFragmentActivity a = list();
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("Secure");
		shadowOf(info).setNetworkId(id);
		shadowOf(info).setSupplicantState(SupplicantState.DISCONNECTED);
		shadowOf(wifi).setConnectionInfo(info);
		broadcast(new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
				.putExtra(WifiManager.EXTRA_NEW_STATE, (android.os.Parcelable) SupplicantState.DISCONNECTED)
				.putExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 1));
		assertEquals("\"Secure\"身份验证出现问题,连接失败", ShadowToast.getTextOfLatestToast());
		assertEquals(null, config("Secure"));
		assertEquals("未连接WiFi", text(a.getWindow().getDecorView(), R.id.wifi_text_state));

		// an open network that never connects: after 20 s the join is dropped
		shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance());
		scans(scan("Cafe", "00:11:22:33:44:02", OPEN, -60));
		a = openList("Cafe");
		row(a, "Cafe").findViewById(R.id.wifilist_rel).performClick();
		assertTrue(enabled("Cafe"));
		// The 20 s join timeout is reached across this 15 s idle and the wait that follows.
		StandIns.idle(15000);
		assertTrue(StandIns.until(() -> "连接超时".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("未连接WiFi", text(a.getWindow().getDecorView(), R.id.wifi_text_state));
	}

	@Test
	public void passwordRulesAndSortingBySignal() throws Exception {
		// the join dialog only confirms from 8 characters on
		WifiListFragmentActivity a = list();
		InputPassDialog dialog = new InputPassDialog(a, R.style.dialog, "Secure", 0, 3, null);
		// Applies the length rule to the still-empty field, so confirm starts disabled.
		dialog.checkContent();
		EditText edit = (EditText) dialog.findViewById(R.id.input_edit);
		assertFalse(dialog.findViewById(R.id.choose_yes).isEnabled());
		// Seven characters keep confirm disabled; eight enable it.
		edit.setText("1234567");
		assertFalse(dialog.findViewById(R.id.choose_yes).isEnabled());
		edit.setText("12345678");
		assertTrue(dialog.findViewById(R.id.choose_yes).isEnabled());

		List<ScanResult> list = new ArrayList<ScanResult>(Arrays.asList(scan("a", "1", OPEN, -80), scan("b", "2", OPEN, -40),
				scan("c", "3", OPEN, -60), scan("d", "4", OPEN, -50)));
		// Sorts in place by level, strongest first: -40, -50, -60, -80.
		WifiUtil.bubbleSort(list);
		assertEquals(-40, list.get(0).level);
		assertEquals(-50, list.get(1).level);
		assertEquals(-60, list.get(2).level);
		assertEquals(-80, list.get(3).level);
	}
}
