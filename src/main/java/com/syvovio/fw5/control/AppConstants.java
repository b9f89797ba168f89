/*
 * Shared constants: string keys ending in "Holder" or "holder", small integer codes, the string
 * codes "0" to "3" and two alpha values.
 */
package com.syvovio.fw5.control;

public interface AppConstants {
	String objHolder = "objectHolder";
	String enquiryHolder = "enquiryHolder";
	String serviceCustomerHolder = "serviceCustomerHolder";
	String jobCardHolder = "jobCardHolder";
	String vehicleHistoryHolder = "vehicleHistoryHolder";
	String EDIT_Jobcard_HOLDER = "editjobCardHolder";
	String EDIT_serviceCustomer_HOLDER = "editserviceCustomerHolder";
	String EDIT_ENQUIRY_HOLDER = "editenquiryholder";
	String FOLLOWUP_HOLDER = "followupholder";
	String EDIT_FOLLOWUP_HOLDER = "editfollowupholder";
	String TAX_HOLDER = "taxHolder";
	String PRODUCT_CATLOG_HOLDER = "productCatlogHolder";
	int warning = 0;
	int error = 1;
	int defaultIcon = 2;
	int DMS = 100;
	int BAl = 103;
	int RE = 104;
	int MTW = 107;
	/**
	 * These reuse the values of defaultIcon and error, so only context tells the groups apart.
	 */
	int NEXT_DATE = 2;
	int PREVIOUS_DATE = 1;
	String EntityActionResponse = "ENTITY_ACTION_RESPONSE";

	/**
	 * Interface fields are implicitly public static final, so these cannot be reassigned.
	 */
	public static String ENTITY = "1";
	public static String ENTITYCATALOG = "2";
	public static String BROWSER = "3";
	public static String NONE = "0";

	float ALPHA_DISABLE = 0.3f;
	float ALPHA_ENABLE = 1;

}
