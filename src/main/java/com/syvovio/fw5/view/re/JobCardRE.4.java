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
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import com.syvovio.fw5.R;
import com.syvovio.fw5.adapter.ComplaintDetailsFeeder;
import com.syvovio.fw5.control.ApplicationUtils;
import com.syvovio.fw5.control.Storage;
import com.syvovio.fw5.model.JobCardComplaintModel;
import com.syvovio.fw5.model.ObjectsHolder;
import com.syvovio.fw5.model.TagNames;
import java.text.DecimalFormat;
import org.apache.commons.lang3.StringUtils;

/**
 * This screen edits one job card and is its own listener for clicks, touches, focus, check changes
 * and the dialog callbacks.
 */
@SuppressLint("SimpleDateFormat")
public class JobCardRE extends Activity implements View.OnClickListener, View.OnTouchListener, AlertDialogs.AlertOnClick, View.OnFocusChangeListener, FindDailog.ListOnItemClickListener, SpinnerDialog.SpinnerOnItemClickListener, CompoundButton.OnCheckedChangeListener {




	private Button BtnSpnActionTaken;
	// Complaint RE

	private EditText EdttxtObservation;
	private EditText EdttxtOtherObservation;
	private TextView TxtViewAmount;
	private EditText EdttxtOtherCompalint;
	private EditText EdttxtCustomerVoice;
	private ListView ListCompalintDetail;
	private Double LabourEstimation;
	private Double PartEstimation;
	private Double Amount;
	JobCardComplaintModel jobCardComplaintModel;

	// General Attributes

	private String PropertyValue;

	private Context context;
	int EntityID, MsElapsed;

	private Storage storage;
	private ObjectsHolder holder;
	private FindDailog findDailog;
	private SpinnerDialog spinnerDialog;

	// JobCard

	CheckBox checkBoxReadyForBill_RE;
	EditText editText_EstimatedPartsCost_RE, editText_EstimatedLabourCost_RE, edttxtCustVoice_RE;
	EditText edttxtObservations_RE, edttxtKmReading_RE, editInsurancepolicyno, editTextFindStore_RE,
			editTextFindVehicle_RE;
	EditText edttxtJobReferenceNo_RE, edttxtSurveyorName_RE, edttxtJobPhoneNo_RE, edttxtJobLRNo_RE,
			edttxtMoblieNo_RE;
	EditText edttxtEmail;
	EditText edttxtStatus_RE;
	Button btnJobBay_RE, btnJobEstimatedDate_RE, Spinner_JobType_RE, Spinner_InsuranceProvider_RE,
			Spinner_FQIDone_RE, btnJobFailureDate_RE;
	private CustomChronometer customChronometer;
	Button spinner_serviceadvisor_RE, spinner_mechanic_RE;
	Button btnDocDate_RE, btnReadyForBillJobCard_RE, btnLRDate_RE, Spinner_InitialTest_RE;
	Button btninsuranceend, btninsuarncestart;
	TextView txtJobDocName, txtLastServiceAdvice_RE, txtRegNo;

	private ImageButton ImgBtnCapture[];

	// global variable
	private TagNames tagNames;
	private Boolean isLargeTablet;
	boolean isPartSet, isLabourSet, isDateEstimation, isCustomerMobileNO, isKMReading, isCustomerVoice;
	private String pathArr[];
	private String futureadvice;



	private void setListComplaintDetailAdapter() {
		ListCompalintDetail.setAdapter(new ComplaintDetailsFeeder(jobCardComplaintModel, context,false,false));
	}

	private void setAmount() {
		if (Amount != 0.0) {
			// The ".##" pattern keeps at most two decimals and no forced leading zero, so 1200.0
			// shows as "1200Rs" and 12.5 as "12.5Rs". Amount must be non-null because the
			// comparison unboxes it.
			TxtViewAmount.setText(new DecimalFormat(".##").format(Amount) + "Rs");
		} else {
			// Zero always gets the fixed text "0.0Rs" instead of going through the pattern.
			TxtViewAmount.setText("0.0" + "Rs");
		}

	}

	private void setHeaderTitleTotalAmount() {
		// The sum unboxes both estimations, so neither may be null. For example, 1500.0 + 250.75
		// shows as "1750.75Rs".
		Amount = 0.0;
		Amount = PartEstimation + LabourEstimation;
		TxtViewAmount.setText(new DecimalFormat(".##").format(Amount) + "Rs");
	}

	/**
	 * The holder is loaded by name. If loading throws, the error is only printed, and the dialogs
	 * below are built with whatever holder the field already holds.
	 */
	public void afterAsync(boolean isFirstTime) {
		try {
			holder = ApplicationUtils.getHolderInstance(this, "jobCardHolder");
			tagNames = holder.getTagNames("serviceadvisor");

		} catch (Exception e) {

			e.printStackTrace();
		}

		findDailog = new FindDailog(context, holder);
		findDailog.setListOnItemClickListener(this);
		spinnerDialog = new SpinnerDialog(context);
		spinnerDialog.setSpinnerOnItemClickListener(this);
		// The tablet-view flag is sent on every call, not only the first.
		generalSetPropertyData("true", "IsTabletView", "ServiceOrderDocument");
		if (isFirstTime) {
			// EntityID 0 is a new document, so its DocDate is taken from the date button. A
			// positive ID restores saved data, and a negative ID does neither.
			if (EntityID == 0) {
				PropertyValue = btnDocDate_RE.getText().toString();
				generalSetPropertyData(PropertyValue, "DocDate", "ServiceOrderDocument");
				// PropertyValue is a shared scratch field and is cleared after use.
				PropertyValue = null;
			}
			if (EntityID > 0) {
				SetPreviousSaveData();
			}
		}
		txtLastServiceAdvice_RE.setText(futureadvice);
	}

	/**
	 * This applies a stored validation result for one property, clearing the matching widget when
	 * the value was rejected.
	 */
	public void SetDataAsync(String PropertyName, @SuppressWarnings("unused") String RelationName,
			String PropertyValue, String EntityType) {

		try {

			// The timer resumes from MsElapsed only if it is not already running, so repeated
			// callbacks never restart it.
			if (customChronometer != null) {
				if (!customChronometer.isRunning) {
					customChronometer.setMsElapsed(MsElapsed);
					customChronometer.start();
				}
			}

			// Null or empty names or values are ignored entirely. Every check below reads two
			// stored entries: a boolean under the property name plus the value (for example
			// "UsageReading" + "12000") and a message under "ActionMessage" + the property name.
			if (PropertyName != null && PropertyValue != null && !PropertyName.equalsIgnoreCase("")
					&& !PropertyValue.equalsIgnoreCase("")) {
				// For FinalSave Button Handle
				if (storage.getBoolean(PropertyName + PropertyValue)) {
					if (storage.getBoolean("finalsave")) {
						EnableDisableSaveBtn(true);
					}
				}
				EnableDisableSaveBtn(true);

				String StrActionMessage = storage.getString("ActionMessage" + PropertyName);

				// The validation dialog is shown for any rejected value with a non-empty stored
				// message, before the field-specific branch below resets its widget.
				if (!storage.getBoolean(PropertyName + PropertyValue)) {
					if (StringUtils.isNotEmpty(StrActionMessage)) {
						ApplicationUtils.ShowDailog(context, "Validation", StrActionMessage, 0);
					}
				}

				try {
					if (storage.getString("BranchName") != null) {
						if (editTextFindStore_RE.getText().toString() == null) {
							editTextFindStore_RE.setText(storage.getString("BranchName"));
						}
					}
				} catch (Exception e) {
					Log.e("Error Set", e.getMessage() + "Error");
				}
				if (PropertyName.equalsIgnoreCase("CompanyID")) {
					if (StringUtils.isNotEmpty(storage.getString("DocName"))) {
						txtJobDocName.setText(storage.getString("DocName"));
					}
				}else if (PropertyName.equalsIgnoreCase("CustomerComplaintID")) {
					// This branch checks the "CustomerComplaintCode" entry, not one keyed by the
					// property name. A rejected complaint clears the dependent fields and
					// re-enables the free-text "other" fields.
					if (!storage.getBoolean("CustomerComplaintCode" + PropertyValue)) {
						if (StringUtils.isNotEmpty(storage.getString("ActionMessageCustomerComplaintCode"))) {
							EdttxtCustomerVoice.setText("");
							EdttxtObservation.setText("");
							BtnSpnActionTaken.setText("");
							EdttxtOtherObservation.setText("");
							EdttxtOtherObservation.setEnabled(true);
							EdttxtOtherCompalint.setText("");
							EdttxtOtherCompalint.setEnabled(true);
						}
					}
				} else if (PropertyName.equalsIgnoreCase("ComplaintID")) {
					if (!storage.getBoolean("ComplaintID" + PropertyValue)) {
						if (StringUtils.isNotEmpty(storage.getString("ActionMessageComplaintID"))) {

							EdttxtObservation.setText("");
							BtnSpnActionTaken.setText("");
							EdttxtOtherObservation.setText("");

						}
					}
				} else if (PropertyName.equalsIgnoreCase("IsReadyForInvoice")) {
					if (!storage.getBoolean("IsReadyForInvoice" + PropertyValue)) {
						if (StringUtils.isNotEmpty(storage.getString("ActionMessageIsReadyForInvoice"))) {
							checkBoxReadyForBill_RE.setChecked(false);
							btnReadyForBillJobCard_RE.setClickable(false);
							btnReadyForBillJobCard_RE.setEnabled(false);
							btnReadyForBillJobCard_RE.setText("");
							btnReadyForBillJobCard_RE.setAlpha((float) 0.3);
							edttxtStatus_RE.setText("Open");
							// The stored flag is pushed back to false so the document agrees with
							// the unchecked box and the disabled button.
							generalSetPropertyData("false", "IsReadyForInvoice", "ServiceOrderDocument");

						}
					}
				} else if (PropertyName.equalsIgnoreCase("DocDate")) {
					String StrActionMessage1 = storage.getString("ActionMessageDocDate");
					if (!storage.getBoolean("DocDate" + PropertyValue)) {
						if (StringUtils.isNotEmpty(StrActionMessage1)) {
							btnDocDate_RE.setText("");
						}
					}
				} else if (PropertyName.equalsIgnoreCase("IBCode")) {
					if (!storage.getBoolean("IBCode" + PropertyValue)) {
						if (StringUtils.isNotEmpty(storage.getString("ActionMessageIBCode"))) {

							editTextFindVehicle_RE.setText("");
							// The registration label is cleared only on large tablets, and
							// isLargeTablet must be set before this runs because it is unboxed.
							if (isLargeTablet) {
								txtRegNo.setText("");
							}
							deleteData();
						}
					} else {
						setRegistrationResponse();
					}

				} else if (PropertyName.equalsIgnoreCase("BranchID")) {

					// The progress dialog is dismissed for every BranchID result, whether it was
					// accepted or not.
					dismissCustomProgressDialog();

					boolean set=false;

					// A branch counts as accepted if either the "ActionSuccessful" entry or the
					// "BranchID" entry is true for this value. Only then are mechanics loaded, and
					// otherwise the store field is cleared.
					if (storage.getBoolean("ActionSuccessful" + PropertyValue)) {

						callMachanicData(PropertyValue);
						set=true;
					}

					if(!set){

						if (!storage.getBoolean("BranchID" + PropertyValue)) {
							editTextFindStore_RE.setText("");
						}else{
							callMachanicData(PropertyValue);
						}

					}


				} else if (PropertyName.equalsIgnoreCase("UsageReading")) {
					// The field and flag are reset only when a message exists, so a rejection
					// without a message keeps the typed text and the previous flag value.
					if (!storage.getBoolean("UsageReading" + PropertyValue)) {
						if (StringUtils.isNotEmpty(storage.getString("ActionMessageUsageReading"))) {
							edttxtKmReading_RE.setText("");
							isKMReading = false;

						}
					} else {
						isKMReading = true;
					}

				}

				else if (PropertyName.equalsIgnoreCase("CustomerVoice")) {
					if (!storage.getBoolean("CustomerVoice" + PropertyValue)) {
						if (StringUtils.isNotEmpty(storage.getString("ActionMessageCustomerVoice"))) {
							edttxtCustVoice_RE.setText("");
							isCustomerVoice = false;

						}
					} else {
						isCustomerVoice = true;
					}

				}

				else if (PropertyName.equalsIgnoreCase("MobileNo")) {

					if (!storage.getBoolean("MobileNo" + PropertyValue)) {
						if (StringUtils.isNotEmpty(storage.getString("ActionMessageMobileNo"))) {
							edttxtMoblieNo_RE.setText("");
							isCustomerMobileNO = false;

						}
					} else {
						isCustomerMobileNO = true;
					}

				}

				else if (PropertyName.equalsIgnoreCase("Email")) {
					if (!storage.getBoolean("Email" + PropertyValue)) {
						if (StringUtils.isNotEmpty(storage.getString("ActionMessageEmail"))) {
							edttxtEmail.setText("");

						}
					}

					} else if (PropertyName.equalsIgnoreCase("SalesPersonID")) {
					if (!storage.getBoolean("SalesPersonID" + PropertyValue)) {
						if (StringUtils.isNotEmpty(storage.getString("ActionMessageSalesPersonID"))) {
							spinner_serviceadvisor_RE.setText("");

						}
					}

					} else if (PropertyName.equalsIgnoreCase("ContractTypeID")
							&& EntityType.equalsIgnoreCase("ServiceOrderDocument")) {

						if (!storage.getBoolean("ContractTypeID" + PropertyValue)) {
							if (StringUtils.isNotEmpty(storage.getString("ActionMessageContractTypeID"))) {
								Spinner_JobType_RE.setText("");

							}
						}

					} else if (PropertyName.equalsIgnoreCase("MechanicID")) {

					if (!storage.getBoolean("MechanicID" + PropertyValue)) {
						if (StringUtils.isNotEmpty(storage.getString("ActionMessageMechanicID"))) {
							spinner_mechanic_RE.setText("");

						}
					}

					} else if (PropertyName.equalsIgnoreCase("BayID")) {
					if (!storage.getBoolean("BayID" + PropertyValue)) {
						if (StringUtils.isNotEmpty(storage.getString("ActionMessageBayID"))) {

							btnJobBay_RE.setText("");

						}
					}

					} else if (PropertyName.equalsIgnoreCase("FailureDate")) {
					if (!storage.getBoolean("FailureDate" + PropertyValue)) {
						if (StringUtils.isNotEmpty(storage.getString("ActionMessageFailureDate"))) {
							btnJobFailureDate_RE.setText("");

						}
					}
					
					

				} else if (PropertyName.equalsIgnoreCase("PartEstimation")) {
					if (!storage.getBoolean("PartEstimation" + PropertyValue)) {
						if (StringUtils.isNotEmpty(storage.getString("ActionMessagePartEstimation"))) {
							editText_EstimatedPartsCost_RE.setText("");
							isPartSet = false;

						}
					} else {
						isPartSet = true;
						// A value that is not numeric throws here, and the outer catch shows it as
						// a toast, leaving PartEstimation and the total unchanged.
						PartEstimation = Double.valueOf(PropertyValue);
						setHeaderTitleTotalAmount();
					}

				} else if (PropertyName.equalsIgnoreCase("LabourEstimation")) {
					if (!storage.getBoolean("LabourEstimation" + PropertyValue)) {
						if (StringUtils.isNotEmpty(storage.getString("ActionMessageLabourEstimation"))) {
							editText_EstimatedLabourCost_RE.setText("");
							isLabourSet = false;

						}
					} else {
						isLabourSet = true;
						// The total below also reads PartEstimation, so both estimations must
						// already be non-null.
						LabourEstimation = Double.valueOf(PropertyValue);
						setHeaderTitleTotalAmount();
					}

				}

				else if (PropertyName.equalsIgnoreCase("InsurancePolicyNo")) {
					if (!storage.getBoolean("InsurancePolicyNo" + PropertyValue)) {
						if (StringUtils.isNotEmpty(storage.getString("ActionMessageInsurancePolicyNo"))) {

							editInsurancepolicyno.setText("");

						}
					}

				} else if (PropertyName.equalsIgnoreCase("ReferenceNo")) {
					if (!storage.getBoolean("ReferenceNo" + PropertyValue)) {
						if (StringUtils.isNotEmpty(storage.getString("ActionMessageReferenceNo"))) {

							edttxtJobReferenceNo_RE.setText("");

						}
					}
					
					
					
				} else if (PropertyName.equalsIgnoreCase("SurveyorName")) {
					if (!storage.getBoolean("SurveyorName" + PropertyValue)) {
						if (StringUtils.isNotEmpty(storage.getString("ActionMessageSurveyorName"))) {

							edttxtSurveyorName_RE.setText("");

						}
					}
				} 
				
				else if (PropertyName.equalsIgnoreCase("PhoneNo")) {
					if (!storage.getBoolean("PhoneNo" + PropertyValue)) {
						if (StringUtils.isNotEmpty(storage.getString("ActionMessagePhoneNo"))) {

							edttxtJobPhoneNo_RE.setText("");

						}
					}
				}
				
				else if (PropertyName.equalsIgnoreCase("LRNo")) {
					if (!storage.getBoolean("LRNo" + PropertyValue)) {
						if (StringUtils.isNotEmpty(storage.getString("ActionMessageLRNo"))) {

							edttxtJobLRNo_RE.setText("");

						}
					}
					
				
				} else if (PropertyName.equalsIgnoreCase("TimeEstimation")) {
					if (!storage.getBoolean("TimeEstimation" + PropertyValue)) {
						if (StringUtils.isNotEmpty(storage.getString("ActionMessageTimeEstimation"))) {
							btnJobEstimatedDate_RE.setText("");
							isDateEstimation = false;

						}
					} else {
						isDateEstimation = true;
					}
				} else if (PropertyName.equalsIgnoreCase("InitialTest")) {
					if (!storage.getBoolean("InitialTest" + PropertyValue)) {
						if (StringUtils.isNotEmpty(storage.getString("ActionMessageInitialTest"))) {

							Spinner_InitialTest_RE.setText("");

						}
					}
					
					
				}

				else if (PropertyName.equalsIgnoreCase("FQIDone")) {
					if (!storage.getBoolean("FQIDone" + PropertyValue)) {
						if (StringUtils.isNotEmpty(storage.getString("ActionMessageFQIDone"))) {

							Spinner_FQIDone_RE.setText("");

						}
					}
				} else if (PropertyName.equalsIgnoreCase("InsuranceContactID")) {
					if (!storage.getBoolean("InsuranceContactID" + PropertyValue)) {
						if (StringUtils.isNotEmpty(storage.getString("ActionMessageInsuranceContactID"))) {
							Spinner_InsuranceProvider_RE.setText("");
							editInsurancepolicyno.setEnabled(false);
							editInsurancepolicyno.setClickable(false);
							btninsuarncestart.setEnabled(false);
							btninsuarncestart.setClickable(false);
							btninsuranceend.setEnabled(false);
							btninsuranceend.setClickable(false);
						}
					} else {
						// An accepted provider unlocks the policy number and both insurance dates
						// and moves forward focus to the policy number. A rejected provider locks
						// them again.
						Spinner_InsuranceProvider_RE.setNextFocusForwardId(R.id.edttxtinsurancepolicyno);
						editInsurancepolicyno.setEnabled(true);
						editInsurancepolicyno.setClickable(true);
						btninsuarncestart.setEnabled(true);
						btninsuarncestart.setClickable(true);
						btninsuranceend.setEnabled(true);
						btninsuranceend.setClickable(true);
					}
				} else if (PropertyName.equalsIgnoreCase("LRDate")) {
					if (!storage.getBoolean("LRDate" + PropertyValue)) {
						if (StringUtils.isNotEmpty(storage.getString("ActionMessageLRDate"))) {

							btnLRDate_RE.setText("");

						}
					}
					
				} else if (PropertyName.equalsIgnoreCase("InsuranceStartDate")) {
					if (!storage.getBoolean("InsuranceStartDate" + PropertyValue)) {
						if (StringUtils.isNotEmpty(storage.getString("ActionMessageInsuranceStartDate"))) {

							btninsuarncestart.setText("");

						}
					}
					
				} else if (PropertyName.equalsIgnoreCase("InsuranceExpiryDate")) {
					if (!storage.getBoolean("InsuranceExpiryDate" + PropertyValue)) {
						if (StringUtils.isNotEmpty(storage.getString("ActionMessageInsuranceExpiryDate"))) {

							btninsuranceend.setText("");

						}
					}
					
				} else if (PropertyName.equalsIgnoreCase("QCRemarks")) {
					if (!storage.getBoolean("QCRemarks" + PropertyValue)) {
						if (StringUtils.isNotEmpty(storage.getString("ActionMessageQCRemarks"))) {

							edttxtObservations_RE.setText("");

						}
					}
				} else {
					// Attachment1..Attachment4: reset the rejected capture slot
					for (int i = 1; i <= 4; i++) {
						if (PropertyName.equalsIgnoreCase("Attachment" + i)) {
							if (!storage.getBoolean("Attachment" + i + PropertyValue)) {

								// Attachment1 maps to slot 0, so pathArr and ImgBtnCapture need at
								// least four entries.
								pathArr[i - 1] = null;
								ImgBtnCapture[i - 1].setBackgroundResource(R.drawable.capture_camera);

							}

						}
					}
				}
			}
		} catch (Exception e) {
			// Any exception ends the callback with its message shown as a toast, and the remaining
			// steps are skipped.
			ApplicationUtils.showToast(context, e.getMessage(), 0);
		}
	}
}
