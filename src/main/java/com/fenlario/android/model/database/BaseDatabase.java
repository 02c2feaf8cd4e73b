package com.fenlario.android.model.database;

import android.database.sqlite.SQLiteDatabase;

import com.fenlario.android.util.DatabaseUtil;

/**
 * 本地数据库入口: opens the app's database through DatabaseUtil's open helper, which creates the
 * favourite and QR code tables on first use.
 */
public class BaseDatabase {

	/**
	 * Called once from ChemicalDatabaseApp.onCreate, so the tables exist before any screen reads
	 * them.
	 */
	public static void initBaseDataBase() {
		getWriteableDatabase();
	}

	public static SQLiteDatabase getWriteableDatabase() {
		return DatabaseUtil.getWriteableDatabase();
	}
}
