package com.syvovio.fw5.view.re;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import com.syvovio.fw5.control.ApplicationUtils;
import com.syvovio.fw5.control.Storage;
import com.syvovio.fw5.manager.EntityManager;
import com.syvovio.fw5.model.DataSourceTable;
import com.syvovio.fw5.model.DatasourceParameter;
import com.syvovio.fw5.model.EntityResponseSetGet;
import com.syvovio.fw5.model.ObjectsHolder;
import com.syvovio.fw5.model.Table;
import com.syvovio.fw5.model.TagNames;
import com.syvovio.fw5.model.Taxes;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@SuppressLint("SimpleDateFormat")
public class BookingFormRE extends Activity
		implements View.OnTouchListener, View.OnClickListener, View.OnFocusChangeListener,
		SpinnerDialog.SpinnerOnItemClickListener, FindDailog.ListOnItemClickListener,
		CompoundButton.OnCheckedChangeListener {

	private final Context context = this;
	private RelativeLayout feedbackform;

	private Dialog modelDetailDialog;
	private Dialog modelEditDialog;
	private SpinnerDialog spinnerDialog;
	private Table table;
	private FindDailog findDailog;
	private Storage storage;
	private Dialog followupEditDialog;
	private Button[] followupBtns;
	public CustomProgressDialog customProgressDialog;

	private ObjectsHolder holder;
	private TagNames tagNames;
	private EntityResponseSetGet editEnquiryData;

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

	private DatePickerDialog.OnDateSetListener mExpDeliveryDate;
	private DatePickerDialog.OnDateSetListener mDateSetListenerDOB;
	private DatePickerDialog.OnDateSetListener mDateSetListenerDATECHEQUE;

	private void setModelDetailsData() {
		try {
			editEnquiryData = ApplicationUtils.getHolderInstance(context, "enquiryHolder")
					.getEditEnquiryData();
			if (editEnquiryData != null) {
				ArrayList<HashMap<String, String>> enquiryLines = editEnquiryData.getEnquiryLines();
				HashMap<String, String> addedMetadataAttributesMap = editEnquiryData
						.getAddedMetadataAttributesMap();
				// Every line that has a ModelItemCode appends exactly one entry to each
				// selectedModels list, so index i refers to the same model in all of them. Lines
				// without a code are skipped entirely.
				for (HashMap<String, String> enquiryLine : enquiryLines) {
					String code = enquiryLine.get("ModelItemCode");
					if (code != null) {
						ArrayList<Taxes> addedTaxes = new ArrayList<Taxes>();
						selectedModelsID.add(enquiryLine.get("ItemID"));
						selectedModelsCode.add(code);
						selectedModelsName.add(enquiryLine.get("ItemName"));
						selectedModelsQuantity.add(enquiryLine.get("Qty"));
						// Any value other than a case-insensitive "true", including a missing one,
						// is stored as "false".
						if (enquiryLine.get("IsPrimaryInterest") != null) {
							if (enquiryLine.get("IsPrimaryInterest").equalsIgnoreCase("true")) {
								selectedModelsTopPreference.add("true");
							} else {
								selectedModelsTopPreference.add("false");
							}
						} else {
							selectedModelsTopPreference.add("false");
						}
						if (enquiryLine.get("Rate") != null) {
							selectedModelsRate.add(convertToDouble(enquiryLine.get("Rate")));
						} else {
							// A missing rate stays empty rather than "0.0", unlike the discount
							// and amount defaults below.
							selectedModelsRate.add("");
						}
						if (enquiryLine.get("TotalDiscount") != null) {
							selectedModelsDiscount.add(convertToDouble(enquiryLine.get("TotalDiscount")));
						} else {
							selectedModelsDiscount.add("0.0");
						}
						if (enquiryLine.get("TradeDiscountPercentage") != null) {
							selectedModelsDiscountPercentage.add(convertToDouble(enquiryLine.get("TradeDiscountPercentage")));
						} else {
							selectedModelsDiscountPercentage.add("0.0");
						}
	
						if (enquiryLine.get("TotalAmount") != null) {
							selectedModelsOnRoadprice.add(convertToDouble(enquiryLine.get("TotalAmount")));
						} else {
							selectedModelsOnRoadprice.add("0.0");
						}
						if (enquiryLine.get("TentativeDate") != null) {
							selectedModelsTDM.add(ApplicationUtils.formattedDate(enquiryLine.get("TentativeDate")));
						} else {
							selectedModelsTDM.add("");
						}
						// Only metadata attributes present on this line become taxes. The caption
						// comes from the map value and the value comes from the line.
						for (Map.Entry<String, String> entry : addedMetadataAttributesMap.entrySet()) {
							String value = enquiryLine.get(entry.getKey());
							if (value != null) {
								Taxes tax = new Taxes();
								tax.setCaption(entry.getValue());
								tax.setPropertyValue(value);
								addedTaxes.add(tax);
							}
						}
						// The model code keys this line's GUID in storage, so a repeated model
						// code keeps only the last line's GUID.
						storage.setString(code, enquiryLine.get("GUID"));
						ObjectsHolder holder = ApplicationUtils.getHolderInstance(context, "taxHolder");
						holder.setAddedTaxes(addedTaxes);
						// Each model's taxes are saved under "taxHolder" plus its code, for
						// example "taxHolder" followed by the code of that model.
						ApplicationUtils.setHolderInstance(context,holder,"taxHolder"+code);
					}
				}
				// The list is fed only when at least one model was loaded.
				if (selectedModelsCode.size() > 0) {
					setModelDetailListFeeder();
				}
	
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The input must match yyyy-MM-ddTHH:mm:ss. On a parse failure, the original string is
	 * returned as is.
	 */
	private String formattedDate(String dateStr,String postFormater) {
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
			Date date = null;
			date = format.parse(dateStr);
			format = new SimpleDateFormat(postFormater);
			dateStr = format.format(date);
			return dateStr;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dateStr;
	}

	/**
	 * This returns the Name of the first row whose ID equals id. It returns "" for a null id, for
	 * no match, or when any lookup throws.
	 */
	private String getValueAtID(String id, String holderKey) {
		String value = "";
		try {
			if (id != null) {
				Table table = holder.getTable(holderKey);
				TagNames tagNames = holder.getTagNames(holderKey);
				for (int i = 0; i < table.getRowCount(); i++) {
					DataSourceTable row = table.getRow(i);
					String rowID = row.getNode(tagNames.getTagIndex("ID")).getNodeValue();
					if (id.equals(rowID)) {
						value = row.getNode(tagNames.getTagIndex("Name")).getNodeValue();
						break;
					}
				}
	
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("getValueAtID", holderKey + " : " + value);
		return value;
	}

	// for source id specific
	private String getValueAtIDSourceOfEnquiry(String id, String holderKey) {
		String value = "";
		try {
		        if (id != null) {
			        Table table = holder.getTable(holderKey);
			        TagNames tagNames = holder.getTagNames(holderKey);
			        for (int i = 0; i < table.getRowCount(); i++) {
				        DataSourceTable row = table.getRow(i);
				        String rowID = row.getNode(tagNames.getTagIndex("ID")).getNodeValue();
				        if (id.equals(rowID)) {
					        value = row.getNode(tagNames.getTagIndex("Name")).getNodeValue();
					        break;
				        }
			        }

		        }
		Log.e("getValueAtID", holderKey + " : " + value);
		}catch(Exception e) {
		        e.printStackTrace();
		}
		return value;
	}

	/**
	 * This is the reverse of getValueAtID, matching the first row by Name. There is no catch here,
	 * so a missing table or a null holder, as after onDestroy, throws to the caller.
	 */
	private String getIDforValue(String value, String holderKey) {
		String id = "";
		if (value != null) {
			Table table = holder.getTable(holderKey);
			TagNames tagNames = holder.getTagNames(holderKey);
			for (int i = 0; i < table.getRowCount(); i++) {
				DataSourceTable row = table.getRow(i);
				String rowValue = row.getNode(tagNames.getTagIndex("Name")).getNodeValue();
				if (value.equals(rowValue)) {
					id = row.getNode(tagNames.getTagIndex("ID")).getNodeValue();
					break;
				}
			}

		}
		Log.e("getValueAtID", holderKey + " : " + value);
		return id;

	}

	/**
	 * This rounds to at most two decimals with DecimalFormat's half-even rounding and the default
	 * locale's separator. For example, "1234.567" becomes "1234.57" and "0.5" becomes ".5", with
	 * no leading zero. Unparseable or null input is returned unchanged.
	 */
	private String convertToDouble(String value) {
		if (value != null) {
			try {
				DecimalFormat df = new DecimalFormat(".##");
				value = df.format(Double.parseDouble(value));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return value;
	}

	/**
	 * Keys match case-insensitively and the first match wins. The method returns null when nothing
	 * matches.
	 */
	private DatasourceParameter getDatasourceParameter(String datasourceKey) {
		Iterator<DatasourceParameter> iterator = EntityManager.datasourceParameters.iterator();
		DatasourceParameter parameter;
		while (iterator.hasNext()) {
			parameter = iterator.next();
			if (parameter.getDatasourceKey().equalsIgnoreCase(datasourceKey)) {
				return parameter;
			}
		}
		return null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Customer fields are cleared here as well as on back press, so clearing must be safe to
		// repeat.
		removeCustomerInfo();
		// Each level is checked for null because a dialog may never have been created.
		if (findDailog != null)
			if (findDailog.findDialog != null)
				if (findDailog.findDialog.isShowing())
					findDailog.findDialog.dismiss();
		if (spinnerDialog != null)
			if (spinnerDialog.SpinnerDialog != null)
				if (spinnerDialog.SpinnerDialog.isShowing())
					spinnerDialog.SpinnerDialog.dismiss();
		if (customProgressDialog != null)
			if (customProgressDialog.isShowing())
				customProgressDialog.dismiss();
		if (modelDetailDialog != null)
			if (modelDetailDialog.isShowing())
				modelDetailDialog.dismiss();
		if (modelEditDialog != null)
			if (modelEditDialog.isShowing())
				modelEditDialog.dismiss();
		if (followupEditDialog != null)
			if (followupEditDialog.isShowing())
				followupEditDialog.dismiss();
		storage.removeKey("BranchCode");
		storage.removeKey("BranchName");
		storage.removeKey("DocName");
		// After this point the lookups that use holder can no longer find tables.
		holder = null;
	}

	private void toggleFollowupFieldsState(boolean state) {
		// followupBtns must already be assigned, or this loop throws.
		for (Button btn : followupBtns) {
			btn.setEnabled(state);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Calendar months are zero-based, as DatePickerDialog expects, so every picker opens on
		// today.
		Calendar c = Calendar.getInstance();
		int cyear = c.get(Calendar.YEAR);
		int cmonth = c.get(Calendar.MONTH);
		int cday = c.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog dateDialog = null;

		switch (id) {
		case 12:
			dateDialog = new DatePickerDialog(context, mExpDeliveryDate, cyear, cmonth, cday);
			break;

		case 9:
			dateDialog = new DatePickerDialog(context, mDateSetListenerDOB, cyear, cmonth, cday);
			break;

		case 10:
			dateDialog = new DatePickerDialog(context, mDateSetListenerDATECHEQUE, cyear, cmonth,
					cday);
			break;
		// Unknown ids yield null, so no dialog is created.
		default:
			break;
		}
		return dateDialog;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		int id = buttonView.getId();
		switch (id) {
		case R.id.checkBox_Test_Ride_Taken:
			if (isChecked) {

				feedbackform.setVisibility(View.VISIBLE);
				feedbackform.requestFocus();
				// The flag is stored as the text "true" or "false" on the sale order document.
				generalSetPropertyData("true", "IsTestRideTaken","SaleOrderDocument", false, true);

			} else {
				feedbackform.setVisibility(View.GONE);
				generalSetPropertyData("false", "IsTestRideTaken","SaleOrderDocument", false, true);
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onBackPressed() {
		// Print files and customer fields are cleared before callback() runs.
		ApplicationUtils.deletePrintFiles(context);
		removeCustomerInfo();
		callback();
	}
	
	/**
	 * This clears the sale order customer fields so the next form starts empty.
	 */
	private void removeCustomerInfo() {
		
		// SaleOrder Details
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
 		storage.setString("DateOfBirth", "");
 		storage.removeKey("DateOfBirth");
 		
	}
	
}
