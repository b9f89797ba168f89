/*
 * Runs a caller-built data source request in the background and stores its rows and tag names in
 * the holder under the parameter's datasource key. It then saves the holder under holderKey.
 * Screen orientation is locked in onPreExecute and unlocked in onPostExecute, around the whole
 * request.
 */
package com.syvovio.fw5.asyncTask;

import android.content.Context;
import android.os.AsyncTask;

import com.syvovio.fw5.control.ApplicationUtils;
import com.syvovio.fw5.manager.EntityManager;
import com.syvovio.fw5.model.DatasourceParameter;
import com.syvovio.fw5.model.ObjectsHolder;
import com.syvovio.fw5.model.Table;

public class DynamicDatasourceAsync extends AsyncTask<Void, Void, Boolean> {
	private Context context;
	private ObjectsHolder holder;
	private DatasourceParameter datasourceParameter;
	private String holderKey;

	public DynamicDatasourceAsync(Context context, ObjectsHolder holder,
			String holderKey, DatasourceParameter datasourceParameter) {
		super();
		this.context = context;
		this.holder = holder;
		this.holderKey = holderKey;
		this.datasourceParameter = datasourceParameter;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		ApplicationUtils.lockScreenOrientation(context);
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		Boolean isSuccess = false;
		// With no parameter, nothing is requested or stored and the result is false.
		if (datasourceParameter != null) {
			EntityManager em = new EntityManager(context);
			Table table = new Table();
			datasourceParameter.setTable(table);
			isSuccess = em.DataSource(context, datasourceParameter);
			holder.setTagNames(datasourceParameter.getDatasourceKey(),
					datasourceParameter.getTagNames());
			// The table is stored whether or not the request succeeded.
			holder.setTable(datasourceParameter.getDatasourceKey(), table);
			ApplicationUtils.setHolderInstance(context, holder, holderKey);
		}
		return isSuccess;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		ApplicationUtils.unLockScreenOrientation(context);
		super.onPostExecute(result);
	}
}
