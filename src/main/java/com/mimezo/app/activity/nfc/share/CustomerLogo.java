package com.mimezo.app.activity.nfc.share;

import android.graphics.Bitmap;
import android.view.View;

/** 自定义分享列表中的logo和text */

public class CustomerLogo {

	//自定义文本
	public String label;
	//自定义图标
	public Bitmap logo;
	//自定义点击事件
	public View.OnClickListener listener;
}
