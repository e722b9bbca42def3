/*
 * Shows one of three fragments (Wi-Fi, tools, find) in a frame layout, switched by a bottom tab
 * bar whose icon and text colors mark the current tab. onCreate injects the views and fixes the
 * two tab colors, then init shows the Wi-Fi fragment and attaches one shared click listener to the
 * three tab layouts. Each tap replaces the frame's fragment with a new instance and rewrites every
 * tab's icon and color. Back must be pressed twice within two seconds to close the activity.
 */
package com.mimezo.app;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mimezo.app.fragment.FindFragment;
import com.mimezo.app.fragment.ToolsFragment;
import com.mimezo.app.fragment.WifiFragment;

public class New2MainActivity extends FragmentActivity {
    /**
     * WiFi连接
     */
    @ViewInject(R.id.layout_wifi_setting)
    private LinearLayout layout_wifi_setting;
    @ViewInject(R.id.img_wifi)
    private ImageView imgWifi;
    @ViewInject(R.id.tv_wifi)
    private TextView tvWifi;

    /**
     * WiFi工具
     */
    @ViewInject(R.id.layout_wifi_tools)
    private LinearLayout layout_wifi_tools;
    @ViewInject(R.id.img_tools)
    private ImageView imgTools;
    @ViewInject(R.id.tv_tools)
    private TextView tvTools;

    /**
     * 发现
     */
    @ViewInject(R.id.layout_others)
    private LinearLayout layout_others;
    @ViewInject(R.id.img_find)
    private ImageView imgFind;
    @ViewInject(R.id.tv_find)
    private TextView tvFind;

    @ViewInject(R.id.tv_bg)
    private TextView tv_bg;

    /**
     * Time of the last back press that showed the exit hint. It is 0 until then, so the first
     * press always shows the hint.
     */
    private long mExitTime;//退出时候的时间

    /**
     * Grey (152,152,152) and blue (5,164,218) RGB text colors for the tabs, set in onCreate.
     */
    int unSelected;//未选中的颜色
    int selected;//选中的颜色


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new2_main);
        // Injection fills the @ViewInject fields, so it must come before init, which uses them.
        ViewUtils.inject(this);

        unSelected = Color.rgb(152,152,152);
        selected = Color.rgb(5,164,218);

        init();
    }

    private void init(){
        /**
         * 初始化wifi界面
         */
        WifiFragment wifiFragment = new WifiFragment();
        // The first fragment replaces whatever a recreated activity restored, and tab clicks use
        // replace too, so one fragment fills the frame at a time and matches the tab bar.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.framelayout,wifiFragment);
        transaction.commit();

        imgWifi.setBackgroundResource(R.drawable.button_wifixz);
        tvWifi.setTextColor(selected);

        imgTools.setBackgroundResource(R.drawable.button_gongjuwxz);
        tvTools.setTextColor(unSelected);

        imgFind.setBackgroundResource(R.drawable.button_faxianwxz);
        tvFind.setTextColor(unSelected);

        layout_wifi_setting.setOnClickListener(onClickListener);
        layout_wifi_tools.setOnClickListener(onClickListener);
        layout_others.setOnClickListener(onClickListener);
    }

    /**
     * One listener serves all three tabs and branches on the clicked layout's id. Tapping the
     * current tab still builds a new fragment, so that page starts fresh.
     */
    View.OnClickListener onClickListener = new View.OnClickListener(){
        public void onClick(View v){
            switch (v.getId()){
                case R.id.layout_wifi_setting:
                    /**
                     * 打开WiFi界面
                     */
                    WifiFragment wifiFragment = new WifiFragment();
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.framelayout,wifiFragment);
                    transaction.commit();

                    // Each branch sets all three tabs, one selected and two unselected, so the bar
                    // is correct whichever tab was active before.
                    imgWifi.setBackgroundResource(R.drawable.button_wifixz);
                    tvWifi.setTextColor(selected);

                    imgTools.setBackgroundResource(R.drawable.button_gongjuwxz);
                    tvTools.setTextColor(unSelected);

                    imgFind.setBackgroundResource(R.drawable.button_faxianwxz);
                    tvFind.setTextColor(unSelected);

                    break;
                case R.id.layout_wifi_tools:
                    /**
                     * 打开工具界面
                     */
                    ToolsFragment toolsFragment = new ToolsFragment();
                    FragmentTransaction transactionTools = getSupportFragmentManager().beginTransaction();
                    transactionTools.replace(R.id.framelayout,toolsFragment);
                    transactionTools.commit();

                    imgWifi.setBackgroundResource(R.drawable.button_wifiwxz);
                    tvWifi.setTextColor(unSelected);

                    imgTools.setBackgroundResource(R.drawable.button_gongjuxz);
                    tvTools.setTextColor(selected);

                    imgFind.setBackgroundResource(R.drawable.button_faxianwxz);
                    tvFind.setTextColor(unSelected);

                    break;
                case R.id.layout_others:
                    /**
                     * 打开发现界面
                     */
                    FindFragment findFragment = new FindFragment();
                    FragmentTransaction transactionfind = getSupportFragmentManager().beginTransaction();
                    transactionfind.replace(R.id.framelayout,findFragment);
                    transactionfind.commit();

                    imgWifi.setBackgroundResource(R.drawable.button_wifiwxz);
                    tvWifi.setTextColor(unSelected);

                    imgTools.setBackgroundResource(R.drawable.button_gongjuwxz);
                    tvTools.setTextColor(unSelected);

                    imgFind.setBackgroundResource(R.drawable.button_faxianxz);
                    tvFind.setTextColor(selected);

                    break;
                default:
                    break;
            }
        }
    };


    protected void onResume(){
        super.onResume();
    }


    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event){
        // Back presses more than 2000 ms apart only show the hint and restart the timer. For
        // example, a second press 1500 ms after the hint finishes the activity, while one at 2500
        // ms shows the hint again. Back is always consumed; other keys get the default handling.
        boolean isFinish = true;
        if ((keyCode == KeyEvent.KEYCODE_BACK)){
            if (System.currentTimeMillis() - mExitTime > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else
                finish();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return isFinish;
    }
}
