/*
 * Holds a single string value, empty rather than null until set.
 */
package com.syvovio.fw5.model;

import java.io.Serializable;

public class Node implements Serializable  
{
	private String nodeValue="";
	public void  setNodeValue(String value)
	{
		this.nodeValue=value;
	}
	public String getNodeValue()
	{
		return nodeValue;
	}
}
