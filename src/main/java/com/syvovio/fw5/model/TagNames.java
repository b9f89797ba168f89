/*
 * Pairs a map from tag key to LayoutProperty with a separate ordered key list. The map is used for
 * lookup, and the list gives order and position. The two are filled by different methods and are
 * not kept in step with each other. setLayoutProperty never adds to the list, and setKeySequence
 * never adds to the map.
 */
package com.syvovio.fw5.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TagNames implements Serializable {

	private Map<String,LayoutProperty> tagNameList=new HashMap<String, LayoutProperty>();
	
	ArrayList<String>keys=new ArrayList<String>();

	public Map<String, LayoutProperty> getTagNameList() {
		return tagNameList;
	}
	
	public void setLayoutProperty(String Key,LayoutProperty layoutProperty)
	{
		this.tagNameList.put(Key, layoutProperty);
	}
	public LayoutProperty getLayoutProperty(String key)
	{
		return this.tagNameList.get(key);
	}
	/**
	 * Inserts at index and shifts later keys right; index must be from 0 to getTagCount(), or
	 * ArrayList throws.
	 */
	public void setKeySequence(int index,String key)
	{
		this.keys.add(index, key);
	}
	
	public void setKeySequence(String key)
	{
		this.keys.add(key);
	}
	
	public ArrayList<String> getKeySet()
	{
		return this.keys;
	}
	
	/**
	 * Returns -1 for a key not in the list, and the first position if the key appears more than
	 * once.
	 */
	public int getTagIndex(String key)
	{
		return this.keys.indexOf(key);
		
	}
	
	/**
	 * Checks only the key list, not the map; it returns the same string when present and null
	 * otherwise.
	 */
	public String isTagContain(String tag)
	{
		if (!this.keys.contains(tag))
			tag=null;
		return tag;
		
	}
	public int getTagCount()
	{
		return this.keys.size();
	}
	public void clearAll()
	{
		this.tagNameList.clear();
		this.keys.clear();
	}
	/**
	 * Keys are appended, so a key already present appears twice in the list, while the map keeps
	 * only the entry from newTags.
	 */
	public void growTagsKeyList(TagNames newTags)
	{
		this.tagNameList.putAll(newTags.getTagNameList());
		this.keys.addAll(newTags.getKeySet());
	}

}
