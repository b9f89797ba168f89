/*
 * Drives the service job card screen through its widgets as a user would, then checks what the
 * screen shows and the rows the server's database holds afterwards. Private helpers wrap each
 * gesture: opening a screen, finding through a search dialog, picking from a spinner dialog,
 * typing into and leaving a field, and setting the date and time pickers. Each helper calls
 * settle() before it returns, so the next step sees what the gesture started. The dashboard field
 * is set when a test signs in and is reused to reach the Job Cards list. Database checks go
 * through db, which reads one value per query, usually a CONCAT_WS string of several columns.
 */
package com.syvovio.fw5.view.re;

import static org.junit.Assert.assertArrayEquals;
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovio.fw5.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** J13: the service job card against the stand-in server, opened from the Dashboard tile and from the job card list. */
public class JobCardTest extends AppTestCase {

	/**
	 * Set when a test signs in, and used afterwards to open the Job Cards list from the same
	 * signed-in screen.
	 */
	private Activity dashboard;

	// ---- driving the app as a user does

	/** Signs in and presses the Dashboard's job card tile (EntityID 0). */
	private JobCardRE openNew() throws Exception {
		dashboard = signIn("demo", "demo123");
		dashboard.findViewById(R.id.btnJobCard).performClick();
		// The tile only starts the card's activity; the started intent is taken from the shadow
		// and built into a real activity by open.
		return open(shadowOf(dashboard).getNextStartedActivity());
	}

	/**
	 * Builds the activity through create, start and resume with setup(), then settles so whatever
	 * the card loads on opening is in place before the test reads it.
	 */
	private static JobCardRE open(Intent intent) throws Exception {
		JobCardRE card = Robolectric.buildActivity(JobCardRE.class, intent).setup().get();
		settle();
		return card;
	}

	/** The texts of the list's rows. */
	private static List<String> rows(EntityList list) {
		// Footer views follow the data rows in the adapter, so counting up to getCount() minus the
		// footers visits only data rows, from position 0.
		ListView rows = (ListView) list.findViewById(R.id.listView1);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < rows.getAdapter().getCount() - rows.getFooterViewsCount(); i++)
			texts.add(texts(rows.getAdapter().getView(i, null, rows)));
		return texts;
	}

	/** The texts of a view's TextViews, in order, each followed by a space. */
	static String texts(View v) {
		// A TextView ends the recursion with its own text plus a space, and a ViewGroup
		// concatenates its children depth-first. For a layout holding TextViews A and B, the
		// result is "A B ".
		if (v instanceof TextView)
			return ((TextView) v).getText() + " ";
		StringBuilder b = new StringBuilder();
		// The instanceof test is part of the loop condition, so a view that is neither a TextView
		// nor a ViewGroup skips the loop and yields an empty string.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			b.append(texts(((ViewGroup) v).getChildAt(i)));
		return b.toString();
	}

	/** Presses a find button and picks the row of the dialog's list. */
	private static void find(Activity a, int button, int row) throws Exception {
		// The click opens the find dialog, and settle lets its list fill before the latest dialog
		// is read; row is a zero-based position in that list.
		a.findViewById(button).performClick();
		settle();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listViewFind)).performItemClick(null, row, 0);
		settle();
	}

	/** The items a spinner button offers; the dialog stays open for pick. */
	private static List<String> items(Activity a, int button) {
		// The dialog is left open on purpose: pick clicks in this same dialog, and tests that only
		// read the items must dismiss it themselves.
		a.findViewById(button).performClick();
		ListAdapter adapter = ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.SpinnerlistView)).getAdapter();
		List<String> items = new ArrayList<String>();
		// Items go through String.valueOf, so the list compares by each adapter item's toString.
		for (int i = 0; i < adapter.getCount(); i++)
			items.add(String.valueOf(adapter.getItem(i)));
		return items;
	}

	private static void pick(Activity a, int button, String item) throws Exception {
		// The item's position among the offered items becomes the clicked position; an item that
		// is not offered gives indexOf -1.
		int at = items(a, button).indexOf(item);
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.SpinnerlistView)).performItemClick(null, at, 0);
		settle();
	}

	/** Types into a field and leaves it. */
	private static void type(Activity a, int id, String text) throws Exception {
		// Setting the text does not run the screen's check. The focus listener is called with
		// hasFocus false to act as leaving the field, so the field must have a focus listener set.
		EditText field = (EditText) a.findViewById(id);
		field.setText(text);
		field.getOnFocusChangeListener().onFocusChange(field, false);
		settle();
	}

	/** Presses a date button and sets its picker (and the time picker that may follow). */
	private static void date(Activity a, int button, int year, int month, int day, int... time) throws Exception {
		// Months are zero-based as in DatePicker, so month 2 shows as Mar. After the positive
		// click the main looper is idled, so a time dialog opened in response becomes the latest
		// dialog.
		a.findViewById(button).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// The optional varargs hold hour of day and then minute; with none, no time dialog is
		// read.
		if (time.length > 0) {
			TimePickerDialog clock = (TimePickerDialog) ShadowDialog.getLatestDialog();
			clock.updateTime(time[0], time[1]);
			clock.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		}
		settle();
	}

	private static CustomChronometer timer(Activity card) {
		// The chronometer is the first child of the right-hand layout; its isRunning flag tells
		// whether the card's timer is counting.
		return (CustomChronometer) ((LinearLayout) card.findViewById(R.id.Layout_Right)).getChildAt(0);
	}

	private static CheckBox check(JobCardRE card, int row, int box) {
		// The row view is built with no view to reuse, so its boxes show the state the adapter
		// holds for that row at the moment of the call.
		return (CheckBox) card.listChecklist_jobcard.getAdapter().getView(row, null, card.listChecklist_jobcard).findViewById(box);
	}

	/** The first column of the first row the server's database gives. */
	private Object db(String sql, Object... params) throws Exception {
		// The connection and the statement are both closed when the block ends; parameters are
		// bound from index 1, where JDBC positions start.
		try (Connection c = server.database(); PreparedStatement p = c.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++)
				p.setObject(i + 1, params[i]);
			ResultSet r = p.executeQuery();
			// A query with no rows gives null; otherwise only the first column of the first row is
			// kept.
			Object o = r.next() ? r.getObject(1) : null;
			// A Blob is copied into a byte array while the connection is still open; getBytes
			// counts from position 1, and the length is cast to int.
			return o instanceof Blob ? ((Blob) o).getBytes(1, (int) ((Blob) o).length()) : o;
		}
	}

	// ---- the jobs

	@Test
	public void newJobCardIsFilledSavedAndFoundInTheList() throws Exception {
		JobCardRE card = openNew();
		// A new card has no document name yet, and its timer runs from the moment it opens.
		assertEquals("", text(card, R.id.txtJobDocName));
		assertTrue(timer(card).isRunning);

		((EditText) card.findViewById(R.id.editTextFindVehicle_RE)).setText("tn09");
		// Row 0 of the list narrowed by the typed fragment is picked; the vehicle then fills the
		// contact card, model, mobile number, last advice, sale date and five checklist rows.
		find(card, R.id.buttonFindVehicle_RE, 0);
		assertEquals("TN09AB1234", text(card, R.id.editTextFindVehicle_RE));
		assertEquals("Ravi Kumar\n12 Anna Salai, Velachery, Chennai 600042\nMobile: 9840000000", text(card, R.id.txtViewContactCard_RE));
		assertTrue(text(card, R.id.txtViewModelDetails_RE).startsWith("Trail 350\nChassis: CH35000001"));
		assertEquals("9840000000", text(card, R.id.edttxtMoblieNo_RE));
		assertEquals("Replace the chain sprocket kit at the next service.", text(card, R.id.txtLastServiceAdvice_RE));
		assertEquals("10/Jun/2023", text(card, R.id.btn_DateOfSale_RE));
		assertEquals(5, card.listChecklist_jobcard.getAdapter().getCount());

		// the store reloads the mechanics and advisors: its own and those of every store
		find(card, R.id.buttonFindStore_RE, 0);
		assertEquals("Chennai Main Branch", text(card, R.id.editTextFindStore_RE));
		// Once the store is picked, the advisor list holds one name and the mechanic list three;
		// each dialog is dismissed because items leaves it open.
		assertEquals("[Lakshmi Narayanan]", items(card, R.id.spinner_serviceadvisor_RE).toString());
		ShadowDialog.getLatestDialog().dismiss();
		assertEquals("[Balaji Ramesh, Joseph Xavier, Senthil Murugan]", items(card, R.id.spinner_mechanic_RE).toString());
		ShadowDialog.getLatestDialog().dismiss();

		pick(card, R.id.spinner_serviceadvisor_RE, "Lakshmi Narayanan");
		pick(card, R.id.Spinner_JobType_RE, "Free Service");
		pick(card, R.id.spinner_mechanic_RE, "Joseph Xavier");
		pick(card, R.id.btnJobBay_RE, "Bay 2 - Service");
		pick(card, R.id.Spinner_InitialTest_RE, "Abnormal Noise");
		pick(card, R.id.Spinner_FQIDone_RE, "FQI Done");
		pick(card, R.id.Spinner_SupervisedBy_RE, "Mohan Das");
		pick(card, R.id.Spinner_InsuranceProvider_RE, "ICICI Lombard");
		// Picking an insurance provider enables the policy number field.
		assertTrue(card.findViewById(R.id.edttxtinsurancepolicyno).isEnabled());
		// Month index 2 with day 4 is saved as that day at midnight; the vehicle-in date adds hour
		// 9 and minute 30, shown as 9:30.
		date(card, R.id.btnJobFailureDate_RE, 2025, 2, 4);
		date(card, R.id.btnVehicleInTime_RE, 2025, 2, 5, 9, 30);
		assertEquals("05/Mar/2025 9:30", text(card, R.id.btnVehicleInTime_RE));
		type(card, R.id.edttxtKmReading_RE, "12500");
		type(card, R.id.editText_EstimatedPartsCost_RE, "1500.5");
		type(card, R.id.editText_EstimatedLabourCost_RE, "650");
		// The amount is parts plus labour, 1500.5 + 650 = 2150.5, followed by the Rs suffix.
		assertEquals("2150.5Rs", text(card, R.id.txtViewAmount));
		type(card, R.id.edttxtCustVoice_RE, "Brake noise at low speed");
		type(card, R.id.edttxtMoblieNoSecondary_RE, "9123456780");
		type(card, R.id.edttxtinsurancepolicyno, "POL-778812");
		((CheckBox) card.findViewById(R.id.checkBox_PickUp_And_Drop)).setChecked(true);
		((CheckBox) card.findViewById(R.id.checkBoxReadyForBill_RE)).setChecked(true);
		// The boxes are set without clicks; settle lets any work their listeners post finish,
		// after which Ready for Bill has set the status text.
		settle();
		assertEquals("Ready for Invoice", text(card, R.id.edttxtStatus_RE));

		// Saving stops the timer and disables the save button; the alert's first-alert button is
		// then pressed, and the ActionLog row checked below records it.
		card.findViewById(R.id.imgBtn_Savejobcard).performClick();
		settle();
		assertEquals("Saved Successfully !", alertMessage());
		assertFalse(timer(card).isRunning);
		assertFalse(card.findViewById(R.id.imgBtn_Savejobcard).isEnabled());
		card.findViewById(R.id.btnFirstAlert).performClick();
		settle();

		// The newest document is the one with the highest ID. CONCAT_WS joins the columns with
		// spaces, so a single string compares them all.
		Object id = db("SELECT MAX(ID) FROM ServiceOrderDocument");
		// Money columns come back with two decimals, so 1500.5 reads as 1500.50 and 650 as 650.00,
		// and the boolean flags read as TRUE.
		assertEquals("JC/0011 JC Ravi Kumar 11 201 2 104 2 12 21 301 32 POL-778812 12500 1500.50 650.00 9123456780 TRUE TRUE Ready for Invoice",
				db("SELECT CONCAT_WS(' ', DocName, JobType, CustomerName, BranchID, SalesPersonID, ContractTypeID, MechanicID, BayID, InitialTest, FQIDone,"
						+ " QCContactID, InsuranceContactID, InsurancePolicyNo, UsageReading, PartEstimation, LabourEstimation, SecondaryMobileNo, PickupDrop,"
						+ " IsReadyForInvoice, Status) FROM ServiceOrderDocument WHERE ID = ?", id));
		assertEquals("2025-03-04 00:00:00 2025-03-05 09:30:00 Brake noise at low speed",
				db("SELECT CONCAT_WS(' ', FailureDate, VehicleInDate, CustomerVoice) FROM ServiceOrderDocument WHERE ID = ?", id));
		// db reads only the first row, so this expects the one logged action for the new document.
		assertEquals("First Alert", db("SELECT a.Name FROM ActionLog l JOIN MetaAction a ON a.ActionID = l.ActionID WHERE l.EntityID = ?", id));

		// The first list row must start with the new document name and carry the registration,
		// customer and model.
		List<String> rows = rows(EntityListTest.open(dashboard, "Job Cards"));
		assertTrue(rows.toString(), rows.get(0).startsWith("JC/0011 ") && rows.get(0).contains(" TN09AB1234 Ravi Kumar Trail 350 "));
	}

	@Test
	public void savedJobCardReopensFromTheListWithItsValues() throws Exception {
		// Signs in without pressing a tile, because this test opens the list directly.
		dashboard = signIn("demo", "demo123");
		EntityList list = EntityListTest.open(dashboard, "Job Cards");
		int row = 0;
		// Scans rows until one starts with JC/0001; if no such row exists, the scan runs past the
		// end and fails.
		while (!rows(list).get(row).startsWith("JC/0001 "))
			row++;
		ListView rows = (ListView) list.findViewById(R.id.listView1);
		// The clicked row's view, position and id are given; the list starts the card with that
		// row's EntityID, which must be 1.
		rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(1, intent.getIntExtra("EntityID", 0));
		JobCardRE card = open(intent);

		assertEquals("JC/0001", text(card, R.id.txtJobDocName));
		assertEquals("01/Mar/2025", text(card, R.id.btnDocDate_RE));
		assertEquals("TN09AB1234", text(card, R.id.editTextFindVehicle_RE));
		// A saved card's vehicle field is disabled, so its vehicle cannot be changed.
		assertFalse(card.findViewById(R.id.editTextFindVehicle_RE).isEnabled());
		assertTrue(text(card, R.id.txtViewContactCard_RE).startsWith("Ravi Kumar\n"));
		// The widgets' texts are gathered in one array so a single assertion compares them in
		// order.
		String[] shown = { text(card, R.id.edttxtMoblieNo_RE), text(card, R.id.edttxtKmReading_RE), text(card, R.id.editTextFindStore_RE),
				text(card, R.id.spinner_serviceadvisor_RE), text(card, R.id.Spinner_JobType_RE), text(card, R.id.spinner_mechanic_RE),
				text(card, R.id.btnJobBay_RE), text(card, R.id.Spinner_InitialTest_RE), text(card, R.id.Spinner_FQIDone_RE),
				text(card, R.id.Spinner_SupervisedBy_RE), text(card, R.id.edttxtCustVoice_RE), text(card, R.id.editText_EstimatedPartsCost_RE),
				text(card, R.id.edttxtStatus_RE), text(card, R.id.btnJobFailureDate_RE), text(card, R.id.btnVehicleInTime_RE),
				text(card, R.id.txtLastServiceAdvice_RE) };
		assertArrayEquals(new String[] { "9840000000", "5200", "Chennai Main Branch", "Lakshmi Narayanan", "Paid Service", "Senthil Murugan",
				"Bay 1 - Service", "Road Test OK", "FQI Pending", "Mohan Das", "Engine noise at idle; chain slack", "1500", "Open", "27/Feb/2025",
				"01/Mar/2025", "Clean and lube the chain every 500 km." }, shown);
		// Saved states come back: the pick-up box, row 0 OK, row 2 NeedAttention, and a stored
		// photo on the first capture button.
		assertTrue(((CheckBox) card.findViewById(R.id.checkBox_Wait_And_Take)).isChecked());
		assertTrue(check(card, 0, R.id.checkBox_CheckList_OK).isChecked());
		assertTrue(check(card, 2, R.id.checkBox_CheckList_NeedAttention).isChecked());
		assertTrue(((ImageButton) card.findViewById(R.id.btnJobCardCapture1_RE)).getDrawable() != null);
	}

	@Test
	public void checklistRowsAndAPhotoGoToTheServer() throws Exception {
		JobCardRE card = openNew();
		// Typing the registration and leaving the field looks the vehicle up without the find
		// dialog.
		type(card, R.id.editTextFindVehicle_RE, "TN22EF9012");
		// a Street 650 has a check of its own besides the five every model has
		assertEquals(6, card.listChecklist_jobcard.getAdapter().getCount());
		// Row 1 of the store list is picked this time.
		find(card, R.id.buttonFindStore_RE, 1);
		type(card, R.id.edttxtKmReading_RE, "800");
		// Row 0 is marked OK. The sixth row is then ticked NeedImmediateAttention followed by
		// NeedAttention, and the query below expects only NeedAttention, so the second tick
		// replaces the first.
		check(card, 0, R.id.checkBox_CheckList_OK).performClick();
		settle();
		check(card, 5, R.id.checkBox_CheckList_NeedImmediateAttention).performClick();
		settle();
		check(card, 5, R.id.checkBox_CheckList_NeedAttention).performClick();
		settle();

		// the test plays the camera app: it writes its picture where the app asked and returns RESULT_OK.
		// Robolectric gives the app target SDK 24 rather than the manifest's 34, which would make the platform hand the file to a media scanner
		card.getApplicationInfo().targetSdkVersion = 34;
		// Capture must start an image capture intent for a result whose EXTRA_OUTPUT is a file
		// Uri; the picture is written to that Uri's path.
		card.findViewById(R.id.btnJobCardCapture1_RE).performClick();
		IntentForResult camera = shadowOf(card).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// A 640x480 picture painted solid blue.
		Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Delivers RESULT_OK to the card with no data intent, because the image is already in the
		// file.
		shadowOf(card).receiveResult(camera.intent, Activity.RESULT_OK, null);
		settle();
		assertTrue(((ImageButton) card.findViewById(R.id.btnJobCardCapture1_RE)).getDrawable() != null);

		card.findViewById(R.id.imgBtn_Savejobcard).performClick();
		settle();
		assertEquals("Saved Successfully !", alertMessage());
		// The document is found by its expected name, and its Guid ties the checklist rows and the
		// attachment to it.
		String guid = (String) db("SELECT Guid FROM ServiceOrderDocument WHERE DocName = 'JC/0011'");
		// Only rows with a flag set are joined, in CheckListID order; the CASE tests OK, then
		// NeedAttention, then NeedIMAttention, so each row shows one state.
		assertEquals("Tool Kit OK, Windscreen and Fairing NeedAttention", db("SELECT GROUP_CONCAT(CheckListName || CASE WHEN OK THEN ' OK' WHEN NeedAttention"
				+ " THEN ' NeedAttention' WHEN NeedIMAttention THEN ' NeedIMAttention' END ORDER BY CheckListID SEPARATOR ', ')"
				+ " FROM ServiceVirtualCheckListPosting WHERE ParentGuid = ? AND (OK OR NeedAttention OR NeedIMAttention)", guid));
		// the photo, a quarter of the camera's picture each way, sent as a PNG
		java.awt.image.BufferedImage photo = ImageIO.read(new ByteArrayInputStream((byte[]) db("SELECT Attachment1 FROM ServiceOrderDocument WHERE Guid = ?", guid)));
		// 640/4 = 160 and 480/4 = 120, and the centre pixel at 80,60 must stay opaque blue,
		// 0xFF0000FF in ARGB; joining the three values into one string compares them at once.
		assertEquals(160 + "x" + 120 + " " + 0xFF0000FF, photo.getWidth() + "x" + photo.getHeight() + " " + photo.getRGB(80, 60));
	}

	@Test
	public void tickingAnEarlierChecklistRowLeavesTheLaterRowsAlone() throws Exception {
		JobCardRE card = openNew();
		type(card, R.id.editTextFindVehicle_RE, "TN22EF9012");
		// The sixth row is marked first, so it holds state that a later click could disturb.
		check(card, 5, R.id.checkBox_CheckList_NeedAttention).performClick();
		settle();
		// the first row is built, then the last one (as scrolling does), then the first row's box is ticked
		View first = card.listChecklist_jobcard.getAdapter().getView(0, null, card.listChecklist_jobcard);
		// The view returned here is not kept; building row 5 after row 0 is what matters before
		// the click on row 0's earlier view.
		check(card, 5, R.id.checkBox_CheckList_OK);
		first.findViewById(R.id.checkBox_CheckList_OK).performClick();
		settle();
		assertTrue(check(card, 0, R.id.checkBox_CheckList_OK).isChecked());
		assertTrue(check(card, 5, R.id.checkBox_CheckList_NeedAttention).isChecked());
	}

	@Test
	public void aRejectedVehicleClearsTheCard() throws Exception {
		JobCardRE card = openNew();
		// A known vehicle fills the mobile number, and a reading is typed so the clearing below
		// has something to clear.
		type(card, R.id.editTextFindVehicle_RE, "TN10GH3456");
		type(card, R.id.edttxtKmReading_RE, "20500");
		assertEquals("9840063352", text(card, R.id.edttxtMoblieNo_RE));

		// An unknown registration brings an alert quoting the value and empties the vehicle,
		// contact, mobile and reading fields.
		type(card, R.id.editTextFindVehicle_RE, "TN99ZZ0000");
		assertEquals("'TN99ZZ0000' is not a valid Vehicle.", alertMessage());
		assertEquals("", text(card, R.id.editTextFindVehicle_RE));
		assertEquals("", text(card, R.id.txtViewContactCard_RE));
		assertEquals("", text(card, R.id.edttxtMoblieNo_RE));
		assertEquals("", text(card, R.id.edttxtKmReading_RE));
	}

	@Test
	public void theCardsChecksShowTheirMessages() throws Exception {
		JobCardRE card = openNew();
		// Saving a blank card shows one toast for each missing mandatory field, the mobile number
		// and the reading.
		card.findViewById(R.id.imgBtn_Savejobcard).performClick();
		settle();
		assertTrue(ShadowToast.showedToast("Customer Mobile no mandatory."));
		assertTrue(ShadowToast.showedToast("Please fill KM reading mandatory fields"));

		// DecimalTextWatcher keeps two decimals; more than 9999999 is refused before it is sent
		type(card, R.id.editText_EstimatedLabourCost_RE, "12345678.999");
		// 12345678.999 is over the limit, so the field is emptied after the toast.
		assertEquals("Value cannot be grater than 9999999", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(card, R.id.editText_EstimatedLabourCost_RE));
		// 1234567.456 is cut, not rounded, to 1234567.45; with labour empty, the amount is that
		// value alone.
		type(card, R.id.editText_EstimatedPartsCost_RE, "1234567.456");
		assertEquals("1234567.45Rs", text(card, R.id.txtViewAmount));

		// A mobile number starting with 5 is refused and cleared, since its first digit may not be
		// 0 to 5.
		type(card, R.id.edttxtMoblieNo_RE, "5123456789");
		assertEquals("First digit of the mobile no. cannot be 0-5.", alertMessage());
		assertEquals("", text(card, R.id.edttxtMoblieNo_RE));
		// A reading with letters brings an alert quoting the value, and the field is emptied.
		type(card, R.id.edttxtKmReading_RE, "12k");
		assertEquals("'12k' is not a valid KM Reading.", alertMessage());
		assertEquals("", text(card, R.id.edttxtKmReading_RE));
	}

	@Test
	public void theTimerStopsWhenTheMenuStartsANewCard() throws Exception {
		JobCardRE card = openNew();
		assertTrue(timer(card).isRunning);
		// Menu entry 0 asks for confirmation before starting a new card.
		card.findViewById(R.id.imgBtnMenu_jobcard).performClick();
		((ListView) card.findViewById(R.id.list_menus)).performItemClick(null, 0, 0);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("Do you start new jobcard ?", alertMessage());
		// Confirming stops the timer, finishes this card and starts a new one with EntityID 0; the
		// default -1 tells an absent extra apart from 0.
		confirm.findViewById(R.id.btn_alertYes).performClick();

		assertFalse(timer(card).isRunning);
		assertTrue(card.isFinishing());
		Intent next = shadowOf(card).getNextStartedActivity();
		assertEquals(0, next.getIntExtra("EntityID", -1));
	}
}
