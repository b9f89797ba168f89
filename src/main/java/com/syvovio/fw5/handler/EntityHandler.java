/*
 * Parses an entity XML response with SAX. It copies single values into Storage and builds models
 * that it hands to ObjectsHolder instances for edit screens. startElement clears the text buffer
 * and opens per-block maps, and characters collects text. endElement sends each closed element to
 * several flag-driven routers: key and status elements, top-level property pairs, AnonymousEntity
 * records, added metadata attributes and checklist postings. Each PropertyValue pairs with the
 * PropertyName that closed before it; collected lines and complaints are published when
 * EntityDataMap closes, and checklists are added to the job card at endDocument.
 */
package com.syvovio.fw5.handler;

import android.annotation.SuppressLint;
import android.content.Context;

import com.syvovio.fw5.control.ApplicationUtils;
import com.syvovio.fw5.control.Storage;
import com.syvovio.fw5.model.EntityResponseSetGet;
import com.syvovio.fw5.model.JobCardEditModel;
import com.syvovio.fw5.model.ObjectsHolder;
import com.syvovio.fw5.model.ServiceCustomerModel;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * One instance handles one document: the collections and several flags are never cleared, so a
 * reused handler would carry records from the previous parse.
 */
@SuppressLint("NewApi")
public class EntityHandler extends DefaultHandler {
	private String LeadLine_propertyName;
	private String LeadProspectingLine_propertyName;
	private String ServiceOrderLineLabour_propertyName;
	private String ServiceOrderLineSpare_propertyName;
	private String ServiceCheckListPosting_propertyName;
	private String ServiceRemarkComplaint_propertyName;
	private String ServiceRemarkAdvice_propertyName;
	/**
	 * Text of the element being closed; reset at every startElement, so at a parent's end it holds
	 * only text seen since its last child started.
	 */
	private String nodeValue;
	/**
	 * One-shot flag raised when a DocName PropertyName closes and consumed by the next
	 * PropertyValue in setNameValue.
	 */
	private Boolean docName = false;
	/**
	 * Same one-shot pairing as docName for the other top-level properties copied into Storage.
	 */
	private Boolean BookingDate = false,AllowedCompanyIDForPersona=false,
				CompanyTypePicklist = false,OtherTypePicklist = false,
				CompanyType=false,CustomerType=false;
	private String propertyName = "";
	/**
	 * Raised at the first AnonymousEntity start and never lowered, so from then on every closing
	 * element also goes through setAnonymousEntity.
	 */
	private Boolean AnonymousEntity = false;
	/**
	 * Record-kind flags chosen by EntityName; startElement clears each of them at every
	 * AnonymousEntity start.
	 */
	private Boolean LeadProspectingLine = false;
	private Boolean LeadDocument = false;
	private Boolean LeadLine = false;
	/**
	 * Markers inside the lead and sale-order branches so the matching PropertyValue is also copied
	 * to Storage; AnonymousEntity starts do not clear them.
	 */
	private Boolean items = false;
	private Boolean mobile = false;
	private Boolean customer = false;
	private Boolean ServiceOrderDocument = false;
	private Boolean ServiceRemarkComplaint = false;
	private Boolean ServiceOrderLineLabour = false;
	private Boolean ServiceOrderLineSpare = false;
	private Boolean ServiceRemarkAdvice = false;
	private Boolean ServiceCheckListPosting = false;
	private Boolean SaleOrderLine = false;
	private Boolean SaleOrderDocument = false;
	
	private String _ServiceOrderDocumentpropertyName;
	private HashMap<String, String> Complaint;
	private HashMap<String, String> CheckListPosting;
	/**
	 * Finished checklist posting maps, attached to the job card in endDocument.
	 */
	private ArrayList<HashMap<String, String>> CheckListPostingArr = new ArrayList<HashMap<String, String>>();
	/**
	 * Complaint maps, each given a GUID entry, attached to the job card when EntityDataMap closes.
	 */
	private ArrayList<HashMap<String, String>> ComplaintArr = new ArrayList<HashMap<String, String>>();
	/**
	 * Follow-up objects, one per LeadProspectingLine record.
	 */
	private ArrayList<EntityResponseSetGet> entityResCollection = new ArrayList<EntityResponseSetGet>();
	private EntityResponseSetGet entityResponseSetGet;
	private String customer_propertyName;
	/**
	 * EntityKey of the current anonymous record; the EntityKey element must close before
	 * EntityName so the right key is stored and used as the record's GUID.
	 */
	private String EntityKeyHold;
	/**
	 * Entity type from the constructor; it prefixes the ManagerKey storage key and selects which
	 * related keys are also written.
	 */
	private String EntityType;
	/**
	 * Header shared by lead and sale-order documents; created here and never set to null, so it
	 * exists when EntityDataMap closes.
	 */
	private EntityResponseSetGet enquiryHeaderDataMap=new EntityResponseSetGet();
	private HashMap<String, String> enquiryLineDataMap;
	private HashMap<String, String> bookingLineDataMap;
	private ArrayList<HashMap<String, String>> enquiryLines=new ArrayList<HashMap<String, String>>();
	private ArrayList<HashMap<String, String>> bookingLines=new ArrayList<HashMap<String, String>>();
	private Storage storage;
	private Context context;
	/**
	 * Raised by EntityResponse or Properties and never lowered, so setNameValue also sees property
	 * pairs inside anonymous entities.
	 */
	private boolean containElement=false;
	private ServiceCustomerModel serviceCustomerModel;
	private JobCardEditModel jobCardEditModel;
	private boolean ServiceVirtualCheckListPosting;
	/**
	 * Maps each metadata Code to its Caption; the "index" entry holds the most recent Caption.
	 */
	private HashMap<String, String> addedMetadataAttributesMap;
	private boolean addedMetadataAttributes=false;
	public EntityHandler(Context con,String Entity,int entityID) {
		context=con;
		EntityType=Entity;
		storage = new Storage(con);
	}

	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (localName.equalsIgnoreCase("EntityResponse")) {
			containElement = true;
		} else if (localName.equalsIgnoreCase("Properties")) {
			containElement = true;
		} else if (localName.equalsIgnoreCase("AnonymousEntity")) {
			// A new anonymous record starts, so the previous record's kind is dropped and its
			// branch cannot capture these pairs.
			AnonymousEntity = true;
			LeadProspectingLine=false;
			LeadDocument=false;
			LeadLine=false;
			SaleOrderDocument=false;
			SaleOrderLine=false;
			customer=false;
			ServiceOrderDocument=false;
			ServiceRemarkComplaint=false;
			ServiceOrderLineLabour=false;
			ServiceOrderLineSpare=false;
			ServiceRemarkAdvice=false;
			ServiceCheckListPosting=false;
		
		}
		// A separate if, so these blocks are detected even when an element also matched the chain
		// above.
		if (localName.equalsIgnoreCase("AddedMetadatAttributes")){
			addedMetadataAttributes=true;
			addedMetadataAttributesMap = new HashMap<String, String>();
	
		}else if (localName.equalsIgnoreCase("ServiceVirtualCheckListPosting")) {
			ServiceVirtualCheckListPosting = true;
			CheckListPosting = new HashMap<String, String>();
	
		} 
		// Cleared on every start, so text from an earlier element never leaks into the next value.
		nodeValue = "";
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		String localStr = new String(ch, start, length);
		// SAX may split one text node across several calls, so chunks are appended rather than
		// assigned.
		nodeValue = nodeValue + localStr;
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		if (localName.equalsIgnoreCase("ManagerKey")) {
			// Example: with EntityType ServiceOrderDocument this writes
			// ServiceOrderDocumentManagerKey, then the five line-level keys below, all with the
			// same value.
			storage.setString(EntityType + "ManagerKey",nodeValue);
			if(EntityType.equalsIgnoreCase("LeadDocument")){
				storage.setString("LeadLineManagerKey",nodeValue);
				storage.setString("LeadProspectingLineManagerKey",nodeValue);
			}else if(EntityType.equalsIgnoreCase("SaleOrderDocument")){
				storage.setString("SaleOrderLineManagerKey",nodeValue);
				storage.setString("SaleOrderDocumentManagerKey",nodeValue);
			}else if (EntityType.equalsIgnoreCase("ServiceOrderDocument")) {
				storage.setString("ServiceOrderLineLabourManagerKey",nodeValue);
				storage.setString("ServiceOrderLineSpareManagerKey",nodeValue);
				storage.setString("ServiceRemarkAdviceManagerKey",nodeValue);
				storage.setString("ServiceRemarkComplaintManagerKey",nodeValue);
				storage.setString("ServiceVirtualCheckListPostingManagerKey",nodeValue);
			}
		}else if(localName.equalsIgnoreCase("IsRequestSuccessful")){
			// Boolean.valueOf yields true only for "true" in any case; other text, including an
			// empty element, stores false.
			storage.setBoolean("entityIsRequestSuccessful",Boolean.valueOf(nodeValue));
		}else if (localName.equalsIgnoreCase("ErrorCode")) {
			ApplicationUtils.setMessage(nodeValue, storage);
		}else if (localName.equalsIgnoreCase("EntityKey")) {
			// No key is built from EntityType here: only the listed types write anything, and
			// setAnonymousEntity may read the same EntityKey below.
			if(EntityType.equalsIgnoreCase("LeadDocument")){
				storage.setString("LeadLineEntityKey",nodeValue);
				storage.setString("LeadProspectingLineEntityKey",nodeValue);
			}else if(EntityType.equalsIgnoreCase("SaleOrderDocument")){
				storage.setString("SaleOrderLineEntityKey",nodeValue);
				storage.setString("SaleOrderDocumentEntityKey",nodeValue);
			}else if (EntityType.equalsIgnoreCase("ServiceOrderDocument")) {
				storage.setString("ServiceOrderLineLabourEntityKey",nodeValue);
				storage.setString("ServiceOrderLineSpareEntityKey",nodeValue);
				storage.setString("ServiceRemarkAdviceEntityKey",nodeValue);
				storage.setString("ServiceRemarkComplaintEntityKey",nodeValue);
				storage.setString("ServiceVirtualCheckListPostingEntityKey",nodeValue);
				storage.setString("ServiceOrderDocumentEntityKey",nodeValue);
			}else if (EntityType.equalsIgnoreCase("Customer")) {
				storage.setString("CustomerEntityKey",nodeValue);
			}
		}
		// These are independent ifs, so one closing element can feed several routers.
		if (containElement) {
			setNameValue(localName, nodeValue);
		}
		if(AnonymousEntity){
			setAnonymousEntity(localName,nodeValue);
		}
		if (addedMetadataAttributes) {
			setAddedMetadataAttributes(localName, nodeValue);
		}
		if (ServiceVirtualCheckListPosting) {
			setServiceVirtualCheckListPostingNameValue(localName, nodeValue);
		}
	}
	/**
	 * Every element closed inside the block is put in the current map, including the closing
	 * ServiceVirtualCheckListPosting itself, whose value is the text seen since its last child
	 * started; that close files the map and ends collection.
	 */
	private void setServiceVirtualCheckListPostingNameValue(
			String localName, String nodeValue) {
		
		CheckListPosting.put(localName, nodeValue);
		if (localName.equalsIgnoreCase("ServiceVirtualCheckListPosting")){
			ServiceVirtualCheckListPosting=false;
			CheckListPostingArr.add(CheckListPosting);
			CheckListPosting = null;
		}
		
	}
	private void setAddedMetadataAttributes(String localName, String nodeValue) {
		if (localName.equalsIgnoreCase("Caption")) {
			addedMetadataAttributesMap.put("index", nodeValue);
		}else if(localName.equalsIgnoreCase("Code")){
			// Relies on Caption closing before Code. Example: Caption "Colour" then Code "CLR"
			// leaves {"index":"Colour","CLR":"Colour"}.
			String index=addedMetadataAttributesMap.get("index");
			addedMetadataAttributesMap.put(nodeValue, index);
		}else if (localName.equalsIgnoreCase("AddedMetadatAttributes")) {
			addedMetadataAttributes=false;
		}
		
	}
	/**
	 * Runs for each closing element once an AnonymousEntity has started. EntityKey and EntityName
	 * pick the record kind and note its key in Storage, PropertyName/PropertyValue pairs then fill
	 * that kind's model, and the AnonymousEntity close files the model in a collection or holder.
	 */
	private void setAnonymousEntity(String localName,String nodeValue){
		if(localName.equalsIgnoreCase("EntityKey")){
			EntityKeyHold=nodeValue;
		}else if (localName.equalsIgnoreCase("EntityName") && nodeValue.equalsIgnoreCase("LeadProspectingLine")) {
			// Each LeadProspectingLine gets its own follow-up object seeded with the held
			// EntityKey.
			entityResponseSetGet=new EntityResponseSetGet();
			entityResponseSetGet.initFollowupGUID(EntityKeyHold);
			LeadProspectingLine = true;
		}else if (localName.equalsIgnoreCase("EntityName") && nodeValue.equalsIgnoreCase("Profile")) {
			storage.setString("ProfileGuid", EntityKeyHold);
		}else if (localName.equalsIgnoreCase("EntityName") && nodeValue.equalsIgnoreCase("PickListMaster")) {
			storage.setString("PickListMasterGuid", EntityKeyHold);
		}else if (localName.equalsIgnoreCase("EntityName") && nodeValue.equalsIgnoreCase("LeadDocument")) {
			storage.setString("LeadDocumentGuid", EntityKeyHold);
			LeadDocument = true;
		}else if (localName.equalsIgnoreCase("EntityName") && nodeValue.equalsIgnoreCase("LeadLine")) {
			 // Line maps are only filed if they received at least one property, see the closing
			 // block.
			 enquiryLineDataMap=new HashMap<String, String>();
			LeadLine = true;
		}else if (localName.equalsIgnoreCase("EntityName") && nodeValue.equalsIgnoreCase("SaleOrderLine")) {
			storage.setString("SaleOrderLineGuid", EntityKeyHold);
			 bookingLineDataMap=new HashMap<String, String>();
			 SaleOrderLine = true;
		}else if (localName.equalsIgnoreCase("EntityName") && nodeValue.equalsIgnoreCase("Customer")) {
			storage.setString("ServiceCustGuid", EntityKeyHold);
			 serviceCustomerModel=new ServiceCustomerModel();
			 customer = true;
		}else if (localName.equalsIgnoreCase("EntityName") && nodeValue.equalsIgnoreCase("ServiceOrderDocument")) {
			storage.setString("ServiceOrderDocumentGuid", EntityKeyHold);
			 jobCardEditModel=new JobCardEditModel();
			ServiceOrderDocument = true;
		}else if (localName.equalsIgnoreCase("EntityName") && nodeValue.equalsIgnoreCase("ServiceRemarkComplaint")) {
			storage.setString("ServiceRemarkComplaintGuid", EntityKeyHold);
			ServiceRemarkComplaint = true;
			Complaint = new HashMap<String, String>();
		}else if (localName.equalsIgnoreCase("EntityName") && nodeValue.equalsIgnoreCase("SaleOrderDocument")) {
			storage.setString("SaleOrderDocumentGuid", EntityKeyHold);
			SaleOrderDocument=true;
		}else if (localName.equalsIgnoreCase("EntityName") && nodeValue.equalsIgnoreCase("ServiceRemarkAdvice")) {
			storage.setString("ServiceRemarkAdviceGuid", EntityKeyHold);
			ServiceRemarkAdvice = true;
		}
		// Only the first raised flag in this chain reads a pair, so chain order decides which kind
		// wins if more than one is set.
		if(LeadProspectingLine){
			if (localName.equalsIgnoreCase("PropertyName")) {
				LeadProspectingLine_propertyName=nodeValue;
			}else if (localName.equalsIgnoreCase("PropertyValue")) {
				entityResponseSetGet.setFollowup(LeadProspectingLine_propertyName, nodeValue);
				LeadProspectingLine_propertyName="";
			}
		}else if (LeadDocument) {
			// This is Anonymous LeadDocument Properties
			if (localName.equalsIgnoreCase("PropertyName")) {
				// The name is remembered even when it matches Items or Mobile, so the value also
				// lands in the header attributes.
				if(nodeValue.equalsIgnoreCase("Items")){
					items=true;
				}else if(nodeValue.equalsIgnoreCase("Mobile")){
					mobile=true;
				}
				propertyName=nodeValue;
			}else if (localName.equalsIgnoreCase("PropertyValue")) {
				if(items){
					storage.setString("Items", nodeValue);
					items=false;
				}else if(mobile){
					storage.setString("followupMobile", nodeValue);
					mobile=false;
				}
				enquiryHeaderDataMap.setEnquiryAttributeData(propertyName, nodeValue);
				propertyName="";
			}
		}else if(LeadLine){
			if (localName.equalsIgnoreCase("PropertyName")) {
				LeadLine_propertyName=nodeValue;
			}else if (localName.equalsIgnoreCase("PropertyValue")) {
				enquiryLineDataMap.put(LeadLine_propertyName, nodeValue);
				LeadLine_propertyName="";
			}
		}else if(SaleOrderLine){
			if (localName.equalsIgnoreCase("PropertyName")) {
				LeadLine_propertyName=nodeValue;
			}else if (localName.equalsIgnoreCase("PropertyValue")) {
				bookingLineDataMap.put(LeadLine_propertyName, nodeValue);
				LeadLine_propertyName="";
			}
		}else if(customer){
			if (localName.equalsIgnoreCase("PropertyName")) {
				customer_propertyName=nodeValue;
			}else if (localName.equalsIgnoreCase("PropertyValue")) {
				serviceCustomerModel.setServiceCustomer(customer_propertyName, nodeValue);
				customer_propertyName="";
			}
		}else if (ServiceOrderDocument) {
			if (localName.equalsIgnoreCase("PropertyName")) {
				_ServiceOrderDocumentpropertyName = nodeValue;
			}else if (localName.equalsIgnoreCase("PropertyValue")) {
				jobCardEditModel.setJobCard(_ServiceOrderDocumentpropertyName, nodeValue);
				// This contract list is also kept in Storage under its own property name.
				if (_ServiceOrderDocumentpropertyName.equalsIgnoreCase("AllowedPDIContractIds")) {
					Storage storage=new Storage(context);
					storage.setString(_ServiceOrderDocumentpropertyName, nodeValue);
				}
				_ServiceOrderDocumentpropertyName = "";
			}
		}else if(ServiceRemarkComplaint){
			if (localName.equalsIgnoreCase("PropertyName")) {
				ServiceRemarkComplaint_propertyName=nodeValue;
			}else if (localName.equalsIgnoreCase("PropertyValue")) {
				Complaint.put(ServiceRemarkComplaint_propertyName, nodeValue);
				ServiceRemarkComplaint_propertyName="";
			}
		}else if (SaleOrderDocument) {
			// This is Anonymous SaleOrderDocument Properties
			if (localName.equalsIgnoreCase("PropertyName")) {
				if(nodeValue.equalsIgnoreCase("Items")){
					items=true;
				}
				propertyName=nodeValue;
			}else if (localName.equalsIgnoreCase("PropertyValue")) {
				if(items){
					storage.setString("Items", nodeValue);
					items=false;
				}
				enquiryHeaderDataMap.setEnquiryAttributeData(propertyName, nodeValue);
				propertyName="";
			}
		}else if (ServiceRemarkAdvice) {
			if (localName.equalsIgnoreCase("PropertyName")) {
				ServiceRemarkAdvice_propertyName = nodeValue;
			}else if (localName.equalsIgnoreCase("PropertyValue") && ServiceRemarkAdvice_propertyName.equalsIgnoreCase("EngineerRemarks")) {
				storage.setString("EngineerRemarks", nodeValue);
				ServiceRemarkAdvice_propertyName = "";
			}
		}
		
		// Closing an anonymous record files whatever model it built.
		if (localName.equalsIgnoreCase("AnonymousEntity")) {
			// entityResponseSetGet is non-null only for a follow-up record, so it is tested before
			// the other kinds.
			if(entityResponseSetGet!=null){
				entityResCollection.add(entityResponseSetGet);
				entityResponseSetGet=null;
				LeadProspectingLine=false;
			}else if(customer){
				// The holder is fetched, given the model and stored back under the same key.
				ObjectsHolder holder = ApplicationUtils.getHolderInstance(context, "editserviceCustomerHolder");
				holder.setServiceCustomerModel(serviceCustomerModel);
				ApplicationUtils.setHolderInstance(context, holder, "editserviceCustomerHolder");
				serviceCustomerModel=null;
				customer=false;
			}else if(ServiceOrderDocument){
				// jobCardEditModel is kept after storing, so EntityDataMap and endDocument can add
				// complaints, metadata and checklists to this same object.
				ObjectsHolder holder = ApplicationUtils.getHolderInstance(context, "editjobCardHolder");
				holder.setJobCardEditModel(jobCardEditModel);
				ApplicationUtils.setHolderInstance(context, holder, "editjobCardHolder");
				ServiceOrderDocument=false;
				
			}else if(ServiceRemarkComplaint){
				Complaint.put("GUID", EntityKeyHold);
				ComplaintArr.add(Complaint);
				ServiceRemarkComplaint=false;
			} else if(ServiceRemarkAdvice){
				ServiceRemarkAdvice=false;
			}
			// Line maps are checked outside the else-if chain; a map with no properties stays in
			// place and is not filed.
			if(enquiryLineDataMap!=null && enquiryLineDataMap.size()>0){
				enquiryLineDataMap.put("GUID", EntityKeyHold);
				enquiryLines.add(enquiryLineDataMap);
				enquiryLineDataMap=null;
				LeadLine=false;
			}
			if(bookingLineDataMap!=null && bookingLineDataMap.size()>0){
				bookingLineDataMap.put("GUID", EntityKeyHold);
				bookingLines.add(bookingLineDataMap);
				bookingLineDataMap=null;
				SaleOrderLine=false;
			}
		}else if (localName.equalsIgnoreCase("EntityDataMap")) {
			if(entityResCollection.size()>0){
				ObjectsHolder holder = ApplicationUtils.getHolderInstance(context, "editfollowupholder");
				holder.setEntityResCollection(entityResCollection);
				ApplicationUtils.setHolderInstance(context, holder, "editfollowupholder");
			}
			 // The lead header is published only when at least one lead line was read, together
			 // with any follow-ups.
			 if(enquiryLines.size()>0){
				 enquiryHeaderDataMap.setAddedMetadataAttributesMap(addedMetadataAttributesMap);
				 enquiryHeaderDataMap.setEnquiryLines(enquiryLines);
				 ObjectsHolder holder = ApplicationUtils.getHolderInstance(context, "editenquiryholder");
				 
				 holder.setEditEnquiryData(enquiryHeaderDataMap);
				 if(entityResCollection.size()>0){
					 holder.setEntityResCollection(entityResCollection);
				 }
				 ApplicationUtils.setHolderInstance(context, holder, "editenquiryholder");
				 
			 }
			 // If both lead and booking lines exist, this runs second and replaces the header's
			 // lines with the booking lines before storing it again under the same key.
			 if(enquiryHeaderDataMap!=null && bookingLines.size()>0){
				 enquiryHeaderDataMap.setAddedMetadataAttributesMap(addedMetadataAttributesMap);
				 if(bookingLines.size()>0){
					 enquiryHeaderDataMap.setEnquiryLines(bookingLines);
				 }
				 ObjectsHolder holder = ApplicationUtils.getHolderInstance(context, "editenquiryholder");
				 holder.setEditEnquiryData(enquiryHeaderDataMap);
				 ApplicationUtils.setHolderInstance(context, holder, "editenquiryholder");
			 }
			 if (ComplaintArr.size() > 0) {
				 // Attaches complaints to the job card created when a ServiceOrderDocument record
				 // was read.
				 jobCardEditModel.setComplaintArr(ComplaintArr);
			}
			 if(jobCardEditModel!=null){
				 jobCardEditModel.setAddedMetadataAttributesMap(addedMetadataAttributesMap);
			 }
		}
	}
	/**
	 * Pairs PropertyName/PropertyValue elements: a recognised name raises a one-shot flag and the
	 * next PropertyValue is copied to Storage under that name. Example: DocName then a value of 12
	 * stores "12"; a value of 0 just clears the flag.
	 */
	void setNameValue(String localName, String nodeValue) {
		if (localName.equalsIgnoreCase("PropertyName")) {
			if (nodeValue.equalsIgnoreCase("DocName")) {
				docName = true;
			}else if(nodeValue.equalsIgnoreCase("BookingDate")){
				BookingDate=true;
			}else if (nodeValue.equalsIgnoreCase("CustomerType")){
			 CustomerType=true;
			}else if(nodeValue.equalsIgnoreCase("CompanyType")){
			 CompanyType=true;
			}else if (nodeValue.equalsIgnoreCase("AllowedCompanyIDForPersona")){
			AllowedCompanyIDForPersona=true;
			} else if(nodeValue.equalsIgnoreCase("CompanyTypePicklist")){
			CompanyTypePicklist=true;
			}else if (nodeValue.equalsIgnoreCase("OtherTypePicklist")){
			OtherTypePicklist=true;
			}
		}
		if (localName.equalsIgnoreCase("PropertyValue")) {
			if (docName) {
				// The "0" check applies to DocName and BookingDate only; the other properties
				// store any text, including an empty value.
				if (nodeValue != null && !nodeValue.equalsIgnoreCase("0")) {
					storage.setString("DocName", nodeValue);
				}
				docName = false;
			}else if(BookingDate){
				if (nodeValue != null && !nodeValue.equalsIgnoreCase("0")) {
					storage.setString("BookingDate", nodeValue);
				}
				BookingDate=false;
			}else if (CustomerType){
				 if (nodeValue != null ) {
					 storage.setString("CustomerType", nodeValue);
					}
				 CustomerType=false;
			}else if (CompanyType){
				 if (nodeValue != null ) {
					 storage.setString("CompanyType", nodeValue);
					}
				 CompanyType=false;
			}else if (AllowedCompanyIDForPersona){
				 if (nodeValue != null ) {
					 storage.setString("AllowedCompanyIDForPersona", nodeValue);
					}
				 AllowedCompanyIDForPersona=false;
			}else if (CompanyTypePicklist){
				 if (nodeValue != null ) {
					 storage.setString("CompanyTypePicklist", nodeValue);
					}
				 CompanyTypePicklist=false;
			}else if (OtherTypePicklist){
				 if (nodeValue != null ) {
					 storage.setString("OtherTypePicklist", nodeValue);
					}
				 OtherTypePicklist=false;
			}
		}
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
		if (jobCardEditModel != null) {
			if (CheckListPostingArr.size() > 0) {
				jobCardEditModel.setChecklistArr(CheckListPostingArr);
			}
			ObjectsHolder holder = ApplicationUtils.getHolderInstance(context, "editjobCardHolder");
			holder.setJobCardEditModel(jobCardEditModel);
			ApplicationUtils.setHolderInstance(context, holder, "editjobCardHolder");
		}
	}
}
