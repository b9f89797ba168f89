package com.syvovio.fw5.view.re;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.syvovio.fw5.asyncTask.EntityActionAsync;
import com.syvovio.fw5.control.ApplicationUtils;
import com.syvovio.fw5.control.Storage;
import com.syvovio.fw5.manager.EntityManager;
import com.syvovio.fw5.model.TagNames;
import com.syvovio.fw5.model.Taxes;
import java.util.ArrayList;

@SuppressLint("SimpleDateFormat")
public class EnquiryFormRE extends Activity implements View.OnTouchListener,
		View.OnClickListener, View.OnFocusChangeListener, SpinnerDialog.SpinnerOnItemClickListener,
		FindDailog.ListOnItemClickListener, CompoundButton.OnCheckedChangeListener {

	// Context
	private final Context context = this;
	// Others
	private Storage storage;
	private ImageButton imgBtnSave;
	private ImageButton imgBtnSendEmail;
	private ImageButton imgBtnSendSMS;
	private EditText editTextBranchCode;
	private EditText editTextPincode;
	private EditText editTextEmail;
	// Others
	private TagNames tagNames;
	private int VIEW_ID;
	private int editEntityID;
	// Model Detail Dialog
	private Dialog modelEditDialog;
	
	public EditText EdtTextModelName;
	private EditText EdtTextModelQty;
	public CheckBox isPrimary;

	public EditText EdtTextRate;
	// Others
	private FindDailog findDailog;
	private int defaultCompanyID;
	// Model Detail Holders
	public ArrayList<String> selectedModelsName;
	public ArrayList<String> selectedModelsCode;
	public ArrayList<String> selectedModelsID;
	public ArrayList<String> selectedModelsQuantity;
	public ArrayList<String> selectedModelsTopPreference;
	public ArrayList<String> selectedModelsRate;
	// Model Detail Holders
	public ArrayList<String> selectedModelsOnRoadprice;
	// Model Detail Holders
	public ArrayList<String> selectedModelsTDM;//model detail model delivery date

	private String currentModel;
	int index;
	private boolean isItemCode;
	// Temporary Holders
	private String edit_StrModelcode;
	private String StrModelcode;
	private String tempModelID;
	private String onRoadPrice;
	private String tentativeDate;
	private Boolean SavemodelDetailDialog;
	
	// Model Details

	public void ModelEditDialog(final String code) {
		final Button ModelNameFind, Save, Cancel;
		// This local shadows the field of the same name. A code that is not in the list gives -1,
		// and the get calls below then throw.
		final int index = selectedModelsCode.indexOf(code);
		edit_StrModelcode = selectedModelsCode.get(index);
		tempModelID = selectedModelsID.get(index);
		onRoadPrice = selectedModelsOnRoadprice.get(index);
		tentativeDate = selectedModelsTDM.get(index);
		if (storage.getString(selectedModelsCode.get(index)) != null) {// if model edited keep old LineGUID
			storage.setString("NewEntityGuid", storage.getString(selectedModelsCode.get(index)));
		}
		modelEditDialog = new Dialog(context);
		modelEditDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		modelEditDialog.setContentView(R.layout.enquirymodeldailogbox_re);
		modelEditDialog.setCanceledOnTouchOutside(false);
		modelEditDialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// Model Name EditText
		EdtTextModelName = (EditText) modelEditDialog
				.findViewById(R.id.editText_modeldialog);
		EdtTextModelName.setText(selectedModelsName.get(index));
		// CheckBox
		isPrimary = (CheckBox) modelEditDialog
				.findViewById(R.id.ckeckbox_ModelIsPrimarydialog);		
		// The flag is kept as text. Anything but "true", including the "" left by
		// removePreviousModel, shows unchecked.
		if (selectedModelsTopPreference.get(index).equalsIgnoreCase("true")) {
			isPrimary.setChecked(true);
		}else{
			isPrimary.setChecked(false);
		}

		// Model Qty EditText
		EdtTextModelQty = (EditText) modelEditDialog
				.findViewById(R.id.editText_ModelQuantitydialog);
		EdtTextModelQty.setText(selectedModelsQuantity.get(index));		
		
		// Rate EditText
		EdtTextRate = (EditText) modelEditDialog
				.findViewById(R.id.editText_ModelRate);
		EdtTextRate.setText(selectedModelsRate.get(index));
		// Rate cannot be typed here; the field shows only the value loaded for the row.
		EdtTextRate.setClickable(false);
		EdtTextRate.setEnabled(false);
		// Others
		ModelNameFind = (Button) modelEditDialog
				.findViewById(R.id.button_modelFinddialog);
		Save = (Button) modelEditDialog.findViewById(R.id.BtnModelSave);
		Cancel = (Button) modelEditDialog.findViewById(R.id.BtnModelCancel);
		ModelNameFind.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					String[] displayTags = new String[] { "Code", "Name" };
					int btnID = R.id.button_modelFinddialog;
					// Remember which code is being replaced, so Save can tell whether Find
					// returned the same model.
					currentModel = selectedModelsCode.get(index);
					findDailog.showFindDialog("Model Details", "models",
							displayTags, null, 32179, VIEW_ID,
							"(ItemGroupType in (1))",
							new String[] { "Code", "Name" },
							EdtTextModelName.getText().toString(), tagNames,
							btnID, null, true);
					//this will set the GUID from the map to LinesGUID
					storage.setString("NewEntityGuid", storage.getString(StrModelcode));
				} catch (Exception e) {
					Log.e("Enquiry findModel", e.getMessage() + " Error");
				}
			}
		});
		Save.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!EdtTextModelName.getText().toString().equalsIgnoreCase("")) {
					
					// A different model was picked, so the line for the model being edited is
					// deleted first. A null code means nothing new was picked and the row keeps
					// its model.
					if (StrModelcode!=null && !edit_StrModelcode.equalsIgnoreCase(StrModelcode)) {
						deleteModel(edit_StrModelcode);
					}
					// Rate must be present and greater than zero; "0" and "0.00" both count as
					// missing.
					boolean Ratecheck=false;
					if (!EdtTextRate.getText().toString()
							.equalsIgnoreCase("") && Double.parseDouble(EdtTextRate.getText().toString()) > 0){
						Ratecheck=true;
					}
					if (Ratecheck) {
						// currentModel is captured when Find opens. If Find returned the same
						// code, the old line is deleted and the row blanked before it is filled
						// again below.
						if (currentModel != null
								&& currentModel
										.equalsIgnoreCase(StrModelcode)) {
							removePreviousModel(currentModel); // passing code as a parameter;
						}
						// Model name
						if (selectedModelsName != null) {
							selectedModelsName.set(index, EdtTextModelName
									.getText().toString());
						} else
							selectedModelsName.set(index, "");
						// Model code
						if (StrModelcode != null) {
							selectedModelsCode.set(index, StrModelcode);
						}
						// Model ID
						if (tempModelID != null) {
							selectedModelsID.set(index, tempModelID);
						} else
							selectedModelsID.set(index, "");
						// Model quantity
						if (!EdtTextModelQty.getText().toString()
								.equalsIgnoreCase("")) {
							String propertyValue;
							propertyValue = EdtTextModelQty.getText()
									.toString();
							if (!propertyValue.isEmpty()) {
								generalSetPropertyData(propertyValue,
										"Qty", "LeadLine", true, false);
							}
							selectedModelsQuantity.set(index, propertyValue);
						} else
							selectedModelsQuantity.set(index, "1");

						// Model top preference
						if (isPrimary.isChecked() || selectedModelsTopPreference.size() == 1) {							
							generalSetPropertyData("true",
									"IsPrimaryInterest", "LeadLine", true, false);
							selectedModelsTopPreference.set(index, "true");
							// Called only after this row is marked "true".
							removeTopPreference(index);
						} else
							selectedModelsTopPreference.set(index, "false");

						// Model Rate
						if (!EdtTextRate.getText().toString()
								.equalsIgnoreCase("")) {
							String propertyValue;
							propertyValue = EdtTextRate.getText().toString();
							if (!propertyValue.isEmpty()) {
								generalSetPropertyData(propertyValue, "Rate",
										"LeadLine", true, false);
							}
							selectedModelsRate.set(index, propertyValue);

						}

						// With no on-road price the row holds "0.0".
						if (onRoadPrice != null) {
							selectedModelsOnRoadprice.set(index, convertToDouble(onRoadPrice));
						}
						else
							selectedModelsOnRoadprice.set(index, "0.0");

						// Model Tentative Date
						if (tentativeDate != null) {
							Log.e("Save.setOnClickListener"+tentativeDate, tentativeDate+"");
							selectedModelsTDM.set(index, tentativeDate+"");
						}
						else
							selectedModelsTDM.set(index, "");
							
						// The dismiss listener is delivered after this click handler returns, so
						// it sees the flag set to true below and keeps the saved line. Calling
						// dismiss again inside that listener does nothing once the dialog is
						// closed.
						modelEditDialog.dismiss();
						setModelDetailListFeeder();
						// An entityID of 0 means the enquiry is new, so the follow-up list is
						// rebuilt as well.
						if (editEntityID==0) {
							Log.e("Follow Up new entry", "->> Entry Add here");
							setFollowUpDetailListFeeder();
						}
						StrModelcode = null;
						tempModelID = null;
						onRoadPrice = null;
						tentativeDate = null;
						SavemodelDetailDialog = true;
						 storage.setString("Rate", "");

					} else {
						// Rate Mandatory

						ApplicationUtils.ShowDailog(context, "Validation",
								"You cannot leave 'Rate' blank since it is a Mandatory field.", 0);
						EdtTextRate.setText("");
					}
				} else {
					// Model field mandatory
					ApplicationUtils.ShowDailog(context, "Validation",
							"Please select Model!", 0);
					EdtTextModelName.setText("");
					EdtTextRate.setText("");
					EdtTextModelQty.setText("");
				}
			}

			private void deleteModel(String edit_StrModelcode2) {
				new EntityActionAsync(context, 0, edit_StrModelcode2, null,
						"LeadLines","DeleteDependent" , "LeadLine",false, false)
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				
			}
		});
		Cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// With isItemCode set, cancelling deletes the line for the picked code and marks
				// the dialog unsaved.
				if (isItemCode) {
					Log.e(" modelEditDialog","cancel");
					new EntityActionAsync(context, 0, StrModelcode, null,
							"LeadLines","DeleteDependent" , "LeadLine",false, false)
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					SavemodelDetailDialog=false;
				}else{
					Log.e(" modelEditDialog","cancel");	
				}
				modelEditDialog.dismiss();				
			}
		});
		// Runs however the dialog closes: Save, Cancel or Back. Unless the save path set the flag,
		// the line for the picked code is deleted. Then the temporaries and the stored rate are
		// reset for the next edit.
		modelEditDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (!SavemodelDetailDialog) {
					new EntityActionAsync(context, 0, StrModelcode, null,
							"LeadLines","DeleteDependent" , "LeadLine",false, false)
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
				modelEditDialog.dismiss();				
				StrModelcode = null;
				tempModelID = null;
				onRoadPrice = null;
				tentativeDate = null;
				storage.setString("Rate", "");	
				// Reset so the next dialog starts in the unsaved state.
				SavemodelDetailDialog=false;
			}
		});
		modelEditDialog.show();
	}
	
	
	/**
	 * Deletes the line for the code and blanks its row in place rather than removing it, so the
	 * other lists stay aligned. On-road price and delivery date are left as they are. If the code
	 * is absent, the index is -1 and the set calls throw. That is only logged, and the delete has
	 * already been queued.
	 */
	private void removePreviousModel(String code) {
		try {
			int index = selectedModelsCode.indexOf(code);
			new EntityActionAsync(context, 0, code, null,
					"LeadLines","DeleteDependent" , "LeadLine",false, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			// Model code
			selectedModelsCode.set(index, "");
			// Model ID
			selectedModelsID.set(index, "");
			// Model name
			selectedModelsName.set(index, "");
			// Model quantity
			selectedModelsQuantity.set(index, "");
			// Model top preference
			selectedModelsTopPreference.set(index, "");
			// Model Rate
			selectedModelsRate.set(index, "");
					} catch (Exception e) {
			Log.e("Enquiry removeModel", e.getMessage() + " Error");
		}
	}

	/**
	 * Shows the taxes held under "taxHolder" plus the row's code as read-only fields. The button
	 * only closes the dialog.
	 */
	public void showModelDetail(int position) {
		try {
			final Dialog moreDetailDialog = new Dialog(context);
			moreDetailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			moreDetailDialog.setContentView(R.layout.enq_modelmoredetail);

			LinearLayout llMoreModelDetail = (LinearLayout) moreDetailDialog
					.findViewById(R.id.ll_moreModel);
			ArrayList<Taxes> taxes = ApplicationUtils.getHolderInstance(this,
					"taxHolder" + (String) selectedModelsCode.get(position))
					.getAddedTaxes();

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

			for (Taxes tax : taxes) {
				TextView txtViewCaption = new TextView(context);
				txtViewCaption.setLayoutParams(lp);
				// Set left, top, right, bottom padding.
				txtViewCaption.setPadding(10, 10, 10, 2);
				txtViewCaption.setTextColor(getResources().getColor(
						R.color.textColor_general));
				txtViewCaption.setTextSize(14);
				txtViewCaption.setText(tax.getCaption());
				llMoreModelDetail.addView(txtViewCaption);

				EditText editTextCaptionValue = new EditText(context);
				editTextCaptionValue.setBackgroundResource(R.drawable.edittext_bg);
				editTextCaptionValue.setPadding(5, 0, 5, 0);
				editTextCaptionValue.setEnabled(false);
				editTextCaptionValue.setFocusable(false);
				// Set left, top, right, bottom margin
				lp1.setMargins(10, 0, 10, 0);
				editTextCaptionValue.setLayoutParams(lp1);
				editTextCaptionValue.setText(tax.getPropertyValue());
				llMoreModelDetail.addView(editTextCaptionValue);
			}

			Button btnSaveMoreDetail = (Button) moreDetailDialog
					.findViewById(R.id.btn_SaveMoreDetail_Enq);
			btnSaveMoreDetail.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					moreDetailDialog.dismiss();
				}
			});
			moreDetailDialog.show();
		} catch (Exception e) {
			Log.e("Enquiry showModelDetail", e.getMessage() + " Error");
		}
	}

	/**
	 * removeCustomerInfo and the print-file cleanup run before any choice is made, so they happen
	 * even if the user cancels. With Save enabled the user may save, leave without saving, or
	 * stay. Otherwise only leave-or-stay is offered.
	 */
	private void callback() {
		removeCustomerInfo();
		ApplicationUtils.deletePrintFiles(context); // Delete temporary files
		// for print
		if (imgBtnSave.isEnabled()) {
			try {

				final Dialog customAlertDialog = new Dialog(context);
				customAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				customAlertDialog.setContentView(R.layout.alert_dialog_layout);
				TextView txtAlertTitle = (TextView) customAlertDialog
						.findViewById(R.id.txt_alertTitle);
				txtAlertTitle.setText(R.string.Exit_title);
				TextView txtAlertMsg = (TextView) customAlertDialog
						.findViewById(R.id.txt_alertMsg);
				txtAlertMsg.setText(R.string.Exit_Msg);
				ImageView imgViewAlertIcon = (ImageView) customAlertDialog
						.findViewById(R.id.imageView_alertIcon);
				imgViewAlertIcon.setBackgroundResource(R.drawable.alert);
				Button btnClear = (Button) customAlertDialog
						.findViewById(R.id.btn_alertYes);
				btnClear.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						customAlertDialog.dismiss();
						saveData();
					}
				});
				Button btnCancel = (Button) customAlertDialog
						.findViewById(R.id.btn_alertNo);
				btnCancel.setVisibility(View.VISIBLE);
				btnCancel.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						customAlertDialog.dismiss();
						ApplicationUtils.deletePrintFiles(context);
						// Cleared before finish, since the static field outlives this activity.
						EntityManager.datasourceParameters = null;
						finish();
					}
				});
				Button btnCancel1 = (Button) customAlertDialog
						.findViewById(R.id.btn_alertCancel);
				btnCancel1.setVisibility(View.VISIBLE);
				btnCancel1.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						customAlertDialog.dismiss();
					}
				});
				customAlertDialog.show();
			} catch (Exception e1) {
				Log.e("ShowDailog", e1.getMessage());
			}
		} else {
			try {

				final Dialog customAlertDialog = new Dialog(context);
				customAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				customAlertDialog.setContentView(R.layout.alert_dialog_layout);
				TextView txtAlertTitle = (TextView) customAlertDialog
						.findViewById(R.id.txt_alertTitle);
				txtAlertTitle.setText(R.string.Exit_Confirm_Title);
				TextView txtAlertMsg = (TextView) customAlertDialog
						.findViewById(R.id.txt_alertMsg);
				txtAlertMsg.setText(R.string.Exit_Confirm_Msg);
				ImageView imgViewAlertIcon = (ImageView) customAlertDialog
						.findViewById(R.id.imageView_alertIcon);
				imgViewAlertIcon.setBackgroundResource(R.drawable.alert);
				Button btnClear = (Button) customAlertDialog
						.findViewById(R.id.btn_alertYes);
				btnClear.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						customAlertDialog.dismiss();
						ApplicationUtils.deletePrintFiles(context);
						EntityManager.datasourceParameters = null;
						finish();
					}
				});
				Button btnCancel = (Button) customAlertDialog
						.findViewById(R.id.btn_alertNo);
				btnCancel.setVisibility(View.VISIBLE);
				btnCancel.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						customAlertDialog.dismiss();
					}
				});
				customAlertDialog.show();
			} catch (Exception e1) {
				Log.e("ShowDailog", e1.getMessage() + "Error");
			}
		}
	}

	/**
	 * The button is disabled and dimmed to 0.3 alpha, so the request cannot be repeated from here.
	 */
	private void sendSMS() {
		// Request SMS execution on the document header.
		generalSetPropertyData("true", "ExecuteSMS", "LeadDocument", false,
				true);

		showCustomProgressDialog("Sending SMS...");
		imgBtnSendSMS.setEnabled(false);
		imgBtnSendSMS.setAlpha(0.3f);
	}

	private void sendEmail() {
		// Only emptiness is checked; the address format is not.
		if (editTextEmail.getText().toString().isEmpty())
			ApplicationUtils.ShowDailog(context, "Error", "Please Enter EMail ID ", 1);
		else {
			// Request e-mail execution on the document header.
			generalSetPropertyData("true", "ExecuteEMail", "LeadDocument",
					false, true);

			showCustomProgressDialog("Sending EMail...");
			imgBtnSendEmail.setEnabled(false);
			imgBtnSendEmail.setAlpha(0.3f);
		}
	}

	private void getBranch(int btnID) {
		try {
			editTextBranchCode.requestFocus();

			String[] displayTags = { "Code", "Name" };
			// Limits branches to the default company or to branches with no company set.
			findDailog.showFindDialog("Store", "EnqBranchName",
					displayTags, null, 37535, VIEW_ID,
					" ((CompanyID =" + defaultCompanyID + ") Or CompanyID is null) ",
					displayTags, editTextBranchCode.getText().toString(), tagNames,
					btnID, null, true);
		} catch (Exception e) {
			Log.e("getBranch", e.getMessage());
		}
	}

	private void getPincode(int btnID) {
		try {
			editTextPincode.requestFocus();

			String[] displayTags = { "Country", "State", "District", "City",
					"Zip", "QualifiedArea" };
			// Six columns are shown, but only QualifiedArea is matched against the typed text.
			findDailog.showFindDialog("Pincode", "EnqPincode",
					displayTags, null, 27497, VIEW_ID, null,
					new String[] { "QualifiedArea" }, editTextPincode.getText()
							.toString(), tagNames, btnID, null, true);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
