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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.syvovio.fw5.asyncTask.EntityActionAsync;
import com.syvovio.fw5.control.ApplicationUtils;
import com.syvovio.fw5.control.Storage;
import com.syvovio.fw5.model.JobCardComplaintModel;
import com.syvovio.fw5.model.JobCardServiceModel;
import com.syvovio.fw5.model.TagNames;
import java.text.DecimalFormat;
import java.util.ArrayList;

@SuppressLint("SimpleDateFormat")
public class JobCardPDIRE  extends Activity implements View.OnClickListener,
View.OnTouchListener, AlertDialogs.AlertOnClick, View.OnFocusChangeListener,
FindDailog.ListOnItemClickListener, SpinnerDialog.SpinnerOnItemClickListener, CompoundButton.OnCheckedChangeListener, DateTimePicker.CustomDateTimeListener{

	JobCardServiceModel jobCardServiceModel;
	
	JobCardComplaintModel jobCardComplaintModel;
	
	
	@SuppressLint("SimpleDateFormat")
	private Button spinner_ServiceTechComplaintObservationdialog, BtnSpnServiceRepairTypedialog, BtnSpnServiceMachanicdialog, BtnSpnServiceStatusdialog, BtnStartTime,	BtnEndTime;

	private EditText EdttxtService, EdttxtServiceRatedialog, EdttxtServiceTradedialog;

	
	private Dialog dialogService;
	

	
	private FindDailog findDailog;

	private String PropertyValue;
		
	private Double Amount = 0.0;

	private TagNames tagNames;

	private Boolean Dailogdatasave = false;

	private Storage storage;

	int ViewId;
	private String Strservicemain;
	private String  SERVICE_ENTITY_TYPE_REL;
	private String  SERVICE_ENTITY_TYPE;

	@SuppressLint("InflateParams")
	private void ServiceDailog() {
		// This builds the modal dialog for adding one service line. Touching outside does not
		// close it, so it closes only through Cancel, Save or back.
		dialogService = new Dialog(JobCardPDIRE.this);
		dialogService.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogService.setContentView(R.layout.servicedailogbox);
		dialogService.setCanceledOnTouchOutside(false);
		dialogService.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);// keeps the keyboard hidden when the dialog opens

		spinner_ServiceTechComplaintObservationdialog = (Button) dialogService
				.findViewById(R.id.spinner_ServiceTechComplaintObservationdialog);
		spinner_ServiceTechComplaintObservationdialog.setVisibility(View.GONE);
		spinner_ServiceTechComplaintObservationdialog
		.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setServiceTechComplaintObservation();
			}
		});

		BtnSpnServiceRepairTypedialog = (Button) dialogService.findViewById(R.id.spinner_ServiceRepairTypedialog);
		BtnSpnServiceRepairTypedialog.setOnClickListener(this);

		BtnSpnServiceMachanicdialog = (Button) dialogService.findViewById(R.id.spinner_ServiceMachanicdialog);
		BtnSpnServiceMachanicdialog.setOnClickListener(this);
		
		BtnSpnServiceStatusdialog = (Button) dialogService.findViewById(R.id.spinner_ServiceStatusdialog);
		BtnSpnServiceStatusdialog.setOnClickListener(this);

		EdttxtServiceRatedialog = (EditText) dialogService.findViewById(R.id.editText_ServiceRatedialog);

		EdttxtService = (EditText) dialogService.findViewById(R.id.editText_servicedialog);

		EdttxtServiceTradedialog = (EditText) dialogService.findViewById(R.id.editText_ServiceTrade_Discountdialog);

		Button Cancel = (Button) dialogService.findViewById(R.id.BtnServiceCancel);
		Button ButtonServiceFind = (Button) dialogService.findViewById(R.id.button_serviceFinddialog);
		Button Save = (Button) dialogService.findViewById(R.id.BtnServiceSave);

		BtnStartTime = (Button) dialogService.findViewById(R.id.BtnStartTime);
		BtnStartTime.setOnClickListener(this);

		BtnEndTime = (Button) dialogService.findViewById(R.id.BtnEndTime);
		BtnEndTime.setOnClickListener(this);

		EdttxtServiceRatedialog.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!EdttxtServiceRatedialog.getText().toString().equalsIgnoreCase("")){
					PropertyValue = EdttxtServiceRatedialog.getText().toString();															
					if(!PropertyValue.isEmpty()){
						lineSetPropertyData(PropertyValue, "Rate", SERVICE_ENTITY_TYPE_REL, SERVICE_ENTITY_TYPE);
					}
				}
			}
		});

		EdttxtServiceTradedialog.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!EdttxtServiceTradedialog.getText().toString().equalsIgnoreCase("")){	
					PropertyValue = EdttxtServiceTradedialog.getText().toString();
					
					// Any non-empty text is parsed here, so non-numeric input throws
					// NumberFormatException. Values above 100 are rejected and the field is
					// cleared.
					Double tradediscountVal = Double.parseDouble(PropertyValue);
					if(tradediscountVal<=100){
						lineSetPropertyData(PropertyValue, "TradeDiscountPercentage", SERVICE_ENTITY_TYPE_REL, SERVICE_ENTITY_TYPE);
					}
					else{
						ApplicationUtils.ShowDailog(JobCardPDIRE.this,"Validation" ,"'Percentage' cannot be greater than 100.",0);
						EdttxtServiceTradedialog.setText("");
					}
				}
			}
		});


		ButtonServiceFind.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String[] displayTags={"Code","Name"};

				findDailog.showFindDialog("Service","servicemain",
						displayTags, null ,33953,
						ViewId, null, displayTags,
						EdttxtService.getText().toString(),
						tagNames, R.id.button_serviceFinddialog,null, true);		



			}
		});

		Cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(Strservicemain != null) {
					new EntityActionAsync(JobCardPDIRE.this,0, Strservicemain,null,
							SERVICE_ENTITY_TYPE_REL,
							"DeleteDependent", SERVICE_ENTITY_TYPE, false, false)
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					// This is cleared before dismiss() so the dismiss listener does not send a
					// second DeleteDependent for the same entity.
					Strservicemain = null;
				}
				dialogService.dismiss();
			}

		});

		dialogService.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// Closing the dialog any way other than a successful save deletes the dependent
				// entity created for this line. The flag is then reset so the next dialog starts
				// unsaved.
				if((!Dailogdatasave)&&(Strservicemain != null))
				{
					// dialog closed without saving
					new EntityActionAsync(JobCardPDIRE.this, 0, Strservicemain,
							null, SERVICE_ENTITY_TYPE_REL,
							"DeleteDependent", SERVICE_ENTITY_TYPE, false, false)
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

					Strservicemain = null;
				}
				Dailogdatasave = false;
			}
		});

		Save.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("DefaultLocale")
			@Override
			public void onClick(View v) {
				// Service, repair type and mechanic are required. The else branch lists each one
				// that is empty in a single message.
				if(!EdttxtService.getText().toString().equalsIgnoreCase("") &&
						!BtnSpnServiceRepairTypedialog.getText().toString().equalsIgnoreCase("") &&
						!BtnSpnServiceMachanicdialog.getText().toString().equalsIgnoreCase("")) {
					boolean Tradediscountcheck = false;
					// The over-100 check is repeated here because Save can be clicked while the
					// discount field still has focus, before its focus listener has run.
					if(!EdttxtServiceTradedialog .getText().toString().equalsIgnoreCase("")){
						if(Double.parseDouble(EdttxtServiceTradedialog .getText().toString())>100){
							Tradediscountcheck = true;
						}
					}

					if(!Tradediscountcheck){

					// This is set before dismiss() so the dismiss listener keeps the dependent
					// entity instead of deleting it.
					Dailogdatasave = true;

					if (spinner_ServiceTechComplaintObservationdialog
							.getText().toString() != null) {
						// Each successful save appends exactly one entry to every list in
						// jobCardServiceModel, with "" where there is no value. The lists must
						// stay the same length so that one index describes one service row.
						jobCardServiceModel.ServiceTechComplaintObservation.add(spinner_ServiceTechComplaintObservationdialog
								.getText().toString());
					} else {
						jobCardServiceModel.ServiceTechComplaintObservation.add("");

					}

					jobCardServiceModel.ServiceName.add(EdttxtService.getText()
							.toString());

					if(null != Strservicemain)
					{
						jobCardServiceModel.ServiceCode
						.add(Strservicemain);
						// Clearing this after it is recorded also keeps the dismiss listener from
						// deleting the saved line.
						Strservicemain = null;
					}
					else
					{
						jobCardServiceModel.ServiceCode
						.add("");
					}

					if(storage.getString("ItemID") != null) {
						jobCardServiceModel.ServiceID
						.add(storage.getString("ItemID"));

					}
					else{
						jobCardServiceModel.ServiceID.add("");
					}


					if(storage.getString("IsWarranty") != null)
					{
						jobCardServiceModel.IsWarranty.add(storage.getString("IsWarranty"));
						// IsWarranty is consumed per row and cleared, while ItemID is left in
						// storage and can carry over to the next row.
						storage.setString("IsWarranty", null);
					}
					else{
						jobCardServiceModel.IsWarranty.add("");
					}

					if (BtnSpnServiceRepairTypedialog.getText
							().toString() != null) {
						jobCardServiceModel.RepairType
						.add(BtnSpnServiceRepairTypedialog.getText().toString());
					} else {
						jobCardServiceModel.RepairType.add("");

					}


					if(!EdttxtServiceRatedialog.getText().toString().equalsIgnoreCase(""))
					{
						jobCardServiceModel.Rate
						.add(EdttxtServiceRatedialog.getText().toString());
						// Rate is pushed again on save for the same reason, since its focus
						// listener may not have fired.
						lineSetPropertyData(EdttxtServiceRatedialog.getText().toString(), "Rate", SERVICE_ENTITY_TYPE_REL, SERVICE_ENTITY_TYPE);
					}
					else
					{
						jobCardServiceModel.Rate
						.add("");

					}
					
					
					if (BtnSpnServiceMachanicdialog.getText().toString() != null) {
						jobCardServiceModel.Mechanic
						.add(BtnSpnServiceMachanicdialog.getText().toString());
					} else {
						jobCardServiceModel.Mechanic.add("");
					}
					
					if (BtnSpnServiceStatusdialog.getText().toString() != null) {
						jobCardServiceModel.Status
								.add(BtnSpnServiceStatusdialog.getText().toString());
					} else {
						jobCardServiceModel.Status.add("");
					}
					
					if (BtnStartTime.getText().toString() != null) {
						jobCardServiceModel.StartTime
								.add(BtnStartTime.getText().toString());
					} else {
						jobCardServiceModel.StartTime.add("");
					}
					
					if (BtnEndTime.getText().toString() != null) {
						jobCardServiceModel.EndTime
								.add(BtnEndTime.getText().toString());
					} else {
						jobCardServiceModel.EndTime.add("");
					}


					if(!EdttxtServiceTradedialog.getText().toString().equalsIgnoreCase(""))
					{
						jobCardServiceModel.ServiceDiscount
						.add(EdttxtServiceTradedialog.getText().toString());
						PropertyValue = EdttxtServiceTradedialog.getText().toString();															
						if(!PropertyValue.isEmpty()){
							lineSetPropertyData(PropertyValue, "TradeDiscountPercentage", SERVICE_ENTITY_TYPE_REL, SERVICE_ENTITY_TYPE);
						}

					}
					else
					{
						jobCardServiceModel.ServiceDiscount
						.add("");

					}
					
					String Stramt = null;
					try {
						Stramt = storage.getString("TotalAmount");
						// TotalAmount is cleared after it is read, so a later save with no new
						// total adds "0.0" instead of counting the same total again.
						storage.setString("TotalAmount", null);
					} catch (Exception e) {
					}
					if(Stramt == null) {
						jobCardServiceModel.ServiceAmount.add("0.0");
					} else {
						// The row amount is the new running total minus the amounts already
						// booked, so a running total of 400 with Amount at 150 adds "250". The
						// ".##" pattern drops a leading zero, so 0.5 is stored as ".5", and a
						// total at or below Amount is stored as "0.0".
						Double rowAmt = Double.parseDouble(Stramt); 
						if(rowAmt > Amount){
							jobCardServiceModel.ServiceAmount
							.add(new DecimalFormat(".##").format(rowAmt
									.doubleValue()
									- Amount.doubleValue()));
						} else {
							jobCardServiceModel.ServiceAmount
							.add(String.valueOf("0.0"));
						}
					}
					if(jobCardServiceModel.ServiceAmount.size() != 0) {
						String val = jobCardServiceModel.ServiceAmount.get(jobCardServiceModel.ServiceAmount.size()-1);
						try {
							// Amount takes in the row just added, so the next save's TotalAmount
							// difference covers only that row. A value that fails to parse is
							// logged and leaves Amount unchanged.
							Amount = Amount + Double.parseDouble(val);
						} catch (Exception e) {
							Log.e("Save.setOnClickListener", e.getMessage());
						}
					}
					
					setAmount();
					
					setListServiceDetailAdapter();
					
					dialogService.dismiss();
					}
					else{
						ApplicationUtils.ShowDailog(JobCardPDIRE.this,"Validation" ,"'Percentage' cannot be greater than 100.",0);
						EdttxtServiceTradedialog.setText("");
					}
				} else {
					String msg = " ";
					if (EdttxtService.getText().toString()
							.equalsIgnoreCase("")) {
						msg = " Service detail ";
					}
					if (BtnSpnServiceRepairTypedialog.getText().toString()
							.equalsIgnoreCase("")) {
						msg += "Jobtype ";
					}
					if (BtnSpnServiceMachanicdialog.getText().toString()
							.equalsIgnoreCase("")) {
						msg += "Mechanic ";
					}
					ApplicationUtils.ShowDailog(JobCardPDIRE.this,"Validation" ,"Please select " + msg + " !",0);
				}
			}
		});

		dialogService.show();
	}
	
	



	protected void setServiceTechComplaintObservation() {
		final Dialog dialogSpinner = new Dialog(JobCardPDIRE.this);
		dialogSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogSpinner.setContentView(R.layout.spinnerdailog_layout);
		dialogSpinner.setCanceledOnTouchOutside(false);
		dialogSpinner.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);// keeps the keyboard hidden when the dialog opens

		TextView title = (TextView) dialogSpinner.findViewById(R.id.title_SpinnerDialog);
		title.setText("TechnicalComplaint/Observation");

		ListView SpinnerlistView = (ListView) dialogSpinner .findViewById(R.id.SpinnerlistView);
		final ArrayList<String> ComplaintGroup1 = new ArrayList<String>();
		// Empty entries are dropped from names and IDs separately. A position picked in the list
		// maps to the right ID only if empties sit at the same indexes in both source lists.
		for(String string : jobCardComplaintModel.ComplaintGroup) {
			if(!string.isEmpty())
				ComplaintGroup1.add(string);
		}
		final ArrayList<String> ComplaintGroupID1 = new ArrayList<String>();
		for(String string : jobCardComplaintModel.ComplaintGroupID) {
			if(!string.isEmpty())
				ComplaintGroupID1.add(string);
		}
		SpinnerlistView.setAdapter(new ArrayAdapter<String>(JobCardPDIRE.this,
				R.layout.list_textstyle,
				ComplaintGroup1));
		SpinnerlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int pos, long arg3) {

				spinner_ServiceTechComplaintObservationdialog
				.setText(ComplaintGroup1.get(pos));

				// The ID, not the displayed name, is sent as the ComplaintGroup property of the
				// current service line.
				lineSetPropertyData(ComplaintGroupID1.get(pos), "ComplaintGroup", SERVICE_ENTITY_TYPE_REL, SERVICE_ENTITY_TYPE);
				dialogSpinner.dismiss();

			}
		});

		dialogSpinner.show();
	}
	
}
