package com.mimezo.app.mybroadcast;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.IBinder;

/**
 * 后台服务：注册MyServiceBroadcast监听WiFi开关与连接变化，由它发出状态栏通知
 */
public class MyService extends Service {

	private MyServiceBroadcast mReceiver;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mReceiver = new MyServiceBroadcast();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(1000);
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		registerReceiver(mReceiver, filter);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 被系统杀死后重新启动，继续监听
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}
}
