/*
 * Activity that lists one entity type as a table with column headers, switchable company and view,
 * and a search box. Data is loaded by background tasks that take this activity as their callback.
 * onCreate builds the widgets in init. restoreViewData then either reuses the tasks and adapter
 * kept across a configuration change, or starts an EntityListAsync from the intent's "groupChild"
 * extra. initValues reads the shared ObjectsHolder and posts runnables that fill the company
 * names, view names, headers and list adapter. Spinner picks, search submits and list update
 * requests each start a new DataSourceAsyncTask, and the document-type flags are kept in the saved
 * Bundle.
 */
package com.syvovio.fw5.view.re;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SearchView.OnCloseListener;
import android.widget.SearchView.OnQueryTextListener;
import android.widget.TextView;

import com.syvovio.fw5.adapter.DataSourceAdapter;
import com.syvovio.fw5.asyncTask.DataSourceAsyncTask;
import com.syvovio.fw5.asyncTask.EntityListAsync;
import com.syvovio.fw5.control.ApplicationUtils;
import com.syvovio.fw5.control.Storage;
import com.syvovio.fw5.control.UncaughtExceptions;
import com.syvovio.fw5.model.Company;
import com.syvovio.fw5.model.GroupChilds;
import com.syvovio.fw5.model.LayoutProperty;
import com.syvovio.fw5.model.ObjectsHolder;
import com.syvovio.fw5.model.RestoreObjects;
import com.syvovio.fw5.model.Table;
import com.syvovio.fw5.model.TagNames;
import com.syvovio.fw5.model.ViewTypes;
import com.syvovio.fw5.view.re.SpinnerDialog.SpinnerOnItemClickListener;

import java.util.ArrayList;

/**
 * executeOnExecutor needs API 11, hence the Honeycomb target. One instance handles button clicks,
 * search close and submit, the list's update requests and SpinnerDialog picks.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class EntityList extends Activity implements
		  OnClickListener, OnCloseListener, OnQueryTextListener,
		  UpdatableList.OnUpdateListListener, SpinnerOnItemClickListener {
	 UpdatableList lview;
	 Integer pagenumber;
	 Storage st;
	 ImageButton imgbtnBack, imgbtnCompany, imgbtnFollowUp;
	 LinearLayout linLayout;
	 DataSourceAdapter entityListAdapter;
	 String[] companyname;
	 /**
	  * spSelectedItem is an index into viewTypes, saved under "spSeleted". compId is the active
	  * company, first read from Storage "DefaultCompanyID".
	  */
	 int spSelectedItem = 0, compId;
	 ViewTypes viewTypes;
	 String[] items;
	 Context context;
	 Button spViewTypes;
	 TagNames tags;
	 /**
	  * Entity type concatenated with view id. It is the lookup key for both the table and the tag
	  * names in the holder.
	  */
	 String key;
	 private SpinnerDialog spinnerDialog;
	 CustomSearchView searchView;
	 Button spnSearchCriteria;
	 /**
	  * showDialog decides whether showProgress shows the dialog. The document flags are set from
	  * the entity type and choose which form a row click opens.
	  */
	 boolean isSearchVisible = false, isCompanyListVisible = true, showDialog = true, onClick = false, isLeadDocument = false,
	 		  isSaleOrderDocument = false, isServiceOrderDocument = false, isPDIJobCard = false;
	 String[] searchItems;
	 /**
	  * viewId stays "0" until companylistFeederThread reads it from viewTypes. An empty searchWith
	  * means the search spans all columns.
	  */
	 String viewId = "0", searchWith = "";
	 ArrayList<Company> companyNames = null;
	 ArrayList<String> titles = null;
	 Table tbl = null;
	 ObjectsHolder holder = null;
	 /**
	  * Both task references are handed across configuration changes by
	  * onRetainNonConfigurationInstance, so each must point at the latest task started.
	  */
	 EntityListAsync entitiyAsyncObject;
	 DataSourceAsyncTask dataSourceAsyncObject;
	 public CustomProgressDialog customProgressDialog = null;

	 @Override
	 public void onCreate(Bundle savedInstanceState) {
		  super.onCreate(savedInstanceState);
		  // A custom title must be requested before setContentView, and setFeatureInt only takes
		  // effect after the content is set.
		  requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		  setContentView(R.layout.datasource);
		  Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptions(EntityList.this));
		  context = EntityList.this;
		  getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.entity_list_custom_title_new);
		  init();
		  // This must follow init because restoreViewData uses st, customProgressDialog and
		  // imgbtnFollowUp.
		  restoreViewData(savedInstanceState);
		  lview.setOnItemClickListener(
			    new AdapterView.OnItemClickListener() {
			         public void onItemClick(AdapterView<?> parent, View view,
				             int position, long id) {
			              try {
				               // The table is read from the holder at click time so that position
				               // indexes the rows currently shown. Node 0 of the row holds the
				               // entity id, e.g. "42" gives 42.
				               tbl = holder.getTable(key);
				               int editEntityID = Integer.valueOf(tbl.getRow(position).getNode(0).getNodeValue());
				               // Leads open EnquiryFormRE and sale orders open BookingFormRE, both
				               // with "EditEntityID". Service orders open JobCardRE with
				               // "EntityID". PDI job cards open nothing.
				               if (isLeadDocument) {
					                Intent i = new Intent(EntityList.this , EnquiryFormRE.class);
					                i.putExtra("EditEntityID", editEntityID);// send data to form
					                startActivity(i);
				               } else if (isSaleOrderDocument) {
					                Intent i = new Intent(EntityList.this , BookingFormRE.class);
					                i.putExtra("EditEntityID", editEntityID);// send data to form
					                startActivity(i);
				               } else if (isServiceOrderDocument && !isPDIJobCard) {
					                Intent i = new Intent(EntityList.this , JobCardRE.class);
					                i.putExtra("EntityID", editEntityID);// send data to form
					                startActivity(i);
				               }
				               Log.e("Row selected= ", "entityID " + editEntityID);
			              } catch (Exception e) {
				               e.printStackTrace();
			              }
			         }
			    });
	 }

	 private void init() {
		  st = new Storage(context);
		  compId = st.getInteger("DefaultCompanyID");
		  lview = (UpdatableList) findViewById(R.id.listView1);
		  lview.setOnUpdateListListener(this);
		  // Registers this activity so that onUpdateList runs when the list asks for new data.
		  lview.enableAutoUpdate(true);
		  customProgressDialog = new CustomProgressDialog(EntityList.this);
		  // Not cancelable, so the user cannot dismiss it while a task is running.
		  customProgressDialog.setCancelable(false);
		  linLayout = (LinearLayout) this.findViewById(R.id.linLayoutColumnName);
		  // The header row starts empty; tableTitleThread fills it later.
		  linLayout.removeAllViews();
		  spViewTypes = (Button) findViewById(R.id.spnAllParts);
		  spViewTypes.setOnClickListener(this);
		  if (ApplicationUtils.isLargeTablet(context))// check device screen size if large set size 20
		   spViewTypes.setTextSize(20);
		  else
		   spViewTypes.setTextSize(18);
		  spnSearchCriteria = (Button) findViewById(R.id.spnSearchCriteria);
		  spnSearchCriteria.setOnClickListener(this);
		  spinnerDialog = new SpinnerDialog(this);
		  spinnerDialog.setSpinnerOnItemClickListener(this);
		  searchView = (CustomSearchView) this.findViewById(R.id.searchView1);
		  searchView.setOnCloseListener(this);// if search bar close
		  searchView.setOnQueryTextListener(this);// if search text is
										  // typed
		  int id = searchView.getContext().
			    getResources().getIdentifier("android:id/search_src_text", null, null);
		  TextView t = (TextView) searchView.findViewById(id);
		  t.setTextColor(Color.WHITE);
		  imgbtnCompany = (ImageButton) findViewById(R.id.imgbtnCompany);
		  imgbtnCompany.setOnClickListener(this);
		  imgbtnFollowUp = (ImageButton) findViewById(R.id.imgbtnFollowUp);
		  imgbtnFollowUp.setOnClickListener(this);
		  imgbtnBack = (ImageButton) findViewById(R.id.imgbtnBack);
		  imgbtnBack.setOnClickListener(this);
	 }

	 /**
	  * Can run again after a restore. It re-reads holder, key, table, tags, view types and
	  * companies, then posts work to a Handler.
	  */
	 public void initValues() {
		  try {
			   // get the variables from holder
			   holder = ApplicationUtils.getHolderInstance(EntityList.this, "objectHolder");
			   key = holder.getgChild().getEntitiyType() + holder.getgChild().getViewId();
			   tbl = holder.getTable(key);
			   tags = holder.getTagNames(key);
			   viewTypes = holder.getViewTypes();
			   companyNames = holder.getCompanyNameList().getCompanyList();
			   // initialize the handler thread to set the
			   // values
			   Handler mHandler = new Handler();
			   // The delays order the work: names at 30 ms, headers at 100 ms, adapter at 200 ms.
			   // A retained adapter is reattached directly instead of being rebuilt.
			   mHandler.postDelayed(companylistFeederThread, 30);
			   mHandler.postDelayed(tableTitleThread, 100);
			   if (entityListAdapter == null) {
			        mHandler.postDelayed(listFeederThread, 200);
			   } else {
			        lview.setListAdapter(entityListAdapter);
			        entityListAdapter.notifyDataSetChanged();
			   }
		  } catch (Exception e) {
			   Log.e("initValues exception= ", e.toString());
		  }
	 }

	 /**
	  * Retained objects are read first, then Bundle values override the fields. A new entity task
	  * is started only when none was retained.
	  */
	 private void restoreViewData(Bundle savedHostoryInstance) {
		  try {
			   RestoreObjects objectInstances = (RestoreObjects) getLastNonConfigurationInstance();
			   if (objectInstances != null) {
			        entitiyAsyncObject = objectInstances.getEntitiyAsyncObject();
			        entityListAdapter = objectInstances.getEntityListAdapter();
			        dataSourceAsyncObject = objectInstances.getDataSourceAsyncObject();
			        initValues();// method call to get the values from holder.
			   }
			   if (savedHostoryInstance != null) {
			        spSelectedItem = savedHostoryInstance.getInt("spSeleted");
			        compId = savedHostoryInstance.getInt("companyId");
			        isLeadDocument = savedHostoryInstance.getBoolean("isLeadDocument");
			        isSaleOrderDocument = savedHostoryInstance.getBoolean("isSaleOrderDocument");
			        isServiceOrderDocument = savedHostoryInstance.getBoolean("isServiceOrderDocument");
			        isPDIJobCard = savedHostoryInstance.getBoolean("isPDIJobCard");
			        if (customProgressDialog != null) {
					     // Shows the progress dialog again if it was showing when state was saved.
					     if (savedHostoryInstance.getBoolean("loaderIsShowing"))
					      customProgressDialog.show();
				     }
			   }
			   if (entitiyAsyncObject == null) {
			        GroupChilds gc = (GroupChilds) getIntent().getExtras().getSerializable("groupChild");
			        // Starts with an empty filter and the stored default company.
			        entitiyAsyncObject = new EntityListAsync(EntityList.this , gc, "" , st.getInteger("DefaultCompanyID"));
			        entitiyAsyncObject.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			        // The flags are set only on a fresh start. After recreation they come from the
			        // Bundle instead.
			        if (gc.getEntitiyType().equalsIgnoreCase("LeadDocument")) {
					      isLeadDocument = true;
				     }
			        if (gc.getEntitiyType().equalsIgnoreCase("SaleOrderDocument")) {
					     isSaleOrderDocument = true;
				     }
			        if (gc.getEntitiyType().equalsIgnoreCase("ServiceOrderDocument")) {
					     isServiceOrderDocument = true;
					     // The name match ignores case, so "pdi job cards" also counts.
					     if (gc.getName().equalsIgnoreCase("PDI Job Cards"))
					      isPDIJobCard = true;
				     }
			   } else {
			        entitiyAsyncObject.attach(EntityList.this);
			        // Attaching lets the running task report to this new instance. The last
			        // progress message is copied into the new dialog.
			        updateProgress(entitiyAsyncObject.getProgress());
			   }
			   if (dataSourceAsyncObject != null) {
			        dataSourceAsyncObject.attach(EntityList.this);
			        updateProgress(dataSourceAsyncObject.getProgress());
			   }
			   if (isLeadDocument)
			        imgbtnFollowUp.setVisibility(View.VISIBLE);
			   if (isServiceOrderDocument && isPDIJobCard) {
			        imgbtnFollowUp.setVisibility(View.VISIBLE);
			        // For PDI job cards the follow-up button is reused with the ic_new icon.
			        Drawable tempImage = getResources().getDrawable(R.drawable.ic_new);
			        imgbtnFollowUp.setImageDrawable(tempImage);
			   }
		  } catch (Exception e) {
			   Log.e("Error EntityList", e.getMessage() + "ErrorError");
		  }
	 }

	 @Override
	 public Object onRetainNonConfigurationInstance() {
		  RestoreObjects objectInstances = new RestoreObjects();
		  objectInstances.setEntitiyAsyncObject(entitiyAsyncObject);
		  objectInstances.setEntityListAdapter(entityListAdapter);
		  objectInstances.setDataSourceAsyncObject(dataSourceAsyncObject);
		  return objectInstances;
	 }

	 @Override
	 protected void onSaveInstanceState(Bundle outState) {
		  outState.putInt("spSeleted", spSelectedItem);
		  outState.putBoolean("loaderIsShowing", customProgressDialog.isShowing());
		  outState.putInt("companyId", compId);
		  outState.putBoolean("isLeadDocument", isLeadDocument);
		  outState.putBoolean("isSaleOrderDocument", isSaleOrderDocument);
		  outState.putBoolean("isServiceOrderDocument", isServiceOrderDocument);
		  outState.putBoolean("isPDIJobCard", isPDIJobCard);
		  super.onSaveInstanceState(outState);
	 }

	 @Override
	 public void onBackPressed() {
		  finish();
	 }

	 @Override
	 public void onClick(View v) {
		  // Each picker opens the shared SpinnerDialog with a list and the button id. The id comes
		  // back to SpinnerOnItemClick to route the choice. items and companyname are null until
		  // companylistFeederThread has run.
		  switch (v.getId()) {
		  case R.id.spnAllParts:
		   try {
		        spinnerDialog.showSpinnerDialog("Views", items, R.id.spnAllParts);
		   } catch (Exception e) {
		        Log.e("Error EntityList", e.getMessage() + "ErrorError");
		   }
		   break;
		  case R.id.imgbtnBack:
		   finish();
		   break;
		  case R.id.spnSearchCriteria:
		   try {
		        // The criteria list exists only after tableTitleThread has built the headers.
		        if (searchItems != null && searchItems.length > 0) {
				     spinnerDialog.showSpinnerDialog("Search Criteria", searchItems, R.id.spnSearchCriteria);
				     Log.e("on R.id.spnSearchCriteria", "R.id.spnSearchCriteria lenght -> " + searchItems.length);
				}
		   } catch (Exception e) {
		        Log.e("Error EntityList", e.getMessage() + "ErrorError");
		   }
		   break;
		  case R.id.imgbtnCompany:
		   try {
		        spinnerDialog.showSpinnerDialog("Company Name", companyname, R.id.imgbtnCompany);
		   } catch (Exception e) {
		        Log.e("Error EntityList", e.getMessage() + "ErrorError");
		   }
		   break;
		  case R.id.imgbtnFollowUp:
		   if (isLeadDocument) {// switch to follow up page activity
		        Intent i = new Intent(this , FollowUps.class);
		        startActivity(i);
		   } else if (isServiceOrderDocument && isPDIJobCard) {
		   }
		   break;
		  }
	 }

	 /**
	  * Search mode hides the navigation buttons and shows the criteria button. Leaving it restores
	  * them, and shows follow-up only for leads or PDI job cards.
	  */
	 public void toggleViewVisibility() {
		  // method call to manage views
		  isSearchVisible = isSearchVisible ? false : true;
		  if (isSearchVisible) {
		   spViewTypes.setVisibility(View.GONE);
		   imgbtnCompany.setVisibility(View.GONE);
		   imgbtnBack.setVisibility(View.GONE);
		   imgbtnFollowUp.setVisibility(View.GONE);
		   spnSearchCriteria.setVisibility(View.VISIBLE);
		  } else {
		   spViewTypes.setVisibility(View.VISIBLE);
		   imgbtnCompany.setVisibility(View.VISIBLE);
		   imgbtnBack.setVisibility(View.VISIBLE);
		   if (isLeadDocument)
		    imgbtnFollowUp.setVisibility(View.VISIBLE);
		   if (isServiceOrderDocument && isPDIJobCard) {
		    imgbtnFollowUp.setVisibility(View.VISIBLE);
		    imgbtnFollowUp.setBackgroundResource(R.drawable.ic_new);
		   }
		   spnSearchCriteria.setVisibility(View.GONE);
		  }
	 }

	 @Override
	 public boolean onClose() {
		  // Restores the list to the adapter kept in entityListAdapter, which holds the unfiltered
		  // data.
		  toggleViewVisibility();// visibility of page.
		  spnSearchCriteria.setText("Search with");
		  // set adapter without any search text
		  lview.setListAdapter(entityListAdapter);
		  entityListAdapter.notifyDataSetChanged();
		  // Returning false lets SearchView carry out its default close handling.
		  return false;
	 }

	 @Override
	 public boolean onQueryTextChange(String newText) {
		  // Typing does not filter; only a submit queries.
		  return false;
	 }

	 /**
	  * With titles ["ID","Name","City"], no criterion and the query O'Neil, the filter is
	  * ((isnull(CharIndex(N'O''Neil', "Name"), 0) > 0) OR (isnull(CharIndex(N'O''Neil', "City"),
	  * 0) > 0)). Column 0 is skipped. With searchWith "Name" it becomes the prefix match Name like
	  * N'O''Neil%'.
	  */
	 @Override
	 public boolean onQueryTextSubmit(String query) {
		  // set new adapter on query submit.
		  // quotes are doubled so the text stays inside the N'...' literal
		  String escapedQuery = query != null ? query.replace("'", "''") : null;
		  String filterStr = "";
		  if (searchWith.isEmpty()) {
		   filterStr = "(";
		   for (int i = 1; i < titles.size(); i++) {
		        // used sql query to get specific col names and type
		        // ( to do type search).
			     filterStr = filterStr + "(isnull(CharIndex(N'" + escapedQuery
				        + "', \"" + titles.get(i) + "\"), 0) > 0)";
			     if (i < (titles.size() - 1)) {
			      filterStr = filterStr + " OR ";
			     }
		   }
		   filterStr = filterStr + ")";
		   Log.e("filterStr", filterStr);
		  } else {
		   filterStr = searchWith + " like N'" + escapedQuery + "%'";
		  }
		  // A user-started search shows the progress dialog.
		  showDialog = true;
		  dataSourceAsyncObject = new DataSourceAsyncTask(EntityList.this , filterStr, compId, viewId, holder, null, false);
		  dataSourceAsyncObject.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		  return false;
	 }
	 /**
	  * Builds a fresh adapter over the holder; it runs when no retained adapter exists.
	  */
	 Runnable listFeederThread = new Runnable() {
		  @Override
		  public void run() {
		   // on handler call
		   entityListAdapter = new DataSourceAdapter(context, holder);
		   lview.setListAdapter(entityListAdapter);
		   entityListAdapter.notifyDataSetChanged();
		  }
	 };
	 /**
	  * Each array is filled only when its source list is non-empty, otherwise it stays null.
	  */
	 Runnable companylistFeederThread = new Runnable() {
		  @Override
		  public void run() {
		   // on handler call
		   if (companyNames.size() > 0) {
		        companyname = new String[companyNames.size()];
		        for (int i = 0; i < companyNames.size(); i++) {
		         companyname[i] = companyNames.get(i).getName();
		        }
		   }
		   if (viewTypes.getNameSet().size() > 0) {
		        // Loading views sets viewId and the button text from the saved spinner selection.
		        viewId = viewTypes.getId(spSelectedItem);
		        items = new String[viewTypes.getNameSetLength()];
		        spViewTypes.setText(viewTypes.getNames(spSelectedItem));
		        for (int index = 0; index < viewTypes.getNameSetLength(); index++) {
			         items[index] = viewTypes.getNames(index);
			    }
		   }
		  }
	 };
	 /**
	  * Rebuilds one header per column from tags, skipping index 0. With elementCount 4,
	  * searchItems gets length 3 and columns 1 to 3 get headers. Math.max keeps a count of 0 from
	  * making a negative array size.
	  */
	 Runnable tableTitleThread = new Runnable() {
		  @Override
		  public void run() {
		   // on handler call
		   try {
		        if (tbl != null) {
			         titles = tags.getKeySet();
			         linLayout.removeAllViews();
			         int elementCount = tags.getTagCount();
			         // Slot j - 1 is filled for column j, so any slot for an empty header name
			         // stays null.
			         searchItems = new String[Math.max(elementCount - 1, 0)]; // creating a string
			         // for spinner
			         for (int j = 1; j < elementCount; j++) {
				          LayoutProperty lp = tags.getLayoutProperty(titles.get(j));// get the layout properties of the tables headers.
				          // Each header's width comes from its LayoutProperty, so headers follow
				          // the column widths.
				          AbsListView.LayoutParams txtLayoutp = new AbsListView.LayoutParams(lp.getWidth(), LayoutParams.MATCH_PARENT);
				          TextView txtRow = new TextView(context);// create textview for each header
				          txtRow.setTextColor(Color.BLACK);
				          if (ApplicationUtils.isLargeTablet(context))// check device screen size if large then size
						   // is 16 else 13.
						   txtRow.setTextSize(16);
				          else
						   txtRow.setTextSize(13);
				          txtRow.setText(lp.getName());// set text to header
				          txtRow.setLayoutParams(txtLayoutp);// set text layout to it
				          txtRow.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				          txtRow.setBackgroundResource(R.drawable.entity_row_bg);// set background to header
				          // Padding is in pixels: left 13, top 4, right 2, bottom 4.
				          txtRow.setPadding(13, 4, 2, 4);
				          linLayout.addView(txtRow);
				          if (!lp.getName().isEmpty()) {// only non-empty column names
						   // become search criteria.
						   searchItems[j - 1] = lp.getName();
						   Log.i("lp.getName()", "" + lp.getName());
					     }
			         }
		        }
		   } catch (Exception e) {
		        Log.e("error at tableTitleThread", e.toString());
		   }
		  }
	 };

	 /**
	  * With updateList false, a new adapter over this.holder replaces the list. It is kept as
	  * entityListAdapter only if none is set. Search results therefore leave the base adapter for
	  * onClose, while company and view changes, which first null the field, make the new data the
	  * base. With updateList true, the existing adapter is reinitialised from tempHolder.
	  */
	 public void refreshEntityList(ObjectsHolder tempHolder, boolean updateList) {
		  if (!updateList) {
		   DataSourceAdapter listAdapter = new DataSourceAdapter(context, holder);
		   lview.setListAdapter(listAdapter);
		   listAdapter.notifyDataSetChanged();
		   if (entityListAdapter == null)
			    entityListAdapter = listAdapter;
		  } else {
		   entityListAdapter.init(tempHolder);
		   lview.updateList();
		  }
	 }

	 public void updateProgress(String message) {
		  customProgressDialog.setMessage(message);
	 }

	 public void showProgress() {
		  // onUpdateList clears showDialog, so its background refresh runs without the blocking
		  // dialog.
		  if (showDialog) {
		   customProgressDialog.show();
		  }
	 }

	 public void cancelProgress() {
		  customProgressDialog.dismiss();
	 }

	 @Override
	 protected void onDestroy() {
		  // Dismissed before destruction so the dialog window is not left attached to a finished
		  // activity.
		  if (customProgressDialog != null && customProgressDialog.isShowing())
		   customProgressDialog.dismiss();
		  super.onDestroy();
	 }

	 @Override
	 public void onUpdateList() {
		  // A null filter with the last argument true asks the task for an update of the current
		  // view instead of a fresh load.
		  showDialog = false;
		  dataSourceAsyncObject = new DataSourceAsyncTask(EntityList.this , null, compId, viewId, holder, null, true);
		  dataSourceAsyncObject.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	 }

	 @Override
	 public void SpinnerOnItemClick(AdapterView<?> parent, View view, int pos, long id, Integer btnID, String Value) {
		  switch (btnID) {
		  case R.id.imgbtnCompany:
		   try {
		        showDialog = true;
		        entityListAdapter = null;
		        // Finds the company by case-insensitive name. If none matches, position stays -1,
		        // get throws, and the catch only logs it.
		        int position = -1;
		        for (int i = 0; i < companyNames.size(); i++) {
			         if (companyNames.get(i).getName().equalsIgnoreCase(Value)) {
					      position = i;
					      break;
					 }
			    }
		        compId = Integer.valueOf(companyNames.get(position).getId());
		        // The choice is stored as the default company, and LastPageNumber is reset to 0
		        // before reloading with an empty filter.
		        st.setInteger("DefaultCompanyID", compId);
		        Log.e("compId: ", String.valueOf(compId));
		        st.setInteger("LastPageNumber", 0);
		        dataSourceAsyncObject = new DataSourceAsyncTask(EntityList.this , "", compId, viewId, holder, null, false);
		        dataSourceAsyncObject.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		   } catch (Exception e) {
		        Log.e("Error EntityList", e.getMessage() + "ErrorError");
		   }
		   break;
		  case R.id.spnAllParts:
		   try {
		        showDialog = true;
		        entityListAdapter = null;
		        // The view id comes from the picked index, and the index is saved so recreation
		        // shows the same view.
		        viewId = viewTypes.getId(pos);
		        st.setInteger("LastPageNumber", 0);
		        dataSourceAsyncObject = new DataSourceAsyncTask(EntityList.this , null, compId, viewId, holder, null, false);
		        dataSourceAsyncObject.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		        spViewTypes.setText(viewTypes.getNames(pos));
		        spSelectedItem = pos;
		   } catch (Exception e) {
		        Log.e("Error EntityList", e.getMessage() + "ErrorError");
		   }
		   break;
		  case R.id.spnSearchCriteria:
		   // searchItems[j - 1] holds column j, so pos 0 maps to titles.get(1). Only the criterion
		   // changes; the next submit uses it.
		   searchWith = titles.get(pos + 1);
		   spnSearchCriteria.setText(searchItems[pos]);
		   break;
		  }
	 }
}
