package com.mimezo.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimezo.app.R;

import java.util.HashMap;
import java.util.List;

/**
 * 工具列表的条目：图标与名称（itemImage、itemText）
 */
public class ToolListViewAdapter extends CommonAdapter<HashMap<String, Object>> {

	public ToolListViewAdapter(Context context, List<HashMap<String, Object>> objects) {
		super(context, objects);
	}

	@Override
	public int getLayoutId() {
		return R.layout.item_tool_list;
	}

	@Override
	public void getView(int position, View convertView) {
		HashMap<String, Object> map = mObjects.get(position);
		ImageView image = ViewHolder.get(convertView, R.id.tool_item_image);
		TextView text = ViewHolder.get(convertView, R.id.tool_item_text);
		// Each map needs a non-null Integer drawable id under "itemImage" and a String under
		// "itemText". A wrong type throws ClassCastException, and a missing image id fails on
		// unboxing.
		image.setImageResource((Integer) map.get("itemImage"));
		text.setText((String) map.get("itemText"));
	}
}
