/*
 * Fills a row's nested grid with one button per sub-model key. Each button's label is built from
 * its key by splitting off the parent model name. A tap saves the key in Storage under "Bike_Name"
 * and opens the CatlogDetail activity. Touching a button also keeps the outer model list from
 * intercepting the gesture.
 */
package com.syvovio.fw5.adapter;

import android.content.Intent;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.syvovio.fw5.control.Storage;
import com.syvovio.fw5.view.re.CatlogDetail;
import com.syvovio.fw5.view.re.Dashboard;
import com.syvovio.fw5.view.re.ProductCatalogHome;
import com.syvovio.fw5.view.re.R;

import org.apache.commons.lang3.StringUtils;

public class ProductCatalogHomeSubModelAdapter extends BaseAdapter implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener{
	private String[] bikeModels ;
	private ListView modelList;
	private String modelName;
	

	public ProductCatalogHomeSubModelAdapter(String[] bikeModels, ListView modelList, String modelName) {
		
		this.bikeModels=bikeModels;
		this.modelList = modelList;
		this.modelName=modelName;
	}

	 

	@Override
	public int getCount() {
		 
		// A null array, which the parent adapter passes when no model map is available, gives an
		// empty grid.
		return bikeModels == null ? 0 : bikeModels.length;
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
	public View getView(final int position, View view , ViewGroup parent) {
		 
		try{
			
			
			ViewHolder listItemHolder ;
			
			
			if (view == null) {

				view = LayoutInflater.from(Dashboard.getActivity()).inflate(R.layout.submodel, parent, false);
 
				listItemHolder = new ViewHolder();
			    listItemHolder.btn = (Button) view.findViewById(R.id.imgsubmodel);
		
				view.setTag(listItemHolder);
				
			}
			
			else {
				listItemHolder = (ViewHolder) view.getTag(); // Recycling Old List
				
			}
			 // Every occurrence of the lowercased model name in the key is replaced with the model
			 // name plus a space. For example, key "abc350" with model name "ABC" becomes "ABC
			 // 350"; StringUtils.replace returns null for a null key.
			 String str1=StringUtils.replace(bikeModels[position], modelName.toLowerCase(), modelName+" ");
			 
			  // Keys containing this one fixed substring get a fixed label instead of the split
			  // form.
			  if(str1.contains("continentalGT"))
			  {
				  listItemHolder.btn.setText("CONTINENTAL GT");
			  }
			  else
			  {
			  
			listItemHolder.btn.setText(str1);
			  }
			listItemHolder.btn.setAllCaps(true);
			Typeface type = Typeface.createFromAsset(Dashboard.getActivity().getAssets(), "GuardianSansCond-Bold-Web.ttf");
			listItemHolder.btn.setTypeface(type);
			
			listItemHolder.btn.setOnTouchListener(this);
			// A new listener on each bind captures the current position, so a recycled button
			// opens the sub-model it now shows.
			listItemHolder.btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The chosen key is written under "Bike_Name" before the detail activity is
					// started from the catalog home activity.
					Storage storage=new Storage(Dashboard.getActivity());
					storage.setString("Bike_Name",bikeModels[position]);
					Intent i = new Intent(ProductCatalogHome.getActivity(), CatlogDetail.class);
					ProductCatalogHome.getActivity().startActivity(i);
					 
					}
			});
		}
		
		catch(Exception e)
		{
			// Failures are only logged, and the view is returned as it is, which is null if
			// inflation failed.
			Log.e("ProductCatalogHomeSubModelAdapter", "Failed to bind sub-model button", e);
		}
		return view;
}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		}
	}



	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.imgsubmodel: 
			// Stops the outer model list from intercepting a touch that starts on a sub-model
			// button; returning false lets the button still receive its click.
			modelList.requestDisallowInterceptTouchEvent(true);
			break;
		 
		}
		return false;
	 }



	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		 
		 
	}


}
