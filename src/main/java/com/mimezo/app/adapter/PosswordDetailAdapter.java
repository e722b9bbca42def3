package com.mimezo.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mimezo.app.R;
import com.mimezo.app.bean.DetailBean;

import java.util.List;

/**
 * 密码详情列表：名称、用户名、密码
 */
public class PosswordDetailAdapter extends CommonAdapter<DetailBean> {

	public PosswordDetailAdapter(Context context, List<DetailBean> objects) {
		super(context, objects);
	}

	@Override
	public int getLayoutId() {
		return R.layout.item_possword_detail;
	}

	@Override
	public void getView(int position, View convertView) {
		// Values go straight into the row. User name and password get a fixed label prefix.
		DetailBean bean = mObjects.get(position);
		// ViewHolder caches these lookups on the recycled row, so findViewById runs once per row
		// View.
		TextView name = ViewHolder.get(convertView, R.id.tv_detail_name);
		TextView userName = ViewHolder.get(convertView, R.id.tv_detail_user_name);
		TextView possword = ViewHolder.get(convertView, R.id.tv_detail_possword);
		name.setText(bean.getName());
		userName.setText("用户名：" + bean.getUserName());
		possword.setText("密码：" + bean.getPossword());
	}
}
