package com.syvovio.fw5.view.re;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.syvovio.fw5.adapter.ComplaintDetailsFeeder;
import com.syvovio.fw5.adapter.PartsDetailsFeeder;
import com.syvovio.fw5.adapter.ServiceDetailsFeeder;
import com.syvovio.fw5.asyncTask.EntityActionAsync;
import com.syvovio.fw5.control.ApplicationUtils;
import com.syvovio.fw5.control.Storage;
import com.syvovio.fw5.model.DataSourceTable;
import com.syvovio.fw5.model.JobCardComplaintModel;
import com.syvovio.fw5.model.JobCardPartsModel;
import com.syvovio.fw5.model.JobCardServiceModel;
import com.syvovio.fw5.model.ObjectsHolder;
import com.syvovio.fw5.model.Table;
import com.syvovio.fw5.model.TagNames;
import org.apache.commons.lang3.StringUtils;

/**
 * The job card activity, which acts as listener for clicks, touch, focus, find and spinner
 * dialogs, check boxes and the date-time picker. Each field edit is sent as its own SetProperty
 * request, and a failed request clears the matching field.
 */
@SuppressLint("SimpleDateFormat")
public class JobCardPDIRE extends Activity implements View.OnClickListener, View.OnTouchListener, AlertDialogs.AlertOnClick,
		View.OnFocusChangeListener, FindDailog.ListOnItemClickListener, SpinnerDialog.SpinnerOnItemClickListener,
		CompoundButton.OnCheckedChangeListener, DateTimePicker.CustomDateTimeListener {

	private ListView ListCompalintDetail, ListServiceDetail, ListPartsDetail;

	private ImageButton ImgBtnAddComplaint;
	private EditText EdttxtObservation, EdttxtOtherObservation, EdttxtOtherCompalint;
	private EditText EdttxtCustomerVoice;
	private Button BtnStartTime, BtnEndTime, BtnSpnActionTaken, BtnSpnPartsMachanicdialog, BtnSpnPartsRepairType;

	JobCardComplaintModel jobCardComplaintModel;
	JobCardServiceModel jobCardServiceModel;
	JobCardPartsModel jobCardPartsModel;

	/**
	 * Shared by every spinner case in onClick and overwritten on each click.
	 */
	private String[] Items;

	EditText editTextFindVehicle_RE,  edttxtTyreNo_RE, edttxtBatteryNo_RE, edttxtIgnitionkeyno_RE, edttxtKmReading_RE, editTextFindStore_RE;
	Button Spinner_TyreMake_RE, Spinner_BatteryMake_RE, spinner_mechanic_RE, spinner_serviceadvisor_RE, btnDocDate_RE , Spinner_JobType_RE, Spinner_InitialTest_RE;
	private CheckBox  checkBoxReadyForBill_RE;

	private Storage storage;
	private ObjectsHolder holder;
	int ViewId;
	private FindDailog findDailog;
	private SpinnerDialog spinnerDialog;
	private EntityActionAsync actionAsync;


	private TagNames tagNames;

	private DateTimePicker dateTimePicker;

	private int DateField;
	int DateId;

	/**
	 * Boxed Booleans; isexit decides whether a successful save asks to close the screen.
	 */
	private Boolean isexit, isPrintEnable, isResetNewActivity;


	/**
	 * Elapsed time from the chronometer, read whenever the save handling runs.
	 */
	int MsElapsed;

	private CustomChronometer customChronometer;

	
	/**
	 * Runs after the document Save returns. The outcome is read from storage: "finalsave" marks
	 * success, and "finalsaveMessage" carries the text shown on failure. isexit is reset to false
	 * on both paths, so each save asks to close at most once.
	 */
	public void SetDataAsync(){
		customChronometer.stop();
		MsElapsed = customChronometer.getMsElapsed();

		if(storage.getBoolean("finalsave")){

			// When the save came from an exit request, a Yes/No dialog is shown instead of the
			// plain confirmation. Yes deletes the image files; No keeps the screen open.
			if(isexit){


				Dialog customAlertDialog;
				try {
					customAlertDialog = new Dialog(this);
					customAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					customAlertDialog.setContentView(R.layout.alert_dialog_layout);

					((TextView) customAlertDialog.findViewById(R.id.txt_alertTitle)).setText("Saved Successfully !");
					((TextView) customAlertDialog.findViewById(R.id.txt_alertMsg)).setText("Do you want to close ?");

					((ImageView) customAlertDialog.findViewById(R.id.imageView_alertIcon)).setBackgroundResource(R.drawable.alert);
					((Button) customAlertDialog.findViewById(R.id.btn_alertYes)).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							customAlertDialog.dismiss();



							DeleteImagefiles();
						}
					});
					((Button) customAlertDialog.findViewById(R.id.btn_alertNo)).setVisibility(View.VISIBLE);
					((Button) customAlertDialog.findViewById(R.id.btn_alertNo)).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							customAlertDialog.dismiss();

							isResetNewActivity = false;

						}
					});
					customAlertDialog.show();
				} catch (Exception e1) {}    
			}
			else{
				ApplicationUtils.ShowDailog( this, "Save", "Saved Successfully !", 2);
			}		


			// Saving is disabled after success and re-enabled only on failure, so a document is
			// not saved twice from the same state.
			EnableDisableSaveBtn(false);

			isPrintEnable = true;
			customChronometer.stop();
			MsElapsed = customChronometer.getMsElapsed();

		}else{
			String msg = storage.getString("finalsaveMessage");
			ApplicationUtils.ShowDailog( this, "Save Failed", msg, 0);
			EnableDisableSaveBtn(true);

			// A failed save must not lead on to a new activity; the No button on the exit dialog
			// clears this flag for the same reason.
			isResetNewActivity = false;

		}

		isexit =false;
	}

	private String Strcustomervoice;
	/**
	 * Header-level property update. It runs on the thread pool so that updates are not queued
	 * behind other AsyncTasks.
	 */
	private void generalSetPropertyData(String propertyValue, String propertyName, String EntityType) {

		try {
			actionAsync = new EntityActionAsync(this, 0, propertyValue,
					propertyName, null, "SetProperty", EntityType, false, true);
			actionAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * Sends the id from column tag of row pos in table key, not the text shown in the spinner. If
	 * the lookup throws, for example on a row or tag that is absent, the trace is printed and
	 * nothing is sent.
	 */
	private void spinnerSetPropertyData( String key, int pos , String tag , String propertyName , String EntityType ) {

		try {
			Table table = holder.getTable(key);
			TagNames tagNames = holder.getTagNames(key);
			DataSourceTable sourceTable = table.getRow(pos);
			String id = sourceTable.getNode(tagNames.getTagIndex(tag)).getNodeValue();
			new EntityActionAsync(this, 0, id,
					propertyName, null, "SetProperty", EntityType, false, true)
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} catch (Exception e) {
			e.printStackTrace();

		}
	}



	/**
	 * Same request as generalSetPropertyData, except that it passes a relation name and the
	 * trailing flags true, false instead of false, true.
	 */
	private void lineSetPropertyData(String propertyValue, String propertyName, String relationName, String entityType) {

		try {
			new EntityActionAsync(this, 0, propertyValue,
					propertyName, relationName, "SetProperty", entityType, true, false)
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	private void lineSpinnerSetPropertyData( String key, int pos , String tag , String propertyName, String relationName , String entityType ) {

		try {
			Table table = holder.getTable(key);
			TagNames tagNames = holder.getTagNames(key);
			DataSourceTable sourceTable = table.getRow(pos);
			String id = sourceTable.getNode(tagNames.getTagIndex(tag)).getNodeValue();
			// The customer voice id is kept in Strcustomervoice as well as being sent.
			if (key.equalsIgnoreCase("customervoice")) {
				Strcustomervoice = id;
				Log.e("Strcustomervoice" , Strcustomervoice);
			}
			new EntityActionAsync(this, 0, id,
					propertyName, relationName, "SetProperty", entityType, true, false)
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * Answers every EntityActionAsync started here. Only a successful Save of ServiceOrderDocument
	 * runs the final-save handling. Any other successful action with a property name goes to the
	 * four-argument SetDataAsync overload. A failed action clears the matching field, unless the
	 * property name is null or empty.
	 */
	public void SetEntityActionResponse(Boolean result, String EntityType, String ActionType, String propertyName, String PropertyValue, String relationName) {
		if (result) {
			if (ActionType.equalsIgnoreCase("Save") && EntityType.equalsIgnoreCase("ServiceOrderDocument")) {


				SetDataAsync();
				dismissCustomProgressDialog();
			}

			if (propertyName != null) {
				if (!ActionType.equalsIgnoreCase("Save")) {
					SetDataAsync(propertyName, relationName, PropertyValue,EntityType);

				}
			}

		} else {
			if (propertyName != null && !propertyName.isEmpty()) {
				resetFieldValue(propertyName);
			}

		}
	}

	/**
	 * Property names match without regard to case. Names with no branch here, such as BranchID or
	 * IBCode, clear no field of their own. The vehicle find field is cleared on every call.
	 */
	private void resetFieldValue(String propertyName) {
		if (propertyName.equalsIgnoreCase("TyreNo")) {
			edttxtTyreNo_RE.setText("");

		} else if (propertyName.equalsIgnoreCase("TyreMake")) {
			Spinner_TyreMake_RE.setText("");

		} else if (propertyName.equalsIgnoreCase("BatteryNo")) {
			edttxtBatteryNo_RE.setText("");

		} else if (propertyName.equalsIgnoreCase("BatteryMake")) {
			Spinner_BatteryMake_RE.setText("");

		} else if (propertyName.equalsIgnoreCase("KeyNo")) {
			edttxtIgnitionkeyno_RE.setText("");

		} else if (propertyName.equalsIgnoreCase("JobEndDateTime")) {
			BtnEndTime.setText("");

		} else if (propertyName.equalsIgnoreCase("JobStartDateTime")) {
			BtnStartTime.setText("");

		}else if (propertyName.equalsIgnoreCase("InitialTest")) {
			Spinner_InitialTest_RE.setText("");

		}else if (propertyName.equalsIgnoreCase("IssuedToContactID")) {
			BtnSpnPartsMachanicdialog.setText("");

		}else if (propertyName.equalsIgnoreCase("ContractTypeID")) {
			BtnSpnPartsRepairType.setText("");

		}else if (propertyName.equalsIgnoreCase("MechanicID")) {
			spinner_mechanic_RE.setText("");

		}else if (propertyName.equalsIgnoreCase("ContractTypePDIID")) {
			Spinner_JobType_RE.setText("");

		}else if (propertyName.equalsIgnoreCase("SalesPersonID")) {
			spinner_serviceadvisor_RE.setText("");

		}else if (propertyName.equalsIgnoreCase("UsageReadingPDI")) {
			edttxtKmReading_RE.setText("");

		}else if (propertyName.equalsIgnoreCase("BranchID")) {
			// no field is cleared for the branch

		}else if (propertyName.equalsIgnoreCase("DocDate")) {
			btnDocDate_RE.setText("");

		}else if (propertyName.equalsIgnoreCase("ComplaintID")) {
			EdttxtObservation.setText("");
			BtnSpnActionTaken.setText("");
			EdttxtOtherObservation.setText("");

		}else if (propertyName.equalsIgnoreCase("CustomerComplaintID")) {
			EdttxtCustomerVoice.setText("");
			EdttxtObservation.setText("");
			BtnSpnActionTaken.setText("");
			EdttxtOtherObservation.setText("");
			EdttxtOtherObservation.setEnabled(true);
			EdttxtOtherCompalint.setText("");
			EdttxtOtherCompalint.setEnabled(true);
		}
		else if (propertyName.equalsIgnoreCase("IBCode")) {
		}

		
		editTextFindVehicle_RE.setText(""); 
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.spinner_PartsRepairTypedialog:

			Items = ApplicationUtils.getTableArray(this, holder, "jobCardHolder", "LineRepairType", "Name");

			if (Items != null)
				spinnerDialog.showSpinnerDialog("Repair Type", Items, R.id.spinner_PartsRepairTypedialog);

			break;

		case R.id.spinner_ActionTakendialog:

			// Unlike the other lists, an empty Action Taken list still opens the dialog, with a
			// single "Loading..." entry. The other spinners skip the dialog only when the array is
			// null; an empty array still opens it.
			Items = ApplicationUtils.getTableArray(this, holder, "jobCardHolder", "actionTaken", "Name");
			if (Items == null || Items.length == 0) {
				Items = new String[1];
				Items[0] = "Loading...";
			}

			spinnerDialog.showSpinnerDialog("Action Taken", Items, R.id.spinner_ActionTakendialog);

			break;

		case R.id.spinner_PartsMachanicdialog:

			Items = ApplicationUtils.getTableArray(this, holder, "jobCardHolder", "mechanicPDI", "Name");

			if (Items != null)
				spinnerDialog.showSpinnerDialog("Mechanic", Items, R.id.spinner_PartsMachanicdialog);

			break;

		case R.id.spinner_ServiceRepairTypedialog:

			Items = ApplicationUtils.getTableArray(this, holder, "jobCardHolder", "LineRepairType", "Name");

			if (Items != null) {
				spinnerDialog.showSpinnerDialog("Job Type", Items, R.id.spinner_ServiceRepairTypedialog);
			}
			break;

		case R.id.spinner_ServiceMachanicdialog:

			Items = ApplicationUtils.getTableArray(this, holder, "jobCardHolder", "mechanicPDI", "Name");

			if (Items != null) {
				spinnerDialog.showSpinnerDialog("Mechanic", Items, R.id.spinner_ServiceMachanicdialog);
			}

			break;

		case R.id.spinner_ServiceStatusdialog:

			Items = ApplicationUtils.getTableArray(this, holder, "jobCardHolder", "JobStatus", "Name");

			if (Items != null) {
				spinnerDialog.showSpinnerDialog("Status", Items, R.id.spinner_ServiceStatusdialog);
			}

			break;

		case R.id.Spinner_JobType_RE:

			Items = ApplicationUtils.getTableArray(this, holder, "jobCardHolder", "repairPDI", "Name");

			if (Items != null)  
				spinnerDialog.showSpinnerDialog("Job Type", Items, R.id.Spinner_JobType_RE);					
			break;

		case R.id.Spinner_InitialTest_RE:

			Items = ApplicationUtils.getTableArray(this, holder, "jobCardHolder", "InitialTestPDI", "Name");

			if (Items != null)
				spinnerDialog.showSpinnerDialog("Road Test", Items, R.id.Spinner_InitialTest_RE);

			break;


		case R.id.spinner_mechanic_RE:

			Items = ApplicationUtils.getTableArray(this, holder, "jobCardHolder", "mechanicPDI", "Name");

			if (Items != null)
				spinnerDialog.showSpinnerDialog("Mechanic", Items, R.id.spinner_mechanic_RE);
			break;

		case R.id.spinner_serviceadvisor_RE:

			Items = ApplicationUtils.getTableArray(this, holder, "jobCardHolder", "serviceadvisorPDI", "Name");

			if (Items != null)
				spinnerDialog.showSpinnerDialog("service advisor", Items, R.id.spinner_serviceadvisor_RE);
			break;



		case R.id.imgBtnMenu_jobcard: 

			toggleMenuStubVisibility();
			break;

		case R.id.imgBtn_Savejobcard:
			saveData();
			break;

		case R.id.ImgBtnComplaintAdd:
			// Once the job card is marked ready for bill, adding, editing and deleting complaints,
			// parts and services are all refused with the invoice message.
			if (checkBoxReadyForBill_RE.isChecked()) {
				ShowValidationMsgForInvoice();
			} else {
				ComplaintDailog();
				ListCompalintDetail.setAdapter(new ComplaintDetailsFeeder(jobCardComplaintModel, this, false, false));
				ImgBtnAddComplaint.requestFocus();
			}
			break;

		case R.id.ImgBtnComplaintDelete:
			if (!checkBoxReadyForBill_RE.isChecked()) {
				// The adapter is rebuilt only for a non-empty list. In these cases the third flag
				// is set for delete and the fourth for edit.
				if (!jobCardComplaintModel.CustomerVoice.isEmpty())
					ListCompalintDetail.setAdapter(new ComplaintDetailsFeeder(jobCardComplaintModel, this, true, false));
			} else {
				ShowValidationMsgForInvoice();
			}
			break;

		case R.id.ImgBtnComplaintEdit:
			if (!checkBoxReadyForBill_RE.isChecked()) {
				if (!jobCardComplaintModel.CustomerVoice.isEmpty())
					ListCompalintDetail.setAdapter(new ComplaintDetailsFeeder(jobCardComplaintModel, this, false, true));
			} else {
				ShowValidationMsgForInvoice();
			}
			break;

		case R.id.ImgBtnPartsAdd:
			if (checkBoxReadyForBill_RE.isChecked()) {
				ShowValidationMsgForInvoice();
			} else {
				PartsDailog();
			}
			break;

		case R.id.ImgBtnPartsDelete:
			if (!checkBoxReadyForBill_RE.isChecked()) {
				if (!jobCardPartsModel.PartsName.isEmpty())
					ListPartsDetail.setAdapter(new PartsDetailsFeeder(jobCardPartsModel, this, true, false));
			} else {
				ShowValidationMsgForInvoice();
			}
			break;

		case R.id.ImgBtnPartsEdit:
			if (!checkBoxReadyForBill_RE.isChecked()) {
				if (!jobCardPartsModel.PartsName.isEmpty())
					ListPartsDetail.setAdapter(new PartsDetailsFeeder(jobCardPartsModel, this, false, true));
			} else {
				ShowValidationMsgForInvoice();
			}
			break;

		case R.id.ImgBtnService:
			if (checkBoxReadyForBill_RE.isChecked()) {
				ShowValidationMsgForInvoice();
			} else {
				ServiceDailog();
				ListServiceDetail.setAdapter(new ServiceDetailsFeeder(jobCardServiceModel, this, false, false));
			}
			break;

		case R.id.ImgBtnServiceDelete:
			if (!checkBoxReadyForBill_RE.isChecked()) {
				if (!jobCardServiceModel.ServiceName.isEmpty())
					ListServiceDetail.setAdapter(new ServiceDetailsFeeder(jobCardServiceModel, this, true, false));
			} else {
				ShowValidationMsgForInvoice();
			}
			break;

		case R.id.ImgBtnServiceEdit:
			if (!checkBoxReadyForBill_RE.isChecked()) {
				if (!jobCardServiceModel.ServiceName.isEmpty())
					ListServiceDetail.setAdapter(new ServiceDetailsFeeder(jobCardServiceModel, this, false, true));
			} else {
				ShowValidationMsgForInvoice();
			}
			break;

		case R.id.BtnStartTime:
			dateTimePicker = new DateTimePicker(this,this);
			dateTimePicker.set24HourFormat(false);
			dateTimePicker.showDialog();
			// DateId tells the date-time callback which button the result belongs to: 111 for
			// start time and 222 for end time.
			DateId = 111;
			break;
		case R.id.BtnEndTime:
			dateTimePicker = new DateTimePicker(this,this);
			dateTimePicker.set24HourFormat(false);
			dateTimePicker.showDialog();
			DateId = 222;
			break;

		case R.id.Spinner_TyreMake_RE:

			Items = ApplicationUtils.getTableArray(this, holder, "jobCardHolder", "TyreMake", "Name");

			if (Items != null)
				spinnerDialog.showSpinnerDialog("Tyre Make", Items, R.id.Spinner_TyreMake_RE);
			break;

		case R.id.Spinner_BatteryMake_RE:

			Items = ApplicationUtils.getTableArray(this, holder, "jobCardHolder", "BatteryMake", "Name");

			if (Items != null)
				spinnerDialog.showSpinnerDialog("Battery Make", Items, R.id.Spinner_BatteryMake_RE);
			break;

		case R.id.Spinner_InsuranceProvider_RE:

			Items = ApplicationUtils.getTableArray(this, holder, "jobCardHolder", "InsuranceProvider", "Name");

			if (Items != null)
				spinnerDialog.showSpinnerDialog("Insurance Provider", Items, R.id.Spinner_InsuranceProvider_RE);
			break;

		case R.id.Spinner_SupervisedBy_RE:

			Items = ApplicationUtils.getTableArray(this, holder, "jobCardHolder", "SupervisedByPDI", "Name");

			if (Items != null)
				spinnerDialog.showSpinnerDialog("Supervised By", Items, R.id.Spinner_SupervisedBy_RE);
			break;



		case R.id.Spinner_FQIDone_RE:

			Items = ApplicationUtils.getTableArray(this, holder, "jobCardHolder", "FQIDone", "Name");

			if (Items != null)
				spinnerDialog.showSpinnerDialog("FQI Done", Items, R.id.Spinner_FQIDone_RE);
			break;

		case R.id.imgbtnBack_jobcard:

			callback(); 


			break;

		case R.id.btnReadyForBillJobCard_RE:
			// DateField holds the same id passed to showDialog: 2222 for ready-for-bill and 1111
			// for the document date.
			DateField = 2222;
			showDialog(2222);
			break;


		case R.id.btnDocDate_RE:
			DateField = 1111;
			showDialog(1111);
			break;
		case R.id.buttonFindStore_RE:
			String[] displayTags = {"Code","Name"};
			// Stores are filtered to the default company taken from storage.
			findDailog.showFindDialog("Store", "JobCardBranch", displayTags, null,
					13270, ViewId, " CompanyID= "+storage.getInteger("DefaultCompanyID"), displayTags, editTextFindStore_RE.getText().toString(), tagNames, R.id.buttonFindStore_RE, null, true);
			break;

		case R.id.buttonFindVehicle_RE:
			// The column tags use _x0020_, the XML name escape for a space. HeaderTags gives
			// readable labels in the same order.
			displayTags = new String[]{"Chassis_x0020_No","Engine_x0020_No","Registration_x0020_No", "Model_x0020_Name"};
			String[] HeaderTags = new String[]{"Chassis No","Engine No","Registration No","Model Name"};
			// Vehicles with no CompanyID are listed too. Whitespace is removed from the typed
			// search text before the search.
			findDailog.showFindDialog("Vehicle", "JobCardRegistration", displayTags, HeaderTags,
					36739, ViewId, "((CompanyID =" + storage.getInteger("DefaultCompanyID")+")"+" Or CompanyID is null)", new String[]{"Code"}, StringUtils.deleteWhitespace(editTextFindVehicle_RE.getText().toString()), tagNames, R.id.buttonFindVehicle_RE, null, false);
			break;

		case R.id.btnFirstAlert:

			// The action id is passed through storage, not through the task's arguments, which are
			// null here; it is written before the task starts.
			storage.setInteger("ActionId", 24868);
			new EntityActionAsync(this, 0, null, null, null, "StoreAction", "ServiceOrderDocument", false, true)
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			break;
		}
	}

}
