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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.syvovio.fw5.asyncTask.DynamicDatasourceAsync;
import com.syvovio.fw5.asyncTask.EntityActionAsync;
import com.syvovio.fw5.control.ApplicationUtils;
import com.syvovio.fw5.control.Storage;
import com.syvovio.fw5.model.DatasourceParameter;
import com.syvovio.fw5.model.EntityResponseSetGet;
import com.syvovio.fw5.model.ObjectsHolder;
import com.syvovio.fw5.model.Table;
import com.syvovio.fw5.model.TagNames;
import java.util.ArrayList;

/*
 * Activity for creating and editing an enquiry.
 */
@SuppressLint("SimpleDateFormat")
public class EnquiryFormRE extends Activity implements View.OnTouchListener, View.OnClickListener,
		View.OnFocusChangeListener, SpinnerDialog.SpinnerOnItemClickListener, FindDailog.ListOnItemClickListener,
		CompoundButton.OnCheckedChangeListener {

	private final Context context = this;

	// Buttons
	private Button spinnerPurposeOfUse,  spinnerExpBookingDate, spinnerEnquiryType, spinnerSalutation,
			spinnerSourceEnquiry1, spinnerOwnershipStatus,
			spinnerEnquiryPersona, spinnerSalePerson, btnFindBranch;

	private Button  spinner_pos, spinner_Date_Of_Birth;

	// EditTexts
	private EditText editTextAddressLine1, editTextAddressLine2,
			editTextAddressLine3, editTextPincode, editTextBranch,
			editTextCity, editTextArea, editTextDistrict, editTextState,
			editTextCustomerName, editTextCustomerMiddleName,
			editTextCustomerLastName, editTextMobileNo, editTextPhoneNo,
			editTextEmail, editTextBranchCode, editText_supplier_GSTINo,
			editText_InfluencingReason, editText_drivinglicenceno, editText_question5;


	// CheckBox
	private CheckBox checkBoxTestRideTaken;

	// TextView
	private TextView txtDocumentName, txtDocumentDate;

	// ScrollView
	private ScrollView scrollViewMain;

	// Storage
	private Storage storage;

	public ArrayList<String> selectedModelsName, selectedModelsCode,
			selectedModelsID, selectedModelsQuantity,
			selectedModelsTopPreference, selectedModelsRate,
			selectedModelsOnRoadprice, selectedModelsTDM;

	// ArrayLists
	public ArrayList<String> followUpModel, followUpModelCode, followUpActivity, followUpBy, followUpDate,
			followUpNextActivity, followUpNextDate, followUpRemarks;

	// FindDialog
	private FindDailog findDailog;

	// SpinnerDialog
	private SpinnerDialog spinnerDialog;

	// Holder & Table data
	private ObjectsHolder holder;
	private Table table;

	private int VIEW_ID;

	private EntityResponseSetGet editEnquiryData;

	/**
	 * This is the entity every SetProperty call targets. A positive value means an existing
	 * enquiry is being edited.
	 */
	private int editEntityID;

	private String filterZipID;

	// MenuOptions
	private boolean isMenuOptionsVisible, ifirstNameBlank;

	private ViewStub menuOptionsStub;
	private ImageButton imgBtnSave;

	private boolean istypeEnqSet;
	private TagNames tagNames ;
	private RelativeLayout feedbackform;


	public CustomProgressDialog customProgressDialog;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int id = v.getId();
		switch (id) {

			case R.id.ListActivityDetail:
			case R.id.ListModelDetailRE:
				// With more than three selected models, the inner list scrolls on its own, so the
				// outer ScrollView is told not to steal its touch events. Returning false still
				// lets the view handle the touch normally.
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
		return false;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		int id = v.getId();
		// Every property is pushed to the entity when its field loses focus, not on an explicit
		// save. A field the user never leaves is not sent from here.
		if (hasFocus == false) {
			switch (id) {
				// Save customer name on Save Enquiry of First field losses
				// Focus.
				case R.id.editText_Customer_First_Name:
					String cusFirstName = editTextCustomerName.getText()
							.toString();
					if (cusFirstName.isEmpty() || cusFirstName == "") {
						ifirstNameBlank = true;
						ApplicationUtils
								.ShowDailog(context, "Error",
                                        "Please Enter First Name ", 1);
					} else {
						if (!cusFirstName.isEmpty()) {
							ifirstNameBlank = false;
							// Only the first character is upper-cased and the rest is left as
							// typed, so "abc" becomes "Abc".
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
						// An empty optional field is sent as null rather than "", so the stored
						// property is cleared. The same rule applies to the other optional fields
						// below.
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
							if (txtMobileNo.length() != 10) {
								editTextMobileNo.setText("");
								ApplicationUtils
										.ShowDailog(
												context,
												"Error - Mobile No",
												"Please enter 10 digit valid Mobile No.!",
												1);
							} else if(txtMobileNo.matches("[6-9]{1}[0-9]{9}") == false) {
								editTextMobileNo.setText("");
								ApplicationUtils
										.ShowDailog(
												context,
												"Error - Mobile No",
												"First digit of the mobile no. cannot be 0-5.Please enter 10 digit valid Mobile No.!",
												1);
							}
						}
					}else{
						ApplicationUtils
								.ShowDailog(context, "Error",
                                        "Please Enter Mobile No. ", 1);
					}
					// The trimmed input is sent even when empty, unlike the optional fields below,
					// which send null.
					generalSetPropertyData(txtMobileNo, "Mobile", "LeadDocument", false, true);
					break;

				// Save Phone No. on Save Enquiry and after losses Focus.
				case R.id.editText_Phone_No:
					String txtPhoneNo = editTextPhoneNo.getText().toString();
					txtPhoneNo = txtPhoneNo.trim();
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
					// The city is sent even when empty, as an empty string.
					generalSetPropertyData(strCity, "CityName", "LeadDocument", false, true);
					break;

				case R.id.edtTxt_Pincode_Enq:
					/*
					 * Save the entered pincode, if any.
					 */
					String strPincode = editTextPincode.getText().toString();
					// The pincode is sent only when non-empty, so clearing the field does not
					// clear the stored Zip.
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
			// The city field takes focus before the lookup opens, and the current city text is
			// passed to the dialog as its starting filter.
			editTextCity.requestFocus();
			String[] displayColumns = { "Code", "Name" };
			String[] targetColumns = null;
			findDailog.showFindDialog("City", "EnqCity", displayColumns,
					targetColumns, 27498, VIEW_ID, null, displayColumns,
					editTextCity.getText().toString(), tagNames, btnId , null, true);
		} catch (Exception e) {

			e.printStackTrace();
		}

	}


	public void showCustomProgressDialog(String msg) {
		// Orientation stays locked until dismissCustomProgressDialog runs, so each show should be
		// paired with one dismiss.
		ApplicationUtils.lockScreenOrientation(context);
		customProgressDialog = ApplicationUtils.showCustomProgressDialog(
				context, msg);

	}

	public void dismissCustomProgressDialog() {
		if (customProgressDialog != null && customProgressDialog.isShowing()) {
			customProgressDialog.dismiss();
		}

		// Orientation is unlocked even when no dialog was showing.
		ApplicationUtils.unLockScreenOrientation(context);
	}

	/**
	 * All Initializations after AsyncTask Calls
	 *
	 * @param isFirstTime whether previously saved data should be loaded
     */
	public void afterAsync(boolean isFirstTime) {
		try {
			holder = ApplicationUtils.getHolderInstance(
					this, "enquiryHolder");
			findDailog = new FindDailog(context, holder);
			findDailog.setListOnItemClickListener(this);
			spinnerDialog = new SpinnerDialog(context);
			spinnerDialog.setSpinnerOnItemClickListener(this);

			table = holder.getTable("EnqType");
			tagNames = holder.getTagNames("EnqType");
			// The enquiry-type lookup is fetched only when the holder has no table, no tag names
			// or an empty table, so a cached table is reused.
			if (table == null || tagNames == null || table.getRowCount() <= 0) {
				DatasourceParameter datasourceParameter = getDatasourceParameter("EnqType");
				DynamicDatasourceAsync enqType = new DynamicDatasourceAsync(context , holder, "enquiryHolder", datasourceParameter);
				// get() waits for the datasource task to finish, so the lookup table is re-read
				// only after it has loaded. The table is re-read only if the task reports success;
				// otherwise table and tagNames keep whatever the holder first returned, possibly
				// null.
				Boolean success = enqType.execute().get();
				if (success) {
					tagNames = holder.getTagNames("EnqType");
					table = holder.getTable("EnqType");
				}
			}

			// Saved data is loaded only on the first initialisation and only when editEntityID is
			// positive, which is the edit case. A new enquiry keeps editEntityID at zero and skips
			// this.
			if(isFirstTime && editEntityID > 0){
				setPreviouslySavedData();
			}


		} catch (Exception e) {
			Log.e("After Async", e.getMessage());
		}
	}

	/*
	 * Saves the form state so it can be restored.
	 * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The keys written here are what the restore path must read back. An exception logs and
		// returns before super.onSaveInstanceState, so the base view state is then not saved
		// either.
		try {
			// Save Document Details
			outState.putString("DocName", txtDocumentName.getText().toString());
			outState.putString("DocDate", txtDocumentDate.getText().toString());

			// Save EditEntityID
			outState.putInt("editEntityID", editEntityID);

			// Save Menu Option States

			outState.putBoolean("SaveButtonState", imgBtnSave.isEnabled());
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


			// The base class is called last, after all custom keys are in the bundle.
			super.onSaveInstanceState(outState);
		} catch (Exception e) {
			Log.e("onSaveInstanceState", e.getMessage());
		}
	}


	/* setPropertyData */
	private void generalSetPropertyData(String propValue, String properyName,
										String docType, Boolean isEnqLine, Boolean isbothLineandHeader) {

		// This overload derives the relation name from docType; the next overload takes it
		// explicitly.
		EntityActionAsync entityActionAsync;

		// Lead lines are reached through the "LeadLines" relation.
		String relationName = null;
		if (docType.equalsIgnoreCase("LeadLine")) {
			relationName = "LeadLines";
		}

		// The relation name is set only for "LeadLine" documents; header properties such as those
		// on "LeadDocument" go out with a null relation.
		entityActionAsync = new EntityActionAsync(this, editEntityID, propValue, properyName, relationName,
				"SetProperty", docType, isEnqLine, isbothLineandHeader);
		// Each call starts its own task on the thread pool. Several fields losing focus in quick
		// succession send parallel SetProperty requests whose completion order is not guaranteed.
		entityActionAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
	}


	/* setPropertyData */
	private void generalSetPropertyData(String propValue, String properyName,
										String relationName, String docType, Boolean isEnqLine, Boolean isbothLineandHeader) {

		EntityActionAsync entityActionAsync;

		entityActionAsync = new EntityActionAsync(this, editEntityID, propValue, properyName, relationName,
				"SetProperty", docType, isEnqLine, isbothLineandHeader);
		entityActionAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
	}


	/**
	 * Set Previously Saved Data
	 */
	private void  setPreviouslySavedData() {
		toggleBranchFields(false);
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
				// Both dates share one try block, so a failure formatting DocDate also leaves DOB
				// unset. "hh" is the 12-hour clock, so the "aaa" AM/PM marker is what tells
				// morning from evening.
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
				if (listViews[i] instanceof EditText) {
					((EditText) listViews[i]).setText(text);
				} else if (listViews[i] instanceof Button) {
					((Button) listViews[i]).setText(text);
				}
			}


			// Set Branch Id for Sales Person Get ..
			if (editEnquiryData.getEnquiryAttributeData("BranchID") != null) {
				// BranchID must be in storage before setSalesPersonSpinnerData runs, since the
				// sales-person list is requested for that branch.
				storage.setString("BranchID", editEnquiryData
						.getEnquiryAttributeData("BranchID"));
				setSalesPersonSpinnerData();
			}

			if (editEnquiryData.getEnquiryAttributeData("TypeOfEnquiry") != null) {
				// The stored values are IDs; getValueAtID turns each into display text using the
				// named lookup table.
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
			// The test ride counts as taken only when the attribute equals "true", ignoring case;
			// the feedback form is shown and filled only then.
			if(editEnquiryData.getEnquiryAttributeData("IsTestRideTaken") !=null && editEnquiryData.getEnquiryAttributeData("IsTestRideTaken").equalsIgnoreCase("true")){
				checkBoxTestRideTaken.setChecked(true);
				feedbackform.setVisibility(View.VISIBLE);
				setFeedBackFormData();

			}
			setModelDetailsData();

			spinnerSalePerson.requestFocus();

			if (editEnquiryData.getEnquiryAttributeData("PrimarySourceOfEnquiry") != null) {
				// The primary source of enquiry is resolved with its own lookup method against the
				// "EnqSource1" table, not getValueAtID.
				String primarySourceOfEnqID = getValueAtIDSourceOFEnquiry(editEnquiryData.getEnquiryAttributeData("PrimarySourceOfEnquiry"), "EnqSource1");
				spinnerSourceEnquiry1.setText(primarySourceOfEnqID);
			}
		}
	}

}
