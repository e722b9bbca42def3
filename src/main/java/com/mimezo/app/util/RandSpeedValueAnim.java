package com.mimezo.app.util;

import android.os.Handler;
import android.os.Looper;

import java.util.Random;

/**
 * Counts a value from one number to another at an uneven speed: every frame it moves on by a
 * random amount, and it reaches the end at a duration picked within the range. Callbacks run on
 * the main thread. Defaults: 0 to 100 in 500..1500 ms.
 */
public class RandSpeedValueAnim {

	public interface RandSpeedValueLintener {
		void onAnimStart();

		void onAnimEnd();

		/** 当前值 */
		void onValueUpdate(String value);
	}

	private static final int FRAME = 50;
	private RandSpeedValueLintener mListener;
	private int mMinDuration = 500, mMaxDuration = 1500;
	private int mFrom = 0, mTo = 100;
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private Random mRandom = new Random();

	public RandSpeedValueAnim(RandSpeedValueLintener listener) {
		mListener = listener;
	}

	public void SetDurationRange(int min, int max) {
		mMinDuration = min;
		mMaxDuration = Math.max(min, max);
	}

	public void SetValueRange(int from, int to) {
		mFrom = from;
		mTo = to;
	}

	public void Start() {
		int duration = mMinDuration + mRandom.nextInt(mMaxDuration - mMinDuration + 1);
		final int frames = Math.max(1, duration / FRAME);
		// 每帧随机的步长, 合计为1
		final float[] steps = new float[frames];
		float sum = 0;
		for (int i = 0; i < frames; i++) {
			steps[i] = 0.2f + mRandom.nextFloat();
			sum += steps[i];
		}
		for (int i = 0; i < frames; i++) {
			steps[i] /= sum;
		}
		mHandler.post(new Runnable() {
			private int frame = 0;
			private float done = 0;

			@Override
			public void run() {
				if (frame == 0) {
					mListener.onAnimStart();
				}
				done += steps[frame];
				frame++;
				int value = frame >= frames ? mTo : Math.round(mFrom + (mTo - mFrom) * done);
				mListener.onValueUpdate(String.valueOf(value));
				if (frame >= frames) {
					mListener.onAnimEnd();
				} else {
					mHandler.postDelayed(this, FRAME);
				}
			}
		});
	}
}
