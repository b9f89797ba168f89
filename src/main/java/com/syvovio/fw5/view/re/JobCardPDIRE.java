/*
 * Runs the PDI job card screen. onCreate builds the views in init, then either starts
 * JobCardPDIAsyncTask_RE for the intent's EntityID or refills everything from the saved Bundle.
 * Each edit leaves as an EntityActionAsync request, and its reply comes back through
 * SetEntityActionResponse: a failure clears the field, a property success goes to the
 * four-argument SetDataAsync, and a document Save goes to SetDataAsync(). Replies and this screen
 * share values through Storage keys, most read once and then set to null, and through the
 * ObjectsHolder tables behind the spinner and find dialogs. The line dialogs bind their widgets to
 * shared fields, so replies land in whichever dialog is open.
 */
package com.syvovio.fw5.view.re;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import com.syvovio.fw5.adapter.ChecklistDetailsFeeder;
import com.syvovio.fw5.adapter.ComplaintDetailsFeeder;
import com.syvovio.fw5.adapter.FindSpinnerAdapter;
import com.syvovio.fw5.adapter.MenuListAdapter;
import com.syvovio.fw5.adapter.PartsDetailsFeeder;
import com.syvovio.fw5.adapter.ServiceDetailsFeeder;
import com.syvovio.fw5.asyncTask.EntityActionAsync;
import com.syvovio.fw5.asyncTask.JobCardPDIAsyncTask_RE;
import com.syvovio.fw5.caching.FileCache;
import com.syvovio.fw5.control.ApplicationUtils;
import com.syvovio.fw5.control.DecimalTextWatcher;
import com.syvovio.fw5.control.Storage;
import com.syvovio.fw5.control.UncaughtExceptions;
import com.syvovio.fw5.manager.EntityManager;
import com.syvovio.fw5.model.DataSourceTable;
import com.syvovio.fw5.model.JobCardCheckListModel;
import com.syvovio.fw5.model.JobCardComplaintModel;
import com.syvovio.fw5.model.JobCardEditModel;
import com.syvovio.fw5.model.JobCardPartsModel;
import com.syvovio.fw5.model.JobCardServiceModel;
import com.syvovio.fw5.model.ObjectsHolder;
import com.syvovio.fw5.model.Table;
import com.syvovio.fw5.model.TagNames;
import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Screen for a PDI job card. It implements every listener and dialog callback itself, so clicks,
 * touch, focus, the find and spinner dialogs, check boxes and the date-time picker all report
 * back to this activity. Each field edit is sent as its own SetProperty request, and a failed
 * request clears the matching field.
 * <p>
 * It edits the job card's complaints, service lines and parts lines and keeps a running total
 * in Amount. Each service row lives at the same index across the parallel lists of
 * jobCardServiceModel, so every list must be changed at the same position. The part edit dialog
 * writes each changed value to the line through lineSetPropertyData and mirrors it in
 * jobCardPartsModel.
 * <p>
 * The date formats here are built without a Locale, which is what this lint warning reports.
 */
@SuppressLint("SimpleDateFormat")
public class JobCardPDIRE extends Activity implements View.OnClickListener,View.OnTouchListener,
														AlertDialogs.AlertOnClick,View.OnFocusChangeListener,FindDailog.ListOnItemClickListener,
														SpinnerDialog.SpinnerOnItemClickListener,CompoundButton.OnCheckedChangeListener,DateTimePicker.CustomDateTimeListener{

	private final String HEADER_ENTITY_TYPE = "ServiceOrderDocument";

	/* 1. Declare the necessary variables */
	/**
	 * One running total of the service and part line amounts, shown in TxtViewAmount. Saving a
	 * line works out its amount as the stored TotalAmount minus this value and then adds that
	 * amount to it (an edited part first takes out the line it replaces); deleting a service or
	 * part lowers it, but never below 0.0.
	 */
	private Double Amount = 0.00;
	/**
	 * Each of these is replaced by a new Dialog every time its dialog opens. onDestroy dismisses
	 * whichever are still showing, so no dialog window outlives the activity.
	 */
	private Dialog dialogComplaint,dialogService,dialogParts,dialogMore;
	/**
	 * Set true by Save in the complaint, service or part dialog just before it dismisses the
	 * dialog, so the dismiss and cancel listeners know not to delete the pending line.
	 */
	private Boolean Dailogdatasave = false;
	/**
	 * Kept so anonymous listeners, such as the menu's Print item, can pass the activity as a
	 * Context where "this" would name the listener itself.
	 */
	private final Context context = this;
	Bundle Extra;
	private ImageButton ImgBtnEditComplaint,ImgBtnDeleteComplaint,ImgBtnAddComplaint,ImgBtnAddService,ImgBtnDeleteService,ImgBtnEditService;
	private ImageButton ImgBtnMenu,ImgBtnSave,ImgBtnEditParts,ImgBtnDeleteParts,ImgBtnAddParts,ImgBtnBack;	
	private Button PartSave,BtnEndTime,BtnStartTime;
	private CheckBox checkBoxReadyForBill_RE;
	private ListView ListCompalintDetail,ListPartsDetail,ListServiceDetail;
	private FindDailog findDailog;
	private SpinnerDialog spinnerDialog;
	/**
	 * Passed as an argument to every find dialog. init replaces it with the integer stored under
	 * the key "ServiceOrderDocumentNew PDImenu" and keeps 4634 when that key is missing or does
	 * not parse as an integer.
	 */
	int ViewId = 4634;
	Button spinner_serviceadvisor_RE,Spinner_JobType_RE,spinner_mechanic_RE,buttonFindVehicle_RE,buttonFindStore_RE;
	EditText editTextFindVehicle_RE,editTextFindStore_RE;
	EditText edttxtKmReading_RE;
	TextView txtViewModelDetails_RE;
	
	TextView txt_Title_Regno,txt_Title_CustomerName;
	TextView txtRegNo,txtCustomerName;
	
	EditText  edttxtIgnitionkeyno_RE;
	EditText  edttxtBatteryNo_RE;
	EditText  edttxtTyreNo_RE ;
	Button Spinner_SupervisedBy_RE;
	Button Spinner_InitialTest_RE;
	Button btnReadyForBillJobCard_RE;
	
	Button Spinner_TyreMake_RE;
	Button Spinner_BatteryMake_RE;
	EditText  edttxtStatus_RE;
	
	/**
	 * Shared column layout for find results. Holderobject sets it to the serviceadvisorPDI tags, a
	 * complaint save swaps in the actionTaken tags, and listOnItemClick builds an ID, Code, Name,
	 * Description layout when it is null. The column index a find result reads therefore depends
	 * on which of these ran last.
	 */
	private TagNames tagNames;
	/**
	 * Key-value store shared with the async tasks. Replies leave flags such as name plus value
	 * (accepted or not), ActionMessage plus name, TotalAmount, Rate and UomName here. Most are
	 * consumed once: this screen reads them and then sets them to null, so a later reply cannot
	 * reuse an earlier value.
	 */
	private Storage storage;
	/**
	 * Lookup tables by key (mechanicPDI, LineRepairType, actionTaken, chkObservation and others)
	 * used by the spinner dialogs, the find dialogs and getValueAtID. It is null until
	 * Holderobject runs and is set to null again when the screen closes.
	 */
	private ObjectsHolder holder;
	/**
	 * Scratch value for the request being built. Each handler that reads it writes it just before,
	 * so no value carries from one handler to the next.
	 */
	private String PropertyValue;
	private EntityActionAsync actionAsync;
	public ListView listChecklist_jobcard;
	/**
	 * Elapsed-time display added to the title bar in init. It is stopped on pause and by each save
	 * reply and restarted on resume. Its milliseconds travel through MsElapsed and through the
	 * saved Bundle.
	 */
	private CustomChronometer customChronometer;
	Button btnFirstAlert;
	TextView txtJobDocName ;
	private LinearLayout Layout_Right;
	/**
	 * Decides whether a successful save asks to close the screen.
	 */
	private Boolean isexit = false;
	/**
	 * Gates the Print menu item. It becomes true after a successful save or when an existing card
	 * is loaded, and it survives rotation through the Bundle.
	 */
	private Boolean isPrintEnable = false;
	private Button spinner_ServiceTechComplaintObservationdialog ;
	private EditText EdttxtOtherCompalint,EdttxtOtherObservation;
	private Button BtnSpnServiceMachanicdialog,BtnSpnServiceRepairTypedialog,BtnSpnServiceStatusdialog ;
	private EditText EdttxtServiceRatedialog,EdttxtServiceTradedialog;
	private EditText EdttxtPartsRatedialog,EdttxtPartsTradeDiscount,EdttxtPartsUOMdialog ;
	private Button BtnSpnPartsMachanicdialog,BtnSpnPartsRepairType,BtnSpnPartsLabourdialog ;
	private EditText EdttxtPartsCancelQtydialog;
	private Button BtnSpnActionTaken;
	private EditText EdttxtCustomerVoice,EdttxtObservation;
	private EditText EdttxtPartsDefectName,EdttxtPartsName;
	private EditText EdttxtService;
	/**
	 * Defect name and code picked in the open part dialog. The part Save copies them into the row
	 * and clears them; a row saved without a defect pick gets empty defect values.
	 */
	private String StrPartsDefectNameShow;
	private String StrpartsDefectCode;
	private TextView TxtViewAmount;
	private DateTimePicker dateTimePicker;
	/**
	 * The registration and customer-name views are looked up only when this is true, so every use
	 * of txtRegNo, txtCustomerName and their titles is guarded by it.
	 */
	private Boolean isLargeTablet;
	private ViewStub menuOptionsStub;
	ScrollView scrollView;
	private CustomProgressDialog customProgressDialog;
	/**
	 * Set by the New menu item, so the confirmed close paths restart the screen with EntityID 0
	 * instead of finishing. Every cancel, a No on the save prompt and a failed save set it back to
	 * false.
	 */
	private Boolean isResetNewActivity = false;
	LinearLayout stubjobcard_Checklists;
	Button btnDocDate_RE;
	
	JobCardComplaintModel jobCardComplaintModel;
	JobCardServiceModel jobCardServiceModel;
	JobCardPartsModel jobCardPartsModel;
	JobCardCheckListModel jobCardCheckListSaveModel;
	JobCardPDIAsyncTask_RE task_RE;
	JobCardEditModel jobCardEditModel;

	/**
	 * Names shown by the most recent spinner dialog. Each onClick case replaces it with a fresh
	 * column from a holder table before showing the dialog.
	 */
	private String[] Items = new String[] {"Loading..."};
	/**
	 * Day/short-month/year pattern used for the default document date and for the ready-for-bill
	 * date. onSet declares its own local formatter under the same name.
	 */
	private SimpleDateFormat curFormater = new SimpleDateFormat("dd/MMM/yyyy");
	/**
	 * Captured once when the activity object is built. The date pickers start at this day, and the
	 * dates written through curFormater use it, even if the screen stays open past midnight.
	 */
	private Calendar c = Calendar.getInstance();
	private int cyear = c.get(Calendar.YEAR);
	private int cmonth = c.get(Calendar.MONTH);
	private int cday = c.get(Calendar.DAY_OF_MONTH);
	/**
	 * Chooses which button mDateSetListener writes to. onClick sets it to 1111 or 2222 right
	 * before calling showDialog with the same number.
	 */
	private int DateField = 0;
	final int DATE_DIALOG_ID = 1111;
	final int DATE_DIALOG_ID_BILL = 2222;
	/**
	 * ID of the customer voice picked in the open complaint dialog and not yet saved. Cancel and
	 * an unsaved dismiss send DeleteDependent for it, Save moves it into CustomerVoiceCode, and
	 * picking another voice deletes the earlier one first.
	 */
	private String Strcustomervoice = null;
	private String COMPALINT_ENTITY_TYPE = "ServiceRemarkComplaint";
	private String COMPALINT_ENTITY_TYPE_REL = "ServiceRemarkComplaints";
	/**
	 * Only written in this class when the last service row is deleted, which sets it to false.
	 */
	public Boolean deletebtnVisibleService = false;
	private String SERVICE_ENTITY_TYPE = "ServiceOrderLineLabour";
	private String SERVICE_ENTITY_TYPE_REL = "ServiceOrderLineLabours";
	/**
	 * Code of the service picked in the open service dialog. Like Strcustomervoice it is deleted
	 * on Cancel or on an unsaved dismiss and moved into ServiceCode on Save.
	 */
	private String Strservicemain = null;
	private String PARTS_ENTITY_TYPE = "ServiceOrderLineSpare";
	/**
	 * Holds a part picked in the open dialog and not yet saved. Cancel, dismiss and the back key
	 * delete it through DeleteDependent while it is set.
	 */
	private String StrpartsCode = null;
	private String StrPartsNameShow = null;
	private String PARTS_ENTITY_TYPE_REL = "ServiceOrderLineSpares";
	/**
	 * 0 starts a new card, for which afterAsync sends DocDate; a positive ID loads that card
	 * through SetPreviousSaveData.
	 */
	int EntityID = 0;
	/**
	 * True once an existing card is loaded. It disables the vehicle, store and document date
	 * controls and stops the IBCode and DocDate requests those controls would otherwise send.
	 */
	Boolean isEdit = false;
	Boolean isReadyForBillEdit = false;
	/**
	 * Elapsed milliseconds used to resume the chronometer in SetDataAsync.
	 * Elapsed time from the chronometer, read whenever the save handling runs.
	 */
	int MsElapsed = 0;
	private Boolean isMenuOptionsVisible = true;
	/**
	 * Which time button the date-time picker result goes to: 111 for the start time, 222 for the
	 * end time. onClick sets it when opening the picker.
	 */
	int DateId = 0;

	/* Writes the picked date into the document date or the ready-for-bill date */
	DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// A DocDate request is sent only for a new card; in edit mode the date button is
			// disabled as well. Focus then moves to the vehicle field, whose focus-out sends
			// IBCode.
			if (DateField == DATE_DIALOG_ID) {
				btnDocDate_RE.setText(ApplicationUtils.formattedDate(year, monthOfYear, dayOfMonth));
				PropertyValue = btnDocDate_RE.getText().toString();
				if (!isEdit) {
					generalSetPropertyData(PropertyValue, "DocDate", "ServiceOrderDocument");
				}
				editTextFindVehicle_RE.requestFocus();
			}
			// The ready-for-bill date is always sent, in edit mode too. The button can only be
			// clicked while the Ready for Bill box is checked.
			if (DateField == DATE_DIALOG_ID_BILL) {
				btnReadyForBillJobCard_RE.setText(ApplicationUtils.formattedDate(year, monthOfYear, dayOfMonth));
				generalSetPropertyData(btnReadyForBillJobCard_RE.getText().toString(),
						"ReadyForBillDateTime", "ServiceOrderDocument");
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A custom title must be requested before setContentView, and setFeatureInt can only fill
		// it afterwards, so these three calls keep this order.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE );
		setContentView(R.layout.jobcardpdi_re);

		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_layout_jobcardview);
		TextView txtTitle = (TextView) findViewById(R.id.txtTitle_Jobcard);
		txtTitle.setText("PDI JobCard");
		// Replaces the default handler for uncaught exceptions on every thread from now on, not
		// only for this screen.
		Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptions(this));
		// init must come first: restoreViewData writes into the views, models and chronometer that
		// init creates.
		init();
		restoreViewData(savedInstanceState);
		
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		try {	
			// Everything the screen cannot rebuild without a server round trip is written here:
			// the running total, the edit, save and print flags, each header field's text and the
			// four line models as Serializable objects. restoreViewData reads them back under the
			// same keys.
			outState.putDouble("Amount", Amount);
			outState.putBoolean("isEdit", isEdit);
			outState.putInt("EntityID", EntityID);

			outState.putBoolean("BtnSave", ImgBtnSave.isEnabled());
			// The chronometer's elapsed milliseconds, so restoreViewData resumes the count instead
			// of starting again from zero.
			outState.putInt("MsElapsed", customChronometer.getMsElapsed());

			outState.putString("btnDocDate_RE", btnDocDate_RE.getText().toString());
			outState.putBoolean("PrintEnable", isPrintEnable);
			outState.putString("DocName", txtJobDocName.getText().toString());
			
			outState.putString("spinner_serviceadvisor_RE", spinner_serviceadvisor_RE.getText().toString());
			outState.putString("Spinner_JobType_RE", Spinner_JobType_RE.getText().toString());
			outState.putString("spinner_mechanic_RE", spinner_mechanic_RE.getText().toString());
			outState.putString("editTextFindVehicle_RE", editTextFindVehicle_RE.getText().toString());
			outState.putString("editTextFindStore_RE", editTextFindStore_RE.getText().toString());
			
			outState.putString("edttxtKmReading_RE", edttxtKmReading_RE.getText().toString());
			outState.putString("txtViewModelDetails_RE", txtViewModelDetails_RE.getText().toString());
			
			// These views exist only on a large tablet; restoreViewData reads these two keys under
			// the same check.
			if(isLargeTablet){
				outState.putString("txtRegNo", txtRegNo.getText().toString());
				outState.putString("txtCustomerName", txtCustomerName.getText().toString());
			}
			
			outState.putString("Spinner_InitialTest_RE", Spinner_InitialTest_RE.getText().toString());
			
			outState.putString("edttxtIgnitionkeyno_RE", edttxtIgnitionkeyno_RE.getText().toString());
			outState.putString("edttxtBatteryNo_RE", edttxtBatteryNo_RE.getText().toString());
			outState.putString("edttxtTyreNo_RE", edttxtTyreNo_RE.getText().toString());
			
			outState.putString("Spinner_BatteryMake_RE", Spinner_BatteryMake_RE.getText().toString());
			outState.putString("Spinner_TyreMake_RE", Spinner_TyreMake_RE.getText().toString());
			
			outState.putString("btnReadyForBillJobCard_RE", btnReadyForBillJobCard_RE.getText().toString());
			outState.putBoolean("checkBoxReadyForBill_RE",checkBoxReadyForBill_RE.isChecked());
			
			outState.putString("edttxtStatus_RE", edttxtStatus_RE.getText().toString());
			outState.putString("Spinner_SupervisedBy_RE", Spinner_SupervisedBy_RE.getText().toString());
			
			outState.putSerializable("jobCardComplaintModel", jobCardComplaintModel);
			outState.putSerializable("jobCardServiceModel", jobCardServiceModel);
			outState.putSerializable("jobCardPartsModel", jobCardPartsModel);
			outState.putSerializable("jobCardCheckListSaveModel", jobCardCheckListSaveModel);
			
			
			Boolean res = outState.getBoolean("BtnSave");
			EnableDisableSaveBtn(res);

			super.onSaveInstanceState(outState);
		} catch (Exception e) {
			
		}
		
	}
	private void restoreViewData(Bundle savedInstanceState) {
		try {
			// No saved state means a fresh start, and the card for EntityID is loaded in the
			// background. With saved state the views are refilled from the Bundle and no load task
			// runs.
			if (savedInstanceState == null) {
				Bundle mBundle = getIntent().getExtras();

				if (mBundle != null) {
					EntityID = mBundle.getInt("EntityID");
				}
				// task_RE is kept so callback can cancel it when the user leaves while the load is
				// still pending or running.
				task_RE = new JobCardPDIAsyncTask_RE(this, EntityID);
				task_RE.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

			} else {
				// Amount is restored before setAmount, so the label shows the saved total rather
				// than 0.0Rs.
				Amount = savedInstanceState.getDouble("Amount");
				setAmount();
				isPrintEnable = savedInstanceState
						.getBoolean("PrintEnable");
				isEdit = savedInstanceState.getBoolean("isEdit");
				EntityID = savedInstanceState.getInt("EntityID");
				
				int ms = savedInstanceState.getInt("MsElapsed");
				customChronometer.setMsElapsed(ms);
				customChronometer.start();


				// The same locking as SetPreviousSaveData, because a restored edit session does
				// not run that method again.
				if (isEdit) {
					edttxtKmReading_RE.requestFocus();
					editTextFindVehicle_RE.setEnabled(false);
					buttonFindVehicle_RE.setEnabled(false);
					editTextFindStore_RE.setEnabled(false);
					buttonFindStore_RE.setEnabled(false);
					
					btnDocDate_RE.setEnabled(false);

				}
				
				btnDocDate_RE.setText(savedInstanceState.getString("btnDocDate_RE"));

				Boolean res = savedInstanceState.getBoolean("BtnSave");
				EnableDisableSaveBtn(res);

				txtJobDocName.setText(savedInstanceState
						.getString("DocName"));
				
				spinner_serviceadvisor_RE.setText(savedInstanceState.getString("spinner_serviceadvisor_RE"));
				Spinner_JobType_RE.setText(savedInstanceState.getString("Spinner_JobType_RE"));
				spinner_mechanic_RE.setText(savedInstanceState.getString("spinner_mechanic_RE"));
				editTextFindVehicle_RE.setText(savedInstanceState.getString("editTextFindVehicle_RE"));
				editTextFindStore_RE.setText(savedInstanceState.getString("editTextFindStore_RE"));
				
				edttxtKmReading_RE.setText(savedInstanceState.getString("edttxtKmReading_RE"));
				txtViewModelDetails_RE.setText(savedInstanceState.getString("txtViewModelDetails_RE"));
				
				if(isLargeTablet){
					txtRegNo.setText(savedInstanceState.getString("txtRegNo"));
					txtCustomerName.setText(savedInstanceState.getString("txtCustomerName"));
				}
				
				Spinner_InitialTest_RE.setText(savedInstanceState.getString("Spinner_InitialTest_RE"));
				edttxtIgnitionkeyno_RE.setText(savedInstanceState.getString("edttxtIgnitionkeyno_RE"));
				edttxtBatteryNo_RE.setText(savedInstanceState.getString("edttxtBatteryNo_RE"));
				edttxtTyreNo_RE.setText(savedInstanceState.getString("edttxtTyreNo_RE"));
				Spinner_BatteryMake_RE.setText(savedInstanceState.getString("Spinner_BatteryMake_RE"));
				Spinner_TyreMake_RE.setText(savedInstanceState.getString("Spinner_TyreMake_RE"));
				
				// Restoring the check box can fire onCheckedChanged, which rewrites this button
				// text and the status and sends IsReadyForInvoice. The alpha, clickable and
				// enabled state are then forced to match the saved check, and the status text is
				// restored afterwards so the saved value wins.
				btnReadyForBillJobCard_RE.setText(savedInstanceState.getString("btnReadyForBillJobCard_RE"));
				checkBoxReadyForBill_RE.setChecked(savedInstanceState.getBoolean("checkBoxReadyForBill_RE"));
				if(savedInstanceState.getBoolean("checkBoxReadyForBill_RE")){
					btnReadyForBillJobCard_RE.setAlpha(1f);
				}else{
					btnReadyForBillJobCard_RE.setAlpha(0.3f);
				}
				btnReadyForBillJobCard_RE.setClickable(savedInstanceState.getBoolean("checkBoxReadyForBill_RE"));
				btnReadyForBillJobCard_RE.setEnabled(savedInstanceState.getBoolean("checkBoxReadyForBill_RE"));

				edttxtStatus_RE.setText(savedInstanceState.getString("edttxtStatus_RE"));
				Spinner_SupervisedBy_RE.setText(savedInstanceState.getString("Spinner_SupervisedBy_RE"));

				
				// Each model is restored before its adapter is rebuilt, because each feeder is
				// built around the model object it is given and would otherwise keep showing the
				// empty model from init.
				jobCardComplaintModel = (JobCardComplaintModel) savedInstanceState.getSerializable("jobCardComplaintModel");
				setListComplaintDetailAdapter();
				jobCardServiceModel = (JobCardServiceModel) savedInstanceState.getSerializable("jobCardServiceModel");
				setListServiceDetailAdapter();
				jobCardPartsModel = (JobCardPartsModel) savedInstanceState.getSerializable("jobCardPartsModel");
				setListPartsDetailAdapter();
				jobCardCheckListSaveModel = (JobCardCheckListModel) savedInstanceState.getSerializable("jobCardCheckListSaveModel");
				
				setListChecklistAdapter();
				
				// Passing false rebuilds the holder, the find dialog and the spinner dialog
				// without resending DocDate or reloading the card.
				afterAsync(false);
			}
		} catch (Exception e) {
			
		}
	}
	

	
	/**
	 * Inflates the menu list into the stub once. Clicks switch on the icon at the clicked
	 * position, so the icons array and the labels array must stay in the same order.
	 */
	private void initMenuStub(){
		menuOptionsStub = (ViewStub)findViewById(R.id.viewstub_menuoptionsjob);
		menuOptionsStub.setLayoutResource(R.layout.menu_optionlist);
		final View menuStubView = menuOptionsStub.inflate();
		ListView list_menus = (ListView) menuStubView.findViewById(R.id.list_menus);

		final int menuListIcons[] = { R.drawable.ic_new, R.drawable.print,R.drawable.service_customer };
		list_menus.setAdapter(new MenuListAdapter(this, menuListIcons,
				new String[] {"New","Print","Service Customer"}));
		list_menus.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int pos,
					long id) {
				switch (menuListIcons[pos]) {
				// New goes through callback: with unsaved changes it offers to save first;
				// otherwise it asks to start a new card, and DeleteImagefiles then restarts the
				// screen.
				case R.drawable.ic_new:
					isResetNewActivity = true;
					callback();
					break;
				case R.drawable.print:
					// Printing is allowed only after a successful save or when an existing card
					// was loaded.
					if(isPrintEnable){
						final PrintDialog printDailog = new PrintDialog();
						printDailog.setFileName("PrintImage_Large");
						printDailog.showPrintDailog(context);
					}else{
						ApplicationUtils.showToast(JobCardPDIRE.this,
								"Please Save Jobcard first before executing print!",
								Toast.LENGTH_SHORT);
					}
					break;
					
				case R.drawable.service_customer:
					final Intent intent = new Intent(JobCardPDIRE.this,ServiceCustomerActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// The customer ID is passed only when a vehicle is chosen and ContactID is
					// set, and it must parse as an integer or Integer.valueOf throws. Otherwise 0
					// is passed.
					if(!editTextFindVehicle_RE.getText().toString().isEmpty() && storage.getString("ContactID")!= null){
						intent.putExtra("EntityID", Integer.valueOf(storage.getString("ContactID")));
					}else{
						intent.putExtra("EntityID", 0);
					}					
					startActivity(intent);
					break;
				default:
					break;
				}

				// Any click, handled or not, hides the menu again.
				toggleMenuStubVisibility();
			}
		});
		// isMenuOptionsVisible starts true, so this first toggle hides the freshly inflated menu
		// and leaves the flag false.
		toggleMenuStubVisibility();
	}

	
	/**
	 * After inflate(), ViewStub forwards setVisibility to the inflated layout, so this shows or
	 * hides the menu list itself. The flag always holds the state just set.
	 */
	private void toggleMenuStubVisibility() {
		if (isMenuOptionsVisible)
			menuOptionsStub.setVisibility(View.GONE);
		else
			menuOptionsStub.setVisibility(View.VISIBLE);

		isMenuOptionsVisible = !isMenuOptionsVisible;
	}
	
	@Override
	public void onBackPressed() {
		// Back never closes the screen directly; callback chooses between saving, discarding,
		// cancelling or restarting.
		callback();
	}

    private void callback() {
        // An enabled Save button means unsaved changes, since EnableDisableSaveBtn keeps it that
        // way. That branch offers save, discard or cancel; the other branch only asks for
        // confirmation.
        if (ImgBtnSave.isEnabled()) {
            try {
                final Dialog customAlertDialog = new Dialog(JobCardPDIRE.this);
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
                                // Yes saves and sets isexit, so the save reply in SetDataAsync()
                                // asks whether to close instead of only reporting success.
                                customAlertDialog.dismiss();
                                saveData();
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
                                // No closes without saving; no storage keys or files are cleared
                                // on this path.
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
                                isResetNewActivity = false;
                            }
                        });
                customAlertDialog.show();
            } catch (Exception e) {
            }
        } else {
            String msg = "Do you really want to close ?";
            if(isResetNewActivity){
                // The same dialog with different wording when the New menu item started this.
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

                                // With no load task the screen finishes at once; a pending or
                                // running load is cancelled instead. In every case
                                // DeleteImagefiles then runs, which restarts or finishes the
                                // screen.
                                if (task_RE == null) {
                                    finish();
                                } else if ((task_RE != null && task_RE.getStatus() == AsyncTask.Status.PENDING)
                                        || (task_RE.getStatus() == AsyncTask.Status.RUNNING)) {
                                    task_RE.cancel(true);
                                }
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
     * Clears the keys this screen and its tasks left in storage, the shared datasource parameters,
     * the external folder and the print images, then either restarts the screen for a new card or
     * finishes it. Every confirmed close path ends here.
     */
    private void DeleteImagefiles() {
        storage.removeKey("BranchID");
        storage.removeKey("BranchName");
        storage.removeKey("DocName");
        storage.setString("VehicleCard", "");
        storage.setString("UsageReadingPDI", null);
        storage.setString("ContactCard", null);
        storage.setString("ContactName", null);
        storage.setString("ContactID", null);
        storage.setString("IBCode", null);

        // EntityManager.datasourceParameters is static, so it is reset here rather than left set
        // for whatever screen runs next.
        EntityManager.datasourceParameters = null;

        if (customChronometer.isRunning) {
            customChronometer.stop();
        }
        // ************Delete folder
        File tmpFolder = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.external_dir));
        // The whole external folder named by R.string.external_dir is removed. A failure is only
        // printed, and the remaining cleanup still runs.
        if (tmpFolder != null && tmpFolder.isDirectory()) {
            try {
                FileUtils.deleteDirectory(tmpFolder);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        ApplicationUtils.deletePrintFiles(this);
        // Both the normal and the large print image are removed from the file cache.
        File f = FileCache.getFile(this, "PrintImage.jpg");
        if (f.exists()) {
            f.delete();
        }

        // *********delete Large Images ************
        f = FileCache.getFile(this, "PrintImage_Large.jpg");
        if (f.exists()) {
            f.delete();
        }
        // Restart: the same intent is reused with EntityID 0 so init and restoreViewData start a
        // new card, and overridePendingTransition(0, 0) with FLAG_ACTIVITY_NO_ANIMATION hides the
        // swap.
        if(isResetNewActivity){
            Intent intent = getIntent();
            overridePendingTransition(0, 0);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra("EntityID", 0);
            finish();
            overridePendingTransition(0, 0);
            startActivity(intent);
            isResetNewActivity = false;
        }else{
            holder = null;
            myActivityFinish();
        }
    }

    private void myActivityFinish() {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the visible count while the screen is hidden; onResume starts it again.
        try {
            if (customChronometer != null)
                if (customChronometer.isRunning)
                    customChronometer.stop();
        } catch (Exception e) {
            Log.e("Error onPause", e.getMessage() + "ErrorError");
        }
    }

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

    @Override
    protected void onDestroy() {
        super.onDestroy();

        jobCardEditModel = null;
        // Dismissing each dialog that is still showing avoids a leaked-window error when the
        // activity is destroyed with a dialog open.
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

    private void init() {
        storage = new Storage(this);
        Extra = getIntent().getExtras();
        // The launching intent must carry extras: getInt runs on the bundle with no null check and
        // outside any try.
        EntityID = Extra.getInt("EntityID");
        isLargeTablet = ApplicationUtils.isLargeTablet(this);
        // All four models start empty before any adapter is attached, so the list views never
        // receive a null model.
        jobCardComplaintModel = new JobCardComplaintModel();
        jobCardServiceModel = new JobCardServiceModel();
        jobCardPartsModel = new JobCardPartsModel();
        jobCardCheckListSaveModel = new JobCardCheckListModel();

        TxtViewAmount = (TextView) findViewById(R.id.txtViewAmount);
        setAmount();

        try {
            // Read from storage under the key "ServiceOrderDocumentNew PDImenu"; a missing or
            // non-numeric value keeps 4634.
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
        // Built right after the menu button is wired, so the stub is already inflated and hidden
        // before the first touch.
        initMenuStub();

        Layout_Right = (LinearLayout) findViewById(R.id.Layout_Right);
        customChronometer = new CustomChronometer(this);
        customChronometer.setTextSize(20);
        customChronometer.setTypeface(Typeface.DEFAULT_BOLD);
        // Index 0 puts the chronometer first in the right-hand title area.
        Layout_Right.addView(customChronometer, 0);
        customChronometer.start();

        scrollView = (ScrollView) findViewById(R.id.jobcardlayout_ScrollView);
        scrollView.setOnTouchListener(this);
        // Order matters: initJobCardDetails finds the tablet-only title views that
        // hideTitleRegAndCustomerNameForPDiJobCard hides further down.
        initJobCardDetails();
        initRoadtestdetails();
        initModeldetails();
        initDocumentdetails();
        initSupervisorDetails();
        initComplaintGrid();
        initServiceGrid();
        initPartGrid();
        if (isLargeTablet) {
            hideTitleRegAndCustomerNameForPDiJobCard();
        }
        listChecklist_jobcard = (ListView) findViewById(R.id.ListChecklist_jobcard);
        listChecklist_jobcard.setOnTouchListener(this);
    }

    private void hideTitleRegAndCustomerNameForPDiJobCard() {
        // On a large tablet these views exist but stay invisible on the PDI card. They are still
        // written by other methods, so the lookups in initJobCardDetails stay in place.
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

        // Unlike the complaint and service grids, no adapter is attached here; the parts list gets
        // one on its first save, load or restore.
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
        setListServiceDetailAdapter();
    }

    private void initJobCardDetails() {
        txtJobDocName = (TextView) findViewById(R.id.txtJobDocName);
        if (StringUtils.isNotEmpty(storage.getString("DocName")))
            txtJobDocName.setText(storage.getString("DocName"));
        if (isLargeTablet) {
            txtRegNo = (TextView) findViewById(R.id.txtJobRegNo);
            txt_Title_Regno = (TextView) findViewById(R.id.txt_Title_Regno);
            txtCustomerName = (TextView) findViewById(R.id.txtJobCustomerName);
            txt_Title_CustomerName = (TextView) findViewById(R.id.txt_Title_CustomerName);
        }
        btnDocDate_RE = (Button) findViewById(R.id.btnDocDate_RE);
        // Defaults the document date to the day captured in c; a new card sends it as DocDate from
        // afterAsync.
        btnDocDate_RE.setText(curFormater.format(c.getTime()));
        btnDocDate_RE.setOnClickListener(this);

        editTextFindVehicle_RE = (EditText) findViewById(R.id.editTextFindVehicle_RE);
        editTextFindVehicle_RE.setOnFocusChangeListener(this);

        buttonFindVehicle_RE = (Button) findViewById(R.id.buttonFindVehicle_RE);
        buttonFindVehicle_RE.setOnClickListener(this);

        txtViewModelDetails_RE = (TextView) findViewById(R.id.txtViewModelDetails_RE);
        txtViewModelDetails_RE.setMovementMethod(new ScrollingMovementMethod());
        txtViewModelDetails_RE.setOnTouchListener(this);

        editTextFindStore_RE = (EditText) findViewById(R.id.editTextFindStore_RE);
        // The store is chosen only through its find button, so its text field is never typed into.
        editTextFindStore_RE.setEnabled(false);
        editTextFindStore_RE.setOnFocusChangeListener(this);

        buttonFindStore_RE = (Button) findViewById(R.id.buttonFindStore_RE);
        buttonFindStore_RE.setOnClickListener(this);

        // Sent as UsageReadingPDI when the field loses focus, in onFocusChange.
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

    /**
     * A new feeder is built on each refresh. false, false is the plain view, while the delete and
     * edit buttons in onClick build the same feeder with true, false and false, true.
     */
    private void setListServiceDetailAdapter() {
        ListServiceDetail.setAdapter(new ServiceDetailsFeeder(this.jobCardServiceModel, this, false, false));
    }

    private void setListComplaintDetailAdapter()  {
        ListCompalintDetail.setAdapter(new ComplaintDetailsFeeder(this.jobCardComplaintModel, this, false, false));
    }

    private void setListPartsDetailAdapter() {
        ListPartsDetail.setAdapter(new PartsDetailsFeeder(this.jobCardPartsModel, this, false, false));
    }

    public void setListChecklistAdapter() {
        // holder is passed as it is, so a checklist built before Holderobject runs gets a null
        // holder.
        listChecklist_jobcard.setAdapter(new ChecklistDetailsFeeder(this, this.jobCardCheckListSaveModel, holder));
    }

    private void setAmount() {
        // Non-zero totals are formatted with ".##": 1234.5 shows as 1234.5Rs, 0.456 as .46Rs and
        // 12.0 as 12Rs. Zero is written directly as 0.0Rs. DecimalFormat uses the default locale's
        // decimal separator.
        if (Amount != 0.0) {
            TxtViewAmount.setText(new DecimalFormat(".##").format(Amount) + "Rs");
        } else {
            TxtViewAmount.setText("0.0Rs");
        }
    }

    /**
     * Runs once the holder data is ready. It always rebuilds the holder and the dialogs; with
     * isFirstTime it also sends the document date for a new card or loads the stored card for a
     * positive EntityID.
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

    public void Holderobject() {
        try {
            // The holder is looked up under jobCardHolder. tagNames starts as the
            // serviceadvisorPDI layout, which the vehicle and store find dialogs receive.
            holder = ApplicationUtils.getHolderInstance(this, "jobCardHolder");
            tagNames = holder.getTagNames("serviceadvisorPDI");
            // Starts loading the chkObservation table, which setCheckListModel needs to turn
            // observation IDs into names.
            JobCardPDIAsyncTask_RE asyncTask = new JobCardPDIAsyncTask_RE(this, 1,
                    "", holder, "chkObservation", 32219, "chkObservation");
            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Created outside the try, so the dialogs exist even when the holder lookup failed; they
        // then hold whatever holder is at that moment.
        findDailog = new FindDailog(this, holder);
        findDailog.setListOnItemClickListener(this);

        spinnerDialog = new SpinnerDialog(this);
        spinnerDialog.setSpinnerOnItemClickListener(this);
    }

    /**
     * Follow-up for a successful request other than Save. The chain below takes the first branch
     * whose tests match, so a branch testing only PropertyName takes every entity with that name.
     * For most fields, storage.getBoolean(name + value) false means the server did not accept the
     * value, and the matching view is cleared.
     */
    public void SetDataAsync(String PropertyName, String RelationName, String PropertyValue, String EntityType) {

        try {
            // A save reply stops the chronometer and records MsElapsed; the next property reply
            // restarts it from there.
            if (customChronometer != null && customChronometer.isRunning == false) {
                customChronometer.setMsElapsed(MsElapsed);
                customChronometer.start();
            }

            // A null or empty value, as sent for a cleared field, gets no follow-up and leaves the
            // Save button as it was.
            if (PropertyName != null && PropertyValue != null && !PropertyName.equalsIgnoreCase("") && !PropertyValue.equalsIgnoreCase("")) {
                if (storage.getBoolean(PropertyName + PropertyValue)&&storage.getBoolean("finalsave")) {
                    EnableDisableSaveBtn(true);

                }
                EnableDisableSaveBtn(true);

                // The server's message for this property, stored under ActionMessage plus the
                // name, is shown only when the value was not accepted. For example, a rejected
                // KeyNo shows the text stored under ActionMessageKeyNo.
                String StrActionMessage = storage.getString("ActionMessage" + PropertyName);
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

                // A CompanyID reply refreshes the document name label from the DocName key.
                if (PropertyName.equalsIgnoreCase("CompanyID")) {
                    Log.e("DocName", "Value" + storage.getString("DocName"));
                    if (StringUtils.isNotEmpty(storage.getString("DocName"))) {
                        txtJobDocName.setText(storage.getString("DocName"));
                    }

                } else if (PropertyName.equalsIgnoreCase("IBCode")) {

                    if (!storage.getBoolean("IBCode" + PropertyValue)) {
                        if (StringUtils.isNotEmpty(storage.getString("ActionMessageIBCode"))) {
                            editTextFindVehicle_RE.setText("");
                            if (isLargeTablet) {
                                txtRegNo.setText("");
                            }
                            deleteData();
                        }

                    } else {
                        deleteData();
                        setRegistrationResponse();
                    }
                } else if (PropertyName.equalsIgnoreCase("CustomerComplaintID")) {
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
                    // types are reloaded, and line data is filled from whatever model the field
                    // holds now when no complaint rows are shown yet.
                    if (EntityType.equalsIgnoreCase("ServiceOrderDocument")) {
                        if (!storage.getBoolean("ContractTypePDIID" + PropertyValue)) {
                            Spinner_JobType_RE.setText("");

                        } else {
                            callLineRepairTypeData();
                            if (jobCardComplaintModel.CustomerVoice.isEmpty()) {
                                setLineLevelData(jobCardEditModel);
                            }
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
                    // In these service branches an ActionMessage of "0" counts as no message, and
                    // the field keeps its text.
                    if (!storage.getBoolean("ContractTypeID" + PropertyValue)) {
                        String StrActionMessage1 = storage
                                .getString("ActionMessage" + "ContractTypeID");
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
            Log.e("SetDataAsync", String.valueOf(e.getMessage()));
        }
    }

    /**
     * Runs after an accepted IBCode. The tablet header copies the vehicle field and the contact
     * name from storage.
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
            // with the vehicle shown; the vehicle's own checklist then fills it.
            if (storage.getString("VehicleCard") != null) {
                txtViewModelDetails_RE.setText(storage.getString("VehicleCard"));
                DeleteChecklistData();
                setCheckListModel(ApplicationUtils.getHolderInstance(this, "editjobCardHolder").getJobCardEditModel().getChecklistArr());
            }

        } catch (Exception e) {
            Log.e("Error SetDataAsync", e.getMessage() + "Error");
        }

    }

    /**
     * Copies values an accepted service ItemCode left in storage into the service dialog. Each key
     * is cleared after use so the next reply starts clean, and a missing Rate or TradeDiscount
     * shows 0.0. Clearing ContactID here also removes the value the Service Customer menu item
     * reads.
     */
    private void setServiceProperty() {
        try {


            if (storage.getString("ContactID") != null) {

                // ContactID holds a mechanic ID here; getValueAtID turns it into the name from the
                // mechanicPDI table, or "" when no row matches.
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
            Log.e("Error", String.valueOf(e.getMessage()));
        }
    }

    private void setPartResponse() {
        try {
            // UomName arriving is what enables PartSave, which PartsDailog opens disabled, so a
            // new part can be saved only after its ItemCode was accepted. The UOM ID is sent back
            // to the line at once.
            if (storage.getString("UomName") != null) {
                EdttxtPartsUOMdialog.setText(storage.getString("UomName"));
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
            // Missing rate, cancelled quantity and discount default to 0.0, and every key read is
            // cleared so it cannot carry into the next part.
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

	/**
	 * Handles the reply to the document Save. The finalsave flag in storage tells success from
	 * failure, and isexit, set by callback's Yes, decides whether a successful save asks to close.
	 */
	public void SetDataAsync(){
		// The elapsed time is kept in MsElapsed; the four-argument SetDataAsync restarts the count
		// from it on the next property reply.
		customChronometer.stop();
		MsElapsed = customChronometer.getMsElapsed();

		if(storage.getBoolean("finalsave")){

			if(isexit){


				Dialog customAlertDialog;
				try {
					customAlertDialog = new Dialog(this);
					customAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					customAlertDialog.setContentView(R.layout.alert_dialog_layout);

					((TextView) customAlertDialog.findViewById(R.id.txt_alertTitle)).setText("Saved Successfully !");
					((TextView) customAlertDialog.findViewById(R.id.txt_alertMsg)).setText("Do you want to close ?");

					((ImageView) customAlertDialog.findViewById(R.id.imageView_alertIcon)).setBackgroundResource(R.drawable.alert);
					((Button) customAlertDialog.findViewById(R.id.btn_alertYes)).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							customAlertDialog.dismiss();



							// Yes ends like any confirmed close: cleanup, then finish, or a
							// restart when isResetNewActivity was set by the New menu item.
							DeleteImagefiles();
						}
					});
					((Button) customAlertDialog.findViewById(R.id.btn_alertNo)).setVisibility(View.VISIBLE);
					((Button) customAlertDialog.findViewById(R.id.btn_alertNo)).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// No keeps the screen open and drops any pending restart.
							customAlertDialog.dismiss();

							isResetNewActivity = false;

						}
					});
					customAlertDialog.show();
				} catch (Exception e1) {}    
			}
			else{
				ApplicationUtils.ShowDailog( this, "Save", "Saved Successfully !", 2);
			}		


			// After a successful save nothing is unsaved, so the Save button is disabled and
			// printing becomes available.
			EnableDisableSaveBtn(false);

			isPrintEnable = true;
			customChronometer.stop();
			MsElapsed = customChronometer.getMsElapsed();

		}else{
			// On failure the server text under finalsaveMessage is shown, Save stays enabled for
			// another try, and a pending New restart is dropped.
			String msg = storage.getString("finalsaveMessage");
			ApplicationUtils.ShowDailog( this, "Save Failed", msg, 0);
			EnableDisableSaveBtn(true);

			isResetNewActivity = false;

		}

		// Reset for every result, so a later plain save does not ask to close.
		isexit =false;
	}

	/**
	 * Sends one property of the document itself. The header and line helpers differ in the
	 * relation name and in the two trailing flags: false, true here and true, false in
	 * lineSetPropertyData. An error while starting the task is only printed.
	 */
	private void generalSetPropertyData(String propertyValue, String propertyName, String EntityType) {

		try {
			actionAsync = new EntityActionAsync(this, 0, propertyValue,
					propertyName, null, "SetProperty", EntityType, false, true);
			actionAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * Turns a spinner position into an ID before sending: row pos of holder table key, column tag.
	 * For example, picking the third mechanic sends the ID in row 2 of mechanicPDI as MechanicID.
	 * The spinner must list the table rows in table order, as getTableArray builds them; a missing
	 * table or row is only printed and nothing is sent.
	 */
	private void spinnerSetPropertyData( String key, int pos , String tag , String propertyName , String EntityType ) {

		try {
			Table table = holder.getTable(key);
			TagNames tagNames = holder.getTagNames(key);
			DataSourceTable sourceTable = table.getRow(pos);
			String id = sourceTable.getNode(tagNames.getTagIndex(tag)).getNodeValue();
			new EntityActionAsync(this, 0, id,
					propertyName, null, "SetProperty", EntityType, false, true)
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * Sends one property of the line open in a dialog, named by relationName and entityType.
	 */
	private void lineSetPropertyData(String propertyValue, String propertyName, String relationName, String entityType) {

		try {
			new EntityActionAsync(this, 0, propertyValue,
					propertyName, relationName, "SetProperty", entityType, true, false)
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * Line version of spinnerSetPropertyData; for the customervoice key the resolved ID is also
	 * kept in Strcustomervoice.
	 */
	private void lineSpinnerSetPropertyData( String key, int pos , String tag , String propertyName, String relationName , String entityType ) {

		try {
			Table table = holder.getTable(key);
			TagNames tagNames = holder.getTagNames(key);
			DataSourceTable sourceTable = table.getRow(pos);
			String id = sourceTable.getNode(tagNames.getTagIndex(tag)).getNodeValue();
			if (key.equalsIgnoreCase("customervoice")) {
				Strcustomervoice = id;
				Log.e("Strcustomervoice" , Strcustomervoice);
			}
			new EntityActionAsync(this, 0, id,
					propertyName, relationName, "SetProperty", entityType, true, false)
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * Single entry point for request replies. A successful document Save goes to SetDataAsync()
	 * and closes the saving progress dialog; any other successful request with a property name
	 * goes to the four-argument SetDataAsync; a failed request with a property name clears that
	 * field through resetFieldValue.
	 */
	public void SetEntityActionResponse(Boolean result, String EntityType, String ActionType, String propertyName, String PropertyValue, String relationName) {
		if (result) {
			if (ActionType.equalsIgnoreCase("Save") && EntityType.equalsIgnoreCase("ServiceOrderDocument")) {


				SetDataAsync();
				dismissCustomProgressDialog();
			}

			if (propertyName != null) {
				// Save replies are handled once above, so the property follow-up skips them.
				if (!ActionType.equalsIgnoreCase("Save")) {
					SetDataAsync(propertyName, relationName, PropertyValue,EntityType);

				}
			}

		} else {
			// A failed request without a property name, such as a Save, changes nothing on screen
			// here.
			if (propertyName != null && !propertyName.isEmpty()) {
				resetFieldValue(propertyName);
			}

		}
	}

	/**
	 * Property names match without regard to case. Names with no field of their own, such as
	 * BranchID, clear nothing. The vehicle find field is cleared only for IBCode.
	 */
	private void resetFieldValue(String propertyName) {
		if (propertyName.equalsIgnoreCase("TyreNo")) {
			edttxtTyreNo_RE.setText("");

		} else if (propertyName.equalsIgnoreCase("TyreMake")) {
			Spinner_TyreMake_RE.setText("");

		} else if (propertyName.equalsIgnoreCase("BatteryNo")) {
			edttxtBatteryNo_RE.setText("");

		} else if (propertyName.equalsIgnoreCase("BatteryMake")) {
			Spinner_BatteryMake_RE.setText("");

		} else if (propertyName.equalsIgnoreCase("KeyNo")) {
			edttxtIgnitionkeyno_RE.setText("");

		} else if (propertyName.equalsIgnoreCase("JobEndDateTime")) {
			BtnEndTime.setText("");

		} else if (propertyName.equalsIgnoreCase("JobStartDateTime")) {
			BtnStartTime.setText("");

		}else if (propertyName.equalsIgnoreCase("InitialTest")) {
			Spinner_InitialTest_RE.setText("");

		}else if (propertyName.equalsIgnoreCase("IssuedToContactID")) {
			BtnSpnPartsMachanicdialog.setText("");

		}else if (propertyName.equalsIgnoreCase("ContractTypeID")) {
			BtnSpnPartsRepairType.setText("");

		}else if (propertyName.equalsIgnoreCase("MechanicID")) {
			spinner_mechanic_RE.setText("");

		}else if (propertyName.equalsIgnoreCase("ContractTypePDIID")) {
			Spinner_JobType_RE.setText("");

		}else if (propertyName.equalsIgnoreCase("SalesPersonID")) {
			spinner_serviceadvisor_RE.setText("");

		}else if (propertyName.equalsIgnoreCase("UsageReadingPDI")) {
			edttxtKmReading_RE.setText("");

		}else if (propertyName.equalsIgnoreCase("BranchID")) {
			// no field is cleared for the branch

		}else if (propertyName.equalsIgnoreCase("DocDate")) {
			btnDocDate_RE.setText("");

		}else if (propertyName.equalsIgnoreCase("ComplaintID")) {
			EdttxtObservation.setText("");
			BtnSpnActionTaken.setText("");
			EdttxtOtherObservation.setText("");

		}else if (propertyName.equalsIgnoreCase("CustomerComplaintID")) {
			EdttxtCustomerVoice.setText("");
			EdttxtObservation.setText("");
			BtnSpnActionTaken.setText("");
			EdttxtOtherObservation.setText("");
			EdttxtOtherObservation.setEnabled(true);
			EdttxtOtherCompalint.setText("");
			EdttxtOtherCompalint.setEnabled(true);
		}
		else if (propertyName.equalsIgnoreCase("IBCode")) {
			editTextFindVehicle_RE.setText(""); 
		}

		
	}

	/**
	 * One dispatcher for every clickable view, including those inside the dialogs. Spinner buttons
	 * open a SpinnerDialog whose pick returns to SpinnerOnItemClick with the same view ID, and
	 * line buttons are blocked while the card is Ready for Invoice.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.spinner_PartsRepairTypedialog:

			// getTableArray returns the Name column of the holder table; a null result, as for a
			// table not loaded yet, opens no dialog.
			Items = ApplicationUtils.getTableArray(this, holder, "jobCardHolder", "LineRepairType", "Name");

			if (Items != null)
				spinnerDialog.showSpinnerDialog("Repair Type", Items, R.id.spinner_PartsRepairTypedialog);

			break;

		case R.id.spinner_ActionTakendialog:

			Items = ApplicationUtils.getTableArray(this, holder, "jobCardHolder", "actionTaken", "Name");
			// Unlike the other spinners, an empty action list still opens with a single Loading...
			// entry, which SpinnerOnItemClick ignores.
			if (Items == null || Items.length == 0) {
				Items = new String[1];
				Items[0] = "Loading...";
			}

			spinnerDialog.showSpinnerDialog("Action Taken", Items, R.id.spinner_ActionTakendialog);

			break;

		case R.id.spinner_PartsMachanicdialog:

			Items = ApplicationUtils.getTableArray(this, holder, "jobCardHolder", "mechanicPDI", "Name");

			if (Items != null)
				spinnerDialog.showSpinnerDialog("Mechanic", Items, R.id.spinner_PartsMachanicdialog);

			break;

		case R.id.spinner_ServiceRepairTypedialog:

			Items = ApplicationUtils.getTableArray(this, holder, "jobCardHolder", "LineRepairType", "Name");

			if (Items != null) {
				spinnerDialog.showSpinnerDialog("Job Type", Items, R.id.spinner_ServiceRepairTypedialog);
			}
			break;

		case R.id.spinner_ServiceMachanicdialog:

			Items = ApplicationUtils.getTableArray(this, holder, "jobCardHolder", "mechanicPDI", "Name");

			if (Items != null) {
				spinnerDialog.showSpinnerDialog("Mechanic", Items, R.id.spinner_ServiceMachanicdialog);
			}

			break;

		case R.id.spinner_ServiceStatusdialog:

			Items = ApplicationUtils.getTableArray(this, holder, "jobCardHolder", "JobStatus", "Name");

			if (Items != null) {
				spinnerDialog.showSpinnerDialog("Status", Items, R.id.spinner_ServiceStatusdialog);
			}

			break;

		case R.id.Spinner_JobType_RE:

			Items = ApplicationUtils.getTableArray(this, holder, "jobCardHolder", "repairPDI", "Name");

			if (Items != null)  
				spinnerDialog.showSpinnerDialog("Job Type", Items, R.id.Spinner_JobType_RE);					
			break;

		case R.id.Spinner_InitialTest_RE:

			Items = ApplicationUtils.getTableArray(this, holder, "jobCardHolder", "InitialTestPDI", "Name");

			if (Items != null)
				spinnerDialog.showSpinnerDialog("Road Test", Items, R.id.Spinner_InitialTest_RE);

			break;


		case R.id.spinner_mechanic_RE:

			Items = ApplicationUtils.getTableArray(this, holder, "jobCardHolder", "mechanicPDI", "Name");

			if (Items != null)
				spinnerDialog.showSpinnerDialog("Mechanic", Items, R.id.spinner_mechanic_RE);
			break;

		case R.id.spinner_serviceadvisor_RE:

			Items = ApplicationUtils.getTableArray(this, holder, "jobCardHolder", "serviceadvisorPDI", "Name");

			if (Items != null)
				spinnerDialog.showSpinnerDialog("service advisor", Items, R.id.spinner_serviceadvisor_RE);
			break;



		case R.id.imgBtnMenu_jobcard: 

			toggleMenuStubVisibility();
			break;

		case R.id.imgBtn_Savejobcard:
			saveData();
			break;

		case R.id.ImgBtnComplaintAdd:
			// Lines cannot be added, edited or deleted while Ready for Invoice is checked; each
			// line button checks the box first.
			if (checkBoxReadyForBill_RE.isChecked()) {
				ShowValidationMsgForInvoice();
			} else {
				ComplaintDailog();
				ListCompalintDetail.setAdapter(new ComplaintDetailsFeeder(jobCardComplaintModel, this, false, false));
				ImgBtnAddComplaint.requestFocus();
			}
			break;

		case R.id.ImgBtnComplaintDelete:
			if (!checkBoxReadyForBill_RE.isChecked()) {
				// Delete and edit only switch the list into a mode; the row then chosen calls
				// DeleteComplaintData or EditComplaintDailog with its position. Nothing happens
				// when the list is empty.
				if (!jobCardComplaintModel.CustomerVoice.isEmpty())
					ListCompalintDetail.setAdapter(new ComplaintDetailsFeeder(jobCardComplaintModel, this, true, false));
			} else {
				ShowValidationMsgForInvoice();
			}
			break;

		case R.id.ImgBtnComplaintEdit:
			if (!checkBoxReadyForBill_RE.isChecked()) {
				if (!jobCardComplaintModel.CustomerVoice.isEmpty())
					ListCompalintDetail.setAdapter(new ComplaintDetailsFeeder(jobCardComplaintModel, this, false, true));
			} else {
				ShowValidationMsgForInvoice();
			}
			break;

		case R.id.ImgBtnPartsAdd:
			if (checkBoxReadyForBill_RE.isChecked()) {
				ShowValidationMsgForInvoice();
			} else {
				PartsDailog();
			}
			break;

		case R.id.ImgBtnPartsDelete:
			if (!checkBoxReadyForBill_RE.isChecked()) {
				if (!jobCardPartsModel.PartsName.isEmpty())
					ListPartsDetail.setAdapter(new PartsDetailsFeeder(jobCardPartsModel, this, true, false));
			} else {
				ShowValidationMsgForInvoice();
			}
			break;

		case R.id.ImgBtnPartsEdit:
			if (!checkBoxReadyForBill_RE.isChecked()) {
				if (!jobCardPartsModel.PartsName.isEmpty())
					ListPartsDetail.setAdapter(new PartsDetailsFeeder(jobCardPartsModel, this, false, true));
			} else {
				ShowValidationMsgForInvoice();
			}
			break;

		case R.id.ImgBtnService:
			if (checkBoxReadyForBill_RE.isChecked()) {
				ShowValidationMsgForInvoice();
			} else {
				ServiceDailog();
				ListServiceDetail.setAdapter(new ServiceDetailsFeeder(jobCardServiceModel, this, false, false));
			}
			break;

		case R.id.ImgBtnServiceDelete:
			if (!checkBoxReadyForBill_RE.isChecked()) {
				if (!jobCardServiceModel.ServiceName.isEmpty())
					ListServiceDetail.setAdapter(new ServiceDetailsFeeder(jobCardServiceModel, this, true, false));
			} else {
				ShowValidationMsgForInvoice();
			}
			break;

		case R.id.ImgBtnServiceEdit:
			if (!checkBoxReadyForBill_RE.isChecked()) {
				if (!jobCardServiceModel.ServiceName.isEmpty())
					ListServiceDetail.setAdapter(new ServiceDetailsFeeder(jobCardServiceModel, this, false, true));
			} else {
				ShowValidationMsgForInvoice();
			}
			break;

		case R.id.BtnStartTime:
			// A new picker per click; DateId tells onSet which button and which property get the
			// result.
			dateTimePicker = new DateTimePicker(this,this);
			dateTimePicker.set24HourFormat(false);
			dateTimePicker.showDialog();
			DateId = 111;
			break;
		case R.id.BtnEndTime:
			dateTimePicker = new DateTimePicker(this,this);
			dateTimePicker.set24HourFormat(false);
			dateTimePicker.showDialog();
			DateId = 222;
			break;

		case R.id.Spinner_TyreMake_RE:

			Items = ApplicationUtils.getTableArray(this, holder, "jobCardHolder", "TyreMake", "Name");

			if (Items != null)
				spinnerDialog.showSpinnerDialog("Tyre Make", Items, R.id.Spinner_TyreMake_RE);
			break;

		case R.id.Spinner_BatteryMake_RE:

			Items = ApplicationUtils.getTableArray(this, holder, "jobCardHolder", "BatteryMake", "Name");

			if (Items != null)
				spinnerDialog.showSpinnerDialog("Battery Make", Items, R.id.Spinner_BatteryMake_RE);
			break;

		case R.id.Spinner_InsuranceProvider_RE:

			Items = ApplicationUtils.getTableArray(this, holder, "jobCardHolder", "InsuranceProvider", "Name");

			if (Items != null)
				spinnerDialog.showSpinnerDialog("Insurance Provider", Items, R.id.Spinner_InsuranceProvider_RE);
			break;

		case R.id.Spinner_SupervisedBy_RE:

			Items = ApplicationUtils.getTableArray(this, holder, "jobCardHolder", "SupervisedByPDI", "Name");

			if (Items != null)
				spinnerDialog.showSpinnerDialog("Supervised By", Items, R.id.Spinner_SupervisedBy_RE);
			break;



		case R.id.Spinner_FQIDone_RE:

			Items = ApplicationUtils.getTableArray(this, holder, "jobCardHolder", "FQIDone", "Name");

			if (Items != null)
				spinnerDialog.showSpinnerDialog("FQI Done", Items, R.id.Spinner_FQIDone_RE);
			break;

		case R.id.imgbtnBack_jobcard:

			callback(); 


			break;

		case R.id.btnReadyForBillJobCard_RE:
			// showDialog caches the dialog per ID, so onCreateDialog builds each date picker only
			// once; DateField routes the picked date.
			DateField = 2222;
			showDialog(2222);
			break;


		case R.id.btnDocDate_RE:
			DateField = 1111;
			showDialog(1111);
			break;
		case R.id.buttonFindStore_RE:
			// The store search lists Code and Name, filtered to the default company ID from
			// storage.
			String[] displayTags = {"Code","Name"};
			findDailog.showFindDialog("Store", "JobCardBranch", displayTags, null,
					13270, ViewId, " CompanyID= "+storage.getInteger("DefaultCompanyID"), displayTags, editTextFindStore_RE.getText().toString(), tagNames, R.id.buttonFindStore_RE, null, true);
			break;

		case R.id.buttonFindVehicle_RE:
			// The vehicle search shows four columns and matches rows whose company is the default
			// one or empty. Spaces are stripped from the typed text before searching.
			displayTags = new String[]{"Chassis_x0020_No","Engine_x0020_No","Registration_x0020_No", "Model_x0020_Name"};
			String[] HeaderTags = new String[]{"Chassis No","Engine No","Registration No","Model Name"};
			findDailog.showFindDialog("Vehicle", "JobCardRegistration", displayTags, HeaderTags,
					36739, ViewId, "((CompanyID =" + storage.getInteger("DefaultCompanyID")+")"+" Or CompanyID is null)", new String[]{"Code"}, StringUtils.deleteWhitespace(editTextFindVehicle_RE.getText().toString()), tagNames, R.id.buttonFindVehicle_RE, null, false);
			break;

		case R.id.btnFirstAlert:

			// The action ID goes through storage rather than the request arguments; the request
			// itself carries no value or property.
			storage.setInteger("ActionId", 24868);
			new EntityActionAsync(this, 0, null, null, null, "StoreAction", "ServiceOrderDocument", false, true)
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			break;
		}
	}

	private void ShowValidationMsgForInvoice()
	{
		ApplicationUtils.ShowDailog(JobCardPDIRE.this, "Validation", "You cannot edit 'JobCard' since it is 'Ready for Invoice'." , 0);
	}

	/**
	 * Result of a find dialog, routed by the button that opened it. The picked row is read from
	 * FindSpinnerAdapter.table at pos, and columns are found by name in tagNames, which gets an
	 * ID, Code, Name, Description layout when nothing set it.
	 */
	public void listOnItemClick(AdapterView<?> parent , View view ,int pos,long arg3,Integer btnID)
	{
		switch(btnID)
		{
		
		case R.id.button_PartsNameFinddialog:
				if(tagNames==null)
				{
					tagNames = new TagNames();
					tagNames.setKeySequence("ID");
					tagNames.setKeySequence("Code");
					tagNames.setKeySequence("Name");
					tagNames.setKeySequence("Description");
				}
				int NamePos= tagNames.getTagIndex("Name");
				int CodePos= tagNames.getTagIndex("Code");
				DataSourceTable dataSourceTable;
				String value;
					// The part name is kept for the row, while the dialog field shows the part
					// code.
					dataSourceTable=FindSpinnerAdapter.table.getRow(pos);
					value=dataSourceTable.getNode(NamePos).getNodeValue();
					StrPartsNameShow=value;
					
					// remove the previously selected part line before selecting a new one
					if(StrpartsCode!=null)
					{
				     	new EntityActionAsync(this, 0, StrpartsCode ,null,PARTS_ENTITY_TYPE_REL,"DeleteDependent",PARTS_ENTITY_TYPE,false,false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);		
					}
						value=dataSourceTable.getNode(CodePos).getNodeValue();
						EdttxtPartsName.setText(value);
						EdttxtPartsDefectName.setText("");
						BtnSpnPartsMachanicdialog.setText("");
						BtnSpnPartsRepairType.setText("");
						StrpartsCode=value;
						storage.setString("NewEntityGuid", "00000000-0000-0000-0000-000000000000");
					// The reply returns to the part ItemCode branch of SetDataAsync, which deletes
					// the line on rejection or fills the dialog on acceptance.
					lineSetPropertyData(value, "ItemCode", PARTS_ENTITY_TYPE_REL , PARTS_ENTITY_TYPE );
				Log.e("Parts ID", ""+dataSourceTable.getNode(tagNames.getTagIndex("ID")).getNodeValue());
		break;
		
		case R.id.button_DefectCodeFinddialog:
				if(tagNames==null)
				{
					tagNames = new TagNames();
					tagNames.setKeySequence("ID");
					tagNames.setKeySequence("Code");
					tagNames.setKeySequence("Name");
					tagNames.setKeySequence("Description");
				}
				int DefectNamePos= tagNames.getTagIndex("Name");
				int DefectCodePos= tagNames.getTagIndex("Code");
					dataSourceTable=FindSpinnerAdapter.table.getRow(pos);
					value=dataSourceTable.getNode(DefectNamePos).getNodeValue();
					StrPartsDefectNameShow=value;
						value=dataSourceTable.getNode(DefectCodePos).getNodeValue();
						EdttxtPartsDefectName.setText(value);
						StrpartsDefectCode=value;
						// The defect code is sent as DefectSearch; its name and code wait in
						// fields until the part Save.
						lineSetPropertyData(value, "DefectSearch", PARTS_ENTITY_TYPE_REL , PARTS_ENTITY_TYPE );
				Log.e("DefectSearch", ""+dataSourceTable.getNode(tagNames.getTagIndex("ID")).getNodeValue());
			break;
			
		case R.id.button_ObservationFinddialog:
				if(tagNames==null)
				{
					tagNames = new TagNames();
					tagNames.setKeySequence("ID");
					tagNames.setKeySequence("Code");
					tagNames.setKeySequence("Name");
					tagNames.setKeySequence("Description");
				}
				int ONamePos= tagNames.getTagIndex("Name");
				int OCodePos= tagNames.getTagIndex("Code");
				int OIDPos= tagNames.getTagIndex("ID");
					dataSourceTable=FindSpinnerAdapter.table.getRow(pos);
					// The observation code goes to the observation field and the name to Other
					// Observation, which stays editable only for the Others (OB) entry. The row ID
					// is sent as ComplaintID.
					value=dataSourceTable.getNode(OCodePos).getNodeValue();
					EdttxtObservation.setText(value);
					
					value=dataSourceTable.getNode(ONamePos).getNodeValue();
					EdttxtOtherObservation.setText(value);
					if(value.equalsIgnoreCase("Others (OB)"))
					{
						EdttxtOtherObservation.setEnabled(true);
					} else
					{
						EdttxtOtherObservation.setEnabled(false);
					}
					
					value=dataSourceTable.getNode(OIDPos).getNodeValue();
					lineSetPropertyData(value, "ComplaintID", COMPALINT_ENTITY_TYPE_REL , COMPALINT_ENTITY_TYPE );
			break;
		
		case R.id.button_CustomerVoiceFinddialog:

			// A voice picked earlier in this dialog is deleted before the new one is created.
			if(Strcustomervoice!=null)
			{
		     	new EntityActionAsync(this, 0, Strcustomervoice ,null,COMPALINT_ENTITY_TYPE_REL,"DeleteDependent",COMPALINT_ENTITY_TYPE,false,false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);		
			}
				if(tagNames==null)
				{
					tagNames = new TagNames();
					tagNames.setKeySequence("ID");
					tagNames.setKeySequence("Code");
					tagNames.setKeySequence("Name");
					tagNames.setKeySequence("Description");
				}
				int CNamePos= tagNames.getTagIndex("Name");
				int CIDPos= tagNames.getTagIndex("ID");
				int CCodePos= tagNames.getTagIndex("Code");
					dataSourceTable=FindSpinnerAdapter.table.getRow(pos);
					value=dataSourceTable.getNode(CNamePos).getNodeValue();
					// The name fills Other Complaint, editable only for Others (TC). The code
					// fills the customer voice field, and the observation and action fields are
					// cleared because they belonged to the earlier voice.
					EdttxtOtherCompalint.setText(value);
					
					if(value.equalsIgnoreCase("Others (TC)"))
					{
						EdttxtOtherCompalint.setEnabled(true);
					} else
					{
						EdttxtOtherCompalint.setEnabled(false);
					}
						value=dataSourceTable.getNode(CCodePos).getNodeValue();
						EdttxtCustomerVoice.setText(value);
						EdttxtObservation.setText("");
						EdttxtOtherObservation.setText("");
						BtnSpnActionTaken.setText("");
						
						value=dataSourceTable.getNode(CIDPos).getNodeValue();
						// kept as the pending complaint's code, as a customer voice picked from a list is
						Strcustomervoice = value;
						storage.setString("NewEntityGuid", "00000000-0000-0000-0000-000000000000");
					lineSetPropertyData(value, "CustomerComplaintID", COMPALINT_ENTITY_TYPE_REL , COMPALINT_ENTITY_TYPE );
			break;
		
		
		case R.id.button_serviceFinddialog:
			if(tagNames==null)
			{
				tagNames = new TagNames();
				tagNames.setKeySequence("ID");
				tagNames.setKeySequence("Code");
				tagNames.setKeySequence("Name");
				tagNames.setKeySequence("Description");
			}
			int SNamePos= tagNames.getTagIndex("Name");
			int SCodePos= tagNames.getTagIndex("Code");
				dataSourceTable=FindSpinnerAdapter.table.getRow(pos);
				value=dataSourceTable.getNode(SNamePos).getNodeValue();
				EdttxtService.setText(value);
				BtnSpnServiceMachanicdialog.setText("");
				BtnSpnServiceRepairTypedialog.setText("");
			// The new service's name shows at once, the service picked earlier is deleted, and the
			// progress dialog stays until the ItemCode reply closes it in SetDataAsync.
			if(Strservicemain!=null)
			{
		     	new EntityActionAsync(this, 0, Strservicemain ,null,SERVICE_ENTITY_TYPE_REL,"DeleteDependent",SERVICE_ENTITY_TYPE,false,false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);		
			}
					value=dataSourceTable.getNode(SCodePos).getNodeValue();
					Strservicemain=value;
					storage.setString("NewEntityGuid", "00000000-0000-0000-0000-000000000000");
				lineSetPropertyData(value, "ItemCode", SERVICE_ENTITY_TYPE_REL , SERVICE_ENTITY_TYPE );
				showCustomProgressDialog("Loading.....");
			break;
		
		case R.id.buttonFindVehicle_RE :

			// No fallback layout here: tagNames must already hold the vehicle columns, since the
			// vehicle find dialog was opened with the current tagNames.
			Integer RegPos = tagNames.getTagIndex("Chassis_x0020_No");
			DataSourceTable dataSourceTable1=FindSpinnerAdapter.table.getRow(pos);

			value = dataSourceTable1.getNode(RegPos).getNodeValue();
			editTextFindVehicle_RE.setText(value);
			if (isLargeTablet)
			{
				txtRegNo.setText(value);
			}

			// IBCode is sent with the chassis number, then deleteData clears the header and lines
			// for the new vehicle.
			generalSetPropertyData(value, "IBCode", "ServiceOrderDocument");
			
			deleteData();

			// The store field is disabled and takes no focus, so the next field takes it: the
			// vehicle field's focus-out sends its IBCode now, not after the store is chosen.
			edttxtKmReading_RE.requestFocus();
			
			break;

			case R.id.buttonFindStore_RE:
				
				if(tagNames==null)
				{
					tagNames = new TagNames();

					tagNames.setKeySequence("ID");
					tagNames.setKeySequence("Code");
					tagNames.setKeySequence("Name");
					tagNames.setKeySequence("Description");
				}


				// The store name is shown and its ID sent as BranchID; the mechanics are then
				// reloaded for that branch. The progress dialog waits for the BranchID reply.
				Integer namePos = tagNames.getTagIndex("Name");
				Integer idPos = tagNames.getTagIndex("ID");


				dataSourceTable1 = FindSpinnerAdapter.table.getRow(pos);

				value = dataSourceTable1.getNode(namePos).getNodeValue();
				editTextFindStore_RE.setText(value);

				value = FindSpinnerAdapter.table.getRow(pos).getNode(idPos).getNodeValue();
				{


					showCustomProgressDialog("Loading.....");

					// The Ready for Bill box becomes visible once a store is chosen.
					checkBoxReadyForBill_RE.setVisibility(View.VISIBLE);
					generalSetPropertyData(value, "BranchID", "ServiceOrderDocument");

					callMachanicData(value);


					edttxtKmReading_RE.requestFocus();
				}
				
				break;


		default :
			break;
		}
	}

/**
 * Loads the mechanics for a branch into the mechanicPDI holder table. Example: branch 12 and
 * default company 3 build (BranchID=12 OR ISNULL(BranchID,0) = 0) AND (CompanyID=3) AND ((
 * FromDate <='today' AND ToDate>='today' ) OR ToDate is NULL), with today formatted by
 * ApplicationUtils.formattedDate.
 */
private void callMachanicData(String value) {


		try
		{
			// This local Calendar shadows the field c, so the filter uses the current day rather
			// than the day the screen opened.
			Calendar c = Calendar.getInstance();

			int cyear = c.get(Calendar.YEAR);
			int cmonth = c.get(Calendar.MONTH);
			int cday = c.get(Calendar.DAY_OF_MONTH);

			String date = ApplicationUtils.formattedDate(cyear, cmonth, cday);
			// mechanics of the selected branch (or of no branch) that are valid today
			String strFilter1=
					"(BranchID="+value+" OR ISNULL(BranchID,0) = 0) AND (CompanyID="+storage.getInteger("DefaultCompanyID")+") AND (( FromDate <='"+date+"' AND ToDate>='"+date+"' ) OR ToDate is NULL)";
			new JobCardPDIAsyncTask_RE(this, 1,strFilter1, holder,"mechanicPDI",24218).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);		
	
		
		} catch(Exception e)
		{
			Log.e("Error mechanicPDI", ""+e.getMessage()+"Error");
		}
	
}

/**
 * Loads the allowed repair types into LineRepairType. Example: AllowedContractIds "4,7" gives the
 * filter ID IN (4,7 ). A blank value loads nothing and only logs.
 */
private void callLineRepairTypeData()
{
	
	 try
	 {
		 String getID = storage.getString("AllowedContractIds");

		 if(!StringUtils.isBlank(getID))
		 {
		 	String strFilter1="ID IN ("+getID+" )";
		 	new JobCardPDIAsyncTask_RE(this, 1,strFilter1, holder,"LineRepairType",32416).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		 } else
		 {
			 Log.e("callLineRepairTypeData", "AllowedContractIds is AllowedContractIds");
		 }
	
	 } catch(Exception e)
	 {
		 Log.e("Error LineRepairType", ""+e.getMessage()+"Error");
	 }
	
}

	/**
	 * Result of a spinner dialog, routed by the button ID given to showSpinnerDialog. Each case
	 * sends the ID of the chosen row and shows its name; header picks move focus along the form:
	 * advisor, job type, mechanic, road test, then the complaint add button.
	 */
	public void SpinnerOnItemClick(AdapterView<?> parent , View view ,int position,long arg3, Integer btnID,String Value)
	{
			switch(btnID)
			{
			case R.id.spinner_ServiceStatusdialog:
				lineSpinnerSetPropertyData("JobStatus",position, "ID", "JobStatus",SERVICE_ENTITY_TYPE_REL , SERVICE_ENTITY_TYPE );
				BtnSpnServiceStatusdialog.setText(Value);
				break;
			case R.id.spinner_ServiceRepairTypedialog:
				lineSpinnerSetPropertyData("LineRepairType",position, "ID", "ContractTypeID",SERVICE_ENTITY_TYPE_REL , SERVICE_ENTITY_TYPE );
				BtnSpnServiceRepairTypedialog.setText(Value);
				break;
			case R.id.spinner_ServiceMachanicdialog:
				lineSpinnerSetPropertyData("mechanicPDI",position, "ID", "MechanicID",SERVICE_ENTITY_TYPE_REL , SERVICE_ENTITY_TYPE );
				BtnSpnServiceMachanicdialog.setText(Value);
				break;
			case R.id.spinner_mechanic_RE:

				// Header spinners send to ServiceOrderDocument, and the dialog spinners to the
				// open line's relation. Supervised By sends its ID as QCContactID.
				spinnerSetPropertyData("mechanicPDI",position,"ID", "MechanicID","ServiceOrderDocument");
				 spinner_mechanic_RE.setText(Value);

				 
				 Spinner_InitialTest_RE.requestFocus();
				break;
	
	
				
			case R.id.spinner_serviceadvisor_RE:
				spinnerSetPropertyData("serviceadvisorPDI",position, "ID", "SalesPersonID","ServiceOrderDocument");
				 spinner_serviceadvisor_RE.setText(Value);

				 Spinner_JobType_RE.requestFocus();
				 
				break;
	
				
				 
			case R.id.Spinner_JobType_RE:
				spinnerSetPropertyData("repairPDI",position, "ID", "ContractTypePDIID","ServiceOrderDocument");
				 Spinner_JobType_RE.setText(Value);

				 spinner_mechanic_RE.requestFocus();
				 
				break;


				
			case R.id.Spinner_BatteryMake_RE:

				 spinnerSetPropertyData("BatteryMake",position, "ID", "BatteryMake","ServiceOrderDocument");
				 Spinner_BatteryMake_RE.setText(Value);
				 
				 edttxtBatteryNo_RE.requestFocus();
					
				break;
	
	
				
			case R.id.Spinner_InitialTest_RE:
				 
				spinnerSetPropertyData("InitialTestPDI",position, "ID", "InitialTest","ServiceOrderDocument");
				Spinner_InitialTest_RE.setText(Value);

				ImgBtnAddComplaint.requestFocus();

				break;
				
			case R.id.Spinner_SupervisedBy_RE:

				spinnerSetPropertyData("SupervisedByPDI",position, "ID", "QCContactID","ServiceOrderDocument");
				 Spinner_SupervisedBy_RE.setText(Value);
				 
				break;
				
				
			case R.id.Spinner_TyreMake_RE:
				 spinnerSetPropertyData("TyreMake",position, "ID", "TyreMake","ServiceOrderDocument");
				 Spinner_TyreMake_RE.setText(Value);
				 
				 edttxtTyreNo_RE.requestFocus();
				break;
				
				
			case R.id.spinner_ActionTakendialog:
				// The Loading... entry shown for an empty action list is not a table row, so
				// nothing is sent for it.
				if(!Value.equalsIgnoreCase("Loading..."))
				{
					lineSpinnerSetPropertyData("actionTaken",position, "ID", "FaultID",COMPALINT_ENTITY_TYPE_REL , COMPALINT_ENTITY_TYPE );
					BtnSpnActionTaken.setText(Value);
				} 
				break;
				
				
			case R.id.spinner_PartsMachanicdialog:
				lineSpinnerSetPropertyData("mechanicPDI",position, "ID", "IssuedToContactID",PARTS_ENTITY_TYPE_REL , PARTS_ENTITY_TYPE );
				BtnSpnPartsMachanicdialog.setText(Value);
				break;
				
				
			case R.id.spinner_PartsRepairTypedialog:
				lineSpinnerSetPropertyData("LineRepairType",position, "ID", "ContractTypeID",PARTS_ENTITY_TYPE_REL , PARTS_ENTITY_TYPE );
				BtnSpnPartsRepairType.setText(Value);
				break;
				
			}
	}

	public boolean onTouch(View v, MotionEvent event)
	{
		// let long lists and the model details scroll on their own inside the outer ScrollView
		switch (v.getId())
	    {
	    case R.id.txtViewModelDetails_RE:
	    	
	    	if(!txtViewModelDetails_RE.getText().toString().equalsIgnoreCase(""))
	    	{
	    				scrollView.requestDisallowInterceptTouchEvent(true);
	    	}
	    	
	    	break;
	    	
	    	
	    	
			case R.id.ListChecklist_jobcard :

				if (jobCardCheckListSaveModel.CheckListID.size() > 7)
				{
					scrollView.requestDisallowInterceptTouchEvent(true);
				}
				break;
				
				
			case R.id.ListComplaintDetail :

				if (jobCardComplaintModel.CustomerVoice.size() > 4)
				{
					scrollView.requestDisallowInterceptTouchEvent(true);
				}
				break;
				
				
			case R.id.ListPartsDetail :

				if (jobCardPartsModel.PartsName.size() > 4)
				{
					scrollView.requestDisallowInterceptTouchEvent(true);
				}
				break;
				
				
			case R.id.ListServiceDetail :

				if (jobCardServiceModel.ServiceName.size() > 4)
				{
					scrollView.requestDisallowInterceptTouchEvent(true);
				}
				break;
				
				
			case R.id.jobcardlayout_ScrollView :

				// Touching the page hides the menu.
				menuOptionsStub.setVisibility(View.GONE);
				isMenuOptionsVisible = false;
				break;

				default :
					break;
			}
			// false lets the touched view handle the event itself; this listener only stops the
			// outer scroll from taking it when a list holds more rows than fit, 7 for the
			// checklist and 4 for the other lists.
			return false;
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		DatePickerDialog dpDialog;
		// Both IDs build the same picker set to cyear, cmonth and cday, which stay at the day the
		// activity was built; mDateSetListener tells the two apart through DateField.
		switch (id)
		{
			case 1111 :
				dpDialog=new DatePickerDialog(this,mDateSetListener,
	                     cyear, cmonth,cday);
			return dpDialog;
				
			case 2222 :
				dpDialog=new DatePickerDialog(this,mDateSetListener,
	                     cyear, cmonth,cday);
				
				return dpDialog;
	
			default:
				return null;
		}
	}

	//OnFocusChangeListener
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		int id = v.getId();
		
		// Values are sent only when a field loses focus. Most fields send null when left empty,
		// which SetDataAsync ignores; the kilometre field sends nothing when empty.
		if (!hasFocus) 
		{
			switch (id) {
			
			case R.id.editTextFindVehicle_RE:
				PropertyValue = editTextFindVehicle_RE.getText().toString();
				if(!PropertyValue.isEmpty()){
					// In edit mode the vehicle is locked, and IBCode is never resent from here.
					if(!isEdit){
						generalSetPropertyData(PropertyValue, "IBCode", "ServiceOrderDocument");
					}
				}else{
					if(!isEdit){
						generalSetPropertyData(null, "IBCode", "ServiceOrderDocument");
					}
				}
				break;

			case R.id.edttxtKmReading_RE:
				PropertyValue = edttxtKmReading_RE.getText().toString();
				if(!PropertyValue.isEmpty()){
					generalSetPropertyData(PropertyValue, "UsageReadingPDI","ServiceOrderDocument");
				}
				break;

			case R.id.edttxtIgnitionkeyno_RE:
				PropertyValue = edttxtIgnitionkeyno_RE.getText().toString();
				if(!PropertyValue.isEmpty()){
					generalSetPropertyData(PropertyValue, "KeyNo","ServiceOrderDocument");
				}else{
					generalSetPropertyData(null, "KeyNo","ServiceOrderDocument");
				}
				break;
				
			case R.id.edttxtBatteryNo_RE:
				PropertyValue = edttxtBatteryNo_RE.getText().toString();
				if(!PropertyValue.isEmpty()){
					generalSetPropertyData(PropertyValue, "BatteryNo","ServiceOrderDocument");
				}else{
					generalSetPropertyData(null, "BatteryNo","ServiceOrderDocument");
				}
				break;
				
			case R.id.edttxtTyreNo_RE:
				PropertyValue = edttxtTyreNo_RE.getText().toString();
				if(!PropertyValue.isEmpty()){
					generalSetPropertyData(PropertyValue, "TyreNo","ServiceOrderDocument");
				}else{
					generalSetPropertyData(null, "TyreNo","ServiceOrderDocument");
				}
				break;
				
			default:
				break;

			}
		}		
	}

	@Override
	public void alertOnClickListner() {
		// Finishes and then kills the whole process, so no other screen of the app survives this
		// alert.
		isResetNewActivity = false;
		finish();
		android.os.Process.killProcess(android.os.Process.myPid());		
	}

	/**
	 * Orientation is locked while the dialog shows and dismissCustomProgressDialog unlocks it, so
	 * each show needs a matching dismiss.
	 */
	public void showCustomProgressDialog(String msg) {
		ApplicationUtils.lockScreenOrientation(this);
		customProgressDialog = ApplicationUtils.showCustomProgressDialog(this,msg);
	}

	public void dismissCustomProgressDialog() {
		try {

			if (customProgressDialog != null && customProgressDialog.isShowing()) {
				customProgressDialog.dismiss();
			}
			ApplicationUtils.unLockScreenOrientation(this);
		} catch (Exception e) {
		}
	}

	/**
	 * Starts the document Save; the progress dialog stays until SetEntityActionResponse handles a
	 * successful reply.
	 */
	private void saveData() {
		showCustomProgressDialog("Saving data...");
		
		PropertyValue = edttxtTyreNo_RE.getText().toString();
		try {
			new EntityActionAsync(this,0,null,null,null,"Save", "ServiceOrderDocument", false, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}

	/**
	 * Switches to editing a stored card: locks the controls that identify it, allows printing and
	 * posts two UI-thread tasks, line data first and header fields second.
	 */
	public void SetPreviousSaveData() {

		isEdit = true;
		edttxtKmReading_RE.requestFocus();
		editTextFindVehicle_RE.setEnabled(false);
		buttonFindVehicle_RE.setEnabled(false);
		editTextFindStore_RE.setEnabled(false);
		buttonFindStore_RE.setEnabled(false);
		btnDocDate_RE.setEnabled(false);
		
		isPrintEnable = true;
		jobCardEditModel = ApplicationUtils.getHolderInstance(this, "editjobCardHolder").getJobCardEditModel();
		if(jobCardEditModel!=null)
		{
			this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					setLineLevelData(jobCardEditModel);
				}
			});

			this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					fillData(jobCardEditModel);
				}
			});
		}
	}

	private void fillData(JobCardEditModel jobCardEditModel) {

		// jobAttributes and jobViews are parallel: attribute i is written into view i, so both
		// arrays must keep the same order and length.
		String[] jobAttributes = new String[]{"BranchName","UsageReadingPDI","ServiceAdvisor","StatusName","RepairType","ContactName","VehicleCard","SupervisedBy","KeyNo","BatteryNo","TyreNo"};
		View[] jobViews = new View[]{editTextFindStore_RE,edttxtKmReading_RE,spinner_serviceadvisor_RE,edttxtStatus_RE,Spinner_JobType_RE,txtCustomerName,txtViewModelDetails_RE,Spinner_SupervisedBy_RE,edttxtIgnitionkeyno_RE,edttxtBatteryNo_RE,edttxtTyreNo_RE};
		
		for (int i = 0; i < jobViews.length; i++) {

			String text =  jobCardEditModel.getJobCard(jobAttributes[i]);

			// txtCustomerName is null when the device is not a large tablet; null fails every
			// instanceof test, so that view is skipped.
			if(jobViews[i] instanceof EditText){
				((EditText) jobViews[i]).setText(text);
			}else if(jobViews[i] instanceof Button){
				((Button) jobViews[i]).setText(text);
			}else if(jobViews[i] instanceof TextView){
				((TextView) jobViews[i]).setText(text);
			}

			Log.e("Attribute: "+jobAttributes[i],"Value: "+text);
		}
		
		
		// getJobCard must return a non-null string for each key below, since isEmpty is called on
		// the result directly.
		String getResponce = jobCardEditModel.getJobCard("AllowedContractIds");;
		if(!getResponce.isEmpty()){
			try {
				
				String strFilter1 = "ID IN (" + getResponce +" )";
				
				new JobCardPDIAsyncTask_RE(JobCardPDIRE.this, 1,strFilter1,holder,"LineRepairType", 32416).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

			} catch (Exception e) {
				Log.e("Error LineRepairType", e.getMessage()+"Error");
			}
		}
		
		getResponce = jobCardEditModel.getJobCard("BranchID");
		if(!getResponce.isEmpty()){
			
			callMachanicData(getResponce);
			
		}
		
		getResponce = jobCardEditModel.getJobCard("TotalAmount");
		if(!getResponce.isEmpty()){
			// Added to Amount rather than assigned, so the loaded total builds on whatever Amount
			// held.
			Amount += Double.parseDouble(getResponce);
			setAmount();
		}

		getResponce = jobCardEditModel.getJobCard("DocDate");
		if(!getResponce.isEmpty()){
			btnDocDate_RE.setText(ApplicationUtils.formattedDate(getResponce));
		}

		getResponce = jobCardEditModel.getJobCard("IBCode");
		if(!getResponce.isEmpty()){
			editTextFindVehicle_RE.setText(getResponce);

			if (isLargeTablet) {
				txtRegNo.setText(getResponce);
			}
		}
		
		getResponce = jobCardEditModel.getJobCard("ContactID");
		if(!getResponce.isEmpty()){
			storage.setString("ContactID", getResponce);	
		}
		
		getResponce = jobCardEditModel.getJobCard("InitialTest");
		if(!getResponce.isEmpty()){
			Spinner_InitialTest_RE.setText(getValueAtID(getResponce, "InitialTestPDI"));
		}
		
		getResponce = jobCardEditModel.getJobCard("BatteryMake");
		if(!getResponce.isEmpty()){
			Spinner_BatteryMake_RE.setText(getValueAtID(getResponce, "BatteryMake"));
		}
		
		getResponce = jobCardEditModel.getJobCard("TyreMake");
		if(!getResponce.isEmpty()){
			Spinner_TyreMake_RE.setText(getValueAtID(getResponce, "TyreMake"));
		}
		getResponce = jobCardEditModel.getJobCard("MechanicID_Name");
		if(!getResponce.isEmpty()){
			spinner_mechanic_RE.setText(getResponce);
		}

		getResponce = jobCardEditModel.getJobCard("ReadyForBillDateTime");
		if(!getResponce.isEmpty()){
			btnReadyForBillJobCard_RE.setText(ApplicationUtils.formattedDate(getResponce));
			btnReadyForBillJobCard_RE.setAlpha(1.0f);
			btnReadyForBillJobCard_RE.setClickable(true);
			btnReadyForBillJobCard_RE.setEnabled(true);
			// The listener is detached while the box is checked, so loading a card neither resends
			// IsReadyForInvoice nor overwrites the loaded date with the current one.
			checkBoxReadyForBill_RE.setOnCheckedChangeListener(null);
			checkBoxReadyForBill_RE.setChecked(true);
			checkBoxReadyForBill_RE.setOnCheckedChangeListener(this);
		}
		
		getResponce = jobCardEditModel.getJobCard("IsReadyForInvoice"); 
		if(!getResponce.isEmpty()){
			if(getResponce.equalsIgnoreCase("true")){
				isReadyForBillEdit = true;
				// Here the listener stays attached: if the box was not already checked by the
				// block above, onCheckedChanged runs and sends IsReadyForInvoice true with the
				// date from c.
				checkBoxReadyForBill_RE.setChecked(true);		
				btnReadyForBillJobCard_RE.setClickable(true);
				btnReadyForBillJobCard_RE.setEnabled(true);
				btnReadyForBillJobCard_RE.setAlpha(1.0f);
			}else{
				checkBoxReadyForBill_RE.setChecked(false);		
				btnReadyForBillJobCard_RE.setClickable(false);
				btnReadyForBillJobCard_RE.setEnabled(false);
				btnReadyForBillJobCard_RE.setAlpha(0.3f);
			}
		}
	}

	/**
	 * Only the complaint rows are filled from the edit model. Rows are appended, not replaced,
	 * which is why the ContractTypePDIID branch calls this only while the complaint list is empty.
	 */
	private void setLineLevelData(JobCardEditModel jobCardEditModel) {
		
		ArrayList<HashMap<String, String>> ComplaintDataArr = jobCardEditModel.getComplaintArr();
		if(ComplaintDataArr.size()>0)
		{
			setComplaintModel(ComplaintDataArr);
		}
		
	}

	/**
	 * Appends one part row per non-empty map. Each of the sixteen part lists gets exactly one
	 * entry per row, with "" for a missing key, so all of them keep the same length, as
	 * DeletePartsData expects.
	 */
	private void setPartModel(ArrayList<HashMap<String, String>> PartsDataArr) {
		if(PartsDataArr.size()>0)
		{
			for (int i = 0; i < PartsDataArr.size(); i++) {

				HashMap<String, String> PartsData = PartsDataArr.get(i);
				int size = PartsData.size();
				try {
					if(size>0)
					{

						String getResponce;

						SetGridValue(PartsData, "ItemCode", jobCardPartsModel.PartCode);
						SetGridValue(PartsData, "ItemName", jobCardPartsModel.PartsName);
						SetGridValue(PartsData, "UomName", jobCardPartsModel.PartsUOM);
						
						getResponce = PartsData.get("ContractTypeID");
						if(getResponce!=null && !getResponce.isEmpty()){
							// The repair type ID is turned into its name from LineRepairType; an
							// empty or missing ID stores "".
							jobCardPartsModel.PartsRepairType.add(getValueAtID(getResponce, "LineRepairType"));
						}else{
							jobCardPartsModel.PartsRepairType.add("");
						}

						getResponce = PartsData.get("IssuedToContactID");
						if(getResponce!=null){
							jobCardPartsModel.PartsMechanic.add(getValueAtID(getResponce, "mechanicPDI"));
						}else{
							jobCardPartsModel.PartsMechanic.add("");
						}
						
						SetGridValue(PartsData, "QtyCancelled", jobCardPartsModel.PartsQtyCancel);
						SetGridValue(PartsData, "QtyReturned", jobCardPartsModel.QtyReturned);
						SetGridValue(PartsData, "Qty", jobCardPartsModel.RequestedQty);

						SetGridValue(PartsData, "QtyPending", jobCardPartsModel.QtyPending);
						SetGridValue(PartsData, "QtyAllocated", jobCardPartsModel.QtyIssued);
						jobCardPartsModel.QtyNotIssued.add("0");

						SetGridValue(PartsData, "Rate", jobCardPartsModel.PartsRate);
						SetGridValue(PartsData, "TradeDiscountPercentage", jobCardPartsModel.PartsTradeDiscount);
						SetGridValue(PartsData, "TotalAmount", jobCardPartsModel.PartsAmount);

						jobCardPartsModel.PartDefectCode.add("");
						jobCardPartsModel.PartDefectName.add("");
					}
				} catch (Exception e) {
					Log.e("Error Jobcard RE", e.getMessage()+"ErrorError");
				}
			}
						
			setListPartsDetailAdapter();

		}

	}

	/**
	 * Service version of setPartModel: one entry in each of the thirteen service lists per
	 * non-empty map, with IDs turned into names and times reformatted for display.
	 */
	private void setServiceModel(ArrayList<HashMap<String, String>> ServiceDataArr) {
		if(ServiceDataArr.size()>0)
		{
			for (int i = 0; i < ServiceDataArr.size(); i++) {
				
				HashMap<String, String> ServiceData = ServiceDataArr.get(i);
				int size = ServiceData.size();
				try {
					if(size>0)
					{

						String getResponce;
						SetGridValue(ServiceData, "ItemCode", jobCardServiceModel.ServiceCode);
						SetGridValue(ServiceData, "ItemName", jobCardServiceModel.ServiceName);
						SetGridValue(ServiceData, "ServiceCode", jobCardServiceModel.ServiceID);
						SetGridValue(ServiceData, "IsWarranty", jobCardServiceModel.IsWarranty);
						
						getResponce = ServiceData.get("ContractTypeID");
						if(getResponce!=null){
							try {
								jobCardServiceModel.RepairType.add(getValueAtID(getResponce, "LineRepairType"));
							} catch (Exception e) {
							}
						}else{
							jobCardServiceModel.RepairType.add("");
						}

						getResponce = ServiceData.get("MechanicID");
						if(getResponce !=null){
							jobCardServiceModel.Mechanic.add(getValueAtID(getResponce, "mechanicPDI"));
						}else{
							jobCardServiceModel.Mechanic.add("");
						}
						
						SetGridValue(ServiceData, "Rate", jobCardServiceModel.Rate);
						SetGridValue(ServiceData, "ComplaintGroupName", jobCardServiceModel.ServiceTechComplaintObservation);
						SetGridValue(ServiceData, "TradeDiscountPercentage", jobCardServiceModel.ServiceDiscount);
						SetGridValue(ServiceData, "JobStatus_Name", jobCardServiceModel.Status);

						getResponce = ServiceData.get("JobStartDateTime");
						if(getResponce!=null){
							jobCardServiceModel.StartTime.add(ApplicationUtils.formattedDate(getResponce));	
						}else{
							jobCardServiceModel.StartTime.add("");
						}
						
						getResponce = ServiceData.get("JobEndDateTime");
						if(getResponce!=null){
							jobCardServiceModel.EndTime.add(ApplicationUtils.formattedDate(getResponce));
						}else{
							jobCardServiceModel.EndTime.add("");
						}
						
						SetGridValue(ServiceData, "TotalAmount", jobCardServiceModel.ServiceAmount);
					}
				} catch (Exception e) {
					Log.e("Error Jobcard RE", e.getMessage()+"ErrorError");
				}
			}
			
			setListServiceDetailAdapter();

		}	
	}

	/**
	 * Appends one complaint per non-empty map across the nine complaint lists; the list view is
	 * rebuilt after each row.
	 */
	private void setComplaintModel(ArrayList<HashMap<String, String>> ComplaintDataArr) {
		if(ComplaintDataArr.size()>0)
		{
			for (int i = 0; i < ComplaintDataArr.size(); i++) {
				
				HashMap<String, String> ComplaintData = ComplaintDataArr.get(i);
				if(ComplaintData.size()>0)
				{
					Log.e("ComplaintData.size()", "->"+ComplaintData.size());

					try {
						String code = ComplaintData.get("CustomerComplaintCode");
						// The row's GUID is stored under its complaint code; EditComplaintDailog
						// later reads it back into NewEntityGuid.
						storage.setString(code, ComplaintData.get("GUID"));

						SetGridValue(ComplaintData, "CustomerComplaintCode", jobCardComplaintModel.CustomerVoiceCode);
						// CustomerComplaintCode fills both the code list and the shown voice, so
						// loaded rows display the code.
						SetGridValue(ComplaintData, "CustomerComplaintCode", jobCardComplaintModel.CustomerVoice);
						SetGridValue(ComplaintData, "OtherTechnicalComplaint", jobCardComplaintModel.OtherComplaint);
						SetGridValue(ComplaintData, "ComplaintCode", jobCardComplaintModel.Observation);
						SetGridValue(ComplaintData, "OtherObservation", jobCardComplaintModel.OtherObservation);
						SetGridValue(ComplaintData, "EngineerRemarks", jobCardComplaintModel.ServiceEngRemarks);
						SetGridValue(ComplaintData, "FaultName", jobCardComplaintModel.ActionTaken);
						SetGridValue(ComplaintData, "ComplaintGroup", jobCardComplaintModel.ComplaintGroup);
						SetGridValue(ComplaintData, "ComplaintGroupID", jobCardComplaintModel.ComplaintGroupID);
						setListComplaintDetailAdapter();
					} catch (Exception e) {
						Log.e("Error Jobcard RE", e.getMessage()+"ErrorError");
					}
				}
			}
			
		}

	}

	/**
	 * Appends checklist rows. setRegistrationResponse runs DeleteChecklistData first, so a
	 * vehicle's checklist is not added on top of the previous one.
	 */
	private void setCheckListModel(ArrayList<HashMap<String, String>> ChecklistArr) {
		
		Log.e("setLineLevelData", "setLineLevelData ");
		if(ChecklistArr.size()>0)
		{
			for (int i = 0; i < ChecklistArr.size(); i++) {
				
				HashMap<String, String> ChecklistData = ChecklistArr.get(i);
				if(ChecklistData.size()>0)
				{
					Log.e("ChecklistData.size()", "->"+ChecklistData.size());

					try {												
						jobCardCheckListSaveModel.GUID.add(ChecklistData.get("GUID"));
						jobCardCheckListSaveModel.CheckListID.add(ChecklistData.get("CheckListID"));
						jobCardCheckListSaveModel.CheckListName.add(ChecklistData.get("CheckListName"));
						// Value counts as checked only for "true", in any letter case. OK,
						// NeedAttention and NeedIMAttention use the same test written so that a
						// missing key reads as false.
						if(ChecklistData.get("Value").equalsIgnoreCase("true")){
							jobCardCheckListSaveModel.Value.add(true);
						}else{
							jobCardCheckListSaveModel.Value.add(false);
						}
						jobCardCheckListSaveModel.Remarks.add(ChecklistData.get("Remarks"));
						// the row's three check boxes, which the checklist adapter reads and sets
						jobCardCheckListSaveModel.OK.add("true".equalsIgnoreCase(ChecklistData.get("OK")));
						jobCardCheckListSaveModel.NeedAttention.add("true".equalsIgnoreCase(ChecklistData.get("NeedAttention")));
						jobCardCheckListSaveModel.NeedIMAttention.add("true".equalsIgnoreCase(ChecklistData.get("NeedIMAttention")));
						// The observation ID is shown as its name from the chkObservation table
						// loaded in Holderobject; before that table is ready it shows "".
						jobCardCheckListSaveModel.Observation.add(getValueAtID(ChecklistData.get("Observation"), "chkObservation"));
						
						setListChecklistAdapter();
					} catch (Exception e) {
						Log.e("Error Jobcard", e.getMessage()+"ErrorError");
					}
				}
			}
		}
	}

	/**
	 * All nine checklist lists are cleared together so they stay the same length before the list
	 * view is redrawn.
	 */
	private void DeleteChecklistData() {
		jobCardCheckListSaveModel.GUID.clear();
		jobCardCheckListSaveModel.CheckListID.clear();
		jobCardCheckListSaveModel.CheckListName.clear();
		jobCardCheckListSaveModel.Value.clear();
		jobCardCheckListSaveModel.Observation.clear();
		jobCardCheckListSaveModel.Remarks.clear();							
		jobCardCheckListSaveModel.OK.clear();
		jobCardCheckListSaveModel.NeedAttention.clear();
		jobCardCheckListSaveModel.NeedIMAttention.clear();
		
		setListChecklistAdapter();
	}

	// Adds the value for key to arrName, or "" when the key is missing.
	private void SetGridValue(HashMap<String, String> LineData, String key, ArrayList<String> arrName) {
		String getResponce = LineData.get(key);
		if(getResponce != null){
			arrName.add(getResponce);
		}else{
			arrName.add("");
		}
	}

	// Returns the Name of the row whose ID matches id in the holder table stored under holderKey, or "".
	private String getValueAtID(String id,String holderKey) {
		// Scans the rows in order and returns the first Name whose ID equals id exactly. For
		// example, an id matching the third mechanicPDI row returns that row's Name; an unknown
		// id, a null id or a table not loaded yet return "".
		String value="";
		try {
			
			Table table = holder.getTable(holderKey);
			TagNames tagNames = holder.getTagNames(holderKey);
			if((id!=null) && (table!=null) && (tagNames!=null) )
			{
				for (int i = 0; i < table.getRowCount(); i++) {
					DataSourceTable row = table.getRow(i);
					String rowID = row.getNode(tagNames.getTagIndex("ID"))	.getNodeValue();
					if (id.equals(rowID)) {
						value = row.getNode(tagNames.getTagIndex("Name")).getNodeValue();
						break;
					}
				}
				
			}else{
				value="";
			}
			
			Log.e("getValueAtID", holderKey+": "+value);
			
		} catch (Exception e) {
			Log.e("getValueAtID", String.valueOf(e.getMessage()));
		}
		return  value;
	}

	// Function to show complaint dailog

	public void ComplaintDailog() {
		// custom dialog
		dialogComplaint = new Dialog(JobCardPDIRE.this);
		// Builds a fresh complaint dialog. Its widgets are stored in the activity fields, so find
		// and spinner results and SetDataAsync replies write into whichever complaint dialog is
		// open.
		dialogComplaint.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogComplaint.setContentView(R.layout.complaintdailogbox);
		// Touching outside does not close it, so only Cancel, Save or the back key end it.
		dialogComplaint.setCanceledOnTouchOutside(false);
		dialogComplaint.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		// complaint dialog object
		EdttxtObservation = (EditText) dialogComplaint
				.findViewById(R.id.editText_Observationedtdialog);
		
		BtnSpnActionTaken = (Button) dialogComplaint
				.findViewById(R.id.spinner_ActionTakendialog);
		BtnSpnActionTaken.setOnClickListener(this);
		EditText EdttxtSrvEngRemark = (EditText) dialogComplaint
				.findViewById(R.id.editText_SrvEngRemarksdialog);
		Button ObservationFind = (Button) dialogComplaint
				.findViewById(R.id.button_ObservationFinddialog);
		Button Save = (Button) dialogComplaint.findViewById(R.id.BtnComplaintSave);
		Button Cancel = (Button) dialogComplaint
				.findViewById(R.id.BtnComplaintCancel);
		 
		 EdttxtCustomerVoice = (EditText) dialogComplaint
				.findViewById(R.id.editText_CustomerVoiceedtdialog);
		EdttxtOtherCompalint = (EditText) dialogComplaint
				.findViewById(R.id.editText_OtherTechnicalComplaint);
		EdttxtOtherObservation = (EditText) dialogComplaint
				.findViewById(R.id.editText_OtherObservation);
		Button CustomerVoiceFind = (Button) dialogComplaint
				.findViewById(R.id.button_CustomerVoiceFinddialog);
		CustomerVoiceFind.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String[] displayTags = { "Code", "Name" };
				findDailog.showFindDialog("Technical Complaint",
						"customervoice", displayTags, null, 59715,
						ViewId, null, displayTags,
						EdttxtCustomerVoice.getText().toString(), tagNames,
						R.id.button_CustomerVoiceFinddialog, null, true);

			}
		});
		ObservationFind.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Limits observations to the IDs in ComplaintFilter. Example: "3,5" gives ("ID" in
				// (-1,3,5) Or 0 in (-1,3,5)), which lists IDs 3 and 5; a filter that contains 0
				// makes the second test true and lists every observation.
				String filterString = " (\"ID\" in (-1,"
						+ storage.getString("ComplaintFilter") + ") Or 0 in (-1,"
						+ storage.getString("ComplaintFilter") + ")) ";
				String[] displayTags = { "Code", "Name" };
				findDailog.showFindDialog("Observation", "observation",
						displayTags, null, 59716, ViewId, filterString,
						displayTags, EdttxtObservation.getText().toString(),
						tagNames, R.id.button_ObservationFinddialog, null,
						true);

			}
		});
		Cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel deletes the pending voice and clears Strcustomervoice before dismissing,
				// so the dismiss listener below finds nothing left and sends no second delete.
				if (Strcustomervoice != null)
				{ 
					EntityActionAsync entityActionAsync = new EntityActionAsync(
							JobCardPDIRE.this, 0, Strcustomervoice, null,
							COMPALINT_ENTITY_TYPE_REL, "DeleteDependent",
							COMPALINT_ENTITY_TYPE, false, false);
					entityActionAsync
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					Strcustomervoice=null;
				}
				dialogComplaint.dismiss();
				if (holder != null)
					holder.setTagNames("actionTaken", null);
				Dailogdatasave = false;
				EdttxtOtherCompalint.setEnabled(true);
				EdttxtOtherObservation.setEnabled(true);

			}
		});
		dialogComplaint.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// Any close other than Save, such as the back key, deletes the pending voice here.
				// Save sets Dailogdatasave first, and the flag is reset after every dismiss.
				if (!Dailogdatasave) {
					if(Strcustomervoice!=null)
					{
					EntityActionAsync entityActionAsync = new EntityActionAsync(
							JobCardPDIRE.this, 0, Strcustomervoice, null,
							COMPALINT_ENTITY_TYPE_REL, "DeleteDependent",
							COMPALINT_ENTITY_TYPE, false, false);
					entityActionAsync
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					Strcustomervoice=null;
					}
					holder.setTagNames("actionTaken", null);
					EdttxtOtherCompalint.setEnabled(true);
					EdttxtOtherObservation.setEnabled(true);
				}
				Dailogdatasave = false;

			}
		});
		Save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A customer voice is required. Save appends exactly one entry to each of the nine
				// complaint lists, so rows stay aligned by index.
				if (!EdttxtCustomerVoice.getText().toString().isEmpty()) {
				Dailogdatasave = true;
				jobCardComplaintModel.CustomerVoice.add(EdttxtCustomerVoice
						.getText().toString());
				if(Strcustomervoice!=null)
				{ 
					jobCardComplaintModel.CustomerVoiceCode.add(Strcustomervoice);
					Strcustomervoice=null;	
				}
				else
					jobCardComplaintModel.CustomerVoiceCode.add("");
				
				// Only the free-text fields, Other Complaint, Other Observation and Engineer
				// Remarks, are sent now; the voice, observation and action were already sent when
				// picked.
				if (!EdttxtOtherCompalint.getText().toString()
						.equalsIgnoreCase("")) {
					jobCardComplaintModel.OtherComplaint
							.add(EdttxtOtherCompalint.getText().toString());

					PropertyValue = EdttxtOtherCompalint.getText().toString();
					lineSetPropertyData(PropertyValue, "OtherTechnicalComplaint", COMPALINT_ENTITY_TYPE_REL, COMPALINT_ENTITY_TYPE);
				} else
					jobCardComplaintModel.OtherComplaint.add("");
				EdttxtOtherCompalint.setEnabled(true);
				if (!EdttxtObservation.getText().toString()
						.equalsIgnoreCase("")) {
					jobCardComplaintModel.Observation.add(EdttxtObservation
							.getText().toString());
				} else
					jobCardComplaintModel.Observation.add("");
				
				if (!EdttxtOtherObservation.getText().toString()
						.equalsIgnoreCase("")) {
					jobCardComplaintModel.OtherObservation
					.add(EdttxtOtherObservation.getText().toString());
					PropertyValue = EdttxtOtherObservation.getText().toString();
					lineSetPropertyData(PropertyValue, "OtherObservation", COMPALINT_ENTITY_TYPE_REL, COMPALINT_ENTITY_TYPE);
				} 
				else
					jobCardComplaintModel.OtherObservation.add("");
				EdttxtOtherObservation.setEnabled(true);
				if (BtnSpnActionTaken.getText().toString() != null) {
					tagNames = holder.getTagNames("actionTaken");
					jobCardComplaintModel.ActionTaken.add(BtnSpnActionTaken
							.getText().toString());
				} else
					jobCardComplaintModel.ActionTaken.add("");

				// ComplaintGroup and its ID are one-shot storage values left by a reply; they are
				// cleared after use so the next complaint does not inherit them.
				if (storage.getString("ComplaintGroup") != null) {
					jobCardComplaintModel.ComplaintGroup.add(storage
							.getString("ComplaintGroup"));
					storage.setString("ComplaintGroup", null);
				} else
					jobCardComplaintModel.ComplaintGroup.add("");

				if (storage.getString("ComplaintGroupID") != null) {
					jobCardComplaintModel.ComplaintGroupID.add(storage
							.getString("ComplaintGroupID"));
					storage.setString("ComplaintGroupID", null);
				} else
					jobCardComplaintModel.ComplaintGroupID.add("");

				if (!EdttxtSrvEngRemark.getText().toString()
						.equalsIgnoreCase("")) {
					PropertyValue = EdttxtSrvEngRemark.getText().toString();
					jobCardComplaintModel.ServiceEngRemarks.add(PropertyValue);
					lineSetPropertyData(PropertyValue, "EngineerRemarks", COMPALINT_ENTITY_TYPE_REL, COMPALINT_ENTITY_TYPE);
				} else
					jobCardComplaintModel.ServiceEngRemarks.add("");

				// The list is rebuilt before the dismiss; onDismiss then sees Dailogdatasave true
				// and keeps the line.
				setListComplaintDetailAdapter();
				dialogComplaint.dismiss();
				holder.setTagNames("actionTaken", null);
				edttxtIgnitionkeyno_RE.requestFocus();	
				}
				else
				{
					ApplicationUtils.ShowDailog(JobCardPDIRE.this, "Validation", "Please fill customer voice  detail !", 0);
					
				}
			}
		});

		dialogComplaint.show();
	}

/**
 * Edits complaint row position in place with set, so list lengths never change here.
 */
public void EditComplaintDailog(final int position) {
		try
		{
			// NewEntityGuid becomes the GUID stored under this row's code by setComplaintModel; a
			// failure here only logs.
			storage.setString("NewEntityGuid", storage.getString(jobCardComplaintModel.CustomerVoiceCode.get(position)));
			
		}
		catch(Exception e)
		{
			Log.e("Error Jobcard",e.getMessage()+"ErrorError");
		}
		
		dialogComplaint = new Dialog(JobCardPDIRE.this);
		dialogComplaint.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogComplaint.setContentView(R.layout.complaintdailogbox);
		dialogComplaint.setCanceledOnTouchOutside(false);
		dialogComplaint.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		EdttxtObservation = (EditText) dialogComplaint.findViewById(R.id.editText_Observationedtdialog);
		EdttxtObservation.setText(jobCardComplaintModel.Observation.get(position));
		BtnSpnActionTaken = (Button) dialogComplaint.findViewById(R.id.spinner_ActionTakendialog);
		BtnSpnActionTaken.setOnClickListener(this);
		BtnSpnActionTaken.setText(jobCardComplaintModel.ActionTaken.get(position));
		final EditText EdttxtSrvEngRemark = (EditText) dialogComplaint.findViewById(R.id.editText_SrvEngRemarksdialog);
		EdttxtSrvEngRemark.setText(jobCardComplaintModel.ServiceEngRemarks.get(position));
		EdttxtCustomerVoice = (EditText) dialogComplaint.findViewById(R.id.editText_CustomerVoiceedtdialog);
		EdttxtCustomerVoice.setText(jobCardComplaintModel.CustomerVoice.get(position));
		
		EdttxtOtherCompalint = (EditText) dialogComplaint.findViewById(R.id.editText_OtherTechnicalComplaint);
		EdttxtOtherCompalint.setText(jobCardComplaintModel.OtherComplaint.get(position));
		// Other Complaint is editable only when the voice shown is Others (TC); Other Observation
		// below follows Others (OB) the same way.
		if(EdttxtCustomerVoice.getText().toString().equalsIgnoreCase("Others (TC)"))
		{
			EdttxtOtherCompalint.setEnabled(true);
		}
		else
		{
			EdttxtOtherCompalint.setEnabled(false);
		}
		
		EdttxtOtherObservation= (EditText) dialogComplaint.findViewById(R.id.editText_OtherObservation);
		EdttxtOtherObservation.setText(jobCardComplaintModel.OtherObservation.get(position));
		if(EdttxtObservation.getText().toString().equalsIgnoreCase("Others (OB)"))
		{
			EdttxtOtherObservation.setEnabled(true);
		}
		else
		{
			EdttxtOtherObservation.setEnabled(false);
		}
		Button CustomerVoiceFind = (Button) dialogComplaint.findViewById(R.id.button_CustomerVoiceFinddialog);
		Button ObservationFind = (Button) dialogComplaint.findViewById(R.id.button_ObservationFinddialog);
		Button Save = (Button) dialogComplaint.findViewById(R.id.BtnComplaintSave);
		Button Cancel = (Button) dialogComplaint.findViewById(R.id.BtnComplaintCancel);
		CustomerVoiceFind.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String [] DispTags ={"Code","Name"};
				findDailog.showFindDialog("Technical Complaint","customervoice",DispTags ,null,59715,ViewId, null ,DispTags ,EdttxtCustomerVoice.getText().toString(),tagNames,R.id.button_CustomerVoiceFinddialog,null,true);
			}
		});
		ObservationFind.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String complaintFilter = " (\"ID\" in (-1," + storage.getString("ComplaintFilter") + ") Or 0 in (-1," + storage.getString("ComplaintFilter") + ")) ";
				String [] DispTags ={"Code","Name"};
				findDailog.showFindDialog("Observation","observation",DispTags ,null,59716,ViewId, complaintFilter ,DispTags ,EdttxtObservation.getText().toString(),tagNames,R.id.button_ObservationFinddialog,null,true);
			}
		});
		Cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Discard the complaint picked in this dialog but not saved
				if (Strcustomervoice != null) {
						new EntityActionAsync(JobCardPDIRE.this, 0, Strcustomervoice, null,
								COMPALINT_ENTITY_TYPE_REL, "DeleteDependent", COMPALINT_ENTITY_TYPE,
								false, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						Strcustomervoice = null;
				}
				dialogComplaint.dismiss();
				holder.setTagNames("actionTaken", null);
				Dailogdatasave=false;
				EdttxtOtherCompalint.setEnabled(true);
				EdttxtOtherObservation.setEnabled(true);
			}
		});
		dialogComplaint.setOnDismissListener(new Dialog.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Dismissed without saving: discard the complaint picked in this dialog
				if(Dailogdatasave==false)
				{
					if (Strcustomervoice != null) {
						new EntityActionAsync(JobCardPDIRE.this, 0, Strcustomervoice, null,
								COMPALINT_ENTITY_TYPE_REL, "DeleteDependent", COMPALINT_ENTITY_TYPE,
								false, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						Strcustomervoice = null;
					}
					holder.setTagNames("actionTaken", null);
					EdttxtOtherCompalint.setEnabled(true);
					EdttxtOtherObservation.setEnabled(true);
				}
				Dailogdatasave=false;
			}
		});
		
		Save.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!EdttxtCustomerVoice.getText().toString().isEmpty()) {
					Dailogdatasave=true;
						jobCardComplaintModel.CustomerVoice.set(position, EdttxtCustomerVoice.getText().toString());
						// Without a new voice picked in this dialog, the row keeps its code.
						if (Strcustomervoice != null) {
							jobCardComplaintModel.CustomerVoiceCode.set(position, Strcustomervoice);
							Strcustomervoice = null;
						}
						if(!EdttxtOtherCompalint.getText().toString().equalsIgnoreCase("")){
							jobCardComplaintModel.OtherComplaint.set(position, EdttxtOtherCompalint.getText().toString());
							PropertyValue=EdttxtOtherCompalint.getText().toString();
							lineSetPropertyData(PropertyValue,"OtherTechnicalComplaint",COMPALINT_ENTITY_TYPE_REL,COMPALINT_ENTITY_TYPE);
						}
						else
						{
							jobCardComplaintModel.OtherComplaint.set(position, "");
						}
						
						EdttxtOtherCompalint.setEnabled(true);
					if (!EdttxtObservation.getText().toString().equalsIgnoreCase("")) {
						jobCardComplaintModel.Observation.set(position,EdttxtObservation.getText().toString());
					} 
					else {
						jobCardComplaintModel.Observation.set(position,"");
					 }
					if(!EdttxtOtherObservation.getText().toString().equalsIgnoreCase("")){
						jobCardComplaintModel.OtherObservation.set(position, EdttxtOtherObservation.getText().toString());
						PropertyValue=EdttxtOtherObservation.getText().toString();
						lineSetPropertyData(PropertyValue,"OtherObservation",COMPALINT_ENTITY_TYPE_REL,COMPALINT_ENTITY_TYPE);
					}
					else
					{
						jobCardComplaintModel.OtherObservation.set(position, "");
					}
					EdttxtOtherObservation.setEnabled(true);
					if (BtnSpnActionTaken.getText().toString() != null) {
						tagNames = holder.getTagNames("actionTaken");
						jobCardComplaintModel.ActionTaken.set(position,BtnSpnActionTaken.getText().toString());
					} 
					else {jobCardComplaintModel.ActionTaken.set(position, "");}
					if (storage.getString("ComplaintGroup") != null) {
						jobCardComplaintModel.ComplaintGroup.set(position, storage.getString("ComplaintGroup"));
						storage.setString("ComplaintGroup", null);
					} else {jobCardComplaintModel.ComplaintGroup.set(position, ""); }
					if (storage.getString("ComplaintGroupID") != null) {
						jobCardComplaintModel.ComplaintGroupID.set(position,storage.getString("ComplaintGroupID"));
						storage.setString("ComplaintGroupID", null);
					} else {jobCardComplaintModel.ComplaintGroupID.set(position, "");}
					if (!EdttxtSrvEngRemark.getText().toString().equalsIgnoreCase("")) {
						PropertyValue = EdttxtSrvEngRemark.getText().toString();
						jobCardComplaintModel.ServiceEngRemarks.set(position, PropertyValue);
						lineSetPropertyData(PropertyValue,"EngineerRemarks",COMPALINT_ENTITY_TYPE_REL,COMPALINT_ENTITY_TYPE);
					} else {jobCardComplaintModel.ServiceEngRemarks.set(position, ""); }
						setListComplaintDetailAdapter();
						dialogComplaint.dismiss();
						holder.setTagNames("actionTaken",null);
						edttxtIgnitionkeyno_RE.requestFocus();
					} else {
					 	ApplicationUtils.ShowDailog(JobCardPDIRE.this, "Validation","Please fill customer voice  detail !", 0);
					}
			}
		});
		
		dialogComplaint.show();
	}

public void DeleteComplaintData(int pos) {
	
	// The delete request uses the row's code; then the same index is removed from all nine lists
	// so later rows shift down together.
	String code = jobCardComplaintModel.CustomerVoiceCode.get(pos);
	new EntityActionAsync(JobCardPDIRE.this, 0, code, null, COMPALINT_ENTITY_TYPE_REL,
			"DeleteDependent", COMPALINT_ENTITY_TYPE, false, false)
			.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	
	jobCardComplaintModel.CustomerVoiceCode.remove(pos);
    jobCardComplaintModel.CustomerVoice.remove(pos);
    jobCardComplaintModel.OtherComplaint.remove(pos);
    jobCardComplaintModel.OtherObservation.remove(pos);
    jobCardComplaintModel.Observation.remove(pos);
    jobCardComplaintModel.ActionTaken.remove(pos);
    jobCardComplaintModel.ServiceEngRemarks.remove(pos);
    jobCardComplaintModel.ComplaintGroup.remove(pos);
    jobCardComplaintModel.ComplaintGroupID.remove(pos);
	
	setListComplaintDetailAdapter();
	// A deletion is an unsaved change, so Save is enabled.
	EnableDisableSaveBtn(true);
}

	@SuppressLint("InflateParams")
	private void ServiceDailog() {
		// Builds a fresh service dialog whose widgets go into the shared fields, so replies and
		// pickers write into it.
		dialogService = new Dialog(JobCardPDIRE.this);
		dialogService.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogService.setContentView(R.layout.servicedailogbox);
		dialogService.setCanceledOnTouchOutside(false);
		dialogService.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);// keeps the keyboard hidden when the dialog opens

		spinner_ServiceTechComplaintObservationdialog = (Button) dialogService
				.findViewById(R.id.spinner_ServiceTechComplaintObservationdialog);
		// The technical complaint/observation button is hidden, but its text is still stored with
		// each saved row.
		spinner_ServiceTechComplaintObservationdialog.setVisibility(View.GONE);
		spinner_ServiceTechComplaintObservationdialog
		.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setServiceTechComplaintObservation();
			}
		});

		BtnSpnServiceRepairTypedialog = (Button) dialogService.findViewById(R.id.spinner_ServiceRepairTypedialog);
		BtnSpnServiceRepairTypedialog.setOnClickListener(this);

		BtnSpnServiceMachanicdialog = (Button) dialogService.findViewById(R.id.spinner_ServiceMachanicdialog);
		BtnSpnServiceMachanicdialog.setOnClickListener(this);
		
		BtnSpnServiceStatusdialog = (Button) dialogService.findViewById(R.id.spinner_ServiceStatusdialog);
		BtnSpnServiceStatusdialog.setOnClickListener(this);

		EdttxtServiceRatedialog = (EditText) dialogService.findViewById(R.id.editText_ServiceRatedialog);

		EdttxtService = (EditText) dialogService.findViewById(R.id.editText_servicedialog);

		EdttxtServiceTradedialog = (EditText) dialogService.findViewById(R.id.editText_ServiceTrade_Discountdialog);

		Button Cancel = (Button) dialogService.findViewById(R.id.BtnServiceCancel);
		Button ButtonServiceFind = (Button) dialogService.findViewById(R.id.button_serviceFinddialog);
		Button Save = (Button) dialogService.findViewById(R.id.BtnServiceSave);

		BtnStartTime = (Button) dialogService.findViewById(R.id.BtnStartTime);
		BtnStartTime.setOnClickListener(this);

		BtnEndTime = (Button) dialogService.findViewById(R.id.BtnEndTime);
		BtnEndTime.setOnClickListener(this);

		// Rate is sent on any focus change, gaining or losing, while the field holds text.
		EdttxtServiceRatedialog.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!EdttxtServiceRatedialog.getText().toString().equalsIgnoreCase("")){
					PropertyValue = EdttxtServiceRatedialog.getText().toString();															
					if(!PropertyValue.isEmpty()){
						lineSetPropertyData(PropertyValue, "Rate", SERVICE_ENTITY_TYPE_REL, SERVICE_ENTITY_TYPE);
					}
				}
			}
		});

		EdttxtServiceTradedialog.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!EdttxtServiceTradedialog.getText().toString().equalsIgnoreCase("")){	
					PropertyValue = EdttxtServiceTradedialog.getText().toString();
					
					Double tradediscountVal = Double.parseDouble(PropertyValue);
					// A discount up to and including 100 is sent; above 100 the field is emptied
					// with a message.
					if(tradediscountVal<=100){
						lineSetPropertyData(PropertyValue, "TradeDiscountPercentage", SERVICE_ENTITY_TYPE_REL, SERVICE_ENTITY_TYPE);
					}
					else{
						ApplicationUtils.ShowDailog(JobCardPDIRE.this,"Validation" ,"'Percentage' cannot be greater than 100.",0);
						EdttxtServiceTradedialog.setText("");
					}
				}
			}
		});


		ButtonServiceFind.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String[] displayTags={"Code","Name"};

				// A picked service comes back through listOnItemClick under
				// button_serviceFinddialog.
				findDailog.showFindDialog("Service","servicemain",
						displayTags, null ,33953,
						ViewId, null, displayTags,
						EdttxtService.getText().toString(),
						tagNames, R.id.button_serviceFinddialog,null, true);		



			}
		});

		Cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(Strservicemain != null) {
					new EntityActionAsync(JobCardPDIRE.this,0, Strservicemain,null,
							SERVICE_ENTITY_TYPE_REL,
							"DeleteDependent", SERVICE_ENTITY_TYPE, false, false)
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					Strservicemain = null;
				}
				dialogService.dismiss();
			}

		});

		dialogService.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// An unsaved close, for example through the back key, deletes the pending service
				// line; after Save, Strservicemain is already null.
				if((!Dailogdatasave)&&(Strservicemain != null))
				{
					// dialog closed without saving
					new EntityActionAsync(JobCardPDIRE.this, 0, Strservicemain,
							null, SERVICE_ENTITY_TYPE_REL,
							"DeleteDependent", SERVICE_ENTITY_TYPE, false, false)
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

					Strservicemain = null;
				}
				Dailogdatasave = false;
			}
		});

		Save.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("DefaultLocale")
			@Override
			public void onClick(View v) {
				// Service, job type and mechanic are required, and a discount above 100 blocks the
				// save. Save appends one entry to each of the thirteen service lists.
				if(!EdttxtService.getText().toString().equalsIgnoreCase("") &&
						!BtnSpnServiceRepairTypedialog.getText().toString().equalsIgnoreCase("") &&
						!BtnSpnServiceMachanicdialog.getText().toString().equalsIgnoreCase("")) {
					boolean Tradediscountcheck = false;
					if(!EdttxtServiceTradedialog .getText().toString().equalsIgnoreCase("")){
						if(Double.parseDouble(EdttxtServiceTradedialog .getText().toString())>100){
							Tradediscountcheck = true;
						}
					}

					if(!Tradediscountcheck){

					Dailogdatasave = true;

					if (spinner_ServiceTechComplaintObservationdialog
							.getText().toString() != null) {
						jobCardServiceModel.ServiceTechComplaintObservation.add(spinner_ServiceTechComplaintObservationdialog
								.getText().toString());
					} else {
						jobCardServiceModel.ServiceTechComplaintObservation.add("");

					}

					jobCardServiceModel.ServiceName.add(EdttxtService.getText()
							.toString());

					if(null != Strservicemain)
					{
						jobCardServiceModel.ServiceCode
						.add(Strservicemain);
						Strservicemain = null;
					}
					else
					{
						jobCardServiceModel.ServiceCode
						.add("");
					}

					// Unlike IsWarranty below, ItemID is not cleared after it is read.
					if(storage.getString("ItemID") != null) {
						jobCardServiceModel.ServiceID
						.add(storage.getString("ItemID"));

					}
					else{
						jobCardServiceModel.ServiceID.add("");
					}


					if(storage.getString("IsWarranty") != null)
					{
						jobCardServiceModel.IsWarranty.add(storage.getString("IsWarranty"));
						storage.setString("IsWarranty", null);
					}
					else{
						jobCardServiceModel.IsWarranty.add("");
					}

					if (BtnSpnServiceRepairTypedialog.getText
							().toString() != null) {
						jobCardServiceModel.RepairType
						.add(BtnSpnServiceRepairTypedialog.getText().toString());
					} else {
						jobCardServiceModel.RepairType.add("");

					}


					if(!EdttxtServiceRatedialog.getText().toString().equalsIgnoreCase(""))
					{
						jobCardServiceModel.Rate
						.add(EdttxtServiceRatedialog.getText().toString());
						lineSetPropertyData(EdttxtServiceRatedialog.getText().toString(), "Rate", SERVICE_ENTITY_TYPE_REL, SERVICE_ENTITY_TYPE);
					}
					else
					{
						jobCardServiceModel.Rate
						.add("");

					}
					
					
					if (BtnSpnServiceMachanicdialog.getText().toString() != null) {
						jobCardServiceModel.Mechanic
						.add(BtnSpnServiceMachanicdialog.getText().toString());
					} else {
						jobCardServiceModel.Mechanic.add("");
					}
					
					if (BtnSpnServiceStatusdialog.getText().toString() != null) {
						jobCardServiceModel.Status
								.add(BtnSpnServiceStatusdialog.getText().toString());
					} else {
						jobCardServiceModel.Status.add("");
					}
					
					if (BtnStartTime.getText().toString() != null) {
						jobCardServiceModel.StartTime
								.add(BtnStartTime.getText().toString());
					} else {
						jobCardServiceModel.StartTime.add("");
					}
					
					if (BtnEndTime.getText().toString() != null) {
						jobCardServiceModel.EndTime
								.add(BtnEndTime.getText().toString());
					} else {
						jobCardServiceModel.EndTime.add("");
					}


					if(!EdttxtServiceTradedialog.getText().toString().equalsIgnoreCase(""))
					{
						jobCardServiceModel.ServiceDiscount
						.add(EdttxtServiceTradedialog.getText().toString());
						PropertyValue = EdttxtServiceTradedialog.getText().toString();															
						if(!PropertyValue.isEmpty()){
							lineSetPropertyData(PropertyValue, "TradeDiscountPercentage", SERVICE_ENTITY_TYPE_REL, SERVICE_ENTITY_TYPE);
						}

					}
					else
					{
						jobCardServiceModel.ServiceDiscount
						.add("");

					}
					
					// The row amount is the document TotalAmount from the last reply minus the
					// running Amount. Example: Amount 200 and TotalAmount "350.75" give a row of
					// 150.75 and a new Amount of 350.75; a TotalAmount not above Amount gives 0.0.
					// TotalAmount is cleared after use.
					String Stramt = null;
					try {
						Stramt = storage.getString("TotalAmount");
						storage.setString("TotalAmount", null);
					} catch (Exception e) {
					}
					if(Stramt == null) {
						jobCardServiceModel.ServiceAmount.add("0.0");
					} else {
						Double rowAmt = Double.parseDouble(Stramt); 
						if(rowAmt > Amount){
							jobCardServiceModel.ServiceAmount
							.add(new DecimalFormat(".##").format(rowAmt
									.doubleValue()
									- Amount.doubleValue()));
						} else {
							jobCardServiceModel.ServiceAmount
							.add(String.valueOf("0.0"));
						}
					}
					// The amount just appended is the last entry, so adding it brings Amount up to
					// the document total.
					if(jobCardServiceModel.ServiceAmount.size() != 0) {
						String val = jobCardServiceModel.ServiceAmount.get(jobCardServiceModel.ServiceAmount.size()-1);
						try {
							Amount = Amount + Double.parseDouble(val);
						} catch (Exception e) {
							Log.e("Save.setOnClickListener", String.valueOf(e.getMessage()));
						}
					}
					
					setAmount();
					
					setListServiceDetailAdapter();
					
					dialogService.dismiss();
					}
					else{
						ApplicationUtils.ShowDailog(JobCardPDIRE.this,"Validation" ,"'Percentage' cannot be greater than 100.",0);
						EdttxtServiceTradedialog.setText("");
					}
				} else {
					// The message names each missing field; an empty service and job type give
					// "Please select  Service detail Jobtype  !".
					String msg = " ";
					if (EdttxtService.getText().toString()
							.equalsIgnoreCase("")) {
						msg = " Service detail ";
					}
					if (BtnSpnServiceRepairTypedialog.getText().toString()
							.equalsIgnoreCase("")) {
						msg += "Jobtype ";
					}
					if (BtnSpnServiceMachanicdialog.getText().toString()
							.equalsIgnoreCase("")) {
						msg += "Mechanic ";
					}
					ApplicationUtils.ShowDailog(JobCardPDIRE.this,"Validation" ,"Please select " + msg + " !",0);
				}
			}
		});

		dialogService.show();
	}

	/**
	 * Offers the complaint groups from the complaint rows. Names and IDs are filtered for blanks
	 * separately, so position pos matches in both lists only when each row's group and group ID
	 * are both set or both empty.
	 */
	protected void setServiceTechComplaintObservation() {
		final Dialog dialogSpinner = new Dialog(JobCardPDIRE.this);
		dialogSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogSpinner.setContentView(R.layout.spinnerdailog_layout);
		dialogSpinner.setCanceledOnTouchOutside(false);
		dialogSpinner.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);// keeps the keyboard hidden when the dialog opens

		TextView title = (TextView) dialogSpinner.findViewById(R.id.title_SpinnerDialog);
		title.setText("TechnicalComplaint/Observation");

		ListView SpinnerlistView = (ListView) dialogSpinner .findViewById(R.id.SpinnerlistView);
		final ArrayList<String> ComplaintGroup1 = new ArrayList<String>();
		for(String string : jobCardComplaintModel.ComplaintGroup) {
			if(!string.isEmpty())
				ComplaintGroup1.add(string);
		}
		final ArrayList<String> ComplaintGroupID1 = new ArrayList<String>();
		for(String string : jobCardComplaintModel.ComplaintGroupID) {
			if(!string.isEmpty())
				ComplaintGroupID1.add(string);
		}
		SpinnerlistView.setAdapter(new ArrayAdapter<String>(JobCardPDIRE.this,
				R.layout.list_textstyle,
				ComplaintGroup1));
		SpinnerlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int pos, long arg3) {

				spinner_ServiceTechComplaintObservationdialog
				.setText(ComplaintGroup1.get(pos));

				lineSetPropertyData(ComplaintGroupID1.get(pos), "ComplaintGroup", SERVICE_ENTITY_TYPE_REL, SERVICE_ENTITY_TYPE);
				dialogSpinner.dismiss();

			}
		});

		dialogSpinner.show();
	}

	/**
	 * Edits service row position with set. The find button here does not replace the service; it
	 * reports the row's status instead.
	 */
	public void EditServiceDailog(final int position) {
		try {
			// NewEntityGuid is read from storage under the row's service code; any failure is
			// ignored.
			storage.setString("NewEntityGuid", storage.getString(jobCardServiceModel.ServiceCode.get(position)));
		} catch (Exception e1) {
		}

		dialogService = new Dialog(JobCardPDIRE.this);
		dialogService.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogService.setContentView(R.layout.servicedailogbox);
		dialogService.setCanceledOnTouchOutside(false);
		dialogService.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		this.spinner_ServiceTechComplaintObservationdialog = (Button) dialogService
				.findViewById(R.id.spinner_ServiceTechComplaintObservationdialog);
		this.spinner_ServiceTechComplaintObservationdialog.setVisibility(View.GONE);
		this.spinner_ServiceTechComplaintObservationdialog
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						JobCardPDIRE.this.setServiceTechComplaintObservation();
					}
				});
		this.spinner_ServiceTechComplaintObservationdialog
				.setText(this.jobCardServiceModel.ServiceTechComplaintObservation
						.get(position));

		this.BtnSpnServiceRepairTypedialog = ((Button) dialogService
				.findViewById(R.id.spinner_ServiceRepairTypedialog));
		this.BtnSpnServiceRepairTypedialog.setOnClickListener(this);
		this.BtnSpnServiceRepairTypedialog
				.setText(this.jobCardServiceModel.RepairType.get(position));

		this.BtnSpnServiceMachanicdialog = ((Button) dialogService
				.findViewById(R.id.spinner_ServiceMachanicdialog));
		this.BtnSpnServiceMachanicdialog.setOnClickListener(this);
		this.BtnSpnServiceMachanicdialog
				.setText(this.jobCardServiceModel.Mechanic.get(position));

		this.BtnSpnServiceStatusdialog = ((Button) dialogService
				.findViewById(R.id.spinner_ServiceStatusdialog));
		this.BtnSpnServiceStatusdialog.setOnClickListener(this);
		this.BtnSpnServiceStatusdialog
				.setText(this.jobCardServiceModel.Status.get(position));

		this.EdttxtServiceRatedialog = ((EditText) dialogService
				.findViewById(R.id.editText_ServiceRatedialog));
		this.EdttxtServiceRatedialog
				.setText(this.jobCardServiceModel.Rate.get(position));

		this.EdttxtService = ((EditText) dialogService
				.findViewById(R.id.editText_servicedialog));
		this.EdttxtService
				.setText(this.jobCardServiceModel.ServiceName.get(position));

		this.EdttxtServiceTradedialog = ((EditText) dialogService
				.findViewById(R.id.editText_ServiceTrade_Discountdialog));
		this.EdttxtServiceTradedialog
				.setText(this.jobCardServiceModel.ServiceDiscount.get(position));

		Button Cancel = (Button) dialogService
				.findViewById(R.id.BtnServiceCancel);
		Button ButtonServiceFind = (Button) dialogService
				.findViewById(R.id.button_serviceFinddialog);
		Button Save = (Button) dialogService.findViewById(R.id.BtnServiceSave);

		BtnStartTime = (Button) dialogService.findViewById(R.id.BtnStartTime);
		BtnStartTime.setText(
				this.jobCardServiceModel.StartTime.get(position));
		BtnStartTime.setOnClickListener(this);

		BtnEndTime = (Button) dialogService.findViewById(R.id.BtnEndTime);
		BtnEndTime.setText(
				this.jobCardServiceModel.EndTime.get(position));
		BtnEndTime.setOnClickListener(this);


		this.EdttxtServiceRatedialog
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (!JobCardPDIRE.this.EdttxtServiceRatedialog.getText().toString()
								.equalsIgnoreCase("")) {
							PropertyValue = JobCardPDIRE.this.EdttxtServiceRatedialog.getText()
									.toString();
							if (PropertyValue.isEmpty())
								return;
							JobCardPDIRE.this.lineSetPropertyData(PropertyValue, "Rate",
									SERVICE_ENTITY_TYPE_REL,SERVICE_ENTITY_TYPE);
						}
					}
				});
		EdttxtServiceTradedialog
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (!JobCardPDIRE.this.EdttxtServiceTradedialog.getText().toString()
								.equalsIgnoreCase("")) {
							PropertyValue = JobCardPDIRE.this.EdttxtServiceTradedialog.getText()
									.toString();
							Double tradediscountVal = Double.parseDouble(PropertyValue);
							// When editing, this focus check rejects 100 itself, while Save below
							// rejects only values above 100.
							if (tradediscountVal < 100) {
								JobCardPDIRE.this.lineSetPropertyData(PropertyValue,
										"TradeDiscountPercentage",
										SERVICE_ENTITY_TYPE_REL, SERVICE_ENTITY_TYPE);
							} else {
								ApplicationUtils.ShowDailog(JobCardPDIRE.this, "Validation",
										"'Percentage' cannot be greater than 100.",
										0);
								JobCardPDIRE.this.EdttxtServiceTradedialog.setText("");
							}
						}
					}
				});
		ButtonServiceFind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String msg = "You cannot edit service since it is "
						+ JobCardPDIRE.this.jobCardServiceModel.Status.get(position) + ".";
				ApplicationUtils.ShowDailog(JobCardPDIRE.this, "Validation", msg, 0);
			}
		});
		Cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (JobCardPDIRE.this.Strservicemain != null) {
					new EntityActionAsync(JobCardPDIRE.this
							,0, JobCardPDIRE.this.Strservicemain,null
							,JobCardPDIRE.this.SERVICE_ENTITY_TYPE_REL
							,"DeleteDependent", JobCardPDIRE.this.SERVICE_ENTITY_TYPE
							,Boolean.valueOf(false),Boolean.valueOf(false))
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
					JobCardPDIRE.this.Strservicemain = null;
				}
				JobCardPDIRE.this.dialogService.dismiss();
			}
		});
		dialogService
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						if (!(JobCardPDIRE.this.Dailogdatasave)
								&& (JobCardPDIRE.this.Strservicemain != null)) {
							new EntityActionAsync(JobCardPDIRE.this
									, 0
									, JobCardPDIRE.this.Strservicemain, null
									, JobCardPDIRE.this.SERVICE_ENTITY_TYPE_REL
									, "DeleteDependent"
									, JobCardPDIRE.this.SERVICE_ENTITY_TYPE
									, Boolean.valueOf(false), Boolean.valueOf(false))
									.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
							JobCardPDIRE.this.Strservicemain = null;
						}
						JobCardPDIRE.this.Dailogdatasave = false;
					}
				});
		Save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ((!JobCardPDIRE.this.EdttxtService.getText().toString()
						.equalsIgnoreCase(""))
						&& (!JobCardPDIRE.this.BtnSpnServiceRepairTypedialog.getText().toString()
						.equalsIgnoreCase(""))
						&& (!JobCardPDIRE.this.BtnSpnServiceMachanicdialog.getText()
						.toString().equalsIgnoreCase(""))) {
					boolean Tradediscountcheck = false;

					if ((!JobCardPDIRE.this.EdttxtServiceTradedialog.getText().toString()
							.equalsIgnoreCase(""))
							&& (Double
							.parseDouble(JobCardPDIRE.this.EdttxtServiceTradedialog.getText()
									.toString()) > 100D)) {
						Tradediscountcheck = true;
					}
					if (!Tradediscountcheck) {
						JobCardPDIRE.this.Dailogdatasave = true;
						if (JobCardPDIRE.this.spinner_ServiceTechComplaintObservationdialog.getText().toString() != null)
							JobCardPDIRE.this.jobCardServiceModel.ServiceTechComplaintObservation
									.set(position,
											JobCardPDIRE.this.spinner_ServiceTechComplaintObservationdialog
													.getText().toString());
						else
							JobCardPDIRE.this.jobCardServiceModel.ServiceTechComplaintObservation
									.set(position, "");

						if (JobCardPDIRE.this.storage.getString("IsWarranty") != null) {
							JobCardPDIRE.this.jobCardServiceModel.IsWarranty.set(position,
									JobCardPDIRE.this.storage.getString("IsWarranty"));
							JobCardPDIRE.this.storage.setString("IsWarranty", null);
						}


						if (JobCardPDIRE.this.BtnSpnServiceRepairTypedialog.getText().toString() != null)
							JobCardPDIRE.this.jobCardServiceModel.RepairType.set(position,
									JobCardPDIRE.this.BtnSpnServiceRepairTypedialog.getText().toString());
						else
							JobCardPDIRE.this.jobCardServiceModel.RepairType.set(position, "");

						if (!JobCardPDIRE.this.EdttxtServiceRatedialog
								.getText().toString().equalsIgnoreCase("")) {
							JobCardPDIRE.this.jobCardServiceModel.Rate
									.set(position,
											JobCardPDIRE.this.EdttxtServiceRatedialog.getText()
													.toString());

							JobCardPDIRE.this.lineSetPropertyData(JobCardPDIRE.this.EdttxtServiceRatedialog
													.getText().toString(), "Rate",
									SERVICE_ENTITY_TYPE_REL,
									SERVICE_ENTITY_TYPE);
						} else {
							JobCardPDIRE.this.jobCardServiceModel.Rate.set(position, "");
						}

						if (JobCardPDIRE.this.BtnSpnServiceMachanicdialog.getText().toString() != null)
							JobCardPDIRE.this.jobCardServiceModel.Mechanic.set(position,
									JobCardPDIRE.this.BtnSpnServiceMachanicdialog.getText()
											.toString());
						else
							JobCardPDIRE.this.jobCardServiceModel.Mechanic.set(position, "");

						if (JobCardPDIRE.this.BtnSpnServiceStatusdialog.getText().toString() != null)
							JobCardPDIRE.this.jobCardServiceModel.Status.set(position,
									JobCardPDIRE.this.BtnSpnServiceStatusdialog.getText()
											.toString());
						else
							JobCardPDIRE.this.jobCardServiceModel.Status.set(position, "");

						if (JobCardPDIRE.this.BtnStartTime.getText().toString() != null)
							JobCardPDIRE.this.jobCardServiceModel.StartTime.set(position,
									JobCardPDIRE.this.BtnStartTime.getText()
											.toString());
						else
							JobCardPDIRE.this.jobCardServiceModel.StartTime.set(position, "");

						if (JobCardPDIRE.this.BtnEndTime.getText().toString() != null)
							JobCardPDIRE.this.jobCardServiceModel.EndTime.set(position,
									JobCardPDIRE.this.BtnEndTime.getText()
											.toString());
						else
							JobCardPDIRE.this.jobCardServiceModel.EndTime.set(position, "");


						if (!JobCardPDIRE.this.EdttxtServiceTradedialog
								.getText().toString().equalsIgnoreCase("")) {
							JobCardPDIRE.this.jobCardServiceModel.ServiceDiscount
									.set(position,
											JobCardPDIRE.this.EdttxtServiceTradedialog
													.getText().toString());

							PropertyValue = JobCardPDIRE.this.EdttxtServiceTradedialog.getText()
									.toString();
							if (!PropertyValue.isEmpty())
								JobCardPDIRE.this.lineSetPropertyData(PropertyValue,
										"TradeDiscountPercentage",
										SERVICE_ENTITY_TYPE_REL, SERVICE_ENTITY_TYPE);
						} else {
							JobCardPDIRE.this.jobCardServiceModel.ServiceDiscount.set(position, "");
						}
						// The row amount follows the same TotalAmount minus Amount rule as a new
						// service.
						String Stramt = null;
						try {
							Stramt = JobCardPDIRE.this.storage.getString("TotalAmount");
							JobCardPDIRE.this.storage.setString("TotalAmount", null);
						} catch (Exception e) {
							Log.e("Save", String.valueOf(e.getMessage()));
						}
						if (Stramt == null) {
							JobCardPDIRE.this.jobCardServiceModel.ServiceAmount.set(
									position, "0.0");
						} else {
							Double rowAmt = Double.parseDouble(Stramt);

							if (rowAmt > JobCardPDIRE.this.Amount) {
								JobCardPDIRE.this.jobCardServiceModel.ServiceAmount.set(
										position, new DecimalFormat(".##").format(rowAmt
												- JobCardPDIRE.this.Amount));
							} else {
								JobCardPDIRE.this.jobCardServiceModel.ServiceAmount.set(
										position, String.valueOf("0.0"));
							}
						}
						if (JobCardPDIRE.this.jobCardServiceModel.ServiceAmount.size() != 0) {
							String val = JobCardPDIRE.this.jobCardServiceModel.ServiceAmount
									.get(JobCardPDIRE.this.jobCardServiceModel.ServiceAmount.size() - 1);
							try {
								JobCardPDIRE.this.Amount = (JobCardPDIRE.this.Amount + Double
										.parseDouble(val));
							} catch (Exception localException) {
							}
						}
						JobCardPDIRE.this.setAmount();
						JobCardPDIRE.this.setListServiceDetailAdapter();
						JobCardPDIRE.this.dialogService.dismiss();
					} else {
						ApplicationUtils.ShowDailog(JobCardPDIRE.this,
								"Validation",
								"'Percentage' cannot be greater than 100.", 0);
						JobCardPDIRE.this.EdttxtServiceTradedialog.setText("");
					}
				} else {
					String msg = " ";
					if (JobCardPDIRE.this.EdttxtService.getText().toString().equalsIgnoreCase(""))
						msg = " Service detail ";

					if (JobCardPDIRE.this.BtnSpnServiceRepairTypedialog.getText().toString()
							.equalsIgnoreCase(""))
						msg = msg + "Jobtype ";

					if (JobCardPDIRE.this.BtnSpnServiceMachanicdialog.getText().toString()
							.equalsIgnoreCase(""))
						msg = msg + "Mechanic ";
					ApplicationUtils.ShowDailog(JobCardPDIRE.this,
							"Validation", "Please select " + msg + " !", 0);
				}
			}
		});
		dialogService.show();
	}

	/**
	 * Sends a delete for the row's code, removes the same index from all thirteen service lists,
	 * then lowers Amount by the removed row's amount.
	 */
	public void DeleteServiceData(int position) {

		String code = jobCardServiceModel.ServiceCode.get(position);
		new EntityActionAsync(this
				,0, code,null, SERVICE_ENTITY_TYPE_REL, "DeleteDependent"
				,SERVICE_ENTITY_TYPE, Boolean.valueOf(false),Boolean.valueOf(false))
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

		jobCardServiceModel.ServiceCode.remove(position);
		jobCardServiceModel.ServiceName.remove(position);
		jobCardServiceModel.RepairType.remove(position);
		jobCardServiceModel.Rate.remove(position);
		jobCardServiceModel.ServiceDiscount.remove(position);
		// keep the removed row's amount so it can be taken off the total
		String removedAmount = jobCardServiceModel.ServiceAmount.remove(position);
		jobCardServiceModel.Mechanic.remove(position);
		jobCardServiceModel.Status.remove(position);
		jobCardServiceModel.StartTime.remove(position);
		jobCardServiceModel.EndTime.remove(position);
		jobCardServiceModel.ServiceTechComplaintObservation.remove(position);
		jobCardServiceModel.ServiceID.remove(position);
		jobCardServiceModel.IsWarranty.remove(position);

		// Example: Amount 300 minus a removed "120.5" leaves 179.5; removing "400" would go
		// negative and is clamped to 0.0. An amount that does not parse leaves Amount unchanged.
		try {
			Amount = Amount
					- Double.parseDouble(removedAmount);
			if (Amount < 0.0)
				Amount = 0.0;
		} catch (Exception e) {
			Log.e("Error DeleteServiceData",
					e.getMessage() + "Amount ErrorAmount Error");
		}
		setAmount();
		setListServiceDetailAdapter();
		if (jobCardServiceModel.ServiceName.isEmpty())
			deletebtnVisibleService = false;
		EnableDisableSaveBtn(true);
	}

	/**
	 * Builds a fresh part dialog; its fields are the shared ones that listOnItemClick,
	 * setPartResponse and SetDataAsync fill.
	 */
	private void PartsDailog() {
		dialogParts = new Dialog(this);
		dialogParts.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogParts.setContentView(R.layout.partsdailogbox);
		dialogParts.setCanceledOnTouchOutside(false);
		dialogParts.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		BtnSpnPartsRepairType = (Button) dialogParts
				.findViewById(R.id.spinner_PartsRepairTypedialog);
		BtnSpnPartsRepairType.setOnClickListener(this);

		BtnSpnPartsMachanicdialog = (Button) dialogParts
				.findViewById(R.id.spinner_PartsMachanicdialog);
		BtnSpnPartsMachanicdialog.setOnClickListener(this);

		final EditText EdtRequesteddialog = (EditText) dialogParts
				.findViewById(R.id.editText_RequestedQtydialog);
		 EdtRequesteddialog.addTextChangedListener(new
		 DecimalTextWatcher(EdtRequesteddialog, 7, 2));

		EdttxtPartsRatedialog = (EditText) dialogParts
				.findViewById(R.id.editText_PartsRatedialog);

		EdttxtPartsUOMdialog = (EditText) dialogParts
				.findViewById(R.id.editText_PartsUOMdialog);

		EdttxtPartsName = (EditText) dialogParts
				.findViewById(R.id.editText_PartsNamedialog);

		EdttxtPartsDefectName = (EditText) dialogParts
				.findViewById(R.id.editText_DefectCodedialog);

		EdttxtPartsTradeDiscount = (EditText) dialogParts
				.findViewById(R.id.editText_PartsTrade_Discountdialog);
		EdttxtPartsCancelQtydialog = (EditText) dialogParts
				.findViewById(R.id.editText_CancelQtydialog);
		EdttxtPartsCancelQtydialog
				.addTextChangedListener(new DecimalTextWatcher(
						EdttxtPartsCancelQtydialog, 7, 2));

		Button PartsNameFind = (Button) dialogParts
				.findViewById(R.id.button_PartsNameFinddialog);

		Button PartsDefectCodeFind = (Button) dialogParts
				.findViewById(R.id.button_DefectCodeFinddialog);

		PartSave = (Button) dialogParts.findViewById(R.id.BtnPartsSave);
		// Save starts disabled and half-transparent; setPartResponse enables it once an accepted
		// ItemCode reply brings the UOM.
		PartSave.setAlpha((float) 0.3);
		PartSave.setEnabled(false);

		final Button Cancel = (Button) dialogParts
				.findViewById(R.id.BtnPartsCancel);

		BtnSpnPartsLabourdialog = (Button) dialogParts
				.findViewById(R.id.spinner_PartsLabourdialog);
		BtnSpnPartsLabourdialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SetPartsLabour();

			}

		});
		
		PartsNameFind.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (tagNames == null) {
					tagNames = new TagNames();
					tagNames.setKeySequence("ID");
					tagNames.setKeySequence("Code");
					tagNames.setKeySequence("Name");
					tagNames.setKeySequence("Description");
				}
				String str = EdttxtPartsName.getText().toString();
				String[] displayTags = { "Code", "Name" };
				findDailog.showFindDialog("Parts", "partsname", displayTags,
						(String[]) null, 33956, ViewId, null, displayTags, str,
						tagNames, R.id.button_PartsNameFinddialog, null, true);
			}
		});
		PartsDefectCodeFind.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (tagNames == null) {
					tagNames = new TagNames();
					tagNames.setKeySequence("ID");
					tagNames.setKeySequence("Code");
					tagNames.setKeySequence("Name");
					tagNames.setKeySequence("Description");
				}

				String[] displayTags = { "Code", "Name" };
				findDailog.showFindDialog("Parts", "DefectSearch", displayTags,
						(String[]) null, 1212169, ViewId, null, displayTags,
						EdttxtPartsDefectName.getText().toString(), tagNames,
						R.id.button_DefectCodeFinddialog, null, true);

			}
		});
		EdtRequesteddialog.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// On losing focus the quantity is reformatted with #######.##, so "12.500" shows
				// as 12.5, while the request carries the text as typed.
				if(!hasFocus){
				PropertyValue = EdtRequesteddialog.getText().toString();
				if (!PropertyValue.isEmpty()) {
					EdtRequesteddialog.setText(new DecimalFormat("#######.##")
							.format(Double.parseDouble(PropertyValue)));
					lineSetPropertyData(PropertyValue, "Qty",
							PARTS_ENTITY_TYPE_REL, PARTS_ENTITY_TYPE);
				}
			}
			}
		});
		EdttxtPartsRatedialog.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){

				// Rate and cancelled quantity are sent only once a part is chosen.
				if (!EdttxtPartsName.getText().toString().equalsIgnoreCase("")) {
					PropertyValue = EdttxtPartsRatedialog.getText().toString();
					if (!PropertyValue.isEmpty()) {
						lineSetPropertyData(PropertyValue, "Rate",
								PARTS_ENTITY_TYPE_REL, PARTS_ENTITY_TYPE);
					}

				}
			}
			}
		});
		EdttxtPartsCancelQtydialog.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){

				if (!EdttxtPartsName.getText().toString().equalsIgnoreCase("")) {

					PropertyValue = EdttxtPartsCancelQtydialog.getText()
							.toString();
					if (!PropertyValue.isEmpty()) {
						EdttxtPartsCancelQtydialog.setText(new DecimalFormat("#######.##")
								.format(Double.parseDouble(PropertyValue)));
						lineSetPropertyData(PropertyValue, "QtyCancelled",
								PARTS_ENTITY_TYPE_REL, PARTS_ENTITY_TYPE);
					}
				}
				}
			}
		});
		EdttxtPartsTradeDiscount.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!EdttxtPartsTradeDiscount.getText().toString()
						.equalsIgnoreCase("")) {

					PropertyValue = EdttxtPartsTradeDiscount.getText()
							.toString();
					Double tradediscountVal = Double
							.parseDouble(PropertyValue);
					// Discounts under 100 are sent; 100 or more empties the field with a message.
					if (tradediscountVal < 100) {
						lineSetPropertyData(PropertyValue,
								"TradeDiscountPercentage",
								PARTS_ENTITY_TYPE_REL, PARTS_ENTITY_TYPE);
					} else {
						ApplicationUtils.ShowDailog(JobCardPDIRE.this,
								"Validation",
								"'Percentage' cannot be greater than 100.", 0);
						EdttxtPartsTradeDiscount.setText("");

					}

				}
			}
		});

		Cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Cancel deletes the pending part and clears StrpartsCode before dismissing, so
				// the dismiss listener sends no second delete.
				if (StrpartsCode != null) {

					EntityActionAsync viewasyncRE = new EntityActionAsync(
							JobCardPDIRE.this, 0, StrpartsCode, null,
							PARTS_ENTITY_TYPE_REL, "DeleteDependent",
							PARTS_ENTITY_TYPE, false, false);
					viewasyncRE.executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

					StrpartsCode = null;

				}
				dialogParts.dismiss();
				Dailogdatasave = false;
			}
		});

		dialogParts.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (Dailogdatasave == false) {
					if (StrpartsCode != null) {

						EntityActionAsync viewasyncRE = new EntityActionAsync(
								JobCardPDIRE.this, 0, StrpartsCode, null,
								PARTS_ENTITY_TYPE_REL, "DeleteDependent",
								PARTS_ENTITY_TYPE, false, false);
						viewasyncRE.executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

						StrpartsCode = null;

					}
				}
				Dailogdatasave = false;
			}
		});

		// The back key cancels and then dismisses; the pending part is deleted only once because
		// the first listener to run clears StrpartsCode.
		dialogParts.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (Dailogdatasave == false) {
					if (StrpartsCode != null) {

						EntityActionAsync viewasyncRE = new EntityActionAsync(
								JobCardPDIRE.this, 0, StrpartsCode, null,
								PARTS_ENTITY_TYPE_REL, "DeleteDependent",
								PARTS_ENTITY_TYPE, false, false);
						viewasyncRE.executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
						StrpartsCode = null;

					}
				}

				Dailogdatasave = false;
			}
		});

		PartSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Part name, job type and mechanic are required, and a discount above 100 blocks
				// the save.
				if (!EdttxtPartsName.getText().toString().equalsIgnoreCase("")
						&& !BtnSpnPartsRepairType.getText().toString().equalsIgnoreCase("") && !BtnSpnPartsMachanicdialog.getText().toString().equalsIgnoreCase("") ) {
					boolean Tradediscountcheck = false;

					if (!EdttxtPartsTradeDiscount.getText().toString()
							.equalsIgnoreCase("")) {
						// true is Failed
						if (Double.parseDouble(EdttxtPartsTradeDiscount
								.getText().toString()) > 100) {
							Tradediscountcheck = true;
						}
					}

					if (Tradediscountcheck == false) {
						Dailogdatasave = true;

						// Rate, cancelled and requested quantities are resent on Save, so a value
						// still in a focused field is sent too.
						PropertyValue = EdttxtPartsRatedialog.getText()
								.toString();
						if (!PropertyValue.isEmpty()) {
							lineSetPropertyData(PropertyValue, "Rate",
									PARTS_ENTITY_TYPE_REL, PARTS_ENTITY_TYPE);
						}
						
						PropertyValue = EdttxtPartsCancelQtydialog.getText()
								.toString();
						if (!PropertyValue.isEmpty()) {
							lineSetPropertyData(PropertyValue, "QtyCancelled",
									PARTS_ENTITY_TYPE_REL, PARTS_ENTITY_TYPE);
						}

						PropertyValue = EdtRequesteddialog.getText()
								.toString();
						if (!PropertyValue.isEmpty()) {
							lineSetPropertyData(PropertyValue, "Qty",
									PARTS_ENTITY_TYPE_REL, PARTS_ENTITY_TYPE);
						}

						// Save appends one entry to each of the sixteen part lists, matching
						// setPartModel and DeletePartsData.
						if (!EdttxtPartsName.getText().toString()
								.equalsIgnoreCase("")) {
							Dailogdatasave = true;
							if (StrPartsNameShow != null) {

								jobCardPartsModel.PartsName.add(StrPartsNameShow);
								StrPartsNameShow = null;

							} else {

								jobCardPartsModel.PartsName.add("");
							}

							if (StrpartsCode != null) {
								jobCardPartsModel.PartCode.add(StrpartsCode);
								StrpartsCode = null;

							} else {

								jobCardPartsModel.PartCode.add("");
							}
							if (StrPartsDefectNameShow != null) {
								jobCardPartsModel.PartDefectName
										.add(StrPartsDefectNameShow);
								StrPartsDefectNameShow = null;

							} else {
								jobCardPartsModel.PartDefectName.add("");
							}

							if (StrpartsDefectCode != null) {
								jobCardPartsModel.PartDefectCode
										.add(StrpartsDefectCode);
								StrpartsDefectCode = null;

							} else {
								jobCardPartsModel.PartDefectCode.add("");
							}

							if (!EdttxtPartsUOMdialog.getText().toString()
									.equalsIgnoreCase("")) {
								jobCardPartsModel.PartsUOM.add(EdttxtPartsUOMdialog
										.getText().toString());
							} else {

								jobCardPartsModel.PartsUOM.add("");
							}

							if (BtnSpnPartsRepairType.getText().toString() != null) {
								jobCardPartsModel.PartsRepairType.add((BtnSpnPartsRepairType
										.getText().toString()));
							} else {

								jobCardPartsModel.PartsRepairType.add("");
							}

							if (BtnSpnPartsMachanicdialog.getText().toString() != null) {
								jobCardPartsModel.PartsMechanic.add((BtnSpnPartsMachanicdialog
										.getText().toString()));
							} else {

								jobCardPartsModel.PartsMechanic.add("");
							}
							
							if (!EdtRequesteddialog.getText().toString()
									.equalsIgnoreCase("")) {
								jobCardPartsModel.RequestedQty.add(EdtRequesteddialog
										.getText().toString());
							} else {

								jobCardPartsModel.RequestedQty.add("");
							}
							
							if (storage.getString("QtyReturned")!= null) {
								jobCardPartsModel.QtyReturned.add(storage
										.getString("QtyReturned"));
								storage.setString("QtyReturned", null);
							} else {

								jobCardPartsModel.QtyReturned.add("0.0");
							}
							
							// Without a pending quantity from the reply, the requested quantity
							// counts as pending; with neither, 0.0.
							if (storage.getString("QtyPending")!= null) {
								jobCardPartsModel.QtyPending.add(storage
										.getString("QtyPending"));
								storage.setString("QtyPending", null);
							} else {
								
								if (!EdtRequesteddialog.getText().toString()
										.equalsIgnoreCase("")) {
									jobCardPartsModel.QtyPending.add(EdtRequesteddialog
											.getText().toString());
								} else {
									jobCardPartsModel.QtyPending.add("0.0");
								}
							}
							
							if (storage.getString("QtyAllocated")!= null) {
								jobCardPartsModel.QtyIssued.add(storage
										.getString("QtyAllocated"));
								storage.setString("QtyAllocated", null);
							} else {
								jobCardPartsModel.QtyIssued.add("0.0");
							}
							
							jobCardPartsModel.QtyNotIssued.add("0");
							
							if (!EdttxtPartsRatedialog.getText().toString()
									.equalsIgnoreCase("")) {
								
								jobCardPartsModel.PartsRate.add(EdttxtPartsRatedialog
										.getText().toString());
							} else {

								jobCardPartsModel.PartsRate.add("");
							}
							
							if (!EdttxtPartsCancelQtydialog.getText().toString()
									.equalsIgnoreCase("")) {
								jobCardPartsModel.PartsQtyCancel.add(EdttxtPartsCancelQtydialog
										.getText().toString());
							} else {

								jobCardPartsModel.PartsQtyCancel.add("");
							}
							
							if (!EdttxtPartsTradeDiscount.getText().toString()
									.equalsIgnoreCase("")) {
								jobCardPartsModel.PartsTradeDiscount.add(EdttxtPartsTradeDiscount
										.getText().toString());

								PropertyValue = EdttxtPartsTradeDiscount.getText()
										.toString();
								if (!PropertyValue.isEmpty()) {
									lineSetPropertyData(PropertyValue,
											"TradeDiscountPercentage",
											PARTS_ENTITY_TYPE_REL, PARTS_ENTITY_TYPE);
								}

							} else {

								jobCardPartsModel.PartsTradeDiscount.add("");
							}

							// Row amount is TotalAmount from the last reply minus Amount, as for
							// services. Example: Amount 150 and TotalAmount "175.5" give 25.5, and
							// Amount becomes 175.5.
							if (storage.getString("TotalAmount")!= null) {
								
								Double rawAmt=  Double.parseDouble(storage
										.getString("TotalAmount"));
								if(rawAmt > Amount){
									jobCardPartsModel.PartsAmount.add(
											new DecimalFormat(".##")
											.format((rawAmt-Amount)));
									}else{
										jobCardPartsModel.PartsAmount.add(String
												.valueOf("0.0"));
									}
								storage.setString("TotalAmount", null);
							} else {
								jobCardPartsModel.PartsAmount.add("0.0");
							}
							
							if (jobCardPartsModel.PartsAmount.size() != 0) {
								String val = jobCardPartsModel.PartsAmount
										.get(jobCardPartsModel.PartsAmount.size() - 1);
								try {
									Amount += Double.parseDouble(val);
								} catch (Exception e) {
								}

							}
							
							setAmount();
							setListPartsDetailAdapter();
							dialogParts.dismiss();
						}

					}

					else {
						ApplicationUtils.ShowDailog(JobCardPDIRE.this,
								"Validation",
								"'Percentage' cannot be greater than 100.", 0);

						EdttxtPartsTradeDiscount.setText("");

					}

				} else {
					// Example: an empty part name and job type give "Please select Parts Name
					// JobType  !".
					String msg = " ";
					if (EdttxtPartsName.getText().toString()
							.equalsIgnoreCase("")) {

						msg += "Parts Name ";
					}

					if (BtnSpnPartsRepairType.getText().toString()
							.equalsIgnoreCase("")) {
						msg += "JobType ";
					}

					if (BtnSpnPartsMachanicdialog.getText().toString()
							.equalsIgnoreCase("")) {
						msg += "Mechanic ";
					}
					ApplicationUtils.ShowDailog(JobCardPDIRE.this,
							"Validation", "Please select" + msg + " !", 0);
				}
			}
		});
		dialogParts.show();
	}

    /**
     * Lists warranty services as labour for the part. Names and service IDs are collected in one
     * loop, so position pos is the same in both lists.
     */
    protected void SetPartsLabour() {
        final Dialog dialogSpinner = new Dialog(this);
        dialogSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogSpinner.setContentView(R.layout.spinnerdailog_layout);
        dialogSpinner.setCanceledOnTouchOutside(false);
        dialogSpinner.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // set the dialog title
        TextView title = (TextView) dialogSpinner
                .findViewById(R.id.title_SpinnerDialog);
        title.setText("Labour");

        ListView SpinnerlistView = (ListView) dialogSpinner
                .findViewById(R.id.SpinnerlistView);
        final ArrayList<String> PartLabourName = new ArrayList<String>();
        final ArrayList<String> PartLabourCode = new ArrayList<String>();
        // only warranty services are offered as labour
        for (int i = 0; i < jobCardServiceModel.ServiceName.size(); i++) {
            // A service counts as warranty when IsWarranty is neither empty nor "false" in any
            // letter case; the chosen service's ServiceID is sent as the part's ServiceCode.
            if (!jobCardServiceModel.IsWarranty.get(i).isEmpty()
                    && !jobCardServiceModel.IsWarranty.get(i)
                            .equalsIgnoreCase("false")) {
                PartLabourName.add(jobCardServiceModel.ServiceName.get(i));
                PartLabourCode.add(jobCardServiceModel.ServiceID.get(i));
            }
        }
        SpinnerlistView.setAdapter(new ArrayAdapter(this,
                R.layout.list_textstyle, PartLabourName));

        SpinnerlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int pos,
                    long arg3) {
                BtnSpnPartsLabourdialog.setText(PartLabourName.get(pos));
                lineSetPropertyData(PartLabourCode.get(pos), "ServiceCode",
                        PARTS_ENTITY_TYPE_REL, PARTS_ENTITY_TYPE);
                dialogSpinner.dismiss();
            }
        });

        dialogSpinner.show();
    }

    /**
     * Edits part row position; the widgets are filled from that row's entries in the part lists.
     */
    public void PartsEditDailog(final int position) {
        try {
            // NewEntityGuid is read from storage under the row's part code; a failure only logs.
            storage.setString("NewEntityGuid",
                    storage.getString(jobCardPartsModel.PartCode.get(position)));
        } catch (Exception e) {
            Log.e("Error Jobcard", e.getMessage() + "ErrorError");
        }
        dialogParts = new Dialog(this);
        dialogParts.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogParts.setContentView(R.layout.partsdailogbox);
        dialogParts.setCanceledOnTouchOutside(false);
        dialogParts.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        BtnSpnPartsRepairType = (Button) dialogParts
                .findViewById(R.id.spinner_PartsRepairTypedialog);
        BtnSpnPartsRepairType.setOnClickListener(this);
        BtnSpnPartsRepairType.setText(jobCardPartsModel.PartsRepairType
                .get(position));

        BtnSpnPartsMachanicdialog = (Button) dialogParts
                .findViewById(R.id.spinner_PartsMachanicdialog);
        BtnSpnPartsMachanicdialog.setOnClickListener(this);
        BtnSpnPartsMachanicdialog.setText(jobCardPartsModel.PartsMechanic
                .get(position));

        final EditText EdtRequesteddialog = (EditText) dialogParts
                .findViewById(R.id.editText_RequestedQtydialog);
        EdtRequesteddialog.setText(jobCardPartsModel.RequestedQty.get(position));
        EdtRequesteddialog.addTextChangedListener(new DecimalTextWatcher(
                EdtRequesteddialog, 7, 2));

        EdttxtPartsRatedialog = (EditText) dialogParts
                .findViewById(R.id.editText_PartsRatedialog);
        EdttxtPartsRatedialog.setText(jobCardPartsModel.PartsRate.get(position));

        EdttxtPartsUOMdialog = (EditText) dialogParts
                .findViewById(R.id.editText_PartsUOMdialog);
        EdttxtPartsUOMdialog.setText(jobCardPartsModel.PartsUOM.get(position));

        EdttxtPartsName = (EditText) dialogParts
                .findViewById(R.id.editText_PartsNamedialog);
        EdttxtPartsName.setText(jobCardPartsModel.PartsName.get(position));

        EdttxtPartsDefectName = (EditText) dialogParts
                .findViewById(R.id.editText_DefectCodedialog);
        EdttxtPartsDefectName.setText(jobCardPartsModel.PartDefectName
                .get(position));

        EdttxtPartsTradeDiscount = (EditText) dialogParts
                .findViewById(R.id.editText_PartsTrade_Discountdialog);
        EdttxtPartsTradeDiscount.setText(jobCardPartsModel.PartsTradeDiscount
                .get(position));

        final Button PartsNameFind = (Button) dialogParts
                .findViewById(R.id.button_PartsNameFinddialog);
        final Button PartsDefectFind = (Button) dialogParts
                .findViewById(R.id.button_DefectCodeFinddialog);
        // PartSave is not disabled here as it is for a new part, since the row already has its
        // part.
        PartSave = (Button) dialogParts.findViewById(R.id.BtnPartsSave);
        final Button Cancel = (Button) dialogParts
                .findViewById(R.id.BtnPartsCancel);

        EdttxtPartsCancelQtydialog = (EditText) dialogParts
                .findViewById(R.id.editText_CancelQtydialog);
        EdttxtPartsCancelQtydialog.setText(jobCardPartsModel.PartsQtyCancel
                .get(position));
        EdttxtPartsCancelQtydialog.addTextChangedListener(new DecimalTextWatcher(
                EdttxtPartsCancelQtydialog, 7, 2));

        BtnSpnPartsLabourdialog = (Button) dialogParts
                .findViewById(R.id.spinner_PartsLabourdialog);
        BtnSpnPartsLabourdialog.setText(jobCardPartsModel.PartDefectCode
                .get(position));

        BtnSpnPartsLabourdialog = (Button) dialogParts
                .findViewById(R.id.spinner_PartsLabourdialog);
        BtnSpnPartsLabourdialog
                .setText(jobCardPartsModel.PartDefectName.get(position));
        BtnSpnPartsLabourdialog.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SetPartsLabour();
            }
        });
        PartsNameFind.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String[] listItemNamePdi2 = new String[] {
                        "Code", "Name"};
                findDailog.showFindDialog("Parts", "partsname",
                        listItemNamePdi2,
                        null, 33956, ViewId, null,
                        listItemNamePdi2,
                        EdttxtPartsName.getText().toString(), tagNames,
                        R.id.button_PartsNameFinddialog, null, true);
            }
        });

        PartsDefectFind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] listItemNamePdiD = new String[] { "Code",
                        "Name"};
                findDailog.showFindDialog("Defect", "DefectSearch",
                        listItemNamePdiD, null,
                        1212169, ViewId, null,
                        listItemNamePdiD,
                        EdttxtPartsDefectName.getText().toString(), tagNames,
                        R.id.button_DefectCodeFinddialog, null, true);
            }
        });

        EdtRequesteddialog.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    PropertyValue = EdtRequesteddialog.getText().toString();
                    // Same reformatting as in PartsDailog: the field shows the #######.## form,
                    // and the request carries the text as typed.
                    if (!PropertyValue.isEmpty()) {
                        DecimalFormat decim = new DecimalFormat("#######.##");
                        EdtRequesteddialog.setText(decim
                                .format(Double.parseDouble(PropertyValue)));
                        lineSetPropertyData(PropertyValue, "Qty",
                                PARTS_ENTITY_TYPE_REL, PARTS_ENTITY_TYPE);
                    }
                }
            }
        });

        EdttxtPartsRatedialog
                .setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!EdttxtPartsName.getText().toString()
                                .equalsIgnoreCase("")) {
                            PropertyValue = EdttxtPartsRatedialog.getText()
                                    .toString();
                            if (!PropertyValue.isEmpty()) {
                                lineSetPropertyData(PropertyValue, "Rate",
                                        PARTS_ENTITY_TYPE_REL, PARTS_ENTITY_TYPE);
                            }
                        }
                    }
                });

        EdttxtPartsCancelQtydialog
                .setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            if (!EdttxtPartsName.getText().toString()
                                    .equalsIgnoreCase("")) {
                                PropertyValue = EdttxtPartsCancelQtydialog
                                        .getText().toString();
                                if (!PropertyValue.isEmpty()) {
                                    DecimalFormat decim = new DecimalFormat(
                                            "#######.##");
                                    EdttxtPartsCancelQtydialog
                                            .setText(decim.format(Double
                                                    .parseDouble(PropertyValue)));
                                    lineSetPropertyData(PropertyValue,
                                            "QtyCancelled",
                                            PARTS_ENTITY_TYPE_REL,
                                            PARTS_ENTITY_TYPE);
                                }
                            }
                        }
                    }
                });

        EdttxtPartsTradeDiscount
                .setOnFocusChangeListener(new View.OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!EdttxtPartsTradeDiscount.getText().toString()
                                .equalsIgnoreCase("")) {
                            PropertyValue = EdttxtPartsTradeDiscount.getText()
                                    .toString();
                            Double tradediscountVal = Double
                                    .parseDouble(PropertyValue);
                            if (tradediscountVal < 100) {
                                lineSetPropertyData(PropertyValue,
                                        "TradeDiscountPercentage",
                                        PARTS_ENTITY_TYPE_REL, PARTS_ENTITY_TYPE);
                            } else {
                                ApplicationUtils
                                        .ShowDailog(
                                                JobCardPDIRE.this,
                                                "Validation",
                                                "'Percentage' cannot be greater than 100.",
                                                0);
                                EdttxtPartsTradeDiscount.setText("");
                            }
                        }
                    }
                });

        Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StrpartsCode != null) {
                    new EntityActionAsync(JobCardPDIRE.this, 0, StrpartsCode,
                            null, PARTS_ENTITY_TYPE_REL, "DeleteDependent",
                            PARTS_ENTITY_TYPE, false, false)
                            .executeOnExecutor(
                                    AsyncTask.THREAD_POOL_EXECUTOR);
                    StrpartsCode = null;
                }
                dialogParts.dismiss();
                Dailogdatasave = false;
            }
        });

        // a newly picked part is removed again when the dialog closes unsaved
        dialogParts.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!Dailogdatasave) {
                    if (StrpartsCode != null) {
                        new EntityActionAsync(JobCardPDIRE.this, 0,
                                StrpartsCode, null, PARTS_ENTITY_TYPE_REL,
                                "DeleteDependent", PARTS_ENTITY_TYPE, false,
                                false).executeOnExecutor(
                                AsyncTask.THREAD_POOL_EXECUTOR);
                        StrpartsCode = null;
                    }
                }
                Dailogdatasave = false;
            }
        });

        dialogParts.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (!Dailogdatasave) {
                    if (StrpartsCode != null) {
                        new EntityActionAsync(JobCardPDIRE.this, 0,
                                StrpartsCode, null, PARTS_ENTITY_TYPE_REL,
                                "DeleteDependent", PARTS_ENTITY_TYPE, false,
                                false).executeOnExecutor(
                                AsyncTask.THREAD_POOL_EXECUTOR);
                        StrpartsCode = null;
                    }
                }
                Dailogdatasave = false;
            }
        });

        PartSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(EdttxtPartsName.getText().toString()
                        .equalsIgnoreCase("") || BtnSpnPartsRepairType
                        .getText().toString().equalsIgnoreCase("") || BtnSpnPartsMachanicdialog
                        .getText().toString().equalsIgnoreCase(""))) {

                    boolean Tradediscountcheck = false;
                    if (!EdttxtPartsTradeDiscount.getText().toString()
                            .equalsIgnoreCase("")) {
                        if (Double.parseDouble(EdttxtPartsTradeDiscount
                                .getText().toString()) > 100.00) {
                            Tradediscountcheck = true;
                        }
                    }
                    if (!Tradediscountcheck) {
                        // the part was replaced: drop the old line and its amount
                        if (!jobCardPartsModel.PartsName.get(position)
                                .equalsIgnoreCase(
                                        EdttxtPartsName.getText().toString())) {
                            // The old line is deleted by its stored code and its amount leaves the
                            // total. Example: Amount 500 minus a replaced "80" leaves 420; a
                            // negative result is clamped to 0.0.
                            new EntityActionAsync(JobCardPDIRE.this, 0,
                                    jobCardPartsModel.PartCode.get(position),
                                    null, PARTS_ENTITY_TYPE_REL,
                                    "DeleteDependent", PARTS_ENTITY_TYPE, false,
                                    false).executeOnExecutor(
                                    AsyncTask.THREAD_POOL_EXECUTOR);
                            try {
                                Amount -= Double
                                        .parseDouble(jobCardPartsModel.PartsAmount
                                                .get(position));
                                if (Amount < 0.0) {
                                    Amount = 0.0;
                                }
                            } catch (Exception e) {
                                Log.e("Error DeletePartsData",
                                        e.getMessage() + "ErrorError");
                            }
                            setAmount();
                        }
                        Dailogdatasave = true;
                        PropertyValue = EdttxtPartsRatedialog.getText()
                                .toString();
                        if (!PropertyValue.isEmpty()) {
                            lineSetPropertyData(PropertyValue, "Rate",
                                    PARTS_ENTITY_TYPE_REL, PARTS_ENTITY_TYPE);
                        }

                        PropertyValue = EdttxtPartsCancelQtydialog.getText()
                                .toString();
                        if (!PropertyValue.isEmpty()) {
                            lineSetPropertyData(PropertyValue, "QtyCancelled",
                                    PARTS_ENTITY_TYPE_REL, PARTS_ENTITY_TYPE);
                        }

                        PropertyValue = EdtRequesteddialog.getText().toString();
                        if (!PropertyValue.isEmpty()) {
                            lineSetPropertyData(PropertyValue, "Qty",
                                    PARTS_ENTITY_TYPE_REL, PARTS_ENTITY_TYPE);
                        }

                        if (!EdttxtPartsName.getText().toString()
                                .equalsIgnoreCase("")) {
                            Dailogdatasave = true;
                            // Without a name picked in this session, the row keeps the name the
                            // dialog shows.
                            if (StrPartsNameShow != null) {
                                jobCardPartsModel.PartsName.set(position,
                                        StrPartsNameShow);
                                StrPartsNameShow = null;
                            } else {
                                jobCardPartsModel.PartsName.set(position,
                                        EdttxtPartsName.getText().toString());
                            }

                            // Without a part picked in this session, the row keeps its code.
                            if (StrpartsCode != null) {
                                jobCardPartsModel.PartCode.set(position,
                                        StrpartsCode);
                                StrpartsCode = null;
                            }

                            if (StrPartsDefectNameShow != null) {
                                jobCardPartsModel.PartDefectName.set(position,
                                        StrPartsDefectNameShow);
                                StrPartsDefectNameShow = null;
                            } else {
                                jobCardPartsModel.PartDefectName.set(position,
                                        "");
                            }

                            if (StrpartsDefectCode != null) {
                                jobCardPartsModel.PartDefectCode.set(position,
                                        StrpartsDefectCode);
                                StrpartsDefectCode = null;
                            } else {
                                jobCardPartsModel.PartDefectCode.set(position, "");
                            }

                            if (!EdttxtPartsUOMdialog.getText().toString()
                                    .equalsIgnoreCase("")) {
                                jobCardPartsModel.PartsUOM.set(position,
                                        EdttxtPartsUOMdialog.getText()
                                                .toString());
                            } else {
                                jobCardPartsModel.PartsUOM.set(position, "");
                            }

                            if (BtnSpnPartsRepairType.getText().toString() != null) {
                                jobCardPartsModel.PartsRepairType.set(position,
                                        BtnSpnPartsRepairType.getText()
                                                .toString());
                            } else {
                                jobCardPartsModel.PartsRepairType.set(position,
                                        "");
                            }

                            if (BtnSpnPartsMachanicdialog.getText().toString() != null) {
                                jobCardPartsModel.PartsMechanic.set(position,
                                        BtnSpnPartsMachanicdialog.getText()
                                                .toString());
                            } else {
                                jobCardPartsModel.PartsMechanic.set(position,
                                        "");
                            }

                            if (!EdtRequesteddialog.getText().toString()
                                    .equalsIgnoreCase("")) {
                                jobCardPartsModel.RequestedQty.set(position,
                                        EdtRequesteddialog.getText().toString());
                            } else {
                                jobCardPartsModel.RequestedQty.set(position,
                                        "");
                            }

                            try {
                                if (storage.getString("QtyReturned") != null) {
                                    jobCardPartsModel.QtyReturned.set(position,
                                            storage.getString("QtyReturned"));
                                    storage.setString("QtyReturned", null);
                                } else {
                                    jobCardPartsModel.QtyReturned.set(position,
                                            "0.0");
                                }
                            } catch (Exception e) {
                                jobCardPartsModel.PartsAmount
                                        .set(position, "0.0");
                            }

                            try {
                                if (storage.getString("QtyPending") != null) {
                                    jobCardPartsModel.QtyPending.set(position,
                                            storage.getString("QtyPending"));
                                    storage.setString("QtyPending", null);
                                } else {
                                    if (!EdtRequesteddialog.getText().toString()
                                            .equalsIgnoreCase("")) {
                                        jobCardPartsModel.QtyPending
                                                .set(position, EdtRequesteddialog
                                                        .getText().toString());
                                    } else {
                                        jobCardPartsModel.QtyPending.set(
                                                position, "0.0");
                                    }
                                }
                            } catch (Exception e) {
                                jobCardPartsModel.QtyPending.set(position,
                                        "0.0");
                            }

                            // QtyAllocated from the reply becomes the issued quantity, else 0.0;
                            // the key is cleared after use.
                            if (storage.getString("QtyAllocated") != null) {
                                jobCardPartsModel.QtyIssued.set(position, storage
                                        .getString("QtyAllocated"));
                                storage.setString("QtyAllocated", null);
                            } else {
                                jobCardPartsModel.QtyIssued.set(position, "0.0");
                            }

                            jobCardPartsModel.QtyNotIssued.set(position, "0");

                            if (!(EdttxtPartsRatedialog.getText().toString()
                                    .equalsIgnoreCase(""))) {
                                jobCardPartsModel.PartsRate.set(position,
                                        EdttxtPartsRatedialog.getText()
                                                .toString());
                            } else {
                                jobCardPartsModel.PartsRate.set(position, "");
                            }

                            if (!(EdttxtPartsCancelQtydialog.getText()
                                    .toString().equalsIgnoreCase(""))) {
                                jobCardPartsModel.PartsQtyCancel.set(position,
                                        EdttxtPartsCancelQtydialog.getText()
                                                .toString());
                            } else {
                                jobCardPartsModel.PartsQtyCancel.set(position,
                                        "");
                            }

                            if (!(EdttxtPartsTradeDiscount.getText()
                                    .toString().equalsIgnoreCase(""))) {
                                jobCardPartsModel.PartsTradeDiscount.set(
                                        position, EdttxtPartsTradeDiscount
                                                .getText().toString());
                                PropertyValue = EdttxtPartsTradeDiscount
                                        .getText().toString();
                                if (!PropertyValue.isEmpty()) {
                                    lineSetPropertyData(PropertyValue,
                                            "TradeDiscountPercentage",
                                            PARTS_ENTITY_TYPE_REL,
                                            PARTS_ENTITY_TYPE);
                                }
                            } else {
                                jobCardPartsModel.PartsTradeDiscount.set(
                                        position, "");
                            }

                            // the line amount is the new total minus the running amount
                            if (storage.getString("TotalAmount") != null) {
                                Double rawAmt1 = Double.parseDouble(storage
                                        .getString("TotalAmount"));
                                if (rawAmt1 > Amount) {
                                    DecimalFormat decim = new DecimalFormat(
                                            ".##");
                                    jobCardPartsModel.PartsAmount
                                            .set(position,
                                                    decim.format(rawAmt1 - Amount));
                                }else{
                                    jobCardPartsModel.PartsAmount.set(position, String.valueOf("0.0"));
                                }
                                storage.setString("TotalAmount", null);
                            } else {
                                jobCardPartsModel.PartsAmount.set(position, "0.0");
                            }

                            if (jobCardPartsModel.PartsAmount.size() != 0) {
                                String val = jobCardPartsModel.PartsAmount
                                        .get(position);
                                try {
                                    // Adds this line's PartsAmount entry to Amount. With that entry
                                    // at "50.5", Amount goes from 200 to 250.5, matching the
                                    // total. Text that does not parse leaves Amount as it was.
                                    Amount = Amount + Double.parseDouble(val);
                                } catch (Exception e) {
                                }
                            }
                            setAmount();
                            setListPartsDetailAdapter();
                            dialogParts.dismiss();
                        }
                    } else {
                        ApplicationUtils
                                .ShowDailog(JobCardPDIRE.this, "Validation",
                                        "'Percentage' cannot be greater than 100.",
                                        0);
                        EdttxtPartsTradeDiscount.setText("");
                    }
                } else {
                    String msg = " ";
                    if (EdttxtPartsName.getText().toString()
                            .equalsIgnoreCase("")) {
                        msg = msg + "Parts Name ";
                    }
                    if (BtnSpnPartsRepairType.getText().toString()
                            .equalsIgnoreCase(""))
                        msg = msg + "JobType ";

                    if (BtnSpnPartsMachanicdialog.getText().toString()
                            .equalsIgnoreCase(""))
                        msg = msg + "Mechanic ";

                    ApplicationUtils.ShowDailog(JobCardPDIRE.this,
                            "Validation", "Please select" + msg + " !", 0);
                }
            }
        });
        dialogParts.show();
    }

    /**
     * Sends a delete for the row's code, then removes index pos from all sixteen part lists and
     * lowers Amount.
     */
    public void DeletePartsData(final int pos) {

        String id_part= jobCardPartsModel.PartCode.get(pos);
        new EntityActionAsync(this, 0, id_part, null, PARTS_ENTITY_TYPE_REL, "DeleteDependent", PARTS_ENTITY_TYPE, false, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // Amount of the removed part, read before the lists shift
        String partAmount = jobCardPartsModel.PartsAmount.get(pos);
        jobCardPartsModel.PartCode.remove(pos);
        jobCardPartsModel.PartsName.remove(pos);
        jobCardPartsModel.PartsRepairType.remove(pos);
        jobCardPartsModel.PartsMechanic.remove(pos);
        jobCardPartsModel.RequestedQty.remove(pos);
        jobCardPartsModel.QtyPending.remove(pos);
        jobCardPartsModel.QtyIssued.remove(pos);
        jobCardPartsModel.QtyNotIssued.remove(pos);
        jobCardPartsModel.QtyReturned.remove(pos);
        jobCardPartsModel.PartsRate.remove(pos);
        jobCardPartsModel.PartsUOM.remove(pos);
        jobCardPartsModel.PartsAmount.remove(pos);
        jobCardPartsModel.PartsTradeDiscount.remove(pos);
        jobCardPartsModel.PartsQtyCancel.remove(pos);
        jobCardPartsModel.PartDefectCode.remove(pos);
        jobCardPartsModel.PartDefectName.remove(pos);
        try
        {
            // Example: Amount 250.5 minus "50.5" leaves 200; a result below 0 becomes 0.0, and
            // text that does not parse leaves Amount unchanged.
            Amount = Amount - Double.parseDouble(partAmount);
            if(Amount<0){
                Amount = 0.0;
            }
        }
        catch (Exception er)
        {
            Log.e("Error DeletePartsData",er.getMessage()+"ErrorError");
        }
        setAmount();
        setListPartsDetailAdapter();
        EnableDisableSaveBtn(true);
    }

    /**
     * Clears the header fields except the vehicle and document date and deletes every line, one
     * DeleteDependent request per row; it runs whenever the vehicle changes.
     */
    private void deleteData() {

        EnableDisableSaveBtn(true);
        edttxtKmReading_RE.setText("");
        txtViewModelDetails_RE.setText("");
        editTextFindStore_RE.setText("");
        edttxtKmReading_RE.setText("");
        spinner_serviceadvisor_RE.setText("");
        spinner_mechanic_RE.setText("");
        Spinner_JobType_RE.setText("");
        Spinner_InitialTest_RE.setText("");
        edttxtIgnitionkeyno_RE.setText("");
        Spinner_BatteryMake_RE.setText("");
        Spinner_TyreMake_RE.setText("");
        edttxtTyreNo_RE.setText("");
        edttxtBatteryNo_RE.setText("");
        // Service rows are deleted from the last index down, like the parts below; each call sends
        // its own delete and lowers Amount.
        if(!jobCardServiceModel.ServiceName.isEmpty())
        {
            for(int i=jobCardServiceModel.ServiceName.size()-1;i>=0;i--)
            {
                DeleteServiceData(i);
            }
        }
        if(!jobCardComplaintModel.CustomerVoice.isEmpty()){
            for(int i=jobCardComplaintModel.CustomerVoice.size()-1;i>=0;i--)
            {
                DeleteComplaintData(i);
            }
        }
        if(!jobCardPartsModel.PartsName.isEmpty()){
            // Delete from the end so removals do not shift the remaining indices
            for(int i=jobCardPartsModel.PartsName.size()-1;i>=0;i--)
            {
                DeletePartsData(i);
            }
        }

        // The total is then forced to zero, whatever the per-row subtractions left.
        Amount =0.0;
        TxtViewAmount.setText("0.0Rs");

    }

    /**
     * The Save button's enabled state doubles as the unsaved-changes flag that callback and
     * onSaveInstanceState read; the alpha only mirrors it.
     */
    private void EnableDisableSaveBtn(boolean Enable)
    {
        if(Enable) {
            ImgBtnSave.setEnabled(true);
            ImgBtnSave.setAlpha(1.0f);
        }
        else {
            ImgBtnSave.setEnabled(false);
            ImgBtnSave.setAlpha(0.3f);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {

            case R.id.checkBoxReadyForBill_RE:
                // Checking marks the card Ready for Invoice with the date from c and sends true;
                // unchecking clears the date, reopens the card and sends false. SetDataAsync
                // unchecks the box itself when the server rejects true.
                if (isChecked) {
                    btnReadyForBillJobCard_RE.setText(curFormater.format(c.getTime()));
                    btnReadyForBillJobCard_RE.setClickable(true);
                    btnReadyForBillJobCard_RE.setEnabled(true);
                    btnReadyForBillJobCard_RE.setAlpha(1.0f);
                    edttxtStatus_RE.setText("Ready for Invoice");
                    generalSetPropertyData("true","IsReadyForInvoice", "ServiceOrderDocument");
                } else {
                    btnReadyForBillJobCard_RE.setText("");
                    btnReadyForBillJobCard_RE.setClickable(false);
                    btnReadyForBillJobCard_RE.setEnabled(false);
                    btnReadyForBillJobCard_RE.setAlpha(0.3f);
                    generalSetPropertyData("false","IsReadyForInvoice","ServiceOrderDocument");
                    edttxtStatus_RE.setText("Open");
                }
                break;


        }
    }

    @Override
    public void onSet(Calendar calendarSelected, Date dateSelected, int year,
                      String monthFullName, String monthShortName, int monthNumber,
                      int date, String weekDayFullName, String weekDayShortName,
                      int hour24, int hour12, int min, int sec, String AM_PM) {
        // Two forms of the same moment: the sent form yyyy-MM-dd'T'HH:mm:ss in 24-hour time
        // without a zone, and the shown form with a short month name and a 12-hour clock with AM
        // or PM.
        DateFormat readFormat = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss aa");
        SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        String SendDateStr= curFormater.format(dateSelected);
        String ShowDateStr= readFormat.format(dateSelected);
        // 111: start time picker, 222: end time picker
        switch (DateId) {
            case 111:
                BtnStartTime.setText(ShowDateStr);
                lineSetPropertyData(SendDateStr, "JobStartDateTime", SERVICE_ENTITY_TYPE_REL, SERVICE_ENTITY_TYPE);
                break;
            case 222:
                BtnEndTime.setText(ShowDateStr);
                lineSetPropertyData(SendDateStr, "JobEndDateTime", SERVICE_ENTITY_TYPE_REL, SERVICE_ENTITY_TYPE);
                break;
        }
    }

    /**
     * Closing the picker changes nothing; DateId keeps its last value.
     */
    @Override
    public void onCancel() {

    }

    /**
     * Only refreshes jobCardEditModel from editjobCardHolder; the views are not touched.
     */
    public void displayData(String objectName) {
        jobCardEditModel = ApplicationUtils.getHolderInstance(JobCardPDIRE.this, "editjobCardHolder").getJobCardEditModel();

    }
	
	
}
