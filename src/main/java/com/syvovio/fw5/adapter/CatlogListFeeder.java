/*
 * Supplies a list of catalog tiles, each showing the PNG cached under an entry's name, scaled to a
 * fixed size, with the name as a bold centred caption. Row views are inflated once and reused
 * through convertView. The first caption view is hidden on each call. If any step throws, an alert
 * is shown with this adapter as its click listener, and the click clears the catalog flags in
 * Storage.
 */
package com.syvovio.fw5.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.fw5.caching.FileCache;
import com.syvovio.fw5.control.ApplicationUtils;
import com.syvovio.fw5.control.Storage;
import com.syvovio.fw5.view.re.AlertDialogs;
import com.syvovio.fw5.view.re.R;

import java.io.File;
import java.io.FileInputStream;

public class CatlogListFeeder extends BaseAdapter implements
		AlertDialogs.AlertOnClick {

	Context context;
	
	String[] bikeName;

	String bike;

	/**
	 * Overwritten by each getView call, so it only holds the file for the most recently drawn row.
	 */
	File file;

	LayoutInflater mInflater;

	Storage storage;

	public CatlogListFeeder(Context context, String[] bikeName) {
		this.context = context;
		this.bikeName = bikeName;
		mInflater = LayoutInflater.from(context);
		storage = new Storage(context);
	}

	@Override
	public int getCount() {
		
		return bikeName.length>0?bikeName.length:0;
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
			// A recycled row is refilled in place, so every visible property is set again below.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.catloglistfiller, null);
			}
			TextView txtBikeInfo = (TextView) convertView.findViewById(R.id.txtCaption1);
			txtBikeInfo.setVisibility(View.GONE);
			ImageView img = (ImageView) convertView
					.findViewById(R.id.imageView1);
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			// Entry "Bullet" maps to "/Bullet.png"; unlike the details adapter this one reads PNG
			// files.
			file = FileCache.getFile(context, "/" + bikeName[position] + ".png");
			if (file.exists()) {
				Bitmap bMap;
				try (FileInputStream in = new FileInputStream(file)) {
					bMap = BitmapFactory.decodeStream(in);
				}
				if (ApplicationUtils.isLargeTablet(context)) {
					// The scaled copy is made without filtering: 150x120 on large tablets, 250x215
					// elsewhere.
					bMap = Bitmap.createScaledBitmap(bMap, 150, 120, false);
				} else {
					bMap = Bitmap.createScaledBitmap(bMap, 250, 215, false);
				}
				img.setImageBitmap(bMap);
			} else {
				// With no cached file the image becomes the white colour resource, which also
				// clears a picture left by a recycled row.
				img.setImageResource(R.color.white);
			}
			TextView txtBikeTitle = (TextView) convertView
					.findViewById(R.id.txtCaption);
			txtBikeTitle.setText(bikeName[position]);
			txtBikeTitle.setTypeface(ApplicationUtils.getTypeFace(context));
			txtBikeTitle.setGravity(Gravity.CENTER);
			// This must follow the app typeface call, because it takes the current typeface and
			// only adds the bold style.
			txtBikeTitle.setTypeface(txtBikeTitle.getTypeface(), Typeface.BOLD);
			

		} catch (Exception e) {
			// Any failure, including a decode or view lookup error, ends here; the row may be
			// partly filled when it is returned.
			Log.e("Error in CatlogListFeeder", "Error " + e.getMessage());
			AlertDialogs dialog = new AlertDialogs(context);
			dialog.showAlertDialog("Data Missing", "Catalog data not downloaded properly.Please try again! ", 0);
			dialog.setAlertOnClickListener(this);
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
