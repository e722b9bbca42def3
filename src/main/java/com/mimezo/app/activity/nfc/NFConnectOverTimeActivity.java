package com.mimezo.app.activity.nfc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mimezo.app.R;
import com.mimezo.app.activity.nfc.nfctest.NFCMainActivity;

import java.util.HashMap;

/**
 * 贴一贴连接超时；extra "map"带有标签中的ssid、pass、type
 */
public class NFConnectOverTimeActivity extends Activity {

	/** 供NFCMainActivity再次打开时关闭本页 */
	public static NFConnectOverTimeActivity mNfConnectOverTimeActivity;

	@ViewInject(R.id.tv_title)
	private TextView mTitle;

	@ViewInject(R.id.nfc_overtime_text)
	private TextView mOverTimeText;

	private HashMap<String, Object> mMap;

	@OnClick(R.id.btn_back)
	public void back(View v) {
		finish();
	}

	/** 重新贴一贴，NFCMainActivity打开后会关闭本页 */
	@OnClick(R.id.nfc_overtime_retry)
	public void retry(View v) {
		startActivity(new Intent(this, NFCMainActivity.class));
	}

	/** 手动输入盒子WiFi */
	@OnClick(R.id.nfc_overtime_hand)
	public void hand(View v) {
		Intent intent = new Intent(this, NFCHandConnectActivity.class);
		if (mMap != null) {
			intent.putExtra("ssid", (String) mMap.get("ssid"));
		}
		startActivity(intent);
		finish();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nfc_over_time);
		ViewUtils.inject(this);
		mNfConnectOverTimeActivity = this;
		mTitle.setText("连接超时");
		mMap = (HashMap<String, Object>) getIntent().getSerializableExtra("map");
		String ssid = mMap == null ? null : (String) mMap.get("ssid");
		if (ssid == null) {
			mOverTimeText.setText("连接超时，请确认盒子已通电后重试");
		} else {
			mOverTimeText.setText("连接“" + ssid + "”超时，请确认盒子已通电后重试");
		}
	}

	@Override
	protected void onDestroy() {
		if (mNfConnectOverTimeActivity == this) {
			mNfConnectOverTimeActivity = null;
		}
		super.onDestroy();
	}
}
