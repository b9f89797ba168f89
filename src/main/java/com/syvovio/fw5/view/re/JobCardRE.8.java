package com.syvovio.fw5.view.re;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import com.syvovio.fw5.asyncTask.JobCardAsyncTask_RE;
import com.syvovio.fw5.control.ApplicationUtils;
import com.syvovio.fw5.control.Storage;
import com.syvovio.fw5.model.DataSourceTable;
import com.syvovio.fw5.model.JobCardEditModel;
import com.syvovio.fw5.model.ObjectsHolder;
import com.syvovio.fw5.model.Table;
import com.syvovio.fw5.model.TagNames;
import com.syvovio.fw5.model.Taxes;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("SimpleDateFormat")
public class JobCardRE extends Activity implements
		View.OnClickListener, View.OnTouchListener, AlertDialogs.AlertOnClick,
		View.OnFocusChangeListener, FindDailog.ListOnItemClickListener, SpinnerDialog.SpinnerOnItemClickListener,
		CompoundButton.OnCheckedChangeListener  {

	private Context context;

	private ObjectsHolder holder;
	private Storage storage;


	Button buttonFindVehicle_RE,buttonFindStore_RE;

	/*
	 * edittexts
	 */
	EditText editTextFindVehicle_RE,editTextFindStore_RE, edttxtMoblieNo_RE, edttxtMoblieNoSecondary_RE,
		edttxtJobReferenceNo_RE, edttxtJobLRNo_RE,edttxtJobPhoneNo_RE, editInsurancepolicyno,edttxtKmReading_RE, edttxtCustVoice_RE,
			edttxtObservations_RE, edttxtSurveyorName_RE, editText_RevisedEstimateRemarks, editText_EstimatedPartsCost_RE,
			editText_RevisedEstimatedPartsCost_RE, editText_EstimatedLabourCost_RE, editText_RevisedEstimatedLabourCost_RE,
			edttxtEmail,edttxtStatus_RE;

	/*
	 * textviews
	 */
	TextView txtRegNo,txtCustomerName,txtLastServiceAdvice_RE, txtViewModelDetails_RE,txtViewContactCard_RE;

	/*
	 * buttons
	 */
	Button Spinner_JobType_RE, spinner_serviceadvisor_RE, btnDocDate_RE,
			spinner_mechanic_RE,Spinner_SupervisedBy_RE,
			btnVehicleInTime, btn_DateOfSale_RE ,btnLRDate_RE,btninsuarncestart,btninsuranceend,
			btnJobBay_RE, Spinner_InitialTest_RE,
			Spinner_InsuranceProvider_RE,Spinner_FQIDone_RE,btnJobEstimatedDate_RE,btnJobFailureDate_RE,btnReadyForBillJobCard_RE;

	private TagNames tagNames;
	Boolean isReadyForBillEdit;

	/*
	 * images
	 */
	private String tempDir;

	/*
	 * model
	 */
	JobCardEditModel jobCardEditModel;

	private String futureadvice;
	private Double Amount;

	Boolean isEdit;
	CheckBox isCheckWaitAndTake, isPickUpAndDrop;
	private Boolean isLargeTablet;

	CheckBox checkBoxReadyForBill_RE;
	private Boolean isPrintEnable;

	private Bitmap bitmap;
	private ImageButton[] ImgBtnCapture;


	private String[] pathArr;

	/**
	 * Puts the screen into edit mode for an existing job card. Vehicle, store and document date
	 * are locked before any data is loaded. If no model is held under "editjobCardHolder", only
	 * this locking is done.
	 */
	public void SetPreviousSaveData() {
		isEdit = true;
		editTextFindVehicle_RE.setEnabled(false);
		buttonFindVehicle_RE.setEnabled(false);
		editTextFindStore_RE.setEnabled(false);
		buttonFindStore_RE.setEnabled(false);

		btnDocDate_RE.setEnabled(false);

		edttxtMoblieNo_RE.requestFocus();
		isPrintEnable = true;
		String getResponce;
		if (storage.getString("EngineerRemarks") != null) {
			futureadvice = storage.getString("EngineerRemarks");
		}
		jobCardEditModel = ApplicationUtils.getHolderInstance(context,"editjobCardHolder").getJobCardEditModel();
		if (jobCardEditModel != null) {
			ArrayList<HashMap<String, String>> ChecklistArr = jobCardEditModel.getChecklistArr();
			// getChecklistArr() is dereferenced directly, so the model must return a list
			// (possibly empty), never null.
			if (ChecklistArr.size() > 0) {
				setCheckListModel(ChecklistArr);
			}
			String[] jobAttributes = {"MobileNo", "SecondaryMobileNo", "BranchName", "UsageReading", "ServiceAdvisor",
					"CustomerVoice", "EngineerRemarks", "StatusName", "RepairType","ContactCard","ContactName",
					"VehicleCard", "SurveyorName", "PartEstimation","RevisedPartEstimation","LabourEstimation",
					"RevisedLabourEstimation", "RevisedEstimateRemarks", "SupervisedBy",
					"QCRemarks", "ReferenceNo","InsurancePolicyNo", "PhoneNo","LRNo","Email"};

			View[] jobViews = {edttxtMoblieNo_RE,edttxtMoblieNoSecondary_RE,editTextFindStore_RE,edttxtKmReading_RE,
					spinner_serviceadvisor_RE,edttxtCustVoice_RE,txtLastServiceAdvice_RE,edttxtStatus_RE,
					Spinner_JobType_RE,txtViewContactCard_RE,txtCustomerName,txtViewModelDetails_RE,
					edttxtSurveyorName_RE,editText_EstimatedPartsCost_RE,editText_RevisedEstimatedPartsCost_RE,
					editText_EstimatedLabourCost_RE,editText_RevisedEstimatedLabourCost_RE,
					editText_RevisedEstimateRemarks,Spinner_SupervisedBy_RE,edttxtObservations_RE,
					edttxtJobReferenceNo_RE,editInsurancepolicyno,edttxtJobPhoneNo_RE,edttxtJobLRNo_RE,edttxtEmail};

			// jobAttributes and jobViews are parallel arrays: entry i of one fills entry i of the
			// other. Both have 25 entries, and the loop is bounded by jobViews.length. Any new
			// field must be added to both at the same position, or every later field shifts.
			for (int i = 0; i < jobViews.length; i++) {
				String text=jobCardEditModel.getJobCard(jobAttributes[i]);
				// EditText and Button both extend TextView, so the TextView branch catches only
				// plain TextViews. A view that is not a TextView is skipped silently.
				if (jobViews[i] instanceof EditText) {
					((EditText) jobViews[i]).setText(text);
				} else if (jobViews[i] instanceof Button) {
					((Button) jobViews[i]).setText(text);
				} else if (jobViews[i] instanceof TextView) {
					((TextView) jobViews[i]).setText(text);
				}
			}
			//for line repairType
			getResponce = jobCardEditModel.getJobCard("AllowedContractIds");
			// Every getJobCard result is dereferenced without a null check. An empty string means
			// the field is absent, and the matching view keeps its current content.
			if (!getResponce.isEmpty()) {
				try {
					// The stored value is inserted as-is, so it must already be a comma-separated
					// ID list. For example, "3,7" gives "ID IN (3,7 )".
					String strFilter1 = "ID IN (" + getResponce + " )";
					new  JobCardAsyncTask_RE(
							this.context, 1,strFilter1, holder,
							"LineRepairType", 32416).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} catch (Exception e) {
					Log.e("Error LineRepairType", e.getMessage() + "Error");
				}
			}
			// for branch Data
			getResponce = jobCardEditModel.getJobCard("BranchID");
			if (!getResponce.isEmpty()) {
				callMachanicData(getResponce);
			}
			//for totalAmount
			getResponce = jobCardEditModel.getJobCard("TotalAmount");
			if (!getResponce.isEmpty()) {
				// This adds to whatever Amount already holds rather than replacing it. Amount must
				// be non-null here, or unboxing throws.
				Amount += Double.parseDouble(getResponce);
				setAmount();
			}
			//for DocDate
			getResponce = jobCardEditModel.getJobCard("DocDate");
			if (!getResponce.isEmpty()) {
				btnDocDate_RE.setText(ApplicationUtils.formattedDate(getResponce));
			}
			//for VehicleInDate
			getResponce = jobCardEditModel.getJobCard("VehicleInDate");
			if (!getResponce.isEmpty()) {
				btnVehicleInTime.setText(ApplicationUtils.formattedDate(getResponce));
			}
			//for DateOfSale
			getResponce = jobCardEditModel.getJobCard("DateOfSale");
			if (!getResponce.isEmpty()) {
				btn_DateOfSale_RE.setText(ApplicationUtils.formattedDateWithOutTime(getResponce));
			}
			//for LRDate
			getResponce = jobCardEditModel.getJobCard("LRDate");
			if (!getResponce.isEmpty()) {
				btnLRDate_RE.setText(ApplicationUtils.formattedDate(getResponce));
			}
			//for InsuranceStartDate
			getResponce = jobCardEditModel.getJobCard("InsuranceStartDate");
			if (!getResponce.isEmpty()) {
				btninsuarncestart.setText(ApplicationUtils.formattedDate(getResponce));
			}
			//for InsuranceExpiryDate
			getResponce = jobCardEditModel.getJobCard("InsuranceExpiryDate");
			if (!getResponce.isEmpty()) {
				btninsuranceend.setText(ApplicationUtils.formattedDate(getResponce));
			}
			//for TimeEstimation
			getResponce = jobCardEditModel.getJobCard("TimeEstimation");
			if (!getResponce.isEmpty()) {
				btnJobEstimatedDate_RE.setText(ApplicationUtils.formattedDate(getResponce));
			}
			//for Failuredate
			getResponce = jobCardEditModel.getJobCard("FailureDate");
			if (!getResponce.isEmpty()) {
				btnJobFailureDate_RE.setText(ApplicationUtils.formattedDate(getResponce));

			}
			//for  regNo
			getResponce = jobCardEditModel.getJobCard("IBCode");
			if (!getResponce.isEmpty()) {
				editTextFindVehicle_RE.setText(getResponce);
				// isLargeTablet is unboxed, so it must be set before this method runs.
				if (isLargeTablet) {
					txtRegNo.setText(getResponce);
				}
			}
			//get ContactId
			getResponce = jobCardEditModel.getJobCard("ContactID");
			if (!getResponce.isEmpty()) {
				storage.setString("ContactID", getResponce);
			}
			//for bay
			getResponce = jobCardEditModel.getJobCard("BayID");
			if (!getResponce.isEmpty()) {
				btnJobBay_RE.setText(getValueAtID(getResponce, "JobBay"));
			}
			//for initialTest
			getResponce = jobCardEditModel.getJobCard("InitialTest");
			if (!getResponce.isEmpty()) {
				Spinner_InitialTest_RE.setText(getValueAtID(getResponce, "InitialTest"));
			}
			//for InsuranceProvider
			getResponce = jobCardEditModel.getJobCard("InsuranceContactID");
			// Once an insurance provider is recorded, the provider, policy number and both
			// insurance dates become read-only.
			if (!getResponce.isEmpty()) {
				Spinner_InsuranceProvider_RE.setText(getValueAtID(getResponce, "InsuranceProvider"));
				Spinner_InsuranceProvider_RE.setEnabled(false);
				Spinner_InsuranceProvider_RE.setClickable(false);
				editInsurancepolicyno.setEnabled(false);
				editInsurancepolicyno.setClickable(false);
				btninsuarncestart.setEnabled(false);
				btninsuarncestart.setClickable(false);
				btninsuranceend.setEnabled(false);
				btninsuranceend.setClickable(false);
			}
			//for FQIDone
			getResponce = jobCardEditModel.getJobCard("FQIDone");
			if (!getResponce.isEmpty()) {
				Spinner_FQIDone_RE.setText(
						getValueAtID(getResponce, "FQIDone"));
			}
			//for Mechanic
			getResponce = jobCardEditModel.getJobCard("MechanicID");
			if (!getResponce.isEmpty()) {
				spinner_mechanic_RE.setText(getValueAtID(getResponce, "mechanic"));
			}
			//for ReadyForBillDateTime
			getResponce = jobCardEditModel.getJobCard("ReadyForBillDateTime");
			// A stored ready-for-bill time checks the box and enables the button. The
			// IsReadyForInvoice block below runs afterwards and can undo this when its value is
			// not "true".
			if (!getResponce.isEmpty()) {
				btnReadyForBillJobCard_RE.setText(ApplicationUtils.formattedDate(getResponce));
				btnReadyForBillJobCard_RE.setAlpha(1);
				btnReadyForBillJobCard_RE.setClickable(true);
				btnReadyForBillJobCard_RE.setEnabled(true);
				checkBoxReadyForBill_RE.setChecked(true);
			}
			//for WaitAndTake
			getResponce = jobCardEditModel.getJobCard("WaitandTake");
			// The match ignores case. Any non-empty value other than "true" unchecks the box.
			if (!getResponce.isEmpty()) {
				if (getResponce.equalsIgnoreCase("true")) {
					isCheckWaitAndTake.setChecked(true);
				} else {
					isCheckWaitAndTake.setChecked(false);
				}
			}
			//for PickUpDrop
			getResponce = jobCardEditModel.getJobCard("PickupDrop");
			if (!getResponce.isEmpty()) {
				if (getResponce.equalsIgnoreCase("true")) {
					isPickUpAndDrop.setChecked(true);
				} else {
					isPickUpAndDrop.setChecked(false);
				}
			}
			//for IsReadyForInvoice
			getResponce = jobCardEditModel.getJobCard("IsReadyForInvoice");
			if (!getResponce.isEmpty()) {
				if (getResponce.equalsIgnoreCase("true")) {
					isReadyForBillEdit = true;
					checkBoxReadyForBill_RE.setChecked(true);
					btnReadyForBillJobCard_RE.setClickable(true);
					btnReadyForBillJobCard_RE.setEnabled(true);
					btnReadyForBillJobCard_RE.setAlpha((float) 1);
				} else {
					checkBoxReadyForBill_RE.setChecked(false);
					btnReadyForBillJobCard_RE.setClickable(false);
					btnReadyForBillJobCard_RE.setEnabled(false);
					btnReadyForBillJobCard_RE.setAlpha((float) 0.3);
				}
			}
			// set image
			for (int i = 1; i < 5; i++) {
				getResponce = jobCardEditModel.getJobCard("Attachment" + i);
				if (!getResponce.isEmpty()) {
					bitmap = ApplicationUtils.stringToBitmap(getResponce, 150, 150);
					ImgBtnCapture[i - 1].setImageBitmap(bitmap);
					byte[] bArray = Base64.decode(getResponce, android.util.Base64.DEFAULT);
					Bitmap bit = BitmapFactory.decodeByteArray(bArray, 0, bArray.length);
					pathArr[i - 1] = saveImageOnSdCard(bit, "sign" + i);
					// saveImageOnSdCard stores its argument in the bitmap field, and this line
					// clears it again.
					bitmap = null;
				}
			}
		}
	}

	/**
	 * Builds a per-item tax list from each line's values for the added metadata attributes. Each
	 * caption is taken from the map value. Lines without an ItemCode are skipped. If two lines
	 * share a code, the last one wins for both the GUID and the tax holder.
	 */
	private void SetLineTaxes(ArrayList<HashMap<String, String>> LineArr, JobCardEditModel jobCardEditModel) {
		HashMap<String, String> addedMetadataAttributesMap = jobCardEditModel.getAddedMetadataAttributesMap();
		for (HashMap<String, String> JobcardLine : LineArr) {
			String code = JobcardLine.get("ItemCode");
			if (code != null) {
				ArrayList<Taxes> addedTaxes = new ArrayList<Taxes>();
				for (Map.Entry<String, String> entry : addedMetadataAttributesMap.entrySet()) {
					String key = entry.getKey();
					String value = JobcardLine.get(key);
					if (value != null) {
						Taxes tax = new Taxes();
						tax.setCaption(entry.getValue());
						tax.setPropertyValue(value);
						addedTaxes.add(tax);
					}
				}
				storage.setString(code,
						JobcardLine.get("GUID"));
				ObjectsHolder holder = ApplicationUtils.getHolderInstance(context,"taxHolder");
				holder.setAddedTaxes(addedTaxes);
				// The tax list is saved under "taxHolder" plus the item code, so each item has its
				// own entry.
				ApplicationUtils.setHolderInstance(context, holder, "taxHolder" + code);
			}
		}
	}

	/**
	 * A missing key adds "" so every column list keeps one entry per line and rows stay aligned.
	 */
	private void SetGridValue(HashMap<String, String> LineData, String key, ArrayList<String> arrName) {
		String getResponce = LineData.get(key);
		if (getResponce != null) {
			arrName.add(getResponce);
		} else {
			arrName.add("");
		}
	}

	// writes the bitmap to a time-stamped file in tempDir and returns its path
	private String saveImageOnSdCard(Bitmap bitmap2, String imgname) {
		bitmap = bitmap2;
		// The path is built by plain concatenation, so tempDir must end with a separator.
		File f = new File(tempDir);
		if (!f.exists()) {
			f.mkdirs();
		}
		// "hh" is a 12-hour clock with no AM/PM marker. Two saves twelve hours apart with the same
		// image name produce the same file name.
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd hh.mm.ss");
		Date date = new Date();
		String s = dateFormat.format(date) + imgname;
		String filename = tempDir + s + ".jpg";
		File file = new File(filename);
		try {
			FileOutputStream mFileOutStream = new FileOutputStream(file);
			// The data is PNG despite the ".jpg" name. PNG is lossless, so the quality value 100
			// has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, mFileOutStream);
			mFileOutStream.flush();
			mFileOutStream.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The path is returned even when writing failed, so the file may be missing or incomplete.
		return filename;
	}


	/**
	 * Searches the cached table linearly for the row whose "ID" equals id and returns its "Name".
	 * It returns "" when id is null, no row matches, or any exception occurs; exceptions are
	 * logged. The first matching row wins.
	 */
	private String getValueAtID(String id, String holderKey) {
		String value = "";
		if (id != null) {
			try {
				Table table = holder.getTable(holderKey);
				TagNames tagNames = holder.getTagNames(holderKey);
				for (int i = 0; i < table.getRowCount(); i++) {
					DataSourceTable r = table.getRow(i);
					String rowID = r.getNode(tagNames.getTagIndex("ID"))
							.getNodeValue();
					if (id.equals(rowID)) {
						value = r.getNode(tagNames.getTagIndex("Name"))
								.getNodeValue();
						break;
					}
				}
			} catch (Exception e) {
				Log.e("getValueAtID", e.getMessage().toString());
			}
		}
		return value;
	}

}
