/*
 * Creates and holds one shared writable SQLite database for browser history, sign, window and
 * download records. initDatabase builds the helper only while the static handle is null, so
 * repeated calls reuse one connection. closeDatabase closes it and clears the handle, so a later
 * initDatabase opens a fresh one. onCreate runs the four CREATE TABLE statements on first creation
 * and onUpgrade is empty, so raising DATABASE_VERSION leaves existing tables unchanged.
 */
package com.alrotix.fileencryptgg.BLL;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	
	static SQLiteDatabase SQLiteDb;
	private static final String DATABASE_NAME = "browser.db";
	/**
	 * Raising this only triggers onUpgrade, which does nothing, so changes to the CREATE
	 * statements below reach only newly created databases.
	 */
	private static final int DATABASE_VERSION = 4;
	
	private DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createHistoryRecord(db);
		createSignRecord(db);
		createWindowRecord(db);
		createDownloadRecord(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
	/********历史记录 ***********/
	private void createHistoryRecord(SQLiteDatabase db) {
		// The index and key columns are bracketed because they are SQL keywords; AUTOINCREMENT
		// keeps SQLite from reusing the id of a deleted row.
		String createHistoryRecord = "CREATE TABLE [BrowserHistoryRecord] ([index] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, [create_time] INTEGER,";
		createHistoryRecord += "[title] TEXT,";
		createHistoryRecord += "[titleTime] TEXT,";
		createHistoryRecord += "[url] TEXT)";
		db.execSQL(createHistoryRecord);
	}
	/********标签记录 ***********/
	private void createSignRecord(SQLiteDatabase db) {
		String createHistoryRecord = "CREATE TABLE [BrowserSignRecord] ([index] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, [create_time] INTEGER,";
		createHistoryRecord += "[title] TEXT,";
		createHistoryRecord += "[titleTime] TEXT,";
		createHistoryRecord += "[url] TEXT)";
		db.execSQL(createHistoryRecord);
	}
	/********当前tab打开的页面记录 ***********/
	private void createWindowRecord(SQLiteDatabase db) {
		String createHistoryRecord = "CREATE TABLE [BrowserWindowRecord] ([index] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, [create_time] INTEGER,";
		createHistoryRecord += "[title] TEXT,";
		createHistoryRecord += "[key] TEXT,";
		createHistoryRecord += "[titleTime] TEXT,";
		createHistoryRecord += "[url] TEXT)";
		db.execSQL(createHistoryRecord);
	}
	private void createDownloadRecord(SQLiteDatabase db) {
		String createHistoryRecord = "CREATE TABLE [BrowserDownLoadRecord] ([index] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, [create_time] INTEGER,";
		createHistoryRecord += "[filelength] INTEGER,";
		createHistoryRecord += "[downloadstate] INTEGER,";
		createHistoryRecord += "[title] TEXT,";
		createHistoryRecord += "[mimetype] TEXT,";
		createHistoryRecord += "[filename] TEXT,";
		createHistoryRecord += "[dirpath] TEXT,";
		createHistoryRecord += "[key] TEXT,";
		createHistoryRecord += "[titleTime] TEXT,";
		createHistoryRecord += "[url] TEXT)";
		db.execSQL(createHistoryRecord);
	}
	
	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}

	public static void initDatabase(Context context) {
		if (SQLiteDb == null) {
			// getWritableDatabase creates the file and runs onCreate on first open, and throws if
			// the database cannot be opened, leaving the handle null.
			SQLiteDb = new DatabaseHelper(context).getWritableDatabase();
		}
	}

	/**
	 * True before the first initDatabase and again after closeDatabase.
	 */
	public static boolean isNeedInit() {
		return SQLiteDb == null;
	}

	public static void closeDatabase() {
		if (SQLiteDb != null) {
			SQLiteDb.close();
			SQLiteDb = null;
		}
	}

}
