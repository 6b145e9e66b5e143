/*
 * Creates and versions the SQLite database behind the data managers through ORMLite. onCreate,
 * onUpgrade and clearTables all loop over TABLES, so a model added to that array is created,
 * dropped and cleared with the rest. getDaoByClass hands out the Long-keyed Dao that a BaseManager
 * takes.
 */
package com.rennolor.dbhelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.rennolor.models.CategoryData;
import com.rennolor.models.FeaturedMenuData;
import com.rennolor.models.LocationData;
import com.rennolor.models.Loyalty;
import com.rennolor.models.MenuData;
import com.rennolor.models.SliderResponse;
import com.rennolor.models.TaxAndCurrencyData;

import java.sql.SQLException;

/**
 * The ORMLite database of the data the app keeps from the server: one table per model below.
 * SQLExceptions are turned into RuntimeExceptions, so none reaches the data managers.
 */
public class DataHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "rennolor.db";
    /**
     * Raising this number makes Android call onUpgrade on an existing database, which empties
     * every table.
     */
    private static final int DATABASE_VERSION = 1;

    private static final Class<?>[] TABLES = {
            CategoryData.class, MenuData.class, FeaturedMenuData.class, SliderResponse.class,
            TaxAndCurrencyData.class, LocationData.class, Loyalty.class
    };

    public DataHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> table : TABLES) {
                TableUtils.createTable(connectionSource, table);
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The tables only hold copies of the server's data, so an upgrade drops and recreates them.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            for (Class<?> table : TABLES) {
                // The true flag ignores drop errors, so a table that the old schema lacked does
                // not stop the upgrade.
                TableUtils.dropTable(connectionSource, table, true);
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        // The tables are recreated only after all the drops, from the current TABLES list.
        onCreate(database, connectionSource);
    }

    public <T> Dao<T, Long> getDaoByClass(Class<T> clazz) {
        try {
            // ORMLite caches its Daos per class, so repeated calls for the same class share one
            // Dao.
            return getDao(clazz);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public void clearTables() {
        try {
            for (Class<?> table : TABLES) {
                // Deletes every row but keeps the tables. A failure midway leaves the tables
                // handled before it already cleared.
                TableUtils.clearTable(getConnectionSource(), table);
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }
}
