package com.syvovio.fw5.view.re;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import com.syvovio.fw5.asyncTask.EntityActionAsync;
import com.syvovio.fw5.asyncTask.SpinnerDataAsync;
import com.syvovio.fw5.control.ApplicationUtils;
import com.syvovio.fw5.control.Storage;
import com.syvovio.fw5.model.EntityResponseSetGet;
import com.syvovio.fw5.model.ObjectsHolder;
import com.syvovio.fw5.model.TagNames;
import com.syvovio.fw5.model.Taxes;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("SimpleDateFormat")
public class BookingFormRE extends Activity implements View.OnTouchListener, View.OnClickListener, View.OnFocusChangeListener,
		SpinnerDialog.SpinnerOnItemClickListener, FindDailog.ListOnItemClickListener,
		CompoundButton.OnCheckedChangeListener {

	private Button spinnerSalutation, spinnerRelationType, spinnerCustomerType;
	private Button spinnerOwnershipStatus, spinnerEnquiryPersona, spinner2WheelerExchangeModel;
	private Button spinnerMonthlyIncome, spinnerProfession, spinnerPurposeOfUse, spinnerInfluencingReason;
	private Button spinnerMotorCyclePreference, spinnerModeOfPurchase, spinnerModeOfRegistration;
	private Button spinnerSpecialNoReq, spinnerOtherBikesConsidered, spinnerTotalRidingExp, spinnerAgeInYrs, spinnerEnquiryType;
	private Button spinnerSourceEnquiry1, spinnerTentativeDeliveryMonth, spinnerBookingDate, spinnerBankDeposit;
	private Button spinnerExpDeliveryDate, spinner_Date_Of_Birth, spinnerCurrent2Wheeler, spinnerCurrent4Wheeler, spinner_Cheque_Date;
	private Button spinnerBank, spinnerCardIssuer, spinner_Account_Enq, spinner_question6, spinner_question7;
	private Button spinner_question8, spinner_question9, spinner_State, spinner_District, spinner_country;

	private Storage storage;

	public ArrayList<String> selectedModelsName, selectedModelsCode;
	public ArrayList<String> selectedModelsID, selectedModelsQuantity, selectedModelsTopPreference;
	public ArrayList<String> selectedModelsRate, selectedModelsDiscount, selectedModelsTDM;
	public ArrayList<String> selectedModelsDiscountPercentage, selectedModelsOnRoadprice;

	private EntityResponseSetGet editEnquiryData;
	private CheckBox checkMemberOfClub;
	private int defaultCompanyID;

	private EditText editTextEnquiry,  editTextCustomer, editTextBranch, editTextNarration, editTextArea, editTextCity, editTextPincode, editTextAddressLine1, editTextAddressLine2, editTextAddressLine3, editTextPhoneNo, editTextMobileNo;
	private EditText editTextContactPerson, editTextRelationType,editTextChequeNo ;
	private EditText editTextCustomerCode, editTextBranchCode, editTextAccount, editTextFinancier;
	private EditText editTextCustomerName, editTextCustomerMiddleName, editTextCustomerLastName, editTextEmail, editTextMobileNo2;
	private EditText editText_FinancierOther, editText_FinanceAmount, editText_supplier_GSTINo, editText_customer_GSTIN;
	private EditText editText_ClubName, editText_ClubCity;

	private ObjectsHolder holder;
	private TextView txtDocumentDate, txtDocumentName;
	private Button spinnerSalePerson;

	private final Context context = this;
	private int VIEW_ID;

	private TagNames tagNames;
	private int editEntityID;

	@SuppressWarnings("unchecked")
	private void generalSetPropertyData(String propertyValue, String propertyName, String relationName, String entityType, Boolean lineValue,Boolean headerValue) {

		// Returns at once; the SetProperty action for editEntityID runs on
		// AsyncTask.THREAD_POOL_EXECUTOR. Separate calls can run concurrently, so their completion
		// order is not guaranteed.
		new EntityActionAsync(this, editEntityID, propertyValue, propertyName, relationName, "SetProperty", entityType, lineValue, headerValue).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

	}

	/** Fills the form, spinners and selected-model lists from a previously saved enquiry. */
	@SuppressLint("SimpleDateFormat")
	private void setPreviouslySavedData(){
		toggleBranchFields(false);
		// attributes and views are parallel arrays: attributes[i] is the saved key whose value
		// goes into views[i]. The loop below runs over views.length, so both arrays must keep the
		// same length (33) and the same order. Adding a field to one without the other misaligns
		// every later pair or throws ArrayIndexOutOfBoundsException.
		String[] attributes= {"EnquiryDoc","ContactPersonContactNo","BranchCode","BranchName","SalesPersonName","FirstName",
				"MiddleName","LastName","GENERALMOBILENO","PhoneNo","Email","AddressLine1","AddressLine2","AddressLine3","GENERALZIP","AreaName","GeneralDistrictName",
				"GeneralCityName","GeneralStateName","ContactPersonName","RelationName","ContactCode","ContactName","ReceiptAmount","ChequeBankID_Name","ReceiptNarration",
				"Cheque","FinancierContactName","OtherFinancierName","FinanceAmount","GeneralCountryName","SupplierGSTIN","CustomerGSTIN"};
		View[] views= {editTextEnquiry,editTextMobileNo,editTextBranchCode,editTextBranch,spinnerSalePerson,editTextCustomerName,editTextCustomerMiddleName,
				editTextCustomerLastName,editTextMobileNo2,editTextPhoneNo,editTextEmail,editTextAddressLine1,editTextAddressLine2,editTextAddressLine3,editTextPincode,editTextArea,
				spinner_District,editTextCity,spinner_State,editTextContactPerson,editTextRelationType,editTextCustomerCode,editTextCustomer,
				editTextAccount,spinnerBank,editTextNarration,editTextChequeNo,
				editTextFinancier,editText_FinancierOther,editText_FinanceAmount,spinner_country,editText_supplier_GSTINo,editText_customer_GSTIN};
		ObjectsHolder editHolder = ApplicationUtils.getHolderInstance(context, "editenquiryholder");
		editEnquiryData = editHolder.getEditEnquiryData();
		// Without saved enquiry data the form is left untouched.
		if(editEnquiryData != null)
		{
			// One unparseable date aborts the remaining dates in this block only. The error is
			// logged and the rest of the form is still filled.
			try{
				txtDocumentDate.setText(formattedDate(editEnquiryData.getEnquiryAttributeData("DocDate"), "dd-MM-yyyy hh:mm aaa"));
				if(editEnquiryData.getEnquiryAttributeData("DateOfBirth") != null){
					String date= formattedDate(editEnquiryData.getEnquiryAttributeData("DateOfBirth"),"dd-MM-yyyy");
					spinner_Date_Of_Birth.setText(date);
				}
				if(editEnquiryData.getEnquiryAttributeData("PromisedDate") != null){
					spinnerExpDeliveryDate.setText(formattedDate(editEnquiryData.getEnquiryAttributeData("PromisedDate"),"dd-MM-yyyy"));
				}
				if(editEnquiryData.getEnquiryAttributeData("TentativeDate") != null){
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
			// Kept outside the date try block so the document name is shown even when a date fails
			// to format.
			txtDocumentName.setText(editEnquiryData.getEnquiryAttributeData("DocName"));

			for(int i=0;i < views.length;i++)
			{
				String text = editEnquiryData.getEnquiryAttributeData(attributes[i]);
				if(views[i] instanceof EditText)
				{
					((EditText) views[i]).setText(text);
				}
				else if(views[i] instanceof Button)
				{
					((Button)views[i]).setText(text);
				}
			}

			// BranchID must be written to storage before setSalesPersonSpinnerData, because that
			// method builds its cache key from storage.getString("BranchID").
			if(editEnquiryData.getEnquiryAttributeData("BranchID") != null){
				storage.setString("BranchID", editEnquiryData.getEnquiryAttributeData("BranchID"));
				setSalesPersonSpinnerData();
			}

			if(editEnquiryData.getEnquiryAttributeData("Salutation") != null){
				spinnerSalutation.setText(getValueAtID(editEnquiryData.getEnquiryAttributeData("Salutation"), "EnqSalutation"));
			}

			if(editEnquiryData.getEnquiryAttributeData("TypeOfEnquiry") != null){
				spinnerEnquiryType.setText(getValueAtID(editEnquiryData.getEnquiryAttributeData("TypeOfEnquiry"), "EnqType"));
			}
			// A failed lookup here is caught so the remaining spinners are still filled. If the
			// first lookup throws, PrimarySourceOfEnquiry is not applied.
			try {
				// This overwrites the month text set from TentativeDate above whenever
				// TentativeDeliveryPeriod is present, so the period lookup wins.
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
			if (editEnquiryData.getEnquiryAttributeData("OWNERSHIPSTATUS") != null) {
				String status = getValueAtID(editEnquiryData.getEnquiryAttributeData("OWNERSHIPSTATUS"), "EnqOwnershipStatus");
				spinnerOwnershipStatus.setText(status);
				// An ownership status containing "First 2 Wheeler" disables the current-2W and
				// exchange-model spinners and moves focus to the 4W spinner. Any other status
				// re-enables them. Their saved text is still filled in below either way.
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

			// The club fields are enabled and filled only when the flag equals "true", ignoring
			// case. Otherwise they are left in their existing state.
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

			// Each enquiry line with a non-null ItemCode appends exactly one entry to every
			// selectedModels* list, so index i refers to the same model in all of them. Missing
			// values get placeholders ("" for rate and TDM, "0.0" for the amounts) to keep that
			// alignment. Lines without ItemCode are skipped entirely. Entries are appended to
			// whatever the lists already hold.
			ArrayList<HashMap<String, String>> enquiryLines =  editEnquiryData.getEnquiryLines();
			HashMap<String, String> addedMetadataAttributesMap = editEnquiryData.getAddedMetadataAttributesMap();
			for (HashMap<String, String> hashMap : enquiryLines) {
				String code= hashMap.get("ItemCode");
				if(code != null)
				{
					ArrayList<Taxes> addedTaxes= new ArrayList<>();
					selectedModelsID.add(hashMap.get("ItemID"));
					selectedModelsCode.add(code);
					selectedModelsName.add(hashMap.get("ItemName"));
					selectedModelsQuantity.add(hashMap.get("Qty"));
					// Normalised to the strings "true" or "false". A missing value, or anything
					// other than "true" in any case, counts as "false".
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
						selectedModelsTDM.add(ApplicationUtils.formattedDate(hashMap.get("TentativeDate")));
					}
					else
					{
						selectedModelsTDM.add("");
					}

					// Every metadata attribute key that has a value on this line becomes a Taxes
					// entry. Its caption is the map's value and its property value is the line's
					// value.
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

					// The line's GUID is stored under the item code, and the taxes are saved under
					// "taxHolder" + code. Two lines with the same code overwrite each other's GUID
					// and taxes.
					storage.setString(code, hashMap.get("GUID"));
					ObjectsHolder holder = ApplicationUtils.getHolderInstance(context, "taxHolder");
					holder.setAddedTaxes(addedTaxes);
					ApplicationUtils.setHolderInstance(context, holder, "taxHolder"+code);
				}
			}

			// The model detail list is built only when at least one line had an ItemCode.
			if(selectedModelsCode.size() > 0)
			{
				setModelDetailListFeeder();
			}

			setEnquiryStatus();
			spinnerSalePerson.requestFocus();
		}
	}

	/**
	 * Loads sales persons for the current branch or with no branch (BranchID null or 0), in the
	 * default company, and active on the document date. Active means FromDate <= docdate <=
	 * ToDate, or ToDate is null for an open-ended assignment. docdate uses the same "dd-MM-yyyy
	 * hh:mm aaa" format as the header.
	 */
	private void setSalesPersonSpinnerData(){
		String docdate= formattedDate(editEnquiryData.getEnquiryAttributeData("DocDate"), "dd-MM-yyyy hh:mm aaa");
		String strFilter = "(BranchID=" + editEnquiryData.getEnquiryAttributeData("BranchID") + " OR ISNULL(BranchID,0) = 0) AND (CompanyID=" +  storage.getInteger("DefaultCompanyID") +  ") AND ("
				+ "( FromDate <='" + docdate + "' AND ToDate>='" + docdate + "' )"
				+ " OR ToDate is NULL)";
		int tagID = 1214153;
		// Spinner data is cached per branch under "EnqSalesPerson" + BranchID and fetched only
		// when no table exists for that branch yet.
		if(holder.getTable("EnqSalesPerson" + storage.getString("BranchID")) == null)
		{
			new SpinnerDataAsync(defaultCompanyID, this, holder, "enquiryHolder", tagNames, tagID, strFilter, "EnqSalesPerson" + storage.getString("BranchID"), spinnerSalePerson, VIEW_ID)
			.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		// Enabled immediately, even while the async fetch may still be running.
		spinnerSalePerson.setEnabled(true);
	}
}
