package com.mimezo.app.common.view;

import android.content.Context;
import android.util.AttributeSet;

import com.mimezo.app.common.view.listview.BaseListView;

/**
 * 嵌在ScrollView中的ListView，显示全部条目
 */
public class ListViewForScrollView extends BaseListView {

	public ListViewForScrollView(Context context) {
		super(context);
	}

	public ListViewForScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListViewForScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
