package com.syvovio.fw5.view.re;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.syvovio.fw5.R;
import com.syvovio.fw5.adapter.FindSpinnerAdapter;
import com.syvovio.fw5.asyncTask.EntityActionAsync;
import com.syvovio.fw5.asyncTask.SpinnerDataAsync;
import com.syvovio.fw5.control.Storage;
import com.syvovio.fw5.model.DataSourceTable;
import com.syvovio.fw5.model.EntityResponseSetGet;
import com.syvovio.fw5.model.Node;
import com.syvovio.fw5.model.ObjectsHolder;
import com.syvovio.fw5.model.Table;
import com.syvovio.fw5.model.TagNames;
import com.splunk.mint.Mint;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Enquiry edit screen. Every pick from a list dialog is saved at once through an asynchronous
 * SetProperty call on the entity editEntityID, then the button text is updated and focus moves to
 * the next field in the form's order.
 */
@SuppressLint("SimpleDateFormat")
public class EnquiryFormRE extends Activity implements View.OnTouchListener,
		View.OnClickListener, View.OnFocusChangeListener, SpinnerDialog.SpinnerOnItemClickListener ,FindDailog.ListOnItemClickListener,CompoundButton.OnCheckedChangeListener{

	private final Context context = this;
	private Table table;
	private ObjectsHolder holder;
	private TagNames tagNames;
	private int defaultCompanyID;
	private Storage storage;
	private int VIEW_ID;
	private EntityResponseSetGet editEnquiryData;
	private int editEntityID;
	private CheckBox checkBoxTestRideTaken;
	private Button spinnerSalutation,spinnerSalePerson,spinnerOwnershipStatus,spinnerEnquiryPersona,spinnerEnquiryType,spinnerPurposeOfUse,spinnerInfluencingReason,spinnerExpBookingDate,spinnerSourceEnquiry1,
	btnFollowUp,btnNextFollowUp,btnFollowedBy,btnNextFollowupDate,spinner_pos;
	private EditText editText_question5;
	private Button spinner_question4,spinner_modelpreference1,spinner_modelpreference2,spinner_modelpreference3,spinner_modelpreference4;
	public EditText EdtTextModelName,EdtTextRate;
	private Button spinner_question1;
	private Button spinner_question2;
	private Button spinner_question3;
	public ArrayList<String> followUpBy;
	private EditText editTextBranch,editTextCity,editTextPincode,editTextArea,editTextMobileNo,editTextBranchCode,editTextCustomerName;
	private String StrModelcode;
	private String tempModelID;
		
	/**
	 * Fills the feedback buttons from an enquiry that was loaded for editing. Each stored
	 * attribute is turned back into display text through its lookup table. Attributes that are
	 * null leave their button unchanged.
	 */
	private void setFeedBackFormData() {

		if (editEnquiryData.getEnquiryAttributeData("TestRideModel") != null) {
			spinner_modelpreference1 
					.setText(getValueAtID(editEnquiryData.getEnquiryAttributeData("TestRideModel"), "EnqModelPreference"));

		}
        if (editEnquiryData.getEnquiryAttributeData("TestRideModel2") != null) {
			spinner_modelpreference2 
					.setText(getValueAtID(editEnquiryData.getEnquiryAttributeData("TestRideModel2"), "EnqModelPreference"));

		}
        if (editEnquiryData.getEnquiryAttributeData("TestRideModel3") != null) {
			spinner_modelpreference3 
					.setText(getValueAtID(editEnquiryData.getEnquiryAttributeData("TestRideModel3"), "EnqModelPreference"));

		}
        if (editEnquiryData.getEnquiryAttributeData("TestRideModel4") != null) {
			spinner_modelpreference4
					.setText(getValueAtID(editEnquiryData.getEnquiryAttributeData("TestRideModel4"), "EnqModelPreference"));

		}
		
		if (editEnquiryData.getEnquiryAttributeData("TestRideGoodCondition") != null) {
			spinner_question1 
					.setText(getValueAtID(editEnquiryData.getEnquiryAttributeData("TestRideGoodCondition"), "EnqTestRideQuestion"));

		}
		
		if (editEnquiryData.getEnquiryAttributeData("TestRideGotMCycleIn10Mins") != null) {
			spinner_question2
					.setText(getValueAtID(editEnquiryData.getEnquiryAttributeData("TestRideGotMCycleIn10Mins"), "EnqTestRideQuestion"));

		}
		if (editEnquiryData.getEnquiryAttributeData("PreferredBikeProvidedForTR") != null) {
			spinner_question3
					.setText(getValueAtID(editEnquiryData.getEnquiryAttributeData("PreferredBikeProvidedForTR"), "EnqTestRideQuestion"));

		}
		if (editEnquiryData.getEnquiryAttributeData("InfluencingFactors") != null) {
			spinnerInfluencingReason
					.setText(getValueAtID(editEnquiryData.getEnquiryAttributeData("InfluencingFactors"), "EnqInfluencingFactors"));

		}
		if (editEnquiryData.getEnquiryAttributeData("TestRideInfluenceDecision") != null) {
			spinner_question4 
					.setText(getValueAtID(editEnquiryData.getEnquiryAttributeData("TestRideInfluenceDecision"), "EnqTestRideQuestion"));

		}
	}
	/**
	 * Loads the salesperson list, filtered to the enquiry's branch or to no branch (null or 0), to
	 * the default company, and to entries valid on the document date or with no end date.
	 */
	private void setSalesPersonSpinnerData() {

		String docdate = formattedDate
				(editEnquiryData.getEnquiryAttributeData("DocDate")
							, "dd-MM-yyyy hh:mm aaa");

		String strFilter = "(BranchID="
				+ editEnquiryData.getEnquiryAttributeData("BranchID")
				+ " OR ISNULL(BranchID,0) = 0) AND (CompanyID="
				+ storage.getInteger("DefaultCompanyID")
				+ ") AND (( FromDate <='" + docdate + "' AND ToDate>='" + docdate + "' ) OR ToDate is NULL)";

		// The list is fetched only once and then cached in holder under "EnqSalesPerson" plus the
		// stored BranchID. The button is enabled straight away, possibly before the fetch has
		// finished.
		if (holder.getTable("EnqSalesPerson"
				+ storage.getString("BranchID")) == null)
			new SpinnerDataAsync(defaultCompanyID, this, holder,
					"enquiryHolder", tagNames, 33355,
					strFilter, "EnqSalesPerson" + storage.getString("BranchID")
					, spinnerSalePerson

					, VIEW_ID).executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR);

		spinnerSalePerson.setEnabled(true);

	}
	
	/**
	 * btnID names the button that opened the dialog. For most cases, position indexes the row of
	 * that button's lookup table.
	 */
	@Override
	public void SpinnerOnItemClick(AdapterView<?> parent, View view,
			int position, long arg3, Integer btnID, String value) {

		switch (btnID) {

			case R.id.spinner_Salutation:
				spinnerSetPropertyData("EnqSalutation", position, "ID", "Salutation", "LeadDocument", false,true);
				spinnerSalutation.setText(value);
				
				editTextCustomerName.requestFocus();
				break;
			case R.id.spinner_Enquiry_Type:
				spinnerSetPropertyData("EnqType", position, "ID", "TypeOfEnquiry", "LeadDocument", false,true);
				spinnerEnquiryType.setText(value);
				spinnerSourceEnquiry1.requestFocus();
				break;
			case R.id.spinner_Ownership_Status:
				spinnerSetPropertyData("EnqOwnershipStatus", position, "ID", "OwnershipStatus", "LeadDocument", false,true);
				spinnerOwnershipStatus.setText(value);
				break;
			case R.id.spinner_Saleperson:
				spinnerSetPropertyData("EnqSalesPerson"+ storage.getString("BranchID"), 
						position, "ID", "OwnerContactID", "LeadDocument", false,true);
				spinnerSalePerson.setText(value);
				       // The salesperson is put at the front of the follow-up list only while the
				       // list holds exactly one entry. After that the size is two, so later
				       // salesperson changes add nothing.
				       if(followUpBy.size()==1){
						 followUpBy.add(0,value);
						 setFollowUpDetailListFeeder();
						}
				     // When editing an existing enquiry, focus skips the mobile number field.
				     if(editEntityID > 0){
				    	 spinnerSourceEnquiry1.requestFocus();
				        }
				     else
				    	 editTextMobileNo.requestFocus();
				break;
			case R.id.spinner_purpose_Of_Use:
				spinnerSetPropertyData("EnqPurposeOfUse", position, "ID", "PurposeOfUse", "LeadDocument", false,true);
				spinnerPurposeOfUse.setText(value);
				spinnerSalutation.requestFocus();
				break;
			// This case matches the clicked row by its display text, not by position. If two rows
			// share a name, the last row's ID wins. If the text is not found, an empty value is
			// saved.
			case R.id.spinner_Source_Of_Enquiry1:		
			    try {
					HashMap<String, String> map = new HashMap<String, String>();			
					Table table = holder.getTable("EnqSource1");
					TagNames tagNames = holder.getTagNames("EnqSource1");
					if (table != null && tagNames != null) {
						for (int i = 0; i < table.getRowCount(); i++) {              
							Node ValueID = table.getRow(i).getNode(tagNames.getTagIndex("ValueID"));
							Node ValueName = table.getRow(i).getNode(tagNames.getTagIndex("ValueName"));
							map.put(ValueName.getNodeValue(), ValueID.getNodeValue());
						}			
						String propertyValue = "";					
						TextView btn = (TextView) view;	
						String txt = btn.getText().toString();
						if(map.containsKey(txt)){
							propertyValue = map.get(txt);			
						}
						String relationName = null;
						if ("LeadDocument".equalsIgnoreCase("LeadProspectingLine")) {
							relationName = "LeadProspectings";
						}
						new EntityActionAsync(EnquiryFormRE.this, editEntityID, propertyValue,
								"PrimarySourceOfEnquiry", relationName, "SetProperty",
								"LeadDocument", false, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						spinnerSourceEnquiry1.setText(txt);
					}
				   } catch (Exception e) {
					 // Failures are reported to Mint only. Focus still moves on below.
					 Mint.logException(e);
				  }	
					spinnerEnquiryPersona.requestFocus();
					break;
			case R.id.spinner_Enquiry_Persona:
				spinnerSetPropertyData("EnqPersona", position, "ID", "TypeofPersona", "LeadDocument", false,true);
				spinnerEnquiryPersona.setText(value);
				spinnerPurposeOfUse.requestFocus();
				break;
			case R.id.spinner_Booking_Date:
				spinnerSetPropertyData("EnqExpBookingDateRange", position, "ID", "ExpectedBookingDateRange", "LeadDocument", false,true);
				spinnerExpBookingDate.setText(value);
				checkBoxTestRideTaken.requestFocus();
				break;
			case R.id.spinner_Influencing_Reason:
				spinnerSetPropertyData("EnqInfluencingFactors", position, "ID", "InfluencingFactors", "LeadDocument", false,true);
				spinnerInfluencingReason.setText(value);
				editText_question5.requestFocus();
				break;
			// Follow-up fields belong to the prospecting line, not the header. So they are saved
			// with relation "LeadProspectings" and the line flag set, after their ID is looked up
			// from the displayed value.
			case R.id.btn_Follow_Up:

				new EntityActionAsync(EnquiryFormRE.this, editEntityID
						, getIDforValue(value,  "FollowupType")
						, "StageDetailID", "LeadProspectings", "SetProperty",
						"LeadProspectingLine", true, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

				btnFollowUp.setText(value);
				btnFollowedBy.requestFocus();
				break;
			case R.id.btn_Next_FollowUp_Activity:

				new EntityActionAsync(EnquiryFormRE.this, editEntityID
						, getIDforValue(value,  "NextFollowup")
						, "NextFollowUpActivity", "LeadProspectings", "SetProperty",
						"LeadProspectingLine", true, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

				btnNextFollowUp.setText(value);
				btnNextFollowupDate.requestFocus();
				break;
			case R.id.btn_Followed_By:

				// Followed By reuses the branch salesperson table but writes ActivityContactID on
				// the line.
				spinnerSetPropertyData("EnqSalesPerson"
						+ storage.getString("BranchID"), position, "ID", "ActivityContactID", "LeadProspectingLine", true, false);

				btnFollowedBy.setText(value);
				btnNextFollowupDate.requestFocus();
				break;
			case R.id.spinner_question1:
				
				spinnerSetPropertyData("EnqTestRideQuestion", position, "ID", "TestRideGoodCondition", "LeadDocument", false,true);
				spinner_question1.setText(value);
				spinner_question2.requestFocus();
				break;
			case R.id.spinner_question2:
				spinnerSetPropertyData("EnqTestRideQuestion", position, "ID", "TestRideGotMCycleIn10Mins", "LeadDocument", false,true);
				spinner_question2.setText(value);
				spinner_question4.requestFocus();
				break;
			case R.id.spinner_question3:
				spinnerSetPropertyData("EnqTestRideQuestion", position, "ID", "PreferredBikeProvidedForTR", "LeadDocument", false,true);
				spinner_question3.setText(value);
				spinner_question4.requestFocus();
				break;
			case R.id.spinner_question4:
				spinnerSetPropertyData("EnqTestRideQuestion", position, "ID", "TestRideInfluenceDecision", "LeadDocument", false,true);
				spinner_question4.setText(value);
				editText_question5.requestFocus();
				break; 
			case R.id.spinner_modelpreference1:				
				spinnerSetPropertyData("EnqModelPreference", position,
						"ID", "TestRideModel", "LeadDocument", false,
						true);
				spinner_modelpreference1.setText(value);
				spinner_modelpreference2.requestFocus();
				break;
			case R.id.spinner_modelpreference2:				
				spinnerSetPropertyData("EnqModelPreference", position,
						"ID", "TestRideModel2", "LeadDocument", false,
						true);
				spinner_modelpreference2.setText(value);
				spinner_modelpreference3.requestFocus();
				break;
			case R.id.spinner_modelpreference3:					
				spinnerSetPropertyData("EnqModelPreference", position,
						"ID", "TestRideModel3", "LeadDocument", false,
						true);
				spinner_modelpreference3.setText(value);
				spinner_modelpreference4.requestFocus();
				break;
			case R.id.spinner_modelpreference4:	
				spinnerSetPropertyData("EnqModelPreference", position,
						"ID", "TestRideModel4", "LeadDocument", false,
						true);
				spinner_modelpreference4.setText(value);
				spinner_question1.requestFocus();
				break;	
			// POS saves the row's Name column rather than its ID.
			case R.id.spinner_pos:
				spinnerSetPropertyData("POS", 
						position, "Name", "REPOSState", "LeadDocument", false,true);
				spinner_pos.setText(value);
				break;
			default:
				break;
		}

	}
	/**
	 * Mode IDs follow list order starting at 1, for example position 0 saves "1" and position 2
	 * saves "3".
	 */
	private void setPaymentMode(int position){

		int modeValue = position+1;

		generalSetPropertyData(String.valueOf(modeValue),"ModeOfPurchase",
				"LeadDocument", false,true);
	}

	/**
	 * Saves the tag column of row pos from the lookup table stored under key. If the table or its
	 * tag names are missing, nothing is sent. Line entities need the "LeadProspectings" relation;
	 * header entities pass none.
	 */
	private void spinnerSetPropertyData(String key, int pos, String tag, String propertyName,
			String entityType, Boolean lineValue, Boolean headerValue) {

		try {
			Table table = holder.getTable(key);
			   TagNames tagNames = holder.getTagNames(key);
			   if (table != null && tagNames != null) {
				String propertyValue = table.getRow(pos).getNode(tagNames.getTagIndex(tag)).getNodeValue();
				String relationName = null;
				if(entityType.equalsIgnoreCase("LeadProspectingLine")){
				 relationName = "LeadProspectings";
				}				
				new EntityActionAsync(EnquiryFormRE.this,editEntityID,propertyValue,
						propertyName,relationName,"SetProperty",
						entityType,lineValue,headerValue).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			  }
		} catch (Exception e) {
			Log.e("spinnerSetPropertyData", e.getMessage());
		}
	}

	/**
	 * Handles picks from the find dialog. Rows come from the static FindSpinnerAdapter.table, and
	 * column indexes come from the tagNames field. Both must describe the same list for the
	 * indexes to line up.
	 */
	@Override
	public void listOnItemClick(AdapterView<?> parent, View view, int pos,
			long arg3, Integer btnID) {
		try {
		switch (btnID) {
		case R.id.button_modelFinddialog:
		     // A model is already on the enquiry, so its lead line is deleted, using its previous
		     // code, before the new model is set.
		     if(StrModelcode!=null){
			  new EntityActionAsync(context, 0,StrModelcode,null
				    , "LeadLines", 
					"DeleteDependent", 
					"LeadLine", false,false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		      }
		     storage.setString("NewEntityGuid", "00000000-0000-0000-0000-000000000000");
			   DataSourceTable currentRow = FindSpinnerAdapter.table.getRow(pos);
		       int nodeIndex = tagNames.getTagIndex("Name");
		       String value = currentRow.getNode(nodeIndex).getNodeValue();
		       EdtTextModelName.setText(value);
		       // The rate belonged to the previous model, so it is cleared until the new item is
		       // loaded.
		       EdtTextRate.setText("");
		       nodeIndex = tagNames.getTagIndex("Code");
		       value = currentRow.getNode(nodeIndex).getNodeValue();
		       StrModelcode=value;
		       // The progress dialog is shown before the ItemCode update starts.
		       showCustomProgressDialog("Loading...");
		       generalSetPropertyData(value, "ItemCode",
						"LeadLine", true,false);
		       nodeIndex = tagNames.getTagIndex("ID");
		       value = currentRow.getNode(nodeIndex).getNodeValue();
		       tempModelID=value;
		    
			break;
		// The branch name and code are only displayed. Only the branch ID is saved.
		case R.id.btn_Branch_Enq:
			   currentRow = FindSpinnerAdapter.table.getRow(pos);
		       nodeIndex = tagNames.getTagIndex("Name");
		       value = currentRow.getNode(nodeIndex).getNodeValue();
		       editTextBranch.setText(value);
		       nodeIndex = tagNames.getTagIndex("Code");
		       value = currentRow.getNode(nodeIndex).getNodeValue();
		       editTextBranchCode.setText(value);
		       nodeIndex = tagNames.getTagIndex("ID");
		       value = currentRow.getNode(nodeIndex).getNodeValue();
		       generalSetPropertyData(value, "BranchID",
						"LeadDocument", false,true);
			break;
		case R.id.btn_City_Enq:
			DataSourceTable currentRow1 = FindSpinnerAdapter.table.getRow(pos);
		       nodeIndex = tagNames.getTagIndex("Name");
		       value = currentRow1.getNode(nodeIndex).getNodeValue();
		       editTextCity.setText(value);
		       nodeIndex = tagNames.getTagIndex("ID");
		       value = currentRow1.getNode(nodeIndex).getNodeValue();
		       generalSetPropertyData(value, "CityID",
						"LeadDocument", false,true);
		       editTextArea.requestFocus();
			break;
		// The pincode text itself is saved as Zip.
		case R.id.btn_Pincode_Enq:
			DataSourceTable currentRow2 = FindSpinnerAdapter.table.getRow(pos);
		       nodeIndex = tagNames.getTagIndex("Zip");
		       Log.e("Pin", "Pin nodeIndex"+nodeIndex);
		       value = currentRow2.getNode(nodeIndex).getNodeValue();
		       editTextPincode.setText(value);
		       Log.e("Pin", "Pin value"+value);
		       generalSetPropertyData(value, "Zip",
						"LeadDocument", false,true);
		       nodeIndex = tagNames.getTagIndex("ZipID");
		       value = currentRow2.getNode(nodeIndex).getNodeValue();
		       
		}
		} catch (Exception e) {
			Log.e("FindDialog", e.getMessage());
		}
	}
}
