/*
 * Saves category records, each an id and a name, in the SQLite table PasCategory and reads them
 * back through the Dao operations. Each method opens the database through the DatabaseManager
 * singleton and closes it before returning. The column names in createTable must match those used
 * by insert and the read methods.
 */
package com.tallavex.tallavex.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tallavex.tallavex.database.DatabaseManager;
import com.tallavex.tallavex.primerosAuxilios.PasCategory;

import java.util.ArrayList;
import java.util.List;

public class PasCategoryQueries implements Dao<PasCategory> {

    private PasCategory item = new PasCategory();

    @Override
    public int insert(PasCategory item) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        ContentValues values = new ContentValues();
        values.put("id", item.getId());
        values.put("name", item.getName());
        // Returns the rowid, which equals the supplied id because id is the INTEGER PRIMARY KEY; a
        // duplicate id is rejected and yields -1.
        int idDB = (int)db.insert("PasCategory", null, values);
        DatabaseManager.getInstance().closeDatabase();
        return idDB;
    }

    @Override
    public void insertAll(List<PasCategory> listItem) {
        for (PasCategory i: listItem) {
            // One open and close per category; a -1 from a rejected row is ignored and the loop
            // continues.
            insert(i);
        }
    }

    @Override
    public PasCategory getById(int id) {
        // Returned as is, with default fields, when no category has this id.
        PasCategory item = new PasCategory();
        int idItem;
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        Cursor c = db.query("PasCategory", null, "id = ?", new String[] {String.valueOf(id)}, null, null, null);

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
    public List<PasCategory> getAll() {
        List<PasCategory> listItem = new ArrayList<PasCategory>();
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        // Sorted by ascending id; an empty table gives an empty list.
        Cursor c = db.query("PasCategory", null, null, null, null, null, "id ASC");

        if (c.moveToFirst()) {

            do {
                PasCategory item = new PasCategory();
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
    public void delete(PasCategory item) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        // Deletes only the row whose primary key equals item.getId(); no other field of item is
        // used.
        db.delete("PasCategory","id = ?", new String[] {String.valueOf(item.getId())});
        DatabaseManager.getInstance().closeDatabase();
    }


    @Override
    public void deleteAll() {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        // Empties the table without dropping it.
        db.delete("PasCategory", null, null);
        DatabaseManager.getInstance().closeDatabase();
    }

    /**
     * DDL string only, executed by whoever creates the schema.
     */
    public static String createTable() {
            return "CREATE TABLE PasCategory(" +
                    "id INTEGER PRIMARY KEY ," +
                    "name TEXT)";
        }

}
