/*
 * Base activity that keeps a private preference file holding the login state and logs in again
 * from stored credentials. onCreate opens the file, and onResume checks the saved session through
 * checkSessionOverdue and getSessionId. When the session is stale or missing, login requests a new
 * one, writes session_id and login_time back, and broadcasts "LOGIN_SUCCESS". Subclasses read the
 * same file through getLoginUser and getSessionId, so they must call super.onCreate before using
 * them.
 */
package com.mimezo.app.activity.user;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSONObject;
import com.mimezo.app.CommonActivity;
import com.mimezo.app.util.http.HeimiGetDataUtil;
import com.mimezo.app.util.inter.GetDataCallBack;
import com.mimezo.app.util.user.LoginData;
import com.mimezo.app.util.user.UserBean;

/**
 * 基类
 */
public class BaseActivity extends CommonActivity {
    protected SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opened here because onResume and every helper read sp; Android runs onCreate before
        // onResume, so the first check sees an initialized field.
        sp = getSharedPreferences("wifi_manager_user_config", MODE_PRIVATE);
    }

    /**
     * 获取登录后保存的用户信息
     */
    protected UserBean getLoginUser() {
        String json_user = sp.getString("user", null);
        // The card adapter treats a null result from this method as not logged in.
        return JSONObject.parseObject(json_user, UserBean.class);
    }

    /**
     * 获取保存的session_id
     */
    protected String getSessionId() {
        // An empty string stands for no session, and onResume then attempts a login.
        return sp.getString("session_id", "");
    }

    /**
     * 跳转登录
     */
    protected void gotoLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }


    /**
     * 跳转方法
     */
    protected void openActivity(Context mContext, Class<?> aimClass, Bundle bundle) {
        Intent intent = new Intent(this, aimClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * 判断session_id是否过期
     */
    protected boolean checkSessionOverdue() {
        long s = System.currentTimeMillis() - sp.getLong("login_time", 0L);
        // login_time defaults to 0, so before any successful login the difference equals the
        // current epoch time, far above 26000000 ms, and the session counts as overdue.
        return s > 26000000L ? true : false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume of any subclass, so returning to a screen can start a background
        // login.
        if (checkSessionOverdue() || TextUtils.isEmpty(getSessionId()))
            login();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * 登录
     */
    protected void login() {
        String account = sp.getString("account", null);
        String pwd = sp.getString("pwd", null);
        // Without both stored values the method returns quietly and sends no request.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(pwd))
            return;
        new HeimiGetDataUtil().login(account, pwd, new GetDataCallBack() {
            @Override
            public void start() {

            }

            @Override
            public void finish() {

            }

            // Failure changes nothing, so the stored credentials stay and the next resume tries
            // again.
            @Override
            public void failure() {

            }

            @Override
            public <T> void successBean(T bean) {
                LoginData loginData = (LoginData) bean;
                // Any non-200 code wipes the whole preference file, including the stored account,
                // password hash and user, so later resumes stop retrying.
                if (loginData.getCode() == 200) {
                    // Only the first entry of the data list is read.
                    String session_id = loginData.getData().get(0).getSession_id();
                    // session_id and login_time are committed separately; the new login_time
                    // restarts the window that checkSessionOverdue measures.
                    sp.edit().putString("session_id", session_id).commit();
                    sp.edit().putLong("login_time", System.currentTimeMillis())
                            .commit();
                    // Other components can listen for this action to learn that a new session was
                    // stored.
                    Intent intent = new Intent("LOGIN_SUCCESS");
                    sendBroadcast(intent);
                } else {
                    sp.edit().clear().commit();
                }
            }
        });
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
