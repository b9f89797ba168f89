package com.syvovio.fw5.view.re;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import com.syvovio.fw5.adapter.MenuListAdapter;
import com.syvovio.fw5.asyncTask.EntityActionAsync;
import com.syvovio.fw5.asyncTask.JobCardPDIAsyncTask_RE;
import com.syvovio.fw5.control.ApplicationUtils;
import com.syvovio.fw5.control.Storage;
import com.syvovio.fw5.control.UncaughtExceptions;
import com.syvovio.fw5.model.JobCardCheckListModel;
import com.syvovio.fw5.model.JobCardComplaintModel;
import com.syvovio.fw5.model.JobCardEditModel;
import com.syvovio.fw5.model.JobCardPartsModel;
import com.syvovio.fw5.model.JobCardServiceModel;
import com.syvovio.fw5.model.ObjectsHolder;
import com.syvovio.fw5.model.TagNames;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * The date formatter below is built without a Locale, which is what this lint warning reports.
 */
@SuppressLint("SimpleDateFormat")
public class JobCardPDIRE extends Activity implements View.OnClickListener,View.OnTouchListener,
														AlertDialogs.AlertOnClick,View.OnFocusChangeListener,FindDailog.ListOnItemClickListener,
														SpinnerDialog.SpinnerOnItemClickListener,CompoundButton.OnCheckedChangeListener,DateTimePicker.CustomDateTimeListener{

	/**
	 * Same entity name used as a literal in the generalSetPropertyData calls for DocDate and
	 * ReadyForBillDateTime.
	 */
	private final String HEADER_ENTITY_TYPE = "ServiceOrderDocument";

	/* 1. Declare the necessary variables */
	private Double Amount = 0.00;
	private Dialog dialogComplaint,dialogService,dialogParts,dialogMore;
	private Boolean Dailogdatasave = false;
	private final Context context = this;
	Bundle Extra;
	private ImageButton ImgBtnEditComplaint,ImgBtnDeleteComplaint,ImgBtnAddComplaint,ImgBtnAddService,ImgBtnDeleteService,ImgBtnEditService;
	private ImageButton ImgBtnMenu,ImgBtnSave,ImgBtnEditParts,ImgBtnDeleteParts,ImgBtnAddParts,ImgBtnBack;	
	private Button PartSave,BtnEndTime,BtnStartTime;
	private CheckBox checkBoxReadyForBill_RE;
	private ListView ListCompalintDetail,ListPartsDetail,ListServiceDetail;
	private FindDailog findDailog;
	private SpinnerDialog spinnerDialog;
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
	
	private TagNames tagNames;
	private Storage storage;
	private ObjectsHolder holder;
	private String PropertyValue;
	private EntityActionAsync actionAsync;
	public ListView listChecklist_jobcard;
	private CustomChronometer customChronometer;
	Button btnFirstAlert;
	TextView txtJobDocName ;
	private LinearLayout Layout_Right;
	private Boolean isexit = false;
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
	private String StrPartsDefectNameShow;
	private String StrpartsDefectCode;
	private TextView TxtViewAmount;
	private DateTimePicker dateTimePicker;
	/**
	 * Left null here; it has to be assigned before the save or restore path unboxes it, or that
	 * path throws.
	 */
	private Boolean isLargeTablet;
	private ViewStub menuOptionsStub;
	ScrollView scrollView;
	private CustomProgressDialog customProgressDialog;
	private Boolean isResetNewActivity = false;
	LinearLayout stubjobcard_Checklists;
	Button btnDocDate_RE;
	
	JobCardComplaintModel jobCardComplaintModel;
	JobCardServiceModel jobCardServiceModel;
	JobCardPartsModel jobCardPartsModel;
	JobCardCheckListModel jobCardCheckListSaveModel;
	JobCardPDIAsyncTask_RE task_RE;
	JobCardEditModel jobCardEditModel;

	private String[] Items = new String[] {"Loading..."};
	/**
	 * Pattern gives a two-digit day, abbreviated month name and four-digit year, separated by
	 * slashes.
	 */
	private SimpleDateFormat curFormater = new SimpleDateFormat("dd/MMM/yyyy");
	/**
	 * Captured once when the activity is constructed, so the defaults do not move past midnight.
	 */
	private Calendar c = Calendar.getInstance();
	private int cyear = c.get(Calendar.YEAR);
	/**
	 * Calendar.MONTH is zero-based, where 0 is January.
	 */
	private int cmonth = c.get(Calendar.MONTH);
	private int cday = c.get(Calendar.DAY_OF_MONTH);
	/**
	 * Holds DATE_DIALOG_ID or DATE_DIALOG_ID_BILL; 0 means no picker is open and onDateSet writes
	 * nothing.
	 */
	private int DateField = 0;
	final int DATE_DIALOG_ID = 1111;
	final int DATE_DIALOG_ID_BILL = 2222;
	private String Strcustomervoice = null;
	private String COMPALINT_ENTITY_TYPE = "ServiceRemarkComplaint";
	private String COMPALINT_ENTITY_TYPE_REL = "ServiceRemarkComplaints";
	public Boolean deletebtnVisibleService = false;
	private String SERVICE_ENTITY_TYPE = "ServiceOrderLineLabour";
	private String SERVICE_ENTITY_TYPE_REL = "ServiceOrderLineLabours";
	private String Strservicemain = null;
	private String PARTS_ENTITY_TYPE = "ServiceOrderLineSpare";
	private String StrpartsCode = null;
	private String StrPartsNameShow = null;
	private String PARTS_ENTITY_TYPE_REL = "ServiceOrderLineSpares";
	int EntityID = 0;
	Boolean isEdit = false;
	Boolean isReadyForBillEdit = false;
	int MsElapsed = 0;
	private Boolean isMenuOptionsVisible = true;
	int DateId = 0;

	/* Writes the picked date into the document date or the ready-for-bill date */
	DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		// DateField says which button opened the picker; each dialog id must stay distinct so only
		// one branch runs.
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			if (DateField == DATE_DIALOG_ID) {
				btnDocDate_RE.setText(ApplicationUtils.formattedDate(year, monthOfYear, dayOfMonth));
				PropertyValue = btnDocDate_RE.getText().toString();
				// In edit mode the document date is shown but not written back, matching the date
				// button being disabled when editing.
				if (!isEdit) {
					generalSetPropertyData(PropertyValue, "DocDate", "ServiceOrderDocument");
				}
				editTextFindVehicle_RE.requestFocus();
			}
			if (DateField == DATE_DIALOG_ID_BILL) {
				btnReadyForBillJobCard_RE.setText(ApplicationUtils.formattedDate(year, monthOfYear, dayOfMonth));
				// The ready-for-bill date is always written, in both new and edit mode.
				generalSetPropertyData(btnReadyForBillJobCard_RE.getText().toString(),
						"ReadyForBillDateTime", "ServiceOrderDocument");
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires the custom title feature to be requested before setContentView, and
		// setFeatureInt only after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE );
		setContentView(R.layout.jobcardpdi_re);

		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_layout_jobcardview);
		TextView txtTitle = (TextView) findViewById(R.id.txtTitle_Jobcard);
		txtTitle.setText("PDI JobCard");
		// This handler is process-wide, so every onCreate replaces the one set by any earlier
		// activity.
		Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptions(this));
		// Views must be bound by init() before restoreViewData, which reads and writes them
		// directly.
		init();
		restoreViewData(savedInstanceState);
		
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The keys written here must match the ones read in restoreViewData; a renamed key
		// restores as null, false or 0.
		try {	
			outState.putDouble("Amount", Amount);
			outState.putBoolean("isEdit", isEdit);
			outState.putInt("EntityID", EntityID);

			outState.putBoolean("BtnSave", ImgBtnSave.isEnabled());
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
			
			// Registration and customer name are saved only on the large-tablet layout, and the
			// restore path checks the same flag.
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
			
			
			// Reads back the value just stored and reapplies it, so the save button keeps the
			// state it had when saving.
			Boolean res = outState.getBoolean("BtnSave");
			EnableDisableSaveBtn(res);

			super.onSaveInstanceState(outState);
		} catch (Exception e) {
			
		}
		
	}
	private void restoreViewData(Bundle savedInstanceState) {
		try {
			// A null bundle means a fresh start, so data is loaded by the async task instead of
			// the saved state.
			if (savedInstanceState == null) {
				Bundle mBundle = getIntent().getExtras();

				if (mBundle != null) {
					// Bundle.getInt returns 0 when the key is absent, so a missing EntityID
					// reaches the task as 0.
					EntityID = mBundle.getInt("EntityID");
				}
				task_RE = new JobCardPDIAsyncTask_RE(this, EntityID);
				task_RE.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

			} else {
				Amount = savedInstanceState.getDouble("Amount");
				setAmount();
				isPrintEnable = savedInstanceState
						.getBoolean("PrintEnable");
				isEdit = savedInstanceState.getBoolean("isEdit");
				EntityID = savedInstanceState.getInt("EntityID");
				
				// The chronometer resumes from the saved elapsed time instead of restarting at
				// zero.
				int ms = savedInstanceState.getInt("MsElapsed");
				customChronometer.setMsElapsed(ms);
				customChronometer.start();


				// A saved job card cannot change its vehicle, store or document date, so those
				// inputs stay locked after rotation.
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
				
				btnReadyForBillJobCard_RE.setText(savedInstanceState.getString("btnReadyForBillJobCard_RE"));
				checkBoxReadyForBill_RE.setChecked(savedInstanceState.getBoolean("checkBoxReadyForBill_RE"));
				// The ready-for-bill date button follows the checkbox: full opacity and usable
				// when checked, dimmed to 0.3 and disabled otherwise.
				if(savedInstanceState.getBoolean("checkBoxReadyForBill_RE")){
					btnReadyForBillJobCard_RE.setAlpha(1f);
				}else{
					btnReadyForBillJobCard_RE.setAlpha(0.3f);
				}
				btnReadyForBillJobCard_RE.setClickable(savedInstanceState.getBoolean("checkBoxReadyForBill_RE"));
				btnReadyForBillJobCard_RE.setEnabled(savedInstanceState.getBoolean("checkBoxReadyForBill_RE"));

				edttxtStatus_RE.setText(savedInstanceState.getString("edttxtStatus_RE"));
				Spinner_SupervisedBy_RE.setText(savedInstanceState.getString("Spinner_SupervisedBy_RE"));

				
				// Each model is restored before its adapter is set, because the adapter is built
				// from that field.
				jobCardComplaintModel = (JobCardComplaintModel) savedInstanceState.getSerializable("jobCardComplaintModel");
				setListComplaintDetailAdapter();
				jobCardServiceModel = (JobCardServiceModel) savedInstanceState.getSerializable("jobCardServiceModel");
				setListServiceDetailAdapter();
				jobCardPartsModel = (JobCardPartsModel) savedInstanceState.getSerializable("jobCardPartsModel");
				setListPartsDetailAdapter();
				jobCardCheckListSaveModel = (JobCardCheckListModel) savedInstanceState.getSerializable("jobCardCheckListSaveModel");
				
				setListChecklistAdapter();
				
				afterAsync(false);
			}
		} catch (Exception e) {
			
		}
	}
	

	
	private void initMenuStub(){
		menuOptionsStub = (ViewStub)findViewById(R.id.viewstub_menuoptionsjob);
		menuOptionsStub.setLayoutResource(R.layout.menu_optionlist);
		// ViewStub.inflate removes the stub from its parent, so this method can run only once per
		// activity.
		final View menuStubView = menuOptionsStub.inflate();
		ListView list_menus = (ListView) menuStubView.findViewById(R.id.list_menus);

		// The click handler switches on the icon at the clicked position, so icons and labels must
		// stay in the same order.
		final int menuListIcons[] = { R.drawable.ic_new, R.drawable.print,R.drawable.service_customer };
		list_menus.setAdapter(new MenuListAdapter(this, menuListIcons,
				new String[] {"New","Print","Service Customer"}));
		list_menus.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int pos,
					long id) {
				switch (menuListIcons[pos]) {
				case R.drawable.ic_new:
					isResetNewActivity = true;
					callback();
					break;
				case R.drawable.print:
					// Printing is allowed only after the job card has been saved, which sets
					// isPrintEnable.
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
					// Sends the stored contact only when a vehicle has been entered; otherwise 0
					// is passed.
					if(!editTextFindVehicle_RE.getText().toString().isEmpty() && storage.getString("ContactID")!= null){
						// Integer.valueOf throws NumberFormatException if the stored ContactID is
						// not numeric.
						intent.putExtra("EntityID", Integer.valueOf(storage.getString("ContactID")));
					}else{
						intent.putExtra("EntityID", 0);
					}					
					startActivity(intent);
					break;
				default:
					break;
				}

				// Any choice, including an unmatched one, hides the menu again.
				toggleMenuStubVisibility();
			}
		});
		// isMenuOptionsVisible starts true, so this first toggle leaves the inflated menu hidden.
		toggleMenuStubVisibility();
	}

	
	private void toggleMenuStubVisibility() {
		if (isMenuOptionsVisible)
			menuOptionsStub.setVisibility(View.GONE);
		else
			menuOptionsStub.setVisibility(View.VISIBLE);

		// The flag flips after every call, so it always holds the state the next call will undo.
		isMenuOptionsVisible = !isMenuOptionsVisible;
	}
	
	@Override
	public void onBackPressed() {
		// Back goes through callback() with isResetNewActivity unchanged, while the New menu item
		// sets it true before the same call.
		callback();
	}
	
	
}
