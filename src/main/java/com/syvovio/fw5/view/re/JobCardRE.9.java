package com.syvovio.fw5.view.re;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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
public class JobCardRE extends Activity implements View.OnClickListener, View.OnTouchListener, AlertDialogs.AlertOnClick,
		View.OnFocusChangeListener,FindDailog.ListOnItemClickListener,SpinnerDialog.SpinnerOnItemClickListener,CompoundButton.OnCheckedChangeListener  {
	
	//Intialize Dailog
	private Dialog dialogComplaint;
	private Button BtnSpnActionTaken;
	int ViewId;
	private EditText EdttxtCustomerVoice,EdttxtObservation, EdttxtOtherCompalint, EdttxtOtherObservation;				
	private String Strcustomervoice;
	private Boolean Dailogdatasave;
	private String PropertyValue;
	EditText editText_EstimatedPartsCost_RE;
	private String COMPALINT_ENTITY_TYPE;
    private String COMPALINT_ENTITY_TYPE_REL;
    JobCardComplaintModel jobCardComplaintModel;
    private Storage storage;
	private ObjectsHolder holder;
    private Context context;


    private TagNames tagNames;
    private FindDailog findDailog;

//complaint dailog
public void ComplaintDailog() {
	dialogComplaint = new Dialog(context);
	dialogComplaint.requestWindowFeature(Window.FEATURE_NO_TITLE);
	dialogComplaint.setContentView(R.layout.complaintdailogbox);
	// Outside touches are ignored, but Back can still dismiss, which the dismiss listener handles.
	dialogComplaint.setCanceledOnTouchOutside(false);
	dialogComplaint.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

	EdttxtObservation = (EditText) dialogComplaint.findViewById(R.id.editText_Observationedtdialog);
	BtnSpnActionTaken = (Button) dialogComplaint.findViewById(R.id.spinner_ActionTakendialog);
	BtnSpnActionTaken.setOnClickListener(this);


	final EditText EdttxtSrvEngRemark = (EditText) dialogComplaint.findViewById(R.id.editText_SrvEngRemarksdialog);
	Button ObservationFind = (Button) dialogComplaint.findViewById(R.id.button_ObservationFinddialog);
	Button Save = (Button) dialogComplaint.findViewById(R.id.BtnComplaintSave);
	Button Cancel = (Button) dialogComplaint.findViewById(R.id.BtnComplaintCancel);
	EdttxtCustomerVoice = (EditText) dialogComplaint.findViewById(R.id.editText_CustomerVoiceedtdialog);
	EdttxtOtherCompalint = (EditText) dialogComplaint.findViewById(R.id.editText_OtherTechnicalComplaint);
	EdttxtOtherObservation = (EditText) dialogComplaint.findViewById(R.id.editText_OtherObservation);
	Button CustomerVoiceFind = (Button) dialogComplaint.findViewById(R.id.button_CustomerVoiceFinddialog);
	CustomerVoiceFind.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			final String[] displayTags = {"Code" , "Name"};
			findDailog.showFindDialog("Technical Complaint", "customervoice", displayTags, null, 59715, ViewId, null, displayTags,
					EdttxtCustomerVoice.getText().toString(), tagNames, R.id.button_CustomerVoiceFinddialog, null, true);
		}
	});

	ObservationFind.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Example: with ComplaintFilter "5,7" this yields ("ID" in (-1,5,7) Or 0 in (-1,5,7)).
			// If the filter contains 0, the second test is true for every row.
			final String filterString = " (\"ID\" in (-1," + storage.getString("ComplaintFilter") +
					") Or 0 in (-1,"+storage.getString("ComplaintFilter")+")) "	;
			final String[] displayTags = {"Code" , "Name"};
			findDailog.showFindDialog("Observation", "observation", displayTags,	null, 59716, ViewId, filterString, displayTags,
					EdttxtObservation.getText().toString(), tagNames, R.id.button_ObservationFinddialog, null, true);
		}
	});


	Cancel.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (Strcustomervoice != null) {

				new EntityActionAsync(context,                      //Parametr #1
						0,                                          //Parametr #2
						Strcustomervoice,                           //Parametr #3
						null,                                       //Parametr #4
						COMPALINT_ENTITY_TYPE_REL,                  //Parametr #5
						"DeleteDependent",                          //Parametr #6
						COMPALINT_ENTITY_TYPE,                      //Parametr #7
						false,                                      //Parametr #8
						false                                       //Parametr #9
				).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				
				// Clearing the code here matters because dismiss() below fires the dismiss
				// listener. With this field null, that listener cannot send a second
				// DeleteDependent for the same record.
				Strcustomervoice = null;
			}
			dialogComplaint.dismiss();
			// This clears the selection so the next dialog starts without an action taken.
			holder.setTagNames("actionTaken",null);
			Dailogdatasave = false;
			// The other-complaint fields are re-enabled for the next entry.
			EdttxtOtherCompalint.setEnabled(true);
			EdttxtOtherObservation.setEnabled(true);
		}
	});

	dialogComplaint.setOnDismissListener(new DialogInterface.OnDismissListener() {

		@Override
		public void onDismiss(DialogInterface dialog) {
			// This covers Back and any other dismissal besides Save. The unsaved dependent record
			// is deleted and the action-taken selection is cleared.
			if (Dailogdatasave == false) {
				if (Strcustomervoice != null) {

					new EntityActionAsync(context,                  //Parametr #1
							0,                                      //Parametr #2
							Strcustomervoice,                       //Parametr #3
							null,                                   //Parametr #4
							COMPALINT_ENTITY_TYPE_REL,              //Parametr #5
							"DeleteDependent",                      //Parametr #6
							COMPALINT_ENTITY_TYPE,                  //Parametr #7
							false,                                  //Parametr #8
							false                                   //Parametr #9
					).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					
					Strcustomervoice = null;
				}
				holder.setTagNames("actionTaken",null);
				EdttxtOtherCompalint.setEnabled(true);
				EdttxtOtherObservation.setEnabled(true);
			}
			// Reset on every dismiss, so the next opening of the dialog starts as unsaved.
			Dailogdatasave = false;
		}
	});

	Save.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Customer voice is the one required field; nothing is stored without it.
			if(!EdttxtCustomerVoice.getText().toString().isEmpty()) {
				// This must be set before dismiss() at the end of this handler. The dismiss
				// listener then sees a saved complaint and does not delete the dependent record it
				// now refers to.
				Dailogdatasave = true;
				// Each save adds exactly one entry to every complaint list, using "" where a field
				// is blank. This keeps index i aligned across CustomerVoice, codes, observations,
				// action, group and remarks.
				jobCardComplaintModel.CustomerVoice.add(EdttxtCustomerVoice.getText().toString());

				if (Strcustomervoice != null) {
					jobCardComplaintModel.CustomerVoiceCode.add(Strcustomervoice);
					// The code now belongs to the saved entry, so it is not sent for deletion
					// later.
					Strcustomervoice = null;
				} else {
					jobCardComplaintModel.CustomerVoiceCode.add("");
				}
				if (!EdttxtOtherCompalint.getText().toString().equalsIgnoreCase("")) {
					jobCardComplaintModel.OtherComplaint.add(EdttxtOtherCompalint.getText().toString());
					PropertyValue = EdttxtOtherCompalint.getText().toString();
					lineSetPropertyData(PropertyValue, "OtherTechnicalComplaint", COMPALINT_ENTITY_TYPE_REL, COMPALINT_ENTITY_TYPE);
				} else {
					jobCardComplaintModel.OtherComplaint.add("");
				}
				EdttxtOtherCompalint.setEnabled(true);
				if (!EdttxtObservation.getText().toString().equalsIgnoreCase("")) {
					jobCardComplaintModel.Observation.add(EdttxtObservation.getText().toString());
				} else {
					jobCardComplaintModel.Observation.add("");
				}
				if (!EdttxtOtherObservation.getText().toString().equalsIgnoreCase("")) {
					jobCardComplaintModel.OtherObservation.add(EdttxtOtherObservation.getText().toString());
					PropertyValue = EdttxtOtherObservation.getText().toString();
					lineSetPropertyData(PropertyValue, "OtherObservation", COMPALINT_ENTITY_TYPE_REL, COMPALINT_ENTITY_TYPE);
				} else {
					jobCardComplaintModel.OtherObservation.add("");
				}
				EdttxtOtherObservation.setEnabled(true);
				if (BtnSpnActionTaken.getText().toString() != null) {
					// This is read before holder's actionTaken is cleared below.
					tagNames = holder.getTagNames("actionTaken");
					jobCardComplaintModel.ActionTaken.add(BtnSpnActionTaken.getText().toString());
				} else {
					jobCardComplaintModel.ActionTaken.add("");
				}
				if (storage.getString("ComplaintGroup") != null) {
					jobCardComplaintModel.ComplaintGroup.add(storage.getString("ComplaintGroup"));
					// The group is consumed here so it does not carry over into the next
					// complaint.
					storage.setString("ComplaintGroup", null);
				} else {
					jobCardComplaintModel.ComplaintGroup.add("");
				}
				if (storage.getString("ComplaintGroupID") != null) {
					jobCardComplaintModel.ComplaintGroupID.add(storage.getString("ComplaintGroupID"));
					storage.setString("ComplaintGroupID", null);
				} else {
					jobCardComplaintModel.ComplaintGroupID.add("");
				}
				if(!EdttxtSrvEngRemark.getText().toString().equalsIgnoreCase("")){
					PropertyValue = EdttxtSrvEngRemark.getText().toString();
					jobCardComplaintModel.ServiceEngRemarks.add(PropertyValue);
					lineSetPropertyData(PropertyValue, "EngineerRemarks", COMPALINT_ENTITY_TYPE_REL, COMPALINT_ENTITY_TYPE);
				}else{
					jobCardComplaintModel.ServiceEngRemarks.add("");
				}
				setListComplaintDetailAdapter();
				dialogComplaint.dismiss();
				holder.setTagNames("actionTaken",null);
				editText_EstimatedPartsCost_RE.requestFocus();
			}else{
				ApplicationUtils.ShowDailog(context,"Validation","Please fill customer voice  detail !",0);
			}
		}
	});
	dialogComplaint.show();

}
}
