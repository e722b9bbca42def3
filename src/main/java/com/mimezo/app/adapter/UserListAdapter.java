package com.mimezo.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimezo.app.R;

import java.util.HashMap;
import java.util.List;

/**
 * “我的”页面的条目：图标、名称、右侧说明（itemImage、itemText、itemTextInfor）
 */
public class UserListAdapter extends CommonAdapter<HashMap<String, Object>> {

	public UserListAdapter(Context context, List<HashMap<String, Object>> objects) {
		super(context, objects);
	}

	@Override
	public int getLayoutId() {
		return R.layout.item_user_list;
	}

	@Override
	public void getView(int position, View convertView) {
		HashMap<String, Object> map = mObjects.get(position);
		ImageView image = ViewHolder.get(convertView, R.id.user_item_image);
		TextView text = ViewHolder.get(convertView, R.id.user_item_text);
		TextView infor = ViewHolder.get(convertView, R.id.user_item_infor);
		// Same keys as the tool list, plus "itemTextInfor" for the right-hand text. A missing text
		// key passes null to setText, which shows an empty label.
		image.setImageResource((Integer) map.get("itemImage"));
		text.setText((String) map.get("itemText"));
		infor.setText((String) map.get("itemTextInfor"));
	}
}
