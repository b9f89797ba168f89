/*
 * Holds two TextView references for one list row.
 */
package com.syvovio.fw5.adapter;

import android.widget.TextView;

class ListItemHolder {
	TextView txtCompName;
	TextView txtCompId;

	public ListItemHolder(){}
}
