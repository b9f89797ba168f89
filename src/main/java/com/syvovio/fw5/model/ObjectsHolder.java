/*
 * Holds the model state for a screen in one serializable object, so it can be stored or passed as
 * a unit. Tables and tag names are kept in maps keyed by widget id. The no-argument getters read
 * the key "default", so anything stored under another id is reached only through the keyed
 * getters. A separate string-keyed map holds objects of any type. The remaining fields are single
 * values or lists, each exposed through a plain getter and setter.
 */
package com.syvovio.fw5.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ObjectsHolder implements Serializable{

	private CompanyNameList companyNameList=null;
	
	/**
	 * Keyed by widget id. setTable with an id that is already present replaces the earlier table,
	 * and a lookup for an absent id returns null.
	 */
	private Map<String,Table> table=new HashMap<String, Table>();
	
	private Map<String,TagNames> tagNames=new HashMap<String, TagNames>();
	
	/**
	 * Untyped slot map: setObject replaces any earlier value under the same key, and getObject
	 * returns null for a key that was never set, so callers must cast the result and check it for
	 * null.
	 */
	private Map<String,Object> object=new HashMap<String, Object>();
	
	/**
	 * Package-private, unlike the other fields, so classes in this package can reach the list
	 * directly as well as through the getter.
	 */
	ArrayList<Taxes>AddedTaxes=new ArrayList<Taxes>();
	
	private ArrayList<EntityResponseSetGet> entityResCollection = new ArrayList<EntityResponseSetGet>();
	
	private ViewTypes viewTypes;
	
	/**
	 * Created up front along with the two models below, so their getters return a usable object
	 * until a setter replaces it, possibly with null.
	 */
	private EntityResponseSetGet editEnquiryData=new EntityResponseSetGet();
	
	private ServiceCustomerModel serviceCustomerModel = new ServiceCustomerModel();
	
	private JobCardEditModel jobCardEditModel = new JobCardEditModel();
	
	private GroupChilds gChild;

	private EntityActionResponseData entityActionResponseData;

	public EntityActionResponseData getEntityActionResponseData() {
		return entityActionResponseData;
	}

	public void setEntityActionResponseData(EntityActionResponseData entityActionResponseData) {
		this.entityActionResponseData = entityActionResponseData;
	}


	/**
	 * Builds a new, empty holder on every call, so two calls never share maps or models.
	 */
	public static ObjectsHolder getInstance()
	{
		return new ObjectsHolder();
	}
	
	public GroupChilds getgChild() {
		return gChild;
	}

	public void setgChild(GroupChilds gChild) {
		this.gChild = gChild;
	}

	public Object getObject(String key){
		return this.object.get(key);
	}

	public void setObject(String key, Object obj) {
		this.object.put(key,obj);
	}

	public CompanyNameList getCompanyNameList() {
		return companyNameList;
	}
	
	public void setCompanyNameList(CompanyNameList companyNameList) {
		this.companyNameList = companyNameList;
	}

	/**
	 * Returns null until something is stored with setTable("default", ...).
	 */
	public Table getTable() {
		return this.table.get("default");
	}

	public Table getTable(String widgetId) {
		return this.table.get(widgetId);
	}

	public void setTable(String widgetId,Table table) {
		this.table.put(widgetId, table);
	}

	public TagNames getTagNames() {
		return this.tagNames.get("default");
	}
	
	public TagNames getTagNames(String widgetId) {
		return this.tagNames.get(widgetId);
	}

	public void setTagNames(String widgetId,TagNames tagNames) {
		this.tagNames.put(widgetId, tagNames);
	}

	public ViewTypes getViewTypes() {
		return this.viewTypes;
	}

	public void setViewTypes(ViewTypes viewTypes) {
		this.viewTypes =viewTypes;
	}


	public ArrayList<Taxes> getAddedTaxes() {
		return AddedTaxes;
	}

	public void setAddedTaxes(ArrayList<Taxes> addedTaxes) {
		AddedTaxes = addedTaxes;
	}

	public ArrayList<EntityResponseSetGet> getEntityResCollection() {
		return entityResCollection;
	}

	public void setEntityResCollection(ArrayList<EntityResponseSetGet> entityResCollection) {
		this.entityResCollection = entityResCollection;
	}

	public ServiceCustomerModel getServiceCustomerModel() {
		return serviceCustomerModel;
	}

	public void setServiceCustomerModel(ServiceCustomerModel serviceCustomerModel) {
		this.serviceCustomerModel = serviceCustomerModel;
	}

	public EntityResponseSetGet getEditEnquiryData() {
		return editEnquiryData;
	}

	public void setEditEnquiryData(EntityResponseSetGet editEnquiryData) {
		this.editEnquiryData = editEnquiryData;
	}

	public JobCardEditModel getJobCardEditModel() {
		return jobCardEditModel;
	}

	public void setJobCardEditModel(JobCardEditModel jobCardEditModel) {
		this.jobCardEditModel = jobCardEditModel;
	}

	/**
	 * Removes the entry only from the table map; a tag-names entry under the same key stays in
	 * place.
	 */
	public void removeHolderKey(String key)
	{
		this.table.remove(key);
	}

	

}
