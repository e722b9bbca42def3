// Stand-in for GDT ads' AbstractBannerADListener: the two banner callbacks the app overrides.
package com.qq.e.ads.banner;

public abstract class AbstractBannerADListener {

	/** No ad could be loaded; errorCode tells why. */
	public abstract void onNoAD(int errorCode);

	/** An ad was received and is shown in the banner. */
	public abstract void onADReceiv();
}
