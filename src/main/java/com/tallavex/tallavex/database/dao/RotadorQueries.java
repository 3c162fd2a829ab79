/*
 * Persists Rotador entries, each with an id, a position, a title, an image URL and a link, in the
 * SQLite table RotadorTable. getAll returns them ordered by position. Each method opens the
 * database through the DatabaseManager singleton and closes it before returning. The title is
 * stored in the column "name". The table declares no key, so the id column carries no uniqueness.
 */
package com.tallavex.tallavex.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tallavex.tallavex.database.DatabaseManager;
import com.tallavex.tallavex.ui.Rotador;

import java.util.ArrayList;
import java.util.List;

public class RotadorQueries implements Dao<Rotador> {

    private Rotador item = new Rotador();

    @Override
    public int insert(Rotador item) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        ContentValues values = new ContentValues();
        values.put("id", item.getId());
        values.put("position", item.getPos());
        values.put("name", item.getTitulo());
        values.put("url_image", item.getUrl_image());
        values.put("link", item.getLink());
        // Because id is not a primary key here, this returns SQLite's own rowid, not item.getId().
        // Inserting an entry with id 40 into an empty table returns 1, and a repeated id is
        // accepted as a new row.
        int idDB = (int)db.insert("RotadorTable", null, values);
        DatabaseManager.getInstance().closeDatabase();
        return idDB;
    }

    @Override
    public void insertAll(List<Rotador> listItem) {
        for (Rotador i: listItem) {
            // One insert per entry, each with its own open and close.
            insert(i);
        }
    }

    @Override
    public Rotador getById(int id) {
        Rotador item = new Rotador();
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        // Since ids may repeat, several rows can match; only the first row the cursor returns is
        // read.
        Cursor c = db.query("RotadorTable", null, "id = ?", new String[] {String.valueOf(id)}, null, null, null);

        if (c.moveToFirst()) {
            // The id is read back from the row; when nothing matches, the default Rotador is
            // returned.
            item.setId(c.getInt(c.getColumnIndex("id")));
            item.setPos(c.getInt(c.getColumnIndex("position")));
            item.setTitulo(c.getString(c.getColumnIndex("name")));
            item.setUrl_image(c.getString(c.getColumnIndex("url_image")));
            item.setLink(c.getString(c.getColumnIndex("link")));
        }
        c.close();
        DatabaseManager.getInstance().closeDatabase();
        return item;
    }

    @Override
    public List<Rotador> getAll() {
        List<Rotador> listItem = new ArrayList<Rotador>();
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        // Ordered by position, not by id or insertion. Entries with positions 3, 1, 2 come back as
        // 1, 2, 3.
        Cursor c = db.query("RotadorTable", null, null, null, null, null, "position ASC");

        if (c.moveToFirst()) {

            do {
                Rotador item = new Rotador();

                item.setId(c.getInt(c.getColumnIndex("id")));
                item.setPos(c.getInt(c.getColumnIndex("position")));
                item.setTitulo(c.getString(c.getColumnIndex("name")));
                item.setUrl_image(c.getString(c.getColumnIndex("url_image")));
                item.setLink(c.getString(c.getColumnIndex("link")));

                listItem.add(item);
            } while(c.moveToNext());
        }
        c.close();
        DatabaseManager.getInstance().closeDatabase();
        return listItem;
    }


    @Override
    public void delete(Rotador item) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        // Every row sharing this id is removed, which may be more than one.
        db.delete("RotadorTable","id = ?", new String[] {String.valueOf(item.getId())});
        DatabaseManager.getInstance().closeDatabase();
    }


    @Override
    public void deleteAll() {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        // Empties the table while keeping its schema.
        db.delete("RotadorTable", null, null);
        DatabaseManager.getInstance().closeDatabase();
    }

    /**
     * No column is declared PRIMARY KEY, so the table's implicit rowid stays separate from id.
     */
    public static String createTable() {
        return "CREATE TABLE RotadorTable(" +
                "id INTEGER," +
                "position INTEGER,"+
                "name TEXT ,"+
                "url_image TEXT ,"+
                "link TEXT )";
    }

}
