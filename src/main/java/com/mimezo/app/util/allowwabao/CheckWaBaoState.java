package com.mimezo.app.util.allowwabao;

import android.content.Context;
import android.content.SharedPreferences;

public class CheckWaBaoState {

    private Context mContext;
    private SharedPreferences mSharedPreferences;

    public CheckWaBaoState(Context context) {
        mContext = context;
        mSharedPreferences = mContext.getSharedPreferences("wabao_state", Context.MODE_PRIVATE);
    }

    /**
     * commit writes synchronously on the calling thread.
     */
    public void setCanWabao() {
        mSharedPreferences.edit().putBoolean("wabao", true).commit();
    }

    public void setCanNotWabao() {
        mSharedPreferences.edit().putBoolean("wabao", false).commit();
    }

    /**
     * Returns true until setCanNotWabao has been called.
     */
    public boolean canWabao() {
        return mSharedPreferences.getBoolean("wabao", true);
    }
}
