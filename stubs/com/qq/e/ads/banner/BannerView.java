// Stand-in for GDT ads' BannerView: a plain FrameLayout. There is no ad network here, so loadAD()
// always answers "no ad" through the listener's onNoAD on the main thread.
package com.qq.e.ads.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {

	/** Error code passed to onNoAD: no ad was filled. */
	private static final int ERROR_NO_AD = 501;

	private AbstractBannerADListener mListener;

	/**
	 * Ignores appId and posId, which the GDT banner sends with each ad request.
	 */
	public BannerView(Activity activity, ADSize size, String appId, String posId) {
		super(activity);
	}

	/** Seconds between ad rotations; rotation only applies to a received ad, and none is received here. */
	public void setRefresh(int seconds) {
	}

	public void setADListener(AbstractBannerADListener listener) {
		mListener = listener;
	}

	public void loadAD() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				if (mListener != null) {
					mListener.onNoAD(ERROR_NO_AD);
				}
			}
		});
	}
}
