package com.syvovio.fw5.view.re;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import com.syvovio.fw5.control.ApplicationUtils;
import com.syvovio.fw5.control.Storage;
import com.syvovio.fw5.model.EntityResponseSetGet;

/**
 * Booking form activity. It fills its fields either from the enquiry being edited or from values
 * kept in Storage. The lint suppression covers locale-less date formats throughout the class.
 */
@SuppressLint("SimpleDateFormat")
public class BookingFormRE extends Activity implements View.OnTouchListener,
		View.OnClickListener, View.OnFocusChangeListener,
		SpinnerDialog.SpinnerOnItemClickListener,
		FindDailog.ListOnItemClickListener,
		CompoundButton.OnCheckedChangeListener {
	/**
	 * Lets code that needs a Context use the activity itself.
	 */
	private final Context context = this;
	private Storage storage;
	private Button spinnerSourceEnquiry1, spinnerSourceEnquiry2,
			spinnerSalePerson, spinnerEnquiryType, spinnerExpDeliveryDate,
			spinnerTentativeDeliveryMonth, spinnerRelationType,
			spinnerProfession,
			spinnerEnquiryPersona, spinnerMonthlyIncome,
			spinnerInfluencingReason, spinnerSpecialNoReq, spinnerAgeInYrs,
			spinnerTotalRidingExp, spinnerOwnershipStatus,
			spinner2WheelerExchangeModel, spinnerModeOfPurchase,
			spinnerModeOfRegistration, spinnerPurposeOfUse,
			spinnerMotorCyclePreference, spinnerOtherBikesConsidered,
			spinnerCurrent2Wheeler, spinnerCurrent4Wheeler;
	private Button spinner_question6, spinner_question7, spinner_question8,
			spinner_question9, spinnerBank, spinner_Account_Enq,
			spinner_Cheque_Date, spinnerCustomerType, spinnerSalutation,
			spinnerBookingDate, spinnerBankDeposit;

	private Button spinner_country, spinner_pos, spinner_Date_Of_Birth,
			spinner_State, spinner_District, spinnerCardIssuer;

	public EditText EdtTextRate;
	private EditText editTextBranch, editTextBranchCode, editTextMobileNo;

	private EditText editTextCustomer, editTextCustomerCode, editTextAccount,
			editTextChequeNo, editTextFinancier, editText_FinancierOther,
			editText_FinanceAmount, editTextNarration;

	private EditText editTextCustomerName, editTextCustomerMiddleName,
			editTextCustomerLastName, editTextPhoneNo, editTextMobileNo2,
			editTextEmail, editTextAddressLine1, editTextAddressLine2,
			editTextAddressLine3, editTextPincode, editTextArea, editTextCity,
			editTextContactPerson, editTextRelationType;

	private EditText editText_supplier_GSTINo;
	private CheckBox checkMemberOfClub;
	private EditText editText_ClubName, editText_ClubCity;
	private EntityResponseSetGet editEnquiryData;

	/**
	 * Fills the form from the enquiry held under "enquiryHolder". When that holder has no edit
	 * data, nothing on the form changes.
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

		editEnquiryData = ApplicationUtils.getHolderInstance(context,
				"enquiryHolder").getEditEnquiryData();

		if (editEnquiryData != null) {
			// All four dates share one try. If an earlier date fails to format, the later dates
			// are skipped too. For example, a bad DateOfBirth leaves PromisedDate, TentativeDate
			// and CheqDate unset.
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

				// Only month and year are shown, and the day is dropped.
				if (editEnquiryData.getEnquiryAttributeData("TentativeDate") != null) {
					String tentativeDate = formattedDate(editEnquiryData
							.getEnquiryAttributeData("TentativeDate"), "MM-yyyy");
					spinnerTentativeDeliveryMonth.setText(tentativeDate);
				}
				// hh is the 12-hour clock and aaa adds the AM/PM marker, so 14:30 is shown as
				// 02:30 PM.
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
				// The loop pairs enqAtribute[i] with enqViews[i], so both arrays must stay in the
				// same order and enqAtribute must have at least as many entries as enqViews (31
				// each now). A missing entry throws an index error, which the catch below
				// swallows, and every later view stays unfilled.
				for (int i = 0; i < enqViews.length; i++) {
					String attribute = editEnquiryData
							.getEnquiryAttributeData(enqAtribute[i]);
					// Button and EditText are separate subclasses of TextView, so at most one
					// branch matches. A null view matches neither branch and is skipped.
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

			// From here down, lookups through getValueAtID and getValueAtIDSourceOfEnquiry are not
			// wrapped in try. An exception from any of them leaves setPreviouslyData and skips
			// every field set after it, including the final focus request.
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

			if (editEnquiryData.getEnquiryAttributeData("OWNERSHIPSTATUS") != null) {
				String ownershipStatus = getValueAtID(editEnquiryData
						.getEnquiryAttributeData("OWNERSHIPSTATUS"),
						"EnqOwnershipStatus");
				spinnerOwnershipStatus.setText(ownershipStatus);

				// A status containing "First 2 Wheeler" disables the current 2-wheeler and
				// exchange model pickers and moves focus to the 4-wheeler picker. Any other status
				// enables both pickers again. Their stored values are still written below even
				// when they are disabled.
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

			// Only the text "true", in any case, checks the box and enables the club fields. Any
			// other value leaves the checkbox and club fields as they are. ClubName and ClubCity
			// are read only in the member case.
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

			// This runs last, so it takes focus from whatever picker the ownership block focused
			// above.
			spinnerSalePerson.requestFocus();
		}
	}

	/**
	 * Copies branch, salesperson, date and mobile values from Storage. The whole body shares one
	 * try, so a failing date leaves the later fields, including the mobile number, unset.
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
	 * Shows the enquiry type and both sources from Storage, then locks those pickers.
	 */
	private void setEnquiryStatus() {

		try {
			spinnerEnquiryType.setText(getValueAtID(storage
					.getString("TypeOfEnquiry"), "EnqType"));
			spinnerSourceEnquiry2.setText(getValueAtIDSourceOfEnquiry(storage
					.getString("SourceOfEnquiry"), "BookingSource1"));
			spinnerSourceEnquiry1.setText(getValueAtIDSourceOfEnquiry(storage
					.getString("PrimarySourceOfEnquiry"), "BookingSource1"));
			// The three pickers are disabled only after all three lookups succeed. A failing
			// lookup leaves them editable.
			spinnerEnquiryType.setEnabled(false);

			spinnerSourceEnquiry2.setEnabled(false);
			spinnerSourceEnquiry1.setEnabled(false);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Copies the customer fields from Storage. Unlike setPreviouslyData, DateOfBirth is shown as
	 * stored, without passing through formattedDate. One failing lookup stops the rest of the
	 * fields.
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
	 * Clears the address and personal fields. The customer code, customer name, customer type and
	 * editTextMobileNo2 keep their values.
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
	 * Clears the field named by propertyName, matched without regard to case. Unknown names change
	 * nothing, and a null name throws. "BranchID" clears both the branch name and the branch code.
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

}
