/*
 * Grid adapter that shows one cached PNG per sub-model name, reusing recycled cells through a
 * ViewHolder. Each name maps to a FileCache file named "/<name>.png", and a cell whose file is
 * absent is painted with the white colour resource instead.
 */
package com.syvovio.fw5.view.re;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.syvovio.fw5.caching.FileCache;
import com.syvovio.fw5.model.ViewHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class SubModelAdapter extends BaseAdapter{
	ArrayList<String> subModelList = null;
	LayoutInflater mInflater;
	Context context;
	public SubModelAdapter(Context context,ArrayList<String> subModelList) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
	    this. subModelList =subModelList ;
	}

	public int getCount() {
		return subModelList.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.gridchildview_submodel,
					null);
			holder = new ViewHolder();

			holder.imgView = (ImageView) convertView
					.findViewById(R.id.imgviewModel);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// For the name "A1" this asks FileCache for "/A1.png".
		File file = FileCache.getFile(context,"/" + subModelList.get(position) + ".png");
		try {
			if (file.exists()) {

				FileInputStream fis = new FileInputStream(file);
				Bitmap bMap;
				try {
					bMap = BitmapFactory.decodeStream(fis);
				} finally {
					// The stream is closed in finally, so it is released even when decoding
					// throws.
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				// Every image is stretched to 350 by 250 pixels whatever its source aspect ratio.
				Bitmap bMapScaled = Bitmap.createScaledBitmap(bMap, 350, 250,
						false);

				holder.imgView.setImageBitmap(bMapScaled);
			} else {
				// A recycled cell still holds the previous row's bitmap, so it has to be reset
				// here.
				holder.imgView.setImageResource(R.color.white);

			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		return convertView;
	}

}
