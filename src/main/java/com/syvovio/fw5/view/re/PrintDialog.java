/*
 * Builds a print dialog that offers Bluetooth printing through one shared Printable and PDF
 * printing through the CloudPrint activity. Callers set the file names and the two-prints flag
 * through the setters before showPrintDailog, because the cloud handler reads them on each press.
 * showPrintDailog locks the screen orientation, inflates the layout, hides the preview and size
 * controls, and wires the listeners: search fills the device spinner, picking an item connects,
 * and the Bluetooth button prints. Any dismissal closes the Printable connection and unlocks the
 * orientation. enableDisableBlueTooth dims and disables the four Bluetooth controls together.
 */
package com.syvovio.fw5.view.re;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.syvovio.fw5.control.ApplicationUtils;
import com.syvovio.fw5.model.Printable;

import java.io.File;

public class PrintDialog {

	private Button btnPrintBluetooth;
	private EditText edtTxt_Copies;
	private Button btnPrintCloud;
	private Button btnPrintCancel;
	private Dialog dialogPrint;
	private Button btnPrintPreview;
	private RadioButton radioBtnPrintSmall;
	private RadioButton radioBtnPrintLarge;
	/**
	 * When true, the cloud button asks which of the two PDFs to print.
	 */
	private boolean showDialogFor2Prints = false;
	/**
	 * Both names are resolved against the public Downloads folder at press time; FileName also
	 * names the file in the external cache directory.
	 */
	String FileName = null,FileName2 = null;
	ImageButton btnPrintSearch ;
	private Spinner spinner_devices;
	
	/**
	 * Built from getFileName when the dialog opens, so setFileName must come first, since a File
	 * with a null child name throws.
	 */
	File file;
	
	public  void  showPrintDailog( final Context context  ) {

		dialogPrint = new Dialog(context);
		dialogPrint.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogPrint.setCanceledOnTouchOutside(false);
		
		// Released only in the dismiss listener registered below.
		ApplicationUtils.lockScreenOrientation(context);
		
		dialogPrint.setContentView(R.layout.print_dialog_layout);
		dialogPrint.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		// button_print
		btnPrintBluetooth = (Button) dialogPrint.findViewById(R.id.btn_Printbluetooth);
		btnPrintCloud = (Button) dialogPrint.findViewById(R.id.btn_Printcloud);
		btnPrintCancel = (Button) dialogPrint.findViewById(R.id.btn_PrintCancel);
		btnPrintPreview = (Button) dialogPrint.findViewById(R.id.btn_PrintPreview);
		btnPrintSearch = (ImageButton)dialogPrint.findViewById(R.id.btn_PrintSearch);
		radioBtnPrintSmall = (RadioButton) dialogPrint.findViewById(R.id.radio_PrintSmall);
		radioBtnPrintLarge = (RadioButton) dialogPrint.findViewById(R.id.radio_PrintLarge);
		edtTxt_Copies = (EditText)dialogPrint.findViewById(R.id.edttxt_copies);
		spinner_devices = (Spinner) dialogPrint.findViewById(R.id.spinner_devices);
		
		// Must follow the findViewById calls above, because viewGone uses those fields.
		viewGone();
		try {
				// One Printable serves search, connect and print, and is closed on dismiss.
				final Printable pt = new Printable(context);	
				file = new File(context.getExternalCacheDir(), getFileName());	
			  
				btnPrintBluetooth.setOnClickListener(new View.OnClickListener() {
					@SuppressLint("SdCardPath")
					@Override
					public void onClick(View v) {
						// getChildCount counts the item views the spinner currently shows, so
						// printing waits until a search has filled it; the copies text is passed
						// as typed.
						if(spinner_devices.getChildCount() > 0)
							pt.print("printText.txt", edtTxt_Copies.getText().toString());
						else
							ApplicationUtils.showToast(context, "Remote Device Not Selected!", Toast.LENGTH_LONG);
					}
				});
				
	            btnPrintCloud.setOnClickListener(new View.OnClickListener() {
	            	@SuppressLint("SdCardPath")
					@Override
					public void onClick(View v) {
	            		
						// Both PDFs are looked up by name in the public Downloads folder. f1's
						// existence decides the path taken; the workshop print also needs f2.
						final File f1 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
								.getAbsolutePath() +"/"+getFileName());	
						final File f2 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
								.getAbsolutePath() +"/"+getFileName2());
							
						// Three cases: f1 present with the flag set asks which print; f1 present
						// without it prints f1 at once; f1 missing shows "Print Not Found"
						// whatever f2's state.
						if(f1.exists()&& showDialogFor2Prints){
	            			 AlertDialog.Builder builder = new AlertDialog.Builder(context,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
	            			    builder.setMessage("Select Print")
	            			           .setCancelable(true)
	            			           .setPositiveButton("Customer Print", new DialogInterface.OnClickListener() {
	            			               public void onClick(DialogInterface dialog, int id) {
	            			            	   
	            			            	   // The file URI with the PDF type goes to CloudPrint,
	            			            	   // and both dialogs close once it starts.
	            			            	   Uri docUri = Uri.fromFile(f1);
	            						          	Intent printIntent = new Intent(context, CloudPrint.class);
												 
	            						          	printIntent.setDataAndType(docUri, "application/pdf");
												 printIntent.putExtra("title", "PrintJobcard");
												 context.startActivity(printIntent);
												 dialogPrint.dismiss();
												 dialog.cancel();
	            			               }
	            			           })
	            			           .setNegativeButton("Workshop Print", new DialogInterface.OnClickListener() {
	            			               public void onClick(DialogInterface dialog, int id) {
	            			                    
	            			            	   // f2 is checked only when chosen; if it is missing,
	            			            	   // both dialogs stay open.
	            			            	   if(!f2.exists()){
	            			            		   ApplicationUtils.showToast(context, "Print Not Found", Toast.LENGTH_LONG);
	            			            		   return;
	            			            	   }
	            			            	   Uri docUri = Uri.fromFile(f2);
	            						          	Intent printIntent = new Intent(context, CloudPrint.class);
												 
	            						          	printIntent.setDataAndType(docUri, "application/pdf");
												 printIntent.putExtra("title", "PrintJobcard");
												 context.startActivity(printIntent);
												 dialogPrint.dismiss();
	            			                   dialog.cancel();
	            			               }
	            			           });
	            			    AlertDialog alert = builder.create();
	            			    alert.show();
	            		 }
						else if(f1.exists()&& !showDialogFor2Prints){
							Uri docUri = Uri.fromFile(f1);
				          	Intent printIntent = new Intent(context, CloudPrint.class);
							 
				          	printIntent.setDataAndType(docUri, "application/pdf");
							printIntent.putExtra("title", "PrintJobcard");
							context.startActivity(printIntent);
							dialogPrint.dismiss();
	            		} 
						else {
	            			ApplicationUtils.showToast(context, "Print Not Found", Toast.LENGTH_LONG);
						}
					}

				});

	            
	            btnPrintCancel.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) { 
						dialogPrint.dismiss();
					}
				});
	            
	            btnPrintSearch.setOnClickListener(new View.OnClickListener() {
					@SuppressLint("SdCardPath")
					@Override
					public void onClick(View v) {
						
						// postAtTime takes an uptime timestamp, so 10 ms is long past and the
						// runnable runs on the next pass of this thread's looper, rebuilding the
						// adapter from a fresh device list.
						new Handler().postAtTime(new Runnable() {
							
							@Override
							public void run() {
								spinner_devices.setAdapter(new ArrayAdapter(  context, R.layout.list_textstyle, pt.getDevicesList() ));
								((ArrayAdapter)spinner_devices.getAdapter()).notifyDataSetChanged();						
							}
						}, 10);
						
					}
				});
	      
				spinner_devices.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
						// position indexes the device list as it was when the adapter was last
						// built.
						pt.connect2Device(position);

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
	            
			// Shown before the dismiss listener is attached; that listener still handles every
			// later dismissal.
			dialogPrint.show();
				
			
			dialogPrint.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					// Runs however the dialog closes: cancel, either cloud print path or the
					// item-click paths.
					pt.closeConn(); 
					ApplicationUtils.unLockScreenOrientation(context);
					Log.e("setOnDismissListener", "Occur"); 
				}
			});
		} catch (Exception e2) {
			// Any setup exception is only logged, so the dialog may not appear.
			Log.e("Error printJobCard", e2.getMessage() + "ErrorError");
		}
		
	}

	private void viewGone() {
		btnPrintPreview.setVisibility(View.GONE); 
		radioBtnPrintSmall.setVisibility(View.GONE);
		radioBtnPrintLarge.setVisibility(View.GONE);
	}

	public String getFileName() {
		return FileName;
	}

	public void setFileName(String fileName) {
		FileName = fileName;
	}

	public String getFileName2() {
		return FileName2;
	}

	public void setFileName2(String fileName) {
		FileName2 = fileName;
	}

	public boolean isShowDialogFor2Prints() {
		return showDialogFor2Prints;
	}

	public void setShowDialogFor2Prints(boolean showDialogFor2Prints) {
		this.showDialogFor2Prints = showDialogFor2Prints;
	}

	/**
	 * Alpha 1 or 0.3 shows the state, and the same flag sets enabled and clickable on all four
	 * controls.
	 */
	protected void enableDisableBlueTooth(Boolean isenable){
		if(isenable){ 
			btnPrintBluetooth.setAlpha(1f);
			edtTxt_Copies.setAlpha(1f);
			spinner_devices.setAlpha(1f);
			btnPrintSearch.setAlpha(1f);
		}
		else{
			btnPrintBluetooth.setAlpha(0.3f);
			edtTxt_Copies.setAlpha(0.3f);
			spinner_devices.setAlpha(0.3f);
			btnPrintSearch.setAlpha(0.3f);
		}
		btnPrintBluetooth.setEnabled(isenable);
		edtTxt_Copies.setEnabled(isenable);
		spinner_devices.setEnabled(isenable);
		btnPrintSearch.setEnabled(isenable);
		btnPrintBluetooth.setClickable(isenable);
		edtTxt_Copies.setClickable(isenable); 
		spinner_devices.setClickable(isenable);
		btnPrintSearch.setClickable(isenable);
		
	}
	
}
