/*
 * Key strings under which account details, lock and tip flags, sort order, browser options,
 * download settings and the database name are stored. Only the string values matter, so changing
 * one leaves anything already saved under the old key unread.
 */
package com.alrotix.fileencryptgg.BLL;

public class SPKey {

	public static String NICK_NAME = "nickname"; // 昵称
	public static String ACCOUNT = "account"; // 账号
	/**
	 * The field OldPassword maps to the key password, and password maps to newpassword, so field
	 * names and stored keys do not line up.
	 */
	public static String OldPassword = "password"; // 密码
	public static String password = "newpassword"; // 密码
	public static String ICON_URL = "iconurl"; // 用户头像

	public static String ISWARMDATA = "iswarmdata";// 是否提示过加载百度云数据
															// false没有提示过,true提示过
	public static String SNAKE_LOCK="SNAKE_LOCK";//显示解锁；
	public static String SHOW_IMAGE_COUNT="SHOW_IMAGE_COUNT";//显示在主页显示的加密照片次数

	public static String SHOW_SET_PSW_TIP="SHOW_SET_PSW_TIP";//是否显示设置密码提示

	public static String isCloud="isCloud";//标记是否显示过云盘的提示true为没有显示过
	public static String SORT_TYPE="SORT_TYPE";//排序方式值

	public static String FILING_DOWN_LOCK="FILING_DOWN_LOCK";//关联文件密码标示
	public static String LASTED_SHOW_LOCK_DAY="LASTED_SHOW_LOCK_DAY";//最后一次显示的天数；
	public static String openLock="openLock";//锁开关状态
	public static String isAddWindow = "isAddWindow";
	//webview属性
	public static String isShouldTrackVisitedLinks = "isShouldTrackVisitedLinks";
	public static String isShowRecoverOldDate = "isShowRecoverOldDate";
	public static String isSetDefaultFolder="issetdefaultfolder";//默认保存地址
	public static String downloadNetWork="downloadNetWork";//下载是否使用数据
	public static String databaseName="databaseName";//加密数据库名称
	public static String isFirstShowAd = "isFirstShowAd";//第一次显示广告
}
