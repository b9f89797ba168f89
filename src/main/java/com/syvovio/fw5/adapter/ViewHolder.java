/*
 * Plain public container for a text, image, button, grid and generic view, with no logic of its
 * own.
 */
package com.syvovio.fw5.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
	
	public	TextView txt;
	public	ImageView imgmodel;
	public Button btn;
	public GridView gridv;
	public View view;	
}
