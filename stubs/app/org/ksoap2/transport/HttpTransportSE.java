// Stand-in for org.ksoap2.transport.HttpTransportSE of ksoap2-android 2.x (the library is not served
// here): posts a SOAP 1.1 envelope over HttpURLConnection and keeps the raw reply in responseDump.
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class HttpTransportSE {

	/** requestDump and responseDump are filled only while this is set. */
	public boolean debug;

	public String requestDump;

	public String responseDump;

	private String url;

	/** Connect and read timeout in milliseconds. */
	private int timeout = 20000;

	private HttpURLConnection connection;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	/**
	 * Posts the envelope with the given request headers.
	 *
	 * @return the response headers, one HeaderProperty per value and the status line first with a
	 *         null key, or null when the HTTP status is 400 or more
	 * @throws XmlPullParserException when the reply is not a SOAP envelope with a Body
	 */
	public List call(String soapAction, SoapEnvelope envelope, List headers) throws IOException, XmlPullParserException {
		StringBuilder request = new StringBuilder();
		envelope.write(request);
		request.append("\r\n");
		byte[] body = request.toString().getBytes(StandardCharsets.UTF_8);
		requestDump = debug ? request.toString() : null;
		responseDump = null;

		connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(timeout);
		connection.setReadTimeout(timeout);
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setFixedLengthStreamingMode(body.length);
		connection.setRequestProperty("User-Agent", "ksoap2-android/2.6.0+");
		connection.setRequestProperty("SOAPAction", soapAction);
		connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
		connection.setRequestProperty("Connection", "close");
		if (headers != null) {
			for (Object header : headers) {
				HeaderProperty property = (HeaderProperty) header;
				connection.setRequestProperty(property.getKey(), property.getValue());
			}
		}
		OutputStream os = connection.getOutputStream();
		os.write(body);
		os.close();

		InputStream is;
		try {
			is = connection.getInputStream();
		} catch (IOException e) {
			// An HTTP error still has its body read, e.g. a SOAP Fault sent with status 500.
			is = connection.getErrorStream();
			if (is == null) {
				throw e;
			}
		}
		List<HeaderProperty> responseHeaders = null;
		if (connection.getResponseCode() < 400) {
			responseHeaders = new ArrayList<HeaderProperty>();
			for (int i = 0; connection.getHeaderField(i) != null; i++) {
				responseHeaders.add(new HeaderProperty(connection.getHeaderFieldKey(i), connection.getHeaderField(i)));
			}
		}
		String response = new String(is.readAllBytes(), StandardCharsets.UTF_8);
		is.close();
		if (debug) {
			responseDump = response;
		}
		checkEnvelope(response);
		return responseHeaders;
	}

	/**
	 * Reads the whole reply, which must be a SOAP 1.1 Envelope holding a Body.
	 */
	private static void checkEnvelope(String response) throws IOException, XmlPullParserException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(new StringReader(response));
		parser.nextTag();
		parser.require(XmlPullParser.START_TAG, SoapEnvelope.ENV, "Envelope");
		boolean body = false;
		while (parser.next() != XmlPullParser.END_DOCUMENT) {
			body |= parser.getEventType() == XmlPullParser.START_TAG && parser.getDepth() == 2
					&& SoapEnvelope.ENV.equals(parser.getNamespace()) && "Body".equals(parser.getName());
		}
		if (!body) {
			throw new XmlPullParserException("SOAP Body expected");
		}
	}

	public ServiceConnection getConnection() {
		final HttpURLConnection last = connection;
		return new ServiceConnection() {
			public void disconnect() {
				last.disconnect();
			}
		};
	}
}
