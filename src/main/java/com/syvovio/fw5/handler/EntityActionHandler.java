/*
 * Parses an entity-action XML response with SAX, writing success flags, messages and new GUIDs to
 * Storage under keys chosen from the action type and the property name and value given to the
 * constructor. It also gathers tax metadata, lead or sale-order line data, checklist postings and
 * enquiry attributes. startElement raises flags for the section being entered, and characters
 * accumulates the element's text. endElement stores status values and then passes each finished
 * element to helper methods picked by those flags. The helpers pair each PropertyName with the
 * PropertyValue that follows it through shared fields, so they rely on that order in the document.
 * endDocument finally moves the collected results into ObjectsHolder instances through
 * ApplicationUtils.
 */
package com.syvovio.fw5.handler;

import android.content.Context;

import com.syvovio.fw5.caching.FileCache;
import com.syvovio.fw5.control.ApplicationUtils;
import com.syvovio.fw5.control.Storage;
import com.syvovio.fw5.model.EntityActionResponseData;
import com.syvovio.fw5.model.EntityResponseSetGet;
import com.syvovio.fw5.model.JobCardEditModel;
import com.syvovio.fw5.model.ObjectsHolder;
import com.syvovio.fw5.model.Taxes;
import com.splunk.mint.Mint;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class EntityActionHandler extends DefaultHandler {
    private Context context;
    private String propertyStringName = "";
    private String propertyStringValue = "";
    private String actionType = "";
    private String nodeValue;
    /**
     * Only ever set to true, so once an EntityActionResponse or Properties element is seen, every
     * later element is passed to setNameValue.
     */
    private boolean containElement = false;
    private boolean AttributeState = false;
    private boolean LeadDocument = false;
    private boolean AddedMetadatAttributes = false;
    private boolean ServiceCheckListPosting = false;
    private boolean AnonymousEntity = false;
    private boolean items = false;
    private boolean isRequestSuccessful = false;

    String propertyName = "";
    private EntityResponseSetGet entityResponseSetGet = new EntityResponseSetGet();
    private boolean addedMetadataAttributes = false;
    /**
     * Maps each attribute code to its caption, filled by setAddedMetadataAttributes.
     */
    private HashMap<String, String> addedMetadataAttributesMap;
    /**
     * Codes in document order; a position here is reused as a position in AddedTaxes, so the two
     * lists are expected to grow in step, one Code per MetadataEntityAttribute.
     */
    private ArrayList<String> tempB = new ArrayList<>();
    private ArrayList<Taxes> AddedTaxes = new ArrayList<>();
    /**
     * Position in tempB of the last matched PropertyName; -1 means no tax value is pending.
     */
    private int index = -1;
    private String attributeName;

    private HashMap<String, String> LeadLineDatatPosting = new HashMap<>();
    private ArrayList<HashMap<String, String>> CheckListPostingArr = new ArrayList<>();
    private ArrayList<HashMap<String, String>> LeadLineDataArr = new ArrayList<>();
    private HashMap<String, String> CheckListPosting;
    private boolean LeadLineData = false;
    private boolean ServiceVirtualCheckListPosting;
    private Storage storage;

    private EntityActionResponseData entityActionResponseData;
    private Taxes taxes;
    private JobCardEditModel jobCardEditModel;

    /**
     * Holds a line's PropertyName until its PropertyValue arrives.
     */
    private String propertyName_LeadLineDataPosting = "";

    public EntityActionHandler(Context context, String PropertyName, String PropertyValue, String actionString) {
        this.context = context;
        propertyStringName = PropertyName;
        propertyStringValue = PropertyValue;
        this.actionType = actionString;
        storage = new Storage(context);
        entityActionResponseData = new EntityActionResponseData(context);
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        try {
            if (localName.equalsIgnoreCase("EntityActionResponse")) {
                containElement = true;
            } else if (localName.equalsIgnoreCase("Properties")) {
                containElement = true;
            } else if (localName.equalsIgnoreCase("AddedMetadatAttributes")) {
                // Starts the first Taxes object; each closing MetadataEntityAttribute saves the
                // current one and starts the next.
                taxes = new Taxes();
                AddedMetadatAttributes = true;
                addedMetadataAttributes = true;
                addedMetadataAttributesMap = new HashMap<>();
            } else if (localName.equalsIgnoreCase("AnonymousEntity")) {
                // Clears LeadDocument at each AnonymousEntity, and it is set again only when that
                // entity's EntityName is SaleOrderDocument.
                AnonymousEntity = true;
                ServiceCheckListPosting = false;
                LeadDocument = false;
            } else if (localName.equalsIgnoreCase("ServiceVirtualCheckListPosting")) {
                ServiceVirtualCheckListPosting = true;
                CheckListPosting = new HashMap<>();
            } else if (localName.equalsIgnoreCase("AttributeState")) {
                AttributeState = true;
                // Replaces the map only when it exists and is still empty.
                if (addedMetadataAttributesMap != null && addedMetadataAttributesMap.size() == 0) {
                    addedMetadataAttributesMap = new HashMap<>();
                }
            }
            nodeValue = "";
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        String localStr = new String(ch, start, length);
        nodeValue = nodeValue + localStr;
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        try {
            if (localName.equalsIgnoreCase("AddedMetadatAttributes")) {
                AddedMetadatAttributes = false;
            } else if (localName.equalsIgnoreCase("IsRequestSuccessful")) {
                storage.setBoolean("entityactionIsRequestSuccessful", Boolean.valueOf(nodeValue));
                // Remembered so that a later ErrorCode is ignored on success; if ErrorCode comes
                // before IsRequestSuccessful in the document, the field is still false and the
                // message is set anyway.
                isRequestSuccessful = Boolean.valueOf(nodeValue);
            } else if (localName.equalsIgnoreCase("ErrorCode")) {
                if (!isRequestSuccessful) {
                    ApplicationUtils.setMessage(nodeValue, storage);
                }
            } else if (localName.equalsIgnoreCase("MetadataEntityAttribute")) {
                // Caption values were already written into this Taxes object through
                // setMetaDataAttribute, which runs for each closing Caption element.
                AddedTaxes.add(taxes);
                taxes = new Taxes();
            } else if (localName.equalsIgnoreCase("ActionSuccessful")) {
                if (actionType.equalsIgnoreCase("Save")) {
                    storage.setBoolean("finalsave", Boolean.valueOf(nodeValue));
                } else if (actionType.equalsIgnoreCase("DeleteDependent")) {
                    storage.setBoolean("DeleteDependent", Boolean.valueOf(nodeValue));
                } else {
                    // For example, propertyStringName "ItemCode" and propertyStringValue "42" set
                    // the keys "ItemCode42" and "ItemCodeActionSuccessful".
                    storage.setBoolean(propertyStringName + propertyStringValue, Boolean.valueOf(nodeValue));
                    storage.setBoolean(propertyStringName + "ActionSuccessful", Boolean.valueOf(nodeValue));
                }

            } else if (localName.equalsIgnoreCase("ActionMessage")) {
                if (actionType.equalsIgnoreCase("Save")) {
                    storage.setString("finalsaveMessage", nodeValue);
                } else if (actionType.equalsIgnoreCase("DeleteDependent")) {
                    storage.setString("DeleteDependentMessage", nodeValue);
                } else {
                    storage.setString("ActionMessage" + propertyStringName, nodeValue);
                }
            } else if (localName.equalsIgnoreCase("PrintImage")) {
                // An empty image is skipped, whereas PrintText is cached even when empty.
                if (!nodeValue.isEmpty()) {
                    ApplicationUtils.convertByteArrayToPdf(context, nodeValue, "PrintImage");
                }
            } else if (localName.equalsIgnoreCase("PrintText")) {
                FileCache.fileCache(context, "printText.txt", nodeValue);
            } else if (localName.equalsIgnoreCase("PrintImage_Large")) {
                if (!nodeValue.isEmpty()) {
                    ApplicationUtils.convertByteArrayToPdf(context, nodeValue, "PrintImage_Large");
                }
            } else if (localName.equalsIgnoreCase("NewEntityGuid")) {
                // The GUID is always stored under the property value as key; it is also stored
                // under "NewEntityGuid" only if it is non-empty, is not "None" and belongs to one
                // of the three listed properties.
                storage.setString(propertyStringValue, nodeValue);
                if (!nodeValue.isEmpty() && !nodeValue.equalsIgnoreCase("None")) {
                    if (propertyStringName.equalsIgnoreCase("ItemCode") ||
                            propertyStringName.equalsIgnoreCase("CustomerComplaintCode") ||
                            propertyStringName.equalsIgnoreCase("CustomerComplaintID")) {

                        storage.setString("NewEntityGuid", nodeValue);
                    }
                }
            } else if (localName.equalsIgnoreCase("AttributeState")) {
                AttributeState = false;
            }

            // Routing runs after the status checks, so helpers also see container closing tags,
            // including the ones just handled above; for Save actions only the checklist routing
            // still applies.
            if (!actionType.equalsIgnoreCase("Save")) {
                if (containElement == true) {
                    setNameValue(localName, nodeValue);
                }

                if (AddedMetadatAttributes) {
                    setMetaDataAttribute(localName, nodeValue);
                }

                if (AnonymousEntity) {
                    setAnonymousEntity(localName, nodeValue);
                }

                if (addedMetadataAttributes) {
                    setAddedMetadataAttributes(localName, nodeValue);
                }
            }

            if (ServiceVirtualCheckListPosting) {
                setServiceVirtualCheckListPostingNameValue(localName, nodeValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setAttributeState(String localName, String nodeValue) {
        if (addedMetadataAttributesMap != null) {
            addedMetadataAttributesMap.put(nodeValue, nodeValue);
        }
    }

    /**
     * Records every element that closes inside a checklist posting under its local name, including
     * the closing ServiceVirtualCheckListPosting itself, whose text is whatever was read since the
     * last start tag; that closing tag ends collection and appends the map.
     */
    private void setServiceVirtualCheckListPostingNameValue(String localName,
                                                            String nodeValue) {
        CheckListPosting.put(localName, nodeValue);
        if (localName.equalsIgnoreCase("ServiceVirtualCheckListPosting")) {
            ServiceVirtualCheckListPosting = false;
            CheckListPostingArr.add(CheckListPosting);
            CheckListPosting = null;
        }
    }

    /**
     * Handles each element that closes inside an anonymous entity: EntityKey is kept, and
     * EntityName decides which collection the following properties go to. It relies on EntityKey
     * arriving before EntityName, since the stored GUIDs come from EntityKeyHold.
     */
    private void setAnonymousEntity(String localName, String nodeValue) {
        try {
            if (localName.equalsIgnoreCase("EntityKey")) {
                EntityKeyHold = nodeValue;
            } else if (localName.equalsIgnoreCase("EntityName") && nodeValue.equalsIgnoreCase("LeadProspectingLine")) {
                storage.setString("NewFollowUpGUID", EntityKeyHold);
            } else if (localName.equalsIgnoreCase("EntityName") && nodeValue.equalsIgnoreCase("LeadLine")) {
                // A LeadLine or SaleOrderLine starts a fresh map for that line's properties.
                LeadLineData = true;
                LeadLineDatatPosting = new HashMap<>();
            } else if (localName.equalsIgnoreCase("EntityName") && nodeValue.equalsIgnoreCase("LeadDocument")) {
                LeadLineData = false;
            } else if (localName.equalsIgnoreCase("EntityName") && nodeValue.equalsIgnoreCase("SaleOrderDocument")) {
                LeadDocument = true;
                LeadLineData = false;
            } else if (localName.equalsIgnoreCase("EntityName") && nodeValue.equalsIgnoreCase("SaleOrderLine")) {
                storage.setString("SaleOrderLineGuid", EntityKeyHold);
                LeadLineData = true;
                LeadLineDatatPosting = new HashMap<>();
            } else if (localName.equalsIgnoreCase("EntityName") && nodeValue.equalsIgnoreCase("SaleOrderDocument")) {
                LeadLineData = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // When the entity closes during line data, its key is stored as "GUID" and the map is
            // appended; LeadLineData stays set until another EntityName changes it.
            if (localName.equalsIgnoreCase("AnonymousEntity") &&
                    LeadLineData) {
                LeadLineDatatPosting.put("GUID", EntityKeyHold);
                try {
                    LeadLineDataArr.add(LeadLineDatatPosting);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (LeadLineData) {
                if (localName.equalsIgnoreCase("PropertyName")) {
                    propertyName_LeadLineDataPosting = nodeValue;
                } else if (localName.equalsIgnoreCase("PropertyValue")) {
                    LeadLineDatatPosting.put(propertyName_LeadLineDataPosting,
                            nodeValue);
                    propertyName_LeadLineDataPosting = "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Inside a SaleOrderDocument the pairs go to the enquiry attribute data instead.
            if (LeadDocument) {
                if (localName.equalsIgnoreCase("PropertyName")) {
                    propertyName = nodeValue;
                } else if (localName.equalsIgnoreCase("PropertyValue")) {

                    entityResponseSetGet.setEnquiryAttributeData(propertyName, nodeValue);
                    propertyName = "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Every pair inside anonymous entities also goes to entityActionResponseData, and
            // failures here are reported through Mint rather than printed.
            if (localName.equalsIgnoreCase("PropertyName")) {
                propertyNameAll = nodeValue;
            }
            if (localName.equalsIgnoreCase("PropertyValue")) {
                entityActionResponseData.setEntityActionResponseData(propertyNameAll, nodeValue);
                propertyNameAll = "";
            }
        } catch (Exception e) {
            Mint.logException(e);
        }
    }

    /**
     * Holds a PropertyName until its PropertyValue arrives, for the general response data.
     */
    private String propertyNameAll = "";

    /**
     * Key of the anonymous entity being parsed, used when its EntityName or closing tag is seen.
     */
    private String EntityKeyHold;

    /**
     * Handles PropertyName and PropertyValue pairs; for example, with tempB ["VAT","CESS"] a
     * PropertyName "CESS" sets index to 1, and the next PropertyValue goes into AddedTaxes[1] and
     * resets index to -1.
     */
    private void setNameValue(String localName, String nodeValue) {

        try {
            if (localName.equalsIgnoreCase("PropertyName")) {
                index = tempB.indexOf(nodeValue);
                attributeName = nodeValue;
                // A line's TotalAmount is stored as LeadLineTotalAmount, keeping it apart from a
                // TotalAmount outside line data.
                if (LeadLineData && nodeValue.equalsIgnoreCase("TotalAmount")) {
                    attributeName = "LeadLineTotalAmount";
                }
            } else if (localName.equalsIgnoreCase("PropertyValue")) {
                if (index != -1) {
                    Taxes tempTaxes = AddedTaxes.get(index);
                    tempTaxes.setPropertyValue(nodeValue);
                    AddedTaxes.set(index, tempTaxes);
                    index = -1;
                }
                // The value is stored under the last PropertyName whether or not it matched a tax
                // code.
                entityActionResponseData.setEntityActionResponseData(attributeName, nodeValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Caption goes onto the current Taxes object, while Code is appended to tempB, whose positions
     * setNameValue later uses to find the matching tax.
     */
    void setMetaDataAttribute(String element, String NodeValue) {
        try {
            if (element.equalsIgnoreCase("Caption")) {
                taxes.setCaption(NodeValue);
            } else if (element.equalsIgnoreCase("Code")) {
                tempB.add(NodeValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Depends on Caption coming before Code: for example, Caption "Sales Tax" then Code "ST"
     * leaves {"index":"Sales Tax","ST":"Sales Tax"}, with the "index" entry overwritten by the
     * next Caption.
     */
    private void setAddedMetadataAttributes(String localName, String nodeValue) {
        if (localName.equalsIgnoreCase("Caption")) {
            addedMetadataAttributesMap.put("index", nodeValue);
        } else if (localName.equalsIgnoreCase("Code")) {
            String index = addedMetadataAttributesMap.get("index");
            addedMetadataAttributesMap.put(nodeValue, index);
        } else if (localName.equalsIgnoreCase("AddedMetadatAttributes")) {
            addedMetadataAttributes = false;
        }
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
        try {
            if (propertyStringName != null) {
                // Tax data is read from the shared "taxHolder" and saved under a key suffixed with
                // the property value, so each item keeps its own copy.
                if (propertyStringName.equals("ItemCode")
                        || propertyStringName.equals("ModelItemCode")) {
                    ObjectsHolder taxHolder = ApplicationUtils.getHolderInstance(context, "taxHolder");
                    taxHolder.setAddedTaxes(AddedTaxes);
                    ApplicationUtils.setHolderInstance(context, taxHolder, "taxHolder" + propertyStringValue);
                }
            }
            if (propertyStringName != null) {
                if (propertyStringName.equals("DateOfBirth")) {
                    ObjectsHolder holder = ApplicationUtils.getHolderInstance(context, "enquiryHolder");
                    holder.setEditEnquiryData(entityResponseSetGet);
                    ApplicationUtils.setHolderInstance(context, holder, "enquiryHolder");
                }
            }

            // A checklist holder is written only when at least one posting was collected.
            if (CheckListPostingArr.size() > 0) {
                jobCardEditModel = new JobCardEditModel();
                jobCardEditModel.setChecklistArr(CheckListPostingArr);
                ObjectsHolder holder = ApplicationUtils.getHolderInstance(context, "editjobCardHolder");
                holder.setJobCardEditModel(jobCardEditModel);
                ApplicationUtils.setHolderInstance(context, holder, "editjobCardHolder");
            }

            // Line data, plus the code-to-caption map if it is non-empty, goes into the same
            // enquiry holder; for DateOfBirth the holder is written twice, the second time with
            // the lines added.
            if (LeadLineDataArr.size() > 0) {
                entityResponseSetGet.setEnquiryLines(LeadLineDataArr);
                if (addedMetadataAttributesMap != null && addedMetadataAttributesMap.size() > 0) {
                    entityResponseSetGet.setAddedMetadataAttributesMap(addedMetadataAttributesMap);
                }
                ObjectsHolder holder = ApplicationUtils.getHolderInstance(context, "enquiryHolder");
                holder.setEditEnquiryData(entityResponseSetGet);
                ApplicationUtils.setHolderInstance(context, holder, "enquiryHolder");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
