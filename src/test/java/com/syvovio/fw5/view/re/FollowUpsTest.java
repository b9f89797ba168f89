/*
 * Drives FollowUps, started from the enquiry list's follow-up button, and checks its lead list,
 * the follow-up dialog, deleting follow-ups and marking a lead lost. The screen asks for a branch,
 * then one of that branch's salespeople, and then lists that person's open leads. A tapped lead
 * shows its earlier follow-ups underneath. The dashboard, list and screen fields are set by open()
 * and shared by the helpers, so every test calls open() or openFirstLead() first. Results are read
 * from the screen's lists, from the holder named editfollowupholder, and in one test from the
 * server's database over JDBC.
 */
package com.syvovio.fw5.view.re;

import static com.syvovio.fw5.view.re.EnquiryFormTest.click;
import static com.syvovio.fw5.view.re.EnquiryFormTest.iso;
import static com.syvovio.fw5.view.re.EnquiryFormTest.pick;
import static com.syvovio.fw5.view.re.EnquiryFormTest.pickDate;
import static com.syvovio.fw5.view.re.EnquiryFormTest.rowButton;
import static com.syvovio.fw5.view.re.EntityListTest.idle;
import static com.syvovio.fw5.view.re.EntityListTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import standin.server.BusinessServer;

/** Lead follow-ups (J10): FollowUps from the enquiry list's follow-up button; a salesperson's leads, their follow-ups recorded and deleted, a lead marked lost and listed under Lost Enquiries. */
public class FollowUpsTest extends AppTestCase {

	/**
	 * Set by open(): the Dashboard, the enquiry list whose button started the screen, and the
	 * screen itself. The lost-lead test goes back to the list afterwards.
	 */
	private Activity dashboard;
	private EntityList list;
	private FollowUps screen;

	/**
	 * The salesperson button stays disabled until a branch is chosen. The branch finder shows code
	 * and name per row. The chosen salesperson's open leads then appear under the screen's own
	 * column headers, ordered by next follow-up date.
	 */
	@Test
	public void branchThenSalespersonListsThatSalespersonsOpenLeads() throws Exception {
		open();
		assertFalse(screen.findViewById(R.id.btn_FindSalesPerson_FUD).isEnabled());
		click(screen, R.id.btn_Find_Branch_FUD);
		assertEquals("[CHN01|Chennai Main Branch, CHN02|Velachery Branch]", rows(found()).toString());
		pick("Chennai Main Branch");
		assertTrue(screen.findViewById(R.id.btn_FindSalesPerson_FUD).isEnabled());
		// the branch's and the company's salespeople still in office: not Velachery's Rohit Nair, nor Kavya Iyer, whose term ended
		click(screen, R.id.btn_FindSalesPerson_FUD);
		assertEquals("[SP501|Arjun Mehta, SP504|Sunita Rao, SP506|Vignesh Kumar]", rows(found()).toString());
		pick("Arjun Mehta");
		// The lead list loads after the pick through delayed work, hence the extra idle.
		idle();
		assertEquals("Enquiry No|Customer|Mobile|Model|Next Follow-up", texts((ViewGroup) screen.findViewById(R.id.linLayoutColumnName_FU)));
		// his open leads in date order, without the closed ENQ/0008 and ENQ/0020
		List<String> leads = rows(leads());
		assertEquals(8, leads.size());
		assertEquals("ENQ/0002|Asha Menon|9840007919|Street 650|2025-01-12", leads.get(0));
		assertEquals("ENQ/0029|Ajay Shankar|9840221732|Street 650|2025-02-04", leads.get(7));
	}

	/**
	 * A new follow-up for the first lead cannot be saved until a model is chosen. The server
	 * rejects a follow-up date after today. The saved follow-up becomes the lead's third, is still
	 * listed when the lead is opened again, and keeps its next activity and date in the holder.
	 */
	@Test
	public void recordedFollowUpIsSavedWithTheLeadAndListedWhenItReopens() throws Exception {
		openFirstLead();
		assertEquals(2, earlier().getAdapter().getCount());
		assertEquals("Model : ST650\nModel Name : Street 650\nFollow up : Walk-in\nFollowed by : Arjun Mehta\nFollowed Date : 02/Jan/2025\nRemarks : Enquiry received",
				followUp(0));
		click(screen, R.id.imgbtnPerformFollowup);
		Dialog popup = ShadowDialog.getLatestDialog();
		assertFalse(popup.findViewById(R.id.BtnFollowUpSave).isEnabled());
		// the lead's models; an accepted one opens the rest, by the salesperson listed
		click(popup, R.id.btn_ModelFU);
		pick("Street 650");
		assertTrue(popup.findViewById(R.id.BtnFollowUpSave).isEnabled());
		assertEquals("Arjun Mehta", text(popup, R.id.btn_Followed_By));
		click(popup, R.id.btn_Follow_Up);
		pick("Telephone Call");
		click(popup, R.id.btn_Followed_By);
		pick("Sunita Rao");
		// the server takes no follow-up done after today
		pickDate(popup, R.id.btn_Followed_Date, 1);
		// The message quotes the rejected date in ISO form, the same text that iso(1) gives.
		assertEquals("'" + iso(1) + "' is not a valid Activity Date..", alertMessage());
		// Today's shown date is kept so it can be compared with the saved follow-up after
		// reopening.
		String today = pickDate(popup, R.id.btn_Followed_Date, 0);
		click(popup, R.id.btn_Next_FollowUp_Activity);
		pick("Showroom Visit");
		pickDate(popup, R.id.btn_Actual_Followup_Date, 3);
		((EditText) popup.findViewById(R.id.editText_RemarksFU)).setText("Coming on Saturday with his brother");
		click(popup, R.id.BtnFollowUpSave);
		assertEquals("Saved Successfully", alertMessage());
		assertFalse(popup.isShowing());
		assertEquals(3, earlier().getAdapter().getCount());

		// Tapping the same row reloads the lead and its follow-ups.
		openLead(0);
		assertEquals(3, earlier().getAdapter().getCount());
		assertEquals("Model : ST650\nModel Name : Street 650\nFollow up : Telephone Call\nFollowed by : Sunita Rao\nFollowed Date : " + today
				+ "\nRemarks : Coming on Saturday with his brother", followUp(2));
		EntityResponseSetGet kept = ApplicationUtils.getHolderInstance(screen, "editfollowupholder").getEntityResCollection().get(2);
		// The next activity is kept by its id, and the stored date starts with the ISO day three
		// days from today.
		assertEquals("43", kept.getFollowup("NextFollowUpActivity"));
		assertTrue(kept.getFollowup("NextFollowUpDate").startsWith(iso(3)));
	}

	/**
	 * In delete mode, an earlier follow-up's ImgbtnEditFollowUp button deletes it. The first of
	 * the two goes, but the one left is refused with a message and stays listed.
	 */
	@Test
	public void followUpsAreDeletedButTheLastOneIsKept() throws Exception {
		openFirstLead();
		click(screen, R.id.imgbtnDeleteFollowup);
		rowButton(earlier(), 0, R.id.ImgbtnEditFollowUp);
		assertEquals(1, earlier().getAdapter().getCount());
		// The follow-up left is the later one, the test ride.
		assertTrue(followUp(0), followUp(0).contains("Follow up : Test Ride"));
		click(screen, R.id.imgbtnDeleteFollowup);
		rowButton(earlier(), 0, R.id.ImgbtnEditFollowUp);
		assertEquals("You cannot delete single followUp entry", alertMessage());
		assertEquals(1, earlier().getAdapter().getCount());
	}

	/**
	 * Ticking the loss box enables the reason picker, and each reason enables its own second
	 * picker while disabling the other. A lead saved as lost to a model is stored with its reason
	 * and remarks. It then drops out of the lead list on refresh and out of the open enquiries,
	 * and appears under Lost Enquiries with that list's own headers.
	 */
	@Test
	public void leadMarkedLostToAModelIsSavedAndLeavesTheListOnRefresh() throws Exception {
		openFirstLead();
		assertFalse(screen.findViewById(R.id.spinner_lost_Followup).isEnabled());
		click(screen, R.id.checkBoxFollowupLoss);
		assertTrue(screen.findViewById(R.id.spinner_lost_Followup).isEnabled());
		// the reason opens its own list: a company for "Lost To Company", a model for "Lost To Model"
		click(screen, R.id.spinner_lost_Followup);
		pick("Lost To Company");
		assertTrue(screen.findViewById(R.id.spinner_LostToBajajDealer_Followup).isEnabled());
		assertFalse(screen.findViewById(R.id.spinner_LostToModel_Followup).isEnabled());
		click(screen, R.id.spinner_lost_Followup);
		pick("Lost To Model");
		assertFalse(screen.findViewById(R.id.spinner_LostToBajajDealer_Followup).isEnabled());
		click(screen, R.id.spinner_LostToModel_Followup);
		pick("Corsair 400");
		((EditText) screen.findViewById(R.id.edttxtLostRemarks_Followup)).setText("Bought a Corsair elsewhere");
		click(screen, R.id.ImgBtnlostSave);
		assertEquals("Saved Successfully", alertMessage());
		// The stored row holds the lost flag, the reason and the model as ids, no company, and the
		// remarks, each read as a string by stored().
		assertEquals("[TRUE, 7401, 7412, null, Bought a Corsair elsewhere]",
				stored("SELECT Lost, LeadLostReason, LostToModel, LostToCompanyID, LostRemarks FROM LeadDocument WHERE DocName = ?", "ENQ/0002").toString());

		// After the refresh seven leads remain, and the next one moves to the top.
		click(screen, R.id.ImgBtnfollowups_Refresh);
		idle();
		List<String> leads = rows(leads());
		assertEquals(7, leads.size());
		assertTrue(leads.get(0), leads.get(0).startsWith("ENQ/0005|"));

		// it leaves the open views and is listed under Lost Enquiries
		list.findViewById(R.id.spnAllParts).performClick();
		// The enquiry list opened at the start is reused; its open view now lists 22 rows instead
		// of 23.
		EntityListTest.pick("Open Enquiries");
		assertEquals(22, EntityListTest.rows(list).size());
		assertFalse(EntityListTest.rows(list).toString().contains("ENQ/0002|"));
		EntityList lost = EntityListTest.open(dashboard, "Lost Enquiries");
		assertEquals("Enquiry No|Date|Customer|Mobile|Model", texts((ViewGroup) lost.findViewById(R.id.linLayoutColumnName)));
		assertEquals("[ENQ/0002|2025-01-02|Asha Menon|9840007919|Street 650]", EntityListTest.rows(lost).toString());
	}

	// ---- driving the screen as a user does

	/** FollowUps as the enquiry list's follow-up button starts it. */
	private void open() throws Exception {
		// Signs in, opens the enquiry list and taps its follow-up button, then builds the
		// FollowUps activity that button asked for. idle() lets the screen's delayed loading run.
		dashboard = signIn("demo", "demo123");
		list = EntityListTest.open(dashboard, "Enquiries");
		list.findViewById(R.id.imgbtnFollowUp).performClick();
		Intent next = shadowOf(list).getNextStartedActivity();
		screen = Robolectric.buildActivity(FollowUps.class, next).setup().get();
		idle();
	}

	/** Lists Arjun Mehta's leads and opens the first, ENQ/0002 (followed up twice). */
	private void openFirstLead() throws Exception {
		open();
		click(screen, R.id.btn_Find_Branch_FUD);
		pick("Chennai Main Branch");
		click(screen, R.id.btn_FindSalesPerson_FUD);
		pick("Arjun Mehta");
		idle();
		openLead(0);
	}

	private void openLead(int row) throws Exception {
		// A tap on a lead row loads that lead's earlier follow-ups and its lost section, which
		// idle() waits for.
		leads().performItemClick(null, row, row);
		idle();
	}

	private ListView leads() {
		return (ListView) screen.findViewById(R.id.listViewFU);
	}

	private ListView earlier() {
		return (ListView) screen.findViewById(R.id.llPreviousFollowup);
	}

	private String followUp(int row) {
		// The text of the earlier follow-up at this row, taken from a freshly built row view. It
		// holds one label and value pair per line.
		ListView list = earlier();
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.txtPreviousFollowUp_List)).getText().toString();
	}

	private static ListView found() {
		// The list of the latest find dialog, such as the branch or salesperson finder.
		return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listViewFind);
	}

	/** The rows the list counts (its loading footer left out), as their cells' text. */
	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		// The footer views are left out, so only lead rows are read, each as its cells' '|'-joined
		// text.
		for (int i = 0; i < list.getCount() - list.getFooterViewsCount(); i++)
			rows.add(texts((ViewGroup) list.getAdapter().getView(i, null, list)));
		return rows;
	}

	/** The columns of the first row the query finds in the stand-in server's database. */
	private List<String> stored(String sql, Object... params) throws Exception {
		// BusinessServer keeps its JDBC url in a private field named url. Reflection reads it so
		// the test can open its own connection to the same database.
		Field url = BusinessServer.class.getDeclaredField("url");
		url.setAccessible(true);
		List<String> values = new ArrayList<String>();
		try (Connection c = DriverManager.getConnection((String) url.get(server)); PreparedStatement p = c.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++)
				p.setObject(i + 1, params[i]);
			ResultSet r = p.executeQuery();
			// The result set is advanced once, just before column 1 is read, so only the first row
			// is read. A query that finds no row gives an empty list. Each column is added as its
			// string form, null for SQL NULL, so a five-column query gives five entries.
			for (int i = 1; i <= r.getMetaData().getColumnCount() && (i > 1 || r.next()); i++)
				values.add(r.getString(i));
		}
		return values;
	}
}
