/*
 * Shows the product catalog as a grid of models and opens a sub-model list when a cell is tapped.
 * onCreate sets the layout and title bar, stores this instance in a static field, sizes the header
 * text for the screen, attaches the grid adapter, and then starts a background thread that loads
 * the "productCatlogHolder" data. The loader thread writes `holder` and `bikeName`, and the UI
 * thread reads them. A tap uses its grid position as an index into `bikeName` and into the
 * holder's "Models" map, and passes the results to SubModelList.
 */
package com.syvovio.fw5.view.re;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.syvovio.fw5.adapter.ModelAdapter;
import com.syvovio.fw5.control.ApplicationUtils;
import com.syvovio.fw5.model.ObjectsHolder;

import java.util.ArrayList;
import java.util.Map;

public class ProductCatalogActivity extends Activity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * Declared volatile so the UI thread sees the values written by the loader thread in
	 * initHolder, which is the only code that assigns them.
	 */
	volatile ObjectsHolder holder = null;
	volatile String[] bikeName = null;
	/**
	 * Static reference to the running instance; initHeader reads the window manager through it, so
	 * it must be set before initHeader runs.
	 */
	public static Activity activity;

	public static Activity getActivity() {
		return activity;
	}

	public static void setActivity(Activity activity) {
		ProductCatalogActivity.activity = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		// Must come before initHeader, which calls getActivity() and would otherwise get null on
		// first launch.
		setActivity(this);
		initHeader();
		initModel();
		initHolder();
	}

	private void initHolder() {
		// The holder is read off the UI thread, so holder and bikeName stay null until this thread
		// finishes. onItemClick ignores taps until both are set.
		Thread readHolder = new Thread(new Runnable() {
			@Override
			public void run() {
				holder = ApplicationUtils.getHolderInstance(
						getApplicationContext(), "productCatlogHolder");
				if (holder != null) {
					ArrayList<String> bikes = ((ArrayList<String>) holder
							.getObject("Bike"));
					// onItemClick indexes this array by grid position, so each name is matched to
					// a grid cell by its order in the holder's "Bike" list.
					bikeName = bikes
							.toArray(new String[bikes.size()]);
				}
			}
		});
		readHolder.start();
	}

	private void init() {
		// Custom title must be requested before setContentView; Android throws if the content is
		// set first.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.productcatalogactivity);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.custom_layout_catlogview);
		ImageButton imgbtnBack = (ImageButton) findViewById(R.id.imgbtnBack_catlogview);
		imgbtnBack.setOnClickListener(this);
		ImageButton btnHome = (ImageButton) findViewById(R.id.button_Home_catlogview);
		btnHome.setVisibility(View.GONE);
		btnHome.setOnClickListener(this);
	}

	private void initModel() {
		GridView model = (GridView) findViewById(R.id.gridView1);
		ModelAdapter adapter = new ModelAdapter(getApplicationContext());
		model.setAdapter(adapter);
		model.setOnItemClickListener(this);
	}

	private void initHeader() {
		Typeface typefaceHeader = Typeface.createFromAsset(getAssets(),
				"GuardianEgyp-Black.otf");
		Typeface typefaceNormal = Typeface.createFromAsset(getAssets(),
				"GuardianEgyp-Medium.otf");
		TextView pcLine1 = (TextView) findViewById(R.id.pcline1);
		TextView pcLine2 = (TextView) findViewById(R.id.pcline2);
		TextView pcLine3 = (TextView) findViewById(R.id.pcline3);
		pcLine1.setTypeface(typefaceHeader);
		pcLine2.setTypeface(typefaceHeader);
		pcLine3.setTypeface(typefaceNormal);
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(displaymetrics);
		int height = displaymetrics.heightPixels;
		int width = displaymetrics.widthPixels;
		// setTextSize(float) takes sp units, so these sizes scale with the user's font setting.
		pcLine3.setTextSize(14);
		// Both sides must reach the threshold, e.g. a 1200x1920 display gets 28/42 while a
		// 1080x1920 display keeps the layout sizes.
		if (height >= 1824 && width >= 1200) {
			pcLine1.setTextSize(28);
			pcLine2.setTextSize(42);
		}
		// Runs after the pixel check, so a tablet always ends with 28/42/16, and pcLine3 becomes
		// 16 only here.
		if (ApplicationUtils.isTablet(getActivity())) {
			pcLine1.setTextSize(28);
			pcLine2.setTextSize(42);
			pcLine3.setTextSize(16);
		}

	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (holder == null || bikeName == null) {
			return;
		}
		Intent intent = new Intent(getApplicationContext(), SubModelList.class);
		// The name and the sub-model list both come from the same position, so they stay paired.
		intent.putExtra("Bike_Name", bikeName[position]);
		intent.putStringArrayListExtra("subModelList",
				getSubModelList(position));
		startActivity(intent);
	}

	/**
	 * Returns null when "Models" is not a Map or has no entry for the tapped name; the extra is
	 * then sent as null.
	 */
	private ArrayList<String> getSubModelList(int position) {
		ArrayList<String> modelNames = null;
		if (holder.getObject("Models") instanceof Map<?, ?>) {
			Map<String, ArrayList<String>> Models = ((Map<String, ArrayList<String>>) holder
					.getObject("Models"));
			modelNames = Models.get(bikeName[position]);
		}
		return modelNames;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Both buttons just finish; the Home button is hidden in init, so normally only Back
		// reaches this switch.
		switch (id) {
		case R.id.imgbtnBack_catlogview:
			finish();
			break;
		case R.id.button_Home_catlogview:
			finish();
			break;
		default:
			break;
		}

	}

}
