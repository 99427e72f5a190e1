/*
 * Stores purchase records in the googlegoods table of the database that MySqlite opens, looked up
 * by account and by order ID. getInstance must be called with a Context before any other method,
 * because it opens the shared writable database; later calls reuse it and ignore the context.
 * insert writes one GoogleInfo row, query reads one account's rows back as GoogleInfo objects,
 * update changes the check status for an order ID, and delete removes one row by its _id.
 */
package com.alrotix.fileencryptgg.googleplay;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class DBManager {

    /**
     * Created eagerly; the database handle and the result list are static, so every caller shares
     * them.
     */
    private static DBManager instance = new DBManager();
    private static SQLiteDatabase mDb = null;
    private static ArrayList<GoogleInfo> mDATA = new ArrayList<>();

    /**
     * These names must match the CREATE TABLE in MySqlite; _id is not listed here and is only used
     * by delete.
     */
    interface TableInfo {
        /**
         * 表名
         */
        String TABLE_NAME = "googlegoods";

        /**
         * 列名
         */
        String COLUMN_ORDERID = "orderID";
        String COLUMN_NAME_DATASIGNATURE = "dataSignature";
        String COLUMN_NAME_PRUCHASEDATA = "purchaseData";

        String COLUMN_NAME_ISCHECKSUCCESS = "ischecksuccess";
        String COLUMN_NAME_ACCOUNT = "account";
        String COLUMN_NAME_TYPE = "type";
    }

    //获取单例
    public static synchronized DBManager getInstance(Context context) {
        //判断 mDb是否为空 如果为空重新实例化
        if (mDb == null) {
            //实例化mDb
            mDb = new MySqlite(context).getWritableDatabase();
        }
        //返回单例对象
        return instance;
    }

    private DBManager() {
    }

    /**
     * @param googleInfo
     * @param account
     */
    public void insert(GoogleInfo googleInfo, String account) {
        ContentValues values = new ContentValues();
        values.put(TableInfo.COLUMN_ORDERID, googleInfo.orderID);
        values.put(TableInfo.COLUMN_NAME_DATASIGNATURE, googleInfo.dataSignature);
        values.put(TableInfo.COLUMN_NAME_PRUCHASEDATA, googleInfo.purchaseData);
        values.put(TableInfo.COLUMN_NAME_ISCHECKSUCCESS, googleInfo.ischecksuccess);
        values.put(TableInfo.COLUMN_NAME_ACCOUNT, account);
        values.put(TableInfo.COLUMN_NAME_TYPE, googleInfo.type);
        // No check for an existing order ID is made, so the same order can be stored more than
        // once.
        mDb.insert(TableInfo.TABLE_NAME, null, values);
    }

    //账号
    public ArrayList<GoogleInfo> query(String account) {
        // Each call clears and refills one shared static list and returns it, so a list from an
        // earlier call changes on the next query; an account with no rows gives an empty list.
        mDATA.clear();
        Cursor cursor = mDb.query(//返回一个游标
                TableInfo.TABLE_NAME,
                null,
                TableInfo.COLUMN_NAME_ACCOUNT + " = ?",//ACCOUNT=？  允许一个表有多个账号记录
                new String[]{account},
                null,
                null,
                null
        );

        //从Cursor里面取数据
        boolean hasNext = cursor.moveToFirst();//返回true表示有数据
        while (hasNext) {
            String orderId = cursor.getString(cursor.getColumnIndexOrThrow(TableInfo.COLUMN_ORDERID));
            String dataSignature = cursor.getString(cursor.getColumnIndexOrThrow(TableInfo.COLUMN_NAME_DATASIGNATURE));
            String purchaseData = cursor.getString(cursor.getColumnIndexOrThrow(TableInfo.COLUMN_NAME_PRUCHASEDATA));
            String ischecksuccess = cursor.getString(cursor.getColumnIndexOrThrow(TableInfo.COLUMN_NAME_ISCHECKSUCCESS));
            int type = cursor.getInt(cursor.getColumnIndexOrThrow(TableInfo.COLUMN_NAME_TYPE));
            GoogleInfo googleInfo = new GoogleInfo(orderId, dataSignature, purchaseData, ischecksuccess,type);
            mDATA.add(googleInfo);
            hasNext = cursor.moveToNext();//输出是否还有下一条数据 用于循环
        }

        cursor.close();//数据取完了记得关闭
        return mDATA;
    }

    //按_id删除
    public void delete(int id) {
        // Matches the autoincrement _id column, not the order ID; the int is passed as a string
        // argument.
        String sql = "_id=?";
        String[] selectionArgs = {id + ""};
        mDb.delete(TableInfo.TABLE_NAME, sql, selectionArgs);
    }

    /**
     * Sets ischecksuccess on every row with this order ID, so duplicate rows are all changed and
     * an unknown ID changes nothing.
     */
    public void update(String ischeckSuccess,String orderID) {
        ContentValues values = new ContentValues();
        values.put(TableInfo.COLUMN_NAME_ISCHECKSUCCESS, ischeckSuccess);
        String sql = TableInfo.COLUMN_ORDERID + "=?";
        String[] selectionArgs = {orderID};

        mDb.update(TableInfo.TABLE_NAME, values, sql, selectionArgs);
    }


}
