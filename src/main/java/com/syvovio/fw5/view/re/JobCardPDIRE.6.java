package com.syvovio.fw5.view.re;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import com.syvovio.fw5.asyncTask.EntityActionAsync;
import com.syvovio.fw5.asyncTask.JobCardPDIAsyncTask_RE;
import com.syvovio.fw5.control.ApplicationUtils;
import com.syvovio.fw5.control.Storage;
import com.syvovio.fw5.model.DataSourceTable;
import com.syvovio.fw5.model.JobCardCheckListModel;
import com.syvovio.fw5.model.JobCardComplaintModel;
import com.syvovio.fw5.model.JobCardEditModel;
import com.syvovio.fw5.model.JobCardPartsModel;
import com.syvovio.fw5.model.JobCardServiceModel;
import com.syvovio.fw5.model.ObjectsHolder;
import com.syvovio.fw5.model.Table;
import com.syvovio.fw5.model.TagNames;
import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("SimpleDateFormat")
public class JobCardPDIRE extends Activity implements View.OnClickListener, View.OnTouchListener, AlertDialogs.AlertOnClick, View.OnFocusChangeListener, FindDailog.ListOnItemClickListener, SpinnerDialog.SpinnerOnItemClickListener, CompoundButton.OnCheckedChangeListener, DateTimePicker.CustomDateTimeListener
{
	Button Spinner_BatteryMake_RE;
	Button Spinner_InitialTest_RE;
	Button Spinner_JobType_RE;
	Button Spinner_SupervisedBy_RE;
	Button Spinner_TyreMake_RE;
	Button btnDocDate_RE;
	Button btnReadyForBillJobCard_RE;
	Button buttonFindStore_RE;
	Button buttonFindVehicle_RE;
	private CheckBox checkBoxReadyForBill_RE;
	EditText editTextFindStore_RE;
	EditText editTextFindVehicle_RE;
	EditText edttxtBatteryNo_RE;
	EditText edttxtIgnitionkeyno_RE;
	EditText edttxtKmReading_RE;
	EditText edttxtStatus_RE;
	EditText edttxtTyreNo_RE;
	Button spinner_mechanic_RE;
	Button spinner_serviceadvisor_RE;
	TextView txtCustomerName;
	TextView txtRegNo;
	TextView txtViewModelDetails_RE;
	private ObjectsHolder holder;
	
	private String PropertyValue = null;
	private Boolean isLargeTablet;
	private Boolean isPrintEnable, isResetNewActivity;
	private Double Amount = 0.0;
	
	private Storage storage;
	private CustomProgressDialog customProgressDialog;
	
	JobCardServiceModel jobCardServiceModel;
	JobCardPartsModel jobCardPartsModel;
	JobCardComplaintModel jobCardComplaintModel;
	JobCardCheckListModel jobCardCheckListSaveModel;
	JobCardEditModel jobCardEditModel;
	
	Boolean isEdit;
	Boolean isReadyForBillEdit;
	private TagNames tagNames;
	
	//OnFocusChangeListener
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Values are only pushed when a field loses focus. An empty field is sent as null to clear
		// the property, except for the km reading: an empty reading sends nothing.
		int id = v.getId();
		
		if (!hasFocus) 
		{
			switch (id) {
			
			case R.id.editTextFindVehicle_RE:
				PropertyValue = editTextFindVehicle_RE.getText().toString();
				if(!PropertyValue.isEmpty()){
					// The vehicle code is only sent for a new card. On an edited card the field is
					// disabled and its value must not change.
					if(!isEdit){
						generalSetPropertyData(PropertyValue, "IBCode", "ServiceOrderDocument");
					}
				}else{
					if(!isEdit){
						generalSetPropertyData(null, "IBCode", "ServiceOrderDocument");
					}
				}
				break;

			case R.id.edttxtKmReading_RE:
				PropertyValue = edttxtKmReading_RE.getText().toString();
				if(!PropertyValue.isEmpty()){
					generalSetPropertyData(PropertyValue, "UsageReadingPDI","ServiceOrderDocument");
				}
				break;

			case R.id.edttxtIgnitionkeyno_RE:
				PropertyValue = edttxtIgnitionkeyno_RE.getText().toString();
				if(!PropertyValue.isEmpty()){
					generalSetPropertyData(PropertyValue, "KeyNo","ServiceOrderDocument");
				}else{
					generalSetPropertyData(null, "KeyNo","ServiceOrderDocument");
				}
				break;
				
			case R.id.edttxtBatteryNo_RE:
				PropertyValue = edttxtBatteryNo_RE.getText().toString();
				if(!PropertyValue.isEmpty()){
					generalSetPropertyData(PropertyValue, "BatteryNo","ServiceOrderDocument");
				}else{
					generalSetPropertyData(null, "BatteryNo","ServiceOrderDocument");
				}
				break;
				
			case R.id.edttxtTyreNo_RE:
				PropertyValue = edttxtTyreNo_RE.getText().toString();
				if(!PropertyValue.isEmpty()){
					generalSetPropertyData(PropertyValue, "TyreNo","ServiceOrderDocument");
				}else{
					generalSetPropertyData(null, "TyreNo","ServiceOrderDocument");
				}
				break;
				
			default:
				break;

			}
		}		
	}
	
	/**
	 * The activity is finished first, then the whole process is killed. Any task still running is
	 * dropped with it.
	 */
	@Override
	public void alertOnClickListner() {
		isResetNewActivity = false;
		finish();
		android.os.Process.killProcess(android.os.Process.myPid());		
	}
	

	/**
	 * This locks the screen orientation while the dialog is shown. dismissCustomProgressDialog
	 * unlocks it.
	 */
	public void showCustomProgressDialog(String msg) {
		ApplicationUtils.lockScreenOrientation(this);
		customProgressDialog = ApplicationUtils.showCustomProgressDialog(this,msg);
	}

	/**
	 * Orientation is unlocked even when no dialog is showing. Any exception during dismiss is
	 * ignored.
	 */
	public void dismissCustomProgressDialog() {
		try {

			if (customProgressDialog != null && customProgressDialog.isShowing()) {
				customProgressDialog.dismiss();
			}
			ApplicationUtils.unLockScreenOrientation(this);
		} catch (Exception e) {
		}
	}
	
	private void saveData() {
		showCustomProgressDialog("Saving data...");
		
		PropertyValue = edttxtTyreNo_RE.getText().toString();
		try {
			// The save runs on the shared thread pool, so it can run at the same time as lookups
			// started from fillData.
			new EntityActionAsync(this,0,null,null,null,"Save", "ServiceOrderDocument", false, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
	
	/**
	 * isEdit is set before requestFocus on purpose. Moving focus can make the vehicle field lose
	 * focus, and with isEdit already true onFocusChange will not push its text back as IBCode.
	 * After this the vehicle, store and date fields stay fixed.
	 */
	public void SetPreviousSaveData() {

		isEdit = true;
		edttxtKmReading_RE.requestFocus();
		editTextFindVehicle_RE.setEnabled(false);
		buttonFindVehicle_RE.setEnabled(false);
		editTextFindStore_RE.setEnabled(false);
		buttonFindStore_RE.setEnabled(false);
		btnDocDate_RE.setEnabled(false);
		
		isPrintEnable = true;
		jobCardEditModel = ApplicationUtils.getHolderInstance(this, "editjobCardHolder").getJobCardEditModel();
		if(jobCardEditModel!=null)
		{
			// Both runnables go through runOnUiThread in this order, so line-level data is always
			// filled before the header fields.
			this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					setLineLevelData(jobCardEditModel);
				}
			});

			this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					fillData(jobCardEditModel);
				}
			});
		}
	}
	
	/**
	 * jobAttributes and jobViews are parallel arrays: entry i of one belongs to entry i of the
	 * other. Adding a field means inserting into both at the same position. The loop runs to
	 * jobViews.length.
	 */
	private void fillData(JobCardEditModel jobCardEditModel) {

		String[] jobAttributes = new String[]{"BranchName","UsageReadingPDI","ServiceAdvisor","StatusName","RepairType","ContactName","VehicleCard","SupervisedBy","KeyNo","BatteryNo","TyreNo"};
		View[] jobViews = new View[]{editTextFindStore_RE,edttxtKmReading_RE,spinner_serviceadvisor_RE,edttxtStatus_RE,Spinner_JobType_RE,txtCustomerName,txtViewModelDetails_RE,Spinner_SupervisedBy_RE,edttxtIgnitionkeyno_RE,edttxtBatteryNo_RE,edttxtTyreNo_RE};
		
		for (int i = 0; i < jobViews.length; i++) {

			String text =  jobCardEditModel.getJobCard(jobAttributes[i]);

			// EditText and Button both extend TextView, so they must be tested before the TextView
			// branch.
			if(jobViews[i] instanceof EditText){
				((EditText) jobViews[i]).setText(text);
			}else if(jobViews[i] instanceof Button){
				((Button) jobViews[i]).setText(text);
			}else if(jobViews[i] instanceof TextView){
				((TextView) jobViews[i]).setText(text);
			}

			Log.e("Attribute: "+jobAttributes[i],"Value: "+text);
		}
		
		
		// getJobCard results are used with isEmpty() directly, so every key read here is expected
		// to return non-null.
		String getResponce = jobCardEditModel.getJobCard("AllowedContractIds");;
		if(!getResponce.isEmpty()){
			try {
				
				// The IDs are put into the filter unchanged. For example, "3,7" becomes "ID IN
				// (3,7 )".
				String strFilter1 = "ID IN (" + getResponce +" )";
				
				new JobCardPDIAsyncTask_RE(JobCardPDIRE.this, 1,strFilter1,holder,"LineRepairType", 32416).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

			} catch (Exception e) {
				Log.e("Error LineRepairType", e.getMessage()+"Error");
			}
		}
		
		getResponce = jobCardEditModel.getJobCard("BranchID");
		if(!getResponce.isEmpty()){
			
			callMachanicData(getResponce);
			
		}
		
		getResponce = jobCardEditModel.getJobCard("TotalAmount");
		if(!getResponce.isEmpty()){
			// This adds to the current Amount instead of replacing it. It starts at 0.0, so the
			// first call sets it to the stored total.
			Amount += Double.parseDouble(getResponce);
			setAmount();
		}

		getResponce = jobCardEditModel.getJobCard("DocDate");
		if(!getResponce.isEmpty()){
			btnDocDate_RE.setText(ApplicationUtils.formattedDate(getResponce));
		}

		getResponce = jobCardEditModel.getJobCard("IBCode");
		if(!getResponce.isEmpty()){
			editTextFindVehicle_RE.setText(getResponce);

			if (isLargeTablet) {
				txtRegNo.setText(getResponce);
			}
		}
		
		getResponce = jobCardEditModel.getJobCard("ContactID");
		if(!getResponce.isEmpty()){
			storage.setString("ContactID", getResponce);	
		}
		
		getResponce = jobCardEditModel.getJobCard("InitialTest");
		if(!getResponce.isEmpty()){
			Spinner_InitialTest_RE.setText(getValueAtID(getResponce, "InitialTestPDI"));
		}
		
		getResponce = jobCardEditModel.getJobCard("BatteryMake");
		if(!getResponce.isEmpty()){
			Spinner_BatteryMake_RE.setText(getValueAtID(getResponce, "BatteryMake"));
		}
		
		getResponce = jobCardEditModel.getJobCard("TyreMake");
		if(!getResponce.isEmpty()){
			Spinner_TyreMake_RE.setText(getValueAtID(getResponce, "TyreMake"));
		}
		getResponce = jobCardEditModel.getJobCard("MechanicID_Name");
		if(!getResponce.isEmpty()){
			spinner_mechanic_RE.setText(getResponce);
		}

		// A stored ready-for-bill time turns the button and checkbox on. The IsReadyForInvoice
		// block below runs afterwards and can turn them off again, so it takes precedence.
		getResponce = jobCardEditModel.getJobCard("ReadyForBillDateTime");
		if(!getResponce.isEmpty()){
			btnReadyForBillJobCard_RE.setText(ApplicationUtils.formattedDate(getResponce));
			btnReadyForBillJobCard_RE.setAlpha(1.0f);
			btnReadyForBillJobCard_RE.setClickable(true);
			btnReadyForBillJobCard_RE.setEnabled(true);
			checkBoxReadyForBill_RE.setChecked(true);
		}
		
		getResponce = jobCardEditModel.getJobCard("IsReadyForInvoice"); 
		if(!getResponce.isEmpty()){
			// Only the text "true", in any letter case, counts as ready. Any other non-empty value
			// disables the button and dims it to 0.3 alpha.
			if(getResponce.equalsIgnoreCase("true")){
				isReadyForBillEdit = true;
				checkBoxReadyForBill_RE.setChecked(true);		
				btnReadyForBillJobCard_RE.setClickable(true);
				btnReadyForBillJobCard_RE.setEnabled(true);
				btnReadyForBillJobCard_RE.setAlpha(1.0f);
			}else{
				checkBoxReadyForBill_RE.setChecked(false);		
				btnReadyForBillJobCard_RE.setClickable(false);
				btnReadyForBillJobCard_RE.setEnabled(false);
				btnReadyForBillJobCard_RE.setAlpha(0.3f);
			}
		}
	}

	/**
	 * Only complaint lines are loaded here. The parts, service and checklist loaders are not
	 * called from this method.
	 */
	private void setLineLevelData(JobCardEditModel jobCardEditModel) {
		
		ArrayList<HashMap<String, String>> ComplaintDataArr = jobCardEditModel.getComplaintArr();
		if(ComplaintDataArr.size()>0)
		{
			setComplaintModel(ComplaintDataArr);
		}
		
	}

	/**
	 * Each jobCardPartsModel list gets one entry per non-empty row, so the lists stay
	 * index-aligned. A missing value is stored as "" so that no list falls behind. Empty row maps
	 * add nothing to any list.
	 */
	private void setPartModel(ArrayList<HashMap<String, String>> PartsDataArr) {
		if(PartsDataArr.size()>0)
		{
			for (int i = 0; i < PartsDataArr.size(); i++) {

				HashMap<String, String> PartsData = PartsDataArr.get(i);
				int size = PartsData.size();
				try {
					if(size>0)
					{

						String getResponce;

						SetGridValue(PartsData, "ItemCode", jobCardPartsModel.PartCode);
						SetGridValue(PartsData, "ItemName", jobCardPartsModel.PartsName);
						SetGridValue(PartsData, "UomName", jobCardPartsModel.PartsUOM);
						
						getResponce = PartsData.get("ContractTypeID");
						// A missing or empty contract type is stored as "". IssuedToContactID
						// below only checks for null, and any ID that matches nothing resolves to
						// "" through getValueAtID.
						if(getResponce!=null && !getResponce.isEmpty()){
							jobCardPartsModel.PartsRepairType.add(getValueAtID(getResponce, "LineRepairType"));
						}else{
							jobCardPartsModel.PartsRepairType.add("");
						}

						getResponce = PartsData.get("IssuedToContactID");
						if(getResponce!=null){
							jobCardPartsModel.PartsMechanic.add(getValueAtID(getResponce, "mechanicPDI"));
						}else{
							jobCardPartsModel.PartsMechanic.add("");
						}
						
						SetGridValue(PartsData, "QtyCancelled", jobCardPartsModel.PartsQtyCancel);
						SetGridValue(PartsData, "QtyReturned", jobCardPartsModel.QtyReturned);
						SetGridValue(PartsData, "Qty", jobCardPartsModel.RequestedQty);

						SetGridValue(PartsData, "QtyPending", jobCardPartsModel.QtyPending);
						SetGridValue(PartsData, "QtyAllocated", jobCardPartsModel.QtyIssued);
						// Rows loaded from a saved card always start with "0" not-issued and blank
						// defect fields.
						jobCardPartsModel.QtyNotIssued.add("0");

						SetGridValue(PartsData, "Rate", jobCardPartsModel.PartsRate);
						SetGridValue(PartsData, "TradeDiscountPercentage", jobCardPartsModel.PartsTradeDiscount);
						SetGridValue(PartsData, "TotalAmount", jobCardPartsModel.PartsAmount);

						jobCardPartsModel.PartDefectCode.add("");
						jobCardPartsModel.PartDefectName.add("");
					}
				} catch (Exception e) {
					Log.e("Error Jobcard RE", e.getMessage()+"ErrorError");
				}
			}
						
			// The adapter is refreshed once, after all rows have been added.
			setListPartsDetailAdapter();

		}

	}

	/**
	 * This follows the same rule as the parts loader: one entry per list for each non-empty row,
	 * with "" for any missing value, so every list keeps the same index per line.
	 */
	private void setServiceModel(ArrayList<HashMap<String, String>> ServiceDataArr) {
		if(ServiceDataArr.size()>0)
		{
			for (int i = 0; i < ServiceDataArr.size(); i++) {
				
				HashMap<String, String> ServiceData = ServiceDataArr.get(i);
				int size = ServiceData.size();
				try {
					if(size>0)
					{

						String getResponce;
						SetGridValue(ServiceData, "ItemCode", jobCardServiceModel.ServiceCode);
						SetGridValue(ServiceData, "ItemName", jobCardServiceModel.ServiceName);
						SetGridValue(ServiceData, "ServiceCode", jobCardServiceModel.ServiceID);
						SetGridValue(ServiceData, "IsWarranty", jobCardServiceModel.IsWarranty);
						
						getResponce = ServiceData.get("ContractTypeID");
						if(getResponce!=null){
							try {
								jobCardServiceModel.RepairType.add(getValueAtID(getResponce, "LineRepairType"));
							} catch (Exception e) {
							}
						}else{
							jobCardServiceModel.RepairType.add("");
						}

						getResponce = ServiceData.get("MechanicID");
						if(getResponce !=null){
							jobCardServiceModel.Mechanic.add(getValueAtID(getResponce, "mechanicPDI"));
						}else{
							jobCardServiceModel.Mechanic.add("");
						}
						
						SetGridValue(ServiceData, "Rate", jobCardServiceModel.Rate);
						SetGridValue(ServiceData, "ComplaintGroupName", jobCardServiceModel.ServiceTechComplaintObservation);
						SetGridValue(ServiceData, "TradeDiscountPercentage", jobCardServiceModel.ServiceDiscount);
						SetGridValue(ServiceData, "JobStatus_Name", jobCardServiceModel.Status);

						// Start and end times are only reformatted when present. A null time is
						// stored as "".
						getResponce = ServiceData.get("JobStartDateTime");
						if(getResponce!=null){
							jobCardServiceModel.StartTime.add(ApplicationUtils.formattedDate(getResponce));	
						}else{
							jobCardServiceModel.StartTime.add("");
						}
						
						getResponce = ServiceData.get("JobEndDateTime");
						if(getResponce!=null){
							jobCardServiceModel.EndTime.add(ApplicationUtils.formattedDate(getResponce));
						}else{
							jobCardServiceModel.EndTime.add("");
						}
						
						SetGridValue(ServiceData, "TotalAmount", jobCardServiceModel.ServiceAmount);
					}
				} catch (Exception e) {
					Log.e("Error Jobcard RE", e.getMessage()+"ErrorError");
				}
			}
			
			setListServiceDetailAdapter();

		}	
	}

	/**
	 * For each complaint, its GUID is stored under the complaint code so it can be looked up again
	 * later.
	 */
	private void setComplaintModel(ArrayList<HashMap<String, String>> ComplaintDataArr) {
		if(ComplaintDataArr.size()>0)
		{
			for (int i = 0; i < ComplaintDataArr.size(); i++) {
				
				HashMap<String, String> ComplaintData = ComplaintDataArr.get(i);
				if(ComplaintData.size()>0)
				{
					Log.e("ComplaintData.size()", "->"+ComplaintData.size());

					try {
						String code = ComplaintData.get("CustomerComplaintCode");
						storage.setString(code, ComplaintData.get("GUID"));

						SetGridValue(ComplaintData, "CustomerComplaintCode", jobCardComplaintModel.CustomerVoiceCode);
						// CustomerComplaintCode fills both CustomerVoiceCode and CustomerVoice, so
						// both lists hold the same code.
						SetGridValue(ComplaintData, "CustomerComplaintCode", jobCardComplaintModel.CustomerVoice);
						SetGridValue(ComplaintData, "OtherTechnicalComplaint", jobCardComplaintModel.OtherComplaint);
						SetGridValue(ComplaintData, "ComplaintCode", jobCardComplaintModel.Observation);
						SetGridValue(ComplaintData, "OtherObservation", jobCardComplaintModel.OtherObservation);
						SetGridValue(ComplaintData, "EngineerRemarks", jobCardComplaintModel.ServiceEngRemarks);
						SetGridValue(ComplaintData, "FaultName", jobCardComplaintModel.ActionTaken);
						SetGridValue(ComplaintData, "ComplaintGroup", jobCardComplaintModel.ComplaintGroup);
						SetGridValue(ComplaintData, "ComplaintGroupID", jobCardComplaintModel.ComplaintGroupID);
						// The adapter is refreshed after every complaint row, not once at the end.
						setListComplaintDetailAdapter();
					} catch (Exception e) {
						Log.e("Error Jobcard RE", e.getMessage()+"ErrorError");
					}
				}
			}
			
		}

	}
	
	private void setCheckListModel(ArrayList<HashMap<String, String>> ChecklistArr) {
		
		Log.e("setLineLevelData", "setLineLevelData ");
		if(ChecklistArr.size()>0)
		{
			for (int i = 0; i < ChecklistArr.size(); i++) {
				
				HashMap<String, String> ChecklistData = ChecklistArr.get(i);
				if(ChecklistData.size()>0)
				{
					Log.e("ChecklistData.size()", "->"+ChecklistData.size());

					try {												
						jobCardCheckListSaveModel.GUID.add(ChecklistData.get("GUID"));
						jobCardCheckListSaveModel.CheckListID.add(ChecklistData.get("CheckListID"));
						jobCardCheckListSaveModel.CheckListName.add(ChecklistData.get("CheckListName"));
						// A Value of "true", in any letter case, becomes true. Every other string
						// becomes false.
						if(ChecklistData.get("Value").equalsIgnoreCase("true")){
							jobCardCheckListSaveModel.Value.add(true);
						}else{
							jobCardCheckListSaveModel.Value.add(false);
						}
						jobCardCheckListSaveModel.Remarks.add(ChecklistData.get("Remarks"));
						// Observation holds an ID and is stored as its display name from the
						// chkObservation table.
						jobCardCheckListSaveModel.Observation.add(getValueAtID(ChecklistData.get("Observation"), "chkObservation"));
						
						setListChecklistAdapter();
					} catch (Exception e) {
						Log.e("Error Jobcard", e.getMessage()+"ErrorError");
					}
				}
			}
		}
	}
	
	/**
	 * All six checklist lists are cleared together so they stay the same length before the list
	 * view is redrawn.
	 */
	private void DeleteChecklistData() {
		jobCardCheckListSaveModel.GUID.clear();
		jobCardCheckListSaveModel.CheckListID.clear();
		jobCardCheckListSaveModel.CheckListName.clear();
		jobCardCheckListSaveModel.Value.clear();
		jobCardCheckListSaveModel.Observation.clear();
		jobCardCheckListSaveModel.Remarks.clear();							
		
		setListChecklistAdapter();
	}

	// Adds the value for key to arrName, or "" when the key is missing.
	private void SetGridValue(HashMap<String, String> LineData, String key, ArrayList<String> arrName) {
		String getResponce = LineData.get(key);
		if(getResponce != null){
			arrName.add(getResponce);
		}else{
			arrName.add("");
		}
	}
	
	// Returns the Name of the row whose ID matches id in the holder table stored under holderKey, or "".
	private String getValueAtID(String id,String holderKey) {
		String value="";
		try {
			
			Table table = holder.getTable(holderKey);
			TagNames tagNames = holder.getTagNames(holderKey);
			if((id!=null) && (table!=null) && (tagNames!=null) )
			{
				// This is a linear scan and the first row with an exactly equal ID wins. The
				// result is "" when the ID is null, the table or tag names are missing, or nothing
				// matches.
				for (int i = 0; i < table.getRowCount(); i++) {
					DataSourceTable row = table.getRow(i);
					String rowID = row.getNode(tagNames.getTagIndex("ID"))	.getNodeValue();
					if (id.equals(rowID)) {
						value = row.getNode(tagNames.getTagIndex("Name")).getNodeValue();
						break;
					}
				}
				
			}else{
				value="";
			}
			
			Log.e("getValueAtID", holderKey+": "+value);
			
		} catch (Exception e) {
			Log.e("getValueAtID", e.getMessage().toString());
		}
		return  value;
	}

}
