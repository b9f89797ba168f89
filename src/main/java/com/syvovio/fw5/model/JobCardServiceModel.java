/*
 * Carries the service lines of a job card as separate string lists, one per attribute such as
 * code, name, rate, discount, amount, mechanic, status, start and end time. Fields are public and
 * also have getters and setters that return and replace the same list objects. The class does no
 * parsing or checking, so warranty flags, times and amounts stay as text.
 */
package com.syvovio.fw5.model;

import java.io.Serializable;
import java.util.ArrayList;

public class JobCardServiceModel implements Serializable 
{
	/**
	 * Starts as an empty list so rows can be appended at once; a setter given null leaves the
	 * field null.
	 */
	public ArrayList<String> ServiceName=new ArrayList<String>();
	public ArrayList<String> ServiceCode=new ArrayList<String>();
	public ArrayList<String> ServiceID=new ArrayList<String>();
	/**
	 * Warranty flags are stored as text; nothing here turns them into booleans.
	 */
	public ArrayList<String> IsWarranty=new ArrayList<String>();
	public ArrayList<String> RepairType=new ArrayList<String>();
	public ArrayList<String> Rate=new ArrayList<String>();
	public ArrayList<String> ServiceDiscount=new ArrayList<String>();
	/**
	 * ServiceAmount is independent of Rate and ServiceDiscount in this class; no total is derived
	 * from them.
	 */
	public ArrayList<String> ServiceAmount=new ArrayList<String>();
	public ArrayList<String> Mechanic=new ArrayList<String>();
	public ArrayList<String> Status=new ArrayList<String>();
	/**
	 * StartTime and EndTime are plain strings with no format check and no ordering check between
	 * them.
	 */
	public ArrayList<String> StartTime=new ArrayList<String>();
	public ArrayList<String> EndTime=new ArrayList<String>();
	public ArrayList<String> ServiceTechComplaintObservation=new ArrayList<String>();
	
	/**
	 * Each getter returns the live list, so edits through it change this model directly.
	 */
	public ArrayList<String> getServiceID() {
		return ServiceID;
	}

	public void setServiceID(ArrayList<String> serviceID) {
		ServiceID = serviceID;
	}

	public ArrayList<String> getIsWarranty() {
		return IsWarranty;
	}

	public void setIsWarranty(ArrayList<String> isWarranty) {
		IsWarranty = isWarranty;
	}

	public ArrayList<String> getServiceTechComplaintObservation() {
		return ServiceTechComplaintObservation;
	}

	public void setServiceTechComplaintObservation(
			ArrayList<String> serviceTechComplaintObservation) {
		ServiceTechComplaintObservation = serviceTechComplaintObservation;
	}

	public ArrayList<String> getStartTime() {
		return StartTime;
	}

	public void setStartTime(ArrayList<String> startTime) {
		StartTime = startTime;
	}

	public ArrayList<String> getEndTime() {
		return EndTime;
	}

	public void setEndTime(ArrayList<String> endTime) {
		EndTime = endTime;
	}

	public ArrayList<String> getServiceName() {
		return ServiceName;
	}

	public void setServiceName(ArrayList<String> serviceName) {
		ServiceName = serviceName;
	}

	public ArrayList<String> getServiceCode() {
		return ServiceCode;
	}

	public void setServiceCode(ArrayList<String> serviceCode) {
		ServiceCode = serviceCode;
	}

	public ArrayList<String> getRepairType() {
		return RepairType;
	}

	public void setRepairType(ArrayList<String> repairType) {
		RepairType = repairType;
	}

	public ArrayList<String> getRate() {
		return Rate;
	}

	public void setRate(ArrayList<String> rate) {
		Rate = rate;
	}

	public ArrayList<String> getServiceDiscount() {
		return ServiceDiscount;
	}

	public void setServiceDiscount(ArrayList<String> serviceDiscount) {
		ServiceDiscount = serviceDiscount;
	}

	public ArrayList<String> getServiceAmount() {
		return ServiceAmount;
	}

	public void setServiceAmount(ArrayList<String> serviceAmount) {
		ServiceAmount = serviceAmount;
	}

	public ArrayList<String> getMechanic() {
		return Mechanic;
	}

	public void setMechanic(ArrayList<String> mechanic) {
		Mechanic = mechanic;
	}

	public ArrayList<String> getStatus() {
		return Status;
	}

	public void setStatus(ArrayList<String> status) {
		Status = status;
	}
	
}
