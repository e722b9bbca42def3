/*
 * Drives a ProcessButton from 0 to 100 in steps of 10, one step every 500 ms, and then calls the
 * listener once. Each start call bumps a run counter, and posted runnables check it on every tick,
 * so a restart replaces the older run instead of adding a second one.
 */
package com.mimezo.app.common.view.button;

import android.os.Handler;

public class ProgressGenerator {

    private OnCompleteListener mListener;
    private int mProgress;
    private int mRun;

    public ProgressGenerator(OnCompleteListener listener) {
        mListener = listener;
    }

    public void start(final ProcessButton button) {
        mProgress = 0;
        // Captured for this run. The runnable compares it with mRun before every tick.
        final int run = ++mRun;
        // The no-argument Handler uses the calling thread's Looper, so start needs a thread that
        // has one, and the ticks run on that thread.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Calling start again resets the shared counter, and runnables of the earlier run
                // stop here, so only the latest run ticks.
                if (run != mRun) {
                    return;
                }
                mProgress += 10;
                button.setProgress(mProgress);
                // Ten ticks go 10, 20, … 100, so onComplete fires about 5 s after start.
                if (mProgress < 100) {
                    handler.postDelayed(this, generateDelay());
                } else {
                    mListener.onComplete();
                }
            }
        }, generateDelay());
    }

    private int generateDelay() {
        return 500;
    }

    public interface OnCompleteListener {
        public void onComplete();
    }
}
