/*
 * Reads and writes stored Loyalty rows through the inherited manager, and adds one call that
 * empties the whole table.
 */
package com.rennolor.datamanger;

import com.rennolor.models.Loyalty;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;

public class LoyaltyDataManager extends BaseManager<Loyalty> {
    public LoyaltyDataManager(Dao<Loyalty, Long> dao) {
        super(dao, LoyaltyDataManager.class.getSimpleName());
    }

    public void deleteAllData() {

        // With no where clause every row is deleted; a SQLException is only printed, so callers
        // see no failure.
        DeleteBuilder<Loyalty, Long> deleteBuilder = dao.deleteBuilder();
        try {
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
