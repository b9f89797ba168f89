/*
 * Reads a layout XML response with SAX, turning the attributes of each element tag into a
 * LayoutProperty that is registered in the shared TagNames under its tag and placed in the column
 * key order. It also records the request status and the error code through Storage. Text is
 * gathered in a buffer that each start tag empties, so the value seen at an end tag is the text
 * since the last start tag.
 */
package com.syvovio.fw5.handler;

import android.content.Context;
import android.util.Log;

import com.syvovio.fw5.control.ApplicationUtils;
import com.syvovio.fw5.control.Storage;
import com.syvovio.fw5.model.LayoutProperty;
import com.syvovio.fw5.model.TagNames;

import java.util.ArrayList;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class LayoutHandler extends DefaultHandler {

	ArrayList<LayoutProperty> properties;
	StringBuffer buffer = new StringBuffer();
	String tag;
	String node;
	String StrAppend;
	String nodeValue;
	String attributesvalue;
	int i = 1;
	int tagId = 0;
	LayoutProperty layoutProperty = null;
	TagNames tagnames;
	Context context;

	Stack<Boolean> propertyFind;

	public LayoutHandler(TagNames tagnames, Context context) {
		this.tagnames = tagnames;
		this.context = context;
		// the ID column always comes first
		tagnames.setKeySequence(0, "ID");
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		buffer.setLength(0);
		if (localName.equalsIgnoreCase("element")) {
			try {

				LayoutProperty lp = new LayoutProperty();
				lp.setName(attributes.getValue("name"));
				lp.setWidth(attributes.getValue("width"));
				String tag = attributes.getValue("tag");
				// visibleIndex is shifted by one because slot 0 already holds ID. For example,
				// visibleIndex 0 puts the tag in slot 1, and 2 puts it in slot 3.
				int index = Integer.valueOf(attributes.getValue("visibleIndex"))
						+ 1;
				tagnames.setLayoutProperty(tag, lp);
				tagnames.setKeySequence(index, tag);
			} catch (Exception e) {
				Log.e("Attributes Error= ", e.toString());
			}
		}

	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// Text of one element may arrive in several calls, so it is collected in buffer.
		buffer.append(ch, start, length);
		nodeValue = buffer.toString();
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		Storage storage = new Storage(context);
		if (localName.equalsIgnoreCase("IsRequestSuccessful")) {
			// Boolean.valueOf gives true only for the text true in any letter case, so empty or
			// other text is stored as false.
			storage.setBoolean("layoutIsRequestSuccessful",
					Boolean.valueOf(nodeValue));
		} else if (localName.equalsIgnoreCase("ErrorCode")) {
			ApplicationUtils.setMessage(nodeValue, storage);
		}
	}
}
