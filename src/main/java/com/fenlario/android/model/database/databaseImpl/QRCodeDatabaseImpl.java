/*
 * Stores each user's QR code list entries in a SQLite table: every QRCodeListBean is kept as JSON
 * plus separate trad, pid, brand, batch and id columns, and listing rebuilds beans from the JSON
 * alone. Rows are matched by user name and the bean's id, so adding a bean whose id is already
 * stored for that user replaces the row through a delete, then an insert. A lazily created
 * singleton owns the writable database, and most methods fetch it again from BaseDatabase when it
 * is null. The static createTables and deleteTables run against whichever database is passed in.
 */
package com.fenlario.android.model.database.databaseImpl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.fenlario.android.dao.QRCodeDao;
import com.fenlario.android.domain.localobject.QRCodeListBean;
import com.fenlario.android.model.database.BaseDatabase;

import java.util.ArrayList;
import java.util.List;

public class QRCodeDatabaseImpl implements QRCodeDao {

    private static final String QR_CODE_DATABASE_ID = "qr_code_database_id"; // 本地数据库id
    /**
     * Filled from getTrad; getAllTestReportTradList reads it, but lookups and deletes match on
     * QR_CODE_ID instead.
     */
    private static final String QR_CODE_TRAD = "qr_code_trad";// QR CODE trad
    private static final String QR_CODE_DATA = "qr_code_data"; // QR CODE本身数据
    private static final String QR_CODE_USER_NAME = "qr_code_user_name"; // QR CODE关联的用户名


    /**
     * These four columns copy bean fields beside the JSON; only QR_CODE_ID appears in a WHERE
     * clause here.
     */
    private static final String QR_CODE_PID = "qr_code_pid";
    private static final String QR_CODE_BRAND = "qr_code_brand";
    private static final String QR_CODE_BATCH = "qr_code_batch";
    private static final String QR_CODE_ID = "qr_code_id";


    private static final String QR_CODE_REPORT_TABLE = "qr_code_table"; // QR CODE表名

    private SQLiteDatabase db;

    private static QRCodeDatabaseImpl sInstance;

    /**
     * Synchronized lazy singleton; the constructor fetches the writable database once.
     */
    public static synchronized QRCodeDatabaseImpl getInstance() {
        if (sInstance == null) {
            sInstance = new QRCodeDatabaseImpl();
        }
        return sInstance;
    }

    private QRCodeDatabaseImpl() {
        db = BaseDatabase.getWriteableDatabase();
    }

    /**
     * Hands out the shared handle; writes made through it skip the checks in the methods here.
     */
    public SQLiteDatabase getChemicalDaoImplInstance() {
        return db;
    }

    @Override
    public void addQRCodeBean(QRCodeListBean qrcodeListBean, String userName) {
        // A null bean is ignored without notice; otherwise this is an upsert keyed on user name
        // and id.
        if(null != qrcodeListBean){
            if (isQRCodeInDatabase(qrcodeListBean, userName)) {
                modifyQRCode(qrcodeListBean, userName);
            } else {
                ContentValues values = insertQRCode(qrcodeListBean, userName);
                db.insert(QR_CODE_REPORT_TABLE, null, values);
            }
        }

    }


    private void modifyQRCode(QRCodeListBean trListBean, String userName) {
        // Deleted, then inserted again directly: a delete that failed must not send addQRCodeBean
        // round again.
        deleteQRCodeBean(trListBean, userName);
        db.insert(QR_CODE_REPORT_TABLE, null, insertQRCode(trListBean, userName));

    }


    private ContentValues insertQRCode(QRCodeListBean qrCodeListBean, String userName) {
        ContentValues values = new ContentValues();
        // Values come from the bean's getters; the id stored here is the key that
        // isQRCodeInDatabase and deleteQRCodeBean compare, so two beans with the same id and user
        // share one row.
        values.put(QR_CODE_TRAD, qrCodeListBean.getTrad());
        // Only this JSON column is read back into beans; the other columns serve queries.
        values.put(QR_CODE_DATA, JSON.toJSONString(qrCodeListBean));
        values.put(QR_CODE_USER_NAME, userName);

        values.put(QR_CODE_PID, qrCodeListBean.getPid());
        values.put(QR_CODE_BRAND, qrCodeListBean.getBrand());
        values.put(QR_CODE_BATCH, qrCodeListBean.getBatch());
        values.put(QR_CODE_ID, qrCodeListBean.getId());
        return values;
    }



    @Override
    public List<QRCodeListBean> getAllQRCodeListBean(String userName) {
        List<QRCodeListBean> testReportList = new ArrayList<>();
        Cursor cursor = null;
        try {
            if (null == db) {
                db = BaseDatabase.getWriteableDatabase();
            }
            cursor = db.query(QR_CODE_REPORT_TABLE, null,
                    QR_CODE_USER_NAME + "=?", new String[]{userName}, null,
                    null, null);
            if (cursor != null) {
                // On an empty result getCount is 0 and nothing is read; an exception from the JSON
                // or column lookup is printed, and the beans gathered before it are returned.
                cursor.moveToFirst();
                int number = cursor.getCount();
                for (int i = 0; i < number; i++) {
                    QRCodeListBean trListBean = getQRCodeByCursor(cursor);
                    cursor.moveToNext();
                    testReportList.add(trListBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return testReportList;
    }



    private QRCodeListBean getQRCodeByCursor(Cursor cursor) {
        String jsonData = cursor
                .getString(cursor.getColumnIndex(QR_CODE_DATA));
        QRCodeListBean trListBean = JSON.parseObject(jsonData,
                QRCodeListBean.class);
        return trListBean;
    }


    @Override
    public void deleteAllFavoriteQRCode(String userName) {
        if (null == db) {
            db = BaseDatabase.getWriteableDatabase();
        }
        try {
            // Clears every row of this user only.
            db.delete(QR_CODE_REPORT_TABLE, QR_CODE_USER_NAME + "=?",
                    new String[]{userName});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    @Override
    public void deleteQRCodeBean(QRCodeListBean qrCodeListBean, String userName) {
        // Skipped when db is null; errors are printed rather than thrown, so a failed delete is
        // invisible to the caller. All rows matching user and id are removed.
        if (null != db) {
            try {
                db.delete(QR_CODE_REPORT_TABLE, QR_CODE_USER_NAME + "=? AND "+ QR_CODE_ID + "=? " ,
                        new String[] { userName, qrCodeListBean.getId() });
                Log.v("", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public boolean isQRCodeInDatabase(QRCodeListBean qrCodeListBean, String userName) {
        Cursor cursorUser = null;
        if (null == db) {
            db = BaseDatabase.getWriteableDatabase();
        }
        try {
            // Exceptions, a null bean among them, are printed and end in false, which sends
            // addQRCodeBean to a plain insert.
            cursorUser = db.query(QR_CODE_REPORT_TABLE, null,
                    QR_CODE_USER_NAME + "=? AND "+ QR_CODE_ID + "=? " ,
                    new String[]{userName,  qrCodeListBean.getId()}, null,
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


    @Override
    public void deleteQRListBean(List<QRCodeListBean> tradList, String userName) {

        // Each item goes through deleteQRCodeBean, so each delete succeeds or fails on its own; an
        // empty list does nothing.
        for (int i = 0; i < tradList.size(); i++) {
            QRCodeListBean item = tradList.get(i);
            deleteQRCodeBean(item, userName);
        }
    }

    @Override
    public int getTestReportCount(String userName) {
        Cursor cursorCount = null;
        if (null == db) {
            db = BaseDatabase.getWriteableDatabase();
        }
        try {
            // No catch block: query errors reach the caller. getChemicalCount below runs the same
            // query.
            cursorCount = db.query(QR_CODE_REPORT_TABLE, null,
                    QR_CODE_USER_NAME + "=?", new String[]{userName}, null,
                    null, null);
            return cursorCount.getCount();

        } finally {
            if (cursorCount != null) {
                cursorCount.close();
            }
        }
    }



    /**
     * Same count as getTestReportCount, taken over the QR code table.
     */
    public int getChemicalCount(String userName) {
        Cursor cursorCount = null;
        if (null == db) {
            db = BaseDatabase.getWriteableDatabase();
        }
        try {
            cursorCount = db.query(QR_CODE_REPORT_TABLE, null,
                    QR_CODE_USER_NAME + "=?", new String[]{userName}, null,
                    null, null);
            return cursorCount.getCount();

        } finally {
            if (cursorCount != null) {
                cursorCount.close();
            }
        }
    }

    private void deleteSeldomUsedTestReport(int number, String userName) {
    }




    private void deleteSeldomUsedTestReport(String userName) {
    }


    /**
     * Reads only the trad column of this user's rows, in query order; a failure partway returns
     * the values read so far.
     */
    public List<String> getAllTestReportTradList(String userName) {
        List<String> testReportTradList = new ArrayList<String>();
        Cursor cursor = null;
        try {
            if (null == db) {
                db = BaseDatabase.getWriteableDatabase();
            }
            cursor = db.query(QR_CODE_REPORT_TABLE, null,
                    QR_CODE_USER_NAME + "=?", new String[]{userName}, null,
                    null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                int number = cursor.getCount();
                for (int i = 0; i < number; i++) {
                    String trad = cursor.getString(cursor.getColumnIndex(QR_CODE_TRAD));
                    cursor.moveToNext();
                    testReportTradList.add(trad);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return testReportTradList;
    }

    public static void createTables(SQLiteDatabase db) {
        // Creates the table only when it is absent, so existing rows survive repeat calls; every
        // column but the key is TEXT.
        String chemicalTable = "CREATE TABLE IF NOT EXISTS " + QR_CODE_REPORT_TABLE
                + "(" + QR_CODE_DATABASE_ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + QR_CODE_ID + " TEXT, "
                + QR_CODE_TRAD + " TEXT, "
                + QR_CODE_BRAND + " TEXT, "
                + QR_CODE_BATCH + " TEXT, "
                + QR_CODE_PID + " TEXT, "
                + QR_CODE_DATA + " TEXT, "
                + QR_CODE_USER_NAME + " TEXT " + ")";
        db.execSQL(chemicalTable);
    }

    public static void deleteTables(SQLiteDatabase db) {
        // Drops the table together with every user's rows.
        String sqlDeleteTable = "DROP TABLE IF EXISTS " + QR_CODE_REPORT_TABLE;
        db.execSQL(sqlDeleteTable);
    }

    public static void exchangeUserData(SQLiteDatabase db) {
    }


}
