// Stand-in for the platform's print service, which Robolectric's Android lacks (PrintManager.print
// logs "Feature android.software.print not available" and drops the job): a Robolectric shadow of
// android.print.PrintManager that keeps each job's name and document adapter, so that a test can
// lay out and write the document as the print spooler would.
package standin;

import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(PrintManager.class)
public class ShadowPrintManager {

	public final List<String> names = new ArrayList<>();
	public final List<PrintDocumentAdapter> documents = new ArrayList<>();

	@Implementation
	protected PrintJob print(String printJobName, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
		names.add(printJobName);
		documents.add(documentAdapter);
		return null;
	}
}
