/*
 * Writes, locates and deletes plain files in the app's external cache directory, and makes a
 * "refine" folder under the external storage root. fileCache writes a string to a named file
 * there. getFile builds the path that removeFile and other readers use. clear empties the
 * directory except for entries named "Profile" or "0". The static field cache is overwritten on
 * every fileCache call.
 */
package com.syvovio.fw5.caching;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.lang.reflect.Method;

public class FileCache {
	private static File cache;

	/**
	 * Deletes only direct children of the cache directory, comparing names without case, so
	 * "profile" is kept too; a null directory or listing does nothing.
	 */
	public static void clear(Context con) {
		File dir = con.getExternalCacheDir();
		File[] files = dir == null ? null : dir.listFiles();
		if (files != null) {
			for (File f : files) {
				if (!f.getName().equalsIgnoreCase("Profile")
						&& !f.getName().equalsIgnoreCase("0")) {
					f.delete();
				}
			}
		}
	}

	public static void deleteAllCache(Context context) {
		PackageManager pm = context.getPackageManager();
		Method[] methods = pm.getClass().getDeclaredMethods();
		for (Method m : methods) {
			// Calls the first declared method named freeStorage, passing 8 * 1024 = 8192 and null,
			// then stops searching whether or not the call threw.
			if (m.getName().equals("freeStorage")) {
				try {
					long desiredFreeStorage = 8 * 1024;
					m.invoke(pm, desiredFreeStorage, null);
				} catch (Exception e) {
					Log.e("deleteAllCache error", "" + e.toString());
				}
				break;
			}
		}
	}

	public static void removeFile(Context context, String fileName) {
		try {
			File f = getFile(context, fileName);
			f.delete();
		} catch (Exception e) {
			Log.e("removeFile error", "" + e.toString());
		}
	}

	public static void fileCache(Context context, String filename,
			String fileData) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// FileWriter without append replaces any existing content of the file.
			cache = new File(context.getExternalCacheDir(), filename);
			try (Writer writer = new BufferedWriter(new FileWriter(cache))) {
				writer.append(fileData);
				writer.flush();
			} catch (Exception e) {
				Log.i("Cache file error  ", e.toString());
			}
		} else {
			// When storage is not mounted, nothing is written and cache holds the directory
			// itself, which the check below creates if missing.
			cache = context.getExternalCacheDir();
		}
		if (cache != null && !cache.exists()) {
			cache.mkdirs();
		}
	}

	public static File getFile(Context con, String filename) {
		return new File(con.getExternalCacheDir(), filename);
	}

	/**
	 * Returns the folder even when creating it failed, so callers must not assume it exists.
	 */
	public static File getFileName() {
		File path = new File(Environment.getExternalStorageDirectory()
				+ "/refine/");
		try {
			if (!path.exists()) {
				path.mkdirs();
			}

		} catch (Exception e) {
			Log.e("Error :", "" + e.getStackTrace());
		}
		return path;
	}

}
