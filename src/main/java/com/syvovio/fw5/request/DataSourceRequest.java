/*
 * Request body that ksoap2 marshals as nine named SOAP elements: an authentication token and
 * manager key, then field, filter, paging, selection and view values. ksoap2 calls
 * getPropertyCount for the element count. For each index 0 to 8 it then calls getPropertyInfo for
 * the element's name, namespace and type, and getProperty for its value. setProperty writes values
 * back by the same index. The index-to-field mapping appears in three switches and must stay
 * identical in all of them and agree with the count.
 */
package com.syvovio.fw5.request;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;

public class DataSourceRequest extends BaseObject {

    String AuthenticationToken;

    String ManagerKey;

    /**
     * Fields declared as primitive int, here and below, default to 0 and are sent as 0 when unset
     * rather than as null.
     */
    int FieldID;

    int FilterCompanyID;

    String FilterString;

    int PageNumber;

    int PageSize;

    String SelectString;

    int ViewID;

    /**
     * int fields are boxed to Integer on return. An index outside 0..8 reaches the default branch
     * and yields null.
     */
    @Override
    public Object getProperty(int index) {
        switch (index) {
            case 0:
                return AuthenticationToken;
            case 1:
                return ManagerKey;
            case 2:
                return FieldID;
            case 3:
                return FilterCompanyID;
            case 4:
                return FilterString;
            case 5:
                return PageNumber;
            case 6:
                return PageSize;
            case 7:
                return SelectString;
            case 8:
                return ViewID;

            default:
                break;
        }
        return null;
    }

    /**
     * Must equal the number of cases in the switches below. A larger count would make ksoap2 read
     * null values and untouched info for the extra indexes.
     */
    @Override
    public int getPropertyCount() {
        return 9;
    }

    /**
     * Fills the caller's info in place instead of returning anything. The namespace is the same
     * for every element, so only the name and type vary. Each type must match its Java field; for
     * example, index 2 (FieldID, an int) is declared INTEGER_CLASS. Unknown indexes leave info as
     * passed in.
     */
    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {

        switch (index) {
            case 0:
                info.name = "AuthenticationToken";
                info.namespace="http://schemas.datacontract.org/2004/07/Excellon.FW5.SDK.DataContracts.Requests";
                info.type=PropertyInfo.STRING_CLASS;
                break;
            case 1:
                info.name = "ManagerKey";
                info.namespace="http://schemas.datacontract.org/2004/07/Excellon.FW5.SDK.DataContracts.Requests";
                info.type=PropertyInfo.STRING_CLASS;
                break;
            case 2:
                info.name = "FieldID";
                info.namespace="http://schemas.datacontract.org/2004/07/Excellon.FW5.SDK.DataContracts.Requests";
                info.type=PropertyInfo.INTEGER_CLASS;
                break;
            case 3:
                info.name = "FilterCompanyID";
                info.namespace="http://schemas.datacontract.org/2004/07/Excellon.FW5.SDK.DataContracts.Requests";
                info.type=PropertyInfo.INTEGER_CLASS;
                break;
            case 4:
                info.name = "FilterString";
                info.namespace="http://schemas.datacontract.org/2004/07/Excellon.FW5.SDK.DataContracts.Requests";
                info.type=PropertyInfo.STRING_CLASS;
                break;
            case 5:
                info.name = "PageNumber";
                info.namespace="http://schemas.datacontract.org/2004/07/Excellon.FW5.SDK.DataContracts.Requests";
                info.type=PropertyInfo.INTEGER_CLASS;
                break;
            case 6:
                info.name = "PageSize";
                info.namespace="http://schemas.datacontract.org/2004/07/Excellon.FW5.SDK.DataContracts.Requests";
                info.type=PropertyInfo.INTEGER_CLASS;
                break;
            case 7:
                info.name = "SelectString";
                info.namespace="http://schemas.datacontract.org/2004/07/Excellon.FW5.SDK.DataContracts.Requests";
                info.type=PropertyInfo.STRING_CLASS;
                break;
            case 8:
                info.name = "ViewID";
                info.namespace="http://schemas.datacontract.org/2004/07/Excellon.FW5.SDK.DataContracts.Requests";
                info.type=PropertyInfo.INTEGER_CLASS;
                break;

            default:
                break;
        }

    }

    /**
     * Casts value to the field's type, so a wrong type throws ClassCastException. A null for an
     * int index (2, 3, 5, 6 or 8) throws NullPointerException on unboxing, while string indexes
     * accept null. Indexes outside 0..8 are ignored.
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
                FieldID = (Integer) value;
                break;
            case 3:
                FilterCompanyID = (Integer) value;
                break;
            case 4:
                FilterString = (String) value;
                break;
            case 5:
                PageNumber = (Integer) value;
                break;
            case 6:
                PageSize = (Integer) value;
                break;
            case 7:
                SelectString = (String) value;
                break;
            case 8:
                ViewID = (Integer) value;
                break;
            default:
                break;
        }

    }

}
