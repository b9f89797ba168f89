/*
 * Builds a navigation menu structure from metadata action entries that arrive as element
 * name/value pairs. Each child element updates a current value, and the closing
 * MetadataEntityActionCompact element acts on the values gathered so far. Navigation entries with
 * an EntityCatalog handler are grouped by Group1 into GroupChilds lists, and toolbar entity
 * entries are saved to Storage as view IDs. getKeys and getChildren then read the grouped result.
 */
package com.syvovio.fw5.model;

import com.syvovio.fw5.control.Storage;
import com.syvovio.fw5.view.re.Dashboard;
import com.syvovio.fw5.view.re.Login;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MetadataResponse
{
	Map<String,ArrayList<GroupChilds>> groupStruct= new HashMap<String,ArrayList<GroupChilds>>();
	GroupChilds groupChild;
	
	/**
	 * These current values are never reset between entries, so an entry without, say, a Name tag
	 * reuses the previous entry's Name.
	 */
	String Group1=null,ActionEntityType=null,ActionEntityViewID=null,Name=null,ActionEntityTypeID=null,
	ActionType=null,HandlerType=null;
	
	/**
	 * Once set true, these flags stay true for all later entries.
	 */
	Boolean 	chkGroup1=false,
				chkActionEntityType=false,
				chkActionEntityViewID=false,
				chkName=false,
				chkActionEntityTypeID=false,
				chk_ActionType=false,
				chkHandlerType=false;
	
	int i=0;
	Storage storage;
	
	public MetadataResponse() 
	{
		// Storage is built from the Login activity if present, otherwise from Dashboard; if
		// neither is available, storage stays null.
		if(Login.getActivity()!=null)
		{
		storage=new Storage(Login.getActivity());
		}
		else if(Dashboard.getActivity()!=null)
		{
			storage=new Storage(Dashboard.getActivity());
		}
	}
	
	public void checkElement(String localName,String nodeValue)
	{	
		// Empty values are skipped, which leaves the earlier value in place.
		if( localName.equalsIgnoreCase("ActionEntityType") && !nodeValue.isEmpty())
		{	chkActionEntityType=true;ActionEntityType=nodeValue;}
		
		if( localName.equalsIgnoreCase("ActionEntityTypeID") && !nodeValue.isEmpty())
		{	chkActionEntityTypeID=true;ActionEntityTypeID=nodeValue;}
		
		if( localName.equalsIgnoreCase("ActionEntityViewID") && !nodeValue.isEmpty())
		{	chkActionEntityViewID=true;ActionEntityViewID=nodeValue;}
		
		if( localName.equalsIgnoreCase("ActionType") && !nodeValue.isEmpty())
		{	 chk_ActionType=true;ActionType=nodeValue;}
		
		if( localName.equalsIgnoreCase("Group1") && !nodeValue.isEmpty())
		{	chkGroup1 = true; Group1=nodeValue;	}
		
		if( localName.equalsIgnoreCase("HandlerType") && !nodeValue.isEmpty())
		{	chkHandlerType=true;HandlerType=nodeValue;}
		
		if( localName.equalsIgnoreCase("Name") && !nodeValue.isEmpty())
		{	chkName=true;Name=nodeValue;
		}
		
		if( localName.equalsIgnoreCase("MetadataEntityActionCompact")) 
		{
			// The first entry for a new Group1 creates its list; later entries for that group take
			// the next branch and append to it.
			if( ActionType.equalsIgnoreCase("Navigation") &&
					HandlerType.equalsIgnoreCase("EntityCatalog") && chkGroup1 &&
					!groupStruct.containsKey(Group1))
			{
				groupStruct.put(Group1, new ArrayList<GroupChilds>());
				groupChild = new GroupChilds();
				groupChild.setActionEntityTypeID(ActionEntityTypeID);
				groupChild.setEntitiyType(ActionEntityType);
				groupChild.setHandlerType(HandlerType);
				groupChild.setName(Name);
				groupChild.setViewId(ActionEntityViewID);
				
				/*
				 * adding the children
				 * */
				groupStruct.get(Group1).add(groupChild);
			}
			else
			{
				if( ActionType.equalsIgnoreCase("Navigation") &&
						HandlerType.equalsIgnoreCase("EntityCatalog") && chkGroup1)
				{
					
					groupChild = new GroupChilds();
					groupChild.setActionEntityTypeID(ActionEntityTypeID);
					groupChild.setEntitiyType(ActionEntityType);
					groupChild.setHandlerType(HandlerType);
					groupChild.setName(Name);
					groupChild.setViewId(ActionEntityViewID);
					
					/*
					 * adding the children
					 * */
					groupStruct.get(Group1).add(groupChild);
				}
					else
					{
						if(	ActionType.equalsIgnoreCase("ToolBar") 
								&& HandlerType.equalsIgnoreCase("Entity") )
						{
							// Stores the view ID under two keys; with several toolbar entries for
							// one entity type, the type-only key keeps the last one seen.
							storage.setString(ActionEntityType+Name+"menu", ActionEntityViewID);
							storage.setString(ActionEntityType+"menu", ActionEntityViewID);
						}
					}
			}
		}
	}

	public Collection<ArrayList<GroupChilds>> getChildren()
	{
		return groupStruct.values();
	}
	
	/**
	 * Returns null for a group name that was never added.
	 */
	public ArrayList<GroupChilds> getChildren(String Parent)
	{
		return groupStruct.get(Parent);
	}
		
	public Set<String> getKeys()
	{
		return groupStruct.keySet();
	}
}
