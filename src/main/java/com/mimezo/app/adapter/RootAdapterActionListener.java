/*
 * Callback for a tap on a row's view, with that row's position.
 */
package com.mimezo.app.adapter;

import android.view.View;

public interface RootAdapterActionListener {
	public void setClick(View v, int postion);
}
