package com.mimezo.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mimezo.app.activity.tool.AlterRouterPwdActivity;
import com.mimezo.app.activity.tool.AlterWifiNameActivity;
import com.mimezo.app.activity.tool.AlterWifiPasswordActivity;
import com.mimezo.app.activity.tool.CheckWifiActivity;
import com.mimezo.app.activity.tool.DiscoveryAllWifiUserActivity;
import com.mimezo.app.activity.tool.DiscoveryWebActivity;
import com.mimezo.app.activity.tool.RefelectActivity;
import com.mimezo.app.activity.tool.RouterDoctorActivity;
import com.mimezo.app.activity.tool.WiFiXinDaoActivity;
import com.mimezo.app.activity.tool.WifiSettingActivity;
import com.mimezo.app.bean.WifiUserBean;
import com.mimezo.app.common.AllRouterInfoBean;
import com.mimezo.app.common.db.RouterManagerDB;
import com.mimezo.app.common.login.CheckLogin;
import com.mimezo.app.common.util.SQLiteUtils;
import com.mimezo.app.fragment.WifiListFragmentActivity;
import com.mimezo.app.util.discovery.HostBean;
import com.mimezo.app.util.inter.ConnInfoCallBack;
import com.mimezo.app.util.inter.factory.RouterUtilFactory;
import com.mimezo.stub.RouterStub;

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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.mimezo.app.UserJobsTest.text;
import static com.mimezo.app.UserJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** D. Router tools, against the router stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RouterJobsTest {

	/**
	 * The phone's own MAC: wifi() gives it to the phone in setUp, and the loopback scan expects it
	 * on the phone's row.
	 */
	static final String PHONE_MAC = "3c:15:c2:a0:11:01";
	static final String OTHER_MAC = "8c:be:be:52:7e:02";

	@Before
	public void setUp() throws Exception {
		StandIns.start();
		RouterStub r = StandIns.router;
		synchronized (r) {
			r.macFilter.clear();
			r.filterOn = false;
			r.adminUser = "admin";
			r.adminPassword = "admin";
			r.ssid = "JCG-8F2A";
			r.wifiPassword = "12345678";
			r.channel = 6;
		}
		// Cleared so that no case inherits a login or router util from the one before.
		AllRouterInfoBean.hasLogin = false;
		AllRouterInfoBean.routerUtilInterface = null;
		AllRouterInfoBean.allActiveWifiUser = new ArrayList<WifiUserBean>();
		AllRouterInfoBean.allWifiUser = new ArrayList<WifiUserBean>();
		wifi("192.168.1.100", PHONE_MAC, "192.168.1.1", 24);
	}

	@After
	public void tearDown() throws Exception {
		StandIns.idle(500);
	}

	/** The phone on the router's Wi-Fi: its address, MAC, the gateway and the netmask length. */
	static void wifi(String ip, String mac, String gateway, int bits) throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		WifiManager wm = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setInetAddress(InetAddress.getByName(ip));
		shadowOf(info).setMacAddress(mac);
		shadowOf(info).setBSSID("c8:3a:35:00:00:01");
		shadowOf(info).setSSID("JCG-8F2A");
		shadowOf(info).setRssi(-40);
		shadowOf(info).setFrequency(2437);
		shadowOf(wm).setConnectionInfo(info);
		DhcpInfo dhcp = new DhcpInfo();
		dhcp.ipAddress = intIp(ip);
		dhcp.gateway = intIp(gateway);
		// All ones ANDed with the low `bits` bits; for 24 that is 0x00FFFFFF, which reads first
		// byte lowest as 255.255.255.0.
		dhcp.netmask = intIp("255.255.255.255") & (int) ((1L << bits) - 1);
		shadowOf(wm).setDhcpInfo(dhcp);
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ni);
		shadowOf(cm).setActiveNetworkInfo(ni);
	}

	/** "a.b.c.d" as Android keeps it in an int (first byte lowest). */
	static int intIp(String ip) throws Exception {
		byte[] b = InetAddress.getByName(ip).getAddress();
		return (b[0] & 0xff) | (b[1] & 0xff) << 8 | (b[2] & 0xff) << 16 | (b[3] & 0xff) << 24;
	}

	/** Logs in as the app does at start of a router screen; returns the result. */
	static boolean login(String user, String password) throws Exception {
		// A one-element array, because the anonymous callback can only write to an effectively
		// final local; null means no answer yet.
		final Boolean[] ok = new Boolean[1];
		new CheckLogin(RuntimeEnvironment.getApplication()).login(user, password, new ConnInfoCallBack() {
			@Override
			public void putData(boolean b) {
				ok[0] = b;
			}
		});
		// The answer may come from another thread, so this waits for it, and the case fails if
		// none comes.
		assertTrue(StandIns.until(() -> ok[0] != null));
		return ok[0];
	}

	/** A fresh row view of the list item (device or blocked MAC) with the given MAC. */
	static View row(ListView list, String mac) {
		// Items are either WifiUserBean or MacAddressFilterBean; anything else fails the cast.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			String m = item instanceof WifiUserBean ? ((WifiUserBean) item).getMacAddress()
					: ((com.mimezo.app.bean.MacAddressFilterBean) item).getMacAddress();
			if (mac.equals(m)) {
				// A null convertView makes the adapter build a new row, so clicks on it act on the
				// item at that position.
				return list.getAdapter().getView(i, null, list);
			}
		}
		// A missing MAC fails the case instead of returning null.
		throw new AssertionError("no row for " + mac);
	}

	static void click(Dialog d, int id) {
		d.findViewById(id).performClick();
	}

	// ---- D1 ----

	@Test
	public void scanWithSupportedRouterLogsInAndCountsTheActiveClients() throws Exception {
		CheckWifiActivity a = Robolectric.buildActivity(CheckWifiActivity.class).setup().get();
		Intent next = StartJobsTest.next(a);
		assertEquals(DiscoveryAllWifiUserActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(CheckWifiActivity.CheckType.TYPE_SUPPORT, next.getIntExtra("type", 0));
		assertEquals("发现2台设备", text(a, R.id.check_wifi_num));
		assertEquals("router_jcg", a.getSharedPreferences("router", Context.MODE_PRIVATE)
				.getString("now_router", null));
		// after login the MAC filter rule is switched on
		assertTrue(StandIns.until(() -> StandIns.router.filterOn));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void scanWithoutSupportedRouterFindsTheLoopbackHosts() throws Exception {
		// Points the app at a loopback port where no router answers, so the scan takes the
		// no-support path.
		System.setProperty("mimezo.router", "http://127.0.0.1:1");
		wifi("127.0.0.2", PHONE_MAC, "127.0.0.1", 29);
		CheckWifiActivity a = Robolectric.buildActivity(CheckWifiActivity.class).setup().get();
		Intent next = StartJobsTest.next(a);
		assertEquals(CheckWifiActivity.CheckType.TYPE_NOSUPPORT, next.getIntExtra("type", 0));
		List<HostBean> hosts = (List<HostBean>) next.getSerializableExtra("userdata");
		// 127.0.0.2..6: the gateway 127.0.0.1 is left out; the phone's own row carries its MAC
		List<String> ips = new ArrayList<String>();
		for (HostBean h : hosts) {
			ips.add(h.ipAddress);
			if (h.ipAddress.equals("127.0.0.2")) {
				assertEquals(PHONE_MAC, h.hardwareAddress);
			}
		}
		// The scan does not promise an order, so the addresses are sorted before they are
		// compared.
		java.util.Collections.sort(ips);
		assertEquals(Arrays.asList("127.0.0.2", "127.0.0.3", "127.0.0.4", "127.0.0.5", "127.0.0.6"), ips);
		assertEquals("发现5台设备", text(a, R.id.check_wifi_num));
	}

	// ---- D2 ----

	@Test
	public void deviceListBlocksAndUnblocksADevice() throws Exception {
		// With no account given or saved, the default admin/admin is used.
		assertTrue(login(null, null));
		Intent i = new Intent(RuntimeEnvironment.getApplication(), DiscoveryAllWifiUserActivity.class)
				.putExtra("type", 1);
		DiscoveryAllWifiUserActivity a = Robolectric.buildActivity(DiscoveryAllWifiUserActivity.class, i)
				.setup().get();
		final ListView users = (ListView) a.findViewById(R.id.dis_all_user_list);
		final ListView black = (ListView) a.findViewById(R.id.all_black_user_list);
		assertEquals(2, users.getAdapter().getCount());
		assertEquals(0, black.getAdapter().getCount());

		// A fresh row is enough: its button acts on the adapter item, and the confirm dialog does
		// the blocking.
		row(users, OTHER_MAC).findViewById(R.id.canlahei_btn).performClick();
		click(ShadowDialog.getLatestDialog(), R.id.common_dialog_yes);
		// Blocking goes through the router, so the list change is waited for.
		assertTrue(StandIns.until(() -> black.getAdapter().getCount() == 1));
		assertTrue(StandIns.router.isBlocked(OTHER_MAC));
		// A blocked device leaves the device list; after unblocking it comes back, so the count
		// goes 2, 1, 2.
		assertEquals(1, users.getAdapter().getCount());
		assertEquals("Xiaomi", ((TextView) row(black, OTHER_MAC).findViewById(R.id.dis_company)).getText()
				.toString());
		assertEquals(View.VISIBLE, a.findViewById(R.id.rel_hasblack).getVisibility());

		row(black, OTHER_MAC).findViewById(R.id.delete_btn).performClick();
		assertTrue(StandIns.until(() -> black.getAdapter().getCount() == 0));
		assertFalse(StandIns.router.isBlocked(OTHER_MAC));
		assertEquals(2, users.getAdapter().getCount());
	}

	@Test
	public void deviceListShowsInfoTakesARemarkAndTrusts() throws Exception {
		// No router login here: the host list is passed in the way the loopback scan passes its
		// result.
		HostBean other = new HostBean();
		other.ipAddress = "192.168.1.101";
		other.hardwareAddress = OTHER_MAC;
		Intent i = new Intent(RuntimeEnvironment.getApplication(), DiscoveryAllWifiUserActivity.class)
				.putExtra("type", -1).putExtra("userdata", new ArrayList<HostBean>(Arrays.asList(other)));
		DiscoveryAllWifiUserActivity a = Robolectric.buildActivity(DiscoveryAllWifiUserActivity.class, i)
				.setup().get();
		ListView users = (ListView) a.findViewById(R.id.dis_all_user_list);
		View row = row(users, OTHER_MAC);

		row.findViewById(R.id.buttonInfo).performClick();
		Dialog info = ShadowDialog.getLatestDialog();
		assertEquals("192.168.1.101", text(info, R.id.ip_address));
		assertEquals(OTHER_MAC, text(info, R.id.mac_address));
		assertEquals("Xiaomi", text(info, R.id.device_company));
		click(info, R.id.device_info_back);

		row.findViewById(R.id.buttonBeizhu).performClick();
		Dialog remark = ShadowDialog.getLatestDialog();
		((EditText) remark.findViewById(R.id.believe_name)).setText("客厅电视");
		click(remark, R.id.believe_yes);
		assertEquals("客厅电视", ((TextView) row.findViewById(R.id.dis_ip_name)).getText().toString());
		// the remark is kept: a new row for the MAC shows it
		assertEquals("客厅电视", ((TextView) row(users, OTHER_MAC).findViewById(R.id.dis_ip_name)).getText()
				.toString());

		// The trust button toggles: the first click stores the MAC and shows the icon, the second
		// removes the stored entry.
		row.findViewById(R.id.believe_btn).performClick();
		assertEquals("取消信任", ((TextView) row.findViewById(R.id.believe_btn)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.img_believe).getVisibility());
		assertEquals(OTHER_MAC, SQLiteUtils.getInstance().queryBelieve().get(0).getBelieveMacAddress());
		row.findViewById(R.id.believe_btn).performClick();
		assertEquals(0, SQLiteUtils.getInstance().queryBelieve().size());
	}

	@Test
	public void aReusedRowOfATrustedDeviceShowsTheNextDeviceUntrusted() throws Exception {
		ArrayList<HostBean> hosts = new ArrayList<HostBean>();
		for (String mac : new String[] { OTHER_MAC, "00:1a:11:c4:09:03" }) {
			HostBean h = new HostBean();
			h.ipAddress = "192.168.1.20" + hosts.size();
			h.hardwareAddress = mac;
			hosts.add(h);
		}
		Intent i = new Intent(RuntimeEnvironment.getApplication(), DiscoveryAllWifiUserActivity.class)
				.putExtra("type", -1).putExtra("userdata", hosts);
		DiscoveryAllWifiUserActivity a = Robolectric.buildActivity(DiscoveryAllWifiUserActivity.class, i)
				.setup().get();
		ListView users = (ListView) a.findViewById(R.id.dis_all_user_list);
		View row = row(users, OTHER_MAC);
		row.findViewById(R.id.believe_btn).performClick();
		assertEquals(View.VISIBLE, row.findViewById(R.id.img_believe).getVisibility());
		// The trusted device's row is handed back as convertView for every untrusted item, as a
		// ListView does when it scrolls. The label and icon must both be reset, not only set when
		// a device is trusted.
		for (int n = 0; n < users.getAdapter().getCount(); n++) {
			if (!((WifiUserBean) users.getAdapter().getItem(n)).isbelieve()) {
				users.getAdapter().getView(n, row, users);
			}
		}
		assertEquals("信任", ((TextView) row.findViewById(R.id.believe_btn)).getText().toString());
		assertFalse(row.findViewById(R.id.img_believe).getVisibility() == View.VISIBLE);
	}

	// ---- D3 ----

	@Test
	public void loginDialogRefusesAWrongPasswordThenLogsInAndSavesTheAccount() throws Exception {
		// A password that the default admin/admin login fails against, so the dialog has to be
		// used.
		StandIns.router.adminPassword = "s3cret";
		Intent i = new Intent(RuntimeEnvironment.getApplication(), DiscoveryAllWifiUserActivity.class)
				.putExtra("type", 2);
		DiscoveryAllWifiUserActivity a = Robolectric.buildActivity(DiscoveryAllWifiUserActivity.class, i)
				.setup().get();
		a.findViewById(R.id.dis_help).performClick();
		final Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.router_account_name)).setText("admin");
		((EditText) d.findViewById(R.id.router_account_password)).setText("wrong");
		click(d, R.id.router_dialog_yes);
		assertTrue(StandIns.until(() -> d.isShowing()));
		assertEquals(a.getString(R.string.login_failure), ShadowToast.getTextOfLatestToast());
		// A refused login leaves the dialog open and hasLogin false; the second try reuses the
		// same dialog.
		assertFalse(AllRouterInfoBean.hasLogin);

		((EditText) d.findViewById(R.id.router_account_password)).setText("s3cret");
		click(d, R.id.router_dialog_yes);
		final ListView users = (ListView) a.findViewById(R.id.dis_all_user_list);
		assertTrue(StandIns.until(() -> AllRouterInfoBean.hasLogin && users.getAdapter().getCount() == 2));
		assertFalse(d.isShowing());
		// A successful dialog login saves the account it used.
		assertEquals("s3cret", new RouterManagerDB(a).getLuyouAccountAndPass().getPassword());
	}

	// ---- D4 ----

	@Test
	public void healthCheckFlagsTheDefaultAdminPasswordAnOpenWifiAndALeakyAppAndOffersFixes() throws Exception {
		// An empty Wi-Fi key makes the check flag the encryption row.
		StandIns.router.wifiPassword = "";
		android.content.pm.PackageInfo leaky = new android.content.pm.PackageInfo();
		leaky.packageName = "com.snda.wifilocating";
		// Installing this package makes the leaky-app row flag.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(leaky);
		assertTrue(login(null, null));
		final RouterDoctorActivity a = Robolectric.buildActivity(RouterDoctorActivity.class).setup().get();
		// The model name appears once the router info has loaded; the check starts only after
		// that.
		assertTrue(StandIns.until(() -> text(a, R.id.top_show_info).equals("JCG JHR-N100")));

		a.findViewById(R.id.begin_button).performClick();
		assertTrue(StandIns.until(() -> text(a, R.id.top_show_info).equals("发现安全隐患,修复一下吧")));
		assertEquals("路由管理密码不安全，容易被入侵", text(a, R.id.shimmer_text_2));
		assertEquals("WiFi加密方式不安全，容易被蹭网", text(a, R.id.shimmer_text_3));
		assertEquals("检测到泄漏密码软件", text(a, R.id.shimmer_text_5));
		// the stand-in's model has no DNS or remote-web page: those rows pass and offer no fix
		assertFalse(a.findViewById(R.id.shimmer_rel_1).isEnabled());
		assertFalse(a.findViewById(R.id.shimmer_rel_4).isEnabled());

		a.findViewById(R.id.shimmer_rel_2).performClick();
		assertEquals(AlterRouterPwdActivity.class.getName(), StartJobsTest.next(a).getComponent().getClassName());
		a.findViewById(R.id.shimmer_rel_3).performClick();
		assertEquals(AlterWifiPasswordActivity.class.getName(), StartJobsTest.next(a).getComponent().getClassName());
		a.findViewById(R.id.shimmer_rel_5).performClick();
		// The uninstall offer asks for confirmation first, then sends ACTION_DELETE with a
		// package: URI.
		click(ShadowDialog.getLatestDialog(), R.id.common_dialog_yes);
		Intent uninstall = StartJobsTest.next(a);
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals("package:com.snda.wifilocating", uninstall.getDataString());
	}

	// ---- D5 ----

	@Test
	public void wifiSettingsLogsInShowsTheModelOpensQandAAndReboots() throws Exception {
		ActivityController<WifiSettingActivity> c = Robolectric.buildActivity(WifiSettingActivity.class).setup();
		final WifiSettingActivity a = c.get();
		assertTrue(StandIns.until(() -> text(a, R.id.tv_router_Type).equals("路由器型号：JCG JHR-N100")));
		assertEquals("wifi名称：JCG-8F2A", text(a, R.id.tv_wifi_name));

		a.findViewById(R.id.askAndReply).performClick();
		Intent qa = StartJobsTest.next(a);
		assertEquals(DiscoveryWebActivity.class.getName(), qa.getComponent().getClassName());
		assertEquals("file:///android_asset/Q&A.html", qa.getStringExtra("url"));

		a.findViewById(R.id.images_wifi_name).performClick();
		Intent rename = StartJobsTest.next(a);
		assertEquals(AlterWifiNameActivity.class.getName(), rename.getComponent().getClassName());
		assertEquals("JCG-8F2A", rename.getStringExtra("WiFiName"));

		int reboots = StandIns.router.reboots;
		a.findViewById(R.id.restart_router).performClick();
		click(ShadowDialog.getLatestDialog(), R.id.common_dialog_yes);
		assertEquals(NewMainActivity.class.getName(), StartJobsTest.next(a).getComponent().getClassName());
		assertEquals(reboots + 1, StandIns.router.reboots);
		// A reboot sends the app back to NewMainActivity and finishes this screen.
		assertTrue(a.isFinishing());
		// Destroying the screen must clear its static self-reference.
		c.pause().stop().destroy();
		assertNull(WifiSettingActivity.mWifiSettingActivity);
	}

	// ---- D6 ----

	/** Save, confirm the restart warning, and wait for the activity the screen opens next. */
	static Intent saveAndConfirm(Activity a) throws Exception {
		a.findViewById(R.id.tv_right).performClick();
		click(ShadowDialog.getLatestDialog(), R.id.common_dialog_yes);
		return StartJobsTest.next(a);
	}

	@Test
	public void changesTheSsidTheWifiPasswordAndTheAdminPassword() throws Exception {
		assertTrue(login(null, null));
		Context app = RuntimeEnvironment.getApplication();

		AlterWifiNameActivity name = Robolectric.buildActivity(AlterWifiNameActivity.class,
				new Intent(app, AlterWifiNameActivity.class).putExtra("WiFiName", "JCG-8F2A")).setup().get();
		type(name, R.id.et_router_names, "家里的WiFi");
		// Renaming and changing the key both lead back to the Wi-Fi list.
		assertEquals(WifiListFragmentActivity.class.getName(), saveAndConfirm(name).getComponent().getClassName());
		assertEquals("家里的WiFi", StandIns.router.ssid);

		AlterWifiPasswordActivity pwd = Robolectric.buildActivity(AlterWifiPasswordActivity.class).setup().get();
		type(pwd, R.id.et_wifi_password, "goodpass99");
		type(pwd, R.id.et_wifi_password_again, "goodpass99");
		assertEquals(WifiListFragmentActivity.class.getName(), saveAndConfirm(pwd).getComponent().getClassName());
		assertEquals("goodpass99", StandIns.router.wifiPassword);

		final AlterRouterPwdActivity admin = Robolectric.buildActivity(AlterRouterPwdActivity.class).setup().get();
		// Shows the password of the account that logged in.
		assertEquals("原管理员密码：admin", text(admin, R.id.tv_password));
		type(admin, R.id.input_edit_pwd, "n3wAdmin");
		type(admin, R.id.input_edit_pwd_again, "n3wAdmin");
		admin.findViewById(R.id.tv_right).performClick();
		click(ShadowDialog.getLatestDialog(), R.id.common_dialog_yes);
		// The admin change ends by finishing the screen, which is the sign it is done.
		assertTrue(StandIns.until(() -> admin.isFinishing()));
		assertEquals("n3wAdmin", StandIns.router.adminPassword);
		// The saved account follows the new password, and hasLogin drops, so the next router call
		// logs in again.
		assertEquals("n3wAdmin", new RouterManagerDB(app).getLuyouAccountAndPass().getPassword());
		assertFalse(AllRouterInfoBean.hasLogin);
	}

	@Test
	public void adminPasswordChangeWithNoSavedAccountReportsTheFailure() throws Exception {
		// A router util is set without any login, so no account is saved for the change to use.
		AllRouterInfoBean.routerUtilInterface = new RouterUtilFactory(RuntimeEnvironment.getApplication())
				.getRouterUtil(null, null);
		ActivityController<AlterRouterPwdActivity> c = Robolectric.buildActivity(AlterRouterPwdActivity.class)
				.setup();
		final AlterRouterPwdActivity a = c.get();
		type(a, R.id.input_edit_pwd, "n3wAdmin");
		type(a, R.id.input_edit_pwd_again, "n3wAdmin");
		a.findViewById(R.id.tv_right).performClick();
		click(ShadowDialog.getLatestDialog(), R.id.common_dialog_yes);
		assertTrue(StandIns.until(() -> a.getString(R.string.wifi_setting_toast_FAILURE)
				.equals(ShadowToast.getTextOfLatestToast())));
		// The failure leaves the router's admin password as it was.
		assertEquals("admin", StandIns.router.adminPassword);
		c.pause().stop().destroy();
		assertNull(AlterRouterPwdActivity.mAlterRouterPwdActivity);
	}

	// ---- D7 ----

	static ScanResult scan(String ssid, int channel) {
		ScanResult r = new ScanResult();
		r.SSID = ssid;
		// The last octet is 10 + channel, so two scans on the same channel share a BSSID.
		r.BSSID = "00:11:22:33:44:" + (10 + channel);
		// 2.4 GHz centre frequency: channel 1 gives 2412, 6 gives 2437, 11 gives 2462.
		r.frequency = 2407 + 5 * channel;
		r.level = -60;
		r.capabilities = "[WPA2-PSK-CCMP]";
		return r;
	}

	@Test
	public void channelAdvisorRecommendsTheLeastUsedChannelAndSetsIt() throws Exception {
		assertTrue(login(null, null));
		WifiManager wm = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		// The phone's own network and one neighbour on 6, plus neighbours on 1 and 11; 9 is the
		// expected pick.
		shadowOf(wm).setScanResults(Arrays.asList(scan("JCG-8F2A", 6), scan("n1", 1), scan("n6", 6), scan("n11", 11)));
		final WiFiXinDaoActivity a = Robolectric.buildActivity(WiFiXinDaoActivity.class).setup().get();
		assertTrue(StandIns.until(() -> text(a, R.id.channel_best).equals("推荐信道:9")));
		assertEquals("当前信道:6", text(a, R.id.channel_wifi_value));

		a.findViewById(R.id.btnWithIcons1).performClick();
		assertTrue(StandIns.until(() -> StandIns.router.channel == 9));
		assertTrue(StandIns.until(() -> "修改成功，请耐心等待生效".equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void channelAdvisorShowsA5GhzChannelAndStopsRescanningOnceClosed() throws Exception {
		ScanResult own = scan("JCG-8F2A", 6);
		// 5180 MHz is channel 36, which the screen must show as the current channel.
		own.frequency = 5180;
		WifiManager wm = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		shadowOf(wm).setScanResults(Arrays.asList(own, scan("n1", 1)));
		ActivityController<WiFiXinDaoActivity> c = Robolectric.buildActivity(WiFiXinDaoActivity.class).setup();
		final WiFiXinDaoActivity a = c.get();
		assertTrue(StandIns.until(() -> text(a, R.id.channel_wifi_value).equals("当前信道:36")));

		// After destroy the text is blanked; if it is still blank after 2500, nothing rescanned
		// and wrote to the closed screen.
		c.pause().stop().destroy();
		((TextView) a.findViewById(R.id.channel_best)).setText("");
		StandIns.idle(2500);
		assertEquals("", text(a, R.id.channel_best));
	}

	@Test
	public void channelAdvisorWithNoScanResultsKeepsTheScreenResponsive() throws Exception {
		final WifiManager wm = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		// No scan results at all.
		shadowOf(wm).setScanResults(null);
		// ends a screen that waits on the main thread for a scan, so that the case ends either way
		Thread scan = new Thread() {
			@Override
			public void run() {
				try {
					Thread.sleep(20000);
					shadowOf(wm).setScanResults(Arrays.asList(scan("n1", 1)));
				} catch (InterruptedException e) {
				}
			}
		};
		scan.start();
		try {
			Robolectric.buildActivity(WiFiXinDaoActivity.class).setup();
			StandIns.idle(2500);
			// the screen came back before the scan did
			assertTrue(scan.isAlive());
		} finally {
			scan.interrupt();
		}
	}

	// ---- D8 ----

	@Test
	public void modelFeedbackPostsMakerModelAndContact() throws Exception {
		RefelectActivity a = Robolectric.buildActivity(RefelectActivity.class).setup().get();
		// The nanoTime suffix makes the model unique, so the posted params found below belong to
		// this case and not an earlier one.
		type(a, R.id.ed_RouterModel, "DIR-612-" + System.nanoTime());
		type(a, R.id.ed_phone, "13800000000");
		final String model = ((EditText) a.findViewById(R.id.ed_RouterModel)).getText().toString();
		a.findViewById(R.id.tv_right).performClick();
		// The screen finishes at once; the post is sent afterwards and is waited for.
		assertTrue(a.isFinishing());
		assertTrue(StandIns.until(() -> StandIns.app.lastParams("butlercollect") != null
				&& model.equals(StandIns.app.lastParams("butlercollect").get("model"))));
		assertEquals("友讯(D-Link)", StandIns.app.lastParams("butlercollect").get("manufacturer"));
		assertEquals("13800000000", StandIns.app.lastParams("butlercollect").get("contact"));
	}
}
