/*
 * Fills rows of root_ad_listview_item with BannerBean data: the picture through
 * DisplayImage.displayAD, then the name and content text. Taps on the row's button go to a
 * RootAdapterActionListener along with the row position. The list is passed to the base class and
 * also kept in its own field, which is the one getView reads.
 */
package com.mimezo.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimezo.app.R;
import com.mimezo.app.common.imageloader.DisplayImage;
import com.mimezo.app.util.user.BannerBean;
import com.mimezo.app.widget.processbutton.SubmitProcessButton;

import java.util.List;

public class RootADListViewAdapter extends CommonAdapter {

	List<BannerBean> list = null;
	RootAdapterActionListener mListener;
	
	public RootADListViewAdapter(List<BannerBean> list, Context context) {
		super(context, list);
		// Same list reference as the one given to super, so positions in getView index the list
		// the base class holds.
		this.list = list;
	}
	
	public void setOnClick(RootAdapterActionListener listener){
		mListener = listener;
	}

	@Override
	public void getView(final int position, View convertView) {
		ImageView icon = (ImageView) ViewHolder.get(convertView,
				R.id.mybackpack_img);
		TextView title = (TextView) ViewHolder.get(convertView,
				R.id.mybackpack_title);
		TextView info = (TextView) ViewHolder.get(convertView,
				R.id.mybackpack_info);
		// MyBackpackListViewAdapter reads this same id in the same layout as a Button; here it is
		// cast to SubmitProcessButton.
		final SubmitProcessButton mDownload = (SubmitProcessButton)ViewHolder.get(convertView, R.id.mybackpack_getbutton);
		DisplayImage.displayAD(list.get(position).getPic(), icon);
		title.setText(list.get(position).getName());
		info.setText(list.get(position).getContent());
		mDownload.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// mListener is read at click time, so setOnClick has to be called before the first
				// tap.
				mListener.setClick(v, position);
			}
		});
	}

	@Override
	public int getLayoutId() {
		return R.layout.root_ad_listview_item;
	}

}
