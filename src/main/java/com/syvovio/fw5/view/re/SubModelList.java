/*
 * Activity that shows a cached HTML page for one bike above a grid of its sub-model images, and
 * opens CatlogDetail when an image is tapped. onCreate reads the "subModelList" and "Bike_Name"
 * extras from the starting intent. It loads "<Bike_Name>500pro.html" from FileCache into the
 * WebView and hands the list to SubModelAdapter. A tap stores the chosen name in Storage under
 * "Bike_Name" before starting the detail activity, and the back key first steps back through the
 * WebView history.
 */
package com.syvovio.fw5.view.re;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;

import com.syvovio.fw5.caching.FileCache;
import com.syvovio.fw5.control.Storage;

import java.io.File;
import java.util.ArrayList;

public class SubModelList extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener{
	private WebView view;
	private ArrayList<String> list;
	@Override
	protected void onCreate( Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature must be requested before setContentView, and setFeatureInt can
		// only apply its layout afterwards, so this order is required.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.submodelactivity);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_layout_catlogview);
		
		// The starting intent must carry extras; a missing bundle fails here with a null
		// dereference.
		Bundle bundle = getIntent().getExtras();
		list = bundle.getStringArrayList("subModelList");
		System.err.println("---------------->>>>>>>>>>>>>>q>"+getIntent().getExtras().getString("Bike_Name"));
		view = (WebView) findViewById(R.id.webView1);
		setWebViewSetting(view);
		File file = FileCache.getFile(
				getApplicationContext(),
				(getIntent().getExtras().getString("Bike_Name") + "500pro.html"));
		// The cached File's path is appended to the file scheme and loaded even if the file does
		// not exist.
		view.loadUrl("file:///"+file);
		GridView gridviewsubmodel =(GridView)findViewById(R.id.gridviewsubmodel);
		SubModelAdapter adapter = new SubModelAdapter(getApplicationContext(),list);
		gridviewsubmodel.setAdapter(adapter);
		gridviewsubmodel.setOnItemClickListener(this);
		ImageButton imgbtnBack = (ImageButton) findViewById(R.id.imgbtnBack_catlogview);
		imgbtnBack.setOnClickListener(this);
		ImageButton btnHome= (ImageButton) findViewById(R.id.button_Home_catlogview);
		btnHome.setVisibility(View.GONE);
	}
	private void setWebViewSetting(WebView WebViewinfo){
		WebViewinfo.getSettings().setJavaScriptEnabled(true);
        WebViewinfo.setWebViewClient(new myWebClient());
        WebViewinfo.getSettings().setDomStorageEnabled(true);
        WebViewinfo.getSettings().setLoadWithOverviewMode(true);
        WebViewinfo.getSettings().setUseWideViewPort(true);
        WebViewinfo.setHorizontalScrollBarEnabled(false);
        WebViewinfo.setVerticalScrollBarEnabled(false);
        WebViewinfo.getSettings().setSupportZoom(true);
        WebViewinfo.getSettings().setBuiltInZoomControls(true);
        WebViewinfo.getSettings().setDisplayZoomControls(false);
        WebViewinfo.getSettings().setLoadsImagesAutomatically(true);
        // The page is a cached file; file access is off by default when targeting API 30 or later.
        WebViewinfo.getSettings().setAllowFileAccess(true);
	}
	/**
	 * Web client used by setWebViewSetting, so that links clicked in the page open inside this
	 * WebView.
	 */
	public class myWebClient extends WebViewClient
    {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            super.onPageStarted(view, url, favicon);
        }

        // Keep navigation inside this WebView
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            view.loadUrl(url);
            return true;

        }

    }
	 /**
	  * Back pops WebView history while there is some; only when the page cannot go back does the
	  * default handling run, which finishes the activity.
	  */
	 @Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			boolean flag = false;
			if ((keyCode == KeyEvent.KEYCODE_BACK) && view.canGoBack()) {
				view.goBack();
				flag = true;
			} else {
				flag = super.onKeyDown(keyCode, event);
			}
			return flag;

		}
	/**
	 * pos indexes list directly, because SubModelAdapter.getItem returns null.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long selectedRow) {
		Storage storage = new Storage(getApplicationContext());
		
		// Overwrites the stored "Bike_Name" with the tapped sub-model name before CatlogDetail
		// starts.
		storage.setString("Bike_Name", list.get(pos));
		Intent i = new Intent (this,CatlogDetail.class);
		startActivity(i);
	}
	/**
	 * Both buttons finish the activity, but the home button is set to GONE in onCreate, so only
	 * back can reach this.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgbtnBack_catlogview:
			finish();
			break;
		case R.id.button_Home_catlogview:
			finish();
			break;
		}
	}
}
