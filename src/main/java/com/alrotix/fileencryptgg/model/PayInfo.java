/*
 * Plain holder for one pricing option: months, total price, unit price, original price text and a
 * display switch.
 */
package com.alrotix.fileencryptgg.model;

public class PayInfo {
    public int time;//时长多少个月
    public int totalprice;//总的价格
    public int price;//单价
    public String pricesss;//原价
    public int size;//256是显示sku到界面，-256是显示商品内容到界面

    /**
     * The argument order puts size before pricesss, unlike the field order.
     */
    public PayInfo(int time, int totalprice, int price, int size, String pricesss) {
        this.time = time;
        this.totalprice = totalprice;
        this.price = price;
        this.size = size;
        this.pricesss = pricesss;
    }
}
