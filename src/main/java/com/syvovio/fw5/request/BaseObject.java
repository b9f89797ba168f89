/*
 * Abstract base giving ksoap2-serializable requests a shared service namespace constant.
 */
package com.syvovio.fw5.request;

import org.ksoap2.serialization.KvmSerializable;

public abstract class BaseObject implements KvmSerializable {

    public static final String NAMESPACE = "http://Excellon.FW5.Host";


}
