/*
 * Simulates progress on a ProcessButton by posting a runnable to a Handler that adds 10 to the
 * progress after each random delay under one second. It pushes the value to the button and
 * reschedules itself until progress reaches 100, then calls the listener's onComplete.
 */
package com.mimezo.app.widget.processbutton;

import android.os.Handler;

import java.util.Random;

public class ProgressGenerator {

    public interface OnCompleteListener {
        void onComplete();
    }

    private OnCompleteListener mListener;
    /**
     * Never reset, so a second call to start continues from the last value.
     */
    private int mProgress;

    public ProgressGenerator(OnCompleteListener listener) {
        mListener = listener;
    }

    public void start(final ProcessButton button) {
        // A Handler created with no arguments binds to the calling thread's Looper, so start must
        // run on a thread that has one, such as the UI thread.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override public void run() {
                mProgress += 10;
                button.setProgress(mProgress);

                if (mProgress < 100) {
                    handler.postDelayed(this, generateDelay());
                } else {
                    mListener.onComplete();
                }
            }
        }, generateDelay());
    }

    private Random random = new Random();
    private int generateDelay() {
        // The delay is in milliseconds, from 0 to 999.
        return random.nextInt(1000);
    }
}
