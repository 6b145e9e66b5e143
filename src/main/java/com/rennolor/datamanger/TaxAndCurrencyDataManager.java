/*
 * Stores tax and currency setting rows, each a variable name with a value, and adds calls to clear
 * them all and to fetch the currency row.
 */
package com.rennolor.datamanger;

import com.rennolor.models.TaxAndCurrencyData;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;

public class TaxAndCurrencyDataManager extends BaseManager<TaxAndCurrencyData> {
    public TaxAndCurrencyDataManager(Dao<TaxAndCurrencyData, Long> dao) {
        super(dao, TaxAndCurrencyDataManager.class.getSimpleName());
    }

    public void deleteAllData() {

        DeleteBuilder<TaxAndCurrencyData, Long> deleteBuilder = dao.deleteBuilder();
        try {
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first row whose variable column equals Currency, or null when there is none or
     * the query throws. The match uses the database's equality test, unlike the case-insensitive
     * scan in SongAdapter.
     */
    public TaxAndCurrencyData getCurrencyData() {

        TaxAndCurrencyData currencyData = null;
        QueryBuilder<TaxAndCurrencyData, Long> queryBuilder = dao.queryBuilder();
        try {
            queryBuilder.where().eq("variable", "Currency");
            currencyData = queryBuilder.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return currencyData;
    }
}
