/*
 * Carries the spare-parts lines of a job card as separate string lists, one list per attribute
 * such as code, name, rate, quantities, amount, discount and defect. Each list is a public field
 * and also has a getter and setter, and both routes reach the same list object. Nothing in the
 * class ties the lists' lengths together or converts their text to numbers; quantity, rate and
 * amount stay exactly the strings they were given. Instances are Serializable because each field
 * is an ArrayList of String.
 */
package com.syvovio.fw5.model;

import java.io.Serializable;
import java.util.ArrayList;

public class JobCardPartsModel implements Serializable 
{
	/**
	 * Public and initialised to an empty list, so a fresh model can be appended to directly
	 * without calling a setter.
	 */
	public ArrayList<String> PartsName = new ArrayList<String>();
	public ArrayList<String> PartsRepairType = new ArrayList<String>();
	public ArrayList<String> PartsMechanic = new ArrayList<String>();
	/**
	 * The quantity lists hold text; any arithmetic between requested, issued, pending, returned
	 * and cancelled counts has to parse them first.
	 */
	public ArrayList<String> RequestedQty = new ArrayList<String>();
	public ArrayList<String> QtyReturned = new ArrayList<String>();
	public ArrayList<String> QtyPending = new ArrayList<String>();
	public ArrayList<String> QtyIssued = new ArrayList<String>();
	public ArrayList<String> QtyNotIssued = new ArrayList<String>();
	public ArrayList<String> PartsRate = new ArrayList<String>();
	public ArrayList<String> PartsUOM = new ArrayList<String>();
	/**
	 * PartsAmount is not computed here from PartsRate and a quantity; it holds whatever string was
	 * supplied.
	 */
	public ArrayList<String> PartsAmount = new ArrayList<String>();
	public ArrayList<String> PartCode = new ArrayList<String>();
	public ArrayList<String> PartsTradeDiscount = new ArrayList<String>();
	public ArrayList<String> PartsQtyCancel = new ArrayList<String>();
	public ArrayList<String> PartLabour = new ArrayList<String>();
	public ArrayList<String> PartDefectCode = new ArrayList<String>();
	public ArrayList<String> PartDefectName = new ArrayList<String>();
	
	
	/**
	 * Getters return the field itself, so adding to the returned list adds to the model.
	 */
	public ArrayList<String> getPartLabour() {
		return PartLabour;
	}

	/**
	 * Setters replace the list reference as given; passing null leaves the field null, and the
	 * getter then returns null instead of an empty list.
	 */
	public void setPartLabour(
			ArrayList<String> partLabour) {
		PartLabour = partLabour;
	}

	public ArrayList<String> getPartDefectCode() {
		return PartDefectCode;
	}

	public void setPartDefectCode(
			ArrayList<String> partDefectCode) {
		PartDefectCode = partDefectCode;
	}

	public ArrayList<String> getPartDefectName() {
		return PartDefectName;
	}

	public void setPartDefectName(
			ArrayList<String> partDefectName) {
		PartDefectName = partDefectName;
	}

	public ArrayList<String> getPartsQtyCancel() {
		return PartsQtyCancel;
	}

	public void setPartsQtyCancel(
			ArrayList<String> partsQtyCancel) {
		PartsQtyCancel = partsQtyCancel;
	}

	public ArrayList<String> getPartsName() {
		return PartsName;
	}

	public void setPartsName(ArrayList<String> partsName) {
		PartsName = partsName;
	}

	public ArrayList<String> getPartsRepairType() {
		return PartsRepairType;
	}

	public void setPartsRepairType(
			ArrayList<String> partsRepairType) {
		PartsRepairType = partsRepairType;
	}

	public ArrayList<String> getPartsMechanic() {
		return PartsMechanic;
	}

	public void setPartsMechanic(
			ArrayList<String> partsMechanic) {
		PartsMechanic = partsMechanic;
	}

	public ArrayList<String> getRequestedQty() {
		return RequestedQty;
	}

	public void setRequestedQty(
			ArrayList<String> requestedQty) {
		RequestedQty = requestedQty;
	}

	public ArrayList<String> getQtyReturned() {
		return QtyReturned;
	}

	public void setQtyReturned(
			ArrayList<String> qtyReturned) {
		QtyReturned = qtyReturned;
	}

	public ArrayList<String> getQtyPending() {
		return QtyPending;
	}

	public void setQtyPending(
			ArrayList<String> qtyPending) {
		QtyPending = qtyPending;
	}

	public ArrayList<String> getQtyIssued() {
		return QtyIssued;
	}

	public void setQtyIssued(
			ArrayList<String> qtyIssued) {
		QtyIssued = qtyIssued;
	}

	public ArrayList<String> getQtyNotIssued() {
		return QtyNotIssued;
	}

	public void setQtyNotIssued(
			ArrayList<String> qtyNotIssued) {
		QtyNotIssued = qtyNotIssued;
	}

	public ArrayList<String> getPartsRate() {
		return PartsRate;
	}

	public void setPartsRate(ArrayList<String> partsRate) {
		PartsRate = partsRate;
	}

	public ArrayList<String> getPartsUOM() {
		return PartsUOM;
	}

	public void setPartsUOM(ArrayList<String> partsUOM) {
		PartsUOM = partsUOM;
	}

	public ArrayList<String> getPartsAmount() {
		return PartsAmount;
	}

	public void setPartsAmount(
			ArrayList<String> partsAmount) {
		PartsAmount = partsAmount;
	}

	public ArrayList<String> getPartCode() {
		return PartCode;
	}

	public void setPartCode(ArrayList<String> partCode) {
		PartCode = partCode;
	}

	public ArrayList<String> getPartsTradeDiscount() {
		return PartsTradeDiscount;
	}

	public void setPartsTradeDiscount(
			ArrayList<String> partsTradeDiscount) {
		PartsTradeDiscount = partsTradeDiscount;
	}

}
