/*
 * Edits one service job card by sending each field change to the server as its own SetProperty
 * action and then reacting to the result. SetEntityActionResponse takes each background action's
 * result and passes a finished Save to SetDataAsync(). Every other property goes to
 * SetDataAsync(property, ...), where a Storage flag keyed by property name plus value decides
 * whether the field is kept or cleared. An EntityID above zero switches to edit mode, where
 * SetPreviousSaveData fills the views from the edit holder and locks the vehicle, store and
 * document date. The Save button's enabled state doubles as the unsaved-changes flag read by the
 * exit prompt and the instance state.
 */
package com.syvovio.fw5.view.re;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.method.ScrollingMovementMethod;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import com.syvovio.fw5.adapter.ChecklistDetailsFeeder;
import com.syvovio.fw5.adapter.ComplaintDetailsFeeder;
import com.syvovio.fw5.adapter.FindSpinnerAdapter;
import com.syvovio.fw5.adapter.MenuListAdapter;
import com.syvovio.fw5.asyncTask.EntityActionAsync;
import com.syvovio.fw5.asyncTask.JobCardAsyncTask_RE;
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
import com.syvovio.fw5.model.ObjectsHolder;
import com.syvovio.fw5.model.Table;
import com.syvovio.fw5.model.TagNames;
import com.syvovio.fw5.model.Taxes;
import com.syvovio.fw5.view.re.AlertDialogs.AlertOnClick;
import com.syvovio.fw5.view.re.FindDailog.ListOnItemClickListener;
import com.syvovio.fw5.view.re.SpinnerDialog.SpinnerOnItemClickListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Job card entry screen. It binds the job, estimate, road test, document, supervisor, insurance
 * and checklist sections, and is its own listener for their clicks, touches, focus and checkbox
 * changes and for the find, spinner and alert dialog callbacks; handlers pick the field from the
 * view or button id they are given. Clicks open date, spinner and lookup dialogs, and the four
 * image capture slots are handled here.
 * <p>
 * Each picked value is written straight onto the header entity through generalSetPropertyData,
 * and each field's value is pushed into the ServiceOrderDocument entity when the field loses
 * focus; saveData sends the Save action for that document, and the results of entity actions run
 * in the background come back here. View state is carried across recreation in
 * onSaveInstanceState.
 */
@SuppressLint("SimpleDateFormat")
public class JobCardRE extends Activity implements
		View.OnClickListener, View.OnTouchListener, AlertDialogs.AlertOnClick, View.OnFocusChangeListener,
		FindDailog.ListOnItemClickListener, SpinnerDialog.SpinnerOnItemClickListener,
		CompoundButton.OnCheckedChangeListener
{
	/**
	 * Action-taken picker inside the complaint dialog. This field and the four Edttxt fields below
	 * it are bound only when ComplaintDailog or EditComplaintDailog builds that dialog, so they
	 * are null until one has been opened.
	 */
	private Button BtnSpnActionTaken;
	private EditText EdttxtCustomerVoice;
	private EditText EdttxtObservation;
	private EditText EdttxtOtherCompalint;
	private EditText EdttxtOtherObservation;
	/**
	 * Intent extras read in init; their EntityID picks a new job card (0) or an existing one to
	 * edit (above 0).
	 */
	Bundle Extra;
	FrameLayout FrameLayout_JobcardRE;
	private ImageButton ImgBtnBack;
	private ImageButton ImgBtnMenu;
	private ImageButton ImgBtnSave;
	private LinearLayout Layout_Right;
	private ListView ListCompalintDetail;
	/**
	 * Scratch holder for text just read from a field before it is sent. Many handlers share it, so
	 * its value only means something inside the handler that last set it.
	 */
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
	/**
	 * On-screen timer for the job card. It runs while the screen is in front, stops after a
	 * successful save, and its reading is carried through MsElapsed and the instance state.
	 */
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
	/**
	 * Cached lookup tables fetched under the key jobCardHolder in afterAsync. Spinner handlers,
	 * getValueAtID, the find dialogs and the complaint dialogs read rows from it by position or by
	 * ID.
	 */
	private ObjectsHolder holder;
	CheckBox isCheckWaitAndTake;
	/**
	 * True on large tablets, the only case where txtRegNo and txtCustomerName are bound. They are
	 * null elsewhere, so code that writes them checks this flag first.
	 */
	private Boolean isLargeTablet;
	CheckBox isPickUpAndDrop;
	/**
	 * Parallel lists with one entry per complaint line. Every add, set and remove touches the same
	 * index in all nine lists, so the fields of one line stay together.
	 */
	JobCardComplaintModel jobCardComplaintModel;
	JobCardEditModel jobCardEditModel;
	public ListView listChecklist_jobcard;
	/**
	 * Current hour and minute, used to preset the time pickers that open after a date is chosen.
	 */
	private int mHour;
	private int mMinute;
	private ViewStub menuOptionsStub;
	ScrollView scrollView;
	private SpinnerDialog spinnerDialog;
	Button spinner_mechanic_RE;
	Button spinner_serviceadvisor_RE;
	private Storage storage;
	/**
	 * Column layout for find results. afterAsync takes it from the serviceadvisor table; the find
	 * handlers build ID, Code, Name, Description when it is still null.
	 */
	private TagNames tagNames;
	/**
	 * Column layout for vehicle search results. It is rebuilt on each vehicle search, and
	 * listOnItemClick reads its indices by name.
	 */
	private TagNames tagNames_Vehicle;
	private JobCardAsyncTask_RE task_RE;
	TextView txtCustomerName;
	TextView txtJobDocName;
	TextView txtLastServiceAdvice_RE;
	TextView txtRegNo;
	TextView txtViewContactCard_RE;
	TextView txtViewModelDetails_RE;

	/**
	 * Codes for showDialog. Each date button stores its code in DateField before showing the
	 * picker, and onDateSet branches on DateField rather than on the dialog that fired.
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
	 * Dialog ids for onCreateDialog. Their values equal the DATE_DIALOG codes above (1111 through
	 * 9999), so each code passed to showDialog lands on one of these cases.
	 */
	private static final int DATE_PICKER_ID_FQIFailedDate = 1111;
	private static final int DATE_PICKER_ID_InsuranceAuthorisedDate = 2222;
	private static final int DATE_PICKER_ID_InitialDate = 3333;
	private static final int DATE_PICKER_ID_NextServiceDueDate = 4444;
	private static final int DATE_PICKER_ID_FQIDoneDate = 5555;
	private static final int DATE_PICKER_ID_FutureAdvicedvisitDate = 6666;
	private static final int DATE_PICKER_ID_FrontWheelChangeDate = 7777;
	private static final int DATE_PICKER_ID_RearType2ChangeDate = 8888;
	private static final int DATE_PICKER_ID_JobFailureDate = 9999;

	/**
	 * Four slots, one per capture button; ImgBtnCapture and pathArr are also sized 4 and share
	 * these indices. They are the request codes for the four photo slots: index i here lines up
	 * with pathArr[i], ImgBtnCapture[i] and the property "Attachment" + (i + 1).
	 */
	final int[] CAMERA_REQUEST = {0,1,2,3};

	/**
	 * Entity type that every header property on this screen is sent to.
	 */
	private final String HEADER_ENTITY_TYPE = "ServiceOrderDocument";
	/**
	 * View id passed to every find dialog; init replaces this default with the stored menu value.
	 */
	int ViewId = 4617;
	/**
	 * Flags for fields that hold a value that has been sent or accepted. saveData needs
	 * isCustomerMobileNO and isKMReading both true before it sends Save.
	 */
	boolean isPartSet = false;
	boolean isLabourSet = false;
	boolean isRevisedPartSet = false;
	boolean isRevisedLabourSet = false;
	boolean isDateEstimation = false;
	boolean isCustomerMobileNO = false;
	boolean isKMReading = false;
	boolean isCustomerVoice = false;
	/**
	 * Zero for a new job card. A value above zero names an existing one, and afterAsync then loads
	 * it through SetPreviousSaveData.
	 */
	int EntityID = 0;
	/**
	 * Set by SetPreviousSaveData and restored from the instance state. While it is true, document
	 * date and vehicle changes are not sent.
	 */
	Boolean isEdit = false;
	Boolean isReadyForBillEdit = false;
	/**
	 * Timer reading captured when a save completes. It is used to restart the timer when the next
	 * property result arrives.
	 */
	int MsElapsed = 0;
	int DateId = 0;
	/**
	 * Header total shown in TxtViewAmount. It is the accepted parts estimate plus the labour
	 * estimate, or the saved TotalAmount in edit mode.
	 */
	private Double Amount = 0.0;
	/**
	 * True only between a complaint dialog's Save click and its dismissal. The dismiss listener
	 * uses it to tell Save apart from Cancel or back.
	 */
	private Boolean Dailogdatasave = false;
	/**
	 * Marks that checklist rows have been loaded from the edit holder at least once.
	 */
	private Boolean isCheckListSet = false;
	/**
	 * Set when the user saves from the exit prompt. SetDataAsync() then offers to close after a
	 * successful save, and clears it either way.
	 */
	private Boolean isexit = false;
	/**
	 * The Print menu entry stays blocked until a save succeeds or an existing job card is loaded.
	 */
	private Boolean isPrintEnable = false;
	/**
	 * When true, the close prompt and DeleteImagefiles restart this screen with EntityID 0 instead
	 * of only finishing.
	 */
	private Boolean isResetNewActivity = false;

	/**
	 * ID of the pending customer-voice line. A complaint dialog closed without saving deletes it
	 * as a dependent entity and clears it; Save stores it as the line's code.
	 */
	private String Strcustomervoice = null;
	/**
	 * Last accepted estimates. setHeaderTitleTotalAmount adds them for the header total.
	 */
	private Double LabourEstimation = 0.0;
	private Double PartEstimation = 0.0;

	/**
	 * Folder under external storage where captured and restored photos are written. It sits inside
	 * the folder that DeleteImagefiles removes.
	 */
	private String tempDir;
	private Context context;
	private Bitmap bitmap;

	/**
	 * Rows last shown in a spinner dialog; each spinner click reloads them from the holder.
	 */
	private String[] Items = { "Loading..." };

	/**
	 * Last-service advice shown in txtLastServiceAdvice_RE. Only SetPreviousSaveData fills it,
	 * from the EngineerRemarks value in Storage.
	 */
	private String futureadvice = "";
	/**
	 * Format with a two-digit day, a short month name and a four-digit year, separated by slashes.
	 * It is used for the default document and failure dates and the ready-for-bill date.
	 */
	private SimpleDateFormat curFormater = new SimpleDateFormat("dd/MMM/yyyy");
	/**
	 * Calendar taken once when the activity is created. It presets every date picker and supplies
	 * the ready-for-bill date and the mechanic filter date. These values therefore stay at the
	 * creation day even if the screen stays open past midnight.
	 */
	private Calendar c = Calendar.getInstance();
	private int cyear = c.get(Calendar.YEAR);
	private int cmonth = c.get(Calendar.MONTH);
	private int cday = c.get(Calendar.DAY_OF_MONTH);
	/**
	 * Which date button opened the picker. mDateSetListener reads it when a date is set, so every
	 * date click must set it before calling showDialog.
	 */
	private int DateField = 0;
	private ImageButton ImgBtnCapture[] = new ImageButton[4];
	// Writes the picked date into the button selected by DateField and stores it on the header entity
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {

			// Only a new job card sends DocDate from here. In edit mode the button is disabled and
			// the loaded date is only shown.
			if (DateField == DATE_DIALOG_ID) {

				btnDocDate_RE.setText(ApplicationUtils.formattedDate(year,
						monthOfYear, dayOfMonth));
				PropertyValue = btnDocDate_RE.getText().toString();
				if (!isEdit) {
					generalSetPropertyData(PropertyValue,
							"DocDate", HEADER_ENTITY_TYPE);
				}

				// Moves the user on to the vehicle search, the next step for a new card.
				editTextFindVehicle_RE.requestFocus();

			}

			// Vehicle-in needs a time as well. The date is shown first and VehicleInDate is sent
			// only once the time is set, so cancelling the time picker leaves the date shown but
			// not sent.
			if (DateField == DATE_DIALOG_VEHICLE_IN_TIME) {

				btnVehicleInTime.setText(ApplicationUtils.formattedDate(year,
						monthOfYear, dayOfMonth));

				// A fresh Calendar gives the current time, unlike c, which is fixed at creation.
				Calendar c = Calendar.getInstance();
		    			mHour = c.get(Calendar.HOUR_OF_DAY);
		    			mMinute = c.get(Calendar.MINUTE);
	    			
		    			TimePickerDialog timePickerDialog = new TimePickerDialog(
		    					JobCardRE.this, new TimePickerDialog.OnTimeSetListener() {  					
									@Override
									public void onTimeSet(TimePicker view,
											int hourOfDay, int minute) {
										// The time is appended without padding: picking 9:05 adds
										// " 9:5" after the date text. hourOfDay arrives as 0 to 23
										// even though the picker shows a 12-hour clock.
										btnVehicleInTime.setText(btnVehicleInTime.getText().toString()+" "+hourOfDay+":"+minute);
										generalSetPropertyData(btnVehicleInTime.getText().toString(),"VehicleInDate", HEADER_ENTITY_TYPE);
									}
								}, mHour, mMinute, false);
		    			timePickerDialog.show();
		    			
				
			}
			
			// The ready-for-bill date is sent straight away, with no time step.
			if (DateField == DATE_DIALOG_ID_BILL) {

				btnReadyForBillJobCard_RE.setText(ApplicationUtils
						.formattedDate(year, monthOfYear, dayOfMonth));

				generalSetPropertyData(
						btnReadyForBillJobCard_RE.getText().toString(),
						"ReadyForBillDateTime", HEADER_ENTITY_TYPE);
			
				
			}
			// The failure date is sent, and focus moves on to the mechanic spinner.
			if (DateField == DATE_FAIL_ID) {

				btnJobFailureDate_RE.setText(ApplicationUtils.formattedDate(
						year, monthOfYear, dayOfMonth));

				generalSetPropertyData(btnJobFailureDate_RE.getText()
						.toString(), "FailureDate",
						HEADER_ENTITY_TYPE);
				
				spinner_mechanic_RE.requestFocus();

			}
			// Same date-then-time flow as vehicle-in. TimeEstimation is sent only from the time
			// callback, with the combined text.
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
				
				// Focus moves on right away, while the time picker is still open.
				editText_RevisedEstimatedPartsCost_RE.requestFocus();

			}
			// The revised estimate date follows the same two-step flow and is sent as
			// RevisedDateEstimation.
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
				
				// Focus goes to the first photo slot next.
				ImgBtnCapture[0].requestFocus();

			}
			if (DateField == LR_DATE) {

				btnLRDate_RE.setText(ApplicationUtils.formattedDate(year,
						monthOfYear, dayOfMonth));

				generalSetPropertyData(btnLRDate_RE.getText().toString(),
						"LRDate", HEADER_ENTITY_TYPE);

			}
			// The insurance date buttons are only clickable after an accepted insurance provider
			// enables them, so these two branches run only in that state.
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

	/**
	 * File path of each photo slot, or null when the slot is empty. ImageCapture captures a new
	 * photo when the slot is null and shows the existing file otherwise.
	 */
	private String[] pathArr = new String[4];
	/**
	 * Target file of the camera capture in progress. It is kept in the instance state, so
	 * onActivityResult can still find it if the activity is recreated while the camera is open.
	 */
	private String path = null;
	/**
	 * Entity type and relation name used for every complaint-line action: SetProperty,
	 * DeleteDependent and the line properties.
	 */
	private String COMPALINT_ENTITY_TYPE = "ServiceRemarkComplaint";
	private String COMPALINT_ENTITY_TYPE_REL = "ServiceRemarkComplaints";
	/**
	 * Starts true, so the toggle at the end of initMenuStub hides the freshly inflated menu.
	 */
	private Boolean isMenuOptionsVisible = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, and setFeatureInt after it, for the
		// custom title bar to apply.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		
		setContentView(R.layout.jobcard_re);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.custom_layout_jobcardview);
		
		Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptions(this));

		// init must come first, because restoreViewData writes into the views and the timer that
		// init creates.
		init();

		restoreViewData(savedInstanceState);
	}

	/**
	 * Saves the text of every field, plus flags, timer reading, photo paths and the complaint
	 * model. Each entry is keyed by the view's field name, and restoreViewData reads the same keys
	 * back.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		try {

			outState.putDouble("Amount", Amount);
			outState.putBoolean("isEdit", isEdit);
			outState.putInt("EntityID", EntityID);
			outState.putBoolean("BtnSave", ImgBtnSave.isEnabled());
			// Saves the timer reading in milliseconds so the restored timer continues from it.
			outState.putInt("MsElapsed", customChronometer.getMsElapsed());
			outState.putString("btnDocDate_RE", btnDocDate_RE.getText()
					.toString());
			outState.putString("btnJobFailureDate_RE",
					btnJobFailureDate_RE.getText().toString());

			outState.putBoolean("PrintEnable", isPrintEnable);

			outState.putString("Path", path);
			// pathArr is stored whole; empty slots come back as null.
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
			// These two views exist only on large tablets.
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
			// The complaint model is stored by serialization, so all its parallel lists come back
			// together.
			outState.putSerializable("jobCardComplaintModel",
					jobCardComplaintModel);

			Boolean res = outState.getBoolean("BtnSave");
			EnableDisableSaveBtn(res);

			super.onSaveInstanceState(outState);
		} catch (Exception e) {
			Log.e("Error onSaveI", e.getMessage() + "ErrorError");
		}
	}

	/**
	 * With no saved state, reads EntityID from the intent and starts the load task. With saved
	 * state, puts back the values saved by onSaveInstanceState and does not reload from the
	 * server.
	 */
	private void restoreViewData(Bundle bundle) 
    {
    	try 
    	{
    		if (bundle == null) 
    		{
    			Bundle extras = getIntent().getExtras();
    			if (extras != null) 
    			{
    				EntityID = extras.getInt("EntityID");
    			}
    			// The load task runs on the thread pool. The first-time work in afterAsync depends
    			// on the EntityID read just above.
    			task_RE = new JobCardAsyncTask_RE(JobCardRE.this,EntityID);
                task_RE.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
			}else{
				Amount = bundle.getDouble("Amount");
	            setAmount();
	            isPrintEnable = bundle.getBoolean("PrintEnable");
				isEdit = bundle.getBoolean("isEdit");
				EntityID = bundle.getInt("EntityID");
				// The timer resumes from the saved reading rather than from zero.
				int ms = bundle.getInt("MsElapsed");
				customChronometer.setMsElapsed(ms);
				customChronometer.start();
				// Edit mode locks the same identity fields that SetPreviousSaveData locks.
				if(isEdit)
				{
					editTextFindVehicle_RE.setEnabled(false);
					buttonFindVehicle_RE.setEnabled(false);
					editTextFindStore_RE.setEnabled(false);
					buttonFindStore_RE.setEnabled(false);
					btnDocDate_RE.setEnabled(false);
					edttxtMoblieNo_RE.requestFocus();
				}
				btnDocDate_RE.setText(bundle.getString("btnDocDate_RE"));
				btnJobFailureDate_RE.setText(bundle.getString("btnJobFailureDate_RE"));
				path = bundle.getString("Path");
				pathArr = bundle.getStringArray("attachment");
				
				// Rebuilds the thumbnails from the saved file paths; slots with no path keep the
				// camera icon.
				for(int i = 0; i < 4; i++)
				{
					if(pathArr[i] != null)
					{
						setImageOnOrientationChange(pathArr[i], ImgBtnCapture[i]);
					}
				}
				Boolean res = bundle.getBoolean("BtnSave");
				EnableDisableSaveBtn(res);
				txtJobDocName.setText(bundle.getString("DocName"));
				spinner_serviceadvisor_RE.setText(bundle.getString("spinner_serviceadvisor_RE"));
				Spinner_JobType_RE.setText(bundle.getString("Spinner_JobType_RE"));
				btnJobBay_RE.setText(bundle.getString("btnJobBay_RE"));
				btnJobFailureDate_RE.setText(bundle.getString("btnJobFailureDate_RE"));
				spinner_mechanic_RE.setText(bundle.getString("spinner_mechanic_RE"));
				editTextFindVehicle_RE.setText(bundle.getString("editTextFindVehicle_RE"));
				editTextFindStore_RE.setText(bundle.getString("editTextFindStore_RE"));
				edttxtKmReading_RE.setText(bundle.getString("edttxtKmReading_RE"));
				edttxtMoblieNo_RE.setText(bundle.getString("edttxtMoblieNo_RE"));
				edttxtEmail.setText(bundle.getString("edttxtEmail"));
				edttxtMoblieNoSecondary_RE.setText(bundle.getString("edttxtMoblieNoSecondary_RE"));
				txtViewContactCard_RE.setText(bundle.getString("txtViewContactCard_RE"));
				txtViewModelDetails_RE.setText(bundle.getString("txtViewModelDetails_RE"));
				if(isLargeTablet)
				{
					txtRegNo.setText(bundle.getString("txtRegNo"));
					txtCustomerName.setText(bundle.getString("txtCustomerName"));
				}
				btnJobEstimatedDate_RE.setText(bundle.getString("btnJobEstimatedDate_RE"));
				editText_EstimatedPartsCost_RE.setText(bundle.getString("editText_EstimatedPartsCost_RE"));
				editText_EstimatedLabourCost_RE.setText(bundle.getString("editText_EstimatedLabourCost_RE"));
				Spinner_InitialTest_RE.setText(bundle.getString("Spinner_InitialTest_RE"));
				Spinner_FQIDone_RE.setText(bundle.getString("Spinner_FQIDone_RE"));
				edttxtCustVoice_RE.setText(bundle.getString("edttxtCustVoice_RE"));
				btnReadyForBillJobCard_RE.setText(bundle.getString("btnReadyForBillJobCard_RE"));
				checkBoxReadyForBill_RE.setChecked(bundle.getBoolean("checkBoxReadyForBill_RE"));
				// Alpha 1.0 marks the ready-for-bill date button as active and 0.3 as greyed out,
				// the same levels used everywhere on this screen.
				if(bundle.getBoolean("checkBoxReadyForBill_RE"))
				{
					btnReadyForBillJobCard_RE.setAlpha(1.0f);
				}
				else
				{
					btnReadyForBillJobCard_RE.setAlpha(0.3f);
				}
				btnReadyForBillJobCard_RE.setClickable(bundle.getBoolean("checkBoxReadyForBill_RE"));
				btnReadyForBillJobCard_RE.setEnabled(bundle.getBoolean("checkBoxReadyForBill_RE"));
				edttxtStatus_RE.setText(bundle.getString("edttxtStatus_RE"));
				edttxtFutureServiceAdvices_RE.setText(bundle.getString("edttxtFutureServiceAdvices_RE"));
				Spinner_SupervisedBy_RE.setText(bundle.getString("Spinner_SupervisedBy_RE"));
				edttxtObservations_RE.setText(bundle.getString("edttxtObservations_RE"));
				txtLastServiceAdvice_RE.setText(bundle.getString("txtLastServiceAdvice_RE"));
				Spinner_InsuranceProvider_RE.setText(bundle.getString("Spinner_InsuranceProvider_RE"));
				btnLRDate_RE.setText(bundle.getString("btnLRDate_RE"));
				btninsuarncestart.setText(bundle.getString("btninsuarncestart"));
				btninsuranceend.setText(bundle.getString("btninsuranceend"));
				edttxtJobReferenceNo_RE.setText(bundle.getString("edttxtJobReferenceNo_RE"));
				editInsurancepolicyno.setText(bundle.getString("editInsurancepolicyno"));
				edttxtSurveyorName_RE.setText(bundle.getString("edttxtSurveyorName_RE"));
				edttxtJobPhoneNo_RE.setText(bundle.getString("edttxtJobPhoneNo_RE"));
				edttxtJobLRNo_RE.setText(bundle.getString("edttxtJobLRNo_RE"));
				jobCardComplaintModel = (JobCardComplaintModel) bundle.getSerializable("jobCardComplaintModel");
				// Rebuilds the holder and dialogs but skips first-load work, because isFirstTime
				// is false.
				afterAsync(false);
			}
		} 
    	catch (Exception e)
		{
			Log.e("Error r", e.getMessage() + "ErrorError");
		}
	}

    /**
     * Loads a saved photo for a slot. If either side is larger than 200 by 250, the image is
     * forced to exactly 200 by 250, so 800 by 600 becomes 200 by 250 without keeping its aspect
     * ratio. Smaller images keep their size.
     */
    private void setImageOnOrientationChange(String imagepath, ImageButton imgBtnCapture) {
		try {
			bitmap = ApplicationUtils.getBitmapFormPath(JobCardRE.this, imagepath,1);
			if(bitmap.getWidth() > 200 || bitmap.getHeight() > 250)
			{
				bitmap = Bitmap.createScaledBitmap(bitmap, 200, 250, false);
			}
			// White background behind the thumbnail replaces the camera icon look.
			imgBtnCapture.setBackgroundColor(Color.WHITE);
			imgBtnCapture.setImageBitmap(bitmap);
		} catch (Exception ex) {
			Log.e("Error s", ex.getMessage() + "ErrorError");
		}
	}

    /**
     * Inflates the two-entry menu, New and Print, into the stub. The icon array doubles as the
     * action key in the click switch, so menuListIcons and menuText must list items in the same
     * order.
     */
    private void initMenuStub() {
        menuOptionsStub = (ViewStub) findViewById(R.id.viewstub_menuoptionsjob);
        menuOptionsStub.setLayoutResource(R.layout.menu_optionlist);
        View inflated = menuOptionsStub.inflate();
        final int menuListIcons[] = {R.drawable.ic_new, R.drawable.print};
        String menuText[] = {"New", "Print"};

        ListView menuList = (ListView) inflated.findViewById(R.id.list_menus);
        MenuListAdapter listAdapter = new MenuListAdapter(context, menuListIcons, menuText);
        menuList.setAdapter(listAdapter);
        menuList.setOnItemClickListener(new OnItemClickListener() {
			@Override
            public void onItemClick(AdapterView<?> arg0, View view, int pos, long arg3) {
                // Dispatches on the icon resource of the tapped row, not on its text.
                switch (menuListIcons[pos]) {
                    case R.drawable.ic_new:
                    	try 
                    	{
                    		// New asks for confirmation before throwing away the current card.
                    		final Dialog customAlertDialog = new Dialog(context);
                    		customAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    		customAlertDialog.setContentView(R.layout.alert_dialog_layout);
                    		((TextView) customAlertDialog.findViewById(R.id.txt_alertTitle)).setText(R.string.Exit_Confirm_Title);
                    		((TextView) customAlertDialog.findViewById(R.id.txt_alertMsg)).setText("Do you start new jobcard ?");
                    		((ImageView) customAlertDialog.findViewById(R.id.imageView_alertIcon)).setBackgroundResource(R.drawable.alert);
                    		((Button) customAlertDialog.findViewById(R.id.btn_alertYes)).setOnClickListener(new OnClickListener() 
                    		{
                    			@Override
                    			public void onClick(View v) 
                    			{
                    				// Restarts this screen as a blank job card. EntityID 0 goes
                    				// back into the same intent, and transitions are suppressed on
                    				// both sides of finish. DeleteImagefiles first clears stored
                    				// lookup values and temporary photos.
                    				customAlertDialog.dismiss();
                    				ApplicationUtils.deletePrintFiles(context);
                    				EntityID = 0;
                    				Intent intent = getIntent();
                        			intent.putExtra("EntityID", EntityID);
                				    
                					overridePendingTransition(0, 0);
                					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                					DeleteImagefiles();
                					finish();
                				    overridePendingTransition(0, 0);
                				    startActivity(intent);
                    			}
                    		});
                    		((Button) customAlertDialog.findViewById(R.id.btn_alertNo)).setVisibility(View.VISIBLE);
                    		((Button) customAlertDialog.findViewById(R.id.btn_alertNo)).setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) 
								{
									customAlertDialog.dismiss();
									isResetNewActivity = false;
								}
							});
                    		customAlertDialog.show();
                    	} catch (Exception e) {
                    		Log.e("Error Dashboa", e.getMessage() + "ErrorError");
                    	}
                        break;

                    case R.drawable.print:
                    	// Print needs a saved or loaded card. The dialog offers the large and
                    	// normal print images by file name.
                    	if(isPrintEnable)
	               		{
                    		PrintDialog printDailog= new PrintDialog();
                    		printDailog.setShowDialogFor2Prints(true);
                    		printDailog.setFileName("PrintImage_Large");
                    		printDailog.setFileName2("PrintImage");
                    		printDailog.showPrintDailog(context);
	               		}
	               		else
	               		{
	               			ApplicationUtils.showToast(context, "Please Save Jobcard first before executing print!", Toast.LENGTH_SHORT);
	               		}
                    	
                        break;
                }
                // Every menu pick also closes the menu.
                toggleMenuStubVisibility();
            }
        });

        // Called once here while the flag is true, so the menu starts hidden.
        toggleMenuStubVisibility();
    }

    /**
     * Flips between hidden and shown. onTouch on the scroll view forces it hidden and sets the
     * flag to false, so the next toggle shows it.
     */
    private void toggleMenuStubVisibility() {
        if (isMenuOptionsVisible) {
            menuOptionsStub.setVisibility(View.GONE);
        } else {
            menuOptionsStub.setVisibility(View.VISIBLE);
        }
        isMenuOptionsVisible = !isMenuOptionsVisible;
    }

    /**
     * Method handling the on back press work
     */
    @Override
    public void onBackPressed() {
        // Back never finishes directly; callback decides through a prompt.
        ApplicationUtils.deletePrintFiles(context);
        callback();
    }

    /**
     * An enabled Save means unsaved changes, and the prompt then offers save-and-exit, discard, or
     * stay. Otherwise it only asks to close, or to start a new job card when isResetNewActivity is
     * set.
     */
    private void callback()
    {
    	if(ImgBtnSave.isEnabled())
    	{
    		try 
        	{
    			final Dialog customAlertDialog = new Dialog(JobCardRE.this);
	            customAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	            customAlertDialog.setContentView(R.layout.alert_dialog_layout);
	            ((TextView) customAlertDialog.findViewById(R.id.txt_alertTitle)).setText(R.string.Exit_title);
	            ((TextView) customAlertDialog.findViewById(R.id.txt_alertMsg)).setText(R.string.Exit_Msg);
	            ((ImageView) customAlertDialog.findViewById(R.id.imageView_alertIcon)).setBackgroundResource(R.drawable.warning);
	            ((Button) customAlertDialog.findViewById(R.id.btn_alertYes)).setOnClickListener(new OnClickListener() 
	            {
	            	@Override
	                public void onClick(View v) 
	            	{
	                	customAlertDialog.dismiss();
	                	// saveData only starts the save. With isexit set, SetDataAsync() asks
	                	// whether to close once the save result arrives.
	                	saveData();
	                	isexit = true;
	                }
	            });
	            ((Button) customAlertDialog.findViewById(R.id.btn_alertNo)).setVisibility(View.VISIBLE);
	            ((Button) customAlertDialog.findViewById(R.id.btn_alertNo)).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) 
					{
						customAlertDialog.dismiss();
						// Discarding also wipes the temporary photos and the stored lookup values.
						DeleteImagefiles();
						ApplicationUtils.deletePrintFiles(context);
						finish();
					}
				});
	            ((Button) customAlertDialog.findViewById(R.id.btn_alertCancel)).setVisibility(View.VISIBLE);
	            ((Button) customAlertDialog.findViewById(R.id.btn_alertCancel)).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) 
					{
						customAlertDialog.dismiss();
						isResetNewActivity = false;
					}
				});
	            customAlertDialog.show();
        	} catch (Exception e) {
        		Log.e("Error Dash", e.getMessage() + "ErrorError");
        	}
    	}
    	else
    	{
    		String msg = "Do you really want to close ?";
    		// The same prompt serves closing and starting over, chosen by isResetNewActivity.
    		if(isResetNewActivity)
    		{
    			msg = "Do you start new jobcard ?";
    		}
    		try 
    		{
    			final Dialog customAlertDialog = new Dialog(context);
    			customAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    			customAlertDialog.setContentView(R.layout.alert_dialog_layout);
    			((TextView) customAlertDialog.findViewById(R.id.txt_alertTitle)).setText(R.string.Exit_Confirm_Title);
    			((TextView) customAlertDialog.findViewById(R.id.txt_alertMsg)).setText(msg);
    			((ImageView) customAlertDialog.findViewById(R.id.imageView_alertIcon)).setBackgroundResource(R.drawable.alert);
    			((Button) customAlertDialog.findViewById(R.id.btn_alertYes)).setOnClickListener(new OnClickListener()
    			{
    				@Override
    				public void onClick(View v)
    				{
    					customAlertDialog.dismiss();
    					// Restarts with EntityID 0 in the same intent, without animation.
    					if(isResetNewActivity)
    					{
    						ApplicationUtils.deletePrintFiles(context);
    						EntityID = 0;
    						Intent intent = getIntent();
                			intent.putExtra("EntityID", EntityID);
        				    
        					overridePendingTransition(0, 0);
        					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        					finish();
        				    overridePendingTransition(0, 0);
        				    startActivity(intent);
    					}
    					else
    					{
    						ApplicationUtils.deletePrintFiles(context);
    						finish();
    					}
    				}
    			});
    			((Button) customAlertDialog.findViewById(R.id.btn_alertNo)).setVisibility(View.VISIBLE);
    			((Button) customAlertDialog.findViewById(R.id.btn_alertNo)).setOnClickListener(new OnClickListener() {
    				@Override
    				public void onClick(View v)
    				{
    					customAlertDialog.dismiss();
    					isResetNewActivity = false;
    				}
    			});
    			customAlertDialog.show();
    		} catch (Exception e) {
    			Log.e("Error Dashboa", e.getMessage() + "ErrorError");
    		}
    	}
    }

	/**
	 * Resets the shared Storage values carried from this job card and stops the timer. It deletes
	 * the app's external folder, which contains the tempDir photos, and both print images, then
	 * either restarts blank or closes.
	 */
	private void DeleteImagefiles() {
		storage.removeKey("BranchID");
		storage.removeKey("BranchName");
		storage.removeKey("DocName");
		storage.setString("MobileNo",null);
		storage.setString("VehicleCard","");
		storage.setString("EmailID",null);
		storage.setString("KMReading",null);
		storage.setString("ServiceAdvices",null);
		storage.setString("ExpectedPromisedDate",null);
		storage.setString("ContactCard",null);
		storage.setString("ContactName",null);
		storage.setString("ContactID",null);
		storage.setString("IBCode",null);
		// Clears the static data source parameters shared through EntityManager.
		EntityManager.datasourceParameters = null;
		if(customChronometer.isRunning)
		{
			customChronometer.stop();
		}
		// Same folder prefix that tempDir is built on, so every captured or restored photo goes
		// with it.
		File tmpFolder = new File(Environment.getExternalStorageDirectory()+"/"+ getResources().getString(R.string.external_dir));
		if (tmpFolder != null && tmpFolder.isDirectory()) 
		{
			try 
			{
				FileUtils.deleteDirectory(tmpFolder);
			} catch (IOException e) 
			{
				e.printStackTrace();
			}
		}
		ApplicationUtils.deletePrintFiles(context);
		File f = FileCache.getFile(context, "PrintImage.jpg");
    	if(f.exists())
    	{
    		f.delete();
    	}
    	f = FileCache.getFile(context, "PrintImage_Large.jpg");
    	if(f.exists())
    	{
    		f.delete();
    	}
		// Restart path: reuses the intent with EntityID 0 and clears the flag afterwards.
		if(isResetNewActivity)
		{
			Intent intent = getIntent();
		    overridePendingTransition(0, 0);
		    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		    intent.putExtra("EntityID", 0);
		    ApplicationUtils.deletePrintFiles(context);
			finish();
		    overridePendingTransition(0, 0);
		    startActivity(intent);
		    isResetNewActivity = false;
		}
		else
		{
		    // Drops the cached holder before finishing.
		    holder = null;
			closeActivity();
		}
	}

    public void closeActivity()
    {
    	ApplicationUtils.deletePrintFiles(context);
    	finish();
    }

    /**
     * The timer counts only while the screen is in front, and onResume restarts it. Errors in
     * either step are ignored.
     */
    @Override
	protected void onPause() 
	{
		super.onPause();
		try 
		{
			if(customChronometer != null)
			{
				if(customChronometer.isRunning)
				{
					customChronometer.stop();
				}
			}
		} 
		catch (Exception e) 
		{
		}
	}

	@Override
    protected void onResume() 
    {
    	super.onResume();
    	try 
    	{
    		if(customChronometer != null)
			{
    			customChronometer.start();
			}
		} 
    	catch (Exception e) 
		{
		}
    }

	/**
	 * Dismisses any find or complaint dialog still showing, so no dialog window outlives the
	 * activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		jobCardEditModel = null;
		if(findDailog != null && findDailog.findDialog != null)
		{
			if(findDailog.findDialog.isShowing())
			{
				findDailog.findDialog.dismiss();
			}
		}
		if(dialogComplaint != null) {
			if (dialogComplaint.isShowing()) {
				dialogComplaint.dismiss();
			}
		}
		if(dialogComplaint != null) {
			if (dialogComplaint.isShowing()) {
				dialogComplaint.dismiss();
			}
		}
	}

		  /**
		   * Must run after setContentView. Binds the header views, reads EntityID and the device
		   * size, creates the timer and menu, then wires each section. Storage and context are set
		   * first because the section setups use them.
		   */
		  private void init() {		
				
				context = this;
				storage	=new Storage(context);
				Extra=getIntent().getExtras();
				EntityID =Extra.getInt("EntityID");
				// Photo folder used by CaptureImage and saveImageOnSdCard.
				tempDir = Environment.getExternalStorageDirectory() + "/"+ this.getResources().getString(R.string.external_dir) + "/images/";
				isLargeTablet=ApplicationUtils.isLargeTablet(context);
				// Starts with an empty complaint model; restoreViewData may replace it with the
				// saved one.
				jobCardComplaintModel=new JobCardComplaintModel();
				FrameLayout_JobcardRE=(FrameLayout) findViewById(R.id.FrameLayout_JobcardRE);
				
				
				TxtViewAmount  =  (TextView) findViewById(R.id.txtViewAmount);
				// Amount is still 0.0 here, so the header shows "0.0Rs".
				setAmount();
				      
				/**View id, with a fallback when the stored one is missing or invalid**/
					try{
				    ViewId = Integer.parseInt(storage.getString("ServiceOrderDocumentNewJC-Mobmenu"));
				    }catch(Exception e){ViewId=4617;}
				/***/
				    
				ImgBtnBack=(ImageButton)findViewById(R.id.imgbtnBack_jobcard);
				ImgBtnBack.setOnClickListener(this);
				
				ImgBtnSave=(ImageButton)findViewById(R.id.imgBtn_Savejobcard);
				ImgBtnSave.setOnClickListener(this);
				
				ImgBtnMenu=(ImageButton)findViewById(R.id.imgBtnMenu_jobcard);
				ImgBtnMenu.setOnClickListener(this);
				
				// initMenuStub needs context, which is set above.
				initMenuStub();
				
				/**Timer**/
				Layout_Right=(LinearLayout) findViewById(R.id.Layout_Right);
			
				// The timer is created in code and inserted as the first child of the right-hand
				// layout.
				customChronometer = new CustomChronometer(this);
				
				customChronometer.setTextSize(20);
				customChronometer.setTypeface(Typeface.DEFAULT_BOLD);
				Layout_Right.addView(customChronometer,0);
				customChronometer.start();
				/*******/
				
				scrollView=(ScrollView)findViewById(R.id.jobcardlayout_ScrollView);
				// Touching the page itself hides the menu, through onTouch.
				scrollView.setOnTouchListener(this);
			
				initJobCardDetails();
				initEstimatedDetails();
				initRevisedEstimatedDetails();
				initRoadtestdetails();
				initDocumentdetails();
				initSupervisorDetails();
				initInsurancedetails();
				initCheckListDetails();
				
			}

		  private void initCheckListDetails() {
				listChecklist_jobcard = (ListView)findViewById(R.id.ListChecklist_jobcard);
				// Registered so that touches on the checklist reach onTouch.
				listChecklist_jobcard.setOnTouchListener(this);
			}

			/**
			 * Turns server checklist rows into the model's parallel lists. GUID, CheckListID,
			 * CheckListName and Value are added for every non-empty row; OK, NeedAttention and
			 * NeedIMAttention are added only for rows that hold those keys. Text equal to "true",
			 * in any case, becomes true, and anything else becomes false.
			 */
			private void setCheckListModel( ArrayList<HashMap<String, String>> ChecklistArr) {
				JobCardCheckListModel jobCardCheckListSaveModel = new JobCardCheckListModel();

				if (ChecklistArr.size() > 0) {
					for (int i = 0; i < ChecklistArr.size(); i++) {
						HashMap<String, String> ChecklistData = ChecklistArr.get(i);
						int size = ChecklistData.size();
						
						try {
							if (size > 0) {
								jobCardCheckListSaveModel.GUID.add(ChecklistData.get("GUID"));
								jobCardCheckListSaveModel.CheckListID.add(ChecklistData.get("CheckListID"));
								jobCardCheckListSaveModel.CheckListName.add(ChecklistData.get("CheckListName"));
									if(ChecklistData.get("Value").equalsIgnoreCase("true")){
										jobCardCheckListSaveModel.Value.add(true);
									}else{
										jobCardCheckListSaveModel.Value.add(false);
									}
									if(ChecklistData.containsKey("OK")){
										if(ChecklistData.get("OK").equalsIgnoreCase("true")){
											jobCardCheckListSaveModel.OK.add(true);
										}else{
											jobCardCheckListSaveModel.OK.add(false);
										}
									}
									
									if(ChecklistData.containsKey("NeedAttention")){
										if(ChecklistData.get("NeedAttention").equalsIgnoreCase("true")){
											jobCardCheckListSaveModel.NeedAttention.add(true);
										}else{
											jobCardCheckListSaveModel.NeedAttention.add(false);
										}
									}
									if(ChecklistData.containsKey("NeedIMAttention")){
										if(ChecklistData.get("NeedIMAttention").equalsIgnoreCase("true")){
											jobCardCheckListSaveModel.NeedIMAttention.add(true);
										}else{
											jobCardCheckListSaveModel.NeedIMAttention.add(false);
										}
									}
									// The adapter is rebuilt after each row, so once the loop ends
									// the list shows every row processed.
									setListChecklistAdapter(jobCardCheckListSaveModel);
							}
						} catch (Exception e) {
							Log.e("Error Jobcard",e.getMessage()+"ErrorError");
						}

					}
				}
			}

			/**
			 * Builds a new checklist adapter with the shared holder and resizes the list so every
			 * row is visible inside the page's ScrollView.
			 */
			public void setListChecklistAdapter(JobCardCheckListModel jobCardCheckListSaveModel){
				
				ChecklistDetailsFeeder adapter = new ChecklistDetailsFeeder(JobCardRE.this, jobCardCheckListSaveModel,holder);
				listChecklist_jobcard.setAdapter(adapter);
				setListViewHeightBasedOnItems(listChecklist_jobcard,adapter);
				
			}

			 /**
			  * Sizes the list to show every row without scrolling on its own: the sum of the row
			  * heights measured without limits, plus 75 pixels, plus one divider between each pair
			  * of rows. For example, three 60-pixel rows with 2-pixel dividers give 180 + 75 + 4 =
			  * 259. Returns false and changes nothing when the list has no adapter.
			  */
			 public static boolean setListViewHeightBasedOnItems(ListView listView, ChecklistDetailsFeeder adapter) {

				 int totalItemsHeight = 0;
			        int numberOfItems = 0;
			        int itemPos;
				    ListAdapter listAdapter = listView.getAdapter();
				    if (listAdapter != null) {

				        numberOfItems = listAdapter.getCount();

				        // Get total height of all items.

				        for (itemPos = 0; itemPos < numberOfItems; itemPos++) {
				            View item = listAdapter.getView(itemPos, null, listView);
				            // measure(0, 0) passes UNSPECIFIED for both sides, so each row reports
				            // its natural height.
				            item.measure(0, 0);
				            totalItemsHeight += item.getMeasuredHeight();
				        }

				        // Get total height of all item dividers.
				        int totalDividersHeight = listView.getDividerHeight() * (numberOfItems - 1);

				        // Get padding
				        int totalPadding = 75;

				        // Set list height.
				        ViewGroup.LayoutParams params = listView.getLayoutParams();
				         params.height = totalItemsHeight  + totalPadding + (listView.getDividerHeight() * (adapter.getCount()-1));
				         listView.setLayoutParams(params);
				         listView.requestLayout();

				        return true;

				    } else 
				    {
				        return false;
				    }

				}

		 private void initComplaintGrid() {
		}

		  /**
		   * Binds the vehicle, store and contact fields. The document and failure dates both start
		   * at the creation day in curFormater form. The store text field starts disabled, so a
		   * store can only be picked through its find button.
		   */
		  private void initJobCardDetails() {
			  
		    	txtJobDocName = (TextView) findViewById(R.id.txtJobDocName);
		    	// Shows a document name already held in Storage, if one exists.
		    	if(StringUtils.isNotEmpty(storage.getString("DocName"))){
		    		txtJobDocName.setText(storage.getString("DocName"));
		    	}
		    	
		    	
		    	// The registration and customer summary views exist only in the large-tablet
		    	// layout.
		    	if (isLargeTablet ) {

		            txtRegNo = (TextView) findViewById(R.id.txtJobRegNo);
		            txtCustomerName = (TextView) findViewById(R.id.txtJobCustomerName);
		        
		           
		        }
		        // One formatted creation-day string, shared by both date buttons.
		        final String tempDate = curFormater.format(c.getTime());
				btnDocDate_RE = (Button) findViewById(R.id.btnDocDate_RE);
				btnDocDate_RE.setText(tempDate);
				btnDocDate_RE.setOnClickListener(this);

				btnVehicleInTime = (Button) findViewById(R.id.btnVehicleInTime_RE);
				btnVehicleInTime.setOnClickListener(this);
				
				editTextFindVehicle_RE= (EditText) findViewById(R.id.editTextFindVehicle_RE);
				editTextFindVehicle_RE.setOnFocusChangeListener(this);
				buttonFindVehicle_RE=(Button) findViewById(R.id.buttonFindVehicle_RE);
				buttonFindVehicle_RE.setOnClickListener(this);
			
				txtViewContactCard_RE = (TextView) findViewById(R.id.txtViewContactCard_RE);
				txtViewContactCard_RE.setMovementMethod(new ScrollingMovementMethod());
				txtViewContactCard_RE.setOnTouchListener(this);
			
				txtViewModelDetails_RE = (TextView) findViewById(R.id.txtViewModelDetails_RE);
				txtViewModelDetails_RE.setMovementMethod(new ScrollingMovementMethod());
				txtViewModelDetails_RE.setOnTouchListener(this);
							
				editTextFindStore_RE= (EditText) findViewById(R.id.editTextFindStore_RE);
				editTextFindStore_RE.setEnabled(false);
				editTextFindStore_RE.setOnFocusChangeListener(this);
				buttonFindStore_RE=(Button) findViewById(R.id.buttonFindStore_RE);
				buttonFindStore_RE.setOnClickListener(this);
				
				edttxtKmReading_RE= (EditText) findViewById(R.id.edttxtKmReading_RE);
				edttxtKmReading_RE.setOnFocusChangeListener(this);
				
				spinner_serviceadvisor_RE = (Button) findViewById(R.id.spinner_serviceadvisor_RE);
				spinner_serviceadvisor_RE.setOnClickListener(this);
				
				
				
				Spinner_JobType_RE = (Button) findViewById(R.id.Spinner_JobType_RE);
				Spinner_JobType_RE.setOnClickListener(this);
				
				btnJobBay_RE = (Button) findViewById(R.id.btnJobBay_RE);
				btnJobBay_RE.setOnClickListener(this);
				
				btnJobFailureDate_RE = (Button) findViewById(R.id.btnJobFailureDate_RE);
				btnJobFailureDate_RE.setOnClickListener(this);
				btnJobFailureDate_RE.setText(tempDate);
				
				spinner_mechanic_RE = (Button) findViewById(R.id.spinner_mechanic_RE);
				spinner_mechanic_RE.setOnClickListener(this);
				
				edttxtMoblieNo_RE= (EditText) findViewById(R.id.edttxtMoblieNo_RE);
				edttxtMoblieNo_RE.setOnFocusChangeListener(this);
				
				btn_DateOfSale_RE = (Button) findViewById(R.id.btn_DateOfSale_RE);
				btn_DateOfSale_RE.setOnClickListener(this);
				
				edttxtEmail= (EditText) findViewById(R.id.edttxtEmail);
				edttxtEmail.setOnFocusChangeListener(this);
				
				edttxtMoblieNoSecondary_RE= (EditText) findViewById(R.id.edttxtMoblieNoSecondary_RE);
				edttxtMoblieNoSecondary_RE.setOnFocusChangeListener(this);
				
		    }

		  // Cost fields: 8194 is a decimal number input type, 3 is a phone input type
		  private void initEstimatedDetails() {
				
			  btnJobEstimatedDate_RE = (Button) findViewById(R.id.btnJobEstimatedDate_RE);
			  btnJobEstimatedDate_RE.setOnClickListener(this);
				
				editText_EstimatedPartsCost_RE=(EditText) findViewById(R.id.editText_EstimatedPartsCost_RE);
				editText_EstimatedPartsCost_RE.setRawInputType(8194);
				editText_EstimatedPartsCost_RE.addTextChangedListener(new DecimalTextWatcher(editText_EstimatedPartsCost_RE,9,2));
				editText_EstimatedPartsCost_RE.setRawInputType(3);
				editText_EstimatedPartsCost_RE.setOnFocusChangeListener(this);
				
				editText_EstimatedLabourCost_RE=(EditText) findViewById(R.id.editText_EstimatedLabourCost_RE);
				editText_EstimatedLabourCost_RE.setRawInputType(8194);
				editText_EstimatedLabourCost_RE.addTextChangedListener(new DecimalTextWatcher(editText_EstimatedLabourCost_RE,9,2));
				editText_EstimatedLabourCost_RE.setRawInputType(3);
				editText_EstimatedLabourCost_RE.setOnFocusChangeListener(this);	
				
				// Wait-and-take and pick-up-and-drop are made mutually exclusive in
				// onCheckedChanged.
				isCheckWaitAndTake = (CheckBox) findViewById(R.id.checkBox_Wait_And_Take);
				isCheckWaitAndTake.setOnCheckedChangeListener(this);
				isPickUpAndDrop = (CheckBox) findViewById(R.id.checkBox_PickUp_And_Drop);
				isPickUpAndDrop.setOnCheckedChangeListener(this);
				
				
		  }

		  private void initRevisedEstimatedDetails() {
			  btnRevisedJobEstimatedDate_RE = (Button) findViewById(R.id.btnJobRevisedEstimatedDate_RE);
			  btnRevisedJobEstimatedDate_RE.setOnClickListener(this);
				
				// The revised costs use the same input setup as the estimates above. Their focus
				// handling sends RevisedPartEstimation and RevisedLabourEstimation.
				editText_RevisedEstimatedPartsCost_RE=(EditText) findViewById(R.id.editText_RevisedEstimatedPartsCost_RE);
				editText_RevisedEstimatedPartsCost_RE.setRawInputType(8194);
				editText_RevisedEstimatedPartsCost_RE.addTextChangedListener(new DecimalTextWatcher(editText_RevisedEstimatedPartsCost_RE,9,2));
				editText_RevisedEstimatedPartsCost_RE.setRawInputType(3);
				editText_RevisedEstimatedPartsCost_RE.setOnFocusChangeListener(this);
				
				editText_RevisedEstimatedLabourCost_RE=(EditText) findViewById(R.id.editText_RevisedEstimatedLabourCost_RE);
				editText_RevisedEstimatedLabourCost_RE.setRawInputType(8194);
				editText_RevisedEstimatedLabourCost_RE.addTextChangedListener(new DecimalTextWatcher(editText_RevisedEstimatedLabourCost_RE,9,2));
				editText_RevisedEstimatedLabourCost_RE.setRawInputType(3);
				editText_RevisedEstimatedLabourCost_RE.setOnFocusChangeListener(this);	
				
				editText_RevisedEstimateRemarks=(EditText) findViewById(R.id.edttxtRevisedEstimateRemarks_RE);
				
		}

		private void initRoadtestdetails() {
			
			Spinner_InitialTest_RE = (Button) findViewById(R.id.Spinner_InitialTest_RE);
			Spinner_InitialTest_RE.setOnClickListener(this);
			
			Spinner_FQIDone_RE	  = (Button) findViewById(R.id.Spinner_FQIDone_RE);
			Spinner_FQIDone_RE.setOnClickListener(this);
			
			edttxtCustVoice_RE = (EditText) findViewById(R.id.edttxtCustVoice_RE);
			edttxtCustVoice_RE.setOnFocusChangeListener(this);
			// The customer voice box also reports touches, so it can scroll its own text inside
			// the page.
			edttxtCustVoice_RE.setOnTouchListener(this);
			
			
		}

		  private void initDocumentdetails() {
			  
			  edttxtStatus_RE = (EditText) findViewById(R.id.edttxtStatus_RE);
			  
			  edttxtFutureServiceAdvices_RE = (EditText) findViewById(R.id.edttxtFutureServiceAdvices_RE);
			  edttxtFutureServiceAdvices_RE.setOnFocusChangeListener(this);
			  edttxtFutureServiceAdvices_RE.setMovementMethod(new ScrollingMovementMethod());
			  edttxtFutureServiceAdvices_RE.setOnTouchListener(this);
			  ImgBtnCapture[0] = (ImageButton) findViewById(R.id.btnJobCardCapture1_RE);
			  ImgBtnCapture[1] = (ImageButton) findViewById(R.id.btnJobCardCapture2_RE);
			  ImgBtnCapture[2] = (ImageButton) findViewById(R.id.btnJobCardCapture3_RE);
			  ImgBtnCapture[3] = (ImageButton) findViewById(R.id.btnJobCardCapture4_RE);
			  // All four capture buttons go to onClick, which maps each id to its slot index.
			  for(int i=0; i<ImgBtnCapture.length;i++){
				  ImgBtnCapture[i].setOnClickListener(this);
			  }
			  checkBoxReadyForBill_RE = (CheckBox) findViewById(R.id.checkBoxReadyForBill_RE);
			  // The ready-for-bill checkbox drives the state of the date button and the status
			  // text in onCheckedChanged.
			  checkBoxReadyForBill_RE.setOnCheckedChangeListener(this);
			  btnReadyForBillJobCard_RE = (Button) findViewById(R.id.btnReadyForBillJobCard_RE);
			  btnReadyForBillJobCard_RE.setOnClickListener(this);
			  
			  btnFirstAlert = (Button) findViewById(R.id.btnFirstAlert);
			  btnFirstAlert.setOnClickListener(this);
		  }

		  private void initSupervisorDetails() {
				Spinner_SupervisedBy_RE = (Button) findViewById(R.id.Spinner_SupervisedBy_RE);
				Spinner_SupervisedBy_RE.setOnClickListener(this);
				
				edttxtObservations_RE = (EditText) findViewById(R.id.edttxtObservations_RE);
				edttxtObservations_RE.setOnFocusChangeListener(this);
				txtLastServiceAdvice_RE  = (TextView) findViewById(R.id.txtLastServiceAdvice_RE);
			}

		  /**
		   * The policy number and both insurance dates start disabled. SetDataAsync enables them
		   * once an InsuranceContactID is accepted and disables them again when one is refused.
		   */
		  private void initInsurancedetails() {
			  Spinner_InsuranceProvider_RE = (Button) findViewById(R.id.Spinner_InsuranceProvider_RE);
			  Spinner_InsuranceProvider_RE.setOnClickListener(this);
			  
			  edttxtJobReferenceNo_RE = (EditText) findViewById(R.id.edttxtJobReferenceNo_RE);
			  edttxtJobReferenceNo_RE.setOnFocusChangeListener(this);
			  
			  editInsurancepolicyno = (EditText) findViewById(R.id.edttxtinsurancepolicyno);
			  editInsurancepolicyno.setOnFocusChangeListener(this);
			  
			  edttxtSurveyorName_RE = (EditText) findViewById(R.id.edttxtSurveyorName_RE);
			  edttxtSurveyorName_RE.setOnFocusChangeListener(this);
			  
			  edttxtJobPhoneNo_RE = (EditText) findViewById(R.id.edttxtJobPhoneNo_RE);
			  edttxtJobPhoneNo_RE.setOnFocusChangeListener(this);	 
			  
			  edttxtJobLRNo_RE = (EditText) findViewById(R.id.edttxtJobLRNo_RE);
			  edttxtJobLRNo_RE.setOnFocusChangeListener(this);	
			  
			  btnLRDate_RE = (Button) findViewById(R.id.btnLRDate_RE);
			  btnLRDate_RE.setOnClickListener(this);
			
			  btninsuarncestart = (Button) findViewById(R.id.btninsuarcestart);
			  btninsuarncestart.setOnClickListener(this);
			
			  btninsuranceend = (Button) findViewById(R.id.btninsuranceend);
			  btninsuranceend.setOnClickListener(this);
			  
			  editInsurancepolicyno.setEnabled(false);
			  editInsurancepolicyno.setClickable(false);
			  btninsuarncestart.setEnabled(false);
			  btninsuarncestart.setClickable(false);
			  btninsuranceend.setEnabled(false);
			  btninsuranceend.setClickable(false);

		  }

	/**
	 * Rebinds the complaint list to a new adapter over the current model after each add, edit or
	 * delete.
	 */
	private void setListComplaintDetailAdapter() {
		ListCompalintDetail = (ListView) findViewById(R.id.ListComplaintDetail);
		ListCompalintDetail.setAdapter(new ComplaintDetailsFeeder(jobCardComplaintModel, context,false,false));
	}

	/**
	 * Shows Amount with at most two decimals and no forced leading zero: 1250.5 shows "1250.5Rs"
	 * and 0.75 shows ".75Rs". Exactly zero shows the fixed text "0.0Rs".
	 */
	private void setAmount() {
		if (Amount != 0.0) {
			TxtViewAmount.setText(new DecimalFormat(".##").format(Amount) + "Rs");
		} else {
			TxtViewAmount.setText("0.0" + "Rs");
		}

	}

	/**
	 * The total is the latest accepted parts estimate plus the labour estimate, so 1000 + 250.75
	 * shows "1250.75Rs". Revised estimates are not counted.
	 */
	private void setHeaderTitleTotalAmount() {
		Amount = 0.0;
		Amount = PartEstimation + LabourEstimation;
		TxtViewAmount.setText(new DecimalFormat(".##").format(Amount) + "Rs");
	}

	/**
	 * Loads the cached holder, builds the find and spinner dialogs with this activity as listener,
	 * and sends IsTabletView as true. On the first load a new card also sends its DocDate, and an
	 * existing card is filled through SetPreviousSaveData.
	 */
	public void afterAsync(boolean isFirstTime) {
		try {
			// If the holder cannot be read, the error is printed and the dialogs are still built.
			holder = ApplicationUtils.getHolderInstance(this, "jobCardHolder");
			tagNames = holder.getTagNames("serviceadvisor");

		} catch (Exception e) {

			e.printStackTrace();
		}

		findDailog = new FindDailog(context, holder);
		findDailog.setListOnItemClickListener(this);
		spinnerDialog = new SpinnerDialog(context);
		spinnerDialog.setSpinnerOnItemClickListener(this);
		generalSetPropertyData("true", "IsTabletView", "ServiceOrderDocument");
		if (isFirstTime) {
			if (EntityID == 0) {
				PropertyValue = btnDocDate_RE.getText().toString();
				generalSetPropertyData(PropertyValue, "DocDate", "ServiceOrderDocument");
				PropertyValue = null;
			}
			if (EntityID > 0) {
				SetPreviousSaveData();
			}
		}
		// futureadvice is filled only by SetPreviousSaveData, so a new card shows an empty
		// last-service advice here.
		txtLastServiceAdvice_RE.setText(futureadvice);
	}

	/**
	 * Handles a property result. Storage holds a flag under the property name plus the value (for
	 * example MobileNo9876543210) and a message under ActionMessage plus the name. When the flag
	 * is false and a message exists, the message is shown and the field is cleared; otherwise the
	 * field is kept and any follow-up runs. Empty names or values skip all of this.
	 */
	public void SetDataAsync(String PropertyName, @SuppressWarnings("unused") String RelationName,
			String PropertyValue, String EntityType) {

		try {

			// A successful save stops the timer; the next property change restarts it from the
			// reading stored then.
			if (customChronometer != null) {
				if (!customChronometer.isRunning) {
					customChronometer.setMsElapsed(MsElapsed);
					customChronometer.start();
				}
			}

			if (PropertyName != null && PropertyValue != null && !PropertyName.equalsIgnoreCase("")
					&& !PropertyValue.equalsIgnoreCase("")) {
				// For FinalSave Button Handle
				if (storage.getBoolean(PropertyName + PropertyValue)) {
					if (storage.getBoolean("finalsave")) {
						EnableDisableSaveBtn(true);
					}
				}
				// Any result with a name and a value re-enables Save, which marks unsaved changes.
				EnableDisableSaveBtn(true);

				// The server message for this property, shown only when the value was not
				// accepted.
				String StrActionMessage = storage.getString("ActionMessage" + PropertyName);

				if (!storage.getBoolean(PropertyName + PropertyValue)) {
					if (StringUtils.isNotEmpty(StrActionMessage)) {
						ApplicationUtils.ShowDailog(context, "Validation", StrActionMessage, 0);
					}
				}

				// Fills the store field from Storage when it is still empty.
				try {
					if (storage.getString("BranchName") != null) {
						if (editTextFindStore_RE.getText().toString().isEmpty()) {
							editTextFindStore_RE.setText(storage.getString("BranchName"));
						}
					}
				} catch (Exception e) {
					Log.e("Error Set", e.getMessage() + "Error");
				}
				// A company result refreshes the document name that Storage now holds.
				if (PropertyName.equalsIgnoreCase("CompanyID")) {
					if (StringUtils.isNotEmpty(storage.getString("DocName"))) {
						txtJobDocName.setText(storage.getString("DocName"));
					}
				}else if (PropertyName.equalsIgnoreCase("CustomerComplaintID")) {
					// A refused customer complaint clears the complaint dialog's fields, so the
					// user picks again.
					if (!storage.getBoolean("CustomerComplaintCode" + PropertyValue)) {
						if (StringUtils.isNotEmpty(storage.getString("ActionMessageCustomerComplaintCode"))) {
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
						if (StringUtils.isNotEmpty(storage.getString("ActionMessageComplaintID"))) {

							EdttxtObservation.setText("");
							BtnSpnActionTaken.setText("");
							EdttxtOtherObservation.setText("");

						}
					}
				} else if (PropertyName.equalsIgnoreCase("IsReadyForInvoice")) {
					if (!storage.getBoolean("IsReadyForInvoice" + PropertyValue)) {
						if (StringUtils.isNotEmpty(storage.getString("ActionMessageIsReadyForInvoice"))) {
							checkBoxReadyForBill_RE.setChecked(false);
							btnReadyForBillJobCard_RE.setClickable(false);
							btnReadyForBillJobCard_RE.setEnabled(false);
							btnReadyForBillJobCard_RE.setText("");
							btnReadyForBillJobCard_RE.setAlpha((float) 0.3);
							edttxtStatus_RE.setText("Open");
							generalSetPropertyData("false", "IsReadyForInvoice", "ServiceOrderDocument");

						}
					}
				} else if (PropertyName.equalsIgnoreCase("DocDate")) {
					String StrActionMessage1 = storage.getString("ActionMessageDocDate");
					if (!storage.getBoolean("DocDate" + PropertyValue)) {
						if (StringUtils.isNotEmpty(StrActionMessage1)) {
							btnDocDate_RE.setText("");
						}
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
						setRegistrationResponse();
					}

				} else if (PropertyName.equalsIgnoreCase("BranchID")) {

					dismissCustomProgressDialog();

					boolean set=false;

					if (storage.getBoolean("ActionSuccessful" + PropertyValue)) {

						callMachanicData(PropertyValue);
						set=true;
					}

					if(!set){

						if (!storage.getBoolean("BranchID" + PropertyValue)) {
							editTextFindStore_RE.setText("");
						}else{
							callMachanicData(PropertyValue);
						}

					}


				} else if (PropertyName.equalsIgnoreCase("UsageReading")) {
					if (!storage.getBoolean("UsageReading" + PropertyValue)) {
						if (StringUtils.isNotEmpty(storage.getString("ActionMessageUsageReading"))) {
							edttxtKmReading_RE.setText("");
							isKMReading = false;

						}
					} else {
						isKMReading = true;
					}

				}

				else if (PropertyName.equalsIgnoreCase("CustomerVoice")) {
					if (!storage.getBoolean("CustomerVoice" + PropertyValue)) {
						if (StringUtils.isNotEmpty(storage.getString("ActionMessageCustomerVoice"))) {
							edttxtCustVoice_RE.setText("");
							isCustomerVoice = false;

						}
					} else {
						isCustomerVoice = true;
					}

				}

				else if (PropertyName.equalsIgnoreCase("MobileNo")) {

					if (!storage.getBoolean("MobileNo" + PropertyValue)) {
						if (StringUtils.isNotEmpty(storage.getString("ActionMessageMobileNo"))) {
							edttxtMoblieNo_RE.setText("");
							isCustomerMobileNO = false;

						}
					} else {
						isCustomerMobileNO = true;
					}

				}

				else if (PropertyName.equalsIgnoreCase("Email")) {
					if (!storage.getBoolean("Email" + PropertyValue)) {
						if (StringUtils.isNotEmpty(storage.getString("ActionMessageEmail"))) {
							edttxtEmail.setText("");

						}
					}

					} else if (PropertyName.equalsIgnoreCase("SalesPersonID")) {
					if (!storage.getBoolean("SalesPersonID" + PropertyValue)) {
						if (StringUtils.isNotEmpty(storage.getString("ActionMessageSalesPersonID"))) {
							spinner_serviceadvisor_RE.setText("");

						}
					}

					} else if (PropertyName.equalsIgnoreCase("ContractTypeID")
							&& EntityType.equalsIgnoreCase("ServiceOrderDocument")) {

						if (!storage.getBoolean("ContractTypeID" + PropertyValue)) {
							if (StringUtils.isNotEmpty(storage.getString("ActionMessageContractTypeID"))) {
								Spinner_JobType_RE.setText("");

							}
						}

					} else if (PropertyName.equalsIgnoreCase("MechanicID")) {

					if (!storage.getBoolean("MechanicID" + PropertyValue)) {
						if (StringUtils.isNotEmpty(storage.getString("ActionMessageMechanicID"))) {
							spinner_mechanic_RE.setText("");

						}
					}

					} else if (PropertyName.equalsIgnoreCase("BayID")) {
					if (!storage.getBoolean("BayID" + PropertyValue)) {
						if (StringUtils.isNotEmpty(storage.getString("ActionMessageBayID"))) {

							btnJobBay_RE.setText("");

						}
					}

					} else if (PropertyName.equalsIgnoreCase("FailureDate")) {
					if (!storage.getBoolean("FailureDate" + PropertyValue)) {
						if (StringUtils.isNotEmpty(storage.getString("ActionMessageFailureDate"))) {
							btnJobFailureDate_RE.setText("");

						}
					}
					
					

				} else if (PropertyName.equalsIgnoreCase("PartEstimation")) {
					if (!storage.getBoolean("PartEstimation" + PropertyValue)) {
						if (StringUtils.isNotEmpty(storage.getString("ActionMessagePartEstimation"))) {
							editText_EstimatedPartsCost_RE.setText("");
							isPartSet = false;

						}
					} else {
						isPartSet = true;
						PartEstimation = Double.valueOf(PropertyValue);
						setHeaderTitleTotalAmount();
					}

				} else if (PropertyName.equalsIgnoreCase("LabourEstimation")) {
					if (!storage.getBoolean("LabourEstimation" + PropertyValue)) {
						if (StringUtils.isNotEmpty(storage.getString("ActionMessageLabourEstimation"))) {
							editText_EstimatedLabourCost_RE.setText("");
							isLabourSet = false;

						}
					} else {
						isLabourSet = true;
						LabourEstimation = Double.valueOf(PropertyValue);
						setHeaderTitleTotalAmount();
					}

				}

				else if (PropertyName.equalsIgnoreCase("InsurancePolicyNo")) {
					if (!storage.getBoolean("InsurancePolicyNo" + PropertyValue)) {
						if (StringUtils.isNotEmpty(storage.getString("ActionMessageInsurancePolicyNo"))) {

							editInsurancepolicyno.setText("");

						}
					}

				} else if (PropertyName.equalsIgnoreCase("ReferenceNo")) {
					if (!storage.getBoolean("ReferenceNo" + PropertyValue)) {
						if (StringUtils.isNotEmpty(storage.getString("ActionMessageReferenceNo"))) {

							edttxtJobReferenceNo_RE.setText("");

						}
					}
					
					
					
				} else if (PropertyName.equalsIgnoreCase("SurveyorName")) {
					if (!storage.getBoolean("SurveyorName" + PropertyValue)) {
						if (StringUtils.isNotEmpty(storage.getString("ActionMessageSurveyorName"))) {

							edttxtSurveyorName_RE.setText("");

						}
					}
				} 
				
				else if (PropertyName.equalsIgnoreCase("PhoneNo")) {
					if (!storage.getBoolean("PhoneNo" + PropertyValue)) {
						if (StringUtils.isNotEmpty(storage.getString("ActionMessagePhoneNo"))) {

							edttxtJobPhoneNo_RE.setText("");

						}
					}
				}
				
				else if (PropertyName.equalsIgnoreCase("LRNo")) {
					if (!storage.getBoolean("LRNo" + PropertyValue)) {
						if (StringUtils.isNotEmpty(storage.getString("ActionMessageLRNo"))) {

							edttxtJobLRNo_RE.setText("");

						}
					}
					
				
				} else if (PropertyName.equalsIgnoreCase("TimeEstimation")) {
					if (!storage.getBoolean("TimeEstimation" + PropertyValue)) {
						if (StringUtils.isNotEmpty(storage.getString("ActionMessageTimeEstimation"))) {
							btnJobEstimatedDate_RE.setText("");
							isDateEstimation = false;

						}
					} else {
						isDateEstimation = true;
					}
				} else if (PropertyName.equalsIgnoreCase("InitialTest")) {
					if (!storage.getBoolean("InitialTest" + PropertyValue)) {
						if (StringUtils.isNotEmpty(storage.getString("ActionMessageInitialTest"))) {

							Spinner_InitialTest_RE.setText("");

						}
					}
					
					
				}

				else if (PropertyName.equalsIgnoreCase("FQIDone")) {
					if (!storage.getBoolean("FQIDone" + PropertyValue)) {
						if (StringUtils.isNotEmpty(storage.getString("ActionMessageFQIDone"))) {

							Spinner_FQIDone_RE.setText("");

						}
					}
				} else if (PropertyName.equalsIgnoreCase("InsuranceContactID")) {
					if (!storage.getBoolean("InsuranceContactID" + PropertyValue)) {
						if (StringUtils.isNotEmpty(storage.getString("ActionMessageInsuranceContactID"))) {
							Spinner_InsuranceProvider_RE.setText("");
							editInsurancepolicyno.setEnabled(false);
							editInsurancepolicyno.setClickable(false);
							btninsuarncestart.setEnabled(false);
							btninsuarncestart.setClickable(false);
							btninsuranceend.setEnabled(false);
							btninsuranceend.setClickable(false);
						}
					} else {
						Spinner_InsuranceProvider_RE.setNextFocusForwardId(R.id.edttxtinsurancepolicyno);
						editInsurancepolicyno.setEnabled(true);
						editInsurancepolicyno.setClickable(true);
						btninsuarncestart.setEnabled(true);
						btninsuarncestart.setClickable(true);
						btninsuranceend.setEnabled(true);
						btninsuranceend.setClickable(true);
					}
				} else if (PropertyName.equalsIgnoreCase("LRDate")) {
					if (!storage.getBoolean("LRDate" + PropertyValue)) {
						if (StringUtils.isNotEmpty(storage.getString("ActionMessageLRDate"))) {

							btnLRDate_RE.setText("");

						}
					}
					
				} else if (PropertyName.equalsIgnoreCase("InsuranceStartDate")) {
					if (!storage.getBoolean("InsuranceStartDate" + PropertyValue)) {
						if (StringUtils.isNotEmpty(storage.getString("ActionMessageInsuranceStartDate"))) {

							btninsuarncestart.setText("");

						}
					}
					
				} else if (PropertyName.equalsIgnoreCase("InsuranceExpiryDate")) {
					if (!storage.getBoolean("InsuranceExpiryDate" + PropertyValue)) {
						if (StringUtils.isNotEmpty(storage.getString("ActionMessageInsuranceExpiryDate"))) {

							btninsuranceend.setText("");

						}
					}
					
				} else if (PropertyName.equalsIgnoreCase("QCRemarks")) {
					if (!storage.getBoolean("QCRemarks" + PropertyValue)) {
						if (StringUtils.isNotEmpty(storage.getString("ActionMessageQCRemarks"))) {

							edttxtObservations_RE.setText("");

						}
					}
				} else {
					// Attachment1..Attachment4: reset the rejected capture slot
					for (int i = 1; i <= 4; i++) {
						if (PropertyName.equalsIgnoreCase("Attachment" + i)) {
							if (!storage.getBoolean("Attachment" + i + PropertyValue)) {

								// Clearing the path makes the next tap capture a new photo instead
								// of showing the refused one.
								pathArr[i - 1] = null;
								ImgBtnCapture[i - 1].setImageBitmap(null);
								ImgBtnCapture[i - 1].setBackgroundResource(R.drawable.capture_camera);

							}

						}
					}
				}
			}
		} catch (Exception e) {
			// Any exception ends as a short toast showing its message.
			ApplicationUtils.showToast(context, e.getMessage(), Toast.LENGTH_SHORT);
		}
	}

    /**
     * Fills the customer, contact, vehicle, last-advice, store and sale-date fields from values
     * Storage holds after a vehicle is accepted. Keys that are null are skipped. The last-service
     * advice is written up to three times, so EngineerRemarks wins over ServiceAdvices when both
     * exist.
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

            if (storage.getString("ServiceAdvices") != null) {
                txtLastServiceAdvice_RE.setText(storage.getString("ServiceAdvices"));
            }
            if (storage.getString("EngineerRemarks") != null) {
                txtLastServiceAdvice_RE.setText(storage.getString("EngineerRemarks"));
            }
            if (StringUtils.isNotBlank(storage.getString("BranchName")))
                editTextFindStore_RE.setText(storage.getString("BranchName"));

            if (storage.getString("DateOfSale") != null)
                btn_DateOfSale_RE.setText(ApplicationUtils
                        .formattedDateWithOutTime(storage.getString("DateOfSale")));

            // Both branches reload the checklist from the edit holder, so every accepted vehicle
            // refreshes it whenever it has rows.
            if (!isCheckListSet) {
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
     * Handles the result of Save, with the finalsave flag deciding the outcome. On success Save is
     * disabled, Print is enabled and the timer reading is kept, with a close prompt when the save
     * came from the exit dialog. On failure the stored finalsaveMessage is shown and Save stays
     * enabled. isexit is cleared either way.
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

            // A disabled Save means the card now matches the server.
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
     * Variant used for the engineer remarks relation. It also passes the relation name, and true
     * where the header version passes false as the first flag.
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

    /**
     * Line variant of spinnerSetPropertyData. It also remembers the ID as Strcustomervoice when
     * the table key is customervoice.
     */
    private void lineSpinnerSetPropertyData(String key, int pos, String tag, String propertyName, String relationName, String entityType) {
        try {
            Table table = holder.getTable(key);
            TagNames tagNames = holder.getTagNames(key);
            DataSourceTable sourceTable = table.getRow(pos);
            String id = sourceTable.getNode(tagNames.getTagIndex(tag)).getNodeValue();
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
     * Routes each background action result. A successful Save of the document goes to
     * SetDataAsync(), and any other success with a property name goes to SetDataAsync(property,
     * ...). Checklist line flags also refresh the checklist adapter. Checklist flag failures only
     * toast; other failures show LastErrorDetails in an alert whose click resets
     * isResetNewActivity.
     */
    public void SetEntityActionResponse(ChecklistDetailsFeeder adapter, Boolean result, String EntityType, String ActionType, String propertyName, String PropertyValue, String relationName, int position) {
        if (result) {
            if (ActionType.equalsIgnoreCase("Save") && EntityType.equalsIgnoreCase("ServiceOrderDocument")) {
                SetDataAsync();
            } else if (propertyName != null)
                if (!ActionType.equalsIgnoreCase("Save"))
                    SetDataAsync(propertyName, relationName, PropertyValue, EntityType);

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
            // Closes any progress dialog left over from a store pick or a save.
            dismissCustomProgressDialog();

        }
    }

    /**
     * Dispatches every button on the screen and in the complaint dialog by view id. Date buttons
     * store their code in DateField before showDialog, so onDateSet knows which field to fill.
     * Spinner buttons load names from the holder and skip the dialog when the table gives null.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btnLRDate_RE:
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

            // The spinner dialog reports the pick back to SpinnerOnItemClick with this button id.
            case R.id.Spinner_SupervisedBy_RE:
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

            // Vehicle search by registration, chassis, customer or mobile. The key sequence below
            // sets the column positions that listOnItemClick later reads by name.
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

                // Spaces are stripped, and an empty search becomes the literal text textsearch.
                String strText = editTextFindVehicle_RE.getText().toString();
                if (strText != null) {
                    if (strText.isEmpty())
                        strText = "textsearch";
                }
                // Restricts vehicles to the default company or to vehicles with no company.
                findDailog.showFindDialog("Vehicle", "JobCardRegistration",
                        displayTags, HeaderTags, 32053, ViewId, "((CompanyID =" + storage.getInteger("DefaultCompanyID") + ") Or CompanyID is null)", new String[]{"Code"},
                        StringUtils.deleteWhitespace(strText),
                        tagNames_Vehicle, R.id.buttonFindVehicle_RE,
                        "", false);
                break;

            // Store search within the default company only; the pick is handled in
            // listOnItemClick.
            case R.id.buttonFindStore_RE:
                String[] displayTags_Store = {"Code", "Name"};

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
            // Stores the action id first, then runs StoreAction on the document.
            case R.id.btnFirstAlert:
                storage.setInteger("ActionId", 22740);
                new EntityActionAsync(JobCardRE.this, 0, null, null, null, "StoreAction", "ServiceOrderDocument", false, true).executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR);
                break;
            // Same prompt as the back key, without its first print-file delete.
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

	/**
	 * Handles a pick in a find dialog, identified by the button that opened it. Rows come from the
	 * find adapter's shared table and are read by column positions looked up by name.
	 */
	@Override
	public void listOnItemClick(AdapterView<?> parent, View view, int pos,
			long id, Integer btnID) {
		switch (btnID) {

		case R.id.buttonFindVehicle_RE:
			
			int RegPos = tagNames_Vehicle.getTagIndex("Registration_x0020_No");
			int CustomerPos = tagNames_Vehicle.getTagIndex("CustomerName");
		 
			try {
				// Fills the registration from the chosen row, and on tablets also the customer
				// name.
				DataSourceTable dataSourceTable = FindSpinnerAdapter.table.getRow(pos);
				String value = dataSourceTable.getNode(RegPos).getNodeValue();
				editTextFindVehicle_RE.setText(value);
				if(isLargeTablet){
					try {
					txtCustomerName.setText(FindSpinnerAdapter.table.getRow(pos).getNode(CustomerPos).getNodeValue());
				} catch (Exception e) {

				} 
				txtRegNo.setText(value);
				}
 
				// The IBCode result later fills or clears the rest of the screen in SetDataAsync.
				generalSetPropertyData(value, "IBCode", "ServiceOrderDocument");
				edttxtMoblieNo_RE.requestFocus();
				
		 
			} catch (Exception e) {

			}
 
			break;
		// Picking a new customer voice first deletes the pending line from an earlier pick, so at
		// most one unsaved line exists.
		case R.id.button_CustomerVoiceFinddialog:
			if (Strcustomervoice!=null) {
			
		
				new EntityActionAsync(context, 0, Strcustomervoice, null,
							COMPALINT_ENTITY_TYPE_REL, "DeleteDependent", COMPALINT_ENTITY_TYPE, false, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new Void[0]);
			}
			
			if (tagNames == null) {
				tagNames = new TagNames();
				tagNames.setKeySequence("ID");
				tagNames.setKeySequence("Code");
				tagNames.setKeySequence("Name");
				tagNames.setKeySequence("Description");
			}
			int CNamePos = tagNames.getTagIndex("Name");
			int CIDPos = tagNames.getTagIndex("ID");
			int CCodePos = tagNames.getTagIndex("Code");

			DataSourceTable dataSourceTable = FindSpinnerAdapter.table.getRow(pos);
			String value = dataSourceTable.getNode(CNamePos).getNodeValue();
			EdttxtOtherCompalint.setText(value);

			// Only the Others (TC) complaint lets the user type a free-text complaint.
			if (value.equalsIgnoreCase("Others (TC)")) {
				EdttxtOtherCompalint.setEnabled(true);
			} else {
				EdttxtOtherCompalint.setEnabled(false);
			}

			value = dataSourceTable.getNode(CCodePos).getNodeValue();
			EdttxtCustomerVoice.setText(value);
			EdttxtObservation.setText("");
			EdttxtOtherObservation.setText("");
			BtnSpnActionTaken.setText("");
			
			value = dataSourceTable.getNode(CIDPos).getNodeValue();
			storage.setString("NewEntityGuid" , "00000000-0000-0000-0000-000000000000");
			lineSetPropertyData(value, "CustomerComplaintID", COMPALINT_ENTITY_TYPE_REL, COMPALINT_ENTITY_TYPE);
			break;
			
		case R.id.button_ObservationFinddialog:
			if(tagNames == null){
				tagNames = new TagNames();
				tagNames.setKeySequence("ID");
				tagNames.setKeySequence("Code");
				tagNames.setKeySequence("Name");
				tagNames.setKeySequence("Description");
			}
			 int ONamePos = tagNames.getTagIndex("Name");
			 int OCodePos = tagNames.getTagIndex("Code");
			 int OIDPos = tagNames.getTagIndex("ID");
			
			DataSourceTable dataSourceTable2 = FindSpinnerAdapter.table.getRow(pos);
			String value2 = dataSourceTable2.getNode(OCodePos).getNodeValue();
			EdttxtObservation.setText(value2);
			
			value2 = dataSourceTable2.getNode(ONamePos).getNodeValue();
			EdttxtOtherObservation.setText(value2);
			// Only the Others (OB) observation lets the user type a free-text observation.
			if(value2.equalsIgnoreCase("Others (OB)")){
				EdttxtOtherObservation.setEnabled(true);
			}else{
				EdttxtOtherObservation.setEnabled(false);
			}
			value2 = dataSourceTable2.getNode(OIDPos).getNodeValue();
			
			lineSetPropertyData(value2, "ComplaintID", COMPALINT_ENTITY_TYPE_REL, COMPALINT_ENTITY_TYPE);
		break;

		// Sends BranchID and shows a progress dialog. SetDataAsync closes the dialog when the
		// result arrives and then loads the branch's mechanics and advisors.
		case R.id.buttonFindStore_RE:
			if(tagNames == null){
				tagNames = new TagNames();
				tagNames.setKeySequence("ID");
				tagNames.setKeySequence("Code");
				tagNames.setKeySequence("Name");
				tagNames.setKeySequence("Description");
			}
			int namePos = tagNames.getTagIndex("Name");
			int idPos = tagNames.getTagIndex("ID");

			DataSourceTable dataTable = FindSpinnerAdapter.table.getRow(pos);
			value = dataTable.getNode(namePos).getNodeValue();
			editTextFindStore_RE.setText(value);
			
			value = FindSpinnerAdapter.table.getRow(pos).getNode(idPos).getNodeValue();
			generalSetPropertyData(value,"BranchID","ServiceOrderDocument");
			showCustomProgressDialog("Loading.....");
			edttxtKmReading_RE.requestFocus();
			break;
		}
	}

	/**
	 * Loads mechanics active on the creation day for the branch, and the branch's service
	 * advisors; both also include rows with no branch. With BranchID 12 and company 3 the mechanic
	 * filter reads (BranchID=12 OR ISNULL(BranchID,0) = 0) AND (CompanyID=3) AND (( FromDate <='D'
	 * AND ToDate>='D' ) OR ToDate is NULL), where D is the date from c.
	 */
	private void callMachanicData(String BranchID)
	{
		try {
			String date=ApplicationUtils.formattedDate(cyear, cmonth, cday);
			  String strFilter1 = "(BranchID="+BranchID
	                    + " OR ISNULL(BranchID,0) = 0) AND (CompanyID="
	                    + storage.getInteger("DefaultCompanyID")
	                    + ") AND (( FromDate <='"
	                    + date
	                    + "' AND ToDate>='" + date
	                    + "' ) OR ToDate is NULL)";
			 int medTransID=24218;
			new JobCardAsyncTask_RE(context, 1,strFilter1, holder, "mechanic",medTransID).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new Void[0]);
			
			String serviceadvisor = "(BranchID="+BranchID
                    + " OR ISNULL(BranchID,0) = 0) AND (CompanyID="
                    + storage.getInteger("DefaultCompanyID")
                    + ")";
			// medTransID is reassigned inside the argument list, so the second task gets the new
			// value.
			new JobCardAsyncTask_RE(context, 1,serviceadvisor, holder,"serviceadvisor",medTransID=64130).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new Void[0]);
		} catch (Exception e) {
		}
	}

	/**
	 * Loads line repair types limited to the stored allowed contract IDs; "5,7" gives the filter
	 * ID IN (5,7 ).
	 */
	private void callLineRepairTypeData()
	{
		try {
			String strFilter1="ID IN ("+storage.getString("AllowedContractIds")+" )";
			int medTransID1=32416;
		new JobCardAsyncTask_RE(context, 1,strFilter1, holder, "LineRepairType",medTransID1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new Void[0]);
		} catch (Exception e) {
		}
	}

	/**
	 * Applies a spinner pick. It sends the chosen row's ID under the matching property, shows the
	 * name, and moves focus to the next field in entry order.
	 */
	@Override
	public void SpinnerOnItemClick(AdapterView<?> parent, View view,
			final int position, long id, Integer btnID, String Value) {

		switch (btnID) {
		
		case R.id.spinner_ActionTakendialog:
			  // Ignores the placeholder row that onClick shows while action-taken data is missing.
			  if (!Value.equalsIgnoreCase("Loading...")) {
			    lineSpinnerSetPropertyData("actionTaken", position, "ID", "FaultID", COMPALINT_ENTITY_TYPE_REL, COMPALINT_ENTITY_TYPE);
			    BtnSpnActionTaken.setText(Value);
			    
			   }
			  break;
			  
		case R.id.spinner_serviceadvisor_RE:
			
			spinnerSetPropertyData("serviceadvisor", position,"ID","SalesPersonID","ServiceOrderDocument");
			
			spinner_serviceadvisor_RE.setText(Value);
			// Picking a service advisor also resends MobileNo and UsageReading when Storage has no
			// success flag for them, and raises both flags.
			if (!storage.getBoolean("MobileNoActionSuccessful")) {
			PropertyValue = edttxtMoblieNo_RE.getText().toString();
			PropertyValue = PropertyValue.trim();
			isCustomerMobileNO = true;
			generalSetPropertyData(PropertyValue,"MobileNo","ServiceOrderDocument");
			}
			if (!storage.getBoolean("UsageReadingActionSuccessful")) {
			PropertyValue = edttxtKmReading_RE.getText().toString();
			PropertyValue = PropertyValue.trim();
			isKMReading = true;
			generalSetPropertyData(PropertyValue,"UsageReading","ServiceOrderDocument");
			}
			Spinner_JobType_RE.requestFocus();
			break;
			
		case R.id.spinner_mechanic_RE:
			spinnerSetPropertyData("mechanic", position,"ID","MechanicID","ServiceOrderDocument");
			spinner_mechanic_RE.setText(Value);
			Spinner_InitialTest_RE.requestFocus();
			break;
		// The job type goes out as ContractTypeID; SetDataAsync clears it on refusal only for the
		// document entity.
		case R.id.Spinner_JobType_RE:
			spinnerSetPropertyData("repair", position,"ID","ContractTypeID","ServiceOrderDocument");
			Spinner_JobType_RE.setText(Value);

			btnJobBay_RE.requestFocus();
			break;
			case R.id.Spinner_InitialTest_RE:
			spinnerSetPropertyData("InitialTest", position,"ID","InitialTest","ServiceOrderDocument");
			Spinner_InitialTest_RE.setText(Value);
			Spinner_FQIDone_RE.requestFocus();
			break;
			case R.id.Spinner_FQIDone_RE:
			spinnerSetPropertyData("FQIDone", position,"ID","FQIDone","ServiceOrderDocument");
			Spinner_FQIDone_RE.setText(Value);
			edttxtCustVoice_RE.requestFocus();
			break;
			case R.id.btnJobBay_RE:
			spinnerSetPropertyData("JobBay", position,"ID","BayID","ServiceOrderDocument");
			btnJobBay_RE.setText(Value);
			 btnJobFailureDate_RE.requestFocus();
			break;
			case R.id.Spinner_SupervisedBy_RE:
			spinnerSetPropertyData("SupervisedBy", position,"ID","QCContactID","ServiceOrderDocument");
			Spinner_SupervisedBy_RE.setText(Value);
			break;
			case R.id.Spinner_InsuranceProvider_RE:
			spinnerSetPropertyData("InsuranceProvider", position,"ID","InsuranceContactID","ServiceOrderDocument");
			Spinner_InsuranceProvider_RE.setText(Value);
			editInsurancepolicyno.requestFocus();
			break;
		default:
			break;

		}

	}

	/**
	 * Lets multi-line text views and the complaint list scroll their own content. When they hold
	 * text, or the list has more than four complaints, the outer ScrollView is told not to take
	 * the gesture. Returning false keeps normal touch handling. Touching the page itself hides the
	 * menu.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch(v.getId())
		{
		case R.id.ListComplaintDetail:
			if (jobCardComplaintModel.CustomerVoice.size() > 4) {
				scrollView.requestDisallowInterceptTouchEvent(true);
				}
			break;
		case R.id.edttxtCustVoice_RE:
			if (!edttxtCustVoice_RE.getText().toString().equalsIgnoreCase("")) {
				scrollView.requestDisallowInterceptTouchEvent(true);
				}
			break;
		case R.id.edttxtFutureServiceAdvices_RE:
			if (!edttxtFutureServiceAdvices_RE.getText().toString().equalsIgnoreCase("")) {
				scrollView.requestDisallowInterceptTouchEvent(true);
				}
			break;
		case R.id.edttxtObservations_RE:
			if (!edttxtObservations_RE.getText().toString().equalsIgnoreCase("")) {
				scrollView.requestDisallowInterceptTouchEvent(true);
				}
			break;
		case R.id.txtLastServiceAdvice_RE:
			if (!txtLastServiceAdvice_RE.getText().toString().equalsIgnoreCase("")) {
				scrollView.requestDisallowInterceptTouchEvent(true);
				}
			break;
		case R.id.txtViewContactCard_RE:
			if (!txtViewContactCard_RE.getText().toString().equalsIgnoreCase("")) {
				scrollView.requestDisallowInterceptTouchEvent(true);
				}
			break;
		case R.id.txtViewModelDetails_RE:
			if (!txtViewModelDetails_RE.getText().toString().equalsIgnoreCase("")) {
				scrollView.requestDisallowInterceptTouchEvent(true);
				}
			break;
		case R.id.jobcardlayout_ScrollView:
			menuOptionsStub.setVisibility(View.GONE);
			isMenuOptionsVisible = false;
			break;
		}
		return false;
	}

	/**
	 * Called by showDialog the first time each id is used; the Activity keeps and reuses that
	 * dialog afterwards, so a reopened picker starts at the date last chosen in it. Every known id
	 * gets the same picker, preset to the creation day, and the field it fills depends only on
	 * DateField at the time the date is set. Any other id gets null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		  DatePickerDialog _date = null;
	        switch (id) {
	        case DATE_PICKER_ID_FQIFailedDate:
	            _date = new DatePickerDialog(context,
	                    mDateSetListener,
	                    cyear, cmonth, cday);
	            return _date;
	        case DATE_PICKER_ID_InsuranceAuthorisedDate:
	            _date= new DatePickerDialog(context,
	                    mDateSetListener,
	                    cyear, cmonth, cday);
	            return _date;
	        case DATE_PICKER_ID_InitialDate:
	            _date = new DatePickerDialog(context,
	                    mDateSetListener,
	                    cyear, cmonth, cday);
	            return _date;
	        case DATE_PICKER_ID_NextServiceDueDate:
	        	_date = new DatePickerDialog(context,
	                    mDateSetListener,
	                    cyear, cmonth, cday);
	            return _date;
	        case DATE_PICKER_ID_FQIDoneDate:
	        	_date = new DatePickerDialog(context,
	                    mDateSetListener,
	                    cyear, cmonth, cday);
	            return _date;
	        case DATE_PICKER_ID_FutureAdvicedvisitDate:
	        	_date = new DatePickerDialog(context,
	                    mDateSetListener,
	                    cyear, cmonth, cday);
	            return _date;
	        case DATE_PICKER_ID_FrontWheelChangeDate:
	        	_date = new DatePickerDialog(context,
	                    mDateSetListener,
	                    cyear, cmonth, cday);
	            return _date;
	        case DATE_PICKER_ID_RearType2ChangeDate:
	        	_date = new DatePickerDialog(context,
	                    mDateSetListener,
	                    cyear, cmonth, cday);
	            return _date;
	        case DATE_PICKER_ID_JobFailureDate:
				_date  = new DatePickerDialog(context,
	                    mDateSetListener,
	                    cyear, cmonth, cday);
	            return _date;
	        	
	        }
	        return null;
	}

    /**
     * Sends a field's value when the field loses focus; gaining focus does nothing. Some fields
     * send an empty string to clear the property when they are emptied, while others send only
     * non-empty text.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int id = v.getId();
        if (!hasFocus) {
            switch (id) {
                case R.id.editTextFindVehicle_RE:
                    PropertyValue = editTextFindVehicle_RE.getText().toString();
                    // The vehicle is sent only for a new card; edit mode keeps the loaded one.
                    if (!PropertyValue.isEmpty() && !isEdit) {
                        generalSetPropertyData(PropertyValue, "IBCode", "ServiceOrderDocument");
                    }
                    break;

                // The field is reformatted to at most two decimals, but the text as typed is what
                // gets sent: "250.50" shows as "250.5" and is sent as "250.50". Values above
                // 9999999 are refused and cleared.
                case R.id.editText_EstimatedLabourCost_RE:
                    PropertyValue = editText_EstimatedLabourCost_RE.getText().toString();
                    if (!PropertyValue.isEmpty()) {
                        isLabourSet = true;
                        DecimalFormat df = new DecimalFormat("######.##");
                        editText_EstimatedLabourCost_RE.setText(df.format(Double.parseDouble(PropertyValue)));
                        if (Double.parseDouble(PropertyValue) <= 9999999) {
                            generalSetPropertyData(PropertyValue, "LabourEstimation", "ServiceOrderDocument");
                        } else {
                            ApplicationUtils.showToast(context, "Value cannot be grater than 9999999", Toast.LENGTH_LONG);
                            editText_EstimatedLabourCost_RE.setText("");
                        }
                    }else{
                        // An emptied estimate lowers its flag and sends an empty value to clear
                        // it.
                        isLabourSet = false;
                        generalSetPropertyData("", "LabourEstimation", "ServiceOrderDocument");
                    }
                    break;
                case R.id.editText_EstimatedPartsCost_RE:
                    PropertyValue = editText_EstimatedPartsCost_RE.getText().toString();
                    if (!PropertyValue.isEmpty()) {
                        isPartSet = true;
                        DecimalFormat df1 = new DecimalFormat("######.##");
                        editText_EstimatedPartsCost_RE.setText(df1.format(Double.parseDouble(PropertyValue)));
                        if (Double.parseDouble(PropertyValue) <= 9999999) {
                            generalSetPropertyData(PropertyValue, "PartEstimation", "ServiceOrderDocument");
                        } else {
                            ApplicationUtils.showToast(context, "Value cannot be grater than 9999999", Toast.LENGTH_LONG);
                            editText_EstimatedPartsCost_RE.setText("");
                        }
                    }else{
                        isPartSet = false;
                        generalSetPropertyData("", "PartEstimation", "ServiceOrderDocument");
                    }
                    break;
                // Emptying a revised estimate only lowers its flag; no clearing value is sent.
                case R.id.editText_RevisedEstimatedLabourCost_RE:
                    PropertyValue = editText_RevisedEstimatedLabourCost_RE.getText().toString();
                    if (!PropertyValue.isEmpty()) {
                        isRevisedLabourSet = true;
                        DecimalFormat df2 = new DecimalFormat("######.##");
                        editText_RevisedEstimatedLabourCost_RE.setText(df2.format(Double.parseDouble(PropertyValue)));
                        if (Double.parseDouble(PropertyValue) <= 9999999) {
                        generalSetPropertyData(PropertyValue, "RevisedLabourEstimation", "ServiceOrderDocument");
                        } else {
                            ApplicationUtils.showToast(context, "Value cannot be grater than 9999999", Toast.LENGTH_LONG);
                            editText_RevisedEstimatedLabourCost_RE.setText("");
                        }
                    }else{
                        isRevisedLabourSet = false;
                    }
                    break;
                case R.id.editText_RevisedEstimatedPartsCost_RE:
                    PropertyValue = editText_RevisedEstimatedPartsCost_RE.getText().toString();
                    if (!PropertyValue.isEmpty()) {
                        isRevisedPartSet = true;
                        DecimalFormat df2 = new DecimalFormat("######.##");
                        editText_RevisedEstimatedPartsCost_RE.setText(df2.format(Double.parseDouble(PropertyValue)));
                        if (Double.parseDouble(PropertyValue) <= 9999999) {
                            generalSetPropertyData(PropertyValue, "RevisedPartEstimation", "ServiceOrderDocument");
                        } else {
                            ApplicationUtils.showToast(context, "Value cannot be grater than 9999999", Toast.LENGTH_LONG);
                            editText_RevisedEstimatedPartsCost_RE.setText("");
                        }
                    }else{
                        isRevisedPartSet = false;
                    }
                    break;
                case R.id.edttxtCustVoice_RE:
                    PropertyValue = edttxtCustVoice_RE.getText().toString();
                    if (!PropertyValue.isEmpty()) {
                        isCustomerVoice = true;
                        generalSetPropertyData(PropertyValue, "CustomerVoice", "ServiceOrderDocument");
                    }else{
                        isCustomerVoice = false;
                    }
                    break;
                case R.id.edttxtEmail:
                    PropertyValue = edttxtEmail.getText().toString();
                    if (!PropertyValue.isEmpty()) {
                        generalSetPropertyData(PropertyValue, "Email", "ServiceOrderDocument");
                    }
                    break;
                case R.id.edttxtFutureServiceAdvices_RE:
                    PropertyValue = edttxtFutureServiceAdvices_RE.getText().toString();
                    if (!PropertyValue.isEmpty()) {
                        // Future advice goes to the engineer remarks relation, and an empty text
                        // clears it.
                        generalSetPropertyDataRelation(PropertyValue, "EngineerRemarks", "ServiceRemarkAdvices", "ServiceRemarkAdvice");
                    } else {
                        generalSetPropertyDataRelation("", "EngineerRemarks", "ServiceRemarkAdvices", "ServiceRemarkAdvice");
                    }
                    break;
                case R.id.edttxtJobLRNo_RE:
                    PropertyValue = edttxtJobLRNo_RE.getText().toString();
                    if (!PropertyValue.isEmpty()) {
                        generalSetPropertyData(PropertyValue, "LRNo", "ServiceOrderDocument");
                    } else {
                        generalSetPropertyData("", "LRNo", "ServiceOrderDocument");
                    }
                    break;
                case R.id.edttxtJobPhoneNo_RE:
                    PropertyValue = edttxtJobPhoneNo_RE.getText().toString();
                    if (!PropertyValue.isEmpty()) {
                        generalSetPropertyData(PropertyValue, "PhoneNo", "ServiceOrderDocument");
                    } else {
                        generalSetPropertyData("", "PhoneNo", "ServiceOrderDocument");
                    }
                    break;
                case R.id.edttxtJobReferenceNo_RE:
                    PropertyValue = edttxtJobReferenceNo_RE.getText().toString();
                    if (!PropertyValue.isEmpty()) {
                        generalSetPropertyData(PropertyValue, "ReferenceNo", "ServiceOrderDocument");
                    }
                    break;

                // KM reading is always sent, as an empty string when the field is blank.
                case R.id.edttxtKmReading_RE:
                    PropertyValue = edttxtKmReading_RE.getText().toString();
                    if (!PropertyValue.isEmpty()) {
                        generalSetPropertyData(PropertyValue, "UsageReading", "ServiceOrderDocument");
                    } else {
                        generalSetPropertyData("", "UsageReading", "ServiceOrderDocument");
                    }
                    break;
                // The number must be exactly ten digits starting with 6 to 9. "98765" fails the
                // length test and "5123456789" fails the pattern. Either failure clears the field
                // and shows the matching error.
                case R.id.edttxtMoblieNoSecondary_RE:
                    PropertyValue = edttxtMoblieNoSecondary_RE.getText().toString();
                    PropertyValue= PropertyValue.trim();
                    if (!PropertyValue.isEmpty()) {
                        if (PropertyValue.length() != 10) {
                            edttxtMoblieNoSecondary_RE.setText("");
                            ApplicationUtils.ShowDailog(context, "Error - Mobile No", "Please enter 10 digit valid Mobile No.!", 1);
                        }else if (!PropertyValue.matches("[6-9]{1}[0-9]{9}")) {
                            edttxtMoblieNoSecondary_RE.setText("");
                            ApplicationUtils.ShowDailog(context, "Error - Mobile No", "First digit of the mobile no. cannot be 0-5.", 1);
                        }else
                            generalSetPropertyData(PropertyValue, "SecondaryMobileNo", "ServiceOrderDocument");
                    }
                    break;

                // Same ten-digit rule as the secondary number. A passing value also raises the
                // mobile flag that saveData needs.
                case R.id.edttxtMoblieNo_RE:
                    try {
                        PropertyValue = edttxtMoblieNo_RE.getText().toString();
                        PropertyValue = PropertyValue.trim();
                        if (!PropertyValue.isEmpty()) {
                            if (PropertyValue.length() != 10) {
                                edttxtMoblieNo_RE.setText("");
                                ApplicationUtils.ShowDailog(context, "Error - Mobile No", "Please enter 10 digit valid Mobile No.!", 1);
                            }
                            else if (!PropertyValue.matches("[6-9]{1}[0-9]{9}")) {
                                edttxtMoblieNo_RE.setText("");
                                ApplicationUtils.ShowDailog(context, "Error - Mobile No", "First digit of the mobile no. cannot be 0-5.", 1);
                            }
                            else {
                                isCustomerMobileNO = true;
                                generalSetPropertyData(PropertyValue, "MobileNo", "ServiceOrderDocument");
                            }
                        }
                        else {
                            isCustomerMobileNO = false;
                        }
                    }catch (Exception mobile){
                        ApplicationUtils.showToast(context, mobile.getMessage(), Toast.LENGTH_SHORT);
                    }
                    break;
                case R.id.edttxtObservations_RE:
                    PropertyValue = edttxtObservations_RE.getText().toString();
                    if (!PropertyValue.isEmpty()) {
                        generalSetPropertyData(PropertyValue, "QCRemarks", "ServiceOrderDocument");
                    }
                    break;
                case R.id.edttxtRevisedEstimateRemarks_RE:
                    PropertyValue = editText_RevisedEstimateRemarks.getText().toString();
                    if (!PropertyValue.isEmpty()) {
                        generalSetPropertyData(PropertyValue, "RevisedEstimateRemarks", "ServiceOrderDocument");
                    }
                    break;
                case R.id.edttxtinsurancepolicyno:
                    PropertyValue = editInsurancepolicyno.getText().toString();
                    if (!PropertyValue.isEmpty()) {
                        generalSetPropertyData(PropertyValue, "InsurancePolicyNo", "ServiceOrderDocument");
                    }else {
                        generalSetPropertyData("", "InsurancePolicyNo", "ServiceOrderDocument");
                    }
                    break;

                case R.id.edttxtSurveyorName_RE:
                    PropertyValue = edttxtSurveyorName_RE.getText().toString();
                    if (!PropertyValue.isEmpty()) {
                        generalSetPropertyData(PropertyValue, "SurveyorName", "ServiceOrderDocument");
                    }
                    break;
            }
        }
    }

    /**
     * Any click on the error alert cancels a pending restart.
     */
    @Override
    public void alertOnClickListner() {
        isResetNewActivity = false;
    }

    /**
     * Locks the orientation while the progress dialog shows, so a rotation cannot recreate the
     * screen mid-request; dismissCustomProgressDialog unlocks it.
     */
    public void showCustomProgressDialog(String msg) {
        ApplicationUtils.lockScreenOrientation(context);
        customProgressDialog = ApplicationUtils.showCustomProgressDialog(context, msg);
    }

    /**
     * Unlocks the orientation only when a progress dialog was actually showing.
     */
    public void dismissCustomProgressDialog() {
        try {
            if (customProgressDialog != null && customProgressDialog.isShowing()) {
                customProgressDialog.dismiss();
                ApplicationUtils.unLockScreenOrientation(context);
            }
        }catch(Exception e){
            Log.e("Error Jobc",e.getMessage()+"ErrorError");
        }
    }

    /**
     * Before saving, resends MobileNo (only if it is ten characters) and LRNo when Storage has no
     * success flag for them. Save is sent only when both the mobile and the KM reading are
     * present, judged from non-empty text or earlier flags. Otherwise a toast names each missing
     * field and nothing is sent.
     */
    private void saveData() {

        if (storage.getBoolean("MobileNoActionSuccessful") == false) {

            PropertyValue = edttxtMoblieNo_RE.getText().toString();
            if (!PropertyValue.isEmpty() && edttxtMoblieNo_RE.getText().length() == 10) {
                generalSetPropertyData(PropertyValue, "MobileNo", "ServiceOrderDocument");
            }
        }

        if (storage.getBoolean("LRNoActionSuccessful") == false) {

            PropertyValue = edttxtJobLRNo_RE.getText().toString();
            if (!PropertyValue.isEmpty())
                generalSetPropertyData(PropertyValue, "LRNo", "ServiceOrderDocument");
        }

        if(!(edttxtMoblieNo_RE.getText().toString()==null || edttxtMoblieNo_RE.getText().toString().equalsIgnoreCase(""))){
            isCustomerMobileNO = true;
        }

        if(!(edttxtKmReading_RE.getText().toString()==null || edttxtKmReading_RE.getText().toString().equalsIgnoreCase(""))){
            isKMReading = true;
        }

        if(isCustomerMobileNO && isKMReading) {
            // The progress dialog stays up until SetDataAsync() or a failure result dismisses it.
            showCustomProgressDialog("Saving data...");
            try {
                new EntityActionAsync(JobCardRE.this, 0, null, null, null,
                        "Save", "ServiceOrderDocument", false, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else{
            if(!isCustomerMobileNO)
                ApplicationUtils.showToast(context,"Customer Mobile no mandatory.",Toast.LENGTH_SHORT);
            if(!isKMReading)
                ApplicationUtils.showToast(context,"Please fill KM reading mandatory fields",Toast.LENGTH_SHORT);
        }

    }

    /**
     * Starts the camera with an output file in tempDir named from the current time to the second,
     * and keeps that file in path for onActivityResult. The request code is the slot index. If no
     * camera app exists, the error is printed and nothing happens.
     */
    @SuppressLint("SimpleDateFormat")
    public void CaptureImage(int ReqCode){
        File dir = new File(tempDir);
        if (!dir.exists())
            dir.mkdirs();
        SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyy-MM-dd hh.mm.ss");
        path = tempDir + timeStampFormat.format(new Date()) + ".jpg";
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
        try {
            cameraIntent.putExtra("return-data", true);
            startActivityForResult(cameraIntent,ReqCode);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * For a finished capture, loads the file at path and Base64-encodes a full-quality PNG of it
     * for the AttachmentN property. The copy shown on the button is then shrunk to 200 by 250 when
     * larger. The slot is the one whose request code matches, and focus moves to the next slot or,
     * after the fourth, to the insurance provider. A cancelled capture leaves the slot as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            EnableDisableSaveBtn(true);
            bitmap = ApplicationUtils.getBitmapFormPath(this, path, 4);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] arr = baos.toByteArray();
            String result = Base64.encodeToString(arr, Base64.DEFAULT);
            if (bitmap.getWidth() > 200 || bitmap.getHeight() > 250) {
                bitmap = Bitmap.createScaledBitmap(bitmap, 200, 250, false);
            }
            for (int i = 0; i <= 3; i++) {
                if (requestCode == CAMERA_REQUEST[i]) {
                    pathArr[i] = path;
                    ImgBtnCapture[i].setImageBitmap(bitmap);
                    // Slot index i is sent as Attachment i+1, so slot 0 becomes Attachment1.
                    generalSetPropertyData(result, "Attachment" + (i + 1), "ServiceOrderDocument");
                    if(i!=3)
                        ImgBtnCapture[i + 1].requestFocus();
                    else
                        Spinner_InsuranceProvider_RE.requestFocus();
                }
            }
        }
    }

	/**
	 * Fills the screen from an existing job card held in the edit holder. It locks the vehicle,
	 * store and document date and enables printing. It then copies plain text values, converts ID
	 * values to names through the holder tables, formats dates, sets checkboxes and rebuilds the
	 * photo slots.
	 */
	public void SetPreviousSaveData() {
		isEdit = true;
		editTextFindVehicle_RE.setEnabled(false);
		buttonFindVehicle_RE.setEnabled(false);
		editTextFindStore_RE.setEnabled(false);
		buttonFindStore_RE.setEnabled(false);

		btnDocDate_RE.setEnabled(false);

		edttxtMoblieNo_RE.requestFocus();
		isPrintEnable = true;
		String getResponce;
		if (storage.getString("EngineerRemarks") != null) {
			futureadvice = storage.getString("EngineerRemarks");
		}
		jobCardEditModel = ApplicationUtils.getHolderInstance(context,"editjobCardHolder").getJobCardEditModel();
		if (jobCardEditModel != null) {
			ArrayList<HashMap<String, String>> ChecklistArr = jobCardEditModel.getChecklistArr();
			if (ChecklistArr.size() > 0) {
				setCheckListModel(ChecklistArr);
			}
			// Paired by index with jobViews below; both hold 25 entries and must stay in the same
			// order.
			String[] jobAttributes = {"MobileNo", "SecondaryMobileNo", "BranchName", "UsageReading", "ServiceAdvisor",
					"CustomerVoice", "EngineerRemarks", "StatusName", "RepairType","ContactCard","ContactName",
					"VehicleCard", "SurveyorName", "PartEstimation","RevisedPartEstimation","LabourEstimation",
					"RevisedLabourEstimation", "RevisedEstimateRemarks", "SupervisedBy",
					"QCRemarks", "ReferenceNo","InsurancePolicyNo", "PhoneNo","LRNo","Email"};

			View[] jobViews = {edttxtMoblieNo_RE,edttxtMoblieNoSecondary_RE,editTextFindStore_RE,edttxtKmReading_RE,
					spinner_serviceadvisor_RE,edttxtCustVoice_RE,txtLastServiceAdvice_RE,edttxtStatus_RE,
					Spinner_JobType_RE,txtViewContactCard_RE,txtCustomerName,txtViewModelDetails_RE,
					edttxtSurveyorName_RE,editText_EstimatedPartsCost_RE,editText_RevisedEstimatedPartsCost_RE,
					editText_EstimatedLabourCost_RE,editText_RevisedEstimatedLabourCost_RE,
					editText_RevisedEstimateRemarks,Spinner_SupervisedBy_RE,edttxtObservations_RE,
					edttxtJobReferenceNo_RE,editInsurancepolicyno,edttxtJobPhoneNo_RE,edttxtJobLRNo_RE,edttxtEmail};

			// A view that was never bound, such as txtCustomerName on smaller screens, is null and
			// fails every instanceof test, so it is skipped.
			for (int i = 0; i < jobViews.length; i++) {
				String text=jobCardEditModel.getJobCard(jobAttributes[i]);
				// EditText and Button both extend TextView, so each branch does the same setText;
				// only the order of the tests differs.
				if (jobViews[i] instanceof EditText) {
					((EditText) jobViews[i]).setText(text);
				} else if (jobViews[i] instanceof Button) {
					((Button) jobViews[i]).setText(text);
				} else if (jobViews[i] instanceof TextView) {
					((TextView) jobViews[i]).setText(text);
				}
			}
			//for line repairType
			getResponce = jobCardEditModel.getJobCard("AllowedContractIds");
			if (!getResponce.isEmpty()) {
				try {
					String strFilter1 = "ID IN (" + getResponce + " )";
					new  JobCardAsyncTask_RE(
							this.context, 1,strFilter1, holder,
							"LineRepairType", 32416).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} catch (Exception e) {
					Log.e("Error LineRepairType", e.getMessage() + "Error");
				}
			}
			// for branch Data
			getResponce = jobCardEditModel.getJobCard("BranchID");
			if (!getResponce.isEmpty()) {
				callMachanicData(getResponce);
			}
			//for totalAmount
			getResponce = jobCardEditModel.getJobCard("TotalAmount");
			if (!getResponce.isEmpty()) {
				// Amount is zero on a fresh load, so adding gives the saved total.
				Amount += Double.parseDouble(getResponce);
				setAmount();
			}
			//for DocDate
			getResponce = jobCardEditModel.getJobCard("DocDate");
			if (!getResponce.isEmpty()) {
				btnDocDate_RE.setText(ApplicationUtils.formattedDate(getResponce));
			}
			//for VehicleInDate
			getResponce = jobCardEditModel.getJobCard("VehicleInDate");
			if (!getResponce.isEmpty()) {
				btnVehicleInTime.setText(ApplicationUtils.formattedDate(getResponce));
			}
			//for DateOfSale
			getResponce = jobCardEditModel.getJobCard("DateOfSale");
			if (!getResponce.isEmpty()) {
				btn_DateOfSale_RE.setText(ApplicationUtils.formattedDateWithOutTime(getResponce));
			}
			//for LRDate
			getResponce = jobCardEditModel.getJobCard("LRDate");
			if (!getResponce.isEmpty()) {
				btnLRDate_RE.setText(ApplicationUtils.formattedDate(getResponce));
			}
			//for InsuranceStartDate
			getResponce = jobCardEditModel.getJobCard("InsuranceStartDate");
			if (!getResponce.isEmpty()) {
				btninsuarncestart.setText(ApplicationUtils.formattedDate(getResponce));
			}
			//for InsuranceExpiryDate
			getResponce = jobCardEditModel.getJobCard("InsuranceExpiryDate");
			if (!getResponce.isEmpty()) {
				btninsuranceend.setText(ApplicationUtils.formattedDate(getResponce));
			}
			//for TimeEstimation
			getResponce = jobCardEditModel.getJobCard("TimeEstimation");
			if (!getResponce.isEmpty()) {
				btnJobEstimatedDate_RE.setText(ApplicationUtils.formattedDate(getResponce));
			}
			//for Failuredate
			getResponce = jobCardEditModel.getJobCard("FailureDate");
			if (!getResponce.isEmpty()) {
				btnJobFailureDate_RE.setText(ApplicationUtils.formattedDate(getResponce));

			}
			//for  regNo
			getResponce = jobCardEditModel.getJobCard("IBCode");
			if (!getResponce.isEmpty()) {
				editTextFindVehicle_RE.setText(getResponce);
				if (isLargeTablet) {
					txtRegNo.setText(getResponce);
				}
			}
			//get ContactId
			getResponce = jobCardEditModel.getJobCard("ContactID");
			if (!getResponce.isEmpty()) {
				storage.setString("ContactID", getResponce);
			}
			//for bay
			getResponce = jobCardEditModel.getJobCard("BayID");
			if (!getResponce.isEmpty()) {
				btnJobBay_RE.setText(getValueAtID(getResponce, "JobBay"));
			}
			//for initialTest
			getResponce = jobCardEditModel.getJobCard("InitialTest");
			if (!getResponce.isEmpty()) {
				Spinner_InitialTest_RE.setText(getValueAtID(getResponce, "InitialTest"));
			}
			//for InsuranceProvider
			getResponce = jobCardEditModel.getJobCard("InsuranceContactID");
			if (!getResponce.isEmpty()) {
				Spinner_InsuranceProvider_RE.setText(getValueAtID(getResponce, "InsuranceProvider"));
				// An existing insurance provider locks the provider and its policy fields.
				Spinner_InsuranceProvider_RE.setEnabled(false);
				Spinner_InsuranceProvider_RE.setClickable(false);
				editInsurancepolicyno.setEnabled(false);
				editInsurancepolicyno.setClickable(false);
				btninsuarncestart.setEnabled(false);
				btninsuarncestart.setClickable(false);
				btninsuranceend.setEnabled(false);
				btninsuranceend.setClickable(false);
			}
			//for FQIDone
			getResponce = jobCardEditModel.getJobCard("FQIDone");
			if (!getResponce.isEmpty()) {
				Spinner_FQIDone_RE.setText(
						getValueAtID(getResponce, "FQIDone"));
			}
			//for Mechanic
			getResponce = jobCardEditModel.getJobCard("MechanicID");
			if (!getResponce.isEmpty()) {
				spinner_mechanic_RE.setText(getValueAtID(getResponce, "mechanic"));
			}
			//for ReadyForBillDateTime
			getResponce = jobCardEditModel.getJobCard("ReadyForBillDateTime");
			if (!getResponce.isEmpty()) {
				btnReadyForBillJobCard_RE.setText(ApplicationUtils.formattedDate(getResponce));
				btnReadyForBillJobCard_RE.setAlpha(1);
				btnReadyForBillJobCard_RE.setClickable(true);
				btnReadyForBillJobCard_RE.setEnabled(true);
				// The listener is removed while the box is checked, so this load does not fire
				// onCheckedChanged. That call would send IsReadyForInvoice and overwrite the saved
				// date with the creation day.
				checkBoxReadyForBill_RE.setOnCheckedChangeListener(null);
				checkBoxReadyForBill_RE.setChecked(true);
				checkBoxReadyForBill_RE.setOnCheckedChangeListener(this);
			}
			//for WaitAndTake
			getResponce = jobCardEditModel.getJobCard("WaitandTake");
			if (!getResponce.isEmpty()) {
				if (getResponce.equalsIgnoreCase("true")) {
					isCheckWaitAndTake.setChecked(true);
				} else {
					isCheckWaitAndTake.setChecked(false);
				}
			}
			//for PickUpDrop
			getResponce = jobCardEditModel.getJobCard("PickupDrop");
			if (!getResponce.isEmpty()) {
				if (getResponce.equalsIgnoreCase("true")) {
					isPickUpAndDrop.setChecked(true);
				} else {
					isPickUpAndDrop.setChecked(false);
				}
			}
			//for IsReadyForInvoice
			getResponce = jobCardEditModel.getJobCard("IsReadyForInvoice");
			// Here the listener stays attached. setChecked fires onCheckedChanged only when the
			// state really changes, which the block above has already done when a ready-for-bill
			// date exists.
			if (!getResponce.isEmpty()) {
				if (getResponce.equalsIgnoreCase("true")) {
					isReadyForBillEdit = true;
					checkBoxReadyForBill_RE.setChecked(true);
					btnReadyForBillJobCard_RE.setClickable(true);
					btnReadyForBillJobCard_RE.setEnabled(true);
					btnReadyForBillJobCard_RE.setAlpha((float) 1);
				} else {
					checkBoxReadyForBill_RE.setChecked(false);
					btnReadyForBillJobCard_RE.setClickable(false);
					btnReadyForBillJobCard_RE.setEnabled(false);
					btnReadyForBillJobCard_RE.setAlpha((float) 0.3);
				}
			}
			// set image
			for (int i = 1; i < 5; i++) {
				getResponce = jobCardEditModel.getJobCard("Attachment" + i);
				if (!getResponce.isEmpty()) {
					bitmap = ApplicationUtils.stringToBitmap(getResponce, 150, 150);
					ImgBtnCapture[i - 1].setImageBitmap(bitmap);
					byte[] bArray = Base64.decode(getResponce, android.util.Base64.DEFAULT);
					Bitmap bit = BitmapFactory.decodeByteArray(bArray, 0, bArray.length);
					pathArr[i - 1] = saveImageOnSdCard(bit, "sign" + i);
					bitmap = null;
				}
			}
		}
	}

	/**
	 * For each line with an ItemCode, gathers a Taxes entry for every metadata key the line has a
	 * value for, captioned by the metadata map's value. It stores the line GUID under the item
	 * code and saves the list in a holder named taxHolder plus the code, where showMoreDetail
	 * reads it.
	 */
	private void SetLineTaxes(ArrayList<HashMap<String, String>> LineArr, JobCardEditModel jobCardEditModel) {
		HashMap<String, String> addedMetadataAttributesMap = jobCardEditModel.getAddedMetadataAttributesMap();
		for (HashMap<String, String> JobcardLine : LineArr) {
			String code = JobcardLine.get("ItemCode");
			if (code != null) {
				ArrayList<Taxes> addedTaxes = new ArrayList<Taxes>();
				for (Map.Entry<String, String> entry : addedMetadataAttributesMap.entrySet()) {
					String key = entry.getKey();
					String value = JobcardLine.get(key);
					if (value != null) {
						Taxes tax = new Taxes();
						tax.setCaption(entry.getValue());
						tax.setPropertyValue(value);
						addedTaxes.add(tax);
					}
				}
				storage.setString(code,
						JobcardLine.get("GUID"));
				// Reuses the base taxHolder object for each line and saves it under the line's own
				// key.
				ObjectsHolder holder = ApplicationUtils.getHolderInstance(context,"taxHolder");
				holder.setAddedTaxes(addedTaxes);
				ApplicationUtils.setHolderInstance(context, holder, "taxHolder" + code);
			}
		}
	}

	/**
	 * Appends the value, or an empty string when it is missing, so the target list gains exactly
	 * one entry per call and stays aligned with its sibling lists.
	 */
	private void SetGridValue(HashMap<String, String> LineData, String key, ArrayList<String> arrName) {
		String getResponce = LineData.get(key);
		if (getResponce != null) {
			arrName.add(getResponce);
		} else {
			arrName.add("");
		}
	}

	// writes the bitmap to a time-stamped file in tempDir and returns its path
	private String saveImageOnSdCard(Bitmap bitmap2, String imgname) {
		// Also overwrites the shared bitmap field.
		bitmap = bitmap2;
		File f = new File(tempDir);
		if (!f.exists()) {
			f.mkdirs();
		}
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd hh.mm.ss");
		Date date = new Date();
		String s = dateFormat.format(date) + imgname;
		String filename = tempDir + s + ".jpg";
		File file = new File(filename);
		try {
			FileOutputStream mFileOutStream = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, mFileOutStream);
				mFileOutStream.flush();
			} finally {
				mFileOutStream.close();
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The path is returned even when writing failed; errors are only printed.
		return filename;
	}

	/**
	 * Linear search of the holder table under holderKey for the row whose ID column equals id,
	 * returning that row's Name. It returns an empty string for a null id, no match, or any lookup
	 * error.
	 */
	private String getValueAtID(String id, String holderKey) {
		String value = "";
		if (id != null) {
			try {
				Table table = holder.getTable(holderKey);
				TagNames tagNames = holder.getTagNames(holderKey);
				for (int i = 0; i < table.getRowCount(); i++) {
					DataSourceTable r = table.getRow(i);
					String rowID = r.getNode(tagNames.getTagIndex("ID"))
							.getNodeValue();
					if (id.equals(rowID)) {
						value = r.getNode(tagNames.getTagIndex("Name"))
								.getNodeValue();
						break;
					}
				}
			} catch (Exception e) {
				Log.e("getValueAtID", String.valueOf(e.getMessage()));
			}
		}
		return value;
	}

//complaint dailog
public void ComplaintDailog() {
	dialogComplaint = new Dialog(context);
	dialogComplaint.requestWindowFeature(Window.FEATURE_NO_TITLE);
	dialogComplaint.setContentView(R.layout.complaintdailogbox);
	dialogComplaint.setCanceledOnTouchOutside(false);
	// The keyboard stays hidden when the dialog opens.
	dialogComplaint.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

	EdttxtObservation = (EditText) dialogComplaint.findViewById(R.id.editText_Observationedtdialog);
	BtnSpnActionTaken = (Button) dialogComplaint.findViewById(R.id.spinner_ActionTakendialog);
	BtnSpnActionTaken.setOnClickListener(this);


	final EditText EdttxtSrvEngRemark = (EditText) dialogComplaint.findViewById(R.id.editText_SrvEngRemarksdialog);
	Button ObservationFind = (Button) dialogComplaint.findViewById(R.id.button_ObservationFinddialog);
	Button Save = (Button) dialogComplaint.findViewById(R.id.BtnComplaintSave);
	Button Cancel = (Button) dialogComplaint.findViewById(R.id.BtnComplaintCancel);
	EdttxtCustomerVoice = (EditText) dialogComplaint.findViewById(R.id.editText_CustomerVoiceedtdialog);
	EdttxtOtherCompalint = (EditText) dialogComplaint.findViewById(R.id.editText_OtherTechnicalComplaint);
	EdttxtOtherObservation = (EditText) dialogComplaint.findViewById(R.id.editText_OtherObservation);
	Button CustomerVoiceFind = (Button) dialogComplaint.findViewById(R.id.button_CustomerVoiceFinddialog);
	CustomerVoiceFind.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			final String[] displayTags = {"Code" , "Name"};
			findDailog.showFindDialog("Technical Complaint", "customervoice", displayTags, null, 59715, ViewId, null, displayTags,
					EdttxtCustomerVoice.getText().toString(), tagNames, R.id.button_CustomerVoiceFinddialog, null, true);
		}
	});

	ObservationFind.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// With ComplaintFilter "4,9" the filter is ("ID" in (-1,4,9) Or 0 in (-1,4,9)), so a 0
			// in the stored list lets every row through.
			final String filterString = " (\"ID\" in (-1," + storage.getString("ComplaintFilter") +
					") Or 0 in (-1,"+storage.getString("ComplaintFilter")+")) "	;
			final String[] displayTags = {"Code" , "Name"};
			findDailog.showFindDialog("Observation", "observation", displayTags,	null, 59716, ViewId, filterString, displayTags,
					EdttxtObservation.getText().toString(), tagNames, R.id.button_ObservationFinddialog, null, true);
		}
	});


	Cancel.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (Strcustomervoice != null) {

				new EntityActionAsync(context,                      //Parametr #1
						0,                                          //Parametr #2
						Strcustomervoice,                           //Parametr #3
						null,                                       //Parametr #4
						COMPALINT_ENTITY_TYPE_REL,                  //Parametr #5
						"DeleteDependent",                          //Parametr #6
						COMPALINT_ENTITY_TYPE,                      //Parametr #7
						false,                                      //Parametr #8
						false                                       //Parametr #9
				).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				
				// Cleared here so the dismiss listener finds nothing left to delete.
				Strcustomervoice = null;
			}
			dialogComplaint.dismiss();
			holder.setTagNames("actionTaken",null);
			Dailogdatasave = false;
			EdttxtOtherCompalint.setEnabled(true);
			EdttxtOtherObservation.setEnabled(true);
		}
	});

	dialogComplaint.setOnDismissListener(new DialogInterface.OnDismissListener() {

		@Override
		public void onDismiss(DialogInterface dialog) {
			// Any dismissal not caused by Save cleans up the same way Cancel does.
			if (Dailogdatasave == false) {
				if (Strcustomervoice != null) {

					new EntityActionAsync(context,                  //Parametr #1
							0,                                      //Parametr #2
							Strcustomervoice,                       //Parametr #3
							null,                                   //Parametr #4
							COMPALINT_ENTITY_TYPE_REL,              //Parametr #5
							"DeleteDependent",                      //Parametr #6
							COMPALINT_ENTITY_TYPE,                  //Parametr #7
							false,                                  //Parametr #8
							false                                   //Parametr #9
					).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					
					Strcustomervoice = null;
				}
				holder.setTagNames("actionTaken",null);
				EdttxtOtherCompalint.setEnabled(true);
				EdttxtOtherObservation.setEnabled(true);
			}
			Dailogdatasave = false;
		}
	});

	Save.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// A customer voice is the one required part of a complaint line.
			if(!EdttxtCustomerVoice.getText().toString().isEmpty()) {
				Dailogdatasave = true;
				jobCardComplaintModel.CustomerVoice.add(EdttxtCustomerVoice.getText().toString());

				// The pending line ID becomes this entry's code, and an empty code is stored when
				// there is none.
				if (Strcustomervoice != null) {
					jobCardComplaintModel.CustomerVoiceCode.add(Strcustomervoice);
					Strcustomervoice = null;
				} else {
					jobCardComplaintModel.CustomerVoiceCode.add("");
				}
				if (!EdttxtOtherCompalint.getText().toString().equalsIgnoreCase("")) {
					jobCardComplaintModel.OtherComplaint.add(EdttxtOtherCompalint.getText().toString());
					PropertyValue = EdttxtOtherCompalint.getText().toString();
					lineSetPropertyData(PropertyValue, "OtherTechnicalComplaint", COMPALINT_ENTITY_TYPE_REL, COMPALINT_ENTITY_TYPE);
				} else {
					jobCardComplaintModel.OtherComplaint.add("");
				}
				EdttxtOtherCompalint.setEnabled(true);
				if (!EdttxtObservation.getText().toString().equalsIgnoreCase("")) {
					jobCardComplaintModel.Observation.add(EdttxtObservation.getText().toString());
				} else {
					jobCardComplaintModel.Observation.add("");
				}
				if (!EdttxtOtherObservation.getText().toString().equalsIgnoreCase("")) {
					jobCardComplaintModel.OtherObservation.add(EdttxtOtherObservation.getText().toString());
					PropertyValue = EdttxtOtherObservation.getText().toString();
					lineSetPropertyData(PropertyValue, "OtherObservation", COMPALINT_ENTITY_TYPE_REL, COMPALINT_ENTITY_TYPE);
				} else {
					jobCardComplaintModel.OtherObservation.add("");
				}
				EdttxtOtherObservation.setEnabled(true);
				if (BtnSpnActionTaken.getText().toString() != null) {
					tagNames = holder.getTagNames("actionTaken");
					jobCardComplaintModel.ActionTaken.add(BtnSpnActionTaken.getText().toString());
				} else {
					jobCardComplaintModel.ActionTaken.add("");
				}
				// ComplaintGroup values from Storage are used up: copied into the line and reset,
				// so the next line starts without them.
				if (storage.getString("ComplaintGroup") != null) {
					jobCardComplaintModel.ComplaintGroup.add(storage.getString("ComplaintGroup"));
					storage.setString("ComplaintGroup", null);
				} else {
					jobCardComplaintModel.ComplaintGroup.add("");
				}
				if (storage.getString("ComplaintGroupID") != null) {
					jobCardComplaintModel.ComplaintGroupID.add(storage.getString("ComplaintGroupID"));
					storage.setString("ComplaintGroupID", null);
				} else {
					jobCardComplaintModel.ComplaintGroupID.add("");
				}
				if(!EdttxtSrvEngRemark.getText().toString().equalsIgnoreCase("")){
					PropertyValue = EdttxtSrvEngRemark.getText().toString();
					jobCardComplaintModel.ServiceEngRemarks.add(PropertyValue);
					lineSetPropertyData(PropertyValue, "EngineerRemarks", COMPALINT_ENTITY_TYPE_REL, COMPALINT_ENTITY_TYPE);
				}else{
					jobCardComplaintModel.ServiceEngRemarks.add("");
				}
				// Redraws the list before closing, so the new line shows at once.
				setListComplaintDetailAdapter();
				dialogComplaint.dismiss();
				holder.setTagNames("actionTaken",null);
				editText_EstimatedPartsCost_RE.requestFocus();
			}else{
				ApplicationUtils.ShowDailog(context,"Validation","Please fill customer voice  detail !",0);
			}
		}
	});
	dialogComplaint.show();

}

	/**
	 * Same dialog, prefilled from the complaint at position. Save overwrites that index in each
	 * list instead of appending, and keeps the old code when no new customer voice was picked.
	 */
	public void EditComplaintDailog(final int position) {

		try{
			// NewEntityGuid is set to the Storage value kept under this line's code. Failures,
			// such as a bad position, are only logged.
			storage.setString("NewEntityGuid", storage.getString(jobCardComplaintModel.CustomerVoiceCode.get(position)));
		}catch (Exception e){
			Log.e("Error Jobcard",e.getMessage()+"ErrorError");
		}

		dialogComplaint = new Dialog(context);
		dialogComplaint.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogComplaint.setContentView(R.layout.complaintdailogbox);
		dialogComplaint.setCanceledOnTouchOutside(false);

		dialogComplaint.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		EdttxtObservation = (EditText) dialogComplaint
				.findViewById(R.id.editText_Observationedtdialog);
		EdttxtObservation.setText(jobCardComplaintModel.Observation.get(position));

		BtnSpnActionTaken = (Button) dialogComplaint
				.findViewById(R.id.spinner_ActionTakendialog);
		BtnSpnActionTaken.setOnClickListener(this);
		BtnSpnActionTaken.setText(jobCardComplaintModel.ActionTaken.get(position));

		final EditText EdttxtSrvEngRemark = (EditText) dialogComplaint
				.findViewById(R.id.editText_SrvEngRemarksdialog);
		EdttxtSrvEngRemark.setText(jobCardComplaintModel.ServiceEngRemarks.get(position));

		EdttxtCustomerVoice = (EditText) dialogComplaint
				.findViewById(R.id.editText_CustomerVoiceedtdialog);
		EdttxtCustomerVoice.setText(jobCardComplaintModel.CustomerVoice.get(position));

		EdttxtOtherCompalint = (EditText) dialogComplaint
				.findViewById(R.id.editText_OtherTechnicalComplaint);
		EdttxtOtherCompalint.setText(jobCardComplaintModel.OtherComplaint.get(position));

		// Free-text fields start enabled only when the saved pick is one of the Others entries.
		if (EdttxtCustomerVoice.getText().toString()
				.equalsIgnoreCase("Others (TC)")) {
			EdttxtOtherCompalint.setEnabled(true);
		} else {
			EdttxtOtherCompalint.setEnabled(false);
		}

		EdttxtOtherObservation = (EditText) dialogComplaint
				.findViewById(R.id.editText_OtherObservation);
		EdttxtOtherObservation.setText(jobCardComplaintModel.OtherObservation.get(position));

		if (EdttxtObservation.getText().toString()
				.equalsIgnoreCase("Others (OB)")) {
			EdttxtOtherObservation.setEnabled(true);
		} else {
			EdttxtOtherObservation.setEnabled(false);
		}

		Button CustomerVoiceFind = (Button) dialogComplaint
				.findViewById(R.id.button_CustomerVoiceFinddialog);
		Button  ObservationFind = (Button) dialogComplaint
				.findViewById(R.id.button_ObservationFinddialog);
		Button Save = (Button) dialogComplaint
				.findViewById(R.id.BtnComplaintSave);
		Button Cancel = (Button) dialogComplaint
				.findViewById(R.id.BtnComplaintCancel);

		CustomerVoiceFind.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final String[] displayTags = { "Code", "Name" };
				findDailog.showFindDialog(
						"Technical Complaint", "customervoice", displayTags, null,

						59715,ViewId,

						null, displayTags,
						EdttxtCustomerVoice.getText().toString(), tagNames,
						R.id.button_CustomerVoiceFinddialog, null, true);

			}
		});
		ObservationFind.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String filterString = " (\"ID\" in (-1," +storage.getString("ComplaintFilter") +")" +
						" Or 0 in (-1," +storage.getString("ComplaintFilter") +")) ";

				final String[] displayTags = { "Code", "Name" };
				findDailog.showFindDialog(
						"Observation", "observation", displayTags, null,

						 59716,ViewId,

						filterString, displayTags,
						EdttxtObservation.getText().toString(), tagNames,
						R.id.button_ObservationFinddialog, null, true);

			}
		});

		Cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Strcustomervoice != null) {
					new EntityActionAsync(context, 0,
							Strcustomervoice,
							null,  COMPALINT_ENTITY_TYPE_REL,
							"DeleteDependent", COMPALINT_ENTITY_TYPE,false,false)
							.executeOnExecutor(
									AsyncTask.THREAD_POOL_EXECUTOR);
					Strcustomervoice = null;
				}
				dialogComplaint.dismiss();

				holder.setTagNames("actionTaken", null);
				Dailogdatasave = false;
				EdttxtOtherCompalint.setEnabled(true);
				EdttxtOtherObservation.setEnabled(true);
			}
		});

		dialogComplaint.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				if (!Dailogdatasave) {
					if (Strcustomervoice != null) {
						new EntityActionAsync(
								context,
								0, Strcustomervoice,
								null,  COMPALINT_ENTITY_TYPE_REL,
								"DeleteDependent",  COMPALINT_ENTITY_TYPE,false,false)
								.executeOnExecutor(
										AsyncTask.THREAD_POOL_EXECUTOR);
						Strcustomervoice = null;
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
				if (!EdttxtCustomerVoice.getText().toString().isEmpty()) {
					Dailogdatasave = true;

					jobCardComplaintModel.CustomerVoice.set(position, EdttxtCustomerVoice.getText().toString());

					if (Strcustomervoice != null) {
						jobCardComplaintModel.CustomerVoiceCode.set(position, Strcustomervoice);
						Strcustomervoice = null;
					}

					if (!EdttxtOtherCompalint.getText().toString()
							.equalsIgnoreCase("")) {
						jobCardComplaintModel.OtherComplaint.set(position, EdttxtOtherCompalint.getText().toString());
						PropertyValue = EdttxtOtherCompalint.getText()
								.toString();
						lineSetPropertyData( PropertyValue,
								"OtherTechnicalComplaint", COMPALINT_ENTITY_TYPE_REL,  COMPALINT_ENTITY_TYPE);
					} else {
						jobCardComplaintModel.OtherComplaint.set(position,"");
					}
					EdttxtOtherCompalint.setEnabled(true);

					if (!EdttxtObservation.getText().toString()
							.equalsIgnoreCase("")) {
						jobCardComplaintModel.Observation.set(position,
								EdttxtObservation.getText().toString());
					} else {
						jobCardComplaintModel.Observation.set(position,"");
					}

					if (!EdttxtOtherObservation.getText().toString()
							.equalsIgnoreCase("")) {
						jobCardComplaintModel.OtherObservation.set(position,
								EdttxtOtherObservation.getText().toString());
						PropertyValue = EdttxtOtherObservation.getText().toString();
						lineSetPropertyData( PropertyValue,
								"OtherObservation",  COMPALINT_ENTITY_TYPE_REL,  COMPALINT_ENTITY_TYPE);
					} else {
						jobCardComplaintModel.OtherObservation.set(position,"");
					}
					EdttxtOtherObservation.setEnabled(true);

					if (BtnSpnActionTaken.getText().toString() != null) {
						tagNames = holder.getTagNames("actionTaken");
						jobCardComplaintModel.ActionTaken.set(position, BtnSpnActionTaken.getText().toString());
					} else {

						jobCardComplaintModel.ActionTaken.set(position,"");
					}
					if (storage.getString("ComplaintGroup")!=null){

						jobCardComplaintModel.ComplaintGroup.set(position,storage.getString("ComplaintGroup"));
						// In this path the used-up group values are reset to empty strings rather
						// than null.
						storage.setString("ComplaintGroup","");
					}else {
						jobCardComplaintModel.ComplaintGroup.set(position,"");
					}
					if (storage.getString("ComplaintGroupID")!=null){

						jobCardComplaintModel.ComplaintGroupID.set(position,storage.getString("ComplaintGroupID"));
						storage.setString("ComplaintGroupID","");
					}else {
						jobCardComplaintModel.ComplaintGroupID.set(position,"");
					}


					if (!EdttxtSrvEngRemark.getText().toString().equalsIgnoreCase("")) {
						PropertyValue = EdttxtSrvEngRemark.getText()
								.toString();
						jobCardComplaintModel.ServiceEngRemarks.set(position, PropertyValue);
						lineSetPropertyData( PropertyValue,
								"EngineerRemarks",  COMPALINT_ENTITY_TYPE_REL,  COMPALINT_ENTITY_TYPE);
					} else {
						jobCardComplaintModel.ServiceEngRemarks.set(position,"");
					}

					setListComplaintDetailAdapter();

				    dialogComplaint.dismiss();

					holder.setTagNames("actionTaken", null);
				} else {
					ApplicationUtils.ShowDailog(context,
							"Validation",
							"Please fill customer voice  detail !", 0);

				}

			}
		});
		dialogComplaint.show();

	}

	/**
	 * Sends DeleteDependent for the line's code, then removes index pos from all nine lists, so
	 * later lines shift down by one.
	 */
	public void DeleteComplaintData(final int pos) {

		String code = jobCardComplaintModel.CustomerVoiceCode.get(pos);
		new EntityActionAsync(context, 0,
				code,
				null,  COMPALINT_ENTITY_TYPE_REL,
				"DeleteDependent",  COMPALINT_ENTITY_TYPE,false,false).executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR);

		jobCardComplaintModel.CustomerVoiceCode.remove(pos);
		jobCardComplaintModel.OtherComplaint.remove(pos);
		jobCardComplaintModel.OtherObservation.remove(pos);
		jobCardComplaintModel.CustomerVoice.remove(pos);
		jobCardComplaintModel.Observation.remove(pos);
		jobCardComplaintModel.ActionTaken.remove(pos);
		jobCardComplaintModel.ServiceEngRemarks.remove(pos);
		jobCardComplaintModel.ComplaintGroup.remove(pos);
		jobCardComplaintModel.ComplaintGroupID.remove(pos);

		setListComplaintDetailAdapter();
		// Removing a line counts as an unsaved change.
		EnableDisableSaveBtn(true);
	}

	/**
	 * Shows the taxes that SetLineTaxes saved for an item code as pairs of caption and read-only
	 * value. With no taxes, a validation message appears instead.
	 */
	public void showMoreDetail(String codeval) {

		try {
			final Dialog moreDetailDialog = new Dialog(context);
			moreDetailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			moreDetailDialog.setContentView(R.layout.enq_modelmoredetail);

			LinearLayout llMoreModelDetail = (LinearLayout) moreDetailDialog
					.findViewById(R.id.ll_moreModel);
			ObjectsHolder Objholder = ApplicationUtils.getHolderInstance(this,
					"taxHolder" + codeval);

            final ArrayList<Taxes> taxes = Objholder.getAddedTaxes();

			if (taxes.size() > 0) {
				final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);

				final LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);

				for (Taxes tax : taxes) {
					String caption = tax.getCaption();
					String captionValue = tax.getPropertyValue();

					TextView txtViewCaption = new TextView(context);
					txtViewCaption.setLayoutParams(lp);
					txtViewCaption.setPadding(10, 10, 10, 2);
					txtViewCaption.setTextColor(getResources().getColor(
							R.color.textColor_general));
					txtViewCaption.setTextSize(14f);
					txtViewCaption.setText(caption);
					llMoreModelDetail.addView(txtViewCaption);

					EditText editTextCaptionValue = new EditText(context);
					editTextCaptionValue
							.setBackgroundResource(R.drawable.edittext_bg);
					editTextCaptionValue.setPadding(5, 0, 5, 0);
					editTextCaptionValue.setEnabled(false);
					editTextCaptionValue.setFocusable(false);
					// One layout object is shared by every value field, so they all get the same
					// margins.
					lp1.setMargins(10, 0, 10, 0);
					editTextCaptionValue.setLayoutParams(lp1);
					editTextCaptionValue.setText(captionValue);
					llMoreModelDetail.addView(editTextCaptionValue);
				}

				Button btnSaveMoreDetail = (Button) moreDetailDialog
						.findViewById(R.id.btn_SaveMoreDetail_Enq);

				btnSaveMoreDetail.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						moreDetailDialog.dismiss();
					}
				});
				moreDetailDialog.show();
			} else {
				ApplicationUtils.ShowDailog(context, "Validation!",
						"Taxes not available.", 0);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * Clears the vehicle-dependent fields, deletes every complaint line and resets the total to
	 * "0.0Rs". Save is enabled because the card has changed.
	 */
	private void deleteData() {
		EnableDisableSaveBtn(true);


		edttxtMoblieNo_RE.setText("");
		edttxtMoblieNoSecondary_RE.setText("");

		edttxtKmReading_RE.setText("");
		txtViewContactCard_RE.setText("");
		txtViewModelDetails_RE.setText("");
		edttxtFutureServiceAdvices_RE.setText("");
		spinner_serviceadvisor_RE.setText("");
		Spinner_JobType_RE.setText("");
		btn_DateOfSale_RE.setText("");
		btnJobBay_RE.setText("");
		btnJobFailureDate_RE.setText("");
		spinner_mechanic_RE.setText("");
		Spinner_InitialTest_RE.setText("");
		Spinner_FQIDone_RE.setText("");
		editText_EstimatedLabourCost_RE.setText("");
		editText_EstimatedPartsCost_RE.setText("");
		Spinner_InsuranceProvider_RE.setText("");
		edttxtJobReferenceNo_RE.setText("");
        editInsurancepolicyno.setText("");
		edttxtSurveyorName_RE.setText("");
		edttxtJobPhoneNo_RE.setText("");
		edttxtJobLRNo_RE.setText("");

		btnLRDate_RE.setText("");
		btninsuarncestart.setText("");
		btninsuranceend.setText("");

		if (!jobCardComplaintModel.CustomerVoice.isEmpty()) {

			// Walk backwards: each call removes the entry from every list
			for (int i = jobCardComplaintModel.CustomerVoice.size() - 1; i >= 0; i--) {

				DeleteComplaintData(i);

			}
		}

		Amount=0.0;
		TxtViewAmount.setText(Amount+"Rs");

	}

	/**
	 * Enabled also means unsaved changes to callback and onSaveInstanceState; disabled is shown at
	 * 30 percent opacity.
	 */
	private void EnableDisableSaveBtn(boolean Enable) {
		if (Enable) {
			ImgBtnSave.setEnabled(true);
			ImgBtnSave.setAlpha(1f);

		} else {
			ImgBtnSave.setEnabled(false);
			ImgBtnSave.setAlpha(0.3f);
		}
	}

	/**
	 * Sends each checkbox state to the document as "true" or "false".
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {

			case R.id.checkBox_PickUp_And_Drop:
				String valPickUpDrop = "false";
				if (isChecked) {
					valPickUpDrop = "true";
				}
				generalSetPropertyData(valPickUpDrop, "PickupDrop", "ServiceOrderDocument");
				// Checking one of the two delivery options unchecks the other, which fires this
				// listener again and sends false for it.
				if (isChecked) {
					isCheckWaitAndTake.setChecked(false);
				}
				break;

			case R.id.checkBox_Wait_And_Take:
				String valWaitAndTake = "false";
				if (isChecked) {
					valWaitAndTake = "true";
				}
				generalSetPropertyData(valWaitAndTake, "WaitandTake", "ServiceOrderDocument");
				if (isChecked) {
					isPickUpAndDrop.setChecked(false);
				}
				break;

			case R.id.checkBoxReadyForBill_RE:
				// The ready-for-bill date is the creation day from c, not the moment the box is
				// checked.
				if (isChecked) {
					btnReadyForBillJobCard_RE.setText(curFormater.format(c
							.getTime()));

					btnReadyForBillJobCard_RE.setClickable(true);
					btnReadyForBillJobCard_RE.setEnabled(true);
					btnReadyForBillJobCard_RE.setAlpha(1f);
					edttxtStatus_RE.setText("Ready for Invoice");

					generalSetPropertyData( "true", "IsReadyForInvoice",
							"ServiceOrderDocument");

				} else {
					btnReadyForBillJobCard_RE.setText("");
					btnReadyForBillJobCard_RE.setClickable(false);
					btnReadyForBillJobCard_RE.setEnabled(false);
					btnReadyForBillJobCard_RE.setAlpha(0.3f);
					generalSetPropertyData( "false", "IsReadyForInvoice",
							"ServiceOrderDocument");
					edttxtStatus_RE.setText("Open");
				}
				break;

			default:
				break;
		}

	}

	public void onCancel() {

	}

	
}
