package com.syvovio.fw5.view.re;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.syvovio.fw5.asyncTask.CatlogListAsyncTask;
import com.syvovio.fw5.control.ApplicationUtils;
import com.syvovio.fw5.control.Storage;

/**
 * These lint suppressions cover whatever code this class holds.
 * The catalogue's entry: opens ProductCatalogActivity once the catalogue is downloaded; otherwise
 * downloads the bikes (level 0) with the stored sign-in, and the task opens it when done.
 */
@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
public class CatlogList extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Storage storage = new Storage(this);
		if (storage.getBoolean("CatlogDownloaded")) {
			startActivity(new Intent(this, ProductCatalogActivity.class));
		} else if (!storage.getBoolean("CatlogAsyncInProgress")) {
			// The task shares static state, so only one runs; it unlocks the orientation and
			// clears the flag when it ends.
			storage.setBoolean("CatlogAsyncInProgress", true);
			ApplicationUtils.lockScreenOrientation(this);
			new CatlogListAsyncTask(this, "Level = 0").execute();
		}
	}
}
