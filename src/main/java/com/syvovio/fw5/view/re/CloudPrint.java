/*
 * Sets up a custom title bar showing the "title" extra, with a back button that finishes the
 * activity, then opens a print job for the file at the intent data's path. The print adapter
 * reports the layout at once as a single document and, on write, copies the whole file into the
 * print system's destination, reporting either all pages written or the I/O failure message.
 */
package com.syvovio.fw5.view.re;

import android.app.Activity;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * Hands the PDF given as the intent's data to the platform's print service as one print job,
 * named by the "title" extra.
 */
public class CloudPrint extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature has to be requested before setContentView, and its layout set
		// with setFeatureInt after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.cloudprint);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title_printcloud);

		final String title = getIntent().getStringExtra("title");
		((TextView) findViewById(R.id.txtViewHeaderPrint)).setText(title);
		((ImageButton) findViewById(R.id.imgbtnBack)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The intent must carry a file URI as its data, or this line fails before printing starts.
		final String path = getIntent().getData().getPath();
		PrintManager printManager = (PrintManager) getSystemService(PRINT_SERVICE);
		printManager.print(title, new PrintDocumentAdapter() {
			@Override
			public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
					CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle extras) {
				// The file is the same for any paper or margins, so layout finishes at once;
				// passing true marks the content as changed, so the framework asks onWrite for it.
				callback.onLayoutFinished(new PrintDocumentInfo.Builder(title)
						.setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).build(), true);
			}

			@Override
			public void onWrite(PageRange[] pages, ParcelFileDescriptor destination,
					CancellationSignal cancellationSignal, WriteResultCallback callback) {
				// The whole file is copied whatever pages were asked for, which is why ALL_PAGES
				// is reported; try-with-resources closes both streams on success and on failure.
				try (FileInputStream in = new FileInputStream(path);
						FileOutputStream out = new FileOutputStream(destination.getFileDescriptor())) {
					IOUtils.copy(in, out);
					callback.onWriteFinished(new PageRange[] { PageRange.ALL_PAGES });
				} catch (IOException e) {
					callback.onWriteFailed(e.getMessage());
				}
			}
		}, null);
	}
}
