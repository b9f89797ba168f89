/*
 * Signs the user in off the UI thread and opens the dashboard on success. When the stored
 * "autoLogin" flag is set, it uses the stored user name and password. Otherwise it uses the
 * constructor's credentials and, on success, stores them with the flag and loads the Profile
 * metadata, whose result becomes the final outcome. onPostExecute then opens the dashboard, shows
 * a failure dialog with the stored error details, or shows the network alert.
 */
package com.syvovio.fw5.asyncTask;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.syvovio.fw5.control.ApplicationUtils;
import com.syvovio.fw5.control.Storage;
import com.syvovio.fw5.manager.EntityManager;
import com.syvovio.fw5.manager.SessionManager;
import com.syvovio.fw5.view.re.CustomProgressDialog;
import com.syvovio.fw5.view.re.Dashboard;
import com.syvovio.fw5.view.re.Login;

public class LoginAsyncTask extends AsyncTask<Void, String, Void> {
	
	Storage storeStorage;
	CustomProgressDialog customProgressDialog;
	Dialog pDialog;
	Context context;
	String userName;
	String password;
	Boolean isLogInSuccessful;
	Boolean autoLogin;
	Boolean network;
	Boolean autoLoginChk;


	
	public LoginAsyncTask(String userName, String password,Boolean autoLogin,
			Context context) {
		super();
		this.userName = userName;
		this.password = password;
		this.context = context;
		storeStorage = new Storage(context);
		this.autoLogin=autoLogin;
	}
	
	/**
	 * Leaves the credentials and autoLogin null, so this instance fits the stored auto-login path.
	 */
	public LoginAsyncTask(Context context) {
		super();
		this.context = context;
		storeStorage = new Storage(context);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		// Read again in doInBackground; the same flag picks both the dialog message and the
		// credentials used.
		autoLoginChk=storeStorage.getBoolean("autoLogin");
		if(autoLoginChk){
			customProgressDialog = ApplicationUtils.showCustomProgressDialog(context, "Logging... \n user "+ storeStorage.getString("username"));
		}
		else {
			customProgressDialog = ApplicationUtils.showCustomProgressDialog(context, "Authenticating...");
		}
		ApplicationUtils.lockScreenOrientation(context);

	}

	@Override
	protected Void doInBackground(Void... params) {
		SessionManager manager = new SessionManager(context);
		autoLoginChk=storeStorage.getBoolean("autoLogin");
		if (autoLoginChk) {
			if (ApplicationUtils.isNetwork(context)) {
				isLogInSuccessful = manager.Login(storeStorage.getString("username"),	
						storeStorage.getString("password"),true, context);
				network = true;
			} else {
				network = false;
			}

		} else {
			if (ApplicationUtils.isNetwork(context)) {
				isLogInSuccessful = manager.Login(userName, password,true, context);
				if (isLogInSuccessful) {
					// Saved only after the server accepts the credentials, so a failed manual
					// attempt leaves the earlier stored values in place.
					storeStorage.setBoolean("autoLogin", autoLogin);
					storeStorage.setString("username", userName);
					storeStorage.setString("password", password);
					try {
						publishProgress("Loading profile menu");
						EntityManager em=new EntityManager(context);
						// Fetches only the Profile actions; a failure here turns an accepted
						// sign-in into a failure.
						isLogInSuccessful=em.metadata(context, "Profile", true, false, false, null, null);
						
					} catch (Exception e) {
						e.printStackTrace();
						isLogInSuccessful = false;
					}
				}
				network = true;
			} else {
				network = false;
			}

		}

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		try {
			if (customProgressDialog!= null) {
				if (customProgressDialog.isShowing()) {
					customProgressDialog.dismiss();
					// Orientation is unlocked only inside this check, so it stays locked if the
					// dialog was no longer showing.
					ApplicationUtils.unLockScreenOrientation(context);
					customProgressDialog = null;
				}
			}
			// Boolean.TRUE.equals handles isLogInSuccessful being null when no network was found.
			if ( autoLoginChk && Boolean.TRUE.equals(isLogInSuccessful)) {
				Intent i = new Intent(context, Dashboard.class);
				context.startActivity(i);
				((Activity)context).finish();
				
			} else if (network) {
				// An auto-login that reached the server but failed also lands here and gets the
				// failure dialog.
				if (isLogInSuccessful) {
	
					Intent i = new Intent(context, Dashboard.class);
					context.startActivity(i);
					// The Login activity is finished through its static accessor, not through
					// context.
					Activity activity = Login.getActivity();
					storeStorage = null;
					activity.finish();
	
				} else {
	
					ApplicationUtils.ShowDailog(context,
							"Failed To Connect",
							storeStorage.getString("LastErrorDetails"), 1);
	
					Log.e("Login Error", storeStorage.getString("LastErrorDetails"));
					storeStorage = null;
	
				}
	
			} else {
				ApplicationUtils.NetworkAlertDialog(context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		
	}//onpostexecute
	
	@Override
	protected void onProgressUpdate(String... values) {
		
		// values[0] is the message passed to publishProgress.
		customProgressDialog.setMessage(values[0]);
		
		

	}


}//LoginAsyncTask Ends
