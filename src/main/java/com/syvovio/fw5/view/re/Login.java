/*
 * Entry activity that either signs in automatically from stored settings or shows a sign-in form.
 * onCreate installs a default uncaught-exception handler, starts a Mint session and stores the
 * WebView user-agent in Storage under "UA". If the stored "autoLogin" flag is set, it starts
 * LoginAsyncTask with only the activity and never inflates the layout. Otherwise init wires the
 * form, and signIn checks the three fields, writes the base "url" and the service "server" address
 * to Storage, and starts LoginAsyncTask with the credentials and the remember-me state.
 */
package com.syvovio.fw5.view.re;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.syvovio.fw5.asyncTask.LoginAsyncTask;
import com.syvovio.fw5.control.ApplicationUtils;
import com.syvovio.fw5.control.Storage;
import com.syvovio.fw5.control.UncaughtExceptions;
import com.splunk.mint.Mint;

import org.apache.commons.lang3.StringUtils;

@SuppressLint("NewApi")
public class Login extends Activity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	private Context context;

	private EditText edttxtServerAdderss;
	private EditText edttxtUsername;
	private EditText edttxtPassword;

	private Button btnSignIn;
	private MySwitch chkboxRemberMe;
	private Button btnLearnMore;

	private Storage storage;

	/**
	 * Follows the remember-me switch, starts false and is passed to LoginAsyncTask on manual
	 * sign-in.
	 */
	private Boolean autoLogin = false;
	/**
	 * Set on both onCreate paths so other code can reach the current Login through getActivity.
	 */
	static Activity activity;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Installed before the rest of setup so failures later in onCreate also reach the handler.
		Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptions(this));

		Mint.initAndStartSession(this.getApplication(), "YOUR_MINT_API_KEY");
		storage = new Storage(this);
		// set UserAgent String

		WebView webview = new WebView(this);
		String UA;
		// The WebView exists only to read the default user-agent string stored below.
		UA = webview.getSettings().getUserAgentString();
		storage.setString("UA", UA);
		Mint.logEvent(UA);

		// This local shadows the field, so the auto path never depends on the switch.
		Boolean autoLogin = storage.getBoolean("autoLogin");

		if (autoLogin) {
			setActivity(this); 
			// On this path no layout is set and context stays null, so init and setStyle, which
			// use it, must not run here.
			new LoginAsyncTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			setContentView(R.layout.login);
			// Must be set before init, because isTablet and setStyle read context.
			context = this;
			setActivity(this);
			init();
		}
	}

	// store Activity for LOGIN
	public static Activity getActivity() {
		return activity;
	}

	public static void setActivity(Activity activity) {
		Login.activity = activity;
	}

	private void init() {

		edttxtServerAdderss = (EditText) findViewById(R.id.edttxtServerAddress);
		edttxtUsername = (EditText) findViewById(R.id.edttxtUserName);
		edttxtPassword = (EditText) findViewById(R.id.edttxtPassword);

		// Focus moves on to the password further down when a username is already saved.
		edttxtUsername.requestFocus();

		edttxtServerAdderss.setHint("Enter Server Address");
		edttxtUsername.setHint("Enter User Name");
		edttxtPassword.setHint("Enter Password");

		// The GO key on the password field signs in; returning false keeps the default editor
		// handling.
		edttxtPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_GO) {
					signIn();
				}
				return false;
			}
		});

		if (storage.getString("url") != null) {
			edttxtServerAdderss.setText(storage.getString("url"));
		}

		if (storage.getString("username") != null) {

			edttxtUsername.setText(storage.getString("username"));
			edttxtPassword.requestFocus();
		}

		// With no saved username, all app data is cleared through ApplicationUtils before the form
		// is used.
		if (storage.getString("username") == null) {
			ApplicationUtils.ClearAllData(getApplicationContext());
		}

		btnSignIn = (Button) findViewById(R.id.btnSignIn);
		btnSignIn.setOnClickListener(this);

		btnLearnMore = (Button) findViewById(R.id.btnlearnmore);
		btnLearnMore.setOnClickListener(this);

		chkboxRemberMe = (MySwitch) findViewById(R.id.chkboxRemberMe);
		chkboxRemberMe.setOnCheckedChangeListener(this);

		// The three info buttons are looked up and wired only on a tablet in landscape.
		if (ApplicationUtils.isTablet(context)) {
			if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				initTablet();
			}
		}

		setStyle();
	}

	private void initTablet() {
		Button btnDelearshipInfo = (Button) findViewById(R.id.btnDelearshipInfo);
		btnDelearshipInfo.setOnClickListener(this);

		Button btnSalesInfo = (Button) findViewById(R.id.btnSalesInfo);
		btnSalesInfo.setOnClickListener(this);

		Button btnServiceInfo = (Button) findViewById(R.id.btnServiceInfo);
		btnServiceInfo.setOnClickListener(this);
	}

	private void setStyle() {

		Typeface tyFaceLight = Typeface.createFromAsset(this.context
				.getResources().getAssets(), "segoeuil.ttf");

		TextView text = (TextView) findViewById(R.id.txtSignIn);
		text.setTypeface(tyFaceLight);

		text = (TextView) findViewById(R.id.txtCloudtext1);
		text.setTypeface(tyFaceLight);

	}

	@Override
	public void onClick(View v) {
		String url;

		// The tablet ids can reach this switch only when initTablet ran.
		switch (v.getId()) {
		case R.id.btnSignIn:
			// hide soft key board
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(btnSignIn.getWindowToken(), 0);
			signIn();
			break;
		case R.id.btnlearnmore:

			// Each info button opens a web page through an ACTION_VIEW intent started from
			// context.
			url = "http://www.vendor.example";
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			context.startActivity(i);

			break;
		case R.id.btnDelearshipInfo:

			url = "http://www.vendor.example"
					+ "/dealership-management-software.aspx";
			i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			context.startActivity(i);
			break;
		case R.id.btnSalesInfo:
			url = "http://www.vendor.example"
					+ "/sales-and-distribution-management.aspx";
			i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			context.startActivity(i);

			break;
		case R.id.btnServiceInfo:

			url = "http://www.vendor.example"
					+ "/service-management-software.aspx";
			i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			context.startActivity(i);

			break;
		}
	}

	private void signIn() {

		String second;
		String username, password;
		second = edttxtServerAdderss.getText().toString();
		username = edttxtUsername.getText().toString();
		password = edttxtPassword.getText().toString();
		// Any empty field shows one generic failure dialog, and no task is started.
		if (second.isEmpty() || username.isEmpty() || password.isEmpty()) {

			ApplicationUtils
					.ShowDailog(
							this,
							"Failed to connect",
							"Please check the user name or password and try again.",
							1);

		} else {
			// make server address
			
			String temp = second;
			
			if(!temp.startsWith("https://") && !temp.startsWith("http://"))
				second = "https://"+second+"/ws/EntityServiceCompact.svc";
			else
				second = temp+"/ws/EntityServiceCompact.svc";
			
			// "url" keeps the scheme-prefixed base address without the service path, and init
			// refills the box from it.
			if(!temp.startsWith("https://") && !temp.startsWith("http://"))
				storage.setString("url", "https://" + temp);
			else
				storage.setString("url",temp);
			storage.setString("server", second);

			try {
				edttxtServerAdderss.setText(temp);
				
				// deleteWhitespace removes every whitespace character from the username, so "a b"
				// becomes "ab"; the password is sent unchanged.
				new LoginAsyncTask(StringUtils.deleteWhitespace(username),
						password, autoLogin, this)
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

			} catch (Exception e) {
				// A failure to start the task is only printed; the user sees no message.
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The switch state is kept here until signIn passes it to LoginAsyncTask.
		autoLogin = isChecked;
	}

	@Override
	public void finish() {
		super.finish();
	}

}
