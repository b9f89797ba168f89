package com.syvovio.fw5.view.re;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.syvovio.fw5.asyncTask.EntityActionAsync;
import com.syvovio.fw5.control.ApplicationUtils;
import com.syvovio.fw5.control.Storage;
import com.syvovio.fw5.model.JobCardComplaintModel;
import com.syvovio.fw5.model.ObjectsHolder;
import com.syvovio.fw5.model.TagNames;
import com.syvovio.fw5.model.Taxes;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

@SuppressLint("SimpleDateFormat")
public class JobCardRE extends Activity implements View.OnClickListener,
		View.OnTouchListener, AlertDialogs.AlertOnClick, View.OnFocusChangeListener,
		FindDailog.ListOnItemClickListener, SpinnerDialog.SpinnerOnItemClickListener,
		CompoundButton.OnCheckedChangeListener {

	EditText edttxtMoblieNo_RE, edttxtMoblieNoSecondary_RE, edttxtKmReading_RE,
			 edttxtFutureServiceAdvices_RE, editText_EstimatedLabourCost_RE, editText_EstimatedPartsCost_RE,
			edttxtJobReferenceNo_RE, edttxtSurveyorName_RE, edttxtJobPhoneNo_RE, edttxtJobLRNo_RE, editInsurancepolicyno,
			edttxtStatus_RE;

	TextView txtViewModelDetails_RE, txtViewContactCard_RE;
	private ImageButton ImgBtnSave;
	private String Strcustomervoice;

	Button spinner_serviceadvisor_RE, Spinner_JobType_RE,
			Spinner_InitialTest_RE, Spinner_FQIDone_RE, Spinner_InsuranceProvider_RE;
	private Button BtnSpnActionTaken;
	Button btnJobBay_RE,btnJobFailureDate_RE,btn_DateOfSale_RE;
	Button spinner_mechanic_RE,btnReadyForBillJobCard_RE;
	Button btnLRDate_RE,btninsuarncestart,btninsuranceend;
	CheckBox isPickUpAndDrop,isCheckWaitAndTake;
	private Context context;
	private String PropertyValue;
	private Calendar c;
	private TextView TxtViewAmount;
	private Double Amount;
	private EditText EdttxtObservation, EdttxtCustomerVoice;
	private EditText EdttxtOtherCompalint;
	private EditText EdttxtOtherObservation;
	private Dialog dialogComplaint;
	private TagNames tagNames;
	private FindDailog findDailog;
	private ObjectsHolder holder;
	private Storage storage;
	private Boolean Dailogdatasave;
	private String COMPALINT_ENTITY_TYPE;
	private String COMPALINT_ENTITY_TYPE_REL;
	JobCardComplaintModel jobCardComplaintModel;

	int ViewId;
	private SimpleDateFormat curFormater;

	/**
	 * Opens the edit dialog for the complaint row at position. Every list in jobCardComplaintModel
	 * must hold that index, because each field is filled from its own list with get(position).
	 */
	public void EditComplaintDailog(final int position) {

		try{
			// If this lookup fails, the error is only logged and the dialog still opens.
			storage.setString("NewEntityGuid", storage.getString(jobCardComplaintModel.CustomerVoiceCode.get(position)));
		}catch (Exception e){
			Log.e("Error Jobcard",e.getMessage()+"ErrorError");
		}

		dialogComplaint = new Dialog(context);
		dialogComplaint.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogComplaint.setContentView(R.layout.complaintdailogbox);
		dialogComplaint.setCanceledOnTouchOutside(false);

		dialogComplaint.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		EdttxtObservation = (EditText) dialogComplaint
				.findViewById(R.id.editText_Observationedtdialog);
		// Disabled, non-focusable EditTexts: read-only display of the tax values.
		EdttxtObservation.setText(jobCardComplaintModel.Observation.get(position));

		BtnSpnActionTaken = (Button) dialogComplaint
				.findViewById(R.id.spinner_ActionTakendialog);
		BtnSpnActionTaken.setOnClickListener(this);
		BtnSpnActionTaken.setText(jobCardComplaintModel.ActionTaken.get(position));

		final EditText EdttxtSrvEngRemark = (EditText) dialogComplaint
				.findViewById(R.id.editText_SrvEngRemarksdialog);
		EdttxtSrvEngRemark.setText(jobCardComplaintModel.ServiceEngRemarks.get(position));

		EdttxtCustomerVoice = (EditText) dialogComplaint
				.findViewById(R.id.editText_CustomerVoiceedtdialog);
		EdttxtCustomerVoice.setText(jobCardComplaintModel.CustomerVoice.get(position));

		EdttxtOtherCompalint = (EditText) dialogComplaint
				.findViewById(R.id.editText_OtherTechnicalComplaint);
		EdttxtOtherCompalint.setText(jobCardComplaintModel.OtherComplaint.get(position));

		// The free-text complaint can be edited only when the voice is exactly "Others (TC)",
		// ignoring case.
		if (EdttxtCustomerVoice.getText().toString()
				.equalsIgnoreCase("Others (TC)")) {
			EdttxtOtherCompalint.setEnabled(true);
		} else {
			EdttxtOtherCompalint.setEnabled(false);
		}

		EdttxtOtherObservation = (EditText) dialogComplaint
				.findViewById(R.id.editText_OtherObservation);
		EdttxtOtherObservation.setText(jobCardComplaintModel.OtherObservation.get(position));

		// Same rule for the observation: the free-text field is editable only for "Others (OB)".
		if (EdttxtObservation.getText().toString()
				.equalsIgnoreCase("Others (OB)")) {
			EdttxtOtherObservation.setEnabled(true);
		} else {
			EdttxtOtherObservation.setEnabled(false);
		}

		Button CustomerVoiceFind = (Button) dialogComplaint
				.findViewById(R.id.button_CustomerVoiceFinddialog);
		Button  ObservationFind = (Button) dialogComplaint
				.findViewById(R.id.button_ObservationFinddialog);
		Button Save = (Button) dialogComplaint
				.findViewById(R.id.BtnComplaintSave);
		Button Cancel = (Button) dialogComplaint
				.findViewById(R.id.BtnComplaintCancel);

		CustomerVoiceFind.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final String[] displayTags = { "Code", "Name" };
				findDailog.showFindDialog(
						"Technical Complaint", "customervoice", displayTags, null,

						59715,ViewId,

						null, displayTags,
						EdttxtCustomerVoice.getText().toString(), tagNames,
						R.id.button_CustomerVoiceFinddialog, null, true);

			}
		});
		ObservationFind.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Builds a filter from the stored ComplaintFilter list. For "3,7" it gives ("ID"
				// in (-1,3,7) Or 0 in (-1,3,7)), which matches IDs 3 and 7. If the list contains
				// 0, the second clause is true and every row passes.
				String filterString = " (\"ID\" in (-1," +storage.getString("ComplaintFilter") +")" +
						" Or 0 in (-1," +storage.getString("ComplaintFilter") +")) ";

				final String[] displayTags = { "Code", "Name" };
				findDailog.showFindDialog(
						"Observation", "observation", displayTags, null,

						 59716,ViewId,

						filterString, displayTags,
						EdttxtObservation.getText().toString(), tagNames,
						R.id.button_ObservationFinddialog, null, true);

			}
		});

		Cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A customer voice that was picked but not saved is deleted as a dependent. The
				// code is cleared before dismiss so the dismiss listener cannot send the same
				// delete again.
				if (Strcustomervoice != null) {
					new EntityActionAsync(context, 0,
							Strcustomervoice,
							null,  COMPALINT_ENTITY_TYPE_REL,
							"DeleteDependent", COMPALINT_ENTITY_TYPE,false,false)
							.executeOnExecutor(
									AsyncTask.THREAD_POOL_EXECUTOR);
					Strcustomervoice = null;
				}
				dialogComplaint.dismiss();

				// Cancel leaves both free-text fields enabled and the action-taken tag cleared,
				// the same state the dismiss listener restores.
				holder.setTagNames("actionTaken", null);
				Dailogdatasave = false;
				EdttxtOtherCompalint.setEnabled(true);
				EdttxtOtherObservation.setEnabled(true);
			}
		});

		// This also runs for Back or any other dismissal. Unless Save set Dailogdatasave first,
		// the pending code is deleted and the shared state is reset.
		dialogComplaint.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				if (!Dailogdatasave) {
					if (Strcustomervoice != null) {
						new EntityActionAsync(
								context,
								0, Strcustomervoice,
								null,  COMPALINT_ENTITY_TYPE_REL,
								"DeleteDependent",  COMPALINT_ENTITY_TYPE,false,false)
								.executeOnExecutor(
										AsyncTask.THREAD_POOL_EXECUTOR);
						Strcustomervoice = null;
					}

					holder.setTagNames("actionTaken", null);
					EdttxtOtherCompalint.setEnabled(true);
					EdttxtOtherObservation.setEnabled(true);

				}
				// Reset on every dismissal, so the next dialog starts as unsaved.
				Dailogdatasave = false;
			}
		});

		Save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!EdttxtCustomerVoice.getText().toString().isEmpty()) {
					// Set before dismiss() so the dismiss listener keeps the newly picked code
					// instead of deleting it.
					Dailogdatasave = true;

					jobCardComplaintModel.CustomerVoice.set(position, EdttxtCustomerVoice.getText().toString());

					if (Strcustomervoice != null) {
						// The pending code moves into the row and is then cleared. From here on it
						// belongs to the model, not to the dialog.
						jobCardComplaintModel.CustomerVoiceCode.set(position, Strcustomervoice);
						Strcustomervoice = null;
					}

					if (!EdttxtOtherCompalint.getText().toString()
							.equalsIgnoreCase("")) {
						jobCardComplaintModel.OtherComplaint.set(position, EdttxtOtherCompalint.getText().toString());
						PropertyValue = EdttxtOtherCompalint.getText()
								.toString();
						lineSetPropertyData( PropertyValue,
								"OtherTechnicalComplaint", COMPALINT_ENTITY_TYPE_REL,  COMPALINT_ENTITY_TYPE);
					} else {
						jobCardComplaintModel.OtherComplaint.set(position,"");
					}
					EdttxtOtherCompalint.setEnabled(true);

					if (!EdttxtObservation.getText().toString()
							.equalsIgnoreCase("")) {
						jobCardComplaintModel.Observation.set(position,
								EdttxtObservation.getText().toString());
					} else {
						jobCardComplaintModel.Observation.set(position,"");
					}

					if (!EdttxtOtherObservation.getText().toString()
							.equalsIgnoreCase("")) {
						jobCardComplaintModel.OtherObservation.set(position,
								EdttxtOtherObservation.getText().toString());
						PropertyValue = EdttxtOtherObservation.getText().toString();
						lineSetPropertyData( PropertyValue,
								"OtherObservation",  COMPALINT_ENTITY_TYPE_REL,  COMPALINT_ENTITY_TYPE);
					} else {
						jobCardComplaintModel.OtherObservation.set(position,"");
					}
					EdttxtOtherObservation.setEnabled(true);

					if (BtnSpnActionTaken.getText().toString() != null) {
						tagNames = holder.getTagNames("actionTaken");
						jobCardComplaintModel.ActionTaken.set(position, BtnSpnActionTaken.getText().toString());
					} else {

						jobCardComplaintModel.ActionTaken.set(position,"");
					}
					// The group values are taken once from storage and cleared, so a later
					// complaint does not pick up this group.
					if (storage.getString("ComplaintGroup")!=null){

						jobCardComplaintModel.ComplaintGroup.set(position,storage.getString("ComplaintGroup"));
						storage.setString("ComplaintGroup","");
					}else {
						jobCardComplaintModel.ComplaintGroup.set(position,"");
					}
					if (storage.getString("ComplaintGroupID")!=null){

						jobCardComplaintModel.ComplaintGroupID.set(position,storage.getString("ComplaintGroupID"));
						storage.setString("ComplaintGroupID","");
					}else {
						jobCardComplaintModel.ComplaintGroupID.set(position,"");
					}


					if (!EdttxtSrvEngRemark.getText().toString().equalsIgnoreCase("")) {
						PropertyValue = EdttxtSrvEngRemark.getText()
								.toString();
						jobCardComplaintModel.ServiceEngRemarks.set(position, PropertyValue);
						lineSetPropertyData( PropertyValue,
								"EngineerRemarks",  COMPALINT_ENTITY_TYPE_REL,  COMPALINT_ENTITY_TYPE);
					} else {
						jobCardComplaintModel.ServiceEngRemarks.set(position,"");
					}

					// The list is refreshed before dismissing so the edited row shows at once.
					setListComplaintDetailAdapter();

				    dialogComplaint.dismiss();

					holder.setTagNames("actionTaken", null);
				} else {
					ApplicationUtils.ShowDailog(context,
							"Validation",
							"Please fill customer voice  detail !", 0);

				}

			}
		});
		dialogComplaint.show();

	}

	/**
	 * Removes one complaint row. The code is read first, because the removals below shift every
	 * later index.
	 */
	public void DeleteComplaintData(final int pos) {

		String code = jobCardComplaintModel.CustomerVoiceCode.get(pos);
		new EntityActionAsync(context, 0,
				code,
				null,  COMPALINT_ENTITY_TYPE_REL,
				"DeleteDependent",  COMPALINT_ENTITY_TYPE,false,false).executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR);

		// The model holds nine parallel lists. All nine must drop the same index, or rows after
		// pos would pair fields from different complaints.
		jobCardComplaintModel.CustomerVoiceCode.remove(pos);
		jobCardComplaintModel.OtherComplaint.remove(pos);
		jobCardComplaintModel.OtherObservation.remove(pos);
		jobCardComplaintModel.CustomerVoice.remove(pos);
		jobCardComplaintModel.Observation.remove(pos);
		jobCardComplaintModel.ActionTaken.remove(pos);
		jobCardComplaintModel.ServiceEngRemarks.remove(pos);
		jobCardComplaintModel.ComplaintGroup.remove(pos);
		jobCardComplaintModel.ComplaintGroupID.remove(pos);

		setListComplaintDetailAdapter();
		// Deleting a row changes the job card, so saving is allowed again.
		EnableDisableSaveBtn(true);
	}

	/**
	 * Shows the taxes kept in the holder named "taxHolder" + codeval, for example "taxHolderA1"
	 * for codeval "A1". Each tax adds a caption and a read-only value.
	 */
	public void showMoreDetail(String codeval) {

		try {
			final Dialog moreDetailDialog = new Dialog(context);
			moreDetailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			moreDetailDialog.setContentView(R.layout.enq_modelmoredetail);

			LinearLayout llMoreModelDetail = (LinearLayout) moreDetailDialog
					.findViewById(R.id.ll_moreModel);
			ObjectsHolder Objholder = ApplicationUtils.getHolderInstance(this,
					"taxHolder" + codeval);

            // An empty tax list shows a validation message instead of the dialog. Any exception is
            // only printed.
            final ArrayList<Taxes> taxes = Objholder.getAddedTaxes();

			if (taxes.size() > 0) {
				final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);

				final LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);

				for (Taxes tax : taxes) {
					String caption = tax.getCaption();
					String captionValue = tax.getPropertyValue();

					TextView txtViewCaption = new TextView(context);
					txtViewCaption.setLayoutParams(lp);
					txtViewCaption.setPadding(10, 10, 10, 2);
					txtViewCaption.setTextColor(getResources().getColor(
							R.color.textColor_general));
					txtViewCaption.setTextSize(14f);
					txtViewCaption.setText(caption);
					llMoreModelDetail.addView(txtViewCaption);

					EditText editTextCaptionValue = new EditText(context);
					editTextCaptionValue
							.setBackgroundResource(R.drawable.edittext_bg);
					editTextCaptionValue.setPadding(5, 0, 5, 0);
					editTextCaptionValue.setEnabled(false);
					editTextCaptionValue.setFocusable(false);
					// lp1 is one shared params object, so every value field gets the same 10-pixel
					// side margins.
					lp1.setMargins(10, 0, 10, 0);
					editTextCaptionValue.setLayoutParams(lp1);
					editTextCaptionValue.setText(captionValue);
					llMoreModelDetail.addView(editTextCaptionValue);
				}

				Button btnSaveMoreDetail = (Button) moreDetailDialog
						.findViewById(R.id.btn_SaveMoreDetail_Enq);

				btnSaveMoreDetail.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						moreDetailDialog.dismiss();
					}
				});
				moreDetailDialog.show();
			} else {
				ApplicationUtils.ShowDailog(context, "Validation!",
						"Taxes not available.", 0);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * Clears every field of the form and deletes every complaint row, then resets the amount.
	 */
	private void deleteData() {
		EnableDisableSaveBtn(true);


		edttxtMoblieNo_RE.setText("");
		edttxtMoblieNoSecondary_RE.setText("");

		edttxtKmReading_RE.setText("");
		txtViewContactCard_RE.setText("");
		txtViewModelDetails_RE.setText("");
		edttxtFutureServiceAdvices_RE.setText("");
		spinner_serviceadvisor_RE.setText("");
		Spinner_JobType_RE.setText("");
		btn_DateOfSale_RE.setText("");
		btnJobBay_RE.setText("");
		btnJobFailureDate_RE.setText("");
		spinner_mechanic_RE.setText("");
		Spinner_InitialTest_RE.setText("");
		Spinner_FQIDone_RE.setText("");
		editText_EstimatedLabourCost_RE.setText("");
		editText_EstimatedPartsCost_RE.setText("");
		Spinner_InsuranceProvider_RE.setText("");
		edttxtJobReferenceNo_RE.setText("");
        editInsurancepolicyno.setText("");
		edttxtSurveyorName_RE.setText("");
		edttxtJobPhoneNo_RE.setText("");
		edttxtJobLRNo_RE.setText("");

		btnLRDate_RE.setText("");
		btninsuarncestart.setText("");
		btninsuranceend.setText("");

		if (!jobCardComplaintModel.CustomerVoice.isEmpty()) {

			// Walk backwards: each call removes the entry from every list
			for (int i = jobCardComplaintModel.CustomerVoice.size() - 1; i >= 0; i--) {

				DeleteComplaintData(i);

			}
		}

		Amount=0.0;
		// Double concatenation, so the label reads "0.0Rs".
		TxtViewAmount.setText(Amount+"Rs");

	}

	/**
	 * A disabled save button is dimmed to 30% opacity. An enabled one is fully opaque.
	 */
	private void EnableDisableSaveBtn(boolean Enable) {
		if (Enable) {
			ImgBtnSave.setEnabled(true);
			ImgBtnSave.setAlpha(1f);

		} else {
			ImgBtnSave.setEnabled(false);
			ImgBtnSave.setAlpha(0.3f);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {

			// Pick-up-and-drop and wait-and-take exclude each other. Checking one unchecks the
			// other. If that box also reports here, its property is then written as "false".
			// Unchecking never rechecks anything, so the calls do not loop.
			case R.id.checkBox_PickUp_And_Drop:
				String valPickUpDrop = "false";
				if (isChecked) {
					valPickUpDrop = "true";
				}
				generalSetPropertyData(valPickUpDrop, "PickupDrop", "ServiceOrderDocument");
				if (isChecked) {
					isCheckWaitAndTake.setChecked(false);
				}
				break;

			case R.id.checkBox_Wait_And_Take:
				String valWaitAndTake = "false";
				if (isChecked) {
					valWaitAndTake = "true";
				}
				generalSetPropertyData(valWaitAndTake, "WaitandTake", "ServiceOrderDocument");
				if (isChecked) {
					isPickUpAndDrop.setChecked(false);
				}
				break;

			// Checking stamps the bill date from c, which is not refreshed here. The status
			// becomes "Ready for Invoice". Unchecking clears and dims the date button and sets the
			// status back to "Open".
			case R.id.checkBoxReadyForBill_RE:
				if (isChecked) {
					btnReadyForBillJobCard_RE.setText(curFormater.format(c
							.getTime()));

					btnReadyForBillJobCard_RE.setClickable(true);
					btnReadyForBillJobCard_RE.setEnabled(true);
					btnReadyForBillJobCard_RE.setAlpha(1f);
					edttxtStatus_RE.setText("Ready for Invoice");

					generalSetPropertyData( "true", "IsReadyForInvoice",
							"ServiceOrderDocument");

				} else {
					btnReadyForBillJobCard_RE.setText("");
					btnReadyForBillJobCard_RE.setClickable(false);
					btnReadyForBillJobCard_RE.setEnabled(false);
					btnReadyForBillJobCard_RE.setAlpha(0.3f);
					generalSetPropertyData( "false", "IsReadyForInvoice",
							"ServiceOrderDocument");
					edttxtStatus_RE.setText("Open");
				}
				break;

			default:
				break;
		}

	}

	public void onCancel() {

	}
}
