/*
 * Downloads a product catalogue in the background and builds its structure for
 * ProductCatalogActivity. doInBackground fetches rows for view 6164 with the given filter and
 * walks them by Level in catlogMapping. It then requests each collected ID as "GroupNo = id" and
 * maps those rows too. Each level 0 and level 2 row also queues an HTML download on a 90-thread
 * pool, and the pool is awaited once the bike list, model map and page map are stored in the
 * "productCatlogHolder" holder. Storage, the progress dialog, the row index i and the start time
 * are static, so resetValues and the static onCreateAlert can clear them.
 */
package com.syvovio.fw5.asyncTask;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.syvovio.fw5.control.ApplicationUtils;
import com.syvovio.fw5.control.DownloadTask;
import com.syvovio.fw5.control.Storage;
import com.syvovio.fw5.manager.EntityManager;
import com.syvovio.fw5.model.DataSourceTable;
import com.syvovio.fw5.model.DatasourceParameter;
import com.syvovio.fw5.model.Node;
import com.syvovio.fw5.model.ObjectsHolder;
import com.syvovio.fw5.model.Table;
import com.syvovio.fw5.model.TagNames;
import com.syvovio.fw5.view.re.CustomLoadingDialog;
import com.syvovio.fw5.view.re.ProductCatalogActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class CatlogListAsyncTask extends AsyncTask<Void, Void, Void> {
	private Context context;
	static Storage storage;
	private EntityManager manager;
	private int FilterCompanyID = 0;
	private String FilterString;
	private final String VIEW_ID = "6164";
	private DatasourceParameter datasourceParameter;
	private Table table;
	private TagNames tagname;
	private DataSourceTable row;
	private Node idNode;
	/**
	 * Row index shared by catlogMapping and the download file names; it is static and is set back
	 * to 0 only by resetValues and a successful onPostExecute.
	 */
	public static int i = 0;
	/**
	 * 900000 ms is fifteen minutes; it bounds both the request phase and the wait for downloads in
	 * awaitThreadsExecution.
	 */
	private int maxTime = 900000;
	/**
	 * Maps a level 0 bike name to the names of its level 1 models.
	 */
	private HashMap<String, ArrayList<String>> bikeModels = new HashMap<String, ArrayList<String>>();
	/**
	 * Maps a level 1 model name to the Description values of its level 2 rows.
	 */
	private HashMap<String, ArrayList<String>> htmlPages = new HashMap<String, ArrayList<String>>();
	private ArrayList<String> bikes = new ArrayList<String>();
	private ArrayList<String> idList = new ArrayList<String>();
	private String htmlFileName, bikeName, parentID, groupID, toPath;
	private int level;// to find out the level
	private String columnName = "Preparing..";
	private ObjectsHolder holder;// holder object
	public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
	public static CustomLoadingDialog progressDialog;
	public static final int DIALOG_NETWORK_ERROR = 1;
	public static final int DIALOG_DATA_ERROR = 2;
	public static AlertDialog alertDialog;
	private ExecutorService pool;
	private static long startTime = 0;
	public static boolean isTakingLong = false;
	private Boolean isDataSourceRequest = false;
	private static boolean isResponseNull = false;
	private static boolean isNetwork_drop = false;

	public CatlogListAsyncTask() {

	}

	public CatlogListAsyncTask(Context context, String filterString) {
		this.context = context;
		this.FilterString = filterString;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		storage = new Storage(context);
		// These flags are static and may still hold the results of an earlier run, so they are
		// cleared before this one starts.
		isTakingLong = isResponseNull = isNetwork_drop = false;
		startTime = System.currentTimeMillis();
		pool = Executors.newFixedThreadPool(90);
		progressDialog = ApplicationUtils.showCustomLoadingDialog(context, columnName, i);
	}

	public static void onCreateAlert(int id, Context con) {
		resetValues();
		switch (id) {
		case DIALOG_NETWORK_ERROR:
			if (isTakingLong) {
				ApplicationUtils.ShowDailog(con, "Network Error", "The Connection to the server has been lost!", 1);
			} else {
				ApplicationUtils.ShowDailog(con, "Network Error", "Connection to server lost.", 1);
			}
			break;
		case DIALOG_DATA_ERROR:
			storage = new Storage(con);
			ApplicationUtils.ShowDailog(con, "Failed to Connect", storage.getString("LastErrorDetails"), 1);
			break;
		default:
			break;
		}
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			createTableTagNames();
			initializeDatasourceParameter();
			// Mapping goes on only when the first request succeeded; otherwise the run ends as a
			// data error.
			if (((System.currentTimeMillis() - startTime) < maxTime) && isDataSourceRequest) {
				catlogMapping();
				if (ApplicationUtils.isNetwork(context)) {
					creatDataSourceRequest();
					// Save structure in objectsHolder
					saveStructureInHolder();
					// awaitThreadsExecution sets CatlogDownloaded, which onPostExecute needs
					// before it opens the catalogue.
					awaitThreadsExecution();
				} else {
					isNetwork_drop = true;
					pool.shutdownNow();
				}
			} else {
				isResponseNull = true;
			}
		} catch (Exception e) {
			Log.e("Error", e.getMessage() + "Error");
			isResponseNull = true;
			pool.shutdownNow();
			resetValues();
		}
		return null;
	}

	/**
	 * Static so a caller without a reference to this task can move the bar of the shared dialog;
	 * progressDialog must already have been created in onPreExecute.
	 */
	public static void onProgressUpdate(Integer... integers) {
		progressDialog.setProgress(integers[0]);
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);
		progressDialog.textViewMsg.setText(columnName + " with " + ApplicationUtils.getNetworkClass(context)
				+ " speed");
	}

	@Override
	protected void onCancelled() {
		pool.shutdownNow();
		resetValues();
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		ApplicationUtils.unLockScreenOrientation(context);
		Log.e("Time taken for execution is ", "..........." + (System.currentTimeMillis() - startTime));
		// Outcomes are checked in a fixed order: a dropped network, then a timeout, then a failed
		// request. Only when none applies and CatlogDownloaded is true is the catalogue opened.
		if (isNetwork_drop) {
			resetValues();
			ApplicationUtils.NetworkAlertDialog(context);
		} else {
			if (isTakingLong) {
				onCreateAlert(DIALOG_NETWORK_ERROR, context);
			} else {
				if (isResponseNull) {
					onCreateAlert(DIALOG_DATA_ERROR, context);
				} else {
					if (storage.getBoolean("CatlogDownloaded")) {
						storage.setBoolean("CatlogAsyncInProgress", false);
						startTime = 0;
						i = 0;
						// ProductCatalogActivity is started only if the dialog is still showing.
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
							Intent i = new Intent(context, ProductCatalogActivity.class);
							context.startActivity(i);
						}
					}
				}
			}
		}

	}

	/**
	 * Columns are registered in this order, and getValueOfTag finds each one by its index in
	 * tagname.
	 */
	private void createTableTagNames() {
		// create table names for response
		table = new Table();
		// pass the specific columns that need to be fetched
		tagname = new TagNames();
		tagname.setKeySequence("ID");
		tagname.setKeySequence("Code");
		tagname.setKeySequence("Name");
		tagname.setKeySequence("Level");
		tagname.setKeySequence("Description");
		tagname.setKeySequence("ProductHTML");
		tagname.setKeySequence("RootParent");
		tagname.setKeySequence("GroupNo");
	}

	private void initializeDatasourceParameter() {
		manager = new EntityManager(context);
		datasourceParameter = new DatasourceParameter();
		datasourceParameter.setFieldID(0);
		datasourceParameter.setFilterCompanyID(FilterCompanyID);
		datasourceParameter.setFilterString(FilterString);
		datasourceParameter.setPageNumber(0);
		datasourceParameter.setPageSize(0);
		datasourceParameter.setTable(table);
		datasourceParameter.setTagNames(tagname);
		datasourceParameter.setViewID(Integer.valueOf(VIEW_ID));
		datasourceParameter.setDatasourceKey("actionTaken");
		// This boolean result is what doInBackground checks before mapping any rows.
		isDataSourceRequest = manager.DataSource(context, datasourceParameter);
	}

	private void catlogMapping() {
		try {
			// Starts at the static i instead of 0, so the call made after each GroupNo request
			// resumes after the last row already visited.
			for (; i < table.getRowCount(); i++) {
				row = table.getRow(i);
				// method call to display the progress of the items
				publishProgress();
				// A missing Level gives "", which makes parseInt throw. Such a row is logged and
				// skipped.
				try {
					level = Integer.parseInt(getValueOfTag("Level"));
				} catch (NumberFormatException e) {
					Log.e("Error", e.getMessage() + "Error in catlogMapping ");
					continue;
				}
				// Example: a level 0 row with ID 5 and Name X stores 5→X. A level 1 row with
				// RootParent 5, ID 9 and Name M stores 9→M and adds M under X in bikeModels. A
				// level 2 row with GroupNo 9 reads M back from storage and adds its Description
				// under M in htmlPages.
				switch (level) {
				case 0:
					retrievIDs();
					// method call to show the current item in the progress
					createThreadToDownload();
					// method call to map bike, groupIds
					retriveParentBikeData();
					break;

				case 1:
					retrievIDs();
					// method call to map bike models with respect to bike
					mapBikeModelsToParent();
					break;

				case 2:
					// method call to show the current item in the progress
					createThreadToDownload();
					// method call to map html to bikeModel
					mapPagesToBikeModels();
					break;

				default:
					break;
				}
			}
		} catch (Exception e) {
			Log.e("Error", e.getMessage() + "Error in catlogMapping ");
			resetValues();
		}

	}

	/**
	 * shows the current item's code in the progress message and hands the row's ProductHTML file,
	 * a path on the server signed in to, to the pool
	 */
	private void createThreadToDownload() {
		columnName = getValueOfTag("Code");
		publishProgress();
		// The file name follows the row index, so row 3 is saved as Attachment3.
		toPath = "Attachment" + i;
		Log.e("CatlogListAsyncTask", "columnName" + columnName + "toPath" + toPath);
		pool.execute(new DownloadTask(context, storage.getString("url") + "/" + getValueOfTag("ProductHTML"), toPath));
	}

	/**
	 * collects the unique IDs of the current row
	 */
	private void retrievIDs() {
		// Each ID is kept once; creatDataSourceRequest later requests the rows whose GroupNo
		// equals it.
		if (!idList.contains(getValueOfTag("ID"))) {
			idList.add(getValueOfTag("ID"));
		}
	}

	private void retriveParentBikeData() {
		htmlFileName = getValueOfTag("Description");
		bikeName = getValueOfTag("Name");
		parentID = getValueOfTag("ID");
		// to handle raw data
		if (!bikeName.equalsIgnoreCase("raw")) {
			bikes.add(bikeName);
			storage.setString(bikeName, htmlFileName);
			storage.setString(parentID, bikeName);
		}
	}

	/**
	 * maps bike models to bike main data needed in adopter class
	 */
	private void mapBikeModelsToParent() {
		bikeName = getValueOfTag("Name");
		parentID = getValueOfTag("RootParent");
		groupID = getValueOfTag("ID");
		htmlFileName = getValueOfTag("Description");

		storage.setString(bikeName, htmlFileName);
		storage.setString(groupID, bikeName);
		// The parent's bike name comes from the ID→name entry that retriveParentBikeData wrote for
		// its level 0 row.
		String bike = storage.getString(parentID);
		if (!bikeModels.containsKey(bike)) {
			ArrayList<String> names = new ArrayList<String>();
			bikeModels.put(bike, names);
		}
		bikeModels.get(bike).add(bikeName);

	}

	/**
	 * maps htmls to bike models
	 */
	private void mapPagesToBikeModels() {
		htmlFileName = getValueOfTag("Description");
		groupID = getValueOfTag("GroupNo");
		// GroupNo holds the ID of a level 1 row, whose model name mapBikeModelsToParent stored
		// under that ID.
		bikeName = storage.getString(groupID);
		if (!htmlPages.containsKey(bikeName)) {
			ArrayList<String> names = new ArrayList<String>();
			htmlPages.put(bikeName, names);
		}
		htmlPages.get(bikeName).add(htmlFileName);
	}

	/**
	 * group ID is a bikeModel ID
	 */
	private void creatDataSourceRequest() {
		// idList.size() is read on every pass, so IDs added inside the loop, including those added
		// by catlogMapping, are requested as well.
		for (int index = 0; index < idList.size(); index++) {
			// time check for the maximum timing
			if (!((System.currentTimeMillis() - startTime) < maxTime)) {
				isTakingLong = true;
				break;
			}
			String selectString = "GroupNo = " + idList.get(index);
			if (ApplicationUtils.isNetwork(context)) {
				datasourceParameter.setFilterString(selectString);
				isDataSourceRequest = manager.DataSource(context, datasourceParameter);
				if (!isDataSourceRequest) {
					// A failed request appends the same ID to the end of the list, so it is
					// requested again later; only the maxTime check stops repeated failures.
					idList.add(idList.get(index));
				} else {
					// Maps the rows of this response, carrying on from the current i.
					catlogMapping();
				}
			} else {
				// Without network the loop still goes on to the other IDs, with the run marked as
				// a data error.
				isResponseNull = true;
			}
		}
	}

	/**
	 * Save structure in objectsHolder
	 */
	private void saveStructureInHolder() {
		holder = ApplicationUtils.getHolderInstance(context, "productCatlogHolder");
		holder.setObject("Bike", bikes);
		holder.setObject("Models", bikeModels);
		holder.setObject("Pages", htmlPages);
		ApplicationUtils.setHolderInstance(context, holder, "productCatlogHolder");
	}

	private void awaitThreadsExecution() {
		// shutdown takes no new tasks but lets queued downloads finish, so awaitTermination below
		// waits for all of them.
		pool.shutdown();
		columnName = "Extracting downloaded data..";
		publishProgress();
		try {
			if (pool.isShutdown()) {
				// If every download finishes within maxTime, CatlogDownloaded is set true.
				// Otherwise the run is marked as taking long and running downloads are
				// interrupted.
				if (pool.awaitTermination(maxTime, TimeUnit.MILLISECONDS)) {
					// verifying executor is completed all threads once
					if (pool.isTerminated()) {
						storage.setBoolean("CatlogDownloaded", true);
					} else {
						storage.setBoolean("CatlogDownloaded", false);
					}
				} else {
					// waiting time has exceeded the maximum time hence stopping
					// the process and show alert
					isTakingLong = true;
					pool.shutdownNow();
				}
			} else {
				pool.notifyAll();
				awaitThreadsExecution();
			}
		} catch (InterruptedException e) {
			Log.e("Error", e.getMessage() + "Error");
			resetValues();
		}
	}

	/**
	 * Returns "" when the current row has no node at that column.
	 */
	private String getValueOfTag(String tagName) {
		String value = "";
		idNode = row.getNode(tagname.getTagIndex(tagName));
		if (idNode != null) {
			value = idNode.getNodeValue();
		}
		return value;

	}

	/**
	 * Clears the download flags, closes the dialog and resets the shared index and start time. It
	 * needs the static storage, which onPreExecute or onCreateAlert sets.
	 */
	private static void resetValues() {
		storage.setBoolean("CatlogDownloaded", false);
		storage.setBoolean("CatlogAsyncInProgress", false);
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		startTime = 0;
		i = 0;
	}

}
