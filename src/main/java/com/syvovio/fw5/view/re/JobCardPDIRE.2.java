package com.syvovio.fw5.view.re;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syvovio.fw5.adapter.ChecklistDetailsFeeder;
import com.syvovio.fw5.adapter.ComplaintDetailsFeeder;
import com.syvovio.fw5.adapter.PartsDetailsFeeder;
import com.syvovio.fw5.adapter.ServiceDetailsFeeder;
import com.syvovio.fw5.asyncTask.JobCardPDIAsyncTask_RE;
import com.syvovio.fw5.caching.FileCache;
import com.syvovio.fw5.control.ApplicationUtils;
import com.syvovio.fw5.control.Storage;
import com.syvovio.fw5.manager.EntityManager;
import com.syvovio.fw5.model.JobCardCheckListModel;
import com.syvovio.fw5.model.JobCardComplaintModel;
import com.syvovio.fw5.model.JobCardEditModel;
import com.syvovio.fw5.model.JobCardPartsModel;
import com.syvovio.fw5.model.JobCardServiceModel;
import com.syvovio.fw5.model.ObjectsHolder;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Screen for a PDI job card. It implements every listener and dialog callback itself, so all
 * widgets and pop-ups report back to this activity. Date formats here are built without a Locale,
 * hence the lint suppression.
 */
@SuppressLint("SimpleDateFormat")
public class JobCardPDIRE extends Activity implements View.OnClickListener, View.OnTouchListener, AlertDialogs.AlertOnClick, View.OnFocusChangeListener, FindDailog.ListOnItemClickListener, SpinnerDialog.SpinnerOnItemClickListener, CompoundButton.OnCheckedChangeListener, DateTimePicker.CustomDateTimeListener {

    private CustomChronometer customChronometer;
    private TextView TxtViewAmount;
    TextView txtJobDocName, txtViewModelDetails_RE, txtRegNo, txt_Title_Regno, txtCustomerName, txt_Title_CustomerName;
    private LinearLayout Layout_Right;
    private ImageButton ImgBtnBack, ImgBtnSave, ImgBtnMenu, ImgBtnAddComplaint, ImgBtnDeleteComplaint, ImgBtnEditComplaint, ImgBtnAddService, ImgBtnDeleteService, ImgBtnEditService, ImgBtnAddParts, ImgBtnDeleteParts, ImgBtnEditParts;
    private Double Amount = 0.0;
    private Boolean isLargeTablet;
    public ListView listChecklist_jobcard;

    Button spinner_serviceadvisor_RE, spinner_mechanic_RE, Spinner_JobType_RE, Spinner_BatteryMake_RE, Spinner_TyreMake_RE, Spinner_SupervisedBy_RE, Spinner_InitialTest_RE;
    ScrollView scrollView;
    EditText editTextFindVehicle_RE, editTextFindStore_RE, edttxtIgnitionkeyno_RE, edttxtKmReading_RE, edttxtBatteryNo_RE, edttxtTyreNo_RE, edttxtStatus_RE;
    Button buttonFindVehicle_RE, buttonFindStore_RE, btnDocDate_RE;
    
    private CheckBox checkBoxReadyForBill_RE;
    private ListView ListCompalintDetail, ListServiceDetail, ListPartsDetail;
    private FindDailog findDailog;
    private Dialog dialogComplaint, dialogMore, dialogService, dialogParts;
    int ViewId;
    int EntityID;
    Bundle Extra;
    Button btnReadyForBillJobCard_RE, btnFirstAlert;
    private ObjectsHolder holder;
    private Calendar c;
    private SimpleDateFormat curFormater;
    private String PropertyValue;
    private Boolean isexit;
    private Boolean isResetNewActivity;
    private Storage storage;
    JobCardComplaintModel jobCardComplaintModel;
    JobCardServiceModel jobCardServiceModel;
    JobCardPartsModel jobCardPartsModel;
    JobCardCheckListModel jobCardCheckListSaveModel;
    JobCardEditModel jobCardEditModel;
    JobCardPDIAsyncTask_RE task_RE;


    /**
     * Exit prompt. If Save is enabled, Yes saves, No closes without saving, and Cancel stays. If
     * Save is disabled, Yes cancels any pending or running load and clears session data.
     * isResetNewActivity must be non-null before this runs, because it is unboxed.
     */
    private void callback() {
        if (ImgBtnSave.isEnabled()) {
            // Any exception while building the dialog is swallowed, so the prompt simply does not
            // appear.
            try {
                final Dialog customAlertDialog = new Dialog(JobCardPDIRE.this);
                // requestWindowFeature must come before setContentView, or the dialog throws.
                customAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                customAlertDialog.setContentView(R.layout.alert_dialog_layout);

                TextView txt_alertTitle = (TextView) customAlertDialog
                        .findViewById(R.id.txt_alertTitle);
                txt_alertTitle.setText(R.string.Exit_title);
                TextView txt_alertMsg = (TextView) customAlertDialog.findViewById(R.id.txt_alertMsg);
                txt_alertMsg.setText(R.string.Exit_Msg);
                ImageView img_alert = (ImageView) customAlertDialog
                        .findViewById(R.id.imageView_alertIcon);
                img_alert.setBackgroundResource(R.drawable.warning);
                // if button is clicked, close the custom dialog

                ((Button) customAlertDialog.findViewById(R.id.btn_alertYes))
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                customAlertDialog.dismiss();
                                saveData();
                                // Set only after saveData() returns, so saveData itself still sees
                                // the earlier value.
                                isexit = true;
                            }
                        });

                ((Button) customAlertDialog.findViewById(R.id.btn_alertNo))
                        .setVisibility(View.VISIBLE);
                ((Button) customAlertDialog.findViewById(R.id.btn_alertNo))
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                customAlertDialog.dismiss();
                                finish();
                            }
                        });
                ((Button) customAlertDialog.findViewById(R.id.btn_alertCancel))
                        .setVisibility(View.VISIBLE);
                ((Button) customAlertDialog.findViewById(R.id.btn_alertCancel))
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                customAlertDialog.dismiss();
                                // Cancelling also drops a pending "start new job card" request.
                                isResetNewActivity = false;
                            }
                        });
                customAlertDialog.show();
            } catch (Exception e) {
            }
        } else {
            // The same dialog serves plain exit and restart-as-new, depending on
            // isResetNewActivity.
            String msg = "Do you really want to close ?";
            if(isResetNewActivity){
                msg = "Do you start new PDI jobcard ?";
            }
            try {
                final Dialog customAlertDialog = new Dialog(JobCardPDIRE.this);
                customAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                customAlertDialog.setContentView(R.layout.alert_dialog_layout);

                TextView txt_alertTitle = (TextView) customAlertDialog
                        .findViewById(R.id.txt_alertTitle);
                txt_alertTitle.setText(R.string.Exit_Confirm_Title);
                TextView txt_alertMsg = (TextView) customAlertDialog.findViewById(R.id.txt_alertMsg);
                txt_alertMsg.setText(msg);
                ImageView img_alert = (ImageView) customAlertDialog
                        .findViewById(R.id.imageView_alertIcon);
                img_alert.setBackgroundResource(R.drawable.alert);
                // if button is clicked, close the custom dialog

                ((Button) customAlertDialog.findViewById(R.id.btn_alertYes))
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // With no task there is nothing to cancel, so finish() is called
                                // directly. A task that is pending or running is cancelled with
                                // interruption. In both cases DeleteImagefiles() still runs after
                                // this, because finish() only queues the close.
                                if (task_RE == null) {
                                    finish();
                                } else if ((task_RE != null && task_RE.getStatus() == AsyncTask.Status.PENDING)
                                        || (task_RE.getStatus() == AsyncTask.Status.RUNNING)) {
                                    task_RE.cancel(true);
                                }
                                // The holder is dropped before cleanup, which then restarts or
                                // finishes the activity.
                                holder = null;
                                customAlertDialog.dismiss();
                                DeleteImagefiles();

                            }
                        });

                ((Button) customAlertDialog.findViewById(R.id.btn_alertNo))
                        .setVisibility(View.VISIBLE);
                ((Button) customAlertDialog.findViewById(R.id.btn_alertNo))
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                customAlertDialog.dismiss();
                                isResetNewActivity = false;
                            }
                        });
                customAlertDialog.show();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Clears the per-document session state: stored keys, shared datasource parameters, the timer,
     * the external working folder and the print images. Then it either restarts the screen as a
     * new document or closes it.
     */
    private void DeleteImagefiles() {
        storage.removeKey("BranchID");
        storage.removeKey("BranchName");
        storage.removeKey("DocName");
        // VehicleCard is overwritten rather than removed, unlike the three keys above.
        storage.setString("VehicleCard", "");
        storage.setString("UsageReadingPDI", null);
        storage.setString("ContactCard", null);
        storage.setString("ContactName", null);
        storage.setString("ContactID", null);
        storage.setString("IBCode", null);

        // This is a static field, so clearing it affects every user of EntityManager, not just
        // this screen.
        EntityManager.datasourceParameters = null;

        if (customChronometer.isActivated()) {
            customChronometer.stop();
        }
        // ************Delete folder
        File tmpFolder = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.external_dir));
        // Deletes the whole external directory recursively. An IOException is only logged, and the
        // rest of the cleanup continues.
        if (tmpFolder != null && tmpFolder.isDirectory()) {
            try {
                FileUtils.deleteDirectory(tmpFolder);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        ApplicationUtils.deletePrintFiles(this);
        File f = FileCache.getFile(this, "PrintImage.jpg");
        if (f.exists()) {
            f.delete();
        }

        // *********delete Large Images ************
        f = FileCache.getFile(this, "PrintImage_Large.jpg");
        if (f.exists()) {
            f.delete();
        }
        // Restart reuses the launching intent with EntityID 0, so the new instance takes the
        // new-document path in afterAsync. The zero transitions and NO_ANIMATION around finish()
        // and startActivity() keep the swap from animating.
        if(isResetNewActivity){
            Intent intent = getIntent();
            overridePendingTransition(0, 0);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra("EntityID", 0);
            finish();
            overridePendingTransition(0, 0);
            startActivity(intent);
            // Reset here only affects this finishing instance. The new one starts from its own
            // fields.
            isResetNewActivity = false;
        }else{
            holder = null;
            myActivityFinish();
        }
    }

    private void myActivityFinish() {
        finish();
    }

    /**
     * The timer stops while the screen is hidden.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (customChronometer != null)
                if (customChronometer.isRunning)
                    customChronometer.stop();
        } catch (Exception e) {
            Log.e("Error onPause", e.getMessage() + "ErrorError");
        }
    }

    /**
     * onResume also follows onCreate, so start() is called here even though init() has already
     * started the timer.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (customChronometer != null)
                customChronometer.start();
        } catch (Exception e) {
            Log.e("Error onResume", e.getMessage() + "ErrorError");
        }

    }

    /**
     * Showing dialogs are dismissed so none outlives the destroyed activity's window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        jobCardEditModel = null;
        if ((findDailog != null) && (findDailog.findDialog != null)
                && (findDailog.findDialog.isShowing())) {
            findDailog.findDialog.dismiss();
        }
        if ((dialogComplaint != null) && (dialogComplaint.isShowing())) {
            dialogComplaint.dismiss();
        }
        if ((dialogComplaint != null) && (dialogComplaint.isShowing())) {
            dialogComplaint.dismiss();
        }
        if ((dialogMore != null) && (dialogMore.isShowing())) {
            dialogMore.dismiss();
        }
        if ((dialogService != null) && (dialogService.isShowing())) {
            dialogService.dismiss();
        }
        if ((dialogParts != null) && (dialogParts.isShowing())) {
            dialogParts.dismiss();
        }
    }

    /**
     * Requires launch extras: getExtras() is dereferenced directly. A missing EntityID reads as 0,
     * which is treated as a new document. c and curFormater must already be set, because
     * initJobCardDetails formats the date with them.
     */
    private void init() {
        storage = new Storage(this);
        Extra = getIntent().getExtras();
        EntityID = Extra.getInt("EntityID");
        isLargeTablet = ApplicationUtils.isLargeTablet(this);
        jobCardComplaintModel = new JobCardComplaintModel();
        jobCardServiceModel = new JobCardServiceModel();
        jobCardPartsModel = new JobCardPartsModel();
        jobCardCheckListSaveModel = new JobCardCheckListModel();

        TxtViewAmount = (TextView) findViewById(R.id.txtViewAmount);
        // Amount is still 0.0 at this point, so the label starts as "0.0Rs".
        setAmount();

        // If the stored view id is not an integer, parseInt throws and the fixed default below is
        // used.
        try {
            ViewId = Integer.parseInt(storage.getString("ServiceOrderDocumentNew PDImenu"));
            Log.e(" ViewID", "" + ViewId);

        } catch (Exception e) {
            ViewId = 4634;
            Log.e("Error jobcardREAsync", e.getMessage() + "ErrorError");
        }
        ImgBtnBack = (ImageButton) findViewById(R.id.imgbtnBack_jobcard);
        ImgBtnBack.setOnClickListener(this);

        ImgBtnSave = (ImageButton) findViewById(R.id.imgBtn_Savejobcard);
        ImgBtnSave.setOnClickListener(this);

        ImgBtnMenu = (ImageButton) findViewById(R.id.imgBtnMenu_jobcard);
        ImgBtnMenu.setOnClickListener(this);
        // initMenuStub needs ImgBtnMenu already bound above.
        initMenuStub();

        Layout_Right = (LinearLayout) findViewById(R.id.Layout_Right);
        customChronometer = new CustomChronometer(this);
        customChronometer.setTextSize(20);
        customChronometer.setTypeface(Typeface.DEFAULT_BOLD);
        // Index 0 puts the timer first in the right-hand layout.
        Layout_Right.addView(customChronometer, 0);
        customChronometer.start();

        scrollView = (ScrollView) findViewById(R.id.jobcardlayout_ScrollView);
        scrollView.setOnTouchListener(this);
        initJobCardDetails();
        initRoadtestdetails();
        initModeldetails();
        initDocumentdetails();
        initSupervisorDetails();
        initComplaintGrid();
        initServiceGrid();
        initPartGrid();
        // The registration and customer views are only bound on large tablets, so this call must
        // stay behind the same check.
        if (isLargeTablet) {
            hideTitleRegAndCustomerNameForPDiJobCard();
        }
        listChecklist_jobcard = (ListView) findViewById(R.id.ListChecklist_jobcard);
        listChecklist_jobcard.setOnTouchListener(this);
    }

    private void hideTitleRegAndCustomerNameForPDiJobCard() {
        txtRegNo.setVisibility(View.INVISIBLE);
        txt_Title_Regno.setVisibility(View.INVISIBLE);
        txtCustomerName.setVisibility(View.INVISIBLE);
        txt_Title_CustomerName.setVisibility(View.INVISIBLE);
    }

    private void initPartGrid() {
        ImgBtnAddParts = (ImageButton) findViewById(R.id.ImgBtnPartsAdd);
        ImgBtnAddParts.setOnClickListener(this);

        ImgBtnDeleteParts = (ImageButton) findViewById(R.id.ImgBtnPartsDelete);
        ImgBtnDeleteParts.setOnClickListener(this);

        ImgBtnEditParts = (ImageButton) findViewById(R.id.ImgBtnPartsEdit);
        ImgBtnEditParts.setOnClickListener(this);

        ListPartsDetail = (ListView) findViewById(R.id.ListPartsDetail);
        ListPartsDetail.setOnTouchListener(this);
    }

    private void initServiceGrid() {
        ImgBtnAddService = (ImageButton) findViewById(R.id.ImgBtnService);
        ImgBtnAddService.setOnClickListener(this);

        ImgBtnDeleteService = (ImageButton) findViewById(R.id.ImgBtnServiceDelete);
        ImgBtnDeleteService.setOnClickListener(this);

        ImgBtnEditService = (ImageButton) findViewById(R.id.ImgBtnServiceEdit);
        ImgBtnEditService.setOnClickListener(this);

        ListServiceDetail = (ListView) findViewById(R.id.ListServiceDetail);
        ListServiceDetail.setOnTouchListener(this);
        // Adapters wrap the model objects created in init(). If a model field is reassigned, its
        // adapter must be set again to show the new data.
        setListServiceDetailAdapter();
    }

    private void initJobCardDetails() {
        txtJobDocName = (TextView) findViewById(R.id.txtJobDocName);
        if (StringUtils.isNotEmpty(storage.getString("DocName")))
            txtJobDocName.setText(storage.getString("DocName"));
        // Outside large tablets these four fields stay null, so any use must check isLargeTablet
        // first.
        if (isLargeTablet) {
            txtRegNo = (TextView) findViewById(R.id.txtJobRegNo);
            txt_Title_Regno = (TextView) findViewById(R.id.txt_Title_Regno);
            txtCustomerName = (TextView) findViewById(R.id.txtJobCustomerName);
            txt_Title_CustomerName = (TextView) findViewById(R.id.txt_Title_CustomerName);
        }
        btnDocDate_RE = (Button) findViewById(R.id.btnDocDate_RE);
        btnDocDate_RE.setText(curFormater.format(c.getTime()));
        btnDocDate_RE.setOnClickListener(this);

        editTextFindVehicle_RE = (EditText) findViewById(R.id.editTextFindVehicle_RE);
        editTextFindVehicle_RE.setOnFocusChangeListener(this);

        buttonFindVehicle_RE = (Button) findViewById(R.id.buttonFindVehicle_RE);
        buttonFindVehicle_RE.setOnClickListener(this);

        txtViewModelDetails_RE = (TextView) findViewById(R.id.txtViewModelDetails_RE);
        // Lets the details text scroll inside itself. Its touches also go to this activity's
        // onTouch, as the ScrollView's and the lists' do.
        txtViewModelDetails_RE.setMovementMethod(new ScrollingMovementMethod());
        txtViewModelDetails_RE.setOnTouchListener(this);

        editTextFindStore_RE = (EditText) findViewById(R.id.editTextFindStore_RE);
        // The store field cannot be typed into; it is filled through buttonFindStore_RE.
        editTextFindStore_RE.setEnabled(false);
        editTextFindStore_RE.setOnFocusChangeListener(this);

        buttonFindStore_RE = (Button) findViewById(R.id.buttonFindStore_RE);
        buttonFindStore_RE.setOnClickListener(this);

        edttxtKmReading_RE = (EditText) findViewById(R.id.edttxtKmReading_RE);
        edttxtKmReading_RE.setOnFocusChangeListener(this);

        spinner_serviceadvisor_RE = (Button) findViewById(R.id.spinner_serviceadvisor_RE);
        spinner_serviceadvisor_RE.setOnClickListener(this);

        Spinner_JobType_RE = (Button) findViewById(R.id.Spinner_JobType_RE);
        Spinner_JobType_RE.setOnClickListener(this);

        spinner_mechanic_RE = (Button) findViewById(R.id.spinner_mechanic_RE);
        spinner_mechanic_RE.setOnClickListener(this);
    }

    private void initRoadtestdetails() {
        Spinner_InitialTest_RE = (Button) findViewById(R.id.Spinner_InitialTest_RE);
        Spinner_InitialTest_RE.setOnClickListener(this);
    }

    private void initModeldetails() {
        edttxtIgnitionkeyno_RE = (EditText) findViewById(R.id.edttxtIgnitionkeyno_RE);
        edttxtIgnitionkeyno_RE.setOnFocusChangeListener(this);

        edttxtBatteryNo_RE = (EditText) findViewById(R.id.edttxtBatteryNo_RE);
        edttxtBatteryNo_RE.setOnFocusChangeListener(this);

        edttxtTyreNo_RE = (EditText) findViewById(R.id.edttxtTyreNo_RE);
        edttxtTyreNo_RE.setOnFocusChangeListener(this);

        Spinner_BatteryMake_RE = (Button) findViewById(R.id.Spinner_BatteryMake_RE);
        Spinner_BatteryMake_RE.setOnClickListener(this);

        Spinner_TyreMake_RE = (Button) findViewById(R.id.Spinner_TyreMake_RE);
        Spinner_TyreMake_RE.setOnClickListener(this);
    }

    private void initDocumentdetails() {
        edttxtStatus_RE = (EditText) findViewById(R.id.edttxtStatus_RE);
        checkBoxReadyForBill_RE = (CheckBox) findViewById(R.id.checkBoxReadyForBill_RE);
        checkBoxReadyForBill_RE.setOnCheckedChangeListener(this);

        btnReadyForBillJobCard_RE = (Button) findViewById(R.id.btnReadyForBillJobCard_RE);
        btnReadyForBillJobCard_RE.setOnClickListener(this);

        btnFirstAlert = (Button) findViewById(R.id.btnFirstAlert);
        btnFirstAlert.setOnClickListener(this);
    }

    private void initSupervisorDetails() {
        Spinner_SupervisedBy_RE = (Button) findViewById(R.id.Spinner_SupervisedBy_RE);
        Spinner_SupervisedBy_RE.setOnClickListener(this);
    }

    private void initComplaintGrid() {
        ImgBtnAddComplaint = (ImageButton) findViewById(R.id.ImgBtnComplaintAdd);
        ImgBtnAddComplaint.setOnClickListener(this);

        ImgBtnDeleteComplaint = (ImageButton) findViewById(R.id.ImgBtnComplaintDelete);
        ImgBtnDeleteComplaint.setOnClickListener(this);

        ImgBtnEditComplaint = (ImageButton) findViewById(R.id.ImgBtnComplaintEdit);
        ImgBtnEditComplaint.setOnClickListener(this);

        ListCompalintDetail = (ListView) findViewById(R.id.ListComplaintDetail);
        ListCompalintDetail.setOnTouchListener(this);
        setListComplaintDetailAdapter();
    }

    private void setListServiceDetailAdapter() {
        ListServiceDetail.setAdapter(new ServiceDetailsFeeder(this.jobCardServiceModel, this, false, false));
    }

    private void setListComplaintDetailAdapter()  {
        ListCompalintDetail.setAdapter(new ComplaintDetailsFeeder(this.jobCardComplaintModel, this, false, false));
    }

    private void setListPartsDetailAdapter() {
        ListPartsDetail.setAdapter(new PartsDetailsFeeder(this.jobCardPartsModel, this, false, false));
    }

    /**
     * Uses holder, which is null until afterAsync has run Holderobject() and again after an exit
     * clears it.
     */
    public void setListChecklistAdapter() {
        listChecklist_jobcard.setAdapter(new ChecklistDetailsFeeder(this, this.jobCardCheckListSaveModel, holder));
    }

    /**
     * The amount is shown with at most two decimals and no forced leading zero. 12.5 gives
     * "12.5Rs", 0.456 gives ".46Rs", 3.0 gives "3Rs" and 0.125 gives ".12Rs" (half-even rounding).
     * Zero, including -0.0, shows as "0.0Rs".
     */
    private void setAmount() {
        if (Amount != 0.0) {
            TxtViewAmount.setText(new DecimalFormat(".##").format(Amount) + "Rs");
        } else {
            TxtViewAmount.setText("0.0Rs");
        }
    }

    /**
     * Holderobject() runs first so the holder is ready for what follows. Only on the first call, a
     * new document (EntityID 0) stores the on-screen date as its DocDate, and an existing one
     * (EntityID above 0) loads its saved data. A negative EntityID does neither.
     */
    public void afterAsync(boolean isFirstTime) {
        Holderobject();
        if(isFirstTime){
            if (EntityID == 0) {
                PropertyValue = btnDocDate_RE.getText().toString();
                generalSetPropertyData(PropertyValue, "DocDate", "ServiceOrderDocument");
                PropertyValue = null;
            }

            if (EntityID > 0) {
                SetPreviousSaveData();
            }
        }
    }
}
