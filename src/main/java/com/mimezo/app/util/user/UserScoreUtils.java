/*
 * Sends score additions to the server and releases a caller-owned AtomicBoolean lock when the
 * request ends.
 */
package com.mimezo.app.util.user;

import android.content.Context;
import android.text.TextUtils;

import com.mimezo.app.common.util.ToastUtils;
import com.mimezo.app.util.http.HeimiGetDataUtil;
import com.mimezo.app.util.inter.SuccessCallBack;

import java.util.concurrent.atomic.AtomicBoolean;

public class UserScoreUtils {
	public static synchronized void getOfferWallScore(Context context,
			String session_id) {
	}

	/**
	 * 添加积分到用户账户上去
	 * 
	 * @param context
	 * @param session_id
	 * @param userScore
	 *            用户需要添加的积分
	 * @param from
	 *            来自于哪里
	 */
	public static void addScoreToServer(final Context context,
			String session_id, int userScore, String from,
			final AtomicBoolean locker) {
		// Without a session, the login screen opens and no request is sent, so the locker stays as
		// the caller left it.
		if (TextUtils.isEmpty(session_id)) {
			JumpUtils.gotoLogin(context);
		} else {
			HeimiGetDataUtil dataUtil = new HeimiGetDataUtil();
			dataUtil.addUserScore(context, session_id, userScore, from, locker,
					new SuccessCallBack() {
						@Override
						public void doStart() {
						}

						@Override
						public void doFailure() {
							// compareAndSet(true, false) clears the lock only if it is still set.
							// This happens on failure here and on success below, so the caller can
							// send again.
							locker.compareAndSet(true, false);
						}

						@Override
						public void callBack(String result) {
							// A toast appears only for a non-null result, but the lock is released
							// either way.
							if (result != null)
								ToastUtils.showToast(context, result);
							locker.compareAndSet(true, false);
						}
					});
		}
	}
}
