/*
 * Backs an expandable menu whose groups are the keys of a MetadataResponse and whose children are
 * the strings of a two-dimensional array, indexed by group and then child. Group rows show a label
 * button and an icon chosen by group position from groupIcons; child rows show a single-line
 * label. Both view methods inflate a layout once, store a ViewHolder in its tag, and refill it
 * when the view is reused. The constructor also derives group and child heights from the display.
 */
package com.syvovio.fw5.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.fw5.control.ApplicationUtils;
import com.syvovio.fw5.model.MetadataResponse;
import com.syvovio.fw5.model.ViewHolder;
import com.syvovio.fw5.view.re.R;

import java.util.ArrayList;

public class ExpandableListFeeder extends BaseExpandableListAdapter 
{
	Context context;
	ArrayList<String> groups;
	/**
	 * childrens[g] must exist for every group position g, since getChildrenCount and getChild
	 * index it directly.
	 */
	String[][] childrens;
	/**
	 * These defaults are kept on phones; getHeight overwrites both only on tablets.
	 */
	int childHeight = 100;
	int groupHeight = 90;
	Boolean isLargeTablet = false;
	public ExpandableListFeeder(Context con,String[][] child,MetadataResponse metaRes,Display display)
	{
		// context is set first because getHeight reads its configuration.
		context = con;		
		getHeight(display);
		childrens = child;
		// Group order follows the key order returned by getKeys, and that order also decides each
		// group's icon.
		groups = new ArrayList<String>(metaRes.getKeys());
		isLargeTablet = ApplicationUtils.isLargeTablet(context);
	}
	
	/**
	 * Six icons, one per group position; a group at position 6 or beyond throws in getGroupView,
	 * which logs it, and the view keeps its current icon.
	 */
	Integer[] groupIcons = {R.drawable.module_vehicles,R.drawable.module_service,R.drawable.module_financials,
			R.drawable.module_parts,R.drawable.module_administration,R.drawable.module_crm};
	private void getHeight(Display display)
	{
		int tempH = display.getHeight();
		int orient = context.getResources().getConfiguration().orientation;
		if(ApplicationUtils.isTablet(context))
		{
			if(orient == Configuration.ORIENTATION_LANDSCAPE)
			{
				// Landscape uses 6 and 8 percent: a 1200 pixel height gives a group height of 72
				// and a child height of 96.
				groupHeight = (int)(tempH*.06);
				childHeight = (int)(tempH*.08);
			}
			else
			{
				// Portrait uses 4 and 5 percent: a 1920 pixel height gives 76 and 96.
				groupHeight = (int)(tempH*.04);
				childHeight = (int)(tempH*.05);
			}
		}
	}
	@Override
	public Object getChild(int groupPosition, int childPosition) 
	{
		return childrens[groupPosition][childPosition];
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) 
	{
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) 
	{	
		if(convertView==null)
		{
			try 
			{
				ViewHolder viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.list_child_layout, null);
				viewHolder.mTv = (TextView)convertView.findViewById(R.id.txtChildLabel);
				viewHolder.mTv.setSingleLine(true);
				viewHolder.imgView=(ImageView)convertView.findViewById(R.id.imgChildIcon);
				convertView.setTag(viewHolder);
			} catch (Exception e) 
			{
				e.printStackTrace();
				// If inflation fails, the null convertView is returned without a holder.
				return convertView;
			}
		}
		try 
		{
			ViewHolder viewHolder= (ViewHolder) convertView.getTag();
			String txt = childrens[groupPosition][childPosition];
			viewHolder.mTv.setText(txt);
		
			// Unlike getGroupView, this checks the device on each call instead of using the cached
			// isLargeTablet.
			if(ApplicationUtils.isLargeTablet(context))
				viewHolder.mTv.setTextSize(20);
			else viewHolder.mTv.setTextSize(18);
		
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
		return convertView;
	}
	@Override
	public int getChildrenCount(int groupPosition) 
	{
		return childrens[groupPosition].length;
	}
	@Override
	public Object getGroup(int groupPosition) 
	{
		return groups.get(groupPosition);
	}
	@Override
	public int getGroupCount() 
	{
		return groups.size();
	}
	@Override
	public long getGroupId(int groupPosition) 
	{
		return groupPosition;
	}
	
	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) 
	{
		try 
		{
			if(convertView==null)
			{
				ViewHolder viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.list_group_layout, null);
				viewHolder.mButton = (Button)convertView.findViewById(R.id.btnGroupLabel);
				viewHolder.imgView=(ImageView)convertView.findViewById(R.id.imgGroupIcon);
				viewHolder.imgView.setImageResource(R.drawable.module_crm);
				convertView.setTag(viewHolder);
			}			
			ViewHolder viewHolder= (ViewHolder) convertView.getTag();
			viewHolder.mButton.setText(groups.get(groupPosition));

			if(isLargeTablet)
				viewHolder.mButton.setTextSize(20);
			else viewHolder.mButton.setTextSize(18);
			viewHolder.imgView.setImageResource(groupIcons[groupPosition]);
			
		} catch (Exception e) 
		{
			Log.e("Error ExpandableListFeeder",(e.getMessage()+"ErrorError"));
		}		
		return convertView; 
	}
	@Override
	public boolean hasStableIds() 
	{
		// Ids are positions, which stay stable as long as the groups and children arrays are not
		// changed.
		return true;
	}
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) 
	{
		return true;
	}
}
