/*
 * Runs the enquiry entry screen. onCreate wires the views, then restoreViewData either starts an
 * EnquiryAsyncTaskRE load or rebuilds the form from a saved Bundle. afterAsync is the point after
 * which the lookup holder, FindDailog and SpinnerDialog exist, and the pickers and find dialogs
 * need them. Field edits become EntityActionAsync calls against editEntityID, and their outcome is
 * read from Storage flags keyed as property name plus value, with messages under "ActionMessage"
 * plus the property name. The model and follow-up grids are parallel string lists that get a fresh
 * adapter after each change. Whether imgBtnSave is enabled acts as the unsaved-changes marker that
 * the back, New and Print paths check.
 */
package com.syvovio.fw5.view.re;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import com.splunk.mint.Mint;
import com.syvovio.fw5.adapter.FindSpinnerAdapter;
import com.syvovio.fw5.adapter.FollowUpDetailListFeederRE;
import com.syvovio.fw5.adapter.MenuListAdapter;
import com.syvovio.fw5.adapter.ModelDetailListFeederRE;
import com.syvovio.fw5.asyncTask.DynamicDatasourceAsync;
import com.syvovio.fw5.asyncTask.EnquiryAsyncTaskRE;
import com.syvovio.fw5.asyncTask.EntityActionAsync;
import com.syvovio.fw5.asyncTask.SpinnerDataAsync;
import com.syvovio.fw5.control.ApplicationUtils;
import com.syvovio.fw5.control.Storage;
import com.syvovio.fw5.control.UncaughtExceptions;
import com.syvovio.fw5.manager.EntityManager;
import com.syvovio.fw5.model.DataSourceTable;
import com.syvovio.fw5.model.DatasourceParameter;
import com.syvovio.fw5.model.EntityResponseSetGet;
import com.syvovio.fw5.model.Node;
import com.syvovio.fw5.model.ObjectsHolder;
import com.syvovio.fw5.model.Table;
import com.syvovio.fw5.model.TagNames;
import com.syvovio.fw5.model.Taxes;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Enquiry form screen, where an enquiry is created or edited. Every button, spinner and checkbox
 * click is routed through onClick by view ID. Every pick from a list dialog is saved at once
 * through an asynchronous SetProperty call on the entity editEntityID, then the button text is
 * updated and focus moves to the next field in the form's order. Field changes go to the server
 * through async entity actions, whose results SetEntityActionResponse handles; per-property
 * outcomes are read back from Storage.
 * <p>
 * The lint suppression covers SimpleDateFormat being built without an explicit Locale, so "MMM"
 * produces month abbreviations in the device's default locale.
 */
@SuppressLint("SimpleDateFormat")
public class EnquiryFormRE extends Activity implements View.OnTouchListener,
		View.OnClickListener, View.OnFocusChangeListener,
		SpinnerDialog.SpinnerOnItemClickListener, FindDailog.ListOnItemClickListener,
		CompoundButton.OnCheckedChangeListener {
	
	/**
	 * Kept as a field so the anonymous listeners and dialogs below can pass the activity as their
	 * Context without qualifying this.
	 */
	private final Context context = this;
	private final String HEADER_ENTITY_TYPE = "LeadDocument";
	private final String LINE_ENTITY_TYPE = "LeadLine";
	private final String ENTITY_TYPE_LINE = "LeadProspectingLine";

	/**
	 * Dialog IDs for showDialog and onCreateDialog. onClick and onCreateDialog use the literal
	 * numbers 7, 8 and 9, which match these values, so the constants and the literals must change
	 * together.
	 */
	private final byte NEXTFOLLOWUPDATE_DIALOG_ID = 7;
	private final byte FOLLOWUPDATE_DIALOG_ID = 8;
	private final byte DATE_OF_BIRTH = 9;
	/**
	 * Touching this ScrollView hides the options menu (see onTouch). A long model list can block
	 * this ScrollView from intercepting touches so the list scrolls on its own.
	 */
	private ScrollView scrollViewMain;
	private ImageButton imgBtnBack;
	private ImageButton imgBtnMenu;
	private ImageButton imgBtnSave;
	private ImageButton imgBtnSendEmail;
	private ImageButton imgBtnSendSMS;
	private Button btnFindBranch;
	private Button spinnerEnquiryType;
	private Button spinnerSalePerson;
	private Button spinnerSourceEnquiry1;

	private Button spinnerEnquiryPersona;
	private Button spinnerPurposeOfUse;
	private Button spinnerExpBookingDate;
	private Button spinnerCurrentEnquiryStatus;
	private Button spinnerSalutation;
	private Button spinnerOwnershipStatus;
	private Button spinner_Date_Of_Birth;
	private Button spinner_modelpreference1;
	private Button spinner_modelpreference2;
	private Button spinner_modelpreference3;
	private Button spinner_modelpreference4;
	private Button spinnerInfluencingReason;

	private Button spinner_question1;
	private Button spinner_question2;
	private Button spinner_question3;
	private Button spinner_question4;
	private EditText editText_drivinglicenceno;
	private EditText editText_supplier_GSTINo;
	private EditText editText_InfluencingReason;
	private EditText editText_question5;

	private Button spinner_pos;

	private CheckBox checkBoxIsIntrestedInTrip;
	private CheckBox checkBoxTestRideTaken;
	private Button btnFindCity;
	private Button btnFindPincode;
	private EditText editTextCustomerName;
	private EditText editTextCustomerMiddleName;
	private EditText editTextCustomerLastName;
	private EditText editTextMobileNo;
	private EditText editTextPhoneNo;
	private EditText editTextEmail;
	private EditText editTextAddressLine1;
	private EditText editTextAddressLine2;
	private EditText editTextAddressLine3;
	private EditText editTextArea;
	private EditText editTextDistrict;
	private EditText editTextState;
	private EditText editTextCity;
	private EditText editTextBranch;
	private EditText editTextBranchCode;
	private EditText editTextPincode;
	private EditText editTextRemarks;
	private CheckBox IsContact;
	private TextView IsNoWhatsapp;
	private ListView listViewModelDetail;
	private Dialog modelDetailDialog;
	private Dialog modelEditDialog;
	/**
	 * Set by showCustomProgressDialog and closed by dismissCustomProgressDialog or onDestroy.
	 * Public, so other classes given this activity can reach it.
	 */
	public CustomProgressDialog customProgressDialog;
	/**
	 * Lookup tables for every picker and find dialog. It is null until afterAsync runs and is set
	 * back to null in onDestroy, so a picker clicked before afterAsync has nothing to read.
	 */
	private ObjectsHolder holder;
	private Storage storage;
	private Table table;
	/**
	 * Assigned the EnqType tag names in afterAsync. listOnItemClick and the find dialogs reuse
	 * this same instance to locate the Name, Code, ID and Zip columns of find results.
	 */
	private TagNames tagNames;
	/**
	 * Rebound to the checkbox of whichever model dialog was opened last. ModelDialog and
	 * ModelEditDialog both reassign it.
	 */
	public CheckBox isPrimary;
	private Button[] followupBtns;
	private ViewStub menuOptionsStub;
	private RelativeLayout feedbackform;
	/**
	 * Public and rebound by both model dialogs, so it refers to the name field of the most
	 * recently opened one. listOnItemClick and SetEntityActionResponse write into it.
	 */
	public EditText EdtTextModelName;
	private EditText EdtTextModelQty;
	public EditText EdtTextRate;
	private Button BtnFollowUpSave;
	private Button BtnFolloUpCancel;
	private Button btnModel;
	private ImageButton ImgBtnAddModel;
	private ImageButton ImgBtnEditModel;
	private ImageButton ImgBtnDeleteModel;
	private ImageButton ImgBtnEditFollowUp;
	// Follow Up Objects start
	private Button btnNextFollowupDate;
	private ListView listViewFollowUpDetail;
	private Dialog followupEditDialog;
	private Button btnFollowedBy;
	private Button btnFollowedDate;
	private Button btnFollowUp;
	private Button btnNextFollowUp;
	/**
	 * The load task started by restoreViewData: with an entity ID when an existing enquiry is
	 * edited, without one for a new enquiry.
	 */
	EnquiryAsyncTaskRE enquiryAsyncTaskRE;
	// Follow Up Objects end
	private SpinnerDialog spinnerDialog;
	private FindDailog findDailog;
	/**
	 * The selectedModels* lists are parallel by index. Each successful Save appends exactly one
	 * entry to every list, so deletes must remove the same index from each one.
	 * Parallel lists: the same index in every selectedModels* list describes one model row, so
	 * they must be appended and removed together.
	 */
	public ArrayList<String> selectedModelsName = new ArrayList<String>();
	public ArrayList<String> selectedModelsCode = new ArrayList<String>();
	public ArrayList<String> selectedModelsID = new ArrayList<String>();
	public ArrayList<String> selectedModelsQuantity = new ArrayList<String>();
	public ArrayList<String> selectedModelsTopPreference = new ArrayList<String>();
	public ArrayList<String> selectedModelsRate = new ArrayList<String>();
	public ArrayList<String> selectedModelsOnRoadprice = new ArrayList<String>();
	public ArrayList<String> selectedModelsTDM = new ArrayList<String>();
	/**
	 * Scratch array overwritten by each picker click in onClick just before its dialog is shown.
	 */
	private String[] spinnerListItems;
	/**
	 * Parallel lists: one position across all eight followUp* lists describes one follow-up row.
	 */
	public ArrayList<String> followUpModel = new ArrayList<String>();
	public ArrayList<String> followUpModelCode = new ArrayList<String>();
	public ArrayList<String> followUpActivity = new ArrayList<String>();
	public ArrayList<String> followUpBy = new ArrayList<String>();
	public ArrayList<String> followUpDate = new ArrayList<String>();
	public ArrayList<String> followUpNextActivity = new ArrayList<String>();
	public ArrayList<String> followUpNextDate = new ArrayList<String>();
	public ArrayList<String> followUpRemarks = new ArrayList<String>();
	public ArrayList<String> GUIDLine = new ArrayList<String>();
	/**
	 * Row of the follow-up lists that FollowupEditDialog is editing. It changes only when a
	 * non-empty code is passed, so it otherwise keeps the last row used, starting at 0.
	 */
	int index = 0;
	/**
	 * JPEG written by onActivityResult. share() refuses to send when it is null or missing on
	 * disk.
	 */
	private File f;

	/**
	 * Saved to and restored from the instance-state Bundle under "filterZipID".
	 */
	private String filterZipID;
	private ImageButton captureImage;

	// Next follow-up date may not be earlier than today
	private DatePickerDialog.OnDateSetListener mDateSetListenerNextFollowUpDate = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			try {
				// Builds the display text from the picker's year, zero-based month and day. The
				// comparison runs against today formatted as dd/MMM/yyyy.
				String date_selected = ApplicationUtils.formattedDate(year, monthOfYear, dayOfMonth);
				String CurDate = new SimpleDateFormat("dd/MMM/yyyy").format(Calendar.getInstance().getTime());
				// When isValidDate returns true for this pair in mode 1, the pick is rejected with
				// a message and the button keeps its old text. This listener only updates the
				// button; the date goes to the server later, when the follow-up Save sends
				// NextFollowUpDate.
				if (ApplicationUtils.isValidDate(date_selected, CurDate, 1)) {
					ApplicationUtils.ShowDailog(context, "Validation",
							"'Next FollowUp Date' can not be less than 'Document Creation Date'", 1);
				} else {
					btnNextFollowupDate.setText(date_selected);
					editTextRemarks.requestFocus();
				}
			} catch (Exception e) {
				Log.e("NextFollowUpDate", String.valueOf(e.getMessage()));
			}
		}
	};

	// Follow-up date may not be earlier than today
	private DatePickerDialog.OnDateSetListener mDateSetListenerFollowUpDate = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			try {
				String date_selected = ApplicationUtils.formattedDate(year, monthOfYear, dayOfMonth);
				String CurDate = new SimpleDateFormat("dd/MMM/yyyy").format(Calendar.getInstance().getTime());
				// Same check as the next-follow-up listener, but the accepted date is written to
				// btnFollowedDate. The follow-up Save then copies it into followUpDate without a
				// server call.
				if (ApplicationUtils.isValidDate(date_selected, CurDate, 1)) {
					ApplicationUtils.ShowDailog(context, "Validation",
							"'FollowUp Date' can not be less than 'Document Creation Date'", 1);
				} else {
					btnFollowedDate.setText(date_selected);
					editTextRemarks.requestFocus();
				}
			} catch (Exception e) {
				Log.e("NextFollowUpDate", String.valueOf(e.getMessage()));
			}
		}
	};

	// Shows the chosen date of birth and stores it on the header entity
	private DatePickerDialog.OnDateSetListener mDateSetListenerDOB = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			try {
				String date_selected = ApplicationUtils.formattedDate(year, monthOfYear, dayOfMonth);
				spinner_Date_Of_Birth.setText(date_selected);
				// Unlike the follow-up dates, the birth date is sent at once as the header
				// property DOB, and focus moves to the first test-ride model picker.
				generalSetPropertyData(date_selected.toString(), "DOB", "LeadDocument",
						Boolean.valueOf(false), Boolean.valueOf(true));
				spinner_modelpreference1.requestFocus();
			} catch (Exception e) {
				Log.e("DOB", String.valueOf(e.getMessage()));
			}
		}
	};

	/**
	 * Camera thumbnail from onActivityResult, also shown in captureImage.
	 */
	private Bitmap photo;

	/**
	 * Code of the model picked in the find dialog but not yet saved into the lists. Cancel,
	 * dismiss and a re-pick use it to delete the server-side line, and it is reset to null after
	 * every save, cancel or dismiss.
	 */
	private String StrModelcode = null;
	/**
	 * Code of the row ModelEditDialog opened with. A Save with a different StrModelcode deletes
	 * the line for this code.
	 */
	private String edit_StrModelcode = null;
	/**
	 * Code the edited row held when its find button was pressed. Save compares it with the new
	 * pick to decide whether removePreviousModel runs.
	 */
	private String currentModel = null;
	/**
	 * Filled from the Storage keys LeadLineTotalAmount and TentativeDate when an ItemCode
	 * SetProperty comes back. Model Save copies them into the on-road price and TDM lists.
	 */
	private String onRoadPrice = null;
	private String tentativeDate = null;

	// variables onActivityResult
	private ImageButton sharephoto;
	protected static final String PHOTO_TAKEN = "photo_taken";
	/**
	 * Request code that onActivityResult matches to recognise the camera result.
	 */
	private static final int CAMERA_PIC_REQUEST = 1337;
	protected boolean _taken;

	/**
	 * Read once in onCreate. It builds the branch filter and is passed to every SpinnerDataAsync.
	 */
	private int defaultCompanyID;
	/**
	 * Zero for a new enquiry; above zero when the intent extra EditEntityID names an existing one.
	 * Most EntityActionAsync calls pass it, while Save, DeleteDependent and the find-result
	 * cleanup pass 0.
	 */
	private int editEntityID;

	/**
	 * Both flags are set true only by a successful Save in their dialog. When they are false, the
	 * dialog's dismiss listener deletes the pending server line.
	 */
	private Boolean SaveFollowUpDetailDialog = false;
	private Boolean SavemodelDetailDialog = false;
	/**
	 * Starts true because inflating the stub shows the menu; initMenuStub flips it once to hide
	 * the menu.
	 */
	private boolean isMenuOptionsVisible = true;
	private TextView txtDocumentName;
	private TextView txtDocumentDate;
	/**
	 * From the Storage key LeadDocumentmenu. onCreate falls back to 4613 when the key is missing
	 * or not a number. It is passed to every find dialog and SpinnerDataAsync.
	 */
	private int VIEW_ID;
	private String tempModelID;
	/**
	 * Set when the first-name field loses focus empty or filled. Starts false, so saveData
	 * proceeds if that field never lost focus.
	 */
	private boolean ifirstNameBlank;
	
	/**
	 * Data of the enquiry being edited, taken from the editenquiryholder holder by
	 * setPreviouslySavedData. The feedback-form and model loaders read it again.
	 */
	private EntityResponseSetGet editEnquiryData;
	/**
	 * Becomes true once a TypeOfEnquiry SetProperty succeeds. It gates copying the first or
	 * primary model into follow-up row 0.
	 */
	private boolean istypeEnqSet = false;
	private boolean isFirstTime;
	/**
	 * True once the server accepted an ItemCode for the open model dialog. Model Save refuses to
	 * add a row while it is false, and every Save click resets it.
	 */
	private boolean isItemCode = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A custom title must be requested before setContentView and filled after it, so these
		// three calls have to stay in this order.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.enquiry_layout_re);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.enq_custom_title);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// Replaces the default handler for uncaught exceptions on every thread of the process, not
		// just for this screen.
		Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptions(this));
		
		storage = new Storage(context);
		// Resets the share permission for this session. Only a successful final save sets it back
		// to true, and the share button checks it.
		storage.setBoolean("share", false);
		defaultCompanyID = storage.getInteger("DefaultCompanyID");
		
		Log.e("CustomeriNfo","is it blank??" + storage.getString("Salutation_Name")
				+ storage.getString("FirstName") + storage.getString("MiddleName")
				+storage.getString("LastName") + storage.getString("PhoneNo") + 
				storage.getString("Email") + storage.getString("AddressLine1") + 
				storage.getString("AddressLine2") + storage.getString("AddressLine3") + 
				storage.getString("Zip") + storage.getString("CityName") + 
				storage.getString("QualifiedArea")
				+ storage.getString("DistrictName") + storage.getString("StateName") 
				+storage.getString("DOB"));
		try {
			// Parsing can fail on a missing or non-numeric value; the catch below then uses the
			// fallback view ID.
			VIEW_ID = Integer.parseInt(storage.getString("LeadDocumentmenu"));
		} catch (Exception e) {
			VIEW_ID = 4613;
			Log.e("Error EnquiryForm", e.getMessage()+"ErrorError");
		}
		// Must come before restoreViewData, which writes into the views these init methods look
		// up.
		initUI();
		restoreViewData(savedInstanceState);
	}

	private void initUI() {
		initTileButtons();
		initEnquiryDetails();
		initEnquirySourceStatus();
		initCustomerInfo();
		initModelDetails();
		initFollowUpDetails();
		initMenuStub();
		// E-mail and SMS start dimmed and disabled. A successful final save, or a restored state
		// whose Save button was disabled, enables them.
		enableDisableButton(false);
		initFeedBackForm();
	}

	private void initFeedBackForm() {
		// The feedback section stays hidden until the test-ride checkbox is ticked, or an edited
		// enquiry already has IsTestRideTaken set to true.
		feedbackform = (RelativeLayout) findViewById(R.id.stubFeedbackForm);
		feedbackform.setVisibility(View.GONE);

		editText_drivinglicenceno = (EditText) findViewById(R.id.editText_drivinglicenceno);
		editText_drivinglicenceno.setOnFocusChangeListener(this);

		spinner_Date_Of_Birth = (Button) findViewById(R.id.spinner_Date_Of_Birth);
		spinner_Date_Of_Birth.setOnClickListener(this);

		spinner_modelpreference1 = (Button) findViewById(R.id.spinner_modelpreference1);
		spinner_modelpreference1.setOnClickListener(this);

		spinner_modelpreference2 = (Button) findViewById(R.id.spinner_modelpreference2);
		spinner_modelpreference2.setOnClickListener(this);

		spinner_modelpreference3 = (Button) findViewById(R.id.spinner_modelpreference3);
		spinner_modelpreference3.setOnClickListener(this);

		spinner_modelpreference4 = (Button) findViewById(R.id.spinner_modelpreference4);
		spinner_modelpreference4.setOnClickListener(this);

		spinnerInfluencingReason = (Button) findViewById(R.id.spinner_Influencing_Reason);
		spinnerInfluencingReason.setOnClickListener(this);

		editText_InfluencingReason = (EditText) findViewById(R.id.editText_Influencing_Reason);
		editText_InfluencingReason.setOnFocusChangeListener(this);

		spinner_question1 = (Button) findViewById(R.id.spinner_question1);
		spinner_question1.setOnClickListener(this);

		spinner_question2 = (Button) findViewById(R.id.spinner_question2);
		spinner_question2.setOnClickListener(this);

		spinner_question3 = (Button) findViewById(R.id.spinner_question3);
		spinner_question3.setOnClickListener(this);

		spinner_question4 = (Button) findViewById(R.id.spinner_question4);
		spinner_question4.setOnClickListener(this);

		editText_question5 = (EditText) findViewById(R.id.editText_question5);
		editText_question5.setOnFocusChangeListener(this);
	}

	private void initTileButtons() {
		scrollViewMain = (ScrollView) findViewById(R.id.enqlayout_ScrollView);
		scrollViewMain.setOnTouchListener(this);
		imgBtnBack = (ImageButton) findViewById(R.id.imgbtnBack_enquiry);
		imgBtnBack.setOnClickListener(this);
		imgBtnMenu = (ImageButton) findViewById(R.id.imgBtnMenu_enq);
		imgBtnMenu.setOnClickListener(this);
		imgBtnSave = (ImageButton) findViewById(R.id.button_Save_enquiry);
		imgBtnSave.setOnClickListener(this);
		imgBtnSendEmail = (ImageButton) findViewById(R.id.button_SendEmail_enquiry);
		imgBtnSendEmail.setOnClickListener(this);
		// E-mail and SMS are also hidden with GONE here. enableDisableButton changes only their
		// alpha and enabled state, never their visibility.
		imgBtnSendEmail.setVisibility(View.GONE);
		imgBtnSendSMS = (ImageButton) findViewById(R.id.button_SendSMS_enquiry);
		imgBtnSendSMS.setOnClickListener(this);
		imgBtnSendSMS.setVisibility(View.GONE);
	}

	private void initEnquiryDetails() {

		txtDocumentDate = (TextView) findViewById(R.id.txt_Document_Date);
		txtDocumentName = (TextView) findViewById(R.id.txt_Document_Name);
		editTextBranch = (EditText) findViewById(R.id.editTxt_Branch_Enq);
		// The branch name is read-only. It is filled only from the branch find dialog or from
		// loaded data.
		editTextBranch.setEnabled(false);
		editText_supplier_GSTINo = (EditText) findViewById(R.id.editText_supplier_GSTINo);
		editTextBranchCode = (EditText) findViewById(R.id.editTxt_BranchCode_Enq);
		btnFindBranch = (Button) findViewById(R.id.btn_Branch_Enq);
		btnFindBranch.setOnClickListener(this);
		spinnerSalePerson = (Button) findViewById(R.id.spinner_Saleperson);
		spinnerSalePerson.setOnClickListener(this);
		// Disabled until a branch is known, because its list is loaded per branch under the key
		// EnqSalesPerson plus BranchID.
		spinnerSalePerson.setEnabled(false);
		editTextMobileNo = (EditText) findViewById(R.id.editText_Mobile_No);
		editTextMobileNo.setOnFocusChangeListener(this);
	}

	private void initEnquirySourceStatus() {
		spinnerEnquiryType = (Button) findViewById(R.id.spinner_Enquiry_Type);
		spinnerEnquiryType.setOnClickListener(this);
		spinnerSourceEnquiry1 = (Button) findViewById(R.id.spinner_Source_Of_Enquiry1);
		spinnerSourceEnquiry1.setOnClickListener(this);

		spinnerEnquiryPersona = (Button) findViewById(R.id.spinner_Enquiry_Persona);
		spinnerEnquiryPersona.setOnClickListener(this);
		spinnerPurposeOfUse = (Button) findViewById(R.id.spinner_purpose_Of_Use);
		spinnerPurposeOfUse.setOnClickListener(this);
		TextView vHidePurposeOfUse = (TextView) findViewById(R.id.txtPurposeofuse);
		spinnerExpBookingDate = (Button) findViewById(R.id.spinner_Booking_Date);
		spinnerExpBookingDate.setOnClickListener(this);
		spinner_pos = (Button) findViewById(R.id.spinner_pos);
		spinner_pos.setOnClickListener(this);
		spinnerCurrentEnquiryStatus = (Button) findViewById(R.id.spinner_Current_Enquiry_Status);
		spinnerCurrentEnquiryStatus.setOnClickListener(this);
		// Hidden, but still used as a focus target and cleared by resetProperty.
		spinnerCurrentEnquiryStatus.setVisibility(View.GONE);

		checkBoxIsIntrestedInTrip = (CheckBox) findViewById(R.id.checkBox_Intrested_In_Trip_Enq);
		checkBoxIsIntrestedInTrip.setOnClickListener(this);
		checkBoxIsIntrestedInTrip.setVisibility(View.GONE);
		checkBoxTestRideTaken = (CheckBox) findViewById(R.id.checkBox_Test_Ride_Taken);
		// Only a click listener is set here, so the setChecked call in setPreviouslySavedData
		// shows the feedback form without sending IsTestRideTaken again.
		checkBoxTestRideTaken.setOnClickListener(this);
	}

	private void initCustomerInfo() {

		spinnerSalutation = (Button) findViewById(R.id.spinner_Salutation);
		spinnerSalutation.setOnClickListener(this);
		editTextCustomerName = (EditText) findViewById(R.id.editText_Customer_First_Name);
		editTextCustomerName.setOnFocusChangeListener(this);
		editTextCustomerMiddleName = (EditText) findViewById(R.id.editText_Customer_Middle_Name);
		editTextCustomerMiddleName.setOnFocusChangeListener(this);
		editTextCustomerLastName = (EditText) findViewById(R.id.editText_Customer_Last_Name);
		editTextCustomerLastName.setOnFocusChangeListener(this);
		editTextPhoneNo = (EditText) findViewById(R.id.editText_Phone_No);
		editTextPhoneNo.setOnFocusChangeListener(this);
		editTextEmail = (EditText) findViewById(R.id.editText_Email);
		editTextEmail.setOnFocusChangeListener(this);

		spinnerOwnershipStatus = (Button) findViewById(R.id.spinner_Ownership_Status);
		spinnerOwnershipStatus.setOnClickListener(this);

		TextView vHideownership = (TextView) findViewById(R.id.txtownership);

		editTextAddressLine1 = (EditText) findViewById(R.id.editText_AddressLine1);
		// The address fields get touch listeners too, but onTouch has no case for them, so their
		// touches pass through unchanged.
		editTextAddressLine1.setOnTouchListener(this);
		editTextAddressLine1.setOnFocusChangeListener(this);
		editTextAddressLine2 = (EditText) findViewById(R.id.editText_AddressLine2);
		editTextAddressLine2.setOnTouchListener(this);
		editTextAddressLine2.setOnFocusChangeListener(this);
		editTextAddressLine3 = (EditText) findViewById(R.id.editText_AddressLine3);
		editTextAddressLine3.setOnTouchListener(this);
		editTextAddressLine3.setOnFocusChangeListener(this);
		btnFindPincode = (Button) findViewById(R.id.btn_Pincode_Enq);
		btnFindPincode.setOnClickListener(this);
		editTextPincode = (EditText) findViewById(R.id.edtTxt_Pincode_Enq);
		editTextPincode.setOnFocusChangeListener(this);
		editTextArea = (EditText) findViewById(R.id.editText_Area_Enq);
		editTextArea.setOnFocusChangeListener(this);
		editTextDistrict = (EditText) findViewById(R.id.editText_District_Enq);
		editTextDistrict.setOnFocusChangeListener(this);
		editTextState = (EditText) findViewById(R.id.editText_State_Enq);
		editTextState.setOnFocusChangeListener(this);
		editTextCity = (EditText) findViewById(R.id.editText_City_Enq);
		editTextCity.setOnFocusChangeListener(this);
		btnFindCity = (Button) findViewById(R.id.btn_City_Enq);
		btnFindCity.setOnClickListener(this);

	}

	/**
	 * Initialize the follow-up detail views.
	 */
	private void initFollowUpDetails() {
		listViewFollowUpDetail = (ListView) findViewById(R.id.ListActivityDetail);
		// onTouch uses these list IDs to stop the outer ScrollView from stealing vertical drags
		// once there are more than three models.
		listViewFollowUpDetail.setOnTouchListener(this);
		ImgBtnEditFollowUp = (ImageButton) findViewById(R.id.ImgBtnFollowUpEdit);
		ImgBtnEditFollowUp.setOnClickListener(this);

	}

	private void initModelDetails() {
		listViewModelDetail = (ListView) findViewById(R.id.ListModelDetailRE);
		listViewModelDetail.setOnTouchListener(this);
		ImgBtnAddModel = (ImageButton) findViewById(R.id.ImgBtnModelAdd);
		ImgBtnAddModel.setOnClickListener(this);
		ImgBtnDeleteModel = (ImageButton) findViewById(R.id.ImgBtnModelDelete);
		ImgBtnDeleteModel.setOnClickListener(this);
		ImgBtnEditModel = (ImageButton) findViewById(R.id.ImgBtnModelEdit);
		ImgBtnEditModel.setOnClickListener(this);

	}

	/**
	 * Initialize Menu view stub and menulist options.
	 */
	private void initMenuStub() {
		// After inflate() the ViewStub forwards setVisibility calls to the inflated view, which
		// lets toggleMenuStubVisibility keep working on the stub reference.
		menuOptionsStub = (ViewStub) findViewById(R.id.viewstub_menuoptions);
		menuOptionsStub.setLayoutResource(R.layout.menu_optionlist);
		ListView menuList = (ListView) menuOptionsStub.inflate().findViewById(
				R.id.list_menus);
		// The two arrays are parallel: entry i of the icons goes with entry i of the labels, and
		// the click handler dispatches on the icon.
		final int[] menuListIcons = { R.drawable.ic_new, R.drawable.print };

		final String[] menuListText = { "New", "Print" };

		menuList.setAdapter(new MenuListAdapter(context, menuListIcons,
				menuListText));
		menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long arg3) {
				// Dispatching on the icon rather than on position keeps each action tied to its
				// entry as long as both arrays are reordered together.
				switch (menuListIcons[position]) {
				case R.drawable.ic_new:
					reloadForm();
					break;
				case R.drawable.print:
					// An enabled Save button means there are unsaved changes, so printing is
					// offered only after a successful save.
					if (imgBtnSave.isEnabled()) {
						ApplicationUtils
								.showToast(
										context,
										"Please Save Enquiry first before executing print",
										Toast.LENGTH_SHORT);
					} else {
						PrintDialog printDialog = new PrintDialog();
						printDialog.setFileName("PrintImage_Large");
						printDialog.showPrintDailog(context);
					}
					break;
				default:
					break;
				}
				// Every menu choice closes the menu again, whatever it did.
				toggleMenuStubVisibility();

			}
		});
		// inflate() leaves the inflated menu on screen while the flag starts true, so this first
		// toggle hides the menu and sets the flag to false.
		toggleMenuStubVisibility();
	}

	/**
	 * Toggle menu view stub visibility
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
	 * Reload enquiry form.
	 */
	private void reloadForm() {
		// Clears the cached customer keys (set blank, then removed) so the next form does not
		// start with this customer's details.
		ApplicationUtils.deletePrintFiles(context);
		storage.setString("Salutation_Name", "");
		storage.setString("FirstName", "");
		storage.setString("MiddleName", "");
		storage.setString("LastName", "");
		storage.setString("PhoneNo", "");
		storage.setString("Email", "");
		storage.setString("AddressLine1", "");
		storage.setString("AddressLine2", "");
		storage.setString("AddressLine3", "");
		storage.setString("Zip", "");
		storage.setString("CityName", "");
		storage.setString("QualifiedArea", "");
		storage.setString("DistrictName", "");
		storage.setString("StateName", "");
		storage.setString("DOB", "");

		storage.removeKey("Salutation_Name");
		storage.removeKey("FirstName");
		storage.removeKey("MiddleName");
		storage.removeKey("LastName");
		storage.removeKey("PhoneNo");
		storage.removeKey("Email");
		storage.removeKey("AddressLine1");
		storage.removeKey("AddressLine2");
		storage.removeKey("AddressLine3");
		storage.removeKey("Zip");
		storage.removeKey("CityName");
		storage.removeKey("QualifiedArea");
		storage.removeKey("DistrictName");
		storage.removeKey("StateName");
		storage.removeKey("DOB");
		// With unsaved changes the user chooses: Yes saves and stays on this form, No discards and
		// restarts blank, Cancel does nothing.
		if (imgBtnSave.isEnabled()) {
			try {
				final Dialog customAlertDialog = new Dialog(context);

				customAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				customAlertDialog.setContentView(R.layout.alert_dialog_layout);
				((TextView) customAlertDialog.findViewById(R.id.txt_alertTitle))
						.setText(R.string.Exit_title);
				((TextView) customAlertDialog.findViewById(R.id.txt_alertMsg))
						.setText(R.string.Exit_Msg);
				((ImageView) customAlertDialog
						.findViewById(R.id.imageView_alertIcon))
						.setBackgroundResource(R.drawable.warning);
				((Button) customAlertDialog.findViewById(R.id.btn_alertYes))
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								customAlertDialog.dismiss();
								saveData();

							}
						});
				((Button) customAlertDialog.findViewById(R.id.btn_alertNo))
						.setVisibility(View.VISIBLE);
				((Button) customAlertDialog.findViewById(R.id.btn_alertNo))
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								customAlertDialog.dismiss();
								ApplicationUtils.deletePrintFiles(context);
								// The restart reuses this activity's intent with EditEntityID
								// forced to 0, so the new instance loads as a new enquiry. The
								// zero transitions and NO_ANIMATION flag hide the
								// finish-and-start.
								editEntityID = 0;
								Intent intent = getIntent();
								intent.putExtra("EditEntityID", 0);
								overridePendingTransition(0, 0);
								intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
								finish();
								overridePendingTransition(0, 0);
								startActivity(intent);

							}
						});
				((Button) customAlertDialog.findViewById(R.id.btn_alertCancel))
						.setVisibility(View.VISIBLE);
				((Button) customAlertDialog.findViewById(R.id.btn_alertCancel))
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								customAlertDialog.dismiss();

							}
						});

				customAlertDialog.show();
			} catch (Exception e1) {

				Log.e("ShowDailog", e1.getMessage());
			}
		} else {
			ApplicationUtils.deletePrintFiles(context);
			editEntityID = 0;
			Intent intent = getIntent();
			intent.putExtra("EditEntityID", 0);
			overridePendingTransition(0, 0);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			finish();
			overridePendingTransition(0, 0);
			startActivity(intent);
		}
	}

	/**
	 * Refuses to save while the first name was last seen empty. Otherwise it shows a progress
	 * dialog that the Save response dismisses in the private SetEntityActionResponse.
	 */
	private void saveData() {
		try {
			if (!ifirstNameBlank) {
				showCustomProgressDialog("Saving data...");

				String areaNameVal = editTextArea.getText().toString();
				// A typed area is sent as AreaName before the Save request is queued. An empty
				// area is not sent at all.
				if (!areaNameVal.isEmpty()) {
					generalSetPropertyData(areaNameVal, "AreaName",
							"LeadDocument", false, true);
				}
				// Save runs with entity ID 0 and no property. Its result comes back as entity
				// LeadDocument with action Save.
				new EntityActionAsync(EnquiryFormRE.this, 0, null, null, null,
						"Save", "LeadDocument", false, false)
						.executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
			} else {
				ApplicationUtils.ShowDailog(context, "Error",
						"Please Enter First Name ", 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void restoreViewData(Bundle savedInstanceState) {
		// A null Bundle means a fresh start: data comes from the intent and a load task. A
		// non-null Bundle means the activity was recreated and state is read from it.
		if (savedInstanceState == null) {
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				editEntityID = extras.getInt("EditEntityID");
			}
			// When editing, the follow-up section is removed from the layout; follow-ups then
			// exist only for new enquiries.
			if (editEntityID > 0) {
				enquiryAsyncTaskRE = new EnquiryAsyncTaskRE(this, editEntityID);
				enquiryAsyncTaskRE.executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
				disableFollowUpGrid();

			} else {
				enquiryAsyncTaskRE = new EnquiryAsyncTaskRE(this);
				enquiryAsyncTaskRE.executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

			}

			// Shows the current time as the document date. For an existing enquiry,
			// setPreviouslySavedData later replaces it with the stored DocDate.
			SimpleDateFormat sdf2 = new SimpleDateFormat(
					"dd-MM-yyyy hh:mm aaa");
			Calendar c = Calendar.getInstance();

			txtDocumentDate.setText(sdf2.format(c.getTime()));
			txtDocumentName.setText(storage.getString("DocName"));
			Log.e("First time editEntityID", " : " + editEntityID);
		} else {
			Log.e("restoreViewData", " : " + editEntityID);
			txtDocumentName.setText(savedInstanceState.getString("DocName"));
			txtDocumentDate.setText(savedInstanceState.getString("DocDate"));

			toggleBranchFields(savedInstanceState.getBoolean("BranchStatus"));
			editEntityID = savedInstanceState.getInt("editEntityID");
			// Restores the unsaved-changes state. A false value dims Save to 0.30 and, through
			// enableDisableButton(true), enables e-mail and SMS, so those two are enabled exactly
			// when Save is not.
			boolean SaveButtonState = savedInstanceState
					.getBoolean("SaveButtonState");
			Log.e("Orientation change", "SaveButtonState" + SaveButtonState);
			imgBtnSave.setEnabled(SaveButtonState);
			if (SaveButtonState) {
				imgBtnSave.setAlpha(1.0f);
			} else {
				imgBtnSave.setAlpha(.30f);
			}
			enableDisableButton(!SaveButtonState);
			spinnerSalePerson.setText(savedInstanceState
					.getString("SalePerson"));
			spinnerSalePerson.setEnabled(savedInstanceState
					.getBoolean("SalePersonEnable"));

			spinnerEnquiryType.setText(savedInstanceState
					.getString("EnquiryType"));
			istypeEnqSet = savedInstanceState.getBoolean("IsEnqTypeSet");

			spinnerSourceEnquiry1.setText(savedInstanceState
					.getString("SourceEnquiry1"));
			spinnerExpBookingDate.setText(savedInstanceState
					.getString("ExpBookingDateRange"));
			editTextArea.setText(savedInstanceState.getString("Area"));
			filterZipID = savedInstanceState.getString("filterZipID");

			// The restored lists replace the field lists wholesale. All eight model lists and the
			// follow-up lists must have been saved together to stay parallel.
			selectedModelsCode = savedInstanceState
					.getStringArrayList("selectedModelsCode");
			selectedModelsID = savedInstanceState
					.getStringArrayList("selectedModelsID");
			selectedModelsName = savedInstanceState
					.getStringArrayList("selectedModelsName");
			selectedModelsQuantity = savedInstanceState
					.getStringArrayList("selectedModelsQuantity");
			selectedModelsTopPreference = savedInstanceState
					.getStringArrayList("selectedModelsTopPreference");
			selectedModelsRate = savedInstanceState
					.getStringArrayList("selectedModelsRate");
			selectedModelsOnRoadprice = savedInstanceState
					.getStringArrayList("selectedModelsOnRoadprice");
			selectedModelsTDM = savedInstanceState
					.getStringArrayList("selectedModelsTDM");

			followUpModelCode = savedInstanceState
					.getStringArrayList("followUpModelCode");
			followUpModel = savedInstanceState
					.getStringArrayList("followUpModel");
			followUpDate = savedInstanceState.getStringArrayList("followUpDate");
			followUpActivity = savedInstanceState
					.getStringArrayList("followUpActivity");
			followUpBy = savedInstanceState.getStringArrayList("followUpBy");
			followUpNextActivity = savedInstanceState
					.getStringArrayList("followUpNextActivity");
			followUpNextDate = savedInstanceState
					.getStringArrayList("followUpNextDate");
			followUpRemarks = savedInstanceState
					.getStringArrayList("followUpRemarks");

			photo = (Bitmap) savedInstanceState.getParcelable("photo");
			if (photo != null) {
				captureImage.setImageBitmap(photo);
			}

			// Grids are rebuilt only when there are rows. Follow-ups are shown only for a new
			// enquiry, mirroring the fresh-start path.
			if (selectedModelsCode.size() > 0) {
				setModelDetailListFeeder();
			}
			if (editEntityID > 0) {
				disableFollowUpGrid();
			} else {
				if (followUpModelCode.size() > 0) {
					setFollowUpDetailListFeeder();
				}
			}

			// Rebuilds the holder and dialogs without reloading saved enquiry data, because the
			// lists and texts were just restored from the Bundle.
			afterAsync(false);
		}
	}

	/**
	 * Removes the follow-up section for the life of this activity instance. It must run at most
	 * once, because a second findViewById no longer finds the view.
	 */
	private void disableFollowUpGrid() {
		View myView = findViewById(R.id.stubEnqFollowUps);
		ViewGroup parent = (ViewGroup) myView.getParent();
		parent.removeView(myView);
	}

	private void toggleBranchFields(boolean status) {
		// Called with false when an existing enquiry is loaded: branch and enquiry type cannot
		// then be changed, and the branch button is dimmed to 0.3.
		editTextBranchCode.setEnabled(status);
		spinnerEnquiryType.setEnabled(status);
		btnFindBranch.setEnabled(status);
		btnFindBranch.setAlpha(status ? 1.0f : 0.3f);
	}

	private void enableDisableButton(boolean state) {
		// Alpha is 1.0 when enabled and 0.3 when disabled.
		float buttonState = state ? 1.0f : 0.3f;
		imgBtnSendEmail.setAlpha(buttonState);
		imgBtnSendSMS.setAlpha(buttonState);
		imgBtnSendEmail.setEnabled(state);
		imgBtnSendSMS.setEnabled(state);

	}

	// calls when onClick works
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.imgbtnBack_enquiry:
			callback();
			break;

		case R.id.btn_Branch_Enq:

			getBranch(R.id.btn_Branch_Enq);
			break;

		case R.id.btn_Pincode_Enq:

			getPincode(R.id.btn_Pincode_Enq);
			break;

		case R.id.spinner_Saleperson:

			// Populating the data into array
			spinnerListItems = ApplicationUtils.getTableArray(context, holder,
					"enquiryHolder",
					"EnqSalesPerson" + storage.getString("BranchID"), "Name");

			if (spinnerListItems != null) {
				// calling to show spinner
				spinnerDialog.showSpinnerDialog("Sales Person", spinnerListItems,
						R.id.spinner_Saleperson);
			}

			break;

		case R.id.imgBtnMenu_enq:

			toggleMenuStubVisibility();

			break;

		case R.id.button_Save_enquiry:

			saveData();
			break;

		case R.id.btn_Follow_Up:

			// Populating the data into array
			spinnerListItems = ApplicationUtils.getTableArray(context, holder,
					"enquiryHolder", "FollowupType", "Name");

			// Shows a fixed subset of activities in a fixed order, looked up by ID. An ID missing
			// from the table appears as an empty entry, because getValueAtID returns "" on no
			// match.
			if (spinnerListItems != null) {

				String[] spinnerListItems_Activity = new String[5];

				// activity IDs shown, in this order
				String[] ids = { "20", "21", "8", "43", "42" };

				for (int j = 0; j <= 4; j++) {

					spinnerListItems_Activity[j] = getValueAtID(
							String.valueOf(ids[j]), "FollowupType");
				}

				if (spinnerListItems_Activity != null) {
					// calling to show spinner
					spinnerDialog.showSpinnerDialog("Activity",
							spinnerListItems_Activity, R.id.btn_Follow_Up);
				}
			}
			break;

		case R.id.btn_Followed_Date:

			// Opens the managed date dialog 8, the actual follow-up date picker built in
			// onCreateDialog.
			showDialog(8);

			break;

		case R.id.btn_Followed_By:

			// Populating the data into array
			spinnerListItems = ApplicationUtils.getTableArray(context, holder,
					"enquiryHolder",
					"EnqSalesPerson" + storage.getString("BranchID"), "Name");

			if (spinnerListItems != null) {
				// calling to show spinner
				spinnerDialog.showSpinnerDialog("Performed By", spinnerListItems,
						R.id.btn_Followed_By);
			}

			break;

		case R.id.btn_Actual_Followup_Date:

			// Opens dialog 7, the next follow-up date picker, whose listener writes into
			// btnNextFollowupDate.
			showDialog(7);

			break;

		case R.id.btn_Next_FollowUp_Activity:

			// Populating the data into array
			spinnerListItems = ApplicationUtils.getTableArray(context, holder,
					"enquiryHolder",
					"NextFollowup", "Name");

			if (spinnerListItems != null) {

				String[] spinnerListItems_NextFollowUpActivity = new String[5];

				// next follow-up activity IDs shown, in this order
				String[] ids = { "42", "20", "8", "21", "43" };

				for (int j = 0; j <= 4; j++) {

					spinnerListItems_NextFollowUpActivity[j] = getValueAtID(
							String.valueOf(ids[j]), "NextFollowup");
				}

				if (spinnerListItems_NextFollowUpActivity != null) {
					// calling to show spinner
					spinnerDialog.showSpinnerDialog("Next Follow Up Activity",
							spinnerListItems_NextFollowUpActivity,
							R.id.btn_Next_FollowUp_Activity);
				}
			}

			break;

		case R.id.button_SendSMS_enquiry:

			sendSMS();

			break;

		case R.id.button_SendEmail_enquiry:

			sendEmail();

			break;

		case R.id.btn_City_Enq:

			getCity(R.id.btn_City_Enq);

			break;

		case R.id.spinner_Source_Of_Enquiry1:

			try {
				Table table = holder.getTable("EnqSource1");
				TagNames tagNames = holder.getTagNames("EnqSource1");
				Table table_EnqType = holder.getTable("EnqType");
				TagNames tagNames_EnqType = holder.getTagNames("EnqType");

				HashMap<String, String> map = new HashMap<String, String>();

				// Maps each source ValueID to its ValueName, so the allow-lists below can be
				// turned into display names.
				for (int i = 0; i < table.getRowCount(); i++) {

					Node ValueID = table.getRow(i).getNode(
							tagNames.getTagIndex("ValueID"));
					Node ValueName = table.getRow(i).getNode(
							tagNames.getTagIndex("ValueName"));
					map.put(ValueID.getNodeValue(), ValueName.getNodeValue());
				}

				if (table != null && tagNames != null) {

					// Collects every ID in the EnqType table, not the type currently picked. The
					// flag below is set if any of those IDs matches.
					String[] item = new String[table_EnqType.getRowCount()];

					for (int i = 0; i < table_EnqType.getRowCount(); i++) {

						Node node = table_EnqType.getRow(i).getNode(
								tagNames_EnqType.getTagIndex("ID"));
						item[i] = node.getNodeValue();

					}

					boolean isValue_41 = false;

					// enquiry type 41 or 40 selects the company source list
					try {
						for (String valueID : item) {
							if (valueID.equalsIgnoreCase("41")||valueID.equalsIgnoreCase("40")) {
								isValue_41 = true;
							}
						}
					} catch (Exception ee) {
						ee.printStackTrace();
					}

					// Storage holds comma-separated IDs; for example "3,7,9" yields 3, 7 and 9. A
					// non-numeric token throws, which the outer catch logs to Mint without showing
					// the user anything.
					StringTokenizer CompanyTypePicklist = new StringTokenizer(
							storage.getString("CompanyTypePicklist"));
					ArrayList<Integer> CompanyTypePicklist_allow = new ArrayList<>();

					while (CompanyTypePicklist.hasMoreTokens()) {
						String cID = CompanyTypePicklist.nextToken(",");
						if (cID.length() > 0)
							CompanyTypePicklist_allow.add(Integer
									.parseInt(cID));
					}

					StringTokenizer OtherTypePicklist = new StringTokenizer(
							storage.getString("OtherTypePicklist"));
					ArrayList<Integer> OtherTypePicklist_allow = new ArrayList<>();

					while (OtherTypePicklist.hasMoreTokens()) {
						String cID = OtherTypePicklist.nextToken(",");
						if (cID.length() > 0)
							OtherTypePicklist_allow.add(Integer
									.parseInt(cID));
					}

					// Each array has one slot per allowed ID. An ID with no matching source row
					// leaves its slot null; for example allow-list [3, 7] with only 3 in the map
					// gives [name of 3, null].
					String[] spinnerListItemsCompanyTypePicklist = new String[CompanyTypePicklist_allow
							.size()];
					String[] spinnerListItemsOtherTypePicklist = new String[OtherTypePicklist_allow
					            							.size()];
					
					for (int j = 0; j < CompanyTypePicklist_allow
							.size(); j++) {
						int a = CompanyTypePicklist_allow.get(j);
						if (map.containsKey(String.valueOf(a))) {
							String str = map.get(String.valueOf(a));
							spinnerListItemsCompanyTypePicklist[j] = str;
						}
					}
					
					for (int j = 0; j < OtherTypePicklist_allow
							.size(); j++) {
						int a = OtherTypePicklist_allow.get(j);
						if (map.containsKey(String.valueOf(a))) {
							String str = map.get(String.valueOf(a));
							spinnerListItemsOtherTypePicklist[j] = str;
						}
					}
					// A new enquiry always gets the other-type list; only an existing enquiry can
					// get the company-type list.
					if (editEntityID > 0) {
						if (isValue_41) {
							if (spinnerListItemsCompanyTypePicklist != null) {
								spinnerDialog.showSpinnerDialog("Source Of Enquiry",
										spinnerListItemsCompanyTypePicklist,
										R.id.spinner_Source_Of_Enquiry1);
							}
						}
						else if(!isValue_41)
						{
							if (spinnerListItemsOtherTypePicklist != null) {
								spinnerDialog.showSpinnerDialog("Source Of Enquiry",
										spinnerListItemsOtherTypePicklist,
										R.id.spinner_Source_Of_Enquiry1);
							}
						}
					}else {
						if (spinnerListItemsOtherTypePicklist != null) {
							spinnerDialog.showSpinnerDialog("Source Of Enquiry",
									spinnerListItemsOtherTypePicklist,
									R.id.spinner_Source_Of_Enquiry1);
						}
					}
				}
			} catch (Exception e) {
				Mint.logException(e);
			}

			break;

		case R.id.spinner_Salutation:

			// Populating the data into array
			spinnerListItems = ApplicationUtils.getTableArray(context, holder,
					"enquiryHolder", "EnqSalutation", "Name");
			if (spinnerListItems != null) {
				// calling to show spinner
				spinnerDialog.showSpinnerDialog("Salutation", spinnerListItems,
						R.id.spinner_Salutation);
			}

			break;

		case R.id.spinner_Date_Of_Birth:

			showDialog(9);

			break;

		case R.id.spinner_Ownership_Status:

			// Populating the data into array
			spinnerListItems = ApplicationUtils.getTableArray(context, holder,
					"enquiryHolder", "EnqOwnershipStatus", "Name");
			if (spinnerListItems != null) {
				// calling to show spinner
				spinnerDialog.showSpinnerDialog("Ownership Status",
						spinnerListItems, R.id.spinner_Ownership_Status);
			}

			break;

		case R.id.spinner_purpose_Of_Use:

			// Populating the data into array
			spinnerListItems = ApplicationUtils.getTableArray(context, holder,
					"enquiryHolder", "EnqPurposeOfUse", "Name");
			if (spinnerListItems != null) {
				// calling to show spinner
				spinnerDialog.showSpinnerDialog("Purpose Of use", spinnerListItems,
						R.id.spinner_purpose_Of_Use);
			}

			break;

		case R.id.spinner_Booking_Date:

			// Populating the data into array
			spinnerListItems = ApplicationUtils.getTableArray(context, holder,
					"enquiryHolder", "EnqExpBookingDateRange", "Name");
			if (spinnerListItems != null) {
				// calling to show spinner
				spinnerDialog.showSpinnerDialog("Likely Purchase Period",
						spinnerListItems, R.id.spinner_Booking_Date);
			}

			break;

		case R.id.spinner_Enquiry_Type:

			// Populating the data into array
			spinnerListItems = ApplicationUtils.getTableArray(context, holder,
					"enquiryHolder", "EnqType", "Name");
			if (spinnerListItems != null) {
				// calling to show spinner
				spinnerDialog.showSpinnerDialog("Enquiry Type", spinnerListItems,
						R.id.spinner_Enquiry_Type);
			}

			break;

		case R.id.imgBtn_sharePhoto:

			startCameraActivity();

			break;

		case R.id.ImgBtnModelAdd:

			// Resets isItemCode so the new dialog's Save requires a freshly accepted model. Both
			// grids are rebuilt with false, false, the arguments of the normal listing, which
			// leaves any delete or edit mode.
			isItemCode = false;
			ModelDialog();

			listViewModelDetail.setAdapter(new ModelDetailListFeederRE(this,
					false, false));

			listViewFollowUpDetail.setAdapter(new FollowUpDetailListFeederRE(
					this, false, false));

			break;

		case R.id.ImgBtnModelDelete:

			// The delete button rebuilds the grid with true as the second adapter argument; the
			// edit button passes true as the third.
			listViewModelDetail.setAdapter(new ModelDetailListFeederRE(this,
					true, false));
			Log.e("Delete", "");

			break;

		case R.id.ImgBtnModelEdit:

			listViewModelDetail.setAdapter(new ModelDetailListFeederRE(this,
					false, true));
			break;

		case R.id.ImgBtnFollowUpEdit:

			listViewFollowUpDetail.setAdapter(new FollowUpDetailListFeederRE(
					this, false, true));
			break;

		case R.id.ImgBtnShare:

			// Sharing needs the share flag, which only a successful final save sets in this
			// session.
			if (storage.getBoolean("share")) {

				share();
			} else {
				ApplicationUtils.showToast(getApplicationContext(),
						"Please Save Enquiry", Toast.LENGTH_SHORT);

			}

			break;

		case R.id.spinner_Enquiry_Persona:

			// Populating the data into array
			spinnerListItems = ApplicationUtils.getTableArray(context, holder,
					"enquiryHolder", "EnqPersona", "Name");

			if (spinnerListItems != null) {
				// calling to show spinner
				spinnerDialog.showSpinnerDialog("Persona", spinnerListItems,
						R.id.spinner_Enquiry_Persona);
			}

			break;

		case R.id.spinner_Influencing_Reason:

			// Populating the data into array
			spinnerListItems = ApplicationUtils.getTableArray(context, holder,
					"enquiryHolder", "EnqInfluencingFactors", "Name");
			if (spinnerListItems != null) {
				// calling to show spinner
				spinnerDialog.showSpinnerDialog("Influencing reason to purchase RE",
						spinnerListItems, R.id.spinner_Influencing_Reason);
			}

			break;

		case R.id.spinner_question1:

			// Populating the data into array
			spinnerListItems = ApplicationUtils.getTableArray(context, holder,
					"enquiryHolder", "EnqTestRideQuestion", "Name");

			if (spinnerListItems != null) {
				// calling to show spinner
				spinnerDialog.showSpinnerDialog("TestRideGoodCondition",
						spinnerListItems, R.id.spinner_question1);
			}

			break;

		case R.id.spinner_question2:

			// Populating the data into array
			spinnerListItems = ApplicationUtils.getTableArray(context, holder,
					"enquiryHolder", "EnqTestRideQuestion", "Name");

			if (spinnerListItems != null) {
				// calling to show spinner
				spinnerDialog.showSpinnerDialog("TestRideGotMCycleIn10Mins",
						spinnerListItems, R.id.spinner_question2);
			}

			break;

		case R.id.spinner_question3:

			// Populating the data into array
			spinnerListItems = ApplicationUtils.getTableArray(context, holder,
					"enquiryHolder", "EnqTestRideQuestion", "Name");

			if (spinnerListItems != null) {
				// calling to show spinner
				spinnerDialog.showSpinnerDialog("PreferredBikeProvidedForTR",
						spinnerListItems, R.id.spinner_question3);
			}

			break;

		case R.id.spinner_question4:

			// Populating the data into array
			spinnerListItems = ApplicationUtils.getTableArray(context, holder,
					"enquiryHolder", "EnqTestRideQuestion", "Name");

			if (spinnerListItems != null) {
				// calling to show spinner
				spinnerDialog.showSpinnerDialog("TestRideInfluenceDecision",
						spinnerListItems, R.id.spinner_question4);
			}

			break;

		case R.id.spinner_modelpreference1:

			// Populating the data into array
			spinnerListItems = ApplicationUtils.getTableArray(context, holder,
					"enquiryHolder", "EnqModelPreference", "Name");
			if (spinnerListItems != null) {
				// calling to show spinner
				spinnerDialog.showSpinnerDialog("Model Preference 1",
						spinnerListItems, R.id.spinner_modelpreference1);
			}

			break;

		case R.id.spinner_modelpreference2:

			// Populating the data into array
			spinnerListItems = ApplicationUtils.getTableArray(context, holder,
					"enquiryHolder", "EnqModelPreference", "Name");
			if (spinnerListItems != null) {
				// calling to show spinner
				spinnerDialog.showSpinnerDialog("Model Preference 2",
						spinnerListItems, R.id.spinner_modelpreference2);
			}

			break;

		case R.id.spinner_modelpreference3:

			// Populating the data into array
			spinnerListItems = ApplicationUtils.getTableArray(context, holder,
					"enquiryHolder", "EnqModelPreference", "Name");
			if (spinnerListItems != null) {
				// calling to show spinner
				spinnerDialog.showSpinnerDialog("Model Preference 3",
						spinnerListItems, R.id.spinner_modelpreference3);
			}

			break;

		case R.id.spinner_modelpreference4:

			// Populating the data into array
			spinnerListItems = ApplicationUtils.getTableArray(context, holder,
					"enquiryHolder", "EnqModelPreference", "Name");
			if (spinnerListItems != null) {
				// calling to show spinner
				spinnerDialog.showSpinnerDialog("Model Preference 4",
						spinnerListItems, R.id.spinner_modelpreference4);
			}

			break;

		case R.id.spinner_pos:

			// Populating the data into array
			spinnerListItems = ApplicationUtils.getTableArray(context, holder,
					"enquiryHolder", "POS", "Name");
			if (spinnerListItems != null) {
				// calling to show spinner
				spinnerDialog.showSpinnerDialog("POS", spinnerListItems,
						R.id.spinner_pos);
			}

			break;

		case R.id.checkBox_Intrested_In_Trip_Enq:

			// The checkbox has already toggled when the click arrives, so isChecked is the new
			// state that is sent.
			if (((CompoundButton) v).isChecked()) {

				generalSetPropertyData("true", "IsInterestedInTrip",
						"LeadDocument", false, true);
			} else {

				generalSetPropertyData("false", "IsInterestedInTrip",
						"LeadDocument", false, true);
			}

			break;

		case R.id.checkBox_Test_Ride_Taken:

			// Ticking shows the feedback section and sends IsTestRideTaken "true"; unticking hides
			// it and sends "false". Answers already picked in the section are kept.
			if (((CompoundButton) v).isChecked()) {

				feedbackform.setVisibility(View.VISIBLE);
				feedbackform.requestFocus();

				generalSetPropertyData("true", "IsTestRideTaken",
						"LeadDocument", false, true);
			} else {

				feedbackform.setVisibility(View.GONE);
				generalSetPropertyData("false", "IsTestRideTaken",
						"LeadDocument", false, true);
			}

			break;
		}
	}

	private void share() {

		try {

			// The app check comes before the file check, so a missing app is reported even when no
			// photo exists. Any exception is reported as an unavailable photo.
			if (ApplicationUtils.IsApplicationAvail(this, "com.whatsapp")) {

				if (f == null || !f.exists()) {
					ApplicationUtils.showToast(getApplicationContext(),
							"Photo unavailable", Toast.LENGTH_SHORT);
				} else {

					shareImageWhatsApp();
				}

			} else {
				ApplicationUtils.showToast(getApplicationContext(),
						"Whatsapp have not been installed", Toast.LENGTH_SHORT);
			}
		} catch (Exception e) {
			ApplicationUtils.showToast(getApplicationContext(),
					"Photo unavailable", Toast.LENGTH_SHORT);
			Log.e("Error Share Photo", e.toString());
		}

	}

	private void ModelDialog() {
		// A new dialog is built on every open, and the public fields EdtTextModelName, isPrimary,
		// EdtTextModelQty and EdtTextRate are rebound to its views.
		modelDetailDialog = new Dialog(context);
		modelDetailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		modelDetailDialog.setContentView(R.layout.enquirymodeldailogbox_re);
		modelDetailDialog.setCanceledOnTouchOutside(false);
		modelDetailDialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		EdtTextModelName = (EditText) modelDetailDialog.findViewById(R.id.editText_modeldialog);
		isPrimary = (CheckBox)modelDetailDialog.findViewById(R.id.ckeckbox_ModelIsPrimarydialog);
		EdtTextModelQty = (EditText) modelDetailDialog.findViewById(R.id.editText_ModelQuantitydialog);
		// Quantity starts at 1. The rate field is read-only and is filled only from the Rate that
		// comes back with an accepted ItemCode.
		EdtTextModelQty.setText("1");
		
		EdtTextRate = (EditText) modelDetailDialog.findViewById(R.id.editText_ModelRate);
		EdtTextRate.setEnabled(false);
		EdtTextRate.setClickable(false);
		
		Button ModelNameFind = (Button) modelDetailDialog.findViewById(R.id.button_modelFinddialog);
		Button Save = (Button) modelDetailDialog.findViewById(R.id.BtnModelSave);
		Button Cancel = (Button) modelDetailDialog.findViewById(R.id.BtnModelCancel);

	
		ModelNameFind.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					String[] displayTags = { "Code", "Name" };
					int btnID = R.id.button_modelFinddialog;

					// Clears the old rate before the find dialog opens. The pick arrives in
					// listOnItemClick under button_modelFinddialog, which sends ItemCode and waits
					// for the response.
					EdtTextRate.setText("");
					
					findDailog.showFindDialog("Model Details",
							"models", displayTags, null,
							32179, VIEW_ID,
							"(ItemGroupType in (1))", displayTags,
							EdtTextModelName.getText().toString(), tagNames,
							btnID, null, true);

				} catch (Exception e) {
					Log.e("findModel", String.valueOf(e.getMessage()));
				}
			}
		});
	
		Save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Requires the server to have accepted an ItemCode since the dialog opened.
				// Without that, the click only shows a message and clears the fields.
				if (EnquiryFormRE.this.isItemCode) {

					if (!EdtTextModelName.getText().toString()
							.equalsIgnoreCase("")) {
						
						boolean Ratecheck = false;
						
						// The rate must be non-empty and above zero, for example "0" or "" is
						// refused. The text is parsed as a double.
						if (!EdtTextRate.getText().toString().equalsIgnoreCase("") && Double.parseDouble(EdtTextRate.getText().toString()) > 0) {
							Ratecheck = true;
						} 
						
						//Should not accept blank or 0 rates
						if (Ratecheck) {
							
							selectedModelsName.add(EdtTextModelName.getText().toString());
							if (StrModelcode != null) {
								selectedModelsCode.add(StrModelcode);
							} else {
								selectedModelsCode.add("");
							}
							if (tempModelID != null) {
								selectedModelsID.add(tempModelID);
							} else {
								selectedModelsID.add("");
							}
							String PropertyValue ;
							// A typed quantity is sent as Qty on the line and kept locally. An
							// empty one stores "" and puts 1 back in the field.
							if (!EdtTextModelQty.getText().toString().equalsIgnoreCase("")) {
								PropertyValue = EdtTextModelQty.getText().toString();
								if (!PropertyValue.isEmpty()) {
									generalSetPropertyData(PropertyValue, "Qty", "LeadLine", true, false);
								}
								selectedModelsQuantity.add(PropertyValue);
							} else {
								EdtTextModelQty.setText("1");
								selectedModelsQuantity.add("");
							}
							// A checked row becomes the only primary one. For example, rows [true,
							// false] plus a checked third row give [true, false, true], and
							// removeTopPreference(2) turns that into [false, false, true]. An
							// unchecked first row is made primary on its own.
							if (isPrimary.isChecked()) {
								generalSetPropertyData("true", "IsPrimaryInterest", "LeadLine",true, false);
								selectedModelsTopPreference.add("true");
								removeTopPreference(selectedModelsTopPreference
										.size() - 1);
							} else {
								selectedModelsTopPreference.add("false");
								if (selectedModelsCode.size() == 1) {
									generalSetPropertyData("true", "IsPrimaryInterest", "LeadLine",true, false);
									selectedModelsTopPreference.set(0, "true");
								}
							}
							 // The rate is sent as Rate on the line and kept as typed. On-road
							 // price is formatted by convertToDouble, or "0.0" when none came
							 // back.
							 PropertyValue =EdtTextRate.getText().toString();
							generalSetPropertyData(PropertyValue, "Rate", "LeadLine",true, false);
							selectedModelsRate.add(PropertyValue);

						
							if (onRoadPrice !=null) {
								selectedModelsOnRoadprice.add(convertToDouble(onRoadPrice));
							}else {
								selectedModelsOnRoadprice.add("0.0");	
							}
							if (tentativeDate != null) {
								selectedModelsTDM.add(""+ ApplicationUtils.formattedDate(tentativeDate));
							} else {
								selectedModelsTDM.add("");
							}
							
							//First model of an enquiry whose type is set also goes to the follow-up list
							if (istypeEnqSet && selectedModelsCode.size() == 1) {
								// When TypeOfEnquiry succeeded before any model existed,
								// SetEntityActionResponse already appended that row's activity,
								// performer, date and blank next and remarks entries. This insert
								// supplies its model name and code.
								followUpModel.add(0,	EdtTextModelName.getText().toString());
								followUpModelCode.add(0, StrModelcode);
							}
							setModelDetailListFeeder();
							// The follow-up grid is refreshed only for a new enquiry, because for
							// an existing one disableFollowUpGrid removed that section.
							if (editEntityID == 0) {
								setFollowUpDetailListFeeder();
							}
						
							// Clearing the pending model and setting the save flag tells the
							// dismiss listener this line was kept. The shared Rate entry is
							// cleared for the next pick.
							StrModelcode = null;
							tempModelID = null;
							onRoadPrice = null;
							tentativeDate = null;
							modelDetailDialog.dismiss();
							SavemodelDetailDialog = true;
							storage.setString("Rate", "");
						
						//Ask for Rate if it is blank or = 0	
						} else {
							ApplicationUtils.ShowDailog(context, "Validation",
									"You cannot leave 'Rate' blank since it is a Mandatory field.", 0);
							EdtTextRate.setText("");
						}
					}

				} else {
					ApplicationUtils.ShowDailog(context, "Validation",
							"Please set Model first .", 0);
				}
				// Runs after every Save click, including a refused rate, so a refused Save also
				// drops the accepted model and requires a new pick.
				EdtTextModelName.setText("");
				EdtTextRate.setText("");
				isPrimary.setChecked(false);
				EdtTextModelQty.setText("");
				isItemCode = false;
			}

		});

		Cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// When a model was accepted but not saved, its local row (if any) is dropped and
				// its server line is deleted before the pending state is cleared.
				if (EnquiryFormRE.this.isItemCode) {
					Log.e("modelDetailDialog", "cancel");
					removeModel(StrModelcode);

					// Delete the dependent line created for the chosen model
					new EntityActionAsync(context, 0,
							StrModelcode, null, "LeadLines",
							"DeleteDependent",
							"LeadLine", false, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

					StrModelcode = null;
					tempModelID = null;
					onRoadPrice = null;
					tentativeDate = null;
					SavemodelDetailDialog = false;
				} else {
					Log.e("modelEditDialog", "cancel");
				}
				modelDetailDialog.dismiss();
				SavemodelDetailDialog = false;
			}
		});
		modelDetailDialog.setOnDismissListener(new DialogInterface.OnDismissListener(){

			@Override
			public void onDismiss(DialogInterface dialog) {
				// Runs on every close, including after Save or Cancel. Unless the save flag is
				// true it deletes the server line for StrModelcode, then drops any local row with
				// that code and resets the pending model state.
				Log.e("modelDetailDialog", "setOnDismissListener");
				
				// Delete the dependent line unless the model was saved
				if (!SavemodelDetailDialog) {
					new EntityActionAsync(context, 0,StrModelcode, null, "LeadLines",
							"DeleteDependent","LeadLine", false, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
				
				removeModel(StrModelcode);
				modelDetailDialog.dismiss();
				StrModelcode = null;
				tempModelID = null;
				onRoadPrice = null;
				tentativeDate = null;
				SavemodelDetailDialog = false;
			}
			
		});
		
		modelDetailDialog.show();

	}

	private void setModelDetailListFeeder() {
		// A new adapter is built on each change instead of being notified. The progress dialog is
		// dismissed too, which is why load paths end by calling this.
		final ModelDetailListFeederRE modelDetailListFeeder = new ModelDetailListFeederRE(
				context, false, false);
		listViewModelDetail.setAdapter(modelDetailListFeeder);
		dismissCustomProgressDialog();
	}

	private void setFollowUpDetailListFeeder() {
		// Builds the adapter only when at least one follow-up code exists, but the progress dialog
		// is dismissed in every case. The size logs show whether the eight follow-up lists are
		// still in step.
		if (followUpModelCode.size() > 0) {
			Log.e("followUpModelCode", " size......."+ followUpModelCode.size());
			Log.e("followUpModel", " size......."+ followUpModel.size());
			Log.e("followUpActivity", " size......."+ followUpActivity.size());
	
			Log.e("followUpBy", " size......."+ followUpBy.size());
			Log.e("followUpDate", " size......."+ followUpDate.size());
			
			Log.e("followUpNextActivity", " size......."+ followUpNextActivity.size());
			Log.e("followUpNextDate", " size......."+ followUpNextDate.size());
		
			
			Log.e("followUpRemarks", " size......."+ followUpRemarks.size());

			final FollowUpDetailListFeederRE followUpDetailListFeeder = new FollowUpDetailListFeederRE(context,false, false);
			listViewFollowUpDetail.setAdapter(followUpDetailListFeeder);
			ImgBtnEditFollowUp.requestFocus();
		}
		dismissCustomProgressDialog();
	}

	private void removeModel(String code) {
		try{
		// Removes the first row with this code from all eight model lists. It does nothing when
		// the code is absent, for example a null code when no row has a null code.
		int index = selectedModelsCode.indexOf(code);
		if (index >= 0) {
			selectedModelsCode.remove(index);
			selectedModelsID.remove(index);
			selectedModelsName.remove(index);
			selectedModelsQuantity.remove(index);
			selectedModelsTopPreference.remove(index);
			selectedModelsRate.remove(index);
			selectedModelsOnRoadprice.remove(index);
			selectedModelsTDM.remove(index);
		}
		}catch(Exception e){
			Log.e("Enquiry removeModel", e.getMessage()+ "Error");
		}
	}

	/**
	 * Sends DeleteDependent with the line GUID that setModelDetailsData stored under this code.
	 * The code must be in selectedModelsCode, since an index of -1 makes the removals throw.
	 */
	public void DeleteModelEntry(String code) {
		int index = selectedModelsCode.indexOf(code);
		new EntityActionAsync(context, 0, code, null,
				"LeadLines", "DeleteDependent",
				"LeadLine", false, false, storage.getString(code)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		selectedModelsCode.remove(index);
		selectedModelsID.remove(index);
		selectedModelsName.remove(index);
		selectedModelsQuantity.remove(index);
		selectedModelsTopPreference.remove(index);
		selectedModelsRate.remove(index);
		selectedModelsOnRoadprice.remove(index);
		selectedModelsTDM.remove(index);

		setModelDetailListFeeder();
	}

	public void DeleteFllowUpEntry(String code) {
		// Removes the row from all eight follow-up lists and deletes its server line. Like
		// DeleteModelEntry, it needs the code to be present.
		int index = followUpModelCode.indexOf(code);
		new EntityActionAsync(context, 0, code, null,
				"LeadProspectings", "DeleteDependent",
					"LeadProspectingLine", false, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		followUpModelCode.remove(index);
		followUpModel.remove(index);
		followUpBy.remove(index);
		followUpDate.remove(index);
		
		followUpActivity.remove(index);
		followUpNextActivity.remove(index);
		followUpNextDate.remove(index);
		
		followUpRemarks.remove(index);

		setFollowUpDetailListFeeder();
	}

	private void removeTopPreference(int i) {
		// Sets every row except i to "false". With one model nothing changes, so a lone row keeps
		// its value.
		if (selectedModelsName.size() > 1) {
			for (int j = 0; j < selectedModelsName.size(); j++) {
				if (j != i) {
					selectedModelsTopPreference.set(j, "false");
				}
			}
		}
	}

	// Model Details

	public void ModelEditDialog(final String code) {
		final Button ModelNameFind, Save, Cancel;
		// The code must exist in selectedModelsCode; the get calls below read that row's values
		// into the pending model state.
		final int index = selectedModelsCode.indexOf(code);
		edit_StrModelcode = selectedModelsCode.get(index);
		tempModelID = selectedModelsID.get(index);
		onRoadPrice = selectedModelsOnRoadprice.get(index);
		tentativeDate = selectedModelsTDM.get(index);
		if (storage.getString(selectedModelsCode.get(index)) != null) {// if model edited keep old LineGUID
			storage.setString("NewEntityGuid", storage.getString(selectedModelsCode.get(index)));
		}
		modelEditDialog = new Dialog(context);
		modelEditDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		modelEditDialog.setContentView(R.layout.enquirymodeldailogbox_re);
		modelEditDialog.setCanceledOnTouchOutside(false);
		modelEditDialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// Model Name EditText
		EdtTextModelName = (EditText) modelEditDialog
				.findViewById(R.id.editText_modeldialog);
		// The fields are prefilled from the row. The rate stays read-only, so only a new pick can
		// change it.
		EdtTextModelName.setText(selectedModelsName.get(index));
		// CheckBox
		isPrimary = (CheckBox) modelEditDialog
				.findViewById(R.id.ckeckbox_ModelIsPrimarydialog);		
		if (selectedModelsTopPreference.get(index).equalsIgnoreCase("true")) {
			isPrimary.setChecked(true);
		}else{
			isPrimary.setChecked(false);
		}

		// Model Qty EditText
		EdtTextModelQty = (EditText) modelEditDialog
				.findViewById(R.id.editText_ModelQuantitydialog);
		EdtTextModelQty.setText(selectedModelsQuantity.get(index));		
		
		// Rate EditText
		EdtTextRate = (EditText) modelEditDialog
				.findViewById(R.id.editText_ModelRate);
		EdtTextRate.setText(selectedModelsRate.get(index));
		EdtTextRate.setClickable(false);
		EdtTextRate.setEnabled(false);
		// Others
		ModelNameFind = (Button) modelEditDialog
				.findViewById(R.id.button_modelFinddialog);
		Save = (Button) modelEditDialog.findViewById(R.id.BtnModelSave);
		Cancel = (Button) modelEditDialog.findViewById(R.id.BtnModelCancel);
		ModelNameFind.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					String[] displayTags = new String[] { "Code", "Name" };
					int btnID = R.id.button_modelFinddialog;
					// Records which code the row had before the pick, so Save can tell a repeat
					// pick of the same model from a change.
					currentModel = selectedModelsCode.get(index);
					findDailog.showFindDialog("Model Details", "models",
							displayTags, null, 32179, VIEW_ID,
							"(ItemGroupType in (1))",
							new String[] { "Code", "Name" },
							EdtTextModelName.getText().toString(), tagNames,
							btnID, null, true);
					//this will set the GUID from the map to LinesGUID
					storage.setString("NewEntityGuid", storage.getString(StrModelcode));
				} catch (Exception e) {
					Log.e("Enquiry findModel", e.getMessage() + " Error");
				}
			}
		});
		Save.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!EdtTextModelName.getText().toString().equalsIgnoreCase("")) {
					
					// When a different model was picked, the old model's server line is deleted
					// using its stored GUID.
					if (StrModelcode!=null && !edit_StrModelcode.equalsIgnoreCase(StrModelcode)) {
						deleteModel(edit_StrModelcode);
					}
					boolean Ratecheck=false;
					if (!EdtTextRate.getText().toString()
							.equalsIgnoreCase("") && Double.parseDouble(EdtTextRate.getText().toString()) > 0){
						Ratecheck=true;
					}
					if (Ratecheck) {
						// Re-picking the row's own model deletes its previous line and blanks the
						// row before the code below refills it at the same index.
						if (currentModel != null
								&& currentModel
										.equalsIgnoreCase(StrModelcode)) {
							removePreviousModel(currentModel); // passing code as a parameter;
						}
						// Model name
						if (selectedModelsName != null) {
							selectedModelsName.set(index, EdtTextModelName
									.getText().toString());
						} else
							selectedModelsName.set(index, "");
						// Model code
						if (StrModelcode != null) {
							// Without a new pick the row keeps its code. The ID becomes the new
							// pick's ID, or "" when none is pending.
							selectedModelsCode.set(index, StrModelcode);
						}
						// Model ID
						if (tempModelID != null) {
							selectedModelsID.set(index, tempModelID);
						} else
							selectedModelsID.set(index, "");
						// Model quantity
						if (!EdtTextModelQty.getText().toString()
								.equalsIgnoreCase("")) {
							String propertyValue;
							propertyValue = EdtTextModelQty.getText()
									.toString();
							if (!propertyValue.isEmpty()) {
								generalSetPropertyData(propertyValue,
										"Qty", "LeadLine", true, false);
							}
							selectedModelsQuantity.set(index, propertyValue);
						} else
							selectedModelsQuantity.set(index, "1");

						// Model top preference
						if (isPrimary.isChecked() || selectedModelsTopPreference.size() == 1) {							
							generalSetPropertyData("true",
									"IsPrimaryInterest", "LeadLine", true, false);
							selectedModelsTopPreference.set(index, "true");
							removeTopPreference(index);
						} else
							selectedModelsTopPreference.set(index, "false");

						// Model Rate
						if (!EdtTextRate.getText().toString()
								.equalsIgnoreCase("")) {
							String propertyValue;
							propertyValue = EdtTextRate.getText().toString();
							if (!propertyValue.isEmpty()) {
								generalSetPropertyData(propertyValue, "Rate",
										"LeadLine", true, false);
							}
							selectedModelsRate.set(index, propertyValue);

						}

						// onRoadPrice was loaded from this row when the dialog opened, so the row
						// keeps its price unless a new pick replaced it.
						if (onRoadPrice != null) {
							selectedModelsOnRoadprice.set(index, convertToDouble(onRoadPrice));
						}
						else
							selectedModelsOnRoadprice.set(index, "0.0");

						// Model Tentative Date
						if (tentativeDate != null) {
							Log.e("Save.setOnClickListener"+tentativeDate, tentativeDate+"");
							selectedModelsTDM.set(index, tentativeDate+"");
						}
						else
							selectedModelsTDM.set(index, "");
							
						// After saving, the grid is rebuilt and the pending state cleared. The
						// save flag stops the dismiss listener from deleting the line.
						modelEditDialog.dismiss();
						setModelDetailListFeeder();
						if (editEntityID==0) {
							Log.e("Follow Up new entry", "->> Entry Add here");
							setFollowUpDetailListFeeder();
						}
						StrModelcode = null;
						tempModelID = null;
						onRoadPrice = null;
						tentativeDate = null;
						SavemodelDetailDialog = true;
						 storage.setString("Rate", "");

					} else {
						// Rate Mandatory

						ApplicationUtils.ShowDailog(context, "Validation",
								"You cannot leave 'Rate' blank since it is a Mandatory field.", 0);
						EdtTextRate.setText("");
					}
				} else {
					// Model field mandatory
					ApplicationUtils.ShowDailog(context, "Validation",
							"Please select Model!", 0);
					EdtTextModelName.setText("");
					EdtTextRate.setText("");
					EdtTextModelQty.setText("");
				}
			}

			private void deleteModel(String edit_StrModelcode2) {
				// Passes the GUID stored under the old code so the server deletes that existing
				// line.
				new EntityActionAsync(context, 0, edit_StrModelcode2, null,
						"LeadLines","DeleteDependent" , "LeadLine",false, false, storage.getString(edit_StrModelcode2))
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				
			}
		});
		Cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// An accepted but unsaved pick has its server line deleted. The row in the lists
				// is not touched, so it keeps its original values.
				if (isItemCode) {
					Log.e(" modelEditDialog","cancel");
					new EntityActionAsync(context, 0, StrModelcode, null,
							"LeadLines","DeleteDependent" , "LeadLine",false, false)
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					SavemodelDetailDialog=false;
				}else{
					Log.e(" modelEditDialog","cancel");	
				}
				modelEditDialog.dismiss();				
			}
		});
		modelEditDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Unless saved, the line of any pending pick is deleted. The pending state and the
				// shared Rate entry are cleared on every close.
				if (!SavemodelDetailDialog) {
					new EntityActionAsync(context, 0, StrModelcode, null,
							"LeadLines","DeleteDependent" , "LeadLine",false, false)
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
				modelEditDialog.dismiss();				
				StrModelcode = null;
				tempModelID = null;
				onRoadPrice = null;
				tentativeDate = null;
				storage.setString("Rate", "");	
				SavemodelDetailDialog=false;
			}
		});
		modelEditDialog.show();
	}

	private void removePreviousModel(String code) {
		try {
			// Blanks six of the eight lists at this index and leaves on-road price and TDM alone.
			// The caller's Save overwrites every list at that index right after.
			int index = selectedModelsCode.indexOf(code);
			new EntityActionAsync(context, 0, code, null,
					"LeadLines","DeleteDependent" , "LeadLine",false, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			// Model code
			selectedModelsCode.set(index, "");
			// Model ID
			selectedModelsID.set(index, "");
			// Model name
			selectedModelsName.set(index, "");
			// Model quantity
			selectedModelsQuantity.set(index, "");
			// Model top preference
			selectedModelsTopPreference.set(index, "");
			// Model Rate
			selectedModelsRate.set(index, "");
					} catch (Exception e) {
			Log.e("Enquiry removeModel", e.getMessage() + " Error");
		}
	}

	public void showModelDetail(int position) {
		try {
			final Dialog moreDetailDialog = new Dialog(context);
			moreDetailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			moreDetailDialog.setContentView(R.layout.enq_modelmoredetail);

			LinearLayout llMoreModelDetail = (LinearLayout) moreDetailDialog
					.findViewById(R.id.ll_moreModel);
			// Reads the taxes that setModelDetailsData stored under "taxHolder" plus the model
			// code. Each tax becomes a caption plus a disabled value field.
			ArrayList<Taxes> taxes = ApplicationUtils.getHolderInstance(this,
					"taxHolder" + (String) selectedModelsCode.get(position))
					.getAddedTaxes();

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

			for (Taxes tax : taxes) {
				TextView txtViewCaption = new TextView(context);
				txtViewCaption.setLayoutParams(lp);
				// Set left, top, right, bottom padding.
				txtViewCaption.setPadding(10, 10, 10, 2);
				txtViewCaption.setTextColor(getResources().getColor(
						R.color.textColor_general));
				txtViewCaption.setTextSize(14);
				txtViewCaption.setText(tax.getCaption());
				llMoreModelDetail.addView(txtViewCaption);

				EditText editTextCaptionValue = new EditText(context);
				editTextCaptionValue.setBackgroundResource(R.drawable.edittext_bg);
				editTextCaptionValue.setPadding(5, 0, 5, 0);
				editTextCaptionValue.setEnabled(false);
				editTextCaptionValue.setFocusable(false);
				// Set left, top, right, bottom margin
				lp1.setMargins(10, 0, 10, 0);
				editTextCaptionValue.setLayoutParams(lp1);
				editTextCaptionValue.setText(tax.getPropertyValue());
				llMoreModelDetail.addView(editTextCaptionValue);
			}

			Button btnSaveMoreDetail = (Button) moreDetailDialog
					.findViewById(R.id.btn_SaveMoreDetail_Enq);
			btnSaveMoreDetail.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					moreDetailDialog.dismiss();
				}
			});
			moreDetailDialog.show();
		} catch (Exception e) {
			Log.e("Enquiry showModelDetail", e.getMessage() + " Error");
		}
	}

	private void callback() {
		// The cached customer keys are cleared before the user chooses, so they are gone even if
		// the user then cancels.
		removeCustomerInfo();
		ApplicationUtils.deletePrintFiles(context); // Delete temporary files
		// for print
		if (imgBtnSave.isEnabled()) {
			try {

				final Dialog customAlertDialog = new Dialog(context);
				customAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				customAlertDialog.setContentView(R.layout.alert_dialog_layout);
				TextView txtAlertTitle = (TextView) customAlertDialog
						.findViewById(R.id.txt_alertTitle);
				txtAlertTitle.setText(R.string.Exit_title);
				TextView txtAlertMsg = (TextView) customAlertDialog
						.findViewById(R.id.txt_alertMsg);
				txtAlertMsg.setText(R.string.Exit_Msg);
				ImageView imgViewAlertIcon = (ImageView) customAlertDialog
						.findViewById(R.id.imageView_alertIcon);
				imgViewAlertIcon.setBackgroundResource(R.drawable.alert);
				Button btnClear = (Button) customAlertDialog
						.findViewById(R.id.btn_alertYes);
				btnClear.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						customAlertDialog.dismiss();
						saveData();
					}
				});
				Button btnCancel = (Button) customAlertDialog
						.findViewById(R.id.btn_alertNo);
				btnCancel.setVisibility(View.VISIBLE);
				btnCancel.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						customAlertDialog.dismiss();
						ApplicationUtils.deletePrintFiles(context);
						// Clears the shared static datasource parameter list before closing;
						// afterAsync reads that list when EnqType has to be fetched.
						EntityManager.datasourceParameters = null;
						finish();
					}
				});
				Button btnCancel1 = (Button) customAlertDialog
						.findViewById(R.id.btn_alertCancel);
				btnCancel1.setVisibility(View.VISIBLE);
				btnCancel1.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						customAlertDialog.dismiss();
					}
				});
				customAlertDialog.show();
			} catch (Exception e1) {
				Log.e("ShowDailog", e1.getMessage());
			}
		} else {
			try {

				final Dialog customAlertDialog = new Dialog(context);
				customAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				customAlertDialog.setContentView(R.layout.alert_dialog_layout);
				TextView txtAlertTitle = (TextView) customAlertDialog
						.findViewById(R.id.txt_alertTitle);
				txtAlertTitle.setText(R.string.Exit_Confirm_Title);
				TextView txtAlertMsg = (TextView) customAlertDialog
						.findViewById(R.id.txt_alertMsg);
				txtAlertMsg.setText(R.string.Exit_Confirm_Msg);
				ImageView imgViewAlertIcon = (ImageView) customAlertDialog
						.findViewById(R.id.imageView_alertIcon);
				imgViewAlertIcon.setBackgroundResource(R.drawable.alert);
				Button btnClear = (Button) customAlertDialog
						.findViewById(R.id.btn_alertYes);
				btnClear.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						customAlertDialog.dismiss();
						ApplicationUtils.deletePrintFiles(context);
						EntityManager.datasourceParameters = null;
						finish();
					}
				});
				Button btnCancel = (Button) customAlertDialog
						.findViewById(R.id.btn_alertNo);
				btnCancel.setVisibility(View.VISIBLE);
				btnCancel.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						customAlertDialog.dismiss();
					}
				});
				customAlertDialog.show();
			} catch (Exception e1) {
				Log.e("ShowDailog", e1.getMessage() + "Error");
			}
		}
	}

	private void sendSMS() {
		// Request SMS execution on the document header.
		generalSetPropertyData("true", "ExecuteSMS", "LeadDocument", false,
				true);

		showCustomProgressDialog("Sending SMS...");
		imgBtnSendSMS.setEnabled(false);
		imgBtnSendSMS.setAlpha(0.3f);
	}

	private void sendEmail() {
		// E-mail needs an address in the field. Otherwise it works like sendSMS, through the
		// ExecuteEMail header property.
		if (editTextEmail.getText().toString().isEmpty())
			ApplicationUtils.ShowDailog(context, "Error", "Please Enter EMail ID ", 1);
		else {
			// Request e-mail execution on the document header.
			generalSetPropertyData("true", "ExecuteEMail", "LeadDocument",
					false, true);

			showCustomProgressDialog("Sending EMail...");
			imgBtnSendEmail.setEnabled(false);
			imgBtnSendEmail.setAlpha(0.3f);
		}
	}

	private void getBranch(int btnID) {
		try {
			editTextBranchCode.requestFocus();

			String[] displayTags = { "Code", "Name" };
			// Limits branches to the default company or to none; for example company 5 gives "
			// ((CompanyID =5) Or CompanyID is null) ". The typed branch code is the initial search
			// text.
			findDailog.showFindDialog("Store", "EnqBranchName",
					displayTags, null, 37535, VIEW_ID,
					" ((CompanyID =" + defaultCompanyID + ") Or CompanyID is null) ",
					displayTags, editTextBranchCode.getText().toString(), tagNames,
					btnID, null, true);
		} catch (Exception e) {
			Log.e("getBranch", String.valueOf(e.getMessage()));
		}
	}

	private void getPincode(int btnID) {
		try {
			editTextPincode.requestFocus();

			String[] displayTags = { "Country", "State", "District", "City",
					"Zip", "QualifiedArea" };
			// Pincode search shows country to area and passes no filter. The pick arrives in
			// listOnItemClick under btn_Pincode_Enq, which sends Zip.
			findDailog.showFindDialog("Pincode", "EnqPincode",
					displayTags, null, 27497, VIEW_ID, null,
					new String[] { "QualifiedArea" }, editTextPincode.getText()
							.toString(), tagNames, btnID, null, true);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int id = v.getId();
		switch (id) {

			case R.id.ListActivityDetail:
			case R.id.ListModelDetailRE:
				// Both lists use the model count. Above three rows the ScrollView is told not to
				// intercept, so the list can scroll itself.
				if (selectedModelsName.size() > 3) {
					scrollViewMain.requestDisallowInterceptTouchEvent(true);
				}
				break;
			case R.id.enqlayout_ScrollView:
				menuOptionsStub.setVisibility(ViewStub.GONE);
				isMenuOptionsVisible = false;
				break;
			default:
				break;
		}
		// Returning false leaves every touch to the view's normal handling; this listener only
		// observes.
		return false;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		int id = v.getId();
		// Each case runs only when a field loses focus. It usually ends in a SetProperty, so
		// leaving a field is what saves it.
		if (hasFocus == false) {
			switch (id) {
				// Save customer name on Save Enquiry of First field losses
				// Focus.
				case R.id.editText_Customer_First_Name:
					String cusFirstName = editTextCustomerName.getText()
							.toString();
					// An empty first name sets the blank flag and is still sent as "". A filled
					// one is capitalised, for example "ravi" becomes "Ravi", before sending.
					if (cusFirstName.isEmpty() || cusFirstName == "") {
						ifirstNameBlank = true;
						ApplicationUtils
								.ShowDailog(context, "Error",
                                        "Please Enter First Name ", 1);
					} else {
						if (!cusFirstName.isEmpty()) {
							ifirstNameBlank = false;
							cusFirstName = Character.toUpperCase(cusFirstName.charAt(0))
									+ cusFirstName.substring(1);
							editTextCustomerName.setText(cusFirstName);
						}
					}
					generalSetPropertyData(cusFirstName, "FirstName", "LeadDocument", false, true);
					break;

				// Save customer name on Save Enquiry of Middle field losses
				// Focus.
				case R.id.editText_Customer_Middle_Name:
					String cusMiddleName = editTextCustomerMiddleName.getText()
							.toString();
					if (cusMiddleName.isEmpty()) {
						// An empty middle name is sent as null rather than "". The last name,
						// licence, suggestion, other factors and address lines follow the same
						// rule.
						cusMiddleName=null;
					} else {
						cusMiddleName = Character.toUpperCase(cusMiddleName.charAt(0))
								+ cusMiddleName.substring(1);
						editTextCustomerMiddleName.setText(cusMiddleName);
					}
					generalSetPropertyData(cusMiddleName, "MiddleName", "LeadDocument", false, true);
					break;

				// Save customer name on Save Enquiry of Last field losses
				// Focus.
				case R.id.editText_Customer_Last_Name:
					String cusLastName = editTextCustomerLastName.getText()
							.toString();
					if (cusLastName.isEmpty()) {
						cusLastName=null;
					} else {
						cusLastName = Character.toUpperCase(cusLastName.charAt(0))
								+ cusLastName.substring(1);
						editTextCustomerLastName.setText(cusLastName);
					}
					generalSetPropertyData(cusLastName, "LastName", "LeadDocument", false, true);
					break;

				// Save Mobile No. on Save Enquiry and after losses Focus.
				case R.id.editText_Mobile_No:
					String txtMobileNo = editTextMobileNo.getText().toString();
					txtMobileNo = txtMobileNo.trim();
					if (txtMobileNo.isEmpty() == false && txtMobileNo != "") {
						if (!txtMobileNo.isEmpty()) {
							// A wrong length clears the field and the break skips the SetProperty.
							// "98765" fails here, "5123456789" fails the first-digit rule below,
							// and "9876543210" passes both. An empty number shows a message but is
							// still sent as "".
							if (txtMobileNo.length() != 10) {
								editTextMobileNo.setText("");
								ApplicationUtils
										.ShowDailog(
												context,
												"Error - Mobile No",
												"Please enter 10 digit valid Mobile No.!",
												1);
								break;
							} else if(txtMobileNo.matches("[6-9]{1}[0-9]{9}") == false) {
								editTextMobileNo.setText("");
								ApplicationUtils
										.ShowDailog(
												context,
												"Error - Mobile No",
												"First digit of the mobile no. cannot be 0-5.Please enter 10 digit valid Mobile No.!",
												1);
								break;
							}
						}
					}else{
						ApplicationUtils
								.ShowDailog(context, "Error",
                                        "Please Enter Mobile No. ", 1);
					}
					generalSetPropertyData(txtMobileNo, "Mobile", "LeadDocument", false, true);
					break;

				// Save Phone No. on Save Enquiry and after losses Focus.
				case R.id.editText_Phone_No:
					String txtPhoneNo = editTextPhoneNo.getText().toString();
					txtPhoneNo = txtPhoneNo.trim();
					// Phone and e-mail show a message when empty but are still sent, so the server
					// receives the empty value.
					if (txtPhoneNo.isEmpty()) {
						ApplicationUtils.ShowDailog(context,
								"Error - Phone No",
								"Please enter valid Phone No.!", 1);

					}
					generalSetPropertyData(txtPhoneNo, "PhoneNo", "LeadDocument", false, true);
					break;

				// Save Email Id on Save Enquiry and after losses Focus.
				case R.id.editText_Email:

					String txtEmail = editTextEmail.getText().toString();
					if (txtEmail.isEmpty() == true) {
						ApplicationUtils
								.ShowDailog(context, "Error",
                                        "Please Enter EMail ID ", 1);
					}
					generalSetPropertyData(txtEmail, "Email", "LeadDocument", false, true);
					break;

				case R.id.editText_drivinglicenceno:
					String drivingLicenceNO = editText_drivinglicenceno.getText().toString();

					if (drivingLicenceNO.isEmpty()) {
						drivingLicenceNO=null;
					}

					generalSetPropertyData(drivingLicenceNO, "DrivingLicenseNo", "LeadDocument", false, true);

					break;
				case R.id.editText_question5:
					String question5 = editText_question5.getText().toString();

					if (question5.isEmpty()) {
						question5=null;
					}

					generalSetPropertyData(question5, "Suggestion", "LeadDocument", false, true);

					break;
				// Save other influencing factors after losses Focus.
				case R.id.editText_Influencing_Reason:

					String txtOtherFactors = editText_InfluencingReason.getText().toString();

					if (txtOtherFactors.isEmpty() == true) {
						txtOtherFactors=null;
					}
					generalSetPropertyData(txtOtherFactors, "OtherFactors", "LeadDocument", false, true);

					break;
				case R.id.editText_AddressLine1:
					String strAdd1 = editTextAddressLine1.getText().toString();
					if (strAdd1.isEmpty()) {
						strAdd1=null;
					}
					generalSetPropertyData(strAdd1, "AddressLine1", "LeadDocument", false, true);
					break;

				case R.id.editText_AddressLine2:
					String strAdd2 = editTextAddressLine2.getText().toString();
					if (strAdd2.isEmpty()) {
						strAdd2=null;
					}
					generalSetPropertyData(strAdd2, "AddressLine2", "LeadDocument", false, true);
					break;

				case R.id.editText_AddressLine3:
					String strAdd3 = editTextAddressLine3.getText().toString();
					if (strAdd3.isEmpty()) {
						strAdd3=null;
					}
					generalSetPropertyData(strAdd3, "AddressLine3", "LeadDocument", false, true);
					break;

				case R.id.editText_City_Enq:
					/*
					 * Save the entered city name.
					 */
					editTextPincode.getText().toString();
					String strCity = editTextCity.getText().toString();
					generalSetPropertyData(strCity, "CityName", "LeadDocument", false, true);
					break;

				case R.id.edtTxt_Pincode_Enq:
					/*
					 * Save the entered pincode, if any.
					 */
					String strPincode = editTextPincode.getText().toString();
					// An empty pincode is not sent, which leaves the previous Zip on the server.
					if (!strPincode.isEmpty()) {
						generalSetPropertyData(strPincode, "Zip", "LeadDocument", false, true);
					}
					break;
				default:
					break;
			}

		}
	}

	/**
	 * For City.
	 *
	 * @param btnId id of the button that opened the city lookup
	 */
	private void getCity(int btnId) {
		try {
			editTextCity.requestFocus();
			String[] displayColumns = { "Code", "Name" };
			String[] targetColumns = null;
			// City search passes no filter and no target columns. The pick arrives in
			// listOnItemClick, which sends CityID and moves focus to Area.
			findDailog.showFindDialog("City", "EnqCity", displayColumns,
					targetColumns, 27498, VIEW_ID, null, displayColumns,
					editTextCity.getText().toString(), tagNames, btnId , null, true);
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	public void showCustomProgressDialog(String msg) {
		// Orientation is locked while waiting so a rotation cannot recreate the activity
		// mid-request. dismissCustomProgressDialog unlocks it.
		ApplicationUtils.lockScreenOrientation(context);
		customProgressDialog = ApplicationUtils.showCustomProgressDialog(
				context, msg);

	}

	public void dismissCustomProgressDialog() {
		// Can be called with no dialog showing, and it always unlocks orientation, so every
		// showCustomProgressDialog needs a matching call here.
		if (customProgressDialog != null && customProgressDialog.isShowing()) {
			customProgressDialog.dismiss();
		}

		ApplicationUtils.unLockScreenOrientation(context);
	}

	/**
	 * All Initializations after AsyncTask Calls
	 *
	 * @param isFirstTime whether previously saved data should be loaded
     */
	public void afterAsync(boolean isFirstTime) {
		try {
			// Builds the holder-backed dialogs. The pickers in onClick and the find buttons depend
			// on these objects existing.
			holder = ApplicationUtils.getHolderInstance(
					this, "enquiryHolder");
			findDailog = new FindDailog(context, holder);
			findDailog.setListOnItemClickListener(this);
			spinnerDialog = new SpinnerDialog(context);
			spinnerDialog.setSpinnerOnItemClickListener(this);

			table = holder.getTable("EnqType");
			tagNames = holder.getTagNames("EnqType");
			// When EnqType is missing or empty it is fetched, and get() makes this call wait for
			// the fetch to finish before continuing.
			if (table == null || tagNames == null || table.getRowCount() <= 0) {
				DatasourceParameter datasourceParameter = getDatasourceParameter("EnqType");
				DynamicDatasourceAsync enqType = new DynamicDatasourceAsync(context , holder, "enquiryHolder", datasourceParameter);
				Boolean success = enqType.execute().get();
				if (success) {
					tagNames = holder.getTagNames("EnqType");
					table = holder.getTable("EnqType");
				}
			}

			// Saved values are loaded only on the first run for an existing enquiry.
			// restoreViewData passes false because its lists came from the Bundle.
			if(isFirstTime && editEntityID > 0){
				setPreviouslySavedData();
			}


		} catch (Exception e) {
			Log.e("After Async", String.valueOf(e.getMessage()));
		}
	}

	/*
	 * Saves the form state so it can be restored.
	 * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		try {
			// Save Document Details
			outState.putString("DocName", txtDocumentName.getText().toString());
			outState.putString("DocDate", txtDocumentDate.getText().toString());

			// Save EditEntityID
			outState.putInt("editEntityID", editEntityID);

			// Save Menu Option States

			outState.putBoolean("SaveButtonState", imgBtnSave.isEnabled());
			// The branch button state stands for all branch fields, which toggleBranchFields
			// enables and disables together.
			outState.putBoolean("BranchStatus", btnFindBranch.isEnabled());

			outState.putString("SalePerson", spinnerSalePerson.getText()
					.toString());
			outState.putBoolean("SalePersonEnable", spinnerSalePerson.isEnabled());
			// Save TypeofEnquiry
			outState.putString("EnquiryType", spinnerEnquiryType.getText()
					.toString());
			outState.putBoolean("IsEnqTypeSet", istypeEnqSet);

			// Save SourceofEnquiry
			outState.putString("SourceEnquiry1", spinnerSourceEnquiry1
					.getText().toString());

			// Save ExpectedBookingDateRange
			outState.putString("ExpBookingDateRange",
					spinnerExpBookingDate.getText().toString());

			outState.putStringArrayList("selectedModelsCode",
					selectedModelsCode);
			outState.putStringArrayList("selectedModelsID", selectedModelsID);
			outState.putStringArrayList("selectedModelsName",
					selectedModelsName);
			outState.putStringArrayList("selectedModelsQuantity",
					selectedModelsQuantity);
			outState.putStringArrayList("selectedModelsTopPreference",
					selectedModelsTopPreference);
			outState.putStringArrayList("selectedModelsRate",
					selectedModelsRate);
			outState.putStringArrayList("selectedModelsOnRoadprice",
					selectedModelsOnRoadprice);
			outState.putStringArrayList("selectedModelsTDM", selectedModelsTDM);

			outState.putStringArrayList("followUpModelCode", followUpModelCode);
			outState.putStringArrayList("followUpModel", followUpModel);
			outState.putStringArrayList("followUpActivity", followUpActivity);
			outState.putStringArrayList("followUpBy", followUpBy);
			outState.putStringArrayList("followUpDate", followUpDate);
			outState.putStringArrayList("followUpNextActivity",
					followUpNextActivity);
			outState.putStringArrayList("followUpNextDate", followUpNextDate);
			outState.putStringArrayList("followUpRemarks", followUpRemarks);

			outState.putString("Area", editTextArea.getText().toString());
			outState.putString("filterZipID", filterZipID);


			super.onSaveInstanceState(outState);
		} catch (Exception e) {
			Log.e("onSaveInstanceState", String.valueOf(e.getMessage()));
		}
	}

	/* setPropertyData */
	private void generalSetPropertyData(String propValue, String properyName,
										String docType, Boolean isEnqLine, Boolean isbothLineandHeader) {

		EntityActionAsync entityActionAsync;

		// Lead lines are reached through the "LeadLines" relation.
		String relationName = null;
		if (docType.equalsIgnoreCase("LeadLine")) {
			relationName = "LeadLines";
		}

		entityActionAsync = new EntityActionAsync(this, editEntityID, propValue, properyName, relationName,
				"SetProperty", docType, isEnqLine, isbothLineandHeader);
		entityActionAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
	}

	/* setPropertyData */
	private void generalSetPropertyData(String propValue, String properyName,
										String relationName, String docType, Boolean isEnqLine, Boolean isbothLineandHeader) {

		EntityActionAsync entityActionAsync;

		// Takes the relation explicitly. The follow-up Save uses it to send Remarks and
		// NextFollowUpDate through LeadProspectings.
		entityActionAsync = new EntityActionAsync(this, editEntityID, propValue, properyName, relationName,
				"SetProperty", docType, isEnqLine, isbothLineandHeader);
		entityActionAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
	}

	/**
	 * Set Previously Saved Data
	 */
	private void  setPreviouslySavedData() {
		toggleBranchFields(false);
		// Parallel with listViews: attribute i fills view i, for example index 16, CityName, goes
		// to editTextCity. Both arrays have 22 entries, and the loop runs over listViews, so they
		// must grow together.
		String[] strInputData = { "BranchCode","BranchName","OwnerContactName","Salutation_Name","FirstName","MiddleName","LastName",
		"Mobile","PhoneNo","Email","AddressLine1","AddressLine2","AddressLine3","Zip","AreaName","DistrictName","CityName","StateName" ,"DrivingLicenseNo","Suggestion","SupplierGSTIN","REPOSState"};
		View[] listViews = { editTextBranchCode, editTextBranch,spinnerSalePerson,spinnerSalutation,
				editTextCustomerName,editTextCustomerMiddleName,editTextCustomerLastName,editTextMobileNo,
				editTextPhoneNo,editTextEmail,editTextAddressLine1,editTextAddressLine2,
				editTextAddressLine3,editTextPincode,editTextArea,editTextDistrict,
				editTextCity,editTextState,editText_drivinglicenceno,editText_question5,editText_supplier_GSTINo,spinner_pos };

		editEnquiryData = ApplicationUtils.getHolderInstance(
				context, "editenquiryholder").getEditEnquiryData();

		if (editEnquiryData != null) {
			try {
				// Stored dates are reformatted from the server's ISO-like form. A missing date
				// throws inside formattedDate and is caught here, leaving the default text.
				txtDocumentDate
						.setText(formattedDate(editEnquiryData
										.getEnquiryAttributeData("DocDate"),
								"dd-MM-yyyy hh:mm aaa")); // DocDate

				spinner_Date_Of_Birth
						.setText(formattedDate(editEnquiryData
										.getEnquiryAttributeData("DOB"),
								"dd-MM-yyyy hh:mm aaa")); // DOB

			} catch (Exception e) {
				Log.e("Error EnquiryForm", e.getMessage() + "ErrorError");
			}
			txtDocumentName.setText(editEnquiryData
					.getEnquiryAttributeData("DocName")); // DocName

			// Set data on the mapped views.
			for (int i = 0; i < listViews.length; i++) {
				String text = editEnquiryData.getEnquiryAttributeData(strInputData[i]);
				// EditText is tested first; a Button target, such as the sales person or
				// salutation, gets the raw stored text.
				if (listViews[i] instanceof EditText) {
					((EditText) listViews[i]).setText(text);
				} else if (listViews[i] instanceof Button) {
					((Button) listViews[i]).setText(text);
				}
			}


			// Set Branch Id for Sales Person Get ..
			if (editEnquiryData.getEnquiryAttributeData("BranchID") != null) {
				// Storing BranchID first makes the sales-person table key, EnqSalesPerson plus
				// BranchID, match this enquiry's branch.
				storage.setString("BranchID", editEnquiryData
						.getEnquiryAttributeData("BranchID"));
				setSalesPersonSpinnerData();
			}

			if (editEnquiryData.getEnquiryAttributeData("TypeOfEnquiry") != null) {
				// Header values are stored as IDs and shown as names from the holder tables, so
				// those tables must already be loaded.
				String typeOfEnquiry = getValueAtID(editEnquiryData.getEnquiryAttributeData("TypeOfEnquiry"), "EnqType");
				spinnerEnquiryType.setText(typeOfEnquiry);
			}

			if (editEnquiryData.getEnquiryAttributeData("OwnershipStatus") != null) {
				String ownershipStatus = getValueAtID(editEnquiryData.getEnquiryAttributeData("OwnershipStatus"), "EnqOwnershipStatus");
				spinnerOwnershipStatus.setText(ownershipStatus);
			}

			if (editEnquiryData.getEnquiryAttributeData("TypeofPersona") != null) {
				String typeofPersona = getValueAtID(editEnquiryData.getEnquiryAttributeData("TypeofPersona"), "EnqPersona");
				spinnerEnquiryPersona.setText(typeofPersona);
			}

			if (editEnquiryData.getEnquiryAttributeData("PurposeOfUse") != null) {
				String purposeOfUse = getValueAtID(editEnquiryData.getEnquiryAttributeData("PurposeOfUse"), "EnqPurposeOfUse");
				spinnerPurposeOfUse.setText(purposeOfUse);
			}

			if (editEnquiryData.getEnquiryAttributeData("ExpectedBookingDateRange") != null) {
				String expBookDateRange = getValueAtID(editEnquiryData.getEnquiryAttributeData("ExpectedBookingDateRange"), "EnqExpBookingDateRange");
				spinnerExpBookingDate.setText(expBookDateRange);
			}
			// setChecked does not fire the click listener, so no IsTestRideTaken SetProperty is
			// sent while the form is filled.
			if(editEnquiryData.getEnquiryAttributeData("IsTestRideTaken") !=null && editEnquiryData.getEnquiryAttributeData("IsTestRideTaken").equalsIgnoreCase("true")){
				checkBoxTestRideTaken.setChecked(true);
				feedbackform.setVisibility(View.VISIBLE);
				setFeedBackFormData();

			}
			setModelDetailsData();

			spinnerSalePerson.requestFocus();

			if (editEnquiryData.getEnquiryAttributeData("PrimarySourceOfEnquiry") != null) {
				// Sources use the ValueID and ValueName columns rather than ID and Name, hence the
				// separate lookup.
				String primarySourceOfEnqID = getValueAtIDSourceOFEnquiry(editEnquiryData.getEnquiryAttributeData("PrimarySourceOfEnquiry"), "EnqSource1");
				spinnerSourceEnquiry1.setText(primarySourceOfEnqID);
			}
		}
	}

	private void setFeedBackFormData() {

		// Each stored answer is an ID translated through its picker table. A missing attribute
		// leaves that button unchanged.
		if (editEnquiryData.getEnquiryAttributeData("TestRideModel") != null) {
			spinner_modelpreference1 
					.setText(getValueAtID(editEnquiryData.getEnquiryAttributeData("TestRideModel"), "EnqModelPreference"));

		}
        if (editEnquiryData.getEnquiryAttributeData("TestRideModel2") != null) {
			spinner_modelpreference2 
					.setText(getValueAtID(editEnquiryData.getEnquiryAttributeData("TestRideModel2"), "EnqModelPreference"));

		}
        if (editEnquiryData.getEnquiryAttributeData("TestRideModel3") != null) {
			spinner_modelpreference3 
					.setText(getValueAtID(editEnquiryData.getEnquiryAttributeData("TestRideModel3"), "EnqModelPreference"));

		}
        if (editEnquiryData.getEnquiryAttributeData("TestRideModel4") != null) {
			spinner_modelpreference4
					.setText(getValueAtID(editEnquiryData.getEnquiryAttributeData("TestRideModel4"), "EnqModelPreference"));

		}
		
		if (editEnquiryData.getEnquiryAttributeData("TestRideGoodCondition") != null) {
			spinner_question1 
					.setText(getValueAtID(editEnquiryData.getEnquiryAttributeData("TestRideGoodCondition"), "EnqTestRideQuestion"));

		}
		
		if (editEnquiryData.getEnquiryAttributeData("TestRideGotMCycleIn10Mins") != null) {
			spinner_question2
					.setText(getValueAtID(editEnquiryData.getEnquiryAttributeData("TestRideGotMCycleIn10Mins"), "EnqTestRideQuestion"));

		}
		if (editEnquiryData.getEnquiryAttributeData("PreferredBikeProvidedForTR") != null) {
			spinner_question3
					.setText(getValueAtID(editEnquiryData.getEnquiryAttributeData("PreferredBikeProvidedForTR"), "EnqTestRideQuestion"));

		}
		if (editEnquiryData.getEnquiryAttributeData("InfluencingFactors") != null) {
			spinnerInfluencingReason
					.setText(getValueAtID(editEnquiryData.getEnquiryAttributeData("InfluencingFactors"), "EnqInfluencingFactors"));

		}
		if (editEnquiryData.getEnquiryAttributeData("TestRideInfluenceDecision") != null) {
			spinner_question4 
					.setText(getValueAtID(editEnquiryData.getEnquiryAttributeData("TestRideInfluenceDecision"), "EnqTestRideQuestion"));

		}
	}

	private void setSalesPersonSpinnerData() {

		String docdate = formattedDate
				(editEnquiryData.getEnquiryAttributeData("DocDate")
							, "dd-MM-yyyy hh:mm aaa");

		// Example for BranchID 12, company 5 and document date D: "(BranchID=12 OR
		// ISNULL(BranchID,0) = 0) AND (CompanyID=5) AND (( FromDate <='D' AND ToDate>='D' ) OR
		// ToDate is NULL)".
		String strFilter = "(BranchID="
				+ editEnquiryData.getEnquiryAttributeData("BranchID")
				+ " OR ISNULL(BranchID,0) = 0) AND (CompanyID="
				+ storage.getInteger("DefaultCompanyID")
				+ ") AND (( FromDate <='" + docdate + "' AND ToDate>='" + docdate + "' ) OR ToDate is NULL)";

		// The list is fetched only when this branch's table is not cached yet, but the picker is
		// enabled in both cases.
		if (holder.getTable("EnqSalesPerson"
				+ storage.getString("BranchID")) == null)
			new SpinnerDataAsync(defaultCompanyID, this, holder,
					"enquiryHolder", tagNames, 33355,
					strFilter, "EnqSalesPerson" + storage.getString("BranchID")
					, spinnerSalePerson

					, VIEW_ID).executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR);

		spinnerSalePerson.setEnabled(true);

	}

	@Override
	public void SpinnerOnItemClick(AdapterView<?> parent, View view,
			int position, long arg3, Integer btnID, String value) {

		// spinnerSetPropertyData reads row position of the named table, so these cases depend on
		// the picker listing rows in table order.
		switch (btnID) {

			case R.id.spinner_Salutation:
				spinnerSetPropertyData("EnqSalutation", position, "ID", "Salutation", "LeadDocument", false,true);
				spinnerSalutation.setText(value);
				
				editTextCustomerName.requestFocus();
				break;
			case R.id.spinner_Enquiry_Type:
				spinnerSetPropertyData("EnqType", position, "ID", "TypeOfEnquiry", "LeadDocument", false,true);
				spinnerEnquiryType.setText(value);
				spinnerSourceEnquiry1.requestFocus();
				break;
			case R.id.spinner_Ownership_Status:
				spinnerSetPropertyData("EnqOwnershipStatus", position, "ID", "OwnershipStatus", "LeadDocument", false,true);
				spinnerOwnershipStatus.setText(value);
				break;
			case R.id.spinner_Saleperson:
				spinnerSetPropertyData("EnqSalesPerson"+ storage.getString("BranchID"), 
						position, "ID", "OwnerContactID", "LeadDocument", false,true);
				spinnerSalePerson.setText(value);
				       // When the performer list has exactly one entry, the picked name is
				       // inserted in front of it, making the list two long, and the grid is
				       // refreshed.
				       if(followUpBy.size()==1){
						 followUpBy.add(0,value);
						 setFollowUpDetailListFeeder();
						}
				     // The next field depends on the mode: an existing enquiry moves on to source,
				     // a new one to the mobile number.
				     if(editEntityID > 0){
				    	 spinnerSourceEnquiry1.requestFocus();
				        }
				     else
				    	 editTextMobileNo.requestFocus();
				break;
			case R.id.spinner_purpose_Of_Use:
				spinnerSetPropertyData("EnqPurposeOfUse", position, "ID", "PurposeOfUse", "LeadDocument", false,true);
				spinnerPurposeOfUse.setText(value);
				spinnerSalutation.requestFocus();
				break;
			case R.id.spinner_Source_Of_Enquiry1:		
			    try {
					// Maps names back to ValueIDs because the source list may be a filtered
					// subset. The tapped row's text is the key, and an unknown name sends "".
					HashMap<String, String> map = new HashMap<String, String>();			
					Table table = holder.getTable("EnqSource1");
					TagNames tagNames = holder.getTagNames("EnqSource1");
					if (table != null && tagNames != null) {
						for (int i = 0; i < table.getRowCount(); i++) {              
							Node ValueID = table.getRow(i).getNode(tagNames.getTagIndex("ValueID"));
							Node ValueName = table.getRow(i).getNode(tagNames.getTagIndex("ValueName"));
							map.put(ValueName.getNodeValue(), ValueID.getNodeValue());
						}			
						String propertyValue = "";					
						TextView btn = (TextView) view;	
						String txt = btn.getText().toString();
						if(map.containsKey(txt)){
							propertyValue = map.get(txt);			
						}
						String relationName = null;
						if ("LeadDocument".equalsIgnoreCase("LeadProspectingLine")) {
							relationName = "LeadProspectings";
						}
						new EntityActionAsync(EnquiryFormRE.this, editEntityID, propertyValue,
								"PrimarySourceOfEnquiry", relationName, "SetProperty",
								"LeadDocument", false, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						spinnerSourceEnquiry1.setText(txt);
					}
				   } catch (Exception e) {
					 Mint.logException(e);
				  }	
					// Focus moves on to persona even when the lookup or send failed.
					spinnerEnquiryPersona.requestFocus();
					break;
			case R.id.spinner_Enquiry_Persona:
				spinnerSetPropertyData("EnqPersona", position, "ID", "TypeofPersona", "LeadDocument", false,true);
				spinnerEnquiryPersona.setText(value);
				spinnerPurposeOfUse.requestFocus();
				break;
			case R.id.spinner_Booking_Date:
				spinnerSetPropertyData("EnqExpBookingDateRange", position, "ID", "ExpectedBookingDateRange", "LeadDocument", false,true);
				spinnerExpBookingDate.setText(value);
				checkBoxTestRideTaken.requestFocus();
				break;
			case R.id.spinner_Influencing_Reason:
				spinnerSetPropertyData("EnqInfluencingFactors", position, "ID", "InfluencingFactors", "LeadDocument", false,true);
				spinnerInfluencingReason.setText(value);
				editText_question5.requestFocus();
				break;
			case R.id.btn_Follow_Up:

				// Follow-up pickers show a reordered subset, so the ID comes from matching the
				// chosen name rather than from the position.
				new EntityActionAsync(EnquiryFormRE.this, editEntityID
						, getIDforValue(value,  "FollowupType")
						, "StageDetailID", "LeadProspectings", "SetProperty",
						"LeadProspectingLine", true, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

				btnFollowUp.setText(value);
				btnFollowedBy.requestFocus();
				break;
			case R.id.btn_Next_FollowUp_Activity:

				new EntityActionAsync(EnquiryFormRE.this, editEntityID
						, getIDforValue(value,  "NextFollowup")
						, "NextFollowUpActivity", "LeadProspectings", "SetProperty",
						"LeadProspectingLine", true, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

				btnNextFollowUp.setText(value);
				btnNextFollowupDate.requestFocus();
				break;
			case R.id.btn_Followed_By:

				// The performer list is the branch's sales-person table. The value goes to the
				// follow-up line via the LeadProspectings relation.
				spinnerSetPropertyData("EnqSalesPerson"
						+ storage.getString("BranchID"), position, "ID", "ActivityContactID", "LeadProspectingLine", true, false);

				btnFollowedBy.setText(value);
				btnNextFollowupDate.requestFocus();
				break;
			case R.id.spinner_question1:
				
				spinnerSetPropertyData("EnqTestRideQuestion", position, "ID", "TestRideGoodCondition", "LeadDocument", false,true);
				spinner_question1.setText(value);
				spinner_question2.requestFocus();
				break;
			case R.id.spinner_question2:
				spinnerSetPropertyData("EnqTestRideQuestion", position, "ID", "TestRideGotMCycleIn10Mins", "LeadDocument", false,true);
				spinner_question2.setText(value);
				spinner_question3.requestFocus();
				break;
			case R.id.spinner_question3:
				spinnerSetPropertyData("EnqTestRideQuestion", position, "ID", "PreferredBikeProvidedForTR", "LeadDocument", false,true);
				spinner_question3.setText(value);
				spinner_question4.requestFocus();
				break;
			case R.id.spinner_question4:
				spinnerSetPropertyData("EnqTestRideQuestion", position, "ID", "TestRideInfluenceDecision", "LeadDocument", false,true);
				spinner_question4.setText(value);
				editText_question5.requestFocus();
				break; 
			case R.id.spinner_modelpreference1:				
				spinnerSetPropertyData("EnqModelPreference", position,
						"ID", "TestRideModel", "LeadDocument", false,
						true);
				spinner_modelpreference1.setText(value);
				spinner_modelpreference2.requestFocus();
				break;
			case R.id.spinner_modelpreference2:				
				spinnerSetPropertyData("EnqModelPreference", position,
						"ID", "TestRideModel2", "LeadDocument", false,
						true);
				spinner_modelpreference2.setText(value);
				spinner_modelpreference3.requestFocus();
				break;
			case R.id.spinner_modelpreference3:					
				spinnerSetPropertyData("EnqModelPreference", position,
						"ID", "TestRideModel3", "LeadDocument", false,
						true);
				spinner_modelpreference3.setText(value);
				spinner_modelpreference4.requestFocus();
				break;
			case R.id.spinner_modelpreference4:	
				spinnerSetPropertyData("EnqModelPreference", position,
						"ID", "TestRideModel4", "LeadDocument", false,
						true);
				spinner_modelpreference4.setText(value);
				spinner_question1.requestFocus();
				break;	
			case R.id.spinner_pos:
				// POS sends the Name column, not the ID, so REPOSState holds display text.
				// setPreviouslySavedData puts it on the button without a lookup.
				spinnerSetPropertyData("POS", 
						position, "Name", "REPOSState", "LeadDocument", false,true);
				spinner_pos.setText(value);
				break;
			default:
				break;
		}

	}

	private void setPaymentMode(int position){

		// Converts the zero-based pick to a one-based value; for example position 2 sends
		// ModeOfPurchase "3".
		int modeValue = position+1;

		generalSetPropertyData(String.valueOf(modeValue),"ModeOfPurchase",
				"LeadDocument", false,true);
	}

	private void spinnerSetPropertyData(String key, int pos, String tag, String propertyName,
			String entityType, Boolean lineValue, Boolean headerValue) {

		try {
			Table table = holder.getTable(key);
			   TagNames tagNames = holder.getTagNames(key);
			   if (table != null && tagNames != null) {
				// Reads column tag of row pos; for example row 2 of EnqType with ID "7" sends "7".
				// A missing table sends nothing and shows nothing.
				String propertyValue = table.getRow(pos).getNode(tagNames.getTagIndex(tag)).getNodeValue();
				String relationName = null;
				if(entityType.equalsIgnoreCase("LeadProspectingLine")){
				 relationName = "LeadProspectings";
				}				
				new EntityActionAsync(EnquiryFormRE.this,editEntityID,propertyValue,
						propertyName,relationName,"SetProperty",
						entityType,lineValue,headerValue).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			  }
		} catch (Exception e) {
			Log.e("spinnerSetPropertyData", String.valueOf(e.getMessage()));
		}
	}

	@Override
	public void listOnItemClick(AdapterView<?> parent, View view, int pos,
			long arg3, Integer btnID) {
		try {
		switch (btnID) {
		case R.id.button_modelFinddialog:
		     // Picking again while an earlier pick is pending first deletes that pick's server
		     // line.
		     if(StrModelcode!=null){
			  new EntityActionAsync(context, 0,StrModelcode,null
				    , "LeadLines", 
					"DeleteDependent", 
					"LeadLine", false,false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		      }
		     storage.setString("NewEntityGuid", "00000000-0000-0000-0000-000000000000");
			   // FindSpinnerAdapter.table holds the rows of the last find dialog. The tagNames
			   // field locates the columns in them.
			   DataSourceTable currentRow = FindSpinnerAdapter.table.getRow(pos);
		       int nodeIndex = tagNames.getTagIndex("Name");
		       String value = currentRow.getNode(nodeIndex).getNodeValue();
		       EdtTextModelName.setText(value);
		       EdtTextRate.setText("");
		       nodeIndex = tagNames.getTagIndex("Code");
		       value = currentRow.getNode(nodeIndex).getNodeValue();
		       StrModelcode=value;
		       // The loading dialog stays until the ItemCode response, which also sets isItemCode
		       // and fills the rate.
		       showCustomProgressDialog("Loading...");
		       generalSetPropertyData(value, "ItemCode",
						"LeadLine", true,false);
		       nodeIndex = tagNames.getTagIndex("ID");
		       value = currentRow.getNode(nodeIndex).getNodeValue();
		       tempModelID=value;
		    
			break;
		case R.id.btn_Branch_Enq:
			   currentRow = FindSpinnerAdapter.table.getRow(pos);
		       nodeIndex = tagNames.getTagIndex("Name");
		       value = currentRow.getNode(nodeIndex).getNodeValue();
		       editTextBranch.setText(value);
		       nodeIndex = tagNames.getTagIndex("Code");
		       value = currentRow.getNode(nodeIndex).getNodeValue();
		       editTextBranchCode.setText(value);
		       nodeIndex = tagNames.getTagIndex("ID");
		       value = currentRow.getNode(nodeIndex).getNodeValue();
		       // The branch ID goes to the header. The BranchID response then clears the sales
		       // person and loads that branch's list.
		       generalSetPropertyData(value, "BranchID",
						"LeadDocument", false,true);
			break;
		case R.id.btn_City_Enq:
			DataSourceTable currentRow1 = FindSpinnerAdapter.table.getRow(pos);
		       nodeIndex = tagNames.getTagIndex("Name");
		       value = currentRow1.getNode(nodeIndex).getNodeValue();
		       editTextCity.setText(value);
		       nodeIndex = tagNames.getTagIndex("ID");
		       value = currentRow1.getNode(nodeIndex).getNodeValue();
		       generalSetPropertyData(value, "CityID",
						"LeadDocument", false,true);
		       editTextArea.requestFocus();
			break;
		case R.id.btn_Pincode_Enq:
			DataSourceTable currentRow2 = FindSpinnerAdapter.table.getRow(pos);
		       nodeIndex = tagNames.getTagIndex("Zip");
		       Log.e("Pin", "Pin nodeIndex"+nodeIndex);
		       value = currentRow2.getNode(nodeIndex).getNodeValue();
		       editTextPincode.setText(value);
		       Log.e("Pin", "Pin value"+value);
		       // Only Zip is sent. The city, area, district and state are filled by the Zip
		       // response from Storage.
		       generalSetPropertyData(value, "Zip",
						"LeadDocument", false,true);
		       nodeIndex = tagNames.getTagIndex("ZipID");
		       value = currentRow2.getNode(nodeIndex).getNodeValue();
		       
		}
		} catch (Exception e) {
			Log.e("FindDialog", String.valueOf(e.getMessage()));
		}
	}

	public void SetEntityActionResponse(Boolean actionStatus, String entityType,
			String actionType, String propertyName, String propertyValue) {
		try {
			if (actionStatus) {

				if (entityType.equalsIgnoreCase("LeadLine")) {

					if (actionType.equalsIgnoreCase("SetProperty")) {
						// For an item-code response, rate, price and date come from Storage, and a
						// missing rate shows "0.0". The per-value flag decides success: for
						// example ItemCode "M100" checks ItemCodeM100 and shows
						// ActionMessageItemCode on failure.
						if (propertyName.equalsIgnoreCase("ModelItemCode")
								|| propertyName.equalsIgnoreCase("ItemCode")) {

							dismissCustomProgressDialog();

							isItemCode = true;
							onRoadPrice = storage.getString("LeadLineTotalAmount");
							if (onRoadPrice != null) {
							}
							tentativeDate = storage.getString("TentativeDate");

							if (storage.getString("Rate") != null) {
								String rate = storage.getString("Rate");
								EdtTextRate.setText(rate);
							} else {
								EdtTextRate.setText("0.0");
							}

							if (!storage.getBoolean(propertyName
									+ propertyValue)) {
								String errorMessage = storage
										.getString("ActionMessage"
												+ propertyName);
								ApplicationUtils.ShowDailog(context, "Validation", errorMessage,
										1);
								EdtTextModelName.setText("");
								EdtTextRate.setText("");
								isPrimary.setChecked(false);
								EdtTextModelQty.setText("");
							}
						} else if (propertyName
								.equalsIgnoreCase("IsPrimaryInterest")
								&& propertyValue.equalsIgnoreCase("true")) {

							if (storage
									.getBoolean("IsPrimaryInterest"
											+ propertyValue)) {

								if (istypeEnqSet) {
									if (selectedModelsCode.size() > 1) {
										followUpModel.set(0,
												storage.getString("ItemName"));
										followUpModelCode
												.set(0,
														storage.getString("ItemCode"));

										setFollowUpDetailListFeeder();
									}
								}// type of enquiry
							}
						}// isprimaryinterest

						// A failed per-value flag dismisses any progress dialog still open for
						// this property.
						if (storage.getBoolean(propertyName + propertyValue)) {

							Log.e(propertyName, propertyValue);
						} else {

							dismissCustomProgressDialog();
						}

					} else if (actionType.equalsIgnoreCase("DeleteDependent")) {
						imgBtnSave.setEnabled(true);
						imgBtnSave.setAlpha((float) 1.0);
						setModelDetailListFeeder();
					}

				} else if (entityType.equalsIgnoreCase("LeadDocument")) {

					// Header responses go to the private overload, and Save is passed with an
					// empty value.
					if (actionType.equalsIgnoreCase("Save"))
						SetEntityActionResponse("Save", "");
					else
						SetEntityActionResponse(propertyName, propertyValue);
				}
				// Any property whose flag succeeded re-enables Save, except SMS and e-mail
				// requests. This is how edits become the unsaved-changes marker.
				if (propertyName != null
						&& !propertyName.equalsIgnoreCase("ExecuteSMS")
						&& !propertyName.equalsIgnoreCase("ExecuteEMail")
						&& storage.getBoolean(propertyName + propertyValue)) {
					imgBtnSave.setEnabled(true);
					imgBtnSave.setAlpha((float) 1.0);
				}
			} else {
				// On a failed action, Save is re-enabled, the progress dialog closes and
				// resetProperty clears the field that was being set.
				imgBtnSave.setEnabled(true);
				imgBtnSave.setAlpha((float) 1.0);
				dismissCustomProgressDialog();
				resetProperty(propertyName);
			}
		} catch (Exception e) {
			Log.e("SetEntityActionResponse", String.valueOf(e.getMessage()));
		}
	}

	private void SetEntityActionResponse(String propertyName,
			String propertyValue) {

		try {

			if (propertyName.equalsIgnoreCase("Save")) {
				dismissCustomProgressDialog();
				// A final save that passes disables Save, enables e-mail and SMS, and permits
				// sharing. One that fails keeps Save enabled and shows the server message.
				if (storage.getBoolean("finalsave")) {
					enableDisableButton(true);
					imgBtnSave.setEnabled(false);
					imgBtnSave.setAlpha((float) .3);
					ApplicationUtils.ShowDailog(context, "Save", "Saved Successfully", 2);
					storage.setBoolean("share", true);
				} else {
					imgBtnSave.setEnabled(true);
					imgBtnSave.setAlpha((float) 1.0);
					String finalSaveMessage = storage.getString("finalsaveMessage");
					String pinCheck="You cannot leave City blank, Since it is Mandatory field.";
					// The server's fixed city-missing text is shown as an invalid-pincode prompt,
					// with focus on the pincode field.
					if(finalSaveMessage.equalsIgnoreCase(pinCheck)){
						ApplicationUtils.ShowDailog(context, "Invalid Pincode",
								"Please Enter Valid Pincode!", 1);
						editTextPincode.requestFocus();
					}else
					
					ApplicationUtils.ShowDailog(context, "Save Failed",finalSaveMessage,
							1);

				}
			} else if (propertyName.equalsIgnoreCase("BranchID")) {
				// A refused branch clears the sales person on the server by sending a null
				// OwnerContactID, and empties the branch fields locally.
				if (!storage.getBoolean("BranchID" + propertyValue)) {
					String errorMessage = storage.getString("ActionMessageBranchID");
					if (errorMessage != null
							&& !errorMessage.equalsIgnoreCase("0")) {
						ApplicationUtils.ShowDailog(context, "Validation", errorMessage, 1);
					}
					new EntityActionAsync(EnquiryFormRE.this, editEntityID,
							null, "OwnerContactID", null, "SetProperty",
							"LeadDocument", false, true).executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR);

					editTextBranch.setText("");
					editText_supplier_GSTINo.setText("");
					editTextBranchCode.setText("");
					editTextBranchCode.requestFocus();
					spinnerSalePerson.setText(" ");
					spinnerSalePerson.setEnabled(false);
				} else {

					// This is to clear the old modal/Followup entry
					if (StrModelcode != null) {
						DeleteModelEntry(StrModelcode);
						DeleteFllowUpEntry(StrModelcode);
					}
					
					editText_supplier_GSTINo.setText(storage.getString("SupplierGSTIN"));
					
					storage.setString("BranchID", propertyValue);
					// The sales person belongs to a branch, so it is cleared on the server
					// whenever a new branch is accepted.
					new EntityActionAsync(this, editEntityID, null,
							"OwnerContactID", null, "SetProperty",
							"LeadDocument", false, true).executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR);

					// Sales person Spinner
					if (holder.getTable("EnqSalesPerson"
							+ storage.getString("BranchID")) == null) {
						// For a new branch, the date window uses today formatted as dd/MMM/yyyy,
						// whereas setSalesPersonSpinnerData uses the stored document date.
						String CurDate = new SimpleDateFormat("dd/MMM/yyyy")
								.format(Calendar.getInstance().getTime());
						String strFilter="(BranchID="+storage.getString("BranchID")+" OR ISNULL(BranchID,0) = 0)"+" AND (CompanyID="+ storage.getInteger("DefaultCompanyID")+")"+" AND (( FromDate <='"+ CurDate +"' AND ToDate>='"+ CurDate +"' ) OR ToDate is NULL)";
						new SpinnerDataAsync(defaultCompanyID, this, holder,
								"enquiryHolder", tagNames, 33355,strFilter, "EnqSalesPerson"+ storage.getString("BranchID"),spinnerSalePerson, VIEW_ID).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}

					spinnerSalePerson.setText(" ");
					spinnerSalePerson.setEnabled(true);
					spinnerSalePerson.requestFocus();
					
				}// branchid

			} else if (propertyName.equalsIgnoreCase("Zip")) {
				// A Zip that passed but has no CityName in Storage is still treated as invalid:
				// city and pincode are cleared and a message is shown.
				if (storage.getBoolean("Zip" + propertyValue)) {
					String city = storage.getString("CityName");
					if (city == null || city.isEmpty()) {
						editTextCity.setText("");
						editTextPincode.setText("");
						editTextPincode.requestFocus();
						ApplicationUtils.ShowDailog(context, "Invalid Pincode : " + propertyValue,
								"Please Enter Valid Pincode!", 1);
					} else {
						editTextCity.setText(city);
						editTextArea.setText(storage.getString("QualifiedArea"));
						editTextDistrict.setText(storage
								.getString("DistrictName"));
						editTextState.setText(storage.getString("StateName"));
						editTextArea.requestFocus();
					}

				} else {
					String errorMessage = storage.getString("ActionMessageZip");
					if (errorMessage != null
							&& !errorMessage.equalsIgnoreCase("0")) {
						ApplicationUtils.ShowDailog(context, "Validation", errorMessage, 1);
					}
					editTextCity.setText("");
					editTextPincode.setText("");
					editTextPincode.requestFocus();
				}
			} else if (propertyName.equalsIgnoreCase("Email")) {
				if (!storage.getBoolean("Email" + propertyValue)) {
					String errorMessage = storage.getString("ActionMessageEmail");
					if (errorMessage != null
							&& !errorMessage.equalsIgnoreCase("0")) {
						ApplicationUtils.ShowDailog(context, "Validation", errorMessage, 1);
					}
					editTextEmail.requestFocus();
					editTextEmail.setText("");
				}
			} else if (propertyName.equalsIgnoreCase("Mobile")) {
				// A refused mobile number clears every customer field and the cached keys. An
				// accepted one fills the fields from those same Storage keys.
				if (!storage.getBoolean("Mobile" + propertyValue)) {
					String errorMessage = storage.getString("ActionMessageMobile");
					if (errorMessage != null
							&& !errorMessage.equalsIgnoreCase("0")) {
						ApplicationUtils.ShowDailog(context, "Validation", errorMessage, 1);
					}
					resetCustomerInfo();
					removeCustomerInfo();
				} else {
					if (storage.getBoolean("Mobile" + propertyValue))
						setCustomerInfo();
				}
			} else if (propertyName.equalsIgnoreCase("FirstName")) {
				if (!storage.getBoolean("FirstName" + propertyValue)) {
					String errorMessage = storage.getString("ActionMessageFirstName");
					if (errorMessage != null
							&& !errorMessage.equalsIgnoreCase("0")) {
						ApplicationUtils.ShowDailog(context, "Validation", errorMessage, 1);
					}
					editTextCustomerName.requestFocus();
					editTextCustomerName.setText("");
				}
			} else if (propertyName.equalsIgnoreCase("IsTestRideTaken")) {
				// Only tablets in landscape move focus to the add-model button.
				if (ApplicationUtils.isTablet(context)) {
					int orientation = getResources().getConfiguration().orientation;
					if (orientation == Configuration.ORIENTATION_LANDSCAPE)
						ImgBtnAddModel.requestFocus();

				}
			} else if (propertyName.equalsIgnoreCase("IsTestRideOffered")) {
				checkBoxTestRideTaken.requestFocus();
			} else if (propertyName.equalsIgnoreCase("CompanyID")) {
				if (storage.getString("DocName") != null) {
					txtDocumentName.setText(storage.getString("DocName"));
				}
				String branchCode = storage
						.getString("BranchCode");
				String branchName = storage
						.getString("BranchName");

				if (branchCode != null && branchName != null) {
					editTextBranchCode.setText(branchCode);
					editTextBranch.setText(branchName);
				}
			}

			else if (propertyName.equalsIgnoreCase("ModelItemCode")
					|| propertyName.equalsIgnoreCase("ItemCode")) {

				if (storage.getBoolean("ModelItemCode" + propertyValue)
						&& storage.getBoolean("ItemCode" + propertyValue)) {
					isItemCode = true;
				} else {
					String errorMessage = storage.getString("ActionMessage"
							+ propertyName);
					if (errorMessage != null
							&& !errorMessage.equalsIgnoreCase("0")) {
						ApplicationUtils.ShowDailog(context, "Validation", errorMessage, 1);
					}

				}

			} else if (propertyName.equalsIgnoreCase("TypeOfEnquiry")) {
				// When the type is accepted before any model exists, a new follow-up row is
				// started from the Storage activity values, with a date formatted dd/MMM/yyyy.
				// Later types only put the activity name at the front and refresh.
				if (storage.getBoolean("TypeOfEnquiry" + propertyValue)) {

					istypeEnqSet = true;
					if (selectedModelsCode.size() < 1) {
						followUpActivity.add(storage.getString("ActivityName"));
						followUpBy.add(storage.getString("ActivityContactName"));
						followUpDate.add(formattedDate(
								storage.getString("ActivityDate"), "dd/MMM/yyyy"));
						followUpNextActivity.add("");
						followUpNextDate.add("");
						followUpRemarks.add("");
					} else {
						followUpActivity.add(0,
								storage.getString("ActivityName"));
						setFollowUpDetailListFeeder();
					}

				} else {
					if (!storage.getBoolean("TypeOfEnquiry" + propertyValue)) {
						String errorMessage = storage.getString("ActionMessage"
								+ propertyName);
						if (errorMessage != null
								&& !errorMessage.equalsIgnoreCase("0")) {
							ApplicationUtils.ShowDailog(context, "Validation", errorMessage, 1);
						}

					}
				}
			} else if (!propertyName.equalsIgnoreCase("NextFollowUpDate")) {
				if (!storage.getBoolean(propertyName + propertyValue)) {
					String errorMessage = storage.getString("ActionMessage"
							+ propertyName);
					if (errorMessage != null
							&& !errorMessage.equalsIgnoreCase("0")
							&& !errorMessage.isEmpty()) {
						ApplicationUtils.ShowDailog(context, "Validation", errorMessage, 1);
					}
				}

			}

		} catch (Exception e) {
			Log.e("SetEntityActionResponse", String.valueOf(e.getMessage()));
		}
	}

	private void setCustomerInfo() {
		// Reads the same Storage keys that removeCustomerInfo clears.
		spinnerSalutation.setText(storage.getString("Salutation_Name"));
		editTextCustomerName.setText(storage.getString("FirstName"));
		editTextCustomerMiddleName.setText(storage.getString("MiddleName"));
		editTextCustomerLastName.setText(storage.getString("LastName"));
		editTextPhoneNo.setText(storage.getString("PhoneNo"));
		editTextEmail.setText(storage.getString("Email"));
		editTextAddressLine1.setText(storage.getString("AddressLine1"));
		editTextAddressLine2.setText(storage.getString("AddressLine2"));
		editTextAddressLine3.setText(storage.getString("AddressLine3"));
		editTextPincode.setText(storage.getString("Zip"));
		editTextCity.setText(storage.getString("CityName"));
		editTextArea.setText(storage.getString("QualifiedArea"));
		editTextDistrict.setText(storage.getString("DistrictName"));
		editTextState.setText(storage.getString("StateName"));
		spinner_Date_Of_Birth.setText(storage.getString("DOB"));
	}

	private void resetCustomerInfo() {
		editTextMobileNo.setText("");
		spinnerSalutation.setText("");
		editTextCustomerName.setText("");
		editTextCustomerMiddleName.setText("");
		editTextCustomerLastName.setText("");
		editTextPhoneNo.setText("");
		editTextEmail.setText("");
		editTextAddressLine1.setText("");
		editTextAddressLine2.setText("");
		editTextAddressLine3.setText("");
		editTextPincode.setText("");
		editTextCity.setText("");
		editTextArea.setText("");
		editTextDistrict.setText("");
		editTextState.setText("");
		spinner_Date_Of_Birth.setText("");

	}

	private void resetProperty(String propertyName) {

		// Clears the field for a failed property. Properties not listed leave the form unchanged.
		if (propertyName.equalsIgnoreCase("Rate"))
			EdtTextRate.setText("");
		else if (propertyName.equalsIgnoreCase("NextFollowUpDate"))
			spinnerCurrentEnquiryStatus.setText("");

		else if (propertyName.equalsIgnoreCase("TypeOfEnquiry"))
			spinnerEnquiryType.setText("");

		else if (propertyName.equalsIgnoreCase("Email"))
			editTextEmail.setText("");
		else if (propertyName.equalsIgnoreCase("Zip"))
			editTextPincode.setText("");
		else if (propertyName.equalsIgnoreCase("BranchID")) {
			editTextBranch.setText("");
			editTextBranchCode.setText("");
			editText_supplier_GSTINo.setText("");
		} else if (propertyName.equalsIgnoreCase("SourceOfEnquiry"))
			spinnerSourceEnquiry1.setText("");
		else if (propertyName.equalsIgnoreCase("CurrentLeadType"))
			spinnerCurrentEnquiryStatus.setText("");

	}

	private void setModelDetailsData() {
		ArrayList<HashMap<String, String>> enquiryLines = editEnquiryData
				.getEnquiryLines();
		String code;
		HashMap<String, String> addedMetadataAttributesMap = editEnquiryData
				.getAddedMetadataAttributesMap();

		// Lines without an ItemCode are skipped. Each kept line adds one entry to all eight model
		// lists, keeping them parallel.
		for (HashMap<String, String> enquiryLine : enquiryLines) {
			code = enquiryLine.get("ItemCode");
			if (code != null) {
				ArrayList<Taxes> addedTaxes = new ArrayList<Taxes>();
				selectedModelsID.add(enquiryLine.get("ItemID"));
				selectedModelsCode.add(code);
				selectedModelsName.add(enquiryLine
						.get("ItemName"));
				selectedModelsQuantity.add(enquiryLine
						.get("Qty"));

				if (enquiryLine.get("IsPrimaryInterest") != null) {
					if (enquiryLine.get("IsPrimaryInterest").equalsIgnoreCase(
							"true"))
						selectedModelsTopPreference.add("true");
					else
						selectedModelsTopPreference.add("false");
				} else
					selectedModelsTopPreference.add("false");

				if (enquiryLine.get("Rate") != null) {
					selectedModelsRate
							.add(convertToDouble(enquiryLine.get("Rate")));
				} else {
					selectedModelsRate.add("");
				}

				if (enquiryLine.get("TotalAmount") != null) {
					selectedModelsOnRoadprice.add(convertToDouble(enquiryLine
							.get("TotalAmount")));
				} else {
					selectedModelsOnRoadprice.add("0.0");
				}

				if (enquiryLine.get("TentativeDate") != null) {
					selectedModelsTDM.add(ApplicationUtils
							.formattedDate(enquiryLine.get("TentativeDate")));
				} else {
					selectedModelsTDM.add("");
				}
				// A line gets a tax entry for each metadata attribute it has a value for; the
				// caption comes from the map value.
				for (Map.Entry<String, String> entry : addedMetadataAttributesMap
						.entrySet()) {
					String value = enquiryLine.get(entry.getKey());
					if (value != null) {
						Taxes tax = new Taxes();
						tax.setCaption(entry.getValue());
						tax.setPropertyValue(value);
						addedTaxes.add(tax);
					}
				}

				// The line GUID is stored under the model code. DeleteModelEntry, deleteModel and
				// ModelEditDialog read it back from there.
				storage.setString(code,
						enquiryLine.get("GUID"));
				ObjectsHolder holder = ApplicationUtils.getHolderInstance(
						context, "taxHolder");
				holder.setAddedTaxes(addedTaxes);
				ApplicationUtils.setHolderInstance(context, holder, "taxHolder"
						+ code);

			}
		}
		if (selectedModelsCode.size() > 0) {
			setModelDetailListFeeder();
		}
	}

	private String formattedDate(String date, String postFormater) {
		String newDateStr = date;
		// Parses the server's year-month-day "T" hours:minutes:seconds form and reformats it. An
		// unparsable string comes back unchanged, and null makes parse throw a
		// NullPointerException to the caller.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

		try {
			Date d = sdf.parse(date);
			sdf = new SimpleDateFormat(postFormater);
			newDateStr = sdf.format(d);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return newDateStr;
	}

	private String getValueAtIDSourceOFEnquiry(String id, String DatasourceKey) {
		String Name = "";
		// Returns "" for a null ID or when no row matches; otherwise the first matching row's
		// ValueName.
		if (id == null) {
		} else {
			Table table = holder.getTable(DatasourceKey);
			TagNames tagNames = holder.getTagNames(DatasourceKey);
			for (int i = 0; i < table.getRowCount(); i++) {
				DataSourceTable rowTable = (DataSourceTable) table.getRow(i);
				String actualID = rowTable.getNode(tagNames.getTagIndex("ValueID")).getNodeValue();
				if (id.equals(actualID)) {
					Name = rowTable.getNode(tagNames.getTagIndex("ValueName")).getNodeValue();
					break;
				}
			}
		}
		Log.e("getValueAtID", DatasourceKey + " : " + Name);
		return Name;
	}

	private String getValueAtID(String id, String DatasourceKey) {
		String Name = "";

		// Same lookup over the ID and Name columns. An ID that is not found gives "", which the
		// pickers then show as a blank label.
		if (id == null) {
		} else {
			Table table = holder.getTable(DatasourceKey);
			TagNames tagNames = holder.getTagNames(DatasourceKey);
			for (int i = 0; i < table.getRowCount(); i++) {
				DataSourceTable rowTable = (DataSourceTable) table.getRow(i);
				String actualID = rowTable.getNode(tagNames.getTagIndex("ID"))
						.getNodeValue();
				if (id.equals(actualID)) {
					Name = rowTable.getNode(tagNames.getTagIndex("Name"))
							.getNodeValue();
					break;
				}
			}
		}
		Log.e("getValueAtID", DatasourceKey + " : " + Name);
		return Name;
	}

	private String getIDforValue(String Name, String DatasourceKey) {
		String id = "";

		// Reverse of getValueAtID: returns the ID of the first row whose Name equals the given
		// text, or "" when none does.
		if (Name == null) {
		} else {
			Table table = holder.getTable(DatasourceKey);
			TagNames tagNames = holder.getTagNames(DatasourceKey);
			for (int i = 0; i < table.getRowCount(); i++) {
				DataSourceTable rowTable = (DataSourceTable) table.getRow(i);
				String actualID = rowTable.getNode(tagNames.getTagIndex("Name"))
						.getNodeValue();
				if (Name.equals(actualID)) {
					id = rowTable.getNode(tagNames.getTagIndex("ID"))
							.getNodeValue();
					break;
				}
			}
		}
		Log.e("getValueAtID", DatasourceKey + " : " + Name);
		return id;
	}

	private String convertToDouble(String number) {
		if (number != null) {
			// Rounds to at most two decimals and drops trailing zeros: "1234.567" becomes
			// "1234.57", "125000" becomes "125000", "0.5" becomes ".5". Unparsable text comes back
			// unchanged.
			DecimalFormat df = new DecimalFormat(".##");
			try {
				double d = Double.parseDouble(number);
				number = df.format(d);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return number;
	}

	private DatasourceParameter getDatasourceParameter(String DatasourceKey) {
		DatasourceParameter datasourceParameter = null;
		// Returns the first parameter whose key matches, ignoring case, or null when none does.
		for (DatasourceParameter datasourceParameter2 : EntityManager.datasourceParameters) {
			if (datasourceParameter2.getDatasourceKey().equalsIgnoreCase(
					DatasourceKey)) {
				datasourceParameter = datasourceParameter2;
				break;
			}
		}
		return datasourceParameter;
	}

	public void FollowupEditDialog(String code) {

		// ----------FOLLOW UP--------

		if (null != code && !code.isEmpty())
			index = followUpModelCode.indexOf(code);

		followupEditDialog = new Dialog(context);
		followupEditDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		followupEditDialog.setContentView(R.layout.followups_popup_re);
		followupEditDialog.setCanceledOnTouchOutside(false);
		followupEditDialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		// The dialog's buttons use this activity as their click listener, so onClick opens the
		// pickers and SpinnerOnItemClick writes back into these fields. Every follow-up list must
		// have an entry at index.
		btnNextFollowUp = (Button) followupEditDialog
				.findViewById(R.id.btn_Next_FollowUp_Activity);
		btnNextFollowUp.setOnClickListener(this);
		btnNextFollowUp.setText(followUpNextActivity.get(index));
		btnNextFollowUp.requestFocus();
		btnNextFollowupDate = (Button) followupEditDialog
				.findViewById(R.id.btn_Actual_Followup_Date);
		btnNextFollowupDate.setOnClickListener(this);
		btnNextFollowupDate.setText(followUpNextDate.get(index));

		btnModel = (Button) followupEditDialog.findViewById(R.id.btn_ModelFU);
		btnModel.setOnClickListener(this);
		btnModel.setText(followUpModel.get(index));
		btnFollowUp = (Button) followupEditDialog
				.findViewById(R.id.btn_Follow_Up);
		btnFollowUp.setOnClickListener(this);
		btnFollowUp.setText(followUpActivity.get(index));
		btnFollowedBy = (Button) followupEditDialog
				.findViewById(R.id.btn_Followed_By);
		btnFollowedBy.setOnClickListener(this);
		btnFollowedBy.setText(followUpBy.get(index));
		btnFollowedDate = (Button) followupEditDialog
				.findViewById(R.id.btn_Followed_Date);
		btnFollowedDate.setOnClickListener(this);
		btnFollowedDate.setText(followUpDate.get(index));

		editTextRemarks = (EditText) followupEditDialog
				.findViewById(R.id.editText_RemarksFU);
		editTextRemarks.setText(followUpRemarks.get(index));

		BtnFollowUpSave = (Button) followupEditDialog
				.findViewById(R.id.BtnFollowUpSave);
		BtnFolloUpCancel = (Button) followupEditDialog
				.findViewById(R.id.BtnFollowUpCancel);

		BtnFollowUpSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if (followUpModel != null) {
						// Next activity, next date and remarks are all required. The else branches
						// below report the first one that is empty.
						if (!btnNextFollowUp.getText().toString()
										.equalsIgnoreCase("")
								&& !btnNextFollowupDate.getText().toString()
										.equalsIgnoreCase("")
								&& !editTextRemarks.getText().toString()
										.equalsIgnoreCase("")) {

							String PropertyValue;

							if (null != btnModel
									&& !btnModel.getText().toString()
											.equalsIgnoreCase("")) {
								try {
									PropertyValue = btnModel.getText().toString();
									if (null != PropertyValue
											&& !PropertyValue.isEmpty()) {
										// The model is only changed for rows after the first; row
										// 0's model follows the primary-model logic instead. Its
										// code is found by matching the chosen name among
										// selectedModelsName.
										if (index > 0) {
											followUpModel
													.set(index, PropertyValue);
											// Save the model code matching the selected model name
											// If Model Name List is not Empty
											if (null != selectedModelsName
													&& selectedModelsName.size() > 0) {
												int modelpos = selectedModelsName
														.indexOf(PropertyValue);
												// If Model Code List is not Empty
												if (null != selectedModelsCode
														&& selectedModelsCode
																.size() > 0) {
													followUpModelCode
															.set(index,
																	selectedModelsCode
																			.get(modelpos));
												}
											}
										}
									}
								} catch (Exception e) {
									// A name that is not among the models gives index -1 and
									// throws. The row's model is then blanked, and the toast shows
									// the row index.
									e.printStackTrace();
									Log.e("Follow Up Model", "Null pointer");
									followUpModelCode.set(index, "");
									followUpModel.set(index, "");
									ApplicationUtils.showToast(EnquiryFormRE.this,
											"" + index, 2);
								}

							}

							if (!btnFollowUp.getText().toString()
									.equalsIgnoreCase("")) {
								PropertyValue = btnFollowUp.getText().toString();
								followUpActivity.set(index, PropertyValue);
							}

							if (!btnFollowedBy.getText().toString()
									.equalsIgnoreCase("")) {
								PropertyValue = btnFollowedBy.getText().toString();
								followUpBy.set(index, PropertyValue);
							}

							if (!btnFollowedDate.getText().toString()
									.equalsIgnoreCase("")) {
								PropertyValue = btnFollowedDate.getText()
										.toString();
								followUpDate.set(index, PropertyValue);
							}
							// ------remarks
							if (!editTextRemarks.getText().toString()
									.equalsIgnoreCase("")) {

								PropertyValue = editTextRemarks.getText().toString();

								// Remark for Selected Model-----
								if (PropertyValue != null
										&& !PropertyValue.isEmpty()) {
									// Remarks and the next date are sent here through
									// LeadProspectings. Activity, performer and next activity were
									// sent when picked, so only their lists are updated.
									generalSetPropertyData(PropertyValue,
											"Remarks", "LeadProspectings",
											"LeadProspectingLine", true, false);

								}

								followUpRemarks.set(index, PropertyValue);

							}

							if (!btnNextFollowupDate.getText().toString()
									.equalsIgnoreCase("")) {

								PropertyValue = btnNextFollowupDate.getText()
										.toString();

								generalSetPropertyData(PropertyValue,
										"NextFollowUpDate",
										"LeadProspectings", "LeadProspectingLine",
										true, false);

								followUpNextDate.set(index, PropertyValue);

							}

							if (!btnNextFollowUp.getText().toString()
									.equalsIgnoreCase("")) {
								PropertyValue = btnNextFollowUp.getText()
										.toString();
								followUpNextActivity.set(index, PropertyValue);
							}

							followupEditDialog.dismiss();
							setFollowUpDetailListFeeder();

							SaveFollowUpDetailDialog = true;
							if (!ApplicationUtils.isTablet(context)
									|| getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE)
								spinnerCurrentEnquiryStatus.requestFocus();

						}

						else if (btnNextFollowUp.getText().toString()
								.equalsIgnoreCase("")) {
							ApplicationUtils
									.ShowDailog(EnquiryFormRE.this, "Validation",
											"You cannot leave 'Next FollowUp Activity' blank since it is a Mandatory field.",
											0);
						}

						else if (btnNextFollowupDate.getText().toString()
								.equalsIgnoreCase("")) {
							ApplicationUtils
									.ShowDailog(EnquiryFormRE.this, "Validation",
											"You cannot leave 'Next FollowUp Activity Date' blank since it is a Mandatory field.",
											0);
						} else if (editTextRemarks.getText().toString()
								.equalsIgnoreCase("")) {
							ApplicationUtils
									.ShowDailog(
											EnquiryFormRE.this,
											"Validation",
											"You cannot leave 'Remarks' blank since it is a Mandatory field.",
											0);
						}
					}
				} catch (NullPointerException npe) {
					ApplicationUtils.deletePrintFiles(EnquiryFormRE.this);
					EnquiryFormRE.this.finish();
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			}
		});

		BtnFolloUpCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Should delete this FollowUp detail.
				// Call Async for Deletion

				new EntityActionAsync(context, 0, null, null,
						"LeadProspectings", "DeleteDependent",
						"LeadProspectingLine", false, false)
						.executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR,
								new Void[0]);
				SaveFollowUpDetailDialog = false;
				followupEditDialog.dismiss();

				if (!ApplicationUtils.isTablet(context)
						|| getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE)
					spinnerCurrentEnquiryStatus.requestFocus();
			}
		});

		followupEditDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {

				// A close without a successful Save also deletes the line, so only Save keeps it.
				if (!SaveFollowUpDetailDialog) {
					// Should delete this FollowUp detail.
					// Call Async for Deletion
					new EntityActionAsync(context, 0, null, null,
							"LeadProspectings", "DeleteDependent",
							"LeadProspectingLine", false, false)
							.executeOnExecutor(
									AsyncTask.THREAD_POOL_EXECUTOR,
									new Void[0]);
				}
				SaveFollowUpDetailDialog = false;
				followupEditDialog.dismiss();

				if (!ApplicationUtils.isTablet(context)
						|| getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE)
					spinnerCurrentEnquiryStatus.requestFocus();
			}
		});

		followupEditDialog.show();
		// Runs after show(). It points NewEntityGuid at the follow-up GUID that the next line
		// operations use.
		storage.setString("NewEntityGuid", storage.getString("NewFollowUpGUID"));

	}

	private void toggleFollowupFieldsState(boolean activate) {
		for (Button referencedBtn : followupBtns) {
			referencedBtn.setEnabled(activate);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		DatePickerDialog datePickerDialog = null;

		// get the current date
		final Calendar c = Calendar.getInstance();
		int cyear = c.get(Calendar.YEAR);
		int cmonth = c.get(Calendar.MONTH);
		int cday = c.get(Calendar.DAY_OF_MONTH);

		// create a new DatePickerDialog

		switch (id) {

		case 8:
			datePickerDialog = new DatePickerDialog(this,
					mDateSetListenerFollowUpDate, cyear, cmonth, cday);
			break;
		case 7:
			datePickerDialog = new DatePickerDialog(this,
					mDateSetListenerNextFollowUpDate, cyear, cmonth, cday);
			break;
		case 9:
			datePickerDialog = new DatePickerDialog(this,
					mDateSetListenerDOB, cyear, cmonth, cday);
			break;
		}
		return datePickerDialog;

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// Mirrors the click handling of the test-ride checkbox: it shows or hides the feedback
		// section and sends IsTestRideTaken.
		switch (buttonView.getId()) {
		case R.id.checkBox_Test_Ride_Taken:
			if (isChecked) {
				feedbackform.setVisibility(View.VISIBLE);
				feedbackform.requestFocus();
				generalSetPropertyData("true", "IsTestRideTaken",
						"LeadDocument", false, true);
			} else {
				feedbackform.setVisibility(View.GONE);
				generalSetPropertyData("false", "IsTestRideTaken",
						"LeadDocument", false, true);
			}

			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent imageReturnedIntent) {
		switch (requestCode) {
		case CAMERA_PIC_REQUEST:

			if (resultCode == RESULT_OK) {
				// Uses the thumbnail bitmap from the "data" extra and writes it as JPEG at quality
				// 100 to image.jpg in external storage, replacing any earlier file there. A write
				// error is only printed.
				photo = (Bitmap) imageReturnedIntent.getExtras().get("data");
				captureImage.setImageBitmap(photo);
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				photo.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
				f = new File(Environment.getExternalStorageDirectory()
						+ File.separator + "image.jpg");
				try {
					f.createNewFile();
					FileOutputStream fo = new FileOutputStream(f);
					fo.write(bytes.toByteArray());
					fo.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			break;

		}
	}

	protected void startCameraActivity() {
		Intent cameraIntent = new android.content.Intent(
				android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		// The result returns to onActivityResult under CAMERA_PIC_REQUEST.
		startActivityForResult(cameraIntent, CAMERA_PIC_REQUEST);
	}

	public void shareImageWhatsApp() {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		// Limits the share to one app package. If that app cannot take the intent, a toast is
		// shown instead.
		shareIntent.setPackage("com.whatsapp");
		shareIntent.setType("image/png");
		shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
		try {
			startActivity(shareIntent);
		} catch (ActivityNotFoundException ex) {
			ApplicationUtils.showToast(this, "WhatsApp not installed on device.", Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so back always goes through the callback dialogs.
		ApplicationUtils.deletePrintFiles(EnquiryFormRE.this);
		removeCustomerInfo();
		callback();

	}

	private void removeCustomerInfo() {
		// Each of the fifteen customer keys is first set blank and then removed.
		storage.setString("Salutation_Name", "");
		storage.removeKey("Salutation_Name");
		storage.setString("FirstName", "");
		storage.removeKey("FirstName");
		storage.setString("MiddleName", "");
		storage.removeKey("MiddleName");
		storage.setString("LastName", "");
		storage.removeKey("LastName");
		storage.setString("PhoneNo", "");
		storage.removeKey("PhoneNo");
		storage.setString("Email", "");
		storage.removeKey("Email");
		storage.setString("AddressLine1", "");
		storage.removeKey("AddressLine1");
		storage.setString("AddressLine2", "");
		storage.removeKey("AddressLine2");
		storage.setString("AddressLine3", "");
		storage.removeKey("AddressLine3");
		storage.setString("Zip", "");
		storage.removeKey("Zip");
		storage.setString("CityName", "");
		storage.removeKey("CityName");
		storage.setString("QualifiedArea", "");
		storage.removeKey("QualifiedArea");
		storage.setString("DistrictName", "");
		storage.removeKey("DistrictName");
		storage.setString("StateName", "");
		storage.removeKey("StateName");
		storage.setString("DOB", "");
		storage.removeKey("DOB");
	}

	@Override
	protected void onDestroy() {
		// Dialogs still showing when the activity is destroyed would leak their windows, so each
		// one is dismissed if open.
		super.onDestroy();
		removeCustomerInfo();
		if (null != findDailog) {
			if (null != findDailog.findDialog) {
				if (findDailog.findDialog.isShowing()) {
					findDailog.findDialog.dismiss();
				}
			}
		}
		if (null != spinnerDialog) {
			if (null != spinnerDialog.SpinnerDialog) {
				if (spinnerDialog.SpinnerDialog.isShowing()) {
					spinnerDialog.SpinnerDialog.dismiss();
				}
			}
		}
		if (customProgressDialog != null && customProgressDialog.isShowing())
			customProgressDialog.dismiss();

		if (null != modelDetailDialog) {
			if (modelDetailDialog.isShowing()) {
				modelDetailDialog.dismiss();
			}
		}

		if (null != modelEditDialog) {
			if (modelEditDialog.isShowing()) {
				modelEditDialog.dismiss();
			}
		}

		if (null != followupEditDialog) {
			if (followupEditDialog.isShowing()) {
				followupEditDialog.dismiss();
			}
		}
		
		// Branch and document name are removed so a later screen does not show this enquiry's
		// values.
		storage.removeKey("BranchCode");
		storage.removeKey("BranchName");
		storage.removeKey("DocName");

		// Nullify Object
		holder = null;

	}

	
}
