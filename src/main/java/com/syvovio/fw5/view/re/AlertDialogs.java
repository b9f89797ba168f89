/*
 * Shows a custom one-button alert with a title, a message and one of three icons, and runs an
 * optional callback when Ok is pressed. showAlertDialog builds and shows a new Dialog on each
 * call, and onClick runs the registered AlertOnClick, then dismisses the dialog stored on the
 * button.
 */
package com.syvovio.fw5.view.re;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class AlertDialogs implements View.OnClickListener {
		Dialog customAlertDialog;
		AlertOnClick alertOnClick;
		private Context context;
		public AlertDialogs(Context context)
		{
			this.context=context;
		}
		public void showAlertDialog(String Title, String Message,int MessageType)
		{
			try
			{
				// A null context skips the dialog silently.
				if(context!=null)
				{
					customAlertDialog = new Dialog(context);
					customAlertDialog
					.requestWindowFeature(Window.FEATURE_NO_TITLE);
					customAlertDialog.setContentView(R.layout.alert_dialog_layout);
					TextView textViewHeader=(TextView) customAlertDialog.findViewById(R.id.txt_alertTitle);
					textViewHeader.setText(Title);
					TextView textViewMsg=(TextView) customAlertDialog.findViewById(R.id.txt_alertMsg);
					textViewMsg.setText(Message);
					ImageView imageView=(ImageView) customAlertDialog.findViewById(R.id.imageView_alertIcon);
					// MessageType indexes this array: 0 warning, 1 error_warning, 2 alert. Any
					// other value throws ArrayIndexOutOfBoundsException, which the catch logs, and
					// no dialog appears.
					int[] imgArray={R.drawable.warning,R.drawable.error_warning,R.drawable.alert};
					imageView.setBackgroundResource(imgArray[MessageType]);
					Button Ok = (Button) customAlertDialog.findViewById(R.id.btn_alertYes);
					Ok.setText("Ok");
					// The tag carries this dialog so onClick dismisses the one that was clicked,
					// even after customAlertDialog is replaced by a later call.
					Ok.setTag(customAlertDialog);
					Ok.setOnClickListener(this);
					customAlertDialog.show();

				}

			}
			catch(Exception e)
			{
				Log.e("Alert Dialog", String.valueOf(e.getMessage()));
			}
		 }
		@Override
		public void onClick(View v) 
		{
			try
			{
				// The callback runs before dismissal; if it throws, the dismiss is skipped and the
				// dialog stays open.
				if(alertOnClick!=null)
				{
					alertOnClick.alertOnClickListner();
				}
				((Dialog) v.getTag()).dismiss();
			 }
			catch(Exception e)
			{
				Log.e("Alert Dialog",String.valueOf(e.getMessage()));
			}
			
		}
		/** set Alert OnClick Listener class for handle click When Ok Button Click****/
		public interface AlertOnClick
		{
			void alertOnClickListner();
		}
		public void setAlertOnClickListener(AlertOnClick alertOnClick)
		{
			this.alertOnClick=alertOnClick;
		}
		
}
