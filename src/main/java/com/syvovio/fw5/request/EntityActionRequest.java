/*
 * Request body describing an action on an entity, which ksoap2 marshals as twelve named SOAP
 * elements in index order 0 to 11. It starts with the same token and key pair as the other
 * requests, followed by action, entity, guid, property, relation and request-id values.
 * getPropertyCount, getPropertyInfo, getProperty and setProperty all use the same index-to-field
 * mapping. Adding, removing or reordering a field means editing every switch and the count
 * together, otherwise names and values go out of step.
 */
package com.syvovio.fw5.request;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;

public class EntityActionRequest extends BaseObject {

    String AuthenticationToken;

    String ManagerKey;

    /**
     * One of only two int fields, the other being EntityId. Both are sent as 0 when unset, and the
     * rest are Strings that stay null until set.
     */
    int ActionId;

    String ActionType;

    int EntityId;

    String EntityType;

    String Guid;

    String ParentGuid;

    String PropertyName;

    String PropertyStringValue;

    String RelationName;

    String RequestID;

    /**
     * Indexes 2 and 4 return boxed Integers and the other indexes return Strings. Any index
     * outside 0..11 returns null.
     */
    @Override
    public Object getProperty(int index) {
        switch (index) {
            case 0:
                return AuthenticationToken;
            case 1:
                return ManagerKey;
            case 2:
                return ActionId;
            case 3:
                return ActionType;
            case 4:
                return EntityId;
            case 5:
                return EntityType;
            case 6:
                return Guid;
            case 7:
                return ParentGuid;
            case 8:
                return PropertyName;
            case 9:
                return PropertyStringValue;
            case 10:
                return RelationName;
            case 11:
                return RequestID;

            default:
                break;
        }
        return null;
    }

    /**
     * Twelve, matching cases 0 to 11. ksoap2 iterates exactly this many indexes when it builds the
     * element list.
     */
    @Override
    public int getPropertyCount() {
        return 12;
    }

    /**
     * Writes name, namespace and type into the supplied info. The type must agree with what
     * getProperty returns at the same index: INTEGER_CLASS only at 2 and 4, STRING_CLASS
     * elsewhere. Leaves info unchanged for indexes outside 0..11.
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
                info.name = "ActionId";
                info.namespace = "http://schemas.datacontract.org/2004/07/Excellon.FW5.SDK.DataContracts.Requests";
                info.type = PropertyInfo.INTEGER_CLASS;
                break;
            case 3:
                info.name = "ActionType";
                info.namespace = "http://schemas.datacontract.org/2004/07/Excellon.FW5.SDK.DataContracts.Requests";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 4:
                info.name = "EntityId";
                info.namespace = "http://schemas.datacontract.org/2004/07/Excellon.FW5.SDK.DataContracts.Requests";
                info.type = PropertyInfo.INTEGER_CLASS;
                break;
            case 5:
                info.name = "EntityType";
                info.namespace = "http://schemas.datacontract.org/2004/07/Excellon.FW5.SDK.DataContracts.Requests";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 6:
                info.name = "Guid";
                info.namespace = "http://schemas.datacontract.org/2004/07/Excellon.FW5.SDK.DataContracts.Requests";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 7:
                info.name = "ParentGuid";
                info.namespace = "http://schemas.datacontract.org/2004/07/Excellon.FW5.SDK.DataContracts.Requests";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 8:
                info.name = "PropertyName";
                info.namespace = "http://schemas.datacontract.org/2004/07/Excellon.FW5.SDK.DataContracts.Requests";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 9:
                info.name = "PropertyStringValue";
                info.namespace = "http://schemas.datacontract.org/2004/07/Excellon.FW5.SDK.DataContracts.Requests";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 10:
                info.name = "RelationName";
                info.namespace = "http://schemas.datacontract.org/2004/07/Excellon.FW5.SDK.DataContracts.Requests";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 11:
                // RequestID is a String field, unlike the int identifiers above, so it is declared
                // STRING_CLASS and may be null.
                info.name = "RequestID";
                info.namespace = "http://schemas.datacontract.org/2004/07/Excellon.FW5.SDK.DataContracts.Requests";
                info.type = PropertyInfo.STRING_CLASS;
                break;

            default:
                break;
        }

    }

    /**
     * Each cast must match the field type. Passing null at index 2 or 4 throws
     * NullPointerException when unboxing to int, and a mismatched type throws ClassCastException.
     * String indexes take null. Out-of-range indexes change nothing.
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
                ActionId = (Integer) value;
                break;
            case 3:
                ActionType = (String) value;
                break;
            case 4:
                EntityId = (Integer) value;
                break;
            case 5:
                EntityType = (String) value;
                break;
            case 6:
                Guid = (String) value;
                break;
            case 7:
                ParentGuid = (String) value;
                break;
            case 8:
                PropertyName = (String) value;
                break;
            case 9:
                PropertyStringValue = (String) value;
                break;
            case 10:
                RelationName = (String) value;
                break;
            case 11:
                RequestID = (String) value;
                break;

            default:
                break;
        }

    }
}
