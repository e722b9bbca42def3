// Stand-in for ShareSDK's cn.sharesdk.framework.Platform: a share target and its share parameters,
// named only in the signature of ShareContentCustomizeCallback.onShare.
package cn.sharesdk.framework;

public class Platform {

	public static class ShareParams {
	}
}
