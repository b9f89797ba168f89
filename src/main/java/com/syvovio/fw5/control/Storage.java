package com.syvovio.fw5.control;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class Storage {
	SharedPreferences pref;

	public Storage(Context context) {

		// All keys live in the private "excellon" preferences file shared by every Storage
		// instance.
		pref = context.getSharedPreferences("excellon", Context.MODE_PRIVATE);

	}

	/**
	 * This Method is For Store String value
	 */
	public void setString(String key, String value) {
		SharedPreferences.Editor prefEdit = pref.edit();
		prefEdit.putString(key, value);
		// commit writes synchronously; its result is ignored.
		prefEdit.commit();
	}

	/**
	 * This method for Retrieve String value
	 */
	public String getString(String key) {
		return pref.getString(key, null);
	}

	/**
	 * This Method is For Store Integer
	 */
	public void setInteger(String key, int value) {
		SharedPreferences.Editor prefEdit = pref.edit();
		prefEdit.putInt(key, value);
		prefEdit.commit();
	}

	/**
	 * This Method for Retrieve Integer Value
	 */
	public int getInteger(String key) {
		// Missing keys read as 0, so an absent key and a stored 0 look the same.
		return pref.getInt(key, 0);
	}

	/**
	 * This Method is For Store Long
	 */
	public void setLong(String key, long value) {
		SharedPreferences.Editor prefEdit = pref.edit();
		prefEdit.putLong(key, value);
		prefEdit.commit();
	}

	/**
	 * This Method for Retrieve long Value
	 */
	public long getLong(String key) {
		return pref.getLong(key, 0);
	}

	/**
	 * This Method is For Store boolean
	 */
	public void setBoolean(String key, Boolean value) {
		// A null value throws NullPointerException on unboxing.
		SharedPreferences.Editor prefEdit = pref.edit();
		prefEdit.putBoolean(key, value);
		prefEdit.commit();
	}

	/**
	 * This Method for Retrieve Boolean Value
	 */
	public Boolean getBoolean(String key) {
		return pref.getBoolean(key, false);
	}

	/**
	 * This Method for Remove all stored values
	 */
	public void removeStroage() {
		SharedPreferences.Editor prefEdit = pref.edit();
		// Clears every key, including DefaultCompanyID read by Parser.
		prefEdit.clear();
		prefEdit.commit();
	}

	public void setCollection(String key, Set<String> set) {
		SharedPreferences.Editor prefEdit = pref.edit();
		prefEdit.putStringSet(key, set);
		prefEdit.commit();
	}

	public Set<String> getCollection(String key) {
		// Null when the key is absent.
		return pref.getStringSet(key, null);
	}

	public void removeKey(String key) {
		SharedPreferences.Editor prefEdit = pref.edit();
		prefEdit.remove(key);
		prefEdit.commit();
	}

}
