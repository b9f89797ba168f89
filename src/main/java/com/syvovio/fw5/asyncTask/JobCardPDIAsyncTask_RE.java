/*
 * Loads a job card for the PDI screen and the data sources its fields need, or one data source on
 * demand, then hands control back to the context, which must be a JobCardPDIRE activity.
 * onPreExecute locks orientation, shows a progress dialog and builds the table, tag names and
 * storage that doInBackground uses. Each table that is fetched is put into the ObjectsHolder under
 * a key together with the tag names, and the holder is then persisted as "jobCardHolder". CallId
 * chooses the path: 0 requests the entity, its metadata and the data sources, and any other value
 * fetches the single data source given to the constructor. progressMsg is written on the worker
 * thread and shown through publishProgress.
 */
package com.syvovio.fw5.asyncTask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.syvovio.fw5.caching.FileCache;
import com.syvovio.fw5.control.ApplicationUtils;
import com.syvovio.fw5.control.Parser;
import com.syvovio.fw5.control.Storage;
import com.syvovio.fw5.handler.MetadataHandler;
import com.syvovio.fw5.manager.EntityManager;
import com.syvovio.fw5.model.DatasourceParameter;
import com.syvovio.fw5.model.MetadataResponse;
import com.syvovio.fw5.model.ObjectsHolder;
import com.syvovio.fw5.model.Table;
import com.syvovio.fw5.model.TagNames;
import com.syvovio.fw5.view.re.AlertDialogs;
import com.syvovio.fw5.view.re.CustomProgressDialog;
import com.syvovio.fw5.view.re.JobCardPDIRE;

import java.io.Serializable;
import java.util.Calendar;

public class JobCardPDIAsyncTask_RE extends AsyncTask<Void, Void, Void>
		implements AlertDialogs.AlertOnClick, Serializable {
	private static final long serialVersionUID = 1L;

	EntityManager entityManager;
	/**
	 * Static, so a value set by the seven-argument constructor stays for every later instance,
	 * including those built with the six-argument one, and is what displayData receives when
	 * CallId is 1.
	 */
	public static String ObjectName="";
	Table table = null;
	TagNames tagNames = null;
	ObjectsHolder holder = null;
	Storage storage;
	Context context;
	Integer pageSize = 0;
	Integer PageNumber = 0;
	Integer FilterCompanyID;
	/**
	 * Fallback view ID; onPreExecute replaces it with the stored one when that parses.
	 */
	Integer ViewID = 4634;
	int EntityId = 0, pFieldID, demotest = 0;
	/**
	 * 0 selects the entity path and any other value selects the single data source path; in
	 * onPostExecute only 1 leads to displayData.
	 */
	int CallId = 0;
	String EntityType = "ServiceOrderDocument";
	String FilterString = null, saveKey;
	String progressMsg = "Initializing...";

	private Boolean saveHolder = false;
	private Boolean IncludeViews = true;
	private Boolean IncludeAttributes = true;
	private Boolean IncludeActions = false;
	private Boolean request = false;
	private Boolean isNetwork = false;
	/**
	 * Starts true and is ANDed with each data source result, so one failed source makes the whole
	 * entity load count as failed.
	 */
	boolean isSuccess = true;
	private byte datasourceCount = 0;

	CustomProgressDialog customProgressDialog;

	/**
	 * constructor call through for entity request
	 */
	public JobCardPDIAsyncTask_RE(Context context, int entityID) {
		// CallId stays 0, so this instance takes the entity path; entityID 0 leads to the
		// CompanyID property being set after the request.
		this.context = context;
		storage = new Storage(context);
		this.EntityId = entityID;
	}

	/**
	 * constructor call through for data source call
	 */
	public JobCardPDIAsyncTask_RE(Context con, int ID, String filterString,
							   ObjectsHolder holder, String saveKey, int fieldID) {
		// Storage is not created here; onPreExecute creates it before doInBackground reads it.
		this.context = con;
		this.CallId = ID;
		this.FilterString = filterString;
		this.holder = holder;
		this.saveKey = saveKey;
		this.pFieldID = fieldID;
	}

	public JobCardPDIAsyncTask_RE(Context con, int ID, String filterString,
							   ObjectsHolder holder, String saveKey, int fieldID, String ObjectName) {
		this.context = con;
		this.CallId = ID;
		this.FilterString = filterString;
		this.holder = holder;
		this.saveKey = saveKey;
		this.pFieldID = fieldID;
		this.ObjectName=ObjectName;
	}

	@Override
	protected void onPreExecute() {

		// locking activity until webservice call had finished
		ApplicationUtils.lockScreenOrientation(context);
		customProgressDialog = ApplicationUtils
				.showCustomProgressDialog(context, progressMsg);

		// A fresh table and tag-name set are made for each run; datasourceRequest later swaps in a
		// new table for each source, while the same tagNames object is reused.
		table = new Table();
		tagNames = new TagNames();

		tagNames.setKeySequence("ID");
		tagNames.setKeySequence("Code");
		tagNames.setKeySequence("Name");
		tagNames.setKeySequence("Chassis_x0020_No");
		tagNames.setKeySequence("CheckListId");
		tagNames.setKeySequence("CheckListDetailId");
		tagNames.setKeySequence("Parent_x0020_Document");
		tagNames.setKeySequence("Registration_x0020_No");
		tagNames.setKeySequence("ModelName");
		tagNames.setKeySequence("Model_x0020_Name");
		tagNames.setKeySequence("Engine_x0020_No");
		tagNames.setKeySequence("Model");
		tagNames.setKeySequence("CheckListDetailId");
		storage = new Storage(context);
		try{
			// A missing or non-numeric stored value makes parseInt throw, and the catch restores
			// 4634.
			ViewID=Integer.parseInt(storage.getString("ServiceOrderDocumentNew PDImenu"));
			Log.e("ViewID",""+ViewID);
		}
		catch (Exception e){
			ViewID=4634;
			Log.e("Error JobcardREAsync ViewID",e.getMessage()+"ErrorError");
		}

		super.onPreExecute();

	}

	@Override
	protected Void doInBackground(Void... params) {
		// With no network nothing is fetched, and onPostExecute sees isNetwork false and shows the
		// network alert.
		if (ApplicationUtils.isNetwork(context)) {
			isNetwork = true;// internet connection
			// The data source constructors pass a holder in; otherwise the one saved under
			// "jobCardHolder" is loaded, so tables fetched earlier are reused.
			if (holder == null) {
				holder = ApplicationUtils.getHolderInstance(context,
						"jobCardHolder");
			}

			EntityManager entityManager = new EntityManager(context);
			try {
				FilterCompanyID = storage.getInteger("DefaultCompanyID");

				if (CallId == 0) {// entity request
					// Predecremented before each message, so the first source shows "10
					// Remaining".
					datasourceCount = 11;
					if (!isCancelled()) {
						request = entityManager.entityRequest(context,
								EntityType, FilterCompanyID, EntityId, ViewID);
					} else {
						cancel(true);
					}

					// Data sources are fetched only after the entity request succeeds; otherwise
					// request stays false and onPostExecute shows the error alert.
					if (request) {

						if (!isCancelled()) {
							// EntityId 0 triggers a separate action task that sets CompanyID to
							// the default company; it is started and not awaited.
							if (EntityId == 0) {
								new EntityActionAsync(context, 0, String
										.valueOf(FilterCompanyID),
										"CompanyID", null, "SetProperty",
										EntityType, false, true)
										.execute();
							}
						} else {
							cancel(true);
						}

						// Metadata is loaded only when no tag names are held under "repairPDI"; a
						// cached file named after EntityType is parsed in place of a network
						// metadata call.
						if (holder.getTagNames("repairPDI") == null) {
							if (FileCache.getFile(context, EntityType)
									.exists()) {

								progressMsg = "Loading Metadata...";
								publishProgress();

								MetadataHandler metadataParser = new MetadataHandler(
										context, new MetadataResponse(), null,
										tagNames);
								metadataParser.xmlFileParser(FileCache
										.getFile(context, EntityType),
										EntityType);
							} else {
								entityManager.metadata(context, EntityType,
										IncludeActions, IncludeAttributes,
										IncludeViews, null, tagNames);
							}
						}

						String strFilter = "CompanyID="
								+ storage
								.getInteger("DefaultCompanyID");

						Calendar c = Calendar.getInstance();
						int cyear = c.get(Calendar.YEAR); // current year
						// Calendar.MONTH is zero-based, so January is passed on as 0.
						int cmonth = c.get(Calendar.MONTH); // current month
						int cday = c.get(Calendar.DAY_OF_MONTH); // current day

						String date = ApplicationUtils.formattedDate(cyear, cmonth,
								cday);

						// Keeps rows valid on date D: for company 1 it reads "(CompanyID=1) AND ((
						// FromDate <='D' AND ToDate>='D' ) OR ToDate is NULL)".
						String strFilter1 = "(CompanyID="
								+ storage
								.getInteger("DefaultCompanyID")
								+ ") AND (( FromDate <='"
								+ date
								+ "' AND ToDate>='"
								+ date + "' ) OR ToDate is NULL)";

						String serviceadvisor = "(CompanyID="
								+ storage
								.getInteger("DefaultCompanyID")
								+ ") AND ( FromDate <='"
								+ date
								+ "') AND ( ToDate <='"
								+ date
								+ "'  OR ToDate is NULL)";
						Log.e("serviceadvisor",serviceadvisor);

						if (holder.getTable("serviceadvisorPDI") == null) {
							// Java reads the field before calling datasourceRequest, which also
							// writes isSuccess, so the stored value is the earlier result ANDed
							// with this call's result. Each source is fetched only when the holder
							// lacks its table.
							isSuccess &= datasourceRequest(entityManager, 64130,
									"serviceadvisorPDI",
									strFilter,null
									);
						}


						if (holder.getTable("repairPDI") == null) {

							// With no allowed contract IDs stored the filter is "ID IN (15)"; a
							// stored "5,7" gives "ID IN (5,7)".
							if (storage.getString("AllowedPDIContractIds")
									.isEmpty()) {
								isSuccess &= datasourceRequest(entityManager,
										37144, "repairPDI", "ID IN (15)", null);
							} else {
								isSuccess &= datasourceRequest(entityManager,
										37144, "repairPDI", "ID IN ("
										+ (storage
										.getString("AllowedPDIContractIds"))
										+ ")", null);
							}
						}

						if (holder.getTable("mechanicPDI") == null) {
							isSuccess &= datasourceRequest(entityManager, 24218,
									"mechanicPDI", strFilter1,null);
						}

						if (holder.getTable("InitialTestPDI") == null) {
							isSuccess &= datasourceRequest(entityManager, 30466,
									"InitialTestPDI", "",null);
						}

						if (holder.getTable("SupervisedByPDI") == null) {
							isSuccess &= datasourceRequest(entityManager, 13339,
									"SupervisedByPDI", strFilter, null);
						}

						if (holder.getTable("JobStatus") == null) {
							isSuccess &= datasourceRequest(entityManager, 6576,
									"JobStatus", "", null);
						}

						if (holder.getTable("LineRepairType") == null) {
							isSuccess &= datasourceRequest(entityManager, 32416,
									"LineRepairType", "",null);
						}

						if (holder.getTable("BatteryMake") == null) {
							isSuccess &= datasourceRequest(entityManager, 31977,
									"BatteryMake", "",null);
						}

						if (holder.getTable("TyreMake") == null) {
							isSuccess &= datasourceRequest(entityManager, 31978,
									"TyreMake", "",null);
						}

					}

				} else {
					// datasource request

					datasourceCount = 1;

					if (tagNames == null) {
						tagNames = new TagNames();
						tagNames.setKeySequence("ID");
						tagNames.setKeySequence("Code");
						tagNames.setKeySequence("CheckListId");
						tagNames.setKeySequence("CheckListDetailId");
						tagNames.setKeySequence("Name");
						tagNames.setKeySequence("Description");
					}

					// This local hides the field, so its result only decides whether the table is
					// saved under saveKey.
					Boolean isSuccess = false;
					DatasourceParameter datasourceParameter = new DatasourceParameter();
					datasourceParameter.setFieldID(pFieldID);
					datasourceParameter.setFilterCompanyID(FilterCompanyID);
					datasourceParameter.setFilterString(FilterString);
					datasourceParameter.setPageNumber(PageNumber);
					datasourceParameter.setPageSize(pageSize);
					datasourceParameter.setTable(table);
					datasourceParameter.setTagNames(tagNames);
					datasourceParameter.setViewID(ViewID);
					datasourceParameter.setDatasourceKey(saveKey);
					if (!isCancelled()) {
						isSuccess = entityManager.DataSource(context,
								datasourceParameter);
					} else {
						cancel(true);
					}

					if (isSuccess) {
						saveObjects(saveKey);
					}

				}

				// save holder to storage
				if (saveHolder) {
					// saveHolder is set only by saveObjects, so the holder is written back only
					// after at least one table was stored.
					ApplicationUtils.setHolderInstance(context, holder,
							"jobCardHolder");

				}
			} catch (Exception e) {
				// Any exception, including one from the entity or metadata calls, marks the load
				// as failed.
				isSuccess = false;
				e.printStackTrace();
			}
		} else {
			isNetwork = false;
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(Void... values) {

		// Runs on the UI thread after publishProgress and shows whatever progressMsg holds at that
		// moment.
		customProgressDialog.setMessage(progressMsg);

	}

	@Override
	protected void onPostExecute(Void result) {
		try {
			// Dismiss errors are only logged, so orientation is still unlocked and the result is
			// still handled.
			if (customProgressDialog != null) {
				if (customProgressDialog.isShowing()) {
					customProgressDialog.dismiss();
				}
			}
		}
		catch (Exception e){
			Log.e("Error JobcardAsync",e.getMessage()+"ErrorError");
		}

		ApplicationUtils.unLockScreenOrientation(context);

		if (isNetwork) {

			// this block will carry out after webservice call complete

			if (CallId == 0) {

				// Both the entity request and every data source must have succeeded before the
				// activity continues.
				if (request && isSuccess) {
					((JobCardPDIRE) context).afterAsync(true);
				} else {

					if (!isCancelled()) {
						String errorDetails = storage
								.getString("LastErrorDetails");
						if (errorDetails == null) {
							errorDetails = "Connection Timeout";
						}
						if (context != null) {
							AlertDialogs alertDialogs = new AlertDialogs(
									context);
							alertDialogs.showAlertDialog("Failed To Connect",
									errorDetails, 0);
							// Closing the alert calls alertOnClickListner, which finishes the
							// activity.
							alertDialogs.setAlertOnClickListener(this);
						}
					}
				}

			} else if (CallId == 1) {

				((JobCardPDIRE) context).displayData(ObjectName);
			}
		} else {
			ApplicationUtils.NetworkAlertDialog(context);
		}

		super.onPostExecute(result);

	}

	/**
	 * Marks the holder for saving and files the current table and tag names under key; the same
	 * tagNames object is passed for every key.
	 */
	private void saveObjects(String key) {

		saveHolder = true;
		holder.setTagNames(key, tagNames);
		holder.setTable(key, table);

	}

	/**
	 * Fetches one data source into a new table, stores it under SaveObjectName and returns whether
	 * that worked, also writing the isSuccess field and progress message; a null fileName means
	 * the cache name is derived.
	 */
	private Boolean datasourceRequest(EntityManager em, int fieldID,
									  String SaveObjectName, String FilterString, String fileName) {
		try {

		progressMsg = "Loading Datasource (" + --datasourceCount
				+ " Remaining)";
		publishProgress();

		table = new Table();

		FilterCompanyID = storage.getInteger("DefaultCompanyID");

		if (tagNames == null) {
			tagNames = new TagNames();
			tagNames.setKeySequence("ID");
			tagNames.setKeySequence("Code");
			tagNames.setKeySequence("CheckListId");
			tagNames.setKeySequence("CheckListDetailId");
			tagNames.setKeySequence("Name");
			tagNames.setKeySequence("Description");
		}

		if (fileName == null) {
			// This is concatenation, not addition: ViewID 4634, fieldID 64130 and company 1 give
			// "4634641301".
			fileName = "" + ViewID + fieldID + FilterCompanyID;
		}

		// A cached file for this view, field and company is parsed locally by Parser with the
		// filter, and the service is not called.
		if (FileCache.getFile(context, "" + ViewID + fieldID + FilterCompanyID)
				.exists()) {

			String s = FilterString.isEmpty() ? "" : FilterString;

			new Parser(context, fieldID, ViewID, table,
					tagNames, s, FilterCompanyID);
			isSuccess = true;

		} else {
			DatasourceParameter datasourceParameter = new DatasourceParameter();
			datasourceParameter.setFieldID(fieldID);
			datasourceParameter.setFilterCompanyID(FilterCompanyID);
			datasourceParameter.setFilterString(FilterString);
			datasourceParameter.setPageNumber(PageNumber);
			datasourceParameter.setPageSize(pageSize);
			datasourceParameter.setTable(table);
			datasourceParameter.setTagNames(tagNames);
			datasourceParameter.setViewID(ViewID);
			datasourceParameter.setFileName(fileName);
			datasourceParameter.setDatasourceKey(SaveObjectName);
			if (!isCancelled()) {
				Log.e("DataSource Request -> ", " " + SaveObjectName);
				isSuccess = em.DataSource(context, datasourceParameter);
			} else {
				// A cancelled task reports failure, so nothing is saved.
				isSuccess = false;
				cancel(true);
			}
		}

		if (isSuccess) {
			saveObjects(SaveObjectName);
		}
		}
		catch (Exception e){
			// Failures are logged and returned as false, so the remaining sources are still
			// requested.
			isSuccess = false;
			Log.e("Error datasourceRequest ..pdi async", "" + e, e);
		}
		return isSuccess;
	}

	@Override
	public void alertOnClickListner() {
		((JobCardPDIRE) context).finish();

	}

	@Override
	protected void onCancelled() {
		// Runs in place of onPostExecute once cancelled; it cleans up the dialog and orientation
		// before finishing the activity.
		super.onCancelled();
		Log.e("onCancelled", "onCancelled");
		if (customProgressDialog != null && customProgressDialog.isShowing()) {
			customProgressDialog.dismiss();
		}
		ApplicationUtils.unLockScreenOrientation(context);
		((JobCardPDIRE) context).finish();
	}

	@Override
	protected void onCancelled(Void result) {
		Log.e("onCancelled(Void result)", "onCancelled(Void result)");
		// The default onCancelled(Result) calls onCancelled(), so the no-argument version above
		// also runs on this path.
		super.onCancelled(result);
		((JobCardPDIRE) context).finish();
	}
}
