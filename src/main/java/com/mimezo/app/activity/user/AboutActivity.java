package com.mimezo.app.activity.user;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.mimezo.app.R;

/**
 * 关于：应用名称与版本
 */
public class AboutActivity extends Activity {

	@ViewInject(R.id.tv_title)
	private TextView titleView;
	@ViewInject(R.id.tv_about_version)
	private TextView versionView;

	@OnClick(R.id.iv_back)
	public void back(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		// Must run after setContentView: it fills the @ViewInject fields from the inflated layout,
		// so titleView is null before this call.
		ViewUtils.inject(this);
		titleView.setText("关于");
		// Stays empty if the app's own package cannot be found.
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// A null versionName shows just "版本 " instead of "版本 null".
		versionView.setText("版本 " + (version == null ? "" : version));
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
