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
import android.widget.ListView;
import com.syvovio.fw5.R;
import com.syvovio.fw5.adapter.FollowUpDetailListFeederRE;
import com.syvovio.fw5.adapter.ModelDetailListFeederRE;
import com.syvovio.fw5.asyncTask.EntityActionAsync;
import com.syvovio.fw5.control.ApplicationUtils;
import com.syvovio.fw5.control.Storage;
import com.syvovio.fw5.model.TagNames;
import java.util.ArrayList;

@SuppressLint("SimpleDateFormat")
public class EnquiryFormRE extends Activity implements
		View.OnTouchListener, View.OnClickListener, View.OnFocusChangeListener, SpinnerDialog.SpinnerOnItemClickListener, FindDailog.ListOnItemClickListener ,CompoundButton.OnCheckedChangeListener{

	private int VIEW_ID;
	private final Context context = this;
	private FindDailog findDailog;
	private Storage storage;

	private Dialog modelDetailDialog;
	public EditText EdtTextModelName, EdtTextRate;
	private EditText EdtTextModelQty;
	/**
	 * The selectedModels* lists are parallel by index. Each successful Save appends exactly one
	 * entry to every list, so deletes must remove the same index from each one.
	 */
	public ArrayList<String> selectedModelsName, selectedModelsCode, selectedModelsID, selectedModelsQuantity,selectedModelsTopPreference, selectedModelsRate,selectedModelsOnRoadprice,selectedModelsTDM;
	public ArrayList<String> followUpModelCode, followUpModel, followUpBy, followUpDate,followUpActivity, followUpNextActivity, followUpNextDate,
	 followUpRemarks;
	private ListView listViewModelDetail, listViewFollowUpDetail;
	private String StrModelcode,onRoadPrice,tentativeDate;
	public CheckBox isPrimary;
	private TagNames tagNames;
	private String tempModelID;

	private ImageButton ImgBtnEditFollowUp;
	private int editEntityID;
	private Boolean SavemodelDetailDialog;
	int index;
	private boolean istypeEnqSet;
	private boolean isItemCode;

	/**
	 * Builds and shows the model-detail dialog. Save, Cancel and dismiss each clear the pending
	 * model state (code, ID, on-road price, tentative date), so every dialog starts with no model
	 * chosen.
	 */
	private void ModelDialog() {
		modelDetailDialog = new Dialog(context);
		modelDetailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		modelDetailDialog.setContentView(R.layout.enquirymodeldailogbox_re);
		modelDetailDialog.setCanceledOnTouchOutside(false);
		modelDetailDialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		EdtTextModelName = (EditText) modelDetailDialog.findViewById(R.id.editText_modeldialog);
		isPrimary = (CheckBox)modelDetailDialog.findViewById(R.id.ckeckbox_ModelIsPrimarydialog);
		EdtTextModelQty = (EditText) modelDetailDialog.findViewById(R.id.editText_ModelQuantitydialog);
		EdtTextModelQty.setText("1");
		
		EdtTextRate = (EditText) modelDetailDialog.findViewById(R.id.editText_ModelRate);
		// The rate cannot be typed in; it only changes through code.
		EdtTextRate.setEnabled(false);
		EdtTextRate.setClickable(false);
		
		Button ModelNameFind = (Button) modelDetailDialog.findViewById(R.id.button_modelFinddialog);
		Button Save = (Button) modelDetailDialog.findViewById(R.id.BtnModelSave);
		Button Cancel = (Button) modelDetailDialog.findViewById(R.id.BtnModelCancel);

	
		ModelNameFind.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					String[] displayTags = { "Code", "Name" };
					int btnID = R.id.button_modelFinddialog;

					// The rate is cleared before a new search so the previous model's rate cannot
					// be saved with the new model.
					EdtTextRate.setText("");
					
					findDailog.showFindDialog("Model Details",
							"models", displayTags, null,
							32179, VIEW_ID,
							"(ItemGroupType in (1))", displayTags,
							EdtTextModelName.getText().toString(), tagNames,
							btnID, null, true);

				} catch (Exception e) {
					Log.e("findModel", e.getMessage());
				}
			}
		});
	
		Save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (EnquiryFormRE.this.isItemCode) {

					if (!EdtTextModelName.getText().toString()
							.equalsIgnoreCase("")) {
						
						boolean Ratecheck = false;
						
						// The blank check runs first so parseDouble never sees an empty string. A
						// rate of 0 or less counts the same as blank.
						if (!EdtTextRate.getText().toString().equalsIgnoreCase("") && Double.parseDouble(EdtTextRate.getText().toString()) > 0) {
							Ratecheck = true;
						} 
						
						//Should not accept blank or 0 rates
						if (Ratecheck) {
							
							selectedModelsName.add(EdtTextModelName.getText().toString());
							if (StrModelcode != null) {
								selectedModelsCode.add(StrModelcode);
							} else {
								selectedModelsCode.add("");
							}
							if (tempModelID != null) {
								selectedModelsID.add(tempModelID);
							} else {
								selectedModelsID.add("");
							}
							String PropertyValue ;
							if (!EdtTextModelQty.getText().toString().equalsIgnoreCase("")) {
								PropertyValue = EdtTextModelQty.getText().toString();
								if (!PropertyValue.isEmpty()) {
									generalSetPropertyData(PropertyValue, "Qty", "LeadLine", true, false);
								}
								selectedModelsQuantity.add(PropertyValue);
							} else {
								EdtTextModelQty.setText("1");
								selectedModelsQuantity.add("");
							}
							if (isPrimary.isChecked()) {
								generalSetPropertyData("true", "IsPrimaryInterest", "LeadLine",true, false);
								selectedModelsTopPreference.add("true");
								// The new last row becomes the only primary model; all earlier
								// rows are set to "false".
								removeTopPreference(selectedModelsTopPreference
										.size() - 1);
							} else {
								selectedModelsTopPreference.add("false");
								// The first model saved becomes primary even if the box was left
								// unchecked.
								if (selectedModelsCode.size() == 1) {
									generalSetPropertyData("true", "IsPrimaryInterest", "LeadLine",true, false);
									selectedModelsTopPreference.set(0, "true");
								}
							}
							 PropertyValue =EdtTextRate.getText().toString();
							generalSetPropertyData(PropertyValue, "Rate", "LeadLine",true, false);
							selectedModelsRate.add(PropertyValue);

						
							if (onRoadPrice !=null) {
								selectedModelsOnRoadprice.add(convertToDouble(onRoadPrice));
							}else {
								selectedModelsOnRoadprice.add("0.0");	
							}
							if (tentativeDate != null) {
								selectedModelsTDM.add(""+ ApplicationUtils.formattedDate(tentativeDate));
							} else {
								selectedModelsTDM.add("");
							}
							
							//First model of an enquiry whose type is set also goes to the follow-up list
							if (istypeEnqSet && selectedModelsCode.size() == 1) {
								// Inserted at index 0, so this model heads the follow-up lists.
								followUpModel.add(0,	EdtTextModelName.getText().toString());
								followUpModelCode.add(0, StrModelcode);
							}
							setModelDetailListFeeder();
							// The follow-up list is only rebuilt when no entity is being edited
							// (editEntityID is 0).
							if (editEntityID == 0) {
								setFollowUpDetailListFeeder();
							}
						
							// The code is cleared before dismiss() so that the dismiss listener's
							// removeModel(null) matches nothing and leaves the row just saved in
							// place.
							StrModelcode = null;
							tempModelID = null;
							onRoadPrice = null;
							tentativeDate = null;
							modelDetailDialog.dismiss();
							// The dismiss listener is delivered through a message after this
							// handler returns, so it sees this flag as true and skips the
							// DeleteDependent call.
							SavemodelDetailDialog = true;
							storage.setString("Rate", "");
						
						//Ask for Rate if it is blank or = 0	
						} else {
							ApplicationUtils.ShowDailog(context, "Validation",
									"You cannot leave 'Rate' blank since it is a Mandatory field.", 0);
							EdtTextRate.setText("");
						}
					}

				} else {
					ApplicationUtils.ShowDailog(context, "Validation",
							"Please set Model first .", 0);
				}
				EdtTextModelName.setText("");
				EdtTextRate.setText("");
				isPrimary.setChecked(false);
				EdtTextModelQty.setText("");
				// Runs on every path, including a failed validation, so the next Save needs a
				// fresh model pick from Find.
				isItemCode = false;
			}

		});

		Cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// isItemCode is true only after a model has been picked and before it is saved, so
				// only then is there a pending line to delete.
				if (EnquiryFormRE.this.isItemCode) {
					Log.e("modelDetailDialog", "cancel");
					removeModel(StrModelcode);

					// Delete the dependent line created for the chosen model
					new EntityActionAsync(context, 0,
							StrModelcode, null, "LeadLines",
							"DeleteDependent",
							"LeadLine", false, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

					StrModelcode = null;
					tempModelID = null;
					onRoadPrice = null;
					tentativeDate = null;
					SavemodelDetailDialog = false;
				} else {
					Log.e("modelEditDialog", "cancel");
				}
				modelDetailDialog.dismiss();
				SavemodelDetailDialog = false;
			}
		});
		modelDetailDialog.setOnDismissListener(new DialogInterface.OnDismissListener(){

			@Override
			public void onDismiss(DialogInterface dialog) {
				Log.e("modelDetailDialog", "setOnDismissListener");
				
				// Delete the dependent line unless the model was saved
				if (!SavemodelDetailDialog) {
					new EntityActionAsync(context, 0,StrModelcode, null, "LeadLines",
							"DeleteDependent","LeadLine", false, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
				
				removeModel(StrModelcode);
				modelDetailDialog.dismiss();
				StrModelcode = null;
				tempModelID = null;
				onRoadPrice = null;
				tentativeDate = null;
				SavemodelDetailDialog = false;
			}
			
		});
		
		modelDetailDialog.show();

	}
	private void setModelDetailListFeeder() {
		final ModelDetailListFeederRE modelDetailListFeeder = new ModelDetailListFeederRE(
				context, false, false);
		listViewModelDetail.setAdapter(modelDetailListFeeder);
		// Builds a fresh adapter on every call and always closes the progress dialog.
		dismissCustomProgressDialog();
	}
	private void setFollowUpDetailListFeeder() {
		// The adapter is replaced only when there are follow-up rows. The progress dialog is
		// closed either way.
		if (followUpModelCode.size() > 0) {
			Log.e("followUpModelCode", " size......."+ followUpModelCode.size());
			Log.e("followUpModel", " size......."+ followUpModel.size());
			Log.e("followUpActivity", " size......."+ followUpActivity.size());
	
			Log.e("followUpBy", " size......."+ followUpBy.size());
			Log.e("followUpDate", " size......."+ followUpDate.size());
			
			Log.e("followUpNextActivity", " size......."+ followUpNextActivity.size());
			Log.e("followUpNextDate", " size......."+ followUpNextDate.size());
		
			
			Log.e("followUpRemarks", " size......."+ followUpRemarks.size());

			final FollowUpDetailListFeederRE followUpDetailListFeeder = new FollowUpDetailListFeederRE(context,false, false);
			listViewFollowUpDetail.setAdapter(followUpDetailListFeeder);
			ImgBtnEditFollowUp.requestFocus();
		}
		dismissCustomProgressDialog();
	}
	
	/**
	 * Removes the first row whose code matches; an unknown or null code does nothing. Any
	 * exception is logged rather than thrown.
	 */
	private void removeModel(String code) {
		try{
		int index = selectedModelsCode.indexOf(code);
		if (index >= 0) {
			selectedModelsCode.remove(index);
			selectedModelsID.remove(index);
			selectedModelsName.remove(index);
			selectedModelsQuantity.remove(index);
			selectedModelsTopPreference.remove(index);
			selectedModelsRate.remove(index);
		}
		}catch(Exception e){
			Log.e("Enquiry removeModel", e.getMessage()+ "Error");
		}
	}
	/**
	 * Precondition: code must be in selectedModelsCode. indexOf gives -1 otherwise, and remove(-1)
	 * throws.
	 */
	public void DeleteModelEntry(String code) {
		int index = selectedModelsCode.indexOf(code);
		new EntityActionAsync(context, 0, code, null,
				"LeadLines", "DeleteDependent",
				"LeadLine", false, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		selectedModelsCode.remove(index);
		selectedModelsID.remove(index);
		selectedModelsName.remove(index);
		selectedModelsQuantity.remove(index);
		selectedModelsTopPreference.remove(index);
		selectedModelsRate.remove(index);
		selectedModelsOnRoadprice.remove(index);
		selectedModelsTDM.remove(index);

		setModelDetailListFeeder();
	}
	
	/**
	 * Precondition: code must be in followUpModelCode. The follow-up lists are parallel by index
	 * and are all trimmed together.
	 */
	public void DeleteFllowUpEntry(String code) {
		int index = followUpModelCode.indexOf(code);
		new EntityActionAsync(context, 0, code, null,
				"LeadProspectings", "DeleteDependent",
					"LeadProspectingLine", false, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		followUpModelCode.remove(index);
		followUpModel.remove(index);
		followUpBy.remove(index);
		followUpDate.remove(index);
		
		followUpActivity.remove(index);
		followUpNextActivity.remove(index);
		followUpNextDate.remove(index);
		
		followUpRemarks.remove(index);

		setFollowUpDetailListFeeder();
	}
	
	/**
	 * Sets every row except i to "false" and leaves row i as it is. With one model or none,
	 * nothing changes.
	 */
	private void removeTopPreference(int i) {
		if (selectedModelsName.size() > 1) {
			for (int j = 0; j < selectedModelsName.size(); j++) {
				if (j != i) {
					selectedModelsTopPreference.set(j, "false");
				}
			}
		}
	}

}
