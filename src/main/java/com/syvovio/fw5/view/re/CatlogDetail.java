/*
 * Builds the catalogue page viewer for the stored model and closes it when back is pressed.
 */
package com.syvovio.fw5.view.re;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Gallery;
import android.widget.TextView;

import com.syvovio.fw5.adapter.CatlogDetailsFeeder;
import com.syvovio.fw5.control.ApplicationUtils;
import com.syvovio.fw5.control.Storage;

import java.util.ArrayList;
import java.util.Map;

/**
 * Pages of the model stored as "Bike_Name" (its list in holder productCatlogHolder "Pages"), one
 * cached picture each in a Gallery, under the model's name. Back finishes.
 */
public class CatlogDetail extends Activity implements View.OnClickListener
{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.catlogdetail);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_layout_catlogdetail);
		// The same key supplies both the title text and the map lookup below.
		String model = new Storage(this).getString("Bike_Name");
		((TextView) findViewById(R.id.txtCatDetailTitle)).setText(model);
		findViewById(R.id.imgbtnBack_catlogdetail).setOnClickListener(this);
		// The holder's Pages object is cast unchecked to a map from model name to page list. A
		// model with no entry gives null, which becomes an empty array and an empty gallery rather
		// than a crash.
		ArrayList<String> pages = ((Map<String, ArrayList<String>>) ApplicationUtils.getHolderInstance(this,
				"productCatlogHolder").getObject("Pages")).get(model);
		((Gallery) findViewById(R.id.galleryCatlogDetail)).setAdapter(new CatlogDetailsFeeder(this,
				pages == null ? new String[0] : pages.toArray(new String[pages.size()])));
	}

	@Override
	public void onClick(View v) {
		// Only the back button registers this listener, so every click ends the activity.
		finish();
	}
}
