/*
 * Scans QR codes through CaptureActivity and generates a QR code for the WiFi network the phone is
 * on. The generate button builds a "WIFI:T:…;S:…;P:…;" string from WifiUtil's current network and
 * password, shows it as text and draws it as a bitmap. A scan result of that shape is parsed into
 * security type, SSID and password. WiFi is switched on if needed, and a Timer then polls each
 * second, up to ten ticks, to add and enable that network. Failures from the timer thread reach
 * the screen through myHandler. Results starting with "http" are opened with ACTION_VIEW, and any
 * returned scan text is shown.
 */
package com.mimezo.app.activity.tool;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.mimezo.app.CommonActivity;
import com.mimezo.app.R;
import com.mimezo.app.common.util.ToastUtils;
import com.mimezo.app.util.WifiUtil;
import com.mimezo.app.util.zxing.activity.CaptureActivity;
import com.mimezo.app.util.zxing.encoding.EncodingHandler;

import java.util.Timer;
import java.util.TimerTask;

public class QRCodeActivity extends CommonActivity {

    private TextView resultTextView;
    private EditText qrStrEditText;
    private ImageView qrImgImageView;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);

        resultTextView = (TextView) this.findViewById(R.id.tv_scan_result);
        qrStrEditText = (EditText) this.findViewById(R.id.et_qr_string);
        qrImgImageView = (ImageView) this.findViewById(R.id.iv_qr_image);

        // 点击按钮跳转到二维码扫描界面，这里用的是startActivityForResult跳转
        // 扫描完了之后调到该界面
        Button scanBarCodeButton = (Button) this.findViewById(R.id.btn_scan_barcode);
        scanBarCodeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent openCameraIntent = new Intent(QRCodeActivity.this, CaptureActivity.class);
                // Request code 0 is sent, but onActivityResult checks only resultCode, not
                // requestCode.
                startActivityForResult(openCameraIntent, 0);
            }
        });

        // 生成二维码按钮
        Button generateQRCodeButton = (Button) this.findViewById(R.id.btn_add_qrcode);
        generateQRCodeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (WifiUtil.isWiFiActive(QRCodeActivity.this)) {
                    try {
                        String name = WifiUtil.currentWifi.getWifi().SSID;
                        String password = WifiUtil.getWifiPassWord(QRCodeActivity.this, name, false);
                        String desc = "";
                        String descOri = WifiUtil.currentWifi.getWifi().capabilities;
                        // The checks run in order and the last match wins. For example,
                        // "[WPA-PSK-CCMP][WPA2-PSK-CCMP]" first sets WPA, then WPA2. A capability
                        // string matching none of them leaves desc empty.
                        if (descOri.toUpperCase().contains("WPA-PSK")) {
                            desc = "WPA";
                        }
                        if (descOri.toUpperCase().contains("WPA2-PSK")) {
                            desc = "WPA2";
                        }
                        if (descOri.toUpperCase().contains("WEP")) {
                            desc = "WEP";
                        }
                        // Quotes around the reported SSID are stripped. With SSID "\"Home\"",
                        // password abc and WPA2, the text becomes WIFI:T:WPA2;S:Home;P:abc;.
                        // String concatenation writes a null password as "null", so the text field
                        // is filled even when only the toast follows.
                        String contentString = "WIFI:T:" + desc + ";S:" + name.replace("\"", "") + ";P:" + password
                                + ";";
                        qrStrEditText.setText(contentString);

                        if (password != null) {
                            Bitmap qrCodeBitmap = EncodingHandler.createQRCode(contentString, 550);
                            qrImgImageView.setImageBitmap(qrCodeBitmap);
                        } else {
                            ToastUtils.showToast(QRCodeActivity.this, "二维码生成失败了~");
                        }
                    } catch (WriterException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.showToast(QRCodeActivity.this, "WiFi尚未连接,请检查网络");
                }

            }
        });
    }

    /**
     * 处理扫描结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan does nothing. The result text is read from the "result" extra.
        if (resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            String scanResult = bundle.getString("result");
            String ssid;
            String password;
            String sc;
            int type;
            // Example: "WIFI:T:WPA;S:Home;P:abc;" splits into "WIFI:T:WPA", "S:Home" and "P:abc",
            // because split drops the trailing empty part. That gives sc "WPA", ssid "Home",
            // password "abc" and type 3. A WEP result gives 2, and anything else gives 1.
            String[] content = scanResult.split(";");
            final WifiManager mWifiManager = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
            // count is shared with the timer task, so it is reset for each new scan.
            count = 0;
            if (content.length >= 3 && content[1].split(":").length > 1 && content[2].split(":").length > 1) {
                sc = "";
                if (content[0].split(":").length > 2) {
                    sc = content[0].split(":")[2];
                }
                ssid = content[1].split(":")[1];
                password = content[2].split(":")[1];
                if (sc.contains("WPA")) {
                    type = 3;
                } else if (sc.contains("WEP")) {
                    type = 2;
                } else {
                    type = 1;
                }

                // setWifiEnabled does not wait for WiFi to come up, which is why the network is
                // added from a polling task rather than right here.
                if (!mWifiManager.isWifiEnabled()) {
                    mWifiManager.setWifiEnabled(true);
                    showProgressDialog("WiFi开启中");
                }
                // Any earlier polling timer is cancelled, so only one poller runs at a time.
                if (time != null) {
                    time.cancel();
                    time = null;
                }
                time = new Timer();
                // Each task cancels only its own timer, so a task still running from an earlier
                // scan cannot stop the new one.
                final Timer timer = time;
                // Runs immediately and then every 1000 ms on the Timer's own thread. Toasts are
                // therefore posted to myHandler instead of being shown here.
                time.schedule(new TimerTask() {

                    @Override
                    public void run() {
                        count++;

                        // After the tenth tick, about ten seconds, it stops and reports message 1.
                        // The enabled check below still runs on that same tick.
                        if (count >= 10) {
                            timer.cancel();
                            closeProgressDialog();
                            myHandler.sendEmptyMessage(1);
                        }
                        if (mWifiManager.isWifiEnabled()) {
                            timer.cancel();
                            closeProgressDialog();
                            // addNetwork returns the new network id. enableNetwork with true
                            // connects to it, and a false result is reported as message 2.
                            int net_id = mWifiManager.addNetwork(WifiUtil.createWifiInfo(QRCodeActivity.this, ssid,
                                    password, type));
                            boolean bRet = mWifiManager.enableNetwork(net_id, true);
                            if (!bRet) {
                                myHandler.sendEmptyMessage(2);
                            }
                        }
                    }
                }, 0, 1000);
            }

            // Runs separately from the WiFi branch, so any result starting with "http" is opened
            // by whatever app handles ACTION_VIEW for that URI.
            if (scanResult.startsWith("http")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri contentUrl = Uri.parse(scanResult);
                intent.setData(contentUrl);
                startActivity(intent);
            }
            // 将扫描出的信息显示出来
            resultTextView.setText(scanResult);
        }
    }

    private Timer time;
    private int count;

    /**
     * Created on the main thread with the activity, so handleMessage runs there and can show
     * toasts sent from the timer thread.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                ToastUtils.showToast(QRCodeActivity.this, "WIFI开启失败了~");
                break;
            case 2:
                ToastUtils.showToast(QRCodeActivity.this, getString(R.string.choose_failed));
                break;
            default:
                break;
            }
        }
    };

}
