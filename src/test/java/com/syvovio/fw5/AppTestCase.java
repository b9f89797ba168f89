package com.syvovio.fw5;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syvovio.fw5.view.re.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.ThreadPoolExecutor;

import standin.server.BusinessServer;

import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in business server and drives the app from its launcher intent. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	protected BusinessServer server;

	@Before
	public void startServer() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server = new BusinessServer(0);
		server.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Starts the activity the manifest names as the launcher. */
	@SuppressWarnings("unchecked")
	public static Activity launch() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.syvovio.fw5");
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Lets the app's AsyncTasks run on their threads and their results reach the main looper. */
	public static void settle() throws InterruptedException {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		int quiet = 0;
		for (int i = 0; i < 600 && quiet < 3; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
			quiet = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet + 1 : 0;
		}
		ShadowLooper.idleMainLooper();
	}

	/** Types the sign-in form and presses Sign In; returns the started activity, if any. */
	public Activity signIn(String user, String password) throws Exception {
		Activity login = launch();
		((EditText) login.findViewById(R.id.edttxtServerAddress)).setText(server.getUrl());
		((EditText) login.findViewById(R.id.edttxtUserName)).setText(user);
		((EditText) login.findViewById(R.id.edttxtPassword)).setText(password);
		login.findViewById(R.id.btnSignIn).performClick();
		settle();
		Intent next = shadowOf(login).getNextStartedActivity();
		return next == null ? login : Robolectric.buildActivity(loadClass(next), next).setup().get();
	}

	@SuppressWarnings("unchecked")
	public static Class<? extends Activity> loadClass(Intent intent) throws ClassNotFoundException {
		return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
	}

	/** The message of the app's latest alert dialog. */
	public static String alertMessage() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		View msg = dialog == null ? null : dialog.findViewById(R.id.txt_alertMsg);
		return msg == null ? null : ((TextView) msg).getText().toString();
	}

	/** The text of a TextView of the activity. */
	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The text of a TextView of the dialog. */
	public static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}
}
