/*
 * Signs in through the launcher's form against the server that AppTestCase starts, then checks
 * what the app keeps afterwards. The right password must lead to a Dashboard whose menu has both
 * groups, a stored authentication token and the account's two companies in order. The wrong one
 * must leave the Login activity on screen with the failure alert.
 */
package com.syvovio.fw5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.syvovio.fw5.control.ApplicationUtils;
import com.syvovio.fw5.control.Storage;
import com.syvovio.fw5.model.Company;
import com.syvovio.fw5.view.re.Dashboard;
import com.syvovio.fw5.view.re.Login;
import com.syvovio.fw5.view.re.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class SignInTest extends AppTestCase {

	@Test
	public void seededUserReachesTheDashboardWithTheProfileMenu() throws Exception {
		// signIn returns the login activity itself when no activity was started, so this
		// instanceof check is what tells a successful sign-in from a failed one.
		Activity dashboard = signIn("demo", "demo123");
		assertTrue(dashboard instanceof Dashboard);

		ExpandableListAdapter menu = ((ExpandableListView) dashboard.findViewById(R.id.ExpandableListView01)).getExpandableListAdapter();
		List<String> groups = new ArrayList<String>();
		for (int i = 0; i < menu.getGroupCount(); i++) {
			// String.valueOf accepts group objects of any type and turns a null group into the
			// text null instead of throwing.
			groups.add(String.valueOf(menu.getGroup(i)));
		}
		assertTrue(groups.toString(), groups.contains("Sales") && groups.contains("Service"));

		Storage storage = new Storage(dashboard);
		assertNotNull(storage.getString("AuthenticationToken"));
		List<String> companies = new ArrayList<String>();
		for (Company company : ApplicationUtils.getHolderInstance(dashboard, "objectHolder").getCompanyNameList().getCompanyList()) {
			companies.add(company.getName());
		}
		// Comparing the list's toString checks both the company names and their order in one
		// assertion.
		assertEquals("[Syvo Motors Chennai, Syvo Motors Bengaluru]", companies.toString());
	}

	@Test
	public void wrongPasswordShowsFailedToConnect() throws Exception {
		Activity login = signIn("demo", "wrong");
		assertTrue(login instanceof Login);
		// alertMessage is passed as the assertion message so that a failure shows what the alert
		// said; startsWith allows more text after the first sentence.
		assertTrue(alertMessage(), alertMessage().startsWith("Please check the user name or password and try again."));
		assertEquals("Failed To Connect", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_alertTitle)).getText().toString());
	}
}
