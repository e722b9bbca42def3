package com.mimezo.app.crash;

import android.app.Application;

import com.mimezo.app.common.imageloader.DisplayImage;

public class MyApplication extends Application {

	private static MyApplication instance;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		DisplayImage.init(this);
	}
}
