/*
 * Holds the details of the latest follow-up activity as six plain string properties, each null
 * until its setter is called. Unlike the job card models it does not implement Serializable.
 */
package com.syvovio.fw5.model;

public class LastFollowUpDetails
{
	/**
	 * Fields start as null, so readers must handle a missing value rather than an empty string.
	 */
	private String Remarks=null;
	private String StageDetailID=null;
	private String ActivityContactName=null;
	private String ActivityName=null;
	private String ItemName=null;
	private String ActivityDate=null;
	
	public String getRemarks() {
		return Remarks;
	}
	public void setRemarks(String remarks) {
		Remarks = remarks;
	}
	public String getStageDetailID() {
		return StageDetailID;
	}
	public void setStageDetailID(String stageDetailID) {
		StageDetailID = stageDetailID;
	}
	public String getActivityContactName() {
		return ActivityContactName;
	}
	public void setActivityContactName(String activityContactName) {
		ActivityContactName = activityContactName;
	}
	public String getActivityName() {
		return ActivityName;
	}
	public void setActivityName(String activityName) {
		ActivityName = activityName;
	}
	public String getItemName() {
		return ItemName;
	}
	public void setItemName(String itemName) {
		ItemName = itemName;
	}
	public String getActivityDate() {
		return ActivityDate;
	}
	public void setActivityDate(String activityDate) {
		ActivityDate = activityDate;
	}
}
