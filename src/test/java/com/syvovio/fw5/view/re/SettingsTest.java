/*
 * Runs the settings actions from both screens against the test server. A phone opens
 * SettingActivity from the Dashboard's menu button, while a tablet (the large qualifier) keeps the
 * Dashboard and shows its overlay, so each shared helper takes the tablet flag and the id of the
 * control to press. openSettings signs demo in and sets the dashboard and storage fields that the
 * helpers and assertLoggedOff read afterwards, so it must run first. The tests check what each
 * action leaves in Storage, the file cache and the started activities, and that logout or exit
 * really ends the server session.
 */
package com.syvovio.fw5.view.re;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovio.fw5.AppTestCase;
import com.syvovio.fw5.caching.FileCache;
import com.syvovio.fw5.control.ApplicationUtils;
import com.syvovio.fw5.control.Storage;
import com.syvovio.fw5.manager.EntityManager;
import com.syvovio.fw5.model.ObjectsHolder;
import com.syvovio.fw5.model.TagNames;

import org.junit.Test;

import java.util.concurrent.TimeUnit;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** Settings on the phone screen (SettingActivity) and the tablet overlay (SettingsLayout), auto sign-in, log out, exit and the lost session. */
public class SettingsTest extends AppTestCase {

	/**
	 * Set by openSettings or directly by a test; assertLoggedOff reads both fields, so they must
	 * be set before it runs.
	 */
	private Activity dashboard;
	private Storage storage;

	/** Signs demo in and opens the settings: SettingActivity on a phone, the Dashboard's overlay on a tablet. */
	private Activity openSettings(boolean tablet) throws Exception {
		dashboard = signIn("demo", "demo123");
		storage = new Storage(dashboard);
		dashboard.findViewById(R.id.imgbtnShowMenu).performClick();
		Intent next = shadowOf(dashboard).getNextStartedActivity();
		// No started activity means the overlay opened in place, which must happen exactly on the
		// tablet configuration.
		assertEquals(tablet, next == null);
		return tablet ? dashboard : Robolectric.buildActivity(SettingActivity.class, next).setup().get();
	}

	private static String alertTitle() {
		// The title view may be absent from the latest dialog's layout, so null is returned
		// instead of failing.
		TextView title = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_alertTitle);
		return title == null ? null : title.getText().toString();
	}

	@Test
	public void companyChoiceOnPhone() throws Exception {
		changeCompany(false, R.id.spinner_company_setting);
	}

	@Test
	@Config(qualifiers = "large")
	public void companyChoiceOnTablet() throws Exception {
		changeCompany(true, R.id.spinner_company);
	}

	private void changeCompany(boolean tablet, int spinner) throws Exception {
		Activity settings = openSettings(tablet);
		// An extra holder is stored under jobCardHolder so the test can show a company change
		// drops it while objectHolder stays.
		ApplicationUtils.setHolderInstance(dashboard, new ObjectsHolder(), "jobCardHolder");
		Button company = (Button) settings.findViewById(spinner);
		assertEquals("Syvo Motors Chennai", company.getText().toString());
		company.performClick();
		ListView names = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.autoComptxt_SpinnerlistView);
		// Row 1 of the company list picks the second company; the button text, the stored
		// DefaultCompanyID 2 and the cleared holder are checked next.
		shadowOf(names).performItemClick(1);
		assertEquals("Syvo Motors Bengaluru", company.getText().toString());
		assertEquals(2, storage.getInteger("DefaultCompanyID"));
		assertNull(storage.getString("jobCardHolder"));
		assertNotNull(storage.getString("objectHolder"));

		// the Enquiries list now shows the four enquiries of company 2
		((ExpandableListView) dashboard.findViewById(R.id.ExpandableListView01)).performItemClick(null, 1, 0);
		Activity list = Robolectric.buildActivity(EntityList.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
		settle();
		// Idling the main looper for a second lets delayed posts run, so the list has loaded
		// before its table and rows are read.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(4, ApplicationUtils.getHolderInstance(list, "objectHolder").getTable("LeadDocument1928").getRowCount());
		ListView rows = (ListView) list.findViewById(R.id.listView1);
		ViewGroup first = (ViewGroup) rows.getAdapter().getView(0, null, rows);
		assertEquals("ENQ/0034", ((TextView) first.getChildAt(0)).getText().toString());
	}

	@Test
	public void autoSignInSwitchOnPhone() throws Exception {
		autoSignIn(false, R.id.switchAutoLogin_Setting);
	}

	@Test
	@Config(qualifiers = "large")
	public void autoSignInSwitchOnTablet() throws Exception {
		autoSignIn(true, R.id.switchAutoLogin);
	}

	private void autoSignIn(boolean tablet, int switchId) throws Exception {
		Activity settings = openSettings(tablet);
		// The token from the manual sign-in, kept to show the automatic sign-in fetched a new one.
		String firstToken = storage.getString("AuthenticationToken");
		settings.findViewById(switchId).performClick();
		assertTrue(storage.getBoolean("autoLogin"));

		// the next launch signs in from the stored credentials without the form
		Activity login = launch();
		// No sign-in button exists, so the login screen skipped its form layout.
		assertNull(login.findViewById(R.id.btnSignIn));
		settle();
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(Dashboard.class.getName(), next.getComponent().getClassName());
		assertTrue(login.isFinishing());
		assertNotEquals(firstToken, storage.getString("AuthenticationToken"));
		Activity again = Robolectric.buildActivity(Dashboard.class, next).setup().get();
		ExpandableListView menu = (ExpandableListView) again.findViewById(R.id.ExpandableListView01);
		// The new Dashboard builds its menu for the new session; Sales as the first group shows
		// the menu loaded.
		assertEquals("Sales", menu.getExpandableListAdapter().getGroup(0));
	}

	@Test
	public void failedAutoSignInShowsTheErrorDialog() throws Exception {
		openSettings(false).findViewById(R.id.switchAutoLogin_Setting).performClick();
		// the stored password no longer matches the server's
		storage.setString("password", "old-password");
		// With auto sign-in on and a wrong stored password, launch stays on Login: no activity
		// starts and an error alert is shown.
		Activity login = launch();
		settle();
		assertNull(shadowOf(login).getNextStartedActivity());
		assertEquals("Failed To Connect", alertTitle());
		assertTrue(alertMessage(), alertMessage().startsWith("Please check the user name or password"));
	}

	@Test
	public void clearCacheOnPhone() throws Exception {
		clearCache(false, R.id.btn_clearcache_Setting);
	}

	@Test
	@Config(qualifiers = "large")
	public void clearCacheOnTablet() throws Exception {
		clearCache(true, R.id.btn_clearcache);
	}

	private void clearCache(boolean tablet, int button) throws Exception {
		Activity settings = openSettings(tablet);
		// A holder stored under enquiryHolder must be removed by the cache clear, while
		// objectHolder stays.
		ApplicationUtils.setHolderInstance(dashboard, new ObjectsHolder(), "enquiryHolder");
		assertTrue(FileCache.getFile(dashboard, "loginRES").exists());
		settings.findViewById(button).performClick();
		assertEquals("Cache Cleared", ShadowToast.getTextOfLatestToast());
		assertNull(storage.getString("enquiryHolder"));
		// Clearing removes the loginRES cache file but keeps Profile, and leaves the server url
		// and credentials in Storage.
		assertFalse(FileCache.getFile(dashboard, "loginRES").exists());
		assertTrue(FileCache.getFile(dashboard, "Profile").exists());
		assertEquals(server.getUrl(), storage.getString("url"));
		assertEquals("demo", storage.getString("username"));
		assertEquals("demo123", storage.getString("password"));
		assertNotNull(storage.getString("objectHolder"));
	}

	@Test
	public void logOutOnPhone() throws Exception {
		logOut(false, R.id.btn_logout_Setting);
	}

	@Test
	@Config(qualifiers = "large")
	public void logOutOnTablet() throws Exception {
		logOut(true, R.id.btn_logout);
	}

	private void logOut(boolean tablet, int button) throws Exception {
		Activity settings = openSettings(tablet);
		// autoLogin is set true first so the test can show logout turns it off.
		storage.setBoolean("autoLogin", true);
		String token = storage.getString("AuthenticationToken");
		settings.findViewById(button).performClick();
		// Checked before settle, right after the click, so the button is already disabled while
		// the logout is under way.
		assertFalse(settings.findViewById(button).isEnabled());
		settle();
		assertFalse(storage.getBoolean("autoLogin"));
		assertLoggedOff(token);
		assertTrue(settings.isFinishing());
	}

	@Test
	public void exitFromTheDashboard() throws Exception {
		dashboard = signIn("demo", "demo123");
		storage = new Storage(dashboard);
		String token = storage.getString("AuthenticationToken");
		// Back on the Dashboard asks to exit; Yes then logs off, checked by the same assertions as
		// the logout button.
		dashboard.onBackPressed();
		assertEquals("Are you sure you want to exit?", alertMessage());
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_alertYes).performClick();
		settle();
		assertLoggedOff(token);
	}

	/** The app forgot the session, the activities and the process ended, and the server refuses the old token. */
	private void assertLoggedOff(String token) {
		assertEquals("Logout Successfully", ShadowToast.getTextOfLatestToast());
		assertNull(storage.getString("AuthenticationToken"));
		assertNull(storage.getString("ProfileManagerKey"));
		assertTrue(dashboard.isFinishing());
		// The logout kills the app's own process; Robolectric's ShadowProcess records the kill
		// instead of ending the test run.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		// The old token is put back so the next server call uses it; metadata returning false and
		// isInvalidSession set show the server no longer accepts it.
		storage.setString("AuthenticationToken", token);
		assertFalse(new EntityManager(dashboard).metadata(dashboard, "LeadDocument", true, true, true, null, new TagNames()));
		assertTrue(storage.getBoolean("isInvalidSession"));
	}

	@Test
	public void tileWithoutStoredUserReturnsToLogin() throws Exception {
		dashboard = signIn("demo", "demo123");
		// An empty stored username makes the next tile tap show the Session Expire alert instead
		// of opening the screen.
		new Storage(dashboard).setString("username", "");
		dashboard.findViewById(R.id.btnEnquiry).performClick();
		assertEquals("Session Expire", alertTitle());
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_alertYes).performClick();
		assertTrue(dashboard.isFinishing());
		Intent next = shadowOf(dashboard).getNextStartedActivity();
		// Yes finishes the Dashboard and starts Login, which this time shows its sign-in form.
		assertEquals(Login.class.getName(), next.getComponent().getClassName());
		Activity login = Robolectric.buildActivity(Login.class, next).setup().get();
		assertNotNull(login.findViewById(R.id.btnSignIn));
	}
}
