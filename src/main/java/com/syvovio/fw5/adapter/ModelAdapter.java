/*
 * Shows one image per bike name in a grid, loading each picture from the file cache under the name
 * plus .png. initData pulls the name list once, in the constructor, from the productCatlogHolder
 * object holder. getView decodes the bitmap on every bind and sizes the cell from the screen
 * metrics of ProductCatalogActivity.
 */
package com.syvovio.fw5.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.syvovio.fw5.caching.FileCache;
import com.syvovio.fw5.control.ApplicationUtils;
import com.syvovio.fw5.model.ObjectsHolder;
import com.syvovio.fw5.view.re.ProductCatalogActivity;
import com.syvovio.fw5.view.re.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ModelAdapter extends BaseAdapter {

	LayoutInflater mInflater;
	Context context;
	String bikeName[];
	ObjectsHolder holder;

	public ModelAdapter(Context context) {
		this.context = context;		
		mInflater = LayoutInflater.from(context);
		initData();
	}

	private void initData() {
		holder = ApplicationUtils.getHolderInstance(context,
				"productCatlogHolder");
		// Without a holder, bikeName stays null and getCount reports an empty grid.
		if (holder != null) {
			ArrayList<String> bikes = (ArrayList<String>) holder.getObject("Bike");
			bikeName = bikes.toArray(new String[bikes.size()]);

		}
	}

	@Override
	public int getCount() {
		return bikeName == null ? 0 : bikeName.length;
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
		ViewHolder holder;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.gridchildview, null);
			holder = new ViewHolder();
			holder.imgmodel = (ImageView) convertView
					.findViewById(R.id.imgviewModel);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		File file = FileCache.getFile(context, "/" + bikeName[position]
				+ ".png");
		Bitmap bMap = null;
		// A missing or unreadable file is only logged. bMap then stays null and the cell's image
		// is cleared.
		try (FileInputStream streamIn = new FileInputStream(file)) {
			bMap = BitmapFactory.decodeStream(streamIn);

		} catch (IOException e) {
			e.printStackTrace();
		}

		DisplayMetrics displaymetrics = new DisplayMetrics();
		ProductCatalogActivity.getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int height = displaymetrics.heightPixels;
		int width = displaymetrics.widthPixels;

		// Large screens get a minimum width of half the screen, so 1200 wide gives 600, and a
		// minimum height of 480.
		if((height >= 1824) && (width >=1200)){

			holder.imgmodel.setMinimumWidth(width/2);
			holder.imgmodel.setMinimumHeight(480);

		}
		// Tablets are checked second, so 500 by 350 replaces the large-screen sizes on a device
		// that passes both tests.
		if (ApplicationUtils.isTablet(ProductCatalogActivity.getActivity())) {
			holder.imgmodel.setMinimumWidth(500);
			holder.imgmodel.setMinimumHeight(350);
		}
		
		holder.imgmodel.setImageBitmap(bMap);

		return convertView;
	}

}
