/*
 * Builds spinner rows from the table stored in an ObjectsHolder under a given key, with one
 * TextView for each requested node name that has a non-empty value. The constructor prepares a
 * TagNames, using a default column list when none is passed and always adding three more keys. It
 * then fetches the table and sizes a per-position view cache, which getView fills lazily through
 * createNewCell. Node names are mapped to column indexes through tagNames.getTagIndex, so the
 * order of the key sequence decides which column each name reads.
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

import com.syvovio.fw5.model.DataSourceTable;
import com.syvovio.fw5.model.Node;
import com.syvovio.fw5.model.ObjectsHolder;
import com.syvovio.fw5.model.Table;
import com.syvovio.fw5.model.TagNames;

public class FindSpinnerAdapter extends BaseAdapter
{
	/**
	 * This is static: each new instance replaces it. Rows are built from the instance's own table.
	 */
	public static Table table;
	private Table rowsTable;
	Context context;
	String[] nodeName;
	ViewHolder viewHolder;
	AbsListView.LayoutParams lp;
	ObjectsHolder holder;
	TagNames tagNames;
	int count;
	String key = "";

	public FindSpinnerAdapter(String key,Context con, String[] nodeNames,TagNames tagName, ObjectsHolder obj)
	{
		context = con;
		nodeName = nodeNames;
		holder = obj;
		this.key = key;
		tagNames = tagName;
		// With no TagNames given, a fixed list of six column names is used.
		if (tagNames == null)
		{
			tagNames = new TagNames(); 
				tagNames.setKeySequence("ID");
				tagNames.setKeySequence("Code");
				tagNames.setKeySequence("Chassis_x0020_No");
				tagNames.setKeySequence("CustomerName");
				tagNames.setKeySequence("Registration_x0020_No");
				tagNames.setKeySequence("Mobile_x0020_No");
			
		}
			// These three keys are registered in both cases, after any given or default ones.
			tagNames.setKeySequence("customer");
			tagNames.setKeySequence("docname");
			tagNames.setKeySequence("LedgerType");
		
		table = holder.getTable(key);
		rowsTable = table;
		
		count = table.getRowCount();

		// The cache has one slot per row counted here.
		viewHolder = new ViewHolder(count);
		lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 50);
	}
	@Override
	public int getCount() 
	{
		// Negative counts are reported as zero.
		return (count > 0)?count:0 ;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		try
		{
			// Each position's row is built once and then reused; the convertView passed in by the
			// list is ignored.
			if (!viewHolder.isArrayEmpty(position))
				convertView = viewHolder.getLayout(position);
			else 
			{
				convertView = createNewCell(position);
				viewHolder.setLayouts(position, convertView);
			}
		}
		catch (Exception ex)
		{
			Log.e("FindSpinnerAdapter",(ex.getMessage()+"ErrorError"));
		}
		return convertView;
	}

	/**
	 * create row dynamically
	 */
	private View createNewCell(final int position) 
	{
		final LinearLayout linLayout = new LinearLayout(context);
		((Activity) context).runOnUiThread(new Runnable() 
		{
			@Override
			public void run()
			{
				linLayout.setLayoutParams(lp);

				for (int j = 0;j < nodeName.length;j++) {
					String tagValue = "";
					// Account rows show values only when the row's node 22 holds 16, 32 or 64 and
					// its node 23 holds false, ignoring case; any other row gives empty values and
					// so no cells.
					if(key.equalsIgnoreCase("EnqAccount")) 
					{
						try {
							int nodePos = tagNames.getTagIndex(nodeName[j]);
							if (nodePos > -1) 
							{
								DataSourceTable tab = rowsTable.getRow(position);
								Node node = tab.getNode(nodePos);
								if(node != null && (tab.getNode(22).getNodeValue().equalsIgnoreCase("16")|| tab.getNode(22).getNodeValue().equalsIgnoreCase("32")|| tab.getNode(22).getNodeValue().equalsIgnoreCase("64"))&& tab.getNode(23).getNodeValue().equalsIgnoreCase("false")) 
								{
									tagValue = node.getNodeValue();
								} else {
									tagValue = "";
								}
	
							}
						}
							catch (Exception e)
							{
								Log.e("FindSpinnerAdapter",(e.getMessage()+"Error"));
						}
					}
					else
					{
						try {
							int nodePos = tagNames.getTagIndex(nodeName[j]);
							if (nodePos > -1) {
								Node node = rowsTable.getRow(position).getNode(nodePos);
								if (node != null) {
									tagValue = node.getNodeValue();
								} else {
									tagValue = "";
								}
	
							}
						}
						catch (Exception e) {
							Log.e("FindSpinnerAdapter",(e.getMessage()+"Error"));
						}
					}
					// Empty values add no cell, so later values move left; a row whose values are
					// all empty stays an empty layout.
					if (tagValue == null || tagValue.equalsIgnoreCase("")) {
						continue;
					}
					// Each cell is 500 by 45 pixels inside a full-width row 50 pixels tall.
					AbsListView.LayoutParams txtLayoutp = new AbsListView.LayoutParams(500, 45);
					if (nodeName.length == 1) {
						txtLayoutp = new AbsListView.LayoutParams(500, 45);
					}
					TextView txtRow = new TextView(context);
					txtRow.setTextSize(12);
					txtRow.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
					txtRow.setPadding(10, 0, 10, 0);
					txtRow.setTextColor(Color.BLACK);
					// Each value is held to a single line.
					txtRow.setLines(1);
					try {
						txtRow.setLayoutParams(txtLayoutp);
						txtRow.setText(tagValue);
						linLayout.addView(txtRow);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		return linLayout;
	}

	class ViewHolder 
	{
		View[] layouts;

		public ViewHolder(int size) 
		{
			layouts = new View[size];
		}

		public View getLayout(int index) 
		{
			return layouts[index];
		}

		public void setLayouts(int index, View inner) 
		{
			layouts[index] = inner;
		}

		public boolean isArrayEmpty(int pos) 
		{
			return layouts[pos] == null;
		}
	}
}
