/*
 * Replaces ProgressDialog's content with a custom layout and keeps the latest message, so that
 * message shows even when it is set before the dialog is created.
 */
package com.syvovio.fw5.view.re;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

public class CustomProgressDialog extends ProgressDialog {

	private TextView textViewMsg;
	private String pendingMessage;

	public CustomProgressDialog(Context context) {
		super(context);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading_dialog_layout);
		getWindow().setDimAmount(.80f);
		 setCancelable(true);
		 setCanceledOnTouchOutside(false);
		
		textViewMsg=(TextView)findViewById(R.id.txtLoadingMsg);
		// Applies a message that was set before the view existed.
		if (pendingMessage != null) {
			textViewMsg.setText(pendingMessage);
		}
		
	}
	
	public void setMessage(String message)
	{
		// The message is stored first so onCreate can replay it while textViewMsg is still null.
		pendingMessage = message;
		try
		{
			if (textViewMsg != null) {
				textViewMsg.setText(message);
			}
		}
		catch(Exception e)
		{
			Log.e("Error CustomPrograssDailog", e.getMessage()+"ErrorError");
		}
	}
	 
}
