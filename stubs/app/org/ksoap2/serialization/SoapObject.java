// Stand-in for org.ksoap2.serialization.SoapObject of ksoap2-android 2.x (the library is not served
// here): the operation element of the body and its properties.
package org.ksoap2.serialization;

import java.util.ArrayList;

public class SoapObject {

	String namespace;
	String name;
	ArrayList<PropertyInfo> properties = new ArrayList<PropertyInfo>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(PropertyInfo propertyInfo) {
		properties.add(propertyInfo);
		return this;
	}

	public int getPropertyCount() {
		return properties.size();
	}

	/**
	 * @return the value of the property, not its PropertyInfo
	 */
	public Object getProperty(int index) {
		return properties.get(index).value;
	}
}
