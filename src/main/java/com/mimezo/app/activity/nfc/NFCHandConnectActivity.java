package com.mimezo.app.activity.nfc;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mimezo.app.R;
import com.mimezo.app.common.util.ToastUtils;
import com.mimezo.app.util.WifiUtil;

/**
 * 手机没有NFC时，手动输入盒子的WiFi名称和密码连接；连上后进入连接成功页
 */
public class NFCHandConnectActivity extends Activity {

	@ViewInject(R.id.tv_title)
	private TextView mTitle;

	@ViewInject(R.id.nfc_hand_ssid)
	private EditText mSsidEdit;

	@ViewInject(R.id.nfc_hand_password)
	private EditText mPasswordEdit;

	private WifiManager mWifiManager;

	/** 正在连接的WiFi名称 */
	private String mConnectSsid;

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			if (mConnectSsid != null && info != null && info.isConnected()
					&& mConnectSsid.equals(WifiUtil.getCurrentWifiName(context))) {
				mConnectSsid = null;
				startActivity(new Intent(NFCHandConnectActivity.this, NFConnectSuccessActivity.class));
				finish();
			}
		}
	};

	@OnClick(R.id.btn_back)
	public void back(View v) {
		finish();
	}

	@OnClick(R.id.nfc_hand_connect)
	public void connect(View v) {
		String ssid = mSsidEdit.getText().toString().trim();
		String password = mPasswordEdit.getText().toString();
		if (ssid.equals("")) {
			ToastUtils.showToast(this, "请输入WiFi名称");
			return;
		}
		if (!password.equals("") && password.length() < 8) {
			ToastUtils.showToast(this, "密码不能少于8位");
			return;
		}
		WifiUtil.hideKeyboard(this, v);
		if (!mWifiManager.isWifiEnabled()) {
			mWifiManager.setWifiEnabled(true);
		}
		// 有密码按WPA加入，没有按开放网络加入
		int netId = mWifiManager.addNetwork(WifiUtil.createWifiInfo(this, ssid, password,
				password.equals("") ? 1 : 3));
		if (mWifiManager.enableNetwork(netId, true)) {
			mConnectSsid = ssid;
			ToastUtils.showToast(this, "正在连接“" + ssid + "”");
		} else {
			ToastUtils.showToast(this, "连接失败");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nfc_hand_connect);
		ViewUtils.inject(this);
		mTitle.setText("手动连接");
		mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// 默认填入传入的或扫描到的第一个盒子
		String ssid = getIntent().getStringExtra("ssid");
		if (ssid == null && WifiUtil.getMyBox().size() > 0) {
			ssid = WifiUtil.getMyBox().get(0).SSID;
		}
		if (ssid != null) {
			mSsidEdit.setText(ssid);
		}
		registerReceiver(mReceiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}
}
