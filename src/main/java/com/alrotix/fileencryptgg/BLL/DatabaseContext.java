/*
 * Wraps an Android Context so that databases opened through it live in a folder on external
 * storage instead of the app's private directory. getDatabasePath builds that path, creating the
 * folder and an empty file if needed, and returns null when storage is not mounted or the file
 * cannot be created. Both openOrCreateDatabase overloads then fall back to the wrapped context's
 * default location.
 */
package com.alrotix.fileencryptgg.BLL;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class DatabaseContext extends ContextWrapper {

	public DatabaseContext(Context context) {
		super(context);
	}

	@Override
	public File getDatabasePath(String name) {
		String dbDirectory = "";
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state))
			dbDirectory = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + Constants.NO_DELETE_FILEPATH;
		else
			return null;
		// For the name xmbstboxv2.db this gives the external storage root, then
		// NO_DELETE_FILEPATH, then /xmbstboxv2.db.
		String dbPath = dbDirectory + "/" + name;
		File dir = new File(dbDirectory);
		if (!dir.exists())
			dir.mkdirs();

		boolean isFileCreateSuccess = false;
		File dbf = new File(dbPath);
		if (!dbf.exists()) {
			try {
				isFileCreateSuccess = dbf.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else
			isFileCreateSuccess = true;
		if (isFileCreateSuccess) {
			return dbf;
		} else
			return null;
	}

	@Override
	public SQLiteDatabase openOrCreateDatabase(String name, int mode,
			SQLiteDatabase.CursorFactory factory) {
		File dbFile = getDatabasePath(name);
		if (dbFile == null)
			return super.openOrCreateDatabase(name, mode, factory);
		// On this path the mode, factory and error handler are not passed on; the file opens with
		// a null cursor factory.
		return SQLiteDatabase.openOrCreateDatabase(dbFile, null);
	}

	@Override
	public SQLiteDatabase openOrCreateDatabase(String name, int mode,
			SQLiteDatabase.CursorFactory factory,
			DatabaseErrorHandler errorHandler) {
		File dbFile = getDatabasePath(name);
		if (dbFile == null)
			return super.openOrCreateDatabase(name, mode, factory, errorHandler);
		return SQLiteDatabase.openOrCreateDatabase(dbFile, null);
	}
}
