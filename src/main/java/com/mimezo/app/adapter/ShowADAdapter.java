/*
 * Binds BannerBean entries to rows of show_ad_item: the picture through DisplayImage.displayAD,
 * then the name and content text. getView reads its own field, which holds the same list reference
 * as the one given to the base class.
 */
package com.mimezo.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimezo.app.R;
import com.mimezo.app.common.imageloader.DisplayImage;
import com.mimezo.app.util.user.BannerBean;

import java.util.List;

public class ShowADAdapter extends CommonAdapter {

	private List<BannerBean> objects;
	
	public ShowADAdapter(Context context, List<BannerBean> objects) {
		super(context, objects);
		// Kept so getView can index the list with its element type, without casting mObjects.
		this.objects = objects;
	}

	@Override
	public void getView(int position, View convertView) {
		BannerBean bean = objects.get(position);
		showItem(convertView, bean);
	}
	
	private void showItem(View convertView, BannerBean bean){
		ImageView image = (ImageView) ViewHolder.get(convertView,
				R.id.image);
		TextView name = (TextView) ViewHolder.get(convertView,
				R.id.name);
		TextView descri = (TextView) ViewHolder.get(convertView,
				R.id.descri);
		DisplayImage.displayAD(bean.getPic(), image);
		name.setText(bean.getName());
		descri.setText(bean.getContent());
	}

	@Override
	public int getLayoutId() {
		return R.layout.show_ad_item;
	}

}
