/*
 * Stores provinces, each an id and a name, in the SQLite table ProvincesTable, and reads them back
 * through the Dao operations. getAll orders results by name, not by id. Every method opens the
 * database through the DatabaseManager singleton and closes it before returning.
 */
package com.tallavex.tallavex.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tallavex.tallavex.database.DatabaseManager;
import com.tallavex.tallavex.listaCentros.Province;

import java.util.ArrayList;
import java.util.List;

public class ProvinceQueries implements Dao<Province> {

    private Province item = new Province();

    @Override
    public int insert(Province item) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        ContentValues values = new ContentValues();
        values.put("id", item.getId());
        values.put("name", item.getName());
        // Returns the rowid, which matches the supplied id because id is the INTEGER PRIMARY KEY;
        // a repeated id gives -1.
        int idDB = (int)db.insert("ProvincesTable", null, values);
        DatabaseManager.getInstance().closeDatabase();
        return idDB;
    }

    @Override
    public void insertAll(List<Province> listItem) {
        for (Province i: listItem) {
            // Inserts each province with a separate open and close and ignores individual
            // failures.
            insert(i);
        }
    }

    @Override
    public Province getById(int id) {
        // A default Province is returned when the id is not found.
        Province item = new Province();
        int idItem;
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        Cursor c = db.query("ProvincesTable", null, "id = ?", new String[] {String.valueOf(id)}, null, null, null);

        if (c.moveToFirst()) {
            idItem = id;
            String name = c.getString(c.getColumnIndex("name"));

            item.setId(idItem);
            item.setName(name);
        }
        c.close();
        DatabaseManager.getInstance().closeDatabase();
        return item;
    }

    @Override
    public List<Province> getAll() {
        List<Province> listItem = new ArrayList<Province>();
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        // Sorted by name using SQLite's default BINARY collation, which compares bytes. Uppercase
        // therefore sorts before lowercase, and a name beginning with Á sorts after one beginning
        // with Z.
        Cursor c = db.query("ProvincesTable", null, null, null, null, null, "name ASC");

        if (c.moveToFirst()) {

            do {
                Province item = new Province();
                int id;
                id = c.getInt(c.getColumnIndex("id"));
                String name = c.getString(c.getColumnIndex("name"));

                item.setId(id);
                item.setName(name);
                listItem.add(item);
            } while(c.moveToNext());
        }
        c.close();
        DatabaseManager.getInstance().closeDatabase();
        return listItem;
    }


    @Override
    public void delete(Province item) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        // Deletes the row with this primary key, if there is one.
        db.delete("ProvincesTable","id = ?", new String[] {String.valueOf(item.getId())});
        DatabaseManager.getInstance().closeDatabase();
    }


    @Override
    public void deleteAll() {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        // Removes every province without dropping the table.
        db.delete("ProvincesTable", null, null);
        DatabaseManager.getInstance().closeDatabase();
    }

    public static String createTable() {
        // DDL only; the caller runs it when building the schema.
        return "CREATE TABLE ProvincesTable(" +
                "id INTEGER PRIMARY KEY ," +
                "name TEXT )";
    }

}
