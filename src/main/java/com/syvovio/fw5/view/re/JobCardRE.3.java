package com.syvovio.fw5.view.re;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syvovio.fw5.adapter.ChecklistDetailsFeeder;
import com.syvovio.fw5.control.ApplicationUtils;
import com.syvovio.fw5.control.DecimalTextWatcher;
import com.syvovio.fw5.control.Storage;
import com.syvovio.fw5.model.JobCardCheckListModel;
import com.syvovio.fw5.model.JobCardComplaintModel;
import com.syvovio.fw5.model.ObjectsHolder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import org.apache.commons.lang3.StringUtils;

/**
 * Job card screen. It binds the job, estimate, road test, document, supervisor, insurance and
 * checklist sections, and routes their clicks, touches, focus and checkbox changes to this
 * activity.
 */
@SuppressLint("SimpleDateFormat")
public class JobCardRE extends Activity implements View.OnClickListener,View.OnTouchListener,AlertDialogs.AlertOnClick,View.OnFocusChangeListener,FindDailog.ListOnItemClickListener,SpinnerDialog.SpinnerOnItemClickListener,CompoundButton.OnCheckedChangeListener{

	//Common controls
		EditText edttxtKmReading_RE,edttxtMoblieNo_RE,edttxtEmail,edttxtMoblieNoSecondary_RE,
			edttxtCustVoice_RE,edttxtFutureServiceAdvices_RE, edttxtStatus_RE;
		Bundle Extra; 
		private ImageButton ImgBtnBack, ImgBtnSave,ImgBtnMenu;
		private TextView TxtViewAmount;
		Button spinner_mechanic_RE,Spinner_FQIDone_RE,spinner_serviceadvisor_RE,Spinner_JobType_RE,
			Spinner_InitialTest_RE,btnReadyForBillJobCard_RE , btnFirstAlert;	
		FrameLayout FrameLayout_JobcardRE;
		CheckBox isCheckWaitAndTake, isPickUpAndDrop;
		int EntityID,ViewId;
		private ObjectsHolder holder ;
	
	//JobCardDetails
		EditText edttxtJobReferenceNo_RE, editInsurancepolicyno, edttxtSurveyorName_RE,edttxtJobPhoneNo_RE,edttxtJobLRNo_RE;
    	Button btnJobFailureDate_RE,btnVehicleInTime,btnDocDate_RE,buttonFindVehicle_RE,btnJobBay_RE, btninsuarncestart, btninsuranceend;
		EditText editTextFindVehicle_RE;
		EditText editTextFindStore_RE;
		Button buttonFindStore_RE,Spinner_InsuranceProvider_RE,btnLRDate_RE;
		Button Spinner_SupervisedBy_RE, btn_DateOfSale_RE;
		public  ListView listChecklist_jobcard;
	    TextView txtJobDocName;
	//Estimated details
		EditText editText_EstimatedPartsCost_RE,editText_EstimatedLabourCost_RE;
		EditText editText_RevisedEstimatedPartsCost_RE, editText_RevisedEstimatedLabourCost_RE;
		
		Button btnJobEstimatedDate_RE, btnRevisedJobEstimatedDate_RE;
		EditText editText_RevisedEstimateRemarks;
		CheckBox checkBoxReadyForBill_RE;
	    
		JobCardComplaintModel  jobCardComplaintModel;
	
			private ImageButton[] ImgBtnCapture = new ImageButton[4];
			
			EditText edttxtObservations_RE;
			TextView txtCustomerName,txtViewContactCard_RE ,txtRegNo,txtViewModelDetails_RE, txtLastServiceAdvice_RE;
		
		/**XML Screen Common**/
		
			private SimpleDateFormat curFormater;
			private Calendar c;
			private Storage storage;
		
			private Context context;
			
			
			private Boolean isLargeTablet;
		  
		 ScrollView scrollView;
		  
		  //--side panel timer--
		    private CustomChronometer customChronometer;
		    private LinearLayout Layout_Right;
		    private String tempDir;
			
		  
		  private void init() {		
				
				context = this;
				storage	=new Storage(context);
				Extra=getIntent().getExtras();
				// The launching intent must carry extras. Bundle.getInt returns 0 when "EntityID"
				// is absent.
				EntityID =Extra.getInt("EntityID");
				// The trailing "/" lets callers append a file name directly.
				tempDir = Environment.getExternalStorageDirectory() + "/"+ this.getResources().getString(R.string.external_dir) + "/images/";
				isLargeTablet=ApplicationUtils.isLargeTablet(context);
				jobCardComplaintModel=new JobCardComplaintModel();
				FrameLayout_JobcardRE=(FrameLayout) findViewById(R.id.FrameLayout_JobcardRE);
				
				
				TxtViewAmount  =  (TextView) findViewById(R.id.txtViewAmount);
				setAmount();
				      
				/**View id, with a fallback when the stored one is missing or invalid**/
					try{
				    // Any failure here falls back to 4617, whether the stored menu value is
				    // missing or not a number.
				    ViewId = Integer.parseInt(storage.getString("ServiceOrderDocumentNewJC-Mobmenu"));
				    }catch(Exception e){ViewId=4617;}
				/***/
				    
				ImgBtnBack=(ImageButton)findViewById(R.id.imgbtnBack_jobcard);
				ImgBtnBack.setOnClickListener(this);
				
				ImgBtnSave=(ImageButton)findViewById(R.id.imgBtn_Savejobcard);
				ImgBtnSave.setOnClickListener(this);
				
				ImgBtnMenu=(ImageButton)findViewById(R.id.imgBtnMenu_jobcard);
				ImgBtnMenu.setOnClickListener(this);
				
				initMenuStub();
				
				/**Timer**/
				Layout_Right=(LinearLayout) findViewById(R.id.Layout_Right);
			
				// The timer is added at index 0, so it sits first in the right-hand panel, and it
				// starts counting as soon as the screen is set up.
				customChronometer = new CustomChronometer(this);
				
				customChronometer.setTextSize(20);
				customChronometer.setTypeface(Typeface.DEFAULT_BOLD);
				Layout_Right.addView(customChronometer,0);
				customChronometer.start();
				/*******/
				
				scrollView=(ScrollView)findViewById(R.id.jobcardlayout_ScrollView);
				scrollView.setOnTouchListener(this);
			
				// Each init step binds its own section's views and registers this activity as
				// their listener. initJobCardDetails reads storage, so storage must be created
				// before it.
				initJobCardDetails();
				initEstimatedDetails();
				initRevisedEstimatedDetails();
				initRoadtestdetails();
				initDocumentdetails();
				initSupervisorDetails();
				initInsurancedetails();
				initCheckListDetails();
				
			}
		  private void initCheckListDetails() {
				// The checklist shares the activity's touch listener with the outer ScrollView,
				// since the list sits inside it.
				listChecklist_jobcard = (ListView)findViewById(R.id.ListChecklist_jobcard);
				listChecklist_jobcard.setOnTouchListener(this);
			}
			
			/**
			 * Builds one JobCardCheckListModel, adding one entry per non-empty row map to its
			 * parallel lists. The adapter is rebuilt after every row, so the list ends up showing
			 * all rows gathered so far. An empty input list leaves the list view untouched.
			 */
			private void setCheckListModel( ArrayList<HashMap<String, String>> ChecklistArr) {
				JobCardCheckListModel jobCardCheckListSaveModel = new JobCardCheckListModel();

				if (ChecklistArr.size() > 0) {
					for (int i = 0; i < ChecklistArr.size(); i++) {
						HashMap<String, String> ChecklistData = ChecklistArr.get(i);
						int size = ChecklistData.size();
						
						try {
							if (size > 0) {
								jobCardCheckListSaveModel.GUID.add(ChecklistData.get("GUID"));
								jobCardCheckListSaveModel.CheckListID.add(ChecklistData.get("CheckListID"));
								jobCardCheckListSaveModel.CheckListName.add(ChecklistData.get("CheckListName"));
									// A row must carry "Value". Without it this line throws after
									// GUID, CheckListID and CheckListName were already added for
									// the row. The catch below logs the error and skips the rest
									// of that row. The match is case-insensitive, and anything
									// other than "true" counts as false.
									if(ChecklistData.get("Value").equalsIgnoreCase("true")){
										jobCardCheckListSaveModel.Value.add(true);
									}else{
										jobCardCheckListSaveModel.Value.add(false);
									}
									// OK, NeedAttention and NeedIMAttention are added only when
									// their key is present. These lists can therefore be shorter
									// than GUID, and their indexes need not line up with the other
									// lists.
									if(ChecklistData.containsKey("OK")){
										if(ChecklistData.get("OK").equalsIgnoreCase("true")){
											jobCardCheckListSaveModel.OK.add(true);
										}else{
											jobCardCheckListSaveModel.OK.add(false);
										}
									}
									
									if(ChecklistData.containsKey("NeedAttention")){
										if(ChecklistData.get("NeedAttention").equalsIgnoreCase("true")){
											jobCardCheckListSaveModel.NeedAttention.add(true);
										}else{
											jobCardCheckListSaveModel.NeedAttention.add(false);
										}
									}
									if(ChecklistData.containsKey("NeedIMAttention")){
										if(ChecklistData.get("NeedIMAttention").equalsIgnoreCase("true")){
											jobCardCheckListSaveModel.NeedIMAttention.add(true);
										}else{
											jobCardCheckListSaveModel.NeedIMAttention.add(false);
										}
									}
									setListChecklistAdapter(jobCardCheckListSaveModel);
							}
						} catch (Exception e) {
							Log.e("Error Jobcard",e.getMessage()+"ErrorError");
						}

					}
				}
			}
			
			public void setListChecklistAdapter(JobCardCheckListModel jobCardCheckListSaveModel){
				
				ChecklistDetailsFeeder adapter = new ChecklistDetailsFeeder(JobCardRE.this, jobCardCheckListSaveModel,holder);
				listChecklist_jobcard.setAdapter(adapter);
				setListViewHeightBasedOnItems(listChecklist_jobcard,adapter);
				
			}
			 /**
			  * Sizes the list to show all rows at once, so it does not scroll inside the outer
			  * ScrollView. Each row is measured with measure(0, 0), meaning no size limit. The
			  * height is the sum of the rows, plus one divider between each pair of rows, plus a
			  * fixed 75 px. For example, 3 rows of 60 px with 2 px dividers give 180 + 75 + 2*2 =
			  * 259 px. It returns false, and changes nothing, only when the list has no adapter.
			  */
			 public static boolean setListViewHeightBasedOnItems(ListView listView, ChecklistDetailsFeeder adapter) {

				 int totalItemsHeight = 0;
			        int numberOfItems = 0;
			        int itemPos;
				    ListAdapter listAdapter = listView.getAdapter();
				    if (listAdapter != null) {

				        numberOfItems = listAdapter.getCount();

				        // Get total height of all items.

				        for (itemPos = 0; itemPos < numberOfItems; itemPos++) {
				            View item = listAdapter.getView(itemPos, null, listView);
				            item.measure(0, 0);
				            totalItemsHeight += item.getMeasuredHeight();
				        }

				        // Get total height of all item dividers.
				        int totalDividersHeight = listView.getDividerHeight() * (numberOfItems - 1);

				        // Get padding
				        int totalPadding = 75;

				        // Set list height.
				        ViewGroup.LayoutParams params = listView.getLayoutParams();
				         // The divider term uses the passed adapter's count.
				         // setListChecklistAdapter passes the adapter it just installed on the
				         // list, so this count equals numberOfItems.
				         params.height = totalItemsHeight  + totalPadding + (listView.getDividerHeight() * (adapter.getCount()-1));
				         listView.setLayoutParams(params);
				         listView.requestLayout();

				        return true;

				    } else 
				    {
				        return false;
				    }

				}
		  
		 private void initComplaintGrid() {
		}
		  
		  private void initJobCardDetails() {
			  
		    	txtJobDocName = (TextView) findViewById(R.id.txtJobDocName);
		    	if(StringUtils.isNotEmpty(storage.getString("DocName"))){
		    		txtJobDocName.setText(storage.getString("DocName"));
		    	}
		    	
		    	
		    	// Registration number and customer name are bound only on large tablets. On other
		    	// devices these fields stay null, so any use must check isLargeTablet or null
		    	// first.
		    	if (isLargeTablet ) {

		            txtRegNo = (TextView) findViewById(R.id.txtJobRegNo);
		            txtCustomerName = (TextView) findViewById(R.id.txtJobCustomerName);
		        
		           
		        }
		        // The same current date is shown on both the document date and the failure date
		        // buttons.
		        final String tempDate = curFormater.format(c.getTime());
				btnDocDate_RE = (Button) findViewById(R.id.btnDocDate_RE);
				btnDocDate_RE.setText(tempDate);
				btnDocDate_RE.setOnClickListener(this);

				btnVehicleInTime = (Button) findViewById(R.id.btnVehicleInTime_RE);
				btnVehicleInTime.setOnClickListener(this);
				
				editTextFindVehicle_RE= (EditText) findViewById(R.id.editTextFindVehicle_RE);
				editTextFindVehicle_RE.setOnFocusChangeListener(this);
				buttonFindVehicle_RE=(Button) findViewById(R.id.buttonFindVehicle_RE);
				buttonFindVehicle_RE.setOnClickListener(this);
			
				txtViewContactCard_RE = (TextView) findViewById(R.id.txtViewContactCard_RE);
				// Contact card and model details scroll inside the TextView. The touch listener
				// lets this activity handle touches there while the outer ScrollView is also in
				// play.
				txtViewContactCard_RE.setMovementMethod(new ScrollingMovementMethod());
				txtViewContactCard_RE.setOnTouchListener(this);
			
				txtViewModelDetails_RE = (TextView) findViewById(R.id.txtViewModelDetails_RE);
				txtViewModelDetails_RE.setMovementMethod(new ScrollingMovementMethod());
				txtViewModelDetails_RE.setOnTouchListener(this);
							
				editTextFindStore_RE= (EditText) findViewById(R.id.editTextFindStore_RE);
				// The store text field is disabled, so a store is picked through
				// buttonFindStore_RE.
				editTextFindStore_RE.setEnabled(false);
				editTextFindStore_RE.setOnFocusChangeListener(this);
				buttonFindStore_RE=(Button) findViewById(R.id.buttonFindStore_RE);
				buttonFindStore_RE.setOnClickListener(this);
				
				edttxtKmReading_RE= (EditText) findViewById(R.id.edttxtKmReading_RE);
				edttxtKmReading_RE.setOnFocusChangeListener(this);
				
				spinner_serviceadvisor_RE = (Button) findViewById(R.id.spinner_serviceadvisor_RE);
				spinner_serviceadvisor_RE.setOnClickListener(this);
				
				
				
				Spinner_JobType_RE = (Button) findViewById(R.id.Spinner_JobType_RE);
				Spinner_JobType_RE.setOnClickListener(this);
				
				btnJobBay_RE = (Button) findViewById(R.id.btnJobBay_RE);
				btnJobBay_RE.setOnClickListener(this);
				
				btnJobFailureDate_RE = (Button) findViewById(R.id.btnJobFailureDate_RE);
				btnJobFailureDate_RE.setOnClickListener(this);
				btnJobFailureDate_RE.setText(tempDate);
				
				spinner_mechanic_RE = (Button) findViewById(R.id.spinner_mechanic_RE);
				spinner_mechanic_RE.setOnClickListener(this);
				
				edttxtMoblieNo_RE= (EditText) findViewById(R.id.edttxtMoblieNo_RE);
				edttxtMoblieNo_RE.setOnFocusChangeListener(this);
				
				btn_DateOfSale_RE = (Button) findViewById(R.id.btn_DateOfSale_RE);
				btn_DateOfSale_RE.setOnClickListener(this);
				
				edttxtEmail= (EditText) findViewById(R.id.edttxtEmail);
				edttxtEmail.setOnFocusChangeListener(this);
				
				edttxtMoblieNoSecondary_RE= (EditText) findViewById(R.id.edttxtMoblieNoSecondary_RE);
				edttxtMoblieNoSecondary_RE.setOnFocusChangeListener(this);
				
		    }
		  
		  // Cost fields: 8194 is a decimal number input type, 3 is a phone input type
		  private void initEstimatedDetails() {
				
			  btnJobEstimatedDate_RE = (Button) findViewById(R.id.btnJobEstimatedDate_RE);
			  // Each cost field sets its raw input type twice. The later call replaces the earlier
			  // one, so the field is left with input type 3 while DecimalTextWatcher stays
			  // attached.
			  btnJobEstimatedDate_RE.setOnClickListener(this);
				
				editText_EstimatedPartsCost_RE=(EditText) findViewById(R.id.editText_EstimatedPartsCost_RE);
				editText_EstimatedPartsCost_RE.setRawInputType(8194);
				editText_EstimatedPartsCost_RE.addTextChangedListener(new DecimalTextWatcher(editText_EstimatedPartsCost_RE,9,2));
				editText_EstimatedPartsCost_RE.setRawInputType(3);
				editText_EstimatedPartsCost_RE.setOnFocusChangeListener(this);
				
				editText_EstimatedLabourCost_RE=(EditText) findViewById(R.id.editText_EstimatedLabourCost_RE);
				editText_EstimatedLabourCost_RE.setRawInputType(8194);
				editText_EstimatedLabourCost_RE.addTextChangedListener(new DecimalTextWatcher(editText_EstimatedLabourCost_RE,9,2));
				editText_EstimatedLabourCost_RE.setRawInputType(3);
				editText_EstimatedLabourCost_RE.setOnFocusChangeListener(this);	
				
				// Both service option checkboxes report changes to onCheckedChanged in this
				// activity.
				isCheckWaitAndTake = (CheckBox) findViewById(R.id.checkBox_Wait_And_Take);
				isCheckWaitAndTake.setOnCheckedChangeListener(this);
				isPickUpAndDrop = (CheckBox) findViewById(R.id.checkBox_PickUp_And_Drop);
				isPickUpAndDrop.setOnCheckedChangeListener(this);
				
				
		  }
		
		  private void initRevisedEstimatedDetails() {
			  btnRevisedJobEstimatedDate_RE = (Button) findViewById(R.id.btnJobRevisedEstimatedDate_RE);
			  btnRevisedJobEstimatedDate_RE.setOnClickListener(this);
				
				editText_RevisedEstimatedPartsCost_RE=(EditText) findViewById(R.id.editText_RevisedEstimatedPartsCost_RE);
				// Same setup as the first estimate: the last setRawInputType call wins, leaving
				// input type 3.
				editText_RevisedEstimatedPartsCost_RE.setRawInputType(8194);
				editText_RevisedEstimatedPartsCost_RE.addTextChangedListener(new DecimalTextWatcher(editText_RevisedEstimatedPartsCost_RE,9,2));
				editText_RevisedEstimatedPartsCost_RE.setRawInputType(3);
				editText_RevisedEstimatedPartsCost_RE.setOnFocusChangeListener(this);
				
				editText_RevisedEstimatedLabourCost_RE=(EditText) findViewById(R.id.editText_RevisedEstimatedLabourCost_RE);
				editText_RevisedEstimatedLabourCost_RE.setRawInputType(8194);
				editText_RevisedEstimatedLabourCost_RE.addTextChangedListener(new DecimalTextWatcher(editText_RevisedEstimatedLabourCost_RE,9,2));
				editText_RevisedEstimatedLabourCost_RE.setRawInputType(3);
				editText_RevisedEstimatedLabourCost_RE.setOnFocusChangeListener(this);	
				
				editText_RevisedEstimateRemarks=(EditText) findViewById(R.id.edttxtRevisedEstimateRemarks_RE);
				
		}
		  
		private void initRoadtestdetails() {
			
			Spinner_InitialTest_RE = (Button) findViewById(R.id.Spinner_InitialTest_RE);
			Spinner_InitialTest_RE.setOnClickListener(this);
			
			Spinner_FQIDone_RE	  = (Button) findViewById(R.id.Spinner_FQIDone_RE);
			Spinner_FQIDone_RE.setOnClickListener(this);
			
			edttxtCustVoice_RE = (EditText) findViewById(R.id.edttxtCustVoice_RE);
			edttxtCustVoice_RE.setOnFocusChangeListener(this);
			edttxtCustVoice_RE.setOnTouchListener(this);
			
			
		}
		  
		  private void initDocumentdetails() {
			  
			  edttxtStatus_RE = (EditText) findViewById(R.id.edttxtStatus_RE);
			  
			  edttxtFutureServiceAdvices_RE = (EditText) findViewById(R.id.edttxtFutureServiceAdvices_RE);
			  edttxtFutureServiceAdvices_RE.setOnFocusChangeListener(this);
			  edttxtFutureServiceAdvices_RE.setMovementMethod(new ScrollingMovementMethod());
			  edttxtFutureServiceAdvices_RE.setOnTouchListener(this);
			  // The array holds exactly four capture buttons, one per layout id, and the loop
			  // below registers every slot. Adding a button means growing the array and binding
			  // the new index.
			  ImgBtnCapture[0] = (ImageButton) findViewById(R.id.btnJobCardCapture1_RE);
			  ImgBtnCapture[1] = (ImageButton) findViewById(R.id.btnJobCardCapture2_RE);
			  ImgBtnCapture[2] = (ImageButton) findViewById(R.id.btnJobCardCapture3_RE);
			  ImgBtnCapture[3] = (ImageButton) findViewById(R.id.btnJobCardCapture4_RE);
			  for(int i=0; i<ImgBtnCapture.length;i++){
				  ImgBtnCapture[i].setOnClickListener(this);
			  }
			  // Ready-for-bill has both a checkbox and a button, and both report to this activity.
			  checkBoxReadyForBill_RE = (CheckBox) findViewById(R.id.checkBoxReadyForBill_RE);
			  checkBoxReadyForBill_RE.setOnCheckedChangeListener(this);
			  btnReadyForBillJobCard_RE = (Button) findViewById(R.id.btnReadyForBillJobCard_RE);
			  btnReadyForBillJobCard_RE.setOnClickListener(this);
			  
			  btnFirstAlert = (Button) findViewById(R.id.btnFirstAlert);
			  btnFirstAlert.setOnClickListener(this);
		  }
		  
		  private void initSupervisorDetails() {
				Spinner_SupervisedBy_RE = (Button) findViewById(R.id.Spinner_SupervisedBy_RE);
				Spinner_SupervisedBy_RE.setOnClickListener(this);
				
				edttxtObservations_RE = (EditText) findViewById(R.id.edttxtObservations_RE);
				edttxtObservations_RE.setOnFocusChangeListener(this);
				txtLastServiceAdvice_RE  = (TextView) findViewById(R.id.txtLastServiceAdvice_RE);
			}
		
		  private void initInsurancedetails() {
			  Spinner_InsuranceProvider_RE = (Button) findViewById(R.id.Spinner_InsuranceProvider_RE);
			  Spinner_InsuranceProvider_RE.setOnClickListener(this);
			  
			  edttxtJobReferenceNo_RE = (EditText) findViewById(R.id.edttxtJobReferenceNo_RE);
			  edttxtJobReferenceNo_RE.setOnFocusChangeListener(this);
			  
			  editInsurancepolicyno = (EditText) findViewById(R.id.edttxtinsurancepolicyno);
			  editInsurancepolicyno.setOnFocusChangeListener(this);
			  
			  edttxtSurveyorName_RE = (EditText) findViewById(R.id.edttxtSurveyorName_RE);
			  edttxtSurveyorName_RE.setOnFocusChangeListener(this);
			  
			  edttxtJobPhoneNo_RE = (EditText) findViewById(R.id.edttxtJobPhoneNo_RE);
			  edttxtJobPhoneNo_RE.setOnFocusChangeListener(this);	 
			  
			  edttxtJobLRNo_RE = (EditText) findViewById(R.id.edttxtJobLRNo_RE);
			  edttxtJobLRNo_RE.setOnFocusChangeListener(this);	
			  
			  btnLRDate_RE = (Button) findViewById(R.id.btnLRDate_RE);
			  btnLRDate_RE.setOnClickListener(this);
			
			  btninsuarncestart = (Button) findViewById(R.id.btninsuarcestart);
			  btninsuarncestart.setOnClickListener(this);
			
			  btninsuranceend = (Button) findViewById(R.id.btninsuranceend);
			  btninsuranceend.setOnClickListener(this);
			  
			  // The policy number and insurance start and end dates begin disabled and not
			  // clickable, even though their click and focus listeners are already registered.
			  editInsurancepolicyno.setEnabled(false);
			  editInsurancepolicyno.setClickable(false);
			  btninsuarncestart.setEnabled(false);
			  btninsuarncestart.setClickable(false);
			  btninsuranceend.setEnabled(false);
			  btninsuranceend.setClickable(false);

		  }
		 
}
