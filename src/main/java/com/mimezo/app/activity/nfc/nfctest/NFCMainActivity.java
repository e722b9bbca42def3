/*
 * An NFC pairing screen plays a looping phone-and-box animation and waits for a tag. It reads the
 * first NDEF record of the tag, parses a network name, password and security type from it, turns
 * WiFi on and joins that network. Two one-second timers run in sequence: one waits up to about ten
 * ticks for WiFi to come on, then the other waits about sixty seconds for the connection. They
 * share the tick counter `count`. Timer threads report to the UI through `myHandler` message
 * codes, and a connectivity receiver ends the flow on success by matching the connected BSSID
 * against `WifiUtil.getMyBox()`.
 */
package com.mimezo.app.activity.nfc.nfctest;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.mimezo.app.CommonActivity;
import com.mimezo.app.R;
import com.mimezo.app.activity.nfc.NFCBoxIntroductionActivity;
import com.mimezo.app.activity.nfc.NFConnectOverTimeActivity;
import com.mimezo.app.activity.nfc.NFConnectSuccessActivity;
import com.mimezo.app.common.util.ToastUtils;
import com.mimezo.app.util.WifiUtil;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class NFCMainActivity extends CommonActivity {
    /**
     * Set to the current instance in onCreate, so other screens can reach this one through the
     * class.
     */
    public static NFCMainActivity mNfcMainActivity;
    /**
     * Keys "ssid" and "pass" hold Strings and "type" holds an Integer (1, 2 or 3). The map starts
     * empty and is replaced only by a non-empty parse result from a tag, and the timeout page
     * receives it as the "map" extra.
     */
    private HashMap<String, Object> mAccPassMap = new HashMap<String, Object>();
    @ViewInject(R.id.iv_box)
    private ImageView mBoxImageView;
    @ViewInject(R.id.iv_wave)
    private ImageView mWaveImageView;
    @ViewInject(R.id.iv_phone)
    private ImageView mPhoneImageView;
    private WifiManager mWifiManager;
    private Timer mOpenWifiTimer;
    private Timer mConnectTimer;
    /**
     * Set once a matching connection is seen, after which a later tag (handler message 3) no
     * longer restarts the WiFi flow.
     */
    private boolean success = false;
    // 表示是否正在等待连接
    private boolean isConn;
    /**
     * Shared tick counter: the open-WiFi timer counts up from its current value, and wifiConn
     * resets it to 0 before the connect timer reuses it.
     */
    private int count;
    // 动态注册监听网络变化
    @SuppressLint("DefaultLocale")
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @SuppressLint("DefaultLocale")
        @Override
        public void onReceive(Context context, Intent intent) {
            WifiManager wifiManager = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);

            String action = intent.getAction();
            // Only connectivity broadcasts are handled, and only the WiFi network's state decides
            // success.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                ConnectivityManager conManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo netInfo = conManager
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();

                if (wifiInfo.getSSID() != null) {
                    String bssid = wifiInfo.getBSSID();
                    // A match needs the WiFi network to be connected and the first 7 characters of
                    // the BSSIDs to be equal, ignoring case. For example, "AA:BB:CC:11:22:33" and
                    // "aa:bb:cd:00:00:00" both give "aa:bb:c" and so match.
                    for (int i = 0; i < WifiUtil.getMyBox().size(); i++) {
                        ScanResult scanResult = WifiUtil.getMyBox().get(i);
                        // 判断当前连接的路由器是否在我的盒子里面，如果是判断已连接
                        if (netInfo.isConnected()
                                && scanResult.BSSID
                                .substring(
                                        0,
                                        7)
                                .toLowerCase()
                                .equals(bssid
                                        .substring(
                                                0,
                                                7)
                                        .toLowerCase())) {
                            // Both timers are cancelled before leaving, so a pending timeout tick
                            // can't open the timeout page after the success page.
                            closeProgressDialog();
                            ToastUtils.showToast(NFCMainActivity.this,
                                    "连接成功");
                            // 清除定时器
                            clearOpenWifiTimer();
                            clearConnectWifiTimer();
                            success = true;
                            Intent intent2 = new Intent(NFCMainActivity.this,
                                    NFConnectSuccessActivity.class);
                            startActivity(intent2);
                            finish();
                            // Clearing isConn also stops any connect-timer tick that is already
                            // queued from counting toward the timeout.
                            isConn = false;
                            return;
                        }

                    }
                }

            }

        }

    };

    @ViewInject(R.id.tv_title)
    private TextView titleView;
    @ViewInject(R.id.btn_right)
    private ImageView img_right;

    @OnClick(R.id.btn_right)
    public void btnRight(View v) {
        startActivity(new Intent(this, NFCBoxIntroductionActivity.class));
    }

    @OnClick(R.id.btn_back)
    public void back(View v) {
        finish();
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nfc_paste_box);
        ViewUtils.inject(this);
        // The static reference stays set after this screen finishes.
        mNfcMainActivity = this;
        img_right.setVisibility(View.VISIBLE);
        img_right.setBackgroundResource(R.drawable.nfc_box_introduction);
        titleView.setText("贴一贴");
        doAnimation();// 执行动画

        mWifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        mNfcAdapter = NfcAdapter.getDefaultAdapter(this);

        // Closes any timeout or success page still open from an earlier attempt, so this screen is
        // the only one of the flow left.
        finishActivity();

    }

    private void finishActivity() {
        if (NFConnectOverTimeActivity.mNfConnectOverTimeActivity != null) {
            NFConnectOverTimeActivity.mNfConnectOverTimeActivity.finish();
        }
        if (NFConnectSuccessActivity.mNfConnectSuccessActivity != null) {
            NFConnectSuccessActivity.mNfConnectSuccessActivity.finish();
        }
    }

    /**
     * Called from conNFC on every tag, so the receiver only listens once a tag has been read.
     */
    private void registerBroad() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(receiver, intentFilter);

    }

    private void unregisterBroad() {
        unregisterReceiver(receiver);
    }

    /**
     * The box slides in first, and its end listener reveals the wave and the phone. The phone then
     * slides in, and after that it alternates between the down and up animations with no end,
     * because each one's end listener starts the other.
     */
    private void doAnimation() {
        // 与手机一起跳的盒子
        Animation boxAnim = AnimationUtils.loadAnimation(this,
                R.anim.box_toleft);
        // Keeps the box at its final position instead of snapping back when its animation ends.
        boxAnim.setFillAfter(true);
        mBoxImageView.startAnimation(boxAnim);

        // 初始时设置信号波和手机不可见
        mWaveImageView.setVisibility(View.INVISIBLE);
        mPhoneImageView.setVisibility(View.INVISIBLE);

        // 信号波的动画
        final Animation anim = AnimationUtils.loadAnimation(this,
                R.anim.check_wifi_anim);

        final Animation animPhoneDown = AnimationUtils.loadAnimation(this,
                R.anim.phone_todown);
        final Animation animPhoneCome = AnimationUtils.loadAnimation(this,
                R.anim.phone_come);
        final Animation animPhoneup = AnimationUtils.loadAnimation(this,
                R.anim.phone_toup);
        // 手机移入
        animPhoneCome.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mPhoneImageView.clearAnimation();
                mPhoneImageView.startAnimation(animPhoneDown);
            }

        });

        // 盒子往左移动的一系列动画效果
        boxAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 信号波显示
                mWaveImageView.setVisibility(View.VISIBLE);
                mWaveImageView.startAnimation(anim);

                // 盒子到位后显示手机并开始手机的动画
                mPhoneImageView.setVisibility(View.VISIBLE);
                mPhoneImageView.startAnimation(animPhoneCome);

            }
        });

        animPhoneup.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mPhoneImageView.clearAnimation();
                mPhoneImageView.startAnimation(animPhoneDown);
            }
        });

        // Each end listener clears the finished animation before starting the next one, so the two
        // phone animations don't overlap on the view.
        animPhoneDown.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mPhoneImageView.clearAnimation();
                mPhoneImageView.startAnimation(animPhoneup);
            }
        });

    }

    /**
     * “打开wifi”的计时器 取消计时器
     */
    private void clearOpenWifiTimer() {
        // Setting the field to null lets this be called more than once, from the receiver, the
        // handler and the timer task itself.
        if (mOpenWifiTimer != null) {
            mOpenWifiTimer.cancel();
            mOpenWifiTimer = null;
        }
    }
    
    /**
     * 清除等待连接的定时器 取消 连接计时器
     */
    private void clearConnectWifiTimer() {
        if (mConnectTimer != null) {
            mConnectTimer.cancel();
            mConnectTimer = null;
        }
    }


    /*
     * 打开wifi,并每秒检查WiFi是否打开，10次后仍未打开则提示失败；打开后添加标签中的网络并开始连接
     */
    private void openWifiAndCheckTimeout() {
        // The dialog is shown only when WiFi actually had to be switched on, and it is closed by
        // message 1 or 5.
        if (!mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(true);
            showProgressDialog("WiFi正在开启···");
        }

        // The first tick runs at once, so with WiFi already on the network is added without
        // waiting a second.
        mOpenWifiTimer = new Timer();
        mOpenWifiTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                count++;
                // With count starting at 0, the tenth tick (about 9 seconds after the start) gives
                // up if WiFi is still off. A tick that finds WiFi on takes the second branch
                // whatever the count.
                if (count >= 10 && !mWifiManager.isWifiEnabled()) {
                    clearOpenWifiTimer();
                    myHandler.sendEmptyMessage(1);
                    return;
                } else if (mWifiManager.isWifiEnabled()) {

                    clearOpenWifiTimer();
                    myHandler.sendEmptyMessage(5);
                    // Builds a configuration from the parsed tag values. The unboxing cast needs
                    // "type" to hold an Integer, which getSSIDInfoFromNfc always puts.
                    int netId = mWifiManager
                            .addNetwork(WifiUtil.createWifiInfo(
                                    NFCMainActivity.this,
                                    (String) mAccPassMap.get("ssid"),
                                    (String) mAccPassMap.get("pass"),
                                    (Integer) mAccPassMap.get("type")));

                    // isConn is set before wifiConn starts its timer, so the timer's immediate
                    // first tick already counts.
                    isConn = true;
                    wifiConn();
                    boolean enabled = mWifiManager.enableNetwork(netId,
                            true);
                    // A refused enableNetwork only shows a toast. The connect timer keeps running,
                    // and the timeout page still opens later.
                    if (!enabled) {
                        myHandler
                                .sendEmptyMessage(2);
                    }

                    myHandler
                            .sendEmptyMessage(6);

                }

            }
        }, 0, 1 * 1000);

    }

    // 等待连接，超过60秒仍未连接成功则跳转到超时页面

    private void wifiConn() {
        // The connect timer ticks every second. The check count > 60 means the timeout page opens
        // on about the 61st tick while isConn is still true. The tag's credentials are passed
        // along in the "map" extra.
        // A wait left from an earlier tag is stopped first, so one timer counts at a time.
        clearConnectWifiTimer();
        mConnectTimer = new Timer();
        count = 0;
        mConnectTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (isConn == true) {
                    count++;
                    if (count > 60) {
                        clearConnectWifiTimer();
                        myHandler
                                .sendEmptyMessage(7);
                        Intent intent = new Intent(NFCMainActivity.this,
                                NFConnectOverTimeActivity.class);
                        intent.putExtra("map", mAccPassMap);
                        startActivity(intent);
                        finish();

                        isConn = false;

                    }

                }
            }
        }, 0, 1 * 1000);

    }

    /**
     * Timer tasks run on their own thread and post these codes so that dialogs and toasts are
     * handled on the main thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Codes: 1 means WiFi did not turn on, 5 means WiFi is on, 2 means enableNetwork was
            // refused, 6 shows the connecting dialog, 7 closes the dialog on timeout, and 3 means
            // a tag has been parsed.
            switch (msg.what) {
                case 1:
                    closeProgressDialog();
                    ToastUtils.showToast(NFCMainActivity.this, "WIFI开启失败，请重试");
                    break;
                case 5:
                    ToastUtils.showToast(NFCMainActivity.this, "WiFi已开启");
                    closeProgressDialog();

                    break;
                case 2:
                    ToastUtils.showToast(NFCMainActivity.this, "连接失败");
                    break;

                case 7:
                    closeProgressDialog();
                    break;

                case 6:
                    showProgressDialog("WiFi正在连接···");
                    break;
                // Any open-WiFi timer from an earlier tag is cancelled before a new one is
                // started, so only one polls at a time.
                case 3:
                    clearOpenWifiTimer();
                    if (!success) {
                        openWifiAndCheckTimeout();
                    }
                    break;

                default:
                    break;
            }
        }
    };
    private NfcAdapter mNfcAdapter;

    /**
     * Tags reach this screen through new intents while it is open.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        conNFC(intent);
    }

    @SuppressLint("InlinedApi")
    public void conNFC(Intent intent) {
        // Registration happens before the action check, so a non-NDEF intent still turns on the
        // receiver.
        registerBroad();
        String action = intent.getAction();
        if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)) {
            Tag tagFromIntent = intent
                    .getParcelableExtra(NfcAdapter.EXTRA_TAG);
            try {
                Ndef ndef = Ndef.get(tagFromIntent);
                // Uses the message cached when the tag was discovered. A tag without NDEF data or
                // records throws here, the exception is caught, and nothing starts.
                NdefRecord[] records = ndef.getCachedNdefMessage().getRecords();
                NdefRecord record = records[0]; // 获取TAG中的NDEF纪录
                byte[] payload = record.getPayload();

                HashMap<String, Object> map = getSSIDInfoFromNfc(payload);
                // A payload that does not parse gives an empty map, and nothing is started.
                if (!map.isEmpty()) {
                    mAccPassMap = map;
                    Message msg = myHandler.obtainMessage();
                    msg.what = 3;
                    myHandler.sendMessage(msg);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onResume(this);
    }

    /**
     * unregisterReceiver throws IllegalArgumentException when the receiver is not registered, as
     * happens when no tag was read before the screen stopped. The exception is caught here so
     * stopping never fails.
     */
    @Override
    protected void onStop() {
        super.onStop();
        try {
            unregisterBroad();
        } catch (IllegalArgumentException e) {
            Log.i("Tag", "" + e.getCause());

        }

    }

    /**
     * Gives two lower-case hex digits per byte, with a zero added for values below 16: a byte of
     * 10 gives "0a" and a byte of -1 gives "ff".
     */
    private String byte2hex(byte[] b) {

        StringBuffer sb = new StringBuffer(b.length);

        String sTemp;

        for (int i = 0; i < b.length; i++) {

            // Masking with 0xFF turns the signed byte into 0 to 255 before conversion, so negative
            // bytes don't produce eight-digit strings.
            sTemp = Integer.toHexString(0xFF & b[i]);

            if (sTemp.length() < 2)

                sb.append(0);

            sb.append(sTemp);

        }

        return sb.toString();

    }

    /**
     * Reads a status byte and a length-prefixed name. After that comes a byte giving the distance
     * to the password, whose length sits in the byte just before the password. Every entry is put
     * only after all reads succeed, so any exception leaves the returned map empty.
     */
    private HashMap<String, Object> getSSIDInfoFromNfc(byte[] data) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        try {
            // The high bit of the status byte (octal 0200) picks UTF-16 over UTF-8.
            String textEncoding = ((data[0] & 0200) == 0) ? "UTF-8" : "UTF-16";
            // The low six bits (octal 0077) give the length of the skipped language code.
            int languageCodeLength = data[0] & 0077;
            int ssid_pos = languageCodeLength + 2;
            // Worked example: a status byte of 2 puts the name length at index 3 and the name at
            // index 4. A length of 5 then puts pass_pos at 9.
            int ssid_len = (int) data[languageCodeLength + 1];

            int pass_pos = ssid_pos + ssid_len;

            // Continuing the example, if data[9] is 3 then the password length is read from index
            // 11 and the password is copied from index 12. Java bytes are signed, so a length byte
            // of 128 or more reads as negative, makes the array or String constructor throw, and
            // yields an empty map.
            int pass_len = (int) data[pass_pos + (int) data[pass_pos] - 1];

            // The security-type markers are looked for in the lower-case hex text of the whole
            // payload, not in the raw bytes, so the byte offset is doubled to compare with it.
            String input = byte2hex(data);
            String ssid = new String(data, ssid_pos, ssid_len, textEncoding);
            String pass = "";
            String type = "";
            // indexOf gives -1 when a marker is absent, which never passes the check. WPA is
            // tested first, so a payload holding both markers after the name counts as WPA.
            if (input.indexOf("100f00020008") > 2 * (ssid_pos + ssid_len))
                type = "WPA";
            else if (input.indexOf("100f00020002") > 2 * (ssid_pos + ssid_len))
                type = "WEP";

            // Integer codes passed on to WifiUtil.createWifiInfo: 3 for WPA, 2 for WEP, and 1 when
            // neither marker is found.
            int type1 = 1;
            if (type.equals("WPA")) {
                type1 = 3;
            } else if (type.equals("WEP")) {
                type1 = 2;
            } else {
                type1 = 1;
            }
            byte[] a = new byte[pass_len];
            System.arraycopy(data, pass_pos + (int) data[pass_pos], a, 0,
                    pass_len);
            pass = new String(a, textEncoding);
            map.put("ssid", ssid);
            map.put("pass", pass);
            map.put("type", type1);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }
}
