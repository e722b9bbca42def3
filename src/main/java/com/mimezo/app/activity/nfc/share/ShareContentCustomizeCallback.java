/*
 * Callback that receives a share Platform together with its ShareParams.
 */
package com.mimezo.app.activity.nfc.share;

import cn.sharesdk.framework.Platform;

/** 快捷分享项目现在和执行操作的回调 */
public interface ShareContentCustomizeCallback {
	public void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
