package com.syvovio.fw5.view.re;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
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
		View.OnTouchListener, AlertDialogs.AlertOnClick, View.OnFocusChangeListener,
		FindDailog.ListOnItemClickListener, SpinnerDialog.SpinnerOnItemClickListener,
		CompoundButton.OnCheckedChangeListener, DateTimePicker.CustomDateTimeListener {
	private Button BtnSpnActionTaken;
	private EditText EdttxtCustomerVoice;
	private EditText EdttxtObservation;
	private EditText EdttxtOtherCompalint;
	private EditText EdttxtOtherObservation;
	private String PropertyValue;
	private Dialog dialogComplaint;
	EditText edttxtIgnitionkeyno_RE;
	private FindDailog findDailog;
	private ObjectsHolder holder;
	JobCardComplaintModel jobCardComplaintModel;
	private Storage storage;
	private TagNames tagNames;
	private Boolean Dailogdatasave = false;
	int ViewId;
	private String Strcustomervoice;
	private String COMPALINT_ENTITY_TYPE;
	private String COMPALINT_ENTITY_TYPE_REL;

	// Function to show complaint dailog

	public void ComplaintDailog() {
		// custom dialog
		dialogComplaint = new Dialog(JobCardPDIRE.this);
		dialogComplaint.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogComplaint.setContentView(R.layout.complaintdailogbox);
		// Outside taps cannot close the dialog, so it closes only through Save, Cancel or Back,
		// and each path passes through the dismiss listener below.
		dialogComplaint.setCanceledOnTouchOutside(false);
		dialogComplaint.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		// complaint dialog object
		EdttxtObservation = (EditText) dialogComplaint
				.findViewById(R.id.editText_Observationedtdialog);
		
		BtnSpnActionTaken = (Button) dialogComplaint
				.findViewById(R.id.spinner_ActionTakendialog);
		BtnSpnActionTaken.setOnClickListener(this);
		EditText EdttxtSrvEngRemark = (EditText) dialogComplaint
				.findViewById(R.id.editText_SrvEngRemarksdialog);
		Button ObservationFind = (Button) dialogComplaint
				.findViewById(R.id.button_ObservationFinddialog);
		Button Save = (Button) dialogComplaint.findViewById(R.id.BtnComplaintSave);
		Button Cancel = (Button) dialogComplaint
				.findViewById(R.id.BtnComplaintCancel);
		 
		 EdttxtCustomerVoice = (EditText) dialogComplaint
				.findViewById(R.id.editText_CustomerVoiceedtdialog);
		EdttxtOtherCompalint = (EditText) dialogComplaint
				.findViewById(R.id.editText_OtherTechnicalComplaint);
		EdttxtOtherObservation = (EditText) dialogComplaint
				.findViewById(R.id.editText_OtherObservation);
		Button CustomerVoiceFind = (Button) dialogComplaint
				.findViewById(R.id.button_CustomerVoiceFinddialog);
		CustomerVoiceFind.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String[] displayTags = { "Code", "Name" };
				findDailog.showFindDialog("Technical Complaint",
						"customervoice", displayTags, null, 59715,
						ViewId, null, displayTags,
						EdttxtCustomerVoice.getText().toString(), tagNames,
						R.id.button_CustomerVoiceFinddialog, null, true);

			}
		});
		ObservationFind.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Builds the observation filter from the stored ComplaintFilter, e.g. "5,7" gives
				// (\"ID\" in (-1,5,7) Or 0 in (-1,5,7)). A 0 in the filter makes the second clause
				// true and lists every observation.
				String filterString = " (\"ID\" in (-1,"
						+ storage.getString("ComplaintFilter") + ") Or 0 in (-1,"
						+ storage.getString("ComplaintFilter") + ")) ";
				String[] displayTags = { "Code", "Name" };
				findDailog.showFindDialog("Observation", "observation",
						displayTags, null, 59716, ViewId, filterString,
						displayTags, EdttxtObservation.getText().toString(),
						tagNames, R.id.button_ObservationFinddialog, null,
						true);

			}
		});
		Cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Deletes the dependent record tied to the chosen customer-voice code and clears
				// the code before dismissing, so the dismiss listener finds it null and does not
				// delete again.
				if (Strcustomervoice != null)
				{ 
					EntityActionAsync entityActionAsync = new EntityActionAsync(
							JobCardPDIRE.this, 0, Strcustomervoice, null,
							COMPALINT_ENTITY_TYPE_REL, "DeleteDependent",
							COMPALINT_ENTITY_TYPE, false, false);
					entityActionAsync
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					Strcustomervoice=null;
				}
				dialogComplaint.dismiss();
				if (holder != null)
					holder.setTagNames("actionTaken", null);
				Dailogdatasave = false;
				EdttxtOtherCompalint.setEnabled(true);
				EdttxtOtherObservation.setEnabled(true);

			}
		});
		// Back-key or other closes without saving remove the pending dependent record and reset
		// the action-taken tag. Save sets Dailogdatasave first to skip this, and the flag is reset
		// here so the next opening starts unsaved.
		dialogComplaint.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				if (!Dailogdatasave) {
					if(Strcustomervoice!=null)
					{
					EntityActionAsync entityActionAsync = new EntityActionAsync(
							JobCardPDIRE.this, 0, Strcustomervoice, null,
							COMPALINT_ENTITY_TYPE_REL, "DeleteDependent",
							COMPALINT_ENTITY_TYPE, false, false);
					entityActionAsync
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					Strcustomervoice=null;
					}
					holder.setTagNames("actionTaken", null);
					EdttxtOtherCompalint.setEnabled(true);
					EdttxtOtherObservation.setEnabled(true);
				}
				Dailogdatasave = false;

			}
		});
		Save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Customer voice is mandatory; without it nothing is appended and the dialog stays
				// open.
				if (!EdttxtCustomerVoice.getText().toString().isEmpty()) {
				// Must be set before dismiss() below so the dismiss listener keeps the dependent
				// record.
				Dailogdatasave = true;
				jobCardComplaintModel.CustomerVoice.add(EdttxtCustomerVoice
						.getText().toString());
				if(Strcustomervoice!=null)
				{ 
					// The code is handed to the model and cleared, so a later Cancel or dismiss
					// will not delete a saved record.
					jobCardComplaintModel.CustomerVoiceCode.add(Strcustomervoice);
					Strcustomervoice=null;	
				}
				else
					jobCardComplaintModel.CustomerVoiceCode.add("");
				
				if (!EdttxtOtherCompalint.getText().toString()
						.equalsIgnoreCase("")) {
					jobCardComplaintModel.OtherComplaint
							.add(EdttxtOtherCompalint.getText().toString());

					PropertyValue = EdttxtOtherCompalint.getText().toString();
					lineSetPropertyData(PropertyValue, "OtherTechnicalComplaint", COMPALINT_ENTITY_TYPE_REL, COMPALINT_ENTITY_TYPE);
				} else
					jobCardComplaintModel.OtherComplaint.add("");
				EdttxtOtherCompalint.setEnabled(true);
				if (!EdttxtObservation.getText().toString()
						.equalsIgnoreCase("")) {
					jobCardComplaintModel.Observation.add(EdttxtObservation
							.getText().toString());
				} else
					jobCardComplaintModel.Observation.add("");
				
				if (!EdttxtOtherObservation.getText().toString()
						.equalsIgnoreCase("")) {
					jobCardComplaintModel.OtherObservation
					.add(EdttxtOtherObservation.getText().toString());
					PropertyValue = EdttxtOtherObservation.getText().toString();
					lineSetPropertyData(PropertyValue, "OtherObservation", COMPALINT_ENTITY_TYPE_REL, COMPALINT_ENTITY_TYPE);
				} 
				else
					jobCardComplaintModel.OtherObservation.add("");
				EdttxtOtherObservation.setEnabled(true);
				if (BtnSpnActionTaken.getText().toString() != null) {
					tagNames = holder.getTagNames("actionTaken");
					jobCardComplaintModel.ActionTaken.add(BtnSpnActionTaken
							.getText().toString());
				} else
					jobCardComplaintModel.ActionTaken.add("");

				if (storage.getString("ComplaintGroup") != null) {
					// The stored group is consumed and cleared so the next complaint does not
					// inherit it.
					jobCardComplaintModel.ComplaintGroup.add(storage
							.getString("ComplaintGroup"));
					storage.setString("ComplaintGroup", null);
				} else
					jobCardComplaintModel.ComplaintGroup.add("");

				if (storage.getString("ComplaintGroupID") != null) {
					jobCardComplaintModel.ComplaintGroupID.add(storage
							.getString("ComplaintGroupID"));
					storage.setString("ComplaintGroupID", null);
				} else
					jobCardComplaintModel.ComplaintGroupID.add("");

				if (!EdttxtSrvEngRemark.getText().toString()
						.equalsIgnoreCase("")) {
					PropertyValue = EdttxtSrvEngRemark.getText().toString();
					jobCardComplaintModel.ServiceEngRemarks.add(PropertyValue);
					lineSetPropertyData(PropertyValue, "EngineerRemarks", COMPALINT_ENTITY_TYPE_REL, COMPALINT_ENTITY_TYPE);
				} else
					jobCardComplaintModel.ServiceEngRemarks.add("");

				// Refreshes the list only after every parallel list has received its entry for
				// this complaint.
				setListComplaintDetailAdapter();
				dialogComplaint.dismiss();
				holder.setTagNames("actionTaken", null);
				edttxtIgnitionkeyno_RE.requestFocus();	
				}
				else
				{
					ApplicationUtils.ShowDailog(JobCardPDIRE.this, "Validation", "Please fill customer voice  detail !", 0);
					
				}
			}
		});

		dialogComplaint.show();
	}

}
