package com.syvovio.fw5.view.re;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovio.fw5.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/** J14 and J15: the PDI job card from the Dashboard's PDI tile, and the service customer from its menu, against the stand-in server. */
public class PdiJobCardTest extends AppTestCase {

	private Activity dashboard;

	private JobCardPDIRE openNew() throws Exception {
		dashboard = signIn("demo", "demo123");
		dashboard.findViewById(R.id.btnJobCardPDI).performClick();
		JobCardPDIRE card = Robolectric.buildActivity(JobCardPDIRE.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
		settle();
		return card;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** Presses a find button (of the screen or of the open dialog) and picks the row of the find dialog's list. */
	private static void find(View button, int row) throws Exception {
		button.performClick();
		settle();
		((ListView) dialog().findViewById(R.id.listViewFind)).performItemClick(null, row, 0);
		settle();
	}

	/** The items a spinner button offers; the dialog stays open. */
	private static List<String> items(View button) {
		button.performClick();
		ListAdapter adapter = ((ListView) dialog().findViewById(R.id.SpinnerlistView)).getAdapter();
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++)
			items.add(String.valueOf(adapter.getItem(i)));
		return items;
	}

	private static void pick(View button, String item) throws Exception {
		int at = items(button).indexOf(item);
		((ListView) dialog().findViewById(R.id.SpinnerlistView)).performItemClick(null, at, 0);
		settle();
	}

	private static void type(EditText field, String text) throws Exception {
		field.setText(text);
		field.getOnFocusChangeListener().onFocusChange(field, false);
		settle();
	}

	/** Sets the date picker that is showing (and the time picker that may follow). */
	private static void date(int year, int month, int day, int... time) throws Exception {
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

	private Object db(String sql, Object... params) throws Exception {
		try (Connection c = server.database(); PreparedStatement p = c.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++)
				p.setObject(i + 1, params[i]);
			ResultSet r = p.executeQuery();
			return r.next() ? r.getObject(1) : null;
		}
	}

	@Test
	public void newPdiCardWithLinesIsSavedAndListed() throws Exception {
		JobCardPDIRE card = openNew();
		((EditText) card.findViewById(R.id.editTextFindVehicle_RE)).setText("CH35000104");
		find(card.findViewById(R.id.buttonFindVehicle_RE), 0);
		System.out.println("VEH " + text(card, R.id.editTextFindVehicle_RE) + " | " + text(card, R.id.txtViewModelDetails_RE) + " | checklist "
				+ (card.listChecklist_jobcard.getAdapter() == null ? null : card.listChecklist_jobcard.getAdapter().getCount()));
		find(card.findViewById(R.id.buttonFindStore_RE), 0);
		System.out.println("STORE " + text(card, R.id.editTextFindStore_RE));
		pick(card.findViewById(R.id.spinner_serviceadvisor_RE), "Saranya Devi");
		pick(card.findViewById(R.id.Spinner_JobType_RE), "PDI Standard");
		pick(card.findViewById(R.id.spinner_mechanic_RE), "Joseph Xavier");
		pick(card.findViewById(R.id.Spinner_InitialTest_RE), "Road Test OK");
		pick(card.findViewById(R.id.Spinner_SupervisedBy_RE), "Mohan Das");
		pick(card.findViewById(R.id.Spinner_BatteryMake_RE), "Amaron");
		pick(card.findViewById(R.id.Spinner_TyreMake_RE), "MRF");
		type((EditText) card.findViewById(R.id.edttxtKmReading_RE), "12");
		type((EditText) card.findViewById(R.id.edttxtIgnitionkeyno_RE), "K-4411");
		type((EditText) card.findViewById(R.id.edttxtBatteryNo_RE), "BT-9921");
		type((EditText) card.findViewById(R.id.edttxtTyreNo_RE), "TY-3310");
		System.out.println("ALERT0 " + alertMessage());

		card.findViewById(R.id.ImgBtnComplaintAdd).performClick();
		Dialog complaint = dialog();
		find(complaint.findViewById(R.id.button_CustomerVoiceFinddialog), 0);
		find(complaint.findViewById(R.id.button_ObservationFinddialog), 0);
		((EditText) complaint.findViewById(R.id.editText_SrvEngRemarksdialog)).setText("Chain adjusted to spec");
		complaint.findViewById(R.id.BtnComplaintSave).performClick();
		settle();
		System.out.println("COMPLAINTS " + card.jobCardComplaintModel.CustomerVoice + card.jobCardComplaintModel.Observation + " alert " + alertMessage());

		card.findViewById(R.id.ImgBtnService).performClick();
		Dialog labour = dialog();
		find(labour.findViewById(R.id.button_serviceFinddialog), 0);
		System.out.println("LABOUR RT " + items(labour.findViewById(R.id.spinner_ServiceRepairTypedialog)));
		dialog().dismiss();
		pick(labour.findViewById(R.id.spinner_ServiceRepairTypedialog), "PDI Labour");
		pick(labour.findViewById(R.id.spinner_ServiceMachanicdialog), "Balaji Ramesh");
		pick(labour.findViewById(R.id.spinner_ServiceStatusdialog), "Completed");
		labour.findViewById(R.id.BtnStartTime).performClick();
		date(2025, 2, 12, 9, 30);
		labour.findViewById(R.id.BtnEndTime).performClick();
		date(2025, 2, 12, 11, 15);
		System.out.println("LABOUR " + ((TextView) labour.findViewById(R.id.editText_servicedialog)).getText() + " rate " + ((TextView) labour.findViewById(R.id.editText_ServiceRatedialog)).getText()
				+ " start " + ((TextView) labour.findViewById(R.id.BtnStartTime)).getText());
		labour.findViewById(R.id.BtnServiceSave).performClick();
		settle();
		System.out.println("SERVICES " + card.jobCardServiceModel.ServiceName + card.jobCardServiceModel.ServiceAmount + " amount " + text(card, R.id.txtViewAmount) + " alert " + alertMessage());

		card.findViewById(R.id.ImgBtnPartsAdd).performClick();
		Dialog parts = dialog();
		find(parts.findViewById(R.id.button_PartsNameFinddialog), 1);
		pick(parts.findViewById(R.id.spinner_PartsRepairTypedialog), "Warranty");
		pick(parts.findViewById(R.id.spinner_PartsMachanicdialog), "Balaji Ramesh");
		type((EditText) parts.findViewById(R.id.editText_RequestedQtydialog), "2");
		find(parts.findViewById(R.id.button_DefectCodeFinddialog), 0);
		System.out.println("PART uom " + ((TextView) parts.findViewById(R.id.editText_PartsUOMdialog)).getText() + " rate " + ((TextView) parts.findViewById(R.id.editText_PartsRatedialog)).getText()
				+ " save " + parts.findViewById(R.id.BtnPartsSave).isEnabled());
		parts.findViewById(R.id.BtnPartsSave).performClick();
		settle();
		System.out.println("PARTS " + card.jobCardPartsModel.PartsName + card.jobCardPartsModel.PartsAmount + " amount " + text(card, R.id.txtViewAmount) + " alert " + alertMessage());

		card.findViewById(R.id.imgBtn_Savejobcard).performClick();
		settle();
		System.out.println("SAVE " + alertMessage());
		card.findViewById(R.id.btnFirstAlert).performClick();
		settle();
		System.out.println("DB " + db("SELECT CONCAT_WS(' ', DocName, JobType, IBCode, ContactID, BranchID, SalesPersonID, ContractTypePDIID, MechanicID, InitialTest, QCContactID, BatteryMake, TyreMake, UsageReadingPDI, KeyNo, BatteryNo, TyreNo, TotalAmount) FROM ServiceOrderDocument WHERE ID = (SELECT MAX(ID) FROM ServiceOrderDocument)"));
		System.out.println("DBL " + db("SELECT COUNT(*) FROM ServiceRemarkComplaint") + " " + db("SELECT COUNT(*) FROM ServiceOrderLineLabour") + " " + db("SELECT COUNT(*) FROM ServiceOrderLineSpare") + " " + db("SELECT COUNT(*) FROM ActionLog"));
	}
}
