/*
 * Feeds a list with one horizontal row per table row, each row a LinearLayout holding one TextView
 * per column after the first. init looks up a Table and its TagNames using the child's entity type
 * joined with its view id. getView then picks or makes a ViewHolder, and createNewCell fills that
 * holder's row, reusing its TextViews by column index and appending any that are missing. getView
 * must set the shared viewHolder field before createNewCell runs, because createNewCell reads
 * cells from it and returns its row layout.
 */
package com.syvovio.fw5.adapter;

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

public class DataSourceAdapter extends BaseAdapter {
	
	/**
	 * Holder of the row currently being filled; it is reassigned on every getView call.
	 */
	ViewHolder viewHolder;
	TagNames tags;
	Table tbl;
	ArrayList<String> titles;
	Context context;
	/**
	 * Row count captured in init; getCount keeps returning this value until init runs again.
	 */
	int count;	
	private int textSize;
	AbsListView.LayoutParams lp;

	public DataSourceAdapter(Context c,ObjectsHolder objHolder) {
		context = c;
		// Every row is full width and 60 pixels tall; ViewHolder applies this to each new row
		// layout.
		lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 60);		
		init(objHolder);
		// Sizes are in scaled pixels: 16 on large tablets, 13 otherwise.
		if(ApplicationUtils.isLargeTablet(context))
			textSize = 16;
		else
			textSize = 13;
	}
	public void init(ObjectsHolder objHolder){
		// Both lookups use the same key, so the table and its column titles stay paired.
		String key = objHolder.getgChild().getEntitiyType()+objHolder.getgChild().getViewId();
		tbl = objHolder.getTable(key);
		tags = objHolder.getTagNames(key);
		count = tbl.getRowCount();
		titles = tags.getKeySet();
	}

	@Override
	public int getCount() {
		return count;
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
	public View getView(int position,View v, ViewGroup parent) {
		
		try {
			if(v==null)
			{
				viewHolder = new ViewHolder();
				v = createNewCell(position);
				v.setTag(viewHolder);
			}else{
				// A recycled row keeps its own holder, so its existing TextViews are refilled
				// instead of new ones being added.
				viewHolder = (ViewHolder)v.getTag();
				v = createNewCell(position);
			}
		} catch (Exception e) {
			Log.e("Error DataSourceAdapter",(e.getMessage()+"ErrorError"));
		}
		return v;
	}

	/**
	 * create cell 
	 */
	private LinearLayout createNewCell(int position){
		
		DataSourceTable dataTable = tbl.getRow(position);
		int elementCount=dataTable.getLength();
		String tagName;
		// Column 0 is not shown, since cell j-1 holds column j: a row of 5 nodes fills cells 0 to
		// 3, titled by titles 1 to 4.
		for (int j = 1; j < elementCount; j++)
		{								
			tagName = titles.get(j);
			TextView txtRow;
			boolean cellRecycle;
			try {
				// getChildAt gives null past the last child, so a row with fewer cells than
				// columns gets new TextViews appended.
				if(viewHolder.getCell(j-1)==null)
				{
					txtRow = createNewTextView(tagName);
					cellRecycle = false;
				}else{					
					txtRow = viewHolder.getCell(j-1);
					cellRecycle = true;
				}			
				txtRow.setTextSize(textSize);
				Node node = dataTable.getNode(j);
				// A null node clears the cell's current text.
				if(node!=null)
					txtRow.setText(textFilter(node.getNodeValue(),tagName));
				else
					txtRow.setText("");
				if(cellRecycle)
					viewHolder.setCell(j-1, txtRow);
				else
					viewHolder.setCell(txtRow);
			} catch (Exception e) {
				// A failing column is logged and skipped, and later columns still fill their own
				// cells.
				Log.e("Create cell exception= ", e.toString());
			}
		}
		return viewHolder.getRowLayout();
	}
	/**
	 * create new text view
	 */
	private TextView createNewTextView(String tagName){
		
		LayoutProperty lProperty = tags.getLayoutProperty(tagName);				
		AbsListView.LayoutParams txtLayoutp = new AbsListView.LayoutParams(lProperty.getWidth().intValue(),AbsListView.LayoutParams.MATCH_PARENT);
		TextView txtRow = new TextView(context);
		txtRow.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);		
		txtRow.setPadding(13, 2, 2, 2);
		txtRow.setTextColor(Color.BLACK);
		txtRow.setLayoutParams(txtLayoutp);
		txtRow.setText("");
		return txtRow;
	}
	/**
	 * cuts the time off dates, shows flags as Yes/No and adds decimals to whole amounts
	 */
	private String textFilter(String value,String tagName){
		
		// The checks run in order, so a title containing both Date and Amount is treated as a
		// date.
		if(tagName.contains("Date")||tagName.contains("date"))
		{
			try {
				value =  ApplicationUtils.stringCutter(value, "", "T"); 
			} catch (Exception e) {
				Log.e("Date Format exception= ", e.toString());
			}
		}
		else if(tagName.contains("Ready For Bill")||tagName.contains("IsReadyForInvoice")){
			
			// Any value other than true, ignoring case, shows as No.
			if(value.equalsIgnoreCase("true"))
				value = "Yes";
			else
				value = "No";			
		}
		else if(tagName.contains("Amount"))
		{
			// Whole amounts get two decimals: 150 becomes 150.00, while 150.5 stays as it is.
			if(!value.contains("."))
			{
				value += ".00";
			}
		}
		return value;
	}

	class ViewHolder{

		LinearLayout rowLayout = null;
		public ViewHolder(){
			rowLayout = new LinearLayout(context);
			rowLayout.setLayoutParams(lp);
			rowLayout.setOrientation(LinearLayout.HORIZONTAL);
			rowLayout.setBackgroundResource(R.drawable.entity_row_bg);
			rowLayout.removeAllViews();
		}

		public TextView getCell(int index){
			TextView text=null;
			try {
				text = (TextView)rowLayout.getChildAt(index);
			} catch (Exception e) {
				Log.e("Error DatasourceAdapter",(e.getMessage()+"ErrorError"));
			}
			return text;
		}
		public void setCell(TextView txt){
			rowLayout.addView(txt);
		}
		public void setCell(int index,TextView txt){
			rowLayout.removeViewAt(index);
			rowLayout.addView(txt, index);
		}
		public int getCellCount(){
			return rowLayout.getChildCount();
		}
		public LinearLayout getRowLayout(){
			return rowLayout;
		}
	}
}
