/*
 * Request body naming an entity view and its layouts, which ksoap2 marshals as eight named SOAP
 * elements. After the token and manager key come three pairs, each a String type followed by its
 * int id: entity type and view id, layout type and id, and print layout type and id. The count and
 * all three switches share one index-to-field mapping that must be changed together.
 */
package com.syvovio.fw5.request;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;

public class LayoutRequest extends BaseObject {

    String AuthenticationToken;

    String ManagerKey;

    String EntityType;

    /**
     * Each int id here and below is sent as 0 when unset. The String type preceding it is sent as
     * null.
     */
    int EntityViewID;

    String LayoutType;

    int LayoutID;

    String PrintLayoutType;

    int PrintLayoutID;

    /**
     * The pairs place Strings at even indexes 2, 4 and 6 and boxed Integers at odd indexes 3, 5
     * and 7. Any index outside 0..7 returns null.
     */
    @Override
    public Object getProperty(int index) {
        switch (index) {
            case 0:
                return AuthenticationToken;
            case 1:
                return ManagerKey;
            case 2:
                return EntityType;
            case 3:
                return EntityViewID;
            case 4:
                return LayoutType;
            case 5:
                return LayoutID;
            case 6:
                return PrintLayoutType;
            case 7:
                return PrintLayoutID;
            default:
                break;
        }
        return null;
    }

    /**
     * Eight: the two credential elements plus three type-and-id pairs.
     */
    @Override
    public int getPropertyCount() {
        return 8;
    }

    /**
     * Writes name, namespace and type into the supplied info. INTEGER_CLASS is set at 3, 5 and 7
     * and STRING_CLASS at the rest, mirroring getProperty. Indexes outside 0..7 leave info
     * unchanged.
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
                info.name = "EntityType";
                info.namespace = "http://schemas.datacontract.org/2004/07/Excellon.FW5.SDK.DataContracts.Requests";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 3:
                info.name = "EntityViewID";
                info.namespace = "http://schemas.datacontract.org/2004/07/Excellon.FW5.SDK.DataContracts.Requests";
                info.type = PropertyInfo.INTEGER_CLASS;
                break;
            case 4:
                info.name = "LayoutType";
                info.namespace = "http://schemas.datacontract.org/2004/07/Excellon.FW5.SDK.DataContracts.Requests";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 5:
                info.name = "LayoutID";
                info.namespace = "http://schemas.datacontract.org/2004/07/Excellon.FW5.SDK.DataContracts.Requests";
                info.type = PropertyInfo.INTEGER_CLASS;
                break;
            case 6:
                info.name = "PrintLayoutType";
                info.namespace = "http://schemas.datacontract.org/2004/07/Excellon.FW5.SDK.DataContracts.Requests";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 7:
                info.name = "PrintLayoutID";
                info.namespace = "http://schemas.datacontract.org/2004/07/Excellon.FW5.SDK.DataContracts.Requests";
                info.type = PropertyInfo.INTEGER_CLASS;
                break;
            default:
                break;
        }

    }

    /**
     * Odd indexes 3, 5 and 7 unbox to int, so a null there throws NullPointerException. A
     * mismatched type throws ClassCastException. Indexes outside 0..7 change nothing.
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
                EntityType = (String) value;
                break;
            case 3:
                EntityViewID = (Integer) value;
                break;
            case 4:
                LayoutType = (String) value;
                break;
            case 5:
                LayoutID = (Integer) value;
                break;
            case 6:
                PrintLayoutType = (String) value;
                break;
            case 7:
                PrintLayoutID = (Integer) value;
                break;
            default:
                break;
        }

    }
}
