/*
 * Plain BaseAdapter that lists TypeBean entries, each row with an icon, a name and a delete text.
 * Rows are inflated once, and their views are kept in a ViewHolder stored as the view's tag. A tap
 * on delete passes the row position to an OnItemDeleteClickListener. The first two rows take their
 * icons from listImg by position, and every later row uses one fixed drawable.
 */
package com.mimezo.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimezo.app.R;
import com.mimezo.app.bean.TypeBean;

import java.util.ArrayList;
import java.util.List;

public class PosswordSettingAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;

	private List<TypeBean> listType = new ArrayList<TypeBean>();
	private List<Integer> listImg = new ArrayList<Integer>();
	private Context mContext;
    private OnItemDeleteClickListener onItemDeleteClickListener;

	public PosswordSettingAdapter(Context mContext, List<TypeBean> listType,
			List<Integer> listImg) {
		this.mContext = mContext;
		this.listType = listType;
		this.listImg = listImg;
		layoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Replaces the list without calling notifyDataSetChanged, so the caller must refresh the
	 * ListView for the change to show.
	 */
	public void setmMessageItems(List<TypeBean> listType) {
		this.listType = listType;
	}
	
	public void setOnItemDeleteClickListener(OnItemDeleteClickListener clickListener){
		this.onItemDeleteClickListener = clickListener;
	}

	@Override
	public int getCount() {

		// A null list is replaced by an empty one, so getCount returns 0 and later calls see an
		// empty list instead of null.
		if (null == listType) {
			listType = new ArrayList<TypeBean>();
		}
		return listType.size();
	}

	@Override
	public Object getItem(int position) {
		return listType.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		ImageView img_pws;
		TextView tv_name;
		TextView tv_item_delete;
		LinearLayout layout_context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_posssetting_list,
					null);
			holder = new ViewHolder();
			holder.img_pws = (ImageView) convertView.findViewById(R.id.img_pws);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_pws);
			holder.layout_context = (LinearLayout) convertView
					.findViewById(R.id.layout_context);
			holder.tv_item_delete = (TextView) convertView.findViewById(R.id.tv_item_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
			holder.img_pws = (ImageView) convertView.findViewById(R.id.img_pws);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_pws);
			holder.tv_name.setText(listType.get(position).getName());
			// Positions 0 and 1 index listImg, so it needs an entry for each of those rows that
			// exists; from position 2 on, listImg is not read.
			if (position < 2) {
				holder.img_pws.setImageResource(listImg.get(position));
			} else {
				holder.img_pws.setImageResource(R.drawable.img_mmx_xjlx);
			}
			// A fresh listener on each bind captures the final position, so a recycled row reports
			// the position it now shows.
			holder.tv_item_delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
                    // Called directly, so setOnItemDeleteClickListener has to be called before any
                    // delete tap.
                    onItemDeleteClickListener.onItemDelete(v, position);
				}
			});
			return convertView;
		}
	    /**
	     * Gets the tapped delete view and the position of its row.
	     */
	    public interface OnItemDeleteClickListener{
	    	public void onItemDelete(View v, int position);
	    }
   }
