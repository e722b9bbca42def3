/*
 * Binds scanned Wi-Fi networks, held as WiFiBean entries in a list shared with the caller, to list
 * rows. Each row shows the SSID, a note when the entry carries a saved configuration, and a signal
 * icon drawn by WifiUtil, locked for secured networks. Clicks go back to the
 * WifiListFragmentActivity: a row click sends the SSID, and a button click logs an analytics event
 * and sends the row position.
 */
package com.mimezo.app.adapter;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.mimezo.app.R;
import com.mimezo.app.bean.WiFiBean;
import com.mimezo.app.fragment.WifiListFragmentActivity;
import com.mimezo.app.util.WifiUtil;

import java.util.List;

public class WifiListViewAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<WiFiBean> dataList;
	private Context context;
	private WifiListFragmentActivity fragmentActivity;

	public WifiListViewAdapter(WifiListFragmentActivity fragmentActivity, Context context, LayoutInflater mInflater, List<WiFiBean> dataList) {
		this.mInflater = mInflater;
		// The list is kept by reference, so changes the caller makes appear after
		// notifyDataSetChanged.
		this.dataList = dataList;
		this.context = context;
		this.fragmentActivity = fragmentActivity;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.wifilist_item, null);
			holder = new ViewHolder();
			holder.text = (TextView) convertView.findViewById(R.id.wifi_name);
			holder.text_state = (TextView) convertView.findViewById(R.id.wifi_name_state);
			holder.imageView = (ImageView) convertView.findViewById(R.id.wifistate_icon);
			holder.addView = (ImageView) convertView.findViewById(R.id.wifi_add_icon);
			holder.btn = (Button) convertView.findViewById(R.id.wifi_btn);
			holder.wifiicon = (ImageView) convertView.findViewById(R.id.wifi_icon);
			holder.wifilist_rel = (RelativeLayout) convertView.findViewById(R.id.wifilist_rel);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ScanResult sr = dataList.get(position).getWifi();
		final String content = sr.SSID;
		String descOri = sr.capabilities;
		// Both branches set text and visibility because a recycled row may still carry the note
		// from an earlier network.
		if(dataList.get(position).getConfig() != null  ){
			String desc = "可自动连接";
			holder.text_state.setText(desc);
			holder.text_state.setVisibility(View.VISIBLE);
		}else{
			holder.text_state.setVisibility(View.GONE);
			holder.text_state.setText("");
		}
		holder.text.setText(content);
		// Networks whose capabilities string contains WPA or WEP get the locked icon, and any
		// other network, such as an open one, gets the plain icon; both are chosen by signal
		// level.
		if (descOri.contains("WPA") || descOri.contains("WEP")) {
			WifiUtil.loclWifiIcon(context, sr.level, holder.imageView);
		} else {
			WifiUtil.wifiIcon(context, sr.level, holder.imageView);
		}
		holder.wifilist_rel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The SSID captured at bind time identifies the network, so two entries with the
				// same SSID reach the activity as the same value.
				fragmentActivity.onItemClick(content);
			}
		});
		holder.btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(context, "connect_wifi_list_info");
				// The position is sent instead of the SSID, so the activity has to read the entry
				// from the same list before that list changes.
				fragmentActivity.onItemBtnClick(position);
			}
		});

		return convertView;
	}

	class ViewHolder {
		TextView text;
		TextView text_state;
		ImageView imageView;
		ImageView addView;
		Button btn;
		ImageView wifiicon;
		RelativeLayout wifilist_rel;
	}

}
