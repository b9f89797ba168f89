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
import com.syvovio.fw5.R;
import com.syvovio.fw5.asyncTask.EntityActionAsync;
import com.syvovio.fw5.control.ApplicationUtils;
import com.syvovio.fw5.control.Storage;
import com.syvovio.fw5.model.JobCardServiceModel;
import java.text.DecimalFormat;

/**
 * Activity that edits a job card's service rows. Each row lives at the same index across the
 * parallel lists of jobCardServiceModel, so every list must be changed at the same position.
 */
@SuppressLint("SimpleDateFormat")
public class JobCardPDIRE extends Activity implements View.OnClickListener,
		View.OnTouchListener, AlertDialogs.AlertOnClick,
		View.OnFocusChangeListener, FindDailog.ListOnItemClickListener,
		SpinnerDialog.SpinnerOnItemClickListener,
		CompoundButton.OnCheckedChangeListener,
		DateTimePicker.CustomDateTimeListener {

	private Dialog dialogService;
	private Button BtnSpnServiceRepairTypedialog;
	private Button BtnSpnServiceMachanicdialog;
	private Button BtnSpnServiceStatusdialog;
	private Button BtnStartTime;
	private Button BtnEndTime;
	private EditText EdttxtServiceRatedialog;
	private EditText EdttxtServiceTradedialog;
	private EditText EdttxtService;
	private Button spinner_ServiceTechComplaintObservationdialog;

	private String PropertyValue;

	/**
	 * Set by Save just before it dismisses the dialog, so the dismiss listener knows not to delete
	 * the pending service.
	 */
	private Boolean Dailogdatasave = false;
	/**
	 * Code of a pending service. If the dialog closes without a save, it is deleted as a dependent
	 * and cleared.
	 */
	private String Strservicemain;
	/**
	 * Running total of the service amounts. Save works out a row's amount as the stored
	 * TotalAmount minus this value.
	 */
	private Double Amount = 0.0;


	public Boolean deletebtnVisibleService;
	private String SERVICE_ENTITY_TYPE;
	private String SERVICE_ENTITY_TYPE_REL;

	JobCardServiceModel jobCardServiceModel;
	private Storage storage;




	/**
	 * Opens the edit dialog with the fields pre-filled from the row at position. Each list in
	 * jobCardServiceModel must have an entry at that index.
	 */
	public void EditServiceDailog(final int position) {
		try {
			// Looks up the stored value keyed by the row's service code and exposes it as
			// NewEntityGuid. Any failure is swallowed so the dialog still opens.
			storage.setString("NewEntityGuid", storage.getString(jobCardServiceModel.ServiceCode.get(position)));
		} catch (Exception e1) {
		}

		dialogService = new Dialog(JobCardPDIRE.this);
		dialogService.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogService.setContentView(R.layout.servicedailogbox);
		dialogService.setCanceledOnTouchOutside(false);
		dialogService.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		this.spinner_ServiceTechComplaintObservationdialog = (Button) dialogService
				.findViewById(R.id.spinner_ServiceTechComplaintObservationdialog);
		// Hidden, but still filled in and wired, because Save copies its text back into the row.
		this.spinner_ServiceTechComplaintObservationdialog.setVisibility(View.GONE);
		this.spinner_ServiceTechComplaintObservationdialog
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						JobCardPDIRE.this.setServiceTechComplaintObservation();
					}
				});
		this.spinner_ServiceTechComplaintObservationdialog
				.setText(this.jobCardServiceModel.ServiceTechComplaintObservation
						.get(position));

		this.BtnSpnServiceRepairTypedialog = ((Button) dialogService
				.findViewById(R.id.spinner_ServiceRepairTypedialog));
		this.BtnSpnServiceRepairTypedialog.setOnClickListener(this);
		this.BtnSpnServiceRepairTypedialog
				.setText(this.jobCardServiceModel.RepairType.get(position));

		this.BtnSpnServiceMachanicdialog = ((Button) dialogService
				.findViewById(R.id.spinner_ServiceMachanicdialog));
		this.BtnSpnServiceMachanicdialog.setOnClickListener(this);
		this.BtnSpnServiceMachanicdialog
				.setText(this.jobCardServiceModel.Mechanic.get(position));

		this.BtnSpnServiceStatusdialog = ((Button) dialogService
				.findViewById(R.id.spinner_ServiceStatusdialog));
		this.BtnSpnServiceStatusdialog.setOnClickListener(this);
		this.BtnSpnServiceStatusdialog
				.setText(this.jobCardServiceModel.Status.get(position));

		this.EdttxtServiceRatedialog = ((EditText) dialogService
				.findViewById(R.id.editText_ServiceRatedialog));
		this.EdttxtServiceRatedialog
				.setText(this.jobCardServiceModel.Rate.get(position));

		this.EdttxtService = ((EditText) dialogService
				.findViewById(R.id.editText_servicedialog));
		this.EdttxtService
				.setText(this.jobCardServiceModel.ServiceName.get(position));

		this.EdttxtServiceTradedialog = ((EditText) dialogService
				.findViewById(R.id.editText_ServiceTrade_Discountdialog));
		this.EdttxtServiceTradedialog
				.setText(this.jobCardServiceModel.ServiceDiscount.get(position));

		Button Cancel = (Button) dialogService
				.findViewById(R.id.BtnServiceCancel);
		Button ButtonServiceFind = (Button) dialogService
				.findViewById(R.id.button_serviceFinddialog);
		Button Save = (Button) dialogService.findViewById(R.id.BtnServiceSave);

		BtnStartTime = (Button) dialogService.findViewById(R.id.BtnStartTime);
		BtnStartTime.setText(
				this.jobCardServiceModel.StartTime.get(position));
		BtnStartTime.setOnClickListener(this);

		BtnEndTime = (Button) dialogService.findViewById(R.id.BtnEndTime);
		BtnEndTime.setText(
				this.jobCardServiceModel.EndTime.get(position));
		BtnEndTime.setOnClickListener(this);


		this.EdttxtServiceRatedialog
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						// Fires on both focus gain and focus loss, so Rate is sent whenever the
						// field is non-empty.
						if (!JobCardPDIRE.this.EdttxtServiceRatedialog.getText().toString()
								.equalsIgnoreCase("")) {
							PropertyValue = JobCardPDIRE.this.EdttxtServiceRatedialog.getText()
									.toString();
							if (PropertyValue.isEmpty())
								return;
							JobCardPDIRE.this.lineSetPropertyData(PropertyValue, "Rate",
									SERVICE_ENTITY_TYPE_REL,SERVICE_ENTITY_TYPE);
						}
					}
				});
		EdttxtServiceTradedialog
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (!JobCardPDIRE.this.EdttxtServiceTradedialog.getText().toString()
								.equalsIgnoreCase("")) {
							PropertyValue = JobCardPDIRE.this.EdttxtServiceTradedialog.getText()
									.toString();
							Double tradediscountVal = Double.parseDouble(PropertyValue);
							// Here 100 itself is rejected. Save only rejects values above 100.
							if (tradediscountVal < 100) {
								JobCardPDIRE.this.lineSetPropertyData(PropertyValue,
										"TradeDiscountPercentage",
										SERVICE_ENTITY_TYPE_REL, SERVICE_ENTITY_TYPE);
							} else {
								ApplicationUtils.ShowDailog(JobCardPDIRE.this, "Validation",
										"'Percentage' cannot be greater than 100.",
										0);
								JobCardPDIRE.this.EdttxtServiceTradedialog.setText("");
							}
						}
					}
				});
		// Service name and status are not edited from this dialog. The button only reports the
		// row's status.
		ButtonServiceFind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String msg = "You cannot edit service since it is "
						+ JobCardPDIRE.this.jobCardServiceModel.Status.get(position) + ".";
				ApplicationUtils.ShowDailog(JobCardPDIRE.this, "Validation", msg, 0);
			}
		});
		// Clearing Strservicemain after the delete stops the dismiss listener from sending the
		// same delete a second time.
		Cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (JobCardPDIRE.this.Strservicemain != null) {
					new EntityActionAsync(JobCardPDIRE.this
							,0, JobCardPDIRE.this.Strservicemain,null
							,JobCardPDIRE.this.SERVICE_ENTITY_TYPE_REL
							,"DeleteDependent", JobCardPDIRE.this.SERVICE_ENTITY_TYPE
							,Boolean.valueOf(false),Boolean.valueOf(false))
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
					JobCardPDIRE.this.Strservicemain = null;
				}
				JobCardPDIRE.this.dialogService.dismiss();
			}
		});
		dialogService
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						// Any close that did not come from Save discards the pending service. That
						// includes back and programmatic dismissal.
						if (!(JobCardPDIRE.this.Dailogdatasave)
								&& (JobCardPDIRE.this.Strservicemain != null)) {
							new EntityActionAsync(JobCardPDIRE.this
									, 0
									, JobCardPDIRE.this.Strservicemain, null
									, JobCardPDIRE.this.SERVICE_ENTITY_TYPE_REL
									, "DeleteDependent"
									, JobCardPDIRE.this.SERVICE_ENTITY_TYPE
									, Boolean.valueOf(false), Boolean.valueOf(false))
									.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
							JobCardPDIRE.this.Strservicemain = null;
						}
						// Reset so the next dialog starts out unsaved.
						JobCardPDIRE.this.Dailogdatasave = false;
					}
				});
		Save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Service detail, job type and mechanic are required. Otherwise the else branch
				// lists each missing field.
				if ((!JobCardPDIRE.this.EdttxtService.getText().toString()
						.equalsIgnoreCase(""))
						&& (!JobCardPDIRE.this.BtnSpnServiceRepairTypedialog.getText().toString()
						.equalsIgnoreCase(""))
						&& (!JobCardPDIRE.this.BtnSpnServiceMachanicdialog.getText()
						.toString().equalsIgnoreCase(""))) {
					boolean Tradediscountcheck = false;

					// An empty discount counts as valid. Only a value strictly above 100 blocks
					// the save.
					if ((!JobCardPDIRE.this.EdttxtServiceTradedialog.getText().toString()
							.equalsIgnoreCase(""))
							&& (Double
							.parseDouble(JobCardPDIRE.this.EdttxtServiceTradedialog.getText()
									.toString()) > 100D)) {
						Tradediscountcheck = true;
					}
					if (!Tradediscountcheck) {
						// Must be set before dismiss() further down, or the dismiss listener would
						// delete the pending service.
						JobCardPDIRE.this.Dailogdatasave = true;
						if (JobCardPDIRE.this.spinner_ServiceTechComplaintObservationdialog.getText().toString() != null)
							JobCardPDIRE.this.jobCardServiceModel.ServiceTechComplaintObservation
									.set(position,
											JobCardPDIRE.this.spinner_ServiceTechComplaintObservationdialog
													.getText().toString());
						else
							JobCardPDIRE.this.jobCardServiceModel.ServiceTechComplaintObservation
									.set(position, "");

						// IsWarranty is single-use. It is cleared after copying so a later save
						// does not reuse it.
						if (JobCardPDIRE.this.storage.getString("IsWarranty") != null) {
							JobCardPDIRE.this.jobCardServiceModel.IsWarranty.set(position,
									JobCardPDIRE.this.storage.getString("IsWarranty"));
							JobCardPDIRE.this.storage.setString("IsWarranty", null);
						}


						if (JobCardPDIRE.this.BtnSpnServiceRepairTypedialog.getText().toString() != null)
							JobCardPDIRE.this.jobCardServiceModel.RepairType.set(position,
									JobCardPDIRE.this.BtnSpnServiceRepairTypedialog.getText().toString());
						else
							JobCardPDIRE.this.jobCardServiceModel.RepairType.set(position, "");

						if (!JobCardPDIRE.this.EdttxtServiceRatedialog
								.getText().toString().equalsIgnoreCase("")) {
							JobCardPDIRE.this.jobCardServiceModel.Rate
									.set(position,
											JobCardPDIRE.this.EdttxtServiceRatedialog.getText()
													.toString());

							JobCardPDIRE.this.lineSetPropertyData(JobCardPDIRE.this.EdttxtServiceRatedialog
													.getText().toString(), "Rate",
									SERVICE_ENTITY_TYPE_REL,
									SERVICE_ENTITY_TYPE);
						} else {
							JobCardPDIRE.this.jobCardServiceModel.Rate.set(position, "");
						}

						if (JobCardPDIRE.this.BtnSpnServiceMachanicdialog.getText().toString() != null)
							JobCardPDIRE.this.jobCardServiceModel.Mechanic.set(position,
									JobCardPDIRE.this.BtnSpnServiceMachanicdialog.getText()
											.toString());
						else
							JobCardPDIRE.this.jobCardServiceModel.Mechanic.set(position, "");

						if (JobCardPDIRE.this.BtnSpnServiceStatusdialog.getText().toString() != null)
							JobCardPDIRE.this.jobCardServiceModel.Status.set(position,
									JobCardPDIRE.this.BtnSpnServiceStatusdialog.getText()
											.toString());
						else
							JobCardPDIRE.this.jobCardServiceModel.Status.set(position, "");

						if (JobCardPDIRE.this.BtnStartTime.getText().toString() != null)
							JobCardPDIRE.this.jobCardServiceModel.StartTime.set(position,
									JobCardPDIRE.this.BtnStartTime.getText()
											.toString());
						else
							JobCardPDIRE.this.jobCardServiceModel.StartTime.set(position, "");

						if (JobCardPDIRE.this.BtnEndTime.getText().toString() != null)
							JobCardPDIRE.this.jobCardServiceModel.EndTime.set(position,
									JobCardPDIRE.this.BtnEndTime.getText()
											.toString());
						else
							JobCardPDIRE.this.jobCardServiceModel.EndTime.set(position, "");


						if (!JobCardPDIRE.this.EdttxtServiceTradedialog
								.getText().toString().equalsIgnoreCase("")) {
							JobCardPDIRE.this.jobCardServiceModel.ServiceDiscount
									.set(position,
											JobCardPDIRE.this.EdttxtServiceTradedialog
													.getText().toString());

							PropertyValue = JobCardPDIRE.this.EdttxtServiceTradedialog.getText()
									.toString();
							if (!PropertyValue.isEmpty())
								JobCardPDIRE.this.lineSetPropertyData(PropertyValue,
										"TradeDiscountPercentage",
										SERVICE_ENTITY_TYPE_REL, SERVICE_ENTITY_TYPE);
						} else {
							JobCardPDIRE.this.jobCardServiceModel.ServiceDiscount.set(position, "");
						}
						String Stramt = null;
						try {
							// TotalAmount is also single-use. Clearing it means a later save
							// without a fresh total stores "0.0".
							Stramt = JobCardPDIRE.this.storage.getString("TotalAmount");
							JobCardPDIRE.this.storage.setString("TotalAmount", null);
						} catch (Exception e) {
							Log.e("Save", e.getMessage());
						}
						if (Stramt == null) {
							JobCardPDIRE.this.jobCardServiceModel.ServiceAmount.set(
									position, "0.0");
						} else {
							Double rowAmt = Double.parseDouble(Stramt);

							// Row amount is the new total minus the running total. For example,
							// TotalAmount 1250.5 with Amount 1000 gives "250.5". Pattern ".##"
							// drops a zero integer part, so 0.25 becomes ".25". A total not above
							// Amount stores "0.0".
							if (rowAmt > JobCardPDIRE.this.Amount) {
								JobCardPDIRE.this.jobCardServiceModel.ServiceAmount.set(
										position, new DecimalFormat(".##").format(rowAmt
												- JobCardPDIRE.this.Amount));
							} else {
								JobCardPDIRE.this.jobCardServiceModel.ServiceAmount.set(
										position, String.valueOf("0.0"));
							}
						}
						// Adds the amount of the last row in the list to the running total, not
						// the amount at position. A value that won't parse leaves the total
						// unchanged.
						if (JobCardPDIRE.this.jobCardServiceModel.ServiceAmount.size() != 0) {
							String val = JobCardPDIRE.this.jobCardServiceModel.ServiceAmount
									.get(JobCardPDIRE.this.jobCardServiceModel.ServiceAmount.size() - 1);
							try {
								JobCardPDIRE.this.Amount = (JobCardPDIRE.this.Amount + Double
										.parseDouble(val));
							} catch (Exception localException) {
							}
						}
						JobCardPDIRE.this.setAmount();
						JobCardPDIRE.this.setListServiceDetailAdapter();
						JobCardPDIRE.this.dialogService.dismiss();
					} else {
						ApplicationUtils.ShowDailog(JobCardPDIRE.this,
								"Validation",
								"'Percentage' cannot be greater than 100.", 0);
						JobCardPDIRE.this.EdttxtServiceTradedialog.setText("");
					}
				} else {
					// For example, a missing service and mechanic give "Please select  Service
					// detail Mechanic  !".
					String msg = " ";
					if (JobCardPDIRE.this.EdttxtService.getText().toString().equalsIgnoreCase(""))
						msg = " Service detail ";

					if (JobCardPDIRE.this.BtnSpnServiceRepairTypedialog.getText().toString()
							.equalsIgnoreCase(""))
						msg = msg + "Jobtype ";

					if (JobCardPDIRE.this.BtnSpnServiceMachanicdialog.getText().toString()
							.equalsIgnoreCase(""))
						msg = msg + "Mechanic ";
					ApplicationUtils.ShowDailog(JobCardPDIRE.this,
							"Validation", "Please select " + msg + " !", 0);
				}
			}
		});
		dialogService.show();
	}

	/**
	 * Removes a row locally and queues its deletion. The async request is not awaited, so the
	 * local lists change before it completes.
	 */
	public void DeleteServiceData(int position) {

		String code = jobCardServiceModel.ServiceCode.get(position);
		new EntityActionAsync(this
				,0, code,null, SERVICE_ENTITY_TYPE_REL, "DeleteDependent"
				,SERVICE_ENTITY_TYPE, Boolean.valueOf(false),Boolean.valueOf(false))
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

		// Every parallel list must drop the same index, or later rows would pair values from
		// different services.
		jobCardServiceModel.ServiceCode.remove(position);
		jobCardServiceModel.ServiceName.remove(position);
		jobCardServiceModel.RepairType.remove(position);
		jobCardServiceModel.Rate.remove(position);
		jobCardServiceModel.ServiceDiscount.remove(position);
		// keep the removed row's amount so it can be taken off the total
		String removedAmount = jobCardServiceModel.ServiceAmount.remove(position);
		jobCardServiceModel.Mechanic.remove(position);
		jobCardServiceModel.Status.remove(position);
		jobCardServiceModel.StartTime.remove(position);
		jobCardServiceModel.EndTime.remove(position);
		jobCardServiceModel.ServiceTechComplaintObservation.remove(position);
		jobCardServiceModel.ServiceID.remove(position);
		jobCardServiceModel.IsWarranty.remove(position);

		// Takes the removed row's amount off the running total, never below 0.0. A missing or
		// unparsable amount leaves the total as it was.
		try {
			Amount = Amount
					- Double.parseDouble(removedAmount);
			if (Amount < 0.0)
				Amount = 0.0;
		} catch (Exception e) {
			Log.e("Error DeleteServiceData",
					e.getMessage() + "Amount ErrorAmount Error");
		}
		setAmount();
		setListServiceDetailAdapter();
		// The delete button is hidden once no rows remain.
		if (jobCardServiceModel.ServiceName.isEmpty())
			deletebtnVisibleService = false;
		EnableDisableSaveBtn(true);
	}

}
