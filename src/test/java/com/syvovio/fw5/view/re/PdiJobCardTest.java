/*
 * Drives the PDI job card, and the service customer screen its menu opens, then checks both
 * screens and the rows in the server's database. The helpers take views rather than ids, so the
 * same find, pick, type and date steps work on the card and inside its complaint, labour and parts
 * dialogs. A typical test opens a card with openNew, fills it, adds lines through the dialogs,
 * saves, and compares one CONCAT_WS string per table. The customer screen is built from the intent
 * the card's menu starts.
 */
package com.syvovio.fw5.view.re;

import static com.syvovio.fw5.view.re.JobCardTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.syvovio.fw5.AppTestCase;
import com.syvovio.fw5.control.Storage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** J14 and J15: the PDI job card from the Dashboard's PDI tile, and the service customer from its menu, against the stand-in server. */
public class PdiJobCardTest extends AppTestCase {

	/**
	 * Set by openNew so firstPdiListRow can open the PDI list from the same signed-in dashboard.
	 */
	private Activity dashboard;

	// ---- driving the app as a user does

	/** Signs in, presses the Dashboard's PDI tile (EntityID 0) and, when given, finds the vehicle by its chassis number. */
	private JobCardPDIRE openNew(String chassis) throws Exception {
		dashboard = signIn("demo", "demo123");
		dashboard.findViewById(R.id.btnJobCardPDI).performClick();
		// The tile's started intent is built into a real activity with setup() and settled before
		// use.
		JobCardPDIRE card = Robolectric.buildActivity(JobCardPDIRE.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
		settle();
		// With null no vehicle is chosen, which leaves the card, and any customer opened from it,
		// without a vehicle.
		if (chassis != null) {
			// typed as a user does, into the focused field
			card.findViewById(R.id.editTextFindVehicle_RE).requestFocus();
			((EditText) card.findViewById(R.id.editTextFindVehicle_RE)).setText(chassis);
			find(card.findViewById(R.id.buttonFindVehicle_RE), 0);
		}
		return card;
	}

	/** Picks an entry of the PDI card's menu and follows the activity it starts. */
	private static Intent menu(JobCardPDIRE card, int entry) {
		// Opens the menu, clicks the entry by position and returns the intent started for it, or
		// null if nothing was started.
		card.findViewById(R.id.imgBtnMenu_jobcard).performClick();
		((ListView) card.findViewById(R.id.list_menus)).performItemClick(null, entry, 0);
		return shadowOf(card).getNextStartedActivity();
	}

	private static ServiceCustomerActivity customer(Intent intent) throws Exception {
		// Built like the card, with setup() and a settle, before the delayed posts are run.
		ServiceCustomerActivity customer = Robolectric.buildActivity(ServiceCustomerActivity.class, intent).setup().get();
		settle();
		// the colours follow the models from delayed posts
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		settle();
		return customer;
	}

	private static Dialog dialog() {
		// The most recent dialog shown anywhere, so a find or spinner dialog opened from inside
		// another dialog is the one returned.
		return ShadowDialog.getLatestDialog();
	}

	/** Presses a find button (of the screen or of one of its dialogs) and picks the row of the find dialog's list. */
	private static void find(View button, int row) throws Exception {
		// The button may sit on the screen or in a dialog; either way, the find dialog it opens
		// becomes the latest dialog.
		button.performClick();
		settle();
		((ListView) dialog().findViewById(R.id.listViewFind)).performItemClick(null, row, 0);
		settle();
	}

	/** The items a spinner button offers; the dialog stays open for pick. */
	private static List<String> items(View button) {
		// The dialog stays open; pick clicks in it, and a test that only reads the items dismisses
		// it.
		button.performClick();
		ListAdapter adapter = ((ListView) dialog().findViewById(R.id.SpinnerlistView)).getAdapter();
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++)
			items.add(String.valueOf(adapter.getItem(i)));
		return items;
	}

	private static void pick(View button, String item) throws Exception {
		// The item's index among the offered items becomes the clicked position.
		int at = items(button).indexOf(item);
		((ListView) dialog().findViewById(R.id.SpinnerlistView)).performItemClick(null, at, 0);
		settle();
	}

	/** Picks a row of the service customer's plain list dialogs (name prefix, vehicle, gender, marital status, install base type). */
	private static void choose(Activity a, int button, int row) throws Exception {
		// These dialogs have no list id, so the list is taken as the first child of the dialog's
		// content view; the row is passed as both position and id.
		a.findViewById(button).performClick();
		((ListView) ((ViewGroup) dialog().findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, row, row);
		settle();
	}

	/** Types into a field and leaves it. */
	private static void type(EditText field, String text) throws Exception {
		// The focus listener is called with hasFocus false to act as leaving the field, so the
		// field must have a listener set.
		field.setText(text);
		field.getOnFocusChangeListener().onFocusChange(field, false);
		settle();
	}

	/** Presses a date button and sets its picker (and the time picker that may follow). */
	private static void date(View button, int year, int month, int day, int... time) throws Exception {
		// Months are zero-based; the looper is idled after the date is confirmed so a following
		// time dialog is the latest one.
		button.performClick();
		DatePickerDialog picker = (DatePickerDialog) dialog();
		picker.updateDate(year, month, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		if (time.length > 0) {
			TimePickerDialog clock = (TimePickerDialog) dialog();
			clock.updateTime(time[0], time[1]);
			clock.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		}
		settle();
	}

	/** Presses the row button of a line grid (delete or edit, as its grid button set it). */
	private static void row(ListView grid, int row, int button) throws Exception {
		// The row view is built fresh; whether its button deletes or edits depends on which grid
		// button was pressed before.
		grid.getAdapter().getView(row, null, grid).findViewById(button).performClick();
		settle();
	}

	/** The first row of the PDI Job Cards list of the Dashboard's side menu. */
	private String firstPdiListRow() throws Exception {
		// Opens the list by its side-menu title and reads the texts of row 0.
		EntityList list = EntityListTest.open(dashboard, "PDI Job Cards");
		ListView rows = (ListView) list.findViewById(R.id.listView1);
		return texts(rows.getAdapter().getView(0, null, rows));
	}

	/** The first column of the first row the server's database gives. */
	private Object db(String sql, Object... params) throws Exception {
		try (Connection c = server.database(); PreparedStatement p = c.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++)
				p.setObject(i + 1, params[i]);
			ResultSet r = p.executeQuery();
			// Unlike the service card test's db, this returns the raw column object, with no Blob
			// conversion.
			return r.next() ? r.getObject(1) : null;
		}
	}

	// ---- the jobs

	@Test
	public void newPdiCardWithALineOfEachKindIsSavedListedAndRenewed() throws Exception {
		// The chassis brings a vehicle whose model has five checklist rows.
		JobCardPDIRE card = openNew("CH35000104");
		assertEquals("CH35000104", text(card, R.id.editTextFindVehicle_RE));
		assertTrue(text(card, R.id.txtViewModelDetails_RE).startsWith("Trail 350\nChassis: CH35000104"));
		// the vehicle brings its checklist; two rows are marked
		ListView checklist = card.listChecklist_jobcard;
		assertEquals(5, checklist.getAdapter().getCount());
		// row builds each view fresh and clicks its box: row 0 OK, row 2 NeedAttention.
		row(checklist, 0, R.id.checkBox_CheckList_OK);
		row(checklist, 2, R.id.checkBox_CheckList_NeedAttention);

		// the store stays shown after its reply (and the vehicle's, sent as focus leaves its field)
		find(card.findViewById(R.id.buttonFindStore_RE), 1);
		assertEquals("Velachery Branch", text(card, R.id.editTextFindStore_RE));
		// the PDI types the card allows (51, 52), not every one
		assertEquals("[PDI Standard, PDI with Accessories]", items(card.findViewById(R.id.Spinner_JobType_RE)).toString());
		// items left the dialog open, so it is dismissed before pick opens it again.
		dialog().dismiss();
		pick(card.findViewById(R.id.Spinner_JobType_RE), "PDI Standard");
		pick(card.findViewById(R.id.spinner_serviceadvisor_RE), "Saranya Devi");
		pick(card.findViewById(R.id.spinner_mechanic_RE), "Joseph Xavier");
		pick(card.findViewById(R.id.Spinner_InitialTest_RE), "Road Test OK");
		pick(card.findViewById(R.id.Spinner_SupervisedBy_RE), "Mohan Das");
		pick(card.findViewById(R.id.Spinner_BatteryMake_RE), "Amaron");
		pick(card.findViewById(R.id.Spinner_TyreMake_RE), "MRF");
		type((EditText) card.findViewById(R.id.edttxtKmReading_RE), "12");
		type((EditText) card.findViewById(R.id.edttxtIgnitionkeyno_RE), "K-4411");
		type((EditText) card.findViewById(R.id.edttxtBatteryNo_RE), "BT-9921");
		type((EditText) card.findViewById(R.id.edttxtTyreNo_RE), "TY-3310");

		// a complaint: the customer's voice, an observation that fits it, then its remarks edited
		card.findViewById(R.id.ImgBtnComplaintAdd).performClick();
		Dialog complaint = dialog();
		// Find dialogs opened from inside the complaint dialog; row 0 of each fills the voice
		// code, then the observation code and its text.
		find(complaint.findViewById(R.id.button_CustomerVoiceFinddialog), 0);
		find(complaint.findViewById(R.id.button_ObservationFinddialog), 0);
		assertEquals("TC01 OB01 Loose chain", text(complaint, R.id.editText_CustomerVoiceedtdialog) + " " + text(complaint, R.id.editText_Observationedtdialog)
				+ " " + text(complaint, R.id.editText_OtherObservation));
		complaint.findViewById(R.id.BtnComplaintSave).performClick();
		settle();
		// In edit mode the row's button reopens the line in the complaint dialog instead of
		// deleting it, and the remarks typed there are saved with the line.
		card.findViewById(R.id.ImgBtnComplaintEdit).performClick();
		row((ListView) card.findViewById(R.id.ListComplaintDetail), 0, R.id.ImgbtnDeleteComplaint);
		complaint = dialog();
		((EditText) complaint.findViewById(R.id.editText_SrvEngRemarksdialog)).setText("Chain adjusted to spec");
		complaint.findViewById(R.id.BtnComplaintSave).performClick();
		settle();

		// a labour line of the repair types the PDI type allows, started and ended with the date-time picker; completed, it stays
		card.findViewById(R.id.ImgBtnService).performClick();
		Dialog labour = dialog();
		// Row 1 of the labour find list gives a rate of 350, shown after the name.
		find(labour.findViewById(R.id.button_serviceFinddialog), 1);
		assertEquals("Pre-delivery inspection 350", text(labour, R.id.editText_servicedialog) + " " + text(labour, R.id.editText_ServiceRatedialog));
		// Only the repair types the chosen PDI job type allows are offered.
		assertEquals("[PDI Labour, Warranty]", items(labour.findViewById(R.id.spinner_ServiceRepairTypedialog)).toString());
		dialog().dismiss();
		pick(labour.findViewById(R.id.spinner_ServiceRepairTypedialog), "PDI Labour");
		pick(labour.findViewById(R.id.spinner_ServiceMachanicdialog), "Kannan Pillai");
		pick(labour.findViewById(R.id.spinner_ServiceStatusdialog), "Completed");
		// Month index 2, from 9:30 to 11:15; the start button shows the date with a month name and
		// a 12-hour clock.
		date(labour.findViewById(R.id.BtnStartTime), 2025, 2, 12, 9, 30);
		date(labour.findViewById(R.id.BtnEndTime), 2025, 2, 12, 11, 15);
		assertEquals("Mar 12, 2025 09:30:00 AM", text(labour, R.id.BtnStartTime));
		labour.findViewById(R.id.BtnServiceSave).performClick();
		settle();
		// One labour line at 350 makes the amount 350.0.
		assertEquals("350.0Rs", text(card, R.id.txtViewAmount));
		// A completed line is refused for deletion, so the labour line stays.
		card.findViewById(R.id.ImgBtnServiceDelete).performClick();
		row((ListView) card.findViewById(R.id.ListServiceDetail), 0, R.id.ImgbtnDelete);
		assertEquals("You cannot delete line since it is completed.", alertMessage());

		// two parts (the unit and rate come with the part; quantities keep two decimals); one is deleted, the other's quantity edited
		for (int part = 0; part < 2; part++) {
			card.findViewById(R.id.ImgBtnPartsAdd).performClick();
			Dialog parts = dialog();
			// Save stays disabled until a part has been found.
			assertFalse(parts.findViewById(R.id.BtnPartsSave).isEnabled());
			find(parts.findViewById(R.id.button_PartsNameFinddialog), part);
			assertTrue(parts.findViewById(R.id.BtnPartsSave).isEnabled());
			pick(parts.findViewById(R.id.spinner_PartsRepairTypedialog), "Warranty");
			pick(parts.findViewById(R.id.spinner_PartsMachanicdialog), "Kannan Pillai");
			// 2.456 is kept as 2.45, for both parts.
			type((EditText) parts.findViewById(R.id.editText_RequestedQtydialog), "2.456");
			find(parts.findViewById(R.id.button_DefectCodeFinddialog), part);
			parts.findViewById(R.id.BtnPartsSave).performClick();
			settle();
		}
		// The model's parallel lists hold both lines in entry order: names, units and quantities.
		assertEquals("[Headlamp bulb 12V, Mirror set] [Nos, Set] [2.45, 2.45]", card.jobCardPartsModel.PartsName + " " + card.jobCardPartsModel.PartsUOM + " "
				+ card.jobCardPartsModel.RequestedQty);
		// 2310 = 350 for the labour line + 1960 for the two parts at 2.45 each.
		assertEquals("2310.0Rs", text(card, R.id.txtViewAmount));
		// Delete mode removes row 0, the first part; edit mode then opens the remaining line,
		// whose quantity becomes 3.
		card.findViewById(R.id.ImgBtnPartsDelete).performClick();
		row((ListView) card.findViewById(R.id.ListPartsDetail), 0, R.id.ImgbtnDeleteParts);
		card.findViewById(R.id.ImgBtnPartsEdit).performClick();
		row((ListView) card.findViewById(R.id.ListPartsDetail), 0, R.id.ImgbtnDeleteParts);
		Dialog parts = dialog();
		type((EditText) parts.findViewById(R.id.editText_RequestedQtydialog), "3");
		parts.findViewById(R.id.BtnPartsSave).performClick();
		settle();

		card.findViewById(R.id.imgBtn_Savejobcard).performClick();
		settle();
		assertEquals("Saved Successfully !", alertMessage());
		card.findViewById(R.id.btnFirstAlert).performClick();
		settle();

		Object guid = db("SELECT Guid FROM ServiceOrderDocument WHERE DocName = 'JC/0011'");
		// The stored total is 350 + 3 x 620 = 2210.00, and the allowed contract ids are kept as a
		// comma-separated list.
		assertEquals("PDI CH35000104 11 12 202 51 1061,1062 104 11 301 1082 1085 12 K-4411 BT-9921 TY-3310 2210.00",
				db("SELECT CONCAT_WS(' ', JobType, IBCode, ContactID, BranchID, SalesPersonID, ContractTypePDIID, AllowedContractIds, MechanicID, InitialTest, QCContactID,"
						+ " BatteryMake, TyreMake, UsageReadingPDI, KeyNo, BatteryNo, TyreNo, TotalAmount) FROM ServiceOrderDocument WHERE Guid = ?", guid));
		assertEquals("801 TC01 901 OB01 Drive Chain adjusted to spec", db("SELECT CONCAT_WS(' ', CustomerComplaintID, CustomerComplaintCode, ComplaintID, ComplaintCode,"
				+ " ComplaintGroup, EngineerRemarks) FROM ServiceRemarkComplaint WHERE ParentGuid = ?", guid));
		assertEquals("PDI01 501 1061 103 Completed 2025-03-12 09:30:00 2025-03-12 11:15:00 350.00", db("SELECT CONCAT_WS(' ', ItemCode, ItemID, ContractTypeID,"
				+ " MechanicID, JobStatus_Name, JobStartDateTime, JobEndDateTime, TotalAmount) FROM ServiceOrderLineLabour WHERE ParentGuid = ?", guid));
		// The aggregates show that one line survived: a count of 1, and 3.00 x 620.00 = 1860.00.
		assertEquals("1 MIR-L 3 Set 1062 103 3.00 620.00 DF02 1860.00", db("SELECT CONCAT_WS(' ', COUNT(*), MAX(ItemCode), MAX(UomID), MAX(UomName), MAX(ContractTypeID),"
				+ " MAX(IssuedToContactID), MAX(Qty), MAX(Rate), MAX(DefectSearch), MAX(TotalAmount)) FROM ServiceOrderLineSpare WHERE ParentGuid = ?", guid));
		// Rows with neither flag are filtered out, so the CASE only has to tell OK from
		// NeedAttention.
		assertEquals("Tool Kit OK, Battery Condition NeedAttention", db("SELECT GROUP_CONCAT(CheckListName || CASE WHEN OK THEN ' OK' ELSE ' NeedAttention' END"
				+ " ORDER BY CheckListID SEPARATOR ', ') FROM ServiceVirtualCheckListPosting WHERE ParentGuid = ? AND (OK OR NeedAttention)", guid));
		assertEquals("PDI First Alert", db("SELECT a.Name FROM ActionLog l JOIN MetaAction a ON a.ActionID = l.ActionID WHERE l.EntityType = 'ServiceOrderDocument'"));
		assertTrue(firstPdiListRow().startsWith("JC/0011 "));

		// New asks first, stops the timer and starts a blank card
		CustomChronometer timer = (CustomChronometer) ((LinearLayout) card.findViewById(R.id.Layout_Right)).getChildAt(0);
		card.findViewById(R.id.imgBtnMenu_jobcard).performClick();
		((ListView) card.findViewById(R.id.list_menus)).performItemClick(null, 0, 0);
		Dialog confirm = dialog();
		assertEquals("Do you start new PDI jobcard ?", alertMessage());
		// back on the card from the list its timer runs again, as onResume starts it
		timer.start();
		// Yes stops the timer and starts a blank card with EntityID 0.
		confirm.findViewById(R.id.btn_alertYes).performClick();
		assertFalse(timer.isRunning);
		assertEquals(0, shadowOf(card).getNextStartedActivity().getIntExtra("EntityID", -1));
	}

	@Test
	public void theCardsChecksShowTheirMessages() throws Exception {
		// A different chassis, with row 0 of the store list.
		JobCardPDIRE card = openNew("CH50000105");
		find(card.findViewById(R.id.buttonFindStore_RE), 0);
		// a value the server rejects clears its field
		type((EditText) card.findViewById(R.id.edttxtKmReading_RE), "12k");
		assertEquals("'12k' is not a valid KM Reading.", alertMessage());
		assertEquals("", text(card, R.id.edttxtKmReading_RE));

		card.findViewById(R.id.ImgBtnComplaintAdd).performClick();
		Dialog complaint = dialog();
		// An empty complaint cannot be saved; Cancel then closes its dialog.
		complaint.findViewById(R.id.BtnComplaintSave).performClick();
		assertEquals("Please fill customer voice  detail !", alertMessage());
		complaint.findViewById(R.id.BtnComplaintCancel).performClick();

		card.findViewById(R.id.ImgBtnService).performClick();
		Dialog labour = dialog();
		// An empty labour line's alert names the missing service, job type and mechanic.
		labour.findViewById(R.id.BtnServiceSave).performClick();
		assertEquals("Please select  Service detail Jobtype Mechanic  !", alertMessage());
		EditText discount = (EditText) labour.findViewById(R.id.editText_ServiceTrade_Discountdialog);
		// A percentage of 120 is refused and the discount field is emptied.
		type(discount, "120");
		assertEquals("'Percentage' cannot be greater than 100.", alertMessage());
		assertEquals("", discount.getText().toString());
		labour.findViewById(R.id.BtnServiceCancel).performClick();

		// once Ready for Invoice is set, no line can be added
		((CheckBox) card.findViewById(R.id.checkBoxReadyForBill_RE)).setChecked(true);
		settle();
		assertEquals("Ready for Invoice", text(card, R.id.edttxtStatus_RE));
		// Each add button, for complaints, labour and parts, shows the same refusal while the card
		// is Ready for Invoice.
		for (int add : new int[] { R.id.ImgBtnComplaintAdd, R.id.ImgBtnService, R.id.ImgBtnPartsAdd }) {
			card.findViewById(add).performClick();
			assertEquals("You cannot edit 'JobCard' since it is 'Ready for Invoice'.", alertMessage());
		}
	}

	@Test
	public void aPartDiscountOf100IsRefusedBeforeAnyLabourDialogWasOpened() throws Exception {
		JobCardPDIRE card = openNew("CH50000105");
		// The parts dialog is opened straight from the card, with no labour dialog opened before
		// it, and its discount check must still run.
		card.findViewById(R.id.ImgBtnPartsAdd).performClick();
		EditText discount = (EditText) dialog().findViewById(R.id.editText_PartsTrade_Discountdialog);
		type(discount, "100");
		assertEquals("'Percentage' cannot be greater than 100.", alertMessage());
		assertEquals("", discount.getText().toString());
	}

	@Test
	public void aMenuRowTheListReusesShowsItsNewEntry() throws Exception {
		JobCardPDIRE card = openNew(null);
		// The menu must be open for its list to have rows.
		card.findViewById(R.id.imgBtnMenu_jobcard).performClick();
		ListView list = (ListView) card.findViewById(R.id.list_menus);
		// Row 0's view is built and passed back as the view to reuse for entry 2; the result must
		// show entry 2's text, not entry 0's.
		View first = list.getAdapter().getView(0, null, list);
		// a row scrolled away is handed back for another entry
		assertEquals("Service Customer ", texts(list.getAdapter().getView(2, first, list)));
	}

	@Test
	public void serviceCustomerOfTheChosenVehicleIsFilledAndSaved() throws Exception {
		JobCardPDIRE card = openNew("CH35000104");
		// Menu entry 2 opens the chosen vehicle's customer; its EntityID of 11 matches the
		// ContactID the first test saves for this chassis.
		Intent intent = menu(card, 2);
		assertEquals(11, intent.getIntExtra("EntityID", -1));
		ServiceCustomerActivity customer = customer(intent);
		String[] shown = { text(customer, R.id.editText_Code_sc_jc), text(customer, R.id.btn_NamePrefix_sc_jc), text(customer, R.id.editText_FirstName_sc_jc),
				text(customer, R.id.editText_LastName), text(customer, R.id.btn_Gender_sc_jc), text(customer, R.id.btn_Vehicle_sc_jc),
				text(customer, R.id.editText_RegNo_sc_jc), text(customer, R.id.editText_EngineNo_sc_jc), text(customer, R.id.btn_InvoiceDate_sc_jc) };
		assertEquals("[CUS0011, Ms., Nisha, Iyer, Female, Trail 350, CH35000104, EN35000104, 10/Mar/2025]", java.util.Arrays.toString(shown));
		Spinner colours = (Spinner) customer.findViewById(R.id.spinner_Color_sc_jc);
		// The first model offers two colours.
		assertEquals(2, colours.getAdapter().getCount());

		// choose picks by row: name prefix row 3, marital status row 1 and install base type row
		// 2; the saved values are 4, 2 and 3, each one more than its row.
		choose(customer, R.id.btn_NamePrefix_sc_jc, 3);
		choose(customer, R.id.btn_maritalstatus_sc_jc, 1);
		choose(customer, R.id.btn_InstallbaseType_sc_jc, 2);
		// another model brings its own colours
		choose(customer, R.id.btn_Vehicle_sc_jc, 2);
		assertEquals("Street 650", text(customer, R.id.btn_Vehicle_sc_jc));
		// The spinner's selection is set directly, then settled, to take the second colour the new
		// model brings.
		colours.setSelection(1);
		settle();
		// Row 2 of the pincode find list fills the city and the pincode, compared as one string.
		find(customer.findViewById(R.id.btn_Pincode_service), 2);
		assertEquals("Chennai 600042", text(customer, R.id.txt_City_sc_jc) + " " + text(customer, R.id.edtTxt_Pincode_service));
		type((EditText) customer.findViewById(R.id.edtTxt_Pincode_service), "600042");
		type((EditText) customer.findViewById(R.id.editText_Mobile_sc_jc), "9840182199");
		// Months are zero-based, so 4 is saved as month 05 and 10 as month 11.
		date(customer.findViewById(R.id.btn_DOB_sc_jc), 1990, 4, 17);
		date(customer.findViewById(R.id.btn_DOA_sc_jc), 2015, 10, 2);
		// the camera, played by the test, writes its picture where the app asked
		customer.getApplicationInfo().targetSdkVersion = 34;
		customer.findViewById(R.id.imgbtn_picture_sc_jc).performClick();
		IntentForResult camera = shadowOf(customer).getNextStartedActivityForResult();
		Bitmap picture = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The result arrives without a settle; the save that follows must still store the picture,
		// checked with Attachment IS NOT NULL.
		shadowOf(customer).receiveResult(camera.intent, Activity.RESULT_OK, null);

		customer.findViewById(R.id.button_Save__ServiceCustomer).performClick();
		settle();
		assertEquals("Saved Successfully !", alertMessage());
		// IsCustomerEdit and the attachment check both come back as TRUE.
		assertEquals("4 9840182199 2 3 3 6 600042 Chennai 1990-05-17 2015-11-02 TRUE TRUE", db("SELECT CONCAT_WS(' ', Salutation, Mobile, MaritalStatus, IBType,"
				+ " InstallBaseItemID, InstallBaseVariant, ZipName, CityName, DateOfBirth, DateOfAnniversary, IsCustomerEdit, Attachment IS NOT NULL) FROM Customer WHERE ID = 11"));
	}

	@Test
	public void anEditMadeAfterASaveIsNotLeftWithoutAsking() throws Exception {
		// Card, menu entry 2 and customer screen in one line, for the chosen vehicle.
		ServiceCustomerActivity customer = customer(menu(openNew("CH35000104"), 2));
		type((EditText) customer.findViewById(R.id.editText_Mobile_sc_jc), "9840182199");
		customer.findViewById(R.id.button_Save__ServiceCustomer).performClick();
		settle();
		assertEquals("Saved Successfully !", alertMessage());
		// An edit after a successful save marks the screen as changed again, so Back asks before
		// leaving and the screen stays open.
		type((EditText) customer.findViewById(R.id.editText_MiddleName_sc_jc), "K");
		customer.onBackPressed();
		assertEquals("Do you want to save your changes before leaving?", alertMessage());
		assertFalse(customer.isFinishing());
	}

	@Test
	public void theCustomersChecksAndLeavingUnsaved() throws Exception {
		// no vehicle chosen: a new customer
		ServiceCustomerActivity customer = customer(menu(openNew(null), 2));
		// With no vehicle chosen, the customer code is empty.
		assertEquals("", text(customer, R.id.editText_Code_sc_jc));
		type((EditText) customer.findViewById(R.id.editText_FirstName_sc_jc), "Vikram");
		// An unknown registration is refused and cleared; a known chassis then fills both the
		// registration and the engine number.
		type((EditText) customer.findViewById(R.id.editText_RegNo_sc_jc), "TN99ZZ0000");
		assertEquals("'TN99ZZ0000' is not a valid Registration No.", alertMessage());
		assertEquals("", text(customer, R.id.editText_RegNo_sc_jc));
		type((EditText) customer.findViewById(R.id.editText_ChassisNo_sc_jc), "CH50000105");
		assertEquals("CH50000105 EN50000105", text(customer, R.id.editText_RegNo_sc_jc) + " " + text(customer, R.id.editText_EngineNo_sc_jc));

		// the birth date comes before the anniversary
		date(customer.findViewById(R.id.btn_DOA_sc_jc), 2015, 10, 2);
		// The anniversary at month index 10 is set first; a birth date in the following year is
		// refused and its button text is emptied.
		date(customer.findViewById(R.id.btn_DOB_sc_jc), 2016, 0, 5);
		assertEquals("'Date Of Birth' cannot be greater then or equal to 'Date Of Anniversary'", alertMessage());
		assertEquals("", text(customer, R.id.btn_DOB_sc_jc));

		// leaving offers to save; No releases the customer on the server and closes
		customer.findViewById(R.id.imgbtnBack_ServiceCustomer).performClick();
		Dialog ask = dialog();
		assertEquals("Do you want to save your changes before leaving?", alertMessage());
		// No leaves without saving; after the settle the screen is finishing.
		ask.findViewById(R.id.btn_alertNo).performClick();
		settle();
		assertTrue(customer.isFinishing());
		// the app keeps an action's outcome under its property name, which a release has none of
		assertTrue(new Storage(customer).getBoolean("nullActionSuccessful"));
	}
}
