/*
 * Holds one googlegoods row in memory, with type kept as an int and the check status as a string,
 * as DBManager writes and reads it.
 */
package com.alrotix.fileencryptgg.googleplay;

public class GoogleInfo {
    public String orderID;
    public String dataSignature;
    public String purchaseData;
    public String ischecksuccess;
    public int type;

    public GoogleInfo(String orderID, String dataSignature, String purchaseData, String ischecksuccess,int type) {
        this.orderID = orderID;
        this.dataSignature = dataSignature;
        this.purchaseData = purchaseData;
        this.ischecksuccess = ischecksuccess;
        this.type=type;
    }
}
