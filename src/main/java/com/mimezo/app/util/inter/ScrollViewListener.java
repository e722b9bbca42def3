/*
 * Receives a BounceScrollView's scroll changes with the new and old x and y.
 */
package com.mimezo.app.util.inter;

import com.mimezo.app.common.view.listview.BounceScrollView;

public interface ScrollViewListener {

    public void onScrollChanged(BounceScrollView scrollView, int x, int y,
                                int oldx, int oldy);
}
