// Stand-in for org.ksoap2.SoapEnvelope of ksoap2-android 2.x (the library is not served here). Only
// what the app uses, plus the SOAP 1.1 envelope that HttpTransportSE posts.
package org.ksoap2;

public class SoapEnvelope {

	public static final int VER11 = 110;

	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	public static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";
	public static final String XSD = "http://www.w3.org/2001/XMLSchema";
	public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	public Object bodyOut;

	public SoapEnvelope(int version) {
	}

	/**
	 * Writes the envelope on one line, with no XML declaration.
	 */
	public void write(StringBuilder out) {
		out.append("<v:Envelope xmlns:i=\"").append(XSI).append("\" xmlns:d=\"").append(XSD)
				.append("\" xmlns:c=\"").append(ENC).append("\" xmlns:v=\"").append(ENV)
				.append("\"><v:Header /><v:Body>");
		writeBody(out);
		out.append("</v:Body></v:Envelope>");
	}

	public void writeBody(StringBuilder out) {
	}
}
