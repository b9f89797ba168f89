/*
 * Prepares the enquiry form before it is shown. On the main thread, onPreExecute checks the
 * network, shows a progress dialog and reads the view id from Storage. In the background,
 * doInBackground sends an entity request, starts a separate SetProperty action, loads metadata
 * from the file cache or the server, and fetches each datasource table that the shared holder
 * lacks. saveObjects stores each fetched table in the holder and marks it for saving under
 * "enquiryHolder". progressMsg is written in the background and shown by onProgressUpdate. On
 * completion, afterAsync(true) is called on the form if the entity request succeeded; otherwise
 * cached data is cleared and an alert is shown whose click finishes the form.
 */
package com.syvovio.fw5.asyncTask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.syvovio.fw5.caching.ClearCache;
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
import com.syvovio.fw5.view.re.EnquiryFormRE;

/**
 * Implements AlertOnClick so the task itself can listen to the failure alert it shows in
 * onPostExecute.
 */
public class EnquiryAsyncTaskRE extends AsyncTask<Void, Void, Void> implements AlertDialogs.AlertOnClick {

    private Context context;
    private Table table = null;
    private TagNames tagNames = null;
    private ObjectsHolder holder = null;
    /**
     * pageSize and pageNumber go into every server DatasourceParameter and are never changed here,
     * so each fetch asks for page 0 with 50 rows.
     */
    private Integer pageSize = 50;
    private Integer pageNumber = 0;
    private Integer viewID;
    private Integer filterCompanyID;
    /**
     * Used as the Storage key prefix for the view id ("LeadDocumentmenu"), as the metadata cache
     * file name and as the entity type of both requests.
     */
    private String EntityType = "LeadDocument";
    private int EntityId = 0;
    /**
     * Becomes true only when at least one table is stored, so a holder that was already complete
     * is not written back.
     */
    private Boolean saveHolder = false;
    /**
     * Result of entityRequest; it gates all later loading in doInBackground and picks the success
     * or failure branch in onPostExecute.
     */
    private Boolean request = false;
    private Storage storage;
    private CustomProgressDialog customProgressDialog;
    private String progressMsg = "Initializing...";
    /**
     * Decremented before each datasource request to show a remaining count; the first request
     * shows "(15 Remaining)".
     */
    private byte datasourceCount = 16;
    private boolean networkStatus = false;

    /**
     * The context must be an EnquiryFormRE, because the completion, alert and cancel callbacks
     * cast it to that type.
     */
    public EnquiryAsyncTaskRE(Context context) {
        this.context = context;
    }

    /**
     * EntityId goes to entityRequest and to the SetProperty action started in doInBackground.
     */
    public EnquiryAsyncTaskRE(Context context, int EntityId) {
        this.context = context;
        this.EntityId = EntityId;
    }

    @Override
    protected void onPreExecute() {
        // Network status is checked once, here. When it is false, the network alert is shown here,
        // and doInBackground and onPostExecute do nothing more.
        networkStatus = ApplicationUtils.isNetwork(context);

        if (networkStatus) {
            customProgressDialog = ApplicationUtils.showCustomProgressDialog(context, progressMsg);
        } else {
            ApplicationUtils.NetworkAlertDialog(context);
        }

        storage = new Storage(context);
        try {
            // If the stored value can't be parsed as an integer, the catch falls back to a default
            // view id.
            viewID = Integer.parseInt(storage.getString(EntityType + "menu"));
            Log.e("EnquiryAsyncTask viewID", viewID + "");
        } catch (Exception e) {
            viewID = 4613;
            Log.e("Error EnquiryAsync", e.getMessage() + "ErrorError");
        }
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (networkStatus) {
            table = new Table();
            // One TagNames instance is shared by metadata parsing and every datasourceRequest, and
            // is saved with each table.
            tagNames = new TagNames();
            tagNames.setKeySequence("Code");
            tagNames.setKeySequence("Name");
            tagNames.setKeySequence("ValueID");
            tagNames.setKeySequence("ValueCode");
            tagNames.setKeySequence("ValueName");
            tagNames.setKeySequence("ID");
            tagNames.setKeySequence("Pin");
            tagNames.setKeySequence("Country");
            tagNames.setKeySequence("State");
            tagNames.setKeySequence("City");
            tagNames.setKeySequence("District");
            tagNames.setKeySequence("QualifiedArea");
            tagNames.setKeySequence("Area");
            tagNames.setKeySequence("Model");

            // The holder is loaded from its saved "enquiryHolder" instance; the tables it already
            // has decide which datasources are skipped.
            if (holder == null) {
                holder = ApplicationUtils.getHolderInstance(context, "enquiryHolder");
            }

            EntityManager entityManager = new EntityManager(context);

            try {
                filterCompanyID = storage.getInteger("DefaultCompanyID");
                // If the task is already cancelled, no request is made and request stays false, so
                // nothing else is loaded.
                if (!isCancelled()) {
                    request = entityManager.entityRequest(context, EntityType, filterCompanyID, EntityId, viewID);
                } else {
                    cancel(true);
                }

                if (request) {
                    if (!isCancelled()) {
                        // Launched as its own task and not awaited. LineValue false with
                        // HeaderValue true selects the header SetProperty branch, which reads
                        // "LeadDocumentGuid". Its result reaches the form through
                        // EntityActionAsync.onPostExecute.
                        new EntityActionAsync(context, EntityId, filterCompanyID + "", "CompanyID", null, "SetProperty", EntityType, false, true).execute();
                    }

                    progressMsg = "Loading Metadata...";
                    // Causes onProgressUpdate to run on the main thread, where it reads the
                    // progressMsg just set.
                    publishProgress();

                    // Metadata is parsed from the cache file named after the entity type when that
                    // file exists; otherwise it is fetched from the server.
                    if (FileCache.getFile(context, EntityType).exists()) {
                        MetadataHandler metadataHandler = new MetadataHandler(context, new MetadataResponse(), null, tagNames);
                        metadataHandler.xmlFileParser(FileCache.getFile(context, EntityType), EntityType);
                    } else {
                        entityManager.metadata(context, EntityType, false, true, true, null, tagNames);
                    }

                    // Only datasources missing from the cached holder are requested
                    if (holder.getTable("EnqType") == null) {
                        datasourceRequest(entityManager, 30426, "EnqType", "", null);
                    }
                    if (holder.getTable("EnqPersona") == null) {
                        datasourceRequest(entityManager, 1227445, "EnqPersona", "", null);
                    }
                    if (holder.getTable("EnqExpBookingDateRange") == null) {
                        datasourceRequest(entityManager, 30437, "EnqExpBookingDateRange", "", null);
                    }
                    if (holder.getTable("EnqSalutation") == null) {
                        datasourceRequest(entityManager, 1213643, "EnqSalutation", "", null);
                    }
                    // This filter is passed only to the ownership-status datasource, so rows whose
                    // Code is 'NA' are excluded.
                    String EnqOwnershipStatus = "Code not in ('NA')";
                    if (holder.getTable("EnqOwnershipStatus") == null) {

                        datasourceRequest(entityManager, 30429, "EnqOwnershipStatus", EnqOwnershipStatus, null);
                    }
                    if (holder.getTable("EnqSource1") == null) {
                        datasourceRequest(entityManager, 1213645, "EnqSource1", "", null);

                    }
                    if (holder.getTable("EnqModelPreference") == null) {
                        datasourceRequest(entityManager, 1213672, "EnqModelPreference", "", null);
                    }
                    if (holder.getTable("POS") == null) {
                        datasourceRequest(entityManager, 1228069, "POS", "", null);
                    }
                    if (holder.getTable("EnqTestRideQuestion") == null) {
                        datasourceRequest(entityManager, 1213679, "EnqTestRideQuestion", "", null);
                    }
                    if (holder.getTable("EnqPurposeOfUse") == null) {
                        datasourceRequest(entityManager, 1213692, "EnqPurposeOfUse", "", null);
                    }
                    if (holder.getTable("EnqInfluencingFactors") == null) {
                        datasourceRequest(entityManager, 1213651, "EnqInfluencingFactors", "", null);
                    }

                    if (holder.getTable("NextFollowup") == null) {
                        datasourceRequest(entityManager, 30439, "NextFollowup", "", null);
                    }
                    if (holder.getTable("FollowupType") == null) {
                        datasourceRequest(entityManager, 4780, "FollowupType", "", null);
                    }

                    // POS and EnqSource1 are checked again; they are requested a second time only
                    // if the earlier attempts stored no table.
                    if (holder.getTable("POS") == null) {
                        datasourceRequest(entityManager, 1228069, "POS", "", null);
                    }
                    if (holder.getTable("EnqSource1") == null) {
                        datasourceRequest(entityManager, 1213645, "EnqSource1", "", null);
                    }

                }
                // Saving happens only after every datasource has been tried, so one write covers
                // all the tables fetched.
                if (saveHolder) {
                    ApplicationUtils.setHolderInstance(context, holder, "enquiryHolder");
                }
            } catch (Exception e) {

                Log.e("EnquiryAsync", String.valueOf(e.getMessage()));
            }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        customProgressDialog.setMessage(progressMsg);
    }

    @Override
    protected void onPostExecute(Void result) {
        // Not called for a cancelled task, since AsyncTask then calls onCancelled instead.
        super.onPostExecute(result);
        try {
            if (customProgressDialog != null) {
                customProgressDialog.dismiss();
            }

            if (networkStatus) {
                if (request) {
                    ((EnquiryFormRE) context).afterAsync(true);
                } else {
                    if (!isCancelled()) {
                        String errorDetails = storage.getString("LastErrorDetails");
                        // Shows the last stored server error if there is one, otherwise
                        // "Connection Timeout".
                        final String errorMsg = (errorDetails == null) ? "Connection Timeout" : errorDetails;
                        // Application data and file caches are cleared before the alert, so the
                        // next load fetches everything from the server.
                        ClearCache.clearApplicationData(context);
                        FileCache.deleteAllCache(context);
                        FileCache.deleteAllCache(context);
                        AlertDialogs alertDialogs = new AlertDialogs(context);
                        alertDialogs.showAlertDialog("Failed To Connect", errorMsg, 0);
                        alertDialogs.setAlertOnClickListener(this);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the current table and the shared tagNames under key. datasourceRequest creates a new
     * Table before each fetch, so every key gets its own table.
     */
    private void saveObjects(String key) {
        saveHolder = true;
        holder.setTagNames(key, tagNames);
        holder.setTable(key, table);
    }

    /**
     * Fills a new Table for one datasource, from its cache file when one exists, otherwise from
     * the server. It stores the table under SaveObjectName only if that succeeds.
     */
    private void datasourceRequest(EntityManager em, int fieldID, String SaveObjectName, String filterString, String fileName) {
        try {

            progressMsg = "Loading Datasource(" + (--datasourceCount) + " Remaining)";
            publishProgress();

            filterCompanyID = storage.getInteger("DefaultCompanyID");
            table = new Table();
            boolean isSuccess = true;

            if (fileName == null) {
                // The default cache name joins viewID, fieldID and company id as text; for
                // example, 10, 20 and 3 give "10203".
                fileName = viewID + "" + fieldID + "" + filterCompanyID;
            }

            if (FileCache.getFile(context, fileName).exists()) {
                // Default tag keys are used only if tagNames was never built; this applies to the
                // cache path alone.
                if (tagNames == null) {
                    Log.e("yes tagNames ", " are null");
                    tagNames = new TagNames();
                    tagNames.setKeySequence("ID");
                    tagNames.setKeySequence("Code");
                    tagNames.setKeySequence("Name");
                    tagNames.setKeySequence("Description");
                }
                String s = (filterString.isEmpty()) ? "" : filterString;
                // The Parser is given the table to fill, the tag keys and the filter, and reads
                // the cache file for this field and view.
                new Parser(context, Integer.valueOf(fieldID), viewID, table, tagNames, s, filterCompanyID);

            } else {
                DatasourceParameter datasourceParameter = new DatasourceParameter();
                datasourceParameter.setFieldID(fieldID);
                datasourceParameter.setFilterCompanyID(filterCompanyID);
                datasourceParameter.setFilterString(filterString);
                datasourceParameter.setPageNumber(pageNumber);
                datasourceParameter.setPageSize(pageSize);
                datasourceParameter.setTable(table);
                datasourceParameter.setTagNames(tagNames);
                datasourceParameter.setViewID(viewID);
                datasourceParameter.setFileName(fileName);
                datasourceParameter.setDatasourceKey(SaveObjectName);

                // A cancelled task skips the server call and stores no table.
                if (!isCancelled()) {
                    // The file name and datasource key go with the request, so the server path can
                    // use them to cache the result for later cache hits.
                    isSuccess = em.DataSource(context, datasourceParameter);
                } else {
                    isSuccess = false;
                    cancel(true);
                }
            }

            // isSuccess keeps its initial true on the cache path, so a cached datasource is always
            // stored unless the Parser throws.
            if (isSuccess) {
                saveObjects(SaveObjectName);
            }
        } catch (Exception e) {
            // On an exception nothing is stored, so the holder entry stays null and is retried on
            // the next run.
            Log.e("(datasourceRequest)", String.valueOf(e.getMessage()));
        }
    }

    @Override
    public void alertOnClickListner() {
        ((EnquiryFormRE) context).finish();
    }

    @Override
    protected void onCancelled(Void result) {
        Log.e("EnquiryAsyncTaskRE", "Task Cancel");
        if (customProgressDialog.isShowing()) {
            customProgressDialog.dismiss();
        }
        ((EnquiryFormRE) context).finish();
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        ((EnquiryFormRE) context).finish();
    }
}
