/*
 * Logs the user off on a worker thread, then clears the stored token and profile key, resets the
 * session flags, finishes the dashboard and the calling activity, and kills the app process. The
 * LogOff result is passed to onPostExecute but not checked there, so the local cleanup runs
 * whether or not the server call worked.
 */
package com.syvovio.fw5.asyncTask;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.syvovio.fw5.control.ApplicationUtils;
import com.syvovio.fw5.control.Storage;
import com.syvovio.fw5.manager.SessionManager;
import com.syvovio.fw5.view.re.Dashboard;

public class LogOffAsyncTask extends AsyncTask<Boolean, Void, Boolean> {

	private Context context;
	Storage storage;
	
	public LogOffAsyncTask (Activity context)
	{
		this.context=context;
		storage=new Storage(context);
		
	}
	
	@Override
	protected Boolean doInBackground(Boolean... params) {
		
		// only whether the session values are missing is logged, never the values
		Log.e("AT", "Null "+(storage.getString("AuthenticationToken") == null)+"  PK "+(storage.getString("ProfileManagerKey") == null));
		
		SessionManager sm=new SessionManager(context);
		return sm.LogOff(context);
	}
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		ApplicationUtils.showToast(context, "Logout Successfully", 2);
		storage.removeKey("AuthenticationToken");
		storage.removeKey("ProfileManagerKey");
		storage.setBoolean("IsLogInSuccessful", false);
		storage.setBoolean("isInvalidSession", false);
		storage.setBoolean("isSessionExpired", false);
		storage.setBoolean("isSessionTermiated", false);
		Dashboard.getActivity().finish();
		((Activity)context).finish();
		// Killing the process ends the app even if other activities are still open.
		android.os.Process.killProcess(android.os.Process.myPid());
		
	}

}
