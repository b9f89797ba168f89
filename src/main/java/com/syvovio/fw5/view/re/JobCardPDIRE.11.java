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
import com.syvovio.fw5.control.DecimalTextWatcher;
import com.syvovio.fw5.control.Storage;
import com.syvovio.fw5.model.JobCardPartsModel;
import com.syvovio.fw5.model.TagNames;
import java.text.DecimalFormat;

@SuppressLint("SimpleDateFormat")
public class JobCardPDIRE extends Activity implements View.OnClickListener,
		View.OnTouchListener, AlertDialogs.AlertOnClick, View.OnFocusChangeListener,
		FindDailog.ListOnItemClickListener,
		SpinnerDialog.SpinnerOnItemClickListener,
		CompoundButton.OnCheckedChangeListener, DateTimePicker.CustomDateTimeListener {

	JobCardPartsModel jobCardPartsModel;
	private EditText EdttxtPartsRatedialog, EdttxtPartsName, EdttxtPartsUOMdialog,
			EdttxtPartsDefectName, EdttxtPartsTradeDiscount,
			EdttxtServiceTradedialog;
	private EditText EdttxtPartsCancelQtydialog;
	private Button BtnSpnPartsRepairType, BtnSpnPartsMachanicdialog, BtnSpnPartsLabourdialog;

	private FindDailog findDailog;
	private TagNames tagNames;
	private Storage storage;
	private Dialog dialogParts;
	int ViewId;
	private String PARTS_ENTITY_TYPE;
	private String PARTS_ENTITY_TYPE_REL;
	private Button PartSave;
	private String StrpartsCode;
	private String StrPartsNameShow;
	private String StrPartsDefectNameShow;
	private String StrpartsDefectCode;
	/**
	 * Sum of PartsAmount entries saved from this activity. Each new line's amount is derived from
	 * it.
	 */
	private Double Amount=0.0;
	/**
	 * True once Save has passed validation. It tells the dismiss and cancel listeners not to
	 * delete the picked part.
	 */
	private Boolean Dailogdatasave = false;
	/**
	 * Shared scratch value, overwritten by every listener before use.
	 */
	private String PropertyValue;

	private void PartsDailog() {
		dialogParts = new Dialog(this);
		dialogParts.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogParts.setContentView(R.layout.partsdailogbox);
		// Touches outside do not close the dialog, so it closes only through its buttons or the
		// back key.
		dialogParts.setCanceledOnTouchOutside(false);
		// The keyboard stays hidden when the dialog opens.
		dialogParts.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		BtnSpnPartsRepairType = (Button) dialogParts
				.findViewById(R.id.spinner_PartsRepairTypedialog);
		BtnSpnPartsRepairType.setOnClickListener(this);

		BtnSpnPartsMachanicdialog = (Button) dialogParts
				.findViewById(R.id.spinner_PartsMachanicdialog);
		BtnSpnPartsMachanicdialog.setOnClickListener(this);

		final EditText EdtRequesteddialog = (EditText) dialogParts
				.findViewById(R.id.editText_RequestedQtydialog);
		 EdtRequesteddialog.addTextChangedListener(new
		 DecimalTextWatcher(EdtRequesteddialog, 7, 2));

		EdttxtPartsRatedialog = (EditText) dialogParts
				.findViewById(R.id.editText_PartsRatedialog);

		EdttxtPartsUOMdialog = (EditText) dialogParts
				.findViewById(R.id.editText_PartsUOMdialog);

		EdttxtPartsName = (EditText) dialogParts
				.findViewById(R.id.editText_PartsNamedialog);

		EdttxtPartsDefectName = (EditText) dialogParts
				.findViewById(R.id.editText_DefectCodedialog);

		EdttxtPartsTradeDiscount = (EditText) dialogParts
				.findViewById(R.id.editText_PartsTrade_Discountdialog);
		EdttxtPartsCancelQtydialog = (EditText) dialogParts
				.findViewById(R.id.editText_CancelQtydialog);
		EdttxtPartsCancelQtydialog
				.addTextChangedListener(new DecimalTextWatcher(
						EdttxtPartsCancelQtydialog, 7, 2));

		Button PartsNameFind = (Button) dialogParts
				.findViewById(R.id.button_PartsNameFinddialog);

		Button PartsDefectCodeFind = (Button) dialogParts
				.findViewById(R.id.button_DefectCodeFinddialog);

		// Save starts dimmed and disabled, and nothing in this method enables it.
		PartSave = (Button) dialogParts.findViewById(R.id.BtnPartsSave);
		PartSave.setAlpha((float) 0.3);
		PartSave.setEnabled(false);

		final Button Cancel = (Button) dialogParts
				.findViewById(R.id.BtnPartsCancel);

		BtnSpnPartsLabourdialog = (Button) dialogParts
				.findViewById(R.id.spinner_PartsLabourdialog);
		BtnSpnPartsLabourdialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SetPartsLabour();

			}

		});
		
		PartsNameFind.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// tagNames is built once and shared by both lookups, in key order ID, Code, Name,
				// Description. Whichever button is pressed first creates it.
				if (tagNames == null) {
					tagNames = new TagNames();
					tagNames.setKeySequence("ID");
					tagNames.setKeySequence("Code");
					tagNames.setKeySequence("Name");
					tagNames.setKeySequence("Description");
				}
				String str = EdttxtPartsName.getText().toString();
				String[] displayTags = { "Code", "Name" };
				findDailog.showFindDialog("Parts", "partsname", displayTags,
						(String[]) null, 33956, ViewId, null, displayTags, str,
						tagNames, R.id.button_PartsNameFinddialog, null, true);
			}
		});
		PartsDefectCodeFind.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (tagNames == null) {
					tagNames = new TagNames();
					tagNames.setKeySequence("ID");
					tagNames.setKeySequence("Code");
					tagNames.setKeySequence("Name");
					tagNames.setKeySequence("Description");
				}

				String[] displayTags = { "Code", "Name" };
				findDailog.showFindDialog("Parts", "DefectSearch", displayTags,
						(String[]) null, 1212169, ViewId, null, displayTags,
						EdttxtPartsDefectName.getText().toString(), tagNames,
						R.id.button_DefectCodeFinddialog, null, true);

			}
		});
		EdtRequesteddialog.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
				PropertyValue = EdtRequesteddialog.getText().toString();
				if (!PropertyValue.isEmpty()) {
					// The field is shown rounded to two decimals without trailing zeros, "12.50"
					// as "12.5", but PropertyValue still holds the text as typed and that is what
					// is sent.
					EdtRequesteddialog.setText(new DecimalFormat("#######.##")
							.format(Double.parseDouble(PropertyValue)));
					lineSetPropertyData(PropertyValue, "Qty",
							PARTS_ENTITY_TYPE_REL, PARTS_ENTITY_TYPE);
				}
			}
			}
		});
		EdttxtPartsRatedialog.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){

				// Rate is sent only once a part name is filled in. Requested qty above has no such
				// condition.
				if (!EdttxtPartsName.getText().toString().equalsIgnoreCase("")) {
					PropertyValue = EdttxtPartsRatedialog.getText().toString();
					if (!PropertyValue.isEmpty()) {
						lineSetPropertyData(PropertyValue, "Rate",
								PARTS_ENTITY_TYPE_REL, PARTS_ENTITY_TYPE);
					}

				}
			}
			}
		});
		EdttxtPartsCancelQtydialog.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){

				if (!EdttxtPartsName.getText().toString().equalsIgnoreCase("")) {

					PropertyValue = EdttxtPartsCancelQtydialog.getText()
							.toString();
					if (!PropertyValue.isEmpty()) {
						EdttxtPartsCancelQtydialog.setText(new DecimalFormat("#######.##")
								.format(Double.parseDouble(PropertyValue)));
						lineSetPropertyData(PropertyValue, "QtyCancelled",
								PARTS_ENTITY_TYPE_REL, PARTS_ENTITY_TYPE);
					}
				}
				}
			}
		});
		EdttxtPartsTradeDiscount.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// No hasFocus check here, so this runs on both gaining and losing focus. Only
				// values below 100 are sent, while Save rejects only values above 100, so exactly
				// 100 passes Save.
				if (!EdttxtPartsTradeDiscount.getText().toString()
						.equalsIgnoreCase("")) {

					PropertyValue = EdttxtPartsTradeDiscount.getText()
							.toString();
					Double tradediscountVal = Double
							.parseDouble(PropertyValue);
					if (tradediscountVal < 100) {
						lineSetPropertyData(PropertyValue,
								"TradeDiscountPercentage",
								PARTS_ENTITY_TYPE_REL, PARTS_ENTITY_TYPE);
					} else {
						ApplicationUtils.ShowDailog(JobCardPDIRE.this,
								"Validation",
								"'Percentage' cannot be greater than 100.", 0);
						EdttxtServiceTradedialog.setText("");

					}

				}
			}
		});

		Cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// If a part was already picked, its dependent line is deleted. The code is cleared
				// first so the dismiss listener does not issue the delete again.
				if (StrpartsCode != null) {

					EntityActionAsync viewasyncRE = new EntityActionAsync(
							JobCardPDIRE.this, 0, StrpartsCode, null,
							PARTS_ENTITY_TYPE_REL, "DeleteDependent",
							PARTS_ENTITY_TYPE, false, false);
					// Runs on the thread pool executor, so it does not queue behind other
					// AsyncTasks on the serial default.
					viewasyncRE.executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

					StrpartsCode = null;

				}
				dialogParts.dismiss();
				Dailogdatasave = false;
			}
		});

		// Any dismiss without a save deletes the picked part's dependent line. The flag is then
		// reset so the next dialog starts unsaved.
		dialogParts.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (Dailogdatasave == false) {
					if (StrpartsCode != null) {

						EntityActionAsync viewasyncRE = new EntityActionAsync(
								JobCardPDIRE.this, 0, StrpartsCode, null,
								PARTS_ENTITY_TYPE_REL, "DeleteDependent",
								PARTS_ENTITY_TYPE, false, false);
						viewasyncRE.executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

						StrpartsCode = null;

					}
				}
				Dailogdatasave = false;
			}
		});

		// With outside touches disabled, the back key is what triggers cancel. When unsaved, it
		// issues the same delete as dismiss.
		dialogParts.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (Dailogdatasave == false) {
					if (StrpartsCode != null) {

						EntityActionAsync viewasyncRE = new EntityActionAsync(
								JobCardPDIRE.this, 0, StrpartsCode, null,
								PARTS_ENTITY_TYPE_REL, "DeleteDependent",
								PARTS_ENTITY_TYPE, false, false);
						viewasyncRE.executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

					}
				}

				Dailogdatasave = false;
			}
		});

		PartSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Save needs a part name, a repair type and a mechanic. Otherwise the missing ones
				// are listed.
				if (!EdttxtPartsName.getText().toString().equalsIgnoreCase("")
						&& !BtnSpnPartsRepairType.getText().toString().equalsIgnoreCase("") && !BtnSpnPartsMachanicdialog.getText().toString().equalsIgnoreCase("") ) {
					boolean Tradediscountcheck = false;

					if (!EdttxtPartsTradeDiscount.getText().toString()
							.equalsIgnoreCase("")) {
						// true is Failed
						if (Double.parseDouble(EdttxtPartsTradeDiscount
								.getText().toString()) > 100) {
							Tradediscountcheck = true;
						}
					}

					if (Tradediscountcheck == false) {
						// Set before the values are sent, so any dismiss after this point skips
						// the delete of the picked part.
						Dailogdatasave = true;

						// Rate, cancelled qty and qty are sent again on save, because the field
						// still holding focus has not had its focus-loss send yet.
						PropertyValue = EdttxtPartsRatedialog.getText()
								.toString();
						if (!PropertyValue.isEmpty()) {
							lineSetPropertyData(PropertyValue, "Rate",
									PARTS_ENTITY_TYPE_REL, PARTS_ENTITY_TYPE);
						}
						
						PropertyValue = EdttxtPartsCancelQtydialog.getText()
								.toString();
						if (!PropertyValue.isEmpty()) {
							lineSetPropertyData(PropertyValue, "QtyCancelled",
									PARTS_ENTITY_TYPE_REL, PARTS_ENTITY_TYPE);
						}

						PropertyValue = EdtRequesteddialog.getText()
								.toString();
						if (!PropertyValue.isEmpty()) {
							lineSetPropertyData(PropertyValue, "Qty",
									PARTS_ENTITY_TYPE_REL, PARTS_ENTITY_TYPE);
						}

						if (!EdttxtPartsName.getText().toString()
								.equalsIgnoreCase("")) {
							Dailogdatasave = true;
							if (StrPartsNameShow != null) {

								// The jobCardPartsModel lists run in parallel. Each save appends
								// exactly one entry to every list, so one index is one part line,
								// and a missing value is stored as "" or "0.0".
								jobCardPartsModel.PartsName.add(StrPartsNameShow);
								// Picked values are cleared once used so the next entry in this
								// dialog does not inherit them.
								StrPartsNameShow = null;

							} else {

								jobCardPartsModel.PartsName.add("");
							}

							if (StrpartsCode != null) {
								jobCardPartsModel.PartCode.add(StrpartsCode);
								// With the code cleared and Dailogdatasave true, the dismiss below
								// does not delete the saved part.
								StrpartsCode = null;

							} else {

								jobCardPartsModel.PartCode.add("");
							}
							if (StrPartsDefectNameShow != null) {
								jobCardPartsModel.PartDefectName
										.add(StrPartsDefectNameShow);
								StrPartsDefectNameShow = null;

							} else {
								jobCardPartsModel.PartDefectName.add("");
							}

							if (StrpartsDefectCode != null) {
								jobCardPartsModel.PartDefectCode
										.add(StrpartsDefectCode);
								StrpartsDefectCode = null;

							} else {
								jobCardPartsModel.PartDefectCode.add("");
							}

							if (!EdttxtPartsUOMdialog.getText().toString()
									.equalsIgnoreCase("")) {
								jobCardPartsModel.PartsUOM.add(EdttxtPartsUOMdialog
										.getText().toString());
							} else {

								jobCardPartsModel.PartsUOM.add("");
							}

							if (BtnSpnPartsRepairType.getText().toString() != null) {
								jobCardPartsModel.PartsRepairType.add((BtnSpnPartsRepairType
										.getText().toString()));
							} else {

								jobCardPartsModel.PartsRepairType.add("");
							}

							if (BtnSpnPartsMachanicdialog.getText().toString() != null) {
								jobCardPartsModel.PartsMechanic.add((BtnSpnPartsMachanicdialog
										.getText().toString()));
							} else {

								jobCardPartsModel.PartsMechanic.add("");
							}
							
							if (!EdtRequesteddialog.getText().toString()
									.equalsIgnoreCase("")) {
								jobCardPartsModel.RequestedQty.add(EdtRequesteddialog
										.getText().toString());
							} else {

								jobCardPartsModel.RequestedQty.add("");
							}
							
							// The storage quantities are used once and then cleared, so a later
							// line falls back to its defaults.
							if (storage.getString("QtyReturned")!= null) {
								jobCardPartsModel.QtyReturned.add(storage
										.getString("QtyReturned"));
								storage.setString("QtyReturned", null);
							} else {

								jobCardPartsModel.QtyReturned.add("0.0");
							}
							
							// With no stored value, the pending quantity defaults to the requested
							// quantity, or "0.0" if that is empty too.
							if (storage.getString("QtyPending")!= null) {
								jobCardPartsModel.QtyPending.add(storage
										.getString("QtyPending"));
								storage.setString("QtyPending", null);
							} else {
								
								if (!EdtRequesteddialog.getText().toString()
										.equalsIgnoreCase("")) {
									jobCardPartsModel.QtyPending.add(EdtRequesteddialog
											.getText().toString());
								} else {
									jobCardPartsModel.QtyPending.add("0.0");
								}
							}
							
							if (storage.getString("QtyAllocated")!= null) {
								jobCardPartsModel.QtyIssued.add(storage
										.getString("QtyAllocated"));
								storage.setString("QtyAllocated", null);
							} else {
								jobCardPartsModel.QtyIssued.add("0.0");
							}
							
							// QtyNotIssued is always "0" for a new line.
							jobCardPartsModel.QtyNotIssued.add("0");
							
							if (!EdttxtPartsRatedialog.getText().toString()
									.equalsIgnoreCase("")) {
								
								jobCardPartsModel.PartsRate.add(EdttxtPartsRatedialog
										.getText().toString());
							} else {

								jobCardPartsModel.PartsRate.add("");
							}
							
							if (!EdttxtPartsCancelQtydialog.getText().toString()
									.equalsIgnoreCase("")) {
								jobCardPartsModel.PartsQtyCancel.add(EdttxtPartsCancelQtydialog
										.getText().toString());
							} else {

								jobCardPartsModel.PartsQtyCancel.add("");
							}
							
							if (!EdttxtPartsTradeDiscount.getText().toString()
									.equalsIgnoreCase("")) {
								jobCardPartsModel.PartsTradeDiscount.add(EdttxtPartsTradeDiscount
										.getText().toString());

								PropertyValue = EdttxtPartsTradeDiscount.getText()
										.toString();
								if (!PropertyValue.isEmpty()) {
									lineSetPropertyData(PropertyValue,
											"TradeDiscountPercentage",
											PARTS_ENTITY_TYPE_REL, PARTS_ENTITY_TYPE);
								}

							} else {

								jobCardPartsModel.PartsTradeDiscount.add("");
							}

							// TotalAmount in storage is a running total, and Amount is the sum of
							// lines saved before. The line amount is their difference: total 230
							// with Amount 150 gives "80". A total not above Amount records "0.0".
							// The ".##" pattern drops the leading zero, so 0.5 becomes ".5".
							if (storage.getString("TotalAmount")!= null) {
								
								Double rawAmt=  Double.parseDouble(storage
										.getString("TotalAmount"));
								if(rawAmt > Amount){
									jobCardPartsModel.PartsAmount.add(
											new DecimalFormat(".##")
											.format((rawAmt-Amount)));
									}else{
										jobCardPartsModel.PartsAmount.add(String
												.valueOf("0.0"));
									}
								storage.setString("TotalAmount", null);
							} else {
								jobCardPartsModel.PartsAmount.add("0.0");
							}
							
							// Amount takes in the line just added so the next subtraction is taken
							// from it. A value that fails to parse leaves Amount unchanged.
							if (jobCardPartsModel.PartsAmount.size() != 0) {
								String val = jobCardPartsModel.PartsAmount
										.get(jobCardPartsModel.PartsAmount.size() - 1);
								try {
									Amount += Double.parseDouble(val);
								} catch (Exception e) {
								}

							}
							
							setAmount();
							setListPartsDetailAdapter();
							dialogParts.dismiss();
						}

					}

					else {
						ApplicationUtils.ShowDailog(JobCardPDIRE.this,
								"Validation",
								"'Percentage' cannot be greater than 100.", 0);

						EdttxtServiceTradedialog.setText("");

					}

				} else {
					// msg starts with a space so it reads after "Please select", e.g. "Please
					// select Parts Name Mechanic  !".
					String msg = " ";
					if (EdttxtPartsName.getText().toString()
							.equalsIgnoreCase("")) {

						msg += "Parts Name ";
					}

					if (BtnSpnPartsRepairType.getText().toString()
							.equalsIgnoreCase("")) {
						msg += "JobType ";
					}

					if (BtnSpnPartsMachanicdialog.getText().toString()
							.equalsIgnoreCase("")) {
						msg += "Mechanic ";
					}
					ApplicationUtils.ShowDailog(JobCardPDIRE.this,
							"Validation", "Please select" + msg + " !", 0);
				}
			}
		});
		// Shown only after all listeners are attached.
		dialogParts.show();
	}

}
