package com.syvovio.fw5.view.re;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;
import com.syvovio.fw5.R;
import com.syvovio.fw5.adapter.FindSpinnerAdapter;
import com.syvovio.fw5.asyncTask.EntityActionAsync;
import com.syvovio.fw5.asyncTask.JobCardPDIAsyncTask_RE;
import com.syvovio.fw5.control.ApplicationUtils;
import com.syvovio.fw5.control.Storage;
import com.syvovio.fw5.model.DataSourceTable;
import com.syvovio.fw5.model.JobCardCheckListModel;
import com.syvovio.fw5.model.JobCardComplaintModel;
import com.syvovio.fw5.model.JobCardPartsModel;
import com.syvovio.fw5.model.JobCardServiceModel;
import com.syvovio.fw5.model.ObjectsHolder;
import com.syvovio.fw5.model.TagNames;
import java.util.Calendar;
import org.apache.commons.lang3.StringUtils;

@SuppressLint("SimpleDateFormat")
public class JobCardPDIRE extends Activity implements View.OnClickListener, View.OnTouchListener, AlertDialogs.AlertOnClick, View.OnFocusChangeListener, FindDailog.ListOnItemClickListener,
		SpinnerDialog.SpinnerOnItemClickListener, CompoundButton.OnCheckedChangeListener, DateTimePicker.CustomDateTimeListener
{
	EditText editTextFindStore_RE,editTextFindVehicle_RE,edttxtKmReading_RE,edttxtBatteryNo_RE,edttxtTyreNo_RE;
	private EditText EdttxtOtherCompalint,EdttxtCustomerVoice,EdttxtOtherObservation,EdttxtObservation,EdttxtPartsName,EdttxtPartsDefectName,EdttxtService;
	TextView txtRegNo,txtViewModelDetails_RE;
	Button Spinner_BatteryMake_RE,spinner_mechanic_RE,Spinner_InitialTest_RE,spinner_serviceadvisor_RE,Spinner_JobType_RE,Spinner_TyreMake_RE,Spinner_SupervisedBy_RE;
	private Button BtnSpnActionTaken,BtnSpnPartsMachanicdialog,BtnSpnPartsRepairType,BtnSpnServiceMachanicdialog,BtnSpnServiceRepairTypedialog,BtnSpnServiceStatusdialog;
	
	private String Strcustomervoice,COMPALINT_ENTITY_TYPE,COMPALINT_ENTITY_TYPE_REL,SERVICE_ENTITY_TYPE,SERVICE_ENTITY_TYPE_REL;
	private String PARTS_ENTITY_TYPE,StrpartsCode;

	private Boolean isMenuOptionsVisible;
	private ImageButton ImgBtnAddComplaint;
	
	JobCardComplaintModel jobCardComplaintModel;
	JobCardPartsModel jobCardPartsModel;
	JobCardServiceModel jobCardServiceModel;
	JobCardCheckListModel jobCardCheckListSaveModel;
	
	private TagNames tagNames;
	
	private ObjectsHolder holder;
	private ViewStub menuOptionsStub;
	private Storage storage;
	ScrollView scrollView;

	private String StrpartsDefectCode;
	private String StrPartsNameShow;
	private String StrPartsDefectNameShow;
	private Boolean isLargeTablet;
	
	private Calendar c;
	private int cyear;
	private int cmonth;
	private int cday;
	DatePickerDialog.OnDateSetListener mDateSetListener;

	private String PARTS_ENTITY_TYPE_REL,Strservicemain;
	private CheckBox checkBoxReadyForBill_RE;

	/**
	 * Shown when an edit is attempted on a job card that is Ready for Invoice.
	 */
	private void ShowValidationMsgForInvoice()
	{
		ApplicationUtils.ShowDailog(JobCardPDIRE.this, "Validation", "You cannot edit 'JobCard' since it is 'Ready for Invoice'." , 0);
	}

	public void listOnItemClick(AdapterView<?> parent , View view ,int pos,long arg3,Integer btnID)
	{
		switch(btnID)
		{
		
		case R.id.button_PartsNameFinddialog:
				// The find list is read by column position. The key order ID, Code, Name,
				// Description must match the column order of FindSpinnerAdapter.table, or
				// getTagIndex points at the wrong column. The same order is repeated in every case
				// below.
				if(tagNames==null)
				{
					tagNames = new TagNames();
					tagNames.setKeySequence("ID");
					tagNames.setKeySequence("Code");
					tagNames.setKeySequence("Name");
					tagNames.setKeySequence("Description");
				}
				int NamePos= tagNames.getTagIndex("Name");
				int CodePos= tagNames.getTagIndex("Code");
				DataSourceTable dataSourceTable;
				String value;
					// pos is an index into the shared static table of the find dialog that was
					// just closed, so it is only valid for the list currently shown.
					dataSourceTable=FindSpinnerAdapter.table.getRow(pos);
					value=dataSourceTable.getNode(NamePos).getNodeValue();
					StrPartsNameShow=value;
					
					// remove the previously selected part line before selecting a new one
					if(StrpartsCode!=null)
					{
				     	new EntityActionAsync(this, 0, StrpartsCode ,null,PARTS_ENTITY_TYPE_REL,"DeleteDependent",PARTS_ENTITY_TYPE,false,false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);		
					}
						value=dataSourceTable.getNode(CodePos).getNodeValue();
						EdttxtPartsName.setText(value);
						// Defect, mechanic and repair type belong to the previous part, so they
						// are blanked when a new part is chosen.
						EdttxtPartsDefectName.setText("");
						BtnSpnPartsMachanicdialog.setText("");
						BtnSpnPartsRepairType.setText("");
						StrpartsCode=value;
						// NewEntityGuid is reset before the new line's ItemCode is sent, so the
						// property is not applied to an entity left over from a previous
						// selection.
						storage.setString("NewEntityGuid", "00000000-0000-0000-0000-000000000000");
					lineSetPropertyData(value, "ItemCode", PARTS_ENTITY_TYPE_REL , PARTS_ENTITY_TYPE );
				Log.e("Parts ID", ""+dataSourceTable.getNode(tagNames.getTagIndex("ID")).getNodeValue());
		break;
		
		case R.id.button_DefectCodeFinddialog:
				if(tagNames==null)
				{
					tagNames = new TagNames();
					tagNames.setKeySequence("ID");
					tagNames.setKeySequence("Code");
					tagNames.setKeySequence("Name");
					tagNames.setKeySequence("Description");
				}
				int DefectNamePos= tagNames.getTagIndex("Name");
				int DefectCodePos= tagNames.getTagIndex("Code");
					dataSourceTable=FindSpinnerAdapter.table.getRow(pos);
					value=dataSourceTable.getNode(DefectNamePos).getNodeValue();
					StrPartsDefectNameShow=value;
						value=dataSourceTable.getNode(DefectCodePos).getNodeValue();
						EdttxtPartsDefectName.setText(value);
						StrpartsDefectCode=value;
						lineSetPropertyData(value, "DefectSearch", PARTS_ENTITY_TYPE_REL , PARTS_ENTITY_TYPE );
				Log.e("DefectSearch", ""+dataSourceTable.getNode(tagNames.getTagIndex("ID")).getNodeValue());
			break;
			
		case R.id.button_ObservationFinddialog:
				if(tagNames==null)
				{
					tagNames = new TagNames();
					tagNames.setKeySequence("ID");
					tagNames.setKeySequence("Code");
					tagNames.setKeySequence("Name");
					tagNames.setKeySequence("Description");
				}
				int ONamePos= tagNames.getTagIndex("Name");
				int OCodePos= tagNames.getTagIndex("Code");
				int OIDPos= tagNames.getTagIndex("ID");
					dataSourceTable=FindSpinnerAdapter.table.getRow(pos);
					value=dataSourceTable.getNode(OCodePos).getNodeValue();
					EdttxtObservation.setText(value);
					
					value=dataSourceTable.getNode(ONamePos).getNodeValue();
					EdttxtOtherObservation.setText(value);
					// Only the "Others (OB)" entry allows free text. Any other observation locks
					// the field to the looked-up name.
					if(value.equalsIgnoreCase("Others (OB)"))
					{
						EdttxtOtherObservation.setEnabled(true);
					} else
					{
						EdttxtOtherObservation.setEnabled(false);
					}
					
					value=dataSourceTable.getNode(OIDPos).getNodeValue();
					// The line stores the observation's ID, not the code shown in
					// EdttxtObservation.
					lineSetPropertyData(value, "ComplaintID", COMPALINT_ENTITY_TYPE_REL , COMPALINT_ENTITY_TYPE );
			break;
		
		case R.id.button_CustomerVoiceFinddialog:

			// Choosing a new customer voice deletes the earlier complaint line first, the same way
			// as for parts.
			if(Strcustomervoice!=null)
			{
		     	new EntityActionAsync(this, 0, Strcustomervoice ,null,COMPALINT_ENTITY_TYPE_REL,"DeleteDependent",COMPALINT_ENTITY_TYPE,false,false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);		
			}
				if(tagNames==null)
				{
					tagNames = new TagNames();
					tagNames.setKeySequence("ID");
					tagNames.setKeySequence("Code");
					tagNames.setKeySequence("Name");
					tagNames.setKeySequence("Description");
				}
				int CNamePos= tagNames.getTagIndex("Name");
				int CIDPos= tagNames.getTagIndex("ID");
				int CCodePos= tagNames.getTagIndex("Code");
					dataSourceTable=FindSpinnerAdapter.table.getRow(pos);
					value=dataSourceTable.getNode(CNamePos).getNodeValue();
					EdttxtOtherCompalint.setText(value);
					
					// Free text is allowed only for "Others (TC)". Matching ignores case.
					if(value.equalsIgnoreCase("Others (TC)"))
					{
						EdttxtOtherCompalint.setEnabled(true);
					} else
					{
						EdttxtOtherCompalint.setEnabled(false);
					}
						value=dataSourceTable.getNode(CCodePos).getNodeValue();
						EdttxtCustomerVoice.setText(value);
						// Observation and action taken depend on the customer voice, so they are
						// cleared to force a fresh pick.
						EdttxtObservation.setText("");
						EdttxtOtherObservation.setText("");
						BtnSpnActionTaken.setText("");
						
						value=dataSourceTable.getNode(CIDPos).getNodeValue();
						storage.setString("NewEntityGuid", "00000000-0000-0000-0000-000000000000");
					lineSetPropertyData(value, "CustomerComplaintID", COMPALINT_ENTITY_TYPE_REL , COMPALINT_ENTITY_TYPE );
			break;
		
		
		case R.id.button_serviceFinddialog:
			if(tagNames==null)
			{
				tagNames = new TagNames();
				tagNames.setKeySequence("ID");
				tagNames.setKeySequence("Code");
				tagNames.setKeySequence("Name");
				tagNames.setKeySequence("Description");
			}
			int SNamePos= tagNames.getTagIndex("Name");
			int SCodePos= tagNames.getTagIndex("Code");
				dataSourceTable=FindSpinnerAdapter.table.getRow(pos);
				value=dataSourceTable.getNode(SNamePos).getNodeValue();
				EdttxtService.setText(value);
				BtnSpnServiceMachanicdialog.setText("");
				BtnSpnServiceRepairTypedialog.setText("");
			// The service line is replaced, not added. The previous service is deleted while
			// Strservicemain still holds its code.
			if(Strservicemain!=null)
			{
		     	new EntityActionAsync(this, 0, Strservicemain ,null,SERVICE_ENTITY_TYPE_REL,"DeleteDependent",SERVICE_ENTITY_TYPE,false,false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);		
			}
					value=dataSourceTable.getNode(SCodePos).getNodeValue();
					Strservicemain=value;
					storage.setString("NewEntityGuid", "00000000-0000-0000-0000-000000000000");
				lineSetPropertyData(value, "ItemCode", SERVICE_ENTITY_TYPE_REL , SERVICE_ENTITY_TYPE );
				showCustomProgressDialog("Loading.....");
			break;
		
		case R.id.buttonFindVehicle_RE :

			// Vehicle rows are looked up by the "Chassis_x0020_No" column, not by the ID, Code,
			// Name, Description order used for the other lists.
			Integer RegPos = tagNames.getTagIndex("Chassis_x0020_No");
			DataSourceTable dataSourceTable1=FindSpinnerAdapter.table.getRow(pos);

			value = dataSourceTable1.getNode(RegPos).getNodeValue();
			editTextFindVehicle_RE.setText(value);
			if (isLargeTablet)
			{
				txtRegNo.setText(value);
			}

			generalSetPropertyData(value, "IBCode", "ServiceOrderDocument");
			
			// Runs after the new IBCode is written, so data tied to the previous vehicle is
			// dropped.
			deleteData();

			editTextFindStore_RE.requestFocus();
			
			break;

			case R.id.buttonFindStore_RE:
				
				if(tagNames==null)
				{
					tagNames = new TagNames();

					tagNames.setKeySequence("ID");
					tagNames.setKeySequence("Code");
					tagNames.setKeySequence("Name");
					tagNames.setKeySequence("Description");
				}


				Integer namePos = tagNames.getTagIndex("Name");
				Integer idPos = tagNames.getTagIndex("ID");


				dataSourceTable1 = FindSpinnerAdapter.table.getRow(pos);

				value = dataSourceTable1.getNode(namePos).getNodeValue();
				editTextFindStore_RE.setText(value);

				value = FindSpinnerAdapter.table.getRow(pos).getNode(idPos).getNodeValue();
				{


					showCustomProgressDialog("Loading.....");

					// Ready for bill becomes visible only once a store (branch) has been chosen.
					checkBoxReadyForBill_RE.setVisibility(View.VISIBLE);
					generalSetPropertyData(value, "BranchID", "ServiceOrderDocument");

					// The mechanic list depends on the branch, so it is reloaded for every store
					// selection.
					callMachanicData(value);


					edttxtKmReading_RE.requestFocus();
				}
				
				break;


		default :
			break;
		}
	}
	
private void callMachanicData(String value) {


		try
		{
			// These locals hide the fields of the same name, so the date used by onCreateDialog is
			// left unchanged.
			Calendar c = Calendar.getInstance();

			int cyear = c.get(Calendar.YEAR);
			// Calendar.MONTH is zero-based. For 15 March, cmonth is 2, and formattedDate receives
			// that value.
			int cmonth = c.get(Calendar.MONTH);
			int cday = c.get(Calendar.DAY_OF_MONTH);

			String date = ApplicationUtils.formattedDate(cyear, cmonth, cday);
			// mechanics of the selected branch (or of no branch) that are valid today
			String strFilter1=
					"(BranchID="+value+" OR ISNULL(BranchID,0) = 0) AND (CompanyID="+storage.getInteger("DefaultCompanyID")+") AND (( FromDate <='"+date+"' AND ToDate>='"+date+"' ) OR ToDate is NULL)";
			// The branch value is placed in the filter without quotes, so it has to be numeric
			// text.
			new JobCardPDIAsyncTask_RE(this, 1,strFilter1, holder,"mechanicPDI",24218).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);		
	
		
		} catch(Exception e)
		{
			Log.e("Error mechanicPDI", ""+e.getMessage()+"Error");
		}
	
}
  
private void callLineRepairTypeData()
{
	
	 try
	 {
		 String getID = storage.getString("AllowedContractIds");

		 // With a blank list no request is sent, since "ID IN ( )" would be an empty list. For
		 // "3,7" the filter is "ID IN (3,7 )".
		 if(!StringUtils.isBlank(getID))
		 {
		 	String strFilter1="ID IN ("+getID+" )";
		 	new JobCardPDIAsyncTask_RE(this, 1,strFilter1, holder,"LineRepairType",32416).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		 } else
		 {
			 Log.e("callLineRepairTypeData", "AllowedContractIds is AllowedContractIds");
		 }
	
	 } catch(Exception e)
	 {
		 Log.e("Error LineRepairType", ""+e.getMessage()+"Error");
	 }
	
}

	public void SpinnerOnItemClick(AdapterView<?> parent , View view ,int position,long arg3, Integer btnID,String Value)
	{
			switch(btnID)
			{
			case R.id.spinner_ServiceStatusdialog:
				// position indexes the list that holder keeps under the first argument. Its "ID"
				// value is written to the named property of the service line.
				lineSpinnerSetPropertyData("JobStatus",position, "ID", "JobStatus",SERVICE_ENTITY_TYPE_REL , SERVICE_ENTITY_TYPE );
				BtnSpnServiceStatusdialog.setText(Value);
				break;
			case R.id.spinner_ServiceRepairTypedialog:
				lineSpinnerSetPropertyData("LineRepairType",position, "ID", "ContractTypeID",SERVICE_ENTITY_TYPE_REL , SERVICE_ENTITY_TYPE );
				BtnSpnServiceRepairTypedialog.setText(Value);
				break;
			case R.id.spinner_ServiceMachanicdialog:
				lineSpinnerSetPropertyData("mechanicPDI",position, "ID", "MechanicID",SERVICE_ENTITY_TYPE_REL , SERVICE_ENTITY_TYPE );
				BtnSpnServiceMachanicdialog.setText(Value);
				break;
			case R.id.spinner_mechanic_RE:

				spinnerSetPropertyData("mechanicPDI",position,"ID", "MechanicID","ServiceOrderDocument");
				 spinner_mechanic_RE.setText(Value);

				 
				 // Focus moves through the header fields in order: advisor, job type, mechanic,
				 // initial test, then the add-complaint button.
				 Spinner_InitialTest_RE.requestFocus();
				break;
	
	
				
			case R.id.spinner_serviceadvisor_RE:
				spinnerSetPropertyData("serviceadvisorPDI",position, "ID", "SalesPersonID","ServiceOrderDocument");
				 spinner_serviceadvisor_RE.setText(Value);

				 Spinner_JobType_RE.requestFocus();
				 
				break;
	
				
				 
			case R.id.Spinner_JobType_RE:
				spinnerSetPropertyData("repairPDI",position, "ID", "ContractTypePDIID","ServiceOrderDocument");
				 Spinner_JobType_RE.setText(Value);

				 spinner_mechanic_RE.requestFocus();
				 
				break;


				
			case R.id.Spinner_BatteryMake_RE:

				 spinnerSetPropertyData("BatteryMake",position, "ID", "BatteryMake","ServiceOrderDocument");
				 Spinner_BatteryMake_RE.setText(Value);
				 
				 edttxtBatteryNo_RE.requestFocus();
					
				break;
	
	
				
			case R.id.Spinner_InitialTest_RE:
				 
				spinnerSetPropertyData("InitialTestPDI",position, "ID", "InitialTest","ServiceOrderDocument");
				Spinner_InitialTest_RE.setText(Value);

				ImgBtnAddComplaint.requestFocus();

				break;
				
			case R.id.Spinner_SupervisedBy_RE:

				spinnerSetPropertyData("SupervisedByPDI",position, "ID", "QCContactID","ServiceOrderDocument");
				 Spinner_SupervisedBy_RE.setText(Value);
				 
				break;
				
				
			case R.id.Spinner_TyreMake_RE:
				 spinnerSetPropertyData("TyreMake",position, "ID", "TyreMake","ServiceOrderDocument");
				 Spinner_TyreMake_RE.setText(Value);
				 
				 edttxtTyreNo_RE.requestFocus();
				break;
				
				
			case R.id.spinner_ActionTakendialog:
				// The "Loading..." placeholder shown while the list loads is ignored, so no ID is
				// written for it.
				if(!Value.equalsIgnoreCase("Loading..."))
				{
					lineSpinnerSetPropertyData("actionTaken",position, "ID", "FaultID",COMPALINT_ENTITY_TYPE_REL , COMPALINT_ENTITY_TYPE );
					BtnSpnActionTaken.setText(Value);
				} 
				break;
				
				
			case R.id.spinner_PartsMachanicdialog:
				lineSpinnerSetPropertyData("mechanicPDI",position, "ID", "IssuedToContactID",PARTS_ENTITY_TYPE_REL , PARTS_ENTITY_TYPE );
				BtnSpnPartsMachanicdialog.setText(Value);
				break;
				
				
			case R.id.spinner_PartsRepairTypedialog:
				lineSpinnerSetPropertyData("LineRepairType",position, "ID", "ContractTypeID",PARTS_ENTITY_TYPE_REL , PARTS_ENTITY_TYPE );
				BtnSpnPartsRepairType.setText(Value);
				break;
				
			}
	}
	
	
	/**
	 * Always returns false, so the touched view still handles the event itself.
	 */
	public boolean onTouch(View v, MotionEvent event)
	{
		// let long lists and the model details scroll on their own inside the outer ScrollView
		switch (v.getId())
	    {
	    case R.id.txtViewModelDetails_RE:
	    	
	    	if(!txtViewModelDetails_RE.getText().toString().equalsIgnoreCase(""))
	    	{
	    				scrollView.requestDisallowInterceptTouchEvent(true);
	    	}
	    	
	    	break;
	    	
	    	
	    	
			case R.id.ListChecklist_jobcard :

				// Above 7 checklist rows (4 rows for the other lists) the list scrolls by itself
				// instead of the page.
				if (jobCardCheckListSaveModel.CheckListID.size() > 7)
				{
					scrollView.requestDisallowInterceptTouchEvent(true);
				}
				break;
				
				
			case R.id.ListComplaintDetail :

				if (jobCardComplaintModel.CustomerVoice.size() > 4)
				{
					scrollView.requestDisallowInterceptTouchEvent(true);
				}
				break;
				
				
			case R.id.ListPartsDetail :

				if (jobCardPartsModel.PartsName.size() > 4)
				{
					scrollView.requestDisallowInterceptTouchEvent(true);
				}
				break;
				
				
			case R.id.ListServiceDetail :

				if (jobCardServiceModel.ServiceName.size() > 4)
				{
					scrollView.requestDisallowInterceptTouchEvent(true);
				}
				break;
				
				
			case R.id.jobcardlayout_ScrollView :

				// Any touch on the page hides the menu options.
				menuOptionsStub.setVisibility(View.GONE);
				isMenuOptionsVisible = false;
				break;

				default :
					break;
			}
			return false;
	}
	
	
	/**
	 * Both ids open a date picker starting at cyear, cmonth and cday with the same listener. The
	 * Activity caches a dialog created here, so the start date is fixed at first creation.
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		DatePickerDialog dpDialog;
		switch (id)
		{
			case 1111 :
				dpDialog=new DatePickerDialog(this,mDateSetListener,
	                     cyear, cmonth,cday);
			return dpDialog;
				
			case 2222 :
				dpDialog=new DatePickerDialog(this,mDateSetListener,
	                     cyear, cmonth,cday);
				
				return dpDialog;
	
			default:
				return null;
		}
	}

}
