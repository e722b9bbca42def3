package com.mimezo.app.common.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.mimezo.app.util.http.HeimiHttpUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * 网络图片显示 (Universal Image Loader). 图片地址经 HeimiHttpUtil.url 改写, 与接口走同一服务器.
 */
public class DisplayImage {

	private static DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).build();

	// 广告图: 淡入显示
	private static DisplayImageOptions adOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true)
			.displayer(new FadeInBitmapDisplayer(300)).build();

	public static void init(Context context) {
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
	}

	public static void display(String url, ImageView imageView) {
		init(imageView.getContext());
		ImageLoader.getInstance().displayImage(HeimiHttpUtil.url(url), imageView, options);
	}

	public static void displayAD(String url, ImageView imageView) {
		init(imageView.getContext());
		ImageLoader.getInstance().displayImage(HeimiHttpUtil.url(url), imageView, adOptions);
	}
}
