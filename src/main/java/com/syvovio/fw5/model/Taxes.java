package com.syvovio.fw5.model;

import java.io.Serializable;

/**
 * A tax line of a document: its caption and the value of its property.
 */
public class Taxes implements Serializable {

	private String caption;

	private String propertyValue;

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getPropertyValue() {
		return propertyValue;
	}

	public void setPropertyValue(String propertyValue) {
		this.propertyValue = propertyValue;
	}

}
