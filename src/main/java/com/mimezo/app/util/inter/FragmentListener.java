/*
 * Single callback that takes an int type code.
 */
package com.mimezo.app.util.inter;

public interface FragmentListener {
	/**
	 * fragment中item点击事件
	 * 
	 * @param type
	 */
	public void onFragmentClickListener(int type);

}
