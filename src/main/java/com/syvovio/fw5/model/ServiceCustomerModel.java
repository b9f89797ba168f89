/*
 * Keeps service customer fields in a string map with a fixed set of keys. The constructor seeds 27
 * known keys with "". The setter only updates keys that already exist, so the key set never grows
 * after construction.
 */
package com.syvovio.fw5.model;

import java.io.Serializable;
import java.util.HashMap;

public class ServiceCustomerModel implements Serializable {
	
	private HashMap<String, String> ServiceCustomerCollection = new HashMap<String, String>();

	public ServiceCustomerModel() {
		init();
	}
	
	/**
	 * This list decides which keys setServiceCustomer accepts; a new field must be added here or
	 * its values are silently dropped.
	 */
	private void init() {
		ServiceCustomerCollection.put("Code", "");
		ServiceCustomerCollection.put("Salutation", "");
		ServiceCustomerCollection.put("FirstName", "");
		ServiceCustomerCollection.put("MiddleName", "");
		ServiceCustomerCollection.put("LastName", "");
		ServiceCustomerCollection.put("CareOf", "");
		ServiceCustomerCollection.put("AddressLine1", "");
		ServiceCustomerCollection.put("AddressLine2", "");
		ServiceCustomerCollection.put("ZipName", "");
		ServiceCustomerCollection.put("AreaName", "");
		ServiceCustomerCollection.put("CityName", "");
		ServiceCustomerCollection.put("Mobile", "");
		ServiceCustomerCollection.put("Phone1", "");
		ServiceCustomerCollection.put("Phone2", "");
		ServiceCustomerCollection.put("ContactCard", "");
		ServiceCustomerCollection.put("Gender", "");
		ServiceCustomerCollection.put("MaritalStatus", "");
		ServiceCustomerCollection.put("DateOfAnniversary", "");
		ServiceCustomerCollection.put("IBCode", "");
		ServiceCustomerCollection.put("InstallBaseComponentNo", "");
		ServiceCustomerCollection.put("InstallBaseItemID", "");
		ServiceCustomerCollection.put("IBType", "");
		ServiceCustomerCollection.put("InstallBaseInvoiceDate", "");
		ServiceCustomerCollection.put("DateOfBirth", "");
		ServiceCustomerCollection.put("InstallBaseName", "");
		ServiceCustomerCollection.put("InstallBaseVariant", "");
		ServiceCustomerCollection.put("Attachment", "");
		
	}

	/**
	 * Returns "" for a known key that was never set, and null for a key outside the seeded set.
	 */
	public String getServiceCustomer(String key) {
		return this.ServiceCustomerCollection.get(key);
	}

	/**
	 * Keys are case-sensitive, so "firstName" matches no seeded key and the call changes nothing.
	 * A null value is stored as given, because HashMap allows it.
	 */
	public void setServiceCustomer(String key,String value) {
		if(ServiceCustomerCollection.containsKey(key))
			this.ServiceCustomerCollection.put(key, value);
	}
	
}
