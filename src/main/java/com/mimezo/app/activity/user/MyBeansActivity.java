package com.mimezo.app.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.mimezo.app.R;
import com.mimezo.app.util.constant.AppConstant;
import com.mimezo.app.util.http.HeimiGetDataUtil;
import com.mimezo.app.util.inter.SuccessCallBack;

/**
 * 我的银豆：显示余额，可查看明细
 */
public class MyBeansActivity extends BaseActivity {

	@ViewInject(R.id.tv_title)
	private TextView titleView;

	@ViewInject(R.id.tv_my_beans)
	private TextView beansView;

	@OnClick(R.id.iv_back)
	public void back(View v) {
		finish();
	}

	@OnClick(R.id.btn_score_log)
	public void scoreLog(View v) {
		openActivity(this, ScoreLogActivity.class, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_beans);
		ViewUtils.inject(this);
		titleView.setText("我的银豆");
		// Shows the cached balance at once. onResume then asks the server and overwrites it.
		beansView.setText(String.valueOf(AppConstant.user_score));
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Runs on every resume, so the balance is refreshed after coming back from
		// ScoreLogActivity.
		getUserScore();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void getUserScore() {
		new HeimiGetDataUtil().getUserScore(getSessionId(), new SuccessCallBack() {

			@Override
			public void doStart() {
			}

			@Override
			public void doFailure() {
			}

			@Override
			public void callBack(String score) {
				// An empty reply keeps the cached value and the shown text. A non-empty reply must
				// be an integer string, such as "120".
				if (!TextUtils.isEmpty(score)) {
					// Updates the shared cache, so other screens that read user_score see the new
					// balance.
					AppConstant.user_score = Integer.valueOf(score);
					beansView.setText(score);
				}
			}
		});
	}
}
