package com.syvovio.fw5.view.re;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import com.syvovio.fw5.asyncTask.EntityActionAsync;
import com.syvovio.fw5.asyncTask.JobCardPDIAsyncTask_RE;
import com.syvovio.fw5.control.ApplicationUtils;
import com.syvovio.fw5.control.Storage;
import com.syvovio.fw5.model.JobCardEditModel;
import com.syvovio.fw5.model.ObjectsHolder;
import com.syvovio.fw5.model.TagNames;
import org.apache.commons.lang3.StringUtils;

@SuppressLint("SimpleDateFormat")
public class JobCardPDIRE extends Activity implements View.OnClickListener, View.OnTouchListener,
        AlertDialogs.AlertOnClick, View.OnFocusChangeListener, FindDailog.ListOnItemClickListener,
        SpinnerDialog.SpinnerOnItemClickListener, CompoundButton.OnCheckedChangeListener,
        DateTimePicker.CustomDateTimeListener {

    private SpinnerDialog spinnerDialog;
    private FindDailog findDailog;

    private Storage storage;
    private ObjectsHolder holder;
    private TagNames tagNames;
    private CheckBox checkBoxReadyForBill_RE;
    Button btnReadyForBillJobCard_RE;

    private CustomChronometer customChronometer;

    /**
     * Elapsed milliseconds used to resume the chronometer in SetDataAsync.
     */
    int MsElapsed;

    private Boolean isLargeTablet;

    TextView txtCustomerName, txtJobDocName, txtRegNo, txtViewModelDetails_RE;

    Button spinner_serviceadvisor_RE, Spinner_InitialTest_RE, spinner_mechanic_RE, btnDocDate_RE, Spinner_JobType_RE,
            Spinner_BatteryMake_RE, Spinner_TyreMake_RE;

    EditText edttxtStatus_RE, edttxtKmReading_RE, editTextFindStore_RE, editTextFindVehicle_RE, edttxtIgnitionkeyno_RE,
            edttxtBatteryNo_RE, edttxtTyreNo_RE;

    JobCardEditModel jobCardEditModel;

    private Button BtnSpnServiceMachanicdialog, BtnSpnServiceRepairTypedialog, BtnSpnActionTaken;

    /* Service Line */
    private String SERVICE_ENTITY_TYPE;
    private String SERVICE_ENTITY_TYPE_REL;
    private String Strservicemain;
    private EditText EdttxtService, EdttxtServiceRatedialog, EdttxtServiceTradedialog;
    private Button BtnSpnServiceStatusdialog,BtnStartTime,BtnEndTime;
    private EditText EdttxtCustomerVoice,EdttxtObservation;

    /* Part Line */
    private String PARTS_ENTITY_TYPE;
    private String StrpartsCode;
    private String PARTS_ENTITY_TYPE_REL;
    private EditText EdttxtPartsName, EdttxtPartsDefectName, EdttxtPartsUOMdialog, EdttxtPartsRatedialog, EdttxtPartsCancelQtydialog,EdttxtPartsTradeDiscount;
    private Button BtnSpnPartsMachanicdialog, BtnSpnPartsRepairType;
    private Button PartSave;
    private EditText EdttxtOtherObservation;
    private EditText EdttxtOtherCompalint;

    /**
     * Loads the job card holder and the "serviceadvisorPDI" tag names, then starts loading the
     * observation data in the background. The dialogs are built after the try block, so they are
     * created even if that lookup throws.
     */
    public void Holderobject() {
        try {
            holder = ApplicationUtils.getHolderInstance(this, "jobCardHolder");
            tagNames = holder.getTagNames("serviceadvisorPDI");
            JobCardPDIAsyncTask_RE asyncTask = new JobCardPDIAsyncTask_RE(this, 1,
                    "", holder, "chkObservation", 32219, "chkObservation");
            // Runs on the thread pool executor so this task does not wait behind other AsyncTasks
            // on the default serial executor.
            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            e.printStackTrace();
        }
        findDailog = new FindDailog(this, holder);
        findDailog.setListOnItemClickListener(this);

        spinnerDialog = new SpinnerDialog(this);
        spinnerDialog.setSpinnerOnItemClickListener(this);
    }

    /**
     * Callback run after a property value has been sent for validation. Storage holds the result
     * under the property name plus the value, e.g. "KeyNo" with "K12" is read as boolean
     * "KeyNoK12", and any message under "ActionMessage" plus the name. A rejected value clears its
     * field on screen.
     */
    public void SetDataAsync(String PropertyName, String RelationName, String PropertyValue, String EntityType) {

        try {
            // The chronometer is resumed from MsElapsed, so time already counted carries over.
            // This happens before the name and value check, so it runs even when those are null or
            // empty.
            if (customChronometer != null && customChronometer.isRunning == false) {
                customChronometer.setMsElapsed(MsElapsed);
                customChronometer.start();
            }

            // A null or empty name or value ends the call here with no field changes.
            if (PropertyName != null && PropertyValue != null && !PropertyName.equalsIgnoreCase("") && !PropertyValue.equalsIgnoreCase("")) {
                if (storage.getBoolean(PropertyName + PropertyValue)&&storage.getBoolean("finalsave")) {
                    EnableDisableSaveBtn(true);

                }
                EnableDisableSaveBtn(true);

                String StrActionMessage = storage.getString("ActionMessage" + PropertyName);
                // The validation dialog is shown only when the value was not accepted and a
                // message exists.
                if (!storage.getBoolean(PropertyName + PropertyValue) && StringUtils.isNotEmpty(StrActionMessage)) {
                    ApplicationUtils.ShowDailog(JobCardPDIRE.this, "Validation", StrActionMessage, 0);
                }

                try {
                    if (storage.getString("BranchName") != null) {
                        if (editTextFindStore_RE.getText().toString() == null) {
                            editTextFindStore_RE.setText(storage.getString("BranchName"));
                        }
                    }
                } catch (Exception e) {
                }

                // Branches are tested in order and the first match wins. A branch that needs a
                // given entity type or relation must sit above any branch that matches the same
                // property name on its own, or it is never reached.
                if (PropertyName.equalsIgnoreCase("CompanyID")) {
                    Log.e("DocName", "Value" + storage.getString("DocName"));
                    if (StringUtils.isNotEmpty(storage.getString("DocName"))) {
                        txtJobDocName.setText(storage.getString("DocName"));
                    }

                } else if (PropertyName.equalsIgnoreCase("IBCode")) {

                    // Rejected vehicle: the message must be non-empty before the vehicle field is
                    // cleared and dependent data removed. The registration label is shown only on
                    // large tablets, so it is reset only there.
                    if (!storage.getBoolean("IBCode" + PropertyValue)) {
                        if (StringUtils.isNotEmpty(storage.getString("ActionMessageIBCode"))) {
                            editTextFindVehicle_RE.setText("");
                            if (isLargeTablet) {
                                txtRegNo.setText("");
                            }
                            deleteData();
                        }

                    } else {
                        // Old vehicle data is removed before the new registration response is
                        // written, so nothing from the previous vehicle remains.
                        deleteData();
                        setRegistrationResponse();
                    }
                } else if (PropertyName.equalsIgnoreCase("CustomerComplaintID")) {
                    // The acceptance flag is read under "CustomerComplaintCode" plus the value,
                    // not under the property name. A rejection clears the complaint fields and
                    // makes the free-text fields editable again.
                    if (!storage.getBoolean("CustomerComplaintCode" + PropertyValue)) {
                        if (StringUtils
                                .isNotEmpty(storage.getString("ActionMessageCustomerComplaintCode"))) {

                            EdttxtCustomerVoice.setText("");
                            EdttxtObservation.setText("");
                            BtnSpnActionTaken.setText("");
                            EdttxtOtherObservation.setText("");
                            EdttxtOtherObservation.setEnabled(true);
                            EdttxtOtherCompalint.setText("");
                            EdttxtOtherCompalint.setEnabled(true);
                        }
                    }
                } else if (PropertyName.equalsIgnoreCase("ComplaintID")) {
                    if (!storage.getBoolean("ComplaintID" + PropertyValue)) {
                        if (StringUtils
                                .isNotEmpty(storage.getString("ActionMessageComplaintID"))) {
                            EdttxtObservation.setText("");
                            BtnSpnActionTaken.setText("");
                            EdttxtOtherObservation.setText("");
                        }
                    }
                } else if (PropertyName.equalsIgnoreCase("IsReadyForInvoice")) {
                    // On rejection the screen returns to the not-ready state: unchecked box,
                    // disabled and dimmed button, status "Open". "false" is then written back to
                    // the document so it matches the screen.
                    if (!storage.getBoolean("IsReadyForInvoice" + PropertyValue)) {
                        if (StringUtils
                                .isNotEmpty(storage.getString("ActionMessageIsReadyForInvoice"))) {

                            checkBoxReadyForBill_RE.setChecked(false);
                            btnReadyForBillJobCard_RE.setClickable(false);
                            btnReadyForBillJobCard_RE.setEnabled(false);
                            btnReadyForBillJobCard_RE.setText("");
                            btnReadyForBillJobCard_RE.setAlpha(0.3f);
                            edttxtStatus_RE.setText("Open");
                            generalSetPropertyData("false", "IsReadyForInvoice",
                                    "ServiceOrderDocument");

                        }
                    }
                } else if (PropertyName.equalsIgnoreCase("DocDate")) {
                    String StrActionMessage1 = storage.getString("ActionMessage" + "DocDate");
                    if (!storage.getBoolean("DocDate" + PropertyValue)) {
                        if (StringUtils.isNotEmpty(StrActionMessage1)) {
                            btnDocDate_RE.setText("");
                        }
                    }
                } else if (PropertyName.equalsIgnoreCase("BranchID")) {
                    // The progress dialog is closed before the edit model is loaded. Line data is
                    // filled only when the "editjobCardHolder" holder has a model.
                    dismissCustomProgressDialog();
                    jobCardEditModel = ApplicationUtils.getHolderInstance(this, "editjobCardHolder").getJobCardEditModel();
                    if (jobCardEditModel != null) {
                        Log.e("setLineLevelData", "setLineLevelData ");
                        setLineLevelData(jobCardEditModel);
                    }
                } else if (PropertyName.equalsIgnoreCase("UsageReadingPDI")) {
                    if (!storage.getBoolean("UsageReadingPDI" + PropertyValue)) {
                        edttxtKmReading_RE.setText("");
                    }
                } else if (PropertyName.equalsIgnoreCase("SalesPersonID")) {
                    if (!storage.getBoolean("SalesPersonID" + PropertyValue)) {
                        spinner_serviceadvisor_RE.setText("");
                    }
                } else if (PropertyName.equalsIgnoreCase("ContractTypePDIID")) {
                    // Only acts when the call is for the document itself. On acceptance the repair
                    // types are reloaded and line data is refilled from whatever model the field
                    // holds now.
                    if (EntityType.equalsIgnoreCase("ServiceOrderDocument")) {
                        if (!storage.getBoolean("ContractTypePDIID" + PropertyValue)) {
                            Spinner_JobType_RE.setText("");

                        } else {
                            callLineRepairTypeData();
                            setLineLevelData(jobCardEditModel);
                        }
                    }

                } else if (PropertyName.equalsIgnoreCase("MechanicID")) {
                    if (!storage.getBoolean("MechanicID" + PropertyValue)) {
                        spinner_mechanic_RE.setText("");
                    }
                } else if (PropertyName.equalsIgnoreCase("ItemCode")
                        && RelationName.equalsIgnoreCase(PARTS_ENTITY_TYPE_REL)) {
                    if (!storage.getBoolean("ItemCode" + PropertyValue)) {
                        if (!storage.getString("ActionMessageItemCode").equalsIgnoreCase("")) {

                            // The part line's dependents are removed in the background, and the
                            // fields are cleared right away without waiting for that to finish.
                            new EntityActionAsync(this, 0, PropertyValue, null, PARTS_ENTITY_TYPE_REL, "DeleteDependent", PARTS_ENTITY_TYPE, false, false)
                                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            EdttxtPartsName.setText("");
                            BtnSpnPartsMachanicdialog.setText("");
                            EdttxtPartsDefectName.setText("");
                            BtnSpnPartsRepairType.setText("");
                            StrpartsCode = null;
                        }
                    } else {
                        setPartResponse();
                    }
                } else if (EntityType.equalsIgnoreCase(PARTS_ENTITY_TYPE)
                        && PropertyName.equalsIgnoreCase("ContractTypeID")
                        && RelationName.equalsIgnoreCase(PARTS_ENTITY_TYPE_REL)) {
                    if (!storage.getBoolean("ContractTypeID" + PropertyValue)) {
                        String StrActionMessage1 = storage
                                .getString("ActionMessage" + "ContractTypeID");
                        if (StringUtils.isNotEmpty(StrActionMessage1)) {
                            BtnSpnPartsRepairType.setText("");
                        }

                    }
                } else if (EntityType.equalsIgnoreCase(PARTS_ENTITY_TYPE)
                        && PropertyName.equalsIgnoreCase("IssuedToContactID")
                        && RelationName.equalsIgnoreCase(PARTS_ENTITY_TYPE_REL)) {
                    if (!storage.getBoolean("IssuedToContactID" + PropertyValue)) {
                        String StrActionMessage1 = storage
                                .getString("ActionMessage" + "IssuedToContactID");
                        if (StringUtils.isNotEmpty(StrActionMessage1)) {
                            BtnSpnPartsMachanicdialog.setText("");
                        }

                    }
                } else if (EntityType.equalsIgnoreCase(SERVICE_ENTITY_TYPE)
                        && PropertyName.equalsIgnoreCase("ItemCode")
                        && RelationName.equalsIgnoreCase(SERVICE_ENTITY_TYPE_REL)) {
                    // The progress dialog is closed whether or not the service item is accepted.
                    dismissCustomProgressDialog();
                    if (!storage.getBoolean("ItemCode" + PropertyValue)) {
                        if ((StringUtils.isNotEmpty(storage.getString("ActionMessageItemCode")))) {

                            new EntityActionAsync(this, 0, PropertyValue, null, SERVICE_ENTITY_TYPE_REL, "DeleteDependent", SERVICE_ENTITY_TYPE, false, false)
                                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            Strservicemain = null;
                            EdttxtService.setText("");
                            BtnSpnServiceMachanicdialog.setText("");
                            BtnSpnServiceRepairTypedialog.setText("");
                        }
                    } else {
                        setServiceProperty();
                    }
                } else if (EntityType.equalsIgnoreCase(SERVICE_ENTITY_TYPE)
                        && PropertyName.equalsIgnoreCase("ContractTypeID")
                        && RelationName.equalsIgnoreCase(SERVICE_ENTITY_TYPE_REL)) {
                    if (!storage.getBoolean("ContractTypeID" + PropertyValue)) {
                        String StrActionMessage1 = storage
                                .getString("ActionMessage" + "ContractTypeID");
                        // For these service-line fields, a message of "0" counts as no message and
                        // leaves the field as it is.
                        if (StrActionMessage1 != null && !StrActionMessage1.equalsIgnoreCase("0")) {
                            BtnSpnServiceRepairTypedialog.setText("");
                        }
                    }
                } else if (EntityType.equalsIgnoreCase(SERVICE_ENTITY_TYPE)
                        && PropertyName.equalsIgnoreCase("MechanicID")
                        && RelationName.equalsIgnoreCase(SERVICE_ENTITY_TYPE_REL)) {
                    if (!storage.getBoolean("MechanicID" + PropertyValue)) {
                        String StrActionMessage1 = storage
                                .getString("ActionMessage" + "MechanicID");
                        if (StrActionMessage1 != null && !StrActionMessage1.equalsIgnoreCase("0")) {
                            BtnSpnServiceMachanicdialog.setText("");
                        }
                    }
                } else if (EntityType.equalsIgnoreCase(SERVICE_ENTITY_TYPE)
                        && PropertyName.equalsIgnoreCase("JobStatus")
                        && RelationName.equalsIgnoreCase(SERVICE_ENTITY_TYPE_REL)) {
                    if (!storage.getBoolean("JobStatus" + PropertyValue)) {
                        String StrActionMessage1 = storage
                                .getString("ActionMessage" + "JobStatus");
                        if (StrActionMessage1 != null && !StrActionMessage1.equalsIgnoreCase("0")) {
                            BtnSpnServiceStatusdialog.setText("");
                        }
                    } else {
                        // Accepted status decides which times are shown. "Completed" and "Pause"
                        // show both start and end. "Started" shows the start and blanks the end.
                        if(BtnSpnServiceStatusdialog.getText().toString().equalsIgnoreCase("Completed")) {
                            BtnStartTime.setText(ApplicationUtils.formattedDate(storage.getString("StartDateTime")));
                            BtnEndTime.setText(ApplicationUtils.formattedDate(storage.getString("EndDateTime")));
                        }else if(BtnSpnServiceStatusdialog.getText().toString().equalsIgnoreCase("Pause"))
                        {
                            BtnStartTime.setText(ApplicationUtils.formattedDate(storage.getString("StartDateTime")));
                            BtnEndTime.setText(ApplicationUtils.formattedDate(storage.getString("EndDateTime")));
                        }
                        else if(BtnSpnServiceStatusdialog.getText().toString().equalsIgnoreCase("Started")) {

                            BtnStartTime.setText(ApplicationUtils.formattedDate(storage.getString("StartDateTime")));
                            BtnEndTime.setText("");
                        }
                    }
                }else if (PropertyName.equalsIgnoreCase("InitialTest")) {
                    if (!storage.getBoolean("InitialTest" + PropertyValue)) {
                        Spinner_InitialTest_RE.setText("");
                    }
                } else if (PropertyName.equalsIgnoreCase("JobStartDateTime")) {
                    if (!storage.getBoolean("JobStartDateTime" + PropertyValue)) {
                        BtnStartTime.setText("");
                    }
                } else if (PropertyName.equalsIgnoreCase("JobEndDateTime")) {
                    if (!storage.getBoolean("JobEndDateTime" + PropertyValue)) {
                        BtnEndTime.setText("");
                    }
                } else if (PropertyName.equalsIgnoreCase("KeyNo")) {
                    if (!storage.getBoolean("KeyNo" + PropertyValue)) {
                        edttxtIgnitionkeyno_RE.setText("");
                    }
                } else if (PropertyName.equalsIgnoreCase("BatteryMake")) {
                    if (!storage.getBoolean("BatteryMake" + PropertyValue)) {
                        Spinner_BatteryMake_RE.setText("");
                    }
                } else if (PropertyName.equalsIgnoreCase("BatteryNo")) {
                    if (!storage.getBoolean("BatteryNo" + PropertyValue)) {
                        edttxtBatteryNo_RE.setText("");
                    }
                } else if (PropertyName.equalsIgnoreCase("TyreMake")) {
                    if (!storage.getBoolean("TyreMake" + PropertyValue)) {
                        Spinner_TyreMake_RE.setText("");
                    }
                } else if (PropertyName.equalsIgnoreCase("TyreNo")) {
                    if (!storage.getBoolean("TyreNo" + PropertyValue)) {
                        edttxtTyreNo_RE.setText("");
                    }
                } else if (PropertyName.equalsIgnoreCase("Observation")) {
                    if (!storage.getBoolean("Observation" + PropertyValue)) {
                        edttxtTyreNo_RE.setText("");
                    }
                }
            }
        } catch (Exception e) {
            Log.e("SetDataAsync", e.getMessage().toString());
        }
    }

    /**
     * Copies the looked-up vehicle into the header. The registration and customer name labels are
     * updated only on large tablets.
     */
    private void setRegistrationResponse() {
        try {
            if (isLargeTablet) {
                txtRegNo.setText(editTextFindVehicle_RE.getText().toString());
                if (storage.getString("ContactName") != null) {

                    txtCustomerName.setText(storage.getString("ContactName"));

                }
            }
            // The checklist is cleared only when a vehicle card arrived, so the checklist stays
            // with the vehicle shown.
            if (storage.getString("VehicleCard") != null) {
                txtViewModelDetails_RE.setText(storage.getString("VehicleCard"));
                DeleteChecklistData();
            }

        } catch (Exception e) {
            Log.e("Error SetDataAsync", e.getMessage() + "Error");
        }

    }

    /**
     * Fills the service line from values left in storage by validation. Each value is set to null
     * after it is read, so a later response cannot pick up a stale one. A missing rate or trade
     * discount shows "0.0".
     */
    private void setServiceProperty() {
        try {


            if (storage.getString("ContactID") != null) {

                // The stored contact ID is turned into display text through the "mechanicPDI"
                // list.
                BtnSpnServiceMachanicdialog.setText(getValueAtID(storage.getString("ContactID"), "mechanicPDI"));

                storage.setString("ContactID", null);
            }
            if (storage.getString("Rate") != null) {

                EdttxtServiceRatedialog.setText(storage.getString("Rate"));

                storage.setString("Rate", null);
            } else {
                EdttxtServiceRatedialog.setText("0.0");
            }
            if (storage.getString("TradeDiscount") != null) {

                EdttxtServiceTradedialog.setText(storage.getString("TradeDiscount"));

                storage.setString("TradeDiscount", null);
            } else {
                EdttxtServiceTradedialog.setText("0.0");
            }

        } catch (Exception e) {
            Log.e("Error", e.getMessage());
        }
    }

    /**
     * Fills the part line from validation results in storage. "Rate" and "TradeDiscount" are the
     * same keys the service line reads, so clearing them after use keeps one line from showing the
     * other's values.
     */
    private void setPartResponse() {
        try {
            if (storage.getString("UomName") != null) {
                EdttxtPartsUOMdialog.setText(storage.getString("UomName"));
                // The save button is enabled only once a unit of measure has come back. The unit
                // ID is written to the part line before the name is cleared.
                PartSave.setAlpha(1.0f);
                PartSave.setEnabled(true);
                lineSetPropertyData(storage.getString("UomID"), "UomID", PARTS_ENTITY_TYPE_REL, PARTS_ENTITY_TYPE);
                storage.setString("UomName", null);
            }

            if (storage.getString("IssuedToContactID") != null) {
                BtnSpnPartsMachanicdialog.setText(getValueAtID(storage.getString("IssuedToContactID"), "mechanicPDI"));
                storage.setString("IssuedToContactID", null);
            }
            if (storage.getString("Rate") != null) {
                EdttxtPartsRatedialog.setText(storage.getString("Rate"));
                storage.setString("Rate", null);
            } else {
                EdttxtPartsRatedialog.setText("0.0");
            }
            if (storage.getString("QtyCancelled") != null) {
                EdttxtPartsCancelQtydialog.setText(storage.getString("QtyCancelled"));
                storage.setString("QtyCancelled", null);
            } else {
                EdttxtPartsCancelQtydialog.setText("0.0");
            }
            if (storage.getString("TradeDiscount") != null) {
                EdttxtPartsTradeDiscount.setText(storage.getString("TradeDiscount"));
                storage.setString("TradeDiscount", null);
            } else {
                EdttxtPartsTradeDiscount.setText("0.0");
            }

        } catch (Exception e) {
            Log.e("Error ", e.getMessage() + "Error");
        }
    }

}
