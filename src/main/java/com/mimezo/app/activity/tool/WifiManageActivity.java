package com.mimezo.app.activity.tool;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mimezo.app.R;
import com.mimezo.app.adapter.ShowPasswordListViewAdapter;
import com.mimezo.app.common.util.ToastUtils;
import com.mimezo.app.util.root.WifiInfo;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 查看已保存WiFi的密码：用root读取系统保存的网络配置；extra hasroot为false时提示先获取root
 */
public class WifiManageActivity extends Activity {

	/** 一键ROOT应用 */
	private static final String ROOT_PACKAGE = "com.zhiqupk.root";

	/** 系统保存WiFi配置的文件，老版本为wpa_supplicant.conf，新版本为WifiConfigStore.xml */
	private static final String READ_CMD = "cat /data/misc/wifi/wpa_supplicant.conf"
			+ " /data/misc/wifi/WifiConfigStore.xml"
			+ " /data/misc/apexdata/com.android.wifi/WifiConfigStore.xml 2>/dev/null";

	@ViewInject(R.id.tv_title)
	private TextView mTitle;

	@ViewInject(R.id.wifi_manage_list)
	private ListView mListView;

	@ViewInject(R.id.wifi_manage_empty)
	private TextView mEmptyTv;

	@ViewInject(R.id.wifi_manage_root)
	private Button mRootBtn;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			List<WifiInfo> list = (List<WifiInfo>) msg.obj;
			if (list.size() == 0) {
				mEmptyTv.setVisibility(View.VISIBLE);
				mEmptyTv.setText("没有读取到已保存的WiFi密码");
			} else {
				mEmptyTv.setVisibility(View.GONE);
			}
			mListView.setAdapter(new ShowPasswordListViewAdapter(list, WifiManageActivity.this));
		}
	};

	@OnClick(R.id.btn_back)
	public void back(View v) {
		finish();
	}

	/** 打开一键ROOT应用 */
	@OnClick(R.id.wifi_manage_root)
	public void openRoot(View v) {
		Intent intent = getPackageManager().getLaunchIntentForPackage(ROOT_PACKAGE);
		if (intent != null) {
			startActivity(intent);
		} else {
			ToastUtils.showToast(this, "未安装一键ROOT");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wifi_manage);
		ViewUtils.inject(this);
		mTitle.setText("查看密码");
		if (!getIntent().getBooleanExtra("hasroot", true)) {
			mEmptyTv.setVisibility(View.VISIBLE);
			mEmptyTv.setText("手机尚未ROOT，无法查看WiFi密码，请先获取ROOT权限");
			mRootBtn.setVisibility(View.VISIBLE);
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = mHandler.obtainMessage();
				msg.obj = parseWifiInfos(runRootCommand(READ_CMD));
				mHandler.sendMessage(msg);
			}
		}).start();
	}

	/** 以root身份执行命令，返回输出；失败时返回空串 */
	private String runRootCommand(String cmd) {
		StringBuilder sb = new StringBuilder();
		try {
			Process process = Runtime.getRuntime().exec("su");
			DataOutputStream os = new DataOutputStream(process.getOutputStream());
			os.writeBytes(cmd + "\nexit\n");
			os.flush();
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line;
			while ((line = reader.readLine()) != null) {
				sb.append(line).append('\n');
			}
			reader.close();
			os.close();
			process.waitFor();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * 解析网络配置：wpa_supplicant.conf的ssid=/psk=/wep_key0=行，
	 * WifiConfigStore.xml的SSID/PreSharedKey项
	 */
	private List<WifiInfo> parseWifiInfos(String content) {
		List<WifiInfo> list = new ArrayList<WifiInfo>();
		WifiInfo info = null;
		for (String line : content.split("\n")) {
			line = line.trim();
			if (line.startsWith("ssid=")) {
				info = new WifiInfo();
				info.Ssid = unquote(line.substring(5));
				info.Password = "无密码";
				list.add(info);
			} else if (line.startsWith("<string name=\"SSID\">")) {
				info = new WifiInfo();
				info.Ssid = unquote(xmlValue(line));
				info.Password = "无密码";
				list.add(info);
			} else if (info != null && (line.startsWith("psk=") || line.startsWith("wep_key0="))) {
				info.Password = unquote(line.substring(line.indexOf('=') + 1));
			} else if (info != null && line.startsWith("<string name=\"PreSharedKey\">")) {
				info.Password = unquote(xmlValue(line));
			}
		}
		return list;
	}

	private String xmlValue(String line) {
		String value = line.substring(line.indexOf('>') + 1, line.lastIndexOf("</"));
		return value.replace("&quot;", "\"").replace("&amp;", "&").replace("&lt;", "<").replace("&gt;", ">");
	}

	private String unquote(String value) {
		if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
			return value.substring(1, value.length() - 1);
		}
		return value;
	}
}
