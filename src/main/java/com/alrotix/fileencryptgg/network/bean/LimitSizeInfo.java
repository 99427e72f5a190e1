/*
 * Groups six public integer fields; UserInfoBean holds one instance of it as its limitSize value.
 */
package com.alrotix.fileencryptgg.network.bean;

public class LimitSizeInfo {

    public int vip;

    public int size;

    public int dSize;

    public int stTime;

    public int dTime;

    public int eTime;

}
