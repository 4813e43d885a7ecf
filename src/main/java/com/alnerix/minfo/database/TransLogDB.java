/*
 * Records web-service call logs in a local SQLite table and reads them back. insertLog writes one
 * TransLog row inside a transaction and then starts the SendLog service, whether or not the insert
 * succeeded. Each row gets an autoincrement id, and the read and delete methods use it to find the
 * newest row. Every method opens its own database handle and closes it before returning, so a
 * caller holds no connection between calls.
 */
package com.alnerix.minfo.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.alnerix.minfo.log.SendLog;

import java.util.ArrayList;

public class TransLogDB extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "TransLogDb";
    private static final String TABLE_NAME = "translog";
    private static final String KEY_ID = "id";
    private static final String KEY_TOKEN_VALUE = "token_value";
    private static final String KEY_START_TIME = "start_time";
    private static final String KEY_END_TIME = "end_time";
    private static final String KEY_WS_CODE = "ws_code";
    private static final String KEY_CLASS_NAME = "class_name";
    private static final String KEY_METHOD_NAME = "method_name";
    private static final String KEY_WS_REQUEST = "ws_request";
    private static final String KEY_WS_RESPONSE = "ws_response";
    private static final String KEY_ERROR_CODE = "error_code";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_SIGNAL = "signal";
    private static final String KEY_OS_SYSTEM = "os_system";
    private static final String KEY_OS_VERSION = "os_version";
    private static final int DATABASE_VERSION = 1;
    /**
     * Needed by the finally block of insertLog, which uses it to start SendLog. The helper holds
     * on to whatever Context the caller passes in.
     */
    Context context;

    public TransLogDB(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is AUTOINCREMENT, so ids only grow and a deleted id is not reused. getLastLog,
        // getAllLog and deleteLogLastRecord rely on the largest id being the newest row. Every
        // other column, including the times and codes, is stored as TEXT.
        String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + KEY_TOKEN_VALUE + " TEXT,"
                + KEY_START_TIME + " TEXT,"
                + KEY_END_TIME + " TEXT,"
                + KEY_WS_CODE + " TEXT,"
                + KEY_CLASS_NAME + " TEXT,"
                + KEY_METHOD_NAME + " TEXT,"
                + KEY_WS_REQUEST + " TEXT,"
                + KEY_WS_RESPONSE + " TEXT,"
                + KEY_ERROR_CODE + " TEXT,"
                + KEY_MESSAGE + " TEXT,"
                + KEY_SIGNAL + " TEXT,"
                + KEY_OS_SYSTEM + " TEXT,"
                + KEY_OS_VERSION + " TEXT" + ")";
        db.execSQL(CREATE_TABLE);
        Log.d(DATABASE_NAME, "Created table" + TABLE_NAME);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Raising the version drops every stored log row.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    public void insertLog(TransLog transLog) {
        SQLiteDatabase db = this.getWritableDatabase();
        // If anything in the try block throws, setTransactionSuccessful is skipped and
        // endTransaction rolls the row back. db.insert reports a failed insert by returning -1
        // rather than by throwing, and that return value is not checked here.
        db.beginTransaction();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(KEY_TOKEN_VALUE, transLog.getToken());
            contentValues.put(KEY_START_TIME, transLog.getStartTime());
            contentValues.put(KEY_END_TIME, transLog.getEndTime());
            // The single | evaluates all three equals calls, and each one needs getWsCode() to be
            // non-null. A null code throws NullPointerException into the catch below, and no row
            // is written. The three listed codes are stored as an empty ws_code; for example
            // "Debug" becomes "", while any other code, say "GET_INFO", is stored unchanged.
            if (
                    transLog.getWsCode().equals("Debug")
                            | transLog.getWsCode().equals("error_by_phone")
                            | transLog.getWsCode().equals("error_by_user")) {
                contentValues.put(KEY_WS_CODE, "");
            } else {
                contentValues.put(KEY_WS_CODE, transLog.getWsCode());
            }

            contentValues.put(KEY_CLASS_NAME, transLog.getClassName());
            contentValues.put(KEY_METHOD_NAME, transLog.getMethodName());
            contentValues.put(KEY_WS_REQUEST, transLog.getRequest());
            contentValues.put(KEY_WS_RESPONSE, transLog.getResponse());
            contentValues.put(KEY_ERROR_CODE, transLog.getErrorCode());
            contentValues.put(KEY_MESSAGE, transLog.getErrorMessage());
            contentValues.put(KEY_OS_SYSTEM, transLog.getOsSystem());
            contentValues.put(KEY_OS_VERSION, transLog.getOsVersion());
            contentValues.put(KEY_SIGNAL, transLog.getSignalType());
            db.insert(TABLE_NAME, null, contentValues);
            db.setTransactionSuccessful();
            Log.d(DATABASE_NAME, "Inserted table: " + TABLE_NAME);
        } catch (Exception e) {
            // Failures are only logged, so the caller gets no sign that the row was not stored.
            Log.e(DATABASE_NAME, "Error in transaction" + e.toString());
        } finally {
            db.endTransaction();
            Log.d(DATABASE_NAME, "End the transaction");
            // hand the stored logs over to the sending service
            Intent msgIntent = new Intent(context, SendLog.class);
            context.startService(msgIntent);
            db.close();
        }
    }

    public void deleteAllLog() {
        SQLiteDatabase db = this.getWritableDatabase();
        // A null where clause removes every row. There is no transaction or exception handling
        // here.
        db.delete(TABLE_NAME, null, null);
        Log.d(DATABASE_NAME, "Deleted data of table: " + TABLE_NAME);
        db.close();
    }

    public boolean deleteLogLastRecord() {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // The subquery picks the highest id, so only the newest row is removed. On an empty
            // table MAX gives NULL, no row matches, and the method still returns true.
            String sql = "DELETE FROM " + TABLE_NAME + " WHERE " + KEY_ID + " = (SELECT MAX(id) FROM " + TABLE_NAME + ")";
            db.execSQL(sql);
            Log.d(DATABASE_NAME, "Deleted data of table: " + TABLE_NAME);
            return true;
        } catch (Exception e) {
            Log.d(DATABASE_NAME, "Delete data of table: " + TABLE_NAME + " Failed");
            // Returns false only when execSQL throws.
            return false;
        } finally {
            db.close();
        }

    }

    /**
     * The same mapping as getAllLog, but LIMIT 1 means the list holds at most the newest row. For
     * an empty table it is an empty list, never null.
     */
    public ArrayList<TransLog> getLastLog() {
        ArrayList<TransLog> transList = new ArrayList<TransLog>();
        String selectQuery = "SELECT  * FROM " + TABLE_NAME + " ORDER BY " + KEY_ID + " DESC LIMIT 1";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                TransLog transLog = new TransLog();
                // getColumnIndex looks columns up by name, so the column order of SELECT * does
                // not matter. A column name that is missing from the table gives -1, and getString
                // then fails.
                transLog.setToken(cursor.getString(cursor.getColumnIndex(KEY_TOKEN_VALUE)));
                transLog.setStartTime(cursor.getString(cursor.getColumnIndex(KEY_START_TIME)));
                transLog.setEndTime(cursor.getString(cursor.getColumnIndex(KEY_END_TIME)));
                transLog.setWsCode(cursor.getString(cursor.getColumnIndex(KEY_WS_CODE)));
                transLog.setClassName(cursor.getString(cursor.getColumnIndex(KEY_CLASS_NAME)));
                transLog.setMethodName(cursor.getString(cursor.getColumnIndex(KEY_METHOD_NAME)));
                transLog.setRequest(cursor.getString(cursor.getColumnIndex(KEY_WS_REQUEST)));
                transLog.setResponse(cursor.getString(cursor.getColumnIndex(KEY_WS_RESPONSE)));
                transLog.setErrorCode(cursor.getString(cursor.getColumnIndex(KEY_ERROR_CODE)));
                transLog.setErrorMessage(cursor.getString(cursor.getColumnIndex(KEY_MESSAGE)));
                transLog.setOsSystem(cursor.getString(cursor.getColumnIndex(KEY_OS_SYSTEM)));
                transLog.setOsVersion(cursor.getString(cursor.getColumnIndex(KEY_OS_VERSION)));
                transLog.setSignalType(cursor.getString(cursor.getColumnIndex(KEY_SIGNAL)));
                transList.add(transLog);
            } while (cursor.moveToNext());
        }
        cursor.close();

        db.close();
        return transList;
    }

    public ArrayList<TransLog> getAllLog() {
        ArrayList<TransLog> transList = new ArrayList<TransLog>();
        // The whole table is loaded into memory, newest first by descending id. The list is empty,
        // not null, when the table has no rows.
        String selectQuery = "SELECT  * FROM " + TABLE_NAME + " ORDER BY " + KEY_ID + " DESC";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                TransLog transLog = new TransLog();
                transLog.setToken(cursor.getString(cursor.getColumnIndex(KEY_TOKEN_VALUE)));
                transLog.setStartTime(cursor.getString(cursor.getColumnIndex(KEY_START_TIME)));
                transLog.setEndTime(cursor.getString(cursor.getColumnIndex(KEY_END_TIME)));
                transLog.setWsCode(cursor.getString(cursor.getColumnIndex(KEY_WS_CODE)));
                transLog.setClassName(cursor.getString(cursor.getColumnIndex(KEY_CLASS_NAME)));
                transLog.setMethodName(cursor.getString(cursor.getColumnIndex(KEY_METHOD_NAME)));
                transLog.setRequest(cursor.getString(cursor.getColumnIndex(KEY_WS_REQUEST)));
                transLog.setResponse(cursor.getString(cursor.getColumnIndex(KEY_WS_RESPONSE)));
                transLog.setErrorCode(cursor.getString(cursor.getColumnIndex(KEY_ERROR_CODE)));
                transLog.setErrorMessage(cursor.getString(cursor.getColumnIndex(KEY_MESSAGE)));
                transLog.setOsSystem(cursor.getString(cursor.getColumnIndex(KEY_OS_SYSTEM)));
                transLog.setOsVersion(cursor.getString(cursor.getColumnIndex(KEY_OS_VERSION)));
                transLog.setSignalType(cursor.getString(cursor.getColumnIndex(KEY_SIGNAL)));
                transList.add(transLog);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return transList;
    }
}
