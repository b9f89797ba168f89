package com.syvovio.fw5.view.re;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import com.syvovio.fw5.asyncTask.EntityActionAsync;
import com.syvovio.fw5.control.ApplicationUtils;
import com.syvovio.fw5.control.Storage;
import com.syvovio.fw5.manager.EntityManager;
import com.syvovio.fw5.model.DataSourceTable;
import com.syvovio.fw5.model.DatasourceParameter;
import com.syvovio.fw5.model.ObjectsHolder;
import com.syvovio.fw5.model.Table;
import com.syvovio.fw5.model.TagNames;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

@SuppressLint("SimpleDateFormat")
public class EnquiryFormRE extends Activity implements View.OnTouchListener,
		View.OnClickListener, View.OnFocusChangeListener, SpinnerDialog.SpinnerOnItemClickListener,
		FindDailog.ListOnItemClickListener, CompoundButton.OnCheckedChangeListener {

	private ObjectsHolder holder;
	private Storage storage;
	private FindDailog findDailog;

	private SpinnerDialog spinnerDialog;
	private DatePickerDialog.OnDateSetListener mDateSetListenerDOB;
	private DatePickerDialog.OnDateSetListener mDateSetListenerFollowUpDate;
	private DatePickerDialog.OnDateSetListener mDateSetListenerNextFollowUpDate;
	private TagNames tagNames;
	private Table table;

	private RelativeLayout feedbackform;
	private Button BtnFolloUpCancel;
	private Button BtnFollowUpSave;

	private static final int CAMERA_PIC_REQUEST = 1337;
	public CustomProgressDialog customProgressDialog;
	private Dialog followupEditDialog;
	private Dialog modelDetailDialog;
	private Dialog modelEditDialog;
	private ImageButton captureImage;
	private Button btnFollowUp;
	private Button btnModel;
	private Button btnFollowedBy;
	private Button btnFollowedDate;
	private Button btnNextFollowUp;
	private Button btnNextFollowupDate;
	/**
	 * Parallel lists: one position across all eight lists describes one follow-up row.
	 */
	public ArrayList<String> followUpModel, followUpModelCode,
			followUpActivity, followUpBy, followUpDate, followUpNextActivity,
			followUpNextDate, followUpRemarks;
	private Button[] followupBtns;
	private Bitmap photo;
	int index;
	private Button spinnerCurrentEnquiryStatus;
	private EditText editTextRemarks;

	private final Context context = this;
	private Boolean SaveFollowUpDetailDialog;
	private File f;

	/**
	 * Same lookup as getValueAtID but matches on the ValueID and ValueName tags. Returns "" for a
	 * null id or when no row matches, and the first matching row wins.
	 */
	private String getValueAtIDSourceOFEnquiry(String id, String DatasourceKey) {
		String Name = "";
		if (id == null) {
		} else {
			Table table = holder.getTable(DatasourceKey);
			TagNames tagNames = holder.getTagNames(DatasourceKey);
			for (int i = 0; i < table.getRowCount(); i++) {
				DataSourceTable rowTable = (DataSourceTable) table.getRow(i);
				String actualID = rowTable.getNode(tagNames.getTagIndex("ValueID")).getNodeValue();
				if (id.equals(actualID)) {
					Name = rowTable.getNode(tagNames.getTagIndex("ValueName")).getNodeValue();
					break;
				}
			}
		}
		Log.e("getValueAtID", DatasourceKey + " : " + Name);
		return Name;
	}

	/**
	 * Returns the Name of the first row whose ID equals id, or "" when id is null or nothing
	 * matches.
	 */
	private String getValueAtID(String id, String DatasourceKey) {
		String Name = "";

		if (id == null) {
		} else {
			Table table = holder.getTable(DatasourceKey);
			TagNames tagNames = holder.getTagNames(DatasourceKey);
			for (int i = 0; i < table.getRowCount(); i++) {
				DataSourceTable rowTable = (DataSourceTable) table.getRow(i);
				String actualID = rowTable.getNode(tagNames.getTagIndex("ID"))
						.getNodeValue();
				if (id.equals(actualID)) {
					Name = rowTable.getNode(tagNames.getTagIndex("Name"))
							.getNodeValue();
					break;
				}
			}
		}
		Log.e("getValueAtID", DatasourceKey + " : " + Name);
		return Name;
	}

	/**
	 * Reverse of getValueAtID: returns the ID of the first row whose Name matches, or "". The log
	 * line prints the name, not the id found.
	 */
	private String getIDforValue(String Name, String DatasourceKey) {
		String id = "";

		if (Name == null) {
		} else {
			Table table = holder.getTable(DatasourceKey);
			TagNames tagNames = holder.getTagNames(DatasourceKey);
			for (int i = 0; i < table.getRowCount(); i++) {
				DataSourceTable rowTable = (DataSourceTable) table.getRow(i);
				String actualID = rowTable.getNode(tagNames.getTagIndex("Name"))
						.getNodeValue();
				if (Name.equals(actualID)) {
					id = rowTable.getNode(tagNames.getTagIndex("ID"))
							.getNodeValue();
					break;
				}
			}
		}
		Log.e("getValueAtID", DatasourceKey + " : " + Name);
		return id;
	}

	/**
	 * Rounds to at most two decimals with no forced integer digit in the default locale: "3.0"
	 * gives "3", "0.256" gives ".26". Unparseable input is returned unchanged, and null stays
	 * null.
	 */
	private String convertToDouble(String number) {
		if (number != null) {
			DecimalFormat df = new DecimalFormat(".##");
			try {
				double d = Double.parseDouble(number);
				number = df.format(d);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return number;
	}

	/**
	 * Case-insensitive match on the key, first hit wins, null when none matches.
	 */
	private DatasourceParameter getDatasourceParameter(String DatasourceKey) {
		DatasourceParameter datasourceParameter = null;
		for (DatasourceParameter datasourceParameter2 : EntityManager.datasourceParameters) {
			if (datasourceParameter2.getDatasourceKey().equalsIgnoreCase(
					DatasourceKey)) {
				datasourceParameter = datasourceParameter2;
				break;
			}
		}
		return datasourceParameter;
	}

	// spinner data
	public ArrayList<String> selectedModelsName, selectedModelsCode;

	public void FollowupEditDialog(String code) {

		// ----------FOLLOW UP--------

		if (null != code && !code.isEmpty())
			index = followUpModelCode.indexOf(code);

		followupEditDialog = new Dialog(context);
		followupEditDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		followupEditDialog.setContentView(R.layout.followups_popup_re);
		followupEditDialog.setCanceledOnTouchOutside(false);
		followupEditDialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		btnNextFollowUp = (Button) followupEditDialog
				.findViewById(R.id.btn_Next_FollowUp_Activity);
		btnNextFollowUp.setOnClickListener(this);
		btnNextFollowUp.setText(followUpNextActivity.get(index));
		btnNextFollowUp.requestFocus();
		btnNextFollowupDate = (Button) followupEditDialog
				.findViewById(R.id.btn_Actual_Followup_Date);
		btnNextFollowupDate.setOnClickListener(this);
		btnNextFollowupDate.setText(followUpNextDate.get(index));

		btnModel = (Button) followupEditDialog.findViewById(R.id.btn_ModelFU);
		btnModel.setOnClickListener(this);
		btnModel.setText(followUpModel.get(index));
		btnFollowUp = (Button) followupEditDialog
				.findViewById(R.id.btn_Follow_Up);
		btnFollowUp.setOnClickListener(this);
		btnFollowUp.setText(followUpActivity.get(index));
		btnFollowedBy = (Button) followupEditDialog
				.findViewById(R.id.btn_Followed_By);
		btnFollowedBy.setOnClickListener(this);
		btnFollowedBy.setText(followUpBy.get(index));
		btnFollowedDate = (Button) followupEditDialog
				.findViewById(R.id.btn_Followed_Date);
		btnFollowedDate.setOnClickListener(this);
		btnFollowedDate.setText(followUpDate.get(index));

		editTextRemarks = (EditText) followupEditDialog
				.findViewById(R.id.editText_RemarksFU);
		editTextRemarks.setText(followUpRemarks.get(index));

		BtnFollowUpSave = (Button) followupEditDialog
				.findViewById(R.id.BtnFollowUpSave);
		BtnFolloUpCancel = (Button) followupEditDialog
				.findViewById(R.id.BtnFollowUpCancel);

		BtnFollowUpSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if (followUpModel != null) {
						// Next activity, next date and remarks are mandatory. The else-if chain
						// below reports only the first one that is blank.
						if (!btnNextFollowUp.getText().toString()
										.equalsIgnoreCase("")
								&& !btnNextFollowupDate.getText().toString()
										.equalsIgnoreCase("")
								&& !editTextRemarks.getText().toString()
										.equalsIgnoreCase("")) {

							String PropertyValue;

							if (null != btnModel
									&& !btnModel.getText().toString()
											.equalsIgnoreCase("")) {
								try {
									PropertyValue = btnModel.getText().toString();
									if (null != PropertyValue
											&& !PropertyValue.isEmpty()) {
										if (index > 0) {
											followUpModel
													.set(index, PropertyValue);
											// Save the model code matching the selected model name
											// If Model Name List is not Empty
											if (null != selectedModelsName
													&& selectedModelsName.size() > 0) {
												int modelpos = selectedModelsName
														.indexOf(PropertyValue);
												// If Model Code List is not Empty
												if (null != selectedModelsCode
														&& selectedModelsCode
																.size() > 0) {
													followUpModelCode
															.set(index,
																	selectedModelsCode
																			.get(modelpos));
												}
											}
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
									Log.e("Follow Up Model", "Null pointer");
									followUpModelCode.set(index, "");
									followUpModel.set(index, "");
									ApplicationUtils.showToast(EnquiryFormRE.this,
											"" + index, 2);
								}

							}

							// Optional fields overwrite the list entry only when non-empty, so a
							// blank button keeps the previous value.
							if (!btnFollowUp.getText().toString()
									.equalsIgnoreCase("")) {
								PropertyValue = btnFollowUp.getText().toString();
								followUpActivity.set(index, PropertyValue);
							}

							if (!btnFollowedBy.getText().toString()
									.equalsIgnoreCase("")) {
								PropertyValue = btnFollowedBy.getText().toString();
								followUpBy.set(index, PropertyValue);
							}

							if (!btnFollowedDate.getText().toString()
									.equalsIgnoreCase("")) {
								PropertyValue = btnFollowedDate.getText()
										.toString();
								followUpDate.set(index, PropertyValue);
							}
							// ------remarks
							if (!editTextRemarks.getText().toString()
									.equalsIgnoreCase("")) {

								PropertyValue = editTextRemarks.getText().toString();

								// Remark for Selected Model-----
								if (PropertyValue != null
										&& !PropertyValue.isEmpty()) {
									// Remarks and the next follow-up date are also written to the
									// LeadProspectingLine entity, not only to the local lists.
									generalSetPropertyData(PropertyValue,
											"Remarks", "LeadProspectings",
											"LeadProspectingLine", true, false);

								}

								followUpRemarks.set(index, PropertyValue);

							}

							if (!btnNextFollowupDate.getText().toString()
									.equalsIgnoreCase("")) {

								PropertyValue = btnNextFollowupDate.getText()
										.toString();

								generalSetPropertyData(PropertyValue,
										"NextFollowUpDate",
										"LeadProspectings", "LeadProspectingLine",
										true, false);

								followUpNextDate.set(index, PropertyValue);

							}

							if (!btnNextFollowUp.getText().toString()
									.equalsIgnoreCase("")) {
								PropertyValue = btnNextFollowUp.getText()
										.toString();
								followUpNextActivity.set(index, PropertyValue);
							}

							// dismiss() delivers the dismiss listener later through a posted
							// message, so the flag set just below is already true when onDismiss
							// runs, and no delete is issued for a saved follow-up.
							followupEditDialog.dismiss();
							setFollowUpDetailListFeeder();

							SaveFollowUpDetailDialog = true;
							// Focus moves back to the status spinner except on a tablet held in
							// landscape.
							if (!ApplicationUtils.isTablet(context)
									|| getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE)
								spinnerCurrentEnquiryStatus.requestFocus();

						}

						else if (btnNextFollowUp.getText().toString()
								.equalsIgnoreCase("")) {
							ApplicationUtils
									.ShowDailog(EnquiryFormRE.this, "Validation",
											"You cannot leave 'Next FollowUp Activity' blank since it is a Mandatory field.",
											0);
						}

						else if (btnNextFollowupDate.getText().toString()
								.equalsIgnoreCase("")) {
							ApplicationUtils
									.ShowDailog(EnquiryFormRE.this, "Validation",
											"You cannot leave 'Next FollowUp Activity Date' blank since it is a Mandatory field.",
											0);
						} else if (editTextRemarks.getText().toString()
								.equalsIgnoreCase("")) {
							ApplicationUtils
									.ShowDailog(
											EnquiryFormRE.this,
											"Validation",
											"You cannot leave 'Remarks' blank since it is a Mandatory field.",
											0);
						}
					}
				} catch (NullPointerException npe) {
					ApplicationUtils.deletePrintFiles(EnquiryFormRE.this);
					EnquiryFormRE.this.finish();
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			}
		});

		BtnFolloUpCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Should delete this FollowUp detail.
				// Call Async for Deletion

				new EntityActionAsync(context, 0, null, null,
						"LeadProspectings", "DeleteDependent",
						"LeadProspectingLine", false, false)
						.executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR,
								new Void[0]);
				SaveFollowUpDetailDialog = false;
				followupEditDialog.dismiss();

				if (!ApplicationUtils.isTablet(context)
						|| getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE)
					spinnerCurrentEnquiryStatus.requestFocus();
			}
		});

		followupEditDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {

				// The flag is false unless Save has just run, so closing the dialog any other way
				// queues a DeleteDependent for the LeadProspectingLine.
				if (!SaveFollowUpDetailDialog) {
					// Should delete this FollowUp detail.
					// Call Async for Deletion
					new EntityActionAsync(context, 0, null, null,
							"LeadProspectings", "DeleteDependent",
							"LeadProspectingLine", false, false)
							.executeOnExecutor(
									AsyncTask.THREAD_POOL_EXECUTOR,
									new Void[0]);
				}
				// Reset so the next follow-up dialog starts out unsaved and is deleted on close
				// unless it is saved.
				SaveFollowUpDetailDialog = false;
				followupEditDialog.dismiss();

				if (!ApplicationUtils.isTablet(context)
						|| getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE)
					spinnerCurrentEnquiryStatus.requestFocus();
			}
		});

		followupEditDialog.show();
		// NewEntityGuid is set to the stored NewFollowUpGUID once the dialog is showing.
		storage.setString("NewEntityGuid", storage.getString("NewFollowUpGUID"));

	}

	/**
	 * Enables or disables every button in followupBtns together.
	 */
	private void toggleFollowupFieldsState(boolean activate) {
		for (Button referencedBtn : followupBtns) {
			referencedBtn.setEnabled(activate);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Ids 7, 8 and 9 open a date picker preset to today for the next follow-up date, the
		// follow-up date and the date of birth. Any other id yields null.
		DatePickerDialog datePickerDialog = null;

		// get the current date
		final Calendar c = Calendar.getInstance();
		int cyear = c.get(Calendar.YEAR);
		int cmonth = c.get(Calendar.MONTH);
		int cday = c.get(Calendar.DAY_OF_MONTH);

		// create a new DatePickerDialog

		switch (id) {

		case 8:
			datePickerDialog = new DatePickerDialog(this,
					mDateSetListenerFollowUpDate, cyear, cmonth, cday);
			break;
		case 7:
			datePickerDialog = new DatePickerDialog(this,
					mDateSetListenerNextFollowUpDate, cyear, cmonth, cday);
			break;
		case 9:
			datePickerDialog = new DatePickerDialog(this,
					mDateSetListenerDOB, cyear, cmonth, cday);
			break;
		}
		return datePickerDialog;

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		switch (buttonView.getId()) {
		case R.id.checkBox_Test_Ride_Taken:
			if (isChecked) {
				feedbackform.setVisibility(View.VISIBLE);
				feedbackform.requestFocus();
				// The flag is stored as the string "true" or "false" on LeadDocument.
				generalSetPropertyData("true", "IsTestRideTaken",
						"LeadDocument", false, true);
			} else {
				feedbackform.setVisibility(View.GONE);
				generalSetPropertyData("false", "IsTestRideTaken",
						"LeadDocument", false, true);
			}

			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent imageReturnedIntent) {
		switch (requestCode) {
		case CAMERA_PIC_REQUEST:

			if (resultCode == RESULT_OK) {
				// Without EXTRA_OUTPUT the camera returns only a small bitmap in the "data" extra,
				// and that is what gets saved.
				photo = (Bitmap) imageReturnedIntent.getExtras().get("data");
				captureImage.setImageBitmap(photo);
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				photo.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
				// Each capture overwrites the same image.jpg, and f keeps pointing at it for
				// sharing. A cancelled capture leaves photo and f unchanged.
				f = new File(Environment.getExternalStorageDirectory()
						+ File.separator + "image.jpg");
				try {
					f.createNewFile();
					FileOutputStream fo = new FileOutputStream(f);
					fo.write(bytes.toByteArray());
					fo.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			break;

		}
	}

	protected void startCameraActivity() {
		Intent cameraIntent = new android.content.Intent(
				android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(cameraIntent, CAMERA_PIC_REQUEST);
	}

	public void shareImageWhatsApp() {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		// Restricting the send to one package raises ActivityNotFoundException when that app is
		// absent, which is caught below.
		shareIntent.setPackage("com.whatsapp");
		shareIntent.setType("image/png");
		shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
		try {
			startActivity(shareIntent);
		} catch (ActivityNotFoundException ex) {
			ApplicationUtils.showToast(this, "WhatsApp not installed on device.", 0);
		}
	}
	
	@Override
	public void onBackPressed() {
		ApplicationUtils.deletePrintFiles(EnquiryFormRE.this);
		removeCustomerInfo();
		callback();

	}
	
	/**
	 * Each key is blanked and then removed. This runs on both back press and destroy, so a new
	 * enquiry never starts with the previous customer's details.
	 */
	private void removeCustomerInfo() {
		storage.setString("Salutation_Name", "");
		storage.removeKey("Salutation_Name");
		storage.setString("FirstName", "");
		storage.removeKey("FirstName");
		storage.setString("MiddleName", "");
		storage.removeKey("MiddleName");
		storage.setString("LastName", "");
		storage.removeKey("LastName");
		storage.setString("PhoneNo", "");
		storage.removeKey("PhoneNo");
		storage.setString("Email", "");
		storage.removeKey("Email");
		storage.setString("AddressLine1", "");
		storage.removeKey("AddressLine1");
		storage.setString("AddressLine2", "");
		storage.removeKey("AddressLine2");
		storage.setString("AddressLine3", "");
		storage.removeKey("AddressLine3");
		storage.setString("Zip", "");
		storage.removeKey("Zip");
		storage.setString("CityName", "");
		storage.removeKey("CityName");
		storage.setString("QualifiedArea", "");
		storage.removeKey("QualifiedArea");
		storage.setString("DistrictName", "");
		storage.removeKey("DistrictName");
		storage.setString("StateName", "");
		storage.removeKey("StateName");
		storage.setString("DOB", "");
		storage.removeKey("DOB");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		removeCustomerInfo();
		// Showing dialogs are dismissed here because a dialog still attached when its activity is
		// destroyed leaks its window.
		if (null != findDailog) {
			if (null != findDailog.findDialog) {
				if (findDailog.findDialog.isShowing()) {
					findDailog.findDialog.dismiss();
				}
			}
		}
		if (null != spinnerDialog) {
			if (null != spinnerDialog.SpinnerDialog) {
				if (spinnerDialog.SpinnerDialog.isShowing()) {
					spinnerDialog.SpinnerDialog.dismiss();
				}
			}
		}
		if (customProgressDialog != null && customProgressDialog.isShowing())
			customProgressDialog.dismiss();

		if (null != modelDetailDialog) {
			if (modelDetailDialog.isShowing()) {
				modelDetailDialog.dismiss();
			}
		}

		if (null != modelEditDialog) {
			if (modelEditDialog.isShowing()) {
				modelEditDialog.dismiss();
			}
		}

		if (null != followupEditDialog) {
			if (followupEditDialog.isShowing()) {
				followupEditDialog.dismiss();
			}
		}
		
		storage.removeKey("BranchCode");
		storage.removeKey("BranchName");
		storage.removeKey("DocName");

		// Nullify Object
		holder = null;

	}

	
}
