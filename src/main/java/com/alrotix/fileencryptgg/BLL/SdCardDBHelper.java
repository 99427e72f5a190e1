/*
 * Opens the app's main SQLite database of folder and file records, each table in a normal and a
 * camouflage copy, plus one cloud table per account. initDatabase, given a DatabaseContext, stores
 * the writable database in the static SQLiteDb and reopens it when its file under external storage
 * has gone. initCloudTable works directly on that handle, so initDatabase must run first. onCreate
 * builds the four fixed tables and onUpgrade adds the columns later versions need.
 */
package com.alrotix.fileencryptgg.BLL;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import com.alrotix.fileencryptgg.tools.AppUtils;

import java.io.File;

public class SdCardDBHelper extends SQLiteOpenHelper {
    /**
     * Null until initDatabase runs; initCloudTable called before then throws NullPointerException
     * when it queries through this handle.
     */
    public static SQLiteDatabase SQLiteDb;
    public static final String TAG = "SdCardDBHelper";
    /**
     * initDatabase also builds the path it checks from this field, so the helper's file and that
     * existence check stay in step.
     */
    public static String DATABASE_NAME = "xmbstboxv2.db";
    /**
     * Version 3 is the newest schema: onUpgrade brings versions 1 and 2 up to it, and onCreate
     * already includes every column.
     */
    public static int DATABASE_VERSION = 3;

    public SdCardDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.e(TAG, "开始创建数据库表");
        // A failing CREATE is logged and swallowed, so SQLiteOpenHelper still records version 3
        // and will not run onCreate again for that file.
        try {
            createTable(db);
        } catch (SQLException e) {
            e.printStackTrace();
            Log.e(TAG, "创建离线所需数据库表失败");
        }
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.e(TAG, "onUpgrade: "+ oldVersion + " " + newVersion );
        // Branches are not chained, so each lists every change needed to reach version 3: from 1
        // it adds originalfilemd5, videoDuration and encrypt to both file tables, from 2 only the
        // last two.
        if (1 == oldVersion) {
            // The DEFAULT values fill existing rows, so they read an empty string or 0 instead of
            // null.
            db.execSQL("ALTER TABLE FILE_MODEL ADD COLUMN originalfilemd5 TEXT DEFAULT ''");// 不能有“”No such column 问题
            db.execSQL("ALTER TABLE FILE_MODEL ADD COLUMN videoDuration INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE FILE_MODEL_CAMOUFLAGE ADD COLUMN originalfilemd5 TEXT DEFAULT ''");// 不能有“”No such column 问题
            db.execSQL("ALTER TABLE FILE_MODEL_CAMOUFLAGE ADD COLUMN videoDuration INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE FILE_MODEL ADD COLUMN encrypt INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE FILE_MODEL_CAMOUFLAGE ADD COLUMN encrypt INTEGER DEFAULT 0");
        } else if (2 == oldVersion) {
            db.execSQL("ALTER TABLE FILE_MODEL ADD COLUMN videoDuration INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE FILE_MODEL_CAMOUFLAGE ADD COLUMN videoDuration INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE FILE_MODEL ADD COLUMN encrypt INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE FILE_MODEL_CAMOUFLAGE ADD COLUMN encrypt INTEGER DEFAULT 0");
        }


    }

    /**
     * Each camouflage table has the same columns as its normal twin, and onUpgrade alters both
     * tables of a pair, so the pairs stay identical.
     */
    private void createTable(SQLiteDatabase db) {
        // 文件夹数据库
        String createGroupSQL = "CREATE TABLE FOLDER_MODEL(";

        createGroupSQL += "[folderId] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, ";
        createGroupSQL += "[filename] TEXT,";
        createGroupSQL += "[md5] TEXT,";
        createGroupSQL += "[filetype] INTEGER,";
        createGroupSQL += "[filecount] INTEGER,";
        createGroupSQL += "[create_time] INTEGER,";
        createGroupSQL += "[isrecycle] INTEGER)";
        db.execSQL(createGroupSQL);

        // 文件夹隐藏数据库
        createGroupSQL = "CREATE TABLE FOLDER_MODEL_CAMOUFLAGE(";

        createGroupSQL += "[folderId] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, ";
        createGroupSQL += "[filename] TEXT,";
        createGroupSQL += "[md5] TEXT,";
        createGroupSQL += "[filetype] INTEGER,";
        createGroupSQL += "[filecount] INTEGER,";
        createGroupSQL += "[create_time] INTEGER,";
        createGroupSQL += "[isrecycle] INTEGER)";
        db.execSQL(createGroupSQL);

        // 文件数据库
        createGroupSQL = "CREATE TABLE FILE_MODEL(";

        createGroupSQL += "[fileId] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, ";
        createGroupSQL += "[cloudfilemd5] TEXT,";
        createGroupSQL += "[filename] TEXT,";
        createGroupSQL += "[original_filename] TEXT,";
        createGroupSQL += "[foldermd5] TEXT,";
        createGroupSQL += "[originalfilemd5] TEXT,";

        createGroupSQL += "[foldername] TEXT,";
        createGroupSQL += "[md5] TEXT,";
        createGroupSQL += "[original_path] TEXT,";
        createGroupSQL += "[encrypt_name] TEXT,";
        createGroupSQL += "[minetype] TEXT,";
        createGroupSQL += "[videoDuration] INTEGER,";
        createGroupSQL += "[filetype] INTEGER,";
        createGroupSQL += "[filesize] REAL,";
        createGroupSQL += "[create_time] INTEGER,";
        createGroupSQL += "[update_time] INTEGER,";
        // encrypt, videoDuration and originalfilemd5 are the columns onUpgrade adds, so new and
        // upgraded databases end with the same set; here rows start null unless a value is
        // inserted, while upgraded rows get the defaults.
        createGroupSQL += "[encrypt] INTEGER,";
        createGroupSQL += "[isrecycle] INTEGER)";
        db.execSQL(createGroupSQL);

        // 文件隐藏数据库
        createGroupSQL = "CREATE TABLE FILE_MODEL_CAMOUFLAGE(";

        createGroupSQL += "[fileId] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, ";
        createGroupSQL += "[cloudfilemd5] TEXT,";
        createGroupSQL += "[filename] TEXT,";
        createGroupSQL += "[original_filename] TEXT,";
        createGroupSQL += "[foldermd5] TEXT,";
        createGroupSQL += "[originalfilemd5] TEXT,";

        createGroupSQL += "[foldername] TEXT,";
        createGroupSQL += "[md5] TEXT,";
        createGroupSQL += "[original_path] TEXT,";
        createGroupSQL += "[encrypt_name] TEXT,";
        createGroupSQL += "[minetype] TEXT,";
        createGroupSQL += "[videoDuration] INTEGER,";
        createGroupSQL += "[filetype] INTEGER,";
        createGroupSQL += "[filesize] REAL,";
        createGroupSQL += "[create_time] INTEGER,";
        createGroupSQL += "[update_time] INTEGER,";
        createGroupSQL += "[encrypt] INTEGER,";
        createGroupSQL += "[isrecycle] INTEGER)";
        db.execSQL(createGroupSQL);
    }

    /**
     * Names the table CLOUD_ plus AppUtils.md5 of the account, giving each account its own table.
     * An existing table is patched with whichever of import_time, videoDuration and encrypt it
     * lacks, then the method returns; otherwise the table is created with every column.
     */
    public static void initCloudTable(String account) {

        String md5 = AppUtils.md5(account, "utf-8");
        String tablename = "CLOUD_" + md5;
        if (isTableExists(SdCardDBHelper.SQLiteDb, tablename)) {
            if (!isColumnExists(SdCardDBHelper.SQLiteDb, tablename, "import_time")) {
                SdCardDBHelper.SQLiteDb.execSQL("ALTER TABLE " + tablename + " ADD COLUMN import_time INTEGER DEFAULT 0");
            }
            if (!isColumnExists(SdCardDBHelper.SQLiteDb, tablename, "videoDuration")) {
                SdCardDBHelper.SQLiteDb.execSQL("ALTER TABLE " + tablename + " ADD COLUMN videoDuration INTEGER DEFAULT 0");
            }
            if (!isColumnExists(SdCardDBHelper.SQLiteDb, tablename, "encrypt")) {
                // Here encrypt is added as TEXT, matching the varchar(32) in the CREATE below,
                // while the file tables hold encrypt as INTEGER.
                SdCardDBHelper.SQLiteDb.execSQL("ALTER TABLE " + tablename + " ADD COLUMN encrypt TEXT DEFAULT 0");
            }
            return;
        }
        // 云端数据库
        String createGroupSQL = "CREATE TABLE IF NOT EXISTS " + tablename;

        // An integer primary key aliases the SQLite rowid, so ids are assigned without
        // AUTOINCREMENT and the id of a deleted last row can be reused.
        createGroupSQL += "(fileId integer primary key,";
        createGroupSQL += "filemd5 varchar(32),";
        createGroupSQL += "md5 varchar(32),";
        createGroupSQL += "foldername varchar(32),";
        createGroupSQL += "oldfoldername varchar(32),";
        createGroupSQL += "filename varchar(32),";

        createGroupSQL += "oldfilename varchar(32),";
        createGroupSQL += "renamestate integer,";
        createGroupSQL += "onlyname varchar(32),";

        createGroupSQL += "encrypt varchar(32),";
        createGroupSQL += "filetype integer,";
        createGroupSQL += "filesize real,";
        createGroupSQL += "isdelete integer,";
        createGroupSQL += "import_time integer,";

        createGroupSQL += "create_time integer,";
        createGroupSQL += "videoDuration integer)";

        SdCardDBHelper.SQLiteDb.execSQL(createGroupSQL);

    }

    public static boolean isColumnExists(SQLiteDatabase db, String tableName, String columnName) {
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + tableName + ")", null);
        boolean isExists = false;
        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            if (name.equalsIgnoreCase(columnName)) {
                isExists = true;
                break;
            }
        }
        cursor.close();
        return isExists;
    }

    public static boolean isTableExists(SQLiteDatabase db, String tableName) {
        // The name is a bound parameter and sqlite_master compares it exactly, so a name that
        // differs only in case counts as absent.
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{tableName});
        boolean isExists = cursor.getCount() > 0;
        cursor.close();
        return isExists;
    }

    public static void initDatabase(DatabaseContext dc) {
        // Same external path that DatabaseContext.getDatabasePath builds for DATABASE_NAME.
        String dbDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + Constants.NO_DELETE_FILEPATH;
        String dbPath = dbDirectory + "/" + DATABASE_NAME;

        File dbf = new File(dbPath);

        // An open handle is kept only while its file still exists. Example: the first call, with
        // SQLiteDb null, opens the database; a later call with the file present returns at once;
        // if the file was deleted, the old handle is closed and a new helper opens.
        if (SQLiteDb != null && dbf.exists()) {
            return;
        }
        if (SQLiteDb != null) {
            SQLiteDb.close();
        }
        SQLiteDb = new SdCardDBHelper(dc).getWritableDatabase();
    }

}
