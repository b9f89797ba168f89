package com.syvovio.fw5.view.re;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;
import com.syvovio.fw5.asyncTask.DynamicDatasourceAsync;
import com.syvovio.fw5.asyncTask.EntityActionAsync;
import com.syvovio.fw5.control.ApplicationUtils;
import com.syvovio.fw5.model.DatasourceParameter;
import com.syvovio.fw5.model.ObjectsHolder;
import com.syvovio.fw5.model.Table;
import com.syvovio.fw5.model.TagNames;
import java.util.ArrayList;

/**
 * Booking form screen. It listens for touch, click, focus and checked changes itself, and takes
 * item picks from the spinner and find dialogs.
 */
@SuppressLint("SimpleDateFormat")
public class BookingFormRE extends Activity implements View.OnTouchListener,
		View.OnClickListener, View.OnFocusChangeListener, SpinnerDialog.SpinnerOnItemClickListener,
		FindDailog.ListOnItemClickListener, CompoundButton.OnCheckedChangeListener {
	public CustomProgressDialog customProgressDialog;
	private final Context context = this;
	private int VIEW_ID;
	private int editEntityID;

	private boolean ifirstNameBlank;
	private ImageButton imgBtnSave;

	private ScrollView scrollViewMain;

	private Button spinnerSalePerson;
	private Button spinnerEnquiryType;

	private EditText editTextCustomerName;
	private EditText editTextCustomerMiddleName;
	private EditText editTextCustomerLastName;
	private EditText editTextContactPerson;
	private EditText editTextMobileNo;
	private EditText editTextMobileNo2;
	private EditText editTextEmail;
	private EditText editTextPhoneNo;
	private EditText editTextAddressLine1;
	private EditText editTextAddressLine2;
	private EditText editTextAddressLine3;
	private EditText editTextArea;
	private EditText editTextCity;
	private EditText editTextPincode;
	private EditText editTextAccount;
	private EditText editTextRelationType;
	private EditText editText_ClubCity;
	private EditText editText_ClubName;
	private EditText editText_customer_GSTIN;
	private EditText editText_drivinglicenceno;

	private Button spinnerSourceEnquiry1;
	private TextView txtDocumentName;

	private Button spinner_Account_Enq;
	private TextView txtDocumentDate;

	private EditText editTextNarration;
	private Button spinnerBankDeposit;
	private Button spinnerBank;
	private EditText editTextChequeNo;
	private Button spinner_Cheque_Date;
	private Button spinnerCardIssuer;
	private Button spinnerExpBookingDate;

	private EditText editText_InfluencingReason;
	private EditText editText_profession;
	private EditText editText_FinancierOther;
	private EditText editText_FinanceAmount;
	private Button btnFindBranch;
	private FindDailog findDailog;
	private SpinnerDialog spinnerDialog;
	private ViewStub menuOptionsStub;

	private String filterZipID;

	private boolean isMenuOptionsVisible;

	public ArrayList<String> selectedModelsName;
	public ArrayList<String> selectedModelsCode;
	public ArrayList<String> selectedModelsID;
	public ArrayList<String> selectedModelsQuantity;
	public ArrayList<String> selectedModelsTopPreference;
	public ArrayList<String> selectedModelsRate;
	public ArrayList<String> selectedModelsDiscount;
	private boolean istypeEnqSet;
	private ObjectsHolder holder;

	public ArrayList<String> selectedModelsDiscountPercentage;
	public ArrayList<String> selectedModelsOnRoadprice;
	public ArrayList<String> selectedModelsTDM;

	private Table table;
	private TagNames tagNames;

	// To get City details from Pincode
	private void getPincode(int btnID) {
		try {
			// Focus moves to the pincode field first. Its current text becomes the search text for
			// the find dialog.
			editTextPincode.requestFocus();
			String[] displayTags = { "Country", "State", "District", "City","Zip", "QualifiedArea" };

			findDailog.showFindDialog("Pincode", "EnqPincode",
					displayTags, null, 27497, VIEW_ID,
					null, new String[] { "QualifiedArea" },
					editTextPincode.getText().toString(), tagNames,
					btnID, null, true);

		} catch (Exception e) {
			// Errors are only printed; the dialog simply does not appear.
			e.printStackTrace();

		}

	}

	// To get City details
	private void getCity(int btnID) {
		try {
			// Focus moves to the city field first. Its current text becomes the search text, and
			// the same tags are used for display and search.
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

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int id = v.getId();
		// Returning false below never consumes the touch, so the touched view still handles it
		// normally.
		switch (id) {
		case R.id.ListActivityDetail:
			// With four or more selected models, the outer scroll view is asked not to take the
			// gesture, so the inner list can scroll by itself.
			if ((selectedModelsName.size()) > 3) {

				scrollViewMain.requestDisallowInterceptTouchEvent(true);
			}

			break;
		case R.id.ListModelDetailRE:
			if ((selectedModelsName.size()) > 3) {

				scrollViewMain.requestDisallowInterceptTouchEvent(true);
			}

			break;
		case R.id.enqlayout_ScrollView:
			// Any touch on the main scroll view hides the menu options and clears the flag that
			// tracks them.
			menuOptionsStub.setVisibility(View.GONE);
			isMenuOptionsVisible = false;
			break;
		}

		return false;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		int id = v.getId();

		// Each field is sent to the entity only when it loses focus, not on every keystroke.
		if (!hasFocus) {
			switch (id) {

			case R.id.editText_Conatact_Person:
				String contactPerson = editTextContactPerson.getText()
						.toString();
				if (contactPerson.isEmpty()) {
					contactPerson = null;

				} else {
					// Only the first character is upper-cased, e.g. "ravi kumar" becomes "Ravi
					// kumar". The text is written back so the field shows what is sent.
					contactPerson = Character.toUpperCase(contactPerson.charAt(0))
							+ contactPerson.substring(1);
					editTextContactPerson.setText(contactPerson);
				}
				this.generalSetPropertyData(contactPerson,
						"ContactPersonName", "SaleOrderDocument",false,true);
				break;

			case R.id.editText_Mobile_No:
				String mobileNo = editTextMobileNo.getText().toString();
				mobileNo = mobileNo.trim();
				// An empty number shows an error, but the empty value is still sent below.
				if (mobileNo == null || mobileNo.isEmpty() || mobileNo == ""){
					ApplicationUtils.ShowDailog(context, "Error", "Please Enter Mobile No. ", 1);
				}
				else {

					if (!mobileNo.isEmpty()) {
						// A valid number is 10 digits starting with 6-9, e.g. "9876543210" passes
						// and "5876543210" fails the pattern. A bad entry clears the field.
						if (mobileNo.length() != 10) {
							editTextMobileNo.setText("");
							ApplicationUtils.ShowDailog(context,
									"Error - Mobile No",
									"Please enter 10 digit valid Mobile No.!",
									1);

						} else if (!mobileNo.matches("[6-9]{1}[0-9]{9}")) {
							editTextMobileNo.setText("");
							ApplicationUtils
									.ShowDailog(
											context,
											"Error - Mobile No",
											"First digit of the mobile no. cannot be 0-5.Please enter 10 digit valid Mobile No.!",
											1);

						}

					}

				}
				this.generalSetPropertyData(mobileNo,
						"ContactPersonContactNo","SaleOrderDocument",false,true);
				break;

			case R.id.editText_Mobile_No2:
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

						} else if (!mobileNo2.matches("[6-9]{1}[0-9]{9}")) {
							editTextMobileNo2.setText("");
							ApplicationUtils
									.ShowDailog(
											context,
											"Error - Mobile No",
											"First digit of the mobile no. cannot be 0-5.Please enter 10 digit valid Mobile No.!",
											1);

						}

					}

				}
				this.generalSetPropertyData(mobileNo2,
						"Mobile", "SaleOrderDocument",false,true);
				break;

			case R.id.editText_Email:
				String emailid = editTextEmail.getText().toString();
				if (emailid == null || emailid.isEmpty() ) {
					ApplicationUtils.ShowDailog(context, "Error", "Please Enter EMail ID ", 1);
				}
				this.generalSetPropertyData(emailid,
						"Email","SaleOrderDocument",false,true);
				break;

			case R.id.editText_Customer_First_Name:
				String firstName = editTextCustomerName.getText().toString();

				if (firstName == null || firstName.isEmpty() || firstName == "") {

					// Records whether the first name was left blank when focus left the field.
					ifirstNameBlank = true;
					ApplicationUtils.ShowDailog(context, "Error", "Please Enter First Name ", 1);
				}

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
				// Unlike the other optional fields, an empty area is sent as an empty string, not
				// null.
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

				// Sent exactly as typed, including when empty.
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

				// An empty pincode is not sent at all, so the last value set stays on the entity.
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

				if (c_gst == null || c_gst.isEmpty() ) {

					// An empty GSTIN is sent as a single space rather than null or empty.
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

	public void showCustomProgressDialog(String message) {
		// Orientation is locked while the dialog is up. dismissCustomProgressDialog unlocks it, so
		// the two calls should stay paired.
		ApplicationUtils.lockScreenOrientation(context);
		customProgressDialog = ApplicationUtils.showCustomProgressDialog(
				context, message);
	}

	public void dismissCustomProgressDialog() {
		if (customProgressDialog != null && customProgressDialog.isShowing()) {
			customProgressDialog.dismiss();
		}
		// Unlocks orientation even when no dialog was showing.
		ApplicationUtils.unLockScreenOrientation(context);

	}

	public void afterAsync(boolean isFirstTime) {
		try {
			holder = ApplicationUtils.getHolderInstance(this,
					"enquiryHolder");
			findDailog = new FindDailog(context, holder);
			findDailog.setListOnItemClickListener(this);
			spinnerDialog = new SpinnerDialog(context);
			spinnerDialog.setSpinnerOnItemClickListener(this);
			table=holder.getTable("EnqType");
			tagNames=holder.getTagNames("EnqType");

			// The EnqType data is fetched only when the holder lacks the table or tag names, or
			// the table has no rows.
			if (table == null || tagNames == null || table.getRowCount() <= 0) {
				DatasourceParameter datasourceParameter = getDatasourceParameter("EnqType");
				// get() waits for the load to finish, so the holder is read again only after it
				// has been filled.
				Boolean isSuccess = new DynamicDatasourceAsync(context,
						holder, "enquiryHolder", datasourceParameter)
						.execute().get();

				// If the load fails, table and tagNames keep whatever the holder gave before,
				// which may be null.
				if (isSuccess) {
					tagNames = holder.getTagNames("EnqType");
					table = holder.getTable("EnqType");
				}
			}

			// Saved data is loaded only on the first run and only for an existing entity (ID above
			// 0). The receipt fields are disabled after the data is filled in.
			if (isFirstTime) {
				if (editEntityID > 0) {

					setPreviouslySavedData();
					editModeDisableField();
				}

			}

		} catch (Exception e) {
			Log.e("After Async", e.getMessage());
		}
	}

	/**
	 * In edit mode the receipt and payment fields are both disabled and made unclickable.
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

		// The superclass call comes last and sits inside the try. If an earlier put throws, the
		// framework's own view state is not saved either.
		super.onSaveInstanceState(outState);
		}catch(Exception e){
			Log.e("onSaveInstanceState", e.getMessage());
		}
	}

	private void generalSetPropertyData(String propertyValue,
			String propertyName, String entityType, Boolean lineValue, Boolean headerValue) {

		String relationName= null;
		// Only "SaleOrderLine" gets a relation name; every call in this class passes
		// "SaleOrderDocument", so relationName stays null here.
		if(entityType.equalsIgnoreCase("SaleOrderLine")){
					relationName = "SaleOrderLines";
				}
		// Runs on the shared thread pool, so several field updates can be in flight at once and
		// may not finish in the order the fields lost focus.
		new EntityActionAsync(this, editEntityID, propertyValue, propertyName,
				relationName, "SetProperty", entityType, lineValue, headerValue)
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

	}

}
