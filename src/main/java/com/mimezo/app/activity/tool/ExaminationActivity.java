/*
 * Shows a check-up screen for the current Wi-Fi network with a random score and two ring
 * indicators, one for safety and one for speed, whose values come from the "test" shared
 * preferences. barProgress turns the stored values into the sweep values that safe() and seep()
 * pass to each RingProgressBar, so it must run before them. onRestart reloads the preferences and
 * redraws both rings when the user comes back, while onResume only recomputes the sweep values.
 * Tapping the header or either ring opens the matching detail screen.
 */
package com.mimezo.app.activity.tool;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mimezo.app.CommonActivity;
import com.mimezo.app.R;
import com.mimezo.app.common.view.RingProgressBar;
import com.mimezo.app.util.WifiUtil;

import java.util.Random;

/**
 * 全面体检页面
 */
public class ExaminationActivity extends CommonActivity {
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_wifi_name)
    private TextView tv_wifi_name;
    @ViewInject(R.id.tv_score)
    private TextView tv_score;
    @ViewInject(R.id.safe_pb)
    private RingProgressBar safe_pb;
    @ViewInject(R.id.speed_pb)
    private RingProgressBar speed_pb;
    @ViewInject(R.id.rel_qmtj)
    private RelativeLayout rel_qmtj;

    private Bitmap safe;
    int viewHeight;
    private int safeWeight;
    private int speedWeight;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private int intSafe;
    private long longSpeed;


    /**
     * 设置圆环宽度
     */
    private int circleRoundWidth = 12;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_examination);
        ViewUtils.inject(this);
        tv_title.setText("全面体检");
        tv_wifi_name.setText(WifiUtil.getCurrentWifiName(this));
        // nextInt(10) yields 0 to 9, so the score shown is always between 80 and 89 and does not
        // depend on the stored values.
        int score = new Random().nextInt(10) + 80;
        tv_score.setText(score + "");
        sharedPreferences = getSharedPreferences("test", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        // With no stored values the rings start at a safety of 0 and a speed of 97; the speed is
        // read as a long under the key "intSpeed".
        intSafe = sharedPreferences.getInt("intSafe", 0);     //安全
        longSpeed = sharedPreferences.getLong("intSpeed", 97);//速度

        //      #####################--设置圆环背景值 、文字内容 --#############################
        barProgress(intSafe, longSpeed);
        safe();
        seep();

        rel_qmtj.setOnClickListener(onClickListener);
        safe_pb.setOnClickListener(onClickListener);
        speed_pb.setOnClickListener(onClickListener);
    }

    /**
     * Draws the safety ring with the stored value as a percentage and animates it to safeWeight,
     * so barProgress must have run first; it also records the screen height in viewHeight.
     */
    private void safe() {
        safe = BitmapFactory.decodeResource(getResources(), R.drawable.img_qmtj_safe);
        safe_pb.addProgress(circleRoundWidth, safe, "安全", intSafe + "%", "");
        safe_pb.drawCicleAnimation(safeWeight);
        DisplayMetrics dm = new DisplayMetrics();
        viewHeight = getResources().getDisplayMetrics().heightPixels;
    }


    /**
     * Same as safe() but for the speed ring, with the stored speed and a "kb/s" unit, animated to
     * speedWeight.
     */
    private void seep() {
        safe = BitmapFactory.decodeResource(getResources(), R.drawable.img_qmtj_speed);
        speed_pb.addProgress(circleRoundWidth, safe, "速度", longSpeed + "", "kb/s");
        speed_pb.drawCicleAnimation(speedWeight);
        DisplayMetrics dm = new DisplayMetrics();
        viewHeight = getResources().getDisplayMetrics().heightPixels;
    }


    //  ##################--安全跟速度中间的圆环判断--######################
    private void barProgress(int intSafe, long longSpeed) {
        // Maps the safety value to a sweep for the ring animation: exactly 100 gives 320, 95 to 99
        // gives 310, and anything else, including the default 0, gives 300.
        if (intSafe == 100) {
            safeWeight = 320;
        } else {
            if (intSafe >= 95 && intSafe < 100) {
                safeWeight = 310;
            } else {
                safeWeight = 300;
            }
        }
        // A speed of 0 leaves the speed ring empty; any other value, such as the default 97, gives
        // the same sweep of 310.
        if (longSpeed == 0) {
            speedWeight = 0;
        } else {
            speedWeight = 310;
        }
    }

    //   ###############--跳转页面点击事件--#################
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Shared by the header and both rings, routing by view id to ExaminationingActivity,
            // SafeActivity or SpeedActivity.
            switch (v.getId()) {
                case R.id.rel_qmtj:
                    Intent intentQMTJ = new Intent(ExaminationActivity.this, ExaminationingActivity.class);
                    startActivity(intentQMTJ);
                    break;

                case R.id.safe_pb:
                    Intent intentSafe = new Intent(ExaminationActivity.this, SafeActivity.class);
                    startActivity(intentSafe);
                    break;

                case R.id.speed_pb:
                    Intent intentSpeed = new Intent(ExaminationActivity.this, SpeedActivity.class);
                    startActivity(intentSpeed);
                    break;

            }
        }
    };

    @OnClick(R.id.btn_back)
    public void back(View view) {
        finish();
    }


    /**
     * Runs after onCreate and after onRestart, so on return the values read here match the ones
     * onRestart has just drawn; it does not redraw the rings itself.
     */
    @Override
    protected void onResume() {
        super.onResume();
        sharedPreferences = getSharedPreferences("test", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        intSafe = sharedPreferences.getInt("intSafe", 0);
        longSpeed = sharedPreferences.getLong("intSpeed", 97);
        barProgress(intSafe, longSpeed);
    }

    /**
     * Runs when the user comes back from a detail screen: it reads the preferences again and
     * redraws both rings, which picks up values that screen may have stored.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        sharedPreferences = getSharedPreferences("test", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        intSafe = sharedPreferences.getInt("intSafe", 0);
        longSpeed = sharedPreferences.getLong("intSpeed", 97);
        barProgress(intSafe, longSpeed);
        safe();
        seep();

    }


}
