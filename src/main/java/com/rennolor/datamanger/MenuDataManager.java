/*
 * Stores MenuData rows and adds category-scoped operations on top of the base manager. It can
 * clear the whole table, clear one category's items, or list one category's items, with both
 * category calls keyed on the category_id column.
 */
package com.rennolor.datamanger;

import com.rennolor.models.CategoryData;
import com.rennolor.models.MenuData;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class MenuDataManager extends BaseManager<MenuData> {
    public MenuDataManager(Dao<MenuData, Long> dao) {
        super(dao, MenuDataManager.class.getSimpleName());
    }

    public void deleteAllData() {

        // With no where clause every menu row is deleted; errors are printed and swallowed.
        DeleteBuilder<MenuData, Long> deleteBuilder = dao.deleteBuilder();
        try {
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes only the rows whose category_id equals the given category's id; categoryData must
     * not be null.
     */
    public void deleteAllData(CategoryData categoryData) {
        DeleteBuilder<MenuData, Long> deleteBuilder = dao.deleteBuilder();
        try {
            deleteBuilder.where()
                    .eq("category_id", categoryData.getCategory_id());
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<MenuData> getMenuDataByCategory(CategoryData categoryData) {
        // Starts as an empty list, so a failed query returns an empty list rather than null.
        List<MenuData> menuDataList = new ArrayList<>();
        QueryBuilder<MenuData, Long> queryBuilder = dao.queryBuilder();
        try {
            queryBuilder.where()
                    .eq("category_id", categoryData.getCategory_id());
            menuDataList = queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return menuDataList;
    }
}
