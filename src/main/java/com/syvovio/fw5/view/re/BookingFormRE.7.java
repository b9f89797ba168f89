package com.syvovio.fw5.view.re;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.syvovio.fw5.adapter.FindSpinnerAdapter;
import com.syvovio.fw5.asyncTask.EntityActionAsync;
import com.syvovio.fw5.control.Storage;
import com.syvovio.fw5.model.DataSourceTable;
import com.syvovio.fw5.model.ObjectsHolder;
import com.syvovio.fw5.model.Table;
import com.syvovio.fw5.model.TagNames;

/**
 * Booking form screen. Each pick from a spinner dialog or find dialog updates its on-screen field
 * and sends the chosen value as a property of the "SaleOrderDocument" header, or of a
 * "SaleOrderLine" for the model.
 */
@SuppressLint("SimpleDateFormat")
public class BookingFormRE extends Activity implements View.OnTouchListener,
		View.OnClickListener, View.OnFocusChangeListener, SpinnerDialog.SpinnerOnItemClickListener,
		FindDailog.ListOnItemClickListener, CompoundButton.OnCheckedChangeListener {

	private final Context context = this;


	private EditText editTextCustomer;
	private EditText editTextCustomerCode;
	private EditText editTextBranch;
	private EditText editTextBranchCode;

	private EditText editTextEnquiry;
	private EditText editTextArea;
	private EditText editTextPincode;
	private EditText editTextCustomerName;
	public EditText EdtTextModelName, EdtTextRate;
	
	private String StrModelcode;
	private EditText editText_FinancierOther;

	private EditText editTextChequeNo;
	private EditText editTextFinancier;

	private EditText editTextCity;

	private Storage storage;

	private Button spinnerSalutation;
	private Button spinnerCustomerType;
	private Button spinnerMonthlyIncome;
	private Button spinnerRelationType;
	private Button spinnerSalePerson;
	private Button spinnerEnquiryType;
	private Button spinnerSourceEnquiry1;
	private Button spinnerSourceEnquiry2;
	private Button spinnerBank;
	private Button spinnerBankDeposit;
	private Button spinnerOwnershipStatus;
	private Button spinnerEnquiryPersona;
	private Button spinnerPurposeOfUse;
	private Button spinner_State;
	private Button spinner_Account_Enq;
	private Button spinner_Cheque_Date;
	private Button spinner_District;
	private Button spinner_country;
	private Button spinnerCurrent2Wheeler;
	private Button spinnerModeOfPurchase;
	private Button spinnerModeOfRegistration;
	private Button spinnerMotorCyclePreference;
	private Button spinnerCurrent4Wheeler;
	private Button spinnerOtherBikesConsidered;
	private Button spinner2WheelerExchangeModel;
	private Button spinnerProfession;
	private Button spinnerInfluencingReason;
	private Button spinnerTentativeDeliveryMonth;
	private Button spinnerCardIssuer;
	private Button spinnerAgeInYrs;
	private Button spinnerTotalRidingExp;
	private Button spinnerSpecialNoReq;
	private Button spinner_pos;
	private Button spinner_question6;
	private Button spinner_question7;
	private Button spinner_question8;
	private Button spinner_question9;
	private Table table;
	/**
	 * Passed as the entity ID in every SetProperty request from spinner picks. A value above 0
	 * also changes where focus goes after a salesperson is picked.
	 */
	private int editEntityID;
	private TagNames tagNames;
	String tempModelID;

	private ObjectsHolder holder;


	/**
	 * Select Spinner List Callback Method
	 */
	public void SpinnerOnItemClick(AdapterView<?> parent, View view,
			int position, long arg3, Integer btnID, String value) {
	
		// btnID is unboxed by the switch, so it must not be null. An ID with no case sends nothing
		// and changes nothing.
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
			// The salesperson list is stored per branch. With BranchID "12" the key is
			// "EnqSalesPerson12". If no table was loaded under that exact key, nothing is sent.
			spinnerSetPropertyData("EnqSalesPerson"
					+ storage.getString("BranchID"), position, "ID",
					"SalesPersonID", "SaleOrderDocument", false, true);
		
			spinnerSalePerson.setText(value);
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
			// Both source-of-enquiry tables send their "ValueID" column, not "ID" like most other
			// lists.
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
			// This matches on the displayed text, so renaming the list entry changes the
			// behaviour. Focus skips to the 4-wheeler picker because the 2-wheeler pickers have
			// just been disabled.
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

		case R.id.spinner_Account_Enq:
			spinnerSetPropertyData("EnqAccount", position, "ID", "AccountID",
					"SaleOrderDocument", false, true);
			spinner_Account_Enq.setText(value);
			// The comparison ignores case, so any casing of "cash" matches. Spacing is not
			// ignored, which is why each spaced spelling of the cheque and RTGS modes is listed
			// separately. A value matching none of these keeps the enabled state left by the
			// previous choice.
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
		case R.id.spinner_pos:
			// POS sends the row's "Name" column as the value, not an ID.
			spinnerSetPropertyData("POS", position, "Name", "REPOSState",
					"SaleOrderDocument", false, true);
			spinner_pos.setText(value);

			break;

		}

	}

	
	/**
	 * Converts the 0-based list position to a 1-based code. Position 0 is sent as "1" and position
	 * 2 as "3".
	 */
	private void setPaymentMode(int position) {
		position++;
		String paymentMode = String.valueOf(position);
		generalSetPropertyData(paymentMode, "ModeOfPurchase",
				"SaleOrderDocument", false, true);

	}

	

	
	

	/**
	 * Looks up the row at pos in the table held under key, reads its tag column, and sends that
	 * value as propertyName. pos must index that table's rows in the order the list showed them.
	 * If the table or its tag names are missing, nothing is sent.
	 */
	private void spinnerSetPropertyData(String key, int pos, String tag,
			String propertyName, String entityType, Boolean lineValue,
			Boolean headerValue) {
		try {

			Table table = holder.getTable(key);
			TagNames tagNames = holder.getTagNames(key);
			if (table != null && tagNames != null) {
				int nodeIndex = tagNames.getTagIndex(tag);
				String relationName = null;
				DataSourceTable mdatasource = table.getRow(pos);
				String propertyValue = mdatasource.getNode(nodeIndex)
						.getNodeValue();
				// Runs on the shared thread pool. Requests from quick successive picks may run
				// concurrently and finish in any order.
				new EntityActionAsync(this, editEntityID, propertyValue,
						propertyName, relationName, "SetProperty",
						entityType, lineValue, headerValue).executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR);
			}
		} catch (Exception e) {
			// A failure here only logs. The button text set by the caller still changes even when
			// no value was sent.
			Log.e("spinnerSetPropertyData", e.getMessage());
		}

	}

	/**
	 * Select List Callback Method
	 */

	public void listOnItemClick(AdapterView<?> parent, View view, int pos,
			long id, Integer btnID) {
		// Find-dialog picks read the row from FindSpinnerAdapter.table, the table behind the last
		// list shown. They read its columns through this class's tagNames field, which must
		// describe that same table. An exception in any case ends that case at that point. Text
		// already set on screen stays, but later property updates are not sent.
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

					// The customer name is already shown at this point. If the "Code" column is
					// missing, the name is displayed but no ContactCode is sent.
					String selectedid1 = mdatasource.getNode(nodeIndex)
					.getNodeValue();
					generalSetPropertyData(selectedid1, "ContactCode",
							"SaleOrderDocument", false, true);
					editTextCustomerCode.setText(selectedid1);
				}
				break;
			case R.id.button_modelFinddialog:
				{
					// StrModelcode holds the previously chosen model. Its dependent "LeadLines"
					// are deleted before the new model is set. On the first pick it is null and
					// nothing is deleted.
					if(StrModelcode != null)
					{
					new EntityActionAsync(context, 0, StrModelcode, null, "LeadLines",
							"DeleteDependent", "SaleOrderLine", false,
							false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					
					
					}
			
				// Copies the stored sale order line GUID into "NewEntityGuid" before the line
				// property request below is created.
				storage.setString("NewEntityGuid", storage.getString("SaleOrderLineGuid"));
				
				
				
				DataSourceTable mdatasource = FindSpinnerAdapter.table.getRow(pos);
				int nodeIndex = tagNames.getTagIndex("Name");

				String selectname = mdatasource.getNode(nodeIndex).getNodeValue();
				EdtTextModelName.setText(selectname);
				// The rate shown belonged to the previous model, so it is cleared until the new
				// model's data arrives.
				EdtTextRate.setText("");
				nodeIndex = tagNames.getTagIndex("Code");

				selectname = mdatasource.getNode(nodeIndex).getNodeValue();
				// Remembered so that the next model pick can delete this model's dependent lines.
				StrModelcode=selectname;
				// This progress dialog is not closed in this method.
				showCustomProgressDialog("Loading...");
				// The model is set on the sale order line (line flag true, header flag false),
				// unlike every other property in this screen.
				generalSetPropertyData(selectname, "ModelItemCode", "SaleOrderLine",
						true, false);
				
	
				
				nodeIndex = tagNames.getTagIndex("ID");

				selectname = mdatasource.getNode(nodeIndex).getNodeValue();
				// The model's ID is kept in tempModelID; only its code is sent.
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
					// The branch code is only displayed. The row's ID is what is sent as
					// VehicleBranchID.
					String selectCode=mdatasource.getNode(nodeIndex).getNodeValue();
					editTextBranchCode.setText(selectCode);
					
					nodeIndex = tagNames.getTagIndex("ID");
					String prName = mdatasource.getNode(nodeIndex).getNodeValue();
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
				
					// The pincode text itself is sent as "Zip", not an ID column.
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

					int nodeIndex = tagNames.getTagIndex("DocName");

					String selectname = mdatasource.getNode(nodeIndex)
							.getNodeValue();

					editTextEnquiry.setText(selectname);

					// The enquiry document name itself is sent as "EnquiryDoc".
					generalSetPropertyData(selectname, "EnquiryDoc",
							"SaleOrderDocument", false, true);
					
				}
				break;

			

			}

		} catch (Exception e) {
			Log.e("FindDialog", e.getMessage());
		}
	}

}
