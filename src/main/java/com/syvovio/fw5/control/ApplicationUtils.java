package com.syvovio.fw5.control;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.syvovio.fw5.caching.FileCache;
import com.syvovio.fw5.model.Node;
import com.syvovio.fw5.model.ObjectsHolder;
import com.syvovio.fw5.model.Table;
import com.syvovio.fw5.model.TagNames;
import com.syvovio.fw5.view.re.AlertDialogs;
import com.syvovio.fw5.view.re.CustomLoadingDialog;
import com.syvovio.fw5.view.re.CustomProgressDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.ksoap2.HeaderProperty;

/**
 * Helpers shared by every screen: dialogs, network and screen checks, the holders kept in
 * Storage, the session cookie, server messages, dates and images.
 */
public final class ApplicationUtils {

	/** Display form of dates; the server sends SERVER_DATE_FORMAT. */
	private static final String DISPLAY_DATE_FORMAT = "dd/MMM/yyyy";
	private static final String SERVER_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

	/** Base64 of the Java serialization header, the start of every stored holder. */
	private static final String HOLDER_PREFIX = "rO0AB";

	private static final String[] PRINT_FILES = { "PrintImage", "PrintImage_Large" };

	private ApplicationUtils() {
	}

	/**
	 * Shows a one-button alert; type 0, 1 or 2 picks the warning, error or default icon.
	 */
	public static void ShowDailog(Context context, String title, String msg, int type) {
		new AlertDialogs(context).showAlertDialog(title, msg, type);
	}

	public static void NetworkAlertDialog(Context context) {
		ShowDailog(context, "Network Error",
				"No network connection. Please check your connection and try again.", 1);
	}

	public static boolean isNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Returns "WiFi", "2G", "3G", "4G" or "5G" for the active network, "" when there is none or
	 * its kind is unknown.
	 */
	public static String getNetworkClass(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "WiFi";
		}
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
		case TelephonyManager.NETWORK_TYPE_GSM:
			return "2G";
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
		case TelephonyManager.NETWORK_TYPE_EHRPD:
		case TelephonyManager.NETWORK_TYPE_HSPAP:
		case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
			return "3G";
		case TelephonyManager.NETWORK_TYPE_LTE:
		case TelephonyManager.NETWORK_TYPE_IWLAN:
			return "4G";
		case TelephonyManager.NETWORK_TYPE_NR:
			return "5G";
		default:
			return "";
		}
	}

	/** Large or extra-large screen. */
	public static boolean isTablet(Context context) {
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/** Extra-large screen. */
	public static boolean isLargeTablet(Context context) {
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
	}

	/**
	 * Keeps the activity in its current orientation until unLockScreenOrientation. The context
	 * must be an Activity.
	 */
	public static void lockScreenOrientation(Context context) {
		((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
	}

	public static void unLockScreenOrientation(Context context) {
		((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}

	/**
	 * Shows a progress dialog with the message; the caller dismisses it.
	 */
	public static CustomProgressDialog showCustomProgressDialog(Context context, String msg) {
		CustomProgressDialog dialog = new CustomProgressDialog(context);
		// show() builds the dialog's views, which setMessage needs.
		dialog.show();
		dialog.setMessage(msg);
		return dialog;
	}

	public static CustomLoadingDialog showCustomLoadingDialog(Context context, String msg, int progress) {
		CustomLoadingDialog dialog = new CustomLoadingDialog(context);
		dialog.show();
		dialog.setMessage(msg);
		dialog.setProgress(progress);
		return dialog;
	}

	/**
	 * Any duration above 0 shows the toast long, so the 2 some callers pass is long too.
	 */
	public static void showToast(Context context, String msg, int duration) {
		Toast.makeText(context, msg, duration > 0 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	/**
	 * Reads the holder stored under key. Never null: a new, empty holder is returned when none is
	 * stored or the stored one cannot be read.
	 */
	public static ObjectsHolder getHolderInstance(Context context, String key) {
		String stored = new Storage(context).getString(key);
		if (stored != null) {
			try {
				ObjectInputStream in = new ObjectInputStream(
						new ByteArrayInputStream(Base64.decode(stored, Base64.NO_WRAP)));
				ObjectsHolder holder = (ObjectsHolder) in.readObject();
				in.close();
				return holder;
			} catch (Exception e) {
				Log.e("getHolderInstance", key + " " + e.toString());
			}
		}
		return new ObjectsHolder();
	}

	/**
	 * Stores the holder under key as Base64 of its Java serialization, so Storage.removeKey(key)
	 * drops it. A holder that cannot be serialized is only logged.
	 */
	public static void setHolderInstance(Context context, ObjectsHolder holder, String key) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(holder);
			out.close();
			new Storage(context).setString(key,
					Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
		} catch (Exception e) {
			Log.e("setHolderInstance", key + " " + e.toString());
		}
	}

	/**
	 * Like getTableArray(holder, tableKey, column), but when the holder lacks the table it is read
	 * again from the holder stored under holderKey, where the loaders save their tables.
	 */
	public static String[] getTableArray(Context context, ObjectsHolder holder, String holderKey,
			String tableKey, String column) {
		if (holder == null || holder.getTable(tableKey) == null) {
			holder = getHolderInstance(context, holderKey);
		}
		return getTableArray(holder, tableKey, column);
	}

	/**
	 * The value in column of every row of table tableKey, in row order; null when the holder has
	 * no such table. A row without the column gives "".
	 */
	public static String[] getTableArray(ObjectsHolder holder, String tableKey, String column) {
		Table table = holder.getTable(tableKey);
		if (table == null) {
			return null;
		}
		int index = holder.getTagNames(tableKey).getTagIndex(column);
		String[] values = new String[table.getRowCount()];
		for (int i = 0; i < values.length; i++) {
			Node node = table.getRow(i).getNode(index);
			values[i] = node == null ? "" : node.getNodeValue();
		}
		return values;
	}

	/**
	 * The stored session cookie as a request header list; empty before the first login.
	 */
	public static List<HeaderProperty> getCookie(Context context) {
		List<HeaderProperty> headers = new ArrayList<HeaderProperty>();
		String cookie = new Storage(context).getString("Cookie");
		if (cookie != null && !cookie.isEmpty()) {
			headers.add(new HeaderProperty("Cookie", cookie));
		}
		return headers;
	}

	/**
	 * Keeps name=value of every Set-Cookie response header, joined with "; ". A null list, as
	 * after an HTTP error, leaves the stored cookie as it was.
	 */
	public static void setCookie(List<HeaderProperty> responseHeaders, Context context) {
		if (responseHeaders == null) {
			return;
		}
		StringBuilder cookie = new StringBuilder();
		for (HeaderProperty header : responseHeaders) {
			if (header.getKey() != null && header.getKey().equalsIgnoreCase("Set-Cookie")
					&& header.getValue() != null) {
				String value = header.getValue();
				int end = value.indexOf(';');
				if (cookie.length() > 0) {
					cookie.append("; ");
				}
				cookie.append(end < 0 ? value : value.substring(0, end));
			}
		}
		new Storage(context).setString("Cookie", cookie.toString());
	}

	/**
	 * Stores the session flags for a server ErrorCode and, for any code but "None", the text
	 * shown to the user in "LastErrorDetails". The session codes are InvalidSession,
	 * SessionExpired and SessionTerminated.
	 */
	public static void setMessage(String errorCode, Storage storage) {
		storage.setBoolean("isInvalidSession", errorCode.equalsIgnoreCase("InvalidSession"));
		storage.setBoolean("isSessionExpired", errorCode.equalsIgnoreCase("SessionExpired"));
		storage.setBoolean("isSessionTermiated", errorCode.equalsIgnoreCase("SessionTerminated"));
		if (errorCode.equalsIgnoreCase("None")) {
			return;
		}
		String message;
		if (errorCode.equalsIgnoreCase("InvalidSession")) {
			message = "Your session is not valid. Please log in again.";
		} else if (errorCode.equalsIgnoreCase("SessionExpired")) {
			message = "Your session has expired. Please log in again.";
		} else if (errorCode.equalsIgnoreCase("SessionTerminated")) {
			message = "Your session was ended by the server. Please log in again.";
		} else {
			message = "The server reported the error '" + errorCode
					+ "'. Please try again. If the problem persists please contact your Administrator";
		}
		storage.setString("LastErrorDetails", message);
	}

	/**
	 * Stores the login response value under its node name; LoginBean reads "ProfileID" back to
	 * see whether the profile changed.
	 */
	public static void setClientType(Context context, String nodeName, String nodeValue, Storage storage) {
		storage.setString(nodeName, nodeValue);
	}

	/**
	 * Clears cached data: the cache files (FileCache.clear keeps "Profile") and every stored
	 * holder except "objectHolder", the company list of the login. The server address, the
	 * session values and the saved login stay, as this also runs while a login response is read.
	 */
	public static void ClearAllData(Context context) {
		FileCache.clear(context);
		Storage storage = new Storage(context);
		for (Map.Entry<String, ?> entry : storage.pref.getAll().entrySet()) {
			if (entry.getValue() instanceof String
					&& ((String) entry.getValue()).startsWith(HOLDER_PREFIX)
					&& !entry.getKey().equals(AppConstants.objHolder)) {
				storage.removeKey(entry.getKey());
			}
		}
		// The catalogue's files and holder are gone, so it has to be downloaded again.
		storage.setBoolean("CatlogDownloaded", false);
	}

	/**
	 * "yyyy-MM-dd'T'HH:mm:ss" to "dd/MMM/yyyy"; any other text is returned as it is.
	 */
	public static String formattedDate(String serverDateTime) {
		try {
			Date date = new SimpleDateFormat(SERVER_DATE_FORMAT).parse(serverDateTime);
			return new SimpleDateFormat(DISPLAY_DATE_FORMAT).format(date);
		} catch (Exception e) {
			return serverDateTime;
		}
	}

	/**
	 * DatePicker values, with month 0-based, to "dd/MMM/yyyy".
	 */
	public static String formattedDate(int year, int month, int day) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month, day);
		return new SimpleDateFormat(DISPLAY_DATE_FORMAT).format(calendar.getTime());
	}

	/**
	 * The date part of "yyyy-MM-dd" or "yyyy-MM-dd'T'HH:mm:ss" as "dd/MMM/yyyy", ignoring the
	 * time; any other text is returned as it is.
	 */
	public static String formattedDateWithOutTime(String serverDateTime) {
		try {
			Date date = new SimpleDateFormat("yyyy-MM-dd").parse(stringCutter(serverDateTime, "", "T"));
			return new SimpleDateFormat(DISPLAY_DATE_FORMAT).format(date);
		} catch (Exception e) {
			return serverDateTime;
		}
	}

	/**
	 * Compares two "dd/MMM/yyyy" dates. With mode AppConstants.PREVIOUS_DATE (1) it is true when
	 * date1 is before date2; with NEXT_DATE (2) when date1 is on or after date2. Unreadable dates
	 * give false.
	 */
	public static boolean isValidDate(String date1, String date2, int mode) {
		try {
			SimpleDateFormat format = new SimpleDateFormat(DISPLAY_DATE_FORMAT);
			Date d1 = format.parse(date1);
			Date d2 = format.parse(date2);
			if (mode == AppConstants.PREVIOUS_DATE) {
				return d1.before(d2);
			}
			return !d1.before(d2);
		} catch (ParseException e) {
			Log.e("isValidDate", e.toString());
			return false;
		}
	}

	/**
	 * The text from the first "from" up to the next "to" after it, "to" excluded. An empty "from"
	 * starts at the beginning; an empty or missing "to" runs to the end.
	 */
	public static String stringCutter(String s, String from, String to) {
		int start = s.indexOf(from);
		int end = to.isEmpty() ? -1 : s.indexOf(to, start);
		return s.substring(start, end < 0 ? s.length() : end);
	}

	public static String stringRemover(String s, String target, String replacement) {
		return s.replace(target, replacement);
	}

	/**
	 * Decodes the Base64 document into the public Downloads folder as fileName, where the print
	 * dialog looks for it.
	 */
	public static void convertByteArrayToPdf(Context context, String base64, String fileName) {
		try {
			File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
			dir.mkdirs();
			FileOutputStream out = new FileOutputStream(new File(dir, fileName));
			out.write(Base64.decode(base64, Base64.DEFAULT));
			out.close();
		} catch (Exception e) {
			Log.e("convertByteArrayToPdf", e.toString());
		}
	}

	/**
	 * Deletes the print documents written by convertByteArrayToPdf and the Bluetooth slip that
	 * EntityActionHandler caches as printText.txt.
	 */
	public static void deletePrintFiles(Context context) {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		for (String name : PRINT_FILES) {
			new File(dir, name).delete();
		}
		FileCache.removeFile(context, "printText.txt");
	}

	/**
	 * Decodes an image file, keeping one pixel in inSampleSize along each side; null when the file
	 * cannot be decoded.
	 */
	public static Bitmap getBitmapFormPath(Context context, String path, int inSampleSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = inSampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	/** Decodes a Base64 image and scales it to width x height. */
	public static Bitmap stringToBitmap(String base64, int width, int height) {
		byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
		Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		return Bitmap.createScaledBitmap(bitmap, width, height, false);
	}

	/** The bitmap as Base64 of a PNG. */
	public static String bitmapToString(Bitmap bitmap) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
		return Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
	}

	/**
	 * Shows a captured photo with a Retake button, which takes the photo again into the same file
	 * and returns to the activity's onActivityResult with requestCode, and a Cancel button.
	 */
	public static void showCaptureImage(final Activity activity, final String path, final int requestCode) {
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		ImageView imageView = new ImageView(activity);
		imageView.setAdjustViewBounds(true);
		imageView.setImageBitmap(getBitmapFormPath(activity, path, 4));
		layout.addView(imageView);

		LinearLayout buttons = new LinearLayout(activity);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		Button btnCapture = new Button(activity);
		btnCapture.setText("Retake");
		btnCapture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
				try {
					activity.startActivityForResult(cameraIntent, requestCode);
				} catch (ActivityNotFoundException e) {
					Log.e("showCaptureImage", e.toString());
				}
			}
		});
		Button btnCancel = new Button(activity);
		btnCancel.setText("Cancel");
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		buttons.addView(btnCapture, new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(btnCancel, new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		layout.addView(buttons);

		dialog.setContentView(layout);
		dialog.show();
	}

	/** Whether the package is installed. */
	public static boolean IsApplicationAvail(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** The catalogue's title font from the assets. */
	public static Typeface getTypeFace(Context context) {
		return Typeface.createFromAsset(context.getAssets(), "GuardianSansCond-Bold-Web.ttf");
	}

}
