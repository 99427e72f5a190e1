package com.alrotix.fileencryptgg.BLL;

import static com.alrotix.fileencryptgg.BLL.DatabaseHelper.SQLiteDb;

import android.content.ContentValues;
import android.database.Cursor;

import com.alrotix.fileencryptgg.model.DownLoadFileRecord;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Static helpers over the BrowserDownLoadRecord table through the shared DatabaseHelper.SQLiteDb.
 * Every method catches its exceptions and reports failure as false, null or an empty list instead
 * of throwing.
 */
public final class BrowserDownLoadMng {
    final static String TABLE_NAME = "BrowserDownLoadRecord";
    /**
     * Values kept in the downloadstate column.
     */
    public final static int DOWNLOADING = 1;
    public final static int DOWNLOAD_SUCCESS = 2;
    public final static int DOWNLOAD_FAILED = 3;
    public final static int DOWNLOAD_PAUSE = 4;

    private BrowserDownLoadMng() {
    }

    /**
     * Builds the column values for one row. index is never set here, and isInsert does not change
     * the result.
     */
    private static ContentValues getValues(DownLoadFileRecord record , boolean isInsert) {
        ContentValues vals = new ContentValues();
        vals.put("create_time", record.getCreateTime());
        vals.put("key", record.getKey());
        vals.put("url", record.getUrl());
        vals.put("title", record.getTitle());
        vals.put("filename", record.getFileName());
        vals.put("dirpath", record.getDirPath());
        vals.put("titleTime",record.getTitleTime());
        vals.put("filelength",record.getLength());
        vals.put("mimetype",record.getMimeType());
        vals.put("downloadstate",record.getDownloadState());
        return vals;
    }

    public static boolean insert(DownLoadFileRecord record) {
        try {
            ContentValues vals = getValues(record , true);
            // SQLiteDatabase.insert returns the new row id, or -1 on error, so only a positive id
            // counts as success.
            return SQLiteDb.insert(TABLE_NAME, null, vals) > 0;
        } catch (Exception ex) {
        }
        return false;
    }

    public static boolean update(String key , int state) {
        try {
            ContentValues vals = new ContentValues();
            vals.put("downloadstate",state);
            // True only when at least one row with this key changed, so an unknown key gives
            // false.
            return SQLiteDb.update(TABLE_NAME, vals, "[key]=?",
                    new String[]{key}) > 0;
        } catch (Exception ex) {
        }
        return false;
    }

    public static boolean delete(String key) {
        try {
            // The >= 0 check makes deleting a missing key still return true. Only an exception
            // returns false.
            return SQLiteDb.delete(TABLE_NAME, "[key]=?",
                    new String[]{String.valueOf(key)}) >= 0;
        } catch (Exception ex) {
        }
        return false;
    }

    public static boolean delete(ArrayList<Long> indexs) {
        // All deletes commit together or none do. An exception skips setTransactionSuccessful, so
        // endTransaction rolls back every delete. An empty list commits nothing and returns true.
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
            // A positive index leaves that row out of the count. An index of 0 or less checks
            // every row.
            sql+=String.format(Locale.getDefault()," and [index]<>'%d'",index);
        }
        Cursor cursor = SQLiteDb.rawQuery(sql, new String[]{String.valueOf(title)});
        if (cursor == null) {
            return false;
        }
        try {
            while (cursor.moveToNext()) {
                // count(*) always yields exactly one row, so this loop body runs at most once.
                return cursor.getLong(0) > 0;
            }
        } catch (Exception ex) {
        } finally {
            cursor.close();
        }
        return false;
    }

    /**
     * Maps each row into a record. A read error ends the loop early and returns the rows read so
     * far.
     */
    private static ArrayList<DownLoadFileRecord> select(String selection,
                                              String[] selectionArgs, String sortOrder, String limit) {
        ArrayList<DownLoadFileRecord> list = new ArrayList<DownLoadFileRecord>();
        Cursor cursor = SQLiteDb.query(TABLE_NAME, null, selection,
                selectionArgs, null, null, sortOrder, limit);
        if (cursor == null) {
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                DownLoadFileRecord record = new DownLoadFileRecord();

                record.setIndex(cursor.getLong(cursor
                        .getColumnIndexOrThrow("index")));
                record.setUrl(cursor.getString(cursor
                        .getColumnIndexOrThrow("url")));
                record.setKey(cursor.getString(cursor
                        .getColumnIndexOrThrow("key")));
                record.setTitle(cursor.getString(cursor
                        .getColumnIndexOrThrow("title")));
                record.setFileName(cursor.getString(cursor
                        .getColumnIndexOrThrow("filename")));
                record.setDirPath(cursor.getString(cursor
                        .getColumnIndexOrThrow("dirpath")));
                record.setCreateTime(cursor.getLong(cursor
                        .getColumnIndexOrThrow("create_time")));
                record.setTitleTime(cursor.getString(cursor
                        .getColumnIndexOrThrow("titleTime")));
                record.setLength(cursor.getLong(cursor
                        .getColumnIndexOrThrow("filelength")));
                record.setMimeType(cursor.getString(cursor
                        .getColumnIndexOrThrow("mimetype")));
                record.setDownloadState(cursor.getInt(cursor
                        .getColumnIndexOrThrow("downloadstate")));

                list.add(record);
            }
        } catch (Exception ex) {
        } finally {
            cursor.close();
        }
        return list;
    }

    public static ArrayList<DownLoadFileRecord> selectAll() {
        // Highest index first.
        return select(null, null, "[index] DESC", null);
    }

    public static DownLoadFileRecord select(long index) {
        ArrayList<DownLoadFileRecord> list = select("[index]=?",
                new String[]{String.valueOf(index)}, null, null);
        // Null when no row has this index.
        return list != null && list.size() > 0 ? list.get(0) : null;
    }
}
