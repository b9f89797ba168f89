/*
 * Runs a booking screen for a sale order: the layout's fields are wired to this activity's click,
 * touch, focus and pick handlers, and each edit becomes an asynchronous SetProperty request on the
 * order header or on a model line. SetEntityActionResponse handles each request's outcome by
 * reading success flags and messages that Storage holds under the property name and value, then
 * refreshes fields, re-enables Save or resets the field that failed. Chosen models live in ten
 * parallel string lists that must stay index-aligned; they are filled from enquiry data, edited in
 * a dialog and shown through ModelDetailListFeederRE. onCreate builds the views before
 * restoreViewData, and afterAsync must have run before any list picker or find dialog opens,
 * because only it creates the holder, the dialogs and the tag names they use. Back, New and Save
 * share one rule: an enabled Save button means unsaved changes.
 */
package com.syvovio.fw5.view.re;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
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
import com.syvovio.fw5.adapter.FindSpinnerAdapter;
import com.syvovio.fw5.adapter.MenuListAdapter;
import com.syvovio.fw5.adapter.ModelDetailListFeederRE;
import com.syvovio.fw5.asyncTask.BookingAsyncTaskRE;
import com.syvovio.fw5.asyncTask.DynamicDatasourceAsync;
import com.syvovio.fw5.asyncTask.EntityActionAsync;
import com.syvovio.fw5.asyncTask.SpinnerDataAsync;
import com.syvovio.fw5.control.ApplicationUtils;
import com.syvovio.fw5.control.Storage;
import com.syvovio.fw5.control.UncaughtExceptions;
import com.syvovio.fw5.manager.EntityManager;
import com.syvovio.fw5.model.DataSourceTable;
import com.syvovio.fw5.model.DatasourceParameter;
import com.syvovio.fw5.model.EntityResponseSetGet;
import com.syvovio.fw5.model.ObjectsHolder;
import com.syvovio.fw5.model.Table;
import com.syvovio.fw5.model.TagNames;
import com.syvovio.fw5.model.Taxes;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Booking form screen for a sale order. The activity itself receives clicks, touches, focus
 * changes, checkbox changes and picks from SpinnerDialog and FindDailog, so each handler must tell
 * the source view apart.
 * <p>
 * It fills its fields either from the enquiry being edited or from values kept in Storage. Each
 * pick from a spinner dialog or find dialog updates its on-screen field and sends the chosen
 * value as a property of the "SaleOrderDocument" header, or of a "SaleOrderLine" for the model.
 * The lint suppression covers the SimpleDateFormats built from a pattern alone throughout the
 * class; their "MMM" month names follow the device's default locale.
 */
@SuppressLint("SimpleDateFormat")
public class BookingFormRE extends Activity implements View.OnTouchListener,
		View.OnClickListener, View.OnFocusChangeListener,
		SpinnerDialog.SpinnerOnItemClickListener,
		FindDailog.ListOnItemClickListener,
		CompoundButton.OnCheckedChangeListener {

	protected boolean _taken;
	/**
	 * The progress dialog last opened by showCustomProgressDialog. dismissCustomProgressDialog
	 * closes it only while it is showing, and onDestroy closes it too.
	 */
	public CustomProgressDialog customProgressDialog;
	private Dialog modelDetailDialog;
	/**
	 * Stores the instance of SpinnerDialog.
	 */
	private SpinnerDialog spinnerDialog;
	
	/**
	 * Holds the activity itself, so it lives and dies with this screen.
	 * Lets code that needs a Context use the activity itself.
	 */
	private final Context context = this;
	/**
	 * Stores the Custom Tag names.
	 */
	private TagNames tagNames;
	/**
	 * Stores the instance of Storage class;
	 */
	private Storage storage;
	/**
	 * Stores the instance of ObjectsHolder.
	 */
	private ObjectsHolder holder;
	/**
	 * EnqType rows taken from the holder in afterAsync, which loads them on demand when they are
	 * missing or the table is empty.
	 */
	private Table table;
	/**
	 * Stores the instance of FindDialog.
	 */
	private FindDailog findDailog;
	/**
	 * Enquiry data last read from a holder: from "editenquiryholder" when a saved booking is
	 * loaded, and from "enquiryHolder" after an enquiry pick or when a model row is saved. Every
	 * read replaces it, so it reflects the most recent source.
	 */
	private EntityResponseSetGet editEnquiryData;

	/**
	 * Feedback section that the test-ride checkbox handler shows or hides.
	 */
	private RelativeLayout feedbackform;

	// ScrollView
	private ScrollView scrollViewMain;

	// Top buttons
	private ImageButton imgBtnBack, imgBtnSave, imgBtnMenu, imgBtnSendEmail,
			imgBtnSendSMS;

	/**
	 * Header texts for the document name and the document date; onSaveInstanceState stores both
	 * and restoreViewData puts them back after recreation.
	 */
	private TextView txtDocumentName, txtDocumentDate;

	// Enquiry Details
	private EditText editText_supplier_GSTINo, editTextEnquiry, editTextBranch,
			editTextBranchCode, editTextContactPerson, editTextMobileNo,
			editTextRelationType;

	/**
	 * Buttons that open find dialogs, list pickers or date pickers. The sales person picker starts
	 * disabled and is enabled only once a branch or enquiry response, or saved data, provides a
	 * sales person list.
	 */
	private Button btnFindEnquiry, btnFindBranch, spinnerSalePerson,
			spinnerExpDeliveryDate, spinnerTentativeDeliveryMonth,
			spinnerBookingDate, spinnerRelationType, spinnerExpBookingDate;

	/**
	 * Buttons that toggleFollowupFieldsState enables or disables as one group.
	 */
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

	/**
	 * Buttons that open the customer, city and pincode find dialogs; each pick comes back to
	 * listOnItemClick with the button's id.
	 */
	private Button btnFindCustomer, btnFindCity, btnFindPincode;

	/**
	 * Picker buttons. Their text is the label the user chose, while the request carries the
	 * matching row's ID column through spinnerSetPropertyData.
	 */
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

	/**
	 * Stores the String array Elements for displaying Spinner or Find Items.
	 */
	private String[] spinnerListItems;
	/**
	 * Name and rate fields of the model edit dialog. ModelEditDialog binds them again each time it
	 * builds the dialog, and the rate is filled from the stored "Rate" when the server accepts a
	 * model code.
	 */
	public EditText EdtTextModelName, EdtTextRate;
	/**
	 * Quantity field of the model edit dialog. It is read-only, and an empty value is saved as
	 * "1".
	 */
	private EditText EdtTextModelQty;
	/**
	 * The model edit dialog currently built; onDestroy dismisses it if it is still showing.
	 */
	private Dialog modelEditDialog;
	private ImageButton ImgBtnAddModel, ImgBtnEditModel, ImgBtnDeleteModel,
			ImgBtnEditFollowUp;
	/**
	 * onDestroy dismisses this dialog if it is showing.
	 */
	private Dialog followupEditDialog;

	private Button btnModel, btnNextFollowUp, btnFollowUp, btnFollowedDate,
			btnFollowedBy, btnNextFollowupDate, spinnerOtherBikesConsidered,
			spinnerTotalRidingExp;
	private Button BtnFollowUpSave, BtnFolloUpCancel;
	/**
	 * Holds the inflated menu. After inflation, setVisibility on the stub is applied to the
	 * inflated view, so toggling the stub hides or shows the menu.
	 */
	private ViewStub menuOptionsStub;
	private ListView listViewModelDetail;
	/**
	 * Only carried across recreation through onSaveInstanceState and restoreViewData.
	 */
	private String filterZipID;
	private Button btnFindFinancier;
	private Button spinnerBank, spinnerCardIssuer;
	private Button spinnerAgeInYrs;
	/**
	 * While ifirstNameBlank is true, saveData shows an error instead of saving.
	 */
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

	/**
	 * VIEW_ID goes to every find dialog and sales person load. defaultCompanyID is read once in
	 * onCreate and used in company filters and in the persona check.
	 */
	private int VIEW_ID, defaultCompanyID;

	// constants
	private final String HEADER_ENTITY_TYPE = "SaleOrderDocument";
	private final String LINE_ENTITY_TYPE = "SaleOrderLine";
	/**
	 * Dialog ids: the date ids 9, 10 and 12 match the showDialog calls in onClick and the cases in
	 * onCreateDialog for date of birth, cheque date and expected delivery date.
	 */
	private final byte NEXTFOLLOWUPDATE_DIALOG_ID = 7;
	private final byte FOLLOWUPDATE_DIALOG_ID = 8;
	private final byte DATE_OF_BIRTH = 9, DATE_CHEQUE = 10, DATE_TDM = 11,
			DATE_EDD = 12;
	/**
	 * Top-preference checkbox of the model dialog. It is hidden, but still checked to match the
	 * row's stored preference.
	 */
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
	/**
	 * Row that deleteSelectedModel removes. It starts at 0 and this class never changes it, so
	 * that method takes the first row each time.
	 */
	int index = 0;
	/**
	 * Code of the row opened in ModelEditDialog. If Save finds a different StrModelcode, the line
	 * for this original code is deleted on the server.
	 */
	String edit_StrModelcode = null;
	/**
	 * Code of the row at the moment its find button was pressed. Save blanks that row through
	 * removePreviousModel when it equals the newly picked code.
	 */
	String currentModel = null;
	/**
	 * ID of the model picked in the find dialog, or the row's own ID until a pick happens. Save
	 * writes it into selectedModelsID, or "" when it is null.
	 */
	String tempModelID;
	/**
	 * Code of the model picked in the find dialog, sent as ModelItemCode; it is null until a pick.
	 * Save, Cancel, the dismiss listener and the BranchID response all read it, and Save and the
	 * dismiss listener reset it to null.
	 */
	private String StrModelcode = null;
	/**
	 * 0 means a new booking and a value above 0 means an existing booking being edited. The value
	 * is reset to 0 on reload.
	 * Passed as the entity ID in every SetProperty request from spinner picks. A value above 0
	 * also changes where focus goes after a salesperson is picked.
	 */
	private int editEntityID;
	/**
	 * Copied from the row when the edit dialog opens and cleared on Save or on dismissal.
	 */
	private String onRoadPrice = null;
	private String tentativeDate = null;
	/**
	 * Save sets SavemodelDetailDialog true so the dismiss listener keeps the picked line; the
	 * listener then resets it to false.
	 */
	private Boolean SaveFollowUpDetailDialog = false;
	private Boolean SavemodelDetailDialog = false;
	/**
	 * Starts true, so the first toggle in initMenuStub hides the menu it has just inflated.
	 */
	private boolean isMenuOptionsVisible = true;
	/**
	 * Set when the server accepts TypeOfEnquiry, and kept across recreation.
	 */
	private boolean istypeEnqSet = false;
	/**
	 * True once the server accepts a model code for a line, so Cancel in the edit dialog deletes
	 * that line. ImgBtnModelAdd clears it.
	 */
	private boolean isItemCode = false;
	/**
	 * Loader that restoreViewData starts: with the entity ID when an existing booking is edited,
	 * or without one for a new booking.
	 */
	BookingAsyncTaskRE bookingAsyncTaskRE;

	// date listeners
	private DatePickerDialog.OnDateSetListener mExpDeliveryDate = new DatePickerDialog.OnDateSetListener() {
		// DatePicker hands over a zero-based monthOfYear, which ApplicationUtils.formattedDate
		// receives as is. The resulting text is shown on the expected delivery button and sent as
		// the header's PromisedDate.
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			try {
				String dateSelected = ApplicationUtils.formattedDate(year,
						monthOfYear, dayOfMonth);
				spinnerExpDeliveryDate.setText(dateSelected);
				generalSetPropertyData(dateSelected.toString(), "PromisedDate",
						"SaleOrderDocument", Boolean.valueOf(false),
						Boolean.valueOf(true));
			} catch (Exception e) {
				Log.e("DOB", String.valueOf(e.getMessage()));
			}
		}
	};

	/**
	 * Date-of-birth picker: the text goes on the button and is sent as DateOfBirth. The server's
	 * DateOfBirth reply then refreshes the age group button from the enquiry data.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListenerDOB = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			try {
				String dateSelected = ApplicationUtils.formattedDate(year,
						monthOfYear, dayOfMonth);
				spinner_Date_Of_Birth.setText(dateSelected);
				generalSetPropertyData(dateSelected.toString(), "DateOfBirth",
						"SaleOrderDocument", Boolean.valueOf(false),
						Boolean.valueOf(true));
			} catch (Exception e) {
				Log.e("DOB", String.valueOf(e.getMessage()));
			}
		}
	};

	/**
	 * Cheque date picker: the same flow as the other date pickers, sent as CheqDate on the header.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListenerDATECHEQUE = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			try {
				String dateSelected = ApplicationUtils.formattedDate(year,
						monthOfYear, dayOfMonth);
				spinner_Cheque_Date.setText(dateSelected);
				generalSetPropertyData(dateSelected.toString(), "CheqDate",
						"SaleOrderDocument", Boolean.valueOf(false),
						Boolean.valueOf(true));
			} catch (Exception e) {
				Log.e("DOB", String.valueOf(e.getMessage()));
			}
		}
	};

	/**
	 * Window features must be requested before setContentView and the custom title set after it;
	 * the framework throws if a feature is requested once the content is set.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.booking_layout_re);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.booking_custom_title);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// The default handler applies to uncaught exceptions on every thread of the process, not
		// just this screen's.
		Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptions(this));

		storage = new Storage(context);
		// share starts false on each new screen; only a successful final save sets it to true.
		storage.setBoolean("share", false);
		defaultCompanyID = storage.getInteger("DefaultCompanyID");
		// The stored view id is text, so a missing or non-numeric value ends up in the catch.
		try {
			VIEW_ID = Integer.parseInt(storage.getString("SaleOrderDocumentmenu"));
		} catch (Exception e) {
			// fall back to the default sale order view id
			VIEW_ID = 1000251;
			Log.e("Error EnquiryForm", e.getMessage() + "ErrorError");
		}
		// The views must exist before restoreViewData writes into them.
		initUI();
		restoreViewData(savedInstanceState);
	}
		
	/**
	 * Order matters: enableDisableButton needs the SMS and Email buttons that initTileButtons
	 * finds, and the menu stub is inflated and hidden before anything can toggle it.
	 * enableDisableButton(false) leaves SMS and Email disabled until a save succeeds.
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

	/**
	 * Receipt fields. The amount field is locked, and the bank deposit button gets no click
	 * listener here; it gets one only when the CompanyID response reports company type 2.
	 */
	private void initRecieptDetails() {
		spinner_Account_Enq = (Button) findViewById(R.id.spinner_Account_Enq);
		spinner_Account_Enq.setOnClickListener(this);
		editTextAccount = (EditText) findViewById(R.id.edtTxt_Account_Enq);
		editTextAccount.setClickable(false);
		editTextAccount.setEnabled(false);

		spinnerBankDeposit = (Button) findViewById(R.id.spinner_Bank_Deposit);

		editTextNarration = (EditText) findViewById(R.id.editText_Narration);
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

	/**
	 * The financier name is only filled from the find dialog, so its text field is disabled. The
	 * other-financier name and the finance amount are sent when they lose focus.
	 */
	private void initFinancierDetails() {
		editTextFinancier = (EditText) findViewById(R.id.edtTxt_Financer_Enq);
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

	/**
	 * Enquiry type and both source buttons get no click listener in this class, so they only show
	 * values filled from enquiry data, and setEnquiryStatus also disables them.
	 */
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

		// The club checkbox uses a click listener, so membership is handled in onClick, which
		// enables the club fields or clears them.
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

	/**
	 * The scroll view's touch listener hides the menu on any touch. SMS and Email start hidden.
	 */
	private void initTileButtons() {

		scrollViewMain = (ScrollView) findViewById(R.id.enqlayout_ScrollView);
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
		imgBtnSendEmail.setVisibility(View.GONE);
		imgBtnSendSMS = (ImageButton) findViewById(R.id.button_SendSMS_enquiry);
		imgBtnSendSMS.setOnClickListener(this);
		imgBtnSendSMS.setVisibility(View.GONE);
	
	}

	/**
	 * Enquiry and branch names are disabled text filled only by find dialogs. The contact person
	 * field hands focus down to the relation type button.
	 */
	private void initEnquiryDetails() {
		txtDocumentDate = (TextView) findViewById(R.id.txt_Document_Date);
		txtDocumentName = (TextView) findViewById(R.id.txt_Document_Name);

		editTextEnquiry = (EditText) findViewById(R.id.editTxt_Enquiry_Enq);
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
		// Remains disabled until a branch or enquiry response, or saved data, supplies this
		// branch's sales person list.
		spinnerSalePerson.setEnabled(false);

		spinnerExpDeliveryDate = (Button) findViewById(R.id.spinner_Expected_Delivery_Date);
		spinnerExpDeliveryDate.setOnClickListener(this);

		spinnerTentativeDeliveryMonth = (Button) findViewById(R.id.spinner_Tentative_Delivery_Month);
		spinnerTentativeDeliveryMonth.setOnClickListener(this);

		spinnerBookingDate = (Button) findViewById(R.id.spinner_Booking_Date1);
		spinnerBookingDate.setOnClickListener(this);

		editTextContactPerson = (EditText) findViewById(R.id.editText_Conatact_Person);
		editTextContactPerson.setOnFocusChangeListener(this);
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

	/**
	 * The name fields start disabled and unclickable, so customer names come from customer,
	 * enquiry or mobile responses rather than from typing.
	 */
	private void initCustomerInfo() {
		this.spinnerCustomerType = (Button) this.findViewById(R.id.spinner_Customer_Type);
		this.spinnerCustomerType.setOnClickListener(this);
		this.editTextCustomer = (EditText) this.findViewById(R.id.editTxt_Customer_Enq);
		this.editTextCustomer.setEnabled(false);
		this.editTextCustomerCode = (EditText) this.findViewById(R.id.editTxt_CustomerCode_Enq);
		this.btnFindCustomer = (Button) this.findViewById(R.id.btn_Customer_Enq);
		this.btnFindCustomer.setOnClickListener(this);

		this.spinnerSalutation = (Button) this.findViewById(R.id.spinner_Salutation);

		this.editTextCustomerName = (EditText) this.findViewById(R.id.editText_Customer_First_Name);
		this.editTextCustomerName.setOnFocusChangeListener(this);
		this.editTextCustomerName.setEnabled(false);
		this.editTextCustomerName.setClickable(false);

		this.editTextCustomerMiddleName = (EditText) this.findViewById(R.id.editText_Customer_Middle_Name);
		this.editTextCustomerMiddleName.setOnFocusChangeListener(this);
		this.editTextCustomerMiddleName.setEnabled(false);
		this.editTextCustomerMiddleName.setClickable(false);

		this.editTextCustomerLastName = (EditText) this.findViewById(R.id.editText_Customer_Last_Name);
		this.editTextCustomerLastName.setOnFocusChangeListener(this);
		this.editTextCustomerLastName.setEnabled(false);
		this.editTextCustomerLastName.setClickable(false);

		this.editTextPhoneNo = (EditText) this.findViewById(R.id.editText_Phone_No);
		this.editTextPhoneNo.setOnFocusChangeListener(this);

		this.editTextEmail = (EditText) this.findViewById(R.id.editText_Email);
		this.editTextEmail.setOnFocusChangeListener(this);
		this.spinner_Date_Of_Birth = (Button) this.findViewById(R.id.spinner_Date_Of_Birth_Booking);
		this.spinner_Date_Of_Birth.setOnClickListener(this);
		this.editTextMobileNo2 = (EditText) this.findViewById(R.id.editText_Mobile_No2);
		// The second mobile field is disabled and gets no focus listener; setCustomerInfo fills it
		// from the stored MobileNo.
		this.editTextMobileNo2.setEnabled(false);

		this.spinnerEnquiryPersona = (Button) this.findViewById(R.id.spinner_Enquiry_Persona);
		this.spinnerEnquiryPersona.setOnClickListener(this);

		this.editTextAddressLine1 = (EditText) this.findViewById(R.id.editText_AddressLine1);
		// Address lines get the activity's touch listener, but onTouch has no case for their ids,
		// so the touch passes through unchanged.
		this.editTextAddressLine1.setOnTouchListener(this);
		this.editTextAddressLine1.setOnFocusChangeListener(this);

		this.editTextAddressLine2 = (EditText) this.findViewById(R.id.editText_AddressLine2);
		this.editTextAddressLine2.setOnTouchListener(this);
		this.editTextAddressLine2.setOnFocusChangeListener(this);

		this.editTextAddressLine3 = (EditText) this.findViewById(R.id.editText_AddressLine3);
		this.editTextAddressLine3.setOnTouchListener(this);
		this.editTextAddressLine3.setOnFocusChangeListener(this);

		this.btnFindPincode = (Button) this.findViewById(R.id.btn_Pincode_Enq);
		this.btnFindPincode.setOnClickListener(this);
		this.editTextPincode = (EditText) this.findViewById(R.id.edtTxt_Pincode_Enq);
		this.editTextPincode.setOnFocusChangeListener(this);

		this.editTextArea = (EditText) this.findViewById(R.id.editText_Area_Enq);
		this.editTextArea.setOnFocusChangeListener(this);

		this.editTextCity = (EditText) this.findViewById(R.id.editText_City_Enq);

		this.spinner_District = (Button) this.findViewById(R.id.spinner_District);
		this.spinner_District.setOnClickListener(this);
		this.spinner_State = (Button) this.findViewById(R.id.spinner_State);
		this.spinner_State.setOnClickListener(this);
		this.spinner_country = (Button) this.findViewById(R.id.spinner_country);
		this.spinner_country.setOnClickListener(this);
		this.btnFindCity = (Button) this.findViewById(R.id.btn_City_Enq);
		this.btnFindCity.setOnClickListener(this);

	}

	/**
	 * The model list takes touches so that a longer list can scroll inside the outer scroll view.
	 * The three buttons rebuild the list adapter in different modes.
	 */
	private void initModelDetails() {
		this.listViewModelDetail = (ListView) this.findViewById(R.id.ListModelDetailRE);
		this.listViewModelDetail.setOnTouchListener(this);

		this.ImgBtnAddModel = (ImageButton) this.findViewById(R.id.ImgBtnModelAdd);
		this.ImgBtnAddModel.setOnClickListener(this);

		this.ImgBtnDeleteModel = (ImageButton) this.findViewById(R.id.ImgBtnModelDelete);
		this.ImgBtnDeleteModel.setOnClickListener(this);

		this.ImgBtnEditModel = (ImageButton) this.findViewById(R.id.ImgBtnModelEdit);
		this.ImgBtnEditModel.setOnClickListener(this);

	}

	/**
	 * Initializes the menu options ViewStub: inflates the menu list layout and
	 * handles clicks on its items
	 */
	private void initMenuStub() {
		// The icons double as item identities: the click handler switches on the icon at the
		// tapped position, so each icon must stay unique and in the same order as its label.
		this.menuOptionsStub = (ViewStub) this.findViewById(R.id.viewstub_menuoptions);
		this.menuOptionsStub.setLayoutResource(R.layout.menu_optionlist);
		final View menuOptionsView = this.menuOptionsStub.inflate();
		final ListView menuList = (ListView) menuOptionsView.findViewById(R.id.list_menus);
		final int menuListIcons[] = { R.drawable.ic_new, R.drawable.print };
		menuList.setAdapter(new MenuListAdapter(this.context, menuListIcons, new String[] { "New", "Print" }));
		menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parentAdapter, final View view, final int position, final long id) {
				switch (menuListIcons[position]) {
				case R.drawable.ic_new:
					BookingFormRE.this.reloadForm();
					break;
				case R.drawable.print:
					// Print needs a saved booking. An enabled Save means unsaved changes, so a
					// toast asks the user to save first.
					if (BookingFormRE.this.imgBtnSave.isEnabled()) {
						ApplicationUtils.showToast(BookingFormRE.this.context, "Please Save Booking first before executing print", Toast.LENGTH_SHORT);}
					else {
					final PrintDialog printDialog = new PrintDialog();
					printDialog.setFileName("PrintImage");
					printDialog.showPrintDailog(BookingFormRE.this.context);
					}
					break;
				}
				// Every menu pick closes the menu again.
				BookingFormRE.this.toggleMenuStubVisibility();
			}

		});
		// The stub was just inflated and the flag starts true, so this first toggle hides the
		// menu and sets the flag to false.
		this.toggleMenuStubVisibility();
	}

	/**
	 * Responsible for toggle menu-stub i.e. if it's not visible then make it
	 * visible otherwise not visible
	 */
	private void toggleMenuStubVisibility() {
		// Example: with the flag true, the menu is hidden and the flag becomes false, and the next
		// call shows it. onTouch on the scroll view forces the menu hidden and sets the flag to
		// false without toggling.
		if (this.isMenuOptionsVisible)
			this.menuOptionsStub.setVisibility(View.GONE);
		else
			this.menuOptionsStub.setVisibility(View.VISIBLE);
		this.isMenuOptionsVisible = !this.isMenuOptionsVisible;
	}

	/**
	 * Starts a fresh booking. Customer keys are cleared in storage first in both paths, and the
	 * restart reuses this screen's intent with EditEntityID 0, so restoreViewData treats it as a
	 * new booking.
	 */
	private void reloadForm() {
		ApplicationUtils.deletePrintFiles(this.context);
		this.storage.setString("Salutation_Name", "");
		this.storage.setString("FirstName", "");
		this.storage.setString("MiddleName", "");
		this.storage.setString("LastName", "");
		this.storage.setString("PhoneNo", "");
		this.storage.setString("Email", "");
		this.storage.setString("AddressLine1", "");

		this.storage.setString("AddressLine2", "");
		this.storage.setString("AddressLine3", "");
		this.storage.setString("Zip", "");
		this.storage.setString("CityName", "");
		this.storage.setString("QualifiedArea", "");
		this.storage.setString("DistrictName", "");
		this.storage.setString("StateName", "");
		this.storage.setString("DateOfBirth", "");
		// Each key is blanked and then removed, the same pair of steps removeCustomerInfo uses.
		this.storage.removeKey("Salutation_Name");
		this.storage.removeKey("FirstName");
		this.storage.removeKey("MiddleName");
		this.storage.removeKey("LastName");
		this.storage.removeKey("PhoneNo");
		this.storage.removeKey("Email");
		this.storage.removeKey("AddressLine1");
		this.storage.removeKey("AddressLine2");
		this.storage.removeKey("AddressLine3");
		this.storage.removeKey("Zip");
		this.storage.removeKey("CityName");
		this.storage.removeKey("QualifiedArea");
		this.storage.removeKey("DistrictName");
		this.storage.removeKey("StateName");
		this.storage.removeKey("DateOfBirth");
		// An enabled Save means unsaved changes: Yes saves and stays, No discards and restarts,
		// Cancel keeps editing.
		if (this.imgBtnSave.isEnabled()) {
			try {
				final Dialog customAlertDialog = new Dialog(this.context);
				customAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				customAlertDialog.setContentView(R.layout.alert_dialog_layout);
				((TextView) customAlertDialog.findViewById(R.id.txt_alertTitle)).setText(R.string.Exit_title);
				((TextView) customAlertDialog.findViewById(R.id.txt_alertMsg)).setText(R.string.Exit_Msg);
				((ImageView) customAlertDialog.findViewById(R.id.imageView_alertIcon)).setBackgroundResource(R.drawable.warning);

				((Button) customAlertDialog.findViewById(R.id.btn_alertYes)).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						customAlertDialog.dismiss();
						// Saving does not restart the form, so the user must pick New again
						// afterwards.
						BookingFormRE.this.saveData();
					}
				});
				((Button) customAlertDialog.findViewById(R.id.btn_alertNo)).setVisibility(View.VISIBLE);
				((Button) customAlertDialog.findViewById(R.id.btn_alertNo)).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						customAlertDialog.dismiss();
						ApplicationUtils.deletePrintFiles(BookingFormRE.this.context);
						BookingFormRE.this.editEntityID = 0;
						final Intent intent = BookingFormRE.this.getIntent();
						intent.putExtra("EditEntityID", 0);
						// overridePendingTransition(0, 0) on both sides of finish and
						// startActivity, together with FLAG_ACTIVITY_NO_ANIMATION, make the
						// restart look like an in-place reset.
						BookingFormRE.this.overridePendingTransition(0, 0);
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						BookingFormRE.this.finish();
						BookingFormRE.this.overridePendingTransition(0, 0);
						BookingFormRE.this.startActivity(intent);
					}
				});
				((Button) customAlertDialog.findViewById(R.id.btn_alertCancel)).setVisibility(View.VISIBLE);
				((Button) customAlertDialog.findViewById(R.id.btn_alertCancel)).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(final View v) {
						customAlertDialog.dismiss();
					}
				});

				customAlertDialog.show();
			} catch (final Exception e) {
				Log.e("ShowDailog", String.valueOf(e.getMessage()));
			}
		} else {
			// Nothing unsaved: the screen restarts at once as a new booking.
			ApplicationUtils.deletePrintFiles(this.context);
			this.editEntityID = 0;
			final Intent intent = this.getIntent();
			intent.putExtra("EditEntityID", 0);
			this.overridePendingTransition(0, 0);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			this.finish();
			this.overridePendingTransition(0, 0);
			this.startActivity(intent);
		}
	}

	/**
	 * The server performs the save. Its reply reaches SetEntityActionResponse with the action
	 * Save, which closes the progress dialog and reports success or finalsaveMessage. A blank
	 * first name, flagged by onFocusChange, blocks the request and shows an error instead.
	 */
	private void saveData() {
		try {
			if (!this.ifirstNameBlank) {
				this.showCustomProgressDialog("Saving data...");
				// Only the action and the entity type are given; the entity ID, value, property
				// and relation are 0 or null.
				final EntityActionAsync bookingActionAsync = new EntityActionAsync(this, 0, null, null, null, "Save",
						"SaleOrderDocument", false, false);
				bookingActionAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

			} else {
				ApplicationUtils.ShowDailog(this.context, "Error", "Please Enter First Name ", 1);
			}
		} catch (final Exception exception) {
			exception.printStackTrace();
		}

	}

	/**
	 * First creation starts the booking loader and stamps the current time. Recreation rebuilds
	 * state from the bundle written by onSaveInstanceState and calls afterAsync(false), which
	 * recreates the dialogs and holder without loading saved data again.
	 */
	private void restoreViewData(final Bundle savedInstanceState) {
		if (savedInstanceState == null) {
			final Bundle extras = this.getIntent().getExtras();
			if (extras != null) {
				// getInt returns 0 when the extra is absent, so a plain launch counts as a new
				// booking.
				this.editEntityID = extras.getInt("EditEntityID");
			}
			if (this.editEntityID > 0) {
				// Editing: the loader gets the entity ID; a new booking uses the constructor
				// without one.
				this.bookingAsyncTaskRE = new BookingAsyncTaskRE(this, this.editEntityID);
				this.bookingAsyncTaskRE.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				this.bookingAsyncTaskRE = new BookingAsyncTaskRE(this);
				this.bookingAsyncTaskRE.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			// The pattern gives a 12-hour clock with an AM/PM marker; for example, 14:30 shows as
			// 02:30 followed by PM.
			this.txtDocumentDate.setText(new SimpleDateFormat("dd-MM-yyyy hh:mm aaa").format(Calendar.getInstance().getTime()));
			this.txtDocumentName.setText(this.storage.getString("DocName"));
			Log.e("First time editEntityID", " : " + this.editEntityID);
		} else {
			Log.e("restoreViewData", " : " + this.editEntityID);
			this.txtDocumentName.setText(savedInstanceState.getString("DocName"));
			this.txtDocumentDate.setText(savedInstanceState.getString("DocDate"));

			// Restores the lock state of the branch and enquiry fields from the find-branch
			// button's saved enabled state.
			this.toggleBranchFields(savedInstanceState.getBoolean("BranchStatus"));
		
			this.editEntityID = savedInstanceState.getInt("editEntityID");
			final boolean SaveButtonState = savedInstanceState.getBoolean("SaveButtonState");
			Log.e("Orientation change", "SaveButtonState" + SaveButtonState);
			// SMS and Email follow the opposite of Save: a disabled Save means the booking was
			// saved, so they become enabled.
			this.imgBtnSave.setEnabled(SaveButtonState);
			if (SaveButtonState) {
				this.imgBtnSave.setAlpha(1.0f);
			} else {
				this.imgBtnSave.setAlpha((float) 0.3);
			}
			this.enableDisableButton(!SaveButtonState);
			this.spinnerSalePerson.setText(savedInstanceState.getString("SalePerson"));
			this.spinnerSalePerson.setEnabled(savedInstanceState.getBoolean("SalePersonEnable"));
			this.spinnerEnquiryType.setText(savedInstanceState.getString("EnquiryType"));
			this.istypeEnqSet =savedInstanceState.getBoolean("IsEnqTypeSet");
			this.spinnerSourceEnquiry1.setText(savedInstanceState.getString("SourceEnquiry1"));
			if (this.spinnerExpBookingDate != null) {
				this.spinnerExpBookingDate.setText(savedInstanceState.getString("ExpBookingDateRange"));
			}

			this.editTextArea.setText(savedInstanceState.getString("Area"));
			this.filterZipID = savedInstanceState.getString("filterZipID");
			// The lists are replaced by the bundle's copies under the same ten keys
			// onSaveInstanceState wrote.
			this.selectedModelsCode = savedInstanceState.getStringArrayList("selectedModelsCode");
			this.selectedModelsID = savedInstanceState.getStringArrayList("selectedModelsID");
			this.selectedModelsName = savedInstanceState.getStringArrayList("selectedModelsName");
			this.selectedModelsQuantity = savedInstanceState.getStringArrayList("selectedModelsQuantity");
			this.selectedModelsTopPreference = savedInstanceState.getStringArrayList("selectedModelsTopPreference");
			this.selectedModelsRate = savedInstanceState.getStringArrayList("selectedModelsRate");
			this.selectedModelsDiscount = savedInstanceState.getStringArrayList("selectedModelsDiscount");
			this.selectedModelsDiscountPercentage = savedInstanceState.getStringArrayList("selectedModelsDiscountPercentage");
			this.selectedModelsOnRoadprice = savedInstanceState.getStringArrayList("selectedModelsOnRoadprice");
			this.selectedModelsTDM = savedInstanceState.getStringArrayList("selectedModelsTDM");
			// setModelDetailListFeeder also closes the progress dialog and unlocks orientation.
			if (this.selectedModelsCode.size() > 0) {
				this.setModelDetailListFeeder();
			}
			// isFirstTime false: the saved booking is not reloaded, because the bundle already
			// restored the screen.
			this.afterAsync(false);
		}

	}

	/**
	 * Locks or unlocks the branch and enquiry fields as a group. The find-branch button's enabled
	 * state is what onSaveInstanceState stores as BranchStatus, so the group comes back together;
	 * disabled means 0.3 alpha, for example false gives 0.3f.
	 */
	private void toggleBranchFields(final boolean status) {
		this.editTextBranchCode.setEnabled(status);
	
		this.spinnerEnquiryType.setEnabled(status);
	
		this.editTextEnquiry.setEnabled(status);
	
		this.btnFindBranch.setEnabled(status);
		btnFindBranch.setAlpha((status) ? 1.0f : .3f);
	

	}

	/**
	 * Enables or disables SMS and Email together, drawing disabled buttons at 0.3 alpha and
	 * enabled ones at full alpha.
	 */
	private void enableDisableButton(final boolean state) {

		final float value = state ? 1.0f : (float) .3;
		this.imgBtnSendEmail.setAlpha(value);
		this.imgBtnSendSMS.setAlpha(value);
		
		this.imgBtnSendEmail.setEnabled(state);
		this.imgBtnSendSMS.setEnabled(state);
		
	}

	/**
	 * Opens the customer find dialog, seeded with the typed customer code. The pick comes back to
	 * listOnItemClick with btnID, which shows the name and code and sends ContactCode.
	 */
	private void getCustomer(int btnID){
		try {
			// Moving focus here makes the field that had it lose focus, so onFocusChange sends
			// that field's value before the dialog opens.
			editTextCustomerCode.requestFocus();
			String displayTags[] = { "Code", "Name", "Mobile" };
			findDailog.showFindDialog("Customer", "EnqCustomer", displayTags,
					null, 24037, VIEW_ID,
					editTextCustomerCode.getText().toString(), displayTags,
					editTextCustomerCode.getText().toString(), tagNames, btnID, null, true);
			} catch (Exception e) {
			Log.e("getCustomer", String.valueOf(e.getMessage()));
		}
	}

	/**
	 * Financier find dialog; the pick sends the row's ID as FinancerContactID and moves focus to
	 * the other-financier field.
	 */
	private void getFinancier(int btnID) {
		try {
			editTextFinancier.requestFocus();
			String displayTags[] = { "Code", "Name" };
			findDailog.showFindDialog("Financier", "BookingFinancier",
					displayTags, null, 17675, VIEW_ID,
					editTextFinancier.getText().toString(), displayTags,
					editTextFinancier.getText().toString(), tagNames, btnID,
					null, true);
		} catch (Exception e) {
			Log.e("getFinancier", String.valueOf(e.getMessage()));
		}
	}

	/**
	 * Enquiry find dialog; the pick shows the document name and sends it as EnquiryDoc, whose
	 * reply reloads the form from that enquiry.
	 */
	private void getEnquiry(int btnID) {
		try {
			editTextEnquiry.requestFocus();
			String displayTags[] = { "DocName", "Customer" };
			String HeaderTags[] = { "docname", "customer" };
			// The filter keeps enquiries of the default company or with no company; for example
			// company 5 gives " ((CompanyID =5) Or CompanyID is null) ".
			findDailog.showFindDialog("Enquiry", "BookingEnquiryName",
					displayTags, displayTags, 31512, VIEW_ID,
					" ((CompanyID =" + defaultCompanyID + ") Or CompanyID is null) " , HeaderTags,
					editTextEnquiry.getText().toString(), tagNames, btnID,
					null, true);
			} catch (Exception e) {
			Log.e("getEnquiry", String.valueOf(e.getMessage()));
		}
	}

	/**
	 * This method is called to display model list items from model array list.
	 */
	private void setModelDetailListFeeder() {
		// A new adapter is built on each refresh; the same (false, false) pair is used as for the
		// Add button.
		ModelDetailListFeederRE modelDetailListFeeder = new ModelDetailListFeederRE(
				context, false, false);
		listViewModelDetail.setAdapter(modelDetailListFeeder);
		dismissCustomProgressDialog();
	}

	/**
	 * This method is called to remove model from model array list.
	 */
	private void removeModel(String Code) {
		// Finds the row by code; an unknown code gives -1 and nothing is removed. Any exception is
		// logged.
		try {
			int index = selectedModelsCode.indexOf(Code);
			if (index >= 0) {
				selectedModelsCode.remove(index);
				selectedModelsID.remove(index);
				selectedModelsName.remove(index);
				selectedModelsQuantity.remove(index);
				selectedModelsTopPreference.remove(index);
				
				selectedModelsDiscount.remove(index);
				selectedModelsDiscountPercentage.remove(index);
				selectedModelsRate.remove(index);
			}
		} catch (Exception e) {
			Log.e("Enquiry removeModel", e.getMessage() + "Error");
		}

	}

	/**
	 * Removes a model row at once and asks the server to delete its dependent line in LeadLines.
	 * The list is redrawn without waiting for the reply.
	 */
	public void DeleteModelEntry(String itemCodeOrID) {
		int index = selectedModelsCode.indexOf(itemCodeOrID);
		new EntityActionAsync(context, 0, itemCodeOrID, null, "LeadLines",
				"DeleteDependent", "SaleOrderLine", false, false)
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		selectedModelsCode.remove(index);
		selectedModelsID.remove(index);
		selectedModelsName.remove(index);
		selectedModelsQuantity.remove(index);
		selectedModelsTopPreference.remove(index);
		selectedModelsRate.remove(index);
		selectedModelsDiscount.remove(index);
		selectedModelsDiscountPercentage.remove(index);
		selectedModelsOnRoadprice.remove(index);
		selectedModelsTDM.remove(index);
		
		setModelDetailListFeeder();
	}

	/**
	 * Removes row index from all ten lists when any rows exist; the EnquiryDoc handler calls this
	 * repeatedly until the lists are empty.
	 */
	public void deleteSelectedModel() {
		if (selectedModelsCode.size() > 0) {
			selectedModelsCode.remove(index);
			selectedModelsID.remove(index);
			selectedModelsName.remove(index);
			selectedModelsQuantity.remove(index);
			selectedModelsTopPreference.remove(index);
			selectedModelsRate.remove(index);
			selectedModelsDiscount.remove(index);
			selectedModelsDiscountPercentage.remove(index);
			selectedModelsOnRoadprice.remove(index);
			selectedModelsTDM.remove(index);

			setModelDetailListFeeder();

		}
	}

	/**
	 * Sets Top Preference to false for all models other than the one at
	 * position.
	 * 
	 * @param position position of the model that keeps its Top Preference
	 */
	private void removeTopPreference(int position) {
		// Example: three rows and position 1 set rows 0 and 2 to "false" while row 1 keeps its
		// value. A single row is left alone.
		if (selectedModelsName.size() > 1) {
			for (int i = 0; i < selectedModelsName.size(); i++) {
				if (i != position) {
					selectedModelsTopPreference.set(i, "false");
				}
			}
		}
	}

	/**
	 * Single click handler for the screen, dispatched on view id. List pickers read their option
	 * table from the holder on every click and skip the dialog when it is missing, so a table not
	 * yet loaded makes the click do nothing. Each picker passes its own id, which
	 * SpinnerOnItemClick uses to route the pick back.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_Branch_Enq:
			getBranch(R.id.btn_Branch_Enq);
			break;
		case R.id.btn_City_Enq:
			getCity(R.id.btn_City_Enq);
			break;
		case R.id.btn_Customer_Enq:
			getCustomer(R.id.btn_Customer_Enq);
			break;
		case R.id.btn_Enquiry_Enq:
			getEnquiry(R.id.btn_Enquiry_Enq);
			break;
			

		case R.id.btn_Financer_Enq:
			getFinancier(R.id.btn_Financer_Enq);
			break;
		case R.id.btn_Pincode_Enq:
			getPincode(R.id.btn_Pincode_Enq);
			break;
		case R.id.spinner_State:
			// State, district and country lists come from the holder tables loaded for the
			// enquiry; the pick sends the row's ID as StateID, DistrictID or CountryID.
			spinnerListItems = ApplicationUtils.getTableArray(context, holder,
					"enquiryHolder", "GeneralStateName",
					"Name");
			if (spinnerListItems != null) {
				spinnerDialog.showSpinnerDialog("State", spinnerListItems,
						R.id.spinner_State);
			}
			break;
		
		case R.id.spinner_District:
			spinnerListItems = ApplicationUtils.getTableArray(context, holder,
					"enquiryHolder", "GeneralDistrictName",
					"Name");
			if (spinnerListItems != null) {
				spinnerDialog.showSpinnerDialog("District", spinnerListItems,
						R.id.spinner_District);
			}
			break;
			
		case R.id.imgbtnBack_enquiry:
			
			callback();
		break;
		
		case R.id.imgBtnMenu_enq:
			toggleMenuStubVisibility();
			break;
			
		case R.id.button_SendSMS_enquiry:
			
			sendSMS();
		break;
		case R.id.button_SendEmail_enquiry:
			
			sendEmail();
		break;
		
		case R.id.button_Save_enquiry:
			
			saveData();
		break;
	
		case R.id.spinner_Enquiry_Type:
			spinnerListItems = ApplicationUtils.getTableArray(context, holder,
					"enquiryHolder", "EnqType",
					"Name");
			if (spinnerListItems != null) {
				spinnerDialog.showSpinnerDialog("Enquiry Type", spinnerListItems,
						R.id.spinner_Enquiry_Type);
			}
			break;
		
		case R.id.spinner_age:
			spinnerListItems = ApplicationUtils.getTableArray(context, holder,
					"enquiryHolder", "EnqAgeGroup",
					"Name");
			if (spinnerListItems != null) {
				spinnerDialog.showSpinnerDialog("Age (In Years)", spinnerListItems,
						R.id.spinner_age);
			}
			break;
			
		case R.id.spinner_country:
			spinnerListItems = ApplicationUtils.getTableArray(context, holder,
					"enquiryHolder", "GeneralCountryName",
					"Name");
			if (spinnerListItems != null) {
				spinnerDialog.showSpinnerDialog("Country", spinnerListItems,
						R.id.spinner_country);
			}
			break;
		
		case R.id.spinner_Booking_Date:
			spinnerListItems = ApplicationUtils.getTableArray(context, holder,
					"enquiryHolder", "EnqExpBookingDateRange",
					"Name");
			if (spinnerListItems != null) {
				spinnerDialog.showSpinnerDialog("Likely Purchase Period", spinnerListItems,
						R.id.spinner_Booking_Date);
			}
			break;
		
		case R.id.spinner_2WheelerExchangeModel:
			spinnerListItems = ApplicationUtils.getTableArray(context, holder,
					"enquiryHolder", "Enq2WExchangedModel",
					"Name");
			if (spinnerListItems != null) {
				spinnerDialog.showSpinnerDialog("2W Exchanged Model", spinnerListItems,
						R.id.spinner_2WheelerExchangeModel);
			}
			break;
		
		case R.id.spinner_current2wheeler:
			spinnerListItems = ApplicationUtils.getTableArray(context, holder,
					"enquiryHolder", "Enq2WCurrentlyOwned",
					"Name");
			if (spinnerListItems != null) {
				spinnerDialog.showSpinnerDialog("Current 2-Wheeler", spinnerListItems,
						R.id.spinner_current2wheeler);
			}
			break;
		case R.id.spinner_current4wheeler:
			spinnerListItems = ApplicationUtils.getTableArray(context, holder,
					"enquiryHolder", "Enq4WOwned",
					"Name");
			if (spinnerListItems != null) {
				spinnerDialog.showSpinnerDialog("Current 4-Wheeler", spinnerListItems,
						R.id.spinner_current4wheeler);
			}
			break;
		
		case R.id.spinner_Customer_Type:
			spinnerListItems = ApplicationUtils.getTableArray(context, holder,
					"enquiryHolder", "EnqCustomerType",
					"Name");
			if (spinnerListItems != null) {
				spinnerDialog.showSpinnerDialog("Customer Type", spinnerListItems,
						R.id.spinner_Customer_Type);
			}
			break;
			// The sales person table is stored per branch; for example BranchID "12" reads
			// "EnqSalesPerson12", the key that SpinnerDataAsync fills after a branch or enquiry
			// response.
			case R.id.spinner_Saleperson:
				spinnerListItems = ApplicationUtils.getTableArray(context, holder,
						"enquiryHolder", "EnqSalesPerson"+storage.getString("BranchID"),
						"Name");
				if (spinnerListItems != null) {
					spinnerDialog.showSpinnerDialog("Sales Person", spinnerListItems,
							R.id.spinner_Saleperson);
				}
				break;
				
				case R.id.spinner_Tentative_Delivery_Month:
					spinnerListItems = ApplicationUtils.getTableArray(context, holder,
							"enquiryHolder", "TentativeDeliveryPeriod",
							"Name");
					if (spinnerListItems != null) {
						spinnerDialog.showSpinnerDialog("Tentative Delivery Period", spinnerListItems,
								R.id.spinner_Tentative_Delivery_Month);
					}
				break;
				
				// Source tables use ValueName for display and ValueID for the value sent, unlike
				// the Name and ID columns of the other tables.
				case R.id.spinner_Source_Of_Enquiry1:
					spinnerListItems = ApplicationUtils.getTableArray(context, holder,
							"enquiryHolder", "BookingSource1",
							"ValueName");
					if (spinnerListItems != null) {
						spinnerDialog.showSpinnerDialog("Source Of Enquiry", spinnerListItems,
								R.id.spinner_Source_Of_Enquiry1);
					}
				break;
				
				case R.id.spinner_Source_Of_Enquiry2:
					spinnerListItems = ApplicationUtils.getTableArray(context, holder,
							"enquiryHolder", "BookingSource2",
							"ValueName");
					if (spinnerListItems != null) {
						spinnerDialog.showSpinnerDialog("Source Of Enquiry", spinnerListItems,
								R.id.spinner_Source_Of_Enquiry2);
					}
				break;
				
				
				// Ids 12, 10 and 9 reach onCreateDialog. Activity-managed dialogs are created once
				// per id and reused on later showDialog calls.
				case R.id.spinner_Expected_Delivery_Date:
					showDialog(12);
				break;
				case R.id.spinner_Cheque_Date:
					showDialog(10);
				break;
				case R.id.spinner_Date_Of_Birth_Booking:
					showDialog(9);
				break;
				
				case R.id.spinner_Card_Issuer:
					spinnerListItems = ApplicationUtils.getTableArray(context, holder,
							"enquiryHolder", "EnqCardIssuer",
							"Name");
					if (spinnerListItems != null) {
						spinnerDialog.showSpinnerDialog("Card Issuer", spinnerListItems,
								R.id.spinner_Card_Issuer);
					}
				
				break;
				
				case R.id.spinner_Account_Enq:
					spinnerListItems = ApplicationUtils.getTableArray(context, holder,
							"enquiryHolder", "EnqAccount",
							"Name");
					if (spinnerListItems != null) {
						spinnerDialog.showSpinnerDialog("Account", spinnerListItems,
								R.id.spinner_Account_Enq);
					}
				
				break;
				case R.id.spinner_Bank_Deposit:
					spinnerListItems = ApplicationUtils.getTableArray(context, holder,
							"enquiryHolder", "EnqBankDeposit",
							"Name");
					if (spinnerListItems != null) {
						spinnerDialog.showSpinnerDialog("Bank Deposit", spinnerListItems,
								R.id.spinner_Bank_Deposit);
					}
				
				break;
				
				case R.id.spinner_Bank:
					spinnerListItems = ApplicationUtils.getTableArray(context, holder,
							"enquiryHolder", "EnqBank",
							"Name");
					if (spinnerListItems != null) {
						spinnerDialog.showSpinnerDialog("Bank", spinnerListItems,
								R.id.spinner_Bank);
					}
				
				break;
				
				case R.id.spinner_Relation_Type:
					spinnerListItems = ApplicationUtils.getTableArray(context, holder,
							"enquiryHolder", "EnqRelationType",
							"Name");
					if (spinnerListItems != null) {
						spinnerDialog.showSpinnerDialog("Relation Type", spinnerListItems,
								R.id.spinner_Relation_Type);
					}
				
				break;
				case R.id.spinner_Salutation:
					spinnerListItems = ApplicationUtils.getTableArray(context, holder,
							"enquiryHolder", "EnqSalutation",
							"Name");
					if (spinnerListItems != null) {
						spinnerDialog.showSpinnerDialog("Salutation", spinnerListItems,
								R.id.spinner_Salutation);
					}
				
				break;
				case R.id.spinner_Ownership_Status:
					spinnerListItems = ApplicationUtils.getTableArray(context, holder,
							"enquiryHolder", "EnqOwnershipStatus",
							"Name");
					if (spinnerListItems != null) {
						spinnerDialog.showSpinnerDialog("Ownership Status", spinnerListItems,
								R.id.spinner_Ownership_Status);
					}
				
				break;
				case R.id.spinner_Enquiry_Persona:
					spinnerListItems = ApplicationUtils.getTableArray(context, holder,
							"enquiryHolder", "EnqPersona",
							"Name");
					if (spinnerListItems != null) {
						spinnerDialog.showSpinnerDialog("Persona", spinnerListItems,
								R.id.spinner_Enquiry_Persona);
					}
				
				break;
				
				case R.id.spinner_modeOfPurchase:
					spinnerListItems = ApplicationUtils.getTableArray(context, holder,
							"enquiryHolder", "EnqModeOfPurchase",
							"Name");
					if (spinnerListItems != null) {
						spinnerDialog.showSpinnerDialog("Mode Of Purchase", spinnerListItems,
								R.id.spinner_modeOfPurchase);
					}
				
				break;
				case R.id.spinner_modeOfRegistration:
					spinnerListItems = ApplicationUtils.getTableArray(context, holder,
							"enquiryHolder", "EnqModeOfRegistration",
							"Name");
					if (spinnerListItems != null) {
						spinnerDialog.showSpinnerDialog("Mode Of Registration", spinnerListItems,
								R.id.spinner_modeOfRegistration);
					}
				
				break;
				case R.id.spinner_pos:
					spinnerListItems = ApplicationUtils.getTableArray(context, holder,
							"enquiryHolder", "POS",
							"Name");
					if (spinnerListItems != null) {
						spinnerDialog.showSpinnerDialog("POS", spinnerListItems,
								R.id.spinner_pos);
					}
				
				break;
				case R.id.spinner_monthlyIncome:
					spinnerListItems = ApplicationUtils.getTableArray(context, holder,
							"enquiryHolder", "EnqMonthlyIncome",
							"Name");
					if (spinnerListItems != null) {
						spinnerDialog.showSpinnerDialog("Monthly Income", spinnerListItems,
								R.id.spinner_monthlyIncome);
					}
				
				break;
				case R.id.spinner_profession:
					spinnerListItems = ApplicationUtils.getTableArray(context, holder,
							"enquiryHolder", "EnqProfession",
							"Name");
					if (spinnerListItems != null) {
						spinnerDialog.showSpinnerDialog("Profession", spinnerListItems,
								R.id.spinner_profession);
					}
				
				break;
				case R.id.spinner_purpose_Of_Use:
					spinnerListItems = ApplicationUtils.getTableArray(context, holder,
							"enquiryHolder", "EnqPurposeOfUse",
							"Name");
					if (spinnerListItems != null) {
						spinnerDialog.showSpinnerDialog("Purpose Of use", spinnerListItems,
								R.id.spinner_purpose_Of_Use);
					}
				
				break;
				case R.id.spinner_question6:
					spinnerListItems = ApplicationUtils.getTableArray(context, holder,
							"enquiryHolder", "EnqInvitationstoRERides",
							"Name");
					if (spinnerListItems != null) {
						spinnerDialog.showSpinnerDialog("Would you be open to invitations to RE Rides and Events ?", spinnerListItems,
								R.id.spinner_question6);
					}
				
				break;
				
				case R.id.spinner_question7:
					spinnerListItems = ApplicationUtils.getTableArray(context, holder,
							"enquiryHolder", "EnqInvitationstoREEvents",
							"Name");
					if (spinnerListItems != null) {
						spinnerDialog.showSpinnerDialog("Would you be open to invitations to RE Events?", spinnerListItems,
								R.id.spinner_question7);
					}
				
				break;
				
				case R.id.spinner_question8:
					spinnerListItems = ApplicationUtils.getTableArray(context, holder,
							"enquiryHolder", "EnqPassionateaAbout",
							"Name");
					if (spinnerListItems != null) {
						spinnerDialog.showSpinnerDialog("What are you passionate about?", spinnerListItems,
								R.id.spinner_question8);
					}
				
				break;
				
				case R.id.spinner_question9:
					spinnerListItems = ApplicationUtils.getTableArray(context, holder,
							"enquiryHolder", "EnqStayInTouch",
							"Name");
					if (spinnerListItems != null) {
						spinnerDialog.showSpinnerDialog("How best can we stay in touch with you?", spinnerListItems,
								R.id.spinner_question9);
					}
				
				break;
				
				case R.id.spinner_Influencing_Reason:
					spinnerListItems = ApplicationUtils.getTableArray(context, holder,
							"enquiryHolder", "EnqInfluencingFactors",
							"Name");
					if (spinnerListItems != null) {
						spinnerDialog.showSpinnerDialog("Influencing reason to purchase RE", spinnerListItems,
								R.id.spinner_Influencing_Reason);
					}
				
				break;
				
				case R.id.spinner_specialNumberRequired:
					spinnerListItems = ApplicationUtils.getTableArray(context, holder,
							"enquiryHolder", "EnqSpecialNoRequired",
							"Name");
					if (spinnerListItems != null) {
						spinnerDialog.showSpinnerDialog("Special Number Required", spinnerListItems,
								R.id.spinner_specialNumberRequired);
					}
				
				break;
				case R.id.spinner_motor_cycle_preference:
					spinnerListItems = ApplicationUtils.getTableArray(context, holder,
							"enquiryHolder", "EnqMotorcyclePreference",
							"Name");
					if (spinnerListItems != null) {
						spinnerDialog.showSpinnerDialog("Motorcycle Preference", spinnerListItems,
								R.id.spinner_motor_cycle_preference);
					}
				
				break;
				case R.id.spinner_totalRidingExperience:
					spinnerListItems = ApplicationUtils.getTableArray(context, holder,
							"enquiryHolder", "EnqTotalRidingExperience",
							"Name");
					if (spinnerListItems != null) {
						spinnerDialog.showSpinnerDialog("Total Riding Experience", spinnerListItems,
								R.id.spinner_totalRidingExperience);
					}
				
				break;
				case R.id.spinner_otherBikesConsidered:
					spinnerListItems = ApplicationUtils.getTableArray(context, holder,
							"enquiryHolder", "EnqOtherBikesConsidered",
							"Name");
					if (spinnerListItems != null) {
						spinnerDialog.showSpinnerDialog("Other Bikes Considered", spinnerListItems,
								R.id.spinner_otherBikesConsidered);
					}
				
				break;
				
				// The box's new state is read after the click. Checked enables the club fields and
				// sends true; unchecked disables and clears them and sends false.
				case R.id.checkBox_Memmber_Of_Riding_Club:
					if (((CompoundButton) v).isChecked()) {
						
						editText_ClubName.setEnabled(true);
						editText_ClubCity.setEnabled(true);
						generalSetPropertyData("true", "IsMemberOfRidingClub",
								"SaleOrderDocument", false, true);

					} else {
						
						editText_ClubName.setEnabled(false);
						editText_ClubCity.setEnabled(false);
						editText_ClubName.setText("");
						editText_ClubCity.setText("");
						generalSetPropertyData("false", "IsMemberOfRidingClub",
								"SaleOrderDocument", false, true);
					}
					break;
					
					
					
				// Each model button rebuilds the list adapter with a different pair of flags: Add
				// uses (false, false), the same as setModelDetailListFeeder, Edit uses (false,
				// true) and Delete uses (true, false). Add also clears isItemCode.
				case R.id.ImgBtnModelAdd:
					isItemCode = false;
					listViewModelDetail
							.setAdapter(new ModelDetailListFeederRE(context, false,
									false));
					break;

				case R.id.ImgBtnModelEdit:
					listViewModelDetail
							.setAdapter(new ModelDetailListFeederRE(context, false,
									true));
					break;

				case R.id.ImgBtnModelDelete:
					listViewModelDetail
							.setAdapter(new ModelDetailListFeederRE(context, true,
									false));
					Log.e("Delete","" );
					
					break;
		default:
			break;
		}
		
	}

	/**
	 * Opens the edit dialog for the row with this code. The row's values are first copied into
	 * fields, so Save can write them back and a find pick can replace them. Only the model can
	 * change, through its find button; quantity and rate are read-only, and the rate is refilled
	 * from the server's reply to the new model code. Save, Cancel and dismissal each clean up the
	 * temporary model fields, and a line sent for a picked model is deleted unless Save succeeded.
	 */
	public void ModelEditDialog(String code) {

		final int index = selectedModelsCode.indexOf(code);

		edit_StrModelcode = selectedModelsCode.get(index);
		tempModelID = selectedModelsID.get(index);
		onRoadPrice = selectedModelsOnRoadprice.get(index);
		tentativeDate = selectedModelsTDM.get(index);

		// Storage maps each model code to its line GUID, filled when lines are loaded; when one
		// exists for this row it is copied into NewEntityGuid.
		if (storage.getString(selectedModelsCode.get(index)) != null) {
			storage.setString("NewEntityGuid",
					storage.getString(selectedModelsCode.get(index)));
		}

		// A new dialog is built on each call, and the fields it binds replace those of any earlier
		// dialog.
		modelEditDialog = new Dialog(context);

		modelEditDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		modelEditDialog.setContentView(R.layout.enquirymodeldailogbox_re);

		// A touch outside does not close it, so the dialog is left through Save, Cancel or Back.
		modelEditDialog.setCanceledOnTouchOutside(false);

		modelEditDialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		// Dailog Layout
		EdtTextModelName = (EditText) modelEditDialog
				.findViewById(R.id.editText_modeldialog);

		EdtTextModelName.setText(selectedModelsName.get(index));

		isPrimary = (CheckBox) modelEditDialog
				.findViewById(R.id.ckeckbox_ModelIsPrimarydialog);

		// The top-preference box and its caption are hidden, but the box is still set from the row
		// below.
		isPrimary.setVisibility(View.GONE);

		final TextView txtMainConsideration = (TextView) modelEditDialog
				.findViewById(R.id.Main_Consideration);

		txtMainConsideration.setVisibility(View.GONE);

		// Matching ignores case, so "TRUE" and "true" both check the box.
		if (this.selectedModelsTopPreference.get(index).equalsIgnoreCase(
				"true")) {
			isPrimary.setChecked(true);
		} else {
			isPrimary.setChecked(false);
		}

		EdtTextModelQty = (EditText) modelEditDialog
				.findViewById(R.id.editText_ModelQuantitydialog);

		EdtTextModelQty.setText(this.selectedModelsQuantity.get(index));
		// Quantity and rate cannot be typed in; the rate changes only when a model code reply
		// fills it.
		EdtTextModelQty.setClickable(false);
		EdtTextModelQty.setEnabled(false);

		EdtTextRate = (EditText) modelEditDialog
				.findViewById(R.id.editText_ModelRate);

		EdtTextRate.setText(this.selectedModelsRate.get(index));
		EdtTextRate.setClickable(false);
		EdtTextRate.setEnabled(false);

		Button ModelNameFind = (Button) modelEditDialog
				.findViewById(R.id.button_modelFinddialog);
		Button Save = (Button) modelEditDialog.findViewById(R.id.BtnModelSave);
		Button Cancel = (Button) modelEditDialog
				.findViewById(R.id.BtnModelCancel);

		ModelNameFind.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				try {

					String[] displayTags = { "Code", "Name" };
					int btnID = R.id.button_modelFinddialog;
					// Remembers the row's code before a new pick; Save compares it with
					// StrModelcode.
					currentModel = selectedModelsCode.get(index);
					findDailog.showFindDialog("Model Details", "models",
							displayTags, null,
							32179, VIEW_ID,
							"(ItemGroupType in (1))", displayTags,
							EdtTextModelName.getText().toString(), tagNames,
							btnID, null, true);

					// NewEntityGuid takes whatever GUID storage holds for StrModelcode at the
					// moment the button is pressed.
					storage.setString("NewEntityGuid", storage
							.getString(StrModelcode));

				} catch (Exception e) {
					Log.e("Enquiry findModel", e.getMessage() + " Error");
				}
			}
		});
		Save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Save rules: a model name is required, and the rate must parse to a number above
				// 0. For example a rate of "0" or "" fails with the mandatory-rate message and
				// clears the rate field.
				if (!EdtTextModelName.getText().toString()
						.equalsIgnoreCase("")) {

					// When a different model was picked, the original row's line is deleted on the
					// server before the row is overwritten.
					if (StrModelcode != null
							&& !edit_StrModelcode
									.equalsIgnoreCase(StrModelcode)) {
						deleteModel(edit_StrModelcode);
					}

					boolean Ratecheck = false;

					// An empty rate leaves Ratecheck false without trying to parse it.
					if (!EdtTextRate.getText().toString().equalsIgnoreCase("")) {
						if (Double.parseDouble(EdtTextRate.getText().toString()) > 0) {
							Ratecheck = true;
						}
					}

					if (Ratecheck) {
						// When the row's code at find time equals the picked code,
						// removePreviousModel first blanks eight of the lists at this row, and the
						// sets below refill them.
						if (currentModel != null
								&& currentModel.equalsIgnoreCase(StrModelcode)) {
							removePreviousModel(currentModel);
						}

						if (selectedModelsName != null) {
							selectedModelsName.set(index, EdtTextModelName
									.getText().toString());
						} else {
							selectedModelsName.set(index, "");
						}

						if (StrModelcode != null) {
							selectedModelsCode.set(index, StrModelcode);
						}

						if (tempModelID != null) {
							selectedModelsID.set(index, tempModelID);
						} else {
							selectedModelsID.set(index, "");
						}

						// An empty quantity is saved as "1".
						if (!EdtTextModelQty.getText().toString()
								.equalsIgnoreCase("")) {
							String propertyValue = EdtTextModelQty.getText()
									.toString();
							if (!propertyValue.isEmpty()) {
								selectedModelsQuantity.set(index, propertyValue);

							}
						} else {
							selectedModelsQuantity.set(index, "1");
						}

						if (!EdtTextRate.getText().toString()
								.equalsIgnoreCase("")) {
							String propertyValue = EdtTextRate.getText()
									.toString();
							selectedModelsRate.set(index, propertyValue);
						}

						// The enquiry data is read again from enquiryHolder so the discount,
						// amount and tax values match the picked model's line.
						editEnquiryData = ApplicationUtils.getHolderInstance(
								context, "enquiryHolder").getEditEnquiryData();
						ArrayList<HashMap<String, String>> enquiryLines = editEnquiryData
								.getEnquiryLines();
						HashMap<String, String> addedMetadataAttributesMap = editEnquiryData
								.getAddedMetadataAttributesMap();

						// For each enquiry line whose ModelItemCode matches the picked code
						// (case-insensitive), discount, discount percentage and on-road price are
						// set at the row's index in their lists. A missing value stores "0.0"
						// there, so these lists stay aligned with the other parallel lists.
						for (HashMap<String, String> enquiryLine : enquiryLines) {

							String str = enquiryLine.get("ModelItemCode");
							if (str.equalsIgnoreCase(StrModelcode)) {

								ArrayList<Taxes> addedTaxes = new ArrayList<Taxes>();

								if (enquiryLine.get("TradeDiscount") != null) {

									selectedModelsDiscount.set(
											index,
											convertToDouble(enquiryLine
													.get("TradeDiscount")));

								} else {
									selectedModelsDiscount.set(index, "0.0");
								}

								if (enquiryLine.get("TradeDiscountPercentage") != null) {

									selectedModelsDiscountPercentage.set(index,
											convertToDouble(enquiryLine
													.get("TradeDiscountPercentage")));

								} else {
									selectedModelsDiscountPercentage.set(index, "0.0");
								}

								// The total counts only when it has more than one character; for
								// example "0" is stored as "0.0", while "12" goes through
								// convertToDouble.
								String tot = enquiryLine.get("TotalAmount");
								if (enquiryLine.get("TotalAmount") != null
										&& tot.length() > 1) {
									
									selectedModelsOnRoadprice.set(
											index,
											convertToDouble(enquiryLine
													.get("TotalAmount")));

								} else {
									selectedModelsOnRoadprice.set(index, "0.0");
								}


								// Each metadata attribute present on the line becomes a Taxes
								// entry: the map's value is the caption and the line's value is
								// the amount. For example key K with caption C and a line value of
								// 18 gives caption C with value 18.
								for (Map.Entry<String, String> entry : addedMetadataAttributesMap
										.entrySet()) {

									String value = enquiryLine.get(entry
											.getKey());
									if (value != null) {
										Taxes tax = new Taxes();
										tax.setCaption(entry.getValue());
										tax.setPropertyValue(value);
										addedTaxes.add(tax);
									}
								}

								// The line GUID is stored under the model code, and the taxes
								// under the holder key "taxHolder" plus the code, which
								// showModelDetail reads.
								storage.setString(StrModelcode,
										enquiryLine.get("GUID"));
								ObjectsHolder holder = ApplicationUtils
										.getHolderInstance(context, "taxHolder");

								holder.setAddedTaxes(addedTaxes);
								ApplicationUtils.setHolderInstance(context,
										holder, "taxHolder" + StrModelcode);
							}

						}

						if (tentativeDate != null) {

							selectedModelsTDM
									.set(index, tentativeDate + "");
						} else {
							selectedModelsTDM.set(index, "");
						}

						// Dialog posts its dismiss callback, so the dismiss listener runs after
						// this handler returns; by then SavemodelDetailDialog is true and the
						// picked line is kept.
						modelEditDialog.dismiss();
						
						setModelDetailListFeeder();

						if (editEntityID == 0) {

							Log.e("Follow Up new entry", "->> Entry Add here");

						}

						// The temporary fields are cleared so the next dialog starts clean, and
						// the stored Rate is blanked so an old rate is not shown for the next
						// model.
						StrModelcode = null;
						tempModelID = null;
						onRoadPrice = null;
						tentativeDate = null;
						SavemodelDetailDialog = true;
						storage.setString("Rate", "");

					} else {
						ApplicationUtils
								.ShowDailog(
										context,
										"Validation",
										"You cannot leave 'Rate' blank since it is a Mandatory field.",
										0);
						EdtTextRate.setText("");
					}

				} else {
					ApplicationUtils.ShowDailog(context, "Validation",
							"Please select Model!", 0);
					EdtTextModelName.setText("");
					EdtTextRate.setText("");
					EdtTextModelQty.setText("");
				}
			}

			// Sends DeleteDependent for a line code on LeadLines as a SaleOrderLine, with both the
			// line and the header flag false.
			private void deleteModel(String edit_StrModelcode) {
				EntityActionAsync task = new EntityActionAsync(context, 0,
						edit_StrModelcode, null, "LeadLines",
						"DeleteDependent", "SaleOrderLine",
						false, false);
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		});

		Cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// isItemCode means the server accepted the picked code for a line, so Cancel
				// deletes that line. The dismiss listener runs afterwards as well.
				if (isItemCode) {
					Log.e(" modelEditDialog", "cancel");
					EntityActionAsync task = new EntityActionAsync(context, 0,
							StrModelcode, null, "LeadLines",
							"DeleteDependent", "SaleOrderLine",
							false, false);
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					SavemodelDetailDialog = false;

				} else
					Log.e(" modelEditDialog", "cancel");

				modelEditDialog.dismiss();
			}
		});

		modelEditDialog
				.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {

						// Unless Save succeeded, a delete request is sent for StrModelcode; when
						// it is null the request still goes out, carrying a null value.
						if (!SavemodelDetailDialog) {
							EntityActionAsync task = new EntityActionAsync(
									context, 0, StrModelcode, null,
									"LeadLines",
									"DeleteDependent",
									"SaleOrderLine", false, false);
							task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						}
						modelEditDialog.dismiss();

						StrModelcode = null;
						tempModelID = null;
						onRoadPrice = null;
						tentativeDate = null;
						storage.setString("Rate", "");
						SavemodelDetailDialog = false;
					}
				});

		modelEditDialog.show();

	}

	/**
	 * Blanks the row's entries to "" instead of removing them, so the row count and alignment stay
	 * the same for the sets that follow in Save. An unknown code gives index -1, and the resulting
	 * exception is logged.
	 */
	private void removePreviousModel(String code) {

		try {
			int index = selectedModelsCode.indexOf(code);

			selectedModelsCode.set(index, "");
			selectedModelsID.set(index, "");
			selectedModelsName.set(index, "");
			selectedModelsQuantity.set(index, "");
			selectedModelsTopPreference.set(index, "");
			selectedModelsDiscount.set(index, "");
			selectedModelsDiscountPercentage.set(index, "");
			selectedModelsRate.set(index, "");

		} catch (Exception e) {
			Log.e("Enquiry removeModel", e.getMessage() + " Error");
		}

	}

	/**
	 * Shows the row's taxes read-only: for each Taxes entry in the holder stored under "taxHolder"
	 * plus the row's code, a caption TextView and a disabled EditText are added. A row with no
	 * taxes shows only the close button.
	 */
	public void showModelDetail(int position) {
		try {
			final Dialog moreDetailDialog = new Dialog(context);
			moreDetailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			moreDetailDialog.setContentView(R.layout.enq_modelmoredetail);

			LinearLayout llMoreModelDetail = (LinearLayout) moreDetailDialog
					.findViewById(R.id.ll_moreModel);

			String str = selectedModelsCode.get(position);
			ObjectsHolder holder = ApplicationUtils.getHolderInstance(this,
					"taxHolder" + str);
			// The list comes from the holder that a line load or a model save stored for this
			// code.
			ArrayList<Taxes> taxes = holder.getAddedTaxes();
			TextView txtViewCaption;
			EditText editTextCaptionValue;

			// For Alignment

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);

			// For Adding Text for TAX
			for (Taxes tax : taxes) {

				txtViewCaption = new TextView(context);
				txtViewCaption.setLayoutParams(lp);
				txtViewCaption.setPadding(10, 10, 10, 2);
				txtViewCaption.setTextColor(getResources().getColor(
						R.color.textColor_general));
				txtViewCaption.setTextSize(14);
				txtViewCaption.setText(tax.getCaption());
				llMoreModelDetail.addView(txtViewCaption);

				editTextCaptionValue = new EditText(context);
				editTextCaptionValue.setBackgroundResource(R.drawable.edittext_bg);
				editTextCaptionValue.setPadding(5, 0, 5, 0);
				editTextCaptionValue.setEnabled(false);
				editTextCaptionValue.setFocusable(false);
				// lp1 is one object shared by every value field, so the same margins are set on it
				// on each pass.
				lp1.setMargins(10, 0, 10, 0);
				editTextCaptionValue.setLayoutParams(lp1);
				editTextCaptionValue.setText(tax.getPropertyValue());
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
		} catch (Exception e) {
			Log.e("Enquiry showModelDetail", e.getMessage() + " Error");
		}
	}

	/**
	 * Exit prompt. With unsaved changes Yes saves and stays, No discards and closes, and Cancel
	 * keeps editing; otherwise the user only confirms closing.
	 */
	private void callback() {

		// Stored customer keys and print files are cleared before the prompt appears, even if the
		// user then stays.
		removeCustomerInfo();
		ApplicationUtils.deletePrintFiles(context);
		// An enabled Save means there are unsaved changes.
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
						.setBackgroundResource(R.drawable.alert);

				Button btnOK = (Button) customAlertDialog
						.findViewById(R.id.btn_alertYes);
				btnOK.setOnClickListener(new View.OnClickListener() {

					public void onClick(View view) {
						customAlertDialog.dismiss();
						// if record not save then save the data on Exit
						saveData();

					}

				});

				((Button) customAlertDialog.findViewById(R.id.btn_alertNo))
						.setVisibility(View.VISIBLE);

				Button btnNo = (Button) customAlertDialog
						.findViewById(R.id.btn_alertNo);

				btnNo.setOnClickListener(new View.OnClickListener() {

					public void onClick(View view) {
						customAlertDialog.dismiss();

						ApplicationUtils.deletePrintFiles(context);
						// data source parameter reinitialization
						EntityManager.datasourceParameters = null;
						finish();

					}

				});

				((Button) customAlertDialog.findViewById(R.id.btn_alertCancel))
						.setVisibility(View.VISIBLE);

				Button btnCancel = (Button) customAlertDialog
						.findViewById(R.id.btn_alertCancel);

				btnCancel.setOnClickListener(new View.OnClickListener() {

					public void onClick(View view) {
						customAlertDialog.dismiss();

					}

				});

				customAlertDialog.show();
			} catch (Exception ex) {
				Log.e("ShowDailog", String.valueOf(ex.getMessage()));
			}

		} else {
			// Nothing unsaved: a plain confirmation whose Yes clears the same state and closes.
			try {

				final Dialog customAlertDialog = new Dialog(context);

				customAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				customAlertDialog.setContentView(R.layout.alert_dialog_layout);

				((TextView) customAlertDialog.findViewById(R.id.txt_alertTitle))
						.setText(R.string.Exit_Confirm_Title);
				((TextView) customAlertDialog.findViewById(R.id.txt_alertMsg))
						.setText(R.string.Exit_Confirm_Msg);
				((ImageView) customAlertDialog
						.findViewById(R.id.imageView_alertIcon))
						.setBackgroundResource(R.drawable.alert);

				Button btnOK = (Button) customAlertDialog
						.findViewById(R.id.btn_alertYes);
				btnOK.setOnClickListener(new View.OnClickListener() {

					public void onClick(View view) {
						customAlertDialog.dismiss();
						ApplicationUtils.deletePrintFiles(context);
						// data source parameter
						// reinitialization

						EntityManager.datasourceParameters = null;
						finish();

					}

				});

				((Button) customAlertDialog.findViewById(R.id.btn_alertNo))
						.setVisibility(View.VISIBLE);

				Button btnNo = (Button) customAlertDialog
						.findViewById(R.id.btn_alertNo);

				btnNo.setOnClickListener(new View.OnClickListener() {

					public void onClick(View view) {
						customAlertDialog.dismiss();
					}

				});

				customAlertDialog.show();
			} catch (Exception ex) {
				Log.e("ShowDailog", ex.getMessage() + "Error");
			}
		}
	}

	/**
	 * Asks the server to send the SMS by setting ExecuteSMS to true on the header. The button
	 * stays disabled afterwards, and SetEntityActionResponse does not count this property as an
	 * unsaved change.
	 */
	private void sendSMS() {
		String propertyValue = "true";
		String propertyName = "ExecuteSMS";
		String sourceEntityType = "SaleOrderDocument";
		generalSetPropertyData(propertyValue, propertyName, sourceEntityType,
				false, true);

		showCustomProgressDialog("Sending SMS...");
		imgBtnSendSMS.setEnabled(false);
		imgBtnSendSMS.setAlpha(0.3F);

	}

	/**
	 * Requires an email in the field; otherwise the same flow as sendSMS with ExecuteEMail.
	 */
	private void sendEmail() {
		if (editTextEmail.getText().toString().isEmpty()) {
			ApplicationUtils.ShowDailog(context, "Error",
					"Please Enter EMail ID ", 1);
		} else {

			String propertyValue = "true";
			String propertyName = "ExecuteEMail";
			String sourceEntityType = "SaleOrderDocument";
			generalSetPropertyData(propertyValue, propertyName,
					sourceEntityType, false, true);

			showCustomProgressDialog("Sending EMail...");

			imgBtnSendEmail.setEnabled(false);
			imgBtnSendEmail.setAlpha(0.3F);

		}

	}

	/**
	 * Opens the find dialog to pick a store for the branch field.
	 * 
	 * */
	private void getBranch(int btnID) {
		// Store list filtered to the default company or no company, in the same form as the
		// enquiry filter. The pick shows name and code and sends the row's ID as VehicleBranchID.
		try {
			editTextBranchCode.requestFocus();

			String[] displayTags = { "Code", "Name" };
			findDailog.showFindDialog("Store", "EnqBranchName", displayTags,
					null, 37535, VIEW_ID,
					" ((CompanyID =" + defaultCompanyID
							+ ") Or CompanyID is null) ", displayTags,
					editTextBranchCode.getText().toString(), tagNames, btnID,
					null, true);

		} catch (Exception e) {
			Log.e("getBranch", String.valueOf(e.getMessage()));
		}
	}

	// To get City details from Pincode
	private void getPincode(int btnID) {
		// Pincode find dialog showing country, state, district, city, zip and area columns. The
		// pick sends Zip, and the server's reply fills city, area, district, state and country
		// from storage.
		try {
			editTextPincode.requestFocus();
			String[] displayTags = { "Country", "State", "District", "City","Zip", "QualifiedArea" };

			findDailog.showFindDialog("Pincode", "EnqPincode",
					displayTags, null, 27497, VIEW_ID,
					null, new String[] { "QualifiedArea" },
					editTextPincode.getText().toString(), tagNames,
					btnID, null, true);

		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	// To get City details
	private void getCity(int btnID) {
		// City find dialog; the pick sends the row's ID as CityID and moves focus to the area
		// field.
		try {
			editTextCity.requestFocus();
			String[] displayTags = { "Code", "Name" };

			findDailog.showFindDialog("City", "EnqCity", displayTags,
					null, 27498, VIEW_ID, null,
					displayTags, editTextCity.getText().toString(), tagNames,
					btnID, null, true);

		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	/**
	 * Only adjusts scrolling and menu state; it returns false, so the view still handles the touch
	 * itself.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int id = v.getId();
		switch (id) {
		case R.id.ListActivityDetail:
			// With more than three models, the outer scroll view is told not to intercept, so the
			// list scrolls on its own.
			if ((selectedModelsName.size()) > 3) {

				scrollViewMain.requestDisallowInterceptTouchEvent(true);
			}

			break;
		case R.id.ListModelDetailRE:
			if ((selectedModelsName.size()) > 3) {

				scrollViewMain.requestDisallowInterceptTouchEvent(true);
			}

			break;
		// Any touch on the scroll view hides the menu and marks it hidden.
		case R.id.enqlayout_ScrollView:
			menuOptionsStub.setVisibility(View.GONE);
			isMenuOptionsVisible = false;
			break;
		}

		return false;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		int id = v.getId();

		// Acts only when a field loses focus: it reads the text, tidies it and sends one header
		// property. Empty text is mostly sent as null; the area sends "", the customer GSTIN a
		// single space, and an empty pincode sends nothing.
		if (!hasFocus) {
			switch (id) {

			case R.id.editText_Conatact_Person:
				String contactPerson = editTextContactPerson.getText()
						.toString();
				if (contactPerson.isEmpty()) {
					contactPerson = null;

				} else {
					// Only the first character is upper-cased; for example "abc" becomes "Abc" and
					// "aBC" becomes "ABC". The empty case is handled first, so charAt(0) always
					// has a character.
					contactPerson = Character.toUpperCase(contactPerson.charAt(0))
							+ contactPerson.substring(1);
					editTextContactPerson.setText(contactPerson);
				}
				this.generalSetPropertyData(contactPerson,
						"ContactPersonName", "SaleOrderDocument",false,true);
				break;

			case R.id.editText_Mobile_No:
				// The trimmed number must be 10 digits starting with 6 to 9: "9876543210" passes,
				// "12345" fails the length check and "5876543210" fails the pattern. Failures
				// clear the field and break out before sending; empty text shows an error but is
				// still sent.
				String mobileNo = editTextMobileNo.getText().toString();
				mobileNo = mobileNo.trim();
				if (mobileNo == null || mobileNo.isEmpty() || mobileNo == ""){
					ApplicationUtils.ShowDailog(context, "Error", "Please Enter Mobile No. ", 1);
				}
				else {

					if (!mobileNo.isEmpty()) {
						if (mobileNo.length() != 10) {
							editTextMobileNo.setText("");
							ApplicationUtils.ShowDailog(context,
									"Error - Mobile No",
									"Please enter 10 digit valid Mobile No.!",
									1);
							break;

						} else if (!mobileNo.matches("[6-9]{1}[0-9]{9}")) {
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

				}
				this.generalSetPropertyData(mobileNo,
						"ContactPersonContactNo","SaleOrderDocument",false,true);
				break;

			case R.id.editText_Mobile_No2:
				// Same rules for the second mobile number, sent as Mobile; its reply loads or
				// clears the customer details.
				String mobileNo2 = editTextMobileNo2.getText().toString();
				mobileNo2 = mobileNo2.trim();
				if (mobileNo2 == null || mobileNo2.isEmpty() || mobileNo2 == "")
					ApplicationUtils.ShowDailog(context, "Error", "Please Enter Mobile No. ", 1);
				else {

					if (!mobileNo2.isEmpty()) {
						if (mobileNo2.length() != 10) {
							editTextMobileNo2.setText("");
							ApplicationUtils.ShowDailog(context,
									"Error - Mobile No",
									"Please enter 10 digit valid Mobile No.!",
									1);
							break;

						} else if (!mobileNo2.matches("[6-9]{1}[0-9]{9}")) {
							editTextMobileNo2.setText("");
							ApplicationUtils
									.ShowDailog(
											context,
											"Error - Mobile No",
											"First digit of the mobile no. cannot be 0-5.Please enter 10 digit valid Mobile No.!",
											1);
							break;

						}

					}

				}
				this.generalSetPropertyData(mobileNo2,
						"Mobile", "SaleOrderDocument",false,true);
				break;

			case R.id.editText_Email:
				String emailid = editTextEmail.getText().toString();
				// An empty email shows an error but is still sent, as "".
				if (emailid == null || emailid.isEmpty() ) {
					ApplicationUtils.ShowDailog(context, "Error", "Please Enter EMail ID ", 1);
				}
				this.generalSetPropertyData(emailid,
						"Email","SaleOrderDocument",false,true);
				break;

			case R.id.editText_Customer_First_Name:
				String firstName = editTextCustomerName.getText().toString();

				// A blank first name sets ifirstNameBlank, which makes saveData refuse; any
				// non-empty name clears it.
				if (firstName == null || firstName.isEmpty() || firstName == "") {

					ifirstNameBlank = true;
					ApplicationUtils.ShowDailog(context, "Error", "Please Enter First Name ", 1);
				}

				// An empty name is not capitalised and is sent as "".
				if (!firstName.isEmpty()) {
					ifirstNameBlank = false;
					firstName = Character.toUpperCase(firstName.charAt(0))
							+ firstName.substring(1);
					editTextCustomerName.setText(firstName);

				}

				this.generalSetPropertyData(firstName,
						"FirstName", "SaleOrderDocument",false,true);

				break;

			case R.id.editText_Customer_Middle_Name:
				String middleName = editTextCustomerMiddleName.getText()
						.toString();
				if (middleName == null || middleName.isEmpty() ) {
					middleName = null;
				}

				else {

					middleName = Character.toUpperCase(middleName.charAt(0))
							+ middleName.substring(1);

					editTextCustomerMiddleName.setText(middleName);
				}

				this.generalSetPropertyData(middleName,
						"MiddleName", "SaleOrderDocument",false,true);
				break;

			case R.id.editText_Customer_Last_Name:
				String lastName = editTextCustomerLastName.getText().toString();
				if (lastName == null || lastName.isEmpty() ) {
					lastName = null;
				}

				else {

					lastName = Character.toUpperCase(lastName.charAt(0))
							+ lastName.substring(1);

					editTextCustomerLastName.setText(lastName);
				}
				this.generalSetPropertyData(lastName,
						"LastName", "SaleOrderDocument",false,true);
				break;

			case R.id.editText_AddressLine1:

				String addressLine1 = editTextAddressLine1.getText()
						.toString();

				if (addressLine1.isEmpty()) {
					addressLine1 = null;
				}

				this.generalSetPropertyData(addressLine1,
						"AddressLine1", "SaleOrderDocument",false,true);
				break;

			case R.id.editText_AddressLine2:
				String addressLine2 = editTextAddressLine2.getText()
						.toString();
				if (addressLine2.isEmpty()) {
					addressLine2 = null;
				} 
				this.generalSetPropertyData(addressLine2,
						"AddressLine2", "SaleOrderDocument",false,true);
				break;

			case R.id.editText_AddressLine3:
				String addressLine3 = editTextAddressLine3.getText()
						.toString();
				if (addressLine3.isEmpty()) {
					addressLine3 = null;
				}

				this.generalSetPropertyData(addressLine3,
						"AddressLine3", "SaleOrderDocument",false,true);
				break;

			case R.id.editText_Area_Enq:
				String area = editTextArea.getText().toString();
				// Area is sent as "" when empty, unlike the address lines, which send null.
				if (area.isEmpty())
					area = "";
				this.generalSetPropertyData(area,
						"AreaName", "SaleOrderDocument",false,true);
				break;

			case R.id.editText_City_Enq:
				editTextPincode.getText().toString();
				String cityName = editTextCity.getText().toString();

				this.generalSetPropertyData(cityName,
						"CityName", "SaleOrderDocument",false,true);
				break;

			case R.id.editText_Influencing_Reason:
				String reason = editText_InfluencingReason.getText()
						.toString();
				if (reason.isEmpty())
					reason = null;

				this.generalSetPropertyData(reason,
						"OtherFactors", "SaleOrderDocument",false,true);
				break;

			case R.id.editText_Profession:
				String profession = editText_profession.getText().toString();
				if (profession.isEmpty())
					profession = null;

				this.generalSetPropertyData(profession,
						"OtherOccupation", "SaleOrderDocument",false,true);
				break;

			case R.id.editText_Other:
				String finOther = editText_FinancierOther.getText().toString();

				if (finOther.isEmpty()) {
					finOther = null;
				} else {
					finOther = Character.toUpperCase(finOther.charAt(0)) + finOther.substring(1);
					editText_FinancierOther.setText(finOther);
				}
				this.generalSetPropertyData(finOther,
						"OtherFinancierName", "SaleOrderDocument",false,true);
				break;

			case R.id.editText_Finance_Amount:
				String finAmount = editText_FinanceAmount.getText().toString();

				this.generalSetPropertyData(finAmount,
						"FinanceAmount", "SaleOrderDocument",false,true);
				break;

			case R.id.edtTxt_Account_Enq:
				String editAmount = editTextAccount.getText().toString();

				this.generalSetPropertyData(editAmount,
						"ReceiptAmount", "SaleOrderDocument",false,true);

				break;
			case R.id.edtTxt_Pincode_Enq:
				String pincodeEnq = editTextPincode.getText().toString();

				// Zip is sent only when a pincode was typed, and its reply fills the address
				// fields.
				if(!pincodeEnq.isEmpty())	{
					this.generalSetPropertyData(pincodeEnq,
							"Zip", "SaleOrderDocument",false,true);
				}
				break;
			case R.id.editText_Narration:
				String narration = editTextNarration.getText().toString();

				if (narration.isEmpty())
					narration = null;

				this.generalSetPropertyData(narration,
						"ReceiptNarration", "SaleOrderDocument",false,true);
				break;
			case R.id.editText_Cheque_No:
				String cheque_no = editTextChequeNo.getText().toString();
				if (cheque_no.isEmpty())
					cheque_no = null;

				this.generalSetPropertyData(cheque_no,
						"Cheque", "SaleOrderDocument",false,true);
				break;
			case R.id.editText_drivinglicenceno:
				String dlno = editText_drivinglicenceno.getText().toString();

				if(dlno.isEmpty()){
					dlno = null;
				}
				generalSetPropertyData(dlno, "DrivingLicenseNo","SaleOrderDocument",false,true);
				break;
			case R.id.editText_ClubName:
				String club_name = editText_ClubName.getText().toString();

				if (club_name == null || club_name.isEmpty() ) {

					ApplicationUtils.ShowDailog(context, "Error", "Please Enter Club Name ", 1);
				}

				generalSetPropertyData(club_name, "ClubName", "SaleOrderDocument",false,true);	
				break;
			case R.id.editText_ClubCity:
				String club_city = editText_ClubCity.getText().toString();

				if (club_city == null || club_city.isEmpty() ) {

					ApplicationUtils.ShowDailog(context, "ClubCity", "Please Enter Club City  ", 1);
				}

				generalSetPropertyData(club_city, "ClubCity","SaleOrderDocument",false,true);	
				break;
			case R.id.editText_customer_GSTIN:
				String c_gst = editText_customer_GSTIN.getText().toString();

				// An empty GSTIN is sent as a single space, not as null or "".
				if (c_gst == null || c_gst.isEmpty() ) {

					c_gst = " ";
				}
				generalSetPropertyData(c_gst, "CustomerGSTIN","SaleOrderDocument",false,true);
				break;
			case R.id.editText_Phone_No:
				String phoneno = editTextPhoneNo.getText().toString();

				phoneno = phoneno.trim();
				if (phoneno == null || phoneno.isEmpty() ) {
					ApplicationUtils.ShowDailog(context,
							"Error - Phone No",
							"Please enter valid Phone No.!",
							1);

				}
				generalSetPropertyData(phoneno, "PhoneNo","SaleOrderDocument",false,true);
				break;
			case R.id.editText_Relation_Type:
				String relationType = editTextRelationType.getText().toString();

				if (relationType.isEmpty()) {
					relationType = null;
				}
				generalSetPropertyData(relationType, "RelationName","SaleOrderDocument",false,true);
				break;

			}
		}
	}

	/**
	 * Locks screen orientation while the dialog shows; dismissCustomProgressDialog unlocks it.
	 * Each call replaces the field with a new dialog, and only the latest one can be dismissed.
	 */
	public void showCustomProgressDialog(String message) {
		ApplicationUtils.lockScreenOrientation(context);
		customProgressDialog = ApplicationUtils.showCustomProgressDialog(
				context, message);
	}

	/**
	 * Orientation is unlocked even when no dialog is showing.
	 */
	public void dismissCustomProgressDialog() {
		if (customProgressDialog != null && customProgressDialog.isShowing()) {
			customProgressDialog.dismiss();
		}
		ApplicationUtils.unLockScreenOrientation(context);

	}

	/**
	 * Builds the holder, the find dialog, the spinner dialog and the EnqType tag names that the
	 * pickers and find picks rely on, so it must run before they are used. With isFirstTime set
	 * and a booking being edited, it then fills the form from the saved data and locks the receipt
	 * fields.
	 */
	public void afterAsync(boolean isFirstTime) {
		try {
			holder = ApplicationUtils.getHolderInstance(this,
					"enquiryHolder");
			// New dialogs are bound to the freshly read holder, with this activity receiving their
			// picks.
			findDailog = new FindDailog(context, holder);
			findDailog.setListOnItemClickListener(this);
			spinnerDialog = new SpinnerDialog(context);
			spinnerDialog.setSpinnerOnItemClickListener(this);
			table=holder.getTable("EnqType");
			tagNames=holder.getTagNames("EnqType");

			// A missing or empty EnqType table is loaded at once: execute().get() waits until
			// DynamicDatasourceAsync finishes, and only a true result reads the table and tag
			// names again. These tag names also serve as the column lookup in listOnItemClick.
			if (table == null || tagNames == null || table.getRowCount() <= 0) {
				DatasourceParameter datasourceParameter = getDatasourceParameter("EnqType");
				Boolean isSuccess = new DynamicDatasourceAsync(context,
						holder, "enquiryHolder", datasourceParameter)
						.execute().get();

				if (isSuccess) {
					tagNames = holder.getTagNames("EnqType");
					table = holder.getTable("EnqType");
				}
			}

			// isFirstTime is the parameter, not the field of the same name.
			if (isFirstTime) {
				if (editEntityID > 0) {

					setPreviouslySavedData();
					editModeDisableField();
				}

			}

		} catch (Exception e) {
			Log.e("After Async", String.valueOf(e.getMessage()));
		}
	}

	/**
	 * In edit mode the receipt fields are disabled and made unclickable, so a saved booking's
	 * receipt details can't be changed here.
	 */
	private void editModeDisableField() {

		spinner_Account_Enq.setEnabled(false);
		editTextNarration.setEnabled(false);
		spinnerBankDeposit.setEnabled(false);
		spinnerBank.setEnabled(false);
		editTextChequeNo.setEnabled(false);
		spinner_Cheque_Date.setEnabled(false);
		spinnerCardIssuer.setEnabled(false);

		spinner_Account_Enq.setClickable(false);
		editTextNarration.setClickable(false);
		spinnerBankDeposit.setClickable(false);
		spinnerBank.setClickable(false);
		editTextChequeNo.setClickable(false);
		spinner_Cheque_Date.setClickable(false);
		spinnerCardIssuer.setClickable(false);

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		try{
		outState.putString("DocName", txtDocumentName.getText()
				.toString());
		outState.putString("DocDate", txtDocumentDate.getText()
				.toString());

		// The entity ID survives recreation, so later requests still target the same booking.
		outState.putInt("editEntityID", editEntityID);

		outState.putBoolean("SaveButtonState",imgBtnSave.isEnabled());

		outState.putBoolean("BranchStatus", btnFindBranch.isEnabled());

		outState.putString("SalePerson", spinnerSalePerson
				.getText().toString());
		outState.putBoolean("SalePersonEnable",spinnerSalePerson.isEnabled());
		outState.putString("EnquiryType",
				spinnerEnquiryType.getText().toString());

		outState.putBoolean("IsEnqTypeSet",istypeEnqSet);

		outState.putString("SourceEnquiry1",
				spinnerSourceEnquiry1.getText().toString());

		if (spinnerExpBookingDate != null)
			outState.putString("ExpBookingDateRange",
					spinnerExpBookingDate.getText().toString());
		outState.putStringArrayList("selectedModelsCode",
				selectedModelsCode);
		outState.putStringArrayList("selectedModelsID",
				selectedModelsID);
		outState.putStringArrayList("selectedModelsName",
				selectedModelsName);
		outState.putStringArrayList("selectedModelsQuantity",
				selectedModelsQuantity);

		outState.putStringArrayList("selectedModelsTopPreference",
				selectedModelsTopPreference);

		outState.putStringArrayList("selectedModelsRate",
				selectedModelsRate);
		outState.putStringArrayList("selectedModelsDiscount",
				selectedModelsDiscount);

		outState.putStringArrayList("selectedModelsDiscountPercentage",
				selectedModelsDiscountPercentage);

		outState.putStringArrayList("selectedModelsOnRoadprice",
				selectedModelsOnRoadprice);

		outState.putStringArrayList("selectedModelsTDM",
				selectedModelsTDM);

		outState.putString("Area", editTextArea.getText()
				.toString());

		outState.putString("filterZipID", filterZipID);

		super.onSaveInstanceState(outState);
		}catch(Exception e){
			Log.e("onSaveInstanceState", String.valueOf(e.getMessage()));
		}
	}

	/**
	 * Sends one SetProperty request for the current editEntityID. Line properties get the relation
	 * SaleOrderLines, matched ignoring case, and header properties get none. lineValue and
	 * headerValue pass through unchanged; for example model codes use (true, false) and header
	 * fields (false, true).
	 */
	private void generalSetPropertyData(String propertyValue,
			String propertyName, String entityType, Boolean lineValue, Boolean headerValue) {

		String relationName= null;
		if(entityType.equalsIgnoreCase("SaleOrderLine")){
					relationName = "SaleOrderLines";
				}
		new EntityActionAsync(this, editEntityID, propertyValue, propertyName,
				relationName, "SetProperty", entityType, lineValue, headerValue)
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

	}

	/**
	 * The same request, with the relation name given by the caller.
	 */
	@SuppressWarnings("unchecked")
	private void generalSetPropertyData(String propertyValue, String propertyName, String relationName, String entityType, Boolean lineValue,Boolean headerValue) {

		new EntityActionAsync(this, editEntityID, propertyValue, propertyName, relationName, "SetProperty", entityType, lineValue, headerValue).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

	}

	/** Fills the form, spinners and selected-model lists from a previously saved enquiry. */
	@SuppressLint("SimpleDateFormat")
	private void setPreviouslySavedData(){
		// The branch, enquiry and enquiry-type fields are locked for the saved booking.
		toggleBranchFields(false);
		// attributes and views are parallel arrays of 33 entries: entry i of attributes fills
		// views[i]. For example ContactCode fills the customer code field and GENERALZIP the
		// pincode field, so reordering one array without the other puts values into the wrong
		// fields.
		String[] attributes= {"EnquiryDoc","ContactPersonContactNo","BranchCode","BranchName","SalesPersonName","FirstName",
				"MiddleName","LastName","GENERALMOBILENO","PhoneNo","Email","AddressLine1","AddressLine2","AddressLine3","GENERALZIP","AreaName","GeneralDistrictName",
				"GeneralCityName","GeneralStateName","ContactPersonName","RelationName","ContactCode","ContactName","ReceiptAmount","ChequeBankID_Name","ReceiptNarration",
				"Cheque","FinancierContactName","OtherFinancierName","FinanceAmount","GeneralCountryName","SupplierGSTIN","CustomerGSTIN"};
		View[] views= {editTextEnquiry,editTextMobileNo,editTextBranchCode,editTextBranch,spinnerSalePerson,editTextCustomerName,editTextCustomerMiddleName,
				editTextCustomerLastName,editTextMobileNo2,editTextPhoneNo,editTextEmail,editTextAddressLine1,editTextAddressLine2,editTextAddressLine3,editTextPincode,editTextArea,
				spinner_District,editTextCity,spinner_State,editTextContactPerson,editTextRelationType,editTextCustomerCode,editTextCustomer,
				editTextAccount,spinnerBank,editTextNarration,editTextChequeNo,
				editTextFinancier,editText_FinancierOther,editText_FinanceAmount,spinner_country,editText_supplier_GSTINo,editText_customer_GSTIN};
		// Saved bookings are read from "editenquiryholder", not from the enquiryHolder used after
		// an enquiry pick.
		ObjectsHolder editHolder = ApplicationUtils.getHolderInstance(context, "editenquiryholder");
		editEnquiryData = editHolder.getEditEnquiryData();
		if(editEnquiryData != null)
		{
			try{
				// Dates arrive in the yyyy-MM-dd'T'HH:mm:ss form and are reformatted for display;
				// a value that fails to parse is shown as it arrived.
				txtDocumentDate.setText(formattedDate(editEnquiryData.getEnquiryAttributeData("DocDate"), "dd-MM-yyyy hh:mm aaa"));
				if(editEnquiryData.getEnquiryAttributeData("DateOfBirth") != null){
					String date= formattedDate(editEnquiryData.getEnquiryAttributeData("DateOfBirth"),"dd-MM-yyyy");
					spinner_Date_Of_Birth.setText(date);
				}
				if(editEnquiryData.getEnquiryAttributeData("PromisedDate") != null){
					spinnerExpDeliveryDate.setText(formattedDate(editEnquiryData.getEnquiryAttributeData("PromisedDate"),"dd-MM-yyyy"));
				}
				if(editEnquiryData.getEnquiryAttributeData("TentativeDate") != null){
					// The tentative date shows month and year only; a TentativeDeliveryPeriod
					// value below replaces this text when present.
					spinnerTentativeDeliveryMonth.setText(formattedDate(editEnquiryData.getEnquiryAttributeData("TentativeDate"),"MM-yyyy"));
				}
				if(editEnquiryData.getEnquiryAttributeData("BookingDate") != null){
					spinnerBookingDate.setText(formattedDate(editEnquiryData.getEnquiryAttributeData("BookingDate"),"dd-MM-yyyy"));
				}
				if(editEnquiryData.getEnquiryAttributeData("CheqDate") != null){
					spinner_Cheque_Date.setText(formattedDate(editEnquiryData.getEnquiryAttributeData("CheqDate"), "dd-MM-yyyy hh:mm aaa"));
				}
			}
			catch(Exception e)
			{
				Log.e("Error EnquiryForm",e.getMessage() + "ErrorError");
			}
			txtDocumentName.setText(editEnquiryData.getEnquiryAttributeData("DocName"));

			for(int i=0;i < views.length;i++)
			{
				String text = editEnquiryData.getEnquiryAttributeData(attributes[i]);
				// Only EditText and Button views are filled; a null attribute sets empty text.
				if(views[i] instanceof EditText)
				{
					((EditText) views[i]).setText(text);
				}
				else if(views[i] instanceof Button)
				{
					((Button)views[i]).setText(text);
				}
			}

			// A stored branch id drives the sales person list: it is saved as BranchID and that
			// branch's table is loaded if it is missing.
			if(editEnquiryData.getEnquiryAttributeData("BranchID") != null){
				storage.setString("BranchID", editEnquiryData.getEnquiryAttributeData("BranchID"));
				setSalesPersonSpinnerData();
			}

			// Values held as IDs are turned back into display names by scanning the matching
			// holder table; an unknown ID shows empty text.
			if(editEnquiryData.getEnquiryAttributeData("Salutation") != null){
				spinnerSalutation.setText(getValueAtID(editEnquiryData.getEnquiryAttributeData("Salutation"), "EnqSalutation"));
			}

			if(editEnquiryData.getEnquiryAttributeData("TypeOfEnquiry") != null){
				spinnerEnquiryType.setText(getValueAtID(editEnquiryData.getEnquiryAttributeData("TypeOfEnquiry"), "EnqType"));
			}
			// The tentative period and primary source are in their own try, so a failure there
			// leaves the later fields still filled.
			try {
				if(editEnquiryData.getEnquiryAttributeData("TentativeDeliveryPeriod") != null){
					spinnerTentativeDeliveryMonth.setText(getValueAtID(editEnquiryData.getEnquiryAttributeData("TentativeDeliveryPeriod"), "TentativeDeliveryPeriod"));
				}

				if(editEnquiryData.getEnquiryAttributeData("PrimarySourceOfEnquiry") != null){
					String str = getValueAtIDSourceOfEnquiry(editEnquiryData.getEnquiryAttributeData("PrimarySourceOfEnquiry"), "BookingSource1");
					spinnerSourceEnquiry1.setText(str);
				} }catch (Exception e){
				e.printStackTrace();
			}

			if(editEnquiryData.getEnquiryAttributeData("TypeofPersona") != null){
				spinnerEnquiryPersona.setText(getValueAtID(editEnquiryData.getEnquiryAttributeData("TypeofPersona"), "EnqPersona"));
			}
			if(editEnquiryData.getEnquiryAttributeData("RelationType") != null){
				spinnerRelationType.setText(getValueAtID(editEnquiryData.getEnquiryAttributeData("RelationType"), "EnqRelationType"));
			}
			if(editEnquiryData.getEnquiryAttributeData("CustomerType") != null){
				spinnerCustomerType.setText(getValueAtID(editEnquiryData.getEnquiryAttributeData("CustomerType"), "EnqCustomerType"));
			}
			// An ownership label containing "First 2 Wheeler" disables the current two-wheeler and
			// exchange pickers, the same rule SpinnerOnItemClick applies.
			if (editEnquiryData.getEnquiryAttributeData("OWNERSHIPSTATUS") != null) {
				String status = getValueAtID(editEnquiryData.getEnquiryAttributeData("OWNERSHIPSTATUS"), "EnqOwnershipStatus");
				spinnerOwnershipStatus.setText(status);
				if(status.contains("First 2 Wheeler"))
				{
					spinnerCurrent2Wheeler.setEnabled(false);
					spinner2WheelerExchangeModel.setEnabled(false);
					spinnerCurrent4Wheeler.requestFocus();
				}
				else {
					spinnerCurrent2Wheeler.setEnabled(true);
					spinnerCurrent2Wheeler.requestFocus();
					spinner2WheelerExchangeModel.setEnabled(true);
				}
			}
			if(editEnquiryData.getEnquiryAttributeData("2WCurrentlyOwned") != null){
				spinnerCurrent2Wheeler.setText(getValueAtID(editEnquiryData.getEnquiryAttributeData("2WCurrentlyOwned"), "Enq2WCurrentlyOwned"));
			}
			if(editEnquiryData.getEnquiryAttributeData("4WOwned") != null){
				spinnerCurrent4Wheeler.setText(getValueAtID(editEnquiryData.getEnquiryAttributeData("4WOwned"), "Enq4WOwned"));
			}
			if(editEnquiryData.getEnquiryAttributeData("2WExchangedModel") != null){
				spinner2WheelerExchangeModel.setText(getValueAtID(editEnquiryData.getEnquiryAttributeData("2WExchangedModel"), "Enq2WExchangedModel"));
			}

			if(editEnquiryData.getEnquiryAttributeData("TypeofPersona") != null){
				spinnerEnquiryPersona.setText(getValueAtID(editEnquiryData.getEnquiryAttributeData("TypeofPersona"), "EnqPersona"));
			}
			if(editEnquiryData.getEnquiryAttributeData("MonthlyIncome") != null){
				spinnerMonthlyIncome.setText(getValueAtID(editEnquiryData.getEnquiryAttributeData("MonthlyIncome"), "EnqMonthlyIncome"));
			}
			if(editEnquiryData.getEnquiryAttributeData("Occupation") != null){
				spinnerProfession.setText(getValueAtID(editEnquiryData.getEnquiryAttributeData("Occupation"), "EnqProfession"));
			}
			if(editEnquiryData.getEnquiryAttributeData("InfluencingFactors") != null){
				spinnerInfluencingReason.setText(getValueAtID(editEnquiryData.getEnquiryAttributeData("InfluencingFactors"), "EnqInfluencingFactors"));
			}
			if(editEnquiryData.getEnquiryAttributeData("PurposeOfUse") != null){
				spinnerPurposeOfUse.setText(getValueAtID(editEnquiryData.getEnquiryAttributeData("PurposeOfUse"), "EnqPurposeOfUse"));
			}
			if(editEnquiryData.getEnquiryAttributeData("InvitationstoRERides") != null){
				spinner_question6.setText(getValueAtID(editEnquiryData.getEnquiryAttributeData("InvitationstoRERides"), "EnqInvitationstoRERides"));
			}
			if(editEnquiryData.getEnquiryAttributeData("InvitationstoREEvents") != null){
				spinner_question7.setText(getValueAtID(editEnquiryData.getEnquiryAttributeData("InvitationstoREEvents"), "EnqInvitationstoREEvents"));
			}
			if(editEnquiryData.getEnquiryAttributeData("MotorcyclePreference") != null){
				spinnerMotorCyclePreference.setText(getValueAtID(editEnquiryData.getEnquiryAttributeData("MotorcyclePreference"), "EnqMotorcyclePreference"));
			}
			if(editEnquiryData.getEnquiryAttributeData("PassionateaAbout") != null){
				spinner_question8.setText(getValueAtID(editEnquiryData.getEnquiryAttributeData("PassionateaAbout"), "EnqPassionateaAbout"));
			}
			if(editEnquiryData.getEnquiryAttributeData("StayInTouch") != null){
				spinner_question9.setText(getValueAtID(editEnquiryData.getEnquiryAttributeData("StayInTouch"), "EnqStayInTouch"));
			}
			if(editEnquiryData.getEnquiryAttributeData("ModeOfPurchase") != null){
				spinnerModeOfPurchase.setText(getValueAtID(editEnquiryData.getEnquiryAttributeData("ModeOfPurchase"), "EnqModeOfPurchase"));
			}
			if(editEnquiryData.getEnquiryAttributeData("ModeOfRegistration") != null){
				spinnerModeOfRegistration.setText(getValueAtID(editEnquiryData.getEnquiryAttributeData("ModeOfRegistration"), "EnqModeOfRegistration"));
			}
			if(editEnquiryData.getEnquiryAttributeData("SpecialNoRequired") != null){
				spinnerSpecialNoReq.setText(getValueAtID(editEnquiryData.getEnquiryAttributeData("SpecialNoRequired"), "EnqSpecialNoRequired"));
			}
			if(editEnquiryData.getEnquiryAttributeData("OtherBikesConsidered") != null){
				spinnerOtherBikesConsidered.setText(getValueAtID(editEnquiryData.getEnquiryAttributeData("OtherBikesConsidered"), "EnqOtherBikesConsidered"));
			}
			if(editEnquiryData.getEnquiryAttributeData("Age") != null){
				spinnerAgeInYrs.setText(getValueAtID(editEnquiryData.getEnquiryAttributeData("Age"), "EnqAgeGroup"));
			}
			if(editEnquiryData.getEnquiryAttributeData("TotalRidingExperience") != null){
				spinnerTotalRidingExp.setText(getValueAtID(editEnquiryData.getEnquiryAttributeData("TotalRidingExperience"), "EnqTotalRidingExperience"));
			}
			if(editEnquiryData.getEnquiryAttributeData("AccountID") != null){
				spinner_Account_Enq.setText(getValueAtID(editEnquiryData.getEnquiryAttributeData("AccountID"), "EnqAccount"));
			}
			if(editEnquiryData.getEnquiryAttributeData("BankDepositID") != null){
				spinnerBankDeposit.setText(getValueAtID(editEnquiryData.getEnquiryAttributeData("BankDepositID"), "EnqBankDeposit"));
			}
			if(editEnquiryData.getEnquiryAttributeData("CardType") != null){
				spinnerCardIssuer.setText(getValueAtID(editEnquiryData.getEnquiryAttributeData("CardType"), "EnqCardIssuer"));
			}

			// Club name and city are filled and enabled only when the membership value is "true",
			// ignoring case.
			if(editEnquiryData.getEnquiryAttributeData("IsMemberOfRidingClub") != null && editEnquiryData.getEnquiryAttributeData("IsMemberOfRidingClub").equalsIgnoreCase("true"))
			{
				checkMemberOfClub.setChecked(true);
				editText_ClubCity.setEnabled(true);
				editText_ClubName.setEnabled(true);
				if(editEnquiryData.getEnquiryAttributeData("ClubName") != null)
				{
					editText_ClubName.setText(editEnquiryData.getEnquiryAttributeData("ClubName"));
				}
				if(editEnquiryData.getEnquiryAttributeData("ClubCity") != null)
				{
					editText_ClubCity.setText(editEnquiryData.getEnquiryAttributeData("ClubCity"));
				}
			}

			ArrayList<HashMap<String, String>> enquiryLines =  editEnquiryData.getEnquiryLines();
			HashMap<String, String> addedMetadataAttributesMap = editEnquiryData.getAddedMetadataAttributesMap();
			// Rebuilds the ten parallel lists from lines that carry an ItemCode, appending one
			// entry to each list per line so the indices stay aligned. Absent amounts default to
			// "0.0", an absent rate to "" and an absent preference to "false"; lines without an
			// ItemCode are skipped entirely.
			for (HashMap<String, String> hashMap : enquiryLines) {
				String code= hashMap.get("ItemCode");
				if(code != null)
				{
					ArrayList<Taxes> addedTaxes= new ArrayList<>();
					selectedModelsID.add(hashMap.get("ItemID"));
					selectedModelsCode.add(code);
					selectedModelsName.add(hashMap.get("ItemName"));
					selectedModelsQuantity.add(hashMap.get("Qty"));
					if(hashMap.get("IsPrimaryInterest") != null)
					{
						if(hashMap.get("IsPrimaryInterest").equalsIgnoreCase("true"))
						{
							selectedModelsTopPreference.add("true");
						}
						else 
						{
							selectedModelsTopPreference.add("false");
						}
					}
					else
					{
						selectedModelsTopPreference.add("false");
					}

					// Amounts go through convertToDouble, which keeps at most two decimals.
					if(hashMap.get("Rate") != null) 
					{
						String rate= convertToDouble(hashMap.get("Rate"));
						selectedModelsRate.add(rate);
					}
					else
					{
						selectedModelsRate.add("");
					}

					if(hashMap.get("TotalDiscount") != null) 
					{
						String discount= convertToDouble(hashMap.get("TotalDiscount"));
						selectedModelsDiscount.add(discount);
					}
					else
					{
						selectedModelsDiscount.add("0.0");
					}
					if(hashMap.get("TradeDiscountPercentage") != null)
					{
						String per= convertToDouble(hashMap.get("TradeDiscountPercentage"));
						selectedModelsDiscountPercentage.add(per);
					}
					else
					{
						selectedModelsDiscountPercentage.add("0.0");
					}
					if(hashMap.get("TotalAmount") != null)
					{
						String amt= convertToDouble(hashMap.get("TotalAmount"));
						selectedModelsOnRoadprice.add(amt);
					}
					else
					{
						selectedModelsOnRoadprice.add("0.0");
					}
					if(hashMap.get("TentativeDate") != null)
					{
						// The per-line tentative date is reformatted by
						// ApplicationUtils.formattedDate.
						selectedModelsTDM.add(ApplicationUtils.formattedDate(hashMap.get("TentativeDate")));
					}
					else
					{
						selectedModelsTDM.add("");
					}

					for(Map.Entry<String, String> entry : addedMetadataAttributesMap.entrySet()) {
						String value= hashMap.get(entry.getKey());
						if(value != null)
						{
							Taxes taxes= new Taxes();
							taxes.setCaption(entry.getValue());
							taxes.setPropertyValue(value);
							addedTaxes.add(taxes);
						}
					}

					// Each code maps to its line GUID in storage, and its taxes go to the holder
					// "taxHolder" plus the code, the same layout that ModelEditDialog writes.
					storage.setString(code, hashMap.get("GUID"));
					ObjectsHolder holder = ApplicationUtils.getHolderInstance(context, "taxHolder");
					holder.setAddedTaxes(addedTaxes);
					ApplicationUtils.setHolderInstance(context, holder, "taxHolder"+code);
				}
			}

			// The list is drawn only when at least one line was added.
			if(selectedModelsCode.size() > 0)
			{
				setModelDetailListFeeder();
			}

			// setEnquiryStatus then overwrites the enquiry type and both sources from storage and
			// disables them.
			setEnquiryStatus();
			spinnerSalePerson.requestFocus();
		}
	}

	/**
	 * Loads this branch's sales people only when the per-branch table is not yet cached, then
	 * enables the picker either way. SpinnerDataAsync receives the button it fills.
	 */
	private void setSalesPersonSpinnerData(){
		String docdate= formattedDate(editEnquiryData.getEnquiryAttributeData("DocDate"), "dd-MM-yyyy hh:mm aaa");
		// Example: BranchID 12 and company 3 give "(BranchID=12 OR ISNULL(BranchID,0) = 0) AND
		// (CompanyID=3) AND (( FromDate <='d' AND ToDate>='d' ) OR ToDate is NULL)", where d is
		// the document date in dd-MM-yyyy hh:mm aaa form.
		String strFilter = "(BranchID=" + editEnquiryData.getEnquiryAttributeData("BranchID") + " OR ISNULL(BranchID,0) = 0) AND (CompanyID=" +  storage.getInteger("DefaultCompanyID") +  ") AND ("
				+ "( FromDate <='" + docdate + "' AND ToDate>='" + docdate + "' )"
				+ " OR ToDate is NULL)";
		int tagID = 1214153;
		if(holder.getTable("EnqSalesPerson" + storage.getString("BranchID")) == null)
		{
			new SpinnerDataAsync(defaultCompanyID, this, holder, "enquiryHolder", tagNames, tagID, strFilter, "EnqSalesPerson" + storage.getString("BranchID"), spinnerSalePerson, VIEW_ID)
			.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		spinnerSalePerson.setEnabled(true);
	}

	/**
	 * Select Spinner List Callback Method
	 */
	public void SpinnerOnItemClick(AdapterView<?> parent, View view,
			int position, long arg3, Integer btnID, String value) {
	
		// Routes a list pick by the id of the button that opened it: sends the picked row's value
		// through spinnerSetPropertyData, shows the label, and often moves focus to the next
		// picker. position indexes the holder table named in each call, so the list shown must be
		// in that table's row order.
		switch (btnID) {
		case R.id.spinner_Salutation:
			spinnerSetPropertyData("EnqSalutation", position, "ID",
					"Salutation", "SaleOrderDocument", false, true);
			spinnerSalutation.setText(value);
			editTextCustomerName.requestFocus();
			break;
		case R.id.spinner_Customer_Type:
			spinnerSetPropertyData("EnqCustomerType", position, "ID",
					"CustomerType", "SaleOrderDocument", false, true);
			spinnerCustomerType.setText(value);
			break;
		case R.id.spinner_monthlyIncome:
			spinnerSetPropertyData("EnqMonthlyIncome", position, "ID",
					"MonthlyIncome", "SaleOrderDocument", false, true);
			spinnerMonthlyIncome.setText(value);
			spinnerProfession.requestFocus();
			break;
		case R.id.spinner_Relation_Type:
			spinnerSetPropertyData("EnqRelationType", position, "ID",
					"RelationType", "SaleOrderDocument", false, true);
			spinnerRelationType.setText(value);
			break;
		case R.id.spinner_Saleperson:
			spinnerSetPropertyData("EnqSalesPerson"
					+ storage.getString("BranchID"), position, "ID",
					"SalesPersonID", "SaleOrderDocument", false, true);
		
			spinnerSalePerson.setText(value);
			// When a booking is being edited focus goes to the primary source; otherwise it goes
			// to the tentative delivery period.
			if (editEntityID > 0) {
				spinnerSourceEnquiry1.requestFocus();
			} else {
				spinnerTentativeDeliveryMonth.requestFocus();
			}
			break;
		case R.id.spinner_Enquiry_Type:
			spinnerSetPropertyData("EnqType", position, "ID", "TypeOfEnquiry",
					"SaleOrderDocument", false, true);
			spinnerEnquiryType.setText(value);
			spinnerSourceEnquiry1.requestFocus();
			break;
		case R.id.spinner_Source_Of_Enquiry1:
			spinnerSetPropertyData("BookingSource1", position, "ValueID",
					"PrimarySourceOfEnquiry", "SaleOrderDocument", false, true);
			spinnerSourceEnquiry1.setText(value);
			spinnerEnquiryPersona.requestFocus();
			break;

		case R.id.spinner_Source_Of_Enquiry2:
			spinnerSetPropertyData("BookingSource2", position, "ValueID",
					"SourceID", "SaleOrderDocument", false, true);
			spinnerSourceEnquiry2.setText(value);

			spinnerOwnershipStatus.requestFocus();
			break;

		case R.id.spinner_Ownership_Status:
			spinnerSetPropertyData("EnqOwnershipStatus", position, "ID",
					"OwnershipStatus", "SaleOrderDocument", false, true);
			// Labels containing "First 2 Wheeler" disable the current two-wheeler and exchange
			// pickers and skip focus to the four-wheeler; any other label enables them.
			if (value.contains("First 2 Wheeler")) {
				spinnerCurrent2Wheeler.setEnabled(false);
				spinner2WheelerExchangeModel.setEnabled(false);
				spinnerCurrent4Wheeler.requestFocus();

			} else {
				spinnerCurrent2Wheeler.setEnabled(true);
				spinnerCurrent2Wheeler.requestFocus();
				spinner2WheelerExchangeModel.setEnabled(true);
			}
			spinnerOwnershipStatus.setText(value);
			break;

		case R.id.spinner_Enquiry_Persona:
			spinnerSetPropertyData("EnqPersona", position, "ID",
					"TypeofPersona", "SaleOrderDocument", false, true);
			spinnerEnquiryPersona.setText(value);
			spinnerModeOfPurchase.requestFocus();
			break;

		case R.id.spinner_Bank:
			spinnerSetPropertyData("EnqBank", position, "ID", "ChequeBankID",
					"SaleOrderDocument", false, true);
			spinnerBank.setText(value);
			break;
		case R.id.spinner_Bank_Deposit:
			spinnerSetPropertyData("EnqBankDeposit", position, "ID",
					"BankDepositID", "SaleOrderDocument", false, true);
			spinnerBankDeposit.setText(value);
			break;
		case R.id.spinner_2WheelerExchangeModel:
			spinnerSetPropertyData("Enq2WExchangedModel", position, "ID",
					"2WExchangedModel", "SaleOrderDocument", false, true);
			spinner2WheelerExchangeModel.setText(value);
			spinnerMonthlyIncome.requestFocus();

			break;

		case R.id.spinner_purpose_Of_Use:

			spinnerSetPropertyData("EnqPurposeOfUse", position, "ID",
					"PurposeOfUse", "SaleOrderDocument", false, true);
			spinnerPurposeOfUse.setText(value);

			break;

		case R.id.spinner_modeOfPurchase:

			spinnerSetPropertyData("EnqModeOfPurchase", position, "ID",
					"ModeOfPurchase", "SaleOrderDocument", false, true);
			spinnerModeOfPurchase.setText(value);
			break;
		case R.id.spinner_modeOfRegistration:
			spinnerSetPropertyData("EnqModeOfRegistration", position, "ID",
					"ModeOfRegistration", "SaleOrderDocument", false, true);
			spinnerModeOfRegistration.setText(value);
			break;
		case R.id.spinner_motor_cycle_preference:
			spinnerSetPropertyData("EnqMotorcyclePreference", position, "ID",
					"MotorcyclePreference", "SaleOrderDocument", false, true);
			spinnerMotorCyclePreference.setText(value);
			break;
		case R.id.spinner_otherBikesConsidered:
			spinnerSetPropertyData("EnqOtherBikesConsidered", position, "ID",
					"OtherBikesConsidered", "SaleOrderDocument", false, true);
			spinnerOtherBikesConsidered.setText(value);
			break;

		case R.id.spinner_profession:
			spinnerSetPropertyData("EnqProfession", position, "ID",
					"Occupation", "SaleOrderDocument", false, true);

			spinnerProfession.setText(value);
			spinnerInfluencingReason.requestFocus();
			break;
		case R.id.spinner_Influencing_Reason:
			spinnerSetPropertyData("EnqInfluencingFactors", position, "ID",
					"InfluencingFactors", "SaleOrderDocument", false, true);
			spinnerInfluencingReason.setText(value);
			spinnerPurposeOfUse.requestFocus();
			break;

		// The payment mode decides which receipt fields apply, matched ignoring case. Cash
		// disables bank, cheque number, cheque date and card issuer; Cheque/DD and RTGS/NEFT, with
		// or without spaces around the slash, enable bank and cheque fields; Credit Card enables
		// only the card issuer. Any other label leaves them as they were.
		case R.id.spinner_Account_Enq:
			spinnerSetPropertyData("EnqAccount", position, "ID", "AccountID",
					"SaleOrderDocument", false, true);
			spinner_Account_Enq.setText(value);
			if (value.equalsIgnoreCase("cash") || value.equalsIgnoreCase("CASH")
					|| value.equalsIgnoreCase("Cash")) {
				spinnerBank.setEnabled(false);
				editTextChequeNo.setEnabled(false);
				spinner_Cheque_Date.setEnabled(false);
				spinnerCardIssuer.setEnabled(false);
			}  else if (value.equalsIgnoreCase("Cheque / DD") || value.equalsIgnoreCase("Cheque/DD") || value.equalsIgnoreCase("Cheque/ DD")) {
				spinnerBank.setEnabled(true);
				editTextChequeNo.setEnabled(true);
				spinner_Cheque_Date.setEnabled(true);
				spinnerCardIssuer.setEnabled(false);
			} else if (value.equalsIgnoreCase("RTGS/NEFT") || value.equalsIgnoreCase("RTGS / NEFT") || value.equalsIgnoreCase("RTGS/ NEFT")) {

				spinnerBank.setEnabled(true);
				editTextChequeNo.setEnabled(true);
				spinner_Cheque_Date.setEnabled(true);
				spinnerCardIssuer.setEnabled(false);
			} else if (value.equalsIgnoreCase("Credit Card")) {
				spinnerBank.setEnabled(false);
				editTextChequeNo.setEnabled(false);
				spinner_Cheque_Date.setEnabled(false);
				spinnerCardIssuer.setEnabled(true);
			}
			spinnerBankDeposit.requestFocus();
			break;
		case R.id.spinner_Card_Issuer:
			spinnerSetPropertyData("EnqCardIssuer", position, "ID",
					"CardType", "SaleOrderDocument", false, true);
			spinnerCardIssuer.setText(value);
			break;
		case R.id.spinner_age:
			spinnerSetPropertyData("EnqAgeGroup", position, "ID", "Age",
					"SaleOrderDocument", false, true);
			spinnerAgeInYrs.setText(value);
			break;
		case R.id.spinner_totalRidingExperience:
			spinnerSetPropertyData("EnqTotalRidingExperience", position, "ID",
					"TotalRidingExperience", "SaleOrderDocument", false, true);
			spinnerTotalRidingExp.setText(value);
			break;
		case R.id.spinner_specialNumberRequired:
			spinnerSetPropertyData("EnqSpecialNoRequired", position, "ID",
					"SpecialNoRequired", "SaleOrderDocument", false, true);
			spinnerSpecialNoReq.setText(value);
			break;
		case R.id.spinner_question6:
			spinnerSetPropertyData("EnqInvitationstoRERides", position, "ID",
					"InvitationstoRERides", "SaleOrderDocument", false, true);
			spinner_question6.setText(value);
			spinner_question7.requestFocus();
			break;
		case R.id.spinner_question7:
			spinnerSetPropertyData("EnqInvitationstoREEvents", position, "ID",
					"InvitationstoREEvents", "SaleOrderDocument", false, true);
			spinner_question7.setText(value);
			spinner_question8.requestFocus();
			break;
		case R.id.spinner_question8:
			spinnerSetPropertyData("EnqPassionateaAbout", position, "ID",
					"PassionateaAbout", "SaleOrderDocument", false, true);
			spinner_question8.setText(value);
			spinner_question9.requestFocus();
			break;
		case R.id.spinner_question9:
			spinnerSetPropertyData("EnqStayInTouch", position, "ID",
					"StayInTouch", "SaleOrderDocument", false, true);
			spinner_question9.setText(value);
			break;
		case R.id.spinner_State:
			spinnerSetPropertyData("GeneralStateName", position, "ID",
					"StateID", "SaleOrderDocument", false, true);
			spinner_State.setText(value);

			break;
		case R.id.spinner_District:
			spinnerSetPropertyData("GeneralDistrictName", position, "ID",
					"DistrictID", "SaleOrderDocument", false, true);
			spinner_District.setText(value);

			break;
		case R.id.spinner_country:
			spinnerSetPropertyData("GeneralCountryName", position, "ID",
					"CountryID", "SaleOrderDocument", false, true);
			spinner_country.setText(value);

			break;

		case R.id.spinner_current2wheeler:
			spinnerSetPropertyData("Enq2WCurrentlyOwned", position, "ID",
					"2WCurrentlyOwned", "SaleOrderDocument", false, true);
			spinnerCurrent2Wheeler.setText(value);
			spinnerCurrent4Wheeler.requestFocus();

			break;
		case R.id.spinner_Tentative_Delivery_Month:
			spinnerSetPropertyData("TentativeDeliveryPeriod", position, "ID",
					"TentativeDeliveryPeriod", "SaleOrderDocument", false, true);
			spinnerTentativeDeliveryMonth.setText(value);

			break;
		case R.id.spinner_current4wheeler:
			spinnerSetPropertyData("Enq4WOwned", position, "ID", "4WOwned",
					"SaleOrderDocument", false, true);
			spinnerCurrent4Wheeler.setText(value);
			spinner2WheelerExchangeModel.requestFocus();
			break;
		// POS sends the row's Name column as REPOSState, not an ID.
		case R.id.spinner_pos:
			spinnerSetPropertyData("POS", position, "Name", "REPOSState",
					"SaleOrderDocument", false, true);
			spinner_pos.setText(value);

			break;

		}

	}

	/**
	 * Sends the one-based position as ModeOfPurchase; for example position 2 sends "3".
	 */
	private void setPaymentMode(int position) {
		position++;
		String paymentMode = String.valueOf(position);
		generalSetPropertyData(paymentMode, "ModeOfPurchase",
				"SaleOrderDocument", false, true);

	}

	/**
	 * Looks up column tag in the holder table stored under key and sends row pos's value as
	 * propertyName, with no relation. For example key "EnqSalutation", pos 2 and tag "ID" send the
	 * third row's ID as Salutation. A missing table or tag names send nothing, and errors are
	 * logged.
	 */
	private void spinnerSetPropertyData(String key, int pos, String tag,
			String propertyName, String entityType, Boolean lineValue,
			Boolean headerValue) {
		try {

			Table table = holder.getTable(key);
			TagNames tagNames = holder.getTagNames(key);
			if (table != null && tagNames != null) {
				// Column positions come from the tag names, so the lookup works whatever column
				// order the table has.
				int nodeIndex = tagNames.getTagIndex(tag);
				String relationName = null;
				DataSourceTable mdatasource = table.getRow(pos);
				String propertyValue = mdatasource.getNode(nodeIndex)
						.getNodeValue();
				new EntityActionAsync(this, editEntityID, propertyValue,
						propertyName, relationName, "SetProperty",
						entityType, lineValue, headerValue).executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR);
			}
		} catch (Exception e) {
			Log.e("spinnerSetPropertyData", String.valueOf(e.getMessage()));
		}

	}

	/**
	 * Select List Callback Method
	 */

	public void listOnItemClick(AdapterView<?> parent, View view, int pos,
			long id, Integer btnID) {
		// Handles a find-dialog pick: the row comes from FindSpinnerAdapter.table at pos, and
		// columns are found by name through the tagNames field that afterAsync set.
		try {
			switch (btnID) {
			case R.id.btn_Customer_Enq:
				{
					DataSourceTable mdatasource = FindSpinnerAdapter.table
							.getRow(pos);

					int nodeIndex = tagNames.getTagIndex("Name");

					String selectname = mdatasource.getNode(nodeIndex)
							.getNodeValue();
					editTextCustomer.setText(selectname);
					nodeIndex = tagNames.getTagIndex("ID");

					mdatasource.getNode(nodeIndex).getNodeValue();

					nodeIndex = tagNames.getTagIndex("Code");

					String selectedid1 = mdatasource.getNode(nodeIndex)
					.getNodeValue();
					generalSetPropertyData(selectedid1, "ContactCode",
							"SaleOrderDocument", false, true);
					editTextCustomerCode.setText(selectedid1);
				}
				break;
			case R.id.button_modelFinddialog:
				{
					// A model picked earlier in the same dialog already had a line created, so
					// that line is deleted before the new pick replaces it.
					if(StrModelcode != null)
					{
					new EntityActionAsync(context, 0, StrModelcode, null, "LeadLines",
							"DeleteDependent", "SaleOrderLine", false,
							false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					
					
					}
			
				// NewEntityGuid takes the stored SaleOrderLineGuid before the new model code is
				// sent.
				storage.setString("NewEntityGuid", storage.getString("SaleOrderLineGuid"));
				
				
				
				DataSourceTable mdatasource = FindSpinnerAdapter.table.getRow(pos);
				int nodeIndex = tagNames.getTagIndex("Name");

				String selectname = mdatasource.getNode(nodeIndex).getNodeValue();
				EdtTextModelName.setText(selectname);
				EdtTextRate.setText("");
				nodeIndex = tagNames.getTagIndex("Code");

				selectname = mdatasource.getNode(nodeIndex).getNodeValue();
				StrModelcode=selectname;
				// The progress dialog stays up until SetEntityActionResponse handles the
				// ModelItemCode reply and fills the rate.
				showCustomProgressDialog("Loading...");
				// Sent as a line property: lineValue true and headerValue false, with relation
				// SaleOrderLines.
				generalSetPropertyData(selectname, "ModelItemCode", "SaleOrderLine",
						true, false);
				
	
				
				nodeIndex = tagNames.getTagIndex("ID");

				selectname = mdatasource.getNode(nodeIndex).getNodeValue();
				// Kept in tempModelID so Save can store it in selectedModelsID.
				tempModelID=selectname;
	
			}
				break;
			case R.id.btn_City_Enq:
				{
					DataSourceTable mdatasource = FindSpinnerAdapter.table
							.getRow(pos);

					int nodeIndex = tagNames.getTagIndex("Name");

					String selectname = mdatasource.getNode(nodeIndex)
							.getNodeValue();
					editTextCity.setText(selectname);

					nodeIndex = tagNames.getTagIndex("ID");
					// The city's ID is sent as CityID while the name stays on screen.
					String cityID = mdatasource.getNode(nodeIndex).getNodeValue();
					generalSetPropertyData(cityID, "CityID",
							"SaleOrderDocument", false, true);
					editTextArea.requestFocus();
				}
				break;
			case R.id.btn_Branch_Enq:
				{
					DataSourceTable mdatasource = FindSpinnerAdapter.table
							.getRow(pos);

					int nodeIndex = tagNames.getTagIndex("Name");

					String selectname = mdatasource.getNode(nodeIndex)
							.getNodeValue();
					editTextBranch.setText(selectname);

					
					nodeIndex = tagNames.getTagIndex("Code");
					String selectCode=mdatasource.getNode(nodeIndex).getNodeValue();
					editTextBranchCode.setText(selectCode);
					
					nodeIndex = tagNames.getTagIndex("ID");
					String prName = mdatasource.getNode(nodeIndex).getNodeValue();
					// The store's ID is sent as VehicleBranchID, after its name and code are
					// shown.
					generalSetPropertyData(prName, "VehicleBranchID",
							"SaleOrderDocument", false, true);
				}
				break;
			case R.id.btn_Financer_Enq:
				{
					DataSourceTable mdatasource = FindSpinnerAdapter.table
							.getRow(pos);

					int nodeIndex = tagNames.getTagIndex("Name");

					String selectname = mdatasource.getNode(nodeIndex)
							.getNodeValue();
					editTextFinancier.setText(selectname);

					
					nodeIndex = tagNames.getTagIndex("ID");
					String prName = mdatasource.getNode(nodeIndex).getNodeValue();
					generalSetPropertyData(prName, "FinancerContactID",
							"SaleOrderDocument", false, true);
					editText_FinancierOther.requestFocus();
				}
				break;
			case R.id.btn_Pincode_Enq:
				{
					DataSourceTable mdatasource = FindSpinnerAdapter.table
							.getRow(pos);
				
					// The pincode row's Zip column is both shown and sent as Zip.
					int nodeIndex = tagNames.getTagIndex("Zip");

					Log.e("Pin", "Pin nodeIndex"+nodeIndex);
					String selectname = mdatasource.getNode(nodeIndex).getNodeValue();
							
					editTextPincode.setText(selectname);
					Log.e("Pin", "Pin value"+selectname);
					
					generalSetPropertyData(selectname, "Zip",
							"SaleOrderDocument", false, true);

					nodeIndex = tagNames.getTagIndex("ZipID");
					selectname = mdatasource.getNode(nodeIndex).getNodeValue();
				}
				break;

			case R.id.btn_Enquiry_Enq:
				{
					DataSourceTable mdatasource = FindSpinnerAdapter.table
							.getRow(pos);

					// The enquiry's DocName is the value sent; its reply reloads the form from the
					// enquiry.
					int nodeIndex = tagNames.getTagIndex("DocName");

					String selectname = mdatasource.getNode(nodeIndex)
							.getNodeValue();

					editTextEnquiry.setText(selectname);

					generalSetPropertyData(selectname, "EnquiryDoc",
							"SaleOrderDocument", false, true);
					
				}
				break;

			

			}

		} catch (Exception e) {
			Log.e("FindDialog", String.valueOf(e.getMessage()));
		}
	}

    /**
     * Handles the outcome of an entity action. Success closes the progress dialog, handles line
     * replies here and passes header replies to the private overload; failure re-enables Save,
     * shows the stored message and clears the field through resetProperty.
     */
    public void SetEntityActionResponse(
            Boolean actionStatus,
            String entityType,
            String actionType,
            String propertyName,
            String propertyValue) {
        try {

            if (actionStatus) {

                // The progress dialog is closed first on every success, since several requests
                // open one before waiting.
                dismissCustomProgressDialog();

                if (entityType.equalsIgnoreCase("SaleOrderLine")) {

                    if(actionType.equalsIgnoreCase("SetProperty")){

                        // Once the server accepts a line's model code, the rate it left in storage
                        // fills the dialog's rate field, or "0.0" if there is none.
                        if(propertyName.equalsIgnoreCase("ModelItemCode")
                                || propertyName.equalsIgnoreCase("ItemCode")){

                            // model code is set

                            isItemCode=true;

                            if (storage.getString("Rate") != null) {

                                EdtTextRate.setText(storage.getString("Rate"));

                            } else {

                                EdtTextRate.setText("0.0");

                            }
                        }

                    }

                    else if(actionType.equalsIgnoreCase("DeleteDependent")){


                        // A deleted line counts as an unsaved change, so Save is enabled and the
                        // list redrawn.
                        imgBtnSave.setEnabled(true);
                        imgBtnSave.setAlpha(1f);
                        setModelDetailListFeeder();
                    }

                }

                else if (entityType.equalsIgnoreCase("SaleOrderDocument")) {


                    if (actionType.equalsIgnoreCase("Save")) {

                        // A Save action is passed on as the pseudo-property "Save" with an empty
                        // value.
                        SetEntityActionResponse("Save", "");

                    }

                    else {

                        SetEntityActionResponse(propertyName, propertyValue);

                    }
                }

                // After a successful change, Save is enabled again when storage holds a true flag
                // under the property name plus value; for example "Zip" and "123456" give the key
                // "Zip123456". ExecuteSMS and ExecuteEMail never enable it.
                if (propertyName != null
                        && !propertyName
                        .equalsIgnoreCase("ExecuteSMS")
                        && !propertyName
                        .equalsIgnoreCase("ExecuteEMail")
                        && storage
                        .getBoolean(propertyName+ propertyValue)) {

                    imgBtnSave.setEnabled(true);
                    imgBtnSave.setAlpha(1f);

                }

            }

            else {

                imgBtnSave.setEnabled(true);
                imgBtnSave.setAlpha(1f);

                dismissCustomProgressDialog();

                // The failure message is stored under "ActionMessage" plus the property name, for
                // example "ActionMessageEmail".
                String errorMessage = storage
                        .getString("ActionMessage"
                                + propertyName);

                ApplicationUtils.ShowDailog(
                        context,
                        "Validation",
                        errorMessage, 1);

                // Reset the property whose setting failed

                resetProperty(propertyName);
            }

        } catch (Exception e) {

            Log.e("SetEntityActionResponse", String.valueOf(e.getMessage()));

        }

    }

    /**
     * Property-specific follow-up for header replies. Most branches read a success flag stored
     * under the property name plus value; on failure they show the message stored under
     * "ActionMessage" plus the property name unless it is null or "0", then clear or refocus the
     * field.
     */
    private void SetEntityActionResponse(String propertyName,String propertyValue)
    {
        try {

            if (propertyName.equalsIgnoreCase("Save")) {
                dismissCustomProgressDialog();


                // finalsave set means the server saved the booking: SMS and Email become usable,
                // Save is disabled and share becomes true.
                if (storage.getBoolean("finalsave")) {

                    enableDisableButton(true);

                    imgBtnSave.setEnabled(false);
                    imgBtnSave.setAlpha(0.3f);

                    ApplicationUtils.ShowDailog(context, "Save","Saved Successfully",2);
                    storage.setBoolean("share", true);
                } else {

                    // A failed final save leaves Save enabled so the user can try again.
                    imgBtnSave.setEnabled(true);
                    imgBtnSave.setAlpha(1f);
                    String finalSaveMessage = storage.getString("finalsaveMessage");
                    String pinCheck = "You cannot leave City blank, Since it is Mandatory field.";
                    // A City-blank failure message is shown as a pincode prompt and focus moves to
                    // the pincode field, because the city is filled from the pincode reply.
                    if(finalSaveMessage.equalsIgnoreCase(pinCheck)){
                        ApplicationUtils.ShowDailog(context, "Invalid Pincode", "Please Enter Valid Pincode!", 1);
                        editTextPincode.requestFocus();
                    }else{
                        ApplicationUtils.ShowDailog(context, "Save Failed", finalSaveMessage, 1);
                    }

                }
            }
            else if (propertyName.equalsIgnoreCase("BranchID")){

                // BranchID reply. Rejected: the message is shown and the branch, sales person and
                // supplier GSTIN are cleared. Accepted: a pending picked model line is deleted,
                // the branch is stored and its sales people are loaded.
                boolean brValue = storage.getBoolean("BranchID"+propertyValue);

                if(!brValue){
                    String errorMessage = storage
                            .getString("ActionMessageBranchID");

                    if(errorMessage != null
                            && !errorMessage.equalsIgnoreCase("0")){
                        ApplicationUtils.ShowDailog(
                                context,
                                "Validation",
                                errorMessage, 1);
                    }

                    // OwnerContactID is set to null on both outcomes.
                    new EntityActionAsync(this,
                            this.editEntityID, null, "OwnerContactID", null, "SetProperty",
                            "SaleOrderDocument", false, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                    editTextBranch.setText("");
                    editTextBranchCode.setText("");
                    editTextBranchCode.requestFocus();
                    spinnerSalePerson.setText(" ");
                    editText_supplier_GSTINo.setText("");
                    spinnerSalePerson.setEnabled(false);


                }else{
                    if (StrModelcode != null){
                        DeleteModelEntry(StrModelcode);
                    }

                    storage.setString("BranchID",propertyValue);

                    new EntityActionAsync(this,
                            this.editEntityID, null, "OwnerContactID", null, "SetProperty",
                            "SaleOrderDocument", false, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                    // The sales person table for this branch is loaded only when it is not cached.
                    if(holder.getTable("EnqSalesPerson"+storage
                            .getString("BranchID")) == null){


                        String CurDate = new SimpleDateFormat(
                                "dd/MMM/yyyy").format(Calendar
                                .getInstance().getTime());

                        // The filter uses today's date in dd/MMM/yyyy form, with month names from
                        // the device's locale, in place of the document date used by
                        // setSalesPersonSpinnerData.
                        String strFilter = "(" + "BranchID="
                                + storage.getString("BranchID") + " OR ISNULL(BranchID,0) = 0" + ") AND ("
                                + "CompanyID="
                                + storage.getInteger(
                                "DefaultCompanyID") + ") AND ("
                                + "( FromDate <='" + CurDate + "' AND ToDate>='"
                                + CurDate + "' ) OR ToDate is NULL" + ")";

                        new SpinnerDataAsync(defaultCompanyID,
                                this, holder,
                                "enquiryHolder", tagNames, 33355,
                                strFilter, "EnqSalesPerson"+storage
                                .getString("BranchID"), spinnerSalePerson, VIEW_ID)
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


                    }

                    // The old sales person text is replaced by a single space and the picker gets
                    // focus.
                    spinnerSalePerson.setText(" ");
                    spinnerSalePerson.setEnabled(true);
                    spinnerSalePerson.requestFocus();
                }

            }

            else if (propertyName.equalsIgnoreCase("EnquiryDoc")){
                boolean bValue;
                bValue = storage.getBoolean("EnquiryDoc"+propertyValue);

                // A true flag under "EnquiryDoc" plus the document name means the server accepted
                // the enquiry.
                if(bValue){
                    // Read again, so the sales person load below stores the enquiry data just kept.
                    holder = ApplicationUtils.getHolderInstance(context, "enquiryHolder");
                    if(holder.getTable("EnqSalesPerson"+storage
                            .getString("BranchID")) == null){

                        String CurDate = new SimpleDateFormat(
                                "dd/MMM/yyyy").format(Calendar
                                .getInstance().getTime());

                        String strFilter = "(" + "BranchID="
                                + storage.getString("BranchID") + " OR ISNULL(BranchID,0) = 0" + ") AND ("
                                + "CompanyID="
                                + storage.getInteger(
                                "DefaultCompanyID") + ") AND ("
                                + "( FromDate <='" + CurDate + "' AND ToDate>='"
                                + CurDate + "' ) OR ToDate is NULL" + ")";

                        new SpinnerDataAsync(defaultCompanyID,
                                this, holder,
                                "enquiryHolder", tagNames, 33355,
                                strFilter, "EnqSalesPerson"+storage
                                .getString("BranchID"), spinnerSalePerson, VIEW_ID)
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


                    }
                    String errorMessage = storage
                            .getString("ActionMessageEnquiryDoc");

                    if(errorMessage != null
                            && !errorMessage.equalsIgnoreCase("0")
                            && !errorMessage.equalsIgnoreCase("")){
                        ApplicationUtils.ShowDailog(
                                context,
                                "Validation",
                                errorMessage, 1);
                    }

                    spinnerSalePerson.setEnabled(true);
                    spinnerSalePerson.requestFocus();
                }
                // The stored message is shown again here, outside the accepted branch.
                String errorMessage = storage
                        .getString("ActionMessageEnquiryDoc");

                if(errorMessage != null
                        && !errorMessage.equalsIgnoreCase("0")
                        && !errorMessage.equalsIgnoreCase("")){
                    ApplicationUtils.ShowDailog(
                            context,
                            "Validation",
                            errorMessage, 1);
                }

                // These run on every EnquiryDoc response, whether it succeeded or not. Every
                // selected model is dropped, and the form is reloaded from the enquiry data.
                while (selectedModelsCode.size() > 0) {
                    deleteSelectedModel();
                }
                setEnquiryData();
            }

            else if (propertyName.equalsIgnoreCase("ContactCode")) {

                // An accepted customer code fills the customer fields from storage; a rejected one
                // clears them on screen.
                if (storage.getBoolean("ContactCode"
                        + propertyValue)) {

                    setCustomerInfo();
                } else {
                    resetCustomerInfo();
                }

            }
            else if(propertyName.equalsIgnoreCase("FinancerContactID")){

                // A rejected financier clears the financier address text.
                if(storage.getBoolean("FinancerContactID"
                        + propertyValue)){
                    storage.getString("FinancerAddressID");


                }else{
                    spinnerFinancierAddress.setText("");
                }
            }
            else if (propertyName.equalsIgnoreCase("Zip")) {
                // An accepted zip fills city, area, district, state and country from storage; an
                // empty stored city is still treated as an invalid pincode and the pincode is
                // cleared.
                boolean val = storage.getBoolean("Zip"+ propertyValue);

                if(val){

                    String city = storage.getString("GeneralCityName");

                    // A missing city means the pincode matched nothing useful.
                    if(city == null || city.isEmpty()){

                        editTextCity.setText("");
                        editTextPincode.setText("");
                        editTextPincode.requestFocus();
                        ApplicationUtils.ShowDailog(context, "Invalid Pincode : "+propertyValue,
                                "Please Enter Valid Pincode!", 1);
                    }else {

                        // Area takes the stored QualifiedArea, and focus moves to it for
                        // correction.
                        editTextCity.setText(city);

                        String Qualifiedarea = storage.getString("QualifiedArea");
                        editTextArea.setText(Qualifiedarea);


                        spinner_District.setText(storage.getString("GeneralDistrictName"));
                        spinner_State.setText(storage.getString("GeneralStateName"));
                        spinner_country.setText(storage.getString("GeneralCountryName"));

                        editTextArea.requestFocus();
                    }

                }else{

                    String errorMessage = storage
                            .getString("ActionMessageZip");

                    if(errorMessage != null
                            && !errorMessage.equalsIgnoreCase("0")){
                        ApplicationUtils.ShowDailog(
                                context,
                                "Validation",
                                errorMessage, 1);
                    }

                    editTextCity.setText("");
                    editTextPincode.setText("");
                    editTextPincode.requestFocus();

                }


            }
            else if (propertyName.equalsIgnoreCase("Email")) {

                // A rejected email shows its message and the field is cleared and focused.
                boolean val = storage.getBoolean("Email"
                        + propertyValue);

                if(!val){

                    String errorMessage = storage
                            .getString("ActionMessageEmail");

                    if(errorMessage != null
                            && !errorMessage.equalsIgnoreCase("0")){
                        ApplicationUtils.ShowDailog(
                                context,
                                "Validation",
                                errorMessage, 1);
                    }

                    editTextEmail.requestFocus();
                    editTextEmail.setText("");

                }
            }

            else if (propertyName.equalsIgnoreCase("Mobile")) {

                // A rejected mobile number clears the customer fields on screen and removes their
                // storage keys; an accepted one fills the form from the customer details the
                // server left in storage.
                if(!storage.getBoolean("Mobile"
                        + propertyValue)){

                    String errorMessage = storage
                            .getString("ActionMessageMobile");

                    if(errorMessage != null
                            && !errorMessage.equalsIgnoreCase("0")){

                        ApplicationUtils.ShowDailog(
                                context,
                                "Validation",
                                errorMessage, 1);
                    }

                    resetCustomerInfo();
                    removeCustomerInfo();
                }else if(storage.getBoolean("Mobile"
                        + propertyValue)){

                    setCustomerInfo();


                }
            }
            else if (propertyName.equalsIgnoreCase("FirstName")) {

                // A rejected first name is cleared and focused.
                if(!storage.getBoolean("FirstName"
                        + propertyValue)){

                    String errorMessage = storage
                            .getString("ActionMessageFirstName");

                    if(errorMessage != null
                            && !errorMessage.equalsIgnoreCase("0")){
                        ApplicationUtils.ShowDailog(
                                context,
                                "Validation",
                                errorMessage, 1);
                    }

                    editTextCustomerName.requestFocus();
                    editTextCustomerName
                            .setText("");

                }
            }

            else if (propertyName.equalsIgnoreCase("IsTestRideTaken")) {


                // On a tablet in landscape, focus moves to the add-model button after the
                // test-ride reply.
                if (ApplicationUtils.isTablet(context)) {
                    int orientation = getResources().getConfiguration().orientation;
                    switch (orientation)
                    {
                        case Configuration.ORIENTATION_LANDSCAPE:

                            ImgBtnAddModel.requestFocus();
                            break;

                    }
                }

            }

            else if(propertyName.equalsIgnoreCase("IsTestRideOffered")){


                // After the test-ride-offered reply, focus moves to the test-ride-taken checkbox.
                checkBoxTestRideTaken.requestFocus();

            }


            else if(propertyName.equalsIgnoreCase("CompanyID")){

                // The CompanyID reply fills header details the server left in storage: document
                // name, booking date, customer type, the bank deposit setting and persona access.
                String docName = storage.getString("DocName");

                if(docName != null){
                    txtDocumentName.setText(docName);
                }

                String BookingDate = storage.getString("BookingDate");

                if(BookingDate != null){
                    String Date = formattedDate(storage.getString(
                            "BookingDate"), "dd-MM-yyyy");
                    spinnerBookingDate.setText(Date);
                }

                String CustomerType = storage.getString("CustomerType");

                if(CustomerType != null){
                    String cTY = getValueAtID(storage.getString(
                            "CustomerType"), "EnqCustomerType");

                    spinnerCustomerType.setText(cTY);
                }

                // Company type 2 enables the bank deposit picker and gives it its click listener;
                // any other type disables it.
                String CompanyType = storage.getString("CompanyType");
                if(CompanyType != null){


                    if(Integer.parseInt(CompanyType) == 2){
                        spinnerBankDeposit.setEnabled(true);
                        spinnerBankDeposit.setClickable(true);
                        spinnerBankDeposit.setOnClickListener(this);
                    }else{

                        spinnerBankDeposit.setEnabled(false);
                        spinnerBankDeposit.setClickable(false);
                    }
                }

                try {
                    // Example: "3,7" with company 7 enables the persona picker, and with company 4
                    // disables it. With no stored list the picker is left as it was.
                    String AllowedCompanyID = storage.getString("AllowedCompanyIDForPersona");

                    if(AllowedCompanyID != null){

                        // nextToken(",") switches the delimiter to the comma before reading each
                        // token.
                        StringTokenizer st = new StringTokenizer(
                                storage.getString(
                                        "AllowedCompanyIDForPersona"));

                        ArrayList<Integer> companyAllow = new ArrayList<>();

                        while (st.hasMoreTokens()) {
                            companyAllow.add(Integer.parseInt(st
                                    .nextToken(",")));
                        }
                        if (companyAllow != null
                                && companyAllow.size() > 0
                                && companyAllow
                                    .contains(defaultCompanyID)) {

                            spinnerEnquiryPersona.setEnabled(true);
                        }else{
                            spinnerEnquiryPersona.setEnabled(false);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
            else if (propertyName.equalsIgnoreCase("DateOfBirth")){

                // The DateOfBirth reply refreshes the age group button from the age the enquiry
                // data now holds.
                String strObjectTypeName = "enquiryHolder";

                ObjectsHolder holder = ApplicationUtils
                        .getHolderInstance(context,
                                strObjectTypeName);

                EntityResponseSetGet entResponseSetGet = holder.getEditEnquiryData();

                if(entResponseSetGet.getEnquiryAttributeData("Age") != null){

                    spinnerAgeInYrs.setText(getValueAtID(entResponseSetGet.getEnquiryAttributeData("Age"), "EnqAgeGroup"));
                }

            }

            else if (propertyName.equalsIgnoreCase("ModelItemCode")
                    || propertyName.equalsIgnoreCase("ItemCode")) {

                // Both the ModelItemCode and the ItemCode flag must be true for the code to count
                // as accepted.
                if(storage.getBoolean("ModelItemCode"+propertyValue)
                        && storage.getBoolean("ItemCode"+propertyValue)){
                    isItemCode=true;
                }else{
                    String errorMessage = storage
                            .getString("ActionMessage"
                                    + propertyName);

                    if(errorMessage != null
                            && !errorMessage.equalsIgnoreCase("0")){
                        ApplicationUtils.ShowDailog(
                                context,
                                "Validation",
                                errorMessage, 1);
                    }

                }
            }

            else if (propertyName.equalsIgnoreCase("TypeOfEnquiry")){

                // An accepted enquiry type sets istypeEnqSet; a rejected one shows the stored
                // message.
                if(storage.getBoolean("TypeOfEnquiry"
                        + propertyValue)){

                    istypeEnqSet=true;

                }
                else if(!storage.getBoolean("TypeOfEnquiry"
                        + propertyValue)){

                    String errorMessage = storage
                            .getString("ActionMessage"
                                    + propertyName);

                    if(errorMessage != null
                            && !errorMessage.equalsIgnoreCase("0")){
                        ApplicationUtils.ShowDailog(
                                context,
                                "Validation",
                                errorMessage, 1);
                    }

                }
            }

            else{

                // Any other property only shows a message on failure, and only when the message is
                // neither null, "0" nor empty.
                if(!storage.getBoolean(propertyName
                        + propertyValue)){

                    String errorMessage = storage
                            .getString("ActionMessage"
                                    + propertyName);

                    if(errorMessage != null
                            && !errorMessage.equalsIgnoreCase("0") && !errorMessage.isEmpty()){
                        ApplicationUtils.ShowDailog(
                                context,
                                "Validation",
                                errorMessage, 1);
                    }

                }

            }
        } catch (Exception e) {

            Log.e("SetEntityActionResponse", String.valueOf(e.getMessage()));
        }
    }

    /**
     * Refills the form after an enquiry pick in this order: branch, sales person and dates from
     * storage, customer from storage, model lines and locked enquiry status, then the remaining
     * attributes from enquiryHolder's data, which overwrite earlier values for any field both set.
     */
    private void setEnquiryData() {


        setEnquiryDetails();

        setCustomerInfo();
        setModelDetailsData();
        setEnquiryStatus();
        setPreviouslyData();

    }

	/**
	 * Fills the form from enquiryHolder's data through two parallel arrays of 31 entries; entry i
	 * of enqAtribute fills enqViews[i], so the last one, REPOSState, goes to the POS button.
	 */
	private void setPreviouslyData() {
		String[] enqAtribute = { "ContactPersonContactNo", "BranchCode",
				"BranchName", "SalesPersonName", "FirstName", "MiddleName",
				"LastName", "GENERALMOBILENO", "PhoneNo", "Email",
				"AddressLine1", "AddressLine2", "AddressLine3", "GENERALZIP",
				"AreaName", "GeneralDistrictName", "GeneralCityName",
				"GeneralStateName", "ContactPersonName", "RelationName",
				"ContactCode", "ContactName", "ReceiptAmount",
				"ChequeBankID_Name", "ReceiptNarration", "Cheque",
				"FinancierContactName", "OtherFinancierName", "FinanceAmount",
				"GeneralCountryName", "REPOSState" };

		// Views filled in the same order as the attribute names above
		View[] enqViews = { editTextMobileNo, editTextBranchCode,
				editTextBranch, spinnerSalePerson, editTextCustomerName,
				editTextCustomerMiddleName, editTextCustomerLastName,
				editTextMobileNo2, editTextPhoneNo, editTextEmail,
				editTextAddressLine1, editTextAddressLine2, editTextAddressLine3,
				editTextPincode, editTextArea, spinner_District, editTextCity,
				spinner_State, editTextContactPerson,
				editTextRelationType,
				editTextCustomerCode, editTextCustomer, editTextAccount,
				spinnerBank, editTextNarration, editTextChequeNo,
				editTextFinancier, editText_FinancierOther, editText_FinanceAmount,
				spinner_country, spinner_pos };

		// Reads enquiryHolder, not the editenquiryholder used for a saved booking.
		editEnquiryData = ApplicationUtils.getHolderInstance(context,
				"enquiryHolder").getEditEnquiryData();

		if (editEnquiryData != null) {
			try {
				if (editEnquiryData.getEnquiryAttributeData("DateOfBirth") != null) {
					String date = formattedDate(editEnquiryData
							.getEnquiryAttributeData("DateOfBirth"), "dd-MM-yyyy");
					spinner_Date_Of_Birth.setText(date);
				}

				if (editEnquiryData.getEnquiryAttributeData("PromisedDate") != null) {
					String promisedDate = formattedDate(editEnquiryData
							.getEnquiryAttributeData("PromisedDate"), "dd-MM-yyyy");
					spinnerExpDeliveryDate.setText(promisedDate);
				}

				if (editEnquiryData.getEnquiryAttributeData("TentativeDate") != null) {
					String tentativeDate = formattedDate(editEnquiryData
							.getEnquiryAttributeData("TentativeDate"), "MM-yyyy");
					spinnerTentativeDeliveryMonth.setText(tentativeDate);
				}
				if (editEnquiryData.getEnquiryAttributeData("CheqDate") != null) {
					String tentativeDate = formattedDate(editEnquiryData
							.getEnquiryAttributeData("CheqDate"),
							"dd-MM-yyyy hh:mm aaa");
					spinner_Cheque_Date.setText(tentativeDate);
				}

			} catch (Exception e) {
				Log.e("Error EnquiryForm", e.getMessage() + "ErrorError");
			}

			try {
				// The view loop has its own try, so a failure there still lets the pickers below
				// fill.
				for (int i = 0; i < enqViews.length; i++) {
					String attribute = editEnquiryData
							.getEnquiryAttributeData(enqAtribute[i]);
					if (enqViews[i] instanceof EditText) {
						((EditText) enqViews[i]).setText(attribute);
					} else if (enqViews[i] instanceof Button) {
						((Button) enqViews[i]).setText(attribute);
					}
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			try {
				if (editEnquiryData.getEnquiryAttributeData("Salutation") != null) {
					String salid = editEnquiryData
							.getEnquiryAttributeData("Salutation");
					String salutation = getValueAtID(salid, "EnqSalutation");
					spinnerSalutation.setText(salutation);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (editEnquiryData.getEnquiryAttributeData("TypeOfEnquiry") != null) {
				String tyeOfEnq = editEnquiryData
						.getEnquiryAttributeData("TypeOfEnquiry");
				spinnerEnquiryType.setText(getValueAtID(tyeOfEnq, "EnqType"));
			}
			try {
				if (editEnquiryData
						.getEnquiryAttributeData("PrimarySourceOfEnquiry") != null) {
					String primSource = editEnquiryData
							.getEnquiryAttributeData("PrimarySourceOfEnquiry");
					String pSource = getValueAtIDSourceOfEnquiry(primSource,
							"BookingSource1");
					spinnerSourceEnquiry1.setText(pSource);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// SourceID is resolved against the EnqSource2 table.
			if (editEnquiryData.getEnquiryAttributeData("SourceID") != null) {
				String source = editEnquiryData.getEnquiryAttributeData("SourceID");
				spinnerSourceEnquiry2.setText(getValueAtIDSourceOfEnquiry(source,
						"EnqSource2"));
			}

			if (editEnquiryData.getEnquiryAttributeData("TypeofPersona") != null) {
				String typePersona = editEnquiryData
						.getEnquiryAttributeData("TypeofPersona");
				spinnerEnquiryPersona.setText(getValueAtID(typePersona,
						"EnqPersona"));
			}

			if (editEnquiryData.getEnquiryAttributeData("RelationType") != null) {
				String relType = editEnquiryData
						.getEnquiryAttributeData("RelationType");
				spinnerRelationType.setText(getValueAtID(relType,
						"EnqRelationType"));
			}

			// The ownership rule here matches SpinnerOnItemClick: "First 2 Wheeler" disables the
			// two-wheeler pickers.
			if (editEnquiryData.getEnquiryAttributeData("OWNERSHIPSTATUS") != null) {
				String ownershipStatus = getValueAtID(editEnquiryData
						.getEnquiryAttributeData("OWNERSHIPSTATUS"),
						"EnqOwnershipStatus");
				spinnerOwnershipStatus.setText(ownershipStatus);

				if (ownershipStatus.contains("First 2 Wheeler")) {
					spinnerCurrent2Wheeler.setEnabled(false);
					spinner2WheelerExchangeModel.setEnabled(false);
					spinnerCurrent4Wheeler.requestFocus();

				} else {
					spinnerCurrent2Wheeler.setEnabled(true);
					spinnerCurrent2Wheeler.requestFocus();
					spinner2WheelerExchangeModel.setEnabled(true);
				}

			}

			if (editEnquiryData.getEnquiryAttributeData("2WCurrentlyOwned") != null) {
				spinnerCurrent2Wheeler.setText(getValueAtID(editEnquiryData
						.getEnquiryAttributeData("2WCurrentlyOwned"),
						"Enq2WCurrentlyOwned"));
			}

			if (editEnquiryData.getEnquiryAttributeData("4WOwned") != null) {
				spinnerCurrent4Wheeler.setText(getValueAtID(editEnquiryData
						.getEnquiryAttributeData("4WOwned"), "Enq4WOwned"));
			}

			if (editEnquiryData.getEnquiryAttributeData("2WExchangedModel") != null) {
				spinner2WheelerExchangeModel.setText(getValueAtID(
						editEnquiryData.getEnquiryAttributeData("2WExchangedModel"),
						"Enq2WExchangedModel"));
			}

			if (editEnquiryData.getEnquiryAttributeData("TypeofPersona") != null) {
				String personaType = editEnquiryData
						.getEnquiryAttributeData("TypeofPersona");
				spinnerEnquiryPersona.setText(getValueAtID(personaType,
						"EnqPersona"));
			}
			if (editEnquiryData.getEnquiryAttributeData("MonthlyIncome") != null) {
				spinnerMonthlyIncome.setText(getValueAtID(editEnquiryData
						.getEnquiryAttributeData("MonthlyIncome"),
						"EnqMonthlyIncome"));
			}
			if (editEnquiryData.getEnquiryAttributeData("Occupation") != null) {
				spinnerProfession.setText(getValueAtID(editEnquiryData
						.getEnquiryAttributeData("Occupation"), "EnqProfession"));
			}

			if (editEnquiryData.getEnquiryAttributeData("InfluencingFactors") != null) {
				spinnerInfluencingReason.setText(getValueAtID(editEnquiryData
						.getEnquiryAttributeData("InfluencingFactors"),
						"EnqInfluencingFactors"));
			}
			if (editEnquiryData.getEnquiryAttributeData("PurposeOfUse") != null) {
				spinnerPurposeOfUse.setText(getValueAtID(editEnquiryData
						.getEnquiryAttributeData("PurposeOfUse"),
						"EnqPurposeOfUse"));
			}

			if (editEnquiryData.getEnquiryAttributeData("InvitationstoRERides") != null) {
				spinner_question6
						.setText(getValueAtID(editEnquiryData
								.getEnquiryAttributeData("InvitationstoRERides"),
								"EnqInvitationstoRERides"));
			}

			if (editEnquiryData.getEnquiryAttributeData("InvitationstoREEvents") != null) {
				spinner_question7.setText(getValueAtID(editEnquiryData
						.getEnquiryAttributeData("InvitationstoREEvents"),
						"EnqInvitationstoREEvents"));
			}

			if (editEnquiryData.getEnquiryAttributeData("MotorcyclePreference") != null) {
				spinnerMotorCyclePreference.setText(getValueAtID(editEnquiryData
						.getEnquiryAttributeData("MotorcyclePreference"),
						"EnqMotorcyclePreference"));
			}

			if (editEnquiryData.getEnquiryAttributeData("PassionateaAbout") != null) {
				spinner_question8.setText(getValueAtID(editEnquiryData
						.getEnquiryAttributeData("PassionateaAbout"),
						"EnqPassionateaAbout"));
			}

			if (editEnquiryData.getEnquiryAttributeData("StayInTouch") != null) {
				spinner_question9.setText(getValueAtID(editEnquiryData
						.getEnquiryAttributeData("StayInTouch"),
						"EnqStayInTouch"));
			}

			if (editEnquiryData.getEnquiryAttributeData("ModeOfPurchase") != null) {
				spinnerModeOfPurchase.setText(getValueAtID(editEnquiryData
						.getEnquiryAttributeData("ModeOfPurchase"),
						"EnqModeOfPurchase"));
			}
			if (editEnquiryData.getEnquiryAttributeData("ModeOfRegistration") != null) {
				spinnerModeOfRegistration.setText(getValueAtID(editEnquiryData
						.getEnquiryAttributeData("ModeOfRegistration"),
						"EnqModeOfRegistration"));
			}

			if (editEnquiryData.getEnquiryAttributeData("SpecialNoRequired") != null) {
				spinnerSpecialNoReq.setText(getValueAtID(editEnquiryData
						.getEnquiryAttributeData("SpecialNoRequired"),
						"EnqSpecialNoRequired"));
			}
			if (editEnquiryData.getEnquiryAttributeData("Age") != null) {
				spinnerAgeInYrs.setText(getValueAtID(editEnquiryData
						.getEnquiryAttributeData("Age"), "EnqAgeGroup"));
			}
			if (editEnquiryData.getEnquiryAttributeData("OtherBikesConsidered") != null) {
				spinnerOtherBikesConsidered.setText(getValueAtID(editEnquiryData
						.getEnquiryAttributeData("OtherBikesConsidered"),
						"EnqOtherBikesConsidered"));
			}
			if (editEnquiryData
					.getEnquiryAttributeData("TotalRidingExperience") != null) {
				spinnerTotalRidingExp.setText(getValueAtID(editEnquiryData
						.getEnquiryAttributeData("TotalRidingExperience"),
						"EnqTotalRidingExperience"));
			}
			if (editEnquiryData.getEnquiryAttributeData("AccountID") != null) {
				spinner_Account_Enq.setText(getValueAtID(editEnquiryData
						.getEnquiryAttributeData("AccountID"), "EnqAccount"));
			}
			if (editEnquiryData.getEnquiryAttributeData("BankDepositID") != null) {
				spinnerBankDeposit.setText(getValueAtID(editEnquiryData
						.getEnquiryAttributeData("BankDepositID"),
						"EnqBankDeposit"));
			}
			if (editEnquiryData.getEnquiryAttributeData("CardType") != null) {
				spinnerCardIssuer.setText(getValueAtID(editEnquiryData
						.getEnquiryAttributeData("CardType"), "EnqCardIssuer"));
			}

			// Club fields are filled only when membership is "true", ignoring case.
			if (editEnquiryData.getEnquiryAttributeData("IsMemberOfRidingClub") != null)
				if (editEnquiryData.getEnquiryAttributeData(
						"IsMemberOfRidingClub").equalsIgnoreCase("true")) {
					checkMemberOfClub.setChecked(true);

					editText_ClubCity.setEnabled(true);
					editText_ClubName.setEnabled(true);

					if (editEnquiryData.getEnquiryAttributeData("ClubName") != null) {
						editText_ClubName.setText(editEnquiryData
								.getEnquiryAttributeData("ClubName"));
					}
					if (editEnquiryData.getEnquiryAttributeData("ClubCity") != null) {
						editText_ClubCity.setText(editEnquiryData
								.getEnquiryAttributeData("ClubCity"));
					}
				}

			spinnerSalePerson.requestFocus();
		}
	}

	/**
	 * Fills the branch, supplier GSTIN, sales person, dates and contact mobile from storage; a
	 * date that fails to parse is shown as stored.
	 */
	private void setEnquiryDetails() {

		try {
			editTextBranchCode.setText(storage.getString("BranchCode"));
			editTextBranch.setText(storage.getString("BranchName"));
			editText_supplier_GSTINo.setText(storage.getString("SupplierGSTIN"));
			spinnerSalePerson.setText(storage.getString("SalesPersonName"));

			if (storage.getString("PromisedDate") != null) {
				String promisedDate = formattedDate(storage
						.getString("PromisedDate"), "dd-MM-yyyy");
				spinnerExpDeliveryDate.setText(promisedDate);

			}

			if (storage.getString("TentativeDate") != null) {
				String tentativeDate = formattedDate(storage
						.getString("TentativeDate"), "MM-yyyy");
				spinnerTentativeDeliveryMonth.setText(tentativeDate);
			}

			if (storage.getString("BookingDate") != null) {
				String tentativeDate = formattedDate(storage
						.getString("BookingDate"), "dd-MM-yyyy");
				spinnerBookingDate.setText(tentativeDate);
			}

			editTextMobileNo.setText(storage.getString("Mobile"));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Shows the enquiry type and both sources from storage and locks them; a null stored ID shows
	 * empty text.
	 */
	private void setEnquiryStatus() {

		try {
			spinnerEnquiryType.setText(getValueAtID(storage
					.getString("TypeOfEnquiry"), "EnqType"));
			spinnerSourceEnquiry2.setText(getValueAtIDSourceOfEnquiry(storage
					.getString("SourceOfEnquiry"), "BookingSource2"));
			spinnerSourceEnquiry1.setText(getValueAtIDSourceOfEnquiry(storage
					.getString("PrimarySourceOfEnquiry"), "BookingSource1"));
			spinnerEnquiryType.setEnabled(false);

			spinnerSourceEnquiry2.setEnabled(false);
			spinnerSourceEnquiry1.setEnabled(false);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Fills the customer fields from storage; the stored MobileNo goes to the second mobile field
	 * and GENERALZIP to the pincode.
	 */
	private void setCustomerInfo() {
		try {
			editTextCustomerCode.setText(storage.getString("ContactCode"));
			editTextCustomer.setText(storage.getString("ContactName"));
			spinnerCustomerType.setText(getValueAtID(storage
					.getString("CustomerType"), "EnqCustomerType"));
			spinnerSalutation.setText(getValueAtID(storage
					.getString("Salutation"), "EnqSalutation"));
			editTextCustomerName.setText(storage.getString("FirstName"));
			editTextCustomerMiddleName.setText(storage.getString("MiddleName"));
			editTextCustomerLastName.setText(storage.getString("LastName"));
			editTextPhoneNo.setText(storage.getString("PhoneNo"));
			editTextMobileNo2.setText(storage.getString("MobileNo"));
			editTextEmail.setText(storage.getString("Email"));
			editTextAddressLine1.setText(storage.getString("AddressLine1"));
			editTextAddressLine2.setText(storage.getString("AddressLine2"));
			editTextAddressLine3.setText(storage.getString("AddressLine3"));
			editTextPincode.setText(storage.getString("GENERALZIP"));
			editTextCity.setText(storage.getString("GeneralCityName"));
			editTextArea.setText(storage.getString("QualifiedArea"));
			spinner_State.setText(storage.getString("GeneralStateName"));
			spinner_District.setText(storage.getString("GeneralDistrictName"));
			spinner_country.setText(storage.getString("GeneralCountryName"));
			spinner_Date_Of_Birth.setText(storage.getString("DateOfBirth"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears the customer fields on screen only, including the contact mobile number;
	 * removeCustomerInfo clears the stored keys.
	 */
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
		spinner_State.setText("");
		spinner_District.setText("");
		spinner_country.setText("");
		spinner_Date_Of_Birth.setText("");
	}

	/**
	 * Only these properties have a field to clear, matched ignoring case; others are left alone.
	 */
	private void resetProperty(String propertyName) {
		if (propertyName.equalsIgnoreCase("Rate")) {
			EdtTextRate.setText("");
		} else if (propertyName.equalsIgnoreCase("TypeOfEnquiry")) {
			spinnerEnquiryType.setText("");
		} else if (propertyName.equalsIgnoreCase("Email")) {
			editTextEmail.setText("");
		} else if (propertyName.equalsIgnoreCase("Zip")) {
			editTextPincode.setText("");
		} else if (propertyName.equalsIgnoreCase("BranchID")) {

			editTextBranch.setText("");
			editTextBranchCode.setText("");

		} else if (propertyName.equalsIgnoreCase("SourceOfEnquiry")) {
			spinnerSourceEnquiry1.setText("");
		} else if (propertyName.equalsIgnoreCase("SupplierGSTIN")) {
			editText_supplier_GSTINo.setText("");
		}

	}

	/**
	 * Appends lines that carry a ModelItemCode to the ten lists without clearing them first, which
	 * is why the EnquiryDoc handler empties the lists before setEnquiryData runs.
	 */
	private void setModelDetailsData() {
		try {
			editEnquiryData = ApplicationUtils.getHolderInstance(context, "enquiryHolder")
					.getEditEnquiryData();
			if (editEnquiryData != null) {
				ArrayList<HashMap<String, String>> enquiryLines = editEnquiryData.getEnquiryLines();
				HashMap<String, String> addedMetadataAttributesMap = editEnquiryData
						.getAddedMetadataAttributesMap();
				for (HashMap<String, String> enquiryLine : enquiryLines) {
					// Lines are keyed by ModelItemCode here, while setPreviouslySavedData uses
					// ItemCode.
					String code = enquiryLine.get("ModelItemCode");
					if (code != null) {
						ArrayList<Taxes> addedTaxes = new ArrayList<Taxes>();
						selectedModelsID.add(enquiryLine.get("ItemID"));
						selectedModelsCode.add(code);
						selectedModelsName.add(enquiryLine.get("ItemName"));
						selectedModelsQuantity.add(enquiryLine.get("Qty"));
						if (enquiryLine.get("IsPrimaryInterest") != null) {
							if (enquiryLine.get("IsPrimaryInterest").equalsIgnoreCase("true")) {
								selectedModelsTopPreference.add("true");
							} else {
								selectedModelsTopPreference.add("false");
							}
						} else {
							selectedModelsTopPreference.add("false");
						}
						if (enquiryLine.get("Rate") != null) {
							selectedModelsRate.add(convertToDouble(enquiryLine.get("Rate")));
						} else {
							selectedModelsRate.add("");
						}
						if (enquiryLine.get("TotalDiscount") != null) {
							selectedModelsDiscount.add(convertToDouble(enquiryLine.get("TotalDiscount")));
						} else {
							selectedModelsDiscount.add("0.0");
						}
						if (enquiryLine.get("TradeDiscountPercentage") != null) {
							selectedModelsDiscountPercentage.add(convertToDouble(enquiryLine.get("TradeDiscountPercentage")));
						} else {
							selectedModelsDiscountPercentage.add("0.0");
						}
	
						if (enquiryLine.get("TotalAmount") != null) {
							selectedModelsOnRoadprice.add(convertToDouble(enquiryLine.get("TotalAmount")));
						} else {
							selectedModelsOnRoadprice.add("0.0");
						}
						if (enquiryLine.get("TentativeDate") != null) {
							selectedModelsTDM.add(ApplicationUtils.formattedDate(enquiryLine.get("TentativeDate")));
						} else {
							selectedModelsTDM.add("");
						}
						for (Map.Entry<String, String> entry : addedMetadataAttributesMap.entrySet()) {
							String value = enquiryLine.get(entry.getKey());
							if (value != null) {
								Taxes tax = new Taxes();
								tax.setCaption(entry.getValue());
								tax.setPropertyValue(value);
								addedTaxes.add(tax);
							}
						}
						storage.setString(code, enquiryLine.get("GUID"));
						ObjectsHolder holder = ApplicationUtils.getHolderInstance(context, "taxHolder");
						holder.setAddedTaxes(addedTaxes);
						ApplicationUtils.setHolderInstance(context,holder,"taxHolder"+code);
					}
				}
				if (selectedModelsCode.size() > 0) {
					setModelDetailListFeeder();
				}
	
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads a yyyy-MM-dd'T'HH:mm:ss timestamp and writes it in postFormater; for example with
	 * "dd-MM-yyyy hh:mm aaa" a time of 14:30 becomes 02:30 PM after the date.
	 */
	private String formattedDate(String dateStr,String postFormater) {
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
			Date date = null;
			date = format.parse(dateStr);
			format = new SimpleDateFormat(postFormater);
			dateStr = format.format(date);
			return dateStr;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// A value that fails to parse is returned as it came in.
		return dateStr;
	}

	/**
	 * Scans the holder table for the first row whose ID column equals id exactly and returns its
	 * Name column. For example a row with ID "3" and Name "X" makes "3" return "X". A null id, no
	 * match or a missing table returns "".
	 */
	private String getValueAtID(String id, String holderKey) {
		String value = "";
		try {
			if (id != null) {
				Table table = holder.getTable(holderKey);
				TagNames tagNames = holder.getTagNames(holderKey);
				for (int i = 0; i < table.getRowCount(); i++) {
					DataSourceTable row = table.getRow(i);
					String rowID = row.getNode(tagNames.getTagIndex("ID")).getNodeValue();
					if (id.equals(rowID)) {
						value = row.getNode(tagNames.getTagIndex("Name")).getNodeValue();
						break;
					}
				}
	
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("getValueAtID", holderKey + " : " + value);
		return value;
	}

	// for source id specific
	private String getValueAtIDSourceOfEnquiry(String id, String holderKey) {
		String value = "";
		try {
		        if (id != null) {
			        Table table = holder.getTable(holderKey);
			        TagNames tagNames = holder.getTagNames(holderKey);
			        for (int i = 0; i < table.getRowCount(); i++) {
				        DataSourceTable row = table.getRow(i);
				        String rowID = row.getNode(tagNames.getTagIndex("ValueID")).getNodeValue();
				        if (id.equals(rowID)) {
					        value = row.getNode(tagNames.getTagIndex("ValueName")).getNodeValue();
					        break;
				        }
			        }

		        }
		Log.e("getValueAtID", holderKey + " : " + value);
		}catch(Exception e) {
		        e.printStackTrace();
		}
		return value;
	}

	/**
	 * Reverse lookup from a Name to its ID, "" when nothing matches; without a try block, a
	 * missing table throws to the caller.
	 */
	private String getIDforValue(String value, String holderKey) {
		String id = "";
		if (value != null) {
			Table table = holder.getTable(holderKey);
			TagNames tagNames = holder.getTagNames(holderKey);
			for (int i = 0; i < table.getRowCount(); i++) {
				DataSourceTable row = table.getRow(i);
				String rowValue = row.getNode(tagNames.getTagIndex("Name")).getNodeValue();
				if (value.equals(rowValue)) {
					id = row.getNode(tagNames.getTagIndex("ID")).getNodeValue();
					break;
				}
			}

		}
		Log.e("getValueAtID", holderKey + " : " + value);
		return id;

	}

	/**
	 * Keeps at most two decimals with the default locale's separator; for example "1234.567" gives
	 * "1234.57", "12" gives "12" and "0.5" gives ".5". Text that does not parse is returned
	 * unchanged, and null stays null.
	 */
	private String convertToDouble(String value) {
		if (value != null) {
			try {
				// ".##" has no integer digit minimum, so values below 1 lose their leading zero.
				DecimalFormat df = new DecimalFormat(".##");
				value = df.format(Double.parseDouble(value));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return value;
	}

	/**
	 * Returns the first parameter whose key matches ignoring case, or null when none matches.
	 */
	private DatasourceParameter getDatasourceParameter(String datasourceKey) {
		Iterator<DatasourceParameter> iterator = EntityManager.datasourceParameters.iterator();
		DatasourceParameter parameter;
		while (iterator.hasNext()) {
			parameter = iterator.next();
			if (parameter.getDatasourceKey().equalsIgnoreCase(datasourceKey)) {
				return parameter;
			}
		}
		return null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		removeCustomerInfo();
		if (findDailog != null)
			if (findDailog.findDialog != null)
				if (findDailog.findDialog.isShowing())
					findDailog.findDialog.dismiss();
		if (spinnerDialog != null)
			if (spinnerDialog.SpinnerDialog != null)
				if (spinnerDialog.SpinnerDialog.isShowing())
					spinnerDialog.SpinnerDialog.dismiss();
		if (customProgressDialog != null)
			if (customProgressDialog.isShowing())
				customProgressDialog.dismiss();
		if (modelDetailDialog != null)
			if (modelDetailDialog.isShowing())
				modelDetailDialog.dismiss();
		if (modelEditDialog != null)
			if (modelEditDialog.isShowing())
				modelEditDialog.dismiss();
		if (followupEditDialog != null)
			if (followupEditDialog.isShowing())
				followupEditDialog.dismiss();
		// DocName is removed so a fresh screen, which reads DocName from storage, doesn't show the
		// last document's name.
		storage.removeKey("BranchCode");
		storage.removeKey("BranchName");
		storage.removeKey("DocName");
		holder = null;
	}

	/**
	 * Sets one enabled state on every follow-up button.
	 */
	private void toggleFollowupFieldsState(boolean state) {
		for (Button btn : followupBtns) {
			btn.setEnabled(state);
		}
	}

	/**
	 * Builds date pickers that open on today's date for ids 12, 9 and 10; any other id returns
	 * null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Calendar c = Calendar.getInstance();
		int cyear = c.get(Calendar.YEAR);
		int cmonth = c.get(Calendar.MONTH);
		int cday = c.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog dateDialog = null;

		switch (id) {
		case 12:
			dateDialog = new DatePickerDialog(context, mExpDeliveryDate, cyear, cmonth, cday);
			break;

		case 9:
			dateDialog = new DatePickerDialog(context, mDateSetListenerDOB, cyear, cmonth, cday);
			break;

		case 10:
			dateDialog = new DatePickerDialog(context, mDateSetListenerDATECHEQUE, cyear, cmonth,
					cday);
			break;
		default:
			break;
		}
		return dateDialog;
	}

	/**
	 * Test-ride checkbox: checked shows the feedback form and sends IsTestRideTaken true,
	 * unchecked hides it and sends false.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		int id = buttonView.getId();
		switch (id) {
		case R.id.checkBox_Test_Ride_Taken:
			if (isChecked) {

				feedbackform.setVisibility(View.VISIBLE);
				feedbackform.requestFocus();
				generalSetPropertyData("true", "IsTestRideTaken","SaleOrderDocument", false, true);

			} else {
				feedbackform.setVisibility(View.GONE);
				generalSetPropertyData("false", "IsTestRideTaken","SaleOrderDocument", false, true);
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Back goes through callback, so the same save or discard prompt applies; print files and
	 * customer keys are cleared here and again inside callback.
	 */
	@Override
	public void onBackPressed() {
		ApplicationUtils.deletePrintFiles(context);
		removeCustomerInfo();
		callback();
	}

	/**
	 * Blanks and then removes each stored customer key, the same list reloadForm clears.
	 */
	private void removeCustomerInfo() {
		
		// SaleOrder Details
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
 		storage.setString("DateOfBirth", "");
 		storage.removeKey("DateOfBirth");
 		
	}
}
