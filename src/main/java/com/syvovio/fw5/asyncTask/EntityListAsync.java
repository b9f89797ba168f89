/*
 * Runs in the background to load what an EntityList screen needs for one entity type and view,
 * then hands control back to that screen. onPreExecute checks the network once and shows progress.
 * doInBackground gets the metadata from the file cache or through EntityManager, reuses or loads
 * the layout's TagNames, then requests the first datasource page. onPostExecute calls initValues
 * only when metadata and datasource both succeeded; otherwise it shows an error dialog whose
 * button finishes the screen. Results are kept in the persisted "objectHolder" under entity type
 * plus view id, and attach and detach replace or clear the screen reference every callback uses.
 */
package com.syvovio.fw5.asyncTask;

import android.os.AsyncTask;
import android.util.Log;

import com.syvovio.fw5.caching.FileCache;
import com.syvovio.fw5.control.ApplicationUtils;
import com.syvovio.fw5.control.Storage;
import com.syvovio.fw5.handler.MetadataHandler;
import com.syvovio.fw5.manager.EntityManager;
import com.syvovio.fw5.model.DatasourceParameter;
import com.syvovio.fw5.model.GroupChilds;
import com.syvovio.fw5.model.MetadataResponse;
import com.syvovio.fw5.model.ObjectsHolder;
import com.syvovio.fw5.model.Table;
import com.syvovio.fw5.model.TagNames;
import com.syvovio.fw5.view.re.AlertDialogs;
import com.syvovio.fw5.view.re.EntityList;

public class EntityListAsync extends AsyncTask<String, Integer, String> implements AlertDialogs.AlertOnClick {

	EntityList context;
	String progressMessage = "Initializing...";
	Storage storage;
	private boolean networkStatus = false;
	private boolean isMetadataRequestTrue = false;
	private boolean isDataSourceRequestTrue = false;
	/**
	 * Default only; the constructor always overwrites it with the caller's company id.
	 */
	int FilterCompanyID = 1;
	Table table;
	int viewId;
	TagNames tag;
	String entityType;
	ObjectsHolder holder;
	String viewGroup;
	GroupChilds gChild;
	String key = "entity";

	public EntityListAsync(EntityList context, GroupChilds gChild, String viewGroup, int compId) {
		// The view id is parsed here, so a non-numeric id makes the constructor throw
		// NumberFormatException.
		viewId = Integer.valueOf(gChild.getViewId());		
		entityType = gChild.getEntitiyType();
		this.context = context;
		this.viewGroup = viewGroup;
		this.FilterCompanyID = compId;
		this.gChild = gChild;
		// Holder key for this view, e.g. entity type "Lead" and view 12 give "Lead12".
		key = entityType+viewId;
		storage = new Storage(context);
    }
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Read once; doInBackground and onPostExecute both branch on this value, so with no
		// network nothing is loaded and no result dialog appears.
		networkStatus = ApplicationUtils.isNetwork(context);

		if (networkStatus) {
			context.updateProgress(progressMessage);
			context.showProgress();
			table = new Table();
			tag = new TagNames();
		}
		else {
			context.cancelProgress();
			ApplicationUtils.NetworkAlertDialog(context);
		}
	}

	@Override
	protected String doInBackground(String... params) {
		if (networkStatus) {
			try {
				holder = ApplicationUtils.getHolderInstance(context, "objectHolder");
				holder.setgChild(gChild);
				MetadataHandler metadataHandler = new MetadataHandler(context, new MetadataResponse(), null, tag, String.valueOf(viewId), holder);
				EntityManager objEntityManager = new EntityManager(context, metadataHandler);

				// Metadata cached under the entity type is parsed locally and counted as success
				// without a request.
				if (FileCache.getFile(context, entityType).exists()) {
					metadataHandler.xmlFileParser(FileCache.getFile(context, entityType), entityType);
					isMetadataRequestTrue = true;
				}

				else {
					progressMessage = "Loading Metadata...";
					publishProgress();
					isMetadataRequestTrue = objEntityManager.metadata(context, entityType, true, true, true, viewGroup, tag);

				}
				
				
				if(isMetadataRequestTrue){
										
					// A fresh TagNames replaces the one handed to the metadata handler; it is
					// either filled by the layout request or swapped for the copy cached under
					// key.
					tag = new TagNames();
					
					if (holder.getTagNames(key) == null){
						progressMessage = "Loading Layout...";
						publishProgress();
						objEntityManager.layout(context, entityType, viewId, "MobileFormLayout", 0, "None", 0, tag);
					}else {
						tag = holder.getTagNames(key);
					}

					progressMessage = "Loading Datasource...";
					publishProgress();
					// Always the first page of 20 rows, field 0 and no filter string.
					Integer FieldID = 0;
					String FilterString = null;
					Integer pageSize = 20;
					Integer PageNumber = 0;

					DatasourceParameter datasourceParameter = new DatasourceParameter();
					datasourceParameter.setFieldID(FieldID);
					datasourceParameter.setFilterCompanyID(FilterCompanyID);
					datasourceParameter.setFilterString(FilterString);
					datasourceParameter.setPageNumber(PageNumber);
					datasourceParameter.setPageSize(pageSize);
					datasourceParameter.setTable(table);
					datasourceParameter.setTagNames(tag);
					datasourceParameter.setViewID(viewId);
					datasourceParameter.setDatasourceKey(key);
					isDataSourceRequestTrue = objEntityManager.DataSource(context, datasourceParameter);

					if (isDataSourceRequestTrue)
						saveObjects();
				
				}
				
				
			} catch (Exception e) {
				// Flags keep whatever they held when the exception hit, so onPostExecute shows the
				// failure dialog unless both were already true.
				Log.e("Error EntityListAsync",e.getMessage()+"ErrorError");
			}
		}
		// The result is unused; onPostExecute decides from the two flags.
		return null;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		// The values are ignored; the message comes from the field set just before
		// publishProgress.
		context.updateProgress(progressMessage);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		if (networkStatus) {
			if (isMetadataRequestTrue && isDataSourceRequestTrue)
				context.initValues();
			else {
				String errorDetails = storage.getString("LastErrorDetails");
				// Falls back to a fixed text when no error details were stored.
				if (errorDetails==null) errorDetails = "Connection Timeout";
				AlertDialogs alertDialogs = new AlertDialogs(context);
				alertDialogs.showAlertDialog("Failed To Connect", errorDetails, 0);
				alertDialogs.setAlertOnClickListener(this);
			}
		}
		// Runs on every path, including the no-network one where onPreExecute already cancelled
		// it.
		context.cancelProgress();
	}

	private void saveObjects() {
		// Stores tag names and table under key, then persists the whole holder so later runs skip
		// the layout request.
		holder.setTagNames(key, tag);
		holder.setTable(key, table);
		ApplicationUtils.setHolderInstance(context, holder, "objectHolder");
	}

	public void attach(EntityList context) {
		this.context = context;
	}

	public void detach() {
		this.context = null;

	}

	/**
	 * Last message set by any step, starting with "Initializing...".
	 */
	public String getProgress() {
		return progressMessage;
	}

	@Override
	public void alertOnClickListner() {
		context.finish();
	}

}
