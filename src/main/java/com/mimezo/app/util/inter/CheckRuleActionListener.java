/*
 * Single no-argument callback; implementers put the action to run in action().
 */
package com.mimezo.app.util.inter;

public interface CheckRuleActionListener {
	public void action();
}
