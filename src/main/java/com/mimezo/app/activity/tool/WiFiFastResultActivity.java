/*
 * Shows the outcome of a speed-up run and offers sharing and follow-up screens. onCreate reads
 * network_state and network_type from the launching Intent and a gain from
 * WiFiFastResultUtil.fastNum. A false state hides the result and share views and shows a failure
 * reason. Otherwise the gain is shown as a percentage, with a special headline for 0. The close
 * button and the back key both finish with the result_in/result_out transition.
 */
package com.mimezo.app.activity.tool;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.mimezo.app.CommonActivity;
import com.mimezo.app.R;
import com.mimezo.app.activity.nfc.share.OnekeyShare;
import com.mimezo.app.common.view.centertextview.DrawableCenterTextView;
import com.mimezo.app.util.ScreenShotUtils;
import com.mimezo.app.util.WiFiFastResultUtil;

public class WiFiFastResultActivity extends CommonActivity {

	/** 加速整体布局 */
	@ViewInject(R.id.layout2)
	private ScrollView mScrollView;

	/** 动画显示加速结果 */
	@ViewInject(R.id.text_wifi_result)
	private DrawableCenterTextView mTextView;

	/** 显示本次提速大小 */
	@ViewInject(R.id.wifi_result_percent)
	private TextView mWiFiResultPercentTv;

	@ViewInject(R.id.result_fail_reason)
	private TextView mResultFailReasonTv;

	/** 分享按钮 */
	@ViewInject(R.id.wifi_resutl_share)
	private Button mShareButton;

	/** 设置标题栏 */
	@ViewInject(R.id.tv_title)
	private TextView tv_title;

	@ViewInject(R.id.tv_hint)
	private TextView tv_hint;

	/**
	 * Percentage gain, set once in onCreate.
	 */
	int fastNum = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wifi_result);
		ViewUtils.inject(this);
		// 设置标题
		tv_title.setText("一键加速");
		MobclickAgent.onEvent(this, "wifi_result_6");
		// 接受加速状态
		boolean networkState = getIntent().getBooleanExtra("network_state",
				true);
		fastNum = WiFiFastResultUtil.fastNum(this);
		// 当前网络类型
		String networkType = getIntent().getStringExtra("network_type");
		// 根据结果显示按钮状态信息 如果没有优化则返回最优结果
		if (networkState == false) {
			// Failure hides the share button, scroll view, hint and percentage, leaving the
			// headline and the reason.
			mTextView.setText("加速失败");
			mShareButton.setVisibility(View.GONE);
			mScrollView.setVisibility(View.GONE);
			tv_hint.setVisibility(View.GONE);
			mWiFiResultPercentTv.setVisibility(View.GONE);
			mResultFailReasonTv.setVisibility(View.VISIBLE);
			// 设置失败原因
			if ("none".equals(networkType)) {
				// "none" means neither WiFi nor mobile data was on; any other value, including a
				// missing extra, is reported as a poor connection.
				mResultFailReasonTv.setText("WiFi/移动网络未开启");
			} else {
				mResultFailReasonTv.setText("网络不通畅");
			}

		} else {
			// A gain of 0 only changes the headline; the percentage line still reads 0%.
			if (fastNum == 0) {
				mTextView.setText("已经是最佳状态");
			}
			// 数据显示范围
			mWiFiResultPercentTv.setVisibility(View.VISIBLE);
			mWiFiResultPercentTv.setText("加速完成，本次提速" + fastNum + "%");
		}
	}

	@OnClick({ R.id.btn_back, R.id.layout_cengwang, R.id.layout_reboot })
	private void click(View view) {
		// Serves three views told apart by id: back finishes, and the other two open
		// CheckWifiActivity and WifiSettingActivity.
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.layout_cengwang:
			Intent intent = new Intent(this, CheckWifiActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_reboot:
			Intent intent1 = new Intent(this, WifiSettingActivity.class);
			startActivity(intent1);
			break;
		default:
			break;
		}
	}

	/** 分享 */
	@OnClick(R.id.wifi_resutl_share)
	private void share(View view) {
		// 截屏分享
		String path = ScreenShotUtils.shotBitmap(this);

		// 添加统计量
		MobclickAgent.onEvent(this, "fast_share");
		// Shares the screenshot path returned by ScreenShotUtils.shotBitmap together with the
		// resource share URL. It opens in dialog mode, and setSilent(false) keeps the edit page.
		OnekeyShare oks = new OnekeyShare();
		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.share_icon, "分享");
		// address是接收人地址，仅在信息和邮件使用
		oks.setAddress("12345678901");
		oks.setTitle("WiFi管家");
		oks.setTitleUrl(getString(R.string.share_url));
		// text是分享文本，所有平台都需要这个字段
		oks.setText("全民都在用WiFi管家，你还在等什么！" + getString(R.string.share_url));
		// imagePath是图片的本地路径，Linked-In以外的平台都支持此参数
		oks.setImagePath(path);
		// url仅在微信（包括好友和朋友圈）中使用
		oks.setUrl(getString(R.string.share_url));
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(getString(R.string.share_url));
		// 设置位置分享中的经纬度
		oks.setLatitude(23.122620f);
		oks.setLongitude(113.372340f);
		// 对话框模式
		oks.setDialogMode();
		// 位置分享的地址名
		oks.setVenueName("WiFi管家");
		// 位置分享的描述
		oks.setVenueDescription("This is a beautiful place!");
		// 是否直接分享（true表示不会有编辑页面）
		oks.setSilent(false);
		oks.show(this);
	}

	/** 关闭 */
	@OnClick(R.id.wifi_resutl_finish)
	private void finish(View view) {
		// This overload takes a View and calls the no-argument Activity finish(), then applies the
		// result transition.
		finish();
		overridePendingTransition(R.anim.result_in, R.anim.result_out);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 统计
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 统计
		MobclickAgent.onResume(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Back finishes with the same transition as the close button and reports the key as
		// handled. Other keys return false without reaching the superclass.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(R.anim.result_in, R.anim.result_out);
			handled = true;
			break;
		}
		return handled;
	}

}
