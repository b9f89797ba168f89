/*
 * Drives the booking form through the same clicks a user makes, against the server the base class
 * starts, and checks both the screen and what is saved. The helpers share one pattern: perform a
 * click, call settle so that background tasks finish and their results reach the main looper, then
 * read the latest dialog or the next started intent from Robolectric's shadows. find, spin and
 * pick locate list rows by the text they render rather than by position. The dashboard field must
 * be set by newBooking or by a test's own sign-in before bookingList reads its menu.
 */
package com.syvovio.fw5.view.re;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovio.fw5.AppTestCase;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The booking form (J11, J12) against the stand-in server. */
public class BookingFormTest extends AppTestCase {

	/**
	 * bookingList reads the menu from this activity, so the field must be assigned first.
	 */
	private Activity dashboard;

	/** Signs in and opens the booking form from the Dashboard tile. */
	private BookingFormRE newBooking() throws Exception {
		dashboard = signIn("demo", "demo123");
		dashboard.findViewById(R.id.btnProductCatelog).performClick();
		// The tile click only records an intent on the shadow; open builds and starts the activity
		// from it.
		return (BookingFormRE) open(shadowOf(dashboard).getNextStartedActivity());
	}

	/** Opens a saved booking as the booking list does. */
	private static BookingFormRE savedBooking(Activity from, int id) throws Exception {
		// The booking's ID goes in the EditEntityID extra; the form's New menu item passes 0 in
		// the same extra.
		return (BookingFormRE) open(new Intent(from, BookingFormRE.class).putExtra("EditEntityID", id));
	}

	private static Activity open(Intent intent) throws Exception {
		// setup runs create, start and resume, and settle then waits for the tasks those steps
		// start.
		Activity activity = Robolectric.buildActivity(loadClass(intent), intent).setup().get();
		settle();
		// Advancing the looper clock by one second also runs main-thread tasks posted with a
		// delay, which settle's plain idle calls leave queued.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		return activity;
	}

	/** Presses a find button, searches for the text in the dialog when one is given, and picks the row showing row. */
	private static void find(Activity form, int button, String search, String row) throws Exception {
		find(form.findViewById(button), search, row);
	}

	private static void find(View button, String search, String row) throws Exception {
		button.performClick();
		settle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// When search is null, the search step is skipped and the row is picked from the list the
		// dialog loads first.
		if (search != null) {
			((TextView) dialog.findViewById(R.id.editText_Find)).setText(search);
			dialog.findViewById(R.id.button_Find).performClick();
			settle();
		}
		// The list is read from the same latest dialog, whose adapter the search has refilled.
		pick((ListView) dialog.findViewById(R.id.listViewFind), row);
	}

	/** Presses a spinner button and picks the item. */
	private static void spin(Activity form, int button, String item) throws Exception {
		form.findViewById(button).performClick();
		// There is no settle between the click and the lookup, so the spinner's list must already
		// be shown by the click itself.
		pick((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.SpinnerlistView), item);
	}

	private static void pick(ListView list, String text) throws Exception {
		// The clicked view passed is null and the id is 0, so the list's item click listener must
		// work from the position alone.
		list.performItemClick(null, row(list, text), 0);
		settle();
	}

	/** The position of the row that shows the text. */
	private static int row(ListView list, String text) {
		ListAdapter adapter = list.getAdapter();
		// Each row is rendered fresh through getView and matched with a substring test on its
		// joined texts, so the first match wins: ENQ/0003 would also match a row showing
		// ENQ/00031.
		for (int i = 0; i < adapter.getCount(); i++)
			if (texts(adapter.getView(i, null, list)).contains(text))
				return i;
		// An AssertionError that names the missing text stops the test before performItemClick can
		// run with a bad position.
		throw new AssertionError(text + " is not offered");
	}

	/** Presses the button of the model row showing the text: edit, delete or more. */
	private static void modelButton(BookingFormRE form, String model, int button) throws Exception {
		ListView list = (ListView) form.findViewById(R.id.ListModelDetailRE);
		// The button is looked up in a freshly rendered row, not in the one on screen, so its
		// click listener has to be set in getView.
		list.getAdapter().getView(row(list, model), null, list).findViewById(button).performClick();
		settle();
	}

	/** The captions and values the model's "more" dialog shows. */
	private static String taxes(BookingFormRE form, String model) throws Exception {
		modelButton(form, model, R.id.btnModelMore_List);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The texts come back joined with |, for example CGST|25900|, which lets callers check a
		// caption and its value together.
		String shown = texts(dialog.findViewById(R.id.ll_moreModel));
		// ShadowDialog.getLatestDialog keeps returning this dialog until another one is shown, but
		// after dismiss it is no longer showing, which is what shown checks.
		dialog.dismiss();
		return shown;
	}

	private static String texts(View v) {
		// Depth-first walk: a TextView, including EditText and Button, yields its text followed by
		// |, and a ViewGroup yields its children's texts in order. A row holding two TextViews
		// with A and B gives A|B|.
		if (v instanceof TextView)
			return ((TextView) v).getText() + "|";
		StringBuilder b = new StringBuilder();
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				b.append(texts(((ViewGroup) v).getChildAt(i)));
		// Views that are neither TextView nor ViewGroup, such as images, add nothing.
		return b.toString();
	}

	/** Types into a field and leaves it, as the form listens for. */
	private static void type(Activity form, int id, String value) throws Exception {
		TextView field = (TextView) form.findViewById(id);
		field.setText(value);
		// setText alone does not run the form's checks; they live in its focus-change listener, so
		// calling it with hasFocus false acts as leaving the field. A field without such a
		// listener makes this line throw NullPointerException.
		field.getOnFocusChangeListener().onFocusChange(field, false);
		settle();
	}

	/** The Sales menu's Bookings list. */
	private ListView bookingList() throws Exception {
		ExpandableListView menu = (ExpandableListView) dashboard.findViewById(R.id.ExpandableListView01);
		// Expanding the first group gives its children flat positions: the group header is at 0,
		// so flat position 2 is its second child.
		menu.expandGroup(0);
		menu.performItemClick(null, 2, 2);
		return (ListView) open(shadowOf(dashboard).getNextStartedActivity()).findViewById(R.id.listView1);
	}

	@Test
	public void bookingMadeFromASavedEnquiryIsSavedAndListed() throws Exception {
		BookingFormRE form = newBooking();
		// Picking the enquiry fills the customer fields and the model list from the saved enquiry,
		// as the next assertion checks.
		find(form, R.id.btn_Enquiry_Enq, "Karthik", "ENQ/0003");
		assertEquals("Karthik Raman 9840015838 9840015838 Chennai Telephone [Trail 350]", text(form, R.id.editText_Customer_First_Name) + " "
				+ text(form, R.id.editText_Customer_Last_Name) + " " + text(form, R.id.editText_Mobile_No) + " " + text(form, R.id.editText_Mobile_No2) + " "
				+ text(form, R.id.editText_City_Enq) + " " + text(form, R.id.spinner_Enquiry_Type) + " " + form.selectedModelsName);
		String taxes = taxes(form, "Trail 350");
		// The caption and its value are matched together, so a right number under the wrong tax
		// still fails.
		assertTrue(taxes, taxes.contains("CGST|25900|") && taxes.contains("SGST|25900|") && taxes.contains("Compensation Cess|0|"));

		spin(form, R.id.spinner_Saleperson, "Vignesh Kumar");
		find(form, R.id.btn_Branch_Enq, "CHN02", "Velachery");
		// Picking a customer replaces the first name, birth date and second mobile number that
		// came from the enquiry.
		find(form, R.id.btn_Customer_Enq, null, "C0002");
		assertEquals("Meena Iyer Meena 02/Feb/1992 9840023757", text(form, R.id.editTxt_Customer_Enq) + " " + text(form, R.id.editText_Customer_First_Name)
				+ " " + text(form, R.id.spinner_Date_Of_Birth_Booking) + " " + text(form, R.id.editText_Mobile_No2));
		find(form, R.id.btn_Financer_Enq, null, "Sundaram Finance");
		find(form, R.id.btn_City_Enq, "Chen", "Chennai");
		// The pincode pick also fills the area, state and country, which the next assertion reads.
		find(form, R.id.btn_Pincode_Enq, "Velachery", "600042");
		assertEquals("Velachery Branch Sundaram Finance 600042 Chennai Velachery Tamil Nadu India", text(form, R.id.editTxt_Branch_Enq) + " "
				+ text(form, R.id.edtTxt_Financer_Enq) + " " + text(form, R.id.edtTxt_Pincode_Enq)
				+ " " + text(form, R.id.editText_City_Enq) + " " + text(form, R.id.editText_Area_Enq) + " " + text(form, R.id.spinner_State) + " "
				+ text(form, R.id.spinner_country));

		// the account enables the bank and cheque fields, or the card issuer
		int[] payment = { R.id.spinner_Bank, R.id.editText_Cheque_No, R.id.spinner_Cheque_Date, R.id.spinner_Card_Issuer };
		spin(form, R.id.spinner_Account_Enq, "Cheque / DD");
		// Switching the account flips all four fields, so the two assertions cover both
		// directions.
		assertEquals("[true, true, true, false]", enabled(form, payment));
		spin(form, R.id.spinner_Account_Enq, "Credit Card");
		assertEquals("[false, false, false, true]", enabled(form, payment));
		spin(form, R.id.spinner_Card_Issuer, "Visa");
		// bank deposit answers for a company of CompanyType 2
		spin(form, R.id.spinner_Bank_Deposit, "HDFC Bank - Current A/c");
		assertEquals("Visa HDFC Bank - Current A/c", text(form, R.id.spinner_Card_Issuer) + " " + text(form, R.id.spinner_Bank_Deposit));
		// The club fields stay disabled until the riding-club box is ticked.
		assertFalse(form.findViewById(R.id.editText_ClubName).isEnabled());
		form.findViewById(R.id.checkBox_Memmber_Of_Riding_Club).performClick();
		settle();
		assertTrue(form.findViewById(R.id.editText_ClubName).isEnabled() && form.findViewById(R.id.editText_ClubCity).isEnabled());
		type(form, R.id.editText_ClubName, "Chennai Riders");

		form.findViewById(R.id.button_Save_enquiry).performClick();
		settle();
		assertEquals("Saved Successfully", alertMessage());
		// A successful save disables the save button.
		assertFalse(form.findViewById(R.id.button_Save_enquiry).isEnabled());

		// the menu's New starts a blank booking
		form.findViewById(R.id.imgBtnMenu_enq).performClick();
		ListView menu = (ListView) form.findViewById(R.id.list_menus);
		menu.performItemClick(null, 0, 0);
		Intent next = shadowOf(form).getNextStartedActivity();
		// Choosing New finishes this form and starts another BookingFormRE; the default of -1
		// makes a missing extra show up in the message.
		assertTrue(form.isFinishing());
		assertEquals(BookingFormRE.class.getName() + " 0", next.getComponent().getClassName() + " " + next.getIntExtra("EditEntityID", -1));

		ListView list = bookingList();
		assertTrue(texts(list.getAdapter().getView(0, null, list)).startsWith("BKG/0008|"));
		// Row 0 must be the booking just saved, with its number, customer and model in the joined
		// texts.
		assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("|Meena Iyer|Trail 350|"));
	}

	@Test
	public void anotherEnquiryReplacesEveryModelOfTheFirst() throws Exception {
		// ENQ/0003 is for two models
		try (Connection c = server.database(); PreparedStatement p = c.prepareStatement("INSERT INTO LeadLine (ParentGuid, ItemID, ItemCode, ItemName, Qty, Rate, IsPrimaryInterest)"
				+ " SELECT d.Guid, i.ID, i.Code, i.Name, 1, i.Rate, FALSE FROM LeadDocument d JOIN Item i ON i.ID = ? WHERE d.DocName = ?")) {
			// Copies item 3 from the Item table onto the ENQ/0003 document as a second line with
			// quantity 1 and the item's own rate; try-with-resources closes the statement and the
			// connection before the form opens.
			p.setInt(1, 3);
			p.setString(2, "ENQ/0003");
			p.executeUpdate();
		}
		BookingFormRE form = newBooking();
		find(form, R.id.btn_Enquiry_Enq, "Karthik", "ENQ/0003");
		assertEquals(2, form.selectedModelsName.size());
		find(form, R.id.btn_Enquiry_Enq, "Sowmya", "ENQ/0022");
		// Picking a second enquiry must drop both models of the first, leaving only the new one,
		// with names and codes kept in step.
		assertEquals("[Cruiser 500] [CR500]", form.selectedModelsName + " " + form.selectedModelsCode);
	}

	@Test
	public void modelLinesOfASavedBookingAreEditedAndDeletedWithTheirTaxes() throws Exception {
		// Booking 6 is opened directly, from the activity that signIn returns.
		BookingFormRE form = savedBooking(signIn("demo", "demo123"), 6);
		assertEquals("[Trail 350, Street 650]", form.selectedModelsName.toString());
		String taxes = taxes(form, "Street 650");
		assertTrue(taxes, taxes.contains("CGST|43400|") && taxes.contains("Compensation Cess|9300|"));

		// After the header delete button, the row button ImgbtnDeleteModel removes that line;
		// after the header edit button, the same row button opens the edit dialog instead.
		form.findViewById(R.id.ImgBtnModelDelete).performClick();
		modelButton(form, "Trail 350", R.id.ImgbtnDeleteModel);
		assertEquals("[Street 650]", form.selectedModelsName.toString());

		form.findViewById(R.id.ImgBtnModelEdit).performClick();
		modelButton(form, "Street 650", R.id.ImgbtnDeleteModel);
		Dialog edit = ShadowDialog.getLatestDialog();
		// The model search runs inside the edit dialog, so find is given that dialog's button
		// rather than a form id.
		find(edit.findViewById(R.id.button_modelFinddialog), "Cruiser", "CR500");
		assertEquals("Cruiser 500 235000", text(edit, R.id.editText_modeldialog) + " " + text(edit, R.id.editText_ModelRate));
		edit.findViewById(R.id.BtnModelSave).performClick();
		settle();
		assertEquals("[Cruiser 500] [CR500]", form.selectedModelsName + " " + form.selectedModelsCode);
		taxes = taxes(form, "Cruiser 500");
		// The more dialog must show taxes recomputed for the replacement model, not the old
		// line's.
		assertTrue(taxes, taxes.contains("CGST|32900|") && taxes.contains("Compensation Cess|7050|"));

		form.findViewById(R.id.button_Save_enquiry).performClick();
		settle();
		assertEquals("Saved Successfully", alertMessage());
		// Reopening booking 6 loads it again, which shows the replacement was saved and not only
		// shown.
		assertEquals("[Cruiser 500]", savedBooking(form, 6).selectedModelsName.toString());
	}

	@Test
	public void savedBookingOpensFromTheListWithItsReceiptLockedAndSavesAChange() throws Exception {
		dashboard = signIn("demo", "demo123");
		ListView list = bookingList();
		list.performItemClick(null, row(list, "BKG/0001"), 0);
		// The list's context is the list activity, and its shadow holds the intent that the item
		// click started.
		BookingFormRE form = (BookingFormRE) open(shadowOf((Activity) list.getContext()).getNextStartedActivity());
		assertEquals("BKG/0001 ENQ/0002 Asha Chennai Main Branch Cash", text(form, R.id.txt_Document_Name) + " " + text(form, R.id.editTxt_Enquiry_Enq) + " "
				+ text(form, R.id.editText_Customer_First_Name) + " " + text(form, R.id.editTxt_Branch_Enq) + " " + text(form, R.id.spinner_Account_Enq));
		// On a saved booking, every field listed here must be disabled.
		assertEquals("[false, false, false, false, false, false, false, false]", enabled(form, R.id.spinner_Account_Enq, R.id.editText_Narration,
				R.id.spinner_Bank_Deposit, R.id.spinner_Bank, R.id.editText_Cheque_No, R.id.spinner_Cheque_Date, R.id.spinner_Card_Issuer, R.id.btn_Branch_Enq));

		type(form, R.id.editText_Email, "asha.menon@example.com");
		form.findViewById(R.id.button_Save_enquiry).performClick();
		settle();
		assertEquals("Saved Successfully", alertMessage());
		// The saved email is read back by opening booking 1 again.
		assertEquals("asha.menon@example.com", text(savedBooking(form, 1), R.id.editText_Email));
	}

	@Test
	public void checksShowTheirMessagesAndTheServersRejection() throws Exception {
		BookingFormRE form = newBooking();
		type(form, R.id.editText_Customer_First_Name, "");
		assertEquals("Please Enter First Name ", shown());
		form.findViewById(R.id.button_Save_enquiry).performClick();
		// Save shows the same alert without settle, so this check runs on the main thread before
		// any request is made.
		assertEquals("Please Enter First Name ", shown());
		type(form, R.id.editText_Customer_First_Name, "meena");
		// Leaving the field capitalises its first letter.
		assertEquals("Meena", text(form, R.id.editText_Customer_First_Name));
		form.findViewById(R.id.button_Save_enquiry).performClick();
		settle();
		// Once the local checks pass, the save reaches the server, and its rejection comes back as
		// an alert after settle lets the task finish.
		assertEquals("You cannot leave Enquiry No blank, Since it is Mandatory field.", shown());

		type(form, R.id.editText_Mobile_No, "98400");
		// Five digits are rejected and the field is cleared: the message plus a space plus the
		// empty text gives the expected string, which ends in a space.
		assertEquals("Please enter 10 digit valid Mobile No.! ", shown() + " " + text(form, R.id.editText_Mobile_No));
		type(form, R.id.editText_Mobile_No, "5840000000");
		// Ten digits starting with 5 fail on the first-digit rule instead.
		assertEquals("First digit of the mobile no. cannot be 0-5.Please enter 10 digit valid Mobile No.!", shown());
		type(form, R.id.editText_Mobile_No, "");
		assertEquals("Please Enter Mobile No. ", shown());
		type(form, R.id.editText_Email, "");
		assertEquals("Please Enter EMail ID ", shown());
		form.findViewById(R.id.checkBox_Memmber_Of_Riding_Club).performClick();
		// Ticking the box enables the club fields, so their own empty checks can run.
		settle();
		type(form, R.id.editText_ClubName, "");
		assertEquals("Please Enter Club Name ", shown());
		type(form, R.id.editText_ClubCity, "");
		assertEquals("Please Enter Club City  ", shown());

		type(form, R.id.edtTxt_Pincode_Enq, "999999");
		assertEquals("'999999' is not a valid Pincode.", shown());
		// An unknown pincode is rejected and the field is emptied.
		assertEquals("", text(form, R.id.edtTxt_Pincode_Enq));
	}

	/** The message of the alert showing now, which is then closed. */
	private static String shown() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// This returns null when no dialog was shown or the latest one is already closed, so each
		// check sees only an alert raised after the previous one was dismissed.
		String message = dialog != null && dialog.isShowing() ? alertMessage() : null;
		if (message != null)
			dialog.dismiss();
		return message;
	}

	private static String enabled(Activity form, int... ids) {
		boolean[] on = new boolean[ids.length];
		for (int i = 0; i < ids.length; i++)
			on[i] = form.findViewById(ids[i]).isEnabled();
		// Arrays.toString gives a form such as [true, false], so one assertion compares every
		// field, in the order of ids.
		return Arrays.toString(on);
	}
}
