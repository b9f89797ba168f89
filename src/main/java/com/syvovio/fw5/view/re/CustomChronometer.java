package com.syvovio.fw5.view.re;

import android.content.Context;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.widget.TextView;

/**
 * Job timer label. Shows the elapsed time as MM:SS or H:MM:SS, refreshed every second while it
 * runs. Unlike Chronometer, the elapsed milliseconds can be read and set, so the time survives a
 * restart of the screen.
 */
public class CustomChronometer extends TextView {

	public boolean isRunning = false;

	/** Elapsed time up to the last stop or setMsElapsed. */
	private int msElapsed = 0;

	/** Clock time, in elapsedRealtime, at which the elapsed time would have been zero. */
	private long base;

	private Runnable tick = new Runnable() {
		@Override
		public void run() {
			updateText();
			postDelayed(this, 1000);
		}
	};

	public CustomChronometer(Context context) {
		super(context);
		updateText();
	}

	/**
	 * Starts counting on from the current elapsed time. Does nothing while already running.
	 */
	public void start() {
		if (!isRunning) {
			base = SystemClock.elapsedRealtime() - msElapsed;
			isRunning = true;
			removeCallbacks(tick);
			post(tick);
		}
	}

	/**
	 * Stops counting and keeps the elapsed time.
	 */
	public void stop() {
		if (isRunning) {
			msElapsed = getMsElapsed();
			isRunning = false;
			removeCallbacks(tick);
			updateText();
		}
	}

	public int getMsElapsed() {
		if (isRunning) {
			return (int) (SystemClock.elapsedRealtime() - base);
		}
		return msElapsed;
	}

	public void setMsElapsed(int ms) {
		msElapsed = ms;
		base = SystemClock.elapsedRealtime() - ms;
		updateText();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// No ticks for a label that is off screen; onAttachedToWindow resumes them.
		removeCallbacks(tick);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (isRunning) {
			removeCallbacks(tick);
			post(tick);
		}
	}

	private void updateText() {
		setText(DateUtils.formatElapsedTime(getMsElapsed() / 1000));
	}

}
