// Stand-in for org.ksoap2.HeaderProperty of ksoap2-android 2.x (the library is not served here): one
// HTTP header, as given to and returned by HttpTransportSE.call.
package org.ksoap2;

public class HeaderProperty {

	private String key;
	private String value;

	public HeaderProperty(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
