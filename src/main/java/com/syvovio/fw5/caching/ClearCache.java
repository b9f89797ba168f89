package com.syvovio.fw5.caching;

import android.content.Context;
import android.util.Log;

import java.io.File;

public class ClearCache {

	/**
	 * Deletes everything in the app's internal cache directory. shared_prefs and the external
	 * cache (Profile, layouts, entities) are left alone, so the session and the server address
	 * survive.
	 */
	public static void clearApplicationData(Context context) {
		File[] files = context.getCacheDir().listFiles();
		if (files != null) {
			for (File f : files) {
				deleteDir(f);
			}
		}
	}

	private static void deleteDir(File dir) {
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteDir(child);
			}
		}
		if (!dir.delete()) {
			Log.e("ClearCache", "Could not delete " + dir.getName());
		}
	}

}
