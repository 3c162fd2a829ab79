/*
 * Shared contract for the table-backed query classes: insert, look up, list, delete.
 */
package com.tallavex.tallavex.database.dao;

import java.util.List;

public interface Dao<T> {
    int insert(T item);
    void insertAll(List<T> itemList);
    T getById(int id);
    List<T> getAll();
    void delete(T item);
    void deleteAll();
}
