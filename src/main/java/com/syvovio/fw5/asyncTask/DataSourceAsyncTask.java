/*
 * Runs one data source request off the main thread and hands the rows to a list screen. The first
 * constructor serves a list or spinner lookup with its own tag names and select string. The second
 * serves an EntityList page, taking names from the holder's current child and, when updateList is
 * set, paging through "LastPageNumber". doInBackground builds the parameters, runs the request and
 * then either replaces or extends the holder's table. onPostExecute hides progress and then
 * refreshes an EntityList or rebuilds the ListView adapter.
 */
package com.syvovio.fw5.asyncTask;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.syvovio.fw5.adapter.FindSpinnerAdapter;
import com.syvovio.fw5.control.ApplicationUtils;
import com.syvovio.fw5.control.Storage;
import com.syvovio.fw5.manager.EntityManager;
import com.syvovio.fw5.model.DatasourceParameter;
import com.syvovio.fw5.model.ObjectsHolder;
import com.syvovio.fw5.model.Table;
import com.syvovio.fw5.model.TagNames;
import com.syvovio.fw5.view.re.EntityList;
import com.syvovio.fw5.view.re.FollowUps;

public class DataSourceAsyncTask extends AsyncTask<Void, Void, Boolean> {
	Context context;
	Integer pageSize = 20, PageNumber = 0, FieldID = 0 , FilterCompanyID;
	String FilterString, MultiNode[], MetaData;
	Integer ViewID;
	Table table;
	Boolean isNetwork = false, updateList = false;
	ObjectsHolder holder = null;
	ProgressBar prog_bar = null;
	TagNames tagNames;
	ListView listView;
	String SaveObjectName;
	Storage storage;
	String selectString = "";
	String progressMsg = "";

	public DataSourceAsyncTask(Context context, Integer fieldID,
			String filterString, Integer viewID, String saveObjectName,
			ListView listview, String[] MultiNode, TagNames tags,
			ObjectsHolder holder, ProgressBar prog_bar,
			String selectString) {
		super();
		this.context = context;
		FieldID = fieldID;
		FilterString = filterString;
		ViewID = viewID;
		SaveObjectName = saveObjectName;
		this.listView = listview;
		this.MultiNode = MultiNode;
		tagNames = tags;
		storage = new Storage(context);
		// The company comes from the stored default, not from an argument.
		FilterCompanyID = storage.getInteger("DefaultCompanyID");
		this.holder = holder;
		this.prog_bar = prog_bar;
		this.selectString = selectString;
	}

	public DataSourceAsyncTask(Context context, String filterString,
			int compId, String viewId, ObjectsHolder holder,
			ProgressBar prog_bar, boolean updateList) {
		super();
		this.context = context;
		FilterString = filterString;
		this.holder = holder;
		this.prog_bar = prog_bar;
		this.updateList = updateList;
		// The holder key joins the child's entity type and view ID, and any tag names saved
		// earlier under that key are reused.
		SaveObjectName = holder.getgChild().getEntitiyType()
				+ holder.getgChild().getViewId();
		tagNames = holder.getTagNames(SaveObjectName);
		FilterCompanyID = compId;
		ViewID = Integer.valueOf(viewId);
		storage = new Storage(context);
		// Adds one to the stored "LastPageNumber" before the request: a stored 2 requests page 3
		// and stores 3. The stored number is put back if the request fails.
		if (updateList) {
			calPageNumber();
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (prog_bar != null) {
			// Without a progress bar, the context must be an EntityList.
			prog_bar.setVisibility(View.VISIBLE);
		} else {
			((EntityList) context).updateProgress("Loading...");
			((EntityList) context).showProgress();
		}
		progressMsg = "Loading...";
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		Boolean IsRequest = false;
		if (ApplicationUtils.isNetwork(context)) {
			isNetwork = true;
			EntityManager manager = new EntityManager(context);
			table = new Table();

			// With no tag names given, a fixed set of columns is requested.
			if (tagNames == null) {
				tagNames = new TagNames();
				tagNames.setKeySequence("ID");
				tagNames.setKeySequence("Code");
				tagNames.setKeySequence("Name");
				tagNames.setKeySequence("Chassis_x0020_No");
				tagNames.setKeySequence("CustomerName");
				tagNames.setKeySequence("customer");
				tagNames.setKeySequence("docname");
				tagNames.setKeySequence("Registration_x0020_No");
				tagNames.setKeySequence("Mobile_x0020_No");
			}
			// These four columns are added whether the names came from the caller, the holder or
			// the default set.
			tagNames.setKeySequence("customer");
			tagNames.setKeySequence("docname");
			tagNames.setKeySequence("LedgerType");
			tagNames.setKeySequence("GroupFlag");
			DatasourceParameter datasourceParameter = new DatasourceParameter();
			datasourceParameter.setFieldID(FieldID);
			datasourceParameter.setFilterCompanyID(FilterCompanyID);
			datasourceParameter.setFilterString(FilterString);
			datasourceParameter.setPageNumber(PageNumber);
			// Pages hold 25 rows, whatever pageSize holds.
			datasourceParameter.setPageSize(25);
			datasourceParameter.setTable(table);
			datasourceParameter.setSelectString(selectString);
			datasourceParameter.setTagNames(tagNames);
			datasourceParameter.setViewID(ViewID);
			datasourceParameter.setDatasourceKey(SaveObjectName);

			IsRequest = manager.DataSource(context, datasourceParameter);
			// Runs whether or not the request succeeded. A page update appends the new table to
			// the one already stored under SaveObjectName, which must exist, while a fresh load
			// replaces it.
			if (updateList) {
				growObjects();
			} else {
				saveObjects();
			}
		} else {
			isNetwork = false;
		}
		if (updateList && !IsRequest) {
			// Puts back the page number that calPageNumber stored, so the next update asks for the
			// same page again.
			storage.setInteger("LastPageNumber", PageNumber - 1);
		}
		return IsRequest;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		progressMsg = "";
		if (prog_bar != null) {
			prog_bar.setVisibility(View.GONE);
		} else {
			((EntityList) context).cancelProgress();
		}
		// Without network no request was made and result is false, so only the network alert
		// shows.
		if (isNetwork) {
			if (!result) {
				ApplicationUtils.ShowDailog(context, "Failed To Connect..",
						storage.getString("LastErrorDetails"), 1);
			}
			// An EntityList gets the holder saved under "objectHolder" and refreshed; any other
			// context needs the ListView passed to the first constructor.
			if (context instanceof EntityList) {
				ApplicationUtils.setHolderInstance(context, holder, "objectHolder");
				((EntityList) context).refreshEntityList(holder, updateList);
			} else {
				FindSpinnerAdapter adapter = new FindSpinnerAdapter(
						SaveObjectName, context, MultiNode, tagNames, holder);
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				adapter.notifyDataSetInvalidated();
				listView.invalidate();
			}
		} else {
			ApplicationUtils.NetworkAlertDialog(context);
		}
	}

	private void saveObjects() {
		holder.setTagNames(SaveObjectName, tagNames);
		holder.setTable(SaveObjectName, table);
	}

	private void growObjects() {
		holder.getTable(SaveObjectName).growTable(table);
	}

	/**
	 * attach and detach swap the context that onPreExecute and onPostExecute use, so the task can
	 * report to a recreated screen; after detach the context is null.
	 */
	public void attach(EntityList context) {
		this.context = context;
	}

	public void attach(FollowUps context) {
		this.context = context;
	}

	public void detach() {
		this.context = null;
	}

	public String getProgress() {
		return progressMsg;
	}

	/**
	 * Must run before doInBackground, since it sets the PageNumber sent with the request.
	 */
	private void calPageNumber() {
		PageNumber = storage.getInteger("LastPageNumber");
		PageNumber++;
		storage.setInteger("LastPageNumber", PageNumber);
	}
}
