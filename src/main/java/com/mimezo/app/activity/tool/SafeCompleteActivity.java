/*
 * Shows the result screen after a check, choosing its hint and status text from the "title" extra,
 * and links on to other tools. onCreate inflates the layout, injects the annotated views, reads
 * the title and only then calls init, which fills the views and attaches one shared listener. That
 * listener tells taps apart by view id. Two of them open other tool screens on top of this one,
 * the share button screenshots the screen and opens a share dialog, and back closes the screen.
 */
package com.mimezo.app.activity.tool;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.mimezo.app.R;
import com.mimezo.app.activity.nfc.share.OnekeyShare;
import com.mimezo.app.common.view.RippleView;
import com.mimezo.app.util.ScreenShotUtils;

public class SafeCompleteActivity extends Activity {
	
	@ViewInject(R.id.btn_share)
	private Button btn_share;
	@ViewInject(R.id.layout_redian)
	private RippleView layout_redian;
	@ViewInject(R.id.layout_password)
	private RippleView layout_password;
	@ViewInject(R.id.btn_back)
	private ImageView btn_back;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	@ViewInject(R.id.tv_hint)
	private TextView tv_hint;
	@ViewInject(R.id.img_safe)
	private TextView img_safe;
	@ViewInject(R.id.image_finish)
	private ImageView image_finish;

	//传入的标题，决定显示的完成提示
	private String strTitle;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_safe_complete);
		// Must come after setContentView so the @ViewInject fields find their views in the
		// inflated layout, and before init, which uses them.
		ViewUtils.inject(this);

		Intent intent=getIntent();
		strTitle=intent.getStringExtra("title");

		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		tv_title.setText(strTitle);
		// Only these two exact titles change the texts; any other title is still shown in tv_title
		// but leaves tv_hint and img_safe as the layout defines them.
		if(strTitle.equals("全面体检")){
			tv_hint.setVisibility(View.GONE);
			img_safe.setText("已全面优化，请放心使用");
		}else if(strTitle.equals("安全检测")){
			tv_hint.setVisibility(View.VISIBLE);
			tv_hint.setText("安全检测已完成");
			img_safe.setText("网络状态健康，请放心使用");
		}

		btn_back.setOnClickListener(onClickListener);
		layout_redian.setOnClickListener(onClickListener);
		btn_share.setOnClickListener(onClickListener);
		layout_password.setOnClickListener(onClickListener);
	}
	/**
	 * 界面点击事件
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.layout_redian:
				// Opened without finish, so Back from the new screen returns to this result
				// screen.
				Intent intent = new Intent(SafeCompleteActivity.this,	WifiHotActivity.class);
				startActivity(intent);
				break;
			case R.id.layout_password:
				//密码管理
				Intent intentPw = new Intent(SafeCompleteActivity.this,	PosswordBoxActivity.class);
				startActivity(intentPw);
				break;
			case R.id.btn_share:
				shared();
				break;
			case R.id.btn_back:
			finish();
				break;
			}
		}
	};
	private void shared() {

		 // The screenshot is taken before the dialog is built, so the shared image shows this
		 // result screen as it was at the tap.
		 String path = ScreenShotUtils.shotBitmap(this);
		// 在页面埋点：友盟统计
		MobclickAgent.onEvent(this, "fast_share");
		// The title link, share link and site address all read the same share_url string resource,
		// so changing that resource changes every link this share carries.
		OnekeyShare oks = new OnekeyShare();

		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.share_icon, "分享");
		// 指定电话分享
		oks.setAddress("12345678901");
		// 分享标题
		oks.setTitle("WiFi管家");
		// 分享跳转的链接
		oks.setTitleUrl(getString(R.string.share_url));

		// 分享文本
		oks.setText("全民都在用WiFi管家，你还在等什么！" + getString(R.string.share_url));

		// 截图的路径
		oks.setImagePath(path);
		// 分享链接
		oks.setUrl(getString(R.string.share_url));
		// 分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// 分享此内容的网站地址
		oks.setSiteUrl(getString(R.string.share_url));

		// 纬度信息
		oks.setLatitude(23.122620f);
		// 经度信息
		oks.setLongitude(113.372340f);

		// 使用对话框
		oks.setDialogMode();

		// 分享的poi名称
		oks.setVenueName("WiFi管家");
		// 分享的poi描述
		oks.setVenueDescription("This is a beautiful place!");

		// 不直接分享
		oks.setSilent(false);

		oks.show(this);
	}

}
