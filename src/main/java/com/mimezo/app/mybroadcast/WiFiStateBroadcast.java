/*
 * Passes WiFi broadcasts on as calls to the ConnectWifiBroadcastListener given at construction.
 * Network-state changes report connect or disconnect and progress text for the current SSID.
 * Supplicant changes report authentication progress. On an authentication error it reconnects to
 * the last network that reached CONNECTED, which is kept in mWifiInfo for the life of this
 * receiver instance. Radio state changes map to the listener's closing, closed, opening and open
 * callbacks.
 */
package com.mimezo.app.mybroadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;

import com.mimezo.app.common.util.ToastUtils;
import com.mimezo.app.util.WifiUtil;
import com.mimezo.app.util.inter.ConnectWifiBroadcastListener;

public class WiFiStateBroadcast extends BroadcastReceiver {

    /**
     * Connection snapshot taken at the last CONNECTED event; it is the fallback target after an
     * authentication failure.
     */
    private WifiInfo mWifiInfo;
    private ConnectWifiBroadcastListener listener;

    public WiFiStateBroadcast(ConnectWifiBroadcastListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {

            Parcelable parcelableExtra = intent
                    .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            NetworkInfo info = (NetworkInfo) parcelableExtra;

            NetworkInfo.State state = info.getState();

            WifiInfo wifiinfo = wifi.getConnectionInfo();

            // On disconnect the listener is told and the machine count is set to -1, whatever the
            // SSID is.
            if (state.toString().equals("DISCONNECTED")) {

                listener.WiFiConnect(false);
                WifiUtil.setMachineNum(-1);
            }

            // Skips SSIDs that are empty, equal to "0x" or contain "unknown", so progress text is
            // shown only for a named network. A disconnect here can call WiFiConnect(false) a
            // second time.
            if (wifiinfo.getSSID() != null && !wifiinfo.getSSID().equals("") && !wifiinfo.getSSID().equals("0x") && !wifiinfo.getSSID().contains("unknown")) {
                String name = wifiinfo.getSSID().replace("\"", "");
                if (state.toString().equals("CONNECTING")) {
                    listener.updataName(name, "正在获取IP");
                } else if (state.toString().equals("CONNECTED")) {
                    listener.checkWiFi(name);
                    listener.updataName(name, "已连接");
                    // Remembered so that an authentication failure on another network can return
                    // here. saveConfiguration then persists the configured networks.
                    mWifiInfo = wifi.getConnectionInfo();
                    wifi.saveConfiguration();
                    listener.WiFiConnect(true);
                } else if (state.toString().equals("DISCONNECTED")) {
                    listener.WiFiConnect(false);
                }
            }
        }

        if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            WifiInfo wifiinfo = wifi.getConnectionInfo();

            if (wifiinfo.getSSID() != null && !wifiinfo.getSSID().equals("") && !wifiinfo.getSSID().equals("0x") && !wifiinfo.getSSID().contains("unknown")) {
                String name = wifiinfo.getSSID().replace("\"", "");
                SupplicantState supplicantState = wifiinfo.getSupplicantState();
                // The handshake is the authentication; once completed, the network state has yet
                // to report CONNECTED.
                if (supplicantState.toString().equals("FOUR_WAY_HANDSHAKE")) {
                    listener.updataName(name, "正在进行身份验证");
                } else if (supplicantState == SupplicantState.COMPLETED) {
                    listener.updataName(name, "正在连接");
                }

                // -1 is the default when the extra is absent; 1 matches
                // WifiManager.ERROR_AUTHENTICATING.
                int error = intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, -1);

                if (error == 1) {
                    //身份验证失败，回连之前的网络
                    ToastUtils.showToast(context, wifiinfo.getSSID() + "身份验证出现问题,连接失败");
                    listener.WiFiFailed(wifiinfo.getSSID());

                    if (mWifiInfo != null) {
                        // Reconnects only when the remembered network differs from the failed one.
                        // The true argument makes enableNetwork disable the other networks.
                        if (!mWifiInfo.getSSID().equals(wifiinfo.getSSID())) {
                            wifi.enableNetwork(mWifiInfo.getNetworkId(), true);
                        }
                    }

                }
            }
        }

        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            int wifistate = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
            // Any other state value matches no case, so no callback is made.
            switch (wifistate) {
                case WifiManager.WIFI_STATE_DISABLING: //正在关闭

                    listener.isClosing();
                    break;
                case WifiManager.WIFI_STATE_DISABLED: //关闭
                    listener.closeWiFiListener();
                    break;
                case WifiManager.WIFI_STATE_ENABLING: //正在开启
                    listener.isOpening();
                    break;
                case WifiManager.WIFI_STATE_ENABLED: //开启
                    listener.openWiFiListener();
                    break;
            }
        }
    }
}
