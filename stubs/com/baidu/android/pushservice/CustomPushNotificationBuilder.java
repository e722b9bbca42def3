// Stand-in for Baidu push's CustomPushNotificationBuilder: holds the custom notification layout, view
// ids, flags, defaults and icons the app sets; no push arrives here, so it never builds a notification.
package com.baidu.android.pushservice;

import android.content.Context;

public class CustomPushNotificationBuilder {

	private Context mContext;
	private int mLayoutId;
	private int mIconId;
	private int mTitleId;
	private int mTextId;
	private int mFlags;
	private int mDefaults;
	private int mStatusbarIcon;
	private int mLayoutDrawable;

	public CustomPushNotificationBuilder(Context context, int layoutId, int iconId, int titleId, int textId) {
		mContext = context;
		mLayoutId = layoutId;
		mIconId = iconId;
		mTitleId = titleId;
		mTextId = textId;
	}

	public void setNotificationFlags(int flags) {
		mFlags = flags;
	}

	public void setNotificationDefaults(int defaults) {
		mDefaults = defaults;
	}

	public void setStatusbarIcon(int icon) {
		mStatusbarIcon = icon;
	}

	public void setLayoutDrawable(int drawable) {
		mLayoutDrawable = drawable;
	}
}
