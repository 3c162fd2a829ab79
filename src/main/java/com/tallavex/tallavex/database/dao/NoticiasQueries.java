/*
 * Stores news entries in the SQLite table NoticiasTable and rebuilds them from it, implementing
 * the generic Dao operations. Every method gets the database from the DatabaseManager singleton
 * and calls closeDatabase before returning, so each call stands alone and callers need no set
 * order. The DDL from createTable defines the columns that insert writes and the read methods look
 * up by name; a renamed column must change in all three places. The title is kept in the column
 * "name", and getById and getAll map the row back the same way.
 */
package com.tallavex.tallavex.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tallavex.tallavex.database.DatabaseManager;
import com.tallavex.tallavex.empresaSaludable.Noticia;

import java.util.ArrayList;
import java.util.List;

public class NoticiasQueries implements Dao<Noticia> {

    private Noticia item = new Noticia();

    @Override
    public int insert(Noticia item) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        ContentValues values = new ContentValues();
        values.put("id", item.getId());
        values.put("name", item.getTitle());
        values.put("publish_date", item.getPublish_date());
        values.put("short_text", item.getShort_text());
        values.put("text", item.getText());
        // SQLiteDatabase.insert returns the new rowid as a long, or -1 when the row is rejected,
        // for example by a duplicate primary key. Because id is written explicitly into an INTEGER
        // PRIMARY KEY, a successful result equals item.getId(): inserting an item with id 7
        // returns 7.
        int idDB = (int)db.insert("NoticiasTable", null, values);
        DatabaseManager.getInstance().closeDatabase();
        return idDB;
    }

    @Override
    public void insertAll(List<Noticia> listItem) {
        // Each element goes through insert, which opens and closes the database once per item. A
        // rejected row only returns -1, which is discarded here, so the remaining items are still
        // inserted.
        for (Noticia i: listItem) {
            insert(i);
        }
    }

    @Override
    public Noticia getById(int id) {
        // If no row has this id, this default-constructed Noticia is returned unchanged rather
        // than null.
        Noticia item = new Noticia();
        int idItem;
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        Cursor c = db.query("NoticiasTable", null, "id = ?", new String[] {String.valueOf(id)}, null, null, null);

        if (c.moveToFirst()) {
            // The id is taken from the argument rather than the cursor; the two agree because the
            // query filters on id.
            idItem = id;
            String name = c.getString(c.getColumnIndex("name"));
            String publish_date = c.getString(c.getColumnIndex("publish_date"));
            String short_text = c.getString(c.getColumnIndex("short_text"));
            String text = c.getString(c.getColumnIndex("text"));


            item.setId(idItem);
            item.setTitle(name);
            item.setPublish_date(publish_date);
            item.setShort_text(short_text);
            item.setText(text);
            // The same raw publish_date text is passed again, so any formatted form is derived
            // inside Noticia, not here.
            item.setPublish_dateFormated(c.getString(c.getColumnIndex("publish_date")));
        }
        // The cursor is released before the database is handed back to DatabaseManager.
        c.close();
        DatabaseManager.getInstance().closeDatabase();
        return item;
    }

    @Override
    public List<Noticia> getAll() {
        List<Noticia> listItem = new ArrayList<Noticia>();
        int id;
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        // Rows come back in ascending id order. On an empty table moveToFirst is false, the loop
        // is skipped and an empty list is returned.
        Cursor c = db.query("NoticiasTable", null, null, null, null, null, "id ASC");

        if (c.moveToFirst()) {

            do {
                // A fresh object per row keeps each list entry independent of the others.
                Noticia item = new Noticia();

                id = c.getInt(c.getColumnIndex("id"));
                String name = c.getString(c.getColumnIndex("name"));
                String publish_date = c.getString(c.getColumnIndex("publish_date"));
                String short_text = c.getString(c.getColumnIndex("short_text"));
                String text = c.getString(c.getColumnIndex("text"));

                item.setId(id);
                item.setPublish_date(publish_date);
                item.setTitle(name);
                item.setShort_text(short_text);
                item.setText(text);
                item.setPublish_dateFormated(c.getString(c.getColumnIndex("publish_date")));
                listItem.add(item);
            } while(c.moveToNext());
        }
        c.close();
        DatabaseManager.getInstance().closeDatabase();
        return listItem;
    }


    @Override
    public void delete(Noticia item) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        // Since id is the primary key, at most one row is removed; an id with no row deletes
        // nothing and raises no error.
        db.delete("NoticiasTable","id = ?", new String[] {String.valueOf(item.getId())});
        DatabaseManager.getInstance().closeDatabase();
    }


    @Override
    public void deleteAll() {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        // A null where clause deletes every row but keeps the table and its schema.
        db.delete("NoticiasTable", null, null);
        DatabaseManager.getInstance().closeDatabase();
    }

    /**
     * Only builds the statement; the caller must execute it. Declaring id INTEGER PRIMARY KEY
     * makes it the table's rowid, which is why insert returns the item's own id.
     */
    public static String createTable() {
        return "CREATE TABLE NoticiasTable(" +
                "id INTEGER PRIMARY KEY ," +
                "name TEXT ,"+
                "publish_date TEXT ,"+
                "short_text TEXT, " +
                "text TEXT )";
    }

}
