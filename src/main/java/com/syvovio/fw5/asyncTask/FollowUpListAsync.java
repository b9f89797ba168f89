/*
 * Runs in the background to load a follow-up list for one view of the "LeadDocument" entity and
 * hand it to the FollowUps screen. The constructor builds a GroupChilds describing the view, which
 * doInBackground attaches to the persisted "followupholder" before requesting metadata. It then
 * reuses the layout tag names cached under entity type plus view id or requests the layout, and
 * fetches the datasource with the caller's company id and filter string. On success tags and table
 * are stored under that key and the holder is persisted; onPostExecute calls initValues only when
 * metadata and datasource both succeeded, otherwise it shows an error dialog.
 */
package com.syvovio.fw5.asyncTask;

import android.os.AsyncTask;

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
import com.syvovio.fw5.view.re.FollowUps;

public class FollowUpListAsync extends AsyncTask<String, Integer, String> {
	private FollowUps context;
	private int filterCompanyID;
	private int VIEW_ID;
	private String filterString;
	private GroupChilds gChild;
	private final String ENTITY_TYPE_HEADER = "LeadDocument";
	private ObjectsHolder holder;
	private String progressMessage = "Initializing...";
	private TagNames tags;
	private Table table;
	private boolean networkStatus = false;
	private boolean isMetadataRequestTrue = false;
	private boolean isDataSourceRequestTrue = false;

	public FollowUpListAsync(FollowUps context, int filterCompanyID,
			String filterString, int viewID) {

		this.context = context;
		this.filterCompanyID = filterCompanyID;
		this.filterString = filterString;
		this.VIEW_ID = viewID;
		// Describes the view for the holder: entity type, name "FollowUp", the view id and action
		// entity type id "1000".
		gChild = new GroupChilds();
		gChild.setEntitiyType("LeadDocument");
		gChild.setName("FollowUp");
		gChild.setViewId(String.valueOf(VIEW_ID));
		gChild.setActionEntityTypeID("1000");		
	}

	@Override
	protected void onPreExecute() {
		networkStatus = ApplicationUtils.isNetwork(context);

		if (networkStatus) {
			context.showCustomProgressDialog(progressMessage);
		} else {
			ApplicationUtils.NetworkAlertDialog(context);
		}
		// Created even without a network, although they are used only when the background work
		// runs.
		table = new Table();
		tags = new TagNames();
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		if (networkStatus) {
			try {
				
				holder = ApplicationUtils.getHolderInstance(context,
						"followupholder");
				holder.setgChild(gChild);
				MetadataHandler metadataHandler = new MetadataHandler(context,
						new MetadataResponse(), null, tags,
						String.valueOf(VIEW_ID), holder);
				EntityManager objEntityManager = new EntityManager(context,
						metadataHandler);
				
				this.progressMessage = "Loading Metadata...";
				publishProgress();
				// Metadata is always requested here; no file cache is checked first.
				isMetadataRequestTrue = objEntityManager.metadata(context,
						ENTITY_TYPE_HEADER, true, true, true, "", tags);
				
				
				if(isMetadataRequestTrue){
				// Holder key, e.g. view 45 gives "LeadDocument45".
				String key = ENTITY_TYPE_HEADER + VIEW_ID;
				// A fresh TagNames replaces the one given to the metadata handler; it is filled by
				// the layout request or swapped for the cached copy.
				tags = new TagNames();

				if (holder.getTagNames(key) == null) {
					this.progressMessage = "Loading Layout...";
					publishProgress();
					objEntityManager.layout(context, ENTITY_TYPE_HEADER,
							VIEW_ID, "MobileFormLayout", 0, "None", 0, tags);
				} else
					tags = holder.getTagNames(key);
				
				this.progressMessage = "Loading Datasource...";
				publishProgress();
				DatasourceParameter datasourceParameter = new DatasourceParameter();
				// Field 0, page 0 and page size 0, with the caller's filter string.
				datasourceParameter.setFieldID(0);
				datasourceParameter.setFilterCompanyID(filterCompanyID);
				datasourceParameter.setFilterString(filterString);
				datasourceParameter.setPageNumber(0);
				datasourceParameter.setPageSize(0);
				datasourceParameter.setTable(table);
				datasourceParameter.setTagNames(tags);
				datasourceParameter.setViewID(VIEW_ID);
				datasourceParameter.setDatasourceKey(key);
				isDataSourceRequestTrue = objEntityManager.DataSource(context, datasourceParameter);				
				if (isDataSourceRequestTrue) {					
					holder.setTagNames(key, tags);
					holder.setTable(key, table);
					ApplicationUtils.setHolderInstance(context, holder,
							"followupholder");

				}
				}
				
			} catch (Exception e) {

				// Only the stack trace is printed; the flags keep their values, so a failure
				// before the datasource step leads to the error dialog.
				e.printStackTrace();
			}
		}

		return null;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		// The values are ignored; the message comes from the field set just before
		// publishProgress.
		context.customProgressDialog.setMessage(progressMessage);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		
		context.dismissCustomProgressDialog();
		
		if (networkStatus) {
			if (isMetadataRequestTrue && isDataSourceRequestTrue)
				context.initValues();
			else {
				// Stored error details are passed as they are, with no fallback text.
				ApplicationUtils.ShowDailog(context, "Failed to connect", new Storage(context).getString("LastErrorDetails"), 1); 
			}
		}
	}
}
