/*
 * Shows saved Wi-Fi entries. Each row has the SSID and password text and an icon whose background
 * colour alternates with the row position. getView reads its own field, which holds the same list
 * given to the base class.
 */
package com.mimezo.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimezo.app.R;
import com.mimezo.app.util.root.WifiInfo;

import java.util.List;

public class ShowPasswordListViewAdapter extends CommonAdapter {

	List<WifiInfo> wifiInfos = null;
	public ShowPasswordListViewAdapter(List<WifiInfo> wifiInfos, Context context) {
		super(context, wifiInfos);
		this.wifiInfos = wifiInfos;
	}

	@Override
	public void getView(int position, View convertView) {
		ImageView icon = (ImageView) ViewHolder.get(convertView,
				R.id.wifi_info_icon);
		TextView account = (TextView) ViewHolder.get(convertView,
				R.id.show_account_text);
		TextView password = (TextView) ViewHolder.get(convertView,
				R.id.show_password_text);
		
		// Reads the public Ssid and Password fields directly, with no formatting.
		account.setText(wifiInfos.get(position).Ssid);
		password.setText(wifiInfos.get(position).Password);
		// Even positions 0, 2, 4 get the orange background and odd ones blue, so neighbouring rows
		// always differ; both branches set it, so a recycled row never keeps its old colour.
		if(position % 2 == 0)
			icon.setBackgroundResource(R.color.icon_item_wifi_info_orange);
		else
			icon.setBackgroundResource(R.color.icon_item_wifi_info_blue);
	}

	@Override
	public int getLayoutId() {
		return R.layout.show_password_list_item;
	}
	
}
