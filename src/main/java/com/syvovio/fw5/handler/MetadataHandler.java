/*
 * Parses a metadata XML file with SAX, collecting into a ViewTypes the drill-down views whose view
 * group matches that of one chosen view, and appending attribute codes to the TagNames key order.
 * xmlFileParser runs the parse with this object as handler: startDocument creates the ViewTypes,
 * end tags do the work, and endDocument passes the result to the ObjectsHolder. In a Dashboard
 * context, every end tag and its text are instead forwarded to the MetadataResponse. Flags track
 * whether parsing is inside a view block or an attribute block, and the latest name, ID, group and
 * type are kept across end tags.
 */
package com.syvovio.fw5.handler;

import android.content.Context;
import android.util.Log;

import com.syvovio.fw5.control.ApplicationUtils;
import com.syvovio.fw5.control.Storage;
import com.syvovio.fw5.model.MetadataResponse;
import com.syvovio.fw5.model.ObjectsHolder;
import com.syvovio.fw5.model.TagNames;
import com.syvovio.fw5.model.ViewTypes;
import com.syvovio.fw5.view.re.Dashboard;

import java.io.File;
import java.io.FileInputStream;
import java.io.StringReader;
import java.util.HashSet;
import java.util.Set;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class MetadataHandler extends DefaultHandler {

    MetadataHandler Meta_obj;
    String entity;
    MetadataResponse metaResponse;
    Storage storage;
    ObjectsHolder holder;
    ViewTypes viewTypes;
    String tempViewType = "";
    String viewGroup, compareViewGroup = "";
    String nameTemp, idTemp, tempViewGroup;

    Set<String> entityNameSet = new HashSet<String>();
    Set<String> entityIdSet = new HashSet<String>();
    Boolean currentElement = false;
    Boolean view = false;
    Boolean attribute = false;
    String NodeValue = null;
    Boolean context_chk = false;
    TagNames tags;
    String viewID;

    /**
     * This form is used with a Dashboard context and sets context_chk, so end tags go to the
     * MetadataResponse, while holder and viewID stay null.
     */
    public MetadataHandler(Context context, MetadataResponse metaResponse, String viewGroup, TagNames tag) {
        this.metaResponse = metaResponse;
        this.viewGroup = viewGroup;
        this.tags = tag;
        storage = new Storage(context);
        if (context instanceof Dashboard) {
            context_chk = true;
        }
    }

    /**
     * This form leaves context_chk false, so endDocument hands the collected ViewTypes to holder,
     * and viewId selects the view whose group the others are matched against.
     */
    public MetadataHandler(Context context, MetadataResponse response, String viewGroup,
            TagNames tag, String viewId, ObjectsHolder holder) {
        this.holder = holder;
        this.metaResponse = response;
        this.viewGroup = viewGroup;
        this.tags = tag;
        this.viewID = viewId;
        storage = new Storage(context);
    }

    public void xmlFileParser(File xmlFile, String entitytype) throws Exception {
        SAXParserFactory spf = SAXParserFactory.newInstance();
        SAXParser sp = spf.newSAXParser();
        XMLReader xr = sp.getXMLReader();
        entity = entitytype;
        xr.setContentHandler(this);
        // external entities are never resolved
        xr.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
        // The stream is closed by try-with-resources even when parse throws, and parse errors go
        // to the caller.
        try (FileInputStream fis = new FileInputStream(xmlFile)) {
            xr.parse(new InputSource(fis));
        }

    } //end of xmlfileparser(xmlFile, entitytype) 

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        viewTypes = new ViewTypes();

    } // end of startDocument()

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        // currentElement is cleared at each end tag. All characters callbacks between a start tag
        // and the next end tag are kept, and text after an end tag is ignored.
        if (currentElement) {
            String localStr = new String(ch, start, length);
            NodeValue += localStr;
        }
    }

    @Override
    public void endElement(String nsUri, String localName, String qName)
            throws SAXException {
        if (localName.equalsIgnoreCase("IsRequestSuccessful")) {
            this.storage.setBoolean("MetadataIsRequestSuccessful", Boolean.valueOf(NodeValue));
        } else if (localName.equalsIgnoreCase("ErrorCode")) {
            ApplicationUtils.setMessage(NodeValue, this.storage);
        }
        currentElement = false;
        // The block flags are cleared before the checks below, so the closing tag of a view or
        // attribute block is not handled as part of that block.
        if (localName.equalsIgnoreCase("MetadataEntityViewCompact")) {
            view = false;
        }

        if (localName.equalsIgnoreCase("MetadataEntityAttributeCompact")) {
            attribute = false;
        }

        if (context_chk) {
            metaResponse.checkElement(localName, this.NodeValue);
        }

        if (localName.equalsIgnoreCase("name")) {
            nameTemp = NodeValue;
        }
        if (localName.equalsIgnoreCase("ID")) {
            idTemp = NodeValue;
        }
    
        if (localName.equalsIgnoreCase("ViewGroup")) {
            tempViewGroup = NodeValue;
            // idTemp must already have been set by an ID tag that comes before this ViewGroup.
            // When viewID is null, as with the first constructor, equalsIgnoreCase never matches.
            if (idTemp.equalsIgnoreCase(viewID)) {
                compareViewGroup = NodeValue;
            }
        }
        if (localName.equalsIgnoreCase("ViewType")) {
            tempViewType = NodeValue;
        }

        // setEntityDetails runs at every end tag inside a view and adds the view as soon as its
        // type is DrillDown and its group matches, using the ID and name read so far. For example,
        // with viewID 7 and view 7 in group G, compareViewGroup becomes G, and a later view with
        // ID 9, group G and type DrillDown adds 9 and its name.
        if (view) {
            setEntityDetails();
        }
        if (attribute) {
            setMetaDataAtttribute(localName);
        }
  
        NodeValue = "";
    }

    @Override
    public void startElement(String nsUri,
            String localName,
            String qName,
            Attributes attrs) throws SAXException {
        currentElement = true;
        NodeValue = "";

        if (localName.equalsIgnoreCase("MetadataResult")) {
        } else if (localName.equalsIgnoreCase("MetadataEntityViewCompact")) {
            view = true;
        } else if (localName.equalsIgnoreCase("MetadataEntityAttributeCompact")) {
            attribute = true;
        }


    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
        try {
            // holder is set only by the second constructor, so a null holder here throws, and the
            // exception is caught and logged below.
            if (!context_chk) {
                if (this.viewTypes != null) {
                    this.holder.setViewTypes(viewTypes);
                }
            }
        } catch (Exception e) {
            Log.e("Error MetadataHandler endDocument", e.getMessage() + "Error" + "Error");
        }

    }

    /**
     * The temporaries are cleared after adding, so the same view is not added again at its later
     * end tags.
     */
    private void setEntityDetails() {
        if (tempViewType.equalsIgnoreCase("DrillDown") && compareViewGroup.equals(tempViewGroup)) {
            viewTypes.setIdSet(idTemp);
            viewTypes.setNameSet(nameTemp);
            nameTemp = "";
            idTemp = "";
            tempViewGroup = "";
            tempViewType = "";
        }

    }

    /**
     * Each Code value inside an attribute block is appended to the TagNames key order in document
     * order.
     */
    private void setMetaDataAtttribute(String localName) {
        if (localName.equalsIgnoreCase("Code")) {
            tags.setKeySequence(this.NodeValue);
        }
    }
}
