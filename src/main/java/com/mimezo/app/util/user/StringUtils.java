package com.mimezo.app.util.user;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.mimezo.app.common.util.ToastUtils;

public class StringUtils {

	/** 复制内容到剪贴板 */
	public static void copyContent(Context context, String content) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// The toast shows on every call, even when content is empty.
		cm.setPrimaryClip(ClipData.newPlainText("content", content));
		ToastUtils.showToast(context, "已复制到剪贴板");
	}
}
