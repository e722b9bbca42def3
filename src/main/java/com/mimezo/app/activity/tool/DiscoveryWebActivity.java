/*
 * Shows a web page in a WebView under a title bar, taking both from the "title" and "url" intent
 * extras, and closes on the back button; page time is reported to MobclickAgent in onResume and
 * onPause.
 */
package com.mimezo.app.activity.tool;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.mimezo.app.R;

/**
 * Load WebView
 *
 */
public class DiscoveryWebActivity extends Activity {

	@ViewInject(R.id.webhelp)
	private WebView web;
	@ViewInject(R.id.btn_back)
	private ImageView btn_back;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	private String title;
	private String url;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webhelp);
		ViewUtils.inject(this);

		// getStringExtra returns null for a missing extra, so both values may be null here.
		title = getIntent().getStringExtra("title");
		url = getIntent().getStringExtra("url");

		tv_title.setText(title);
		web.loadUrl(url);
		WebSettings webSettings = web.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);

		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected final void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected final void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
