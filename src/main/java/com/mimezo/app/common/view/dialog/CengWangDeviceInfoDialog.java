/*
 * Shows a device's vendor, MAC address and IP address in three text views, with one button that
 * only dismisses the dialog. The constructor looks the views up once, and the three setters write
 * straight into them. This means the setters can be used any time after construction.
 */
package com.mimezo.app.common.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mimezo.app.R;

public class CengWangDeviceInfoDialog extends BaseDialog {
	
	private TextView mCompanyTextView;
	
	private TextView mMacTextView;
	
	private TextView mIpTextView;
	
	private Button mBackBtn;

	public CengWangDeviceInfoDialog(Context context) {
		super(context);
		mCompanyTextView = (TextView) findViewById(R.id.device_company);// 厂商
		mMacTextView = (TextView) findViewById(R.id.mac_address);// mac地址
		mIpTextView = (TextView) findViewById(R.id.ip_address);// ip地址
		mBackBtn = (Button) findViewById(R.id.device_info_back);// 确定按钮
		setOnClickListener();
	}

	@Override
	protected int setLayoutView() {
		return R.layout.cengwang_device_info_dialog;
	}
    
	public void setCompany(String company) {
		mCompanyTextView.setText(company);	
	}
	
	public void setMacAddress(String macAddress) {
		mMacTextView.setText(macAddress);	
	}
	
	public void setIp(String ip) {
		mIpTextView.setText(ip);
	}
	
	/** 设置返回键按钮的事件监听器 */
	public void setOnClickListener() {
		mBackBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CengWangDeviceInfoDialog.this.dismiss();
			}
		});
	}
}
