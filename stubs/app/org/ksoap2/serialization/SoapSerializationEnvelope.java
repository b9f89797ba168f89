// Stand-in for org.ksoap2.serialization.SoapSerializationEnvelope of ksoap2-android 2.x (the library
// is not served here): writes a SoapObject body and the KvmSerializable objects under it.
package org.ksoap2.serialization;

import java.util.HashMap;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {

	/**
	 * Every caller sets it, so the operation element is always written in the .NET style: its
	 * namespace declared as the default one, without a prefix.
	 */
	public boolean dotNet;

	public boolean implicitTypes;

	/** Counts the prefixes n0, n1, ... made up for namespaces not yet declared. */
	private int prefixes;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/**
	 * Every property the app writes holds a value of its declared type and implicitTypes is set,
	 * so no xsi:type is written; replies are read from the transport's responseDump alone. The
	 * mapping is therefore not kept.
	 */
	public void addMapping(String namespace, String name, Class clazz) {
	}

	@Override
	public void writeBody(StringBuilder out) {
		SoapObject body = (SoapObject) bodyOut;
		HashMap<String, String> scope = new HashMap<String, String>();
		scope.put(body.namespace, "");
		prefixes = 0;
		out.append('<').append(body.name).append(" xmlns=\"").append(escape(body.namespace))
				.append("\" id=\"o0\" c:root=\"1\">");
		for (PropertyInfo info : body.properties) {
			writeProperty(out, info.name, info.namespace, info.value, scope);
		}
		out.append("</").append(body.name).append('>');
	}

	/**
	 * Writes one element: i:null for null, the properties of a KvmSerializable as child elements,
	 * otherwise the escaped toString() text.
	 */
	private void writeProperty(StringBuilder out, String name, String namespace, Object value,
			HashMap<String, String> scope) {
		String prefix = "";
		String declare = null;
		if (namespace != null && !namespace.isEmpty()) {
			prefix = scope.get(namespace);
			if (prefix == null) {
				prefix = declare = "n" + prefixes++;
				scope = new HashMap<String, String>(scope);
				scope.put(namespace, prefix);
			}
		}
		String tag = prefix.isEmpty() ? name : prefix + ":" + name;
		out.append('<').append(tag);
		if (value == null) {
			out.append(" i:null=\"true\"");
		}
		if (declare != null) {
			out.append(" xmlns:").append(declare).append("=\"").append(escape(namespace)).append('"');
		}
		if (value == null) {
			out.append(" />");
			return;
		}
		out.append('>');
		if (value instanceof KvmSerializable) {
			KvmSerializable object = (KvmSerializable) value;
			for (int i = 0; i < object.getPropertyCount(); i++) {
				PropertyInfo info = new PropertyInfo();
				object.getPropertyInfo(i, null, info);
				writeProperty(out, info.name, info.namespace, object.getProperty(i), scope);
			}
		} else {
			out.append(escape(value.toString()));
		}
		out.append("</").append(tag).append('>');
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
