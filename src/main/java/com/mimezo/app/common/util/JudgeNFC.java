/*
 * Chooses the next screen for an NFC connection flow, using the Activity given at construction.
 * isNFC first compares the lowercased first eight characters from WifiUtil.getWifiLYMAC with one
 * fixed prefix and returns the success screen on a match. Otherwise the NFC adapter decides: no
 * adapter leads to the manual-connect screen, and a disabled adapter leads to wireless settings
 * with a toast. An enabled adapter leads to NFCMainActivity.
 */
package com.mimezo.app.common.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.provider.Settings;

import com.mimezo.app.activity.nfc.NFCHandConnectActivity;
import com.mimezo.app.activity.nfc.NFConnectSuccessActivity;
import com.mimezo.app.activity.nfc.nfctest.NFCMainActivity;
import com.mimezo.app.util.WifiUtil;

@SuppressLint("NewApi")
public class JudgeNFC {
	private Activity mContext;

	public JudgeNFC(Activity con) {
		mContext = con;
	}

	@SuppressLint("DefaultLocale")
	public Intent isNFC() {
		NfcAdapter mNfcAdapter = null;
		Intent intent = null;
		try {
			// Any exception here is swallowed and leaves the adapter null, which sends the user to
			// the manual-connect screen.
			mNfcAdapter = NfcAdapter.getDefaultAdapter(mContext);
		} catch (Exception e) {
		}
		// The returned string must have at least eight characters, or substring throws.
		String mac = WifiUtil.getWifiLYMAC(mContext).substring(0, 8).toLowerCase();
		if ("9c-41-7c".equals(mac)) {
			intent = new Intent(mContext, NFConnectSuccessActivity.class);
		} else {
			if (mNfcAdapter == null) {
				intent = new Intent(mContext, NFCHandConnectActivity.class);
			}
			if (mNfcAdapter != null && !mNfcAdapter.isEnabled()) {
				ToastUtils.showToast(mContext, "请在系统设置中先启用NFC功能！");
				intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
			}
			if (mNfcAdapter != null && mNfcAdapter.isEnabled()) {
				intent = new Intent(mContext, NFCMainActivity.class);
			}
		}
		return intent;
	}
}
