package com.syvovio.fw5.view.re;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import com.syvovio.fw5.asyncTask.JobCardAsyncTask_RE;
import com.syvovio.fw5.control.ApplicationUtils;
import com.syvovio.fw5.control.Storage;
import com.syvovio.fw5.control.UncaughtExceptions;
import com.syvovio.fw5.model.JobCardComplaintModel;
import com.syvovio.fw5.model.JobCardEditModel;
import com.syvovio.fw5.model.ObjectsHolder;
import com.syvovio.fw5.model.TagNames;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Job card entry screen. Each picked value is written straight onto the header entity through
 * generalSetPropertyData, and view state is carried across recreation in onSaveInstanceState.
 */
@SuppressLint("SimpleDateFormat")
public class JobCardRE extends Activity implements
		View.OnClickListener, View.OnTouchListener, AlertDialogs.AlertOnClick, View.OnFocusChangeListener,
		FindDailog.ListOnItemClickListener, SpinnerDialog.SpinnerOnItemClickListener,
		CompoundButton.OnCheckedChangeListener
{
	private Button BtnSpnActionTaken;
	private EditText EdttxtCustomerVoice;
	private EditText EdttxtObservation;
	private EditText EdttxtOtherCompalint;
	private EditText EdttxtOtherObservation;
	Bundle Extra;
	FrameLayout FrameLayout_JobcardRE;
	private ImageButton ImgBtnBack;
	private ImageButton ImgBtnMenu;
	private ImageButton ImgBtnSave;
	private LinearLayout Layout_Right;
	private ListView ListCompalintDetail;
	private String PropertyValue;
	Button Spinner_FQIDone_RE;
	Button Spinner_InitialTest_RE;
	Button Spinner_InsuranceProvider_RE;
	Button Spinner_JobType_RE;
	Button Spinner_SupervisedBy_RE;
	private TextView TxtViewAmount;
	Button btnDocDate_RE;
	Button btnFirstAlert;
	Button btnJobBay_RE;
	Button btnJobEstimatedDate_RE;
	Button btnJobFailureDate_RE;
	Button btnLRDate_RE;
	Button btnReadyForBillJobCard_RE;
	Button btnRevisedJobEstimatedDate_RE;
	Button btnVehicleInTime;
	Button btn_DateOfSale_RE;
	Button btninsuarncestart;
	Button btninsuranceend;
	Button buttonFindStore_RE;
	Button buttonFindVehicle_RE;
	CheckBox checkBoxReadyForBill_RE;
	private CustomChronometer customChronometer;
	private CustomProgressDialog customProgressDialog;
	private Dialog dialogComplaint;
	EditText editInsurancepolicyno;
	EditText editTextFindStore_RE;
	EditText editTextFindVehicle_RE;
	EditText editText_EstimatedLabourCost_RE;
	EditText editText_EstimatedPartsCost_RE;
	EditText editText_RevisedEstimateRemarks;
	EditText editText_RevisedEstimatedLabourCost_RE;
	EditText editText_RevisedEstimatedPartsCost_RE;
	EditText edttxtCustVoice_RE;
	EditText edttxtEmail;
	EditText edttxtFutureServiceAdvices_RE;
	EditText edttxtJobLRNo_RE;
	EditText edttxtJobPhoneNo_RE;
	EditText edttxtJobReferenceNo_RE;
	EditText edttxtKmReading_RE;
	EditText edttxtMoblieNoSecondary_RE;
	EditText edttxtMoblieNo_RE;
	EditText edttxtObservations_RE;
	EditText edttxtStatus_RE;
	EditText edttxtSurveyorName_RE;
	private FindDailog findDailog;
	private ObjectsHolder holder;
	CheckBox isCheckWaitAndTake;
	private Boolean isLargeTablet;
	CheckBox isPickUpAndDrop;
	JobCardComplaintModel jobCardComplaintModel;
	JobCardEditModel jobCardEditModel;
	public ListView listChecklist_jobcard;
	private int mHour;
	private int mMinute;
	private ViewStub menuOptionsStub;
	ScrollView scrollView;
	private SpinnerDialog spinnerDialog;
	Button spinner_mechanic_RE;
	Button spinner_serviceadvisor_RE;
	private Storage storage;
	private TagNames tagNames;
	private TagNames tagNames_Vehicle;
	private JobCardAsyncTask_RE task_RE;
	TextView txtCustomerName;
	TextView txtJobDocName;
	TextView txtLastServiceAdvice_RE;
	TextView txtRegNo;
	TextView txtViewContactCard_RE;
	TextView txtViewModelDetails_RE;

	/**
	 * Request codes stored in DateField to tell onDateSet which button a picked date belongs to.
	 * They must stay distinct, or one pick would fill several fields.
	 */
	final int DATE_DIALOG_ID = 1111;
	final int DATE_DIALOG_ID_BILL = 2222;
	final int DATE_DIALOG_VEHICLE_IN_TIME = 9999;
	final int DATE_DIALOG_DATE_OF_SALE = 1212;
	final int DATE_FAIL_ID = 3333;
	final int DATE_ESTIMATION = 4444;
	final int LR_DATE = 5555;

	final int INSURANCESTARTDATE = 6666;
	final int INSUARNCEENDDATE = 7777;
	
	final int REVISED_DATE_ESTIMATION = 8888;

	/**
	 * Four slots, one per capture button; ImgBtnCapture and pathArr are also sized 4 and share
	 * these indices.
	 */
	final int[] CAMERA_REQUEST = {0,1,2,3};

	private final String HEADER_ENTITY_TYPE = "ServiceOrderDocument";
	int ViewId = 4617;
	boolean isPartSet = false;
	boolean isLabourSet = false;
	boolean isRevisedPartSet = false;
	boolean isRevisedLabourSet = false;
	boolean isDateEstimation = false;
	boolean isCustomerMobileNO = false;
	boolean isKMReading = false;
	boolean isCustomerVoice = false;
	int EntityID = 0;
	Boolean isEdit = false;
	Boolean isReadyForBillEdit = false;
	int MsElapsed = 0;
	int DateId = 0;
	private Double Amount = 0.0;
	private Boolean Dailogdatasave = false;
	private Boolean isCheckListSet = false;
	private Boolean isexit = false;
	private Boolean isPrintEnable = false;
	private Boolean isResetNewActivity = false;

	private String Strcustomervoice = null;
	private Double LabourEstimation = 0.0;
	private Double PartEstimation = 0.0;

	private String tempDir;
	private Context context;
	private Bitmap bitmap;

	private String[] Items = { "Loading..." };

	private String futureadvice = "";
	private SimpleDateFormat curFormater = new SimpleDateFormat("dd/MMM/yyyy");
	/**
	 * Read once when the activity object is built, so cyear, cmonth and cday keep that day even if
	 * the screen stays open past midnight.
	 */
	private Calendar c = Calendar.getInstance();
	private int cyear = c.get(Calendar.YEAR);
	private int cmonth = c.get(Calendar.MONTH);
	private int cday = c.get(Calendar.DAY_OF_MONTH);
	private int DateField = 0;
	private ImageButton ImgBtnCapture[] = new ImageButton[4];
	// Writes the picked date into the button selected by DateField and stores it on the header entity
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {

			// These are separate ifs, not else-ifs. Only one branch runs because DateField holds a
			// single code at a time.
			if (DateField == DATE_DIALOG_ID) {

				btnDocDate_RE.setText(ApplicationUtils.formattedDate(year,
						monthOfYear, dayOfMonth));
				PropertyValue = btnDocDate_RE.getText().toString();
				// The doc date is stored on the header entity only for a new card; while editing
				// it changes the button text alone.
				if (!isEdit) {
					generalSetPropertyData(PropertyValue,
							"DocDate", HEADER_ENTITY_TYPE);
				}

				editTextFindVehicle_RE.requestFocus();

			}

			// The date is shown at once, but VehicleInDate is stored only after a time is picked.
			// Cancelling the time picker leaves the button showing a date that was never saved.
			if (DateField == DATE_DIALOG_VEHICLE_IN_TIME) {

				btnVehicleInTime.setText(ApplicationUtils.formattedDate(year,
						monthOfYear, dayOfMonth));

				// This local Calendar hides the field c, so the time picker opens at the current
				// clock time.
				Calendar c = Calendar.getInstance();
		    			mHour = c.get(Calendar.HOUR_OF_DAY);
		    			mMinute = c.get(Calendar.MINUTE);
	    			
		    			TimePickerDialog timePickerDialog = new TimePickerDialog(
		    					JobCardRE.this, new TimePickerDialog.OnTimeSetListener() {  					
									@Override
									public void onTimeSet(TimePicker view,
											int hourOfDay, int minute) {
										// The hour is 0-23 and the minute is not zero-padded, so
										// 09:05 is appended as " 9:5".
										btnVehicleInTime.setText(btnVehicleInTime.getText().toString()+" "+hourOfDay+":"+minute);
										generalSetPropertyData(btnVehicleInTime.getText().toString(),"VehicleInDate", HEADER_ENTITY_TYPE);
									}
								}, mHour, mMinute, false);
		    			timePickerDialog.show();
		    			
				
			}
			
			if (DateField == DATE_DIALOG_ID_BILL) {

				btnReadyForBillJobCard_RE.setText(ApplicationUtils
						.formattedDate(year, monthOfYear, dayOfMonth));

				generalSetPropertyData(
						btnReadyForBillJobCard_RE.getText().toString(),
						"ReadyForBillDateTime", HEADER_ENTITY_TYPE);
			
				
			}
			if (DateField == DATE_FAIL_ID) {

				btnJobFailureDate_RE.setText(ApplicationUtils.formattedDate(
						year, monthOfYear, dayOfMonth));

				generalSetPropertyData(btnJobFailureDate_RE.getText()
						.toString(), "FailureDate",
						HEADER_ENTITY_TYPE);
				
				spinner_mechanic_RE.requestFocus();

			}
			// Same date-then-time flow as vehicle-in time. TimeEstimation is written only from the
			// time callback.
			if (DateField == DATE_ESTIMATION) {

				btnJobEstimatedDate_RE.setText(ApplicationUtils.formattedDate(
						year, monthOfYear, dayOfMonth));
				
				Calendar c = Calendar.getInstance();
    			mHour = c.get(Calendar.HOUR_OF_DAY);
    			mMinute = c.get(Calendar.MINUTE);
		    			TimePickerDialog timePickerDialog = new TimePickerDialog(
	    					JobCardRE.this, new TimePickerDialog.OnTimeSetListener() {						
								@Override
								public void onTimeSet(TimePicker view,
										int hourOfDay, int minute) {
									btnJobEstimatedDate_RE.setText(btnJobEstimatedDate_RE.getText().toString()+" "+hourOfDay+":"+minute);
									generalSetPropertyData(btnJobEstimatedDate_RE
											.getText().toString(), "TimeEstimation",
											HEADER_ENTITY_TYPE);
								}
							}, mHour, mMinute, false);
		    			timePickerDialog.show();
				
				// Runs right after show(), before any time is chosen, so focus moves while the
				// time picker is still open.
				editText_RevisedEstimatedPartsCost_RE.requestFocus();

			}
			// Same date-then-time flow, stored as RevisedDateEstimation.
			if (DateField == REVISED_DATE_ESTIMATION) {

				btnRevisedJobEstimatedDate_RE.setText(ApplicationUtils.formattedDate(
						year, monthOfYear, dayOfMonth));
				
				Calendar c = Calendar.getInstance();
    			mHour = c.get(Calendar.HOUR_OF_DAY);
    			mMinute = c.get(Calendar.MINUTE);
		    			TimePickerDialog timePickerDialog = new TimePickerDialog(
	    					JobCardRE.this, new TimePickerDialog.OnTimeSetListener() {						
								@Override
								public void onTimeSet(TimePicker view,
										int hourOfDay, int minute) {
									btnRevisedJobEstimatedDate_RE.setText(btnRevisedJobEstimatedDate_RE.getText().toString()+" "+hourOfDay+":"+minute);
									generalSetPropertyData(btnRevisedJobEstimatedDate_RE
											.getText().toString(), "RevisedDateEstimation",
											HEADER_ENTITY_TYPE);
								}
							}, mHour, mMinute, false);
		    			timePickerDialog.show();
				
				// Like the other focus moves, this runs before the time is picked.
				ImgBtnCapture[0].requestFocus();

			}
			if (DateField == LR_DATE) {

				btnLRDate_RE.setText(ApplicationUtils.formattedDate(year,
						monthOfYear, dayOfMonth));

				generalSetPropertyData(btnLRDate_RE.getText().toString(),
						"LRDate", HEADER_ENTITY_TYPE);

			}
			if (DateField == INSURANCESTARTDATE) {

				btninsuarncestart.setText(ApplicationUtils.formattedDate(year,
						monthOfYear, dayOfMonth));

				generalSetPropertyData(btninsuarncestart.getText().toString(),
						"InsuranceStartDate", HEADER_ENTITY_TYPE);

			}
			if (DateField == INSUARNCEENDDATE) {

				btninsuranceend.setText(ApplicationUtils.formattedDate(year,
						monthOfYear, dayOfMonth));

				generalSetPropertyData(btninsuranceend.getText().toString(),
						"InsuranceExpiryDate", HEADER_ENTITY_TYPE);

			}
		}
	};

	private String[] pathArr = new String[4];
	private String path = null;
	private String COMPALINT_ENTITY_TYPE = "ServiceRemarkComplaint";
	private String COMPALINT_ENTITY_TYPE_REL = "ServiceRemarkComplaints";
	private Boolean isMenuOptionsVisible = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Android requires this before setContentView; the custom title layout can only be set
		// after the content view exists.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		
		setContentView(R.layout.jobcard_re);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.custom_layout_jobcardview);
		
		// Replaces the process-wide handler, so uncaught exceptions on every thread go to
		// UncaughtExceptions from now on.
		Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptions(this));

		// Views must be bound before restoreViewData writes saved values into them.
		init();

		restoreViewData(savedInstanceState);
	}

	/**
	 * The keys written here are what savedInstanceState carries back into restoreViewData, so any
	 * renamed key must change in both places.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		try {

			// Amount is a Double and is unboxed here.
			outState.putDouble("Amount", Amount);
			outState.putBoolean("isEdit", isEdit);
			outState.putInt("EntityID", EntityID);
			// The save button's enabled state is kept so a recreated screen does not re-enable
			// saving.
			outState.putBoolean("BtnSave", ImgBtnSave.isEnabled());
			// The chronometer's elapsed time is kept so the timer resumes from its count instead
			// of zero.
			outState.putInt("MsElapsed", customChronometer.getMsElapsed());
			outState.putString("btnDocDate_RE", btnDocDate_RE.getText()
					.toString());
			outState.putString("btnJobFailureDate_RE",
					btnJobFailureDate_RE.getText().toString());

			outState.putBoolean("PrintEnable", isPrintEnable);

			// Photo paths are saved by index, matching the four capture slots.
			outState.putString("Path", path);
			outState.putStringArray("attachment", pathArr);
			
			outState.putString("DocName",
					txtJobDocName.getText().toString());
			outState.putString("spinner_serviceadvisor_RE",
					spinner_serviceadvisor_RE.getText().toString());
			outState.putString("Spinner_JobType_RE", Spinner_JobType_RE
					.getText().toString());
			outState.putString("btnJobBay_RE", btnJobBay_RE.getText()
					.toString());
			outState.putString("btnJobFailureDate_RE",
					btnJobFailureDate_RE.getText().toString());
			outState.putString("spinner_mechanic_RE", spinner_mechanic_RE
					.getText().toString());
			outState.putString("editTextFindVehicle_RE",
					editTextFindVehicle_RE.getText().toString());
			outState.putString("editTextFindStore_RE",
					editTextFindStore_RE.getText().toString());
			outState.putString("edttxtKmReading_RE", edttxtKmReading_RE
					.getText().toString());
			outState.putString("edttxtMoblieNo_RE", edttxtMoblieNo_RE
					.getText().toString());
			outState.putString("edttxtEmail", edttxtEmail.getText().toString());
			outState.putString("edttxtMoblieNoSecondary_RE",
					edttxtMoblieNoSecondary_RE.getText().toString());
			outState.putString("txtViewContactCard_RE", txtViewContactCard_RE
					.getText().toString());
			outState.putString("txtViewModelDetails_RE", txtViewModelDetails_RE
					.getText().toString());
			// These two fields are saved only on the large-tablet layout. Elsewhere the keys are
			// absent after recreation.
			if(isLargeTablet){				
			outState.putString("txtRegNo",
					txtRegNo.getText().toString());
			outState.putString("txtCustomerName",
					txtCustomerName.getText().toString());
			}
			outState.putString("btnJobEstimatedDate_RE",
					btnJobEstimatedDate_RE.getText().toString());
			outState.putString("editText_EstimatedPartsCost_RE",
					editText_EstimatedPartsCost_RE.getText().toString());
			outState.putString("editText_EstimatedLabourCost_RE",
					editText_EstimatedLabourCost_RE.getText().toString());
			outState.putString("Spinner_InitialTest_RE",
					Spinner_InitialTest_RE.getText().toString());
			outState.putString("Spinner_FQIDone_RE",
					Spinner_FQIDone_RE.getText().toString());
			outState.putString("edttxtCustVoice_RE",
					edttxtCustVoice_RE.getText().toString());
			outState.putString("btnReadyForBillJobCard_RE",
					btnReadyForBillJobCard_RE.getText().toString());
			outState.putBoolean("checkBoxReadyForBill_RE",
					checkBoxReadyForBill_RE.isChecked());
			outState.putString("edttxtStatus_RE",
					edttxtStatus_RE.getText().toString());
			outState.putString("edttxtFutureServiceAdvices_RE",
					edttxtFutureServiceAdvices_RE.getText().toString());
			outState.putString("Spinner_SupervisedBy_RE",
					Spinner_SupervisedBy_RE.getText().toString());
			outState.putString("edttxtObservations_RE",
					edttxtObservations_RE.getText().toString());
			outState.putString("txtLastServiceAdvice_RE",
					txtLastServiceAdvice_RE.getText().toString());
			outState.putString("Spinner_InsuranceProvider_RE",
					Spinner_InsuranceProvider_RE.getText().toString());
			outState.putString("btnLRDate_RE", btnLRDate_RE.getText()
					.toString());
			outState.putString("btninsuarncestart", btninsuarncestart.getText()
					.toString());
			outState.putString("btninsuranceend", btninsuranceend.getText()
					.toString());
			outState.putString("edttxtJobReferenceNo_RE",
					edttxtJobReferenceNo_RE.getText().toString());
			outState.putString("editInsurancepolicyno",
					editInsurancepolicyno.getText().toString());
			outState.putString("edttxtSurveyorName_RE",
					edttxtSurveyorName_RE.getText().toString());
			outState.putString("edttxtJobPhoneNo_RE",
					edttxtJobPhoneNo_RE.getText().toString());
			outState.putString("edttxtJobLRNo_RE",
					edttxtJobLRNo_RE.getText().toString());
			// The complaint model goes in as a Serializable, so everything it holds must be
			// serializable too.
			outState.putSerializable("jobCardComplaintModel",
					jobCardComplaintModel);

			// Reads back the value just stored and reapplies it, leaving the save button
			// unchanged.
			Boolean res = outState.getBoolean("BtnSave");
			EnableDisableSaveBtn(res);

			// Any exception in the steps above skips this call, so the activity's own
			// view-hierarchy state is then not saved.
			super.onSaveInstanceState(outState);
		} catch (Exception e) {
			// getMessage() may be null, which logs "nullErrorError".
			Log.e("Error onSaveI", e.getMessage() + "ErrorError");
		}
	}

	
}
