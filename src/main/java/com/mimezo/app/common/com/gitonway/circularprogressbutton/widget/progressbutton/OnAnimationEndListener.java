/*
 * Declares a single no-argument callback to run when an animation finishes.
 */
package com.mimezo.app.common.com.gitonway.circularprogressbutton.widget.progressbutton;

interface OnAnimationEndListener {
    void onAnimationEnd();
}
