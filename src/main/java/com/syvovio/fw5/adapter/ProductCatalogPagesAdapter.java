/*
 * Feeds a Gallery with one image per bike name. Each image is loaded from the file cache as
 * "/<name>.jpg", falling back to a bundled drawable when the file is absent. If opening the file
 * throws FileNotFoundException, an alert is shown. Confirming it clears two catalog flags in
 * Storage and finishes the ProductCatalogHome screen.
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
import com.syvovio.fw5.view.re.ProductCatalogHome;
import com.syvovio.fw5.view.re.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class ProductCatalogPagesAdapter extends BaseAdapter implements AlertDialogs.AlertOnClick
{

	Context context;
	String[] bike;
	Storage storage;

	public ProductCatalogPagesAdapter(Context context, String[] bike1)
	{
		this.context = context;
		this.bike = bike1;
		storage = new Storage(context);
	}

	@Override
	public int getCount()
	{
		// An array length is never negative, so this always returns the array length.
		int i = bike.length;
		return (i > 0 ? i : 0);
	}

	@Override
	public Object getItem(int position)
	{

		return null;
	}

	@Override
	public long getItemId(int position)
	{

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		try
		{

			File file = FileCache.getFile(context, "/" + bike[position] + ".jpg");
			// A fresh ImageView is built on every call; convertView is not reused.
			ImageView imgView = new ImageView(context);

			if (file.exists())
			{
				FileInputStream myfile = new FileInputStream(file);
				Bitmap bMap = BitmapFactory.decodeStream(myfile);
				myfile.close();

				// The Gallery cell size is 130x160 on large tablets and 150x200 otherwise; the
				// bitmap itself is not rescaled.
				if (ApplicationUtils.isLargeTablet(context))
				{
					imgView.setLayoutParams(new Gallery.LayoutParams(130, 160));
				}

				else
				{
					imgView.setLayoutParams(new Gallery.LayoutParams(150, 200));
				}
				imgView.setImageBitmap(bMap);
				return imgView;
			} else
			{
				imgView.setImageResource(R.drawable.excellon_logo);
				return imgView;
			}

		} catch (FileNotFoundException ex)
		{
			Log.e("Error in CatlogDetailsFeeder", "Error" + ex.getMessage());

			// The alert's click comes back to alertOnClickListner on this adapter.
			AlertDialogs alertDialog = new AlertDialogs(context);
			alertDialog.showAlertDialog("Data Missing",
					"Catalog data not downloaded properly.Please try again! ", 0);
			alertDialog.setAlertOnClickListener(this);
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
		// Reached only after an exception, so the returned convertView may be null here.
		return convertView;
		
	}

	@Override
	public void alertOnClickListner()
	{
		// Both flags are cleared before finishing. The context must be a ProductCatalogHome, or
		// the cast on the next line throws.
		storage.setBoolean("CatlogDownloaded", false);
		storage.setBoolean("CatlogAsyncInProgress", false);
		((ProductCatalogHome) context).finish();
	}
}
