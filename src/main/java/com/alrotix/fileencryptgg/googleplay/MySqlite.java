/*
 * Opens the xmbstfile.db database at version 1 and creates the googlegoods table only when the
 * file is first made.
 */
package com.alrotix.fileencryptgg.googleplay;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * With the version fixed at 1 and onUpgrade empty, editing the table in onCreate does not change a
 * database that already exists; new columns appear only on a fresh install.
 */
public class MySqlite extends SQLiteOpenHelper {
    //构造函数

    public MySqlite(Context context) {
        //第三个参数 null 代表的是默认的遍历cursor 对象
        //第四个参数 数据库版本为1
        super(context, "xmbstfile.db", null, 1);
    }

    //当数据进行第一次创建时调用
    //一般此处初始化数据表
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 创建googlegoods表
        db.execSQL("CREATE TABLE googlegoods" +
                "(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "orderID VARCHAR(20)," +
                "dataSignature VARCHAR(200)," +
                "account VARCHAR(200)," +
                "type INTEGER," +
                "purchaseData VARCHAR(200)," +
                "ischecksuccess VARCHAR(20)" +
                ");");
    }

    //数据库升级时用
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
