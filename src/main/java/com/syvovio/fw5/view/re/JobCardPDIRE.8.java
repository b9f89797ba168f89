package com.syvovio.fw5.view.re;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import com.syvovio.fw5.asyncTask.EntityActionAsync;
import com.syvovio.fw5.control.ApplicationUtils;
import com.syvovio.fw5.control.Storage;
import com.syvovio.fw5.model.JobCardComplaintModel;
import com.syvovio.fw5.model.ObjectsHolder;
import com.syvovio.fw5.model.TagNames;

@SuppressLint("SimpleDateFormat")
public class JobCardPDIRE extends Activity implements View.OnClickListener,
		View.OnTouchListener, View.OnFocusChangeListener, FindDailog.ListOnItemClickListener,
		AlertDialogs.AlertOnClick, SpinnerDialog.SpinnerOnItemClickListener, CompoundButton.OnCheckedChangeListener, DateTimePicker.CustomDateTimeListener {
	private String COMPALINT_ENTITY_TYPE_REL;
	private String COMPALINT_ENTITY_TYPE;
	private EditText EdttxtObservation,EdttxtCustomerVoice,EdttxtOtherCompalint,EdttxtOtherObservation;
	private Button BtnSpnActionTaken;
	private ObjectsHolder holder;
	private Boolean Dailogdatasave = false; 
	private FindDailog findDailog;
	int ViewId;
	private TagNames tagNames;
	private String Strcustomervoice,PropertyValue;
	private Storage storage;
	private Dialog dialogComplaint;
	
	EditText edttxtIgnitionkeyno_RE;
	JobCardComplaintModel jobCardComplaintModel;
		
/**
 * Opens the edit dialog for one complaint row. The position must be a valid index in every list of
 * jobCardComplaintModel, because each field is read from and written back to its own list at that
 * index.
 */
public void EditComplaintDailog(final int position) {
		try
		{
			// Points NewEntityGuid at the stored value for this row's code. A failure here is only
			// logged, and the dialog still opens.
			storage.setString("NewEntityGuid", storage.getString(jobCardComplaintModel.CustomerVoiceCode.get(position)));
			
		}
		catch(Exception e)
		{
			Log.e("Error Jobcard",e.getMessage()+"ErrorError");
		}
		
		dialogComplaint = new Dialog(JobCardPDIRE.this);
		dialogComplaint.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogComplaint.setContentView(R.layout.complaintdailogbox);
		dialogComplaint.setCanceledOnTouchOutside(false);
		dialogComplaint.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		EdttxtObservation = (EditText) dialogComplaint.findViewById(R.id.editText_Observationedtdialog);
		EdttxtObservation.setText(jobCardComplaintModel.Observation.get(position));
		BtnSpnActionTaken = (Button) dialogComplaint.findViewById(R.id.spinner_ActionTakendialog);
		BtnSpnActionTaken.setOnClickListener(this);
		BtnSpnActionTaken.setText(jobCardComplaintModel.ActionTaken.get(position));
		final EditText EdttxtSrvEngRemark = (EditText) dialogComplaint.findViewById(R.id.editText_SrvEngRemarksdialog);
		EdttxtSrvEngRemark.setText(jobCardComplaintModel.ServiceEngRemarks.get(position));
		EdttxtCustomerVoice = (EditText) dialogComplaint.findViewById(R.id.editText_CustomerVoiceedtdialog);
		EdttxtCustomerVoice.setText(jobCardComplaintModel.CustomerVoice.get(position));
		
		EdttxtOtherCompalint = (EditText) dialogComplaint.findViewById(R.id.editText_OtherTechnicalComplaint);
		EdttxtOtherCompalint.setText(jobCardComplaintModel.OtherComplaint.get(position));
		// The other-complaint field is editable only when the customer voice is "Others (TC)",
		// compared without case.
		if(EdttxtCustomerVoice.getText().toString().equalsIgnoreCase("Others (TC)"))
		{
			EdttxtOtherCompalint.setEnabled(true);
		}
		else
		{
			EdttxtOtherCompalint.setEnabled(false);
		}
		
		EdttxtOtherObservation= (EditText) dialogComplaint.findViewById(R.id.editText_OtherObservation);
		EdttxtOtherObservation.setText(jobCardComplaintModel.OtherObservation.get(position));
		// Likewise, the other-observation field is editable only for "Others (OB)".
		if(EdttxtObservation.getText().toString().equalsIgnoreCase("Others (OB)"))
		{
			EdttxtOtherObservation.setEnabled(true);
		}
		else
		{
			EdttxtOtherObservation.setEnabled(false);
		}
		Button CustomerVoiceFind = (Button) dialogComplaint.findViewById(R.id.button_CustomerVoiceFinddialog);
		Button ObservationFind = (Button) dialogComplaint.findViewById(R.id.button_ObservationFinddialog);
		Button Save = (Button) dialogComplaint.findViewById(R.id.BtnComplaintSave);
		Button Cancel = (Button) dialogComplaint.findViewById(R.id.BtnComplaintCancel);
		CustomerVoiceFind.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String [] DispTags ={"Code","Name"};
				findDailog.showFindDialog("Technical Complaint","customervoice",DispTags ,null,59715,ViewId, null ,DispTags ,EdttxtCustomerVoice.getText().toString(),tagNames,R.id.button_CustomerVoiceFinddialog,null,true);
			}
		});
		ObservationFind.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both tests list -1 first. A 0 in ComplaintFilter makes the second test true, so
				// every observation passes the filter.
				String complaintFilter = " (\"ID\" in (-1," + storage.getString("ComplaintFilter") + ") Or 0 in (-1," + storage.getString("ComplaintFilter") + ")) ";
				String [] DispTags ={"Code","Name"};
				findDailog.showFindDialog("Observation","observation",DispTags ,null,59716,ViewId, complaintFilter ,DispTags ,EdttxtObservation.getText().toString(),tagNames,R.id.button_ObservationFinddialog,null,true);
			}
		});
		Cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Discard the complaint picked in this dialog but not saved
				if (Strcustomervoice != null) {
						new EntityActionAsync(JobCardPDIRE.this, 0, Strcustomervoice, null,
								COMPALINT_ENTITY_TYPE_REL, "DeleteDependent", COMPALINT_ENTITY_TYPE,
								false, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						// Cleared so the dismiss listener does not delete the same complaint a
						// second time.
						Strcustomervoice = null;
				}
				dialogComplaint.dismiss();
				holder.setTagNames("actionTaken", null);
				Dailogdatasave=false;
				EdttxtOtherCompalint.setEnabled(true);
				EdttxtOtherObservation.setEnabled(true);
			}
		});
		// This also runs after Save and Cancel dismiss the dialog. Save sets Dailogdatasave first,
		// so a saved pick is not discarded. The flag is reset here either way for the next dialog.
		dialogComplaint.setOnDismissListener(new Dialog.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Dismissed without saving: discard the complaint picked in this dialog
				if(Dailogdatasave==false)
				{
					if (Strcustomervoice != null) {
						new EntityActionAsync(JobCardPDIRE.this, 0, Strcustomervoice, null,
								COMPALINT_ENTITY_TYPE_REL, "DeleteDependent", COMPALINT_ENTITY_TYPE,
								false, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						Strcustomervoice = null;
					}
					holder.setTagNames("actionTaken", null);
					EdttxtOtherCompalint.setEnabled(true);
					EdttxtOtherObservation.setEnabled(true);
				}
				Dailogdatasave=false;
			}
		});
		
		Save.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A customer voice is required. Without it nothing is written and the dialog stays
				// open.
				if (!EdttxtCustomerVoice.getText().toString().isEmpty()) {
					Dailogdatasave=true;
						jobCardComplaintModel.CustomerVoice.set(position, EdttxtCustomerVoice.getText().toString());
						// A complaint picked in this dialog replaces the row's code. The field is
						// cleared so a later discard cannot delete it.
						if (Strcustomervoice != null) {
							jobCardComplaintModel.CustomerVoiceCode.set(position, Strcustomervoice);
							Strcustomervoice = null;
						}
						// Only non-empty text is sent as a property. An emptied field is cleared
						// in the local list only.
						if(!EdttxtOtherCompalint.getText().toString().equalsIgnoreCase("")){
							jobCardComplaintModel.OtherComplaint.set(position, EdttxtOtherCompalint.getText().toString());
							PropertyValue=EdttxtOtherCompalint.getText().toString();
							lineSetPropertyData(PropertyValue,"OtherTechnicalComplaint",COMPALINT_ENTITY_TYPE_REL,COMPALINT_ENTITY_TYPE);
						}
						else
						{
							jobCardComplaintModel.OtherComplaint.set(position, "");
						}
						
						EdttxtOtherCompalint.setEnabled(true);
					if (!EdttxtObservation.getText().toString().equalsIgnoreCase("")) {
						jobCardComplaintModel.Observation.set(position,EdttxtObservation.getText().toString());
					} 
					else {
						jobCardComplaintModel.Observation.set(position,"");
					 }
					if(!EdttxtOtherObservation.getText().toString().equalsIgnoreCase("")){
						jobCardComplaintModel.OtherObservation.set(position, EdttxtOtherObservation.getText().toString());
						PropertyValue=EdttxtOtherObservation.getText().toString();
						lineSetPropertyData(PropertyValue,"OtherObservation",COMPALINT_ENTITY_TYPE_REL,COMPALINT_ENTITY_TYPE);
					}
					else
					{
						jobCardComplaintModel.OtherObservation.set(position, "");
					}
					EdttxtOtherObservation.setEnabled(true);
					if (BtnSpnActionTaken.getText().toString() != null) {
						tagNames = holder.getTagNames("actionTaken");
						jobCardComplaintModel.ActionTaken.set(position,BtnSpnActionTaken.getText().toString());
					} 
					else {jobCardComplaintModel.ActionTaken.set(position, "");}
					// ComplaintGroup and ComplaintGroupID are handed over through storage and
					// cleared once used, so the next save does not pick up stale values.
					if (storage.getString("ComplaintGroup") != null) {
						jobCardComplaintModel.ComplaintGroup.set(position, storage.getString("ComplaintGroup"));
						storage.setString("ComplaintGroup", null);
					} else {jobCardComplaintModel.ComplaintGroup.set(position, ""); }
					if (storage.getString("ComplaintGroupID") != null) {
						jobCardComplaintModel.ComplaintGroupID.set(position,storage.getString("ComplaintGroupID"));
						storage.setString("ComplaintGroupID", null);
					} else {jobCardComplaintModel.ComplaintGroupID.set(position, "");}
					if (!EdttxtSrvEngRemark.getText().toString().equalsIgnoreCase("")) {
						PropertyValue = EdttxtSrvEngRemark.getText().toString();
						jobCardComplaintModel.ServiceEngRemarks.set(position, PropertyValue);
						lineSetPropertyData(PropertyValue,"EngineerRemarks",COMPALINT_ENTITY_TYPE_REL,COMPALINT_ENTITY_TYPE);
					} else {jobCardComplaintModel.ServiceEngRemarks.set(position, ""); }
						// The list is refreshed before dismissing, so it shows the saved row.
						setListComplaintDetailAdapter();
						dialogComplaint.dismiss();
						holder.setTagNames("actionTaken",null);
						edttxtIgnitionkeyno_RE.requestFocus();
					} else {
					 	ApplicationUtils.ShowDailog(JobCardPDIRE.this, "Validation","Please fill customer voice  detail !", 0);
					}
			}
		});
		
		dialogComplaint.show();
	}
/**
 * Deletes one complaint row. The delete request runs in the background while the local row is
 * removed at once, without waiting for it.
 */
public void DeleteComplaintData(int pos) {
	
	String code = jobCardComplaintModel.CustomerVoiceCode.get(pos);
	new EntityActionAsync(JobCardPDIRE.this, 0, code, null, COMPALINT_ENTITY_TYPE_REL,
			"DeleteDependent", COMPALINT_ENTITY_TYPE, false, false)
			.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	
	// The model keeps parallel lists. Every list must drop the same index, or later rows pair with
	// the wrong values.
	jobCardComplaintModel.CustomerVoiceCode.remove(pos);
    jobCardComplaintModel.CustomerVoice.remove(pos);
    jobCardComplaintModel.OtherComplaint.remove(pos);
    jobCardComplaintModel.OtherObservation.remove(pos);
    jobCardComplaintModel.Observation.remove(pos);
    jobCardComplaintModel.ActionTaken.remove(pos);
    jobCardComplaintModel.ServiceEngRemarks.remove(pos);
    jobCardComplaintModel.ComplaintGroup.remove(pos);
    jobCardComplaintModel.ComplaintGroupID.remove(pos);
	
	setListComplaintDetailAdapter();
	EnableDisableSaveBtn(true);
}
}
