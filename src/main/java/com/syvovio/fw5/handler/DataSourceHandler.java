/*
 * Turns an XML data-source response into rows of the given Table, one DataSourceTable per "table"
 * element, and records the request status, error code and last error message in Storage.
 * startElement opens a row or looks up the tag in TagNames, and it resets the text buffer.
 * characters accumulates the text and adds a Node at the tag's index. endElement commits the row
 * and handles the status tags. The fields carry state between these callbacks, so they depend on
 * SAX calling them in document order.
 */
package com.syvovio.fw5.handler;

import android.content.Context;
import android.util.Log;

import com.syvovio.fw5.control.ApplicationUtils;
import com.syvovio.fw5.control.Storage;
import com.syvovio.fw5.model.DataSourceTable;
import com.syvovio.fw5.model.Node;
import com.syvovio.fw5.model.Table;
import com.syvovio.fw5.model.TagNames;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class DataSourceHandler extends DefaultHandler {
    Table table;
    Storage storage;
    String nodeValue;
    StringBuffer valueBuffer;
    String tempVal = "";
    String value = null;
    int tagindex = 0;
    Boolean readNode = false;
    TagNames tagNames = null;
    DataSourceTable tableElement = null;

    public DataSourceHandler(Table table, TagNames tagNames, Context mContext) {
        this.table = table;
        this.tagNames = tagNames;
        storage = new Storage(mContext);
    }

    // Called when tag starts ( ex:- <name>AndroidPeople</name>
    // -- <name> )
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // A "table" element, matched ignoring case, starts a fresh row sized to the tag count; any
        // other element is looked up, and characters records a node only when that lookup leaves
        // tempVal non-null.
        if (localName.equalsIgnoreCase("table")) {
            tableElement = new DataSourceTable(tagNames.getTagCount());
        } else {
            tempVal = tagNames.isTagContain(localName);
        }
        // Resets the text so that one element's content does not carry into the next.
        nodeValue = "";
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        String localStr = new String(ch, start, length);
        // SAX can split one element's text over several calls, so the chunks are appended, and
        // each call adds a node built from the text gathered so far at the tag's index.
        nodeValue = nodeValue + localStr;

        if (tempVal != null) {
            int index = tagNames.getTagIndex(tempVal);

            Node node = new Node();

            // Empty text is stored as a single space rather than an empty value.
            if (nodeValue.equalsIgnoreCase("")) {
                node.setNodeValue(" ");
            } else {
                node.setNodeValue(nodeValue);
            }

            tableElement.addNode(index, node);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        // Called when tag closing ( ex:- <name>AndroidPeople</name>
        if (localName.equalsIgnoreCase("table")) {
            table.addRow(tableElement);
            tableElement = null;
        } else if (localName.equalsIgnoreCase("IsRequestSuccessful")) {
            // Boolean.valueOf gives true only for "true" in any case, so text such as "1" or "yes"
            // stores false.
            storage.setBoolean("dataSourceIsRequestSuccessful", Boolean.valueOf(nodeValue));
            Log.e("DataSource Request -> ", " " + nodeValue);
        } else if (localName.equalsIgnoreCase("ErrorCode")) {
            ApplicationUtils.setMessage(nodeValue,storage);
        } else if (localName.equalsIgnoreCase("LastErrorMessage") && nodeValue != null) {
            storage.setString("LastErrorDetails", nodeValue);
        }

        valueBuffer = new StringBuffer();
        // Clearing tempVal stops text that follows the closing tag, such as whitespace between
        // elements, from being recorded against this tag.
        tempVal = null;
    }

}
