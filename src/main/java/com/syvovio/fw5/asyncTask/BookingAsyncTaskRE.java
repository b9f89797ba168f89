/*
 * Loads a booking entity and the lookup lists its form needs, shows progress while it works, and
 * then either hands control back to the booking screen or shows a failure alert. onPreExecute
 * checks the network, shows a progress dialog and resolves the view ID from Storage.
 * doInBackground asks EntityManager for the entity and then calls datasourceRequest once for each
 * lookup table still absent from the shared ObjectsHolder. It keeps the holder under the key
 * "enquiryHolder", so tables fetched in one run are skipped in later runs. onPostExecute and the
 * cancel callbacks cast the context to BookingFormRE, so the task must be started from that
 * activity.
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
import com.syvovio.fw5.manager.EntityManager;
import com.syvovio.fw5.model.DatasourceParameter;
import com.syvovio.fw5.model.ObjectsHolder;
import com.syvovio.fw5.model.Table;
import com.syvovio.fw5.model.TagNames;
import com.syvovio.fw5.view.re.AlertDialogs;
import com.syvovio.fw5.view.re.BookingFormRE;
import com.syvovio.fw5.view.re.CustomProgressDialog;

/**
 * Also acts as the click listener for its own failure alert, so that closing the alert closes the
 * booking screen.
 */
public class BookingAsyncTaskRE extends AsyncTask<Void, Void, Void> implements AlertDialogs.AlertOnClick {

    /**
     * Used for storage, cache files, dialogs and network requests, and cast to BookingFormRE once
     * the task finishes or is cancelled.
     */
    private Context context;
    private CustomProgressDialog customProgressDialog;
    /**
     * Replaced with a new Table at the start of each datasourceRequest call, so each holder key
     * gets its own table object.
     */
    private Table table = null;
    /**
     * Built once in doInBackground and passed to every datasource request, so every saved key
     * holds this same TagNames object.
     */
    private TagNames tagNames = null;
    private ObjectsHolder holder = null;
    /**
     * pageSize and pageNumber go unchanged into every DatasourceParameter, so each request asks
     * for page 0 with up to 50 rows. filterCompanyID is re-read from storage before each request.
     */
    private Integer pageSize = 50, pageNumber = 0, filterCompanyID, viewID;
    /**
     * Sent as the entity type in both entity requests and used as the storage key prefix, giving
     * "SaleOrderDocumentmenu" when the view ID is looked up.
     */
    private String EntityType = "SaleOrderDocument";
    /**
     * Stays 0 when the one-argument constructor is used; it is passed to both the entity request
     * and the CompanyID property update.
     */
    private int EntityId = 0;
    private Storage storage;
    /**
     * Set by saveObjects once any table is stored; only then is the holder written back at the end
     * of doInBackground.
     */
    private Boolean saveHolder = false;
    /**
     * Result of the entity request; it decides whether lookups are loaded and whether
     * onPostExecute calls afterAsync or shows the failure alert.
     */
    private Boolean request = false;
    /**
     * Written on the background thread just before publishProgress and read on the UI thread in
     * onProgressUpdate.
     */
    private String progressMsg = "Initializing...";
    /**
     * Pre-decremented before every datasource call, so the first call shows "Loading Datasource(41
     * Remaining)". Calls skipped because a table is already cached do not decrement it.
     */
    private byte datasourceCount = 42;
    /**
     * Captured once here and checked by the later steps, so a lost connection during the run does
     * not change which branches execute.
     */
    private boolean networkStatus = false;

    public BookingAsyncTaskRE(Context context) {
        this.context = context;
    }

    public BookingAsyncTaskRE(Context context, int entId) {
        this.context = context;
        EntityId = entId;
    }

    @Override
    protected void onPreExecute() {
        // With no network no progress dialog is created and doInBackground does no work, so
        // onPostExecute only has a null dialog to skip.
        networkStatus = ApplicationUtils.isNetwork(context) ? true : false;

        if (networkStatus) {
            customProgressDialog = ApplicationUtils.showCustomProgressDialog(context, progressMsg);
        } else {
            ApplicationUtils.NetworkAlertDialog(context);
        }
        // Created whether or not the network is up, because the view ID lookup below always runs.
        storage = new Storage(context);
        try {
            // A missing value or one that is not a number makes parseInt throw, which sends
            // control to the fallback view ID in the catch block.
            viewID = Integer.parseInt(storage.getString(EntityType + "menu"));
            Log.e("EnquiryAsyncTask viewID", "" + viewID);
        } catch (Exception e) {
            // Fallback used whenever the stored menu view ID cannot be read or parsed.
            viewID = 1000251;
            Log.e("Error EnquiryAsync", e.getMessage() + "ErrorError");

        }

        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Without network the task returns at once, and request stays false.
        if (networkStatus) {
            // These 22 key names are shared by every lookup table saved in this run.
            table = new Table();
            tagNames = new TagNames();
            tagNames.setKeySequence("Code");
            tagNames.setKeySequence("Name");
            tagNames.setKeySequence("ValueID");
            tagNames.setKeySequence("ValueCode");
            tagNames.setKeySequence("ValueName");
            tagNames.setKeySequence("ID");
            tagNames.setKeySequence("Zip");
            tagNames.setKeySequence("Country");
            tagNames.setKeySequence("State");
            tagNames.setKeySequence("City");
            tagNames.setKeySequence("District");
            tagNames.setKeySequence("QualifiedArea");
            tagNames.setKeySequence("Area");
            tagNames.setKeySequence("Model");
            tagNames.setKeySequence("DocName");
            tagNames.setKeySequence("DocType");
            tagNames.setKeySequence("Enquiry");
            tagNames.setKeySequence("Enquiry_x0020_Date");
            tagNames.setKeySequence("DocDate");
            tagNames.setKeySequence("Customer");
            tagNames.setKeySequence("CreateFrom");
            tagNames.setKeySequence("MobileNo");


            // The holder is loaded only once per task instance. Tables it already contains are not
            // fetched again.
            if (holder == null) {
                holder = ApplicationUtils.getHolderInstance(context, "enquiryHolder");
            }

            EntityManager myManager = new EntityManager(context);


            try
            {
                String strFilter = "";
                // The default company ID is read here for the entity request and read again inside
                // each datasourceRequest.
                filterCompanyID = storage.getInteger("DefaultCompanyID");

                // A cancelled task makes no entity request, so request stays false and no lookup
                // tables are loaded.
                if (!this.isCancelled()) {
                    request = myManager.entityRequest(context, EntityType, filterCompanyID, EntityId, viewID);
                } else {
                    cancel(true);
                }

                // Lookups are fetched only after the entity request succeeds; a failed request
                // leads to the failure alert in onPostExecute.
                if (request) {
                    // set the entity's CompanyID property
                    if (!this.isCancelled()) {
                        // Starts a separate task to set the entity's CompanyID to the default
                        // company. It is not awaited, so the lookup loading below runs alongside
                        // it.
                        EntityActionAsync entityTask = new EntityActionAsync(context, EntityId, String.valueOf(filterCompanyID), "CompanyID", null, "SetProperty", EntityType, false, true);
                        entityTask.execute();
                    }

                    progressMsg = "Loading Metadata...";
                    publishProgress();

                // Each block calls datasourceRequest only if the holder has no table under that
                // key, and the key given is also the one saved. Errors are caught inside
                // datasourceRequest, so one failed list does not stop the ones after it.
                if (holder.getTable("EnqType") == null) {
                        // EnqType
                        int fieldId = 30426;
                        String filterString = "";
                        datasourceRequest(myManager, fieldId, "EnqType", filterString, null);
                    }


                    if (holder.getTable("EnqPersona") == null) {
                        // EnqPersona
                        int fieldId = 1227445;
                        String filterString = "";
                        datasourceRequest(myManager, fieldId, "EnqPersona", filterString, null);
                    }


                if (holder.getTable("TentativeDeliveryPeriod") == null) {
                        // TentativeDeliveryPeriod
                        int fieldId = 1227755;
                        String filterString = "";
                        datasourceRequest(myManager, fieldId, "TentativeDeliveryPeriod", filterString, null);
                    }

                    if (holder.getTable("EnqSalutation") == null) {
                           // EnqSalutation
                           int fieldId = 1213643;
                           String filterString = "";
                           datasourceRequest(myManager, fieldId, "EnqSalutation", filterString, null);
                    }

                    if (holder.getTable("POS") == null) {
                           // POS
                           int fieldId = 1228069;
                           String filterString = "";
                           datasourceRequest(myManager, fieldId, "POS", filterString, null);
                    }

                    if (holder.getTable("BookingSource1") == null) {
                        // BookingSource1
                        int fieldId = 1213731;
                        String filterString = "";
                        datasourceRequest(myManager, fieldId, "BookingSource1", filterString, null);
                    }

                    if (holder.getTable("BookingSource2") == null) {
                            // BookingSource2
                            int fieldId = 1213738;
                            String filterString = "";
                            datasourceRequest(myManager, fieldId, "BookingSource2", filterString, null);
                    }

                    if (holder.getTable("EnqRelationType") == null) {
                        // EnqRelationType
                        int fieldId = 27771;
                        String filterString = "";
                        datasourceRequest(myManager, fieldId, "EnqRelationType", filterString, null);
                    }


                    if (holder.getTable("EnqCustomerType") == null) {
                        // EnqCustomerType
                        int fieldId = 27814;
                        String filterString = "";
                        datasourceRequest(myManager, fieldId, "EnqCustomerType", filterString, null);
                    }

                    if (holder.getTable("EnqCustomer") == null) {
                           // EnqCustomer
                           int fieldId = 24037;
                           String filterString = "";
                           datasourceRequest(myManager, fieldId, "EnqCustomer", filterString, null);
                    }


                    // strFilter is reused and reassigned before each filtered block. Blocks
                    // without a filter pass their own empty filterString.
                    strFilter = "Code not in ('NA')";
                    if (holder.getTable("EnqOwnershipStatus") == null) {
                        // EnqOwnershipStatus
                        int fieldId = 26767;

                        datasourceRequest(myManager, fieldId, "EnqOwnershipStatus", strFilter, null);
                    }
                    if (holder.getTable("Enq2WCurrentlyOwned") == null) {
                           // Enq2WCurrentlyOwned
                           int fieldId = 26769;
                           String filterString = "";
                           datasourceRequest(myManager, fieldId, "Enq2WCurrentlyOwned", filterString, null);
                    }

                    if (holder.getTable("Enq4WOwned") == null) {
                           // Enq4WOwned
                           int fieldId = 26771;
                           String filterString = "";
                           datasourceRequest(myManager, fieldId, "Enq4WOwned", filterString, null);
                    }

                    if (holder.getTable("Enq2WExchangedModel") == null) {
                           // Enq2WExchangedModel
                           int fieldId = 26772;
                           String filterString = "";
                           datasourceRequest(myManager, fieldId, "Enq2WExchangedModel", filterString, null);
                    }

                    if (holder.getTable("EnqMonthlyIncome") == null) {
                        // EnqMonthlyIncome
                        int fieldId = 27436;
                        String filterString = "";
                        datasourceRequest(myManager, fieldId, "EnqMonthlyIncome", filterString, null);
                    }
                    strFilter = "Code IN ('IF01','IF03','IF04','IF05','IF07','IF08','IF09','NA1')";
                    if (holder.getTable("EnqInfluencingFactors") == null) {
                        // EnqInfluencingFactors
                        int fieldId = 26924;

                        datasourceRequest(myManager, fieldId, "EnqInfluencingFactors", strFilter, null);
                    }
                    // POS was requested earlier, so this block runs only if that first request did
                    // not store a table.
                    if (holder.getTable("POS") == null) {
                           // POS
                           int fieldId = 1228069;
                           String filterString = "";
                           datasourceRequest(myManager, fieldId, "POS", filterString, null);
                    }
                    if (holder.getTable("EnqPurposeOfUse") == null) {
                        // EnqPurposeOfUse
                        int fieldId = 27439;
                        String filterString = "";
                        datasourceRequest(myManager, fieldId, "EnqPurposeOfUse", filterString, null);
                    }
                    if (holder.getTable("EnqClubName") == null) {
                        // EnqClubName
                        int fieldId = 26921;
                        String filterString = "";
                        datasourceRequest(myManager, fieldId, "EnqClubName", filterString, null);
                    }

                    if (holder.getTable("EnqClubCity") == null) {
                        // EnqClubCity
                        int fieldId = 26922;
                        String filterString = "";
                        datasourceRequest(myManager, fieldId, "EnqClubCity", filterString, null);
                    }


                    if (holder.getTable("EnqPaymentMode") == null) {
                        // EnqPaymentMode
                        int fieldId = 30428;
                        String filterString = "";
                        datasourceRequest(myManager, fieldId, "EnqPaymentMode", filterString, null);
                    }

                if (holder.getTable("EnqProfession") == null) {
                        // EnqProfession
                        int fieldId = 27437;
                        String filterString = "";
                        datasourceRequest(myManager, fieldId, "EnqProfession", filterString, null);
                    }
                    strFilter = "Code not in ('NA')";
                    if (holder.getTable("EnqInvitationstoRERides") == null) {
                        // EnqInvitationstoRERides
                        int fieldId = 1213708;

                        datasourceRequest(myManager, fieldId, "EnqInvitationstoRERides", strFilter, null);
                    }
                    strFilter = "Code not in ('NA')";
                    if (holder.getTable("EnqInvitationstoREEvents") == null) {
                        // EnqInvitationstoREEvents
                        int fieldId = 1213712;

                        datasourceRequest(myManager, fieldId, "EnqInvitationstoREEvents", strFilter, null);
                    }
                    strFilter = "Code not in ('MP6')";
                    if (holder.getTable("EnqMotorcyclePreference") == null) {
                        // EnqMotorcyclePreference
                        int fieldId = 1213709;

                        datasourceRequest(myManager, fieldId, "EnqMotorcyclePreference", strFilter, null);
                    }
                    strFilter = "Code not in ('PA7')";
                    if (holder.getTable("EnqPassionateaAbout") == null) {
                        // EnqPassionateaAbout
                        int fieldId = 1213710;

                        datasourceRequest(myManager, fieldId, "EnqPassionateaAbout", strFilter, null);
                    }
                    strFilter = "Code not in ('SITC4')";
                    if (holder.getTable("EnqStayInTouch") == null) {
                        // EnqStayInTouch
                        int fieldId = 1213711;

                        datasourceRequest(myManager, fieldId, "EnqStayInTouch", strFilter, null);
                    }
                    strFilter = "Code not in ('MP05')";
                    if (holder.getTable("EnqModeOfPurchase") == null) {
                        // EnqModeOfPurchase
                        int fieldId = 27433;

                        datasourceRequest(myManager, fieldId, "EnqModeOfPurchase", strFilter, null);
                    }

                    if (holder.getTable("EnqModeOfRegistration") == null) {
                            // EnqModeOfRegistration
                            int fieldId = 57729;
                            String filterString = "";
                            datasourceRequest(myManager, fieldId, "EnqModeOfRegistration", filterString, null);
                    }

                    if (holder.getTable("EnqSpecialNoRequired") == null) {
                        // EnqSpecialNoRequired
                        int fieldId = 57730;
                        String filterString = "";
                        datasourceRequest(myManager, fieldId, "EnqSpecialNoRequired", filterString, null);
                    }

                    if (holder.getTable("EnqOtherBikesConsidered") == null) {
                        // EnqOtherBikesConsidered
                        int fieldId = 26927;
                        String filterString = "";
                        datasourceRequest(myManager, fieldId, "EnqOtherBikesConsidered", filterString, null);
                    }


                    strFilter = "Code not in ('NA')";
                    if (holder.getTable("EnqTotalRidingExperience") == null) {
                        // EnqTotalRidingExperience
                        int fieldId = 26773;

                        datasourceRequest(myManager, fieldId, "EnqTotalRidingExperience", strFilter, null);
                    }

                    if (holder.getTable("EnqBankDeposit") == null) {
                        // EnqBankDeposit
                        int fieldId = 1226477;
                        String filterString = "";
                        datasourceRequest(myManager, fieldId, "EnqBankDeposit", filterString, null);
                    }

                    if (holder.getTable("EnqBank") == null) {
                        // EnqBank
                        int fieldId = 22220;
                        String filterString = "";
                        datasourceRequest(myManager, fieldId, "EnqBank", filterString, null);
                    }



                    if (holder.getTable("EnqCardIssuer") == null) {
                        // EnqCardIssuer
                        int fieldId = 22223;
                        String filterString = "";
                        datasourceRequest(myManager, fieldId, "EnqCardIssuer", filterString, null);
                    }

                    // Runs only if the earlier EnqBankDeposit block left no table under that key.
                    if (holder.getTable("EnqBankDeposit") == null) {
                        // EnqBankDeposit
                        int fieldId = 1226477;
                        String filterString = "";
                        datasourceRequest(myManager, fieldId, "EnqBankDeposit", filterString, null);
                    }



                    if (holder.getTable("GeneralDistrictName") == null) {
                        // GeneralDistrictName
                        int fieldId = 58821;
                        String filterString = "";
                        datasourceRequest(myManager, fieldId, "GeneralDistrictName", filterString, null);
                    }


                 if (holder.getTable("GeneralCountryName") == null) {
                        // GeneralCountryName
                        int fieldId = 58698;
                        String filterString = "";
                        datasourceRequest(myManager, fieldId, "GeneralCountryName", filterString, null);
                    }

                 if (holder.getTable("GeneralStateName") == null) {
                        // GeneralStateName
                        int fieldId = 58697;
                        String filterString = "";
                        datasourceRequest(myManager, fieldId, "GeneralStateName", filterString, null);
                    }

                    // Repeats the earlier TentativeDeliveryPeriod request only if no table is
                    // stored yet. That field ID is the one datasourceRequest sends with view 0.
                    if (holder.getTable("TentativeDeliveryPeriod") == null) {
                        // TentativeDeliveryPeriod
                        int fieldId = 1227755;
                        String filterString = "";
                        datasourceRequest(myManager, fieldId, "TentativeDeliveryPeriod", filterString, null);
                    }

                    // The company ID is added to the filter text, so company 5 gives "(CompanyID=5
                    // OR CompanyID is NULL) And  IsNULL(IsSubledger,0) = 0 AND  GroupFlag=0 AND
                    // LedgerType in (16,32,64)".
                    strFilter = "(CompanyID=" + storage.getInteger("DefaultCompanyID") + " OR CompanyID is NULL)" + " And  IsNULL(IsSubledger,0) = 0" + " AND  GroupFlag=0" + " AND LedgerType in (16,32,64)";
                  if (holder.getTable("EnqAccount") == null) {
                      // EnqAccount
                      int fieldId = 22218;

                      datasourceRequest(myManager, fieldId, "EnqAccount", strFilter, null);
                  }

                    strFilter = "(ID < 8)";
                    if (holder.getTable("EnqAgeGroup") == null) {
                        // EnqAgeGroup
                        int fieldId = 27434;

                        datasourceRequest(myManager, fieldId, "EnqAgeGroup", strFilter, null);
                    }



                }
                // The holder is persisted under the key it was loaded from, so the next run finds
                // these tables. An exception thrown before this line skips the save.
                if (saveHolder) {
                    ApplicationUtils.setHolderInstance(context, holder, "enquiryHolder");
                }
            } catch (Exception e) {
                // String.valueOf lets a null exception message be logged as "null".
                Log.e("EnquiryAsync", String.valueOf(e.getMessage()));
            }
        }

        return null;
    }


    @Override
    protected void onProgressUpdate(Void... values) {
        // Runs on the UI thread for each publishProgress call and shows the latest progressMsg.
        customProgressDialog.setMessage(progressMsg);
    }

    @Override
    protected void onPostExecute(Void result) {
        // The dialog is dismissed before branching, so it closes on both success and failure.
        super.onPostExecute(result);
        try {
            if (customProgressDialog != null) {
                customProgressDialog.dismiss();
            }
            if (networkStatus) {
                // On success the form is told to continue. This relies on the context being a
                // BookingFormRE.
                if (request) {

                   ((BookingFormRE) context).afterAsync(true);
                } else if (!this.isCancelled()) {
                    // Uses the error details saved in storage when there are any, otherwise the
                    // text "Connection Timeout".
                    String errorMsg = storage.getString("LastErrorDetails");
                    errorMsg = errorMsg != null ? errorMsg : "Connection Timeout";
                    // Application data and file caches are cleared before the alert is shown, so
                    // cached datasource files are gone on the next attempt.
                    ClearCache.clearApplicationData(context);
                    FileCache.deleteAllCache(context);
                    FileCache.deleteAllCache(context);
                    AlertDialogs alert = new AlertDialogs(context);
                    alert.showAlertDialog("Failed To Connect", errorMsg, 0);
                    // Registers this task so that a click on the alert calls alertOnClickListner,
                    // which finishes the booking screen.
                    alert.setAlertOnClickListener(this);
                }
            }
        } catch (Exception e) {
            // Any exception here, including a failed cast of the context, is only printed and the
            // screen stays open.
            e.printStackTrace();
        }
    }

    /**
     * Stores the current table and the shared TagNames under one key, and marks the holder to be
     * written back at the end of doInBackground.
     */
    private void saveObjects(String key) {

        saveHolder = true;
        holder.setTagNames(key, tagNames);
        holder.setTable(key, table);

    }

    /**
     * Fills a new table for one lookup list. It reads the list from a cached file when one exists,
     * otherwise it asks EntityManager for it, and on success stores the table in the holder under
     * SaveObjectName. Exceptions are logged and swallowed, so the caller moves on to the next
     * list.
     */
    private void datasourceRequest(EntityManager myManager, int FileID, String SaveObjectName, String filterConditions, String filePath) {
        try {
            // The counter is decremented before it is shown, so the message shows the calls left
            // after this one.
            progressMsg = "Loading Datasource(" + --datasourceCount + " Remaining)";
            publishProgress();
            filterCompanyID = storage.getInteger("DefaultCompanyID");
            table = new Table();
            // Stays true in the cached-file branch, so a table read from a file is always saved.
            boolean isRequest = true;

            if (filePath == null) {
                // The cache file name joins view ID, field ID and company ID with no separator;
                // view 1000251, field 30426 and company 5 give "1000251304265".
                filePath = "" + viewID + FileID + filterCompanyID;
            }

            if (FileCache.getFile(context, filePath).exists()) {
                // Sets up a smaller set of key names for parsing when no shared TagNames exist
                // yet. In a normal run doInBackground has already built them.
                if (tagNames == null) {
                    Log.e("yes tagNames ", " are null");
                    tagNames = new TagNames();
                    tagNames.setKeySequence("ID");
                    tagNames.setKeySequence("Code");
                    tagNames.setKeySequence("Name");
                    tagNames.setKeySequence("Description");
                    tagNames.setKeySequence("GroupFlag");
                }
                filterConditions = filterConditions.isEmpty() ? "" : filterConditions;
                // The parser is given the new table and the filter along with the field, view and
                // company. The parser object itself is not kept.
                Parser parser = new Parser(context, FileID, viewID, table, tagNames, filterConditions, filterCompanyID);
            } else {
                // Without a cache file, every detail of the request travels in one
                // DatasourceParameter, including the table to fill and the key to save it under.
                DatasourceParameter parameter = new DatasourceParameter();
                parameter.setFieldID(FileID);
                parameter.setFilterCompanyID(filterCompanyID);
                parameter.setFilterString(filterConditions);
                parameter.setPageNumber(pageNumber);
                parameter.setPageSize(pageSize);
                parameter.setTable(table);
                parameter.setTagNames(tagNames);

                // This field is requested with view 0. Other requests keep the stored view.
                if (FileID == 1227755) {
                    parameter.setViewID(0);
                } else {
                    parameter.setViewID(viewID);
                }

                // The same name is used for the cache-file check above, so a file written under
                // this name lets later runs take the cached branch.
                parameter.setFileName(filePath);
                parameter.setDatasourceKey(SaveObjectName);

                // A cancelled task makes no request and stores nothing for this key.
                if (!this.isCancelled()) {
                    isRequest = myManager.DataSource(context, parameter);

                } else {
                    isRequest = false;
                    this.cancel(true);
                }
            }
            // Only a successful request, or a cached-file read, puts the table into the holder.
            if (isRequest) {
                saveObjects(SaveObjectName);
            }

        } catch (Exception e) {
            Log.e("(datasourceRequest)", String.valueOf(e.getMessage()));
        }

    }

    /**
     * Called when the failure alert is clicked; it closes the booking screen.
     */
    @Override
    public void alertOnClickListner() {
        ((BookingFormRE) context).finish();
    }

    /**
     * Runs instead of onPostExecute once the task is cancelled. It dismisses the dialog and closes
     * the booking screen, so a cancelled load never leaves a half-filled form open.
     */
    @Override
    protected void onCancelled(Void aVoid) {
        // The dialog is dismissed only while it is showing.
        Log.e("EnquiryAsyncTaskRE", "Task Cancel");
        if (customProgressDialog.isShowing()) {
            customProgressDialog.dismiss();
        }
        ((BookingFormRE) context).finish();
    }

    /**
     * The no-argument cancel callback also closes the booking screen.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
        ((BookingFormRE) context).finish();
    }
}
