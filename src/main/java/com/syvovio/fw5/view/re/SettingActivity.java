/*
 * Settings screen for the server address, login, auto-login, default company, cache clearing and
 * logout. init wires each view and fills the company button from the "objectHolder" company list,
 * marking the one whose ID matches the stored "DefaultCompanyID". It then fills the text fields
 * and the switch from storage, and creates the company picker dialog. Picking a company stores its
 * numeric ID and removes nine cached holder entries from storage. Toggling auto-login is written
 * to storage at once. Logout first disables its button and turns auto-login off, then runs
 * LogOffAsyncTask on the thread-pool executor.
 */
package com.syvovio.fw5.view.re;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;

import com.syvovio.fw5.asyncTask.LogOffAsyncTask;
import com.syvovio.fw5.control.ApplicationUtils;
import com.syvovio.fw5.control.Storage;
import com.syvovio.fw5.control.UncaughtExceptions;
import com.syvovio.fw5.model.Company;
import com.syvovio.fw5.model.ObjectsHolder;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class SettingActivity extends Activity implements View.OnClickListener,
		View.OnFocusChangeListener, CompoundButton.OnCheckedChangeListener,
		SpinnerDialog.SpinnerOnItemClickListener {
	/**
	 * Static reference set in onCreate and returned by getActivity.
	 */
	private static Activity activity;

	private ImageButton imgBtnBack;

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
	 * Initialized with this during construction; Storage, the holder lookup and SpinnerDialog all
	 * receive it.
	 */
	private final Context context=this;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActivity(this);
		// The custom title must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.setting_layout);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title_setting);
		storage = new Storage(context);
		Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptions(this));
		init();

	}
	public static Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity2){
		activity = activity2;
	}


	private void init() {
		imgBtnBack = (ImageButton) findViewById(R.id.imgbtnBack_Setting);
		imgBtnBack.setOnClickListener(this);


		spinnerCompany = (Button) findViewById(R.id.spinner_company_setting);
		spinnerCompany.setOnClickListener(this);
		// Runs before the text fields are wired; any failure inside is caught, so `companyNames`
		// may stay null and the company button then does nothing.
		setCompanySpinner();

		edttxtServerAddress = (EditText) findViewById(R.id.edttxtServerAdd_Setting);
		edttxtServerAddress.setOnFocusChangeListener(this);

		edttxtUsername = (EditText) findViewById(R.id.edttxtUsername_Setting);
		edttxtUsername.setOnFocusChangeListener(this);

		edttxtPassword = (EditText) findViewById(R.id.edttxtPassword_Setting);
		edttxtPassword.setOnFocusChangeListener(this);

		mySwitchBtn = (MySwitch) findViewById(R.id.switchAutoLogin_Setting);
		mySwitchBtn.setOnCheckedChangeListener(this);

		btnClearCache = (Button) findViewById(R.id.btn_clearcache_Setting);
		btnClearCache.setOnClickListener(this);

		btnLogout = (Button) findViewById(R.id.btn_logout_Setting);
		btnLogout.setOnClickListener(this);

		setDefaultValues();

		// Created after setCompanySpinner, so the dialog exists before any click can reach
		// onClick.
		spinnerDialog = new SpinnerDialog(context);
		spinnerDialog.setSpinnerOnItemClickListener(this);
	}

	/**
	 * Each company ID string is parsed and compared with the stored default, e.g. stored 7 matches
	 * a company whose ID is "7", and that name becomes the button text. If none matches, the
	 * button keeps its layout text. If an ID fails to parse mid-loop, the later entries of
	 * `companyNames` stay null.
	 */
	private void setCompanySpinner() {
		try {
			int compID = storage.getInteger("DefaultCompanyID");
			objectsHolder=ApplicationUtils.getHolderInstance(context,"objectHolder");
			companyList = objectsHolder.getCompanyNameList().getCompanyList();
			companyNames = new String[companyList.size()];
			for(int i = 0 ; i <companyList.size();i++){
				companyNames[i] = companyList.get(i).getName();
				if(compID==Integer.valueOf(companyList.get(i).getId()))
				    spinnerCompany.setText(companyNames[i]);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setDefaultValues() {
		try {
			edttxtServerAddress.setText(storage.getString("url"));
			edttxtUsername.setText(storage.getString("username"));
			edttxtPassword.setText(storage.getString("password"));

			mySwitchBtn.setChecked(storage.getBoolean("autoLogin"));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.imgbtnBack_Setting:
			finish();
			break;

		case R.id.spinner_company_setting:
			// Skips the dialog when the company list failed to load or is empty.
			if (companyNames != null && companyNames.length != 0) {
				spinnerDialog.showSpinnerDialog("Company", companyNames,R.id.spinner_company_setting);
			}
			break;

		case R.id.btn_clearcache_Setting:
			ApplicationUtils.ClearAllData(context);
			ApplicationUtils.showToast(this, "Cache Cleared", 2);
			break;

		case R.id.btn_logout_Setting:
			// Disabled first so a second tap cannot start another logoff while this one runs; the
			// thread-pool executor runs the task alongside other AsyncTasks rather than queuing it
			// serially.
			btnLogout.setEnabled(false);
			storage.setBoolean("autoLogin", false);

			LogOffAsyncTask logoffTask=new LogOffAsyncTask(this);
			logoffTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			break;

		}
		}


	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		String propertyValue;
		switch (view.getId()) {

		case R.id.edttxtServerAdd_Setting:
			propertyValue = edttxtServerAddress.getText().toString();
			if (!propertyValue.isEmpty()) {
			}
			break;

		case R.id.edttxtUsername_Setting:
			propertyValue = edttxtUsername.getText().toString();
			if (!propertyValue.isEmpty()) {
			}
			break;

		case R.id.edttxtPassword_Setting:
			propertyValue = edttxtPassword.getText().toString();
			if (!propertyValue.isEmpty()) {
			}
			break;

		}

	}


	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Writes the new state to storage immediately, so no separate save step exists for
		// auto-login.
		mySwitchBtn.setChecked(isChecked);
		storage.setBoolean("autoLogin", isChecked);

	}

	@Override
	public void SpinnerOnItemClick(AdapterView<?> parent, View view, int pos,
			long itemId, Integer btnID, String Value) {
		// The picked name is matched to a company case-insensitively, and the first match wins,
		// e.g. "north" selects "North".
		spinnerCompany.setText(Value);
		int position = -1;
		for(int i = 0;i<companyList.size();i++){
			if(companyList.get(i).getName().equalsIgnoreCase(Value)){
				position =i;
				break;
			}
		}
		// Parses the matched company's ID string and makes it the new default that
		// setCompanySpinner reads on the next load.
		int compId = Integer.valueOf(companyList.get(position).getId());
		storage.setInteger("DefaultCompanyID", compId);

		// Nine holder entries are removed from storage whenever a company is picked.
		storage.removeKey("editenquiryholder");
		storage.removeKey("editfollowupholder");
		storage.removeKey("editjobCardHolder");
		storage.removeKey("editserviceCustomerHolder");
		storage.removeKey("enquiryHolder");
		storage.removeKey("followupholder");
		storage.removeKey("jobCardHolder");
		storage.removeKey("serviceCustomerHolder");
		storage.removeKey("taxHolder");
	}

}
