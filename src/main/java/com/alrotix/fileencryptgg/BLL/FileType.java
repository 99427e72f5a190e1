/*
 * Integer codes for a file's cloud sync state, 1 to 4, and for its media type, 0 to 3; the state
 * codes are final, the type codes are reassignable statics.
 */
package com.alrotix.fileencryptgg.BLL;

public class FileType {
    public static final int CLOUD_STATUS_NO_UP = 1;//本地未上传的一个状态
    public static final int CLOUD_STATUS_UPING = 2;    //文件正在同步上传中
    public static final int CLOUD_STATUS_UP_DOWN = 3; //文件已经下载过了，并且已经存在于本地
    public static final int CLOUD_STATUS_CLOUDFILE = 4; //文件只有一份，并且在云端
    public static int TYPE_PHOTO = 0;
    public static int TYPE_VIDEO = 1;
    public static int TYPE_FILE = 2;
    public static int TYPE_AUDIO = 3;
}
