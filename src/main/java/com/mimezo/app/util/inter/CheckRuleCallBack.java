/*
 * Callback that hands over two boolean results, playFunc and canRoot, together.
 */
package com.mimezo.app.util.inter;

public interface CheckRuleCallBack {
	public void check(boolean playFunc, boolean canRoot);
}
