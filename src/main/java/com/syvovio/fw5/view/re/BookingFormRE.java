package com.syvovio.fw5.view.re;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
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
import com.syvovio.fw5.R;
import com.syvovio.fw5.asyncTask.BookingAsyncTaskRE;
import com.syvovio.fw5.control.ApplicationUtils;
import com.syvovio.fw5.control.Storage;
import com.syvovio.fw5.control.UncaughtExceptions;
import com.syvovio.fw5.model.EntityResponseSetGet;
import com.syvovio.fw5.model.ObjectsHolder;
import com.syvovio.fw5.model.Table;
import com.syvovio.fw5.model.TagNames;
import java.util.ArrayList;

/**
 * Booking form screen for a sale order. The activity itself receives clicks, touches, focus
 * changes, checkbox changes and picks from SpinnerDialog and FindDailog, so each handler must tell
 * the source view apart.
 */
@SuppressLint("SimpleDateFormat")
public class BookingFormRE extends Activity implements View.OnTouchListener,
		View.OnClickListener, View.OnFocusChangeListener,
		SpinnerDialog.SpinnerOnItemClickListener,
		FindDailog.ListOnItemClickListener,
		CompoundButton.OnCheckedChangeListener {

	protected boolean _taken;
	public CustomProgressDialog customProgressDialog;
	private Dialog modelDetailDialog;
	private SpinnerDialog spinnerDialog;
	
	/**
	 * Holds the activity itself, so it lives and dies with this screen.
	 */
	private final Context context = this;
	private TagNames tagNames;
	private Storage storage;
	private ObjectsHolder holder;
	private Table table;
	private FindDailog findDailog;
	private EntityResponseSetGet editEnquiryData;

	private RelativeLayout feedbackform;

	// ScrollView
	private ScrollView scrollViewMain;

	// Top buttons
	private ImageButton imgBtnBack, imgBtnSave, imgBtnMenu, imgBtnSendEmail,
			imgBtnSendSMS;

	private TextView txtDocumentName, txtDocumentDate;

	// Enquiry Details
	private EditText editText_supplier_GSTINo, editTextEnquiry, editTextBranch,
			editTextBranchCode, editTextContactPerson, editTextMobileNo,
			editTextRelationType;

	private Button btnFindEnquiry, btnFindBranch, spinnerSalePerson,
			spinnerExpDeliveryDate, spinnerTentativeDeliveryMonth,
			spinnerBookingDate, spinnerRelationType, spinnerExpBookingDate;

	private Button[] followupBtns;

	// Customer Details

	private EditText editTextCustomer, editTextCustomerCode,
			editTextCustomerName, editTextCustomerMiddleName,
			editTextCustomerLastName, editTextAddressLine1,
			editTextAddressLine2, editTextAddressLine3, editTextArea,
			editTextCity, editTextPincode, editTextPhoneNo, editTextMobileNo2,
			editTextEmail, editTextFinancier, editText_FinancierOther,
			editText_FinanceAmount, editTextRemarks,
			editText_drivinglicenceno, editText_question5, editText_profession,
			editText_customer_GSTIN, editText_InfluencingReason,
			editText_ClubName, editText_ClubCity;

	private Button btnFindCustomer, btnFindCity, btnFindPincode;

	private Button spinnerCustomerType, spinnerCustomer, spinnerSalutation,
			spinnerFinancierAddress,
			spinnerOwnershipStatus, spinnerCurrent2Wheeler,
			spinnerCurrent4Wheeler, spinner2WheelerExchangeModel,
			spinnerMonthlyIncome, spinnerEnquiryType, spinnerEnquiryPersona,
			spinnerSourceEnquiry1, spinnerSourceEnquiry2, spinnerProfession,
			spinnerInfluencingReason, spinnerPurposeOfUse,
			spinnerMotorCyclePreference, spinnerModeOfRegistration,
			spinnerModeOfPurchase, spinnerSpecialNoReq;

	private Button spinnerCurrentEnquiryStatus;

	private String[] spinnerListItems;
	public EditText EdtTextModelName, EdtTextRate;
	private EditText EdtTextModelQty;
	private Dialog modelEditDialog;
	private ImageButton ImgBtnAddModel, ImgBtnEditModel, ImgBtnDeleteModel,
			ImgBtnEditFollowUp;
	private Dialog followupEditDialog;

	private Button btnModel, btnNextFollowUp, btnFollowUp, btnFollowedDate,
			btnFollowedBy, btnNextFollowupDate, spinnerOtherBikesConsidered,
			spinnerTotalRidingExp;
	private Button BtnFollowUpSave, BtnFolloUpCancel;
	private ViewStub menuOptionsStub;
	private ListView listViewModelDetail;
	private String filterZipID;
	private Button btnFindFinancier;
	private Button spinnerBank, spinnerCardIssuer;
	private Button spinnerAgeInYrs;
	private boolean ifirstNameBlank, isFirstTime;
	private Button spinner_Account_Enq, spinner_State, spinner_District;
	private Button spinner_Cheque_Date, spinner_Date_Of_Birth;
	private Button spinner_country, spinnerBankDeposit;
	private Button spinner_modelpreference1, spinner_modelpreference2,
			spinner_modelpreference3, spinner_modelpreference4;
	private Button spinner_pos;
	private CheckBox checkBoxTestRideTaken;
	private CheckBox checkBoxIsIntrestedInTrip;
	private EditText editTextAccount, editTextNarration, editTextChequeNo;
	private Button spinner_question1, spinner_question2, spinner_question3,
			spinner_question4, spinner_question6, spinner_question8,
			spinner_question7, spinner_question9;
	private CheckBox checkMemberOfClub;

	private int VIEW_ID, defaultCompanyID;

	// constants
	private final String HEADER_ENTITY_TYPE = "SaleOrderDocument";
	/**
	 * Entity type for model lines. The header type above is the same "SaleOrderDocument" string
	 * that the date listeners pass.
	 */
	private final String LINE_ENTITY_TYPE = "SaleOrderLine";
	private final byte NEXTFOLLOWUPDATE_DIALOG_ID = 7;
	private final byte FOLLOWUPDATE_DIALOG_ID = 8;
	private final byte DATE_OF_BIRTH = 9, DATE_CHEQUE = 10, DATE_TDM = 11,
			DATE_EDD = 12;
	public CheckBox isPrimary;

	// List of ArrayList
	public ArrayList<String> selectedModelsName = new ArrayList<String>();
	public ArrayList<String> selectedModelsCode = new ArrayList<String>();
	public ArrayList<String> selectedModelsID = new ArrayList<String>();
	public ArrayList<String> selectedModelsQuantity = new ArrayList<String>();
	public ArrayList<String> selectedModelsTopPreference = new ArrayList<String>();
	public ArrayList<String> selectedModelsRate = new ArrayList<String>();
	public ArrayList<String> selectedModelsDiscount = new ArrayList<String>();
	public ArrayList<String> selectedModelsDiscountPercentage = new ArrayList<String>();
	public ArrayList<String> selectedModelsOnRoadprice = new ArrayList<String>();
	public ArrayList<String> selectedModelsTDM = new ArrayList<String>();
	int index = 0;
	String edit_StrModelcode = null;
	String currentModel = null;
	String tempModelID;
	private String StrModelcode = null;
	private int editEntityID;
	private String onRoadPrice = null;
	private String tentativeDate = null;
	private Boolean SaveFollowUpDetailDialog = false;
	private Boolean SavemodelDetailDialog = false;
	private boolean isMenuOptionsVisible = true;
	private boolean istypeEnqSet = false;
	private boolean isItemCode = false;
	BookingAsyncTaskRE bookingAsyncTaskRE;

	// date listeners
	private DatePickerDialog.OnDateSetListener mExpDeliveryDate = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// DatePickerDialog gives a zero-based month, so March arrives as monthOfYear 2 and is
			// passed unchanged to formattedDate. The button text is set before the property is
			// stored, so if the store throws, the text still shows the new date.
			try {
				String dateSelected = ApplicationUtils.formattedDate(year,
						monthOfYear, dayOfMonth);
				spinnerExpDeliveryDate.setText(dateSelected);
				generalSetPropertyData(dateSelected.toString(), "DateOfBirth",
						"SaleOrderDocument", Boolean.valueOf(false),
						Boolean.valueOf(true));
			} catch (Exception e) {
				Log.e("DOB", e.getMessage());
			}
		}
	};

	private DatePickerDialog.OnDateSetListener mDateSetListenerDOB = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// Same handling as the other date listeners: monthOfYear is zero-based, the text is
			// updated first, and a failure is only logged.
			try {
				String dateSelected = ApplicationUtils.formattedDate(year,
						monthOfYear, dayOfMonth);
				spinner_Date_Of_Birth.setText(dateSelected);
				generalSetPropertyData(dateSelected.toString(), "DateOfBirth",
						"SaleOrderDocument", Boolean.valueOf(false),
						Boolean.valueOf(true));
			} catch (Exception e) {
				Log.e("DOB", e.getMessage());
			}
		}
	};

	private DatePickerDialog.OnDateSetListener mDateSetListenerDATECHEQUE = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// Stores the picked date under "CheqDate" on the sale order header. The button shows
			// the date even if the store throws.
			try {
				String dateSelected = ApplicationUtils.formattedDate(year,
						monthOfYear, dayOfMonth);
				spinner_Cheque_Date.setText(dateSelected);
				generalSetPropertyData(dateSelected.toString(), "CheqDate",
						"SaleOrderDocument", Boolean.valueOf(false),
						Boolean.valueOf(true));
			} catch (Exception e) {
				Log.e("DOB", e.getMessage());
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws. The custom
		// title layout is attached only after the content view exists.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.booking_layout_re);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.booking_custom_title);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// This replaces the handler for every thread in the process, not just this screen. Each
		// new instance of the activity installs a fresh handler built around itself.
		Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptions(this));

		storage = new Storage(context);
		// The "share" flag is cleared every time this screen is created.
		storage.setBoolean("share", false);
		defaultCompanyID = storage.getInteger("DefaultCompanyID");
		// Integer.parseInt throws on a null or non-numeric stored value, and the catch below turns
		// that into the fallback id.
		try {
			VIEW_ID = Integer.parseInt(storage.getString("SaleOrderDocumentmenu"));
		} catch (Exception e) {
			// fall back to the default sale order view id
			VIEW_ID = 1000251;
			Log.e("Error EnquiryForm", e.getMessage() + "ErrorError");
		}
		initUI();
		// initUI runs first so every view field is assigned before the saved state is handed on.
		// The bundle is null on a fresh start.
		restoreViewData(savedInstanceState);
	}
		
	/**
	 * Looks up all form views and wires their listeners. Order matters only where a step reads
	 * fields that an earlier step assigns.
	 */
	private void initUI() {
				
		// tile button
		initTileButtons();

		// Enquiry Details
		initEnquiryDetails();

		// Customer Details
		initCustomerInfo();
		
		// model details
		initModelDetails();
		
		initMenuStub();

		// setting buttons to unclickable
		enableDisableButton(false);

		initCustomerProfileSheet();

		initRecieptDetails();

		// Financer Details
		initFinancierDetails();		
	}

	private void initRecieptDetails() {
		spinner_Account_Enq = (Button) findViewById(R.id.spinner_Account_Enq);
		spinner_Account_Enq.setOnClickListener(this);
		editTextAccount = (EditText) findViewById(R.id.edtTxt_Account_Enq);
		// The account box neither takes focus for typing nor reacts to taps. Only the account
		// button beside it is wired to this activity.
		editTextAccount.setClickable(false);
		editTextAccount.setEnabled(false);

		spinnerBankDeposit = (Button) findViewById(R.id.spinner_Bank_Deposit);

		editTextNarration = (EditText) findViewById(R.id.editText_Narration);
		// Text fields here report focus changes, not keystrokes, so their values are seen when
		// focus leaves or enters the field.
		editTextNarration.setOnFocusChangeListener(this);

		spinnerBank = (Button) findViewById(R.id.spinner_Bank);
		spinnerBank.setOnClickListener(this);
		spinnerCardIssuer = (Button) findViewById(R.id.spinner_Card_Issuer);
		spinnerCardIssuer.setOnClickListener(this);
		editTextChequeNo = (EditText) findViewById(R.id.editText_Cheque_No);
		editTextChequeNo.setOnFocusChangeListener(this);

		spinner_Cheque_Date = (Button) findViewById(R.id.spinner_Cheque_Date);
		spinner_Cheque_Date.setOnClickListener(this);
	}

	private void initFinancierDetails() {
		editTextFinancier = (EditText) findViewById(R.id.edtTxt_Financer_Enq);
		// The financier name cannot be typed in. The find button below is the only control wired
		// here for that field.
		editTextFinancier.setEnabled(false);

		btnFindFinancier = (Button) findViewById(R.id.btn_Financer_Enq);
		btnFindFinancier.setOnClickListener(this);

		editText_FinancierOther = (EditText) findViewById(R.id.editText_Other);
		editText_FinancierOther.setOnFocusChangeListener(this);
		spinnerFinancierAddress = (Button) findViewById(R.id.spinner_Financier_Address);
		spinnerFinancierAddress.setOnClickListener(this);
		editText_FinanceAmount = (EditText) findViewById(R.id.editText_Finance_Amount);
		editText_FinanceAmount.setOnFocusChangeListener(this);
		spinner_pos = (Button) findViewById(R.id.spinner_pos);
		spinner_pos.setOnClickListener(this);

	}

	private void initCustomerProfileSheet() {
		spinnerEnquiryType = (Button) findViewById(R.id.spinner_Enquiry_Type);

		spinnerSourceEnquiry1 = (Button) findViewById(R.id.spinner_Source_Of_Enquiry1);
		spinnerSourceEnquiry2 = (Button) findViewById(R.id.spinner_Source_Of_Enquiry2);
		spinnerOwnershipStatus = (Button) findViewById(R.id.spinner_Ownership_Status);
		spinnerOwnershipStatus.setOnClickListener(this);

		spinnerCurrent2Wheeler = (Button) findViewById(R.id.spinner_current2wheeler);
		spinnerCurrent2Wheeler.setOnClickListener(this);
		spinnerCurrent4Wheeler = (Button) findViewById(R.id.spinner_current4wheeler);
		spinnerCurrent4Wheeler.setOnClickListener(this);
		spinner2WheelerExchangeModel = (Button) findViewById(R.id.spinner_2WheelerExchangeModel);
		spinner2WheelerExchangeModel.setOnClickListener(this);
		spinnerMonthlyIncome = (Button) findViewById(R.id.spinner_monthlyIncome);
		spinnerMonthlyIncome.setOnClickListener(this);

		spinnerProfession = (Button) findViewById(R.id.spinner_profession);
		spinnerProfession.setOnClickListener(this);
		editText_profession = (EditText) findViewById(R.id.editText_Profession);
		editText_profession.setOnFocusChangeListener(this);
		editText_customer_GSTIN = (EditText) findViewById(R.id.editText_customer_GSTIN);
		editText_customer_GSTIN.setOnFocusChangeListener(this);

		spinnerInfluencingReason = (Button) findViewById(R.id.spinner_Influencing_Reason);
		spinnerInfluencingReason.setOnClickListener(this);
		editText_InfluencingReason = (EditText) findViewById(R.id.editText_Influencing_Reason);
		editText_InfluencingReason.setOnFocusChangeListener(this);

		spinnerPurposeOfUse = (Button) findViewById(R.id.spinner_purpose_Of_Use);
		spinnerPurposeOfUse.setOnClickListener(this);

		spinner_question6 = (Button) findViewById(R.id.spinner_question6);
		spinner_question6.setOnClickListener(this);

		spinner_question7 = (Button) findViewById(R.id.spinner_question7);
		spinner_question7.setOnClickListener(this);
		spinner_question8 = (Button) findViewById(R.id.spinner_question8);
		spinner_question8.setOnClickListener(this);
		spinner_question9 = (Button) findViewById(R.id.spinner_question9);
		spinner_question9.setOnClickListener(this);

		spinnerMotorCyclePreference = (Button) findViewById(R.id.spinner_motor_cycle_preference);
		spinnerMotorCyclePreference.setOnClickListener(this);

		spinnerModeOfPurchase = (Button) findViewById(R.id.spinner_modeOfPurchase);
		spinnerModeOfPurchase.setOnClickListener(this);

		// This uses a click listener rather than the checked-change listener, so calling
		// setChecked in code does not reach onClick.
		checkMemberOfClub = (CheckBox) findViewById(R.id.checkBox_Memmber_Of_Riding_Club);
		checkMemberOfClub.setOnClickListener(this);
		editText_ClubName = (EditText) findViewById(R.id.editText_ClubName);
		editText_ClubName.setOnFocusChangeListener(this);
		editText_ClubCity = (EditText) findViewById(R.id.editText_ClubCity);
		editText_ClubCity.setOnFocusChangeListener(this);

		spinnerModeOfRegistration = (Button) findViewById(R.id.spinner_modeOfRegistration);
		spinnerModeOfRegistration.setOnClickListener(this);

		spinnerSpecialNoReq = (Button) findViewById(R.id.spinner_specialNumberRequired);
		spinnerSpecialNoReq.setOnClickListener(this);
		spinnerAgeInYrs = (Button) findViewById(R.id.spinner_age);
		spinnerAgeInYrs.setOnClickListener(this);
		spinnerOtherBikesConsidered = (Button) findViewById(R.id.spinner_otherBikesConsidered);
		spinnerOtherBikesConsidered.setOnClickListener(this);
		spinnerTotalRidingExp = (Button) findViewById(R.id.spinner_totalRidingExperience);
		spinnerTotalRidingExp.setOnClickListener(this);
	}

	private void initFeedBackForm() {
		
	}

	private void initTileButtons() {

		scrollViewMain = (ScrollView) findViewById(R.id.enqlayout_ScrollView);
		// Touches on the main scroll view go to this activity's onTouch.
		scrollViewMain.setOnTouchListener(this);

		// Top buttons
		imgBtnBack = (ImageButton) findViewById(R.id.imgbtnBack_enquiry);
		imgBtnBack.setOnClickListener(this);

		imgBtnMenu = (ImageButton) findViewById(R.id.imgBtnMenu_enq);
		imgBtnMenu.setOnClickListener(this);

		imgBtnSave = (ImageButton) findViewById(R.id.button_Save_enquiry);
		imgBtnSave.setOnClickListener(this);

		imgBtnSendEmail = (ImageButton) findViewById(R.id.button_SendEmail_enquiry);
		imgBtnSendEmail.setOnClickListener(this);
		// Email and SMS buttons are wired to this activity but hidden, so they take no taps while
		// GONE.
		imgBtnSendEmail.setVisibility(View.GONE);
		imgBtnSendSMS = (ImageButton) findViewById(R.id.button_SendSMS_enquiry);
		imgBtnSendSMS.setOnClickListener(this);
		imgBtnSendSMS.setVisibility(View.GONE);
	
	}

	private void initEnquiryDetails() {
		txtDocumentDate = (TextView) findViewById(R.id.txt_Document_Date);
		txtDocumentName = (TextView) findViewById(R.id.txt_Document_Name);

		editTextEnquiry = (EditText) findViewById(R.id.editTxt_Enquiry_Enq);
		// The enquiry and branch boxes are disabled, so they cannot be typed into. The find
		// buttons next to them take the taps.
		editTextEnquiry.setEnabled(false);

		btnFindEnquiry = (Button) findViewById(R.id.btn_Enquiry_Enq);
		btnFindEnquiry.setOnClickListener(this);

		editText_supplier_GSTINo = (EditText) findViewById(R.id.editText_supplier_GSTINo);

		editTextBranch = (EditText) findViewById(R.id.editTxt_Branch_Enq);
		editTextBranch.setEnabled(false);

		editTextBranchCode = (EditText) findViewById(R.id.editTxt_BranchCode_Enq);

		btnFindBranch = (Button) findViewById(R.id.btn_Branch_Enq);
		btnFindBranch.setOnClickListener(this);

		spinnerSalePerson = (Button) findViewById(R.id.spinner_Saleperson);
		spinnerSalePerson.setOnClickListener(this);
		// A disabled button delivers no clicks, so the listener registered above has no effect
		// until the button is enabled again.
		spinnerSalePerson.setEnabled(false);

		spinnerExpDeliveryDate = (Button) findViewById(R.id.spinner_Expected_Delivery_Date);
		spinnerExpDeliveryDate.setOnClickListener(this);

		spinnerTentativeDeliveryMonth = (Button) findViewById(R.id.spinner_Tentative_Delivery_Month);
		spinnerTentativeDeliveryMonth.setOnClickListener(this);

		spinnerBookingDate = (Button) findViewById(R.id.spinner_Booking_Date1);
		spinnerBookingDate.setOnClickListener(this);

		editTextContactPerson = (EditText) findViewById(R.id.editText_Conatact_Person);
		editTextContactPerson.setOnFocusChangeListener(this);
		// Keyboard and D-pad focus moves from the contact person field straight to the relation
		// type button instead of following layout order.
		editTextContactPerson.setNextFocusDownId(R.id.spinner_Relation_Type);

		editTextMobileNo = (EditText) findViewById(R.id.editText_Mobile_No);
		editTextMobileNo.setOnFocusChangeListener(this);

		spinnerRelationType = (Button) findViewById(R.id.spinner_Relation_Type);
		spinnerRelationType.setOnClickListener(this);

		editTextRelationType = (EditText) findViewById(R.id.editText_Relation_Type);
		editTextRelationType.setOnFocusChangeListener(this);

	}

	private void initEnquirySourceStatus() {
		
	}
}
