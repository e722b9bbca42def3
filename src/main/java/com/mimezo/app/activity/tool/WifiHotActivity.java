package com.mimezo.app.activity.tool;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mimezo.app.R;
import com.mimezo.app.common.util.ToastUtils;
import com.mimezo.app.common.view.dialog.MyWifiHotDialog;
import com.mimezo.app.util.WifiUtil;

/**
 * 随身WiFi：热点名称、密码和加密方式（0无 1 WPA 2 WPA2）保存在"wifihot"中，可开关热点
 */
public class WifiHotActivity extends Activity {

	/** 系统热点状态变化的广播 */
	private static final String WIFI_AP_STATE_CHANGED_ACTION = "android.net.wifi.WIFI_AP_STATE_CHANGED";

	@ViewInject(R.id.tv_title)
	private TextView mTitle;

	@ViewInject(R.id.wifihot_state)
	private TextView mStateTv;

	@ViewInject(R.id.wifihot_switch)
	private CheckBox mSwitch;

	@ViewInject(R.id.wifihot_name)
	private TextView mNameTv;

	@ViewInject(R.id.wifihot_password)
	private TextView mPasswordTv;

	private SharedPreferences sp;

	private BroadcastReceiver mApReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			setCheck();
		}
	};

	@OnClick(R.id.btn_back)
	public void back(View v) {
		finish();
	}

	/** 修改名称和密码 */
	@OnClick(R.id.wifihot_setting)
	public void setting(View v) {
		new MyWifiHotDialog(this, this, R.style.dialog).show();
	}

	/** 开关热点 */
	@OnClick(R.id.wifihot_switch)
	public void onSwitch(View v) {
		String name = sp.getString("name", "");
		int type = sp.getInt("type", 1);
		boolean open = mSwitch.isChecked();
		if (open && name.equals("")) {
			mSwitch.setChecked(false);
			ToastUtils.showToast(this, getString(R.string.wifihot_name_input));
			setting(v);
			return;
		}
		boolean ok;
		if (open) {
			ok = WifiUtil.setWifiApEnabled(this, true, name, type == 0 ? "" : sp.getString("password", ""), type);
		} else {
			ok = WifiUtil.setWifiApEnabled(this, false, "", "", type);
		}
		if (ok) {
			mStateTv.setText(open ? "热点已开启" : "热点已关闭");
		} else {
			mSwitch.setChecked(!open);
			ToastUtils.showToast(this, open ? "热点开启失败" : "热点关闭失败");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wifi_hot);
		ViewUtils.inject(this);
		mTitle.setText("随身WiFi");
		sp = getSharedPreferences("wifihot", Context.MODE_PRIVATE);
		setNamePassword();
		setCheck();
		registerReceiver(mApReceiver, new IntentFilter(WIFI_AP_STATE_CHANGED_ACTION));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mApReceiver);
		super.onDestroy();
	}

	/** 显示保存的热点名称和密码 */
	public void setNamePassword() {
		String name = sp.getString("name", "");
		mNameTv.setText("热点名称: " + (name.equals("") ? "未设置" : name));
		if (sp.getInt("type", 1) == 0) {
			mPasswordTv.setText("热点密码: 无");
		} else {
			mPasswordTv.setText("热点密码: " + sp.getString("password", ""));
		}
	}

	/** 按热点当前状态更新开关 */
	public void setCheck() {
		boolean active = WifiUtil.isWiFiHotActive(this);
		mSwitch.setChecked(active);
		mStateTv.setText(active ? "热点已开启" : "热点已关闭");
	}
}
