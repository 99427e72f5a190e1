/*
 * Two key strings for the stored security email and security phone.
 */
package com.alrotix.fileencryptgg.BLL;

public class SpConfig {
    public static String SecurityEmail ="securityemail";//密保邮箱
    public static String SecurityMobile ="securitymobile";//密保手机
}
