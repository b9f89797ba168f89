/*
 * Loads one datasource into a shared ObjectsHolder while a progress dialog is shown and screen
 * orientation is locked. The constructor takes every request parameter. doInBackground builds a
 * DatasourceParameter from them and, on success, stores tags and table under saveObjectName and
 * persists the holder under holderKey. onPostExecute unlocks orientation, dismisses the dialog and
 * re-enables the optional view whether or not the load succeeded.
 */
package com.syvovio.fw5.asyncTask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.syvovio.fw5.control.ApplicationUtils;
import com.syvovio.fw5.manager.EntityManager;
import com.syvovio.fw5.model.DatasourceParameter;
import com.syvovio.fw5.model.ObjectsHolder;
import com.syvovio.fw5.model.Table;
import com.syvovio.fw5.model.TagNames;
import com.syvovio.fw5.view.re.CustomProgressDialog;

public class SpinnerDataAsync extends AsyncTask<Void, Void, Void> {

    private Context context;
    private CustomProgressDialog customProgressDialog;
    private int FilterCompanyID;
    private ObjectsHolder holder;
    private String holderKey;
    private TagNames tagNames;
    private int fieldID;
    private String filterString;
    private String saveObjectName;
    private Integer viewID;
    private View view;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Paired with the unlock in onPostExecute.
        ApplicationUtils.lockScreenOrientation(context);
        customProgressDialog = ApplicationUtils.showCustomProgressDialog(context, "Please wait...");

    }

    public SpinnerDataAsync(int FilterCompanyID, Context context, ObjectsHolder holder, String holderKey,
            TagNames tagNames, int fieldID, String filterString, String saveObjectName, View view, int viewID) {
        this.context = context;
        this.holder = holder;
        this.holderKey = holderKey;
        this.FilterCompanyID = FilterCompanyID;
        this.tagNames = tagNames;
        this.fieldID = fieldID;
        this.filterString = filterString;
        this.saveObjectName = saveObjectName;
        this.view = view;
        this.viewID = viewID;
    }

    @Override
    protected Void doInBackground(Void... params) {

        EntityManager em = new EntityManager(context);
        Table table = new Table();
        DatasourceParameter datasourceParameter = new DatasourceParameter();
        datasourceParameter.setFieldID(fieldID);
        datasourceParameter.setFilterCompanyID(FilterCompanyID);
        // The filterString set below replaces this null.
        datasourceParameter.setFilterString(null);
        datasourceParameter.setPageNumber(0);
        // Page size 0 is passed here, unlike the 10 used by the other datasource tasks.
        datasourceParameter.setPageSize(0);
        datasourceParameter.setTable(table);
        datasourceParameter.setTagNames(tagNames);
        datasourceParameter.setViewID(viewID);
        datasourceParameter.setFilterString(filterString);
        datasourceParameter.setDatasourceKey(saveObjectName);

        // On failure the holder is neither updated nor persisted.
        Boolean isSuccess = em.DataSource(context, datasourceParameter);
        if (isSuccess) {
            holder.setTagNames(saveObjectName, tagNames);
            holder.setTable(saveObjectName, table);
            // Persists the updated holder under holderKey.
            ApplicationUtils.setHolderInstance(context, holder, holderKey);
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        try {
            ApplicationUtils.unLockScreenOrientation(context);
            // The dialog is dismissed only if it exists and is still showing.
            if (customProgressDialog != null && customProgressDialog.isShowing()) {
                customProgressDialog.dismiss();
            }
            // view may be null; when one is given, it is enabled again after the load.
            if (view != null) {
                view.setEnabled(true);
            }
            super.onPostExecute(result);
        } catch (Exception e) {
            // Errors during cleanup are logged and not rethrown.
            Log.e("SpinnerDataAsync onPostExecute", "Error " + e.getMessage());
        }
    }
}
