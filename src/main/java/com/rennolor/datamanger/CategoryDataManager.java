/*
 * Reads and writes stored CategoryData rows through the inherited manager, and adds one call that
 * empties the whole table.
 */
package com.rennolor.datamanger;

import com.rennolor.models.CategoryData;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;

public class CategoryDataManager extends BaseManager<CategoryData> {
    public CategoryDataManager(Dao<CategoryData, Long> dao) {
        super(dao, CategoryDataManager.class.getSimpleName());
    }

    public void deleteAllData() {

        // With no where clause the delete removes every row; a SQLException is only printed, so
        // callers get no signal of failure.
        DeleteBuilder<CategoryData, Long> deleteBuilder = dao.deleteBuilder();
        try {
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
