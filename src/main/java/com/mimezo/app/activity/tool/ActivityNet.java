package com.mimezo.app.activity.tool;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.mimezo.app.util.WifiUtil;
import com.mimezo.app.util.discovery.NetInfo;

/**
 * Base of the screens that work on the LAN. It keeps the discovery prefs and the current network
 * (net), calls setInfo() when the screen comes up and whenever the phone joins another network,
 * and stops the work (cancelTasks, setButtons(true)) when Wi-Fi goes away.
 */
public abstract class ActivityNet extends Activity {

	protected SharedPreferences prefs = null;
	protected NetInfo net = null;

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (!WifiUtil.isWiFiActive(context)) {
				cancelTasks();
				setButtons(true);
				return;
			}
			NetInfo now = new NetInfo(context);
			if (net == null || !now.ip.equals(net.ip) || !now.gatewayIp.equals(net.gatewayIp)) {
				net = now;
				setButtons(false);
				setInfo();
			}
		}
	};

	/** 网络信息变化后更新 */
	protected abstract void setInfo();

	/** 按钮是否禁用 */
	protected abstract void setButtons(boolean disable);

	/** 停止正在进行的任务 */
	protected abstract void cancelTasks();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		net = new NetInfo(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		setInfo();
		registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(mReceiver);
	}
}
