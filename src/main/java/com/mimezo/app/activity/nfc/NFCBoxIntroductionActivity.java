package com.mimezo.app.activity.nfc;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mimezo.app.R;

/**
 * 盒子介绍页；调用方可用extra title、url换成别的说明页
 */
public class NFCBoxIntroductionActivity extends Activity {

	private static final String BOX_INTRODUCTION = "<html><body>"
			+ "<h3>什么是WiFi盒子</h3>"
			+ "<p>WiFi盒子内置NFC标签，保存了WiFi名称、密码和加密方式。</p>"
			+ "<h3>如何贴一贴</h3>"
			+ "<p>1. 在系统设置中打开手机的NFC功能；</p>"
			+ "<p>2. 进入“贴一贴”页面，将手机背面贴近盒子；</p>"
			+ "<p>3. 手机读取到WiFi信息后自动打开WiFi并连接。</p>"
			+ "<p>手机没有NFC时，可以手动输入盒子上的WiFi名称和密码连接。</p>"
			+ "</body></html>";

	@ViewInject(R.id.tv_title)
	private TextView mTitle;

	@ViewInject(R.id.nfc_introduction_web)
	private WebView mWebView;

	@OnClick(R.id.btn_back)
	public void back(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nfc_introduction);
		ViewUtils.inject(this);
		String title = getIntent().getStringExtra("title");
		String url = getIntent().getStringExtra("url");
		mTitle.setText(title == null ? "盒子介绍" : title);
		if (url == null) {
			mWebView.loadDataWithBaseURL(null, BOX_INTRODUCTION, "text/html", "utf-8", null);
		} else {
			mWebView.loadUrl(url);
		}
	}
}
