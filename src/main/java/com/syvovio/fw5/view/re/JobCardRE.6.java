package com.syvovio.fw5.view.re;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import com.syvovio.fw5.R;
import com.syvovio.fw5.adapter.FindSpinnerAdapter;
import com.syvovio.fw5.asyncTask.EntityActionAsync;
import com.syvovio.fw5.asyncTask.JobCardAsyncTask_RE;
import com.syvovio.fw5.control.ApplicationUtils;
import com.syvovio.fw5.control.Storage;
import com.syvovio.fw5.model.DataSourceTable;
import com.syvovio.fw5.model.JobCardComplaintModel;
import com.syvovio.fw5.model.ObjectsHolder;
import com.syvovio.fw5.model.TagNames;

/**
 * Job card screen. It handles the find dialogs, the spinner dialogs, touch, focus, check and alert
 * events itself, and picks the field from the button id it is given.
 */
@SuppressLint("SimpleDateFormat")
public class JobCardRE extends Activity implements View.OnClickListener, 
												View.OnTouchListener, AlertDialogs.AlertOnClick, View.OnFocusChangeListener,
												FindDailog.ListOnItemClickListener,SpinnerDialog.SpinnerOnItemClickListener,
												CompoundButton.OnCheckedChangeListener{

	/**
	 * Dialog ids for onCreateDialog. They must stay distinct. All nine build the same picker with
	 * the same listener and start date.
	 */
	private static final int DATE_PICKER_ID_FQIFailedDate = 1111;
	private static final int DATE_PICKER_ID_InsuranceAuthorisedDate = 2222;
	private static final int DATE_PICKER_ID_InitialDate = 3333;
	private static final int DATE_PICKER_ID_NextServiceDueDate = 4444;
	private static final int DATE_PICKER_ID_FQIDoneDate = 5555;
	private static final int DATE_PICKER_ID_FutureAdvicedvisitDate = 6666;
	private static final int DATE_PICKER_ID_FrontWheelChangeDate = 7777;
	private static final int DATE_PICKER_ID_RearType2ChangeDate = 8888;
	private static final int DATE_PICKER_ID_JobFailureDate = 9999;
	
	private String COMPALINT_ENTITY_TYPE;
	private String COMPALINT_ENTITY_TYPE_REL;

	Button btnJobBay_RE,btnJobFailureDate_RE;
	
	private int cyear, cmonth, cday;
	private DatePickerDialog.OnDateSetListener mDateSetListener;
	private String Strcustomervoice;

	private Boolean isLargeTablet;
	
	boolean isCustomerMobileNO,isKMReading;
	private String PropertyValue;
	
	ScrollView scrollView ;
	Button Spinner_JobType_RE;
						
	private Storage storage;
	private Context context;

	private ViewStub menuOptionsStub;

	private ObjectsHolder holder;
	private TagNames tagNames_Vehicle;
	private Boolean isMenuOptionsVisible;

	JobCardComplaintModel jobCardComplaintModel;
	Button spinner_serviceadvisor_RE,spinner_mechanic_RE,
				Spinner_InitialTest_RE,Spinner_FQIDone_RE
				,Spinner_SupervisedBy_RE,Spinner_InsuranceProvider_RE;
	private Button BtnSpnActionTaken;
	TextView txtCustomerName, txtRegNo,txtViewContactCard_RE,txtViewModelDetails_RE,txtLastServiceAdvice_RE;
	EditText edttxtCustVoice_RE,edttxtKmReading_RE,edttxtObservations_RE,
		   edttxtFutureServiceAdvices_RE,
		   editInsurancepolicyno,
		   editTextFindVehicle_RE,editTextFindStore_RE,
		   								  edttxtMoblieNo_RE;
	private EditText EdttxtOtherObservation,EdttxtCustomerVoice,EdttxtObservation,EdttxtOtherCompalint;
	private TagNames tagNames;
	
	/**
	 * pos indexes a row of FindSpinnerAdapter.table, the table shared through the adapter's static
	 * field. Columns are found by tag name, not by fixed position.
	 */
	@Override
	public void listOnItemClick(AdapterView<?> parent, View view, int pos,
			long id, Integer btnID) {
		switch (btnID) {

		case R.id.buttonFindVehicle_RE:
			
			int RegPos = tagNames_Vehicle.getTagIndex("Registration_x0020_No");
			int CustomerPos = tagNames_Vehicle.getTagIndex("CustomerName");
		 
			// Any failure while reading the row skips the rest of this case, including the
			// property update and the focus move.
			try {
				DataSourceTable dataSourceTable = FindSpinnerAdapter.table.getRow(pos);
				String value = dataSourceTable.getNode(RegPos).getNodeValue();
				editTextFindVehicle_RE.setText(value);
				if(isLargeTablet){
					// The customer name is only a display extra. If it fails, the registration
					// number is still shown and the property is still saved.
					try {
					txtCustomerName.setText(FindSpinnerAdapter.table.getRow(pos).getNode(CustomerPos).getNodeValue());
				} catch (Exception e) {

				} 
				txtRegNo.setText(value);
				}
 
				generalSetPropertyData(value, "IBCode", "ServiceOrderDocument");
				edttxtMoblieNo_RE.requestFocus();
				
		 
			} catch (Exception e) {

			}
 
			break;
		case R.id.button_CustomerVoiceFinddialog:
			// An earlier complaint line is deleted before the new one is written. The delete runs
			// on the thread pool and is not awaited.
			if (Strcustomervoice!=null) {
			
		
				new EntityActionAsync(context, 0, Strcustomervoice, null,
							COMPALINT_ENTITY_TYPE_REL, "DeleteDependent", COMPALINT_ENTITY_TYPE, false, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new Void[0]);
			}
			
			// Built once and shared by three find cases, so ID, Code, Name and Description must
			// match the column order of each of those tables.
			if (tagNames == null) {
				tagNames = new TagNames();
				tagNames.setKeySequence("ID");
				tagNames.setKeySequence("Code");
				tagNames.setKeySequence("Name");
				tagNames.setKeySequence("Description");
			}
			int CNamePos = tagNames.getTagIndex("Name");
			int CIDPos = tagNames.getTagIndex("ID");
			int CCodePos = tagNames.getTagIndex("Code");

			DataSourceTable dataSourceTable = FindSpinnerAdapter.table.getRow(pos);
			String value = dataSourceTable.getNode(CNamePos).getNodeValue();
			EdttxtOtherCompalint.setText(value);

			// Only the "Others (TC)" complaint, matched ignoring case, unlocks free text. Any
			// other choice locks the field.
			if (value.equalsIgnoreCase("Others (TC)")) {
				EdttxtOtherCompalint.setEnabled(true);
			} else {
				EdttxtOtherCompalint.setEnabled(false);
			}

			value = dataSourceTable.getNode(CCodePos).getNodeValue();
			EdttxtCustomerVoice.setText(value);
			// A new complaint clears the observation and action-taken fields that depended on the
			// old one.
			EdttxtObservation.setText("");
			EdttxtOtherObservation.setText("");
			BtnSpnActionTaken.setText("");
			
			value = dataSourceTable.getNode(CIDPos).getNodeValue();
			storage.setString("NewEntityGuid" , "00000000-0000-0000-0000-000000000000");
			lineSetPropertyData(value, "CustomerComplaintID", COMPALINT_ENTITY_TYPE_REL, COMPALINT_ENTITY_TYPE);
			break;
			
		case R.id.button_ObservationFinddialog:
			if(tagNames == null){
				tagNames = new TagNames();
				tagNames.setKeySequence("ID");
				tagNames.setKeySequence("Code");
				tagNames.setKeySequence("Name");
				tagNames.setKeySequence("Description");
			}
			 int ONamePos = tagNames.getTagIndex("Name");
			 int OCodePos = tagNames.getTagIndex("Code");
			 int OIDPos = tagNames.getTagIndex("ID");
			
			DataSourceTable dataSourceTable2 = FindSpinnerAdapter.table.getRow(pos);
			String value2 = dataSourceTable2.getNode(OCodePos).getNodeValue();
			EdttxtObservation.setText(value2);
			
			value2 = dataSourceTable2.getNode(ONamePos).getNodeValue();
			EdttxtOtherObservation.setText(value2);
			// Only "Others (OB)", matched ignoring case, unlocks free-text observation.
			if(value2.equalsIgnoreCase("Others (OB)")){
				EdttxtOtherObservation.setEnabled(true);
			}else{
				EdttxtOtherObservation.setEnabled(false);
			}
			value2 = dataSourceTable2.getNode(OIDPos).getNodeValue();
			
			lineSetPropertyData(value2, "ComplaintID", COMPALINT_ENTITY_TYPE_REL, COMPALINT_ENTITY_TYPE);
		break;

		case R.id.buttonFindStore_RE:
			if(tagNames == null){
				tagNames = new TagNames();
				tagNames.setKeySequence("ID");
				tagNames.setKeySequence("Code");
				tagNames.setKeySequence("Name");
				tagNames.setKeySequence("Description");
			}
			int namePos = tagNames.getTagIndex("Name");
			int idPos = tagNames.getTagIndex("ID");

			DataSourceTable dataTable = FindSpinnerAdapter.table.getRow(pos);
			// This is the value declared in the customer-voice case. All switch cases share one
			// scope, so moving or renaming that declaration breaks this case.
			value = dataTable.getNode(namePos).getNodeValue();
			editTextFindStore_RE.setText(value);
			
			value = FindSpinnerAdapter.table.getRow(pos).getNode(idPos).getNodeValue();
			generalSetPropertyData(value,"BranchID","ServiceOrderDocument");
			showCustomProgressDialog("Loading.....");
			edttxtKmReading_RE.requestFocus();
			break;
		}
	}
	/**
	 * Mechanics must belong to the branch or to no branch (null or 0), and be active on the chosen
	 * date or have no end date. BranchID is inserted as is, so it must be plain numeric text.
	 * Example with BranchID 5 and company 2: "(BranchID=5 OR ISNULL(BranchID,0) = 0) AND
	 * (CompanyID=2) AND (( FromDate <='d' AND ToDate>='d' ) OR ToDate is NULL)".
	 */
	private void callMachanicData(String BranchID)
	{
		try {
			String date=ApplicationUtils.formattedDate(cyear, cmonth, cday);
			  String strFilter1 = "(BranchID="+BranchID
	                    + " OR ISNULL(BranchID,0) = 0) AND (CompanyID="
	                    + storage.getInteger("DefaultCompanyID")
	                    + ") AND (( FromDate <='"
	                    + date
	                    + "' AND ToDate>='" + date
	                    + "' ) OR ToDate is NULL)";
			 int medTransID=24218;
			new JobCardAsyncTask_RE(context, 1,strFilter1, holder, "mechanic",medTransID).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new Void[0]);
			
			// Unlike the mechanic filter, the advisor filter has no date window.
			String serviceadvisor = "(BranchID="+BranchID
                    + " OR ISNULL(BranchID,0) = 0) AND (CompanyID="
                    + storage.getInteger("DefaultCompanyID")
                    + ")";
			// medTransID is reassigned inside the argument list, so this request gets the second
			// value.
			new JobCardAsyncTask_RE(context, 1,serviceadvisor, holder,"serviceadvisor",medTransID=64130).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new Void[0]);
		} catch (Exception e) {
		}
	}
	
	private void callLineRepairTypeData()
	{
		try {
			// AllowedContractIds is pasted into the IN list and must be comma-separated ids. If it
			// is empty, the filter reads "ID IN ( )".
			String strFilter1="ID IN ("+storage.getString("AllowedContractIds")+" )";
			int medTransID1=32416;
		new JobCardAsyncTask_RE(context, 1,strFilter1, holder, "LineRepairType",medTransID1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new Void[0]);
		} catch (Exception e) {
		}
	}

	@Override
	public void SpinnerOnItemClick(AdapterView<?> parent, View view,
			final int position, long id, Integer btnID, String Value) {

		switch (btnID) {
		
		case R.id.spinner_ActionTakendialog:
			  // The "Loading..." placeholder row is ignored, so nothing is saved before the list
			  // has loaded.
			  if (!Value.equalsIgnoreCase("Loading...")) {
			    lineSpinnerSetPropertyData("actionTaken", position, "ID", "FaultID", COMPALINT_ENTITY_TYPE_REL, COMPALINT_ENTITY_TYPE);
			    BtnSpnActionTaken.setText(Value);
			    
			   }
			  break;
			  
		case R.id.spinner_serviceadvisor_RE:
			
			spinnerSetPropertyData("serviceadvisor", position,"ID","SalesPersonID","ServiceOrderDocument");
			
			spinner_serviceadvisor_RE.setText(Value);
			// Picking an advisor saves the mobile number and km reading again, but only if their
			// earlier save was not marked successful. Each value is trimmed first.
			if (!storage.getBoolean("MobileNoActionSuccessful")) {
			PropertyValue = edttxtMoblieNo_RE.getText().toString();
			PropertyValue = PropertyValue.trim();
			isCustomerMobileNO = true;
			generalSetPropertyData(PropertyValue,"MobileNo","ServiceOrderDocument");
			}
			if (!storage.getBoolean("UsageReadingActionSuccessful")) {
			PropertyValue = edttxtKmReading_RE.getText().toString();
			PropertyValue = PropertyValue.trim();
			isKMReading = true;
			generalSetPropertyData(PropertyValue,"UsageReading","ServiceOrderDocument");
			}
			// Each pick moves focus to the next field in form order.
			Spinner_JobType_RE.requestFocus();
			break;
			
		case R.id.spinner_mechanic_RE:
			spinnerSetPropertyData("mechanic", position,"ID","MechanicID","ServiceOrderDocument");
			spinner_mechanic_RE.setText(Value);
			Spinner_InitialTest_RE.requestFocus();
			break;
		case R.id.Spinner_JobType_RE:
			spinnerSetPropertyData("repair", position,"ID","ContractTypeID","ServiceOrderDocument");
			Spinner_JobType_RE.setText(Value);

			btnJobBay_RE.requestFocus();
			break;
			case R.id.Spinner_InitialTest_RE:
			spinnerSetPropertyData("InitialTest", position,"ID","InitialTest","ServiceOrderDocument");
			Spinner_InitialTest_RE.setText(Value);
			Spinner_FQIDone_RE.requestFocus();
			break;
			case R.id.Spinner_FQIDone_RE:
			spinnerSetPropertyData("FQIDone", position,"ID","FQIDone","ServiceOrderDocument");
			Spinner_FQIDone_RE.setText(Value);
			edttxtCustVoice_RE.requestFocus();
			break;
			case R.id.btnJobBay_RE:
			spinnerSetPropertyData("JobBay", position,"ID","BayID","ServiceOrderDocument");
			btnJobBay_RE.setText(Value);
			 btnJobFailureDate_RE.requestFocus();
			break;
			case R.id.Spinner_SupervisedBy_RE:
			spinnerSetPropertyData("SupervisedBy", position,"ID","QCContactID","ServiceOrderDocument");
			Spinner_SupervisedBy_RE.setText(Value);
			break;
			case R.id.Spinner_InsuranceProvider_RE:
			spinnerSetPropertyData("InsuranceProvider", position,"ID","InsuranceContactID","ServiceOrderDocument");
			Spinner_InsuranceProvider_RE.setText(Value);
			editInsurancepolicyno.requestFocus();
			break;
		default:
			break;

		}

	}

	/**
	 * Stops the outer ScrollView from taking the gesture while the touched view has content of its
	 * own to scroll. Empty fields leave page scrolling as normal. Returns false so the touched
	 * view still handles the event.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch(v.getId())
		{
		case R.id.ListComplaintDetail:
			// The complaint list scrolls on its own only with more than 4 entries.
			if (jobCardComplaintModel.CustomerVoice.size() > 4) {
				scrollView.requestDisallowInterceptTouchEvent(true);
				}
			break;
		case R.id.edttxtCustVoice_RE:
			if (!edttxtCustVoice_RE.getText().toString().equalsIgnoreCase("")) {
				scrollView.requestDisallowInterceptTouchEvent(true);
				}
			break;
		case R.id.edttxtFutureServiceAdvices_RE:
			if (!edttxtFutureServiceAdvices_RE.getText().toString().equalsIgnoreCase("")) {
				scrollView.requestDisallowInterceptTouchEvent(true);
				}
			break;
		case R.id.edttxtObservations_RE:
			if (!edttxtObservations_RE.getText().toString().equalsIgnoreCase("")) {
				scrollView.requestDisallowInterceptTouchEvent(true);
				}
			break;
		case R.id.txtLastServiceAdvice_RE:
			if (!txtLastServiceAdvice_RE.getText().toString().equalsIgnoreCase("")) {
				scrollView.requestDisallowInterceptTouchEvent(true);
				}
			break;
		case R.id.txtViewContactCard_RE:
			if (!txtViewContactCard_RE.getText().toString().equalsIgnoreCase("")) {
				scrollView.requestDisallowInterceptTouchEvent(true);
				}
			break;
		case R.id.txtViewModelDetails_RE:
			if (!txtViewModelDetails_RE.getText().toString().equalsIgnoreCase("")) {
				scrollView.requestDisallowInterceptTouchEvent(true);
				}
			break;
		// Touching the page itself hides the menu options.
		case R.id.jobcardlayout_ScrollView:
			menuOptionsStub.setVisibility(View.GONE);
			isMenuOptionsVisible = false;
			break;
		}
		return false;
	}

	/**
	 * The platform creates and caches one dialog per id. The picker therefore starts at the cyear,
	 * cmonth, cday current when that id was first shown. Unknown ids return null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		  DatePickerDialog _date = null;
	        switch (id) {
	        case DATE_PICKER_ID_FQIFailedDate:
	            _date = new DatePickerDialog(context,
	                    mDateSetListener,
	                    cyear, cmonth, cday);
	            return _date;
	        case DATE_PICKER_ID_InsuranceAuthorisedDate:
	            _date= new DatePickerDialog(context,
	                    mDateSetListener,
	                    cyear, cmonth, cday);
	            return _date;
	        case DATE_PICKER_ID_InitialDate:
	            _date = new DatePickerDialog(context,
	                    mDateSetListener,
	                    cyear, cmonth, cday);
	            return _date;
	        case DATE_PICKER_ID_NextServiceDueDate:
	        	_date = new DatePickerDialog(context,
	                    mDateSetListener,
	                    cyear, cmonth, cday);
	            return _date;
	        case DATE_PICKER_ID_FQIDoneDate:
	        	_date = new DatePickerDialog(context,
	                    mDateSetListener,
	                    cyear, cmonth, cday);
	            return _date;
	        case DATE_PICKER_ID_FutureAdvicedvisitDate:
	        	_date = new DatePickerDialog(context,
	                    mDateSetListener,
	                    cyear, cmonth, cday);
	            return _date;
	        case DATE_PICKER_ID_FrontWheelChangeDate:
	        	_date = new DatePickerDialog(context,
	                    mDateSetListener,
	                    cyear, cmonth, cday);
	            return _date;
	        case DATE_PICKER_ID_RearType2ChangeDate:
	        	_date = new DatePickerDialog(context,
	                    mDateSetListener,
	                    cyear, cmonth, cday);
	            return _date;
	        case DATE_PICKER_ID_JobFailureDate:
				_date  = new DatePickerDialog(context,
	                    mDateSetListener,
	                    cyear, cmonth, cday);
	            return _date;
	        	
	        }
	        return null;
	}	
	

}
