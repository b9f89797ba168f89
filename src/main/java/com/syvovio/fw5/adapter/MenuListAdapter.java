/*
 * Builds a menu list whose rows pair an icon from menuIcon with the label at the same index in
 * menuIconText, reusing row views through a private holder.
 */
package com.syvovio.fw5.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.fw5.view.re.R;

public class MenuListAdapter extends BaseAdapter {

	private Context context;
	private int[] menuIcon;
	private String menuIconText[];
	
	public MenuListAdapter(Context context, int[] menuIcon, String menuIconText[]) {
		this.context = context;
		this.menuIcon = menuIcon;
		this.menuIconText = menuIconText;
	}

	@Override
	public int getCount() {
		// The row count comes from the icon array alone, so menuIconText must be at least as long
		// or getView throws for the last rows.
		return menuIcon.length;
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
	public View getView(final int pos, View convertView,
			ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.menuoptions_listitem, null);
			holder.imageViewMenuListItem = (ImageView) convertView
					.findViewById(R.id.imageViewMenuListItem);
			holder.textViewmenuListItem = (TextView) convertView.findViewById(R.id.textMenuListItem);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both arrays are indexed by the same position, and the icon is applied as the view's
		// background, not as its image.
		holder.imageViewMenuListItem.setBackgroundResource(menuIcon[pos]);
		holder.textViewmenuListItem.setText(menuIconText[pos]);
		return convertView;
	}

	private class ViewHolder {
		ImageView imageViewMenuListItem;
		TextView textViewmenuListItem;
	}
}
