/*
 * Request body identifying one entity, which ksoap2 marshals as seven named SOAP elements. It
 * holds the token, manager key and a request key, then a company id, entity id, entity type and
 * entity view id. ksoap2 reads the count, then the info and value for each index 0 to 6, and
 * setProperty writes back by the same index. The four members must keep that mapping in step.
 */
package com.syvovio.fw5.request;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;

public class EntityRequest extends BaseObject {

    String AuthenticationToken;

    String ManagerKey;

    String RequestKey;

    /**
     * CompanyID, EntityID and EntityViewID are primitive ints, so an unset value is sent as 0.
     */
    int CompanyID;

    int EntityID;

    String EntityType;

    int EntityViewID;

    /**
     * Returns boxed Integers at indexes 3, 4 and 6, Strings at the others, and null outside 0..6.
     */
    @Override
    public Object getProperty(int index) {
        switch (index) {
            case 0:
                return AuthenticationToken;
            case 1:
                return ManagerKey;
            case 2:
                return RequestKey;
            case 3:
                return CompanyID;
            case 4:
                return EntityID;
            case 5:
                return EntityType;
            case 6:
                return EntityViewID;

            default:
                break;
        }
        return null;
    }

    /**
     * Seven, one per case. It must change together with every switch when fields are added or
     * removed.
     */
    @Override
    public int getPropertyCount() {
        return 7;
    }

    /**
     * Fills the supplied info in place with a shared namespace, a name and a type. INTEGER_CLASS
     * is used at 3, 4 and 6 to match the int fields. Indexes outside 0..6 leave info unchanged.
     */
    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {

        switch (index) {
            case 0:
                info.name = "AuthenticationToken";
                info.namespace = "http://schemas.datacontract.org/2004/07/Excellon.FW5.SDK.DataContracts.Requests";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 1:
                info.name = "ManagerKey";
                info.namespace = "http://schemas.datacontract.org/2004/07/Excellon.FW5.SDK.DataContracts.Requests";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 2:
                info.name = "RequestKey";
                info.namespace = "http://schemas.datacontract.org/2004/07/Excellon.FW5.SDK.DataContracts.Requests";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 3:
                info.name = "CompanyID";
                info.namespace = "http://schemas.datacontract.org/2004/07/Excellon.FW5.SDK.DataContracts.Requests";
                info.type = PropertyInfo.INTEGER_CLASS;
                break;
            case 4:
                info.name = "EntityID";
                info.namespace = "http://schemas.datacontract.org/2004/07/Excellon.FW5.SDK.DataContracts.Requests";
                info.type = PropertyInfo.INTEGER_CLASS;
                break;
            case 5:
                info.name = "EntityType";
                info.namespace = "http://schemas.datacontract.org/2004/07/Excellon.FW5.SDK.DataContracts.Requests";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 6:
                info.name = "EntityViewID";
                info.namespace = "http://schemas.datacontract.org/2004/07/Excellon.FW5.SDK.DataContracts.Requests";
                info.type = PropertyInfo.INTEGER_CLASS;
                break;

            default:
                break;
        }

    }

    /**
     * A null at index 3, 4 or 6 throws NullPointerException on unboxing. Any value of the wrong
     * type throws ClassCastException, and out-of-range indexes are ignored.
     */
    @Override
    public void setProperty(int index, Object value) {
        switch (index) {
            case 0:
                AuthenticationToken = (String) value;
                break;
            case 1:
                ManagerKey = (String) value;
                break;
            case 2:
                RequestKey = (String) value;
                break;
            case 3:
                CompanyID = (Integer) value;
                break;
            case 4:
                EntityID = (Integer) value;
                break;
            case 5:
                EntityType = (String) value;
                break;
            case 6:
                EntityViewID = (Integer) value;
                break;
            default:
                break;
        }

    }
}
