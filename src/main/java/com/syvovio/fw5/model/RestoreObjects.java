/*
 * Carries list adapters, several async tasks and a loading dialog between callers as one object.
 * Each field starts as null and is reached through its own getter and setter. Nothing here
 * creates, starts, cancels or dismisses these objects. Each getter returns exactly the reference
 * last passed to its setter.
 */
package com.syvovio.fw5.model;

import com.syvovio.fw5.adapter.DataSourceAdapter;
import com.syvovio.fw5.adapter.GeneralAdapter;
import com.syvovio.fw5.asyncTask.DataSourceAsyncTask;
import com.syvovio.fw5.asyncTask.EntityListAsync;
import com.syvovio.fw5.asyncTask.FollowUpListAsync;
import com.syvovio.fw5.asyncTask.ServiceCustomerAsync;
import com.syvovio.fw5.view.re.CustomProgressDialog;

public class RestoreObjects {
/**
 * Stays null until setVehicleAdapter is called, so readers must check for null before using it.
 */
private GeneralAdapter vehicleAdapter=null;
private ServiceCustomerAsync seviceCustomerAsync=null;
/**
 * Exposed under the names setLoadingDialog and getLoadingDialog, not under the field's own name.
 */
private CustomProgressDialog customProgressDialog=null;
/**
 * Field and accessor names are spelled as they are and must be used that way by callers.
 */
private EntityListAsync entitiyAsyncObject=null;
private DataSourceAsyncTask dataSourceAsyncObject=null;
private DataSourceAdapter entityListAdapter=null;
private FollowUpListAsync followUpListAsync=null;








public FollowUpListAsync getFollowUpListAsync() {
	return followUpListAsync;
}
public void setFollowUpListAsync(FollowUpListAsync followUpListAsync) {
	this.followUpListAsync = followUpListAsync;
}
public DataSourceAdapter getEntityListAdapter() {
	return entityListAdapter;
}
public void setEntityListAdapter(DataSourceAdapter entityListAdapter) {
	this.entityListAdapter = entityListAdapter;
}
public GeneralAdapter getVehicleAdapter() {
	return vehicleAdapter;
}
public void setVehicleAdapter(GeneralAdapter vehicleAdapter) {
	this.vehicleAdapter = vehicleAdapter;
}
public ServiceCustomerAsync getSeviceCustomerAsync() {
	return seviceCustomerAsync;
}
public void setSeviceCustomerAsync(ServiceCustomerAsync seviceCustomerAsync) {
	this.seviceCustomerAsync = seviceCustomerAsync;
}
public EntityListAsync getEntitiyAsyncObject() {
	return entitiyAsyncObject;
}
public void setEntitiyAsyncObject(EntityListAsync entitiyAsyncObject) {
	this.entitiyAsyncObject = entitiyAsyncObject;
}
public DataSourceAsyncTask getDataSourceAsyncObject() {
	return dataSourceAsyncObject;
}
public void setDataSourceAsyncObject(DataSourceAsyncTask dataSourceAsyncObject) {
	this.dataSourceAsyncObject = dataSourceAsyncObject;
}
/**
 * Stores the reference only; the dialog is neither shown nor hidden here.
 */
public void setLoadingDialog(CustomProgressDialog customProgressDialog)
{
	this.customProgressDialog=customProgressDialog;
}
public CustomProgressDialog getLoadingDialog()
{
	return this.customProgressDialog;
}



}
