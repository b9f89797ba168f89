package com.syvovio.fw5.view.re;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import com.syvovio.fw5.adapter.MenuListAdapter;
import com.syvovio.fw5.asyncTask.EnquiryAsyncTaskRE;
import com.syvovio.fw5.asyncTask.EntityActionAsync;
import com.syvovio.fw5.control.ApplicationUtils;
import com.syvovio.fw5.control.Storage;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * @Description This is the enquiry activity. An enquiry is filled in this
 *              activity.
 */
@SuppressLint("SimpleDateFormat")
public class EnquiryFormRE extends Activity implements View.OnTouchListener,
		View.OnClickListener, View.OnFocusChangeListener,
		SpinnerDialog.SpinnerOnItemClickListener,
		FindDailog.ListOnItemClickListener,
		CompoundButton.OnCheckedChangeListener {

	private Storage storage;
	private ListView listViewModelDetail, listViewFollowUpDetail;
	private ViewStub menuOptionsStub;
	private boolean isMenuOptionsVisible;
	private final Context context = this;
	private Button spinnerSalePerson;
	private ImageButton imgBtnSave, imgBtnSendEmail, imgBtnSendSMS,
			ImgBtnAddModel, ImgBtnDeleteModel, ImgBtnEditModel,
			ImgBtnEditFollowUp;
	private TextView txtDocumentName, txtDocumentDate;
	private EditText editTextBranchCode;
	private Button btnFindBranch;
	private Button spinnerEnquiryType;
	private Button spinnerSourceEnquiry1;
	private Button spinnerExpBookingDate;
	private EditText editTextArea;
	private String filterZipID;
	public ArrayList<String> selectedModelsName, selectedModelsCode,
			selectedModelsID, selectedModelsQuantity,
			selectedModelsTopPreference, selectedModelsRate,
			selectedModelsOnRoadprice, selectedModelsTDM;

	public ArrayList<String> followUpModel, followUpModelCode, followUpActivity,
			followUpBy, followUpDate, followUpNextActivity, followUpNextDate,
			followUpRemarks;
	private ImageButton captureImage;
	private Bitmap photo;
	private int editEntityID;
	private boolean istypeEnqSet;
	private boolean ifirstNameBlank;

	/**
	 * Initialize the follow-up detail views.
	 */
	private void initFollowUpDetails() {
		listViewFollowUpDetail = (ListView) findViewById(R.id.ListActivityDetail);
		listViewFollowUpDetail.setOnTouchListener(this);
		ImgBtnEditFollowUp = (ImageButton) findViewById(R.id.ImgBtnFollowUpEdit);
		ImgBtnEditFollowUp.setOnClickListener(this);

	}

	private void initModelDetails() {
		listViewModelDetail = (ListView) findViewById(R.id.ListModelDetailRE);
		listViewModelDetail.setOnTouchListener(this);
		ImgBtnAddModel = (ImageButton) findViewById(R.id.ImgBtnModelAdd);
		ImgBtnAddModel.setOnClickListener(this);
		ImgBtnDeleteModel = (ImageButton) findViewById(R.id.ImgBtnModelDelete);
		ImgBtnDeleteModel.setOnClickListener(this);
		ImgBtnEditModel = (ImageButton) findViewById(R.id.ImgBtnModelEdit);
		ImgBtnEditModel.setOnClickListener(this);

	}

	/**
	 * Initialize Menu view stub and menulist options.
	 */
	private void initMenuStub() {
		menuOptionsStub = (ViewStub) findViewById(R.id.viewstub_menuoptions);
		menuOptionsStub.setLayoutResource(R.layout.menu_optionlist);
		ListView menuList = (ListView) menuOptionsStub.inflate().findViewById(
				R.id.list_menus);
		final int[] menuListIcons = { R.drawable.ic_new, R.drawable.print };

		final String[] menuListText = { "New", "Print" };

		menuList.setAdapter(new MenuListAdapter(context, menuListIcons,
				menuListText));
		menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long arg3) {
				// The switch keys on the icon resource rather than the position, so menuListIcons
				// and menuListText must stay index-aligned and every icon needs a case here.
				switch (menuListIcons[position]) {
				case R.drawable.ic_new:
					reloadForm();
					break;
				case R.drawable.print:
					// An enabled Save button means the enquiry has unsaved changes, so printing is
					// allowed only after a save has disabled it.
					if (imgBtnSave.isEnabled()) {
						ApplicationUtils
								.showToast(
										context,
										"Please Save Enquiry first before executing print",
										Toast.LENGTH_SHORT);
					} else {
						PrintDialog printDialog = new PrintDialog();
						printDialog.setFileName("PrintImage_Large");
						printDialog.showPrintDailog(context);
					}
					break;
				default:
					break;
				}
				// Any menu choice, including one that is refused, closes the menu.
				toggleMenuStubVisibility();

			}
		});
		// inflate() leaves the inflated menu on screen while the flag starts false, so this first
		// toggle brings the flag in line with what is shown.
		toggleMenuStubVisibility();
	}

	/**
	 * Toggle menu view stub visibility
	 */
	private void toggleMenuStubVisibility() {
		if (isMenuOptionsVisible) {
			menuOptionsStub.setVisibility(View.GONE);
		} else {
			menuOptionsStub.setVisibility(View.VISIBLE);
		}
		// The flag must match the menu's real visibility, so visibility changes should go through
		// this method only.
		isMenuOptionsVisible = !isMenuOptionsVisible;
	}

	/**
	 * Reload enquiry form.
	 */
	private void reloadForm() {
		ApplicationUtils.deletePrintFiles(context);
		// These customer keys are cleared before any dialog appears, so they stay cleared even if
		// the user picks Cancel below.
		storage.setString("Salutation_Name", "");
		storage.setString("FirstName", "");
		storage.setString("MiddleName", "");
		storage.setString("LastName", "");
		storage.setString("PhoneNo", "");
		storage.setString("Email", "");
		storage.setString("AddressLine1", "");
		storage.setString("AddressLine2", "");
		storage.setString("AddressLine3", "");
		storage.setString("Zip", "");
		storage.setString("CityName", "");
		storage.setString("QualifiedArea", "");
		storage.setString("DistrictName", "");
		storage.setString("StateName", "");
		storage.setString("DOB", "");

		storage.removeKey("Salutation_Name");
		storage.removeKey("FirstName");
		storage.removeKey("MiddleName");
		storage.removeKey("LastName");
		storage.removeKey("PhoneNo");
		storage.removeKey("Email");
		storage.removeKey("AddressLine1");
		storage.removeKey("AddressLine2");
		storage.removeKey("AddressLine3");
		storage.removeKey("Zip");
		storage.removeKey("CityName");
		storage.removeKey("QualifiedArea");
		storage.removeKey("DistrictName");
		storage.removeKey("StateName");
		storage.removeKey("DOB");
		// With unsaved changes the user chooses Yes (save and stay), No (discard and restart) or
		// Cancel. With no unsaved changes the form restarts at once.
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
						.setBackgroundResource(R.drawable.warning);
				((Button) customAlertDialog.findViewById(R.id.btn_alertYes))
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								customAlertDialog.dismiss();
								// Saving does not restart the form; the user stays on the saved
								// enquiry.
								saveData();

							}
						});
				((Button) customAlertDialog.findViewById(R.id.btn_alertNo))
						.setVisibility(View.VISIBLE);
				((Button) customAlertDialog.findViewById(R.id.btn_alertNo))
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								customAlertDialog.dismiss();
								ApplicationUtils.deletePrintFiles(context);
								editEntityID = 0;
								Intent intent = getIntent();
								// Resetting the extra makes the restarted activity open a new
								// enquiry instead of reloading the one being edited.
								intent.putExtra("EditEntityID", 0);
								// The transition is suppressed on both sides of finish() and by
								// the flag, so the restart looks like an in-place reset.
								overridePendingTransition(0, 0);
								intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
								finish();
								overridePendingTransition(0, 0);
								startActivity(intent);

							}
						});
				((Button) customAlertDialog.findViewById(R.id.btn_alertCancel))
						.setVisibility(View.VISIBLE);
				((Button) customAlertDialog.findViewById(R.id.btn_alertCancel))
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								customAlertDialog.dismiss();

							}
						});

				customAlertDialog.show();
			} catch (Exception e1) {

				Log.e("ShowDailog", e1.getMessage());
			}
		} else {
			ApplicationUtils.deletePrintFiles(context);
			editEntityID = 0;
			Intent intent = getIntent();
			intent.putExtra("EditEntityID", 0);
			overridePendingTransition(0, 0);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			finish();
			overridePendingTransition(0, 0);
			startActivity(intent);
		}
	}

	private void saveData() {
		try {
			// A blank first name blocks the save and shows an error instead of the progress
			// dialog.
			if (!ifirstNameBlank) {
				showCustomProgressDialog("Saving data...");

				String areaNameVal = editTextArea.getText().toString();
				// An empty area field is not sent with the save.
				if (!areaNameVal.isEmpty()) {
					generalSetPropertyData(areaNameVal, "AreaName",
							"LeadDocument", false, true);
				}
				// Running on the thread pool keeps the save from queuing behind other AsyncTasks
				// on the default serial executor.
				new EntityActionAsync(EnquiryFormRE.this, 0, null, null, null,
						"Save", "LeadDocument", false, false)
						.executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
			} else {
				ApplicationUtils.ShowDailog(context, "Error",
						"Please Enter First Name ", 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	EnquiryAsyncTaskRE enquiryAsyncTaskRE;

	private void restoreViewData(Bundle savedInstanceState) {
		// A null bundle means a fresh start. Otherwise the activity is being recreated, for
		// example after an orientation change.
		if (savedInstanceState == null) {
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				editEntityID = extras.getInt("EditEntityID");
			}
			// A positive ID loads that enquiry for editing and removes the follow-up section. A
			// missing extra or 0 starts a new enquiry.
			if (editEntityID > 0) {
				enquiryAsyncTaskRE = new EnquiryAsyncTaskRE(this, editEntityID);
				enquiryAsyncTaskRE.executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
				disableFollowUpGrid();

			} else {
				enquiryAsyncTaskRE = new EnquiryAsyncTaskRE(this);
				enquiryAsyncTaskRE.executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

			}

			// hh is a 12-hour clock and aaa adds the AM/PM marker. The date shown is the time the
			// form was opened.
			SimpleDateFormat sdf2 = new SimpleDateFormat(
					"dd-MM-yyyy hh:mm aaa");
			Calendar c = Calendar.getInstance();

			txtDocumentDate.setText(sdf2.format(c.getTime()));
			txtDocumentName.setText(storage.getString("DocName"));
			Log.e("First time editEntityID", " : " + editEntityID);
		} else {
			Log.e("restoreViewData", " : " + editEntityID);
			txtDocumentName.setText(savedInstanceState.getString("DocName"));
			txtDocumentDate.setText(savedInstanceState.getString("DocDate"));

			toggleBranchFields(savedInstanceState.getBoolean("BranchStatus"));
			editEntityID = savedInstanceState.getInt("editEntityID");
			boolean SaveButtonState = savedInstanceState
					.getBoolean("SaveButtonState");
			Log.e("Orientation change", "SaveButtonState" + SaveButtonState);
			imgBtnSave.setEnabled(SaveButtonState);
			if (SaveButtonState) {
				imgBtnSave.setAlpha(1.0f);
			} else {
				imgBtnSave.setAlpha(.30f);
			}
			// Email and SMS are enabled exactly when Save is disabled, which means only after the
			// enquiry is saved.
			enableDisableButton(!SaveButtonState);
			spinnerSalePerson.setText(savedInstanceState
					.getString("SalePerson"));
			spinnerSalePerson.setEnabled(savedInstanceState
					.getBoolean("SalePersonEnable"));

			spinnerEnquiryType.setText(savedInstanceState
					.getString("EnquiryType"));
			istypeEnqSet = savedInstanceState.getBoolean("IsEnqTypeSet");

			spinnerSourceEnquiry1.setText(savedInstanceState
					.getString("SourceEnquiry1"));
			spinnerExpBookingDate.setText(savedInstanceState
					.getString("ExpBookingDateRange"));
			editTextArea.setText(savedInstanceState.getString("Area"));
			filterZipID = savedInstanceState.getString("filterZipID");

			selectedModelsCode = savedInstanceState
					.getStringArrayList("selectedModelsCode");
			selectedModelsID = savedInstanceState
					.getStringArrayList("selectedModelsID");
			selectedModelsName = savedInstanceState
					.getStringArrayList("selectedModelsName");
			selectedModelsQuantity = savedInstanceState
					.getStringArrayList("selectedModelsQuantity");
			selectedModelsTopPreference = savedInstanceState
					.getStringArrayList("selectedModelsTopPreference");
			selectedModelsRate = savedInstanceState
					.getStringArrayList("selectedModelsRate");
			selectedModelsOnRoadprice = savedInstanceState
					.getStringArrayList("selectedModelsOnRoadprice");
			selectedModelsTDM = savedInstanceState
					.getStringArrayList("selectedModelsTDM");

			followUpModelCode = savedInstanceState
					.getStringArrayList("followUpModelCode");
			followUpModel = savedInstanceState
					.getStringArrayList("followUpModel");
			followUpDate = savedInstanceState.getStringArrayList("followUpDate");
			followUpActivity = savedInstanceState
					.getStringArrayList("followUpActivity");
			followUpBy = savedInstanceState.getStringArrayList("followUpBy");
			followUpNextActivity = savedInstanceState
					.getStringArrayList("followUpNextActivity");
			followUpNextDate = savedInstanceState
					.getStringArrayList("followUpNextDate");
			followUpRemarks = savedInstanceState
					.getStringArrayList("followUpRemarks");

			photo = (Bitmap) savedInstanceState.getParcelable("photo");
			if (photo != null) {
				captureImage.setImageBitmap(photo);
			}

			// The bundle must hold every list saved under these keys. A missing key gives null,
			// and size() would then throw.
			if (selectedModelsCode.size() > 0) {
				setModelDetailListFeeder();
			}
			// The recreated layout contains the follow-up stub again, so edit mode has to remove
			// it again. Follow-ups are refilled only for new enquiries.
			if (editEntityID > 0) {
				disableFollowUpGrid();
			} else {
				if (followUpModelCode.size() > 0) {
					setFollowUpDetailListFeeder();
				}
			}

			afterAsync(false);
		}
	}

	/**
	 * This may run only once per layout inflation. Once the view is removed, findViewById returns
	 * null and getParent() would throw.
	 */
	private void disableFollowUpGrid() {
		View myView = findViewById(R.id.stubEnqFollowUps);
		ViewGroup parent = (ViewGroup) myView.getParent();
		parent.removeView(myView);
	}

	private void toggleBranchFields(boolean status) {
		editTextBranchCode.setEnabled(status);
		spinnerEnquiryType.setEnabled(status);
		btnFindBranch.setEnabled(status);
		btnFindBranch.setAlpha(status ? 1.0f : 0.3f);
	}

	/**
	 * The controls are dimmed to 30% alpha when disabled so the state can be seen as well as
	 * enforced.
	 */
	private void enableDisableButton(boolean state) {
		float buttonState = state ? 1.0f : 0.3f;
		imgBtnSendEmail.setAlpha(buttonState);
		imgBtnSendSMS.setAlpha(buttonState);
		imgBtnSendEmail.setEnabled(state);
		imgBtnSendSMS.setEnabled(state);

	}

}
