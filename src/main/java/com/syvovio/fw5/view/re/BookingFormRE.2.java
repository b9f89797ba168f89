package com.syvovio.fw5.view.re;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import com.syvovio.fw5.adapter.MenuListAdapter;
import com.syvovio.fw5.asyncTask.BookingAsyncTaskRE;
import com.syvovio.fw5.asyncTask.EntityActionAsync;
import com.syvovio.fw5.control.ApplicationUtils;
import com.syvovio.fw5.control.Storage;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Suppresses the lint warning for the SimpleDateFormat built with the default locale in
 * restoreViewData.
 */
@SuppressLint("SimpleDateFormat")
public class BookingFormRE extends Activity implements View.OnTouchListener, View.OnClickListener,
		View.OnFocusChangeListener, SpinnerDialog.SpinnerOnItemClickListener, FindDailog.ListOnItemClickListener,
		CompoundButton.OnCheckedChangeListener {

	private final Context context = this;

	private Storage storage;

	// ViewStub
	private ViewStub menuOptionsStub;

	private ListView listViewModelDetail;
	private ImageButton ImgBtnAddModel, ImgBtnDeleteModel, ImgBtnEditModel;

	BookingAsyncTaskRE bookingAsyncTaskRE;

	private TextView txtDocumentName;
	private TextView txtDocumentDate;

	private ImageButton imgBtnSendEmail, imgBtnSendSMS;

	private EditText editTextPincode;

	private String filterZipID;
	private EditText editTextArea;

	/**
	 * Starts false because the stub is hidden until initMenuStub makes its first toggle.
	 */
	private boolean isMenuOptionsVisible;
	private Button spinner_country, spinner_State, spinner_District;
	public ArrayList<String> selectedModelsCode;
	
	private boolean istypeEnqSet;

	private ImageButton imgBtnSave;

	private EditText editTextCustomerCode;

	/**
	 * 0 means a new booking and a value above 0 means an existing booking being edited. The value
	 * is reset to 0 on reload.
	 */
	private int editEntityID;

	public ArrayList<String> selectedModelsID;

	public ArrayList<String> selectedModelsName;
	public ArrayList<String> selectedModelsQuantity;

	public ArrayList<String> selectedModelsTopPreference;

	public ArrayList<String> selectedModelsRate;

	public ArrayList<String> selectedModelsDiscount;

	public ArrayList<String> selectedModelsDiscountPercentage;

	public ArrayList<String> selectedModelsOnRoadprice;

	public ArrayList<String> selectedModelsTDM;

	/**
	 * While true, saveData shows an error instead of saving.
	 */
	private boolean ifirstNameBlank;

	private EditText editTextBranchCode;
	private EditText editTextCustomer, editTextCustomerName, editTextCustomerMiddleName, editTextCustomerLastName,
			editTextEnquiry;
	private EditText editTextPhoneNo;
	private EditText editTextEmail;
	private EditText editTextAddressLine1;
	private EditText editTextAddressLine2;
	private EditText editTextAddressLine3;
	private EditText editTextCity;
	private EditText editTextMobileNo2;

	private Button btnFindCustomer;
	private Button btnFindBranch;
	private Button btnFindCity;
	private Button btnFindPincode;
	private Button spinnerCustomerType;
	private Button spinnerSalutation, spinnerExpBookingDate, spinnerSourceEnquiry1, spinnerEnquiryPersona;
	private Button spinnerEnquiryType, spinner_Date_Of_Birth;
	private Button spinnerSalePerson;

	/**
	 * The customer, first, middle and last name fields and the second mobile number start
	 * disabled, so they cannot be typed into directly.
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
		this.editTextMobileNo2.setEnabled(false);

		this.spinnerEnquiryPersona = (Button) this.findViewById(R.id.spinner_Enquiry_Persona);
		this.spinnerEnquiryPersona.setOnClickListener(this);

		this.editTextAddressLine1 = (EditText) this.findViewById(R.id.editText_AddressLine1);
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
	 * Wires the model list and its add, delete and edit buttons to this activity's listeners.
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
		this.menuOptionsStub = (ViewStub) this.findViewById(R.id.viewstub_menuoptions);
		this.menuOptionsStub.setLayoutResource(R.layout.menu_optionlist);
		final View menuOptionsView = this.menuOptionsStub.inflate();
		final ListView menuList = (ListView) menuOptionsView.findViewById(R.id.list_menus);
		final int menuListIcons[] = { R.drawable.ic_new, R.drawable.print };
		menuList.setAdapter(new MenuListAdapter(this.context, menuListIcons, new String[] { "New", "Print" }));
		menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parentAdapter, final View view, final int position, final long id) {
				// The menu position indexes both the icon array and the label array, so the two
				// arrays must stay the same length and in the same order, or a click will run the
				// wrong action.
				switch (menuListIcons[position]) {
				case R.drawable.ic_new:
					BookingFormRE.this.reloadForm();
					break;
				case R.drawable.print:
					// An enabled save button is treated as unsaved changes, and printing is
					// refused until the booking has been saved.
					if (BookingFormRE.this.imgBtnSave.isEnabled()) {
						ApplicationUtils.showToast(BookingFormRE.this.context, "Please Save Booking first before executing print", Toast.LENGTH_SHORT);}
					else {
					final PrintDialog printDialog = new PrintDialog();
					printDialog.setFileName("PrintImage");
					printDialog.showPrintDailog(BookingFormRE.this.context);
					}
					break;
				}
				// The menu closes after every item click, including a refused print.
				BookingFormRE.this.toggleMenuStubVisibility();
			}

		});
		// The stub was just inflated and the flag starts false, so this first toggle shows the
		// menu and sets the flag to true.
		this.toggleMenuStubVisibility();
	}

	/**
	 * Responsible for toggle menu-stub i.e. if it's not visible then make it
	 * visible otherwise not visible
	 */
	private void toggleMenuStubVisibility() {
		// The flag must mirror the stub's real visibility. Changing the visibility anywhere else
		// without updating the flag would make the next toggle act backwards.
		if (this.isMenuOptionsVisible)
			this.menuOptionsStub.setVisibility(View.GONE);
		else
			this.menuOptionsStub.setVisibility(View.VISIBLE);
		this.isMenuOptionsVisible = !this.isMenuOptionsVisible;
	}

	/**
	 * Clears the cached customer fields and restarts this screen as a new booking. The keys are
	 * cleared before the user answers, so they are gone even if the dialog is cancelled.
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
		// Each key is blanked above and then removed here, so a key added to one list must be
		// added to the other.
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
		// Unsaved changes get a prompt: Yes saves and keeps the current form, No discards and
		// restarts, and Cancel only closes the dialog.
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
						BookingFormRE.this.saveData();
					}
				});
				((Button) customAlertDialog.findViewById(R.id.btn_alertNo)).setVisibility(View.VISIBLE);
				((Button) customAlertDialog.findViewById(R.id.btn_alertNo)).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						customAlertDialog.dismiss();
						ApplicationUtils.deletePrintFiles(BookingFormRE.this.context);
						// Setting the id to 0 in both the field and the intent extra makes the
						// relaunched screen start a new booking instead of reloading this one.
						BookingFormRE.this.editEntityID = 0;
						final Intent intent = BookingFormRE.this.getIntent();
						intent.putExtra("EditEntityID", 0);
						// Transitions are suppressed around both finish() and startActivity() so
						// the restart looks like an in-place reset.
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
				Log.e("ShowDailog", e.getMessage());
			}
		} else {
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
	 * Saving runs in the background on the thread pool. It is refused while ifirstNameBlank is
	 * true, and no progress dialog is shown in that case.
	 */
	private void saveData() {
		try {
			if (!this.ifirstNameBlank) {
				this.showCustomProgressDialog("Saving data...");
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
	 * A null bundle means a fresh start, so data is loaded from the intent. A non-null bundle
	 * means the activity was recreated, so the view state is taken from the bundle.
	 */
	private void restoreViewData(final Bundle savedInstanceState) {
		if (savedInstanceState == null) {
			final Bundle extras = this.getIntent().getExtras();
			if (extras != null) {
				// getInt gives 0 when the extra is missing, so a missing id starts a new booking.
				this.editEntityID = extras.getInt("EditEntityID");
			}
			// An id above 0 loads that existing booking; otherwise an empty booking is prepared.
			if (this.editEntityID > 0) {
				this.bookingAsyncTaskRE = new BookingAsyncTaskRE(this, this.editEntityID);
				this.bookingAsyncTaskRE.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				this.bookingAsyncTaskRE = new BookingAsyncTaskRE(this);
				this.bookingAsyncTaskRE.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			// Day-month-year with a 12-hour clock and an AM/PM marker, using the device's default
			// locale.
			this.txtDocumentDate.setText(new SimpleDateFormat("dd-MM-yyyy hh:mm aaa").format(Calendar.getInstance().getTime()));
			this.txtDocumentName.setText(this.storage.getString("DocName"));
			Log.e("First time editEntityID", " : " + this.editEntityID);
		} else {
			Log.e("restoreViewData", " : " + this.editEntityID);
			this.txtDocumentName.setText(savedInstanceState.getString("DocName"));
			this.txtDocumentDate.setText(savedInstanceState.getString("DocDate"));

			// The branch fields are re-enabled or disabled to match their state before recreation.
			this.toggleBranchFields(savedInstanceState.getBoolean("BranchStatus"));
		
			this.editEntityID = savedInstanceState.getInt("editEntityID");
			final boolean SaveButtonState = savedInstanceState.getBoolean("SaveButtonState");
			Log.e("Orientation change", "SaveButtonState" + SaveButtonState);
			// The save button's alpha follows its enabled state: 1.0 when usable and 0.3 when
			// dimmed.
			this.imgBtnSave.setEnabled(SaveButtonState);
			if (SaveButtonState) {
				this.imgBtnSave.setAlpha(1.0f);
			} else {
				this.imgBtnSave.setAlpha((float) 0.3);
			}
			// Email and SMS are enabled only while save is disabled, meaning after the booking has
			// been saved.
			this.enableDisableButton(!SaveButtonState);
			this.spinnerSalePerson.setText(savedInstanceState.getString("SalePerson"));
			this.spinnerSalePerson.setEnabled(savedInstanceState.getBoolean("SalePersonEnable"));
			this.spinnerEnquiryType.setText(savedInstanceState.getString("EnquiryType"));
			this.istypeEnqSet =savedInstanceState.getBoolean("IsEnqTypeSet");
			this.spinnerSourceEnquiry1.setText(savedInstanceState.getString("SourceEnquiry1"));
			this.spinnerExpBookingDate.setText(savedInstanceState.getString("ExpBookingDateRange"));

			this.editTextArea.setText(savedInstanceState.getString("Area"));
			this.filterZipID = savedInstanceState.getString("filterZipID");
			// The saved state must hold selectedModelsCode, because its size is read below. All
			// model lists are restored from the same bundle so they stay consistent with each
			// other.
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
			// The model list is only rebuilt when at least one model was selected.
			if (this.selectedModelsCode.size() > 0) {
				this.setModelDetailListFeeder();
			}
			this.afterAsync(false);
		}

	}

	/**
	 * Enables or disables the branch code, enquiry type, enquiry and find-branch controls
	 * together. Only the find-branch button is dimmed to 0.3 when disabled.
	 */
	private void toggleBranchFields(final boolean status) {
		this.editTextBranchCode.setEnabled(status);
	
		this.spinnerEnquiryType.setEnabled(status);
	
		this.editTextEnquiry.setEnabled(status);
	
		this.btnFindBranch.setEnabled(status);
		btnFindBranch.setAlpha((status) ? 1.0f : .3f);
	

	}

	/**
	 * Email and SMS always share the same enabled state and alpha, with 0.3 when disabled.
	 */
	private void enableDisableButton(final boolean state) {

		final float value = state ? 1.0f : (float) .3;
		this.imgBtnSendEmail.setAlpha(value);
		this.imgBtnSendSMS.setAlpha(value);
		
		this.imgBtnSendEmail.setEnabled(state);
		this.imgBtnSendSMS.setEnabled(state);
		
	}

}
