package com.mimezo.app.activity.nfc;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mimezo.app.R;
import com.mimezo.app.util.WifiUtil;

/**
 * 盒子WiFi连接成功
 */
public class NFConnectSuccessActivity extends Activity {

	/** 供NFCMainActivity再次打开时关闭本页 */
	public static NFConnectSuccessActivity mNfConnectSuccessActivity;

	@ViewInject(R.id.tv_title)
	private TextView mTitle;

	@ViewInject(R.id.nfc_success_text)
	private TextView mSuccessText;

	@OnClick(R.id.btn_back)
	public void back(View v) {
		finish();
	}

	@OnClick(R.id.nfc_success_ok)
	public void ok(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nfc_success);
		ViewUtils.inject(this);
		mNfConnectSuccessActivity = this;
		mTitle.setText("连接成功");
		mSuccessText.setText("已成功连接到“" + WifiUtil.getCurrentWifiName(this) + "”");
	}

	@Override
	protected void onDestroy() {
		if (mNfConnectSuccessActivity == this) {
			mNfConnectSuccessActivity = null;
		}
		super.onDestroy();
	}
}
