/*
 * Loads the data behind the JobCardRE screen in the background, in one of two modes chosen by the
 * constructor. A full load (CallId 0) makes an entity request, fires an EntityActionAsync to set
 * CompanyID, loads metadata from the file cache or the server, then fetches up to eight
 * datasources, skipping any table the holder already has. A search load (nonzero ID) fetches one
 * datasource with the caller's filter and stores it under saveKey. Results go into an
 * ObjectsHolder, which is saved as "jobCardHolder" only if something was stored. onPreExecute
 * shows the progress dialog and onPostExecute or the cancel callbacks close it.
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
import com.syvovio.fw5.view.re.JobCardRE;

import java.util.Calendar;

public class JobCardAsyncTask_RE extends AsyncTask<Void, Void, Void> implements AlertDialogs.AlertOnClick {
    Context context;
    EntityManager entityManager;
    Table table = null;
    TagNames tagNames = null;
    ObjectsHolder holder = null;
    /**
     * ViewID falls back to 4617 when no usable value is stored. pageSize and PageNumber stay 0 for
     * every datasource request. FilterCompanyID is null until doInBackground reads it from
     * storage.
     */
    Integer FilterCompanyID, pageSize = 0, PageNumber = 0, ViewID = 4617;
    int EntityId = 0;
    int demotest = 0;
    /**
     * A CallId of 0 selects the full load. pFieldID is read only by the search load.
     */
    int CallId = 0, pFieldID;
    String EntityType = "ServiceOrderDocument", FilterString = null, saveKey, progressMsg = "Initializing...";
    /**
     * saveHolder turns true only in saveObjects. request holds the entityRequest result, which
     * gates both the datasource loads and the afterAsync callback.
     */
    private Boolean saveHolder = false, IncludeViews = true, IncludeAttributes = true, IncludeActions = false, request = false;
    private Boolean isNetwork = false;
    /**
     * Set by any exception caught in doInBackground or datasourceRequest, and read in
     * onPostExecute to choose the failure alert.
     */
    private boolean loadFailed = false;
    /**
     * Counter shown in the progress message. datasourceRequest pre-decrements it before each
     * request.
     */
    private byte datasourceCount = 0;
    CustomProgressDialog customProgressDialog;
    Storage storage;

    /**
     * Full-load constructor: CallId stays 0 and the holder is looked up later from saved state.
     */
    public JobCardAsyncTask_RE(Context context, int entityID) {
        super();
        this.context = context;
        storage = new Storage(context);
        this.EntityId = entityID;
    }

    /**
     * Search constructor: a nonzero ID selects search mode, and the result is stored in the given
     * holder under saveKey. storage is created later in onPreExecute.
     */
    public JobCardAsyncTask_RE(Context con, int ID, String filterString, ObjectsHolder holder, String saveKey, int fieldID) {
        context = con;
        CallId = ID;
        this.FilterString = filterString;
        this.holder = holder;
        this.saveKey = saveKey;
        this.pFieldID = fieldID;
    }

    @Override
    protected void onPreExecute() {
        // Orientation stays locked until onPostExecute or onCancelled unlocks it.
        ApplicationUtils.lockScreenOrientation(context);
        customProgressDialog = ApplicationUtils.showCustomProgressDialog(context, progressMsg);

        // The same tagNames key sequence is passed to metadata parsing and to every datasource
        // request in this run.
        table = new Table();
        tagNames = new TagNames();
        tagNames.setKeySequence("ID");
        tagNames.setKeySequence("Code");
        tagNames.setKeySequence("Name");
        tagNames.setKeySequence("CheckListId");
        tagNames.setKeySequence("CheckListDetailId");
        tagNames.setKeySequence("OK");
        tagNames.setKeySequence("NeedAttention");
        tagNames.setKeySequence("NeedIMAttention");
        tagNames.setKeySequence("Chassis_x0020_No");
        tagNames.setKeySequence("Parent_x0020_Document");
        tagNames.setKeySequence("CustomerName");
        tagNames.setKeySequence("Registration_x0020_No");
        tagNames.setKeySequence("Mobile_x0020_No");
        tagNames.setKeySequence("Appointment_x0020_No");
        tagNames.setKeySequence("Appointment_x0020_Date");
        storage = new Storage(context);

        try {
            // A missing or non-numeric stored value makes parseInt throw, so the catch block
            // restores the 4617 default.
            ViewID = Integer.parseInt(storage.getString("ServiceOrderDocumentNewJC-Mobmenu"));
            Log.e("ViewID", ViewID + "");
        } catch (Exception e) {
            ViewID = 4617;
            Log.e("Error JobcardREAsync ViewID", e.getMessage() + "ErrorError");
        }
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        // With no network nothing is loaded, and onPostExecute shows the network alert.
        if (ApplicationUtils.isNetwork(context)) {
            isNetwork = true;
            // A caller-supplied holder is kept; otherwise the saved "jobCardHolder" instance is
            // reused.
            if (holder == null)
                holder = ApplicationUtils.getHolderInstance(context, "jobCardHolder");

            // This local manager shadows the field, which stays null.
            EntityManager entityManager = new EntityManager(context);

            try {
                FilterCompanyID = storage.getInteger("DefaultCompanyID");

                if (CallId == 0) {
                    datasourceCount = 10;         // to show the progress count
                    // Cancellation is checked before the server call; if cancelled, request stays
                    // false and no datasource is loaded.
                    if (!this.isCancelled())
                        request = entityManager.entityRequest(context, EntityType, FilterCompanyID, EntityId, ViewID);
                    if (request) {

                        if (!this.isCancelled())
                            new EntityActionAsync(context, 0, String.valueOf(FilterCompanyID), "CompanyID", null, "SetProperty", EntityType, false, true).execute();

                        // Metadata is loaded only when the holder has no "repair" tag names.
                        // saveObjects stores those under "repair" once that datasource succeeds,
                        // so a reused holder skips this step.
                        if (holder.getTagNames("repair") == null) {
                            // A cached metadata file takes precedence over asking the server.
                            if (FileCache.getFile(context, EntityType).exists()) {
                                progressMsg = "Loading Metadata...";
                                publishProgress();
                                MetadataHandler metadataHandler = new MetadataHandler(context, new MetadataResponse(), null, tagNames);
                                metadataHandler.xmlFileParser(FileCache.getFile(context, EntityType), EntityType);

                            } else
                                entityManager.metadata(context, EntityType, IncludeActions, IncludeAttributes, IncludeViews, null, tagNames);

                        }
                        // strFilter limits rows to the default company. strFilter1 also keeps only
                        // rows whose FromDate/ToDate range contains today, or whose ToDate is
                        // NULL.
                        String strFilter = "CompanyID="+storage.getInteger("DefaultCompanyID");

                        Calendar c = Calendar.getInstance();
                        int cyear = c.get(Calendar.YEAR);
                        // Calendar.MONTH is zero-based and is passed to formattedDate unchanged.
                        int cmonth = c.get(Calendar.MONTH);
                        int cday = c.get(Calendar.DAY_OF_MONTH);
                        String date = ApplicationUtils.formattedDate(cyear, cmonth, cday);

                        String strFilter1="(CompanyID="+storage.getInteger("DefaultCompanyID")+" ) AND (( FromDate <='"+date+"' AND ToDate>='"+date+"' ) OR ToDate is NULL)";

                        String s="(CompanyID="+storage.getInteger("DefaultCompanyID")+" OR CompanyID is NULL) AND (( FromDate <='"+date+"' AND ToDate>='"+date+"' ) OR ToDate is NULL)";

                        // Each datasource, identified by its field ID, is requested only when the
                        // holder has no table under that key, so a reloaded holder fetches only
                        // what is missing.
                        if (holder.getTable("repair") == null)
                            datasourceRequest(entityManager, 33601, "repair", "", null);

                        if (holder.getTable("JobBay") == null)
                            datasourceRequest(entityManager, 32077, "JobBay", strFilter, null);

                        if (holder.getTable("mechanic") == null)
                            datasourceRequest(entityManager, 24218, "mechanic",strFilter1, null);

                        if (holder.getTable("InitialTest") == null)
                            datasourceRequest(entityManager, 30466, "InitialTest", "", null);

                        if (holder.getTable("FQIDone") == null)
                            datasourceRequest(entityManager, 30467, "FQIDone", "", null);

                        if (holder.getTable("InsuranceProvider") == null)
                            datasourceRequest(entityManager, 1227157, "InsuranceProvider", "", null);

                        if (holder.getTable("SupervisedBy") == null)
                            datasourceRequest(entityManager, 13339, "SupervisedBy", strFilter, null);

                        if (holder.getTable("JobStatus") == null)
                            datasourceRequest(entityManager, 6576, "JobStatus", "", null);
                    }

                } else {
                    // Search mode sends one datasource request built from the constructor's field
                    // ID, filter and key.
                    datasourceCount = 1; // for search data source
                    if (tagNames == null) {
                        tagNames = new TagNames();
                        tagNames.setKeySequence("ID");
                        tagNames.setKeySequence("Code");
                        tagNames.setKeySequence("CheckListId");
                        tagNames.setKeySequence("CheckListDetailId");
                        tagNames.setKeySequence("Name");
                        tagNames.setKeySequence("Description");
                    }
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
                    // The result is stored under saveKey only when the request reports success.
                    if (entityManager.DataSource(context, datasourceParameter)) {
                        saveObjects(saveKey);
                    }
                }
                // The holder is persisted only if at least one datasource was stored.
                if (saveHolder)
                    ApplicationUtils.setHolderInstance(context, holder, "jobCardHolder");

            } catch (Exception e) {
                e.printStackTrace();
                // The flag makes onPostExecute show the failure alert instead of calling back the
                // screen.
                loadFailed = true;
            }
        } else
            isNetwork = false;

        return null;
    }

    /**
     * Runs on the UI thread and shows whatever progressMsg held when publishProgress was called.
     */
    protected void onProgressUpdate(Void... values) {
        customProgressDialog.setMessage(progressMsg);

    }

    @Override
    protected void onPostExecute(Void result) {

        try {
            if ((customProgressDialog != null) && customProgressDialog.isShowing()) {
                customProgressDialog.dismiss();
            }

        } catch (Exception e) {
            Log.e("Error JobcardAsync", e.getMessage() + "ErrorError");
        }
        ApplicationUtils.unLockScreenOrientation(context);
        // The screen callback fires only for a full load that succeeded; a full load that threw
        // shows the failure alert instead. Without a network, an alert is shown instead.
        if (isNetwork) {
            // Search loads (CallId not 0) end here with neither a callback nor an alert.
            if (CallId == 0 && request && !loadFailed)
                ((JobCardRE) context).afterAsync(true);
            else if (CallId == 0 && loadFailed) {
                // A null value falls back to the "Connection Timeout" message.
                String errorDetails = storage.getString("LastErrorDetails");
                AlertDialogs alertDialogs = new AlertDialogs(context);
                alertDialogs.showAlertDialog("Failed To Connect", errorDetails == null ? "Connection Timeout" : errorDetails, 0);
                // Clicking the alert reaches alertOnClickListner, which finishes the screen.
                alertDialogs.setAlertOnClickListener(this);
            }
        } else {

            ApplicationUtils.NetworkAlertDialog(context);
        }
        super.onPostExecute(result);
    }

    /**
     * Stores the current table and the shared tagNames under key. datasourceRequest creates a new
     * table before each request, so each key gets its own table, but all keys share one TagNames
     * object.
     */
    private void saveObjects(String key) {
        saveHolder = true;
        holder.setTagNames(key, tagNames);
        holder.setTable(key, table);
    }

    private void datasourceRequest(EntityManager em, int fieldID, String SaveObjectName, String FilterString, String fileName) {
        try {
            // Pre-decrement: with datasourceCount at 10, the first request shows "9 Remaining".
            progressMsg = "Loading Datasource(" + --datasourceCount + " Remaining)";
            publishProgress();
            // A fresh table keeps a table already saved under an earlier key from being
            // overwritten.
            table = new Table();
            if (tagNames == null) {
                Log.e("yes tagNames ", " are null");
                tagNames = new TagNames();
                tagNames.setKeySequence("ID");
                tagNames.setKeySequence("Code");
                tagNames.setKeySequence("Name");
                tagNames.setKeySequence("CheckListId");
                tagNames.setKeySequence("CheckListDetailId");
                tagNames.setKeySequence("Description");
            }
            FilterCompanyID = storage.getInteger("DefaultCompanyID");
            boolean isSuccess = true;
            // The default cache name joins the three numbers: ViewID 4617, field 6576 and company
            // 12 give "4617657612".
            if (fileName == null)
                fileName = ViewID + "" + fieldID + "" + FilterCompanyID;

            // When the cached file exists, Parser fills the table from it with the filter applied;
            // isSuccess stays true, so the result is saved.
            if (FileCache.getFile(context, ViewID + "" + fieldID + "" + FilterCompanyID).exists()) {
                // Every call in this class passes a non-null filter, which isEmpty requires.
                String s = FilterString.isEmpty() ? "" : FilterString;
                new Parser(context, fieldID, ViewID, table, tagNames, s, FilterCompanyID);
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
                // When cancelled, no request is made and isSuccess is set to false.
                if (!this.isCancelled())
                    isSuccess = em.DataSource(context, datasourceParameter);
                else {
                    isSuccess = false;
                    this.cancel(true);
                }
            }

            if (isSuccess) {
                saveObjects(SaveObjectName);
            }
        } catch (Exception e) {
            // Only this request is abandoned; later datasourceRequest calls still run because each
            // one catches its own exception.
            Log.e("Error datasourceRequest jobcard", Log.getStackTraceString(e));
            loadFailed = true;
        }
    }

    /**
     * The cast requires the task to have been started from a JobCardRE context.
     */
    @Override
    public void alertOnClickListner() {
        ((JobCardRE) context).finish();
    }


    /**
     * AsyncTask's default onCancelled(Result) calls this method, so it also runs through the super
     * call in the overload below.
     */
    protected void onCancelled() {
        super.onCancelled();
        try {
            if ((customProgressDialog != null) && customProgressDialog.isShowing()) {
                customProgressDialog.dismiss();
            }
        } catch (Exception e) {
            Log.e("Error JobcardAsync", e.getMessage() + "ErrorError");
        }
        ApplicationUtils.unLockScreenOrientation(context);
        ((JobCardRE) context).finish();
    }

    /**
     * Called instead of onPostExecute when the task is cancelled, so the progress dialog and
     * orientation lock are released through the super call above.
     */
    protected void onCancelled(Void result) {
        super.onCancelled(result);
        Log.e("JobCardAsyncTask_RE onCancelled(Void result) ", "onCancelled(Void result)");
        ((JobCardRE) context).finish();
    }
}
