package com.mimezo.app;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.mimezo.app.activity.nfc.NFCBoxIntroductionActivity;
import com.mimezo.app.activity.nfc.NFCHandConnectActivity;
import com.mimezo.app.activity.nfc.NFConnectOverTimeActivity;
import com.mimezo.app.activity.nfc.NFConnectSuccessActivity;
import com.mimezo.app.activity.nfc.nfctest.NFCMainActivity;
import com.mimezo.app.activity.tool.QRCodeActivity;
import com.mimezo.app.activity.tool.WifiHotActivity;
import com.mimezo.app.bean.WiFiBean;
import com.mimezo.app.bean.WifiUserBean;
import com.mimezo.app.common.util.BelieveBeanUtil;
import com.mimezo.app.common.view.dialog.CengWangBelieveDialog;
import com.mimezo.app.common.view.dialog.MyWifiHotDialog;
import com.mimezo.app.common.view.dialog.MyWifiHotTypeDialog;
import com.mimezo.app.fragment.ToolsFragmentActivity;
import com.mimezo.app.fragment.WifiListFragmentActivity;
import com.mimezo.app.util.WifiUtil;
import com.mimezo.app.util.zxing.activity.CaptureActivity;
import com.mimezo.app.util.zxing.encoding.EncodingHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import static com.mimezo.app.WifiListJobsTest.WPA2;
import static com.mimezo.app.WifiListJobsTest.broadcast;
import static com.mimezo.app.WifiListJobsTest.connect;
import static com.mimezo.app.WifiListJobsTest.scan;
import static com.mimezo.app.UserJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** B8-B10: NFC "贴一贴", the hotspot, Wi-Fi QR codes; and the remark dialog with nothing stored. */
@RunWith(RobolectricTestRunner.class)
public class WifiToolsJobsTest {

	private Application app;
	private WifiManager wifi;

	@Before
	public void setUp() throws Exception {
		StandIns.start();
		app = RuntimeEnvironment.getApplication();
		wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
	}

	@After
	public void tearDown() throws Exception {
		// Activities opened through WifiListJobsTest.openList are kept in its static LISTS, so
		// they are torn down here and the list is cleared to keep the next test from destroying
		// them again.
		for (ActivityController<WifiListFragmentActivity> c : WifiListJobsTest.LISTS) {
			c.pause().stop().destroy();
		}
		WifiListJobsTest.LISTS.clear();
		StandIns.idle(300);
	}

	/**
	 * WifiConfiguration keeps an SSID in double quotes, so the bare name is quoted before
	 * comparing; gives null when no saved network matches.
	 */
	private WifiConfiguration config(String ssid) {
		for (WifiConfiguration c : wifi.getConfiguredNetworks()) {
			if (c.SSID.equals("\"" + ssid + "\"")) {
				return c;
			}
		}
		return null;
	}

	/**
	 * True only when the network saved under this name is also the one last passed to
	 * enableNetwork, compared by networkId.
	 */
	private boolean enabled(String ssid) {
		WifiConfiguration c = config(ssid);
		return c != null && shadowOf(wifi).getLastEnabledNetwork() != null
				&& shadowOf(wifi).getLastEnabledNetwork().first == c.networkId;
	}

	/** The box's tag: an NDEF text record "en" + ssid, then the WPS-like block with the WPA/AES marker and the key. */
	static Intent tagIntent(String ssid, String pass) throws Exception {
		// Each length goes in one byte and counts chars, so this layout holds only for ASCII
		// values of at most 255 chars.
		ByteArrayOutputStream p = new ByteArrayOutputStream();
		p.write(new byte[] { 0x02, 'e', 'n', (byte) ssid.length() });
		p.write(ssid.getBytes("UTF-8"));
		p.write(new byte[] { 8, 0x10, 0x0f, 0x00, 0x02, 0x00, 0x08, (byte) pass.length() });
		p.write(pass.getBytes("UTF-8"));
		return tagIntent(p.toByteArray());
	}

	/** A tag whose one NDEF text record carries this payload. */
	static Intent tagIntent(byte[] payload) throws Exception {
		NdefMessage msg = new NdefMessage(new NdefRecord(NdefRecord.TNF_WELL_KNOWN, NdefRecord.RTD_TEXT, new byte[0],
				payload));
		Bundle ndef = new Bundle();
		ndef.putParcelable("ndefmsg", msg);
		ndef.putInt("ndefmaxlength", 256);
		ndef.putInt("ndefcardstate", 1);
		ndef.putInt("ndeftype", 2);
		// createMockTag is hidden API and is reached by reflection; the extras bundles pair with
		// the tech list by index, so the NDEF bundle sits second.
		Tag tag = (Tag) Tag.class.getMethod("createMockTag", byte[].class, int[].class, Bundle[].class, long.class)
				.invoke(null, new byte[] { 1, 2, 3, 4 }, new int[] { 1, 6 }, new Bundle[] { new Bundle(), ndef }, 0L);
		Intent intent = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED);
		intent.setType("text/plain");
		intent.putExtra(NfcAdapter.EXTRA_TAG, tag);
		intent.putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new Parcelable[] { msg });
		return intent;
	}

	@Test
	public void boxLinkOpensNfcWhoseTagJoinsTheBoxAndShowsSuccessAndHelp() throws Exception {
		// Without the hardware flag and the NFC feature, NfcAdapter.getDefaultAdapter gives null,
		// so all three come before the screen reads the adapter.
		ShadowNfcAdapter.setNfcHardwareExists(true);
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
		shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
		WifiListJobsTest.scans(scan("BoxNet", "9c:41:7c:00:00:18", WPA2, -50));
		WifiListFragmentActivity list = WifiListJobsTest.openList("BoxNet");
		WifiListJobsTest.row(list, "BoxNet").findViewById(R.id.wifilist_rel).performClick();
		// The row click opens a dialog, and its input_textbox is the link to the NFC screen.
		View link = ShadowDialog.getLatestDialog().findViewById(R.id.input_textbox);
		assertEquals(View.VISIBLE, link.getVisibility());
		link.performClick();
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals(NFCMainActivity.class.getName(), open.getComponent().getClassName());

		ActivityController<NFCMainActivity> nfc = Robolectric.buildActivity(NFCMainActivity.class, open).setup();
		Intent tag = tagIntent("BoxNet", "boxpass88");
		// the manifest routes this tag to the screen
		assertEquals(NFCMainActivity.class.getName(),
				app.getPackageManager().queryIntentActivities(tag, 0).get(0).activityInfo.name);
		// The tag reaches the already running screen through onNewIntent, as a second tap would.
		nfc.newIntent(tag);
		// Joining runs off the main thread, so the test polls until the box's network is enabled.
		assertTrue(StandIns.until(() -> enabled("BoxNet")));
		// A WPA key is stored quoted, as the SSID is.
		assertEquals("\"boxpass88\"", config("BoxNet").preSharedKey);

		connect("BoxNet", "9c:41:7c:00:00:18");
		// The success screen follows this broadcast; the hand-connect test below drives the same
		// move with NETWORK_STATE_CHANGED_ACTION instead.
		broadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Intent next = StartJobsTest.next(nfc.get());
		assertEquals(NFConnectSuccessActivity.class.getName(), next.getComponent().getClassName());
		NFConnectSuccessActivity ok = Robolectric.buildActivity(NFConnectSuccessActivity.class, next).setup().get();
		assertEquals("已成功连接到“BoxNet”", text(ok.getWindow().getDecorView(), R.id.nfc_success_text));

		// A fresh screen with no tag intent, used only to reach the help button.
		NFCMainActivity again = Robolectric.buildActivity(NFCMainActivity.class).setup().get();
		again.findViewById(R.id.btn_right).performClick();
		Intent help = StartJobsTest.next(again);
		assertEquals(NFCBoxIntroductionActivity.class.getName(), help.getComponent().getClassName());
		Activity intro = Robolectric.buildActivity(NFCBoxIntroductionActivity.class, help).setup().get();
		assertEquals("盒子介绍", text(intro.getWindow().getDecorView(), R.id.tv_title));
	}

	@Test
	public void aTagWithAShortPayloadStartsNothing() throws Exception {
		ActivityController<NFCMainActivity> nfc = Robolectric.buildActivity(NFCMainActivity.class).setup();
		int saved = wifi.getConfiguredNetworks().size();
		// Status byte and language code only, with no length byte and no name: the payload must be
		// refused.
		nfc.newIntent(tagIntent(new byte[] { 0x02, 'e', 'n' }));
		// Any join would run asynchronously, so time is given before asserting that nothing was
		// saved.
		StandIns.idle(1500);
		assertEquals(saved, wifi.getConfiguredNetworks().size());
		assertFalse("WiFi已开启".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void timeoutScreenLeadsToTheHandConnectWhichJoinsTheBox() throws Exception {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("ssid", "BoxNet");
		map.put("pass", "boxpass88");
		map.put("type", 3);
		NFConnectOverTimeActivity late = Robolectric.buildActivity(NFConnectOverTimeActivity.class,
				new Intent(app, NFConnectOverTimeActivity.class).putExtra("map", map)).setup().get();
		assertEquals("连接“BoxNet”超时，请确认盒子已通电后重试", text(late.getWindow().getDecorView(), R.id.nfc_overtime_text));
		late.findViewById(R.id.nfc_overtime_hand).performClick();
		Intent hand = StartJobsTest.next(late);
		assertEquals(NFCHandConnectActivity.class.getName(), hand.getComponent().getClassName());

		NFCHandConnectActivity h = Robolectric.buildActivity(NFCHandConnectActivity.class, hand).setup().get();
		assertEquals("BoxNet", text(h.getWindow().getDecorView(), R.id.nfc_hand_ssid));
		((EditText) h.findViewById(R.id.nfc_hand_password)).setText("boxpass88");
		h.findViewById(R.id.nfc_hand_connect).performClick();
		// The hand connect enables the network during the click itself, so no polling is needed
		// here.
		assertTrue(enabled("BoxNet"));
		assertEquals("\"boxpass88\"", config("BoxNet").preSharedKey);

		connect("BoxNet", "9c:41:7c:00:00:18");
		broadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
				WifiListJobsTest.connectedInfo()));
		assertEquals(NFConnectSuccessActivity.class.getName(), StartJobsTest.next(h).getComponent().getClassName());
	}

	@Test
	public void hotspotKeepsNameKeyAndTypeFromItsDialogs() throws Exception {
		ToolsFragmentActivity tools = Robolectric.buildActivity(ToolsFragmentActivity.class).setup().get();
		((ListView) tools.findViewById(R.id.tools_list)).performItemClick(null, 0, 0);
		Intent next = StartJobsTest.next(tools);
		assertEquals(WifiHotActivity.class.getName(), next.getComponent().getClassName());
		WifiHotActivity hot = Robolectric.buildActivity(WifiHotActivity.class, next).setup().get();
		View root = hot.getWindow().getDecorView();
		assertEquals("热点名称: 未设置", text(root, R.id.wifihot_name));

		hot.findViewById(R.id.wifihot_setting).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof MyWifiHotDialog);
		((EditText) d.findViewById(R.id.input_edit)).setText("MyHot");
		((EditText) d.findViewById(R.id.wifihot_dialog_password)).setText("hotpass88");
		d.findViewById(R.id.wifihot_dialog_yes).performClick();
		SharedPreferences sp = app.getSharedPreferences("wifihot", Context.MODE_PRIVATE);
		assertEquals("MyHot", sp.getString("name", ""));
		assertEquals("hotpass88", sp.getString("password", ""));
		// Saving with a non-empty password stores type 1.
		assertEquals(1, sp.getInt("type", -1));
		assertEquals("热点名称: MyHot", text(root, R.id.wifihot_name));
		assertEquals("热点密码: hotpass88", text(root, R.id.wifihot_password));

		hot.findViewById(R.id.wifihot_setting).performClick();
		d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.wifihotdialog_rel).performClick();
		Dialog type = ShadowDialog.getLatestDialog();
		assertTrue(type instanceof MyWifiHotTypeDialog);
		// Choosing "no password" writes type 0 to the preferences at once, before the main dialog
		// is confirmed.
		type.findViewById(R.id.wifihot_dialog_mima_no).performClick();
		assertEquals(0, sp.getInt("type", -1));
		assertEquals("无", text(d.getWindow().getDecorView(), R.id.wifihot_dialog_password_type));
		d.findViewById(R.id.wifihot_dialog_yes).performClick();
		assertEquals("热点密码: 无", text(root, R.id.wifihot_password));

		// API 26+ has no WifiManager.setWifiApEnabled: the switch reports the failure and stays off
		CheckBox sw = (CheckBox) hot.findViewById(R.id.wifihot_switch);
		sw.performClick();
		assertEquals("热点开启失败", ShadowToast.getTextOfLatestToast());
		assertFalse(sw.isChecked());
	}

	@Test
	public void qrScanJoinsAWifiCodeOpensALinkAndGeneratingNeedsTheSavedKey() throws Exception {
		QRCodeActivity qr = Robolectric.buildActivity(QRCodeActivity.class).setup().get();
		View root = qr.getWindow().getDecorView();
		qr.findViewById(R.id.btn_scan_barcode).performClick();
		Intent scan = shadowOf(qr).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
		// A WIFI: code is joined directly: T:WPA with key cafepass1 gives a saved network with
		// that quoted key.
		shadowOf(qr).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "WIFI:T:WPA;S:Cafe;P:cafepass1;"));
		assertTrue(StandIns.until(() -> enabled("Cafe")));
		assertEquals("\"cafepass1\"", config("Cafe").preSharedKey);
		assertEquals("WIFI:T:WPA;S:Cafe;P:cafepass1;", text(root, R.id.tv_scan_result));

		qr.findViewById(R.id.btn_scan_barcode).performClick();
		scan = shadowOf(qr).getNextStartedActivity();
		// Content that is not a WIFI: code is opened as a link through ACTION_VIEW.
		shadowOf(qr).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "http://menu.example/today"));
		Intent view = shadowOf(qr).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://menu.example/today", view.getDataString());

		// generating reads the key through root, absent here: the text shows, the image is refused
		connect("Cafe", "00:11:22:33:44:02");
		WiFiBean current = new WiFiBean();
		current.setWifi(scan("Cafe", "00:11:22:33:44:02", WPA2, -50));
		// Generating reads the network from WifiUtil's current Wi-Fi, so it is set by hand; the
		// WPA2 capability of the scan result gives T:WPA2.
		WifiUtil.setCurrentWifi(current);
		qr.findViewById(R.id.btn_add_qrcode).performClick();
		assertEquals("WIFI:T:WPA2;S:Cafe;P:null;", text(root, R.id.et_qr_string));
		assertEquals("二维码生成失败了~", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * NATIVE graphics gives the bitmap real pixels, so the PNG written below holds a decodable
	 * code.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void qrCodeMadeByTheEncoderIsReadBackByCapture() throws Exception {
		// A non-ASCII SSID checks that the text survives encoding and decoding unchanged.
		String content = "WIFI:T:WPA2;S:咖啡馆;P:cafepass1;";
		Bitmap code = EncodingHandler.createQRCode(content, 300);
		assertEquals(300, code.getWidth());
		File png = File.createTempFile("qrcode", ".png");
		FileOutputStream out = new FileOutputStream(png);
		code.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// Given a "path" extra, CaptureActivity decodes that file, sets RESULT_OK with the text
		// under "result" and finishes.
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class,
				new Intent(app, CaptureActivity.class).putExtra("path", png.getPath())).setup().get();
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
		assertEquals(content, shadowOf(capture).getResultIntent().getStringExtra("result"));
		assertTrue(capture.isFinishing());
		png.delete();
	}

	@Test
	public void passwordRulesOfTheHotspotAndTheHandConnect() throws Exception {
		WifiHotActivity hot = Robolectric.buildActivity(WifiHotActivity.class).setup().get();
		hot.findViewById(R.id.wifihot_setting).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.input_edit)).setText("MyHot");
		// With the password left empty, the prompt to enter one comes first.
		d.findViewById(R.id.wifihot_dialog_yes).performClick();
		assertEquals(hot.getString(R.string.wifihot_mima_input), ShadowToast.getTextOfLatestToast());
		((EditText) d.findViewById(R.id.wifihot_dialog_password)).setText("short");
		// Five chars are under the minimum, so the notice shows and nothing is stored under
		// "wifihot".
		d.findViewById(R.id.wifihot_dialog_yes).performClick();
		assertEquals(hot.getString(R.string.wifihot_mimanotice), ShadowToast.getTextOfLatestToast());
		assertEquals("", app.getSharedPreferences("wifihot", Context.MODE_PRIVATE).getString("name", ""));

		NFCHandConnectActivity h = Robolectric.buildActivity(NFCHandConnectActivity.class).setup().get();
		((EditText) h.findViewById(R.id.nfc_hand_ssid)).setText("");
		// An empty SSID is checked before the password.
		h.findViewById(R.id.nfc_hand_connect).performClick();
		assertEquals("请输入WiFi名称", ShadowToast.getTextOfLatestToast());
		((EditText) h.findViewById(R.id.nfc_hand_ssid)).setText("BoxNet");
		((EditText) h.findViewById(R.id.nfc_hand_password)).setText("short");
		h.findViewById(R.id.nfc_hand_connect).performClick();
		assertEquals("密码不能少于8位", ShadowToast.getTextOfLatestToast());
		// Neither refused attempt saves a network.
		assertEquals(null, config("BoxNet"));
	}

	@Test
	public void remarkDialogSavesAFirstRemarkWhenNothingIsStored() throws Exception {
		Activity a = Robolectric.buildActivity(ToolsFragmentActivity.class).setup().get();
		WifiUserBean user = new WifiUserBean();
		user.setMacAddress("aa:bb:cc:dd:ee:ff");
		// The user carries only a MAC address here; the remark is keyed on that user.
		CengWangBelieveDialog dialog = new CengWangBelieveDialog(a, user);
		final String[] put = new String[1];
		dialog.setOnClickListener(name -> put[0] = name);
		dialog.show();
		((EditText) dialog.findViewById(R.id.believe_name)).setText("我的平板");
		dialog.findViewById(R.id.believe_yes).performClick();
		assertEquals("我的平板", put[0]);
		assertEquals("添加备注成功", ShadowToast.getTextOfLatestToast());
		// Robolectric starts each test with fresh app data, so the one stored remark is this one.
		assertEquals("我的平板", BelieveBeanUtil.getBelieveBeans().get(0).getOtherName());
	}
}
