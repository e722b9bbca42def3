package com.mimezo.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.mimezo.app.R;
import com.mimezo.app.util.user.BannerBean;

import java.util.List;

/**
 * Shows banner images from a list supplied later through updateData; until then the count is 0.
 * Each row loads its picture URL through xUtils BitmapUtils.
 */
public class BannerAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	private List<BannerBean> bannerBeans;
	public BannerAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		bitmapUtils = new BitmapUtils(context);
	}

	public void updateData(List<BannerBean> beans){
		bannerBeans = beans;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return bannerBeans==null? 0 : bannerBeans.size();
	}

	@Override
	public BannerBean getItem(int position) {
		return bannerBeans==null? null : bannerBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private BitmapUtils bitmapUtils;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so rows are never
		// recycled.
		convertView = mInflater.inflate(R.layout.item_earn_banner, null);
		ImageView iv_banner = (ImageView) convertView.findViewById(R.id.iv_banner);
		// The position is reduced modulo the list size, so any position maps into the list, for
		// example position 7 with 3 banners shows index 1. The list must be non-null and non-empty
		// here, because a size of 0 makes the modulo throw ArithmeticException.
		final BannerBean bannerBean = bannerBeans.get(position%(bannerBeans.size()));
		if(bannerBean!=null){
			bitmapUtils.display(iv_banner, bannerBean.getPic());
			iv_banner.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
		}
		return convertView;
	}
}
