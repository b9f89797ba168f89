/*
 * Keeps view type ids and names in two parallel lists. setIdSet and setNameSet each append one
 * value. An id and a name are paired only because they sit at the same position, so both must be
 * added in the same order.
 */
package com.syvovio.fw5.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ViewTypes implements Serializable {
	
	private ArrayList<String> idSet=new ArrayList<String>();
	
	private ArrayList<String> nameSet=new ArrayList<String>();

	public String getId(int index)
	{
		return this.idSet.get(index);
	}
	public ArrayList<String> getNameSet() {
		return nameSet;
	}
	public void setIdSet(String id)
	{
		this.idSet.add(id);
	}
	
	public String getNames(int index)
	{
		return this.nameSet.get(index);
	}
	public void setNameSet(String names) {
		this.nameSet.add(names);
	}
	public int getNameSetLength() {
		return this.nameSet.size();
	}
	public int getidSetLength() {
		return this.idSet.size();
	}

	public void clearAll()
	{
		this.idSet.clear();
		this.nameSet.clear();
	}
	
	/**
	 * Uses the first matching name. A name that is absent gives index -1, and idSet.get(-1) then
	 * throws IndexOutOfBoundsException, so the name must already be in nameSet.
	 */
	public String getIDForName(String name)
	{
		int indx=this.nameSet.indexOf(name);
		return this.idSet.get(indx);
	}
}
