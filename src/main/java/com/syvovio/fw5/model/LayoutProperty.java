package com.syvovio.fw5.model;

import java.io.Serializable;

/**
 * One column of a list layout: its header name and its width. The width is stored as the raw
 * "width" attribute and parsed on each read, so a non-numeric width throws in getWidth.
 */
public class LayoutProperty implements Serializable {

	private String name;

	private String width;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getWidth() {
		return Integer.valueOf(width);
	}

	public void setWidth(String width) {
		this.width = width;
	}

}
