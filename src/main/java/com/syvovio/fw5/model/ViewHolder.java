/*
 * Holds references to a text view, an edit field, an image view and a button; callers fill and
 * read the fields directly.
 */
package com.syvovio.fw5.model;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
	public TextView mTv;
	public EditText mET;
	public ImageView imgView;
	public Button mButton;
}
