package com.mimezo.app.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.mimezo.app.R;
import com.mimezo.app.common.util.ToastUtils;
import com.mimezo.app.fragment.WifiListFragmentActivity;
import com.mimezo.app.util.WifiUtil;
import com.mimezo.app.util.constant.HeiMiUrlConstants;
import com.mimezo.app.util.user.StringUtils;

/**
 * 上网卡连接：显示卡的账号与密码（extras account、pwd）。连接时复制密码；已连上运营商热点
 * （CMCC/ChinaNet）就打开认证页用账号登录，否则先去WiFi列表连上热点。
 */
public class MyCardConnectActivity extends Activity {

	@ViewInject(R.id.tv_title)
	private TextView titleView;
	@ViewInject(R.id.tv_card_account)
	private TextView accountView;
	@ViewInject(R.id.tv_card_pwd)
	private TextView pwdView;

	/**
	 * Set once from the "account" and "pwd" intent extras in onCreate. The copy buttons and
	 * connect use these values.
	 */
	private String account;
	private String pwd;

	@OnClick(R.id.iv_back)
	public void back(View v) {
		finish();
	}

	@OnClick(R.id.btn_copy_account)
	public void copyAccount(View v) {
		StringUtils.copyContent(this, account);
	}

	@OnClick(R.id.btn_copy_pwd)
	public void copyPwd(View v) {
		StringUtils.copyContent(this, pwd);
	}

	@OnClick(R.id.btn_card_connect)
	public void connect(View v) {
		// Copied before the check, so the password is on the clipboard in both branches: ready for
		// the portal now, or after joining the hotspot.
		StringUtils.copyContent(this, pwd);
		String ssid = WifiUtil.getCurrentWifiName(this);
		// Needs Wi-Fi active and an SSID that equals "CMCC" or "ChinaNet" exactly. The match is
		// case-sensitive, and any other hotspot takes the else branch.
		if (WifiUtil.isWiFiActive(this) && ("CMCC".equals(ssid) || "ChinaNet".equals(ssid))) {
			ToastUtils.showToast(this, "密码已复制，请在认证页输入账号和密码");
			// 运营商热点会把任何网页请求转到它的认证页
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(HeiMiUrlConstants.CHECK_INTERNET_HTTP)));
		} else {
			ToastUtils.showToast(this, "请先连接CMCC或ChinaNet热点");
			// Not on an operator hotspot: opens the Wi-Fi list so the user can join one first.
			startActivity(new Intent(this, WifiListFragmentActivity.class));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_card_connect);
		ViewUtils.inject(this);
		titleView.setText("连接上网");
		account = getIntent().getStringExtra("account");
		pwd = getIntent().getStringExtra("pwd");
		accountView.setText("账号：" + account);
		pwdView.setText("密码：" + pwd);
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
