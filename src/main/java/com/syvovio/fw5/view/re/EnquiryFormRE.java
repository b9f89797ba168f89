package com.syvovio.fw5.view.re;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.syvovio.fw5.asyncTask.EnquiryAsyncTaskRE;
import com.syvovio.fw5.control.ApplicationUtils;
import com.syvovio.fw5.control.Storage;
import com.syvovio.fw5.control.UncaughtExceptions;
import com.syvovio.fw5.model.EntityResponseSetGet;
import com.syvovio.fw5.model.ObjectsHolder;
import com.syvovio.fw5.model.Table;
import com.syvovio.fw5.model.TagNames;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * The lint suppression covers SimpleDateFormat being built without an explicit Locale, so "MMM"
 * produces month abbreviations in the device's default locale.
 */
@SuppressLint("SimpleDateFormat")
public class EnquiryFormRE extends Activity implements View.OnTouchListener,
		View.OnClickListener, View.OnFocusChangeListener,
		SpinnerDialog.SpinnerOnItemClickListener, FindDailog.ListOnItemClickListener,
		CompoundButton.OnCheckedChangeListener {
	
	/**
	 * Holds the activity itself so that anonymous listeners can pass it to dialogs and Storage
	 * without writing EnquiryFormRE.this.
	 */
	private final Context context = this;
	/**
	 * These entity type names are sent as plain strings. The DOB listener writes the literal
	 * "LeadDocument" rather than this constant, so renaming the constant would not change that
	 * write.
	 */
	private final String HEADER_ENTITY_TYPE = "LeadDocument";
	private final String LINE_ENTITY_TYPE = "LeadLine";
	private final String ENTITY_TYPE_LINE = "LeadProspectingLine";

	/**
	 * These are dialog identifiers and must stay distinct from each other.
	 */
	private final byte NEXTFOLLOWUPDATE_DIALOG_ID = 7;
	private final byte FOLLOWUPDATE_DIALOG_ID = 8;
	private final byte DATE_OF_BIRTH = 9;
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
	public CustomProgressDialog customProgressDialog;
	private ObjectsHolder holder;
	private Storage storage;
	private Table table;
	private TagNames tagNames;
	public CheckBox isPrimary;
	private Button[] followupBtns;
	private ViewStub menuOptionsStub;
	private RelativeLayout feedbackform;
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
	EnquiryAsyncTaskRE enquiryAsyncTaskRE;
	// Follow Up Objects end
	private SpinnerDialog spinnerDialog;
	private FindDailog findDailog;
	public ArrayList<String> selectedModelsName = new ArrayList<String>();
	public ArrayList<String> selectedModelsCode = new ArrayList<String>();
	public ArrayList<String> selectedModelsID = new ArrayList<String>();
	public ArrayList<String> selectedModelsQuantity = new ArrayList<String>();
	public ArrayList<String> selectedModelsTopPreference = new ArrayList<String>();
	public ArrayList<String> selectedModelsRate = new ArrayList<String>();
	public ArrayList<String> selectedModelsOnRoadprice = new ArrayList<String>();
	public ArrayList<String> selectedModelsTDM = new ArrayList<String>();
	private String[] spinnerListItems;
	public ArrayList<String> followUpModel = new ArrayList<String>();
	public ArrayList<String> followUpModelCode = new ArrayList<String>();
	public ArrayList<String> followUpActivity = new ArrayList<String>();
	public ArrayList<String> followUpBy = new ArrayList<String>();
	public ArrayList<String> followUpDate = new ArrayList<String>();
	public ArrayList<String> followUpNextActivity = new ArrayList<String>();
	public ArrayList<String> followUpNextDate = new ArrayList<String>();
	public ArrayList<String> followUpRemarks = new ArrayList<String>();
	public ArrayList<String> GUIDLine = new ArrayList<String>();
	int index = 0;
	private File f;

	private String filterZipID;
	private ImageButton captureImage;

	// Next follow-up date may not be earlier than today
	private DatePickerDialog.OnDateSetListener mDateSetListenerNextFollowUpDate = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			try {
				// DatePicker reports monthOfYear zero-based (January is 0), and it is passed to
				// formattedDate unchanged.
				String date_selected = ApplicationUtils.formattedDate(year, monthOfYear, dayOfMonth);
				// Today's date is formatted as dd/MMM/yyyy on each pick, so the comparison always
				// uses the current day rather than a value cached when the form was opened.
				String CurDate = new SimpleDateFormat("dd/MMM/yyyy").format(Calendar.getInstance().getTime());
				// A true result from isValidDate is the rejection case, where the picked date
				// falls before today's date. The date is only shown on the button when the check
				// passes.
				if (ApplicationUtils.isValidDate(date_selected, CurDate, 1)) {
					ApplicationUtils.ShowDailog(context, "Validation",
							"'Next FollowUp Date' can not be less than 'Document Creation Date'", 1);
				} else {
					btnNextFollowupDate.setText(date_selected);
					editTextRemarks.requestFocus();
				}
			} catch (Exception e) {
				Log.e("NextFollowUpDate", e.getMessage());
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
				// This uses the same rule as the next follow-up date. A true result means the date
				// falls before today and is rejected.
				if (ApplicationUtils.isValidDate(date_selected, CurDate, 1)) {
					ApplicationUtils.ShowDailog(context, "Validation",
							"'FollowUp Date' can not be less than 'Document Creation Date'", 1);
				} else {
					btnFollowedDate.setText(date_selected);
					editTextRemarks.requestFocus();
				}
			} catch (Exception e) {
				Log.e("NextFollowUpDate", e.getMessage());
			}
		}
	};

	// Shows the chosen date of birth and stores it on the header entity
	private DatePickerDialog.OnDateSetListener mDateSetListenerDOB = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			try {
				// Date of birth has no lower or upper bound. Any picked date is shown and stored.
				String date_selected = ApplicationUtils.formattedDate(year, monthOfYear, dayOfMonth);
				spinner_Date_Of_Birth.setText(date_selected);
				// The value goes straight onto the header entity under the "DOB" property, so it
				// is saved even if the form is never validated again.
				generalSetPropertyData(date_selected.toString(), "DOB", "LeadDocument",
						Boolean.valueOf(false), Boolean.valueOf(true));
				// Focus moves to the first model preference so the user continues down the
				// feedback form.
				spinner_modelpreference1.requestFocus();
			} catch (Exception e) {
				Log.e("DOB", e.getMessage());
			}
		}
	};

	private Bitmap photo;

	private String StrModelcode = null;
	private String edit_StrModelcode = null;
	private String currentModel = null;
	private String onRoadPrice = null;
	private String tentativeDate = null;

	// variables onActivityResult
	private ImageButton sharephoto;
	protected static final String PHOTO_TAKEN = "photo_taken";
	private static final int CAMERA_PIC_REQUEST = 1337;
	protected boolean _taken;

	private int defaultCompanyID;
	private int editEntityID;

	private Boolean SaveFollowUpDetailDialog = false;
	private Boolean SavemodelDetailDialog = false;
	private boolean isMenuOptionsVisible = true;
	private TextView txtDocumentName;
	private TextView txtDocumentDate;
	private int VIEW_ID;
	private String tempModelID;
	private boolean ifirstNameBlank;
	
	private EntityResponseSetGet editEnquiryData;
	private boolean istypeEnqSet = false;
	private boolean isFirstTime;
	private boolean isItemCode = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature must be requested before setContentView, or Android throws.
		// setFeatureInt can only apply the title layout after the content is set.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.enquiry_layout_re);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.enq_custom_title);
		// The soft keyboard stays hidden on entry, even though the form opens with focusable text
		// fields.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// This replaces the default handler for every thread in the process, not just this screen,
		// and it is installed again on each onCreate.
		Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptions(this));
		
		storage = new Storage(context);
		// The "share" flag is reset each time the form is created, so a value left by an earlier
		// screen does not carry over.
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
		// The menu id is kept as a string in Storage. If it is missing or not a number, parsing
		// fails and a fixed default id is used instead.
		try {
			VIEW_ID = Integer.parseInt(storage.getString("LeadDocumentmenu"));
		} catch (Exception e) {
			VIEW_ID = 4613;
			Log.e("Error EnquiryForm", e.getMessage()+"ErrorError");
		}
		// Views must be bound before restoreViewData runs, because restoring writes saved state
		// into them.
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
		// This runs after the tile, enquiry, customer, model, follow-up and menu views are bound,
		// but before initFeedBackForm. The feedback-form fields are still null at this point.
		enableDisableButton(false);
		initFeedBackForm();
	}

	private void initFeedBackForm() {
		feedbackform = (RelativeLayout) findViewById(R.id.stubFeedbackForm);
		// The feedback section starts hidden (GONE), so it takes no layout space until it is
		// shown.
		feedbackform.setVisibility(View.GONE);

		editText_drivinglicenceno = (EditText) findViewById(R.id.editText_drivinglicenceno);
		editText_drivinglicenceno.setOnFocusChangeListener(this);

		// Tapping the date-of-birth button opens a picker handled by mDateSetListenerDOB instead
		// of allowing free typing.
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
		// The same onTouch handler serves the scroll view and the three address lines.
		scrollViewMain.setOnTouchListener(this);
		imgBtnBack = (ImageButton) findViewById(R.id.imgbtnBack_enquiry);
		imgBtnBack.setOnClickListener(this);
		imgBtnMenu = (ImageButton) findViewById(R.id.imgBtnMenu_enq);
		imgBtnMenu.setOnClickListener(this);
		imgBtnSave = (ImageButton) findViewById(R.id.button_Save_enquiry);
		imgBtnSave.setOnClickListener(this);
		imgBtnSendEmail = (ImageButton) findViewById(R.id.button_SendEmail_enquiry);
		imgBtnSendEmail.setOnClickListener(this);
		// The email and SMS buttons get click listeners but start GONE, so they take no clicks
		// until made visible.
		imgBtnSendEmail.setVisibility(View.GONE);
		imgBtnSendSMS = (ImageButton) findViewById(R.id.button_SendSMS_enquiry);
		imgBtnSendSMS.setOnClickListener(this);
		imgBtnSendSMS.setVisibility(View.GONE);
	}

	private void initEnquiryDetails() {

		txtDocumentDate = (TextView) findViewById(R.id.txt_Document_Date);
		txtDocumentName = (TextView) findViewById(R.id.txt_Document_Name);
		editTextBranch = (EditText) findViewById(R.id.editTxt_Branch_Enq);
		// The branch text cannot be typed into. It is filled through the find-branch button.
		editTextBranch.setEnabled(false);
		editText_supplier_GSTINo = (EditText) findViewById(R.id.editText_supplier_GSTINo);
		editTextBranchCode = (EditText) findViewById(R.id.editTxt_BranchCode_Enq);
		btnFindBranch = (Button) findViewById(R.id.btn_Branch_Enq);
		btnFindBranch.setOnClickListener(this);
		spinnerSalePerson = (Button) findViewById(R.id.spinner_Saleperson);
		spinnerSalePerson.setOnClickListener(this);
		// Salesperson selection is disabled until something else enables it.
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
		// The current-status button and the trip checkbox are wired but hidden from the start.
		spinnerCurrentEnquiryStatus.setVisibility(View.GONE);

		checkBoxIsIntrestedInTrip = (CheckBox) findViewById(R.id.checkBox_Intrested_In_Trip_Enq);
		// These checkboxes use click listeners rather than OnCheckedChangeListener, so changing
		// the checked state in code does not trigger onClick.
		checkBoxIsIntrestedInTrip.setOnClickListener(this);
		checkBoxIsIntrestedInTrip.setVisibility(View.GONE);
		checkBoxTestRideTaken = (CheckBox) findViewById(R.id.checkBox_Test_Ride_Taken);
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
		// Address lines take both touch and focus listeners. The touch listener fires before the
		// field gains focus.
		editTextAddressLine1.setOnTouchListener(this);
		editTextAddressLine1.setOnFocusChangeListener(this);
		editTextAddressLine2 = (EditText) findViewById(R.id.editText_AddressLine2);
		editTextAddressLine2.setOnTouchListener(this);
		editTextAddressLine2.setOnFocusChangeListener(this);
		editTextAddressLine3 = (EditText) findViewById(R.id.editText_AddressLine3);
		editTextAddressLine3.setOnTouchListener(this);
		editTextAddressLine3.setOnFocusChangeListener(this);
		// The pincode can be looked up with this button or typed into editTextPincode. Both paths
		// go through this activity's handlers.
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

	
}
