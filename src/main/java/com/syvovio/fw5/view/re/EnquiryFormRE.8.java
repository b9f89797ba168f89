package com.syvovio.fw5.view.re;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import com.syvovio.fw5.asyncTask.EntityActionAsync;
import com.syvovio.fw5.asyncTask.SpinnerDataAsync;
import com.syvovio.fw5.control.ApplicationUtils;
import com.syvovio.fw5.control.Storage;
import com.syvovio.fw5.model.EntityResponseSetGet;
import com.syvovio.fw5.model.ObjectsHolder;
import com.syvovio.fw5.model.TagNames;
import com.syvovio.fw5.model.Taxes;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Enquiry entry screen. It sends field changes to the server through async entity actions and
 * reacts to the results in SetEntityActionResponse. Per-property outcomes are read back from
 * Storage.
 */
@SuppressLint("SimpleDateFormat")
public class EnquiryFormRE extends Activity implements View.OnTouchListener,
		View.OnClickListener, View.OnFocusChangeListener,
		SpinnerDialog.SpinnerOnItemClickListener,
		FindDailog.ListOnItemClickListener,
		CompoundButton.OnCheckedChangeListener {

	private final Context context = this;

	private int defaultCompanyID;

	private TextView txtDocumentName;

	private Button spinnerEnquiryType, spinnerSourceEnquiry1,
			spinnerCurrentEnquiryStatus;

	private Button spinnerSalutation, spinner_Date_Of_Birth, spinnerSalePerson;

	public EditText EdtTextModelName, EdtTextRate;

	private EditText EdtTextModelQty;

	private CheckBox checkBoxTestRideTaken;

	private EditText editTextBranchCode, editTextBranch,
			editTextCustomerName, editTextCustomerMiddleName,
			editTextCustomerLastName, editTextEmail,
			editTextPhoneNo, editTextMobileNo, editTextAddressLine1,
			editTextAddressLine2, editTextAddressLine3, editTextPincode,
			editTextDistrict, editTextState, editTextCity, editTextArea,
			editText_supplier_GSTINo;

	private ImageButton ImgBtnAddModel;

	private ObjectsHolder holder;

	private int VIEW_ID;

	private EntityResponseSetGet editEnquiryData;

	private TagNames tagNames;

	private int editEntityID;

	private Storage storage;

	public CheckBox isPrimary;

	private ImageButton imgBtnSave;

	private boolean isItemCode;

	/**
	 * Parallel lists: the same index in every selectedModels* list describes one model row, so
	 * they must be appended and removed together.
	 */
	public ArrayList<String> selectedModelsName,selectedModelsCode, selectedModelsID,
			selectedModelsQuantity, selectedModelsTopPreference,
			selectedModelsRate, selectedModelsOnRoadprice, selectedModelsTDM,
			followUpModel, followUpModelCode, followUpActivity, followUpBy,
			followUpDate, followUpNextActivity, followUpNextDate,
			followUpRemarks;

	private String StrModelcode, onRoadPrice, tentativeDate;

	private boolean istypeEnqSet;

	/**
	 * Callback for async entity actions. Storage holds a boolean under propertyName +
	 * propertyValue that says whether the server accepted that value. The matching error text is
	 * under "ActionMessage" + propertyName.
	 */
	public void SetEntityActionResponse(Boolean actionStatus, String entityType,
			String actionType, String propertyName, String propertyValue) {
		try {
			if (actionStatus) {

				if (entityType.equalsIgnoreCase("LeadLine")) {

					if (actionType.equalsIgnoreCase("SetProperty")) {
						if (propertyName.equalsIgnoreCase("ModelItemCode")
								|| propertyName.equalsIgnoreCase("ItemCode")) {

							// The item-code result is final for this request, so the progress
							// dialog is dismissed before the outcome is checked.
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
								// A missing rate shows as "0.0", not blank.
								EdtTextRate.setText("0.0");
							}

							if (!storage.getBoolean(propertyName
									+ propertyValue)) {
								// Rejected item: clear the whole model input row so a partial
								// model cannot be added.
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

								// Only once the enquiry type has created the first follow-up row
								// and more than one model exists: row 0 is pointed at the new
								// primary item.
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

						// On acceptance the dialog is left open and only logged. It is dismissed
						// here only on rejection.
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

					// Document-level results go to the private overload. A save arrives as
					// propertyName "Save".
					if (actionType.equalsIgnoreCase("Save"))
						SetEntityActionResponse("Save", "");
					else
						SetEntityActionResponse(propertyName, propertyValue);
				}
				// The save button comes back for any accepted property except the SMS and e-mail
				// actions.
				if (propertyName != null
						&& !propertyName.equalsIgnoreCase("ExecuteSMS")
						&& !propertyName.equalsIgnoreCase("ExecuteEMail")
						&& storage.getBoolean(propertyName + propertyValue)) {
					imgBtnSave.setEnabled(true);
					imgBtnSave.setAlpha((float) 1.0);
				}
			} else {
				// A failed action re-enables saving and blanks the field tied to that property so
				// the rejected value is not kept.
				imgBtnSave.setEnabled(true);
				imgBtnSave.setAlpha((float) 1.0);
				dismissCustomProgressDialog();
				resetProperty(propertyName);
			}
		} catch (Exception e) {
			Log.e("SetEntityActionResponse", e.getMessage());
		}
	}

	private void SetEntityActionResponse(String propertyName,
			String propertyValue) {

		try {

			if (propertyName.equalsIgnoreCase("Save")) {
				dismissCustomProgressDialog();
				// After a successful final save the button is dimmed to 0.3 and disabled, so the
				// same document cannot be saved twice.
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
					// The server rejects a blank City, but City is filled from the pincode lookup.
					// So this exact message (case-insensitive) is turned into a pincode prompt.
					if(finalSaveMessage.equalsIgnoreCase(pinCheck)){
						ApplicationUtils.ShowDailog(context, "Invalid Pincode",
								"Please Enter Valid Pincode!", 1);
						editTextPincode.requestFocus();
					}else
					
					ApplicationUtils.ShowDailog(context, "Save Failed",finalSaveMessage,
							1);

				}
			} else if (propertyName.equalsIgnoreCase("BranchID")) {
				// Branch rejected: the owner contact is sent again with a null value, then the
				// branch fields are cleared. The sales person picker is blanked and locked until a
				// valid branch is set.
				if (!storage.getBoolean("BranchID" + propertyValue)) {
					String errorMessage = storage.getString("ActionMessageBranchID");
					// A message of "0" is treated as no message.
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
					
					// BranchID must be stored before the sales person cache key and filter below
					// read it back.
					storage.setString("BranchID", propertyValue);
					new EntityActionAsync(this, editEntityID, null,
							"OwnerContactID", null, "SetProperty",
							"LeadDocument", false, true).executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR);

					// Sales person Spinner
					if (holder.getTable("EnqSalesPerson"
							+ storage.getString("BranchID")) == null) {
						String CurDate = new SimpleDateFormat("dd/MMM/yyyy")
								.format(Calendar.getInstance().getTime());
						// Rows for this branch or for no branch, in the default company, and
						// active on today's date ("dd/MMM/yyyy") or with no end date.
						String strFilter="(BranchID="+storage.getString("BranchID")+" OR ISNULL(BranchID,0) = 0)"+" AND (CompanyID="+ storage.getInteger("DefaultCompanyID")+")"+" AND (( FromDate <='"+ CurDate +"' AND ToDate>='"+ CurDate +"' ) OR ToDate is NULL)";
						new SpinnerDataAsync(defaultCompanyID, this, holder,
								"enquiryHolder", tagNames, 33355,strFilter, "EnqSalesPerson"+ storage.getString("BranchID"),spinnerSalePerson, VIEW_ID).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}

					spinnerSalePerson.setText(" ");
					spinnerSalePerson.setEnabled(true);
					spinnerSalePerson.requestFocus();
					
				}// branchid

			} else if (propertyName.equalsIgnoreCase("Zip")) {
				if (storage.getBoolean("Zip" + propertyValue)) {
					String city = storage.getString("CityName");
					// The pincode can be accepted yet resolve to no city. That case is handled as
					// an invalid pincode.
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
				if (!storage.getBoolean("Mobile" + propertyValue)) {
					String errorMessage = storage.getString("ActionMessageMobile");
					if (errorMessage != null
							&& !errorMessage.equalsIgnoreCase("0")) {
						ApplicationUtils.ShowDailog(context, "Validation", errorMessage, 1);
					}
					// Rejected mobile number: every customer field is cleared, including the
					// number itself.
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
				// The focus jump to the add-model button happens only on tablets in landscape.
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

				// Both the ModelItemCode and ItemCode checks must have passed for the item to
				// count as set.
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
				if (storage.getBoolean("TypeOfEnquiry" + propertyValue)) {

					istypeEnqSet = true;
					// With no models yet, a complete follow-up row is appended: activity, by and
					// date from storage, and the next-step fields blank. With models present, the
					// activity is inserted at index 0.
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
			Log.e("SetEntityActionResponse", e.getMessage());
		}
	}

	/**
	 * Copies the customer record that the server attached to an accepted mobile number.
	 */
	private void setCustomerInfo() {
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

	/**
	 * Blanks the widget bound to a rejected property. NextFollowUpDate and CurrentLeadType both
	 * clear the current status picker. Unlisted names change nothing.
	 */
	private void resetProperty(String propertyName) {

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

	/**
	 * Loads the existing enquiry lines into the parallel model lists. Lines without an ItemCode
	 * are skipped entirely, so indexes stay aligned.
	 */
	private void setModelDetailsData() {
		ArrayList<HashMap<String, String>> enquiryLines = editEnquiryData
				.getEnquiryLines();
		String code;
		HashMap<String, String> addedMetadataAttributesMap = editEnquiryData
				.getAddedMetadataAttributesMap();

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

				// A missing rate becomes "", but a missing total amount becomes "0.0".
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
				// Every metadata attribute present on the line becomes a Taxes entry. Its caption
				// is the map value and its value comes from the line.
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

				// The line GUID is kept in Storage under the item code. Two lines with the same
				// code overwrite each other here and in the tax holder.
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

	/**
	 * Reformats a "yyyy-MM-dd'T'HH:mm:ss" string into postFormater. For example, with
	 * "dd/MMM/yyyy" it gives a two-digit day, an abbreviated month and a four-digit year.
	 */
	private String formattedDate(String date, String postFormater) {
		String newDateStr = date;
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

}
