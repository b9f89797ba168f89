/*
 * Shows the table stored under "entity" as a list of horizontal rows, with one TextView per column
 * and widths taken from each column's LayoutProperty. createNewCell builds each position's row
 * once, and ViewHolder keeps it in an array. On later calls getView returns that stored row
 * instead of the recycled convertView. The row content is built inside runOnUiThread on the
 * context, so the context must be an Activity; when called from the UI thread this runs at once,
 * so the layout is already filled when it is returned.
 */
package com.syvovio.fw5.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.fw5.control.ApplicationUtils;
import com.syvovio.fw5.model.DataSourceTable;
import com.syvovio.fw5.model.LayoutProperty;
import com.syvovio.fw5.model.Node;
import com.syvovio.fw5.model.ObjectsHolder;
import com.syvovio.fw5.model.Table;
import com.syvovio.fw5.model.TagNames;
import com.syvovio.fw5.view.re.R;

import java.util.ArrayList;

public class EntityListAdapter extends BaseAdapter {

	Table tbl;
	TagNames tags;
	Context context;
	ViewHolder viewHolder;
	int count;
	AbsListView.LayoutParams lp;
	final ArrayList<String> titles;

	public EntityListAdapter(Context c, ObjectsHolder objHolder) {
		tbl = objHolder.getTable("entity");
		tags = objHolder.getTagNames("entity");
		context = c;
		count = tbl.getRowCount();
		// One slot per row, sized from the row count read here; positions at or past it throw, and
		// getView logs the error.
		viewHolder = new ViewHolder(count);
		lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT,
				AbsListView.LayoutParams.WRAP_CONTENT);

		titles = tags.getKeySet();
	}

	@Override
	public int getCount() 
	{
		return count;
	}

	@Override
	public Object getItem(int position) 
	{
		return position;
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(int position,View convertView,ViewGroup parent) 
	{	
		try 
		{			
			// A position that is already built returns its stored view, so each row's layout is
			// created only once.
			if (!viewHolder.isArrayEmpty(position))
			{
				convertView = viewHolder.getLayout(position);
			}
			else 
			{
				convertView = createNewCell(position);
				viewHolder.setLayouts(position, convertView);
			}
		}
		catch (Exception e)
		{
			// On failure the passed-in convertView is returned unchanged.
			Log.e("Error EntityListAdapter",(e.getMessage()+"ErrorError"));
		}		
		return convertView;
	}
	/**
	 * create row dynamically
	 */
	private View createNewCell(int position)
	{
		final DataSourceTable dataTable = tbl.getRow(position);
		final LinearLayout linLayout = new LinearLayout(context);			
		
		//runs in UI thread to create row
		((Activity)context).runOnUiThread(new Runnable()
		{			
			@Override
			public void run()
			{												
				linLayout.setLayoutParams(lp);
				int elementCount=dataTable.getLength();

				linLayout.setOrientation(LinearLayout.HORIZONTAL);
				linLayout.setBackgroundResource(R.drawable.entity_row_bg);
				// Unlike DataSourceAdapter, column 0 is shown here, and each column is titled by
				// the title at the same index.
				for (int j = 0;j < elementCount;j++)
				{								
					String tagName = titles.get(j);
					LayoutProperty lProperty = tags.getLayoutProperty(tagName);				
					// Width comes from the column's layout property; height fills the row.
					AbsListView.LayoutParams txtLayoutp = new AbsListView.LayoutParams(lProperty.getWidth().intValue(),AbsListView.LayoutParams.MATCH_PARENT);
					TextView txtRow = new TextView(context);
					// Text size is a fixed 12 scaled pixels on every device.
					txtRow.setTextSize(12);
					txtRow.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);	
					txtRow.setPadding(13, 2, 2, 2);
					txtRow.setTextColor(Color.BLACK);						
					// A column that throws, for example on a null node, is added empty, so later
					// columns stay under their headers.
					try
					{							
						Node node = dataTable.getNode(j);
						txtRow.setLayoutParams(txtLayoutp);
						linLayout.addView(txtRow);
						txtRow.setText(textFilter(node.getNodeValue(),tagName));	
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		});			
		return linLayout;
	}
	/**
	 * cuts the time off date values
	 */
	private String textFilter(String value,String tagName)
	{	
		// Only titles containing Date or date are changed; every other value is returned as given.
		if(tagName.contains("Date")||tagName.contains("date"))
		{
			try {
				value =  ApplicationUtils.stringCutter(value, "", "T"); 
			} catch (Exception e) {
				Log.e("Date Format exception= ", e.toString());
			}
		}
		return value;
	}

	class ViewHolder
	{
		/**
		 * Indexed by list position; each slot stays null until that row is first built.
		 */
		View[] layouts;
		public ViewHolder(int size){
			layouts = new View[size];
		}

		public View getLayout(int index){			
			return layouts[index];
		}
		public void setLayouts(int index,View inner){
			layouts[index] = inner;
		}	
		public boolean isArrayEmpty(int pos){
			return layouts[pos] == null;
		}
	}
}
