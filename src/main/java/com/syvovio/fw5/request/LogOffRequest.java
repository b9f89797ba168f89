/*
 * Request body carrying only the authentication token and manager key, which ksoap2 marshals as
 * two String SOAP elements at indexes 0 and 1 in the shared request namespace.
 */
package com.syvovio.fw5.request;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;

public class LogOffRequest extends BaseObject {

    String AuthenticationToken;
    String ManagerKey;

    /**
     * Returns the token at 0, the key at 1, and null for any other index.
     */
    @Override
    public Object getProperty(int index) {
        switch (index) {
            case 0:
                return AuthenticationToken;
            case 1:
                return ManagerKey;

            default:
                break;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        return 2;
    }

    /**
     * Both elements are STRING_CLASS. Other indexes leave info as passed in.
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

            default:
                break;
        }

    }

    /**
     * Both fields are Strings, so null is accepted. A non-String throws ClassCastException, and
     * other indexes are ignored.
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
            default:
                break;
        }

    }
}
