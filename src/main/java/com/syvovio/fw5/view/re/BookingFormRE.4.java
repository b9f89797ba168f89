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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.syvovio.fw5.asyncTask.EntityActionAsync;
import com.syvovio.fw5.control.ApplicationUtils;
import com.syvovio.fw5.control.Storage;
import com.syvovio.fw5.manager.EntityManager;
import com.syvovio.fw5.model.EntityResponseSetGet;
import com.syvovio.fw5.model.ObjectsHolder;
import com.syvovio.fw5.model.TagNames;
import com.syvovio.fw5.model.Taxes;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("SimpleDateFormat")
public class BookingFormRE extends Activity implements View.OnTouchListener,
		View.OnClickListener, View.OnFocusChangeListener,
		SpinnerDialog.SpinnerOnItemClickListener,
		FindDailog.ListOnItemClickListener,
		CompoundButton.OnCheckedChangeListener {

	public EditText EdtTextModelName;
	private EditText EdtTextModelQty;
	public EditText EdtTextRate;
	String edit_StrModelcode;

	String tempModelID;
	private String StrModelcode;
	private String onRoadPrice;
	private String tentativeDate;

	String currentModel;
	public CheckBox isPrimary;

	private Storage storage;

	private final Context context = this;

	public ArrayList<String> selectedModelsName;
	public ArrayList<String> selectedModelsCode;
	public ArrayList<String> selectedModelsID;
	public ArrayList<String> selectedModelsQuantity;
	public ArrayList<String> selectedModelsTopPreference;
	public ArrayList<String> selectedModelsRate;
	public ArrayList<String> selectedModelsDiscount;
	public ArrayList<String> selectedModelsDiscountPercentage;
	public ArrayList<String> selectedModelsOnRoadprice;
	public ArrayList<String> selectedModelsTDM;

	int index;

	private Dialog modelEditDialog;
	private FindDailog findDailog;
	private TagNames tagNames;
	private EntityResponseSetGet editEnquiryData;

	private int VIEW_ID, editEntityID;

	private boolean isItemCode;

	private ImageButton imgBtnSave;

	private Boolean SavemodelDetailDialog;

	private EditText  editTextEmail;
	private ImageButton imgBtnSendEmail;
	private ImageButton imgBtnSendSMS;

	private EditText editTextBranchCode;

	private ObjectsHolder holder;
	private int defaultCompanyID;

	public void ModelEditDialog(String code) {

		// Final so that every listener below writes back to the same row. All selectedModels lists
		// are parallel and share this index. The code must be present: indexOf gives -1 otherwise,
		// and get(-1) throws IndexOutOfBoundsException.
		final int index = selectedModelsCode.indexOf(code);

		edit_StrModelcode = selectedModelsCode.get(index);
		tempModelID = selectedModelsID.get(index);
		onRoadPrice = selectedModelsOnRoadprice.get(index);
		tentativeDate = selectedModelsTDM.get(index);

		// Storage maps a model code to a saved GUID. When one exists it is copied to the
		// "NewEntityGuid" key.
		if (storage.getString(selectedModelsCode.get(index)) != null) {
			storage.setString("NewEntityGuid",
					storage.getString(selectedModelsCode.get(index)));
		}

		modelEditDialog = new Dialog(context);

		modelEditDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		modelEditDialog.setContentView(R.layout.enquirymodeldailogbox_re);

		modelEditDialog.setCanceledOnTouchOutside(false);

		// Keeps the soft keyboard hidden when the dialog opens.
		modelEditDialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		// Dailog Layout
		EdtTextModelName = (EditText) modelEditDialog
				.findViewById(R.id.editText_modeldialog);

		EdtTextModelName.setText(selectedModelsName.get(index));

		isPrimary = (CheckBox) modelEditDialog
				.findViewById(R.id.ckeckbox_ModelIsPrimarydialog);

		isPrimary.setVisibility(View.GONE);

		final TextView txtMainConsideration = (TextView) modelEditDialog
				.findViewById(R.id.Main_Consideration);

		txtMainConsideration.setVisibility(View.GONE);

		// Only the string "true", in any case, checks the box. An empty string left by
		// removePreviousModel unchecks it.
		if (this.selectedModelsTopPreference.get(index).equalsIgnoreCase(
				"true")) {
			isPrimary.setChecked(true);
		} else {
			isPrimary.setChecked(false);
		}

		EdtTextModelQty = (EditText) modelEditDialog
				.findViewById(R.id.editText_ModelQuantitydialog);

		EdtTextModelQty.setText(this.selectedModelsQuantity.get(index));
		// Quantity and rate are shown read-only here, but Save still reads them back into the
		// lists.
		EdtTextModelQty.setClickable(false);
		EdtTextModelQty.setEnabled(false);

		EdtTextRate = (EditText) modelEditDialog
				.findViewById(R.id.editText_ModelRate);

		EdtTextRate.setText(this.selectedModelsRate.get(index));
		EdtTextRate.setClickable(false);
		EdtTextRate.setEnabled(false);

		Button ModelNameFind = (Button) modelEditDialog
				.findViewById(R.id.button_modelFinddialog);
		Button Save = (Button) modelEditDialog.findViewById(R.id.BtnModelSave);
		Button Cancel = (Button) modelEditDialog
				.findViewById(R.id.BtnModelCancel);

		ModelNameFind.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				try {

					String[] displayTags = { "Code", "Name" };
					int btnID = R.id.button_modelFinddialog;
					currentModel = selectedModelsCode.get(index);
					findDailog.showFindDialog("Model Details", "models",
							displayTags, null,
							32179, VIEW_ID,
							"(ItemGroupType in (1))", displayTags,
							EdtTextModelName.getText().toString(), tagNames,
							btnID, null, true);

					storage.setString("NewEntityGuid", storage
							.getString(StrModelcode));

				} catch (Exception e) {
					Log.e("Enquiry findModel", e.getMessage() + " Error");
				}
			}
		});
		Save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!EdtTextModelName.getText().toString()
						.equalsIgnoreCase("")) {

					// When a different model was picked than the row's original code, the original
					// line is deleted through DeleteDependent before the row is overwritten.
					if (StrModelcode != null
							&& !edit_StrModelcode
									.equalsIgnoreCase(StrModelcode)) {
						deleteModel(edit_StrModelcode);
					}

					// Rate must parse to a number above zero, so "0" and "0.00" both fail
					// validation. Non-numeric text makes parseDouble throw NumberFormatException,
					// which this handler does not catch.
					boolean Ratecheck = false;

					if (!EdtTextRate.getText().toString().equalsIgnoreCase("")) {
						if (Double.parseDouble(EdtTextRate.getText().toString()) > 0) {
							Ratecheck = true;
						}
					}

					if (Ratecheck) {
						// currentModel is the row's code remembered when Find was pressed. If the
						// picked code equals it, that row is blanked first and then refilled by
						// the set calls below.
						if (currentModel != null
								&& currentModel.equalsIgnoreCase(StrModelcode)) {
							removePreviousModel(currentModel);
						}

						if (selectedModelsName != null) {
							selectedModelsName.set(index, EdtTextModelName
									.getText().toString());
						} else {
							selectedModelsName.set(index, "");
						}

						if (StrModelcode != null) {
							selectedModelsCode.set(index, StrModelcode);
						}

						if (tempModelID != null) {
							selectedModelsID.set(index, tempModelID);
						} else {
							selectedModelsID.set(index, "");
						}

						// An empty quantity defaults to "1".
						if (!EdtTextModelQty.getText().toString()
								.equalsIgnoreCase("")) {
							String propertyValue = EdtTextModelQty.getText()
									.toString();
							if (!propertyValue.isEmpty()) {
								selectedModelsQuantity.set(index, propertyValue);

							}
						} else {
							selectedModelsQuantity.set(index, "1");
						}

						if (!EdtTextRate.getText().toString()
								.equalsIgnoreCase("")) {
							String propertyValue = EdtTextRate.getText()
									.toString();
							selectedModelsRate.set(index, propertyValue);
						}

						editEnquiryData = ApplicationUtils.getHolderInstance(
								context, "enquiryHolder").getEditEnquiryData();
						ArrayList<HashMap<String, String>> enquiryLines = editEnquiryData
								.getEnquiryLines();
						HashMap<String, String> addedMetadataAttributesMap = editEnquiryData
								.getAddedMetadataAttributesMap();

						// For each enquiry line whose ModelItemCode matches the picked code
						// (case-insensitive), discount, discount percentage and on-road price are
						// added to their lists. A present value is inserted at position 0. A
						// missing value appends "0.0" at the end. These lists grow rather than
						// being set at index.
						for (HashMap<String, String> enquiryLine : enquiryLines) {

							String str = enquiryLine.get("ModelItemCode");
							if (str.equalsIgnoreCase(StrModelcode)) {

								ArrayList<Taxes> addedTaxes = new ArrayList<Taxes>();

								if (enquiryLine.get("TradeDiscount") != null) {

									selectedModelsDiscount.add(
											0,
											convertToDouble(enquiryLine
													.get("TradeDiscount")));

								} else {
									selectedModelsDiscount.add("0.0");
								}

								if (enquiryLine.get("TradeDiscountPercentage") != null) {

									selectedModelsDiscountPercentage.add(0,
											convertToDouble(enquiryLine
													.get("TradeDiscountPercentage")));

								} else {
									selectedModelsDiscountPercentage.add("0.0");
								}

								// TotalAmount is used only when it is longer than one character.
								// "5" gives "0.0", while "12" goes through convertToDouble.
								String tot = enquiryLine.get("TotalAmount");
								if (enquiryLine.get("TotalAmount") != null
										&& tot.length() > 1) {
									
									selectedModelsOnRoadprice.add(
											0,
											convertToDouble(enquiryLine
													.get("TotalAmount")));

								} else {
									selectedModelsOnRoadprice.add("0.0");
								}


								// Each metadata attribute key present on the line becomes a Taxes
								// entry, with the map's value as caption and the line's value as
								// property value.
								for (Map.Entry<String, String> entry : addedMetadataAttributesMap
										.entrySet()) {

									String value = enquiryLine.get(entry
											.getKey());
									if (value != null) {
										Taxes tax = new Taxes();
										tax.setCaption(entry.getValue());
										tax.setPropertyValue(value);
										addedTaxes.add(tax);
									}
								}

								// The line's GUID is stored under the model code. ModelEditDialog
								// copies it to "NewEntityGuid" the next time this row is edited.
								storage.setString(StrModelcode,
										enquiryLine.get("GUID"));
								// The tax list is built on the shared "taxHolder" instance and
								// registered again under "taxHolder" plus the code.
								// showModelDetail reads it back with that same key.
								ObjectsHolder holder = ApplicationUtils
										.getHolderInstance(context, "taxHolder");

								holder.setAddedTaxes(addedTaxes);
								ApplicationUtils.setHolderInstance(context,
										holder, "taxHolder" + StrModelcode);
							}

						}

						if (tentativeDate != null) {

							selectedModelsTDM
									.set(index, tentativeDate + "");
						} else {
							selectedModelsTDM.set(index, "");
						}

						// The dismiss listener runs after this handler returns, so it sees
						// SavemodelDetailDialog already set to true below and skips the
						// DeleteDependent call. Setting the flag before this dismiss would not
						// change that, but clearing it here would.
						modelEditDialog.dismiss();
						
						setModelDetailListFeeder();

						if (editEntityID == 0) {

							Log.e("Follow Up new entry", "->> Entry Add here");

						}

						StrModelcode = null;
						tempModelID = null;
						onRoadPrice = null;
						tentativeDate = null;
						// Marks the row as saved so the dismiss listener does not delete the line.
						SavemodelDetailDialog = true;
						storage.setString("Rate", "");

					} else {
						ApplicationUtils
								.ShowDailog(
										context,
										"Validation",
										"You cannot leave 'Rate' blank since it is a Mandatory field.",
										0);
						EdtTextRate.setText("");
					}

				} else {
					ApplicationUtils.ShowDailog(context, "Validation",
							"Please select Model!", 0);
					EdtTextModelName.setText("");
					EdtTextRate.setText("");
					EdtTextModelQty.setText("");
				}
			}

			private void deleteModel(String edit_StrModelcode) {
				EntityActionAsync task = new EntityActionAsync(context, 0,
						edit_StrModelcode, null, "LeadLines",
						"DeleteDependent", "SaleOrderLine",
						false, false);
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		});

		Cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isItemCode) {
					Log.e(" modelEditDialog", "cancel");
					EntityActionAsync task = new EntityActionAsync(context, 0,
							StrModelcode, null, "LeadLines",
							"DeleteDependent", "SaleOrderLine",
							false, false);
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					SavemodelDetailDialog = false;

				} else
					Log.e(" modelEditDialog", "cancel");

				modelEditDialog.dismiss();
			}
		});

		modelEditDialog
				.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {

						// Any dismissal that did not go through a successful Save sends
						// DeleteDependent for the picked model. Afterwards the picked state is
						// cleared and the flag reset, so the next dialog starts as unsaved.
						if (!SavemodelDetailDialog) {
							EntityActionAsync task = new EntityActionAsync(
									context, 0, StrModelcode, null,
									"LeadLines",
									"DeleteDependent",
									"SaleOrderLine", false, false);
							task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						}
						modelEditDialog.dismiss();

						StrModelcode = null;
						tempModelID = null;
						onRoadPrice = null;
						tentativeDate = null;
						storage.setString("Rate", "");
						SavemodelDetailDialog = false;
					}
				});

		modelEditDialog.show();

	}

	/**
	 * Entries are blanked rather than removed so that every parallel list keeps the same row
	 * positions. The on-road price and TDM lists are left as they are. A code not in the list
	 * gives index -1; the resulting exception is caught and logged.
	 */
	private void removePreviousModel(String code) {

		try {
			int index = selectedModelsCode.indexOf(code);

			selectedModelsCode.set(index, "");
			selectedModelsID.set(index, "");
			selectedModelsName.set(index, "");
			selectedModelsQuantity.set(index, "");
			selectedModelsTopPreference.set(index, "");
			selectedModelsDiscount.set(index, "");
			selectedModelsDiscountPercentage.set(index, "");
			selectedModelsRate.set(index, "");

		} catch (Exception e) {
			Log.e("Enquiry removeModel", e.getMessage() + " Error");
		}

	}

	/**
	 * Builds one read-only caption/value pair per tax stored for the model at this position. Any
	 * exception is logged and the dialog is not shown.
	 */
	public void showModelDetail(int position) {
		try {
			final Dialog moreDetailDialog = new Dialog(context);
			moreDetailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			moreDetailDialog.setContentView(R.layout.enq_modelmoredetail);

			LinearLayout llMoreModelDetail = (LinearLayout) moreDetailDialog
					.findViewById(R.id.ll_moreModel);

			String str = selectedModelsCode.get(position);
			ObjectsHolder holder = ApplicationUtils.getHolderInstance(this,
					"taxHolder" + str);
			ArrayList<Taxes> taxes = holder.getAddedTaxes();
			TextView txtViewCaption;
			EditText editTextCaptionValue;

			// For Alignment

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);

			// For Adding Text for TAX
			for (Taxes tax : taxes) {

				txtViewCaption = new TextView(context);
				txtViewCaption.setLayoutParams(lp);
				txtViewCaption.setPadding(10, 10, 10, 2);
				txtViewCaption.setTextColor(getResources().getColor(
						R.color.textColor_general));
				txtViewCaption.setTextSize(14);
				txtViewCaption.setText(tax.getCaption());
				llMoreModelDetail.addView(txtViewCaption);

				editTextCaptionValue = new EditText(context);
				editTextCaptionValue.setBackgroundResource(R.drawable.edittext_bg);
				editTextCaptionValue.setPadding(5, 0, 5, 0);
				editTextCaptionValue.setEnabled(false);
				editTextCaptionValue.setFocusable(false);
				// lp1 is shared by every value field, so its margins apply to all of them.
				lp1.setMargins(10, 0, 10, 0);
				editTextCaptionValue.setLayoutParams(lp1);
				editTextCaptionValue.setText(tax.getPropertyValue());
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
		} catch (Exception e) {
			Log.e("Enquiry showModelDetail", e.getMessage() + " Error");
		}
	}
	/**
	 * Customer info and print files are removed before any choice is made. While Save is enabled,
	 * Yes saves, No discards and closes, and Cancel stays on the form. Otherwise a two-way confirm
	 * either closes or stays.
	 */
	private void callback() {

		removeCustomerInfo();
		ApplicationUtils.deletePrintFiles(context);
		if (imgBtnSave.isEnabled()) {
			try {

				final Dialog customAlertDialog = new Dialog(context);

				customAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				customAlertDialog.setContentView(R.layout.alert_dialog_layout);

				((TextView) customAlertDialog.findViewById(R.id.txt_alertTitle))
						.setText(R.string.Exit_title);
				((TextView) customAlertDialog.findViewById(R.id.txt_alertMsg))
						.setText(R.string.Exit_Msg);
				((ImageView) customAlertDialog
						.findViewById(R.id.imageView_alertIcon))
						.setBackgroundResource(R.drawable.alert);

				Button btnOK = (Button) customAlertDialog
						.findViewById(R.id.btn_alertYes);
				btnOK.setOnClickListener(new View.OnClickListener() {

					public void onClick(View view) {
						customAlertDialog.dismiss();
						// if record not save then save the data on Exit
						saveData();

					}

				});

				((Button) customAlertDialog.findViewById(R.id.btn_alertNo))
						.setVisibility(View.VISIBLE);

				Button btnNo = (Button) customAlertDialog
						.findViewById(R.id.btn_alertNo);

				btnNo.setOnClickListener(new View.OnClickListener() {

					public void onClick(View view) {
						customAlertDialog.dismiss();

						ApplicationUtils.deletePrintFiles(context);
						// data source parameter reinitialization
						EntityManager.datasourceParameters = null;
						finish();

					}

				});

				((Button) customAlertDialog.findViewById(R.id.btn_alertCancel))
						.setVisibility(View.VISIBLE);

				Button btnCancel = (Button) customAlertDialog
						.findViewById(R.id.btn_alertCancel);

				btnCancel.setOnClickListener(new View.OnClickListener() {

					public void onClick(View view) {
						customAlertDialog.dismiss();

					}

				});

				customAlertDialog.show();
			} catch (Exception ex) {
				Log.e("ShowDailog", ex.getMessage());
			}

		} else {
			try {

				final Dialog customAlertDialog = new Dialog(context);

				customAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				customAlertDialog.setContentView(R.layout.alert_dialog_layout);

				((TextView) customAlertDialog.findViewById(R.id.txt_alertTitle))
						.setText(R.string.Exit_Confirm_Title);
				((TextView) customAlertDialog.findViewById(R.id.txt_alertMsg))
						.setText(R.string.Exit_Confirm_Msg);
				((ImageView) customAlertDialog
						.findViewById(R.id.imageView_alertIcon))
						.setBackgroundResource(R.drawable.alert);

				Button btnOK = (Button) customAlertDialog
						.findViewById(R.id.btn_alertYes);
				btnOK.setOnClickListener(new View.OnClickListener() {

					public void onClick(View view) {
						customAlertDialog.dismiss();
						ApplicationUtils.deletePrintFiles(context);
						// data source parameter
						// reinitialization

						EntityManager.datasourceParameters = null;
						finish();

					}

				});

				((Button) customAlertDialog.findViewById(R.id.btn_alertNo))
						.setVisibility(View.VISIBLE);

				Button btnNo = (Button) customAlertDialog
						.findViewById(R.id.btn_alertNo);

				btnNo.setOnClickListener(new View.OnClickListener() {

					public void onClick(View view) {
						customAlertDialog.dismiss();
					}

				});

				customAlertDialog.show();
			} catch (Exception ex) {
				Log.e("ShowDailog", ex.getMessage() + "Error");
			}
		}
	}

	/**
	 * Requests the SMS by setting ExecuteSMS to "true" on SaleOrderDocument. The button is
	 * disabled and dimmed to 0.3 alpha to block a repeat send.
	 */
	private void sendSMS() {
		String propertyValue = "true";
		String propertyName = "ExecuteSMS";
		String sourceEntityType = "SaleOrderDocument";
		generalSetPropertyData(propertyValue, propertyName, sourceEntityType,
				false, true);

		showCustomProgressDialog("Sending SMS...");
		imgBtnSendSMS.setEnabled(false);
		imgBtnSendSMS.setAlpha(0.3F);

	}

	private void sendEmail() {
		// An email address must be entered before ExecuteEMail is set.
		if (editTextEmail.getText().toString().isEmpty()) {
			ApplicationUtils.ShowDailog(context, "Error",
					"Please Enter EMail ID ", 1);
		} else {

			String propertyValue = "true";
			String propertyName = "ExecuteEMail";
			String sourceEntityType = "SaleOrderDocument";
			generalSetPropertyData(propertyValue, propertyName,
					sourceEntityType, false, true);

			showCustomProgressDialog("Sending EMail...");

			imgBtnSendEmail.setEnabled(false);
			imgBtnSendEmail.setAlpha(0.3F);

		}

	}

	/**
	 * Opens the find dialog to pick a store for the branch field.
	 * 
	 * */
	private void getBranch(int btnID) {
		try {
			editTextBranchCode.requestFocus();

			String[] displayTags = { "Code", "Name" };
			// Stores are limited to the default company or to no company. For defaultCompanyID 3
			// the filter is " ((CompanyID =3) Or CompanyID is null) ".
			findDailog.showFindDialog("Store", "EnqBranchName", displayTags,
					null, 37535, VIEW_ID,
					" ((CompanyID =" + defaultCompanyID
							+ ") Or CompanyID is null) ", displayTags,
					editTextBranchCode.getText().toString(), tagNames, btnID,
					null, true);

		} catch (Exception e) {
			Log.e("getBranch", e.getMessage());
		}
	}

}
