package com.syvovio.fw5.view.re;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovio.fw5.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.sql.Connection;
import java.sql.ResultSet;

public class JobCardTest extends AppTestCase {

	private Activity dashboard;

	/** Signs in and presses the Dashboard's job card tile. */
	private JobCardRE openNew() throws Exception {
		dashboard = signIn("demo", "demo123");
		dashboard.findViewById(R.id.btnJobCard).performClick();
		return start(shadowOf(dashboard).getNextStartedActivity());
	}

	private static JobCardRE start(Intent intent) throws Exception {
		JobCardRE card = Robolectric.buildActivity(JobCardRE.class, intent).setup().get();
		settle();
		return card;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Opens a find dialog with its button and picks the row. */
	private static void find(Activity a, int button, int row) throws Exception {
		a.findViewById(button).performClick();
		settle();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listViewFind)).performItemClick(null, row, 0);
		settle();
	}

	/** Opens a spinner button's list and picks the item. */
	private static void pick(Activity a, int button, String item) throws Exception {
		a.findViewById(button).performClick();
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.SpinnerlistView);
		ListAdapter items = list.getAdapter();
		for (int i = 0; i < items.getCount(); i++)
			if (items.getItem(i).equals(item))
				list.performItemClick(null, i, 0);
		settle();
	}

	/** Types into a field and leaves it. */
	private static void type(Activity a, int id, String text) throws Exception {
		EditText field = (EditText) a.findViewById(id);
		field.setText(text);
		field.getOnFocusChangeListener().onFocusChange(field, false);
		settle();
	}

	/** Picks a date with a date button's picker. */
	private static void date(Activity a, int button, int year, int month, int day) throws Exception {
		a.findViewById(button).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
	}

	private String one(String sql, Object... params) throws Exception {
		try (Connection c = server.database()) {
			java.sql.PreparedStatement p = c.prepareStatement(sql);
			for (int i = 0; i < params.length; i++)
				p.setObject(i + 1, params[i]);
			ResultSet r = p.executeQuery();
			return r.next() ? r.getString(1) : null;
		}
	}

	@Test
	public void explore() throws Exception {
		System.setProperty("standin.trace", "true");
		JobCardRE card = openNew();
		((TextView) card.findViewById(R.id.editTextFindVehicle_RE)).setText("tn09");
		find(card, R.id.buttonFindVehicle_RE, 0);
		find(card, R.id.buttonFindStore_RE, 0);
		System.out.println("STORE " + text(card, R.id.editTextFindStore_RE));
		pick(card, R.id.spinner_serviceadvisor_RE, "Lakshmi Narayanan");
		pick(card, R.id.Spinner_JobType_RE, "Free Service");
		pick(card, R.id.spinner_mechanic_RE, "Balaji Ramesh");
		pick(card, R.id.btnJobBay_RE, "Bay 2 - Service");
		date(card, R.id.btnJobFailureDate_RE, 2025, 2, 4);
		type(card, R.id.edttxtKmReading_RE, "12500");
		type(card, R.id.editText_EstimatedPartsCost_RE, "1500.5");
		type(card, R.id.edttxtCustVoice_RE, "Brake noise");
		((android.widget.CheckBox) card.findViewById(R.id.checkBoxReadyForBill_RE)).setChecked(true);
		settle();
		System.out.println("STATUS " + text(card, R.id.edttxtStatus_RE) + " AMOUNT " + text(card, R.id.txtViewAmount));
		card.findViewById(R.id.imgBtn_Savejobcard).performClick();
		settle();
		System.out.println("ALERT " + alertMessage());
		card.findViewById(R.id.btnFirstAlert).performClick();
		settle();
		System.out.println("LOG " + one("SELECT COUNT(*) FROM ActionLog"));
		System.out.println("DB " + one("SELECT DocName || ' ' || JobType || ' ' || MechanicID || ' ' || FailureDate || ' ' || Status FROM ServiceOrderDocument ORDER BY ID DESC"));
	}
}
