/*
 * Holds only an integer result and an error string as public fields.
 */
package com.alrotix.fileencryptgg.network.bean;

public class GooglePayBean {
    public int result;

    public String errInfo;
}
