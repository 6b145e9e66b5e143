/*
 * Declares the storage operations the typed data managers share: create, create-or-update and
 * update for single items or collections, delete by item or id, lookup, existence check, and full
 * or column-sorted listing.
 */
package com.rennolor.datamanger;

import java.util.Collection;
import java.util.List;

public interface Manager<T> {

	void create(T item);
	void createOrUpdate(T item);
	void createOrUpdate(T item, boolean updateCache);

	void createOrUpdateAll(Collection<T> items);
	
	void update(T item);
	void update(T item, boolean updateCache);

	void updateAll(Collection<T> items);
    
    void delete(T item);
    void deleteById(long id);
    
    T get(long id);
    boolean exists(long id);
    
    List<T> getAll();
    List<T> getAllSorted(String columnName, boolean ascending);
}
