/*
 * Inherits all of BaseBean's fields and only overrides toString, printing result, errInfo and
 * errMsg in that order.
 */
package com.alrotix.fileencryptgg.network.bean;

public class RegisterBean extends BaseBean {
    @Override
    public String toString() {
        return "RegisterBean{" +
                "result=" + result +
                ", errInfo='" + errInfo + '\'' +
                ", errMsg='" + errMsg + '\'' +
                '}';
    }
}
