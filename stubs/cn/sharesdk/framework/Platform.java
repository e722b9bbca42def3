// Stand-in for ShareSDK's cn.sharesdk.framework.Platform: a named share target and its share
// parameters, as handed to ShareContentCustomizeCallback.onShare.
package cn.sharesdk.framework;

public class Platform {

	private String mName;

	public Platform(String name) {
		mName = name;
	}

	public String getName() {
		return mName;
	}

	public static class ShareParams {

		private String mText;
		private String mImagePath;

		public void setText(String text) {
			mText = text;
		}

		public String getText() {
			return mText;
		}

		public void setImagePath(String imagePath) {
			mImagePath = imagePath;
		}

		public String getImagePath() {
			return mImagePath;
		}
	}
}
