/*
 * Builds one list row for each GroupChilds entry, showing a fixed icon beside the entry's name in
 * white single-line text. Each getView call passes the entry's name to getLayout, which constructs
 * a new horizontal LinearLayout instead of reusing convertView. Row height and text size depend on
 * the large-tablet flag, which is read once in the constructor.
 */
package com.syvovio.fw5.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.fw5.control.ApplicationUtils;
import com.syvovio.fw5.model.GroupChilds;
import com.syvovio.fw5.view.re.R;

import java.util.ArrayList;

public class ReportListAdapter extends BaseAdapter {

	Context context;
	ArrayList<GroupChilds> report;
	/**
	 * Set once in the constructor from ApplicationUtils. It chooses row height 60 or 90 and text
	 * size 20 or 18.
	 */
	Boolean isLargeTablet = false;

	public ReportListAdapter(Context context, ArrayList<GroupChilds> report) {
		super();
		this.context = context;
		this.report = report;
		isLargeTablet = ApplicationUtils.isLargeTablet(context);
	}

	@Override
	public int getCount() {
		return report.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so an item's id changes if entries are inserted or removed ahead
		// of it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final GroupChilds gc = report.get(position);

		return getLayout(gc.getName());
	}

	@SuppressWarnings("deprecation")
	private LinearLayout getLayout(String label) {
		AbsListView.LayoutParams lp = null;
		View txtLabel;

		if (isLargeTablet) {
			// Width stays 780 pixels on both device classes, and only the height differs: 60 on
			// large tablets, 90 otherwise.
			lp = new AbsListView.LayoutParams(780, 60);
		} else {
			lp = new AbsListView.LayoutParams(780, 90);
		}
		LinearLayout groupLayout = new LinearLayout(context);
		groupLayout.setOrientation(LinearLayout.HORIZONTAL);
		groupLayout.removeAllViews();
		groupLayout.setClickable(false);
		groupLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		groupLayout.setPadding(20, 5, 0, 0);

		// Every row shows the same child drawable, applied as the icon's background rather than
		// its image source.
		int img = R.drawable.child;

		ImageView icon = new ImageView(context);
		icon.setBackgroundResource(img);
		icon.setClickable(false);

		txtLabel = new TextView(context);
		if (isLargeTablet) {
			((TextView)txtLabel).setTextSize(20);
		} else {
			((TextView)txtLabel).setTextSize(18);
		}
		txtLabel.setPadding(30, 0, 20, 0);
		((TextView)txtLabel).setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		// This is the deprecated background setter, which is what the SuppressWarnings annotation
		// on the method covers.
		txtLabel.setBackgroundDrawable(null);
		((TextView)txtLabel).setTextColor(Color.WHITE);
		((TextView)txtLabel).setText(label);
		((TextView)txtLabel).setSingleLine(true);
		txtLabel.setClickable(false);

		// The params are AbsListView.LayoutParams because the returned layout is placed directly
		// in the list as a row.
		groupLayout.setLayoutParams(lp);
		groupLayout.addView(icon);
		groupLayout.addView(txtLabel);
		return groupLayout;
	}
}
