/*
 * Checks EntityList, the list screen opened from the Dashboard's side menu, against the server's
 * data. It covers the layout's headers, the rows, which form a row opens, view and company
 * filters, search, paging on scroll, offline loading and a stopped server. Static helpers open a
 * list from the menu, read header and row cells as '|'-joined text, pick from picker dialogs and
 * swipe the list; the other two test classes reuse them. Every helper that changes the screen ends
 * with idle(), because the list posts part of its work to the main looper with a delay.
 */
package com.syvovio.fw5.view.re;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovio.fw5.AppTestCase;
import com.syvovio.fw5.control.Storage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Entity lists from the Dashboard's side menu: rows under the layout's headers, view and company switch, search, paging, failure. */
public class EntityListTest extends AppTestCase {

	/** Waits for the tasks, then lets the list's delayed runnables (up to 200 ms) run. */
	static void idle() throws InterruptedException {
		settle();
		// One second of main-looper time covers the delays of up to 200 ms, so those runnables
		// have run before the caller reads the list.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	/** Taps the side menu entry and starts the EntityList the Dashboard asked for. */
	static EntityList open(Activity dashboard, String entry) throws Exception {
		ExpandableListView menu = (ExpandableListView) dashboard.findViewById(R.id.ExpandableListView01);
		ExpandableListAdapter groups = menu.getExpandableListAdapter();
		// Every group's children are searched for the entry's text. A match is clicked by its flat
		// position in the menu, which makes the Dashboard ask for an EntityList.
		for (int g = 0; g < groups.getGroupCount(); g++)
			for (int c = 0; c < groups.getChildrenCount(g); c++)
				if (entry.equals(String.valueOf(groups.getChild(g, c))))
					menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
		Intent next = shadowOf(dashboard).getNextStartedActivity();
		EntityList list = Robolectric.buildActivity(EntityList.class, next).setup().get();
		idle();
		return list;
	}

	static String texts(ViewGroup row) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < row.getChildCount(); i++)
			b.append(i == 0 ? "" : "|").append(((TextView) row.getChildAt(i)).getText());
		return b.toString();
	}

	/** The rows the list view itself counts (footer left out), as their cells' text. */
	static List<String> rows(Activity list) {
		ListView view = (ListView) list.findViewById(R.id.listView1);
		List<String> rows = new ArrayList<String>();
		// getCount includes footer views such as the loading row. Subtracting them leaves the data
		// rows, each built fresh from the adapter.
		for (int i = 0; i < view.getCount() - view.getFooterViewsCount(); i++)
			rows.add(texts((ViewGroup) view.getAdapter().getView(i, null, view)));
		return rows;
	}

	/** Taps the entry with this text in the latest picker dialog. */
	static void pick(String label) throws Exception {
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView items = (ListView) dialog.findViewById(R.id.SpinnerlistView);
		// The picker dialog shows one of two lists: the plain one, or the typed-search one when
		// the plain one is not visible.
		if (items.getVisibility() != View.VISIBLE)
			items = (ListView) dialog.findViewById(R.id.autoComptxt_SpinnerlistView);
		// Every item equal to the label is clicked. A missing label clicks nothing and does not
		// fail the test.
		for (int i = 0; i < items.getAdapter().getCount(); i++)
			if (label.equals(items.getAdapter().getItem(i)))
				items.performItemClick(null, i, i);
		idle();
	}

	/** Swipes up until the list grows or ten swipes have passed. */
	static void scrollToEnd(ListView view) throws Exception {
		// Each swipe is a down at y 300, ten moves in 20-pixel steps up to y 100, and an up a
		// second later. The loop stops once the row count changes, for example from 25 to 30, or
		// after ten swipes with no growth.
		int before = view.getCount();
		for (int i = 0; i < 10 && view.getCount() == before; i++) {
			long t = SystemClock.uptimeMillis();
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
			for (int y = 280; y >= 100; y -= 20)
				view.dispatchTouchEvent(MotionEvent.obtain(t, t + 300 - y, MotionEvent.ACTION_MOVE, 100, y, 0));
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, 100, 0));
			idle();
		}
	}

	static View frameworkView(View parent, String name) {
		// Looks up a view that uses one of the platform's own ids, such as SearchView's search
		// button, by resolving that id by name at run time.
		return parent.findViewById(parent.getResources().getIdentifier("android:id/" + name, null, null));
	}

	/**
	 * Each list has its own column headers and rows. A row click starts that entity's form with
	 * the row's id under EditEntityID, or under EntityID for job cards. The follow-up button shows
	 * on the enquiry list and starts FollowUps, but is gone on bookings. Both the back button and
	 * onBackPressed finish the list while the Dashboard stays.
	 */
	@Test
	public void sideMenuListsShowServerRowsUnderLayoutHeadersAndOpenTheirForms() throws Exception {
		Activity dashboard = signIn("demo", "demo123");
		EntityList list = open(dashboard, "Enquiries");
		ViewGroup headers = (ViewGroup) list.findViewById(R.id.linLayoutColumnName);
		assertEquals("Enquiry No|Date|Customer|Mobile|Model|Status", texts(headers));
		List<String> rows = rows(list);
		// The first page holds 25 rows, newest first, so the five oldest enquiries wait for
		// paging.
		assertEquals(25, rows.size());
		assertEquals("ENQ/0030|2025-02-02|Keerthi Rao|9840229651|Trail 350|Open", rows.get(0));
		assertEquals("ENQ/0006|2025-01-06|Divya Nair|9840039595|Trail 350|Open", rows.get(24));
		((ListView) list.findViewById(R.id.listView1)).performItemClick(null, 2, 2);
		Intent form = shadowOf(list).getNextStartedActivity();
		assertEquals(EnquiryFormRE.class.getName(), form.getComponent().getClassName());
		// The third row belongs to the enquiry whose id is 28.
		assertEquals(28, form.getIntExtra("EditEntityID", 0));
		assertEquals(View.VISIBLE, list.findViewById(R.id.imgbtnFollowUp).getVisibility());
		list.findViewById(R.id.imgbtnFollowUp).performClick();
		assertEquals(FollowUps.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		list.findViewById(R.id.imgbtnBack).performClick();
		assertTrue(list.isFinishing());
		assertFalse(dashboard.isFinishing());

		list = open(dashboard, "Bookings");
		assertEquals("Booking No|Date|Customer|Model|Amount|Status", texts((ViewGroup) list.findViewById(R.id.linLayoutColumnName)));
		assertEquals("[BKG/0005|2025-02-14|Ganesh Raman|Street 650|15000.00|Open, BKG/0004|2025-02-13|Manoj Kumar|Cruiser 500|5000.00|Open, "
				+ "BKG/0003|2025-02-12|Arun Prasad|Trail 350|310000.00|Delivered, BKG/0002|2025-02-11|Suresh Babu|Street 650|25000.00|Open, "
				+ "BKG/0001|2025-02-10|Asha Menon|Cruiser 500|10000.00|Open]", rows(list).toString());
		assertEquals(View.GONE, list.findViewById(R.id.imgbtnFollowUp).getVisibility());
		((ListView) list.findViewById(R.id.listView1)).performItemClick(null, 0, 0);
		form = shadowOf(list).getNextStartedActivity();
		assertEquals(BookingFormRE.class.getName(), form.getComponent().getClassName());
		assertEquals(5, form.getIntExtra("EditEntityID", 0));
		list.onBackPressed();
		assertTrue(list.isFinishing());

		list = open(dashboard, "Job Cards");
		assertEquals("JC/0005|2025-03-05|TN09JK7890|Priya Rao|Cruiser 500|No", rows(list).get(0));
		((ListView) list.findViewById(R.id.listView1)).performItemClick(null, 1, 1);
		form = shadowOf(list).getNextStartedActivity();
		assertEquals(JobCardRE.class.getName(), form.getComponent().getClassName());
		assertEquals(4, form.getIntExtra("EntityID", 0));

		// a PDI job card row opens nothing from the list, and its header button is the list's "new" button, not follow-ups
		list = open(dashboard, "PDI Job Cards");
		assertEquals("JC/0008|2025-03-08|CH65000103|Street 650|Open", rows(list).get(0));
		((ListView) list.findViewById(R.id.listView1)).performItemClick(null, 0, 0);
		list.findViewById(R.id.imgbtnFollowUp).performClick();
		assertNull(shadowOf(list).getNextStartedActivity());
	}

	@Test
	public void rowsSentIndentedAreAllListed() throws Exception {
		// Only the layout of the server's row data changes here; the list must still read the same
		// 25 rows.
		server.indentedRows = true;
		List<String> rows = rows(open(signIn("demo", "demo123"), "Enquiries"));
		assertEquals(25, rows.size());
		assertEquals("ENQ/0030|2025-02-02|Keerthi Rao|9840229651|Trail 350|Open", rows.get(0));
		assertEquals("ENQ/0006|2025-01-06|Divya Nair|9840039595|Trail 350|Open", rows.get(24));
	}

	/**
	 * The view picker narrows the rows and renames its button. Search then looks in all columns,
	 * or in one chosen column by prefix, within that view. The company picker's typed text filters
	 * its names, and picking one stores the company and reloads the rows.
	 */
	@Test
	public void viewCompanyAndSearchNarrowTheListToMatchingRows() throws Exception {
		Activity dashboard = signIn("demo", "demo123");
		EntityList list = open(dashboard, "Enquiries");
		list.findViewById(R.id.spnAllParts).performClick();
		pick("Open Enquiries");
		assertEquals("Open Enquiries", ((Button) list.findViewById(R.id.spnAllParts)).getText().toString());
		List<String> rows = rows(list);
		// The open view lists 23 rows, every one of them ending in the Open status.
		assertEquals(23, rows.size());
		for (String row : rows)
			assertTrue(row, row.endsWith("|Open"));

		// all columns: "Menon" is found in the customer column, within the chosen view (ENQ/0012 is closed)
		CustomSearchView search = (CustomSearchView) list.findViewById(R.id.searchView1);
		// The search opens from the platform search button inside CustomSearchView, and opening it
		// shows the criteria spinner.
		frameworkView(search, "search_button").performClick();
		assertEquals(View.VISIBLE, list.findViewById(R.id.spnSearchCriteria).getVisibility());
		// With submit set to true, setQuery runs the search just as the keyboard's search key
		// would.
		search.setQuery("Menon", true);
		idle();
		assertEquals("[ENQ/0022|2025-01-22|Sowmya Menon|9840166299|Cruiser 500|Open, ENQ/0002|2025-01-02|Asha Menon|9840007919|Street 650|Open]",
				rows(list).toString());
		// one column: its values starting with the text (Karthik Raman and Harish Raman don't)
		list.findViewById(R.id.spnSearchCriteria).performClick();
		pick("Customer");
		search.setQuery("Ra", true);
		idle();
		rows = rows(list);
		assertEquals(3, rows.size());
		assertTrue(rows.toString(), rows.get(0).startsWith("ENQ/0027|2025-01-27|Ramesh Prasad") && rows.get(1).contains("|Rahul Babu|")
				&& rows.get(2).contains("|Ravi Kumar|"));

		// the company picker's typed search picks from the narrowed names
		list.findViewById(R.id.imgbtnCompany).performClick();
		((AutoCompleteTextView) ShadowDialog.getLatestDialog().findViewById(R.id.autoComptxt_CompanyName)).setText("Beng");
		idle();
		ListView companies = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.autoComptxt_SpinnerlistView);
		assertEquals(1, companies.getAdapter().getCount());
		companies.performItemClick(null, 0, 0);
		idle();
		assertEquals(2, new Storage(list).getInteger("DefaultCompanyID"));
		rows = rows(list);
		assertEquals(3, rows.size());
		assertTrue(rows.toString(), rows.get(0).startsWith("ENQ/0034|") && rows.get(1).startsWith("ENQ/0033|") && rows.get(2).startsWith("ENQ/0031|"));
	}

	/**
	 * The first scroll to the end appends the second page of five rows, giving 30 in order. After
	 * switching to another view and back, the list holds the first page again, and one more scroll
	 * gives the same 30 rows as before.
	 */
	@Test
	public void scrollingToTheEndAppendsTheNextPage() throws Exception {
		EntityList list = open(signIn("demo", "demo123"), "Enquiries");
		ListView view = (ListView) list.findViewById(R.id.listView1);
		scrollToEnd(view);
		List<String> rows = rows(list);
		assertEquals(30, rows.size());
		assertTrue(rows.get(24).startsWith("ENQ/0006|") && rows.get(25).startsWith("ENQ/0005|") && rows.get(29).startsWith("ENQ/0001|"));
		// after a view switch paging starts again from its first page, on the list now shown
		list.findViewById(R.id.spnAllParts).performClick();
		pick("Closed Enquiries");
		list.findViewById(R.id.spnAllParts).performClick();
		pick("All Enquiries");
		assertEquals(25, rows(list).size());
		scrollToEnd(view);
		assertEquals(rows, rows(list));
	}

	@Test
	public void aRecycledRowShowsNothingForAnEmptyColumn() throws Exception {
		Activity dashboard = signIn("demo", "demo123");
		// The mobile of ENQ/0029 is set to NULL directly in the server's database before the list
		// loads.
		try (Connection c = server.database(); PreparedStatement p = c.prepareStatement("UPDATE LeadDocument SET Mobile = NULL WHERE DocName = ?")) {
			p.setString(1, "ENQ/0029");
			p.executeUpdate();
		}
		ListView view = (ListView) open(dashboard, "Enquiries").findViewById(R.id.listView1);
		// Row 0 is built first and then passed back as the recycled view for row 1. The adapter
		// must therefore blank the mobile cell rather than keep row 0's number.
		View row = view.getAdapter().getView(0, null, view);
		assertEquals("ENQ/0029|2025-02-01|Ajay Shankar||Street 650|Open", texts((ViewGroup) view.getAdapter().getView(1, row, view)));
	}

	/**
	 * With no active network, the swipe loads nothing and the list stays at 25 rows. Restoring the
	 * saved NetworkInfo lets the next swipe load that same second page.
	 */
	@Test
	public void aPageThatFailedOfflineIsLoadedByTheNextScrollOnline() throws Exception {
		EntityList list = open(signIn("demo", "demo123"), "Enquiries");
		ListView view = (ListView) list.findViewById(R.id.listView1);
		ConnectivityManager cm = (ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		scrollToEnd(view);
		assertEquals(25, rows(list).size());
		shadowOf(cm).setActiveNetworkInfo(network);
		scrollToEnd(view);
		List<String> rows = rows(list);
		assertEquals(30, rows.size());
		assertTrue(rows.get(25).startsWith("ENQ/0005|") && rows.get(29).startsWith("ENQ/0001|"));
	}

	/**
	 * With the server stopped, the list's metadata download fails. Confirming the Failed To
	 * Connect alert finishes the list.
	 */
	@Test
	public void listOfAStoppedServerShowsFailedToConnect() throws Exception {
		Activity dashboard = signIn("demo", "demo123");
		server.stop();
		EntityList list = open(dashboard, "Enquiries");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Failed To Connect", ((TextView) dialog.findViewById(R.id.txt_alertTitle)).getText().toString());
		assertEquals("Incorrect response from server while downloading LeadDocument metadata. Please contact your application administrator", alertMessage());
		dialog.findViewById(R.id.btn_alertYes).performClick();
		assertTrue(list.isFinishing());
	}
}
