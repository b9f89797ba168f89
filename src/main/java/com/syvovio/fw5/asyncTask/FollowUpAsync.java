/*
 * Runs in the background to load the lookup tables and metadata a FollowUps form needs for the
 * "LeadDocument" entity. Both constructors load three lookup tables and the "FUSaleperson"
 * metadata when absent from the persisted "followupholder". The three-argument constructor sets
 * filterBranchID, which switches on the edit path: an entity request for entityId, a SetProperty
 * action for the company, four more tables, then initEditEnq instead of initUI. Each table goes
 * through datasourceRequest, which parses a cached file or asks EntityManager and saves the result
 * in the holder under the table's name. Entries already in the holder are skipped, so repeat runs
 * issue fewer requests.
 */
package com.syvovio.fw5.asyncTask;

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
import com.syvovio.fw5.view.re.FollowUps;

public class FollowUpAsync extends AsyncTask<Void, Void, Boolean> implements AlertDialogs.AlertOnClick {

	private FollowUps context;
	/**
	 * Starts true, so on the new path a failed datasource request leaves it unchanged and the task
	 * still reports success.
	 */
	private Boolean isRequest = true;
	private Boolean networkStatus = false;
	private ObjectsHolder holder;
	private Table table = null;
	private Integer filterCompanyID;
	/**
	 * Every lookup table is requested as page 0 with up to 50 rows.
	 */
	private Integer pageSize = 50;
	private Integer pageNumber = 0;
	private Integer viewID = 0;
	private TagNames tagNames;
	/**
	 * Also forms the storage key "LeadDocumentmenu" for the view id and the metadata cache file
	 * name.
	 */
	private String entityType = "LeadDocument";
	/**
	 * Set by saveObjects; checked only on the edit path, while the new path persists the holder
	 * only inside the metadata branch.
	 */
	private Boolean saveHolder = false;
	private String progressMsg = "Initializing...";	
	private Storage storage;
	/**
	 * Non-null selects the edit path here and in onPostExecute.
	 */
	private String filterBranchID = null;
	/**
	 * Pre-decremented on each datasource request, so the first request shows "4 Remaining"
	 * ("6 Remaining" on the edit path).
	 */
	private byte datasourceCount = 5;
	private int entityId;
	private Boolean request;
	
	public FollowUpAsync(FollowUps context) {
		this.context = context;
	}
	
	public FollowUpAsync(FollowUps context,int entityID,String filterBranchID) {
		this.context = context;
		this.entityId = entityID;
		this.filterBranchID = filterBranchID;
		// Two more than the default because the edit path loads four extra tables.
		this.datasourceCount = 7;
	}
	
	@Override
	protected void onPreExecute() {
		networkStatus = ApplicationUtils.isNetwork(context);
		if (networkStatus) {
			context.showCustomProgressDialog(progressMsg);
		} else {
			ApplicationUtils.NetworkAlertDialog(context);
		}
		storage =  new Storage(context);
		try {
			// A missing or non-numeric stored value throws, and the catch falls back to 1928.
			viewID = Integer.parseInt(storage.getString(entityType+"menu"));
			Log.e(" FollowUpAsync viewID", ""+viewID);
		} catch (Exception e) {
			viewID = 1928;
			Log.e("Error FollowupAsync",e.getMessage()+"ErrorError");
		}
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		context.customProgressDialog.setMessage(progressMsg);
	}

	@Override
	protected Boolean doInBackground(Void... arg0) {
		if (networkStatus) {
			try {
				holder = ApplicationUtils.getHolderInstance(context, "followupholder");
				EntityManager objEntityManager = new EntityManager(context);
				// Company id feeds both the cache file names and the datasource filters.
				filterCompanyID = storage.getInteger("DefaultCompanyID");

				// One TagNames, keyed by ID, Code and Name, is shared by every datasource request
				// and stored under each table's key.
				tagNames = new TagNames();
				tagNames.setKeySequence("ID");
				tagNames.setKeySequence("Code");
				tagNames.setKeySequence("Name");

				
				// Each lookup is requested only while its table is absent from the holder.
				if (holder.getTable("Lost") == null) {					
					datasourceRequest(objEntityManager, 16375, "Lost", "");
					Log.e("Lost","Lost");
				}
				
				if (holder.getTable("LostToModel") == null) {					
					datasourceRequest(objEntityManager, 30464, "LostToModel", "");	
					Log.e("LostToModel","LostToModel");
				}
				
				if (holder.getTable("LostToBajaj") == null) {					
					datasourceRequest(objEntityManager, 30459, "LostToBajaj", "");	
					Log.e("LostToBajaj","LostToBajaj");
				}
				
				if (holder.getTagNames("FUSaleperson") == null) {
					progressMsg = "Loading Metadata...";
					publishProgress();

					// A cached metadata file is parsed locally and leaves isRequest as it was.
					if (FileCache.getFile(context, entityType).exists()) {
						MetadataHandler metadataHandler = new MetadataHandler(context, new MetadataResponse(), null, tagNames);
						metadataHandler.xmlFileParser(FileCache.getFile(context, entityType), entityType);
					}

					else
						isRequest = objEntityManager.metadata(context, entityType, false, true, true, null, tagNames);
					// Stored and persisted here without regard to saveHolder, once the metadata loaded.
					if (isRequest) {
						holder.setTagNames("FUSaleperson", tagNames);

						ApplicationUtils.setHolderInstance(context, holder, "followupholder");
					}
				}
				

				if (filterBranchID != null) {
					filterCompanyID = storage.getInteger("DefaultCompanyID");
					
					
					// A failed entity request clears isRequest and skips every step of the edit
					// path below.
					request = objEntityManager.entityRequest(context, entityType, filterCompanyID, entityId, viewID);
					if (!request) isRequest = false;
					if (request) {					
					
						// The company id is applied to the entity as a property through a separate
						// task.
						new EntityActionAsync(context, 0, String.valueOf(filterCompanyID), "CompanyID", null, "SetProperty", entityType, false, true).execute();
						
						if (holder.getTable("FUSaleperson") == null) {
							// The filter keeps rows matching the company and branch or with
							// neither set, e.g. company 3 and branch 7 give "(CompanyID =3) Or
							// CompanyID is null" and "( BranchID =7) Or BranchID is null" joined
							// by AND.
							datasourceRequest(objEntityManager, 33355, "FUSaleperson", " (((CompanyID =" + filterCompanyID + ") Or CompanyID is null) AND (( BranchID =" + filterBranchID + ") Or BranchID is null)) ");
						}
						
						
						if (holder.getTable("FollowupType") == null) {					
							datasourceRequest(objEntityManager, 4780, "FollowupType", "");	
						}	
						
						
						if (holder.getTable("NextFollowupType") == null) {					
							datasourceRequest(objEntityManager, 30439, "NextFollowupType", "");	
						}	
						
						if (holder.getTable("ActivityRating") == null) {					
							datasourceRequest(objEntityManager, 4783, "ActivityRating", "");	
						}	
						
						// Persists only when at least one table was saved during this run.
						if (saveHolder) {
							ApplicationUtils.setHolderInstance(context, holder, "followupholder");
						}
					
					}
					
				}				

			} catch (Exception e) {
				// Any exception fails the whole task and leads to the error dialog.
				isRequest = false;
				Log.e("FollowUpAsync Error= ", e.toString());
			}
		}
		// Set by the metadata request, by any failure while loading, and on the edit path by the
		// entity and datasource requests.
		return isRequest;
	}
	
	
	/**
	 * Saves the table from the latest datasourceRequest together with the shared tagNames, and
	 * marks the holder for persisting.
	 */
	private void saveObjects(String key) {
		saveHolder = true;
		holder.setTagNames(key, tagNames);
		holder.setTable(key, table);
	}

	
	private void datasourceRequest(EntityManager em, int fieldID, String SaveObjectName, String filterString){

		try {
			// Counter drops once per call, including calls served from the file cache; the cast
			// shows it as a number rather than a byte.
			progressMsg = "Loading Datasource(" + (int) --datasourceCount + " Remaining)";
			publishProgress();
			boolean isSuccess = true;
			// Each request fills a new Table, so every key keeps its own table while tagNames
			// stays shared.
			table = new Table();

			// Cache file name joins view, field and company ids as text, e.g. view 1928, field
			// 4780 and company 2 give "192847802".
			if (FileCache.getFile(context, "" + viewID + fieldID+filterCompanyID).exists())
				new Parser(context, fieldID, viewID, table, tagNames, filterString, filterCompanyID);
			else {
				DatasourceParameter datasourceParameter = new DatasourceParameter();
				datasourceParameter.setFieldID(fieldID);
				datasourceParameter.setFilterCompanyID(filterCompanyID);
				datasourceParameter.setFilterString(filterString);
				datasourceParameter.setPageNumber(pageNumber);
				datasourceParameter.setPageSize(pageSize);
				datasourceParameter.setTable(table);
				datasourceParameter.setTagNames(tagNames);
				datasourceParameter.setViewID(viewID);
				datasourceParameter.setDatasourceKey(SaveObjectName);

				isSuccess = em.DataSource(context, datasourceParameter);
			}

			// A failed table request fails the task only on the edit path.
			if (isSuccess)
				saveObjects(SaveObjectName);
			else if (filterBranchID != null)
				isRequest = false;
		} catch (Exception e) {
			if (filterBranchID != null)
				isRequest = false;
			// String.valueOf turns a null exception message into "null" for the log.
			Log.e("Exception FollowUpAsync (datasourceRequest) Error", String.valueOf(e.getMessage()));
		}

	}


	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		// Dismissed first, so the dialog closes on every outcome.
		context.dismissCustomProgressDialog();
		if (networkStatus) {
			if (result) {
				// Without a branch id the new-follow-up form is built; otherwise the edit form is
				// filled from the holder.
				if (filterBranchID == null) {					
					context.initUI();	
					
				}else {
					context.initEditEnq(holder);
				}
			} else {
				String errorDetails = storage.getString("LastErrorDetails");
				// Falls back to a fixed text when no error details were stored.
				if (errorDetails==null) errorDetails = "Connection Timeout";
				AlertDialogs alertDialogs = new AlertDialogs(context);
				alertDialogs.showAlertDialog("Failed To Connect", errorDetails, 0);
				alertDialogs.setAlertOnClickListener(this);				
			}
		}
	}

	@Override
	public void alertOnClickListner() {
		context.finish();		
	}

}
