/*
 * Maps PasItem objects to and from the SQLite table PasItem through the Dao operations. The item's
 * category number is written to the idCategory column, and getAllByIdCategory uses it to return
 * the items of one category. Each method opens the database through the DatabaseManager singleton
 * and closes it before returning. insert, both list readers and getById all map the same six
 * columns, so a change to the schema in createTable must be repeated in each of them.
 */
package com.tallavex.tallavex.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tallavex.tallavex.database.DatabaseManager;
import com.tallavex.tallavex.primerosAuxilios.PasItem;

import java.util.ArrayList;
import java.util.List;

public class PasItemQueries implements Dao<PasItem> {

    private PasItem item = new PasItem();

    private int id;
    private int idCategory;
    private String faIcon;
    private String title;
    private String text;
    private String shortText;

    @Override
    public int insert(PasItem item) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        ContentValues values = new ContentValues();
        values.put("id", item.getId());
        // getCategory's value is stored in idCategory, and the readers put it back with
        // setCategory.
        values.put("idCategory", item.getCategory());
        // The column is spelled faicon in lowercase, and the readers look it up by that name.
        values.put("faicon", item.getFaIcon());
        values.put("title", item.getTitle());
        values.put("text", item.getText());
        values.put("short_text", item.getShortText());
        // With id as the INTEGER PRIMARY KEY, success returns the item's own id; a duplicate id
        // makes insert return -1 and the row is not stored.
        int idDB = (int)db.insert("PasItem", null, values);
        DatabaseManager.getInstance().closeDatabase();
        return idDB;
    }

    @Override
    public void insertAll(List<PasItem> listItem) {
        for (PasItem i: listItem) {
            // Each item is inserted with its own open and close, and results are not checked, so
            // one rejected item does not stop the rest.
            insert(i);
        }
    }

    @Override
    public PasItem getById(int id) {
        // If the id is absent, this default PasItem comes back instead of null.
        PasItem item = new PasItem();
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        Cursor c = db.query("PasItem", null, "id = ?", new String[] {String.valueOf(id)}, null, null, null);

        if (c.moveToFirst()) {
            // The id comes from the argument, which equals the stored id because the query matched
            // on it.
            item.setId(id);
            item.setCategory(c.getInt(c.getColumnIndex("idCategory")));
            item.setFaIcon(c.getString(c.getColumnIndex("faicon")));
            item.setTitle(c.getString(c.getColumnIndex("title")));
            item.setText(c.getString(c.getColumnIndex("text")));
            item.setShortText(c.getString(c.getColumnIndex("short_text")));
        }
        c.close();
        DatabaseManager.getInstance().closeDatabase();
        return item;
    }

    @Override
    public List<PasItem> getAll() {
        List<PasItem> listItem = new ArrayList<PasItem>();
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        // Every item of every category, ordered by ascending id; an empty table yields an empty
        // list.
        Cursor c = db.query("PasItem", null, null, null, null, null, "id ASC");

        if (c.moveToFirst()) {

            do {
                PasItem item = new PasItem();
                item.setId(c.getInt(c.getColumnIndex("id")));
                item.setCategory(c.getInt(c.getColumnIndex("idCategory")));
                item.setFaIcon(c.getString(c.getColumnIndex("faicon")));
                item.setTitle(c.getString(c.getColumnIndex("title")));
                item.setText(c.getString(c.getColumnIndex("text")));
                item.setShortText(c.getString(c.getColumnIndex("short_text")));
                listItem.add(item);
            } while(c.moveToNext());
        }
        c.close();
        DatabaseManager.getInstance().closeDatabase();
        return listItem;
    }

    public List<PasItem> getAllByIdCategory(int idCategory) {
        List<PasItem> listItem = new ArrayList<PasItem>();
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        // The category is bound as a query argument, and results stay in ascending id order. For
        // category 2 holding ids 9 and 4, the list is 4, 9.
        Cursor c = db.query("PasItem", null, "idCategory = ?", new String[]{String.valueOf(idCategory)}, null, null, "id ASC");

        // A category with no items skips the loop and returns an empty list.
        if (c.moveToFirst()) {

            do {
                PasItem item = new PasItem();
                item.setId(c.getInt(c.getColumnIndex("id")));
                item.setCategory(c.getInt(c.getColumnIndex("idCategory")));
                item.setFaIcon(c.getString(c.getColumnIndex("faicon")));
                item.setTitle(c.getString(c.getColumnIndex("title")));
                item.setText(c.getString(c.getColumnIndex("text")));
                item.setShortText(c.getString(c.getColumnIndex("short_text")));
                listItem.add(item);
            } while(c.moveToNext());
        }
        c.close();
        DatabaseManager.getInstance().closeDatabase();
        return listItem;
    }


    @Override
    public void delete(PasItem item) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        // Deletes by primary key only; other fields of item are not consulted.
        db.delete("PasItem","id = ?", new String[] {String.valueOf(item.getId())});
        DatabaseManager.getInstance().closeDatabase();
    }


    @Override
    public void deleteAll() {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        // Removes all items of all categories.
        db.delete("PasItem", null, null);
        DatabaseManager.getInstance().closeDatabase();
    }

    /**
     * Column names here must match the keys in insert and the lookups in the readers.
     */
    public static String createTable() {
        return "CREATE TABLE PasItem(" +
                "id INTEGER PRIMARY KEY ," +
                "idCategory INTEGER ,"+
                "faicon TEXT ,"+
                "title TEXT ,"+
                "text TEXT ,"+
                "short_text TEXT)";
    }

}
