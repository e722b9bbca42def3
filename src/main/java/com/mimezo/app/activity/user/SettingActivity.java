/*
 * "More" screen that sends the user to the WiFi hotspot, router doctor, feedback, update check and
 * about screens. It also holds the notification switch and logout. Taps are bound to the private
 * handlers through xUtils annotations after ViewUtils.inject. Most handlers also log an analytics
 * event.
 */
package com.mimezo.app.activity.user;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.mimezo.app.R;
import com.mimezo.app.activity.tool.RefelectActivity;
import com.mimezo.app.activity.tool.RouterDoctorActivity;
import com.mimezo.app.activity.tool.WifiHotActivity;
import com.mimezo.app.common.util.NoticeSwitch;
import com.mimezo.app.common.util.ToastUtils;
import com.mimezo.app.common.view.dialog.BaseDialog;
import com.mimezo.app.common.view.dialog.CommonDialog;
import com.mimezo.app.fragment.WifiListFragmentActivity;
import com.mimezo.app.update.UpdateUtil;
import com.mimezo.app.util.WifiUtil;

/**
 * 更多（设置）:home--〉 more
 * 
 * 
 */
public class SettingActivity extends BaseActivity {

	@ViewInject(R.id.open_close_notify)
	private ImageView mNoticeImageView;
	
	@ViewInject(R.id.tv_title)
	private TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		ViewUtils.inject(this);

        MobclickAgent.onEvent(this, "more_setting_6");
		
		titleView.setText("更多");
		// 设置消息通知，开启 或者 关闭
		setOpenOrClose();
	}

	/**
	 * WIFI热点,启动wifi热点界面
	 */
	@OnClick(R.id.wifi_hot_rl)
	private void wifiHot(View view) {
		Intent intent = new Intent(SettingActivity.this, WifiHotActivity.class);
		startActivity(intent);
	}

	/**
	 * 路由医生
	 */
	@OnClick(R.id.router_examination_rl)
	private void examination(View view) {
        MobclickAgent.onEvent(this, "examination_6");
        // The router doctor opens only with WiFi connected; otherwise a toast is shown and the
        // WiFi list opens instead.
        if (!WifiUtil.isWiFiActive(this)) {
        	ToastUtils.showImgToast(this, R.drawable.wifi_not_connect_icon, "WiFi尚未连接");
			startActivity(new Intent(this, WifiListFragmentActivity.class));
		}else{
			Intent intent = new Intent(this, RouterDoctorActivity.class);
	        startActivity(intent);
		}
	}

	/**
	 * 打开或者关闭消息通知
	 */
	private void setOpenOrClose() {
		final NoticeSwitch swi = new NoticeSwitch(this);
		
		// The icon is set from the stored switch state once on entry; after that each tap changes
		// the icon and the stored state together.
		if (swi.isOpen()) {
			mNoticeImageView.setBackgroundResource(R.drawable.switch_open);
		} else {
			mNoticeImageView.setBackgroundResource(R.drawable.switch_close);
		}
		
		mNoticeImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// State is read again on each tap, so the toggle follows what NoticeSwitch holds
				// rather than a local flag.
				if(swi.isOpen()) {
					mNoticeImageView.setBackgroundResource(R.drawable.switch_close);
					((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1);
					swi.closeNotice();
				} else {
					mNoticeImageView.setBackgroundResource(R.drawable.switch_open);
					swi.openNotice();
				}
			}
		});
		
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
	/**
	 * 用户登出
	 * 
	 * @param v
	 */
	@OnClick(R.id.logout)
	private void logout(View v) {

		final CommonDialog dialog = new CommonDialog(this);
		dialog.setTitle("提示");
		dialog.setContent("退出当前账号");
		dialog.setClickListener(new BaseDialog.ButtonClickListener() {

			@Override
			public void okClick() {
				dialog.dismiss();
				// Clears every key in the shared preferences, including the account, password,
				// session id and login time that registration writes.
				sp.edit().clear().commit();				
				ToastUtils.showToast(SettingActivity.this, "已退出当前账号");
				finish();
			}

			@Override
			public void cancleClick() {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 帮助与反馈
	 */
	@OnClick(R.id.help_rl)
	private void feedBack(View v) {
        MobclickAgent.onEvent(this, "feedback");
		Intent intent = new Intent(this, RefelectActivity.class);
		startActivity(intent);
	}

	/**
	 * 检查更新
	 */
	@OnClick(R.id.check_update_rl)
	private void checkUpdata(View v) {
        MobclickAgent.onEvent(this, "check_update");
		UpdateUtil updateUtil = new UpdateUtil(this);
		updateUtil.checkUpdate(true);
	}

	/**
	 * 关于
	 */
	@OnClick(R.id.about_rl)
	private void about(View v) {
		MobclickAgent.onEvent(this, "about");
		Intent intent = new Intent(this, AboutActivity.class);
		startActivity(intent);
	}

	/**
	 * 返回
	 */
	@OnClick(R.id.iv_back)
	private void back(View v) {
		finish();
	}

}
