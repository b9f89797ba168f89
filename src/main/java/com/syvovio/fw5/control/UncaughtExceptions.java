package com.syvovio.fw5.control;

import android.content.Context;
import android.util.Log;

/**
 * Default handler for crashes: logs the crash, then hands it to the handler that was installed
 * before, which ends the process as usual.
 */
public class UncaughtExceptions implements Thread.UncaughtExceptionHandler {

	private Thread.UncaughtExceptionHandler previousHandler;

	public UncaughtExceptions(Context context) {
		previousHandler = Thread.getDefaultUncaughtExceptionHandler();
		// Every screen installs its own instance, so an earlier instance is skipped rather than
		// chained; the crash is then logged once.
		if (previousHandler instanceof UncaughtExceptions) {
			previousHandler = ((UncaughtExceptions) previousHandler).previousHandler;
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("UncaughtExceptions", "Crash in thread " + thread.getName(), ex);
		if (previousHandler != null) {
			previousHandler.uncaughtException(thread, ex);
		}
	}

}
