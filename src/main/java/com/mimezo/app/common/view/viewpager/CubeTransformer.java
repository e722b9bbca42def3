package com.mimezo.app.common.view.viewpager;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 立方体翻页效果：页面绕相邻的边转动
 */
public class CubeTransformer implements ViewPager.PageTransformer {
	private static final float MAX_ROTATION = 90f;

	@Override
	public void transformPage(View view, float position) {
		if (position < -1 || position > 1) {
			view.setRotationY(0);
			return;
		}
		// 左边的页绕右边转，右边的页绕左边转
		view.setPivotX(position < 0 ? view.getWidth() : 0);
		view.setPivotY(view.getHeight() * 0.5f);
		view.setRotationY(MAX_ROTATION * position);
	}
}
