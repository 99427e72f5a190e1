/*
 * Carries a result code, a presigned URL string and two error strings as public fields.
 */
package com.alrotix.fileencryptgg.network.bean;

public class GetUploadUrlBean {
    public int result;

    public String presignedUrl;

    public String errMsg;

    public String errInfo;
}
