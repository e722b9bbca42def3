package com.mimezo.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用列表适配器：子类给出条目布局，并在getView(int, View)中填充复用的条目
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected List<T> mObjects;

	public CommonAdapter(Context context, List<T> objects) {
		mContext = context;
		mObjects = objects;
	}

	@Override
	public int getCount() {
		// A list not loaded yet (null) shows no rows.
		return mObjects == null ? 0 : mObjects.size();
	}

	@Override
	public T getItem(int position) {
		return mObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated against the parent without attaching it, so the row gets the parent's
			// layout params while the list adds the row itself.
			convertView = LayoutInflater.from(mContext).inflate(getLayoutId(), parent, false);
		}
		// Runs for new and recycled rows alike, so subclasses must set every field of the row each
		// time.
		getView(position, convertView);
		return convertView;
	}

	/** 条目布局id */
	public abstract int getLayoutId();

	/** 填充position位置的条目 */
	public abstract void getView(int position, View convertView);
}
