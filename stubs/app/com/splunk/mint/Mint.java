// Stand-in for the crash reporter com.splunk.mint.Mint (not served here): it only writes what the
// app reports to the log.
package com.splunk.mint;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class Mint {

	private static final String TAG = "Mint";

	public static void initAndStartSession(Application application, String apiKey) {
		Log.i(TAG, "session started");
	}

	public static void logEvent(String event) {
		Log.i(TAG, "event: " + event);
	}

	public static void logException(Exception exception) {
		Log.e(TAG, "exception", exception);
	}

	public static void closeSession(Context context) {
		Log.i(TAG, "session closed");
	}
}
