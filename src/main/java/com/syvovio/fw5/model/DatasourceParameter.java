/*
 * Carries values for a data source: numeric IDs and paging values, select, filter and file
 * strings, a key, a Table and TagNames. Each value is read and written through its own getter and
 * setter, with no checks or defaults.
 */
package com.syvovio.fw5.model;

public class DatasourceParameter {
	/**
	 * These are boxed Integers, so a value never set reads back as null rather than 0; unboxing
	 * such a value into an int throws a NullPointerException.
	 */
	private Integer fieldID, filterCompanyID, viewID, pageSize, PageNumber;

	private Table table;

	private String selectString, filterString, fileName,datasourceKey;

	private TagNames tagNames;

	public Integer getFieldID() {
		return fieldID;
	}

	public void setFieldID(Integer fieldID) {
		this.fieldID = fieldID;
	}

	public Integer getFilterCompanyID() {
		return filterCompanyID;
	}

	public void setFilterCompanyID(Integer filterCompanyID) {
		this.filterCompanyID = filterCompanyID;
	}

	public String getFilterString() {
		return filterString;
	}

	public void setFilterString(String filterString) {
		this.filterString = filterString;
	}

	public Integer getViewID() {
		return viewID;
	}

	public void setViewID(Integer viewID) {
		this.viewID = viewID;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

	public Integer getPageNumber() {
		return PageNumber;
	}

	public void setPageNumber(Integer pageNumber) {
		// PageNumber is the field itself, written without this because the parameter name differs
		// in case.
		PageNumber = pageNumber;
	}

	public Table getTable() {
		return table;
	}

	public void setTable(Table table) {
		this.table = table;
	}

	public TagNames getTagNames() {
		return tagNames;
	}

	public void setTagNames(TagNames tagNames) {
		this.tagNames = tagNames;
	}

	public String getSelectString() {
		return selectString;
	}

	public void setSelectString(String selectString) {
		this.selectString = selectString;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getDatasourceKey() {
		return datasourceKey;
	}

	public void setDatasourceKey(String datasourceKey) {
		this.datasourceKey = datasourceKey;
	}

}
