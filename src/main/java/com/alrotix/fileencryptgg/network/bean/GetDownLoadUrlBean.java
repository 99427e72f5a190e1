/*
 * Carries a result code, a download URL string and two error strings as public fields.
 */
package com.alrotix.fileencryptgg.network.bean;

public class GetDownLoadUrlBean {

    public int result;

    public String downloadUrl;

    public String errMsg;

    public String errInfo;

}
