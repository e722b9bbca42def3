/*
 * Supplies a fixed list of 13 rows, each with a label built from its position, one drawable from
 * image and a radio button. The caller's states map, keyed by row position as a string, decides
 * which radio buttons appear checked, and getView writes false for any missing position, so the
 * map grows as rows are shown. Radio clicks go to the caller's listener, which can read the row
 * position from the button's tag.
 */
package com.mimezo.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mimezo.app.R;

import java.util.HashMap;

public class StableAdapter extends BaseAdapter {
	
	private Context mContext;
	/**
	 * One drawable per row, read by position in getView; it holds 13 entries, so getCount must
	 * never return more than its length.
	 */
	private int[] image={R.drawable.img_xhwd4,R.drawable.img_xhwd3,R.drawable.img_xhwd5,R.drawable.img_xhwd3,R.drawable.img_xhwd2,R.drawable.img_xhwd1,R.drawable.img_xhwd2,R.drawable.img_xhwd3,R.drawable.img_xhwd4,R.drawable.img_xhwd4,R.drawable.img_xhwd5,R.drawable.img_xhwd6,R.drawable.img_xhwd7};
	HashMap<String, Boolean> states;
	private View.OnClickListener onClickListener;
	private int intRadio;
	public StableAdapter(Context mContext, HashMap<String, Boolean> states, View.OnClickListener onClickListener,int intRadio) {
		this.mContext = mContext;
		this.states = states;
		this.onClickListener = onClickListener;
		this.intRadio=intRadio;
	}

	@Override
	public int getCount() {
		return 13;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
	    if (convertView == null) {
		     holder = new ViewHolder();
		     convertView = LayoutInflater.from(mContext).inflate(R.layout.stable_listview, null);
		     holder.userName = (TextView) convertView.findViewById(R.id.stable_tv);
		     holder.stable_img=(ImageView) convertView.findViewById(R.id.stable_img);
		     convertView.setTag(holder);
		 } else {
		     holder = (ViewHolder) convertView.getTag();
	     }
		 // The radio button is looked up on every call, whether or not the view is recycled, and
		 // then stored in the holder.
		 RadioButton rb = (RadioButton) convertView.findViewById(R.id.stable_radio);
		 holder.rdBtn = rb;
		 holder.userName.setText("信道"+(position+1)+"速度");
		 holder.stable_img.setImageResource(image[position]);
		 // Tagging the button with its position lets the single shared listener tell which row was
		 // clicked.
		 holder.rdBtn.setTag(position);
		 holder.rdBtn.setOnClickListener(onClickListener);
		 boolean res = false;
		 // A missing or false entry shows unchecked and writes false back into the caller's map,
		 // while a true entry shows checked; both branches set the state because recycled rows may
		 // carry an older one.
		 if(states.get(String.valueOf(position)) == null || states.get(String.valueOf(position)) == false){
		      res = false;
		      states.put(String.valueOf(position), false);
		 }else {
             res = true;
		 }
		 holder.rdBtn.setChecked(res);
		
		 return convertView;
	}
	
class ViewHolder {
		  TextView userName;
		  ImageView stable_img;
		  
		  RadioButton rdBtn;
   }

	
}
