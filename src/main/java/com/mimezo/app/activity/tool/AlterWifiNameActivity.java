/*
 * Lets the user rename the router's Wi-Fi network. The current name arrives in the "WiFiName"
 * intent extra and prefills the edit box. Saving rejects an empty name or one equal to the name
 * reported by WifiUtil, then asks for confirmation. Confirming sends the new name through
 * AllRouterInfoBean.routerUtilInterface.modifyWifiSSid. On success a two-step Handler sequence
 * shows a reconnecting progress dialog, then closes the settings, doctor and current pages and
 * opens the Wi-Fi list.
 */
package com.mimezo.app.activity.tool;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.mimezo.app.CommonActivity;
import com.mimezo.app.R;
import com.mimezo.app.common.AllRouterInfoBean;
import com.mimezo.app.common.util.ToastUtils;
import com.mimezo.app.common.view.dialog.BaseDialog;
import com.mimezo.app.common.view.dialog.CommonDialog;
import com.mimezo.app.fragment.WifiListFragmentActivity;
import com.mimezo.app.util.WifiUtil;
import com.mimezo.app.util.inter.UtilSupportListener;

/**
 * 修改WIFI名称
 */
public class AlterWifiNameActivity extends CommonActivity {

    @ViewInject(R.id.tv_title)
    private TextView mTitle;
    // 保存按钮
    @ViewInject(R.id.tv_right)
    private TextView mSaveTextView;
    // WIFI名称编辑框
    @ViewInject(R.id.et_router_names)
    private EditText mWifiName;
    // 清空按钮
    @ViewInject(R.id.iv_close)
    private ImageView mClear;

    // 修改路由器名称 对话框 判断是否需要重启路由对话框
    private CommonDialog mRestartRouterDialog;

    @OnClick(R.id.back_img)
    public void back(View v) {
        finish();
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alter_wifi_name);
        ViewUtils.inject(this);
        // 设置标题
        mTitle.setText("修改WiFi名称");
        mSaveTextView.setVisibility(View.VISIBLE);
        mSaveTextView.setText("保存");
        mSaveTextView.setTextSize(18f);
        mSaveTextView.setPadding(5, 5, 5, 5);

        // Must follow ViewUtils.inject, since it writes into the injected mWifiName.
        wifiName();

        mRestartRouterDialog = new CommonDialog(this);
    }

    /**
     * Puts the cursor after the last character: for "HomeNet" the selection moves to index 7. A
     * missing extra gives null, which the EditText shows as empty text, so the selection is 0.
     */
    private void wifiName() {
        Intent intent = getIntent();
        String wifiName = intent.getStringExtra("WiFiName");
        mWifiName.setText(wifiName);
        mWifiName.setSelection(mWifiName.getText().toString().length());
    }

    @OnClick(R.id.tv_right)
    @SuppressLint("NewApi")
    private void saveOnClick(View v) {
        // Checks run in order: empty name first, then a name equal to the currently connected
        // network's name (exact string match), then the confirm dialog opens unless already
        // showing or the activity is closing.
        if (mWifiName.getText().toString().isEmpty()) {
            ToastUtils
                    .showToast(this, getString(R.string.wifi_toast_name_cannot_null));
        } else if (WifiUtil.getCurrentWifiName(this).equals(mWifiName.getText().toString())) {
            ToastUtils
                    .showToast(this, getString(R.string.wifi_toast_name_cannot_same));
        } else if (mRestartRouterDialog != null && !mRestartRouterDialog.isShowing()
                && !this.isFinishing()) {
            // Only this dialog path leads to the rename request.
            mRestartRouterDialog.show();

        }
    }

    /**
     * Two messages form a timed sequence on the main thread: 1 shows the reconnecting progress and
     * queues 2; 2 tears down the pages and opens the Wi-Fi list.
     */
    @SuppressLint("HandlerLeak")
    private Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    showProgressDialog("正在尝试重新连接");
                    // Message 2 arrives 3000 ms later, so the whole sequence takes about four
                    // seconds after the success callback.
                    myHandler.sendEmptyMessageDelayed(2, 3000);
                    break;
                case 2:
                    closeProgressDialog();
                    // Static references to other pages are checked for null because those pages
                    // may already be gone.
                    if (WifiSettingActivity.mWifiSettingActivity != null) {
                        WifiSettingActivity.mWifiSettingActivity.finish();
                    }
                    if (RouterDoctorActivity.mRouterDoctorActivity != null) {
                        RouterDoctorActivity.mRouterDoctorActivity.finish();
                    }
                    // finish only marks the activity to close; the following startActivity still
                    // runs and opens the Wi-Fi list.
                    finish();
                    Intent intent = new Intent(AlterWifiNameActivity.this,
                            WifiListFragmentActivity.class);
                    startActivity(intent);
                    break;
            }

        }
    };

    /**
     * Runs on every onResume with Wi-Fi active, replacing the dialog text and button listener each
     * time.
     */
    private void initDialog() {
        // 设置dialog
        mRestartRouterDialog.setTitle(getString(R.string.wifi_alter_name));
        mRestartRouterDialog.setContent(getString(R.string.wifi_alter_content));

        // 设置弹窗 确定、取消点击 事件监听
        mRestartRouterDialog.setClickListener(new BaseDialog.ButtonClickListener() {

            @Override
            public void okClick() {

                // The dialog is dismissed before the progress dialog appears, so the two are never
                // shown together.
                if (mRestartRouterDialog.isShowing() && !AlterWifiNameActivity.this.isFinishing()) {
                    mRestartRouterDialog.dismiss();
                }
                showProgressDialog();
                // 发起修改WIFI名称请求
                AllRouterInfoBean.routerUtilInterface.modifyWifiSSid(mWifiName.getText()
                        .toString(), new UtilSupportListener() {
                    @Override
                    public void putData(int type) {
                        closeProgressDialog();
                        // Result codes: 0 means the router does not support renaming, 1 success, 2
                        // failure; other codes only close the progress dialog.
                        if (type == 0) {
                            MobclickAgent.onEvent(AlterWifiNameActivity.this,
                                    "modify_wifiname_no");
                            ToastUtils.showToast(
                                    AlterWifiNameActivity.this,
                                    AlterWifiNameActivity.this
                                            .getString(R.string.wifi_setting_toast_NOSUPPORT));
                        } else if (1 == type) {
                            MobclickAgent.onEvent(AlterWifiNameActivity.this,
                                    "modify_wifiname_ok");
                            ToastUtils.showToast(
                                    AlterWifiNameActivity.this,
                                    AlterWifiNameActivity.this
                                            .getString(R.string.wifi_setting_toast_alterSUCCESS));
                            // Message 1 is delayed 1000 ms, so the success toast shows before the
                            // reconnecting progress replaces it.
                            Message msg = new Message();
                            msg.what = 1;
                            myHandler.sendMessageDelayed(msg, 1000);
                        } else if (2 == type) {
                            MobclickAgent.onEvent(AlterWifiNameActivity.this,
                                    "modify_wifiname_fail");
                            ToastUtils.showToast(
                                    AlterWifiNameActivity.this,
                                    AlterWifiNameActivity.this
                                            .getString(R.string.wifi_setting_toast_FAILURE));
                        }
                    }
                });
            }

            @Override
            public void cancleClick() {
                if (mRestartRouterDialog.isShowing() && !AlterWifiNameActivity.this.isFinishing()) {
                    mRestartRouterDialog.dismiss();
                }
            }
        });
    }

    // 清空编辑框
    @OnClick(R.id.iv_close)
    private void ivOnClick(View v) {
        // Clears the field only; the empty name is rejected if the user then saves.
        mWifiName.setText("");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 统计
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 统计
        MobclickAgent.onResume(this);

        // Without active Wi-Fi the page closes and the dialog listener is never set.
        if (WifiUtil.isWiFiActive(this)) {
            initDialog();
        } else {
            finish();
        }
    }

}
