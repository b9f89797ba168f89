/*
 * Screen for creating or editing a customer together with the customer's vehicle record, where
 * each field is sent to the server as its own property. Leaving a field, picking a list item or
 * choosing a date calls generalSetPropertyData or spinnerSetPropertyData, which start an
 * EntityActionAsync SetProperty task and enable the save button. setPropertyStatus takes each
 * reply's status, validates the vehicle fields, fills related views from Storage and, after a Save
 * action, hands off to saveStatus. setData fills the views from the customer model and begins with
 * initValues, which builds the holder and find dialog. customerInfoArray, isSave, resetActivity,
 * propertyCode and viewReseter are shared across these callbacks, and view state survives rotation
 * through onSaveInstanceState, restoreViewData and the retained RestoreObjects.
 */
package com.syvovio.fw5.view.re;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.syvovio.fw5.adapter.FindSpinnerAdapter;
import com.syvovio.fw5.adapter.GeneralAdapter;
import com.syvovio.fw5.asyncTask.EntityActionAsync;
import com.syvovio.fw5.asyncTask.ServiceCustomerAsync;
import com.syvovio.fw5.asyncTask.SpinnerAsync;
import com.syvovio.fw5.caching.FileCache;
import com.syvovio.fw5.control.ApplicationUtils;
import com.syvovio.fw5.control.Storage;
import com.syvovio.fw5.control.UncaughtExceptions;
import com.syvovio.fw5.manager.EntityManager;
import com.syvovio.fw5.model.DataSourceTable;
import com.syvovio.fw5.model.Node;
import com.syvovio.fw5.model.ObjectsHolder;
import com.syvovio.fw5.model.RestoreObjects;
import com.syvovio.fw5.model.ServiceCustOrientation;
import com.syvovio.fw5.model.ServiceCustomerModel;
import com.syvovio.fw5.model.Table;
import com.syvovio.fw5.model.TagNames;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * This class is used to create service customer and add and save required
 * details, also used to update customer details. It also contains Spinners for
 * display drop down lists of salutation, Vehicle, Gender, Marital Status,
 * Installbase Type.
 * 
 */

@SuppressLint({ "NewApi", "SimpleDateFormat" })
public class ServiceCustomerActivity extends Activity implements
		View.OnClickListener, View.OnFocusChangeListener,
		AdapterView.OnItemClickListener, FindDailog.ListOnItemClickListener, AlertDialogs.AlertOnClick{

	/* Initialization of different objects */
	Context context;
	// Colour list for the chosen vehicle, filled by a SpinnerAsync given the vehicle's ID; a user
	// selection here is sent as InstallBaseVariant.
	Spinner spColors;
	Storage store;
	ImageButton imgbtnPictureBox, imgbtnSave, imgbtnNew, imgbtnBack;
	// File in the external cache directory, named by imgFileName, where the camera writes the
	// photo; closeAll removes that same file by name.
	String path;
	Resources res;
	EditText edttxtFirstName, edttxtMiddleName, edttxtLastName, edttxtAddr1,
			edttxtAddr2, edttxtMobile, edttxtPhone1, edttxtPhone2;
	public EditText edttxtCode, edttxtRegNo, edttxtCo, edttxtChassNo,
			edttxtEngineNo, edttxtCustomerInfo, edttxtPin;
	public TextView txtCity;
	Dialog dialog;
	Button btnVehicle, btnGender, btnMaritalStatus, btnInstallbase, btnInvoice,
			btnDOB, btnDOA, btnNamePrefix, btnFindPin;
	// Which list dialog is open, so onItemClick knows what the tapped row means; it holds one of
	// namePrefix, vehicle, gender, maritalStatus or installbase.
	private int selectedSpinner = 0;
	// Read from the intent extras; closeAll restarts the screen with 0, and while it is 0
	// setPropertyStatus copies the stored Code into the code field.
	int EntityID;
	
	Bundle Extra;
	ObjectsHolder holder;
	Bitmap picture;
	// Set by saveData and cleared again by a failed save reply; back, new and the save reply all
	// test it to decide whether a save happened.
	boolean isSave = false;
	// Becomes true in initValues; restoreViewData starts or reattaches the loading task only while
	// this is false.
	boolean serviceAsyncCompleted = false;
	ServiceCustomerAsync serviceCustomerAsync;
	
	ServiceCustomerModel customerModel;
	private FindDailog findDailog;
	// Request code passed with the camera intent to startActivityForResult.
	private int Camera_Request = 1234;

	/**
	 * This method initializes views and properties
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// init must run before restoreViewData, because the restore writes into the views and the
		// progress dialog that init creates.
		super.onCreate(savedInstanceState);
		// A custom title must be requested before setContentView, or the window rejects the
		// feature.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.service_customer_layout);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.custom_layout_customerserviceview);
		/* Setting default exception handler */
		context = this;
		// Replaces the handler for uncaught exceptions on every thread of the process, not only
		// this screen.
		Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptions(this));
		init();
		/* Check if activity is called after orientation change */

		restoreViewData(savedInstanceState);
		// Selections are ignored until firstTime goes false, which happens only after the user
		// picks a vehicle, so colour lists filled by code do not send a variant. Example: position
		// 2 is sent as id "3".
		spColors.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View v,
					int position, long rowId) {
				// spinnerSetPropertyData looks the row up in the "bikesColors" table and sends
				// that row's ID value, not this id string.
				if (!firstTime) {
					String id = String.valueOf(position + 1);
					spinnerSetPropertyData("bikesColors", position, "ID",
							"InstallBaseVariant", id);
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		// When the summary box holds text, the parent scroll view is told not to steal the touch
		// so the box can scroll its own lines; returning false leaves normal EditText handling
		// intact.
		edttxtCustomerInfo.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				try {
					if (!edttxtCustomerInfo.getText().toString().isEmpty()) {
						ScrollView srcView = (ScrollView) findViewById(R.id.serviceCustomer_ScrollView);
						srcView.requestDisallowInterceptTouchEvent(true);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return false;

			}
		});
	}

	/**
	 * This method is used for initializing global variables to corresponding
	 * fields
	 */
	private void init() {
		// The photo path is fixed once here, before the camera can be opened.
		path = context.getExternalCacheDir() + "/" + imgFileName;
		// The activity reads EntityID from its extras, so it must be started with extras present.
		Extra = getIntent().getExtras();
		EntityID = Extra.getInt("EntityID");
		store = new Storage(this);
		res = getResources();
		// A fresh progress dialog belongs to this window; updateProgress, showProgress and
		// cancelProgress all use it.
		customProgressDialog = new CustomProgressDialog(context);
		imgbtnPictureBox = (ImageButton) findViewById(R.id.imgbtn_picture_sc_jc);
		imgbtnPictureBox.setOnClickListener(this);
		imgbtnPictureBox.setOnFocusChangeListener(this);
		imgbtnSave = (ImageButton) findViewById(R.id.button_Save__ServiceCustomer);
		imgbtnSave.setOnClickListener(this);
		// Save starts disabled; every property send through generalSetPropertyData or
		// spinnerSetPropertyData enables it again.
		toggleSavebtnState(false);
		imgbtnNew = (ImageButton) findViewById(R.id.button_New__ServiceCustomer);
		imgbtnNew.setOnClickListener(this);
		imgbtnBack = (ImageButton) findViewById(R.id.imgbtnBack_ServiceCustomer);
		imgbtnBack.setOnClickListener(this);
		edttxtFirstName = (EditText) findViewById(R.id.editText_FirstName_sc_jc);
		edttxtFirstName.setOnFocusChangeListener(this);
		edttxtMiddleName = (EditText) findViewById(R.id.editText_MiddleName_sc_jc);
		edttxtMiddleName.setOnFocusChangeListener(this);
		edttxtLastName = (EditText) findViewById(R.id.editText_LastName);
		edttxtLastName.setOnFocusChangeListener(this);
		edttxtAddr1 = (EditText) findViewById(R.id.editText_AddressLine1_sc_jc);
		edttxtAddr1.setOnFocusChangeListener(this);
		edttxtAddr2 = (EditText) findViewById(R.id.editText_AddressLine2_sc_jc);
		edttxtAddr2.setOnFocusChangeListener(this);
		edttxtMobile = (EditText) findViewById(R.id.editText_Mobile_sc_jc);
		edttxtMobile.setOnFocusChangeListener(this);
		edttxtPhone1 = (EditText) findViewById(R.id.editText_Phone1_sc_jc);
		edttxtPhone1.setOnFocusChangeListener(this);
		edttxtPhone2 = (EditText) findViewById(R.id.editText_Phone2_sc_jc);
		edttxtPhone2.setOnFocusChangeListener(this);
		edttxtCode = (EditText) findViewById(R.id.editText_Code_sc_jc);
		edttxtCode.setOnFocusChangeListener(this);
		// The code field is read only here; it is filled from the store or the loaded model.
		edttxtCode.setEnabled(false);
		edttxtCode.setAlpha(0.3f);
		edttxtCode.setClickable(false);

		edttxtCo = (EditText) findViewById(R.id.editText_CO_sc_jc);
		edttxtCo.setOnFocusChangeListener(this);
		edttxtRegNo = (EditText) findViewById(R.id.editText_RegNo_sc_jc);
		edttxtRegNo.setOnFocusChangeListener(this);
		edttxtChassNo = (EditText) findViewById(R.id.editText_ChassisNo_sc_jc);
		edttxtChassNo.setOnFocusChangeListener(this);
		edttxtEngineNo = (EditText) findViewById(R.id.editText_EngineNo_sc_jc);
		edttxtEngineNo.setOnFocusChangeListener(this);
		edttxtCustomerInfo = (EditText) findViewById(R.id.edttxtView_desc_sc_jc);
		txtCity = (TextView) findViewById(R.id.txt_City_sc_jc);
		edttxtPin = (EditText) findViewById(R.id.edtTxt_Pincode_service);
		edttxtPin.setOnFocusChangeListener(this);
		btnNamePrefix = (Button) findViewById(R.id.btn_NamePrefix_sc_jc);
		btnNamePrefix.setOnClickListener(this);
		btnVehicle = (Button) findViewById(R.id.btn_Vehicle_sc_jc);
		btnVehicle.setOnClickListener(this);
		btnGender = (Button) findViewById(R.id.btn_Gender_sc_jc);
		btnGender.setOnClickListener(this);
		btnMaritalStatus = (Button) findViewById(R.id.btn_maritalstatus_sc_jc);
		btnMaritalStatus.setOnClickListener(this);
		btnInstallbase = (Button) findViewById(R.id.btn_InstallbaseType_sc_jc);
		btnInstallbase.setOnClickListener(this);
		btnFindPin = (Button) findViewById(R.id.btn_Pincode_service);
		btnFindPin.setOnClickListener(this);
		btnDOB = (Button) findViewById(R.id.btn_DOB_sc_jc);
		btnDOB.setOnClickListener(this);
		btnDOA = (Button) findViewById(R.id.btn_DOA_sc_jc);
		btnDOA.setOnClickListener(this);
		btnInvoice = (Button) findViewById(R.id.btn_InvoiceDate_sc_jc);
		btnInvoice.setOnClickListener(this);
		spColors = (Spinner) findViewById(R.id.spinner_Color_sc_jc);
		spColors.setOnFocusChangeListener(this);
		// Every summary slot starts as "" so customerDetails and the isEmpty checks in saveData
		// never meet null.
		for (int index = 0; index < 10; index++) {
			customerInfoArray[index] = "";
		}
	}

	/**
	 * This method is used for creating the holder and the find dialog once
	 * customer data is loaded.
	 */
	public void initValues() {
		// Called once the customer data has loaded; it needs the holder for the find dialog and
		// the vehicle adapter.
		holder = ApplicationUtils.getHolderInstance(this,
				"serviceCustomerHolder");
		findDailog = new FindDailog(context, holder);
		findDailog.setListOnItemClickListener(this);
		// The vehicle adapter is built 100 ms later on the main thread, and only when no retained
		// adapter came across a rotation.
		if (vehicleAdapter == null)
			new Handler().postDelayed(spinnerFeederThread, 100);
		serviceAsyncCompleted = true;
		// Sending IsCustomerEdit also enables the save button, as every generalSetPropertyData
		// call does.
		generalSetPropertyData("true", "IsCustomerEdit");
	}

	/**
	 * This Thread is used for adding data to vehicle Spinner and creating an
	 * adapter to the data source.
	 */
	Runnable spinnerFeederThread = new Runnable() {

		@Override
		public void run() {
			try {
				vehicleAdapter = new GeneralAdapter("bikesModels", context,
						"Name", holder);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * This method is used for restoring data if orientation changed or activity
	 * get killed.
	 * 
	 * @param outState
	 *            Represents saved instance.
	 */
	private void restoreViewData(Bundle outState) {
		// Objects retained across a configuration change come back here; null on a fresh start.
		RestoreObjects objectInstances = (RestoreObjects)getLastNonConfigurationInstance();
		if(objectInstances != null){
			vehicleAdapter = objectInstances.getVehicleAdapter();
			serviceCustomerAsync = objectInstances.getSeviceCustomerAsync();
			// The loading dialog built by init for this window is kept, because the retained one
			// belongs to the previous window.
		}
		if (outState != null) {
			// The bundle only holds this when onSaveInstanceState ran, which also writes
			// "oldState", so both are read together.
			holder = (ObjectsHolder) outState.getSerializable("holder");
			ServiceCustOrientation scOrientation = (ServiceCustOrientation) outState
					.getSerializable("oldState");
			Drawable img = scOrientation.getPicture(context);
			String customerInfo = scOrientation.getCustDetails();
			String city = scOrientation.getCity();
			String DOB = scOrientation.getDOB();
			String DOA = scOrientation.getDOA();
			String DOI = scOrientation.getDOI();
			String vehileData = scOrientation.getVehicle();
			String maritialString = scOrientation.getMaritialstatus();
			String installBString = scOrientation.getInstallBase();
			String genderString = scOrientation.getGender();
			String salutationString = scOrientation.getSalutation();
			vehicleId = scOrientation.getVehicleId();
			String[] tempArray = scOrientation.getCustomerInfoArray();
			if (img != null) {
				imgbtnPictureBox.setImageDrawable(img);
			}
			if (!customerInfo.isEmpty()) {
				edttxtCustomerInfo.setText(customerInfo);
			}
			if (!city.isEmpty()) {
				txtCity.setText(city);
			}
			if (!DOB.isEmpty()) {
				btnDOB.setText(DOB);
			}
			if (!DOA.isEmpty()) {
				btnDOA.setText(DOA);
			}
			if (!DOI.isEmpty()) {
				btnInvoice.setText(DOI);
			}
			if (tempArray != null) {
				customerInfoArray = tempArray;
			}
			if (!vehileData.isEmpty()) {
				btnVehicle.setText(vehileData);
			}
			if (!maritialString.isEmpty()) {
				btnMaritalStatus.setText(maritialString);
			}
			if (!installBString.isEmpty()) {
				btnInstallbase.setText(installBString);
			}
			if (!genderString.isEmpty()) {
				btnGender.setText(genderString);
			}
			if (!salutationString.isEmpty()) {
				btnNamePrefix.setText(salutationString);
			}
			// The loader's message is restored first, then the loader is shown again if it was
			// visible when the state was saved.
			progressMsg = outState.getString("progressMsg");
			updateProgress(progressMsg);
			if (outState.getBoolean("loaderIsShowing")) {
				showProgress();
			}
			isSave = outState.getBoolean("isSave");
			serviceAsyncCompleted = outState.getBoolean("serviceAsyncCompleted");
			toggleSavebtnState(outState.getBoolean("Savebtnstate"));
			// An invoice date button that was locked, because the loaded record already had an
			// invoice date, stays locked after rotation.
			if(!outState.getBoolean("DateOfInvoice")){
				btnInvoice.setClickable(false);
				btnInvoice.setAlpha(0.3f);
			}
		}
		// While loading is unfinished, a retained task is reattached and its progress text shown;
		// otherwise a new load for EntityID starts.
		if(!serviceAsyncCompleted){
			if (serviceCustomerAsync == null) {
				serviceCustomerAsync = new ServiceCustomerAsync(this,
						EntityID);
				serviceCustomerAsync.execute();
			} else {
				serviceCustomerAsync.attach(this);
				updateProgress(serviceCustomerAsync.getProgress());
			}
		}
	}

	/**
	 * This method saves data if orientation changed or activity kills.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Button and summary texts are saved as displayed, so restoreViewData can put them back
		// without another server round trip.
		ServiceCustOrientation scOrientation = new ServiceCustOrientation();
		scOrientation.setPicture(imgbtnPictureBox.getDrawable(), context);
		scOrientation.setCustDetails(edttxtCustomerInfo.getText().toString());
		scOrientation.setCity(txtCity.getText().toString());
		scOrientation.setDOB(btnDOB.getText().toString());
		scOrientation.setDOA(btnDOA.getText().toString());
		scOrientation.setDOI(btnInvoice.getText().toString());
		scOrientation.setCustomerInfoArray(customerInfoArray);
		scOrientation.setVehicle(btnVehicle.getText().toString());
		scOrientation.setGender(btnGender.getText().toString());
		scOrientation.setInstallBase(btnInstallbase.getText().toString());
		scOrientation.setSalutation(btnNamePrefix.getText().toString());
		scOrientation.setMaritialstatus(btnMaritalStatus.getText().toString());
		scOrientation.setVehicleId(vehicleId);
		outState.putSerializable("oldState", scOrientation);
		outState.putBoolean("isSave", isSave);
		outState.putBoolean("serviceAsyncCompleted",
				serviceAsyncCompleted);
		outState.putBoolean("Savebtnstate", imgbtnSave.isEnabled());
		outState.putBoolean("loaderIsShowing",
				customProgressDialog.isShowing());
		outState.putString("progressMsg", progressMsg);
		outState.putBoolean("DateOfInvoice", btnInvoice.isClickable());
		// The customer model is detached from the holder before the holder is serialized into the
		// bundle.
		if (holder != null)
			holder.setServiceCustomerModel(null);
		outState.putSerializable("holder", holder);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Check is save is made or nor, if not made, then check save gets called,
	 * or it finalize the activity.
	 */
	@Override
	public void onBackPressed() {
		// Asks the user when nothing has been saved yet or there are unsent changes, shown by an
		// enabled save button; otherwise closes directly.
		if (isSave == false || imgbtnSave.isEnabled())
			checkSave();
		else
			closeAll();
	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed as this window goes away. restoreViewData shows the loader again
		// when the saved loaderIsShowing flag is true.
		super.onDestroy();
		// The dialog must not outlive the window it was shown on.
		cancelProgress();
	}
	
	// The live task, dialog and adapter are handed to the next instance across a configuration
	// change. restoreViewData picks up the task and adapter.
	@Override
	public Object onRetainNonConfigurationInstance() {
		// Dialog, task and vehicle adapter are packed together for the next instance.
		RestoreObjects objectInstances = new RestoreObjects();
		objectInstances.setLoadingDialog(customProgressDialog);
		objectInstances.setSeviceCustomerAsync(serviceCustomerAsync);
		objectInstances.setVehicleAdapter(vehicleAdapter);
		return objectInstances;
	}
	/**
	 * This method is used for Handling views of this activity including button
	 * click events
	 */
	@Override
	public void onClick(View v) {
		// Date buttons record which date is being edited in DateField before showDialog, since all
		// three share one date listener.
		switch (v.getId()) {
		case R.id.btn_DOA_sc_jc:
			DateField = DATE_OF_ANNIVERSARI;
			showDialog(DATE_OF_ANNIVERSARI);
			break;
		case R.id.btn_DOB_sc_jc:
			DateField = DATE_OF_BIRTH;
			showDialog(DATE_OF_BIRTH);
			break;
		case R.id.btn_Gender_sc_jc:
			createListDialog(gender);
			selectedSpinner = gender;
			break;
		case R.id.btn_InstallbaseType_sc_jc:
			createListDialog(installbase);
			selectedSpinner = installbase;
			break;
		case R.id.btn_InvoiceDate_sc_jc:
			DateField = DATE_OF_INVOICE;
			showDialog(DATE_OF_INVOICE);
			break;
		case R.id.btn_NamePrefix_sc_jc:
			// 0 is namePrefix, the salutation list.
			createListDialog(0);
			selectedSpinner = 0;
			break;
			
		case R.id.btn_Pincode_service:
			getPinCity(v.getId());
			break;
		case R.id.btn_Vehicle_sc_jc:
			createListDialog(vehicle);
			selectedSpinner = vehicle;
			break;
		case R.id.btn_maritalstatus_sc_jc:
			createListDialog(maritalStatus);
			selectedSpinner = maritalStatus;
			break;
		case R.id.button_New__ServiceCustomer:
			// Marks that, once saving or discarding ends, closeAll should restart the screen blank
			// instead of finishing; Cancel in checkSave clears it.
			resetActivity = true;
			if (!isSave || imgbtnSave.isEnabled()) {
				checkSave();
			} else
				closeAll();
			break;
		case R.id.button_Save__ServiceCustomer:
			saveData();
			break;
		case R.id.imgbtnBack_ServiceCustomer:
			if (!isSave || imgbtnSave.isEnabled()) {
				checkSave();
			} else {
				closeAll();
			}
			break;
		case R.id.imgbtn_picture_sc_jc:
			// The camera writes the full picture to path; onActivityResult loads it from there.
			Intent startCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			startCamera.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(path)));
			startActivityForResult(startCamera, Camera_Request);
		}
	}

	// List ids used as indexes into createListDialog's arrays and as selectedSpinner values.
	final int namePrefix = 0, vehicle = 1, gender = 2, maritalStatus = 3,
			installbase = 4;

	/**
	 * This method is used for saving status of performed action if
	 * setPropertyAck is called and Actual save is made.
	 */
	public void saveStatus() {
		// Acts only after saveData set isSave; the server's verdict and message are read from the
		// store keys finalsave and finalsaveMessage.
		if (isSave) {
			cancelProgress();
			if (!store.getBoolean("finalsave")) {
				// A failed save re-enables Save and cancels any pending restart, so the user can
				// correct and retry.
				isSave = false;
				ApplicationUtils.ShowDailog(context, "Save Failed",
						store.getString("finalsaveMessage"), 1);
				toggleSavebtnState(true);
				resetActivity = false;
			} else {
				ApplicationUtils.ShowDailog(context, "", "Saved Successfully !",
						2);
				// On success isSave stays true and Save is disabled, so a later back press closes
				// without asking.
				if (resetActivity) {
					closeAll();
				}
				toggleSavebtnState(false);
			}
		}
	}

	/**
	 * This method is used for setting setProperty valid status if
	 * "SetPropertyACK" is called.
	 * 
	 * @param actionStatus
	 *            Represent action status
	 * @param EntityType
	 *            Represent performed Entity
	 * @param ActionType
	 *            Represent action performed
	 * @param propertyName
	 *            Represent property ID
	 * @param propertyValue
	 *            represent property value
	 */
	public void setPropertyStatus(Boolean actionStatus, String EntityType,
			String ActionType, String propertyName, String propertyValue) {
		// A false status means the request failed; the else branch shows the stored error and, on
		// OK, releases the record and closes.
		if (actionStatus) {
			if (EntityType.equalsIgnoreCase("Customer")) {
				if (ActionType.equalsIgnoreCase("Save")) {
					saveStatus();
				}
			}
			if (propertyName != null) {
				if (propertyName.equalsIgnoreCase("ZipName")) {
					updateCityTextView();
				}
				// For a new customer the server-assigned code is copied into the read-only code
				// field on each reply that names a property.
				if (EntityID == 0
						&& store.getString("Code") != null) {
					edttxtCode.setText(store.getString("Code"));
				}
				// Validation runs only for the vehicle field last edited, which onFocusChange
				// records in propertyCode. The store key joins name and value, e.g. IBCode with
				// KA01 reads "IBCodeKA01"; false clears the field and shows "ActionMessageIBCode".
				if (propertyName.equalsIgnoreCase(propertyCode)) {
					Log.e("propname" + propertyName, propertyValue
									+ "propertyValue");
					if (!store
							.getBoolean(propertyName + propertyValue)) {
						ApplicationUtils.ShowDailog(
								context,
								"Validation",
								store.getString("ActionMessage"
										+ propertyName), 1);
						// Clears the EditText of the property that failed validation.
						resetViews();
					} else if (propertyName.equalsIgnoreCase("IBCode") || propertyName.equalsIgnoreCase("InstallBaseName") || propertyName.equalsIgnoreCase("InstallBaseComponentNo")) {
						// A valid registration, chassis or engine number lets the server's
						// matching vehicle record fill the other vehicle views.
						autoFillInstallBase();
					}
					if (propertyName.equalsIgnoreCase("InstallBaseItemID")) {
						String data = store
								.getString("InstallBaseItemID");
						if (data != null) {
							btnVehicle.setText(getValueAtID(data,
									"bikesModels"));
							SpinnerAsync spAsync = new SpinnerAsync(
									context, spColors, 15989, holder);
							spAsync.execute(data);
						}
					}
				}
			}
		} else {
			// The loader is dismissed so the error alert is not hidden behind it.
			cancelProgress();
			try {
				if (context != null) {
					AlertDialogs alertDialogs = new AlertDialogs(context);
					alertDialogs.showAlertDialog(
							"Error: Connection Time-out",
							store.getString("LastErrorDetails"), 1);
					alertDialogs.setAlertOnClickListener(this);
				}
			} catch (Exception e) {
				Log.e(" Connection Time-out", String.valueOf(e.getMessage()));
			}
		}
	}

	/**
	 * This method is used for saving data,and this is common for editing and
	 * creating mode of this activity.
	 */
	private void saveData() {
        // The save flag, loader and disabled button are set before any task starts, so the Save
        // reply finds isSave already true.
        isSave=true;
        showProgress();
        progressMsg = "Saving data...";
        updateProgress(progressMsg);
        toggleSavebtnState(false);

        if (!customerInfoArray[firstName].isEmpty()) {
              generalSetPropertyData(edttxtFirstName.getText().toString(),"FirstName");
        }
        if (!customerInfoArray[address1].isEmpty()) {
              generalSetPropertyData(edttxtAddr1.getText().toString(),"AddressLine1");
        }
        if (!customerInfoArray[mobile].isEmpty()) {
              generalSetPropertyData(edttxtMobile.getText().toString(),"Mobile");
        }
        String propertyValue = edttxtCode.getText().toString();
        if (!propertyValue.isEmpty()) {
              generalSetPropertyData(propertyValue,"Code");
        }
        // A photo taken in this session travels as a string attachment property.
        if(picture != null){
	        String tempStr = ApplicationUtils.bitmapToString(picture);
	        generalSetPropertyData(tempStr,"Attachment");
        }
        // The Save action is started after the property sends; its reply reaches saveStatus
        // through setPropertyStatus.
        new EntityActionAsync(this, 0, null, null, null, "Save", "Customer",false,false).execute();
    }

	// Ten summary pieces indexed by salutation through city; customerDetails joins them in index
	// order.
	String[] customerInfoArray = new String[10];
	// Stays true until the user picks a vehicle, keeping the colour listener silent before then.
	boolean firstTime = true;

	// listId indexes both arrays: 2 gives the genders array under the Gender title. Slot 1 has no
	// string array because the vehicle list uses vehicleAdapter.
	private void createListDialog(int listId) {
		int[] arrayId = { R.array.name_prefix, 0, R.array.genders,
				R.array.marital_status, R.array.installBase_types };
		int[] titleIds = { R.string.salutation, R.string.Vehicle_sc_jc,
				R.string.Gender_sc_jc, R.string.maritalstatus_sc_jc,
				R.string.InstallbaseType_sc_jc };
		dialog = new Dialog(context);
		dialog.setTitle(res.getString(titleIds[listId]));
		dialog.setCancelable(true);
		ListView list = new ListView(context);
		list.setOnItemClickListener(this);
		list.setBackgroundColor(Color.WHITE);
		if (listId == 1) {
			list.setAdapter(vehicleAdapter);
		} else {
			String array[] = res.getStringArray(arrayId[listId]);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
					R.layout.list_textstyle, array);
			list.setAdapter(adapter);
		}
		dialog.setContentView(list);
		dialog.show();
	}

	// List rows are sent 1-based, so the first row sends "1"; setData reverses this by subtracting
	// 1. The vehicle case sends the table row's ID instead.
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long rowId) {
		String id = String.valueOf(position + 1);
		String tempStr;
		switch (selectedSpinner) {
		case 0:
			tempStr = (String) parent.getItemAtPosition(position).toString();
			customerInfoArray[salutation] = tempStr;
			generalSetPropertyData(id,"Salutation");
			btnNamePrefix.setText(tempStr);
			break;
		case 1:
			tempStr = spinnerSetPropertyData("bikesModels", position, "ID","InstallBaseItemID", id);
			firstTime = false;
			btnVehicle.setText(tempStr);
			break;
		case 2:
			tempStr = (String) parent.getItemAtPosition(position).toString();
			generalSetPropertyData(id,"Gender");
			btnGender.setText(tempStr);
			break;
		case 3:
			tempStr = (String) parent.getItemAtPosition(position).toString();
			generalSetPropertyData(id,"MaritalStatus");
			btnMaritalStatus.setText(tempStr);
			// The first marital status entry greys out and disables the anniversary date button;
			// any other entry enables it.
			if (position == 0) {
				changeViewState(0.3f,false);
			} else {
				changeViewState(1,true);
			}
			break;
		case 4:
			tempStr = (String) parent.getItemAtPosition(position).toString();
			generalSetPropertyData(id,"IBType");
			btnInstallbase.setText(tempStr);
			break;
		default:
			break;
		}
		if (dialog != null)
			dialog.dismiss();
	}

	// Alpha 0.3 with disabled, or 1 with enabled, marks the anniversary date button's state.
	private void changeViewState(float state,boolean isEnable) {
		btnDOA.setAlpha(state);
		btnDOA.setEnabled(isEnable);
	}

	// Three choices: Yes runs saveData, No releases the record and closes, Cancel just dismisses
	// and drops a pending restart.
	private void checkSave() {
		try {
			final Dialog customAlertDialog = new Dialog(context);
			customAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			customAlertDialog.setContentView(R.layout.alert_dialog_layout);
			TextView title = (TextView) customAlertDialog
					.findViewById(R.id.txt_alertTitle);
			title.setText(R.string.Exit_title);
			TextView msg = (TextView) customAlertDialog
					.findViewById(R.id.txt_alertMsg);
			msg.setText(R.string.Exit_Msg);
			ImageView img = (ImageView) customAlertDialog
					.findViewById(R.id.imageView_alertIcon);
			img.setBackgroundResource(R.drawable.warning);
			Button btn = (Button) customAlertDialog
					.findViewById(R.id.btn_alertYes);
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					customAlertDialog.dismiss();
					saveData();
				}
			});

			btn = (Button) customAlertDialog.findViewById(R.id.btn_alertNo);
			btn.setVisibility(View.VISIBLE);
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					customAlertDialog.dismiss();
					// The record is released on the server before the screen closes without
					// saving.
					new EntityActionAsync(ServiceCustomerActivity.this, 0, null,null, null,"ReleaseManager", "Customer",false,false).execute();
					closeAll();
				}
			});

			btn = (Button) customAlertDialog.findViewById(R.id.btn_alertCancel);
			btn.setVisibility(View.VISIBLE);
			btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					customAlertDialog.dismiss();
					resetActivity = false;
				}
			});

			customAlertDialog.show();
		} catch (Exception e) {
			Log.e("Error service customer back ShowDailog", e.getMessage()
					+ "ErrorError");
		}
	}

	// Android calls this once per dialog id and reuses the dialog afterwards; every picker opens
	// on the date taken when this activity was created.
	@Override
	protected Dialog onCreateDialog(int id) {
		DatePickerDialog dateDialog = null;
		switch (id) {
		case DATE_OF_BIRTH:
			dateDialog = new DatePickerDialog(context, mDateSetListener, cyear,
					cmonth, cday);
			break;
		case DATE_OF_ANNIVERSARI:
			dateDialog = new DatePickerDialog(context, mDateSetListener, cyear,
					cmonth, cday);
			break;
		case DATE_OF_INVOICE:
			dateDialog = new DatePickerDialog(context, mDateSetListener, cyear,
					cmonth, cday);
			break;
		default:
			break;
		}
		return dateDialog;
	}

	/* Shows the picture taken by the camera in the picture box. */

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful capture is read; the photo is scaled to the picture box's measured
		// size and kept in picture for saveData.
		if (resultCode == Activity.RESULT_OK) {
			try {
				Bitmap bit = ApplicationUtils.getBitmapFormPath(context,path, 1);
				picture = Bitmap.createScaledBitmap(bit,imgbtnPictureBox.getMeasuredWidth(),imgbtnPictureBox.getMeasuredHeight(), false);
				imgbtnPictureBox.setImageBitmap(picture);
			} catch (Exception e) {
				Log.e("Error in onActivityResult servicecustomer", e.toString());
			}
		}
	}

	// Rebuilds the summary by joining the slots in order. Example: slot 1 " Ann", slot 3 " Lee",
	// slot 4 "\nMobile : 98" give " Ann Lee\nMobile : 98".
	private void customerDetails() {
		StringBuilder customerInfo = new StringBuilder();
		for (String str : customerInfoArray) {
			customerInfo.append(str);
		}
		edttxtCustomerInfo.setText(customerInfo.toString());
	}

	// Each field is sent only when it loses focus with text in it; viewReseter is updated on focus
	// gain and loss so resetViews knows which box to clear.
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		String tempStr;
		switch (v.getId()) {
		case R.id.btn_DOA_sc_jc:
			tempStr = btnDOA.getText().toString();
			if (!hasFocus && !tempStr.isEmpty()) {
				generalSetPropertyData(tempStr,"DateOfAnniversary");
			}
			break;
		case R.id.btn_DOB_sc_jc:
			tempStr = btnDOB.getText().toString();
			if (!hasFocus && !tempStr.isEmpty()) {
				generalSetPropertyData(tempStr,"DateOfBirth");
			}
			break;
		case R.id.btn_InvoiceDate_sc_jc:
			tempStr = btnInvoice.getText().toString();
			if (!hasFocus && !tempStr.isEmpty()) {
				generalSetPropertyData(tempStr,"InstallBaseInvoiceDate");
			}
			break;
		case R.id.editText_AddressLine1_sc_jc:
			tempStr = edttxtAddr1.getText().toString();
			viewReseter = edttxtAddr1;
			if (!hasFocus && !tempStr.isEmpty()) {
				customerInfoArray[address1] = "\n\n" + tempStr;
				customerDetails();
				generalSetPropertyData(tempStr,"AddressLine1");
			}
			break;
		case R.id.editText_AddressLine2_sc_jc:
			tempStr = edttxtAddr2.getText().toString();
			viewReseter = edttxtAddr2;
			if (!hasFocus && !tempStr.isEmpty()) {
				customerInfoArray[address2] = "\n" + tempStr;
				customerDetails();
				generalSetPropertyData(tempStr,"AddressLine2");
			}
			break;
		case R.id.editText_CO_sc_jc:
			tempStr = edttxtCo.getText().toString();
			viewReseter = edttxtCo;
			if (!hasFocus && !tempStr.isEmpty()) {
				generalSetPropertyData(tempStr,"CareOf");
			}
			break;
		case R.id.editText_ChassisNo_sc_jc:
			tempStr = edttxtChassNo.getText().toString();
			viewReseter = edttxtChassNo;
			if (!hasFocus && !tempStr.isEmpty()) {
				// The three vehicle fields set propertyCode so the reply is validated in
				// setPropertyStatus and a rejected value is cleared.
				propertyCode = "InstallBaseName";
				generalSetPropertyData(tempStr,"InstallBaseName");
			}
			break;
			
		case R.id.editText_Code_sc_jc:
			tempStr = edttxtCode.getText().toString();
			viewReseter = edttxtCode;
			if (!hasFocus && !tempStr.isEmpty()) {
				generalSetPropertyData(tempStr,"Code");
			}
			break;
		case R.id.editText_EngineNo_sc_jc:
			tempStr = edttxtEngineNo.getText().toString();
			viewReseter = edttxtEngineNo;
			if (!hasFocus && !tempStr.isEmpty()) {
				propertyCode = "InstallBaseComponentNo";
				generalSetPropertyData(tempStr,"InstallBaseComponentNo");
			}
			break;
		case R.id.editText_FirstName_sc_jc:
			tempStr = edttxtFirstName.getText().toString();
			viewReseter = edttxtFirstName;
			if (!hasFocus && !tempStr.isEmpty()) {
				customerInfoArray[firstName] = " " + tempStr;
				customerDetails();
				generalSetPropertyData(tempStr,"FirstName");
			}
			break;
		case R.id.editText_LastName:
			tempStr = edttxtLastName.getText().toString();
			viewReseter = edttxtLastName;
			if (!hasFocus && !tempStr.isEmpty()) {
				customerInfoArray[lName] = " " + tempStr;
				customerDetails();
				generalSetPropertyData(tempStr,"LastName");
			}
			break;
		case R.id.editText_MiddleName_sc_jc:
			tempStr = edttxtMiddleName.getText().toString();
			viewReseter = edttxtMiddleName;
			if (!hasFocus && !tempStr.isEmpty()) {
				customerInfoArray[mName] = " " + tempStr;
				customerDetails();
				generalSetPropertyData(tempStr,"MiddleName");
			}
			break;
		case R.id.editText_Mobile_sc_jc:
			tempStr = edttxtMobile.getText().toString();
			viewReseter = edttxtMobile;
			if (!hasFocus && !tempStr.isEmpty()) {
				customerInfoArray[mobile] = "\nMobile : " + tempStr;
				customerDetails();
				generalSetPropertyData(tempStr,"Mobile");
			}
			break;
		case R.id.editText_Phone1_sc_jc:
			tempStr = edttxtPhone1.getText().toString();
			viewReseter = edttxtPhone1;
			if (!hasFocus && !tempStr.isEmpty()) {
				customerInfoArray[ph1] = "\nPhone 1 : " + tempStr;
				customerDetails();
				generalSetPropertyData(tempStr,"Phone1");
			}
			break;
		case R.id.editText_Phone2_sc_jc:
			tempStr = edttxtPhone2.getText().toString();
			viewReseter = edttxtPhone2;
			if (!hasFocus && !tempStr.isEmpty()) {
				customerInfoArray[ph2] = "\nPhone 2 : " + tempStr;
				customerDetails();
				generalSetPropertyData(tempStr,"Phone2");
			}
			break;
		case R.id.editText_RegNo_sc_jc:
			tempStr = edttxtRegNo.getText().toString();
			viewReseter = edttxtRegNo;
			if (!hasFocus && !tempStr.isEmpty()) {
				propertyCode = "IBCode";
				generalSetPropertyData(tempStr,"IBCode");
			}
			break;
		case R.id.edtTxt_Pincode_service:
			tempStr = edttxtPin.getText().toString();
			viewReseter = edttxtPin;
			if (!hasFocus && !tempStr.isEmpty()) {
				generalSetPropertyData(tempStr,"ZipName");
			}
			break;

		default:
			break;
		}
	}
	
	// Opens the find dialog on the pin code search, listing country, state, city and zip code and
	// using the typed pin as the starting filter; the chosen row comes back through
	// listOnItemClick.
	private void getPinCity(int btnID){
		try {
			String[] displayTags = {"Country","State","City","ZipCode"};
			
			findDailog.showFindDialog("Pincode", "ServiceCustomerPin",
					displayTags,null,
					5468, 0, null,
					new String[] { "QualifiedArea" }, edttxtPin.getText().toString(),
					holder.getTagNames("serviceCustomer"), btnID, null, true);

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}
	
	// The city label is always replaced, but the summary slot and server property only change for
	// a non-empty name; the summary text itself refreshes at the next customerDetails call.
	public void saveCity(String cityName){
		txtCity.setText(cityName);
		if(!cityName.isEmpty()){
			customerInfoArray[city] = "\n" + cityName ;
			generalSetPropertyData(cityName,"QualifiedArea");
		}
	}
	
	// Every property change enables Save first, so an unsent edit is visible as an enabled button.
	private void generalSetPropertyData(String propertyValue,String propertyName){
		toggleSavebtnState(true);
		String entityType = "Customer";
		try {
			new EntityActionAsync(this, 0, propertyValue,propertyName, null, "SetProperty", entityType, false, true)
				.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Reads row pos of the holder table for key, taking its tag column as the value to send and
	// its Name column as the returned label. For "bikesModels" it also remembers vehicleId and
	// loads that vehicle's colours.
	private String spinnerSetPropertyData(String key, int pos, String tag,
			String propertyName, String id) {
		toggleSavebtnState(true);
		int nodePos;
		String vehId = "";
		String nameValue = "";
		String entityType = "Customer";
		try {
			if (!key.isEmpty() && pos > -1 && !tag.isEmpty()) {
				Table table = holder.getTable(key);
				TagNames tagNames = holder.getTagNames(key);
				nodePos = tagNames.getTagIndex(tag);
				Node node = table.getRow(pos).getNode(nodePos);
				vehId = node.getNodeValue();
				nodePos = tagNames.getTagIndex("Name");
				nameValue = table.getRow(pos).getNode(nodePos).getNodeValue();
				if (key.equalsIgnoreCase("bikesModels")) {
					vehicleId = vehId;
					SpinnerAsync spAsync = new SpinnerAsync(context, spColors,
							15989, holder);
					spAsync.execute(vehId);
				}
			}
			// Sent even when the guard above fails, in which case the value is "".
			new EntityActionAsync(this, 0, vehId,propertyName, null, "SetProperty", entityType, false, true)
				.execute();
		} catch (Exception e) {
			Log.e("Error in spinnerSetPropertyData() ", e.toString());
		}
		// "" when the guard fails or the lookup throws.
		return nameValue;
	}
	
	// Alpha 1.0 when enabled and 0.3 when disabled keeps the look in step with the state.
	private void toggleSavebtnState(boolean state) {
        imgbtnSave.setEnabled(state);
        imgbtnSave.setAlpha(state ? 1.0f : 0.3f);
    }
	
	public void updateProgress(String message) {
		customProgressDialog.setMessage(message);
	}
	public void showProgress() {
		customProgressDialog.show();
	}
	public void cancelProgress() {
		// Safe to call when nothing is showing or before init has built the dialog.
		if (customProgressDialog != null && customProgressDialog.isShowing()) {
			customProgressDialog.dismiss();
		}
	}
	CustomProgressDialog customProgressDialog = null;
	
	/**
	 * This method calls when any item from spinner is selected
	 * by user
	 */
	@Override
	public void listOnItemClick(AdapterView<?> parent, View view, int pos,
			long rowId, Integer btnID) {
		try {
			TagNames pinTags = holder.getTagNames("serviceCustomer");
			int nodePos = pinTags.getTagIndex("City");
			String SpinnerValue = FindSpinnerAdapter.table.getRow(pos).getNode(nodePos).getNodeValue();
			saveCity(SpinnerValue);
			
			nodePos = pinTags.getTagIndex("ZipCode");
			SpinnerValue = FindSpinnerAdapter.table.getRow(pos).getNode(nodePos).getNodeValue();
			edttxtPin.setText(SpinnerValue);
			
		} catch (Exception e) {
			Log.e("Error in listOnItemClick method ", e.toString());
		}
	}
	
	// Shows the city name the server stored after a ZipName reply.
	public void updateCityTextView() {
		txtCity.setText(store.getString("CityName"));
	}
	boolean resetActivity = false;
	
	/**
	 * This method is used for finalizing current activity and starting new activity if reset is called
	 */
	private void closeAll() {

		store.setString("InstallBaseName", "");
		store.setString("InstallBaseComponentNo", "");
		store.setString("InstallBaseInvoiceDate", "");
		store.setString("InstallBaseVariant", "");
		store.setString("IBType", "");
		store.setString("InstallBaseItemID", "");
		store.setString("CityName", "");
		store.setInteger("colorCall", 0);
		store.setString("code", "");
		EntityManager.datasourceParameters = null;
		FileCache.removeFile(context, imgFileName);
		if (!resetActivity) {
			finish();
		} else {
			store.setString("IBCode", "");
	        FileCache.removeFile(context, imgFileName);

			// Restarting reuses this screen's own intent with EntityID 0 and no animation, giving
			// an empty new-customer form.
			Intent intent = getIntent();
			overridePendingTransition(0, 0);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			finish();
			overridePendingTransition(0, 0);
			intent.putExtra("EntityID", 0);
			startActivity(intent);
			resetActivity = false;
		}
	}

	/**
	 * After successful action reset value of edit text
	 */
	View viewReseter;
	// Name of the vehicle property awaiting validation; resetViews uses it to pick which field to
	// clear.
	String propertyCode = "";

	// A pending vehicle property picks its own field; for any other property the last focused box
	// in viewReseter is cleared.
	public void resetViews() {
		if (propertyCode.equalsIgnoreCase("IBCode")) {
			edttxtRegNo.setText("");
		} else if (propertyCode.equalsIgnoreCase("InstallBaseName")) {
			edttxtChassNo.setText("");
		} else if (propertyCode.equalsIgnoreCase("InstallBaseComponentNo")) {
			edttxtEngineNo.setText("");
		} else {
			((EditText) viewReseter).setText("");
		}
		Log.e("where? ", "in resetViews");
	}

	/**
	 * This method is used for auto filling installbase details
	 */
	public void autoFillInstallBase() {
		// Fills the chassis, engine, invoice and registration views from the vehicle record the
		// server stored after a valid lookup.
		try {
			edttxtChassNo.setText(store.getString("InstallBaseName"));
			edttxtEngineNo.setText(store.getString("InstallBaseComponentNo"));
			btnInvoice.setText(store.getString("InstallBaseInvoiceDate"));
			edttxtRegNo.setText(store.getString("IBCode"));
		} catch (Exception e) {
			Log.e("Error Service customer autoFillInstallBase", e.getMessage()
					+ "ErrorError");
		}
		// IBType is a 1-based list index: "2" shows array[1]; a non-number or out-of-range value
		// is logged and the label left as is.
		String data = store.getString("IBType");
		String[] array = res.getStringArray(R.array.installBase_types);
		try {
			int pos = Integer.valueOf(data);
			pos--;
			btnInstallbase.setText(array[pos]);
		} catch (Exception e) {
			Log.e("Error ServiceCustomer", e.getMessage() + "ErrorError");
		}
		// colorCall 1 tells initVehicleColor to match against the store; the stored vehicle keys
		// are then cleared once this record has been shown.
		data = store.getString("InstallBaseItemID");
		if (data != null) {
			btnVehicle.setText(getValueAtID(data, "bikesModels"));
			SpinnerAsync spAsync = new SpinnerAsync(context, spColors, 15989,holder);
			spAsync.execute(data);
			store.setInteger("colorCall", 1);
			new Handler().postDelayed(initVehicleColor, 50);
			store.setString("InstallBaseName","");
			store.setString("InstallBaseComponentNo","");
			store.setString("InstallBaseInvoiceDate","");
			store.setString("InstallBaseVariant","");
			store.setString("InstallBaseItemID","");
		}
	}

	// Fills every view from the edit holder's customer model; fields that are empty in the model
	// keep their current contents.
	public void setData() {
		initValues();
		customerModel = ApplicationUtils.getHolderInstance(context,"editserviceCustomerHolder").getServiceCustomerModel();
		// the holder carries the model to the colour lookups, which preselect the customer's colour
		holder.setServiceCustomerModel(customerModel);
		if (customerModel != null) {
			String getResponce = customerModel.getServiceCustomer("Code");
			if (!getResponce.isEmpty()) {
				edttxtCode.setText(getResponce);
			}
			getResponce = customerModel.getServiceCustomer("FirstName");
			if (!getResponce.isEmpty()) {
				edttxtFirstName.setText(getResponce);
				// Loaded names also fill their summary slots so saveData resends them and the
				// summary stays consistent.
				customerInfoArray[firstName] = " " + getResponce;
			}
			getResponce = customerModel.getServiceCustomer("MiddleName");
			if (!getResponce.isEmpty()) {
				edttxtMiddleName.setText(getResponce);
				customerInfoArray[mName] = " " + getResponce;
			}
			getResponce = customerModel.getServiceCustomer("LastName");
			if (!getResponce.isEmpty()) {
				edttxtLastName.setText(getResponce);
				customerInfoArray[lName] = " " + getResponce;
			}
			getResponce = customerModel.getServiceCustomer("CareOf");
			if (!getResponce.isEmpty()) {
				edttxtCo.setText(getResponce);
			}
			getResponce = customerModel.getServiceCustomer("AddressLine1");
			if (!getResponce.isEmpty()) {
				edttxtAddr1.setText(getResponce);
				customerInfoArray[address1] = "\n\n" + getResponce;
			}
			getResponce = customerModel.getServiceCustomer("AddressLine2");
			if (!getResponce.isEmpty()) {
				edttxtAddr2.setText(getResponce);
				customerInfoArray[address2] = "\n\n" + getResponce;
			}
			getResponce = customerModel.getServiceCustomer("ZipName");
			if (!getResponce.isEmpty()) {
				edttxtPin.setText(getResponce);
			}
			getResponce = customerModel.getServiceCustomer("CityName");
			if (!getResponce.isEmpty()) {
				txtCity.setText(getResponce);
			}
			getResponce = customerModel.getServiceCustomer("Mobile");
			if (!getResponce.isEmpty()) {
				edttxtMobile.setText(getResponce);
				customerInfoArray[mobile] = "\nMobile : " + getResponce;
			}
			getResponce = customerModel.getServiceCustomer("Phone1");
			if (!getResponce.isEmpty()) {
				edttxtPhone1.setText(getResponce);
				customerInfoArray[ph1] = "\nPhone 1 : " + getResponce;
			}
			getResponce = customerModel.getServiceCustomer("Phone2");
			if (!getResponce.isEmpty()) {
				edttxtPhone2.setText(getResponce);
				customerInfoArray[ph2] = "\nPhone 2 : " + getResponce;
			}
			getResponce = customerModel.getServiceCustomer("ContactCard");
			if(!getResponce.isEmpty()){
				edttxtCustomerInfo.setText(getResponce);
			}
			getResponce = customerModel.getServiceCustomer("InstallBaseName");
			if(!getResponce.isEmpty()){
				edttxtChassNo.setText(getResponce);
			}
			getResponce = customerModel.getServiceCustomer("DateOfBirth");
			if(!getResponce.isEmpty()){
				// Server dates are reformatted for display before being shown on the buttons.
				btnDOB.setText(ApplicationUtils.formattedDate(getResponce));
			}
			getResponce = customerModel.getServiceCustomer("InstallBaseInvoiceDate");
			if(!getResponce.isEmpty()){
				btnInvoice.setText(ApplicationUtils.formattedDate(getResponce));
				// An existing invoice date locks the invoice button; onSaveInstanceState keeps
				// that lock through rotation.
				btnInvoice.setClickable(false);
				btnInvoice.setAlpha(0.3f);
			}
			getResponce = customerModel.getServiceCustomer("InstallBaseItemID");
			// An ID with no matching row shows an empty vehicle label.
			btnVehicle.setText(getValueAtID(getResponce, "bikesModels"));
			if(!getResponce.isEmpty()){
				// colorCall 2 tells initVehicleColor to match the vehicle ID from the loaded
				// model.
				store.setInteger("colorCall", 2);
				new Handler().postDelayed(initVehicleColor, 50);
			}
			getResponce = customerModel.getServiceCustomer("InstallBaseComponentNo");
			if(!getResponce.isEmpty()){
				edttxtEngineNo.setText(getResponce);
			}
			getResponce = customerModel.getServiceCustomer("IBCode");
			if(!getResponce.isEmpty()){
				edttxtRegNo.setText(customerModel.getServiceCustomer("IBCode"));
				// The loaded registration number is also sent as a property.
				generalSetPropertyData(getResponce, "IBCode");
			}
			getResponce = customerModel.getServiceCustomer("DateOfAnniversary");
			if(!getResponce.isEmpty()){
				btnDOA.setText(ApplicationUtils.formattedDate(getResponce));
			}
			getResponce = customerModel.getServiceCustomer("MaritalStatus");
			if(!getResponce.isEmpty()){
				String[] array = res.getStringArray(R.array.marital_status);
				try {
					// Stored codes are 1-based list positions, matching what onItemClick sends.
					int pos = Integer.valueOf(getResponce);
					pos--;
					btnMaritalStatus.setText(array[pos]);
				} catch (Exception e) {
					Log.e("Error ServiceCustomer", e.getMessage() + "ErrorError");
				}
	        }
			getResponce = customerModel.getServiceCustomer("Gender");
			if(!getResponce.isEmpty()){
				String[] array = res.getStringArray(R.array.genders);
				try {
					int pos = Integer.valueOf(getResponce);
					pos--;
					btnGender.setText(array[pos]);
				} catch (Exception e) {
					Log.e("Error ServiceCustomer", e.getMessage() + "ErrorError");
				}
			}
			getResponce = customerModel.getServiceCustomer("Salutation");
			if(!getResponce.isEmpty()){
				String[] array = res.getStringArray(R.array.name_prefix);
				try {
					int pos = Integer.valueOf(getResponce);
					pos--;
					btnNamePrefix.setText(array[pos]);
				} catch (Exception e) {
					Log.e("Error ServiceCustomer", e.getMessage() + "ErrorError");
				}
			}
			getResponce = customerModel.getServiceCustomer("IBType");
			if(!getResponce.isEmpty()){
				String[] array = res.getStringArray(R.array.installBase_types);
				try {
					int pos = Integer.valueOf(getResponce);
					pos--;
					btnInstallbase.setText(array[pos]);
				} catch (Exception e) {
					Log.e("Error ServiceCustomer", e.getMessage() + "ErrorError");
				}
	        }
			getResponce = customerModel.getServiceCustomer("Attachment");
			if(!getResponce.isEmpty()){
				// The stored attachment string is decoded at 100 by 100 for the picture box.
				imgbtnPictureBox.setImageBitmap(ApplicationUtils.stringToBitmap(getResponce, 100, 100));
			}
		}
	}

	// Dialog ids for onCreateDialog and values of DateField.
	final int DATE_OF_BIRTH = 0, DATE_OF_ANNIVERSARI = 1,
			DATE_OF_INVOICE = 2, LOADING_DIALOG = 3;
	int DateField = -1;

	// Slot indexes of customerInfoArray; customerDetails joins them in this order.
	int salutation = 0, firstName = 1, mName = 2, lName = 3, mobile = 4,
			ph1 = 5, ph2 = 6, address1 = 7, address2 = 8, city = 9;
	// Last accepted birth and anniversary dates, kept so each can be checked against the other.
	String dob = "", doa = "", vehicleId = "";

	GeneralAdapter vehicleAdapter;
	// Creating SimpleDateFormat object to set Date Pattern
	SimpleDateFormat curFormater = new SimpleDateFormat("dd/MMM/yyyy");

	// Get the Calendar Instance
	Calendar c = Calendar.getInstance();

	//get the current From Date and then update with selected date.
	int cyear = c.get(Calendar.YEAR);
	int cmonth = c.get(Calendar.MONTH);
	int cday = c.get(Calendar.DAY_OF_MONTH);

	// File name for the photo, used for path and for removal in closeAll.
	String imgFileName = "serviceCustomerImg";
	
	// Kept so the loader's text can be restored after rotation.
	String progressMsg = "";

	/**
	 * This listener is used for calculating selected date of three type of date
	 * spinners and showing to their respective buttons
	 */
	DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {

			String errorMsg;
			String toDayDate = ApplicationUtils.formattedDate(cyear, cmonth,
					cday);

			if (DateField == DATE_OF_BIRTH) {
				String prevDob = dob;
				dob = ApplicationUtils.formattedDate(year, monthOfYear,
						dayOfMonth);
				if (!dob.isEmpty()) {
					errorMsg = "";
					// A true result here is treated as an error, so the birth date must pass both
					// the today check and, when set, the anniversary check.
					if (ApplicationUtils.isValidDate(dob, toDayDate, 2)) {
						errorMsg = "'Date Of Birth' cannot be greater then or equal to today's date";
					}
					if (!doa.isEmpty()) {
						if (ApplicationUtils.isValidDate(dob, doa, 2)) {
							errorMsg = "'Date Of Birth' cannot be greater then or equal to 'Date Of Anniversary'";
						}
					}
					if (errorMsg.isEmpty()) {
						btnDOB.setText(dob);
						generalSetPropertyData(dob,"DateOfBirth");
					} else {
						dob = prevDob;
						ApplicationUtils.ShowDailog(context, "Error", errorMsg,
								1);
					}
				}
			}

			if (DateField == DATE_OF_ANNIVERSARI) {
				String prevDoa = doa;
				doa = ApplicationUtils.formattedDate(year, monthOfYear,
						dayOfMonth);
				if (!doa.isEmpty()) {
					errorMsg = "";
					if (ApplicationUtils.isValidDate(doa, toDayDate, 2)) {
						errorMsg = "'Date Of Anniversary' cannot be greater then or equal to today's date";
					}
					if (!dob.isEmpty()) {
						// The anniversary is checked against the birth date with mode 1, and the
						// message gives the rule.
						if (ApplicationUtils.isValidDate(doa, dob, 1)) {
							errorMsg = "'Date Of Anniversary' cannot be less then or equal to 'Date Of Birth'";
						}
					}
					if (errorMsg.isEmpty()) {
						btnDOA.setText(doa);
						generalSetPropertyData(doa,"DateOfAnniversary");
					} else {
						doa = prevDoa;
						ApplicationUtils.ShowDailog(context, "Error", errorMsg,
								1);
					}
				}
			}

			if (DateField == DATE_OF_INVOICE) {
				String doi = ApplicationUtils.formattedDate(year, monthOfYear,
						dayOfMonth);
				// The invoice date is accepted only when this check returns true; otherwise the
				// message is shown and nothing is sent.
				if (!doi.isEmpty() && ApplicationUtils.isValidDate(doi, toDayDate, 1)) {
					btnInvoice.setText(doi);
					generalSetPropertyData(doi,"InstallBaseInvoiceDate");
				} else {
					ApplicationUtils
							.ShowDailog(
									context,
									"Error",
									"'Date Of Invoice' cannot be greater then or equal to today's date.",
									1);
				}
			}
		}
	};

	// Scans the "bikesModels" table for the vehicle ID chosen by colorCall, 1 for the store and 2
	// for the model; the first match sets the vehicle label, loads its colours and stops the scan.
	Runnable initVehicleColor = new Runnable() {

		@Override
		public void run() {
			int nodePos;
			ServiceCustomerModel customerModel = holder
					.getServiceCustomerModel();
			TagNames tagNames = holder.getTagNames("bikesModels");
			Table table = holder.getTable("bikesModels");
			int count = table.getRowCount();
			for (int row = 0; row < count; row++) {
				try {
					nodePos = tagNames.getTagIndex("ID");
					Node idNode = table.getRow(row).getNode(nodePos);
					if (store.getInteger("colorCall") == 1
							&& (store.getString("InstallBaseItemID")
									.equalsIgnoreCase(idNode.getNodeValue()))) {
						nodePos = tagNames.getTagIndex("Name");
						Node nameNode = table.getRow(row).getNode(nodePos);
						btnVehicle.setText(nameNode.getNodeValue());
						SpinnerAsync spAsync = new SpinnerAsync(context,
								spColors, 15989, holder);
						spAsync.execute(idNode.getNodeValue());
						break;
					} else if (store.getInteger("colorCall") == 2
							&& (customerModel
									.getServiceCustomer("InstallBaseItemID")
									.equalsIgnoreCase(idNode.getNodeValue()))) {
						nodePos = tagNames.getTagIndex("Name");
						Node nameNode = table.getRow(row).getNode(nodePos);
						btnVehicle.setText(nameNode.getNodeValue());
						SpinnerAsync spAsync = new SpinnerAsync(context,
								spColors, 15989, holder);
						spAsync.execute(idNode.getNodeValue());
						break;
					}
				} catch (Exception e) {
					Log.e("Error Color", e.getMessage() + "ErrorError");
					Log.e("Color not find", "Color not find");
				}
			}
		}
	};

	// Shows the stored registration number and sends it with propertyCode set, so the reply is
	// validated like a typed value.
	public void setRegProperty() {
		try {
			propertyCode = "IBCode";
			edttxtRegNo.setText(store.getString("IBCode"));
			generalSetPropertyData(store.getString("IBCode"),propertyCode);
		} catch (Exception e) {
			Log.e("IBCode not found in service customer",
					e.getStackTrace().toString());
		}
	}

	// Linear scan returning the Name of the first row whose ID equals id exactly; "" when id is
	// null or nothing matches.
	private String getValueAtID(String id, String holderKey) {
		String value = "";
		if (id != null) {
			Table table = holder.getTable(holderKey);
			TagNames tagNames = holder.getTagNames(holderKey);
			for (int i = 0; i < table.getRowCount(); i++) {
				DataSourceTable row = table.getRow(i);
				String rowID = row.getNode(tagNames.getTagIndex("ID"))
						.getNodeValue();
				if (id.equals(rowID)) {
					value = row.getNode(tagNames.getTagIndex("Name"))
							.getNodeValue();
					break;
				}
			}
		}
		Log.e("getValueAtID", holderKey + ": " + value);
		return value;
	}

	// Runs when the connection-error alert is confirmed: the record is released on the server and
	// the screen closes.
	@Override
	public void alertOnClickListner() {
		new EntityActionAsync(ServiceCustomerActivity.this, 0, null,null, null, "ReleaseManager", "Customer", false
				,false)
				.execute();
		closeAll();
	}
	
}
