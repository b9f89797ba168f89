/*
 * Request body carrying login credentials and client details, which ksoap2 marshals as five named
 * SOAP elements: client type, user agent, force-login flag, password and user name. Unlike the
 * other requests it has no token or manager key. Its fields use boxed Integer and Boolean, so
 * every element may be null. The count and the three switches share one index mapping.
 */
package com.syvovio.fw5.request;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;

public class LoginRequest extends BaseObject {

    /**
     * Boxed Integer rather than int, so it stays null until set and getProperty returns null for
     * it.
     */
    Integer ClientType;

    String UserAgent;

    /**
     * Boxed Boolean, declared as BOOLEAN_CLASS and null until set.
     */
    Boolean ForceLogin;

    String Password;

    String UserName;


    /**
     * Returns field values unchanged, including nulls, and null for indexes outside 0..4.
     */
    @Override
    public Object getProperty(int index) {
        switch (index) {
            case 0:
                return ClientType;
            case 1:
                return UserAgent;
            case 2:
                return ForceLogin;
            case 3:
                return Password;
            case 4:
                return UserName;
            default:
                break;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        return 5;
    }

    /**
     * Declares INTEGER_CLASS at 0, BOOLEAN_CLASS at 2 and STRING_CLASS at 1, 3 and 4. Other
     * indexes leave info unchanged.
     */
    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {

        switch (index) {
            case 0:
                info.name = "ClientType";
                info.namespace = "http://schemas.datacontract.org/2004/07/Excellon.FW5.SDK.DataContracts.Requests";
                info.type = PropertyInfo.INTEGER_CLASS;
                break;
            case 1:
                info.name = "UserAgent";
                info.namespace = "http://schemas.datacontract.org/2004/07/Excellon.FW5.SDK.DataContracts.Requests";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 2:
                info.name = "ForceLogin";
                info.namespace = "http://schemas.datacontract.org/2004/07/Excellon.FW5.SDK.DataContracts.Requests";
                info.type = PropertyInfo.BOOLEAN_CLASS;
                break;
            case 3:
                info.name = "Password";
                info.namespace = "http://schemas.datacontract.org/2004/07/Excellon.FW5.SDK.DataContracts.Requests";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 4:
                info.name = "UserName";
                info.namespace = "http://schemas.datacontract.org/2004/07/Excellon.FW5.SDK.DataContracts.Requests";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            default:
                break;
        }

    }

    /**
     * Because the casts target boxed types, a null value is stored without an exception at every
     * index. A value of the wrong type, such as a String at index 2, throws ClassCastException.
     */
    @Override
    public void setProperty(int index, Object value) {
        switch (index) {
            case 0:
                ClientType = (Integer) value;
                break;
            case 1:
                UserAgent = (String) value;
                break;
            case 2:
                ForceLogin = (Boolean) value;
                break;
            case 3:
                Password = (String) value;
                break;
            case 4:
                UserName = (String) value;
                break;
            default:
                break;
        }

    }
}
