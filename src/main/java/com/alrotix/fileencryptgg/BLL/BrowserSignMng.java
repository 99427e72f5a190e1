package com.alrotix.fileencryptgg.BLL;

import static com.alrotix.fileencryptgg.BLL.DatabaseHelper.SQLiteDb;

import android.content.ContentValues;
import android.database.Cursor;

import com.alrotix.fileencryptgg.model.BrowserHistoryAndSignRecord;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Static helpers over the BrowserSignRecord table, using the same record type as the history
 * table. Errors never propagate.
 */
public final class BrowserSignMng {
    final static String TABLE_NAME = "BrowserSignRecord";

    private BrowserSignMng() {
    }

    /**
     * index is not among the written columns, and isInsert does not change them.
     */
    private static ContentValues getValues(BrowserHistoryAndSignRecord record , boolean isInsert) {
        ContentValues vals = new ContentValues();
        vals.put("create_time", record.getCreateTime());
        vals.put("url", record.getUrl());
        vals.put("title", record.getTitle());
        vals.put("titleTime", record.getTitleTime());
        return vals;
    }

    public static boolean insert(BrowserHistoryAndSignRecord record) {
        try {
            ContentValues vals = getValues(record , true);
            return SQLiteDb.insert(TABLE_NAME, null, vals) > 0;
        } catch (Exception ex) {
        }
        return false;
    }

    public static boolean update(BrowserHistoryAndSignRecord record) {
        try {
            ContentValues vals = getValues(record , false);
            // Matches on create_time, so all rows with the same timestamp are overwritten
            // together.
            return SQLiteDb.update(TABLE_NAME, vals, "[create_time]=?",
                    new String[]{String.valueOf(record.getCreateTime())}) > 0;
        } catch (Exception ex) {
        }
        return false;
    }

    public static boolean delete(long index) {
        try {
            // The >= 0 check means a missing index still reports true.
            return SQLiteDb.delete(TABLE_NAME, "[index]=?",
                    new String[]{String.valueOf(index)}) >= 0;
        } catch (Exception ex) {
        }
        return false;
    }

    public static boolean deletehistory(long readTime) {
        try {
            // Deletes by read_time. The result is true even if nothing matched.
            return SQLiteDb.delete(TABLE_NAME, "[read_time]=?",
                    new String[]{String.valueOf(readTime)}) >= 0;
        } catch (Exception ex) {
        }
        return false;
    }

    public static boolean delete(ArrayList<Long> indexs) {
        // All deletes share one transaction. An exception leaves it unmarked, so everything rolls
        // back and false is returned.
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
            // When index is positive, that row is not counted as a duplicate title.
            sql+=String.format(Locale.getDefault()," and [index]<>'%d'",index);
        }
        Cursor cursor = SQLiteDb.rawQuery(sql, new String[]{String.valueOf(title)});
        if (cursor == null) {
            return false;
        }
        try {
            // count(*) yields exactly one row, so the loop runs once at most.
            while (cursor.moveToNext()) {
                return cursor.getLong(0) > 0;
            }
        } catch (Exception ex) {
        } finally {
            cursor.close();
        }
        return false;
    }

    private static ArrayList<BrowserHistoryAndSignRecord> select(String selection,
                                                                 String[] selectionArgs, String sortOrder, String limit) {
        ArrayList<BrowserHistoryAndSignRecord> list = new ArrayList<BrowserHistoryAndSignRecord>();
        Cursor cursor = SQLiteDb.query(TABLE_NAME, null, selection,
                selectionArgs, null, null, sortOrder, limit);
        if (cursor == null) {
            return list;
        }
        try {
            // A failing column read stops mapping and keeps the records built so far.
            while (cursor.moveToNext()) {
                BrowserHistoryAndSignRecord record = new BrowserHistoryAndSignRecord();

                record.setIndex(cursor.getInt(cursor
                        .getColumnIndexOrThrow("index")));
                record.setUrl(cursor.getString(cursor
                        .getColumnIndexOrThrow("url")));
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

    public static ArrayList<BrowserHistoryAndSignRecord> selectAll() {
        // Highest index first.
        return select(null, null, "[index] DESC", null);
    }

    public static BrowserHistoryAndSignRecord select(long index) {
        ArrayList<BrowserHistoryAndSignRecord> list = select("[index]=?",
                new String[]{String.valueOf(index)}, null, null);
        // Null when the index is not found.
        return list != null && list.size() > 0 ? list.get(0) : null;
    }
}
