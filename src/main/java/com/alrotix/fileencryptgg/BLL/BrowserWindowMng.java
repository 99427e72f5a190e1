package com.alrotix.fileencryptgg.BLL;

import static com.alrotix.fileencryptgg.BLL.DatabaseHelper.SQLiteDb;

import android.content.ContentValues;
import android.database.Cursor;

import com.alrotix.fileencryptgg.model.BrowserWindowRecord;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Static helpers over the BrowserWindowRecord table. Rows are updated and removed by key or index,
 * and exceptions are swallowed.
 */
public final class BrowserWindowMng {

    final static String TABLE_NAME = "BrowserWindowRecord";

    private BrowserWindowMng() {
    }

    /**
     * Column values for one window row. index is not written, and isInsert is unused.
     */
    private static ContentValues getValues(BrowserWindowRecord record , boolean isInsert) {
        ContentValues vals = new ContentValues();
        vals.put("create_time", record.getCreateTime());
        vals.put("key", record.getKey());
        vals.put("url", record.getUrl());
        vals.put("title", record.getTitle());
        vals.put("titleTime", record.getTitleTime());
        return vals;
    }

    public static boolean insert(BrowserWindowRecord record) {
        try {
            ContentValues vals = getValues(record , true);
            return SQLiteDb.insert(TABLE_NAME, null, vals) > 0;
        } catch (Exception ex) {
        }
        return false;
    }

    public static boolean update(BrowserWindowRecord record) {
        try {
            ContentValues vals = getValues(record , false);
            // The row is found by its key, so the key itself cannot be changed through this
            // method.
            return SQLiteDb.update(TABLE_NAME, vals, "[key]=?",
                    new String[]{String.valueOf(record.getKey())}) > 0;
        } catch (Exception ex) {
        }
        return false;
    }

    public static boolean delete(long index) {
        try {
            return SQLiteDb.delete(TABLE_NAME, "[index]=?",
                    new String[]{String.valueOf(index)}) >= 0;
        } catch (Exception ex) {
        }
        return false;
    }

    public static boolean deleteWindow(String key) {
        try {
            // Deletes by key rather than index. A key with no matching row still returns true.
            return SQLiteDb.delete(TABLE_NAME, "[key]=?",
                    new String[]{key}) >= 0;
        } catch (Exception ex) {
        }
        return false;
    }

    public static boolean delete(ArrayList<Long> indexs) {
        // All deletes commit as one. An exception rolls them all back and returns false.
        SQLiteDb.beginTransaction();  //手动设置开始事务
        try {
            for (long index : indexs) {
                SQLiteDb.delete(TABLE_NAME, "[index]=?",
                        new String[]{String.valueOf(index)});
            }
            SQLiteDb.setTransactionSuccessful();  //设置事务处理成功，不设置会自动回滚不提交
        } catch (Exception ex) {
            return false;
        } finally {
            SQLiteDb.endTransaction();    //处理完成
        }
        return true;
    }

    public static boolean isExist(String title, long index) {
        String sql = "select count(*) from " + TABLE_NAME+" where title=?";
        if(index>0)
        {
            // A positive index leaves that row out of the title count.
            sql+=String.format(Locale.getDefault()," and [index]<>'%d'",index);
        }
        Cursor cursor = SQLiteDb.rawQuery(sql, new String[]{String.valueOf(title)});
        if (cursor == null) {
            return false;
        }
        try {
            while (cursor.moveToNext()) {
                // The count query has one result row, so this returns on the first pass.
                return cursor.getLong(0) > 0;
            }
        } catch (Exception ex) {
        } finally {
            cursor.close();
        }
        return false;
    }

    private static ArrayList<BrowserWindowRecord> select(String selection,
                                              String[] selectionArgs, String sortOrder, String limit) {
        ArrayList<BrowserWindowRecord> list = new ArrayList<BrowserWindowRecord>();
        Cursor cursor = SQLiteDb.query(TABLE_NAME, null, selection,
                selectionArgs, null, null, sortOrder, limit);
        if (cursor == null) {
            return list;
        }
        try {
            // If reading a column throws, the rows mapped so far are returned.
            while (cursor.moveToNext()) {
                BrowserWindowRecord record = new BrowserWindowRecord();
                record.setIndex(cursor.getLong(cursor
                        .getColumnIndexOrThrow("index")));
                record.setUrl(cursor.getString(cursor
                        .getColumnIndexOrThrow("url")));
                record.setKey(cursor.getString(cursor
                        .getColumnIndexOrThrow("key")));
                record.setTitle(cursor.getString(cursor
                        .getColumnIndexOrThrow("title")));
                record.setCreateTime(cursor.getLong(cursor
                        .getColumnIndexOrThrow("create_time")));
                record.setTitleTime(cursor.getString(cursor
                        .getColumnIndexOrThrow("titleTime")));

                list.add(record);
            }
        } catch (Exception ex) {
        } finally {
            cursor.close();
        }
        return list;
    }

    public static ArrayList<BrowserWindowRecord> selectAll() {
        // Ascending index order, unlike the download, history and sign tables, which list the
        // highest index first.
        return select(null, null, "[index] ASC", null);
    }

    public static BrowserWindowRecord select(long index) {
        ArrayList<BrowserWindowRecord> list = select("[index]=?",
                new String[]{String.valueOf(index)}, null, null);
        // Null when no row has this index.
        return list != null && list.size() > 0 ? list.get(0) : null;
    }
}
