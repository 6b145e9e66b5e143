/*
 * Reads and writes stored LocationData rows through the inherited manager, and adds one call that
 * empties the whole table.
 */
package com.rennolor.datamanger;

import com.rennolor.models.LocationData;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;

public class LocationDataManager extends BaseManager<LocationData> {
    public LocationDataManager(Dao<LocationData, Long> dao) {
        super(dao, LocationDataManager.class.getSimpleName());
    }

    public void deleteAllData() {

        // With no where clause every row is deleted; a SQLException is printed and swallowed, so
        // callers get no failure signal.
        DeleteBuilder<LocationData, Long> deleteBuilder = dao.deleteBuilder();
        try {
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
