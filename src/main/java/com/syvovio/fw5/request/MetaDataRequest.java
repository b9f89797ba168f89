/*
 * Describes a metadata request as nine indexed properties that ksoap2 serialization reads and
 * writes one index at a time. getPropertyCount bounds the index range, getPropertyInfo gives each
 * index its element name, namespace and type, getProperty supplies a field's value for sending,
 * and setProperty stores a value read back. All four methods must agree on one index-to-field
 * mapping, so adding or reordering a field means changing every switch and the count together.
 */
package com.syvovio.fw5.request;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;

public class MetaDataRequest extends BaseObject
{
	/**
	 * Returns the field at the index, boxing the int and the booleans; index 1 with ClientType 3
	 * yields Integer 3. Any index outside 0 to 8 returns null.
	 */
	@Override
	public Object getProperty(int arg0) {
		Object value = null;
		switch(arg0)
		{
		case 0 :
			value = this.AuthenticationToken;
			break;
		case 1 :
			value = this.ClientType;
			break;
		case 2 :
			value = this.ManagerKey;
			break;
		case 3 :
			value = this.EntityType;
			break;
		case 4 :
			value = this.IncludeActions;
			break;
		case 5 :
			value = this.IncludeAttributes;
			break;
		case 6 :
			value = this.IncludeRelations;
			break;
		case 7 :
			value = this.IncludeViewRelations;
			break;
		case 8 :
			value = this.IncludeViews;
			break;
		}
		
		return value;
		
	}

	@Override
	public int getPropertyCount() {
		// Must equal the number of cases in each switch; a larger value would hand out indices
		// that map to null and to an unfilled PropertyInfo.
		return (9);
	}

	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
		// Fills the caller's PropertyInfo in place and never reads the table argument. All nine
		// properties share one namespace, and an index outside 0 to 8 leaves info unchanged.
		switch(index)
        {
               case 0 :
                    info.name = "AuthenticationToken" ;
                    info.namespace =  "http://schemas.datacontract.org/2004/07/Excellon.FW5.SDK.DataContracts.Requests";
                    info.type = PropertyInfo.STRING_CLASS;
                    break ;
               case 1 :
                	info.name = "ClientType" ;
                	info.namespace =  "http://schemas.datacontract.org/2004/07/Excellon.FW5.SDK.DataContracts.Requests";
                	info.type = PropertyInfo.INTEGER_CLASS;
                	break ;
                		
               case 2 :
                	info.name = "ManagerKey" ;
                	info.namespace =  "http://schemas.datacontract.org/2004/07/Excellon.FW5.SDK.DataContracts.Requests";
                	info.type = PropertyInfo.STRING_CLASS;
                	break ;
               case 3 :
                	info.name = "EntityType" ;
                	info.namespace =  "http://schemas.datacontract.org/2004/07/Excellon.FW5.SDK.DataContracts.Requests";
                	info.type = PropertyInfo.STRING_CLASS;
                	break ;
              	case 4 :
                	info.name = "IncludeActions" ;
                	info.namespace =  "http://schemas.datacontract.org/2004/07/Excellon.FW5.SDK.DataContracts.Requests";
                	info.type = PropertyInfo.BOOLEAN_CLASS;
                	break ;
          		case 5 :
                	info.name = "IncludeAttributes" ;
                	info.namespace =  "http://schemas.datacontract.org/2004/07/Excellon.FW5.SDK.DataContracts.Requests";
                	info.type = PropertyInfo.BOOLEAN_CLASS;
                	break ;
          		case 6 :
                	info.name = "IncludeRelations" ;
                	info.namespace =  "http://schemas.datacontract.org/2004/07/Excellon.FW5.SDK.DataContracts.Requests";
                	info.type = PropertyInfo.BOOLEAN_CLASS;
                	break ;
          		case 7 :
                	info.name = "IncludeViewRelations" ;
                	info.namespace =  "http://schemas.datacontract.org/2004/07/Excellon.FW5.SDK.DataContracts.Requests";
                	info.type = PropertyInfo.BOOLEAN_CLASS;
                	break ;
          		case 8 :
                	info.name = "IncludeViews" ;
                	info.namespace =  "http://schemas.datacontract.org/2004/07/Excellon.FW5.SDK.DataContracts.Requests";
                	info.type = PropertyInfo.BOOLEAN_CLASS;
                	break ;
	}
}
/**
 * These package-private fields start at null, 0 and false, so any property never set keeps that
 * value when getProperty reads it.
 */
String AuthenticationToken;
int ClientType;
String ManagerKey;
String EntityType;
boolean IncludeActions;
boolean IncludeAttributes;
boolean IncludeRelations;
boolean IncludeViewRelations;
boolean IncludeViews;


@Override
public void setProperty(int index, Object arg1) {
	// The casts are unchecked: a value of the wrong type throws ClassCastException, and null for
	// ClientType or any Include flag throws NullPointerException on unboxing. Unknown indices are
	// ignored.
	switch(index)
	{
	case 0 :
		this.AuthenticationToken = (String) arg1;
		break;
	case 1 :
		this.ClientType = (Integer) arg1;
		break;
	case 2:
		this.ManagerKey = (String) arg1;
		break;
	case 3:
		this.EntityType = (String) arg1;
		break;
	case 4 :
		this.IncludeActions = (Boolean) arg1;
		break;
	case 5 :
		this.IncludeAttributes = (Boolean) arg1;
		break;
	case 6 :
		this.IncludeRelations = (Boolean) arg1;
		break;
	case 7 :
		this.IncludeViewRelations = (Boolean) arg1;
		break;
	case 8 :
		this.IncludeViews = (Boolean) arg1;
		break;
	}
}

}
