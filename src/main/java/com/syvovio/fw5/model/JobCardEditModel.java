/*
 * Holds the editable state of one job card in memory: a fixed set of named text fields, lists of
 * complaint and checklist rows, and a map of extra metadata attributes. The constructor calls init
 * once to seed every known field name with an empty string, and that seeding decides which names
 * setJobCard will accept afterwards. Lists and maps are handed out and taken in by reference, so
 * callers edit them in place rather than through copies. Serializable works here because every
 * field is a HashMap or an ArrayList of string maps.
 */
package com.syvovio.fw5.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class JobCardEditModel implements Serializable{

	/**
	 * Maps each field name to its text value; the key set is the whitelist that setJobCard checks,
	 * and a known but unset field reads back as an empty string, not null.
	 */
	private HashMap<String, String> JobCardCollection = new HashMap<String, String>();
	private ArrayList<HashMap<String, String>> ComplaintArr = new ArrayList<HashMap<String,String>>();
	/**
	 * Extra name/value pairs kept apart from JobCardCollection, so names here are not limited to
	 * the seeded keys.
	 */
	private HashMap<String, String> addedMetadataAttributesMap = new HashMap<String, String>();
	/**
	 * Checklist rows in the same one-map-per-row shape as ComplaintArr.
	 */
	private ArrayList<HashMap<String, String>> ChecklistArr = new ArrayList< HashMap<String,String>>();

	public JobCardEditModel() {
		init();
	}
	/**
	 * Seeds each name with "" so later lookups return an empty string instead of null; a name put
	 * twice just overwrites the same entry with "" again. A new job card field needs a put here,
	 * or setJobCard will silently drop it.
	 */
	private void init(){

		JobCardCollection.put("DocDate" , "");
		JobCardCollection.put("IBCode" , "");
		JobCardCollection.put("ContactCard" , "");
		JobCardCollection.put("VehicleCard" , "");
		JobCardCollection.put("MobileNo" , "");
		JobCardCollection.put("SecondaryMobileNo" , "");
		JobCardCollection.put("Email" , "");
		JobCardCollection.put("BranchCode" , "");
		JobCardCollection.put("BranchName" , "");
		JobCardCollection.put("UsageReading" , "");
		JobCardCollection.put("ServiceAdvisor" , "");
		JobCardCollection.put("MechanicContactID" , "");
		JobCardCollection.put("RepairType" , "");
		JobCardCollection.put("InsuranceContactID" , "");
		JobCardCollection.put("SurveyorName" , "");
		JobCardCollection.put("CustomerVoice" , "");
		JobCardCollection.put("ContactID" , "");
		JobCardCollection.put("ContactName" , "");
		JobCardCollection.put("RequestedDate" , "");
		JobCardCollection.put("ExpectedPromisedDate" , "");
		JobCardCollection.put("RevisedDeliveryDate" , "");
		JobCardCollection.put("ReadyForBillDateTime" , "");
		JobCardCollection.put("CouponNo" , "");
		JobCardCollection.put("IsCouponReceived" , "");
		JobCardCollection.put("IsOdometerChange" , "");
		JobCardCollection.put("IsReadyForInvoice" , "");
		JobCardCollection.put("IsStart" , "");
		JobCardCollection.put("CauseOfRepeat" , "");
		JobCardCollection.put("EngineerRemarks" , "");
		JobCardCollection.put("IsRevisited" , "");
		JobCardCollection.put("IsComplete" , "");
		JobCardCollection.put("EstimatedSpareCost" , "");
		JobCardCollection.put("EstimatedLaboutCost" , "");
		JobCardCollection.put("TotalOfEstimatedCost" , "");
		JobCardCollection.put("BayID" , "");
		JobCardCollection.put("SourceID" , "");
		JobCardCollection.put("CampaignID" , "");
		JobCardCollection.put("SystemSpareCost" , "");
		JobCardCollection.put("SystemLabourCost" , "");
		JobCardCollection.put("TotalOfSystemSuggCost" , "");
		JobCardCollection.put("EstTimeGivenToCustomer" , "");
		JobCardCollection.put("StatusName" , "");
		JobCardCollection.put("Attachment1" , "");
		JobCardCollection.put("Attachment2" , "");
		JobCardCollection.put("Attachment3" , "");
		JobCardCollection.put("Attachment4" , "");
		JobCardCollection.put("Attachment5" , "");
		JobCardCollection.put("Attachment6" , "");
		JobCardCollection.put("Attachment7" , "");
		JobCardCollection.put("Attachment8" , "");
		JobCardCollection.put("Attachment9" , "");
		JobCardCollection.put("Attachment10" , "");
		JobCardCollection.put("TotalAmount" , "");
		JobCardCollection.put("BranchName" , "");
		JobCardCollection.put("FailureDate" , "");
		JobCardCollection.put("BayID" , "");
		JobCardCollection.put("PartEstimation" , "");
		JobCardCollection.put("LabourEstimation" , "");
		JobCardCollection.put("TimeEstimation" , "");
		JobCardCollection.put("InitialTest" , "");
		JobCardCollection.put("FQIDone" , "");
		JobCardCollection.put("SupervisedBy" , "");
		JobCardCollection.put("QCRemarks" , "");
		JobCardCollection.put("LRDate" , "");
		JobCardCollection.put("ReferenceNo" , "");
		JobCardCollection.put("PhoneNo" , "");
		JobCardCollection.put("LRNo" , "");
		JobCardCollection.put("InsurancePolicyNo" , "");
		JobCardCollection.put("InsuranceStartDate" , "");
		JobCardCollection.put("InsuranceExpiryDate" , "");
		JobCardCollection.put("MechanicID" , "");
		JobCardCollection.put("InsuranceProvider" , "");
		JobCardCollection.put("KeyNo" , "");		
		JobCardCollection.put("BatteryMake" , "");
		JobCardCollection.put("BatteryNo" , "");
		JobCardCollection.put("TyreMake" , "");
		JobCardCollection.put("TyreNo" , "");
		JobCardCollection.put("Email" , "");
		JobCardCollection.put("UsageReadingPDI" , "");
		JobCardCollection.put("BranchID" , "");
		JobCardCollection.put("AllowedContractIds" , "");
		JobCardCollection.put("MechanicID_Name" , "");
		JobCardCollection.put("Remarks" , "");
		JobCardCollection.put("VehicleInDate" , "");
		JobCardCollection.put("DateOfSale" , "");
		JobCardCollection.put("RevisedEstimateRemarks" , "");
		JobCardCollection.put("RevisedPartEstimation" , "");
		JobCardCollection.put("RevisedLabourEstimation" , "");
		JobCardCollection.put("WaitandTake" , "");
		JobCardCollection.put("PickupDrop" , "");

	}

	/**
	 * Returns null for a name that was never seeded, for example getJobCard("Foo"), and "" for a
	 * seeded name that has not been set.
	 */
	public String getJobCard(String index){
		return JobCardCollection.get(index);
	}

	/**
	 * Only updates names already in the map, so a misspelt key such as setJobCard("Emial", "x") is
	 * ignored without error; a null val is stored as is.
	 */
	public void setJobCard(String index , String val){
		if(JobCardCollection.containsKey(index)){
			JobCardCollection.put(index, val);
		}
	}

	/**
	 * Returns the live list, so changes the caller makes to it are changes to this model.
	 */
	public ArrayList<HashMap<String, String>> getComplaintArr() {
		return ComplaintArr;
	}
	/**
	 * Stores the given reference as is, so later edits through either reference are seen by both.
	 */
	public void setComplaintArr(ArrayList<HashMap<String, String>> complaintArr) {
		ComplaintArr = complaintArr;
	}
	public HashMap<String, String> getAddedMetadataAttributesMap() {
		return addedMetadataAttributesMap;
	}
	public void setAddedMetadataAttributesMap(
			HashMap<String, String> addedMetadataAttributesMap) {
		this.addedMetadataAttributesMap = addedMetadataAttributesMap;
	}
	public ArrayList<HashMap<String, String>> getChecklistArr() {
		return ChecklistArr;
	}
	public void setChecklistArr(ArrayList<HashMap<String, String>> checklistArr) {
		ChecklistArr = checklistArr;
	}	
	/**
	 * Clears in place, so any other holder of this list, such as one obtained from
	 * getChecklistArr, sees it emptied; a null list set through setChecklistArr is left alone.
	 */
	public void clearCheckList(){
		if(ChecklistArr != null && ChecklistArr.size()>0){
			ChecklistArr.clear();
		}
	}
}
