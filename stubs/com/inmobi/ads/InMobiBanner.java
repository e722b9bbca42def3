// Stand-in for InMobi's InMobiBanner: a plain FrameLayout. There is no ad network here, so load()
// always answers "no fill" through the listener's onAdLoadFailed on the main thread.
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import java.util.Map;

public class InMobiBanner extends FrameLayout {

	public interface BannerAdListener {

		void onAdLoadSucceeded(InMobiBanner banner);

		void onAdLoadFailed(InMobiBanner banner, InMobiAdRequestStatus status);

		void onAdDisplayed(InMobiBanner banner);

		void onAdDismissed(InMobiBanner banner);

		void onAdInteraction(InMobiBanner banner, Map<Object, Object> params);

		void onUserLeftApplication(InMobiBanner banner);

		void onAdRewardActionCompleted(InMobiBanner banner, Map<Object, Object> rewards);
	}

	private long mPlacementId;
	private BannerAdListener mListener;

	public InMobiBanner(Context context, long placementId) {
		super(context);
		mPlacementId = placementId;
	}

	public void setListener(BannerAdListener listener) {
		mListener = listener;
	}

	public void load() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				if (mListener != null) {
					mListener.onAdLoadFailed(InMobiBanner.this, new InMobiAdRequestStatus(
							"No fill: no ad for placement " + mPlacementId));
				}
			}
		});
	}
}
