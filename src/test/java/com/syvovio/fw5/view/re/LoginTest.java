/*
 * Checks the sign-in screen's own behaviour before anyone signs in: a missing user name, and the
 * buttons that open web pages in a browser. It runs under Robolectric's runner directly and takes
 * only the static launch helper from AppTestCase.
 */
package com.syvovio.fw5.view.re;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import static com.syvovio.fw5.AppTestCase.launch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Test
	public void emptyUserNameShowsTheAppsMessageWithoutCallingAServer() throws Exception {
		// launch opens the app's first screen, which must be the sign-in activity.
		Activity login = launch();
		assertTrue(login instanceof Login);
		((EditText) login.findViewById(R.id.edttxtServerAddress)).setText("127.0.0.1:9");
		((EditText) login.findViewById(R.id.edttxtPassword)).setText("secret");
		// An address on port 9 of the local host and a password are set, but the user name stays
		// empty.
		login.findViewById(R.id.btnSignIn).performClick();

		// The app's own alert dialog shows the message, and the stored server address is still
		// null afterwards.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		assertEquals("Please check the user name or password and try again.",
				((TextView) dialog.findViewById(R.id.txt_alertMsg)).getText().toString());
		assertEquals(null, new com.syvovio.fw5.control.Storage(login).getString("server"));
	}

	@Test
	public void learnMoreOpensTheVendorPage() throws Exception {
		Activity login = launch();
		login.findViewById(R.id.btnlearnmore).performClick();
		// The button starts a VIEW intent rather than showing anything itself; the intent's data
		// is the page address.
		Intent browse = shadowOf(login).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals("http://www.vendor.example", browse.getDataString());
	}

	/**
	 * The large-land qualifier gives the tablet layout, which is the layout these three info
	 * buttons are found in.
	 */
	@Test
	@Config(qualifiers = "large-land")
	public void tabletInfoButtonsOpenTheirPages() throws Exception {
		Activity login = launch();
		int[] buttons = { R.id.btnDelearshipInfo, R.id.btnSalesInfo, R.id.btnServiceInfo };
		String[] pages = { "/dealership-management-software.aspx", "/sales-and-distribution-management.aspx",
				"/service-management-software.aspx" };
		// Buttons and paths are parallel arrays; each click must start an intent for the site
		// address plus the matching path, read in click order.
		for (int i = 0; i < buttons.length; i++) {
			login.findViewById(buttons[i]).performClick();
			assertEquals("http://www.vendor.example" + pages[i], shadowOf(login).getNextStartedActivity().getDataString());
		}
	}
}
