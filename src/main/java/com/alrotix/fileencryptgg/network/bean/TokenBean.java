/*
 * Holds a result code, a token string and an error string as public fields.
 */
package com.alrotix.fileencryptgg.network.bean;

public class TokenBean {
    public int result;

    public String token;

    public String errInfo;
}
