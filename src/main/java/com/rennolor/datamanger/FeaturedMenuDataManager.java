/*
 * Reads and writes stored FeaturedMenuData rows through the inherited manager, and adds one call
 * that empties the whole table.
 */
package com.rennolor.datamanger;

import com.rennolor.models.FeaturedMenuData;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;

public class FeaturedMenuDataManager extends BaseManager<FeaturedMenuData> {
    public FeaturedMenuDataManager(Dao<FeaturedMenuData, Long> dao) {
        super(dao, FeaturedMenuDataManager.class.getSimpleName());
    }

    public void deleteAllData() {

        // With no where clause every row is deleted; a SQLException is printed and swallowed, so
        // callers cannot tell the delete failed.
        DeleteBuilder<FeaturedMenuData, Long> deleteBuilder = dao.deleteBuilder();
        try {
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
