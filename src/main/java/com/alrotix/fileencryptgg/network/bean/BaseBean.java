/*
 * Holds the shared response fields, two error strings and an integer result, as public fields that
 * the setter and getter pairs also read and write, and passes them to subclasses.
 */
package com.alrotix.fileencryptgg.network.bean;

public class BaseBean {

    public String errMsg;

    public String errInfo;

    public int result;

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public String getErrMsg() {
        return this.errMsg;
    }

    public void setErrInfo(String errInfo) {
        this.errInfo = errInfo;
    }

    public String getErrInfo() {
        return this.errInfo;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getResult() {
        return this.result;
    }
}
