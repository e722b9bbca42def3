/*
 * Shows a list of help topics and opens each topic as a local HTML page. xUtils injects the title
 * view and sends clicks on the listed ids to onclick. Back closes the screen; every other id
 * starts DiscoveryWebActivity with a "title" and a "url" extra that names a file in the app's
 * assets folder.
 */
package com.mimezo.app.activity.tool;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mimezo.app.R;

/**
 * 帮助界面
 *
 */
public class HelpActivity extends Activity {
	@ViewInject(R.id.tv_title)
	private TextView tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		// Must follow setContentView, because injection looks up tv_title and the click targets in
		// that layout.
		ViewUtils.inject(this);
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		// The title comes from a string resource, so it follows the device language.
		tv_title.setText(getResources().getString(R.string.sliding_help));
	}

	/**
	 * Only ids listed here reach onclick; a new help entry needs its id both here and in the
	 * switch, or taps on it do nothing.
	 */
	@OnClick({ R.id.btn_back, R.id.login_help, R.id.wifi_signal_help, R.id.wifi_password_help, R.id.wifi_hide_help,
			R.id.pullBack_help, R.id.wifi_xindao_help, R.id.cengwang_help, R.id.hot_restore, R.id.wifi_login_help,
			R.id.hot_wifi_login, R.id.hot_login, R.id.hot_5, R.id.hot_pull_back })
	private void onclick(View view) {
		// Each case builds the same kind of intent; only the title and the asset file name differ.
		switch (view.getId()) {
		case R.id.btn_back:
			HelpActivity.this.finish();
			break;
		case R.id.wifi_login_help://wifi管家登录帮助
			Intent intentWLH = new Intent(HelpActivity.this, DiscoveryWebActivity.class);
			intentWLH.putExtra("title", "wifi管家登录帮助");
			intentWLH.putExtra("url", "file:///android_asset/wifi_login_help.html");
			startActivity(intentWLH);
			break;
		case R.id.cengwang_help://防蹭网/拉黑帮助
			Intent intentFCW = new Intent(HelpActivity.this, DiscoveryWebActivity.class);
			intentFCW.putExtra("title", "防蹭网/拉黑帮助");
			intentFCW.putExtra("url", "file:///android_asset/cengwang_help.html");
			startActivity(intentFCW);
			break;
		case R.id.login_help://登录问题
			Intent intentLH = new Intent(HelpActivity.this, DiscoveryWebActivity.class);
			intentLH.putExtra("title", "登录问题");
			intentLH.putExtra("url", "file:///android_asset/login_help.html");
			startActivity(intentLH);
			break;
		case R.id.wifi_signal_help://wifi信号类问题
			Intent intentWSH = new Intent(HelpActivity.this,
					DiscoveryWebActivity.class);
			intentWSH.putExtra("title", "wifi信号类问题");
			intentWSH.putExtra("url",
					"file:///android_asset/wifi_signal_help.html");
			startActivity(intentWSH);
			break;
		case R.id.wifi_password_help://wifi密码类问题
			Intent intentWPH = new Intent(HelpActivity.this,
					DiscoveryWebActivity.class);
			intentWPH.putExtra("title", "wifi密码类问题");
			intentWPH.putExtra("url",
					"file:///android_asset/wifi_password_help.html");
			startActivity(intentWPH);
			break;
		case R.id.wifi_hide_help://wifi隐藏等问题
			Intent intentWHH = new Intent(HelpActivity.this,
					DiscoveryWebActivity.class);
			intentWHH.putExtra("title", "wifi隐藏等问题");
			intentWHH.putExtra("url", "file:///android_asset/wifi_hide_help.html");
			startActivity(intentWHH);
			break;
		case R.id.pullBack_help://防蹭网/拉黑
			Intent intentPBH = new Intent(HelpActivity.this,
					DiscoveryWebActivity.class);
			intentPBH.putExtra("title", "防蹭网/拉黑");
			intentPBH.putExtra("url",
					"file:///android_asset/pullBack_help.html");
			startActivity(intentPBH);
			break;
		case R.id.wifi_xindao_help://wifi信道知识
			Intent intentWXH = new Intent(HelpActivity.this,
					DiscoveryWebActivity.class);
			intentWXH.putExtra("title", "wifi信道知识");
			intentWXH.putExtra("url",
					"file:///android_asset/wifi_xindao_help.html");
			startActivity(intentWXH);
			break;
		case R.id.hot_wifi_login://热点登录问题
			Intent intentHWL = new Intent(HelpActivity.this,
					DiscoveryWebActivity.class);
			// The hotspot entries all use the same title and differ only by page, so
			// DiscoveryWebActivity cannot tell them apart by title.
			intentHWL.putExtra("title", "热点问题");
			intentHWL.putExtra("url", "file:///android_asset/hot_wifi_login.html");
			startActivity(intentHWL);
			break;
		case R.id.hot_login://热点登录问题
			Intent intentHL = new Intent(HelpActivity.this,
					DiscoveryWebActivity.class);
			intentHL.putExtra("title", "热点问题");
			intentHL.putExtra("url", "file:///android_asset/hot_login.html");
			startActivity(intentHL);
			break;
		case R.id.hot_restore://热点恢复问题
			Intent intentHR = new Intent(HelpActivity.this,
					DiscoveryWebActivity.class);
			intentHR.putExtra("title", "热点问题");
			intentHR.putExtra("url", "file:///android_asset/hot_restore.html");
			startActivity(intentHR);
			break;
		// Uses the same pattern as the other hotspot entries, loading hot_5.html under the shared
		// hotspot title.
		case R.id.hot_5:
			Intent intentH5 = new Intent(HelpActivity.this,
					DiscoveryWebActivity.class);
			intentH5.putExtra("title", "热点问题");
			intentH5.putExtra("url", "file:///android_asset/hot_5.html");
			startActivity(intentH5);
			break;
		case R.id.hot_pull_back://热点不被拉黑问题
			Intent intentHPB = new Intent(HelpActivity.this,
					DiscoveryWebActivity.class);
			intentHPB.putExtra("title", "热点问题");
			intentHPB.putExtra("url", "file:///android_asset/hot_pull_back.html");
			startActivity(intentHPB);
			break;
		}
	}

}
