/*
 * Drives a listener from a java.util.Timer thread: timerDo calls timerBegin, then timerRun every
 * period ms after delay ms; with timeout set, the run cancels itself and calls timerOver once top
 * ticks have fired.
 */
package com.mimezo.app.common;

import java.util.Timer;
import java.util.TimerTask;

public class TimerUtil {
	private Timer timer;
	private TimerTask task;
	private int time = 0;
	private boolean mStop = false;

	public void setStop(boolean isStop) {
		mStop = isStop;
	}

	public void timerDo(final boolean timeout, final int top, int delay, final int period,
			final TimerListener timerListener) {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timer = new Timer();
		time = 0;

		timerListener.timerBegin();

		task = new TimerTask() {
			public void run() {
				// A paused tick leaves time unchanged, so counting toward top resumes where it
				// stopped.
				if(mStop) {
					return;
				}
				time++;
				timerListener.timerRun();
				if (timeout) {
					if (time >= top) {
						timerOver();
						timerListener.timerOver();
					}
				}
			}

		};
		timer.schedule(task, delay, period);
	}

	public void timerOver() {
		time = 0;
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (task != null) {
			task.cancel();
			task = null;
		}
	}

	public interface TimerListener {
		public void timerBegin();

		public void timerOver();

		public void timerRun();

	}

}
