package com.mimezo.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mimezo.app.util.http.HeimiGetDataUtil;
import com.mimezo.app.util.http.HttpRequestCode;
import com.mimezo.app.util.inter.GetDataCallBack;
import com.mimezo.app.util.user.BannerBean;
import com.mimezo.app.util.user.BannerBeanData;
import com.mimezo.app.util.user.GetHeiMiBeanUtil;

/**
 * 启动页：请求开屏广告(105)，有广告进入 ADLocalActivity，没有或失败直接进入首页
 */
public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		new HeimiGetDataUtil().sendRequest(HttpRequestCode.getAdOpen, null, new GetDataCallBack() {

			@Override
			public void success(String content) {
				BannerBeanData data = GetHeiMiBeanUtil.getBeanData(content, BannerBeanData.class);
				if (data == null || data.getData() == null || data.getData().size() == 0) {
					open(new Intent(SplashActivity.this, NewMainActivity.class));
					return;
				}
				BannerBean ad = data.getData().get(0);
				Intent intent = new Intent(SplashActivity.this, ADLocalActivity.class);
				intent.putExtra("pic_url", ad.getPic());
				intent.putExtra("ad_id", ad.getId());
				open(intent);
			}

			@Override
			public void failure() {
				open(new Intent(SplashActivity.this, NewMainActivity.class));
			}
		});
	}

	private void open(Intent intent) {
		startActivity(intent);
		finish();
	}
}
