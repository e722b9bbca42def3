package com.mimezo.app.common.view.button;

import android.os.Handler;

public class ProgressGenerator {

    private OnCompleteListener mListener;
    private int mProgress;

    public ProgressGenerator(OnCompleteListener listener) {
        mListener = listener;
    }

    /**
     * Steps progress by 10 every 500 ms, so a run takes ten ticks (about 5 s) and ends at exactly
     * 100 before onComplete fires.
     */
    public void start(final ProcessButton button) {
        mProgress = 0;
        // The Handler binds to the calling thread's looper, so start must be called on a thread
        // that has one, normally the UI thread.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Calling start again resets the shared counter while earlier runnables keep
                // posting, so ticks from both runs mix.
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

    private int generateDelay() {
        return 500;
    }

    public interface OnCompleteListener {
        public void onComplete();
    }
}
