package com.rennolor.utilities;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The SQLite cart of combos: one row per combo with its chosen options (the name), its quantity,
 * line total, unit price, image and type. A row is read as a list of its cells in the order
 * id, name, quantity, total, unit price, image, type.
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "cart.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_CART = "cart";

    private static final String SCHEMA = "CREATE TABLE " + TABLE_CART + " ("
            + "id INTEGER, name TEXT, quantity INTEGER, total REAL, unit_price REAL, image TEXT, type TEXT)";

    private SQLiteDatabase database;

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SCHEMA);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CART);
        onCreate(db);
    }

    /**
     * Creates the database with its schema if it does not exist yet.
     */
    public void createDataBase() throws IOException {
        try {
            getWritableDatabase();
        } catch (SQLiteException e) {
            throw new IOException(e);
        }
    }

    public void openDataBase() {
        database = getWritableDatabase();
    }

    public boolean isOpen() {
        return database != null && database.isOpen();
    }

    private SQLiteDatabase db() {
        if (!isOpen()) {
            openDataBase();
        }
        return database;
    }

    public boolean isDataExist(long id) {
        try (Cursor cursor = db().rawQuery("SELECT 1 FROM " + TABLE_CART + " WHERE id = ?", new String[]{String.valueOf(id)})) {
            return cursor.moveToFirst();
        }
    }

    public ArrayList<ArrayList<Object>> getAllData() {
        ArrayList<ArrayList<Object>> rows = new ArrayList<>();
        try (Cursor cursor = db().rawQuery("SELECT id, name, quantity, total, unit_price, image, type FROM " + TABLE_CART, null)) {
            while (cursor.moveToNext()) {
                rows.add(cells(cursor));
            }
        }
        return rows;
    }

    /**
     * The first row with this name, or an empty list.
     */
    public ArrayList<Object> getDataByName(String name) {
        try (Cursor cursor = db().rawQuery("SELECT id, name, quantity, total, unit_price, image, type FROM " + TABLE_CART + " WHERE name = ?", new String[]{name})) {
            return cursor.moveToFirst() ? cells(cursor) : new ArrayList<>();
        }
    }

    private static ArrayList<Object> cells(Cursor cursor) {
        ArrayList<Object> row = new ArrayList<>();
        row.add(cursor.getLong(0));
        row.add(cursor.getString(1));
        row.add(cursor.getInt(2));
        row.add(cursor.getDouble(3));
        row.add(cursor.getDouble(4));
        row.add(cursor.getString(5));
        row.add(cursor.getString(6));
        return row;
    }

    public void addData(long id, String name, int quantity, double total, double unitPrice, String image, String type) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("name", name);
        values.put("quantity", quantity);
        values.put("total", total);
        values.put("unit_price", unitPrice);
        values.put("image", image);
        values.put("type", type);
        db().insert(TABLE_CART, null, values);
    }

    /**
     * Changes the row of this combo with these options (its name); rows of the same combo with
     * other options share the id and stay as they are.
     */
    public void updateData(long id, String name, int quantity, double total) {
        ContentValues values = new ContentValues();
        values.put("quantity", quantity);
        values.put("total", total);
        db().update(TABLE_CART, values, "id = ? AND name = ?", new String[]{String.valueOf(id), name});
    }

    public void deleteData(long id, String name) {
        db().delete(TABLE_CART, "id = ? AND name = ?", new String[]{String.valueOf(id), name});
    }

    public void deleteAllData() {
        db().delete(TABLE_CART, null, null);
    }

    @Override
    public synchronized void close() {
        super.close();
        database = null;
    }
}
