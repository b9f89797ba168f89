/*
 * Drives a lead follow-up screen: the user picks a branch, then a salesperson, which loads a list
 * of lead documents; tapping a lead loads its earlier follow-ups, which can then be added, edited,
 * deleted, or the lead marked lost. Background tasks fill a shared ObjectsHolder named
 * "followupholder" and call back into the public methods, chiefly initValues, initEditEnq and
 * SetEntityActionResponse. Each field the user sets is sent at once as a SetProperty action, and a
 * separate Save action commits it; the Save response then appends or replaces an entry in a set of
 * index-aligned lists (previousFollowUpList, the other previousFollowUp* lists and GUIDLine).
 * Controls are enabled step by step: salesperson after branch, follow-up buttons after a lead's
 * follow-ups load, and dialog fields after a model is accepted.
 */
package com.syvovio.fw5.view.re;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syvovio.fw5.adapter.DataSourceAdapter;
import com.syvovio.fw5.adapter.FindSpinnerAdapter;
import com.syvovio.fw5.adapter.PreviousFollowUpListFeeder;
import com.syvovio.fw5.asyncTask.EntityActionAsync;
import com.syvovio.fw5.asyncTask.FollowUpAsync;
import com.syvovio.fw5.asyncTask.FollowUpListAsync;
import com.syvovio.fw5.asyncTask.SpinnerDataAsync;
import com.syvovio.fw5.control.ApplicationUtils;
import com.syvovio.fw5.control.Storage;
import com.syvovio.fw5.control.UncaughtExceptions;
import com.syvovio.fw5.model.DataSourceTable;
import com.syvovio.fw5.model.EntityResponseSetGet;
import com.syvovio.fw5.model.LayoutProperty;
import com.syvovio.fw5.model.ObjectsHolder;
import com.syvovio.fw5.model.Table;
import com.syvovio.fw5.model.TagNames;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

@SuppressLint( { "NewApi", "SimpleDateFormat" })
public class FollowUps extends Activity implements FindDailog.ListOnItemClickListener, View.OnTouchListener, View.OnClickListener, SpinnerDialog.SpinnerOnItemClickListener, AlertDialogs.AlertOnClick {

	// Kept as a field so anonymous listeners and dialogs can reach the activity without qualifying
	// FollowUps.this.
	private final Context	context	=	this;

	// Rows of the lead list for the current view; node 0 of each row holds the entity ID that a
	// row click parses.
	private Table			table;
	
	// tags describes the lead list columns for the header; tagNames comes from "FUSaleperson" and
	// is also used to read Name and ID from branch find results.
	private TagNames		tags, tagNames;

	private ObjectsHolder	objHolder;

	private FindDailog		findDailog;

	private SpinnerDialog	spinnerDialog;

	private DataSourceAdapter followUpListAdapter;

	public CustomProgressDialog	customProgressDialog;

	private EditText		editTextBranch;

	private Button			btnFindBranch;
	private Button			btnFindSaleperson;

	private Storage			storage;

	// Set by a row click and sent with most SetProperty and lost-reason Save actions, so it must
	// name the selected lead before those buttons are used.
	private int     selectedEntityID;

	// Branch ID as text; it is spliced unquoted into the salesperson filter and handed to
	// FollowUpAsync on a row click.
	private String          filterBranchID;

	private LinearLayout.LayoutParams	layoutParams;

	private ListView		llPreviousFollowup;

	private Button			 btnFollowedBy;

	private Button			BtnFollowUpSave, BtnFolloUpCancel, btnActualFollowup, btnActualFollowupDate;

	private Button[]		followupBtns;

	private Dialog			followupDetailDialog;

	private EditText		editTextRemarks;

	private Button			btnFollowUp;

	// One display string per earlier follow-up; its indexes must line up with the parallel lists
	// below and with GUIDLine, since edit and delete address them by the same position.
	public ArrayList<String>	previousFollowUpList	=	new ArrayList<String>();

	private Button	btnModel,  btnFollowedDate;

	// Summary text built by saveFollowup and added to previousFollowUpList when the Save response
	// succeeds; set to null when a save fails.
	private String			followupText	=	null;

	private final String	ENTITY_TYPE_HEADER	=	"LeadDocument";

	private final String	ENTITY_TYPE_LINE	=	"LeadProspectingLine";
	
	private final String	RELATION_NAME		=	"LeadProspectings";
	
	// Dialog ids for showDialog; onCreateDialog maps each to a date picker with its own listener.
	private final byte		FOLLOWED_DIALOG_ID			=	2;

	private final byte		ACTUALLYFOLLOEDDATE_DIALOG_ID	=	3;

	public ArrayList<String>	previousFollowUpModel	=	new ArrayList<String>();

	public ArrayList<String>	previousFollowUpModelName	=	new ArrayList<String>();
	
	public ArrayList<String>	previousFollowUp	=	new ArrayList<String>();
	
	public ArrayList<String> previousFollowUpBy	=	new ArrayList<String>();

	public ArrayList<String> previousFollowUpDate =	new ArrayList<String>();
	
	public ArrayList<String> previousFollowUpRemarks =	new ArrayList<String>();
	
	public ArrayList<String> previousActualFollowUp =	new ArrayList<String>();
	
	public ArrayList<String> previousActualFollowUpDate =	new ArrayList<String>();

	public ArrayList<String>	previousFollowUpRating	=	new ArrayList<String>();

	public ArrayList<String>	previousFollowUpPercent	=	new ArrayList<String>();

	public ArrayList<String>	previousFollowUpView	=	new ArrayList<String>();

	// Maps a model's display name to its code; filled when a model is picked, and read when saving
	// or when recording the model for an entry.
	private HashMap<String, String> modelNameCode = new HashMap<String, String>();

	private int					defaultCompanyID;

	private String salespersonFilterString;

	private ImageButton			imgBtnPerformFollowUp, imgBtnDeleteFollowUp;

	private EditText			editTextSaleperson;
	private String				CurDate;

	private UpdatableList		updatableList;

	private FollowUpListAsync	followUpListAsync;

	private LinearLayout		llHeaderColumns;

	// Appended to "LeadDocument" to form the holder keys for the lead table, and passed to the
	// list and spinner tasks.
	private int					VIEW_ID	=	0;

	private ImageButton			imgBtnBack, imgBtnHome, imgBtnfollowups_Refresh;

	// Index awaiting a DeleteDependent response; -1 until a delete is first requested.
	int	deletePosition	=	-1;
	
	Button btnlostFollowup, btnLostToModel, btnLostToOtherREDealer;
	
	CheckBox chkBoxLost;
	
	EditText LostRemarks;
	
	ImageButton imgBtnlostSave;
	
	// Enquirystatusstate records whether the lost section is enabled, so it survives a restart;
	// isPreviousFUEditMode chooses between replacing and appending on a successful save.
	Boolean Enquirystatusstate =	false, isPreviousFUEditMode = false, isCompletionPercent = false;
	
	// Position of the follow-up being edited; reset to 0 after each save response.
	int index =0;
	
	// Server GUID for each earlier follow-up, index-aligned with previousFollowUpList; delete
	// sends it and edit stores it as NewEntityGuid.
	ArrayList<String> GUIDLine;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Custom-title windows must be requested before setContentView, and the title layout set
		// after it, or the feature call fails.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.followup_layout);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title_fud);
		// Uncaught Exceptions Handler
		Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptions(this));

		// A fresh start only launches the loader task; after a restart the views are built here
		// and refilled from the bundle without a new load.
		if(savedInstanceState == null){
			new FollowUpAsync(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		}else{
			initUI();
			restoreViewData(savedInstanceState);
		}
	}	

	public void initUI() {

		imgBtnBack = (ImageButton) findViewById(R.id.imgbtnBack_FU);
		imgBtnBack.setOnClickListener(this);
		imgBtnHome = (ImageButton) findViewById(R.id.imgbtn_Home_FUD);
		imgBtnHome.setOnClickListener(this);
		
		// The same named holder is fetched again in initValues and replaced in initEditEnq, so
		// later lookups read whatever the tasks last stored there.
		objHolder = ApplicationUtils.getHolderInstance(FollowUps.this, "followupholder");
		tagNames = objHolder.getTagNames("FUSaleperson");
		storage = new Storage(context);
		defaultCompanyID = storage.getInteger("DefaultCompanyID");

		try {
			// Every "LeadDocument" holder key and list task depends on this value, so it must be
			// set before initValues runs.
			VIEW_ID = 4607;
			Log.e("FollowUp VIEW_ID", ""+ VIEW_ID);
		} catch (Exception e) {
			Log.e("Error ", "Error in FollowUps" + e.getMessage());
		}

		customProgressDialog = new CustomProgressDialog(context);

		findDailog = new FindDailog(context, objHolder);
		findDailog.setListOnItemClickListener(FollowUps.this);

		spinnerDialog = new SpinnerDialog(context);
		spinnerDialog.setSpinnerOnItemClickListener(this);

		editTextBranch = (EditText) findViewById(R.id.editTxt_Branch_FUD);
		btnFindBranch = (Button) findViewById(R.id.btn_Find_Branch_FUD);
		btnFindBranch.setOnClickListener(this);

		editTextSaleperson = (EditText) findViewById(R.id.editTxt_Saleperson_FUD);
		btnFindSaleperson = (Button) findViewById(R.id.btn_FindSalesPerson_FUD);
		btnFindSaleperson.setOnClickListener(this);

		llHeaderColumns = (LinearLayout) findViewById(R.id.linLayoutColumnName_FU);
		updatableList = (UpdatableList) findViewById(R.id.listViewFU);
		updatableList.setOnTouchListener(this);
		// Auto update is off, so the list only changes when an adapter is set through
		// setListAdapter.
		updatableList.enableAutoUpdate(false);
		
		updatableList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
				// The row position indexes straight into table, so the adapter's rows must stay in
				// the same order as table; a non-numeric node 0 throws from parseInt.
				String value = table.getRow(pos).getNode(0).getNodeValue();
				selectedEntityID = Integer.parseInt(value);
				// Loads the chosen lead together with the current branch filter on the thread
				// pool.
				new FollowUpAsync(FollowUps.this, selectedEntityID, filterBranchID).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
	
				Log.e("Selected ", "EntityID= " + selectedEntityID);
			}
		});
		
		imgBtnfollowups_Refresh = (ImageButton) findViewById(R.id.ImgBtnfollowups_Refresh);
		imgBtnfollowups_Refresh.setOnClickListener(this);
		// Stays disabled until initValues runs, because refresh reloads by the salesperson text,
		// which is empty before one is chosen.
		imgBtnfollowups_Refresh.setEnabled(false);
		llPreviousFollowup = (ListView) findViewById(R.id.llPreviousFollowup);
		llPreviousFollowup.setOnTouchListener(this);

		imgBtnPerformFollowUp = (ImageButton) findViewById(R.id.imgbtnPerformFollowup);
		imgBtnPerformFollowUp.setOnClickListener(this);
		// Perform and delete need an earlier follow-up list; setPreviousFollowupLayout enables
		// them, and alpha 0.3 marks them as disabled.
		imgBtnPerformFollowUp.setEnabled(false);
		imgBtnPerformFollowUp.setAlpha(0.3F);

		imgBtnDeleteFollowUp = (ImageButton) findViewById(R.id.imgbtnDeleteFollowup);
		imgBtnDeleteFollowUp.setOnClickListener(this);
		imgBtnDeleteFollowUp.setEnabled(false);		
		imgBtnDeleteFollowUp.setAlpha(0.3F);

		// The salesperson finder uses a filter built from the branch, so it stays off until a
		// branch is picked.
		toggleSalesPersonState(false);

		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, 10, 0, 0);
		
		chkBoxLost = (CheckBox) findViewById(R.id.checkBoxFollowupLoss);
		// The listener uses the lost views looked up below; it only fires when the checked state
		// changes, and the box starts unchecked, so the lookups finish before it can run.
		chkBoxLost.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// Checking or unchecking sends the Lost flag to the header entity at once,
					// then enables or dims the reason, save and remarks controls to match.
					generalSetPropertyData("true", "Lost", "LeadDocument");
					btnlostFollowup.setEnabled(true);
					btnlostFollowup.setAlpha(1.0F);
					imgBtnlostSave.setEnabled(true);
					imgBtnlostSave.setAlpha(1.0F);
					LostRemarks.setEnabled(true);
					LostRemarks.setAlpha(1.0F);
				}else{
					generalSetPropertyData("false","Lost", "LeadDocument");
					btnlostFollowup.setEnabled(false);
					btnlostFollowup.setAlpha(0.3F);
					imgBtnlostSave.setEnabled(false);
					imgBtnlostSave.setAlpha(0.3F);
					LostRemarks.setEnabled(false);
					LostRemarks.setAlpha(0.3F);
				}
			}
		});
		
		btnlostFollowup = (Button) findViewById(R.id.spinner_lost_Followup);
		btnlostFollowup.setOnClickListener(this); 
		
		btnLostToModel = (Button) findViewById(R.id.spinner_LostToModel_Followup);
		btnLostToModel.setOnClickListener(this);
		
		btnLostToOtherREDealer = (Button) findViewById(R.id.spinner_LostToBajajDealer_Followup);
		btnLostToOtherREDealer.setOnClickListener(this);
		
		LostRemarks = (EditText) findViewById(R.id.edttxtLostRemarks_Followup);
		
		imgBtnlostSave = (ImageButton) findViewById(R.id.ImgBtnlostSave);
		imgBtnlostSave.setOnClickListener(this);
		
		// Starts the lost section disabled and empty until a lead's follow-ups are shown.
		toggleSalesEnquiryStatus(false);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Both pickers open on today's date; Calendar.MONTH is zero-based, which is what
		// DatePickerDialog expects, so no adjustment is needed.
		final Calendar c = Calendar.getInstance();
		int cyear = c.get(Calendar.YEAR);
		int cmonth = c.get(Calendar.MONTH);
		int cday = c.get(Calendar.DAY_OF_MONTH);
		switch (id) {
		case FOLLOWED_DIALOG_ID:
			return new DatePickerDialog(context, mDateSetListenerFollowedDate, cyear, cmonth, cday);
		case ACTUALLYFOLLOEDDATE_DIALOG_ID:
			return new DatePickerDialog(context, mDateSetListenerActuallyFollowedDate, cyear, cmonth, cday);
		}
		// Any other id gives no dialog.
		return null;
	}

	// Line-level properties go through this overload with a relation name; the serial executor
	// runs the tasks one at a time, in the order they were submitted.
	private void generalSetPropertyData( String propertyValue, String propertyName, String entityType, String relationName,Boolean lineValue, Boolean headerValue) {
		new EntityActionAsync(FollowUps.this,selectedEntityID, propertyValue, propertyName, relationName, "SetProperty", entityType, lineValue,headerValue).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Void[0]);
	}

	// Header-only form: no relation, line flag false, header flag true; an exception while
	// starting the task is printed and the call returns.
	private void generalSetPropertyData( String propertyValue, String propertyName, String EntityType) {
		try {
			new EntityActionAsync(FollowUps.this, selectedEntityID, propertyValue, propertyName, null, "SetProperty",EntityType, false, true).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Void[0]);
		} catch (Exception e) {			
			e.printStackTrace();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Enabled states are saved as well as the data, because restoreViewData rebuilds each
		// control's state from these flags rather than working it out again.
		outState.putBoolean("salepersonState", btnFindSaleperson.isEnabled());
		outState.putString("filterBranchID", filterBranchID);
		outState.putInt("entityID", selectedEntityID);
		outState.putBoolean("loaderIsShowing", customProgressDialog.isShowing());
		outState.putStringArrayList("previousFollowUpList", previousFollowUpList);
		outState.putStringArrayList("previousFollowUpModel", previousFollowUpModel);
		outState.putStringArrayList("previousFollowUpModelName", previousFollowUpModelName);
		outState.putStringArrayList("previousFollowUp", previousFollowUp);
		outState.putStringArrayList("previousFollowUpBy", previousFollowUpBy);
		outState.putStringArrayList("previousFollowUpDate", previousFollowUpDate);
		outState.putStringArrayList("previousFollowUpRemarks", previousFollowUpRemarks);
		outState.putStringArrayList("previousActualFollowUp", previousActualFollowUp);
		outState.putStringArrayList("previousActualFollowUpDate", previousActualFollowUpDate);
		outState.putStringArrayList("previousFollowUpRating", previousFollowUpRating);
		outState.putStringArrayList("previousFollowUpPercent", previousFollowUpPercent);
		outState.putStringArrayList("previousFollowUpView", previousFollowUpView);
		// GUIDLine may still be null if no follow-ups were loaded; the bundle then holds null for
		// that key.
		outState.putStringArrayList("GUIDLine", GUIDLine);
		outState.putBoolean("imgBtnPerformFollowUp", imgBtnPerformFollowUp.isEnabled());
		outState.putBoolean("imgBtnDeleteFollowUp", imgBtnDeleteFollowUp.isEnabled());
		// The lost texts are saved because restoreViewData puts them back after
		// toggleSalesEnquiryStatus has cleared them.
		outState.putBoolean("ischkBoxLostchecked", chkBoxLost.isChecked());
		outState.putString("btnlostFollowup", btnlostFollowup.getText().toString());
		outState.putString("btnLostToModel", btnLostToModel.getText().toString());
		outState.putString("btnLostToOtherREDealer", btnLostToOtherREDealer.getText().toString());
		outState.putString("LostRemarks", LostRemarks.getText().toString());
		outState.putBoolean("Enquirystatusstate", Enquirystatusstate);
		outState.putBoolean("imgBtnfollowups_Refresh", imgBtnfollowups_Refresh.isEnabled());
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public DataSourceAdapter onRetainNonConfigurationInstance() {
		return followUpListAdapter;
	}

	private void restoreViewData(Bundle outState) {
		// Non-null only when the previous instance returned an adapter from
		// onRetainNonConfigurationInstance.
		followUpListAdapter = (DataSourceAdapter) getLastNonConfigurationInstance();

		if (followUpListAdapter != null) {
			// Rebinds the kept adapter and reloads the header from the holder.
			initValues();
		}
		if (outState != null) {
			toggleSalesPersonState(outState.getBoolean("salepersonState"));
			filterBranchID = outState.getString("filterBranchID");
			selectedEntityID = outState.getInt("entityID");
			if (outState.getBoolean("imgBtnPerformFollowUp")) {
				imgBtnPerformFollowUp.setEnabled(true);
				imgBtnPerformFollowUp.setAlpha(1.0F);
			} else {
				imgBtnPerformFollowUp.setEnabled(false);
				imgBtnPerformFollowUp.setAlpha(0.3F);
			}
			if (outState.getBoolean("imgBtnDeleteFollowUp")) {
				imgBtnDeleteFollowUp.setEnabled(true);
				imgBtnDeleteFollowUp.setAlpha(1.0F);
			} else {
				imgBtnDeleteFollowUp.setEnabled(false);
				imgBtnDeleteFollowUp.setAlpha(0.3F);
			}
			previousFollowUpList = outState.getStringArrayList("previousFollowUpList");
			previousFollowUpModel = outState.getStringArrayList("previousFollowUpModel");
			previousFollowUpModelName = outState.getStringArrayList("previousFollowUpModelName");
			previousFollowUp = outState.getStringArrayList("previousFollowUp");
			previousFollowUpBy = outState.getStringArrayList("previousFollowUpBy");
			previousFollowUpDate = outState.getStringArrayList("previousFollowUpDate");
			previousFollowUpRemarks = outState.getStringArrayList("previousFollowUpRemarks");
			previousActualFollowUp = outState.getStringArrayList("previousActualFollowUp");
			previousActualFollowUpDate = outState.getStringArrayList("previousActualFollowUpDate");
			previousFollowUpRating = outState.getStringArrayList("previousFollowUpRating");
			previousFollowUpPercent = outState.getStringArrayList("previousFollowUpPercent");
			previousFollowUpView = outState.getStringArrayList("previousFollowUpView");
			GUIDLine = outState.getStringArrayList("GUIDLine");
			// setPreviousFollowupLayout calls toggleSalesEnquiryStatus(true), which clears the
			// lost fields, so the restore of those fields below must come after it.
			if (previousFollowUpList.size() > 0) {
				setPreviousFollowupLayout(previousFollowUpList);
			}
			Enquirystatusstate = outState.getBoolean("Enquirystatusstate");
			// This call clears and unchecks the lost controls again, which is why the checkbox and
			// texts are set only after it.
			toggleSalesEnquiryStatus(Enquirystatusstate);
			// Checking the box runs its listener, which sends Lost=true to the server again while
			// enabling the reason, save and remarks controls.
			chkBoxLost.setChecked(outState.getBoolean("ischkBoxLostchecked"));
			if(chkBoxLost.isChecked()){
				btnlostFollowup.setEnabled(true);
				btnlostFollowup.setAlpha(1.0F);
				imgBtnlostSave.setEnabled(true);
				imgBtnlostSave.setAlpha(1.0F);
				LostRemarks.setEnabled(true);
				LostRemarks.setAlpha(1.0F);
			}
			btnlostFollowup.setText(outState.getString("btnlostFollowup"));
			btnLostToModel.setText(outState.getString("btnLostToModel"));
			// A lost-to button is enabled again only if it had text, because togglelostFollowup
			// enables at most one and a chosen value shows which one.
			if(!btnLostToModel.getText().toString().isEmpty()){
				btnLostToModel.setEnabled(true);
				btnLostToModel.setAlpha(1.0F);
			}
			btnLostToOtherREDealer.setText(outState.getString("btnLostToOtherREDealer"));
			if(!btnLostToOtherREDealer.getText().toString().isEmpty()){
				btnLostToOtherREDealer.setEnabled(true);
				btnLostToOtherREDealer.setAlpha(1.0F);
			}
			LostRemarks.setText(outState.getString("LostRemarks"));
			imgBtnfollowups_Refresh.setEnabled(outState.getBoolean("imgBtnfollowups_Refresh"));
		}
	}	

	@Override
	protected void onDestroy() {
		// Dismisses dialogs still showing so the window is not leaked when the activity goes away,
		// and unlocks orientation through dismissCustomProgressDialog.
		dismissCustomProgressDialog();
		if (followupDetailDialog != null && followupDetailDialog.isShowing()) {
			followupDetailDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void listOnItemClick(AdapterView<?> parent, View view, int pos, long rowId, Integer btnID) {

		switch (btnID) {
		                                                                     
		case R.id.btn_FindSalesPerson_FUD:
			// The find dialog fills FindSpinnerAdapter.table, so pos indexes into the result rows
			// it showed.
			DataSourceTable dataSourceTable = FindSpinnerAdapter.table.getRow(pos);
			int nodeIndex = tagNames.getTagIndex("Name");
			String value = dataSourceTable.getNode(nodeIndex).getNodeValue();
			editTextSaleperson.setText(value);

			// Clearing the adapter makes initValues build a new one, and the old lead's follow-ups
			// and lost values are dropped before the new list loads.
			followUpListAdapter = null;
			previousFollowUpList.clear();
			toggleSalesEnquiryStatus(false);

			// single quotes are doubled so the name stays inside the quoted filter value
			followUpListAsync = new FollowUpListAsync(FollowUps.this, defaultCompanyID," (SalesPerson='" + StringUtils.replace(value, "'", "''")+ "')",VIEW_ID);
			// For example, a salesperson named O'Neil gives the filter (SalesPerson='O''Neil').
			followUpListAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

			break;
		case R.id.btn_Find_Branch_FUD:

			dataSourceTable = FindSpinnerAdapter.table.getRow(pos);
			nodeIndex = tagNames.getTagIndex("Name");
			value = dataSourceTable.getNode(nodeIndex).getNodeValue();
			editTextBranch.setText(value);

			nodeIndex = tagNames.getTagIndex("ID");
			filterBranchID = dataSourceTable.getNode(nodeIndex).getNodeValue();
			// A new branch invalidates the chosen salesperson, so its text is cleared before the
			// salesperson list is reloaded.
			editTextSaleperson.setText("");
			editTextSaleperson.requestFocus();
			
			CurDate = new SimpleDateFormat("dd/MMM/yyyy").format(Calendar.getInstance().getTime());
			// With branch ID 12 this gives (BranchID=12 OR ISNULL(BranchID,0) = 0) AND
			// (CompanyID=...) AND ((FromDate<='today' AND ToDate>='today') OR ToDate is NULL),
			// with today formatted as dd/MMM/yyyy; it is also reused by the salesperson find
			// dialog.
			salespersonFilterString = "(BranchID=" + filterBranchID + " OR ISNULL(BranchID,0) = 0)"
			+ " AND (CompanyID=" + storage.getInteger("DefaultCompanyID") + ")"
			+ " AND (( FromDate <='" + CurDate + "' AND ToDate>='" + CurDate + "' ) OR ToDate is NULL)";

			// Loads the branch's salespersons into the holder under "FUSaleperson", which the
			// Followed By spinner and getValueAtID later read.
			new SpinnerDataAsync(defaultCompanyID, FollowUps.this, objHolder, "followupholder",tagNames, 33355, salespersonFilterString,"FUSaleperson", btnFollowedBy, VIEW_ID).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

			toggleSalesPersonState(true);

			break;
		}

	}

	public void initValues() {		
		try {
			imgBtnfollowups_Refresh.setEnabled(true);
			objHolder = ApplicationUtils.getHolderInstance(context, "followupholder");
			// For VIEW_ID 4607 the key is "LeadDocument4607"; table and tags must both be stored
			// there for the header and row clicks to work.
			table = objHolder.getTable("LeadDocument"+VIEW_ID);
			tags = objHolder.getTagNames("LeadDocument"+VIEW_ID);
			Handler mHandler = new Handler();			
			// The header is posted before the adapter (100 ms vs 200 ms), so column titles go in
			// place before rows appear.
			mHandler.postDelayed(tableTitleThread, 100);
			if (followUpListAdapter == null) {
				mHandler.postDelayed(listFeederThread, 200);
			} else {
				// A kept adapter is bound at once instead of building a new one.
				updatableList.setListAdapter(followUpListAdapter);
			}
		} catch (Exception e) {
			// Exceptions here are only logged, so a missing holder leaves the list empty.
			Log.e("initValues exception= ", e.getMessage() + "Error");
		}
	}

	Runnable	listFeederThread	=	new Runnable() {

		@Override
		public void run() {
			// Builds the lead list adapter from the holder, so it shows whatever the list task
			// last stored there.
			followUpListAdapter = new DataSourceAdapter(context, objHolder);
			updatableList.setListAdapter(followUpListAdapter);
		}
	};

	Runnable	tableTitleThread	=	new Runnable() {

		@Override
		public void run() {
			if (table != null) {
				ArrayList<String> titles = tags.getKeySet();
				llHeaderColumns.removeAllViews();
				int elementCount = tags.getTagCount();
				// Starts at 1, so the first tag key gets no header column; each title's width
				// comes from its LayoutProperty so headers line up with the row cells.
				for (int j = 1; j < elementCount; j++) {
					LayoutProperty lp = tags.getLayoutProperty(titles.get(j));
					// the keys the data source parser adds (customer, docname, ...) have no layout
					if (lp == null) continue;
					AbsListView.LayoutParams txtLayoutp = new AbsListView.LayoutParams(lp.getWidth(), AbsListView.LayoutParams.MATCH_PARENT);
					TextView txtRow = new TextView(context);
					txtRow.setTextColor(Color.BLACK);
					txtRow.setTextSize(12);
					txtRow.setText(lp.getName());
					txtRow.setLayoutParams(txtLayoutp);
					txtRow.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
					txtRow.setBackgroundResource(R.drawable.entity_row_bg);
					txtRow.setPadding(13, 4, 2, 4);
					llHeaderColumns.addView(txtRow);
				}
			}
		}
	};

	@Override
	public void onBackPressed() {
		// Back goes through the same confirmation as the back and home image buttons.
		callback();
	}

	private void callback() {
		try {
			final Dialog customAlertDialog = new Dialog(context);
			customAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			customAlertDialog.setContentView(R.layout.alert_dialog_layout);

			TextView tittle = (TextView) customAlertDialog.findViewById(R.id.txt_alertTitle);
			tittle.setText(R.string.Exit_Confirm_Title);

			TextView msg = (TextView) customAlertDialog.findViewById(R.id.txt_alertMsg);
			msg.setText(R.string.Exit_Confirm_Msg);

			ImageView alertIcon = (ImageView) customAlertDialog.findViewById(R.id.imageView_alertIcon);
			alertIcon.setBackgroundResource(R.drawable.alert);

			Button btnYes = (Button) customAlertDialog.findViewById(R.id.btn_alertYes);
			btnYes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					customAlertDialog.dismiss();
					// Yes closes only this activity; No just closes the prompt.
					finish();
				}
			});
			Button btnNo = (Button) customAlertDialog.findViewById(R.id.btn_alertNo);
			btnNo.setVisibility(View.VISIBLE);
			btnNo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					customAlertDialog.dismiss();
				}
			});

			customAlertDialog.show();
		} catch (Exception e) {
			// If the dialog cannot be built the error is logged and nothing else happens, so back
			// does nothing.
			Log.e("Error Dashboard back ShowDailog", e.getMessage() + "ErrorError");
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Both inner lists sit inside this ScrollView; without disallowing interception the outer
		// view would take their scroll gestures.
		ScrollView scrollView = (ScrollView) findViewById(R.id.ScrollViewFU);
		switch (v.getId()) {
		case R.id.listViewFU:
			scrollView.requestDisallowInterceptTouchEvent(true);
			break;
		case R.id.llPreviousFollowup:
			scrollView.requestDisallowInterceptTouchEvent(true);
			break;
		default:
			break;
		}
		// Returning false lets the list itself still receive and handle the touch.
		return false;
	}

	private void toggleSalesPersonState(boolean state) {

		// 0.3 marks disabled controls and 1.0 enabled ones, as elsewhere in this class.
		float buttonAlpha = 0.3F;
		if (state)
			buttonAlpha = 1.0F;
		
		editTextSaleperson.setEnabled(state);
		editTextSaleperson.setAlpha(buttonAlpha);
		btnFindSaleperson.setEnabled(state);
		btnFindSaleperson.setAlpha(buttonAlpha);
	}
	
	private void toggleSalesEnquiryStatus(boolean state) {

		float buttonAlpha = 0.3F;
		if (state)
			buttonAlpha = 1.0F;
		// The state only drives the checkbox; the dependent lost controls are always disabled and
		// cleared here, and become active only once the box is checked.
		Enquirystatusstate = state;
		chkBoxLost.setEnabled(state);
		chkBoxLost.setAlpha(buttonAlpha);
		// If the box was checked, unchecking fires its listener, which sends Lost=false for the
		// current entity.
		chkBoxLost.setChecked(false);

		btnlostFollowup.setEnabled(false);
		btnlostFollowup.setAlpha(0.3F);
		btnlostFollowup.setText("");
		imgBtnlostSave.setEnabled(false);
		imgBtnlostSave.setAlpha(0.3F);
		btnLostToModel.setEnabled(false);
		btnLostToModel.setAlpha(0.3F);
		btnLostToModel.setText("");
		btnLostToOtherREDealer.setEnabled(false);
		btnLostToOtherREDealer.setAlpha(0.3F);
		btnLostToOtherREDealer.setText("");
		LostRemarks.setEnabled(false);
		LostRemarks.setAlpha(0.3F);
		LostRemarks.setText("");
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.btn_Follow_Up:
			// Spinner items come from holder tables; the chosen position later indexes the same
			// table in spinnerSetPropertyData, so the item order must match the row order.
			String[] spinnerListItems = ApplicationUtils.getTableArray(objHolder, "FollowupType",	"Name");
			spinnerDialog.showSpinnerDialog("Follow Up", spinnerListItems, R.id.btn_Follow_Up);
			break;
		case R.id.btn_Followed_By:
			spinnerListItems = ApplicationUtils.getTableArray(objHolder, "FUSaleperson",	"Name");
			spinnerDialog.showSpinnerDialog("Followed By", spinnerListItems, R.id.btn_Followed_By);
			break;
		case R.id.btn_Followed_Date:
			showDialog(FOLLOWED_DIALOG_ID);
			break;
		case R.id.btn_Next_FollowUp_Activity:
			spinnerListItems = ApplicationUtils.getTableArray(objHolder, "NextFollowupType",	"Name");
			spinnerDialog.showSpinnerDialog("Next Followup Activity", spinnerListItems, R.id.btn_Next_FollowUp_Activity);
			break;
		case R.id.btn_Actual_Followup_Date:
			showDialog(ACTUALLYFOLLOEDDATE_DIALOG_ID);
			break;
		case R.id.BtnFollowUpCancel:
			// Cancelling leaves edit mode so a later save appends instead of replacing.
			isPreviousFUEditMode = false;
			followupDetailDialog.dismiss();
			break;
		case R.id.BtnFollowUpSave:
			saveFollowup();
			break;
		case R.id.ImgBtnfollowups_Refresh:
			// Refresh drops the lead list and follow-ups and reloads with the salesperson text
			// currently in the field.
			followUpListAdapter = null;
			previousFollowUpList.clear();
			imgBtnPerformFollowUp.setEnabled(false);
			imgBtnPerformFollowUp.setAlpha(0.3F);
			imgBtnDeleteFollowUp.setEnabled(false);
			imgBtnDeleteFollowUp.setAlpha(0.3F);
			llPreviousFollowup.setAdapter(new PreviousFollowUpListFeeder(context, false));
			toggleSalesEnquiryStatus(false);
			
			followUpListAsync = new FollowUpListAsync(FollowUps.this, defaultCompanyID," (SalesPerson='" + StringUtils.replace(editTextSaleperson.getText().toString(), "'", "''")+ "')",VIEW_ID);
			followUpListAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			
			break;
		case R.id.ImgBtnlostSave:
			saveLostGrid();
			break;
		case R.id.btn_FindSalesPerson_FUD:
			String[] displayTags = { "Code", "Name" };
			// salespersonFilterString is set only when a branch is picked, which is also what
			// enables this button.
			Log.e("SalepersonfilterString", salespersonFilterString);
			findDailog.showFindDialog("SalesPerson", "FUSaleperson", displayTags, null, 
					33355, 0, salespersonFilterString, displayTags, editTextSaleperson.getText().toString(),tagNames, R.id.btn_FindSalesPerson_FUD, null, true);
			break;
		case R.id.btn_ModelFU:
			spinnerListItems = ApplicationUtils.getTableArray(objHolder, "FUModels",	"Name");
			spinnerDialog.showSpinnerDialog("Model", spinnerListItems, R.id.btn_ModelFU);
			break;
		case R.id.btn_Find_Branch_FUD:
			displayTags = new String[] { "Code", "Name" };
			// Lists stores of the default company, plus those with no company.
			findDailog.showFindDialog("Store", "FUBranch", displayTags, null, 37535, 0,
					" ((CompanyID =" + defaultCompanyID + ") Or CompanyID is null) ", displayTags, editTextBranch.getText().toString(), tagNames, R.id.btn_Find_Branch_FUD, null, true);
			break;
		case R.id.imgbtnBack_FU:
			callback();
			break;
		case R.id.imgbtnPerformFollowup:
			// A fresh dialog replaces any earlier one; the earlier follow-up list is rebuilt with
			// the feeder's flag false.
			showFollowUpDetail();
			llPreviousFollowup.setAdapter(new PreviousFollowUpListFeeder(context, false));
		    break;
		case R.id.imgbtnDeleteFollowup:
			// Rebuilds the list with the feeder's flag true, the same flag the perform and refresh
			// paths set to false.
			llPreviousFollowup.setAdapter(new PreviousFollowUpListFeeder(context, true));
		    break;
		case R.id.imgbtn_Home_FUD:
			callback();
		    break;
		case R.id.spinner_lost_Followup:
			// These lost lists are read through the overload that also takes the context and
			// holder name, unlike the follow-up spinners above.
			spinnerListItems = ApplicationUtils.getTableArray(context, objHolder, "followupholder",	"Lost", "Name");
			Log.e("Lost", spinnerListItems.length +spinnerListItems.toString());
			spinnerDialog.showSpinnerDialog("Lost", spinnerListItems, R.id.spinner_lost_Followup);
			break;
		case R.id.spinner_LostToModel_Followup:
			spinnerListItems = ApplicationUtils.getTableArray(context, objHolder, "followupholder",	"LostToModel", "Name");
			Log.e("LostToModel arr", ""+spinnerListItems.length);
			spinnerDialog.showSpinnerDialog("Lost To Model", spinnerListItems, R.id.spinner_LostToModel_Followup);
			break;
		case R.id.spinner_LostToBajajDealer_Followup:
			spinnerListItems = ApplicationUtils.getTableArray(context, objHolder, "followupholder",	"LostToBajaj", "Name");
			spinnerDialog.showSpinnerDialog("Lost To Bajaj", spinnerListItems, R.id.spinner_LostToBajajDealer_Followup);
			break;
		default:
			break;
		}
	}
	
	private void saveLostGrid() {
		
		// The progress dialog stays until SetEntityActionResponse handles the Save result or a
		// failure, which also unlocks orientation.
		showCustomProgressDialog("Saving data...");
		
		String lostremarks = LostRemarks.getText().toString();
		// Empty remarks send nothing, so the server keeps whatever remarks it had.
		if (lostremarks != null && !lostremarks.isEmpty()) {		
			generalSetPropertyData(lostremarks,"LostRemarks", ENTITY_TYPE_HEADER);
		}
		
		// serial, as the SetProperty calls are, so the remarks reach the server before the save
		new EntityActionAsync(FollowUps.this, selectedEntityID, null, null, null, "Save", ENTITY_TYPE_HEADER, false, false).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Void[0]);
	}

	private void saveFollowup() {
		
		showCustomProgressDialog("Saving data...");
		
		// Remarks go on the line entity under RELATION_NAME, unlike the lost remarks, which go on
		// the header.
		String remarks = editTextRemarks.getText().toString();
		if (remarks != null && !remarks.isEmpty()) {		
			generalSetPropertyData(remarks,"Remarks", ENTITY_TYPE_LINE, RELATION_NAME,true, false);
		}
		
		String selectedModelCode;
		// A model picked through the spinner has its code in the map; otherwise the button text
		// itself is used as the code.
		if (modelNameCode.get(btnModel.getText().toString()) != null) {
			selectedModelCode = modelNameCode.get(btnModel.getText().toString());
		}else
			selectedModelCode = btnModel.getText().toString();
		
		// The save is started before followupText is built in this same call.
		// SetEntityActionResponse reads followupText when the save result arrives.
		// serial, as the SetProperty calls are, so the remarks reach the server before the save
		new EntityActionAsync(FollowUps.this, 0, null, null, null, "Save", ENTITY_TYPE_HEADER, false, false).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Void[0]);
		
		 // Example: model "Classic", followed by "Ravi" and remarks "call back" give "Model :
		 // <code>\nModel Name : Classic\n...\nFollowed by : Ravi\n...\nRemarks : call back", one
		 // field per line.
		 followupText ="Model : "+selectedModelCode
					+ "\nModel Name : "
			     	+btnModel.getText().toString()
					+ "\nFollow up : "
					+ btnFollowUp.getText().toString()
					+ "\nFollowed by : "
					+ btnFollowedBy.getText().toString()
					+ "\nFollowed Date : "
					+ btnFollowedDate.getText().toString()
					+ "\nNext Follow Up : "
					+ btnActualFollowup.getText().toString()
					+ "\nNext Follow Up Date : "
					+ btnActualFollowupDate.getText().toString()
					+ "\nRemarks : "
					+ editTextRemarks.getText().toString();
	}

	private void showFollowUpDetail() {
		isPreviousFUEditMode = false;
		// A new Dialog is built on every open, so the button fields below always point at the
		// views of the current dialog.
		followupDetailDialog = new Dialog(context);
		followupDetailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		followupDetailDialog.setContentView(R.layout.followups_popup_re);
		followupDetailDialog.setCanceledOnTouchOutside(false);
		followupDetailDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// Dismissing by any path disables the fields again, so the next open starts locked.
		followupDetailDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				toggleFollowupFieldsState(false);
			}
		});
		btnActualFollowup = (Button) followupDetailDialog.findViewById(R.id.btn_Next_FollowUp_Activity);
		btnActualFollowup.setOnClickListener(this);
		btnActualFollowupDate = (Button) followupDetailDialog.findViewById(R.id.btn_Actual_Followup_Date);
		btnActualFollowupDate.setOnClickListener(this);
		btnModel = (Button) followupDetailDialog.findViewById(R.id.btn_ModelFU);
		btnModel.setOnClickListener(this);
		btnFollowUp = (Button) followupDetailDialog.findViewById(R.id.btn_Follow_Up);
		btnFollowUp.setOnClickListener(this);
		btnFollowedBy = (Button) followupDetailDialog.findViewById(R.id.btn_Followed_By);
		btnFollowedBy.setOnClickListener(this);
		btnFollowedDate = (Button) followupDetailDialog.findViewById(R.id.btn_Followed_Date);
		btnFollowedDate.setOnClickListener(this);
		editTextRemarks = (EditText) followupDetailDialog.findViewById(R.id.editText_RemarksFU);
		BtnFollowUpSave = (Button) followupDetailDialog.findViewById(R.id.BtnFollowUpSave);
		BtnFollowUpSave.setOnClickListener(this);
		BtnFolloUpCancel = (Button) followupDetailDialog.findViewById(R.id.BtnFollowUpCancel);
		BtnFolloUpCancel.setOnClickListener(this);
		followupDetailDialog.show();

		// Model and Cancel are not in this set, so picking a model is the only input open until
		// its ItemCode property is accepted.
		followupBtns = new Button[] { btnFollowUp, btnFollowedBy, btnFollowedDate, btnActualFollowup, btnActualFollowupDate, BtnFollowUpSave };
		toggleFollowupFieldsState(false);
		// NewEntityGuid is reset for a new entry; addPreviousFollowUp copies this stored value
		// into GUIDLine after a save.
		storage.setString("NewEntityGuid", "00000000-0000-0000-0000-000000000000");
	}

	private void toggleFollowupFieldsState(boolean state) {
		float buttonAlpha = 0.3F;
		if (state)
			buttonAlpha = 1.0F;

		// Relies on followupBtns being built by showFollowUpDetail before the first call.
		for (Button btn : followupBtns) {
			btn.setEnabled(state);
			btn.setAlpha(buttonAlpha);
		}
	}
	
	public void initEditEnq(ObjectsHolder holder) {

		// Every list is rebuilt from the holder, so the caller must pass the holder to use for
		// later lookups before the loop reads it.
		previousFollowUpList.clear();
		clearPreviousFollowUps();
		String text = null;
		objHolder = holder;
		ObjectsHolder editFollowupHolder = ApplicationUtils.getHolderInstance(context, "editfollowupholder");
		GUIDLine = new ArrayList<String>();
		for (EntityResponseSetGet entityObj : editFollowupHolder.getEntityResCollection()) {
			
			// Followed by is resolved from the contact ID through the "FUSaleperson" table; an ID
			// with no matching row shows an empty name.
			text = "Model : " + entityObj.getFollowup("ItemCode")
					+ "\nModel Name : " + entityObj.getFollowup("ItemName")
					+ "\nFollow up : " + entityObj.getFollowup("ActivityName")
					+ "\nFollowed by : " + getValueAtID(entityObj.getFollowup("ActivityContactID"),"FUSaleperson")
					+ "\nFollowed Date : " + ApplicationUtils.formattedDate(entityObj.getFollowup("ActivityDate"))
					+ "\nRemarks : " + entityObj.getFollowup("Remarks");
			
			previousFollowUpList.add(text);
			previousFollowUpModel.add(entityObj.getFollowup("ItemCode"));
			previousFollowUpModelName.add(entityObj.getFollowup("ItemName"));
			previousFollowUp.add(entityObj.getFollowup("ActivityName"));
			// The edit list keeps the contact name here, while the display text above uses the
			// looked-up name from the ID.
			previousFollowUpBy.add(entityObj.getFollowup("ActivityContactName"));
			previousFollowUpDate.add(ApplicationUtils.formattedDate(entityObj.getFollowup("ActivityDate")));
			previousFollowUpRemarks.add(entityObj.getFollowup("Remarks"));
			previousActualFollowUp.add(entityObj.getFollowup("ActualActivityContactID"));
			previousActualFollowUpDate.add(entityObj.getFollowup("ActivityStatusDate"));			
			previousFollowUpRating.add(entityObj.getFollowup("ActivityRating_Name"));			
			previousFollowUpPercent.add(entityObj.getFollowup("Percentage"));
			previousFollowUpView.add(entityObj.getFollowup("AllowedView"));
			GUIDLine.add(entityObj.getFollowup("GUID"));			
		}
		// text holds the last entry's summary, or null if the holder had no entries.
		Log.e("EntityResponseSetGet Text", text +"  Text");
		setPreviousFollowupLayout(previousFollowUpList);
		getDataForModels();
	}
	
	private void getDataForModels() {
		// With Items "3,7" this gives (("ItemGroupType" = 1) AND ("ID" in (3,7))), loading the
		// allowed models into "FUModels" for the model spinner.
		String filterString = "((\"ItemGroupType\" = 1) AND "
				+" (\"ID\" in ("+storage.getString("Items")+")))";
		Log.e("filterString", filterString);
		new SpinnerDataAsync(defaultCompanyID, context, objHolder,"followupholder", tagNames, 24093, filterString, "FUModels", null, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

	}

	private void setPreviousFollowupLayout(ArrayList<String> followupList) {
		// Having earlier follow-ups enables perform, delete and the lost checkbox, then the list
		// is rebuilt through the feeder.
		imgBtnPerformFollowUp.setEnabled(true);
		imgBtnPerformFollowUp.setAlpha(1.0F);
		imgBtnDeleteFollowUp.setEnabled(true);
		imgBtnDeleteFollowUp.setAlpha(1.0F);
		toggleSalesEnquiryStatus(true);

		llPreviousFollowup.setAdapter(new PreviousFollowUpListFeeder(context, false));
	}

	private DatePickerDialog.OnDateSetListener	mDateSetListenerFollowedDate	=	new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			try {
				// monthOfYear is zero-based as the picker reports it and is passed on unchanged to
				// formattedDate.
				String date_selected = ApplicationUtils.formattedDate(year, monthOfYear, dayOfMonth);
				btnFollowedDate.setText(date_selected);
				
				btnActualFollowup.requestFocus();
				// The date is sent to the line entity at once; focus moves to the next field so
				// the form is filled in order.
				generalSetPropertyData(date_selected, "ActivityDate", ENTITY_TYPE_LINE, RELATION_NAME, true, false);
			} catch (Exception e) {
				Log.e("Exception Followup mDateSetListenerExpBookingDate", e.getMessage() + " Error");
			}
		}
	};

	private DatePickerDialog.OnDateSetListener	mDateSetListenerActuallyFollowedDate	= new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			try {
				String date_selected = ApplicationUtils.formattedDate(year, monthOfYear, dayOfMonth);
				btnActualFollowupDate.setText(date_selected);
				editTextRemarks.requestFocus();
				// The next follow-up date is sent as its own line property, separate from the
				// followed date.
				generalSetPropertyData(date_selected, "NextFollowUpDate", ENTITY_TYPE_LINE, RELATION_NAME, true, false);
			} catch (Exception e) {
				Log.e("Exception Followup mDateSetListenerExchangeMfgMonthYear", e.getMessage() + " Error");
			}
		}
	};

	@Override
	public void SpinnerOnItemClick(AdapterView<?> parent, View view, int pos, long arg3, Integer btnID, String value) {
		// Each case sets the button text, moves focus to the next field and sends the matching row
		// value; for example Follow Up sends the FollowupType row's ID as StageDetailID.
		switch (btnID) {
		case R.id.btn_Follow_Up:
			btnFollowUp.setText(value);
			btnFollowedBy.requestFocus();
			spinnerSetPropertyData("FollowupType", pos, "ID", "StageDetailID", ENTITY_TYPE_LINE, RELATION_NAME, true, false);
			break;
		case R.id.btn_Followed_By:
			btnFollowedBy.setText(value);
			btnFollowedDate.requestFocus();
			spinnerSetPropertyData("FUSaleperson", pos, "ID", "ActivityContactID", ENTITY_TYPE_LINE, RELATION_NAME, true, false);
			break;
		case R.id.btn_ModelFU:
			btnModel.setText(value);
			btnFollowUp.requestFocus();
			// Models send their Code rather than ID; spinnerSetPropertyData also records name to
			// code for saving.
			spinnerSetPropertyData("FUModels", pos, "Code", "ItemCode", ENTITY_TYPE_LINE, RELATION_NAME, true, false);
			break;
		case R.id.btn_Next_FollowUp_Activity:
			btnActualFollowup.setText(value);
			btnActualFollowupDate.requestFocus();
			spinnerSetPropertyData("NextFollowupType", pos, "ID", "NextFollowUpActivity", ENTITY_TYPE_LINE, RELATION_NAME, true, false);
			break;
		case R.id.spinner_LostToBajajDealer_Followup:			
			btnLostToOtherREDealer.setText(value);
			// Lost-to values go on the header with no relation name, the same as the Lost flag.
			spinnerSetPropertyData("LostToBajaj", pos, "ID", "LostToCompanyID", ENTITY_TYPE_HEADER, null, false, true);			
			break;
		case R.id.spinner_LostToModel_Followup:			
			btnLostToModel.setText(value);
			spinnerSetPropertyData("LostToModel", pos, "ID", "LostToModel", ENTITY_TYPE_HEADER, null, false, true);
			break;
		case R.id.spinner_lost_Followup:
			btnlostFollowup.setText(value);
			spinnerSetPropertyData("Lost", pos, "ID", "LeadLostReason", ENTITY_TYPE_HEADER, null, false, true);
			// Choosing a reason decides which of the two lost-to buttons may be used.
			togglelostFollowup();
			break;
		}
	}
	
	private void togglelostFollowup(){
	
		// Both lost-to choices are cleared first so a value from an earlier reason does not
		// remain.
		btnLostToModel.setEnabled(false);
		btnLostToModel.setAlpha(0.3F);
		btnLostToModel.setText("");
		btnLostToOtherREDealer.setEnabled(false);
		btnLostToOtherREDealer.setAlpha(0.3F);
		btnLostToOtherREDealer.setText("");
		
		// Matching is on the shown text, ignoring case; any reason other than these two leaves
		// both buttons disabled.
		if (btnlostFollowup.getText().toString().equalsIgnoreCase("Lost To Model")) {
			btnLostToModel.setEnabled(true);
			btnLostToModel.setAlpha(1.0F);
		} else if (btnlostFollowup.getText().toString().equalsIgnoreCase("Lost To Company")) {
			btnLostToOtherREDealer.setEnabled(true);
			btnLostToOtherREDealer.setAlpha(1.0F);
		}
	}

	private void spinnerSetPropertyData(String key, int pos, String tag, String propertyName, String entityType, String relationName, Boolean lineValue, Boolean headerValue) {
		try {
			// Reads the same holder table the spinner list came from, so pos must be a row index
			// in it.
			Table table = objHolder.getTable(key);
			TagNames tagNames = objHolder.getTagNames(key);

			// If either the table or its tags is missing nothing is sent and the button keeps its
			// new text.
			if (table != null && tagNames != null) {
				String propertyValue = table.getRow(pos).getNode(
						tagNames.getTagIndex(tag)).getNodeValue();
				
			// Unlike generalSetPropertyData this uses the thread pool, so these requests are not
			// ordered with the serial tasks.
			new EntityActionAsync(FollowUps.this, selectedEntityID, propertyValue, propertyName, relationName, "SetProperty", entityType, lineValue,headerValue).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
				if (propertyName.equalsIgnoreCase("ItemCode")) {
					// The caller set btnModel's text before this call, so the map key is the shown
					// model name.
					modelNameCode.put(btnModel.getText().toString(), propertyValue);
				}
			}
		} catch (Exception e) {
			Log.e("Exception Followup spinnerSetPropertyData",e.getMessage() + " Error");
		}
	}

	public void showCustomProgressDialog(String msg) {
		// Orientation is locked while saving so the activity is not recreated mid-request;
		// dismissCustomProgressDialog unlocks it.
		ApplicationUtils.lockScreenOrientation(context);
		customProgressDialog = ApplicationUtils.showCustomProgressDialog(context, msg);
	}

	public void dismissCustomProgressDialog() {
		if (customProgressDialog != null && customProgressDialog.isShowing()) {
			customProgressDialog.dismiss();
		}
		// Unlocks even when no dialog was showing, so onDestroy always leaves orientation free.
		ApplicationUtils.unLockScreenOrientation(context);
	}
	
	public void SetEntityActionResponse(Boolean actionStatus, String propertyValue, String propertyName, String actionType, String entityType) {
		if (actionStatus) {
			if (actionType.equals("Save")) {
				dismissCustomProgressDialog();
				// "finalsave" in storage is the save outcome read here; success closes the dialog
				// and records the entry.
				if (storage.getBoolean("finalsave")) {
					if (followupDetailDialog != null && followupDetailDialog.isShowing()) {
						followupDetailDialog.dismiss();
					}
					ApplicationUtils.ShowDailog(context, "Save", "Saved Successfully", 2);
					
					// A new entry is added only when followupText was built; an edit replaces the
					// entry at index in both the data lists and the display list.
					if(!isPreviousFUEditMode)
					{
						if (followupText != null) {
							addPreviousFollowUp();
							previousFollowUpList.add(followupText);
						}
					}else{
						replacePreviousFollowUp(index);
						previousFollowUpList.set(index, followupText);
					}
					isPreviousFUEditMode = false;
					index = 0;
					llPreviousFollowup.setAdapter(new PreviousFollowUpListFeeder(context, false));
				} else {
					// A failed save drops the pending summary and edit position and shows the
					// server's message.
					followupText = null;
					isPreviousFUEditMode = false;
					index = 0;
					ApplicationUtils.ShowDailog(context, "Save Failed", storage.getString("finalsaveMessage"), 1);
				}
			} else if (actionType.equals("SetProperty")) {
				// Success is stored under the property name plus value, e.g. ItemCode "M1" is
				// checked as "ItemCodeM1".
				if (storage.getBoolean(propertyName + propertyValue)) {
					if (propertyName.equals("ItemCode")) 
					{
						// An accepted model unlocks the remaining fields and fills Followed by
						// with the chosen salesperson's name.
						toggleFollowupFieldsState(true);
						btnFollowedBy.setText(editTextSaleperson.getText().toString());
					}
				} else {
					ApplicationUtils.ShowDailog(context, "Validation", storage.getString("ActionMessage"+ propertyName) + ".", 1);
				}
				// These lost checks run after every SetProperty response, whatever its property;
				// each only acts when its stored message is non-empty.
				String StrActionMessage = storage.getString("ActionMessageLeadLostReason");
				if(!storage.getBoolean("LeadLostReason"+propertyValue)&& StringUtils.isNotEmpty(StrActionMessage)){
					ApplicationUtils.ShowDailog(context, "Validation", StrActionMessage,0);
					btnlostFollowup.setText("");
				}
				StrActionMessage = storage.getString("ActionMessageLostToModel");
				if(!storage.getBoolean("LostToModel"+propertyValue)&& StringUtils.isNotEmpty(StrActionMessage)){
					ApplicationUtils.ShowDailog(context, "Validation", StrActionMessage,0);
					btnLostToModel.setText("");
				}
				StrActionMessage = storage.getString("ActionMessageLostToCompanyID");
				if(!storage.getBoolean("LostToCompanyID"+propertyValue)&& StringUtils.isNotEmpty(StrActionMessage)){
					ApplicationUtils.ShowDailog(context, "Validation", StrActionMessage,0);
					btnLostToOtherREDealer.setText("");
				}
				StrActionMessage = storage.getString("ActionMessageLost");
				if(!storage.getBoolean("Lost"+propertyValue)&& StringUtils.isNotEmpty(StrActionMessage)){
					ApplicationUtils.ShowDailog(context, "Validation", StrActionMessage,0);
					chkBoxLost.setChecked(false);
					btnlostFollowup.setEnabled(false);
					btnlostFollowup.setAlpha(0.3F);
					imgBtnlostSave.setEnabled(false);
					imgBtnlostSave.setAlpha(0.3F);
					LostRemarks.setEnabled(false);
					LostRemarks.setAlpha(0.3F);					
				}
				// The Lost message is cleared after use, so later responses do not show it again.
				storage.setString("ActionMessageLost", null);
				
				StrActionMessage = storage.getString("ActionMessageLostRemarks");
				if(!storage.getBoolean("LostRemarks"+propertyValue)&& StringUtils.isNotEmpty(StrActionMessage)){
					ApplicationUtils.ShowDailog(context, "Validation", StrActionMessage,0);
					LostRemarks.setText("");					
				}
			}
			else if(actionType.equalsIgnoreCase("DeleteDependent")){
				// Removes the same index from the eight data lists, the display list and GUIDLine,
				// keeping them aligned.
				previousFollowUpModel.remove(deletePosition);
				previousFollowUpModelName.remove(deletePosition);
				previousFollowUp.remove(deletePosition);
				previousFollowUpBy.remove(deletePosition);
				previousFollowUpDate.remove(deletePosition);
				previousFollowUpRemarks.remove(deletePosition);
				previousActualFollowUp.remove(deletePosition);
				previousActualFollowUpDate.remove(deletePosition);
				previousFollowUpList.remove(deletePosition);
				GUIDLine.remove(deletePosition);
				llPreviousFollowup.setAdapter(new PreviousFollowUpListFeeder(context, false));
			}
		} else {
			// Any failed action shows a time-out alert; its click handler, alertOnClickListner,
			// closes the activity.
			dismissCustomProgressDialog();
			AlertDialogs alertDialogs = new AlertDialogs(context);
			alertDialogs.showAlertDialog("Error: Connection Time-out",storage.getString("LastErrorDetails"), 1);
			alertDialogs.setAlertOnClickListener(this);
		}
	}	
	
	public void FollowUpEditDialog(int position) {
		// Opens a fresh dialog and fills it from the parallel lists at position, which must be a
		// valid index in all of them.
		showFollowUpDetail();
		btnModel.setText(previousFollowUpModelName.get(position));
		btnFollowUp.setText(previousFollowUp.get(position));
		btnFollowedBy.setText(previousFollowUpBy.get(position));
		btnFollowedDate.setText(previousFollowUpDate.get(position));
		editTextRemarks.setText(previousFollowUpRemarks.get(position));
		btnActualFollowup.setText(previousActualFollowUp.get(position));
		btnActualFollowupDate.setText(previousActualFollowUpDate.get(position));

		// Fields are enabled directly, skipping the model-acceptance step a new entry needs.
		toggleFollowupFieldsState(true);
		// The entry's GUID goes in NewEntityGuid and edit mode plus index are set, so the Save
		// response replaces this entry.
		storage.setString("NewEntityGuid", GUIDLine.get(position));
		isPreviousFUEditMode = true;
		index = position;
	}

	public void replacePreviousFollowUp(int pos) {
		// Stores null as the code when the current model name was not picked through the model
		// spinner while this activity was running.
		previousFollowUpModel.set(pos, modelNameCode.get(btnModel.getText().toString()));
		previousFollowUpModelName.set(pos, btnModel.getText().toString());
		previousFollowUp.set(pos, btnFollowUp.getText().toString());
		previousFollowUpBy.set(pos, btnFollowedBy.getText().toString());
		previousFollowUpDate.set(pos, btnFollowedDate.getText().toString());
		previousFollowUpRemarks.set(pos, editTextRemarks.getText().toString());
		previousActualFollowUp.set(pos, btnActualFollowup.getText().toString());
		previousActualFollowUpDate.set(pos, btnActualFollowupDate.getText().toString());
	}
	
	public void addPreviousFollowUp() {
		// Appends to the eight data lists and GUIDLine; the caller adds followupText to
		// previousFollowUpList afterwards.
		previousFollowUpModel.add(modelNameCode.get(btnModel.getText().toString()));
		previousFollowUpModelName.add(btnModel.getText().toString());
		previousFollowUp.add(btnFollowUp.getText().toString());
		previousFollowUpBy.add(btnFollowedBy.getText().toString());
		previousFollowUpDate.add(btnFollowedDate.getText().toString());
		previousFollowUpRemarks.add(editTextRemarks.getText().toString());
		previousActualFollowUp.add(btnActualFollowup.getText().toString());
		previousActualFollowUpDate.add(btnActualFollowupDate.getText().toString());
		GUIDLine.add(storage.getString("NewEntityGuid"));
	}

	public void DeleteFollowUpEntry(int position) {
		// The lists change only when the DeleteDependent response arrives, which uses this stored
		// index.
		deletePosition = position;
			new EntityActionAsync(context, 0, null, null, RELATION_NAME, "DeleteDependent", ENTITY_TYPE_LINE, false, false, GUIDLine.get(position)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
	}
	
	private void clearPreviousFollowUps(){
		// previousFollowUpList and GUIDLine are not cleared here; initEditEnq clears or replaces
		// them itself.
		previousFollowUpModel.clear();
		previousFollowUpModelName.clear();
		previousFollowUp.clear();
		previousFollowUpBy.clear();
		previousFollowUpDate.clear();
		previousFollowUpRemarks.clear();
		previousActualFollowUp.clear();
		previousActualFollowUpDate.clear();
		previousFollowUpRating.clear();
		previousFollowUpPercent.clear();
		previousFollowUpView.clear();
	}

	@Override
	public void alertOnClickListner() {
		// Runs when the connection-error alert is clicked, closing the screen.
		finish();
	}
	
	private String getValueAtID(String id, String holderKey) 
	{
		// Returns an empty string when id is null or no row matches; the holder must contain the
		// table and tags for holderKey.
		String value = "";
		if ( id != null )
		{
			Table table = objHolder.getTable( holderKey );
			TagNames tagNames = objHolder.getTagNames( holderKey );
			// Linear scan by ID; the first matching row's Name wins.
			for (int i = 0; i < table.getRowCount(); i++)
			{
				DataSourceTable row = table.getRow(i);
				String rowID = row.getNode(tagNames.getTagIndex("ID")).getNodeValue();
				if ( id.equals(rowID))
				{
					value = row.getNode(tagNames.getTagIndex("Name")).getNodeValue();
					break;
				}
			}
		}
		Log.e("getValueAtID", holderKey + " : " + value);
		return value;
	}
}
