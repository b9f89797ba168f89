/*
 * Drives a saved enquiry through its Print menu and checks both outputs: the slip bytes written to
 * a bonded Bluetooth printer's socket, and the Downloads PDF handed to the print service and
 * copied out by the document it registers. Each test first saves enquiry 7 through savedEnquiry,
 * and the print files come from the server's reply to that save. printDialog then opens the form's
 * menu and picks item 1, and the dialog's buttons do the rest. ShadowPrintManager stands in for
 * the print service, and the test reads its names and documents lists. A third test checks the
 * toasts shown when no printer is chosen or the PDF is missing.
 */
package com.syvovio.fw5.view.re;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.syvovio.fw5.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadow.api.Shadow;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PipedOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import standin.ShadowPrintManager;

/** Printing a saved document (J16): the print files of the server's Save reply, sent to a paired Bluetooth printer or handed to the print service. */
@Config(shadows = ShadowPrintManager.class)
public class PrintTest extends AppTestCase {

	@Test
	public void bluetoothSendsTheServersSlipWithTheCopiesAsked() throws Exception {
		// Granted before anything else so the print dialog may list and connect to bonded devices
		// under the permission the platform requires for them.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
		BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		shadowOf(printer).setName("Receipt Printer");
		// The bonded set holds only this device, so the device spinner has one entry, which
		// printOnBluetooth checks is the selected one.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Set.of(printer));
		ByteArrayOutputStream written = new ByteArrayOutputStream();
		// Bytes the app writes to the RFCOMM socket for this UUID land in written: the anonymous
		// PipedOutputStream overrides write(int) to copy each byte into the buffer instead of a
		// pipe.
		shadowOf(printer.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"))).setOutputStream(new PipedOutputStream() {
			@Override
			public void write(int b) {
				written.write(b);
			}
		});

		Activity form = savedEnquiry();
		printOnBluetooth(printDialog(form, R.id.imgBtnMenu_enq), "2");
		// The expected slip text uses CRLF line ends; with copies set to 2 the app writes it twice
		// back to back, so the buffer must equal slip + slip.
		String slip = "Syvo Motors Chennai\r\nVelachery Branch\r\nENQUIRY\r\nNo: ENQ/0007\r\nDate: 07-01-2025 10:06 AM\r\nCustomer: Arun Menon\r\n"
				+ "Mobile: 9840047514\r\nCity: Chennai\r\nSales Person: Rohit Nair\r\n------------------------------\r\nCruiser 500  Qty: 1  Rs: 329100\r\n";
		// ISO-8859-1 maps each byte to one char, so this comparison is byte-exact.
		assertEquals(slip + slip, written.toString("ISO-8859-1"));

		// back to the Dashboard, then a saved job card opened and printed without a save: it has no slip of its own
		form.onBackPressed();
		// Job card entity 1 is opened directly by EntityID, with no save in between.
		Activity card = Robolectric.buildActivity(JobCardRE.class, new Intent(form, JobCardRE.class).putExtra("EntityID", 1)).setup().get();
		settle();
		printOnBluetooth(printDialog(card, R.id.imgBtnMenu_jobcard), "1");
		// Still exactly two slips: printing the card with one copy asked added no bytes to
		// written.
		assertEquals(slip + slip, written.toString("ISO-8859-1"));
	}

	/**
	 * Presses Search so the dialog lists bonded devices, checks the one printer got selected,
	 * types the copy count, then presses Bluetooth print; settle is called after Search so the
	 * spinner is read only once that step has run.
	 */
	private static void printOnBluetooth(Dialog print, String copies) throws Exception {
		print.findViewById(R.id.btn_PrintSearch).performClick();
		settle();
		assertEquals("Receipt Printer", ((Spinner) print.findViewById(R.id.spinner_devices)).getSelectedItem());
		((EditText) print.findViewById(R.id.edttxt_copies)).setText(copies);
		print.findViewById(R.id.btn_Printbluetooth).performClick();
	}

	@Test
	public void cloudPrintHandsTheSavedPdfToThePrintServiceAndNewClearsIt() throws Exception {
		Activity form = savedEnquiry();
		// The saved PDF sits under this fixed name, without a .pdf extension, in the public
		// Downloads directory.
		File pdf = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "PrintImage_Large");
		byte[] saved = Files.readAllBytes(pdf.toPath());
		// Decoding as ISO-8859-1 keeps every byte as one char, so PDF tokens can be searched as
		// text: the page box and the drawn enquiry number show this is the saved enquiry's
		// document.
		assertTrue(new String(saved, "ISO-8859-1").contains("/MediaBox [0 0 595 842]") && new String(saved, "ISO-8859-1").contains("(No: ENQ/0007) Tj"));
		printDialog(form, R.id.imgBtnMenu_enq).findViewById(R.id.btn_Printcloud).performClick();
		// Pressing cloud print starts an activity; its intent carries the PDF type and the
		// Downloads file's path as data.
		Intent cloud = shadowOf(form).getNextStartedActivity();
		assertEquals("application/pdf", cloud.getType());
		assertEquals(pdf.getPath(), cloud.getData().getPath());

		// the print service lays the job out and has it written, as the spooler does
		Activity job = Robolectric.buildActivity(CloudPrint.class, cloud).setup().get();
		// Shadow.extract gives the ShadowPrintManager behind the activity's print service; names
		// holds the one job name it was given.
		ShadowPrintManager service = Shadow.extract(job.getSystemService(Context.PRINT_SERVICE));
		assertEquals("[PrintJobcard]", service.names.toString());
		File spooled = File.createTempFile("job", ".pdf");
		List<String> done = new ArrayList<>();
		// onLayout runs before onWrite, the order the spooler uses; the layout callback records
		// the document name from PrintDocumentInfo.
		service.documents.get(0).onLayout(null, new PrintAttributes.Builder().build(), new CancellationSignal(), new PrintDocumentAdapter.LayoutResultCallback() {
			@Override
			public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
				done.add(info.getName());
			}
		}, null);
		// the document closes the descriptor it writes to
		ParcelFileDescriptor out = ParcelFileDescriptor.open(spooled, ParcelFileDescriptor.MODE_WRITE_ONLY);
		// ALL_PAGES asks for the whole document; the write callback records the ranges it reports
		// back.
		service.documents.get(0).onWrite(new PageRange[] { PageRange.ALL_PAGES }, out, new CancellationSignal(), new PrintDocumentAdapter.WriteResultCallback() {
			@Override
			public void onWriteFinished(PageRange[] pages) {
				done.add(Arrays.toString(pages));
			}
		});
		// Both callbacks fired, in order, with the job name and then the full page range.
		assertEquals("[PrintJobcard, [PageRange[<all pages>]]]", done.toString());
		// The spooled file is byte-for-byte the saved PDF, so the document copies it unchanged.
		assertArrayEquals(saved, Files.readAllBytes(spooled.toPath()));

		// a new enquiry starts without the old print files
		menu(form, R.id.imgBtnMenu_enq, 0);
		// Menu item 0 starts a new enquiry: the started intent carries EditEntityID 0, and the old
		// PDF is gone from Downloads.
		assertEquals(0, shadowOf(form).getNextStartedActivity().getIntExtra("EditEntityID", -1));
		assertFalse(pdf.exists());
	}

	@Test
	public void withoutAChosenPrinterOrAPdfTheAppSaysSo() throws Exception {
		Activity form = savedEnquiry();
		Dialog print = printDialog(form, R.id.imgBtnMenu_enq);
		// Bluetooth print pressed before any Search leaves no device chosen, so the app only
		// toasts.
		print.findViewById(R.id.btn_Printbluetooth).performClick();
		assertEquals("Remote Device Not Selected!", ShadowToast.getTextOfLatestToast());
		// the PDF gone from Downloads meanwhile
		new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "PrintImage_Large").delete();
		// With the file deleted, cloud print toasts and starts no activity, which the null check
		// below confirms.
		print.findViewById(R.id.btn_Printcloud).performClick();
		assertEquals("Print Not Found", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(form).getNextStartedActivity());
	}

	/** Saved enquiry 7 as the enquiry list opens it (by EditEntityID), its last name changed and saved. */
	private Activity savedEnquiry() throws Exception {
		// Signs in, then opens the enquiry form the way the list does, by EditEntityID 7.
		Activity dashboard = signIn("demo", "demo123");
		Activity form = Robolectric.buildActivity(EnquiryFormRE.class, new Intent(dashboard, EnquiryFormRE.class).putExtra("EditEntityID", 7)).setup().get();
		settle();
		EditText name = (EditText) form.findViewById(R.id.editText_Customer_Last_Name);
		// Focus enters the field, the text changes, then focus moves to another field before
		// settle and Save, the order a user's edit takes.
		name.requestFocus();
		name.setText("menon");
		form.findViewById(R.id.editText_supplier_GSTINo).requestFocus();
		settle();
		form.findViewById(R.id.button_Save_enquiry).performClick();
		settle();
		// The success alert shows the server's reply to the save, which carries the print files,
		// has arrived.
		assertEquals("Saved Successfully", alertMessage());
		return form;
	}

	/** The form's menu, Print. */
	private static Dialog printDialog(Activity form, int menuButton) throws Exception {
		// Item 1 of the form's menu is Print; the dialog it opens is the latest one Robolectric
		// recorded.
		menu(form, menuButton, 1);
		return ShadowDialog.getLatestDialog();
	}

	private static void menu(Activity form, int menuButton, int item) throws Exception {
		form.findViewById(menuButton).performClick();
		ListView menu = (ListView) form.findViewById(R.id.list_menus);
		// performItemClick needs a row view, so the adapter's own view for the position is built
		// and passed, with item as both position and id.
		menu.performItemClick(menu.getAdapter().getView(item, null, menu), item, item);
		settle();
	}
}
