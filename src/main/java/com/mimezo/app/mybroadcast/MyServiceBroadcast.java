/*
 * Turns WiFi broadcasts into status notices sent through WifiUtil.send, gated by the NoticeSwitch
 * setting. A WiFi enable or disable event sends a fixed status line. A network disconnect finishes
 * any open router tool activities through their static instance fields and clears the router-login
 * flag. Unless a background load is running, it also drops the cached user lists. On connect it
 * sends the SSID and starts checkNet on a worker thread to report reachability, with iscon shared
 * between onReceive and that thread.
 */
package com.mimezo.app.mybroadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;

import com.mimezo.app.activity.tool.AlterRouterPwdActivity;
import com.mimezo.app.activity.tool.AlterWifiPasswordActivity;
import com.mimezo.app.activity.tool.DiscoveryAllWifiUserActivity;
import com.mimezo.app.activity.tool.RouterDoctorActivity;
import com.mimezo.app.activity.tool.WifiSettingActivity;
import com.mimezo.app.common.AllRouterInfoBean;
import com.mimezo.app.common.TimerUtil;
import com.mimezo.app.common.util.NoticeSwitch;
import com.mimezo.app.util.WifiUtil;

public class MyServiceBroadcast extends BroadcastReceiver {

    /**
     * Written by the broadcast thread and the checkNet worker, hence volatile. It is reset to
     * false before each check and set to true once the request returns, which silences the timeout
     * message.
     */
    private volatile boolean iscon = false;

    @Override
    public void onReceive(Context context, Intent intent) {


        // Built again for each broadcast; its isOpen flag gates every notice this receiver sends.
        NoticeSwitch ns = new NoticeSwitch(context);
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {


            // Returns from onReceive entirely; the network-state branch below never matches this
            // action anyway.
            if (!ns.isOpen()) {
                return;
            }

            // 0 is the default when the extra is missing. The enabling and disabling states send
            // nothing.
            int wifistate = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);

            if (wifistate == WifiManager.WIFI_STATE_DISABLED) {
                // 关闭
                WifiUtil.send("", "WiFi未打开", context, 0);
            } else if (wifistate == WifiManager.WIFI_STATE_ENABLED) {
                // 开启，尚未连接
                WifiUtil.send("", "WiFi未连接", context, 0);
            }
        }

        if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {

            Parcelable parcelableExtra = intent
                    .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            NetworkInfo info = (NetworkInfo) parcelableExtra;


            NetworkInfo.State state = info.getState();
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

            // The disconnect cleanup below runs whether or not notices are on; only the notice
            // itself is gated.
            if (state.toString().equals("DISCONNECTED")) {

                if (ns.isOpen()) {
                    WifiUtil.send("", "WiFi未连接", context, 0);
                }

                // Each tool activity that exposes a static instance is finished when the link
                // drops, and the null checks skip those that are not set.
                if (RouterDoctorActivity.mRouterDoctorActivity != null) {
                    RouterDoctorActivity.mRouterDoctorActivity.finish();
                }

                if (AlterRouterPwdActivity.mAlterRouterPwdActivity != null) {
                    AlterRouterPwdActivity.mAlterRouterPwdActivity.finish();
                }

                if (AlterWifiPasswordActivity.mAlterWifiPasswordActivity != null) {
                    AlterWifiPasswordActivity.mAlterWifiPasswordActivity.finish();
                }

                if (WifiSettingActivity.mWifiSettingActivity != null) {
                    WifiSettingActivity.mWifiSettingActivity.finish();
                }

                if (DiscoveryAllWifiUserActivity.mDiscoveryAllWifiUserActivity != null) {
                    DiscoveryAllWifiUserActivity.mDiscoveryAllWifiUserActivity.finish();

                }

                // Later router tools see a logged-out state after any disconnect.
                AllRouterInfoBean.hasLogin = false;

                // The cached user lists survive if either background load is still in progress.
                if (!WifiUtil.getAllWiFiUserState() && !WifiUtil.getWiFiCheckState()) { //不在后台加载
                    AllRouterInfoBean.allMacFilterUser = null;
                    AllRouterInfoBean.allWifiUser = null;
                    AllRouterInfoBean.allActiveWifiUser = null;
                }
            }

            WifiInfo wifiinfo = wifi.getConnectionInfo();

            if (state != null && wifiinfo != null && wifiinfo.getSSID() != null) {
                if ("CONNECTED".equals(state.toString())) {
                    // The SSID comes back wrapped in quotes, so they are stripped, for example
                    // "\"Home\"" becomes Home.
                    String name = wifiinfo.getSSID().replace("\"", "");
                    if (ns.isOpen()) {
                        // Reset before the thread starts so that this check's timeout callback can
                        // fire.
                        iscon = false;
                        WifiUtil.send("", name, context, 0);
                        checkNet(name, context, 0);
                    }
                }

            }


        }

    }


    /**
     * Runs one reachability request on a new thread and reports the outcome through WifiUtil.send,
     * passing num through unchanged.
     */
    private void checkNet(final String name, final Context context, final int num) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                // The call blocks this worker until it returns. If timerOver fires first, iscon is
                // still false and a failure notice goes out early.
                String result = WifiUtil.httpPostRequestUtil(3, new TimerUtil.TimerListener() {
                    @Override
                    public void timerRun() {
                    }

                    @Override
                    public void timerOver() {
                        if (!iscon) {
                            // Two named SSIDs get a "login required" notice and every other SSID
                            // gets a "no internet" one; the same split repeats after the request.
                            if (name.equals("CMCC") || name.equals("ChinaNet")) {
                                WifiUtil.send("需要登录", name, context, num);
                            } else {
                                WifiUtil.send("上不了网", name, context, num);
                            }

                        }

                    }

                    @Override
                    public void timerBegin() {

                    }
                });
                // Marks the request as finished so that a later timerOver posts nothing.
                iscon = true;

                // Only the exact string "OK" counts as success.
                if (result.equals("OK")) {
                    WifiUtil.send("网络通畅", name, context, num);
                } else {
                    if (name.equals("CMCC") || name.equals("ChinaNet")) {
                        WifiUtil.send("需要登录", name, context, num);
                    } else {
                        WifiUtil.send("上不了网", name, context, num);
                    }

                }
            }
        });
        t.start();
    }

}
