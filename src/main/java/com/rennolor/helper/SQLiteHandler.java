/*
 * Keeps a local SQLite database with two tables: one holds a user profile row and the other holds
 * payment gateway rows, each a method name plus a merchant key. onCreate builds both tables
 * together and onUpgrade drops and rebuilds both together. Each public method opens the helper's
 * database, does one insert, query or delete, and closes it again. Reads hand rows back as string
 * maps keyed by column name.
 */
package com.rennolor.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class SQLiteHandler extends SQLiteOpenHelper {

    private static final String TAG = SQLiteHandler.class.getSimpleName();

    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "android_api";

    // Login table name
    private static final String TABLE_USER = "user";
    private static final String TABLE_PAYMENT_GATEWAY = "payment_gateway";

    // Login Table Columns names
    private static final String KEY_NAME = "name";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_UID = "uid";
    private static final String KEY_CREATED_AT = "created_at";

    /**
     * These column names are public so callers can read the maps from getPaymentMethods with the
     * same keys; KEY_ID is also the primary key column of the user table.
     */
    public static final String KEY_PAYMENT_METHOD="payment_method";
    public static final String KEY_ID="id";
    public static final String KEY_MERCHANT_KEY="merchant_key";


    public SQLiteHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // This column order fixes the indices getUserDetails reads by position: 0 id, 1 name, 2
        // email, 3 uid, 4 created_at. Email is UNIQUE, so a second row with an existing email is
        // rejected.
        String CREATE_LOGIN_TABLE = "CREATE TABLE " + TABLE_USER + "("
                + KEY_ID + " INTEGER PRIMARY KEY,"+ KEY_NAME + " TEXT,"
                + KEY_EMAIL + " TEXT UNIQUE," + KEY_UID + " TEXT,"
                + KEY_CREATED_AT + " TEXT" + ")";


        // Columns come out as 0 id, 1 payment_method, 2 merchant_key, and getPaymentMethods reads
        // them by those positions.
        String CREATE_PAYMENT_GATEWAY = "CREATE TABLE " + TABLE_PAYMENT_GATEWAY + "("
                + KEY_ID + " INTEGER PRIMARY KEY,"
                +KEY_PAYMENT_METHOD + " TEXT, "+KEY_MERCHANT_KEY + " TEXT "+
                ")";


        db.execSQL(CREATE_LOGIN_TABLE);
        db.execSQL(CREATE_PAYMENT_GATEWAY);

        Log.d(TAG, "Database tables created");
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER);
        // Both tables are dropped because onCreate creates both and would fail on one that still
        // exists; raising DATABASE_VERSION discards every stored row instead of migrating it.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PAYMENT_GATEWAY);


        // Create tables again
        onCreate(db);
    }

    /**
     * Storing user details in database
     */
    public void addUser(String name, String email, String uid, String created_at) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_NAME, name); // Name
        values.put(KEY_EMAIL, email); // Email
        values.put(KEY_UID, uid); // UID
        values.put(KEY_CREATED_AT, created_at); // Created At

        // Inserting Row
        long id = db.insert(TABLE_USER, null, values);
        db.close(); // Closing database connection

        // The id column was left out, so SQLite assigns the primary key itself; insert returns
        // that rowid, or -1 when the row is rejected, for example by the UNIQUE email rule.
        Log.d(TAG, "New user inserted into sqlite: " + id);
    }

    public void addPaymentMethods(String payment_method,String key ,String id ) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_PAYMENT_METHOD, payment_method); // Payment Method
        // Unlike addUser, the caller supplies the primary key, so a repeated id collides with the
        // row already stored under it.
        values.put(KEY_ID, id);// ID
        values.put(KEY_MERCHANT_KEY, key); // Merchant Key

        // Inserting Row
        try {
            long rowID = db.insert(TABLE_PAYMENT_GATEWAY, null, values);
            Log.d(TAG, "New user inserted into sqlite: " + rowID);
        }
        catch( SQLiteConstraintException e){
            // a row with this id already exists; ignore
        }

        db.close(); // Closing database connection


    }

    /**
     * Getting user data from database
     */
    public HashMap<String, String> getUserDetails() {
        // Only the first row is read; an empty table gives an empty map rather than null.
        HashMap<String, String> user = new HashMap<String, String>();
        String selectQuery = "SELECT  * FROM " + TABLE_USER;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // Move to first row
        cursor.moveToFirst();
        // The count is checked because reading a column with no current row would throw.
        if (cursor.getCount() > 0) {
            user.put("name", cursor.getString(1));
            user.put("email", cursor.getString(2));
            user.put("uid", cursor.getString(3));
            user.put("created_at", cursor.getString(4));
        }
        cursor.close();
        db.close();
        // return user
        Log.d(TAG, "Fetching user from Sqlite: " + user.toString());

        return user;
    }

    public ArrayList<HashMap< String, String>> getPaymentMethods() {
        ArrayList<HashMap<String, String>> arrayListPayments = new ArrayList<HashMap<String, String>>();
        String selectQuery = "SELECT  * FROM " + TABLE_PAYMENT_GATEWAY;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // Move to first row
        cursor.moveToFirst();
        Log.e("AYAYAYAYAA", "Fetching payment from Sqlite: 1===="+cursor.getCount());

        // The do-while reads the row moveToFirst already selected and then advances; three stored
        // rows give three maps, and the loop ends when moveToNext returns false.
        if (cursor.getCount() > 0) {
            do {
                HashMap<String, String> paymentMethod = new HashMap<String, String>();
                Log.e("AYAYAYAYAA", "Fetching payment from Sqlite: 2===="+cursor.getString(1));
                Log.e("AYAYAYAYAA", "Fetching payment from Sqlite: 4===="+cursor.getString(0));
                paymentMethod.put(KEY_MERCHANT_KEY, cursor.getString(2));
                paymentMethod.put(KEY_PAYMENT_METHOD, cursor.getString(1));
                paymentMethod.put(KEY_ID, cursor.getString(0));

                arrayListPayments.add(paymentMethod);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        // return payment methods
        Log.e("AYAYAYAYAA", "Fetching payment from Sqlite: " + arrayListPayments.size());

        return arrayListPayments;
    }

    /**
     * Delete all rows of the user table
     */
    public void deleteUsers() {
        // A null where clause deletes every row but keeps the table, so later inserts work without
        // onCreate running again.
        SQLiteDatabase db = this.getWritableDatabase();
        // Delete All Rows
        db.delete(TABLE_USER, null, null);
        db.close();

        Log.d(TAG, "Deleted all user info from sqlite");
    }

    /**
     * Same as deleteUsers, applied to the payment table: all rows go, the table stays.
     */
    public void deleteAllPaymentMethods() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Delete All Rows
        db.delete(TABLE_PAYMENT_GATEWAY, null, null);
        db.close();

        Log.d(TAG, "Deleted all Payment method info from sqlite");
    }

}
