/*
 * Static values shared across the app: the external storage folder for its databases, the table
 * names, password screen modes, service endpoints and file type codes. Fields without final can be
 * reassigned at run time, so several of them act as process-wide flags and settings rather than
 * fixed values.
 */
package com.alrotix.fileencryptgg.BLL;

public class Constants {
    /*************华为预约相关*****************/
    public static String KUIYI_PHOTO_HW="photo";
    public static String KUIYI_VIDEO_HW="video";
    public static String KUIYI_AUDIO_HW="audio";
    public static String KUIYI_FILE_HW="file";
    public static String LC="en_GB";//fr_FR  es_ES
    public static int PRODUCT_ID_HW = 1072 ;//SKD产品id号


    public static String GooglePlayURL_VIP = "http://pay.example/jm/googleplay/notify.php";
    public static String GooglePlayURL_CLOUD = "http://pay.example/jm/googleplay/notify_size.php";
    public static final boolean isOpenCloud=true;//是否开启云加密
    public static boolean  IS_CAMERA_OPEN=false;//照相时文件隐藏是否是打开
    public static boolean  IS_CACULATE_OPEN=false;//计算器闯入
    public static boolean isCamouflagePassword=false;//密码为伪装密码
    /**
     * DatabaseContext and SdCardDBHelper.initDatabase both append this to the external storage
     * root, so the two place and look for the database file in the same folder.
     */
    public static final String NO_DELETE_FILEPATH = "/.AlrotixEncryptDoNotDeletegg";
    public static final String NO_DELETE_FILEPATH_CONFIG = "/.AlrotixEncryptDoNotDeletegg/config";//配置文件设置
    public static final String PREF_NAME = "numberlock";
    /**
     * The password screen modes are the distinct codes 0 to 4, so checks on a mode should compare
     * against these fields rather than literals.
     */
    public static final int SETTING_PASSWORD = 0;
    public static final int LOGIN_PASSWORD = 1;
    public static final int SURE_SETTING_PASSWORD = 2;
    public static final int RESET_SETTING_PASSWORD = 3;
    public static final int DELETE_LOCK_PASSWORD = 4;
    public static String SECRET = "YOUR_SECRET_HERE";
    public static String PASSWORD_OTHER = "YOUR_PASSWORD_HERE";
    public static String PASSWORD_PHONE = "";
    public static String EXPORT_FILE_PATH = "/MPV/Decryption";
    public static boolean isRecoverOldData=false;
    public static boolean IS_CLOSE_CLOUD = false;
    public static int REGISTER_GIVE_DAY=-1;
    public static  int feeID=0;
    public static  int feeYear=0;
    public static  int feeMon3=0;
    public static  int feeYear3=0;
    /**
     * These four strings equal the table names that SdCardDBHelper.createTable creates, so
     * renaming one here without changing that SQL would point queries at a table that does not
     * exist.
     */
    public static String FOLDER_NAME = "FOLDER_MODEL";
    public static String FILE_NAME = "FILE_MODEL";
    public static String FOLDER_NAME_CAMOUFLAGE = "FOLDER_MODEL_CAMOUFLAGE";
    public static String FILE_NAME_CAMOUFLAGE = "FILE_MODEL_CAMOUFLAGE";

    public static boolean IS_WARM_SETEMAIL = false;//之前是否设置过密保邮箱
    public static final String SPName = "xmbstencrypt_app_info";
    //接口相关
    public static final String GET_TIME_URL = "http://msgapi.example/time";/* 验证时间，验证用户是否登录成功*/
    public static final String GET_ORDER_URL ="http://msgapi.example/order";
    public static final String GET_CODE_URL ="http://msgapi.example/sms";
    //微信相关
    public static String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    // 更新相关
    public static String UPDateRUL = "http://update.example/photovault/android/newversion.html";
    //文件类型
    public static int FILETYPE_PHOTO = 0;
    public static int FILETYPE_VIDEO = 1;
    public static int FILETYPE_AUDIO = 2;
    public static int FILETYPE_FILE = 3;
    public static final String INTRUDEINTO_PATH= "/intruintopic/";
}
