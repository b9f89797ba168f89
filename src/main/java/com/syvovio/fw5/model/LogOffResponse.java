/*
 * Records the logoff outcome: of the parsed elements passed in, only IsRequestSuccessful is
 * written to Storage.
 */
package com.syvovio.fw5.model;

import android.content.Context;

import com.syvovio.fw5.control.Storage;

public class LogOffResponse 
{
	String IsRequestSuccessful="IsRequestSuccessful";
	
	Context context;
	Storage store;
	public LogOffResponse(Context context) {
		this.context=context;
		store=new Storage(context);
	}
	
	public void checkElement(String localName, String nodeValue) 
	{
		if(localName.equalsIgnoreCase(IsRequestSuccessful))
		{
			// Boolean.valueOf yields true only for "true" in any case; any other text or null
			// stores false.
			store.setBoolean(IsRequestSuccessful, Boolean.valueOf(nodeValue));
		}
	}
}
