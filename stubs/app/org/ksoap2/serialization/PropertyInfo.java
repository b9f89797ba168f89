// Stand-in for org.ksoap2.serialization.PropertyInfo of ksoap2-android 2.x (the library is not served
// here): name, namespace, type and value of one property.
package org.ksoap2.serialization;

public class PropertyInfo {

	public static final Class STRING_CLASS = String.class;
	public static final Class INTEGER_CLASS = Integer.class;
	public static final Class BOOLEAN_CLASS = Boolean.class;

	public String name;
	public String namespace;
	public Object type;
	Object value;

	public void setName(String name) {
		this.name = name;
	}

	public void setType(Object type) {
		this.type = type;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
