/*
 * Keeps two flags in the private wifihot preferences. The first-run flag reads true until
 * setFirstToNo clears it, and the root flag reads false until writeRoot sets it. The class has no
 * method that reverses either flag, and both setters write synchronously with commit.
 */
package com.mimezo.app.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.mimezo.app.crash.MyApplication;

/**
 * description：SharedPreference的简单封装
 */
public class SharePreferJudgeIsFirst {
    private SharedPreferences mSharedPreferences ;

    public SharePreferJudgeIsFirst(){
        mSharedPreferences = MyApplication.getInstance().getSharedPreferences("wifihot", Context.MODE_PRIVATE);
    }

    public boolean isFirst(){
        return mSharedPreferences.getBoolean("first", true);
    }

    public void setFirstToNo(){
        SharedPreferences.Editor edit = mSharedPreferences.edit();
        edit.putBoolean("first",false);
        edit.commit() ;
    }

    public boolean hasRoot(){
        return mSharedPreferences.getBoolean("root", false);
    }
    public void writeRoot(){
        SharedPreferences.Editor edit = mSharedPreferences.edit();
        edit.putBoolean("root",true);
        edit.commit() ;
    }
}
