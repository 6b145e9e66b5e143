/*
 * Implements the generic Manager over one ORMLite Dao keyed by Long. Each method wraps a single
 * Dao call in a try block, so callers never see SQLException. The bulk methods loop over the
 * single-item ones.
 */
package com.rennolor.datamanger;

import com.j256.ormlite.dao.Dao;
import com.rennolor.utils.ErrorUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Manager of one table through its DAO. It keeps no cache of its own, so the updateCache flags
 * change nothing. An SQLException is logged under the manager's tag: a failed read gives null
 * or an empty list, a failed write leaves the table as it was.
 */
public class BaseManager<T> implements Manager<T> {

    /**
     * Protected so that subclasses can run their own queries on the same table.
     */
    protected Dao<T, Long> dao;
    private final String tag;

    public BaseManager(Dao<T, Long> dao, String tag) {
        this.dao = dao;
        this.tag = tag;
    }

    @Override
    public void create(T item) {
        try {
            dao.create(item);
        } catch (SQLException e) {
            ErrorUtils.logError(tag, e);
        }
    }

    @Override
    public void createOrUpdate(T item) {
        createOrUpdate(item, true);
    }

    @Override
    public void createOrUpdate(T item, boolean updateCache) {
        try {
            // ORMLite's createOrUpdate inserts when no row has the item's id and updates that row
            // otherwise.
            dao.createOrUpdate(item);
        } catch (SQLException e) {
            ErrorUtils.logError(tag, e);
        }
    }

    @Override
    public void createOrUpdateAll(Collection<T> items) {
        // Each item is written on its own, not in a transaction. A failure part way through is
        // logged and the loop goes on, so some items may be saved and others not.
        for (T item : items) {
            createOrUpdate(item);
        }
    }

    @Override
    public void update(T item) {
        update(item, true);
    }

    @Override
    public void update(T item, boolean updateCache) {
        try {
            // Finds the row by the item's id; an item with no stored row changes nothing.
            dao.update(item);
        } catch (SQLException e) {
            ErrorUtils.logError(tag, e);
        }
    }

    @Override
    public void updateAll(Collection<T> items) {
        for (T item : items) {
            update(item);
        }
    }

    @Override
    public void delete(T item) {
        try {
            dao.delete(item);
        } catch (SQLException e) {
            ErrorUtils.logError(tag, e);
        }
    }

    @Override
    public void deleteById(long id) {
        try {
            dao.deleteById(id);
        } catch (SQLException e) {
            ErrorUtils.logError(tag, e);
        }
    }

    @Override
    public T get(long id) {
        try {
            // queryForId gives null when no row has the id, which is the same result as a failed
            // read. A null return therefore does not tell the two cases apart.
            return dao.queryForId(id);
        } catch (SQLException e) {
            ErrorUtils.logError(tag, e);
            return null;
        }
    }

    @Override
    public boolean exists(long id) {
        try {
            return dao.idExists(id);
        } catch (SQLException e) {
            ErrorUtils.logError(tag, e);
            // false covers both a missing row and a failed check.
            return false;
        }
    }

    @Override
    public List<T> getAll() {
        try {
            return dao.queryForAll();
        } catch (SQLException e) {
            ErrorUtils.logError(tag, e);
            return new ArrayList<>();
        }
    }

    @Override
    public List<T> getAllSorted(String columnName, boolean ascending) {
        try {
            // Sorting is done by the database on the named column, in the direction the flag
            // gives.
            return dao.queryBuilder().orderBy(columnName, ascending).query();
        } catch (SQLException e) {
            ErrorUtils.logError(tag, e);
            return new ArrayList<>();
        }
    }
}
