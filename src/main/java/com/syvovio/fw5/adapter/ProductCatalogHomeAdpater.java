/*
 * Fills a list with one row per model name. Each row shows a cached image, the name in a font
 * loaded from assets, and a nested grid of sub-model buttons. Sub-model keys come from a Map
 * stored in the ObjectsHolder under "Models", keyed by the row's model name. They are handed to a
 * ProductCatalogHomeSubModelAdapter together with the outer ListView. This adapter is also the
 * grid's touch listener, which keeps the outer list from taking over gestures that start in a
 * nested grid.
 */
package com.syvovio.fw5.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovio.fw5.caching.FileCache;
import com.syvovio.fw5.control.ApplicationUtils;
import com.syvovio.fw5.model.ObjectsHolder;
import com.syvovio.fw5.view.re.Dashboard;
import com.syvovio.fw5.view.re.ProductCatalogHome;
import com.syvovio.fw5.view.re.R;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Map;

public class ProductCatalogHomeAdpater extends BaseAdapter implements View.OnTouchListener {
	int[] img = { R.drawable.bullet, R.drawable.classic, R.drawable.thunder, R.drawable.gt };
	String[] modelName = { "THE BULLET", "THE CLASSIC", "THE THUNDERBIRD", "THE CONTINENTAL GT" };
	String[][] submodel = { { "bullet500", "bullet350","bulletelectra" },
			{ "classic500", "classic350" },
			{ "thunderbird500","thunderbird350" }, 
			{ "continentalGT" } };

	ListView modelList;
	GridView gridView;
	ObjectsHolder holder;
	 
	public ProductCatalogHomeAdpater(ListView part,String[] modelName,ObjectsHolder holder1) {
		this.modelList = part;
		// The passed array replaces the built-in names and alone decides the row count, each row's
		// image file name and its key into the model map.
		this.modelName = modelName; 
		this.holder=holder1;
		 
	}

	@Override
	public boolean areAllItemsEnabled() { 
		return true;
	}

	@Override
	public boolean isEnabled(int position) {
		 
		// No row is selectable as a list item; interaction goes through the nested grid's buttons
		// instead.
		return false; 
		}

	@Override
	public int getCount() {
		return modelName.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		try {
			ViewHolder listItemHolder;

			if (view == null) {

				view = LayoutInflater.from(Dashboard.getActivity()).inflate(R.layout.product_catalog_home, parent,
						false);
				listItemHolder = new ViewHolder();
				listItemHolder.imgmodel = (ImageView) view.findViewById(R.id.imgModel);
				listItemHolder.txt = (TextView) view.findViewById(R.id.txtModelName);
				listItemHolder.gridv = (GridView) view.findViewById(R.id.gridsubmodels);
				 
				listItemHolder.view=(View)view.findViewById(R.id.view1);
				 
		        
				 // Holds the grid of the most recently inflated row, which onTouch also uses.
				 gridView=listItemHolder.gridv;
				// The divider view is shown only on API level 21 and above.
				if (Build.VERSION.SDK_INT > 20) {
					
					listItemHolder.view.setVisibility(View.VISIBLE);
					 
					} else {
						 
						listItemHolder.view.setVisibility(View.GONE);
					}
				 
				view.setTag(listItemHolder);

			}

			else {
				listItemHolder = (ViewHolder) view.getTag(); // Recycling Old List
			}
			
			listItemHolder.gridv.setOnTouchListener(this);
  
			  // The row image is read from the file cache as "/<model name>.png". When the file is
			  // absent, the image is set to the white color resource instead.
			  File file = FileCache.getFile(ProductCatalogHome.getActivity(), "/" + modelName[position] + ".png");
             if(file.exists())
             {
				FileInputStream myfile= new FileInputStream(file);
				Bitmap bMap = BitmapFactory.decodeStream(myfile);
				myfile.close();
				 
				// The decoded image is rescaled without filtering, to 150x120 on large tablets and
				// to 250x215 otherwise.
				if(ApplicationUtils.isLargeTablet(ProductCatalogHome.getActivity()))
				{
					bMap = Bitmap.createScaledBitmap(bMap, 150, 120, false);
				}
				else
				{
					bMap = Bitmap.createScaledBitmap(bMap, 250, 215, false);
				}
				listItemHolder.imgmodel.setImageBitmap(bMap);
             }
             else
             {
            	 listItemHolder.imgmodel.setImageResource(R.color.white);
             }
            

			listItemHolder.txt.setText(modelName[position]);
			Typeface type = Typeface.createFromAsset(Dashboard.getActivity().getAssets(), "GuardianSansCond-Bold-Web.ttf");
			listItemHolder.txt.setTypeface(type);
			listItemHolder.txt.setAllCaps(true);
			
			ArrayList<String> submodels=new ArrayList<String>();
			
			for(int i=0;i<submodel[position].length;i++)
			{
				submodels.add(submodel[position][i]);
			}
			
			// Stays null when the holder has no Map under "Models". The sub-model grid is then
			// empty, because the sub adapter counts a null array as zero.
			String[] bikeModels = null ;
			
			if(holder.getObject("Models") instanceof Map<?,?>)
			{
				@SuppressWarnings("unchecked")
				Map<String, ArrayList<String>> Models=(Map<String, ArrayList<String>>) holder.getObject("Models");
				// A model name missing from the map gives null here, so size() throws. The catch
				// below logs it, and the grid's adapter is left unreplaced.
				ArrayList<String> modelNames=Models.get(modelName[position]);
				bikeModels=new String[modelNames.size()];
				int i=0;
				for(String s:modelNames)
				{
					bikeModels[i++]=s;
				}
			}
			
			ProductCatalogHomeSubModelAdapter adpater = new ProductCatalogHomeSubModelAdapter(bikeModels,modelList,modelName[position]);
			listItemHolder.gridv.setAdapter(adpater);

		} catch (Exception e) {
			// Failures are only logged. The view is still returned, possibly partly bound, and it
			// is null if inflation itself failed.
			Log.e("Error ModelsListAdpater", e.getMessage() + "ErrorError");
		}
		return view;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.gridsubmodels:
			// A touch on a sub-model grid asks the outer list and the stored grid's parents not to
			// intercept the gesture. Returning false leaves the event to the grid's own handling.
			modelList.requestDisallowInterceptTouchEvent(true);
			gridView.requestDisallowInterceptTouchEvent(true);
			break;
		}
		return false;
	}

}
