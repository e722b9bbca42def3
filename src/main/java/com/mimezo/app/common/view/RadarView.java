/*
 * Inflates the view_radar layout into this frame and starts loading_animation on its wifi_light
 * image with a linear interpolator, so the motion runs at constant speed.
 */
package com.mimezo.app.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mimezo.app.R;

public class RadarView extends FrameLayout {
	private LayoutInflater inflater;
	private Animation animation;
	private ImageView lightView;

	/**
	 * This constructor only creates the frame: no layout is inflated and no animation starts.
	 */
	public RadarView(Context context) {
		super(context);
	}

	public RadarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_radar, this);
		
		lightView = (ImageView) findViewById(R.id.wifi_light);
		animation = AnimationUtils.loadAnimation(context,
				R.anim.loading_animation);
		LinearInterpolator lir = new LinearInterpolator();
		animation.setInterpolator(lir);
		lightView.startAnimation(animation);
	}
}
