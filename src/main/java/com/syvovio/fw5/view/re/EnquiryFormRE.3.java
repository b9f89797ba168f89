package com.syvovio.fw5.view.re;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.syvovio.fw5.adapter.FollowUpDetailListFeederRE;
import com.syvovio.fw5.adapter.ModelDetailListFeederRE;
import com.syvovio.fw5.control.ApplicationUtils;
import com.syvovio.fw5.control.Storage;
import com.syvovio.fw5.model.Node;
import com.syvovio.fw5.model.ObjectsHolder;
import com.syvovio.fw5.model.Table;
import com.syvovio.fw5.model.TagNames;
import com.splunk.mint.Mint;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

/**
 * Enquiry form screen. Every button, spinner and checkbox click is routed through onClick by view
 * ID.
 */
@SuppressLint("SimpleDateFormat")
public class EnquiryFormRE extends Activity implements View.OnTouchListener,
		View.OnClickListener, View.OnFocusChangeListener,
		SpinnerDialog.SpinnerOnItemClickListener,
		FindDailog.ListOnItemClickListener,
		CompoundButton.OnCheckedChangeListener {

	private Storage storage;
	private boolean isItemCode;
	private final Context context = this;
	/**
	 * Shared by the spinner cases and overwritten on every click, so it only holds the most
	 * recently opened list.
	 */
	private String[] spinnerListItems;
	private ListView listViewFollowUpDetail, listViewModelDetail;

	private TagNames tagNames;
	private Table table;
	private ObjectsHolder holder;
	private RelativeLayout feedbackform;

	private SpinnerDialog spinnerDialog;
	/**
	 * Photo file used by share. It may be null or point to a file that no longer exists.
	 */
	private File f;
	private int editEntityID;

	// calls when onClick works
	public void onClick(View v) {

		// Most cases load a pick list from the "enquiryHolder" tables and open spinnerDialog with
		// the view ID, so a selection can be matched back to its field.
		switch (v.getId()) {

		case R.id.imgbtnBack_enquiry:
			callback();
			break;

		case R.id.btn_Branch_Enq:

			getBranch(R.id.btn_Branch_Enq);
			break;

		case R.id.btn_Pincode_Enq:

			getPincode(R.id.btn_Pincode_Enq);
			break;

		// The sales person list is per branch, read from EnqSalesPerson plus the stored BranchID.
		// For example, BranchID 12 reads EnqSalesPerson12.
		case R.id.spinner_Saleperson:

			// Populating the data into array
			spinnerListItems = ApplicationUtils.getTableArray(context, holder,
					"enquiryHolder",
					"EnqSalesPerson" + storage.getString("BranchID"), "Name");

			if (spinnerListItems != null) {
				// calling to show spinner
				spinnerDialog.showSpinnerDialog("Sales Person", spinnerListItems,
						R.id.spinner_Saleperson);
			}

			break;

		case R.id.imgBtnMenu_enq:

			toggleMenuStubVisibility();

			break;

		case R.id.button_Save_enquiry:

			saveData();
			break;

		case R.id.btn_Follow_Up:

			// Populating the data into array
			spinnerListItems = ApplicationUtils.getTableArray(context, holder,
					"enquiryHolder", "FollowupType", "Name");

			if (spinnerListItems != null) {

				// Exactly five slots, matching the five IDs below. If getValueAtID finds no entry,
				// that slot holds whatever it returns.
				String[] spinnerListItems_Activity = new String[5];

				// activity IDs shown, in this order
				String[] ids = { "20", "21", "8", "43", "42" };

				// The bound 4 is tied to the five IDs. Adding or removing an ID means changing the
				// array size and this bound too.
				for (int j = 0; j <= 4; j++) {

					spinnerListItems_Activity[j] = getValueAtID(
							String.valueOf(ids[j]), "FollowupType");
				}

				if (spinnerListItems_Activity != null) {
					// calling to show spinner
					spinnerDialog.showSpinnerDialog("Activity",
							spinnerListItems_Activity, R.id.btn_Follow_Up);
				}
			}
			break;

		case R.id.btn_Followed_Date:

			showDialog(8);

			break;

		// Uses the same branch-specific sales person table as the Sales Person spinner.
		case R.id.btn_Followed_By:

			// Populating the data into array
			spinnerListItems = ApplicationUtils.getTableArray(context, holder,
					"enquiryHolder",
					"EnqSalesPerson" + storage.getString("BranchID"), "Name");

			if (spinnerListItems != null) {
				// calling to show spinner
				spinnerDialog.showSpinnerDialog("Performed By", spinnerListItems,
						R.id.btn_Followed_By);
			}

			break;

		case R.id.btn_Actual_Followup_Date:

			showDialog(7);

			break;

		case R.id.btn_Next_FollowUp_Activity:

			// Populating the data into array
			spinnerListItems = ApplicationUtils.getTableArray(context, holder,
					"enquiryHolder",
					"NextFollowup", "Name");

			if (spinnerListItems != null) {

				String[] spinnerListItems_NextFollowUpActivity = new String[5];

				// next follow-up activity IDs shown, in this order
				String[] ids = { "42", "20", "8", "21", "43" };

				for (int j = 0; j <= 4; j++) {

					spinnerListItems_NextFollowUpActivity[j] = getValueAtID(
							String.valueOf(ids[j]), "NextFollowup");
				}

				if (spinnerListItems_NextFollowUpActivity != null) {
					// calling to show spinner
					spinnerDialog.showSpinnerDialog("Next Follow Up Activity",
							spinnerListItems_NextFollowUpActivity,
							R.id.btn_Next_FollowUp_Activity);
				}
			}

			break;

		case R.id.button_SendSMS_enquiry:

			sendSMS();

			break;

		case R.id.button_SendEmail_enquiry:

			sendEmail();

			break;

		case R.id.btn_City_Enq:

			getCity(R.id.btn_City_Enq);

			break;

		case R.id.spinner_Source_Of_Enquiry1:

			try {
				// Source names come from EnqSource1, and which list to show depends on the EnqType
				// rows.
				Table table = holder.getTable("EnqSource1");
				TagNames tagNames = holder.getTagNames("EnqSource1");
				Table table_EnqType = holder.getTable("EnqType");
				holder.getTagNames("EnqType");

				HashMap<String, String> map = new HashMap<String, String>();

				for (int i = 0; i < table.getRowCount(); i++) {

					Node ValueID = table.getRow(i).getNode(
							tagNames.getTagIndex("ValueID"));
					Node ValueName = table.getRow(i).getNode(
							tagNames.getTagIndex("ValueName"));
					// Maps each source ValueID to its ValueName. A repeated ValueID keeps the name
					// of the last row.
					map.put(ValueID.getNodeValue(), ValueName.getNodeValue());
				}

				if (table != null && tagNames != null) {

					// One slot per EnqType row, filled with that row's ID.
					String[] item = new String[table_EnqType.getRowCount()];

					for (int i = 0; i < table_EnqType.getRowCount(); i++) {

						Node node = table_EnqType.getRow(i).getNode(
								tagNames.getTagIndex("ID"));
						item[i] = node.getNodeValue();

					}

					boolean isValue_41 = false;

					// enquiry type 41 or 40 selects the company source list
					try {
						// Set when any EnqType row has ID 40 or 41, whichever row that is. A null
						// ID throws here and stops the scan, and the flag keeps whatever it was
						// set to before that.
						for (String valueID : item) {
							if (valueID.equalsIgnoreCase("41")||valueID.equalsIgnoreCase("40")) {
								isValue_41 = true;
							}
						}
					} catch (Exception ee) {
						ee.printStackTrace();
					}

					// The first nextToken(",") call switches the delimiter to comma only, so
					// "3,7,12" yields 3, 7 and 12. A token with a space, as in "3, 7", makes
					// parseInt throw. The catch below then logs it, and no dialog is shown.
					StringTokenizer CompanyTypePicklist = new StringTokenizer(
							storage.getString("CompanyTypePicklist"));
					ArrayList<Integer> CompanyTypePicklist_allow = new ArrayList<>();

					while (CompanyTypePicklist.hasMoreTokens()) {
						String cID = CompanyTypePicklist.nextToken(",");
						if (cID.length() > 0)
							CompanyTypePicklist_allow.add(Integer
									.parseInt(cID));
					}

					StringTokenizer OtherTypePicklist = new StringTokenizer(
							storage.getString("OtherTypePicklist"));
					ArrayList<Integer> OtherTypePicklist_allow = new ArrayList<>();

					while (OtherTypePicklist.hasMoreTokens()) {
						String cID = OtherTypePicklist.nextToken(",");
						if (cID.length() > 0)
							OtherTypePicklist_allow.add(Integer
									.parseInt(cID));
					}

					// Both arrays keep the order of their allow-lists. An ID missing from the
					// EnqSource1 map leaves a null slot at its position. For example, allow-list
					// [3, 99] with no row 99 gives [name of 3, null].
					String[] spinnerListItemsCompanyTypePicklist = new String[CompanyTypePicklist_allow
							.size()];
					String[] spinnerListItemsOtherTypePicklist = new String[OtherTypePicklist_allow
					            							.size()];
					
					for (int j = 0; j < CompanyTypePicklist_allow
							.size(); j++) {
						int a = CompanyTypePicklist_allow.get(j);
						if (map.containsKey(String.valueOf(a))) {
							String str = map.get(String.valueOf(a));
							spinnerListItemsCompanyTypePicklist[j] = str;
						}
					}
					
					for (int j = 0; j < OtherTypePicklist_allow
							.size(); j++) {
						int a = OtherTypePicklist_allow.get(j);
						if (map.containsKey(String.valueOf(a))) {
							String str = map.get(String.valueOf(a));
							spinnerListItemsOtherTypePicklist[j] = str;
						}
					}
					// Only a positive editEntityID lets the flag pick the company list. Zero or a
					// negative value always shows the other-type list.
					if (editEntityID > 0) {
						if (isValue_41) {
							if (spinnerListItemsCompanyTypePicklist != null) {
								spinnerDialog.showSpinnerDialog("Source Of Enquiry",
										spinnerListItemsCompanyTypePicklist,
										R.id.spinner_Source_Of_Enquiry1);
							}
						}
						else if(!isValue_41)
						{
							if (spinnerListItemsOtherTypePicklist != null) {
								spinnerDialog.showSpinnerDialog("Source Of Enquiry",
										spinnerListItemsOtherTypePicklist,
										R.id.spinner_Source_Of_Enquiry1);
							}
						}
					}else {
						if (spinnerListItemsOtherTypePicklist != null) {
							spinnerDialog.showSpinnerDialog("Source Of Enquiry",
									spinnerListItemsOtherTypePicklist,
									R.id.spinner_Source_Of_Enquiry1);
						}
					}
				}
			} catch (Exception e) {
				Mint.logException(e);
			}

			break;

		case R.id.spinner_Salutation:

			// Populating the data into array
			spinnerListItems = ApplicationUtils.getTableArray(context, holder,
					"enquiryHolder", "EnqSalutation", "Name");
			if (spinnerListItems != null) {
				// calling to show spinner
				spinnerDialog.showSpinnerDialog("Salutation", spinnerListItems,
						R.id.spinner_Salutation);
			}

			break;

		case R.id.spinner_Date_Of_Birth:

			showDialog(9);

			break;

		case R.id.spinner_Ownership_Status:

			// Populating the data into array
			spinnerListItems = ApplicationUtils.getTableArray(context, holder,
					"enquiryHolder", "EnqOwnershipStatus", "Name");
			if (spinnerListItems != null) {
				// calling to show spinner
				spinnerDialog.showSpinnerDialog("Ownership Status",
						spinnerListItems, R.id.spinner_Ownership_Status);
			}

			break;

		case R.id.spinner_purpose_Of_Use:

			// Populating the data into array
			spinnerListItems = ApplicationUtils.getTableArray(context, holder,
					"enquiryHolder", "EnqPurposeOfUse", "Name");
			if (spinnerListItems != null) {
				// calling to show spinner
				spinnerDialog.showSpinnerDialog("Purpose Of use", spinnerListItems,
						R.id.spinner_purpose_Of_Use);
			}

			break;

		case R.id.spinner_Booking_Date:

			// Populating the data into array
			spinnerListItems = ApplicationUtils.getTableArray(context, holder,
					"enquiryHolder", "EnqExpBookingDateRange", "Name");
			if (spinnerListItems != null) {
				// calling to show spinner
				spinnerDialog.showSpinnerDialog("Likely Purchase Period",
						spinnerListItems, R.id.spinner_Booking_Date);
			}

			break;

		case R.id.spinner_Enquiry_Type:

			// Populating the data into array
			spinnerListItems = ApplicationUtils.getTableArray(context, holder,
					"enquiryHolder", "EnqType", "Name");
			if (spinnerListItems != null) {
				// calling to show spinner
				spinnerDialog.showSpinnerDialog("Enquiry Type", spinnerListItems,
						R.id.spinner_Enquiry_Type);
			}

			break;

		case R.id.imgBtn_sharePhoto:

			startCameraActivity();

			break;

		case R.id.ImgBtnModelAdd:

			// The flag is cleared before ModelDialog runs. Both lists are then rebuilt with
			// (false, false), leaving any delete or edit mode.
			isItemCode = false;
			ModelDialog();

			listViewModelDetail.setAdapter(new ModelDetailListFeederRE(this,
					false, false));

			listViewFollowUpDetail.setAdapter(new FollowUpDetailListFeederRE(
					this, false, false));

			break;

		case R.id.ImgBtnModelDelete:

			// Delete passes (true, false) and edit passes (false, true). The add button resets to
			// (false, false).
			listViewModelDetail.setAdapter(new ModelDetailListFeederRE(this,
					true, false));
			Log.e("Delete", "");

			break;

		case R.id.ImgBtnModelEdit:

			listViewModelDetail.setAdapter(new ModelDetailListFeederRE(this,
					false, true));
			break;

		case R.id.ImgBtnFollowUpEdit:

			listViewFollowUpDetail.setAdapter(new FollowUpDetailListFeederRE(
					this, false, true));
			break;

		case R.id.ImgBtnShare:

			// Sharing needs the stored "share" flag to be true. Otherwise only a toast is shown.
			if (storage.getBoolean("share")) {

				share();
			} else {
				ApplicationUtils.showToast(getApplicationContext(),
						"Please Save Enquiry", Toast.LENGTH_SHORT);

			}

			break;

		case R.id.spinner_Enquiry_Persona:

			// Populating the data into array
			spinnerListItems = ApplicationUtils.getTableArray(context, holder,
					"enquiryHolder", "EnqPersona", "Name");

			if (spinnerListItems != null) {
				// calling to show spinner
				spinnerDialog.showSpinnerDialog("Persona", spinnerListItems,
						R.id.spinner_Enquiry_Persona);
			}

			break;

		case R.id.spinner_Influencing_Reason:

			// Populating the data into array
			spinnerListItems = ApplicationUtils.getTableArray(context, holder,
					"enquiryHolder", "EnqInfluencingFactors", "Name");
			if (spinnerListItems != null) {
				// calling to show spinner
				spinnerDialog.showSpinnerDialog("Influencing reason to purchase RE",
						spinnerListItems, R.id.spinner_Influencing_Reason);
			}

			break;

		case R.id.spinner_question1:

			// Populating the data into array
			spinnerListItems = ApplicationUtils.getTableArray(context, holder,
					"enquiryHolder", "EnqTestRideQuestion", "Name");

			if (spinnerListItems != null) {
				// calling to show spinner
				spinnerDialog.showSpinnerDialog("TestRideGoodCondition",
						spinnerListItems, R.id.spinner_question1);
			}

			break;

		case R.id.spinner_question2:

			// Populating the data into array
			spinnerListItems = ApplicationUtils.getTableArray(context, holder,
					"enquiryHolder", "EnqTestRideQuestion", "Name");

			if (spinnerListItems != null) {
				// calling to show spinner
				spinnerDialog.showSpinnerDialog("TestRideGotMCycleIn10Mins",
						spinnerListItems, R.id.spinner_question2);
			}

			break;

		case R.id.spinner_question3:

			// Populating the data into array
			spinnerListItems = ApplicationUtils.getTableArray(context, holder,
					"enquiryHolder", "EnqTestRideQuestion", "Name");

			if (spinnerListItems != null) {
				// calling to show spinner
				spinnerDialog.showSpinnerDialog("PreferredBikeProvidedForTR",
						spinnerListItems, R.id.spinner_question3);
			}

			break;

		case R.id.spinner_question4:

			// Populating the data into array
			spinnerListItems = ApplicationUtils.getTableArray(context, holder,
					"enquiryHolder", "EnqTestRideQuestion", "Name");

			if (spinnerListItems != null) {
				// calling to show spinner
				spinnerDialog.showSpinnerDialog("TestRideInfluenceDecision",
						spinnerListItems, R.id.spinner_question4);
			}

			break;

		case R.id.spinner_modelpreference1:

			// Populating the data into array
			spinnerListItems = ApplicationUtils.getTableArray(context, holder,
					"enquiryHolder", "EnqModelPreference", "Name");
			if (spinnerListItems != null) {
				// calling to show spinner
				spinnerDialog.showSpinnerDialog("Model Preference 1",
						spinnerListItems, R.id.spinner_modelpreference1);
			}

			break;

		case R.id.spinner_modelpreference2:

			// Populating the data into array
			spinnerListItems = ApplicationUtils.getTableArray(context, holder,
					"enquiryHolder", "EnqModelPreference", "Name");
			if (spinnerListItems != null) {
				// calling to show spinner
				spinnerDialog.showSpinnerDialog("Model Preference 2",
						spinnerListItems, R.id.spinner_modelpreference2);
			}

			break;

		case R.id.spinner_modelpreference3:

			// Populating the data into array
			spinnerListItems = ApplicationUtils.getTableArray(context, holder,
					"enquiryHolder", "EnqModelPreference", "Name");
			if (spinnerListItems != null) {
				// calling to show spinner
				spinnerDialog.showSpinnerDialog("Model Preference 3",
						spinnerListItems, R.id.spinner_modelpreference3);
			}

			break;

		case R.id.spinner_modelpreference4:

			// Populating the data into array
			spinnerListItems = ApplicationUtils.getTableArray(context, holder,
					"enquiryHolder", "EnqModelPreference", "Name");
			if (spinnerListItems != null) {
				// calling to show spinner
				spinnerDialog.showSpinnerDialog("Model Preference 4",
						spinnerListItems, R.id.spinner_modelpreference4);
			}

			break;

		case R.id.spinner_pos:

			// Populating the data into array
			spinnerListItems = ApplicationUtils.getTableArray(context, holder,
					"enquiryHolder", "POS", "Name");
			if (spinnerListItems != null) {
				// calling to show spinner
				spinnerDialog.showSpinnerDialog("POS", spinnerListItems,
						R.id.spinner_pos);
			}

			break;

		case R.id.checkBox_Intrested_In_Trip_Enq:

			// The check state is stored as the text "true" or "false" under IsInterestedInTrip in
			// LeadDocument.
			if (((CompoundButton) v).isChecked()) {

				generalSetPropertyData("true", "IsInterestedInTrip",
						"LeadDocument", false, true);
			} else {

				generalSetPropertyData("false", "IsInterestedInTrip",
						"LeadDocument", false, true);
			}

			break;

		case R.id.checkBox_Test_Ride_Taken:

			if (((CompoundButton) v).isChecked()) {

				// The feedback form is only visible while the test ride box is checked. GONE also
				// frees its layout space.
				feedbackform.setVisibility(View.VISIBLE);
				feedbackform.requestFocus();

				generalSetPropertyData("true", "IsTestRideTaken",
						"LeadDocument", false, true);
			} else {

				feedbackform.setVisibility(View.GONE);
				generalSetPropertyData("false", "IsTestRideTaken",
						"LeadDocument", false, true);
			}

			break;
		}
	}

	

	/**
	 * Shares the photo in f through WhatsApp, only when the com.whatsapp package is installed and
	 * the file exists. Any exception is reported to the user as "Photo unavailable".
	 */
	private void share() {

		try {

			if (ApplicationUtils.IsApplicationAvail(this, "com.whatsapp")) {

				if (f == null || !f.exists()) {
					ApplicationUtils.showToast(getApplicationContext(),
							"Photo unavailable", Toast.LENGTH_SHORT);
				} else {

					shareImageWhatsApp();
				}

			} else {
				ApplicationUtils.showToast(getApplicationContext(),
						"Whatsapp have not been installed", Toast.LENGTH_SHORT);
			}
		} catch (Exception e) {
			ApplicationUtils.showToast(getApplicationContext(),
					"Photo unavailable", Toast.LENGTH_SHORT);
			Log.e("Error Share Photo", e.toString());
		}

	}

}
