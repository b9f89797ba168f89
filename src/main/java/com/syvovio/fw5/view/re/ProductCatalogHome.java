/*
 * Opens the product catalog: it seeds default bike values in storage, records a screen-size
 * bucket, and then builds a list of bikes from the "productCatlogHolder" data. init reads the
 * holder on the UI thread, fills the static `bikeName` array, and hands the names and the holder
 * to the list adapter. It then calls setDefaultBike, which stores the first bike's name and index.
 * If building the screen throws, showErrorMessage clears the catalog flags and shows a dialog
 * whose button closes the activity. The Back and Home buttons and the system back key all finish
 * the activity through the static reference.
 */
package com.syvovio.fw5.view.re;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovio.fw5.adapter.ProductCatalogHomeAdpater;
import com.syvovio.fw5.control.ApplicationUtils;
import com.syvovio.fw5.control.Storage;
import com.syvovio.fw5.control.UncaughtExceptions;
import com.syvovio.fw5.model.ObjectsHolder;

import java.util.ArrayList;
import java.util.Map;

@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
public class ProductCatalogHome extends Activity implements View.OnClickListener,
		AlertDialogs.AlertOnClick {
	private ImageButton imgbtnBack;
	private ImageButton btnHome;
	// Static and filled only by init; if the holder is null it keeps whatever an earlier instance
	// left, or stays null.
	public static String[] bikeName;
	public static Activity activity;
	private String[] bikeModels = null;
	private ListView list;
	private Storage storage;
	private TextView txtCatlogTitle;
	private ObjectsHolder holder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.cataloghome);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.custom_layout_catlogview);

		// Replaces the default handler for every thread in the process, not just this screen.
		Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptions(this));
		storage = new Storage(this);
		setActivity(this);
		// Only on the first run, when no bike type is stored yet, the defaults are "Bullet" at
		// position 0.
		if (storage.getString("Bike_Type") == null) {
			storage.setString("Bike_Type", "Bullet");
			storage.setInteger("Bike_Position", 0);
		}
		DisplayMetrics metrics = new android.util.DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int screenWidth = metrics.widthPixels;
		int screenheight = metrics.heightPixels;
		// Both sides must exceed 500 px, e.g. 720x1280 stores 130 while 480x800 stores 85.
		if (screenWidth > 500 && screenheight > 500)
			storage.setInteger("Screensize", 130);
		else
			storage.setInteger("Screensize", 85);

		init();
		// onRetainNonConfigurationInstance retains no view, so the ListView that init just set is
		// kept after a configuration change.
		if (this.getLastNonConfigurationInstance() != null) {
			list = (ListView) this.getLastNonConfigurationInstance();
		}

	}

	private void setActivity(ProductCatalogHome productCatalogHome) {
		activity = productCatalogHome;
	}

	public static Activity getActivity() {
		return activity;
	}

	// Always returns null, so a configuration change carries no object over to the next instance.
	public ListView onRetainNonConfigurationInstance() {
		return null;
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes this activity; callBack then finishes the instance in the
		// static field, which onCreate set to this one.
		super.onBackPressed();
		callBack();
	}

	private void recycleData() {
		try {
			list = null;
		} catch (Exception e) {
			Log.e("Error", e.getStackTrace().toString());
		}
	}

	// Unlike ProductCatalogActivity, the holder is read synchronously here on the UI thread before
	// the list is built.
	private void init() {
		try {
			holder = ApplicationUtils.getHolderInstance(this,
					"productCatlogHolder");
			if (holder != null) {
				ArrayList<String> bikes = ((ArrayList<String>) holder
						.getObject("Bike"));
				bikeName = bikes.toArray(new String[bikes.size()]);
			}

			imgbtnBack = (ImageButton) findViewById(R.id.imgbtnBack_catlogview);
			imgbtnBack.setOnClickListener(this);

			btnHome = (ImageButton) findViewById(R.id.button_Home_catlogview);
			btnHome.setOnClickListener(this);

			list = (ListView) findViewById(R.id.listmodels);

			LayoutInflater inflater = getLayoutInflater();
			// Passing the list as parent lets the layout params resolve, and false keeps the view
			// from being attached.
			ViewGroup header = (ViewGroup) inflater.inflate(
					R.layout.productcatalog_home_header, list, false);
			ViewGroup footer = (ViewGroup) inflater.inflate(
					R.layout.productcatalog_home_footer, list, false);

			ProductCatalogHomeAdpater adapter = new ProductCatalogHomeAdpater(
					list, bikeName,holder);

			ImageView footerImg = (ImageView) findViewById(R.id.imageView_footer);

			list.setAdapter(adapter);

			Button btn_pc_header = (Button) findViewById(R.id.btn_pc_header);
			btn_pc_header.setAllCaps(true);
			Typeface typeface = Typeface.createFromAsset(getAssets(),
					"GuardianSansCond-Bold-Web.ttf");
			btn_pc_header.setTypeface(typeface);

			// The argument has no effect on the result; setDefaultBike always picks index 0.
			setDefaultBike(1);

		} catch (Exception e) {
			// Any exception while building the screen, such as a null holder list or a missing
			// view, ends up here and shows the data-missing dialog.
			showErrorMessage();
			Log.e("Error ", "Error in CatlogListNew.init()" + e.getMessage());
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgbtnBack_catlogview:
			callBack();
			break;
		case R.id.button_Home_catlogview:
			callBack();
			break;
		default:
			break;
		}
	}

	public void setDefaultBike(int position) {
		// Fixed index: the first bike in `bikeName` becomes the default whatever position is
		// passed.
		int id = 0;
		try {

			if (holder.getObject("Models") instanceof Map<?, ?>) {
				Map<String, ArrayList<String>> Models = ((Map<String, ArrayList<String>>) holder
						.getObject("Models"));

				// Copies the first bike's model names into `bikeModels`; a missing entry makes
				// `modelNames` null and the exception is caught below.
				ArrayList<String> modelNames = Models.get(bikeName[id]);
				bikeModels = new String[modelNames.size()];

				int i = 0;
				for (String value : modelNames) {
					bikeModels[i++] = value;
				}

			}
			// Stored even when "Models" is not a Map; if `bikeName` is null or empty the exception
			// is logged and storage is left unchanged.
			storage.setString("Bike_Type", bikeName[id]);
			storage.setInteger("Bike_Position", id);
		} catch (Exception e) {
			Log.e("Error ", "Error in CatlogLit.setDefaultBike()"
					+ e.getMessage());
		}
	}

	private void callBack() {
		// Finishes through the static field, then drops the list reference.
		getActivity().finish();
		recycleData();
	}

	public void showErrorMessage() {
		// Both catalog flags are set false in storage before the dialog is shown.
		storage.setBoolean("CatlogDownloaded", false);
		storage.setBoolean("CatlogAsyncInProgress", false);
		AlertDialogs ad = new AlertDialogs(ProductCatalogHome.this);
		ad.showAlertDialog("Data Missing",
				"Catalog data not downloaded properly." + "Please try again! ",
				0);
		ad.setAlertOnClickListener(this);
	}

	@Override
	public void alertOnClickListner() {
		// Called by AlertDialogs when the dialog's button is pressed, and closes this screen.
		finish();
	}
}
