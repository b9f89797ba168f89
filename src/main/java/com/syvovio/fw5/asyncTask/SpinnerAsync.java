/*
 * Fetches the "bikesColors" datasource for one item in the background, binds it to a Spinner and
 * preselects a colour. doInBackground filters the request by "ItemID = " plus the first argument
 * and, on success, stores tags and table in the shared ObjectsHolder under "bikesColors".
 * onPostExecute builds a GeneralAdapter over that holder entry, using "Name" for display, and
 * registers this task as its listener. getItemDetails then compares each reported item ID with a
 * stored variant and selects the matching row.
 */
package com.syvovio.fw5.asyncTask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Spinner;

import com.syvovio.fw5.adapter.GeneralAdapter;
import com.syvovio.fw5.control.Storage;
import com.syvovio.fw5.manager.EntityManager;
import com.syvovio.fw5.model.DatasourceParameter;
import com.syvovio.fw5.model.ObjectsHolder;
import com.syvovio.fw5.model.Table;
import com.syvovio.fw5.model.TagNames;

public class SpinnerAsync extends AsyncTask<String, Void, Void> implements
		GeneralAdapter.GeneralAdapterListener {
	private Table table;
	private int viewId = 0;
	/**
	 * The constructor always overwrites this default.
	 */
	private int fieldID = 15989;
	Context context;
	Spinner sp;
	private ObjectsHolder holder;
	private TagNames tags;
	Storage storage;
	String filterString;

	public SpinnerAsync(Context context, Spinner sp, int fieldID,
			ObjectsHolder holder) {
		this.context = context;
		this.sp = sp;
		this.fieldID = fieldID;
		this.holder = holder;
		storage = new Storage(context);
		// The "serviceCustomer" tags are reused as the tag set for the colour request.
		tags = holder.getTagNames("serviceCustomer");

	}

	@Override
	protected Void doInBackground(String... params) {
		int pageSize = 10;
		int PageNumber = 0;
		try {
			int FilterCompanyID = storage.getInteger("DefaultCompanyID");
			table = new Table();
			// params[0] is the item ID, e.g. "42" gives "ItemID = 42"; at least one argument must
			// be passed.
			filterString = "ItemID = " + params[0];
			EntityManager em = new EntityManager(context);

			DatasourceParameter datasourceParameter = new DatasourceParameter();
			datasourceParameter.setFieldID(fieldID);
			datasourceParameter.setFilterCompanyID(FilterCompanyID);
			// The filterString set below replaces this null, so the request is filtered.
			datasourceParameter.setFilterString(null);
			datasourceParameter.setPageNumber(PageNumber);
			datasourceParameter.setPageSize(pageSize);
			datasourceParameter.setTable(table);
			datasourceParameter.setTagNames(tags);
			datasourceParameter.setViewID(viewId);
			datasourceParameter.setFilterString(filterString);
			datasourceParameter.setDatasourceKey("bikesColors");

			Boolean isSuccess = em.DataSource(context, datasourceParameter);
			// On failure the holder is left unchanged, and onPostExecute still builds the adapter
			// from whatever "bikesColors" holds.
			if (isSuccess) {
				saveObjects("bikesColors");
			}
		} catch (Exception e) {
			// Errors are only logged; onPostExecute still runs.
			Log.e("SpinnerAsync Error= ", e.toString());
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		try {
			GeneralAdapter adapter = new GeneralAdapter("bikesColors", context,
					"Name", holder);
			sp.setAdapter(adapter);
			adapter.setGeneralAdapterListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void saveObjects(String key) {
		holder.setTagNames(key, tags);
		holder.setTable(key, table);

	}

	@Override
	public void getItemDetails(int position, String itemId, String itemName) {
		Storage store = new Storage(context);
		if ((store.getInteger("colorCall") == 1)
				&& (store.getString("InstallBaseVariant") != null)
				&& store.getString("InstallBaseVariant").equalsIgnoreCase(
						itemId)) {
			sp.setSelection(position);
		}
		if ((store.getInteger("colorCall") == 2)
				&& holder.getServiceCustomerModel()
						.getServiceCustomer("InstallBaseVariant")
						.equalsIgnoreCase(itemId)) {
			sp.setSelection(position);
		}
		// Reset after every call, so later calls match nothing until colorCall is set again.
		store.setInteger("colorCall", 0);
	}

}
