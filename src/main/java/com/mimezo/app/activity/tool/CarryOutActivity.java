/*
 * Shows the result of a speed test whose value in KB/s and whose title arrive as intent extras
 * "speed" and "title". plan() turns the speed into a hint line and a picture. One click listener
 * sends the back button, the hotspot and password box entries, and the share button to their
 * actions. Sharing takes a screenshot of this screen and opens a share dialog with it.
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

public class CarryOutActivity extends Activity {

	@ViewInject(R.id.btn_back)
	private ImageView btn_back;
	@ViewInject(R.id.layout_redian)
	private RippleView layout_redian;
	@ViewInject(R.id.layout_password)
	private RippleView layout_password;
	@ViewInject(R.id.btn_share)
	private Button btn_share;
	@ViewInject(R.id.img_speed)
	private ImageView img_speed;
	@ViewInject(R.id.tv_speed)
	private TextView tv_speed;
	@ViewInject(R.id.tv_title)
	private TextView title;
	@ViewInject(R.id.tv_hint)
	private TextView tv_hint;
	
	private long longSpeed;
	private String strTitle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carry_out);
		ViewUtils.inject(this);
		//获取字符串
		Intent intent = getIntent();
		// A missing "speed" extra gives 0, which falls into the lowest band.
		longSpeed = intent.getLongExtra("speed", 0L);
		strTitle = intent.getStringExtra("title");
		//设置标题
		title.setText(strTitle);
		plan();
		
		btn_back.setOnClickListener(onClickListener);
		layout_redian.setOnClickListener(onClickListener);
		layout_password.setOnClickListener(onClickListener);
		btn_share.setOnClickListener(onClickListener);
	}

	//判断
	private void plan(){
		tv_speed.setText(longSpeed+"KB/s");
		// The bands are below 128, 128 to 511, and 512 and up; for example, 300 shows the video
		// hint and the movie image, and a negative value takes the first band.
		if (longSpeed<128) {
			tv_hint.setText("适合刷微博网上购物");
			img_speed.setBackgroundResource(R.drawable.img_ie);
		}else if (longSpeed>=128&&longSpeed<512) {
			tv_hint.setText("在线看视频畅通无阻！");
			img_speed.setBackgroundResource(R.drawable.img_movie);
		}else if (longSpeed>=512) {
			tv_hint.setText("游戏激战畅快淋漓");
			img_speed.setBackgroundResource(R.drawable.img_game);
		}
	}
	
	//点击事件
	View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// All four views share this listener, so each case keys on the view id the click came
			// from.
			switch (v.getId()) {
			case R.id.btn_back:
				//返回
				CarryOutActivity.this.finish();
				break;
			case R.id.layout_redian://热点转存
				Intent intent = new Intent(CarryOutActivity.this,WifiHotActivity.class);
				CarryOutActivity.this.startActivity(intent);
				break;
			case R.id.layout_password://密码箱
				Intent intentPw = new Intent(CarryOutActivity.this,PosswordBoxActivity.class);
				CarryOutActivity.this.startActivity(intentPw);
				break;
			case R.id.btn_share:
				//分享截图
				shared();
				break;
			}
		}
	};
	
	private void shared() {
		// The screenshot is taken before the share UI appears, so the image holds this result
		// screen, and its path becomes the shared image.
		String path = ScreenShotUtils.shotBitmap(this);
		MobclickAgent.onEvent(this, "fast_share");
	    OnekeyShare oks = new OnekeyShare();
	    oks.setNotification(R.drawable.share_icon, "分享");
		oks.setAddress("12345678901");  		
		oks.setTitle("WiFi管家");
		// The same share_url string is used as the title link and as the page and site URLs, and
		// it is also appended to the share text.
		oks.setTitleUrl(getString(R.string.share_url));
		oks.setText("全民都在用WiFi管家，你还在等什么！"+getString(R.string.share_url));
		oks.setImagePath(path);
		oks.setUrl(getString(R.string.share_url));
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(getString(R.string.share_url));
		oks.setLatitude(23.122620f);
		oks.setLongitude(113.372340f);
		oks.setDialogMode();
		oks.setVenueName("WiFi管家");
		oks.setVenueDescription("This is a beautiful place!");
		oks.setSilent(false);
		// 启动分享GUI
	    oks.show(this);
	}
}
