/*
 * Extends BaseBean with account fields: three long times, two int flags, two contact strings and a
 * LimitSizeInfo. Unlike the inherited fields, these are private, so other code must read and write
 * them through the getter and setter pairs. toString joins them with the inherited result and
 * error fields into one line.
 */
package com.alrotix.fileencryptgg.network.bean;

public class UserInfoBean extends BaseBean {

    private long deleteTime;
    private int logout;
    private int isvip;
    /**
     * The three time fields are longs while the two flags are ints, so the times can hold values
     * beyond the int range.
     */
    private long startTime;
    private long endTime;
    private String mobile;
    private String email;
    /**
     * Stored by reference: setLimitSize and getLimitSize share one LimitSizeInfo object, so
     * changes made through a returned instance are seen here too.
     */
    private LimitSizeInfo limitSize;

    public long getDeleteTime() {
        return deleteTime;
    }

    public void setDeleteTime(long deleteTime) {
        this.deleteTime = deleteTime;
    }

    public void setLogout(int logout) {
        this.logout = logout;
    }

    public int getLogout() {
        return logout;
    }

    public void setIsvip(int isvip) {
        this.isvip = isvip;
    }

    public int getIsvip() {
        return isvip;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile() {
        return mobile;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public void setLimitSize(LimitSizeInfo limitSize) {
        this.limitSize = limitSize;
    }

    public LimitSizeInfo getLimitSize() {
        return limitSize;
    }

    @Override
    public String toString() {
        // Prints the own fields first, deleteTime last among them, then the inherited result,
        // errInfo and errMsg; limitSize prints as Object's default class-and-hash text because
        // LimitSizeInfo does not override toString.
        return "UserInfoBean{" +
                "logout=" + logout +
                ", isvip=" + isvip +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", mobile='" + mobile + '\'' +
                ", email='" + email + '\'' +
                ", limitSize=" + limitSize +
                ", deleteTime=" + deleteTime +
                ", result=" + result +
                ", errInfo='" + errInfo + '\'' +
                ", errMsg='" + errMsg + '\'' +
                '}';
    }
}
