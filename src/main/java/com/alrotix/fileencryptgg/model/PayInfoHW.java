/*
 * Pricing option backed by a Play Billing ProductDetails, with the unit price kept as text instead
 * of an int.
 */
package com.alrotix.fileencryptgg.model;

import com.android.billingclient.api.ProductDetails;

public class PayInfoHW {

    public String timeStr;
    public int time;//时长多少个月
    public int totalprice;//总的价格
    public String price;//单价
    public int size;//256是显示sku到界面，-256是显示商品内容到界面
    public ProductDetails skuDetails;
    /**
     * Not set by the constructor; it stays null until assigned directly.
     */
    public String perTimeStr;

    public PayInfoHW(int time, String timeStr,int totalprice, String price, int size, ProductDetails skuDetails) {
        this.time = time;
        this.timeStr = timeStr;
        this.totalprice = totalprice;
        this.price = price;
        this.size = size;
        this.skuDetails = skuDetails;
    }
}
