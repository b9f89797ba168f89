/*
 * Keeps an ordered list of DataSourceTable rows, with append, positional read, clear, count and
 * merge.
 */
package com.syvovio.fw5.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Table implements Serializable {
	
	private ArrayList<DataSourceTable> rowList=new ArrayList<DataSourceTable>();
	
	public void addRow(DataSourceTable row)
	{
	rowList.add(row);	
	}
	/**
	 * index must be from 0 to getRowCount() - 1, or ArrayList throws IndexOutOfBoundsException.
	 */
	public DataSourceTable getRow(int index)
	{
		return rowList.get(index);
	}
	public void clearRows()
	{
		rowList.clear();
	}
	public int getRowCount()
	{
		return rowList.size();
	}
	public ArrayList<DataSourceTable> getRowList() {
		return rowList;
	}
	/**
	 * Appends the other table's rows after this table's rows, so both tables then hold the same
	 * row objects.
	 */
	public void growTable(Table table)
	{
		this.rowList.addAll(table.getRowList());
	}

}
