/*
 * Owns one process-wide SQLiteOpenHelper for the app's database and hands out its readable or
 * writable connection. The helper is built during class initialisation from userDatabaseName and
 * dbVersion. Both are declared above it, so they already hold their defaults at that point. The
 * helper's create and upgrade callbacks build or rebuild the tables of ChemicalDatabaseImpl and
 * QRCodeDatabaseImpl together.
 */
package com.fenlario.android.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fenlario.android.ChemicalDatabaseApp;
import com.fenlario.android.model.database.databaseImpl.ChemicalDatabaseImpl;
import com.fenlario.android.model.database.databaseImpl.QRCodeDatabaseImpl;

public class DatabaseUtil {

	// default property
	public static String userDatabaseName = "chemical.db"; // default
	private static int dbVersion = 3; // default
	private static SQLiteDbOpenHelper sDbHelper = new SQLiteDbOpenHelper(
			ChemicalDatabaseApp.getInstance()); // default
	private static SQLiteDatabase db = null;// default

	/**
	 * 设置数据池的名字
	 * 
	 * @param databaseName
	 *            数据池名字
	 */
	public void setDatabaseName(String databaseName) {
		// Affects only a helper built afterwards; sDbHelper has already read the name during class
		// initialisation. The same holds for the version setter.
		DatabaseUtil.userDatabaseName = databaseName;
	}

	/**
	 * 设置数据池的版本
	 * 
	 * @param databaseVersion
	 *            数据池版本
	 */
	public void setDatabaseVersion(int databaseVersion) {
		DatabaseUtil.dbVersion = databaseVersion;
	}

	public static void createTables(SQLiteDatabase db) {
		ChemicalDatabaseImpl.createTables(db);
		QRCodeDatabaseImpl.createTables(db);
	}

	public static void deleteTables(SQLiteDatabase db) {
		ChemicalDatabaseImpl.deleteTables(db);
		QRCodeDatabaseImpl.deleteTables(db);
	}

	public static void exchangeUserData(SQLiteDatabase db) {
	}

	public static class SQLiteDbOpenHelper extends SQLiteOpenHelper {

		public SQLiteDbOpenHelper(Context context) {
			super(context, userDatabaseName, null, dbVersion);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			DatabaseUtil.createTables(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Any version change, whatever oldVersion and newVersion are, drops both table sets
			// and recreates them before exchangeUserData runs on the new tables.
			DatabaseUtil.deleteTables(db);
			DatabaseUtil.createTables(db);
			DatabaseUtil.exchangeUserData(db);
		}
	}

	/**
	 * Stores each result in the shared db field. If opening fails, the exception is printed and
	 * the previous value of db, possibly null, is returned.
	 */
	public static SQLiteDatabase getReadableDatabase() {
		if (sDbHelper == null) {
			return null;
		} else {
			try {
				db = sDbHelper.getReadableDatabase();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return db;
		}
	}

	/**
	 * Opens a connection only while db is null. After a successful open, by this method or by
	 * getReadableDatabase, later calls return that cached connection.
	 */
	public static SQLiteDatabase getWriteableDatabase() {
		if (sDbHelper == null) {
			return null;
		} else {
			try {
				if (db == null) {
					db = sDbHelper.getWritableDatabase();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return db;
		}
	}

}
