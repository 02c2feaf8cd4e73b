/*
 * Keeps each user's chemical entries in one SQLite table, storing every ChemicalBean as a JSON
 * string next to its serial number and the user name, and rebuilding beans from that JSON when
 * listing. A lazily created singleton holds one writable database, which most methods fetch again
 * from BaseDatabase when it is null. Adding replaces any row with the same serial number and user,
 * and addFavoriteChemical combines the count, the serial number list and the delete methods to
 * hold a user's rows at maxSize. createTables and deleteTables are static and act on the database
 * handed to them, so they can run before the singleton exists.
 */
package com.fenlario.android.model.database.databaseImpl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSON;
import com.fenlario.android.dao.ChemicalDao;
import com.fenlario.android.domain.localobject.ChemicalBean;
import com.fenlario.android.model.database.BaseDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地保存化工品 dao
 * 
 */
public class ChemicalDatabaseImpl implements ChemicalDao {

	/**
	 * Autoincrement primary key; no method here reads it or filters on it.
	 */
	private static final String CHEMICAL_DATABASE_ID = "chemical_database_id"; // 本地数据库id
	/**
	 * Filled from getChemicalSerialNumber; together with the user name it picks the rows for
	 * lookup, replace and delete.
	 */
	private static final String CHEMICAL_TRAD = "chemical_trad";// 化工品trad
	/**
	 * Whole bean as fastjson text; the only column turned back into a ChemicalBean.
	 */
	private static final String CHEMICAL_DATA = "chemical_data"; // 化工品本身数据
	private static final String CHEMICAL_USER_NAME = "chemical_user_name"; // 化工品关联的用户名
	private static final String CHEMICAL_TABLE = "chemical_table"; // 化工品表名

	private SQLiteDatabase db;

	private static ChemicalDatabaseImpl sInstance;

	/**
	 * Synchronized so concurrent first calls still create one instance; the database handle is
	 * fetched once, in the constructor.
	 */
	public static synchronized ChemicalDatabaseImpl getInstance() {
		if (sInstance == null) {
			sInstance = new ChemicalDatabaseImpl();
		}
		return sInstance;
	}

	private ChemicalDatabaseImpl() {
		db = BaseDatabase.getWriteableDatabase();
	}

	public SQLiteDatabase getChemicalDaoImplInstance() {
		return db;
	}

	/**
	 * Upsert keyed on serial number and user: an existing match goes through modifyChemical
	 * (delete, then insert), otherwise a new row is inserted.
	 */
	@Override
	public void addChemicalBean(ChemicalBean chemicalBean, String userName) {
		if (isChemicalInDatabase(chemicalBean, userName)) {
			modifyChemical(chemicalBean, userName);
		} else {
			ContentValues values = insertChemical(chemicalBean, userName);
			db.insert(CHEMICAL_TABLE, null, values);
		}
	}

	/**
	 * Does nothing when db is null; errors are printed, not thrown, so callers cannot tell whether
	 * rows went away. Every row with this user and serial number is removed, not just one.
	 */
	public void deleteChemicalBean(ChemicalBean chemicalBean, String userName) {
		if (null != db) {
			try {
				db.delete(CHEMICAL_TABLE, CHEMICAL_USER_NAME + "=? AND "
						+ CHEMICAL_TRAD + "=?", new String[] { userName, chemicalBean.getChemicalSerialNumber() });
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void deleteChemicalBean(List<String> tradList, String userName) {
		String trad = "";

		// One delete per serial number; an empty list deletes nothing, and an exception stops the
		// loop and reaches the caller.
		for (int i = 0; i < tradList.size(); i++) {
			trad = tradList.get(i);
			db.delete(CHEMICAL_TABLE, CHEMICAL_USER_NAME + "=? AND "
					+ CHEMICAL_TRAD + "=?", new String[] { userName, trad });
		}

	}

	@Override
	public List<ChemicalBean> getAllChemicalList(String userName) {
		List<ChemicalBean> chemicalList = new ArrayList<>();
		Cursor cursor = null;
		try {
			if (null == db) {
				db = BaseDatabase.getWriteableDatabase();
			}
			cursor = db.query(CHEMICAL_TABLE, null,
					CHEMICAL_USER_NAME + "=?", new String[] { userName }, null,
					null, null);
			if (cursor != null) {
				// On an empty result getCount is 0, so the loop never reads; a JSON or column
				// error ends the loop, and the beans read before it are still returned.
				cursor.moveToFirst();
				int number = cursor.getCount();
				for (int i = 0; i < number; i++) {
					ChemicalBean chemical = getChemicalByCursor(cursor);
					cursor.moveToNext();
					chemicalList.add(chemical);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return chemicalList;
	}

	public void deleteAllFavoriteChemical(String userName) {
		if (null == db) {
			db = BaseDatabase.getWriteableDatabase();
		}
		try {
			// Removes every row for this user; other users' rows stay.
			db.delete(CHEMICAL_TABLE, CHEMICAL_USER_NAME + "=?", new String[] { userName });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private ContentValues insertChemical(ChemicalBean chemicalBean,
			String userName) {
		ContentValues values = new ContentValues();

		values.put(CHEMICAL_TRAD, chemicalBean.getChemicalSerialNumber());
		// The whole bean is serialized, so its fields survive without schema changes; the serial
		// number is also copied to its own column for the WHERE clauses.
		values.put(CHEMICAL_DATA, JSON.toJSONString(chemicalBean));
		values.put(CHEMICAL_USER_NAME, userName);

		return values;
	}

	private ChemicalBean getChemicalByCursor(Cursor cursor) {
		String jsonData = cursor.getString(cursor.getColumnIndex(CHEMICAL_DATA));
		ChemicalBean chemicalBean = JSON.parseObject(jsonData,
				ChemicalBean.class);
		return chemicalBean;
	}

	@Override
	public boolean isChemicalInDatabase(ChemicalBean chemicalBean, String userName) {
		Cursor cursorUser = null;
		if (null == db) {
			db = BaseDatabase.getWriteableDatabase();
		}
		try {
			// Any exception here, a null bean among them, is printed and falls through to return
			// false.
			cursorUser = db.query(CHEMICAL_TABLE, null, CHEMICAL_TRAD + "=? AND "
							+ CHEMICAL_USER_NAME + "=?",
					new String[] {chemicalBean.getChemicalSerialNumber(), userName }, null,
					null, null);
			int count = cursorUser.getCount();
			if (count > 0) {

				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursorUser != null) {
				cursorUser.close();
			}
		}
		return false;
	}

	private void modifyChemical(ChemicalBean chemicalBean, String userName) {
		// Deleted, then inserted again directly: a delete that failed must not send addChemicalBean
		// round again.
		deleteChemicalBean(chemicalBean, userName);
		db.insert(CHEMICAL_TABLE, null, insertChemical(chemicalBean, userName));

	}

	@Override
	public int getChemicalCount(String userName) {
		Cursor cursorCount = null;
		if (null == db) {
			db = BaseDatabase.getWriteableDatabase();
		}
		try {
			cursorCount = db.query(CHEMICAL_TABLE, null,
					CHEMICAL_USER_NAME + "=?", new String[] { userName }, null,
					null, null);
			// No catch block: a query failure reaches the caller, unlike the list and lookup
			// methods.
			return cursorCount.getCount();

		} finally {
			if (cursorCount != null) {
				cursorCount.close();
			}
		}

	}

	
	/**
	 * 添加常用化工品
	 * @param maxSize 最大数量
	 * @param chemicalBean
	 * @param userName
	 */
	@Override
	public void addFavoriteChemical(int maxSize,ChemicalBean chemicalBean,String userName) {
		// Example with maxSize 10 and 12 stored rows: needTodeleteCount is 2, so the first two
		// serial numbers in query order go, leaving 10; then either the bean's own row or one more
		// first row is deleted, and addChemicalBean brings the total back to 10. With count equal
		// to maxSize the first trim removes nothing.
		int count = getChemicalCount(userName);
		if(count>=maxSize){
			int needTodeleteCount = count-maxSize;
			deleteSeldomUsedChemical(needTodeleteCount, userName);
			if(isChemicalInDatabase(chemicalBean, userName)){
				deleteChemicalBean(chemicalBean, userName);
			}else{
				deleteSeldomUsedChemical(userName);
			}
			addChemicalBean(chemicalBean, userName);
			
			
		}else{
			// Deleting first makes addChemicalBean take the plain insert branch, so a re-added
			// bean gets a new, larger autoincrement id instead of keeping its old row.
			if(isChemicalInDatabase(chemicalBean, userName)){
				deleteChemicalBean(chemicalBean, userName);
			}
			addChemicalBean(chemicalBean, userName);
		}
	}
	
	
	private void deleteSeldomUsedChemical(int number,String userName){
		List<String> deleteList = new ArrayList<String>();
		if(number>0){
			
			
			List<String> tradList = getAllChemicalTradList(userName);
			if(null != tradList ){
				if(tradList.size()>0){
					// The query returns the oldest first, so the first number entries are the
					// oldest. Nothing is removed when number exceeds the row count.
					if(tradList.size()>=number){
						for(int i=0;i<number;i++){
							try {
								deleteList.add(tradList.get(i));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						
						deleteChemicalBean(deleteList, userName);
					}
					
				}
			}
			
		}
	}
	
	private void deleteSeldomUsedChemical(String userName){
		List<String> tradList = getAllChemicalTradList(userName);
		if(null != tradList ){
			if(tradList.size()>0){
				// Keeps only the first serial number by reusing the fetched list, then removes
				// every row of this user that has it; an empty table leaves nothing to do.
				String tradId = tradList.get(0);
				tradList.clear();
				tradList.add(tradId);
				deleteChemicalBean(tradList, userName);
			}
		}
		
	}

	/**
	 * Same cursor walk as getAllChemicalList, but reads only the serial number column, in query
	 * order; an error returns the part read so far.
	 */
	public List<String> getAllChemicalTradList(String userName) {
		List<String> chemicalTradList = new ArrayList<String>();
		Cursor cursor = null;
		try {
			if (null == db) {
				db = BaseDatabase.getWriteableDatabase();
			}
			cursor = db.query(CHEMICAL_TABLE, null,
					CHEMICAL_USER_NAME + "=?", new String[] { userName }, null,
					null, null);
			if (cursor != null) {
				cursor.moveToFirst();
				int number = cursor.getCount();
				for (int i = 0; i < number; i++) {
					String trad = cursor.getString(cursor.getColumnIndex(CHEMICAL_TRAD));
					cursor.moveToNext();
					chemicalTradList.add(trad);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return chemicalTradList;
	}
	
	


	public static void createTables(SQLiteDatabase db) {
		// Every column but the key is TEXT; the table is created only when absent, so a repeat
		// call keeps existing rows.
		String chemicalTable = "CREATE TABLE IF NOT EXISTS " + CHEMICAL_TABLE
				+ "(" + CHEMICAL_DATABASE_ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ CHEMICAL_TRAD + " TEXT, " + CHEMICAL_DATA + " TEXT, "
				+ CHEMICAL_USER_NAME + " TEXT " + ")";
		db.execSQL(chemicalTable);
	}

	public static void deleteTables(SQLiteDatabase db) {
		// Drops the table together with every user's rows.
		String sqlDeleteTable = "DROP TABLE IF EXISTS " + CHEMICAL_TABLE;
		db.execSQL(sqlDeleteTable);
	}

	public static void exchangeUserData(SQLiteDatabase db) {
	}

}
