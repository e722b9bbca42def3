/*
 * Lets the user change the router administrator password stored in RouterManagerDB. onResume loads
 * the stored account and old password, shows the old one, and sets up the confirm dialog only
 * while Wi-Fi is active; otherwise it closes the page. Saving checks that both entries match and
 * differ from the old password before opening the dialog. Confirming fills managerUserBean and
 * sends it through AllRouterInfoBean.routerUtilInterface. On success the shared login state and
 * router interface are cleared, the stored password is updated, and one second later this page and
 * the router doctor page close.
 */
package com.mimezo.app.activity.tool;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.mimezo.app.CommonActivity;
import com.mimezo.app.R;
import com.mimezo.app.bean.RouterAccount;
import com.mimezo.app.bean.RouterManagerUserBean;
import com.mimezo.app.common.AllRouterInfoBean;
import com.mimezo.app.common.db.RouterManagerDB;
import com.mimezo.app.common.util.ToastUtils;
import com.mimezo.app.common.view.EyeImage;
import com.mimezo.app.common.view.dialog.BaseDialog;
import com.mimezo.app.common.view.dialog.CommonDialog;
import com.mimezo.app.util.WifiUtil;
import com.mimezo.app.util.inter.UtilSupportListener;

/**
 * 修改路由器管理员密码
 * 
 */
public class AlterRouterPwdActivity extends CommonActivity {

    /**
     * Static reference lets other screens reach this activity; it is set in onCreate and cleared
     * in onDestroy.
     */
    public static AlterRouterPwdActivity mAlterRouterPwdActivity;
    @ViewInject(R.id.tv_title)
    private TextView mTitle;
    // 保存按钮
    @ViewInject(R.id.tv_right)
    private TextView mSaveTextView;
    // 密码输入框
    @ViewInject(R.id.input_edit_pwd)
    private EditText mPwdEditText;
    // 再次输入密码
    @ViewInject(R.id.input_edit_pwd_again)
    private EditText mPwdAgain;
    // 密码显示框
    @ViewInject(R.id.tv_password)
    private TextView mPasswordTv;
    // 更改路由 管理员密码 对话框
    private CommonDialog mRestartRouterDialog;
    // 获取路由管理用户类
    private RouterManagerUserBean managerUserBean;
    // 获取存在数据库的帐号信息
    private RouterManagerDB managerDB;
    // 获取帐号密码信息
    private RouterAccount account;
    // 旧密码
    private String password;
    // 密码明文显示
    @ViewInject(R.id.show_pwd_check)
    private EyeImage mShowPwd;

    @OnClick(R.id.back_img)
    public void back(View v) {
        finish();
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout must be set before ViewUtils.inject, which fills the @ViewInject fields from it;
        // every later use of mTitle and the other views depends on this order.
        setContentView(R.layout.activity_alter_router_paw);
        ViewUtils.inject(this);
        mAlterRouterPwdActivity = this;
        // 设置标题
        mTitle.setText("修改管理员登录密码");
        mSaveTextView.setVisibility(View.VISIBLE);
        mSaveTextView.setText("保存");
        mSaveTextView.setTextSize(14f);
        mSaveTextView.setPadding(5, 5, 5, 5);

        // The dialog is only created here; its title, text and button listener are set by
        // initDialog on each onResume while Wi-Fi is active.
        mRestartRouterDialog = new CommonDialog(this);
    }

    /**
     * Checks run in order: mismatch first, then unchanged password, then the dialog is shown
     * unless it is already up or the activity is closing. When no account is stored, password is
     * null, so the unchanged check never matches.
     */
    @OnClick(R.id.tv_right)
    private void saveOnClick(View v) {
        String firstPwd = mPwdEditText.getText().toString();
        String againPwd = mPwdAgain.getText().toString();
        // 两次密码不同
        if (!firstPwd.equals(againPwd)) {
            ToastUtils.showToast(this, getString(R.string.wifi_toast_pwdNOsave));
        }
        // 密码未变
        else if (firstPwd.equals(password)) {
            ToastUtils.showToast(this, getString(R.string.wifi_toast_pwdsave));
        } else if (mRestartRouterDialog != null && !mRestartRouterDialog.isShowing()
                && !this.isFinishing()) {
            mRestartRouterDialog.show();

        }
    }

    /**
     * The Handler is built with the activity, so its messages are handled on the main thread,
     * where finishing activities is allowed.
     */
    @SuppressLint("HandlerLeak")
    private Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 关闭该页面及路由诊断页面
                case 1:
                    // 重置登录状态值
                    AllRouterInfoBean.hasLogin = false;
                    // Message 1 finishes this page and, through its static reference, the router
                    // doctor page when that one is still alive.
                    finish();
                    if (RouterDoctorActivity.mRouterDoctorActivity != null) {
                        RouterDoctorActivity.mRouterDoctorActivity.finish();
                    }
                    break;

            }
        };

    };

    /**
     * Runs on every onResume with Wi-Fi active, so the button listener is replaced each time
     * rather than added to.
     */
    private void initDialog() {
        // 设置dialog
        mRestartRouterDialog.setTitle(getString(R.string.wifi_alter_pwd));
        mRestartRouterDialog.setContent(getString(R.string.wifi_alter_content));

        // 设置弹窗 确定、取消点击 事件监听
        mRestartRouterDialog.setClickListener(new BaseDialog.ButtonClickListener() {

            @Override
            public void okClick() {

                // setManagerInfo must run before the request so managerUserBean holds the old
                // password, new password and user name; both stay null when no account was stored.
                showProgressDialog();
                setManagerInfo();
                // Dismiss happens after setManagerInfo, so the bean is filled before the dialog
                // goes away and the request starts.
                if (mRestartRouterDialog.isShowing() && !AlterRouterPwdActivity.this.isFinishing()) {
                    mRestartRouterDialog.dismiss();
                }
                // 发起修改管理员密码请求
                AllRouterInfoBean.routerUtilInterface.modifyManagerPassword(managerUserBean,
                        new UtilSupportListener() {
                            @Override
                            public void putData(int type) {
                                // putData reports the outcome as a code: 0 means the router does
                                // not support the change, 1 success, 2 failure; any other code
                                // only closes the progress dialog.
                                closeProgressDialog();
                                if (type == 0) {
                                    MobclickAgent.onEvent(AlterRouterPwdActivity.this,
                                            "modify_managerpwd_no");
                                    ToastUtils.showToast(
                                            AlterRouterPwdActivity.this,
                                            AlterRouterPwdActivity.this
                                                    .getString(R.string.wifi_setting_toast_NOSUPPORT));
                                } else if (1 == type) {
                                    // On success the login flag and the router interface are
                                    // cleared before the database is updated with the text still
                                    // in the first field.
                                    MobclickAgent.onEvent(AlterRouterPwdActivity.this,
                                            "modify_managerpwd_ok");
                                    ToastUtils.showToast(
                                            AlterRouterPwdActivity.this,
                                            AlterRouterPwdActivity.this
                                                    .getString(R.string.wifi_setting_toast_restarLogin));
                                    // 重置登录状态值
                                    resetRouterLoginInfo();
                                    // 修改管理员账号数据的密码为修改后的密码
                                    managerDB.updateAccount(mPwdEditText.getText().toString());
                                    // Closing is delayed by 1000 ms, so the success toast appears
                                    // while this page is still open.
                                    Message msg = new Message();
                                    msg.what = 1;
                                    myHandler.sendMessageDelayed(msg, 1000);
                                } else if (2 == type) {
                                    MobclickAgent.onEvent(AlterRouterPwdActivity.this,
                                            "modify_managerpwd_fail");
                                    ToastUtils.showToast(
                                            AlterRouterPwdActivity.this,
                                            AlterRouterPwdActivity.this
                                                    .getString(R.string.wifi_setting_toast_FAILURE));
                                }
                            }
                        });
            }

            @Override
            public void cancleClick() {
                if (mRestartRouterDialog.isShowing() && !AlterRouterPwdActivity.this.isFinishing()) {
                    mRestartRouterDialog.dismiss();
                }
            }
        });
    }

    /**
     * Builds a fresh bean and database helper on each resume. When the database returns no
     * account, account and password keep whatever values they already held.
     */
    private void getRouterInfo() {
        managerUserBean = new RouterManagerUserBean();
        managerDB = new RouterManagerDB(this);
        if (managerDB.getLuyouAccountAndPass() != null) {
            account = managerDB.getLuyouAccountAndPass();
            password = account.getPassword();
        }
    }

    /**
     * Copies old password, new password from the first field, and user name into managerUserBean;
     * the bean is what modifyManagerPassword receives.
     */
    private void setManagerInfo() {
        String userName = account == null ? null : account.getAccount();
        managerUserBean.setOldPassword(password);
        managerUserBean.setNewPassword(mPwdEditText.getText().toString());
        managerUserBean.setUserName(userName);
    }

    // 重置路由 登录 信息
    private void resetRouterLoginInfo() {
        // 重置登录状态值
        AllRouterInfoBean.hasLogin = false;
        // 重置路由支持类
        AllRouterInfoBean.routerUtilInterface = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 统计
        MobclickAgent.onPause(this);
    }

    /**
     * The reference is cleared only when it still points to this instance, so a newer instance
     * that replaced it keeps its own reference.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAlterRouterPwdActivity == this) {
            mAlterRouterPwdActivity = null;
        }
    }

    /**
     * getRouterInfo runs before the label is set so that password holds the stored value when it
     * is displayed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 统计
        MobclickAgent.onResume(this);
        // 获取路由 数据
        getRouterInfo();
        // 设置 原管理员密码 
        mPasswordTv.setText("原管理员密码：" + password);
        // Without active Wi-Fi the page closes at once and the dialog listener is never set.
        if (WifiUtil.isWiFiActive(this)) {
            initDialog();
            setOnClickListener();
        } else {
            finish();
        }
    }

    /**
     * Only the first password field is linked to the show-password control; the confirmation field
     * is not passed.
     */
    private void setOnClickListener() {
        mShowPwd.setEditText(mPwdEditText);

    }
}
