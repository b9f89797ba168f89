/*
 * Logs a user in to and out of a SOAP 1.1 service through ksoap2, passing results between steps
 * through Storage keys instead of return values. Login fills a LoginRequest from its arguments and
 * the stored "UA" value and wraps it in an envelope. It sends that to the stored "server" URL
 * through webServiceCall, then reads "IsLogInSuccessful". webServiceCall caches the
 * password-masked request and the raw reply with FileCache, saves the response cookies and hands
 * the reply to LoginHandler. LogOff sends the stored "AuthenticationToken" and "ProfileManagerKey"
 * with those saved cookies, then reads "IsRequestSuccessful" after LogOffHandler parses the reply.
 */
package com.syvovio.fw5.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.syvovio.fw5.caching.FileCache;
import com.syvovio.fw5.control.ApplicationUtils;
import com.syvovio.fw5.control.Storage;
import com.syvovio.fw5.handler.LogOffHandler;
import com.syvovio.fw5.handler.LoginHandler;
import com.syvovio.fw5.request.LogOffRequest;
import com.syvovio.fw5.request.LoginRequest;
import com.splunk.mint.Mint;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

@SuppressLint("NewApi")

public class SessionManager {

	/**
	 * Namespace of both the SOAP method element and the type mapping for "request"; LogOff repeats
	 * the same text as a literal in its addMapping call, so a change here must be made there too.
	 */
	final String NAMESPACE = "http://Excellon.FW5.Host";

	Storage storeStorage;

	public SessionManager(Context context) {
		this.storeStorage = new Storage(context);
	}

	/**
	 * @param username
	 * @param password
	 * @param ForceLogin
	 * @param context
	 * @return whether the login request succeeded
	 */

	public Boolean Login(String username, String password,
			Boolean ForceLogin, Context context) {

		// This local shadows the field, so Login's reset and final read use the context passed
		// here; the failure writes in webServiceCall reach this result only if both Storage
		// objects see the same stored values.
		Storage storeStorage = new Storage(context);
		LoginRequest request = new LoginRequest();

		// Index 3 holds the password, and maskPassword reads that same index back from the
		// envelope, so the property order here and there must stay in step.
		setLoginRequestParameter(request, ForceLogin, password, username);
		// Reset before the call so that a true left by an earlier login is not returned when this
		// attempt fails or gets an empty reply.
		storeStorage.setBoolean("IsLogInSuccessful", false);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);

		setSoapSerializationEnvelope(envelope, request);

		String URL = storeStorage.getString("server");

		// The timeout is in milliseconds: 900000 ms is 15 minutes before a SocketTimeoutException
		// reaches webServiceCall.
		HttpTransportSE htse = new HttpTransportSE(URL, 900000);

		webServiceCall(htse, envelope, context);

		return storeStorage.getBoolean("IsLogInSuccessful");

	}

	/**
	 * @param htse
	 * @param envelope
	 * @param context
	 *            This method will make the Webservice call And will cache the
	 *            response
	 */

	private void webServiceCall(HttpTransportSE htse,
			SoapSerializationEnvelope envelope, Context context) {

		try {

			String SOAP_ACTION = "http://Excellon.FW5.Host/EntityService/LogIn";

			// Without debug the transport leaves requestDump and responseDump unset, and both the
			// caching and the parsing below depend on them.
			htse.debug = true;

			List<HeaderProperty> headerList = new ArrayList<HeaderProperty>();

			headerList.add(new HeaderProperty("Connection", "keep-alive"));

			// The call returns the response headers and they replace the request list, so
			// setCookie below receives what the server sent back.
			headerList = htse.call(SOAP_ACTION, envelope, headerList);

			// The request is cached only after masking, so the password does not reach the file
			// cache as typed.
			FileCache.fileCache(context, "loginREQ",
					maskPassword(htse.requestDump, envelope));

			// The dumps are already held as strings, so the steps below still work after the
			// connection is closed.
			htse.getConnection().disconnect();

			ApplicationUtils.setCookie(headerList, context);

			FileCache.fileCache(context, "loginRES",
					htse.responseDump);

			// An empty reply skips parsing, which leaves the flag at the false that Login set.
			if (!htse.responseDump.isEmpty()) {
				LoginHandler loginHandler = new LoginHandler(context);
				android.util.Xml.parse(htse.responseDump, loginHandler);
			}

		} catch (UnknownHostException un) {
			Mint.logException(un);

			un.printStackTrace();
			storeStorage.setBoolean("IsLogInSuccessful", false);
			storeStorage.setString("LastErrorDetails",
					"The requested server was not found.");
		}
		catch (SocketTimeoutException e) {

			Mint.logException(e);
			e.printStackTrace();
			storeStorage.setBoolean("IsLogInSuccessful", false);
			storeStorage.setString("LastErrorDetails",
					" Server is Busy. Please try later");

		} catch (Exception e) {

			// Catches everything else, including failures while parsing the reply; a null message
			// is concatenated as the text "null".
			Mint.logException(e);

			e.printStackTrace();
			storeStorage.setBoolean("IsLogInSuccessful", false);
			storeStorage
					.setString(
							"LastErrorDetails",
							e.getMessage()
									+ " Incorrect response from server.Please contact your application administrator");

		}

	}

	/**
	 * @param dump
	 * @param envelope
	 * @return the request dump with the password element text masked
	 */
	private static String maskPassword(String dump,
			SoapSerializationEnvelope envelope) {
		// Returns the dump unchanged when there is no body, no first property that exposes
		// properties, or no non-empty password to hide.
		if (dump == null || !(envelope.bodyOut instanceof SoapObject)) {
			return dump;
		}
		SoapObject body = (SoapObject) envelope.bodyOut;
		if (body.getPropertyCount() == 0
				|| !(body.getProperty(0) instanceof KvmSerializable)) {
			return dump;
		}
		Object password = ((KvmSerializable) body.getProperty(0)).getProperty(3);
		if (password == null || password.toString().isEmpty()) {
			return dump;
		}
		// Escaped the way the text appears in the serialized XML, so that it can be found there.
		// The & goes first so that the &lt; and &gt; just added are not escaped again. For
		// example, a<b becomes a&lt;b.
		String text = password.toString().replace("&", "&amp;")
				.replace("<", "&lt;").replace(">", "&gt;");
		// Only text that is the whole content of an element, between > and <, is replaced, and
		// every such match is replaced: if the username equals the password, both elements become
		// ********.
		return dump.replace(">" + text + "<", ">********<");
	}

	/**
	 * @param envelope
	 * @param request
	 */
	private void setSoapSerializationEnvelope(
			SoapSerializationEnvelope envelope, LoginRequest request) {

		String Login_METHOD = "LogIn";

		PropertyInfo pi = new PropertyInfo();
		pi.setName("request");
		pi.setType(new LoginRequest().getClass());
		pi.setValue(request);

		SoapObject soapRequest = new SoapObject(NAMESPACE, Login_METHOD);
		soapRequest.addProperty(pi);

		// dotNet and implicitTypes shape the XML for a .NET service and drop the xsi:type
		// attributes; addMapping ties the "request" element in NAMESPACE to LoginRequest.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(soapRequest);
		envelope.implicitTypes = true;
		envelope.addMapping(NAMESPACE, "request",
				new LoginRequest().getClass());
	}

	/**
	 * @param request
	 * @param ForceLogin
	 * @param password
	 * @param username
	 */

	private void setLoginRequestParameter(LoginRequest request,
			Boolean ForceLogin, String password, String username) {

		request.setProperty(0, 6);
		request.setProperty(1,
				storeStorage.getString("UA"));
		request.setProperty(2, ForceLogin);
		request.setProperty(3, password);
		request.setProperty(4, username);

	}

	/**
	 * @return whether the log off request succeeded
	 */

	public Boolean LogOff(Context context) {
		String LogOff_SOAP_ACTION = "http://Excellon.FW5.Host/EntityService/LogOff";
		String LogOff_METHOD = "LogOff";

		String authenticationToken = "";
		Storage storeStorage = new Storage(context);

		authenticationToken = storeStorage.getString("AuthenticationToken");

		LogOffRequest request = new LogOffRequest();
		request.setProperty(0,
				authenticationToken);
		request.setProperty(1, storeStorage.getString("ProfileManagerKey"));

		PropertyInfo pi = new PropertyInfo();
		pi.setName("request");
		pi.setType(new LogOffRequest().getClass());
		pi.setValue(request);

		SoapObject soapRequest = new SoapObject(NAMESPACE, LogOff_METHOD);
		soapRequest.addProperty(pi);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(soapRequest);
		envelope.implicitTypes = true;
		envelope.addMapping("http://Excellon.FW5.Host", "request",
				new LogOffRequest().getClass());

		String URL = storeStorage.getString("server");

		// Unlike Login, this gives no timeout, so the transport's default applies.
		HttpTransportSE htse = new HttpTransportSE(URL);

		String response = "";
		// Only a reply read below sets the flag again, so a failed log off returns false.
		storeStorage.setBoolean("IsRequestSuccessful", false);

		try {

			htse.debug = true;

			// Cookies saved by the login call go out as request headers; the response headers that
			// this call returns are not kept.
			htse.call(LogOff_SOAP_ACTION, envelope, ApplicationUtils.getCookie(context));

			response = htse.responseDump;

			if (response != null) {
				LogOffHandler logoffHandler = new LogOffHandler(context);
				android.util.Xml.parse(response, logoffHandler);
			}

		} catch (SocketTimeoutException e) {

			// A timeout is only logged; the caller gets the false that was set above.
			android.util.Log.e("Error SessionManager", e.getMessage()
					+ "ErrorError");

		} catch (Exception e) {

			e.printStackTrace();

		}

		return storeStorage.getBoolean("IsRequestSuccessful");

	}

}
