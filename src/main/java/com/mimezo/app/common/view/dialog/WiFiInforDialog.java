package com.mimezo.app.common.view.dialog;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mimezo.app.R;
import com.mimezo.app.bean.MyWifiInfor;
import com.mimezo.app.util.inter.ConnectWifiListener;

/**
 * WiFi详情：名称、信号强度、连接速度、安全性，可连接或忘记已保存的网络
 */
public class WiFiInforDialog extends BaseDialog {

	private static final String[] LEVELS = { "弱", "一般", "较强", "强" };

	private TextView mNameTv, mLevelTv, mSpeedTv, mSafeTv;
	private Button mConnectBtn, mRemoveBtn, mCancelBtn;
	private ConnectWifiListener mListener;

	/** theme只为兼容调用处，样式由BaseDialog设置 */
	public WiFiInforDialog(Context context, int theme) {
		super(context);
		mNameTv = (TextView) findViewById(R.id.wifiinfor_name);
		mLevelTv = (TextView) findViewById(R.id.wifiinfor_level);
		mSpeedTv = (TextView) findViewById(R.id.wifiinfor_speed);
		mSafeTv = (TextView) findViewById(R.id.wifiinfor_safe);
		mConnectBtn = (Button) findViewById(R.id.wifiinfor_connect);
		mRemoveBtn = (Button) findViewById(R.id.wifiinfor_remove);
		mCancelBtn = (Button) findViewById(R.id.wifiinfor_cancel);
		setOnClickListener();
	}

	@Override
	protected int setLayoutView() {
		return R.layout.wifi_infor_dialog;
	}

	/**
	 * 填入网络信息；已连接的网络不显示连接按钮，未保存的网络不显示忘记按钮
	 */
	public void setData(MyWifiInfor infor, ConnectWifiListener listener) {
		mListener = listener;
		mNameTv.setText(infor.getName().replace("\"", ""));
		mLevelTv.setText("信号强度: " + LEVELS[WifiManager.calculateSignalLevel(infor.getLevel(), LEVELS.length)]);
		if (infor.getSudu() == -1) {
			mSpeedTv.setVisibility(View.GONE);
		} else {
			mSpeedTv.setVisibility(View.VISIBLE);
			mSpeedTv.setText("连接速度: " + infor.getSudu() + "Mbps");
		}
		mSafeTv.setText("安全性: " + infor.getAnquan());
		mConnectBtn.setVisibility(infor.isConnect() ? View.GONE : View.VISIBLE);
		mRemoveBtn.setVisibility(infor.isHave() ? View.VISIBLE : View.GONE);
	}

	private void setOnClickListener() {
		mConnectBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				mListener.onClickBtn();
			}
		});
		mRemoveBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				mListener.onRemoveBtn();
			}
		});
		mCancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
