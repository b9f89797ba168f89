package com.syvovio.fw5.control;

import android.content.Context;
import android.util.Log;

import com.syvovio.fw5.caching.FileCache;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Run by the catalogue task's pool: fetches one row's ProductHTML file into the file cache as
 * toPath, unpacks its entries into the cache root under their own names (the pictures and pages
 * the catalogue screens read), then deletes toPath. Errors are only logged.
 */
public class DownloadTask implements Runnable {
	private Context context;
	private String fromUrl, toPath;

	public DownloadTask(Context context, String fromUrl, String toPath) {
		this.context = context;
		this.fromUrl = fromUrl;
		this.toPath = toPath;
	}

	@Override
	public void run() {
		File file = FileCache.getFile(context, toPath);
		try {
			FileUtils.copyURLToFile(new URL(fromUrl), file, 60000, 60000);
			try (ZipInputStream zip = new ZipInputStream(new FileInputStream(file))) {
				for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
					try (OutputStream out = FileUtils.openOutputStream(FileCache.getFile(context, new File(entry.getName()).getName()))) {
						IOUtils.copy(zip, out);
					}
				}
			}
		} catch (Exception e) {
			Log.e("DownloadTask", fromUrl + " " + e.toString());
		}
		file.delete();
	}
}
