/*
 * Drives the enquiry form the way a user would, using Robolectric and the server that AppTestCase
 * provides, and checks what the form fetches, validates and saves. Each test signs in first. It
 * then either taps the Dashboard's enquiry tile and builds the activity the Dashboard asked to
 * start, or builds EnquiryFormRE directly with an EditEntityID extra. The helpers at the end do
 * the tapping, typing and picking. Each of them ends with settle(), so the form's background work
 * and dialogs have finished before the next assertion reads the views or ShadowDialog's latest
 * dialog. The static helpers are reused by FollowUpsTest.
 */
package com.syvovio.fw5.view.re;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovio.fw5.AppTestCase;
import com.syvovio.fw5.control.ApplicationUtils;
import com.syvovio.fw5.model.EntityResponseSetGet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** The enquiry form (J6-J9) against the stand-in server: new from the Dashboard tile, saved ones by EditEntityID as the enquiry list opens them. */
public class EnquiryFormTest extends AppTestCase {

	/**
	 * Dashboard of the current test, set at each sign-in. newestFromTheList and openSaved build on
	 * it, so a test must sign in before calling them.
	 */
	private Activity dashboard;

	/**
	 * A new enquiry starts with the user's branch code. Choosing another branch fills its GSTIN
	 * and enables the salesperson picker. A mobile number the server knows fills the customer's
	 * name, email and address when the field is left. After a type, a source and one model are
	 * set, the save is confirmed and the list's newest row has the next document number.
	 */
	@Test
	public void newEnquiryFromTheTileIsFilledFromTheServerSavedAndListed() throws Exception {
		Activity form = newEnquiry();
		assertEquals("CHN01", text(form, R.id.editTxt_BranchCode_Enq));

		((EditText) form.findViewById(R.id.editTxt_BranchCode_Enq)).setText("CHN02");
		// The branch is changed by typing its code and then choosing from the list that the branch
		// button opens.
		click(form, R.id.btn_Branch_Enq);
		pick("Velachery Branch");
		assertEquals("33AABCS1234F2Z4", text(form, R.id.editText_supplier_GSTINo));
		// Once the branch is chosen, the salesperson picker is enabled and its list holds two
		// rows.
		assertTrue(form.findViewById(R.id.spinner_Saleperson).isEnabled());
		click(form, R.id.spinner_Saleperson);
		assertEquals(2, spinnerRows());
		pick("Rohit Nair");

		// enter() moves focus away after typing, which makes the form look the number up; the
		// fields checked below come from that lookup.
		enter(form, R.id.editText_Mobile_No, "9876543210");
		assertEquals("Lakshmi", text(form, R.id.editText_Customer_First_Name));
		assertEquals("lakshmi.n@example.com", text(form, R.id.editText_Email));
		assertEquals("600042", text(form, R.id.edtTxt_Pincode_Enq));
		assertEquals("Velachery", text(form, R.id.editText_Area_Enq));
		assertEquals("Tamil Nadu", text(form, R.id.editText_State_Enq));

		click(form, R.id.spinner_Enquiry_Type);
		pick("Walk-in");
		click(form, R.id.spinner_Source_Of_Enquiry1);
		// The source list offers five choices, and the chosen one becomes the spinner button's own
		// text.
		assertEquals(5, spinnerRows());
		pick("Referral");
		assertEquals("Referral", text(form, R.id.spinner_Source_Of_Enquiry1));
		addModel(form, "Trail 350");

		// Saving needs the model line added just above; the validation test shows the server
		// refusing an enquiry without one.
		click(form, R.id.button_Save_enquiry);
		assertEquals("Saved Successfully", alertMessage());

		// EntityListTest.rows joins the cells with '|', so the contains check matches whole cells
		// for the full name and the mobile.
		String row = EntityListTest.rows(EntityListTest.open(dashboard, "Enquiries")).get(0);
		assertTrue(row, row.startsWith("ENQ/0035|") && row.contains("|Lakshmi Narayanan|9876543210|"));
	}

	/**
	 * The model dialog refuses to save with no model and shows the found model's rate. Three lines
	 * can then be added, and a line's more button lists its taxes. The delete and edit header
	 * buttons switch what each row's ImgbtnDeleteModel button does. The first line, the top
	 * preference, cannot be deleted.
	 */
	@Test
	public void modelLinesAreAddedEditedDeletedAndShowTheirTaxes() throws Exception {
		Activity form = newEnquiry();
		// With a null model, addModel only opens the dialog and leaves the test to drive it.
		Dialog dialog = addModel(form, null);
		click(dialog, R.id.BtnModelSave);
		assertEquals("Please set Model first .", alertMessage());
		click(dialog, R.id.button_modelFinddialog);
		pick("Trail 350");
		assertEquals("185000", text(dialog, R.id.editText_ModelRate));
		click(dialog, R.id.BtnModelSave);
		addModel(form, "Cruiser 500");
		addModel(form, "Street 650");

		ListView models = (ListView) form.findViewById(R.id.ListModelDetailRE);
		assertEquals(3, models.getAdapter().getCount());
		// Row 1 is the second line added. Its taxes dialog is the latest dialog, where a label
		// view is followed by its amount.
		rowButton(models, 1, R.id.btnModelMore_List);
		ViewGroup taxes = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_moreModel);
		assertEquals("CGST 14%", ((TextView) taxes.getChildAt(0)).getText().toString());
		assertEquals("32900", ((TextView) taxes.getChildAt(1)).getText().toString());

		// the primary model stays; a line is deleted and another switched by the line the row holds
		click(form, R.id.ImgBtnModelDelete);
		rowButton(models, 0, R.id.ImgbtnDeleteModel);
		assertEquals("You cannot delete Top Preference Model", alertMessage());
		// Deleting row 1 removes the second line, so the line added third moves into row 1. In
		// edit mode, that row is then changed to another model with quantity 3.
		rowButton(models, 1, R.id.ImgbtnDeleteModel);
		click(form, R.id.ImgBtnModelEdit);
		rowButton(models, 1, R.id.ImgbtnDeleteModel);
		dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.editText_modeldialog)).setText("Scram");
		click(dialog, R.id.button_modelFinddialog);
		pick("Scrambler 450");
		((EditText) dialog.findViewById(R.id.editText_ModelQuantitydialog)).setText("3");
		click(dialog, R.id.BtnModelSave);
		// selectedModelsCode holds the codes of the form's lines in order: the first line added,
		// then the edited one.
		assertEquals("[TR350, SC450]", ((EnquiryFormRE) form).selectedModelsCode.toString());

		enter(form, R.id.editText_Mobile_No, "9123456780");
		click(form, R.id.button_Save_enquiry);
		assertEquals("Saved Successfully", alertMessage());
		// Reopening the newest enquiry shows that quantity and top preference were stored per
		// line. The first line keeps quantity 1 and the top preference; the edited line has
		// quantity 3 and no top preference.
		EnquiryFormRE saved = (EnquiryFormRE) newestFromTheList();
		assertEquals("[TR350, SC450]", saved.selectedModelsCode.toString());
		assertEquals("[1, 3]", saved.selectedModelsQuantity.toString());
		assertEquals("[true, false]", saved.selectedModelsTopPreference.toString());
	}

	/**
	 * Adding a model to a new enquiry that has a type also adds one follow-up line, prefilled with
	 * that model and the enquiry type. The line's dialog checks the next activity, then the next
	 * date, then the remarks, showing one message per save attempt. A date before the creation
	 * date is rejected as soon as it is picked.
	 */
	@Test
	public void followUpLineOfANewEnquiryNeedsNextActivityDateAndRemarks() throws Exception {
		Activity form = newEnquiry();
		click(form, R.id.spinner_Enquiry_Type);
		pick("Walk-in");
		addModel(form, "Street 650");
		ListView followUps = (ListView) form.findViewById(R.id.ListActivityDetail);
		assertEquals(1, followUps.getAdapter().getCount());

		click(form, R.id.ImgBtnFollowUpEdit);
		// In edit mode, the follow-up row's button with the ImgbtnDeleteModel id opens that line
		// in the follow-up dialog.
		rowButton(followUps, 0, R.id.ImgbtnDeleteModel);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Street 650", text(dialog, R.id.btn_ModelFU));
		assertEquals("Walk-in", text(dialog, R.id.btn_Follow_Up));
		click(dialog, R.id.BtnFollowUpSave);
		assertEquals("You cannot leave 'Next FollowUp Activity' blank since it is a Mandatory field.", alertMessage());
		click(dialog, R.id.btn_Next_FollowUp_Activity);
		pick("Test Ride");
		click(dialog, R.id.BtnFollowUpSave);
		assertEquals("You cannot leave 'Next FollowUp Activity Date' blank since it is a Mandatory field.", alertMessage());
		// pickDate with -1 sets yesterday. The form rejects it when the picker closes, before any
		// save.
		pickDate(dialog, -1);
		assertEquals("'Next FollowUp Date' can not be less than 'Document Creation Date'", alertMessage());
		String tomorrow = pickDate(dialog, 1);
		// The button shows the ApplicationUtils.formattedDate text that pickDate returns.
		assertEquals(tomorrow, text(dialog, R.id.btn_Actual_Followup_Date));
		click(dialog, R.id.BtnFollowUpSave);
		assertEquals("You cannot leave 'Remarks' blank since it is a Mandatory field.", alertMessage());
		((EditText) dialog.findViewById(R.id.editText_RemarksFU)).setText("Wants a weekend ride");
		click(dialog, R.id.BtnFollowUpSave);
		// A complete line closes its dialog, and the chosen activity name is kept in
		// followUpNextActivity.
		assertFalse(dialog.isShowing());
		assertEquals("Test Ride", ((EnquiryFormRE) form).followUpNextActivity.get(0));

		enter(form, R.id.editText_Mobile_No, "9123456780");
		click(form, R.id.button_Save_enquiry);
		assertEquals("Saved Successfully", alertMessage());
		newestFromTheList();
		// After reopening, the line comes from the holder named editfollowupholder. The activity
		// is stored by its id rather than its name, and the date begins with tomorrow's ISO date
		// from iso(1).
		EntityResponseSetGet line = ApplicationUtils.getHolderInstance(form, "editfollowupholder").getEntityResCollection().get(0);
		assertEquals("42", line.getFollowup("NextFollowUpActivity"));
		assertTrue(line.getFollowup("NextFollowUpDate").startsWith(iso(1)));
		assertEquals("Wants a weekend ride", line.getFollowup("Remarks"));
	}

	/**
	 * A saved enquiry built with EditEntityID 7 shows its stored customer, type, branch and model.
	 * Its branch button is disabled and no view has the stubEnqFollowUps id. A changed last name
	 * and salesperson are saved and read back when the enquiry is opened again.
	 */
	@Test
	public void savedEnquiryOpensFromItsIdIsChangedAndSaved() throws Exception {
		dashboard = signIn("demo", "demo123");
		Activity form = openSaved(7);
		assertEquals("Arun", text(form, R.id.editText_Customer_First_Name));
		assertEquals("Telephone", text(form, R.id.spinner_Enquiry_Type));
		assertEquals("CHN02", text(form, R.id.editTxt_BranchCode_Enq));
		assertFalse(form.findViewById(R.id.btn_Branch_Enq).isEnabled());
		assertNull(form.findViewById(R.id.stubEnqFollowUps));
		assertEquals("[CR500]", ((EnquiryFormRE) form).selectedModelsCode.toString());

		// The last name is typed in lower case and reads back capitalised once saved and reopened.
		enter(form, R.id.editText_Customer_Last_Name, "menon");
		click(form, R.id.spinner_Saleperson);
		pick("Rohit Nair");
		click(form, R.id.button_Save_enquiry);
		assertEquals("Saved Successfully", alertMessage());

		// openSaved builds a new activity, so the values below come back from the server, not from
		// the form still in memory.
		form = openSaved(7);
		assertEquals("Menon", text(form, R.id.editText_Customer_Last_Name));
		assertEquals("Rohit Nair", text(form, R.id.spinner_Saleperson));
		assertEquals("CHN02", text(form, R.id.editTxt_BranchCode_Enq));
		assertEquals("[CR500]", ((EnquiryFormRE) form).selectedModelsCode.toString());
	}

	/**
	 * Field checks run when a field is left and again on save. A mobile number that is short or
	 * starts with a low digit is rejected with a message and cleared, and so is an unknown
	 * pincode. A pincode found by place name fills city and district. The server then refuses the
	 * save for the missing model, and New asks before leaving the unsaved form.
	 */
	@Test
	public void checksAndRejectedValuesShowTheirMessagesAndNewAsksFirst() throws Exception {
		Activity form = newEnquiry();
		enter(form, R.id.editText_Customer_First_Name, "");
		assertEquals("Please Enter First Name ", alertMessage());
		// ShadowDialog.reset() drops the dialogs already shown, so the message read next must come
		// from the save itself.
		ShadowDialog.reset();
		click(form, R.id.button_Save_enquiry);
		assertEquals("Please Enter First Name ", alertMessage());

		// Five digits fail the ten-digit check, and the field is emptied after the message.
		enter(form, R.id.editText_Mobile_No, "98765");
		assertEquals("Please enter 10 digit valid Mobile No.!", alertMessage());
		assertEquals("", text(form, R.id.editText_Mobile_No));
		// Ten digits starting with 5 pass the length check but fail the first-digit rule. That
		// message has more text after it, hence startsWith.
		enter(form, R.id.editText_Mobile_No, "5876543210");
		assertTrue(alertMessage().startsWith("First digit of the mobile no. cannot be 0-5."));

		// The server does not know 999999. The form shows a Validation alert and clears the field,
		// so the save below complains about the pincode instead.
		enter(form, R.id.edtTxt_Pincode_Enq, "999999");
		assertEquals("Validation", text(ShadowDialog.getLatestDialog(), R.id.txt_alertTitle));
		assertEquals("'999999' is not a valid Pincode.", alertMessage());
		assertEquals("", text(form, R.id.edtTxt_Pincode_Enq));
		enter(form, R.id.editText_Customer_First_Name, "asha");
		enter(form, R.id.editText_Mobile_No, "9000000001");
		click(form, R.id.button_Save_enquiry);
		assertEquals("Please Enter Valid Pincode!", alertMessage());
		((EditText) form.findViewById(R.id.edtTxt_Pincode_Enq)).setText("Fort");
		click(form, R.id.btn_Pincode_Enq);
		pick("682001");
		assertEquals("Kochi", text(form, R.id.editText_City_Enq));
		assertEquals("Ernakulam", text(form, R.id.editText_District_Enq));
		// the server saves no enquiry without its model
		click(form, R.id.button_Save_enquiry);
		assertEquals("Save Failed", text(ShadowDialog.getLatestDialog(), R.id.txt_alertTitle));
		assertEquals("You cannot leave Model blank, Since it is Mandatory field.", alertMessage());

		// unsaved: New asks first, and No starts a new enquiry
		menuNew(form);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("Do you want to save your changes before leaving?", alertMessage());
		click(ask, R.id.btn_alertNo);
		// Answering No starts an activity with EditEntityID 0. The default of -1 would show up
		// only if the extra were missing.
		assertEquals(0, shadowOf(form).getNextStartedActivity().getIntExtra("EditEntityID", -1));
	}

	/**
	 * With the server stopped after sign-in, the tile still starts the form. The form then shows a
	 * Failed To Connect alert about the LeadDocument entity download.
	 */
	@Test
	public void newEnquiryOfAStoppedServerShowsTheEntityError() throws Exception {
		dashboard = signIn("demo", "demo123");
		server.stop();
		dashboard.findViewById(R.id.btnEnquiry).performClick();
		started(dashboard);
		assertEquals("Failed To Connect", text(ShadowDialog.getLatestDialog(), R.id.txt_alertTitle));
		assertEquals("Incorrect response from server while downloading LeadDocument Entity. Please contact your application administrator", alertMessage());
	}

	// ---- driving the form as a user does

	private Activity newEnquiry() throws Exception {
		// Signs in and taps the enquiry tile. The form returned is the activity the tile asked
		// for, built and settled.
		dashboard = signIn("demo", "demo123");
		dashboard.findViewById(R.id.btnEnquiry).performClick();
		return started(dashboard);
	}

	/** EnquiryFormRE as the enquiry list's first row (the newest) opens it, by EditEntityID. */
	private Activity newestFromTheList() throws Exception {
		EntityList list = EntityListTest.open(dashboard, "Enquiries");
		ListView rows = (ListView) list.findViewById(R.id.listView1);
		// Clicks the adapter's own view for position 0, the newest row. EntityList answers by
		// asking for the form, which started() then builds.
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		return started(list);
	}

	/** EnquiryFormRE started as a list row starts it. */
	private Activity openSaved(int id) throws Exception {
		// EnquiryFormRE loads the saved enquiry named by EditEntityID; the Dashboard serves only
		// as the intent's context.
		Intent edit = new Intent(dashboard, EnquiryFormRE.class).putExtra("EditEntityID", id);
		Activity form = Robolectric.buildActivity(EnquiryFormRE.class, edit).setup().get();
		// Waits for the loading the activity began during setup().
		settle();
		return form;
	}

	private static Activity started(Activity from) throws Exception {
		// Robolectric records activity starts without launching them. getNextStartedActivity takes
		// the oldest recorded start off its queue.
		Intent next = shadowOf(from).getNextStartedActivity();
		// Builds the asked-for activity from the same intent, with its class loaded by the name in
		// the intent, and runs it through setup().
		Activity activity = Robolectric.buildActivity(loadClass(next), next).setup().get();
		settle();
		return activity;
	}

	/** Opens the model dialog; with a model name, finds it there and saves it. */
	private static Dialog addModel(Activity form, String model) throws Exception {
		// The dialog opened by the add button becomes ShadowDialog's latest dialog, which the find
		// and save clicks below work on.
		click(form, R.id.ImgBtnModelAdd);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (model != null) {
			click(dialog, R.id.button_modelFinddialog);
			pick(model);
			click(dialog, R.id.BtnModelSave);
		}
		return dialog;
	}

	private static void menuNew(Activity form) throws Exception {
		// Opens the form's menu and taps its first entry, which the validation test treats as New.
		click(form, R.id.imgBtnMenu_enq);
		ListView menu = (ListView) form.findViewById(R.id.list_menus);
		menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
		settle();
	}

	/** Types into a field and leaves it, so its focus listener sends the value. */
	private static void enter(Activity form, int id, String value) throws Exception {
		EditText field = (EditText) form.findViewById(id);
		// Focus must be in the field before the text changes. Moving focus to the GSTIN field
		// afterwards then fires this field's focus-lost handling.
		field.requestFocus();
		field.setText(value);
		form.findViewById(R.id.editText_supplier_GSTINo).requestFocus();
		// Waits for the lookup or check that losing focus started.
		settle();
	}

	/** Sets the follow-up dialog's next date some days from today through its date picker; returns the date as shown. */
	private static String pickDate(Dialog followUp, int days) throws Exception {
		return pickDate(followUp, R.id.btn_Actual_Followup_Date, days);
	}

	/** Sets a date of the follow-up dialog some days from today through the button's date picker; returns the date as shown. */
	static String pickDate(Dialog followUp, int button, int days) throws Exception {
		click(followUp, button);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Today moved by the given number of days; negative values go back. Calendar.add rolls the
		// month and year, so adding 1 on a month's last day gives the first day of the next month.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, days);
		// updateDate takes the zero-based month that Calendar.MONTH gives, which is the same value
		// passed to formattedDate below.
		picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		// The positive button hands the date to the form's listener, which may answer with a
		// rejection alert instead of setting it.
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		return ApplicationUtils.formattedDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
	}

	static String iso(int days) {
		// %tF prints a Calendar as four-digit year, month and day joined by hyphens. The tests
		// match this against the start of the server's stored follow-up dates.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, days);
		return String.format("%tF", day);
	}

	/** Taps the row showing the text in the latest list dialog (SpinnerDialog or FindDailog). */
	static void pick(String text) throws Exception {
		// Settles first so the dialog's rows are loaded. Each row is then built fresh and searched
		// for a text view with exactly this text. The first match is clicked, and a text that no
		// row shows fails the test.
		settle();
		ListView list = list();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (shows(row, text)) {
				list.performItemClick(row, i, i);
				settle();
				return;
			}
		}
		fail(text + " is not listed");
	}

	private static int spinnerRows() {
		return list().getAdapter().getCount();
	}

	private static ListView list() {
		// The find dialog's list is used when the latest dialog has one; otherwise the spinner
		// dialog's list is used.
		Dialog dialog = ShadowDialog.getLatestDialog();
		View find = dialog.findViewById(R.id.listViewFind);
		return (ListView) (find != null ? find : dialog.findViewById(R.id.SpinnerlistView));
	}

	private static boolean shows(View view, String text) {
		// A TextView matches only on equal text. A view group matches if any child does, searched
		// depth first, and any other view never matches.
		if (view instanceof TextView)
			return text.equals(((TextView) view).getText().toString());
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			if (shows(((ViewGroup) view).getChildAt(i), text))
				return true;
		return false;
	}

	/** Clicks a button of a list row as the adapter builds it. */
	static void rowButton(ListView list, int row, int button) throws Exception {
		// The row is built anew with no recycled view, so the click reaches the listener the
		// adapter set on that fresh view.
		list.getAdapter().getView(row, null, list).findViewById(button).performClick();
		settle();
	}

	static void click(Activity activity, int id) throws Exception {
		// Each click waits for the work it started, so callers can read its results at once.
		activity.findViewById(id).performClick();
		settle();
	}

	static void click(Dialog dialog, int id) throws Exception {
		dialog.findViewById(id).performClick();
		settle();
	}
}
