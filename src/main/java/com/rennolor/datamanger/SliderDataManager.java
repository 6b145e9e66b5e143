/*
 * Reads and writes stored SliderResponse rows through the inherited manager, and adds one call
 * that empties the whole table.
 */
package com.rennolor.datamanger;

import com.rennolor.models.SliderResponse;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;

public class SliderDataManager extends BaseManager<SliderResponse> {
    public SliderDataManager(Dao<SliderResponse, Long> dao) {
        super(dao, SliderDataManager.class.getSimpleName());
    }

    public void deleteAllData() {

        // With no where clause every row is deleted; a SQLException is printed and swallowed, so
        // callers get no failure signal.
        DeleteBuilder<SliderResponse, Long> deleteBuilder = dao.deleteBuilder();
        try {
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
