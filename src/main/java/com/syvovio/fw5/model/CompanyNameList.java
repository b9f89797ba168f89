package com.syvovio.fw5.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The companies the user may switch between, kept in the "objectHolder" holder.
 */
public class CompanyNameList implements Serializable {

	private ArrayList<Company> companyList = new ArrayList<Company>();

	public ArrayList<Company> getCompanyList() {
		return companyList;
	}

	public void setCompanyList(ArrayList<Company> companyList) {
		this.companyList = companyList;
	}

}
