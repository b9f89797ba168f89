package com.syvovio.fw5.model;

import java.io.Serializable;

/**
 * One authorized company of the login response (CompanyDataCompact). The ID is kept as text;
 * callers parse it with Integer.valueOf.
 */
public class Company implements Serializable {

	private String code;

	private String id;

	private String name;

	public void setCode(String code) {
		this.code = code;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
