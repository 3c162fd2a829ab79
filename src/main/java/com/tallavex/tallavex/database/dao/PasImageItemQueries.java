/*
 * Persists image records in the SQLite table PasImageItem. Each row holds its own id, an idItem
 * value that groups images, and an image URL string. Besides the generic Dao operations,
 * getAllByIdItem returns only the rows that share one idItem. Every method opens the database
 * through the DatabaseManager singleton and closes it before returning, and the column names in
 * createTable are the ones insert and the readers rely on.
 */
package com.tallavex.tallavex.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tallavex.tallavex.database.DatabaseManager;
import com.tallavex.tallavex.primerosAuxilios.PasImageItem;

import java.util.ArrayList;
import java.util.List;

public class PasImageItemQueries implements Dao<PasImageItem> {

    private PasImageItem item = new PasImageItem();

    @Override
    public int insert(PasImageItem item) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        ContentValues values = new ContentValues();
        values.put("id", item.getId());
        values.put("idItem", item.getIdItem());
        values.put("url_image", item.getUrlImage());
        // The result is the rowid, equal to item.getId() because id is the INTEGER PRIMARY KEY, or
        // -1 if the insert fails, for instance on a repeated id.
        int idDB = (int)db.insert("PasImageItem", null, values);
        DatabaseManager.getInstance().closeDatabase();
        return idDB;
    }

    @Override
    public void insertAll(List<PasImageItem> listItem) {
        for (PasImageItem i: listItem) {
            // Images are inserted one at a time with a separate open and close each; a failed row
            // does not stop the loop.
            insert(i);
        }
    }

    @Override
    public PasImageItem getById(int id) {
        // Stays a default PasImageItem when no row matches the id.
        PasImageItem item = new PasImageItem();
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        Cursor c = db.query("PasImageItem", null, "id = ?", new String[] {String.valueOf(id)}, null, null, null);

        if (c.moveToFirst()) {
            item.setId(id);
            item.setIdItem(c.getInt(c.getColumnIndex("idItem")));
            item.setUrlImage(c.getString(c.getColumnIndex("url_image")));
        }
        c.close();
        DatabaseManager.getInstance().closeDatabase();
        return item;
    }

    @Override
    public List<PasImageItem> getAll() {
        List<PasImageItem> listItem = new ArrayList<PasImageItem>();
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        // All images from every group, in ascending id order.
        Cursor c = db.query("PasImageItem", null, null, null, null, null, "id ASC");

        if (c.moveToFirst()) {

            do {
                PasImageItem item = new PasImageItem();
                item.setId(c.getInt(c.getColumnIndex("id")));
                item.setIdItem(c.getInt(c.getColumnIndex("idItem")));
                item.setUrlImage(c.getString(c.getColumnIndex("url_image")));
                listItem.add(item);
            } while(c.moveToNext());
        }
        c.close();
        DatabaseManager.getInstance().closeDatabase();
        return listItem;
    }

    public List<PasImageItem> getAllByIdItem(int idItem) {
        List<PasImageItem> listItem = new ArrayList<PasImageItem>();
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        // Filters with a bound argument on idItem and keeps ascending id order. For idItem 3, with
        // rows (id 5, idItem 3), (id 2, idItem 3) and (id 4, idItem 1), the result is ids 2 then
        // 5.
        Cursor c = db.query("PasImageItem", null, "idItem = ?", new String[]{String.valueOf(idItem)}, null, null, "id ASC");

        // No matching rows gives an empty list, not null.
        if (c.moveToFirst()) {

            do {
                PasImageItem item = new PasImageItem();
                item.setId(c.getInt(c.getColumnIndex("id")));
                item.setIdItem(c.getInt(c.getColumnIndex("idItem")));
                item.setUrlImage(c.getString(c.getColumnIndex("url_image")));
                listItem.add(item);
            } while(c.moveToNext());
        }
        c.close();
        DatabaseManager.getInstance().closeDatabase();
        return listItem;
    }


    @Override
    public void delete(PasImageItem item) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        // Removes the single row with this primary key; rows sharing its idItem are left in place.
        db.delete("PasImageItem","id = ?", new String[] {String.valueOf(item.getId())});
        DatabaseManager.getInstance().closeDatabase();
    }


    @Override
    public void deleteAll() {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        // Clears images of every group at once.
        db.delete("PasImageItem", null, null);
        DatabaseManager.getInstance().closeDatabase();
    }

    /**
     * idItem is a plain INTEGER with no constraint, so any value is accepted on insert.
     */
    public static String createTable() {
        return "CREATE TABLE PasImageItem(" +
                "id INTEGER PRIMARY KEY ," +
                "idItem INTEGER ,"+
                "url_image TEXT )";
    }

}
