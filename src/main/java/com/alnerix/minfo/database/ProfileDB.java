/*
 * Keeps ISDN and token pairs in a single-table SQLite database through SQLiteOpenHelper.
 * addProfile appends a row, getAllProfile reads one row back as a ProfileBean, and
 * deleteAllAccount empties the table. Each call opens its own database handle and closes it before
 * returning. The table has no key or uniqueness rule, so calling addProfile twice stores two rows,
 * and only one of them is ever returned.
 */
package com.alnerix.minfo.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.alnerix.minfo.bean.ProfileBean;

public class ProfileDB extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "ProfileDb";
    private static final String TABLE_NAME = "profile";
    private static final String KEY_ISDN = "isdn";
    private static final String KEY_TOKEN = "token";
    private static final int DATABASE_VERSION = 1;

    public ProfileDB(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both columns are plain TEXT with no primary key, so nothing stops duplicate or null
        // values.
        String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "("
                + KEY_ISDN + " TEXT,"
                + KEY_TOKEN + " TEXT" + ")";
        db.execSQL(CREATE_TABLE);
        Log.d(DATABASE_NAME, "Created table: " + TABLE_NAME);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade discards every stored profile instead of migrating it.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    public void addProfile(ProfileBean account) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_ISDN, account.getIsdn());
        values.put(KEY_TOKEN, account.getToken());

        db.insert(TABLE_NAME, null, values);
        db.close();
        Log.d(DATABASE_NAME, "Inserted table: " + TABLE_NAME);
    }

    public void deleteAllAccount() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_NAME, null, null);
        db.close();
        Log.d(DATABASE_NAME, "Deleted all data in table: " + TABLE_NAME);
    }

    /**
     * Returns null when the table is empty. With several rows, the first row the cursor reaches is
     * used, and SQLite gives no fixed order without ORDER BY.
     */
    public ProfileBean getAllProfile() {
        ProfileBean profile = null;
        String selectQuery = "SELECT * FROM " + TABLE_NAME;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // only the first stored profile is returned
        if (cursor.moveToFirst()) {
            profile = new ProfileBean(cursor.getString(cursor.getColumnIndex(KEY_ISDN)),
                    cursor.getString(cursor.getColumnIndex(KEY_TOKEN)));
        }
        cursor.close();
        db.close();
        return profile;
    }
}
