/*
 * Embeds the same settings controls as SettingActivity in a RelativeLayout built from XML. Once
 * inflation finishes, each direct child is matched by ID and wired: its listener is set and its
 * initial value is loaded from storage. The company button is filled from the "objectHolder"
 * company list and opens a picker dialog. Picking a company stores its ID and removes nine cached
 * holder entries. Logout hands LogOffAsyncTask the activity returned by Dashboard.getActivity()
 * rather than this view's context.
 */
package com.syvovio.fw5.view.re;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.syvovio.fw5.asyncTask.LogOffAsyncTask;
import com.syvovio.fw5.control.ApplicationUtils;
import com.syvovio.fw5.control.Storage;
import com.syvovio.fw5.model.Company;
import com.syvovio.fw5.model.ObjectsHolder;

import java.util.ArrayList;

public class SettingsLayout extends RelativeLayout implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener,
		SpinnerDialog.SpinnerOnItemClickListener {

	private Button spinnerCompany;

	private EditText edttxtServerAddress;
	private EditText edttxtUsername;
	private EditText edttxtPassword;

	private MySwitch mySwitchBtn;

	private Button btnClearCache;

	private Button btnLogout;

	private Storage storage;

	private ObjectsHolder objectsHolder;

	private SpinnerDialog spinnerDialog;
	private String[] companyNames;

	private ArrayList<Company> companyList;
	/**
	 * Kept from whichever constructor ran; used for Storage, the holder lookup, SpinnerDialog and
	 * the toast.
	 */
	private Context context;
	
	public SettingsLayout(Context context) {
		super(context);
		this.context = context;
	}
	
	public SettingsLayout(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;
	}


	public SettingsLayout(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		this.context=context;
	}

	@Override
	protected void onFinishInflate() {
		// Children exist only once inflation finishes, so wiring happens here and not in the
		// constructors. Only direct children are inspected, so a matching view nested deeper is
		// never wired.
		super.onFinishInflate();
		int childCounts = getChildCount();
		for (int i = 0; i < childCounts; i++) {
			initViews(getChildAt(i));
		}
	}

	private void initViews(View child) {
		int id = child.getId();
		// A new Storage is made for every child and the last one stays in the field, so `storage`
		// is set once the layout has at least one child.
		storage = new Storage(context);
		switch (id) {

		case R.id.btn_clearcache:
			btnClearCache = (Button) child;
			btnClearCache.setOnClickListener(this);
			break;

		case R.id.btn_logout:
			btnLogout = (Button) child;
			btnLogout.setOnClickListener(this);
			break;

		case R.id.edttxtLogoutPassword:
			edttxtPassword = (EditText) child;
			edttxtPassword.setText(storage.getString("password"));
			break;

		case R.id.edttxtLogoutServerAdd:
			edttxtServerAddress = (EditText) child;
			edttxtServerAddress.setText(storage.getString("url"));
			break;

		case R.id.edttxtLogoutUserName:
			edttxtUsername = (EditText) child;
			edttxtUsername.setText(storage.getString("username"));
			break;

		case R.id.spinner_company:
			setCompanySpinner(child);
			break;

		case R.id.switchAutoLogin:
			mySwitchBtn = (MySwitch) child;
			mySwitchBtn.setChecked(storage.getBoolean("autoLogin"));
			mySwitchBtn.setOnCheckedChangeListener(this);
			break;
		}

	}

	private void setCompanySpinner(View child) {
		try {
			spinnerCompany = (Button) child;
			spinnerCompany.setOnClickListener(this);
			// The dialog is assigned before `companyNames`, so a non-null `companyNames` in
			// onClick guarantees the dialog exists.
			spinnerDialog = new SpinnerDialog(context);
			spinnerDialog.setSpinnerOnItemClickListener(this);
			int compID = storage.getInteger("DefaultCompanyID");
			objectsHolder = ApplicationUtils.getHolderInstance(context,
					"objectHolder");
			companyList = objectsHolder.getCompanyNameList().getCompanyList();
			companyNames = new String[companyList.size()];
			for (int i = 0; i < companyList.size(); i++) {
				companyNames[i] = companyList.get(i).getName();
				// Same ID match as SettingActivity, e.g. stored 7 selects the company whose ID is
				// "7"; an exception leaves the button text and any later names unset.
				if (compID == Integer.valueOf(companyList.get(i).getId()))
					spinnerCompany.setText(companyNames[i]);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btn_clearcache:
			ApplicationUtils.ClearAllData(context);
			ApplicationUtils.showToast(context, "Cache Cleared", 2);
			break;

		case R.id.btn_logout:
			btnLogout.setEnabled(false);
			storage.setBoolean("autoLogin", false);
			// The task is given Dashboard's activity, so this view is expected to be shown while
			// that activity is running.
			LogOffAsyncTask ofTask = new LogOffAsyncTask(Dashboard.getActivity());
			ofTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			break;

		case R.id.spinner_company:
			// Skips the dialog when the company list failed to load or is empty.
			if (companyNames != null && companyNames.length != 0) {
				spinnerDialog.showSpinnerDialog("Company", companyNames,
						R.id.spinner_company);
			}
			break;
		}
	}


	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		mySwitchBtn.setChecked(isChecked);
		storage.setBoolean("autoLogin", isChecked);

	}

	@Override
	public void SpinnerOnItemClick(AdapterView<?> parent, View view, int pos,
			long itemId, Integer btnID, String Value) {
		// Unboxes `btnID`, and only the company spinner's ID is handled; other IDs do nothing.
		switch (btnID) {
		case R.id.spinner_company:
			spinnerCompany.setText(Value);
			int position = -1;
			// Case-insensitive name match, and the first match wins.
			for (int i = 0; i < companyList.size(); i++) {
				if (companyList.get(i).getName().equalsIgnoreCase(Value)) {
					position = i;
					break;
				}
			}
			// Parses the matched company's ID string and stores it as the default read by
			// setCompanySpinner.
			int compId = Integer.valueOf(companyList.get(position).getId());
			storage.setInteger("DefaultCompanyID", compId);

			storage.removeKey("editenquiryholder");
			storage.removeKey("editfollowupholder");
			storage.removeKey("editjobCardHolder");
			storage.removeKey("editserviceCustomerHolder");
			storage.removeKey("enquiryHolder");
			storage.removeKey("followupholder");
			storage.removeKey("jobCardHolder");
			storage.removeKey("serviceCustomerHolder");
			storage.removeKey("taxHolder");
			break;

		}

	}
}
