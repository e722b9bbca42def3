package com.mimezo.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mimezo.app.util.GetIMEI;
import com.mimezo.app.util.http.HeimiGetDataUtil;
import com.mimezo.app.util.http.HttpRequestCode;
import com.mimezo.app.util.user.PhoneInfoUtil;

import java.util.HashMap;

public class ADLocalActivity extends Activity{
	Context mContext;

	@ViewInject(R.id.Local_image)
	private ImageView Local_image;

	@ViewInject(R.id.text_time)
	private TextView text_time;

	// 声明AlphaAnimation对象
	private AlphaAnimation animation;
	private MyCountDownTimer mc;
	
	private Handler handler = new Handler();
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad_local);
		// Must run after setContentView so the @ViewInject fields resolve; Local_image and
		// text_time are null before this.
		ViewUtils.inject(this);	
		mContext = this;
        String pic_url = getIntent().getStringExtra("pic_url");
        
        BitmapUtils utils = new BitmapUtils(this);
		utils.display(Local_image, pic_url);
		AlphaAnimation();
		// 加入动画缓动监听
		setListener();
		
		text_time.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping the countdown skips the ad; the delayed runnable is removed so that
				// NewMainActivity starts only once.
				handler.removeCallbacksAndMessages(null);
				Intent intent = new Intent(mContext,NewMainActivity.class);
				startActivity(intent);
				ADLocalActivity.this.finish();
			}
		});
		
		// 5000 ms in 1000 ms steps; onTick shows millisUntilFinished/1000, integer division, so
		// the label starts near "倒计时(4)" rather than 5.
		mc = new MyCountDownTimer(5000, 1000);
		mc.start();
		
		// Fires at 3 s and closes this screen, so the 5 s countdown below never reaches onFinish
		// and its last shown value is about 3.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				Intent intent = new Intent(mContext,NewMainActivity.class);
				startActivity(intent);
				ADLocalActivity.this.finish();
			}
		}, 3000);
		
		// Report sent on every open; ad_id is null when the intent lacks the extra.
		String ad_id = getIntent().getStringExtra("ad_id");
		
		HashMap<String, String> map = new HashMap<String, String>();
		 map.put("ad_id", ad_id);
		 map.put("udid", GetIMEI.getUDID(this));
		 map.put("mac", PhoneInfoUtil.getLocalMacAddress(this));
	    HeimiGetDataUtil getdata = new HeimiGetDataUtil();
	    getdata.sendRequest(HttpRequestCode.clickAD,map, null);
		
		
	}// onCreate结束

	/**
	 * Alpha 1 to 1 keeps the image fully opaque for 6 s; the set is built but only the single
	 * animation is started.
	 */
	private void AlphaAnimation() {
		// 创建AnimationSet对象
		AnimationSet animationSet = new AnimationSet(true);
		// 创建AlphaAnimation对象，始终保持不透明
		animation = new AlphaAnimation(1, 1);
		// 设置动画时间
		animation.setDuration(6000);

		// 给animationSet添加动画
		animationSet.addAnimation(animation);
		// 设置动画结束后，保持动画状态
		animation.setFillAfter(true);
		// 开始动画
		Local_image.startAnimation(animation);
	}

	// 设置缓动监听的方法
	private void setListener() {
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}
		});
	}
	
	class MyCountDownTimer extends CountDownTimer{

/**
* MyCountDownTimer 类的构造器
* 
* @param millisInFuture countDownInterval
*/
public MyCountDownTimer(long millisInFuture, long countDownInterval) {
super(millisInFuture, countDownInterval);
}

/**
* 计时完毕的方法
*/
@Override
public void onFinish() {
//重新给text_time设置文字
text_time.setText("正在跳转");

}

/**
* 计时过程显示
*/
@Override
public void onTick(long millisUntilFinished) {
// Integer seconds, rounded down.
text_time.setText("倒计时(" + millisUntilFinished/1000 + ")");

}

}

}
