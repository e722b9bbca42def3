/*
 * Shows a security check that fills a ring gauge with a random score, steps through five check
 * items on fixed timers, then opens the completion screen and closes itself. onCreate draws the
 * score first with barProgress, adds the ring label with safe, then starts the animation chain.
 * Each animation's end handler marks its item done, shows the next one and moves the text
 * highlight along. The score is saved under "intSafe" in the "test" preferences.
 */
package com.mimezo.app.activity.tool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mimezo.app.R;
import com.mimezo.app.common.view.RingProgressBar;

import java.util.Random;

public class SafeActivity extends Activity {
	
	@ViewInject(R.id.btn_back)
	private ImageView btn_back;
	
	@ViewInject(R.id.img_quan3)
	private ImageView img_quan3;

	@ViewInject(R.id.safe_pb)
	private RingProgressBar safe_pb;
	private Bitmap safe;
	/**
	 * Arc amount passed to the ring animation; barProgress sets it from the score.
	 */
	private double safeWeight = 0.0;
	private int circleRoundWidth = 10;
	private int viewHeight;
	

	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	private Animation animationQuan;
	private int intSafe;

	@ViewInject(R.id.img_qmtj_1)
	private ImageView img_qmtj_1;
	@ViewInject(R.id.img_qmtj_2)
	private ImageView img_qmtj_2;
	@ViewInject(R.id.img_qmtj_3)
	private ImageView img_qmtj_3;
	@ViewInject(R.id.img_qmtj_4)
	private ImageView img_qmtj_4;
	@ViewInject(R.id.img_qmtj_5)
	private ImageView img_qmtj_5;

	@ViewInject(R.id.tv_qmtj_1)
	private TextView tv_qmtj_1;
	@ViewInject(R.id.tv_qmtj_2)
	private TextView tv_qmtj_2;
	@ViewInject(R.id.tv_qmtj_3)
	private TextView tv_qmtj_3;
	@ViewInject(R.id.tv_qmtj_4)
	private TextView tv_qmtj_4;
	@ViewInject(R.id.tv_qmtj_5)
	private TextView tv_qmtj_5;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_safe);
		ViewUtils.inject(this);
		animationQuan = AnimationUtils.loadAnimation(this, R.anim.qmtj_quan);
		img_quan3.startAnimation(animationQuan);
		// The stored score read here is replaced by barProgress right after.
		sharedPreferences = getSharedPreferences("test", Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		intSafe = sharedPreferences.getInt("intSafe", 0);
		
		
		// barProgress must run before safe, because the ring label shows intSafe as barProgress
		// leaves it.
		barProgress();
		safe();
		animation();
		
		btn_back.setOnClickListener(onClickListener);

	}

	/**
	 * Adds the "safe" label and the score percentage to the ring with a 10-wide round; the screen
	 * height is also recorded.
	 */
	private void safe() {
		safe = BitmapFactory.decodeResource(getResources(),
				R.drawable.img_qmtj_safe);
		safe_pb.addProgress(circleRoundWidth, safe, "安全", intSafe + "%", "");
		DisplayMetrics metrics = new DisplayMetrics();
		metrics = this.getResources().getDisplayMetrics();
		viewHeight = metrics.heightPixels;
	}

	/**
	 * nextInt(10) gives 0 to 9, so the score is 91 to 100. Example: 6 gives 97, which falls in 95
	 * to 99 and sets 310; 100 sets 320 and 91 to 94 set 300.
	 */
	private void barProgress() {
		Random random = new Random();
		intSafe = random.nextInt(10) + 91;
		
		if (intSafe == 100) {
			safeWeight = 320;
		} else if (intSafe >= 95  && intSafe < 100) {
			safeWeight = 310;
		} else {
			safeWeight = 300;
		}
		safe_pb.drawCicleAnimation((int)safeWeight);
		editor.putInt("intSafe", intSafe);
		// commit writes synchronously, before the ring label is built.
		editor.commit();
	}

	/**
	 * Chains five steps that run back to back, 3.5 + 2 + 3 + 2.5 + 4.5 = 15.5 seconds in all,
	 * before the completion screen opens.
	 */
	private void animation() {
		// Alpha stays at 1.0 from start to end, so nothing fades; each animation only acts as a
		// timer whose end starts the next step.
		final AlphaAnimation alphaAnimation1 = new AlphaAnimation(1.0f, 1.0f);
		alphaAnimation1.setDuration(3500);
		alphaAnimation1.setFillAfter(true);
		img_qmtj_1.startAnimation(alphaAnimation1);

		final AlphaAnimation alphaAnimation2 = new AlphaAnimation(1.0f, 1.0f);
		alphaAnimation2.setDuration(2000);
		alphaAnimation2.setFillAfter(true);

		final AlphaAnimation alphaAnimation3 = new AlphaAnimation(1.0f, 1.0f);
		alphaAnimation3.setDuration(3000);
		alphaAnimation3.setFillAfter(true);

		final AlphaAnimation alphaAnimation4 = new AlphaAnimation(1.0f, 1.0f);
		alphaAnimation4.setDuration(2500);
		alphaAnimation4.setFillAfter(true);

		final AlphaAnimation alphaAnimation5 = new AlphaAnimation(1.0f, 1.0f);
		alphaAnimation5.setDuration(4500);
		alphaAnimation5.setFillAfter(true);

		alphaAnimation1.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Marks the first item done, reveals the second item and starts its timer, dims
				// the first label and highlights the second in white.
				img_qmtj_1.setImageResource(R.drawable.img_aqjc_jcwc2);
				img_qmtj_2.setVisibility(View.VISIBLE);
				img_qmtj_2.startAnimation(alphaAnimation2);

				tv_qmtj_1.setTextColor(Color.parseColor("#9ae1f9"));
				tv_qmtj_2.setTextColor(Color.parseColor("#ffffff"));

			}
		});

		alphaAnimation2.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				img_qmtj_2.setImageResource(R.drawable.img_aqjc_jcwc2);
				img_qmtj_3.setVisibility(View.VISIBLE);
				img_qmtj_3.startAnimation(alphaAnimation3);

				tv_qmtj_2.setTextColor(Color.parseColor("#9ae1f9"));
				tv_qmtj_3.setTextColor(Color.parseColor("#ffffff"));

			}
		});

		alphaAnimation3.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				img_qmtj_3.setImageResource(R.drawable.img_aqjc_jcwc2);
				img_qmtj_4.setVisibility(View.VISIBLE);
				img_qmtj_4.startAnimation(alphaAnimation4);

				tv_qmtj_3.setTextColor(Color.parseColor("#9ae1f9"));
				tv_qmtj_4.setTextColor(Color.parseColor("#ffffff"));

			}
		});

		alphaAnimation4.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				img_qmtj_4.setImageResource(R.drawable.img_aqjc_jcwc2);
				img_qmtj_5.setVisibility(View.VISIBLE);
				img_qmtj_5.startAnimation(alphaAnimation5);

				tv_qmtj_4.setTextColor(Color.parseColor("#9ae1f9"));
				tv_qmtj_5.setTextColor(Color.parseColor("#ffffff"));

			}
		});

		alphaAnimation5.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				// The last item gets a different finished image, then this screen is replaced by
				// the completion screen.
				img_qmtj_5.setImageResource(R.drawable.img_aqjc_jcwc1);
				Intent intent = new Intent(SafeActivity.this,
						SafeCompleteActivity.class);
				intent.putExtra("title", "安全检测");
				startActivity(intent);
				SafeActivity.this.finish();
			}
		});

	}

	/**
	 * Only the back button is registered here; it closes the screen.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			}
		}
	};

}
