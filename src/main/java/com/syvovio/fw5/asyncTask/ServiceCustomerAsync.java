/*
 * Loads what the customer service screen needs on a background thread and then calls back into the
 * activity. doInBackground reads the default company ID from Storage and asks EntityManager for
 * the entity request. If that succeeds, it starts an EntityActionAsync that sets CompanyID, fills
 * TagNames from the holder, the cached metadata file or a network metadata call, and loads the
 * "bikesModels" datasource when the holder lacks it. A successful datasource load sets saveHolder,
 * and only then are the tags and holder written back under "serviceCustomerHolder". isRequest is
 * shared by doInBackground and datasourceRequest and becomes the result that onPostExecute uses to
 * either initialise the activity or show a failure dialog whose click finishes it.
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
import com.syvovio.fw5.view.re.ServiceCustomerActivity;

public class ServiceCustomerAsync extends AsyncTask<Void, Void, Boolean> implements AlertDialogs.AlertOnClick {

    private ServiceCustomerActivity context;
    /**
     * Names both the metadata cache file and the entity passed to the EntityManager calls.
     */
    private String entityType = "Customer";
    /**
     * Written on the background thread and read on the UI thread by onProgressUpdate and
     * getProgress.
     */
    private String progressMessage = "Initializing...";
    private Table table;
    private ObjectsHolder holder;
    private TagNames tags;
    /**
     * Stays 0 here; it is sent as the view ID in requests and begins the datasource cache file
     * name.
     */
    private int viewId = 0;
    /**
     * A value of 0 makes onPostExecute take the setRegProperty path instead of setData.
     */
    private int EntityId = 0;
    private int FilterCompanyID;
    /**
     * Becomes true only in saveObjects, that is after a datasource load succeeds in this run.
     */
    private boolean saveHolder = false;
    private String viewGroup;
    /**
     * Overall result: set by entityRequest and metadata, forced to false by datasourceRequest or
     * any caught exception, and returned from doInBackground.
     */
    private Boolean isRequest = false;


    /**
     * The activity stored by attach is used in every phase, from onPreExecute to the dialog click.
     */
    public ServiceCustomerAsync(ServiceCustomerActivity context, int entityID) {
        attach(context);
        EntityId = entityID;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        context.updateProgress(progressMessage);
        context.showProgress();
        // doInBackground replaces this instance before any use, so onPostExecute clears whichever
        // instance doInBackground leaves in tags.
        tags = new TagNames();
    }

    @Override
    protected Boolean doInBackground(Void... arg0) {
        try {
            // The company ID filters the entity request and datasource and forms part of the
            // datasource cache file name.
            FilterCompanyID = new Storage(context).getInteger("DefaultCompanyID");
            tags = new TagNames();
            tags.setKeySequence("ZipCode");
            holder = ApplicationUtils.getHolderInstance(context, "serviceCustomerHolder");
            EntityManager objEntityManager = new EntityManager(context);
            // A false result skips all loading, so the task returns false and the failure dialog
            // is shown.
            isRequest = objEntityManager.entityRequest(context, entityType, FilterCompanyID, EntityId, viewId);
            if (isRequest) {
                // This task neither waits for EntityActionAsync nor uses its outcome.
                new EntityActionAsync(context, 0, String.valueOf(FilterCompanyID), "CompanyID", null,
                        "SetProperty", entityType, false, true).execute();

                // Metadata comes from the holder's "serviceCustomer" tags first, then from the
                // cached XML file for entityType, and otherwise from the network.
                if (holder.getTagNames("serviceCustomer") == null) {
                    if (FileCache.getFile(context, entityType).exists()) {
                        MetadataHandler metadataHandler = new MetadataHandler(context, new MetadataResponse(), null,
                                tags, String.valueOf(viewId), holder);
                        metadataHandler.xmlFileParser(FileCache.getFile(context, entityType), entityType);
                    } else {
                        progressMessage = "Loading Metadata...";
                        // publishProgress carries no values; onProgressUpdate shows the
                        // progressMessage field just set.
                        publishProgress();
                        // The metadata result overwrites isRequest, so a failed metadata load
                        // fails the task even though the datasource step still runs.
                        isRequest = objEntityManager.metadata(context, entityType, false, true, true, viewGroup, tags);
                    }
                } else {
                    tags = holder.getTagNames("serviceCustomer");
                }
                // The models datasource is fetched only when the holder has no "bikesModels"
                // table; 15979 is passed as its field ID.
                if (holder.getTable("bikesModels") == null) {
                    progressMessage = "Loading Datasource...";
                    publishProgress();
                    datasourceRequest(objEntityManager, 15979, "bikesModels");
                }
                // If the models table was already in the holder, nothing is written back,
                // including tags parsed in this run.
                if (saveHolder) {
                    holder.setTagNames("serviceCustomer", tags);
                    ApplicationUtils.setHolderInstance(context, holder, "serviceCustomerHolder");

                }
            }
        } catch (Exception e) {
            // The exception is logged and the task reports failure.
            Log.e("ServiceCustomerAsync Error= ", e.toString());
            // Any exception in the sequence makes the task report failure.
            isRequest = false;
        }
        return isRequest;

    }

    @Override
    protected void onProgressUpdate(Void... values) {
        context.updateProgress(progressMessage);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (result) {
            // Tags are cleared on both paths once the background work has finished.
            tags.clearAll();
            context.initValues();
            // A non-zero EntityId loads an existing customer with setData; zero takes the
            // setRegProperty path.
            if (EntityId != 0) {
                context.setData();
            } else {
                context.setRegProperty();
            }
        } else {
            tags.clearAll();
            // The stored error text is used, with "Connection Timeout" when none was saved.
            String errorDetails = new Storage(context).getString("LastErrorDetails");
            if (errorDetails == null)
                errorDetails = "Connection Timeout";
            AlertDialogs alertDialogs = new AlertDialogs(context);
            alertDialogs.showAlertDialog("Failed To Connect", errorDetails, 0);
            // Routes the dialog click to alertOnClickListner, which closes the activity.
            alertDialogs.setAlertOnClickListener(this);
        }
        // The progress display is cancelled after either outcome.
        context.cancelProgress();
    }

    /**
     * Fills table from the cached XML through Parser or from EntityManager.DataSource, then saves
     * it under SaveObjectName. Failures clear isRequest instead of throwing.
     */
    private void datasourceRequest(EntityManager em, int fieldID, String SaveObjectName) {
        try {
            // Requests the first page, with ten rows per page.
            int pageSize = 10;
            int PageNumber = 0;
            table = new Table();
            // Stays true on the cache path, so a cached parse always goes on to saveObjects.
            boolean isSuccess = true;
            // The cache name joins the values as text, e.g. viewId 0, field 15979 and company 12
            // give "01597912".
            if (FileCache.getFile(context, String.valueOf(viewId) + fieldID + FilterCompanyID).exists()) {
                // If XML in cache
                new Parser(context, Integer.valueOf(fieldID), Integer.valueOf(viewId), table, tags, "",
                        Integer.valueOf(FilterCompanyID));
            } else {
                DatasourceParameter datasourceParameter = new DatasourceParameter();
                datasourceParameter.setFieldID(fieldID);
                datasourceParameter.setFilterCompanyID(FilterCompanyID);
                datasourceParameter.setFilterString(null);
                datasourceParameter.setPageNumber(PageNumber);
                datasourceParameter.setPageSize(pageSize);
                datasourceParameter.setTable(table);
                datasourceParameter.setTagNames(tags);
                datasourceParameter.setViewID(viewId);
                datasourceParameter.setDatasourceKey(SaveObjectName);
                isSuccess = em.DataSource(context, datasourceParameter);
            }
            if (isSuccess) {
                saveObjects(SaveObjectName);
            } else {
                isRequest = false;
            }
        } catch (Exception e) {
            Log.e("ServiceCustomerAsync datasourceRequest Error= ", e.toString());
            isRequest = false;
        }
    }

    /**
     * Stores tags and table under the same key and flags the holder to be saved by doInBackground.
     */
    private void saveObjects(String key) {
        saveHolder = true;
        holder.setTagNames(key, tags);
        holder.setTable(key, table);
    }

    /**
     * attach and detach set or clear the activity that every callback uses; detach sets it to
     * null.
     */
    public void attach(ServiceCustomerActivity context) {
        this.context = context;
    }

    public void detach() {
        this.context = null;
    }

    /**
     * Returns the latest status text set by the task.
     */
    public String getProgress() {
        return progressMessage;
    }

    @Override
    public void alertOnClickListner() {
        context.cancelProgress();
        context.finish();

    }
}
