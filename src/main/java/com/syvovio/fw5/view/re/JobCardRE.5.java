package com.syvovio.fw5.view.re;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.fw5.adapter.ChecklistDetailsFeeder;
import com.syvovio.fw5.asyncTask.EntityActionAsync;
import com.syvovio.fw5.control.ApplicationUtils;
import com.syvovio.fw5.control.Storage;
import com.syvovio.fw5.model.DataSourceTable;
import com.syvovio.fw5.model.JobCardEditModel;
import com.syvovio.fw5.model.ObjectsHolder;
import com.syvovio.fw5.model.Table;
import com.syvovio.fw5.model.TagNames;
import java.util.ArrayList;
import java.util.HashMap;
import org.apache.commons.lang3.StringUtils;

/**
 * Job card screen. It routes clicks to date, spinner and lookup dialogs, handles the four image
 * capture slots, and reacts to the results of entity actions run in the background.
 */
@SuppressLint("SimpleDateFormat")
public class JobCardRE extends Activity implements View.OnClickListener, View.OnTouchListener, AlertDialogs.AlertOnClick,
        View.OnFocusChangeListener, FindDailog.ListOnItemClickListener, SpinnerDialog.SpinnerOnItemClickListener ,
        CompoundButton.OnCheckedChangeListener {

    private ImageButton[] ImgBtnCapture;

    TextView txtCustomerName, txtViewContactCard_RE, txtViewModelDetails_RE, txtLastServiceAdvice_RE, txtRegNo;

    Button btn_DateOfSale_RE;

    EditText editTextFindVehicle_RE, edttxtEmail, edttxtMoblieNo_RE, editTextFindStore_RE;

    private SpinnerDialog spinnerDialog;

    private Context context;

    private ObjectsHolder holder;

    private String[] Items;

    private Boolean isLargeTablet;

    private Storage storage;

    private FindDailog findDailog;

    private TagNames tagNames, tagNames_Vehicle;

    /**
     * One request code per capture slot, indexed the same way as pathArr and ImgBtnCapture.
     */
    final int[] CAMERA_REQUEST;

    private CustomChronometer customChronometer;

    private String Strcustomervoice;

    /**
     * Becomes true once a checklist with at least one row has been loaded from the edit holder.
     */
    private Boolean isCheckListSet;

    /**
     * Holds the dialog id of the date button that was last pressed, so the picked date can be
     * written back to the right field.
     */
    private int DateField;

    /**
     * When true, a successful save asks whether to close the screen. It is cleared after every
     * save result, whether the save worked or failed.
     */
    private Boolean isexit;

    private Boolean isPrintEnable;

    /**
     * A null entry means nothing has been captured yet for that slot.
     */
    private String[] pathArr;

    private Boolean isResetNewActivity;

    JobCardEditModel jobCardEditModel;

    /**
     * MsElapsed is read only after customChronometer has been stopped.
     */
    int ViewId,MsElapsed;

    /**
     * Fills the form from values left in storage by the vehicle lookup. A field is written only
     * when its stored value exists. Any exception stops the filling, so fields after the failing
     * one keep their old text.
     */
    private void setRegistrationResponse() {
        try {
            if (isLargeTablet) {
                txtRegNo.setText(editTextFindVehicle_RE.getText().toString());

                if (storage.getString("ContactName") != null)
                    txtCustomerName.setText(storage.getString("ContactName"));
            }
            if (storage.getString("ContactCard") != null)
                txtViewContactCard_RE.setText(storage.getString("ContactCard"));

            if (storage.getString("Email") != null)
                edttxtEmail.setText(storage.getString("Email"));

            if (storage.getString("MobileNo") != null)
                edttxtMoblieNo_RE.setText(storage.getString("MobileNo"));

            if (storage.getString("VehicleCard") != null) {
                txtViewModelDetails_RE.setText(storage.getString("VehicleCard"));
                txtLastServiceAdvice_RE.setText(storage.getString("EngineerRemarks"));
            }

            // The order of these writes matters. When present, EngineerRemarks replaces
            // ServiceAdvices, and ServiceAdvices replaces the value written above.
            if (storage.getString("ServiceAdvices") != null) {
                txtLastServiceAdvice_RE.setText(storage.getString("ServiceAdvices"));
            }
            if (storage.getString("EngineerRemarks") != null) {
                txtLastServiceAdvice_RE.setText(storage.getString("EngineerRemarks"));
            }
            // Unlike the other fields, an empty or whitespace-only branch name also leaves the
            // store field unchanged.
            if (StringUtils.isNotBlank(storage.getString("BranchName")))
                editTextFindStore_RE.setText(storage.getString("BranchName"));

            if (storage.getString("DateOfSale") != null)
                btn_DateOfSale_RE.setText(ApplicationUtils
                        .formattedDateWithOutTime(storage.getString("DateOfSale")));

            if (!isCheckListSet) {
                ObjectsHolder holder = ApplicationUtils.getHolderInstance(
                        JobCardRE.this, "editjobCardHolder");
                if (holder != null) {
                    jobCardEditModel = holder.getJobCardEditModel();
                    if (jobCardEditModel != null) {
                        ArrayList<HashMap<String, String>> ChecklistArr = jobCardEditModel.getChecklistArr();
                        // An empty checklist is not applied and leaves isCheckListSet as it was.
                        if (ChecklistArr.size() > 0) {
                            setCheckListModel(ChecklistArr);
                            isCheckListSet = true;
                        }
                    }

                }

            } else {
                ObjectsHolder holder = ApplicationUtils.getHolderInstance(
                        JobCardRE.this, "editjobCardHolder");
                if (holder != null) {
                    jobCardEditModel = holder.getJobCardEditModel();
                    if (jobCardEditModel != null) {
                        ArrayList<HashMap<String, String>> ChecklistArr = jobCardEditModel.getChecklistArr();
                        if (ChecklistArr.size() > 0) {
                            setCheckListModel(ChecklistArr);
                            isCheckListSet = true;
                        }
                    }

                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Handles the result of saving the ServiceOrderDocument. The "finalsave" flag in storage
     * decides whether the save worked, and "finalsaveMessage" supplies the failure text.
     */
    public void SetDataAsync() {
        dismissCustomProgressDialog();
        customChronometer.stop();
        MsElapsed=customChronometer.getMsElapsed();

        if (storage.getBoolean("finalsave")) {
            if (isexit) {
                try {
                    final Dialog customAlertDialog = new Dialog(context);
                    customAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                    customAlertDialog.setContentView(R.layout.alert_dialog_layout);

                    ((TextView) customAlertDialog.findViewById(R.id.txt_alertTitle)).setText("Saved Successfully !");

                    ((TextView) customAlertDialog.findViewById(R.id.txt_alertMsg)).setText("Do you want to close ?");

                    ((ImageView) customAlertDialog.findViewById(R.id.imageView_alertIcon)).setBackgroundResource(R.drawable.alert);

                    ((Button) customAlertDialog.findViewById(R.id.btn_alertYes)).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            customAlertDialog.dismiss();
                            // Captured images and print files are deleted only when the user
                            // chooses to close.
                            DeleteImagefiles();
                            ApplicationUtils.deletePrintFiles(context);
                            finish();
                        }

                    });

                    ((Button) customAlertDialog.findViewById(R.id.btn_alertNo)).setVisibility(View.VISIBLE);

                    ((Button) customAlertDialog.findViewById(R.id.btn_alertNo)).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            customAlertDialog.dismiss();
                            isResetNewActivity = false;
                        }

                    });

                    customAlertDialog.show();
                } catch (Exception e) {

                }

            } else {

                ApplicationUtils.ShowDailog(context, "Save", "Saved Successfully !", 2);

            }

            // On success, save stays disabled and printing is allowed. Within this method, only
            // the failure path turns save back on.
            EnableDisableSaveBtn(false);
            isPrintEnable = true;
            customChronometer.stop();
            MsElapsed=customChronometer.getMsElapsed();

        } else {
            String msg = storage.getString("finalsaveMessage");
            ApplicationUtils.ShowDailog(context, "Save Failed", msg, 0);
            EnableDisableSaveBtn(true);
            isResetNewActivity = false;
        }
        // Reset on both paths, so the next save asks to close only if isexit is set again.
        isexit = false;
    }

    /**
     * general set property
     */
    private void generalSetPropertyData(String propertyValue, String propertyName, String EntityType) {
        try {
            new EntityActionAsync(JobCardRE.this, 0, propertyValue, propertyName, null, "SetProperty", EntityType, false, true)
                    .executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as generalSetPropertyData, but sends relationName and passes true in place of the first
     * false flag.
     */
    private void generalSetPropertyDataRelation(String propertyValue, String propertyName, String relationName, String EntityType) {
        try {
            new EntityActionAsync(JobCardRE.this, 0, propertyValue, propertyName, relationName, "SetProperty", EntityType, true, true)
                    .executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* setPropertydata only for spinner asynctask params */
    private void spinnerSetPropertyData(String key, int pos, String tag, String propertyName, String EntityType) {
        // pos is a row index into the holder's table for key. The value sent is that row's column
        // named by tag, not the text shown in the spinner. A missing table or an out-of-range pos
        // throws; the exception is printed and nothing is sent.
        try {
            Table table = holder.getTable(key);
            TagNames tagNames = holder.getTagNames(key);
            DataSourceTable sourceTable = table.getRow(pos);
            String id = sourceTable.getNode(tagNames.getTagIndex(tag))
                    .getNodeValue();
            new EntityActionAsync(JobCardRE.this, 0, id, propertyName, null, "SetProperty", EntityType, false, true)
                    .executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * checklist line set property
     */
    private void lineSetPropertyData(String propertyValue, String propertyName, String relationName, String entityType) {
        try {
            new EntityActionAsync(JobCardRE.this, 0, propertyValue, propertyName, relationName, "SetProperty", entityType, true, false)
                    .executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void lineSpinnerSetPropertyData(String key, int pos, String tag, String propertyName, String relationName, String entityType) {
        try {
            Table table = holder.getTable(key);
            TagNames tagNames = holder.getTagNames(key);
            DataSourceTable sourceTable = table.getRow(pos);
            String id = sourceTable.getNode(tagNames.getTagIndex(tag)).getNodeValue();
            // The customer voice id is remembered, with the key matched ignoring case, before the
            // request is sent.
            if (key.equalsIgnoreCase("customervoice")) {
                Strcustomervoice = id;
            }
            new EntityActionAsync(JobCardRE.this, 0, id, propertyName, relationName, "SetProperty", entityType, true, false)
                    .executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called with the outcome of an entity action. A successful Save of ServiceOrderDocument goes
     * to SetDataAsync(). Any other successful non-Save action with a property name goes to the
     * four-argument overload.
     */
    public void SetEntityActionResponse(ChecklistDetailsFeeder adapter, Boolean result, String EntityType, String ActionType, String propertyName, String PropertyValue, String relationName, int position) {
        if (result) {
            if (ActionType.equalsIgnoreCase("Save") && EntityType.equalsIgnoreCase("ServiceOrderDocument")) {
                SetDataAsync();
            } else if (propertyName != null)
                if (!ActionType.equalsIgnoreCase("Save"))
                    SetDataAsync(propertyName, relationName, PropertyValue, EntityType);

            // relationName and propertyName are read here only when the entity is
            // ServiceVirtualCheckListPosting. For that entity they must not be null; for other
            // entities they may be.
            if (EntityType.equalsIgnoreCase("ServiceVirtualCheckListPosting") && relationName.equalsIgnoreCase("ServiceVirtualCheckListPostings")) {
                if (propertyName.equalsIgnoreCase("OK")) {
                    adapter.notifyDataSetInvalidated();
                    adapter.notifyDataSetChanged();
                } else if (propertyName.equalsIgnoreCase("NeedAttention")) {
                    adapter.notifyDataSetInvalidated();
                    adapter.notifyDataSetChanged();
                } else if (propertyName.equalsIgnoreCase("NeedIMAttention")) {
                    adapter.notifyDataSetInvalidated();
                    adapter.notifyDataSetChanged();
                }

            }
        } else {
            // A failed checklist status shows only a toast. Any other failure shows the stored
            // LastErrorDetails in an alert, with this screen handling the alert click.
            if (EntityType.equalsIgnoreCase("ServiceVirtualCheckListPosting") && relationName.equalsIgnoreCase("ServiceVirtualCheckListPostings")) {
                if (propertyName.equalsIgnoreCase("OK") || propertyName.equalsIgnoreCase("NeedAttention") || propertyName.equalsIgnoreCase("NeedIMAttention")) {
                    Toast.makeText(getApplicationContext(), "Please try again checklist line not set", Toast.LENGTH_SHORT).show();
                }
            } else {

                AlertDialogs alertDialogs = new AlertDialogs(context);
                alertDialogs.showAlertDialog("Error: occurred",
                        storage.getString("LastErrorDetails"), 1);
                alertDialogs.setAlertOnClickListener(this);
            }
            // The progress dialog is closed here only on failure. On success, SetDataAsync()
            // closes it.
            dismissCustomProgressDialog();

        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btnLRDate_RE:
                // DateField must equal the id passed to showDialog. Each date button has its own
                // id, from 1111 to 9999, and the date callback uses it to pick the field.
                DateField = 5555;
                showDialog(5555);
                break;

            case R.id.btnReadyForBillJobCard_RE:
                DateField = 2222;
                showDialog(2222);
                break;

            case R.id.btnJobCardCapture1_RE:

                ImageCapture(0);
                break;

            case R.id.btnJobCardCapture2_RE:

                ImageCapture(1);
                break;

            case R.id.btnJobCardCapture3_RE:

                ImageCapture(2);
                break;

            case R.id.btnJobCardCapture4_RE:

                ImageCapture(3);
                break;

            case R.id.btnJobFailureDate_RE:
                DateField = 3333;
                showDialog(3333);
                break;

            case R.id.btnJobEstimatedDate_RE:
                DateField = 4444;
                showDialog(4444);
                break;

            case R.id.Spinner_SupervisedBy_RE:
                // The spinner dialog is shown only when the holder has a list for that table. The
                // view id passed along tells the selection callback which field was picked.
                Items = ApplicationUtils.getTableArray(context, holder, "jobCardHolder", "SupervisedBy", "Name");
                if (Items != null)
                    spinnerDialog.showSpinnerDialog("Supervised By", Items, R.id.Spinner_SupervisedBy_RE);
                break;

            case R.id.Spinner_FQIDone_RE:
                Items = ApplicationUtils.getTableArray(context, holder, "jobCardHolder", "FQIDone", "Name");
                if (Items != null)
                    spinnerDialog.showSpinnerDialog("FQI Done", Items, R.id.Spinner_FQIDone_RE);
                break;

            case R.id.Spinner_InitialTest_RE:
                Items = ApplicationUtils.getTableArray(context, holder, "jobCardHolder", "InitialTest", "Name");

                if (Items != null)
                    spinnerDialog.showSpinnerDialog("Initial Test", Items, R.id.Spinner_InitialTest_RE);
                break;

            case R.id.Spinner_InsuranceProvider_RE:
                Items = ApplicationUtils.getTableArray(context, holder, "jobCardHolder", "InsuranceProvider", "Name");

                if (Items != null)
                    spinnerDialog.showSpinnerDialog("Insurance Provider", Items, R.id.Spinner_InsuranceProvider_RE);

                break;

            case R.id.Spinner_JobType_RE:
                Items = ApplicationUtils.getTableArray(context, holder, "jobCardHolder", "repair", "Name");

                if (Items != null)
                    spinnerDialog.showSpinnerDialog("Job Type", Items, R.id.Spinner_JobType_RE);

                break;

            case R.id.spinner_serviceadvisor_RE:
                Items = ApplicationUtils.getTableArray(context, holder, "jobCardHolder", "serviceadvisor", "Name");

                if (Items != null)
                    spinnerDialog.showSpinnerDialog("Service Consultant", Items, R.id.spinner_serviceadvisor_RE);
                break;

            case R.id.spinner_mechanic_RE:
                Items = ApplicationUtils.getTableArray(context, holder, "jobCardHolder", "mechanic", "Name");

                if (Items != null)
                    spinnerDialog.showSpinnerDialog("Mechanic", Items, R.id.spinner_mechanic_RE);
                break;

            case R.id.spinner_ActionTakendialog:
                Items = ApplicationUtils.getTableArray(context, holder, "jobCardHolder", "actionTaken", "Name");
                // Show a placeholder entry while the list is not loaded yet
                if (Items == null || Items.length == 0)
                    Items = new String[]{"Loading..."};
                spinnerDialog.showSpinnerDialog("Action Taken", Items, R.id.spinner_ActionTakendialog);
                break;
            case R.id.spinner_ServiceMachanicdialog:
                // The same "mechanic" list also serves spinner_mechanic_RE and
                // spinner_PartsMachanicdialog; the view id keeps the selections apart.
                Items = ApplicationUtils.getTableArray(context, holder, "jobCardHolder", "mechanic", "Name");
                if (Items != null)
                    spinnerDialog.showSpinnerDialog("Mechanic", Items, R.id.spinner_ServiceMachanicdialog);
                break;
            case R.id.spinner_ServiceRepairTypedialog:
                Items = ApplicationUtils.getTableArray(context, holder, "jobCardHolder", "LineRepairType", "Name");
                if (Items != null)
                    spinnerDialog.showSpinnerDialog("Job Type", Items, R.id.spinner_ServiceRepairTypedialog);
                break;
            case R.id.spinner_ServiceStatusdialog:
                Items = ApplicationUtils.getTableArray(context, holder, "jobCardHolder", "JobStatus", "Name");
                if (Items != null)
                    spinnerDialog.showSpinnerDialog("Status", Items, R.id.spinner_ServiceStatusdialog);
                break;
            case R.id.spinner_PartsRepairTypedialog:
                Items = ApplicationUtils.getTableArray(context, holder, "jobCardHolder", "LineRepairType", "Name");
                if (Items != null)
                    spinnerDialog.showSpinnerDialog("Repair Type", Items, R.id.spinner_PartsRepairTypedialog);
                break;
            case R.id.spinner_PartsMachanicdialog:
                Items = ApplicationUtils.getTableArray(context, holder, "jobCardHolder", "mechanic", "Name");
                if (Items != null)
                    spinnerDialog.showSpinnerDialog("Mechanic", Items, R.id.spinner_PartsMachanicdialog);
                break;

            case R.id.buttonFindVehicle_RE:
                String[] displayTags = {"Registration_x0020_No", "Chassis_x0020_No",
                        "CustomerName", "Mobile_x0020_No"
                };
                String[] HeaderTags = {"Registration No", "Chassis No",
                        "Customer", "Mobile No"
                };
                tagNames_Vehicle = new TagNames();
                tagNames_Vehicle.setKeySequence("ID");
                tagNames_Vehicle.setKeySequence("Code");
                tagNames_Vehicle.setKeySequence("Chassis_x0020_No");
                tagNames_Vehicle.setKeySequence("CustomerName");
                tagNames_Vehicle.setKeySequence("Registration_x0020_No");
                tagNames_Vehicle.setKeySequence("Mobile_x0020_No");

                // An empty search box is sent as "textsearch" instead of an empty string.
                String strText = editTextFindVehicle_RE.getText().toString();
                if (strText != null) {
                    if (strText.isEmpty())
                        strText = "textsearch";
                }
                // Matches vehicles of the default company or with no company. Whitespace is
                // removed from the search text first, so "MH 12 AB" is sent as "MH12AB".
                findDailog.showFindDialog("Vehicle", "JobCardRegistration",
                        displayTags, HeaderTags, 32053, ViewId, "((CompanyID =" + storage.getInteger("DefaultCompanyID") + ") Or CompanyID is null)", new String[]{"Code"},
                        StringUtils.deleteWhitespace(strText),
                        tagNames_Vehicle, R.id.buttonFindVehicle_RE,
                        "", false);
                break;

            case R.id.buttonFindStore_RE:
                String[] displayTags_Store = {"Code", "Name"};

                // Unlike the vehicle search, only stores of the default company match, and the
                // text is sent unchanged, even when empty.
                findDailog.showFindDialog("Store", "JobCardBranch",
                        displayTags_Store, null, 13270, ViewId, " CompanyID= " + storage.getInteger("DefaultCompanyID"),
                        displayTags_Store, editTextFindStore_RE
                                .getText().toString(), tagNames,
                        R.id.buttonFindStore_RE, null, true);
                break;

            case R.id.btnVehicleInTime_RE:
                DateField = 9999;
                showDialog(9999);
                break;
            case R.id.btnJobBay_RE:
                Items = ApplicationUtils.getTableArray(context, holder, "jobCardHolder", "JobBay", "Name");
                if (Items != null)
                    spinnerDialog.showSpinnerDialog("JobBay", Items, R.id.btnJobBay_RE);
                break;

            case R.id.imgBtn_Savejobcard:
                saveData();
                break;

            case R.id.btnJobRevisedEstimatedDate_RE:
                DateField = 8888;
                showDialog(8888);
                break;

            case R.id.btninsuarcestart:
                DateField = 6666;
                showDialog(6666);
                break;
            case R.id.btninsuranceend:
                DateField = 7777;
                showDialog(7777);
                break;
            case R.id.btnDocDate_RE:
                DateField = 1111;
                showDialog(1111);
                break;
            case R.id.btnFirstAlert:
                // The action id must be stored before the task starts, because the task is given
                // no property name or value.
                storage.setInteger("ActionId", 22740);
                new EntityActionAsync(JobCardRE.this, 0, null, null, null, "StoreAction", "ServiceOrderDocument", false, true).executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR);
                break;
            case R.id.imgbtnBack_jobcard:
                callback();
                break;
            case R.id.imgBtnMenu_jobcard:
                toggleMenuStubVisibility();
                break;
            default:
                break;
        }

    }

    // Captures a new image for the slot, or shows the one already captured
    private void ImageCapture(int i) {
        // i must be 0 to 3. pathArr, CAMERA_REQUEST and ImgBtnCapture must share that slot order.
        if (pathArr[i] == null)
            CaptureImage(CAMERA_REQUEST[i]);
        else {
            ApplicationUtils.showCaptureImage(JobCardRE.this, pathArr[i],
                    CAMERA_REQUEST[i]);
            ImgBtnCapture[i].requestFocus();
        }
    }

    private void ShowValidationMsgForInvoice() {
        ApplicationUtils.ShowDailog(context, "Validation", "You cannot edit 'JobCard' since it is 'Ready for Invoice'.", 0);
    }


}
