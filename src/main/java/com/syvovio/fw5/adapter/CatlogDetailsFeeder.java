/*
 * Supplies a list widget with one image per entry of a string array: each entry names a cached
 * JPEG that getView decodes into a new ImageView sized for a gallery, or replaces with the logo
 * drawable when no such file exists. If opening the file fails with FileNotFoundException, an
 * alert is shown with this adapter as its click listener, and the click clears two catalog flags
 * in Storage.
 */
package com.syvovio.fw5.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.syvovio.fw5.caching.FileCache;
import com.syvovio.fw5.control.ApplicationUtils;
import com.syvovio.fw5.control.Storage;
import com.syvovio.fw5.view.re.AlertDialogs;
import com.syvovio.fw5.view.re.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class CatlogDetailsFeeder extends BaseAdapter implements
		AlertDialogs.AlertOnClick {

	Context context;

	String[] bike;

	Storage storage;

	public CatlogDetailsFeeder(Context context, String[] bikeImg) {
		this.context = context;
		this.bike = bikeImg;
		this.storage = new Storage(context);
	}

	@Override
	public int getCount() {

		// Array length is never negative, so this returns the length; a null array throws here.
		return bike.length > 0 ? bike.length : 0;
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		

		try {

			// The entry becomes a cache path, so "Bullet" looks up "/Bullet.jpg".
			File file = FileCache.getFile(context, "/" + bike[position] + ".jpg");
			// A fresh ImageView is built on every call; any recycled convertView is replaced, not
			// reused.
			ImageView imgView = new ImageView(context);
			if (file.exists()) {
				Bitmap bMap;
				try (FileInputStream in = new FileInputStream(file)) {
					bMap = BitmapFactory.decodeStream(in);
				}
				// Gallery.LayoutParams takes pixels: 130x160 on large tablets, 150x200 elsewhere.
				if (ApplicationUtils.isLargeTablet(context)) {
					imgView.setLayoutParams(new Gallery.LayoutParams(130, 160));
				} else {
					imgView.setLayoutParams(new Gallery.LayoutParams(150, 200));
				}
				imgView.setImageBitmap(bMap);
				convertView = imgView;
			} else {
				imgView.setImageResource(R.drawable.excellon_logo);
				convertView = imgView;
			}

		} catch (FileNotFoundException e) {
			// convertView is not reassigned on this path, so the caller gets back the view it
			// passed in, which may be null.
			Log.e("Error in CatlogDetailsFeeder", "Error" + e.getMessage());
			AlertDialogs dialog = new AlertDialogs(context);
			dialog.showAlertDialog("Data Missing", "Catalog data not downloaded properly.Please try again! ", 0);
			dialog.setAlertOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	@Override
	public void alertOnClickListner() {
		// Reset the catalog flags so the download is started again
		storage.setBoolean("CatlogDownloaded", false);
		storage.setBoolean("CatlogAsyncInProgress", false);
	}

}
