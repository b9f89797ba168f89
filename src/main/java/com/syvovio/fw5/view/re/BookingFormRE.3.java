package com.syvovio.fw5.view.re;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import com.syvovio.fw5.R;
import com.syvovio.fw5.adapter.ModelDetailListFeederRE;
import com.syvovio.fw5.asyncTask.EntityActionAsync;
import com.syvovio.fw5.control.ApplicationUtils;
import com.syvovio.fw5.control.Storage;
import com.syvovio.fw5.model.ObjectsHolder;
import com.syvovio.fw5.model.TagNames;
import java.util.ArrayList;

 /**
  * Booking form screen. The activity is its own listener for clicks, touches, focus changes, check
  * changes and picks from the spinner and find dialogs, so every control routes back into this
  * class.
  */
 @SuppressLint("SimpleDateFormat")
public class BookingFormRE extends Activity implements View.OnTouchListener,
		View.OnClickListener, View.OnFocusChangeListener, SpinnerDialog.SpinnerOnItemClickListener,
		FindDailog.ListOnItemClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * An instance of the current context we are working on.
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
	 * Stores the instance of SpinnerDialog.
	 */
	private SpinnerDialog spinnerDialog;
	/**
	 * Stores the instance of FindDialog.
	 */
	private FindDailog findDailog;
	/**
	 * Stores the String array Elements for displaying Spinner or Find Items.
	 */
	private String[] spinnerListItems;
	/**
	 * The selectedModels lists run in parallel: entry i of each list describes the same model. Any
	 * add or remove must touch every list at the same index, or later lookups by index will read
	 * one model's name with another model's rate or quantity.
	 */
	public ArrayList<String> selectedModelsName;
	public ArrayList<String> selectedModelsCode;
	public ArrayList<String> selectedModelsID;
	public ArrayList<String> selectedModelsQuantity;
	public ArrayList<String> selectedModelsTopPreference;
	public ArrayList<String> selectedModelsRate;
	public ArrayList<String> selectedModelsDiscount;
	public ArrayList<String> selectedModelsDiscountPercentage;
	public ArrayList<String> selectedModelsOnRoadprice;
	public ArrayList<String> selectedModelsTDM;
	private EditText editText_ClubName,editText_ClubCity,editTextFinancier,editTextCustomerCode,editTextEnquiry;
	/**
	 * Stores the instance of ObjectsHolder.
	 */
	private ObjectsHolder holder;
	private int defaultCompanyID;
	private ListView listViewModelDetail;
	private boolean isItemCode;
	private int VIEW_ID;
	/**
	 * Opens the customer find dialog and uses the current customer code text as the starting
	 * search value. Any failure while opening is logged and the dialog is simply not shown.
	 */
	private void getCustomer(int btnID){
		try {
			editTextCustomerCode.requestFocus();
			String displayTags[] = { "Code", "Name", "Mobile" };
			findDailog.showFindDialog("Customer", "EnqCustomer", displayTags,
					null, 24037, VIEW_ID,
					editTextCustomerCode.getText().toString(), displayTags,
					editTextCustomerCode.getText().toString(), tagNames, btnID, null, true);
			} catch (Exception e) {
			Log.e("getCustomer", e.getMessage());
		}
	}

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
			Log.e("getFinancier", e.getMessage());
		}
	}
	
	/**
	 * Unlike the customer and financier lookups, this passes a company filter where they pass the
	 * field text. For example, defaultCompanyID 5 gives " ((CompanyID =5) Or CompanyID is null) ",
	 * so enquiries with no company also match.
	 */
	private void getEnquiry(int btnID) {
		try {
			editTextEnquiry.requestFocus();
			String displayTags[] = { "DocName", "Customer" };
			String HeaderTags[] = { "docname", "customer" };
			findDailog.showFindDialog("Enquiry", "BookingEnquiryName",
					displayTags, displayTags, 31512, VIEW_ID,
					" ((CompanyID =" + defaultCompanyID + ") Or CompanyID is null) " , HeaderTags,
					editTextEnquiry.getText().toString(), tagNames, btnID,
					null, true);
			} catch (Exception e) {
			Log.e("getEnquiry", e.getMessage());
		}
	}

	/**
	 * This method is called to display model list items from model array list.
	 */
	private void setModelDetailListFeeder() {
		ModelDetailListFeederRE modelDetailListFeeder = new ModelDetailListFeederRE(
				context, false, false);
		listViewModelDetail.setAdapter(modelDetailListFeeder);
		dismissCustomProgressDialog();
	}

	/**
	 * This method is called to remove model from model array list.
	 */
	private void removeModel(String Code) {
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
	 * Precondition: itemCodeOrID must be in selectedModelsCode. Otherwise index is -1 and the
	 * first remove throws IndexOutOfBoundsException after the server delete has already started.
	 */
	public void DeleteModelEntry(String itemCodeOrID) {
		int index = selectedModelsCode.indexOf(itemCodeOrID);
		// The delete request runs on the shared thread pool, at the same time as the local removal
		// below. The list updates without waiting for the server result.
		new EntityActionAsync(context, 0, itemCodeOrID, null, "LeadLines",
				"DeleteDependent", "SaleOrderLine", false, false)
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		// Removes the same index from all ten parallel lists, keeping them aligned.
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
	 * Position used by deleteSelectedModel. It must be a valid index into the selectedModels lists
	 * when that method runs.
	 */
	int index;

	/**
	 * The size check only guards against an empty list. The index field must still be below the
	 * size, or remove throws.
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
		// With one model or none, nothing is reset, so a single model keeps whatever Top
		// Preference it had. Example: three models and position 1 set entries 0 and 2 to "false"
		// and leave entry 1 as it is.
		if (selectedModelsName.size() > 1) {
			for (int i = 0; i < selectedModelsName.size(); i++) {
				if (i != position) {
					// Flags are stored as the strings "true" and "false", not booleans.
					selectedModelsTopPreference.set(i, "false");
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Each button passes its own view id on to the lookup. Later selection callbacks can then
		// tell which field the result belongs to.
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
			// Every spinner case below follows the same pattern. It loads the named table column
			// from enquiryHolder and shows the dialog only if data came back. When the result is
			// null, the tap does nothing.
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
			case R.id.spinner_Saleperson:
				// The sales person table is keyed per branch. For example, a stored BranchID of
				// "12" reads "EnqSalesPerson12", so the list changes with the saved branch.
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
				
				case R.id.spinner_Source_Of_Enquiry1:
					// Both source-of-enquiry tables read the "ValueName" column instead of "Name".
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
				
				
				// Date fields open a managed dialog through Activity.showDialog with a fixed id
				// instead of the spinner dialog.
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
				
				case R.id.checkBox_Memmber_Of_Riding_Club:
					// v is the checkbox itself, so the cast to CompoundButton holds for this id.
					if (((CompoundButton) v).isChecked()) {
						
						editText_ClubName.setEnabled(true);
						editText_ClubCity.setEnabled(true);
						generalSetPropertyData("true", "IsMemberOfRidingClub",
								"SaleOrderDocument", false, true);

					} else {
						
						// When the box is unchecked, the club fields are cleared as well as
						// disabled. This means no club name or city is left behind beside a
						// "false" membership flag.
						editText_ClubName.setEnabled(false);
						editText_ClubCity.setEnabled(false);
						editText_ClubName.setText("");
						editText_ClubCity.setText("");
						generalSetPropertyData("false", "IsMemberOfRidingClub",
								"SaleOrderDocument", false, true);
					}
					break;
					
					
					
				case R.id.ImgBtnModelAdd:
					// Resets isItemCode before a new adapter is shown in add mode, where both
					// flags are false.
					isItemCode = false;
					listViewModelDetail
							.setAdapter(new ModelDetailListFeederRE(context, false,
									false));
					break;

				case R.id.ImgBtnModelEdit:
					// The second constructor flag set to true puts the list in edit mode.
					listViewModelDetail
							.setAdapter(new ModelDetailListFeederRE(context, false,
									true));
					break;

				case R.id.ImgBtnModelDelete:
					// The first constructor flag set to true puts the list in delete mode.
					listViewModelDetail
							.setAdapter(new ModelDetailListFeederRE(context, true,
									false));
					Log.e("Delete","" );
					
					break;
		default:
			break;
		}
		
	}

	
}
