/*
 * Keeps video records in the SQLite table PasVideo, each with a name, a video link string and an
 * image URL string. The generic Dao operations cover insert, lookup by id, listing, and deletion.
 * Each method opens the database through the DatabaseManager singleton and closes it again before
 * returning.
 */
package com.tallavex.tallavex.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tallavex.tallavex.database.DatabaseManager;
import com.tallavex.tallavex.primerosAuxilios.PasVideo;

import java.util.ArrayList;
import java.util.List;

public class PasVideoQueries implements Dao<PasVideo> {

    private PasVideo item = new PasVideo();

    @Override
    public int insert(PasVideo item) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        ContentValues values = new ContentValues();
        values.put("id", item.getId());
        values.put("name", item.getName());
        values.put("video_link", item.getVideoLink());
        values.put("url_image", item.getUrlImage());
        // The new rowid is returned; it equals item.getId() since id is the INTEGER PRIMARY KEY,
        // or is -1 when the insert fails, as on a duplicate id.
        int idDB = (int)db.insert("PasVideo", null, values);
        DatabaseManager.getInstance().closeDatabase();
        return idDB;
    }

    @Override
    public void insertAll(List<PasVideo> listItem) {
        for (PasVideo i: listItem) {
            // One insert per video, each with its own database open and close; failures are not
            // collected.
            insert(i);
        }
    }

    @Override
    public PasVideo getById(int id) {
        // Returned with default fields when no video has this id.
        PasVideo item = new PasVideo();
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        Cursor c = db.query("PasVideo", null, "id = ?", new String[] {String.valueOf(id)}, null, null, null);

        if (c.moveToFirst()) {
            // The id is taken from the argument because the query has already matched it.
            item.setId(id);
            item.setName(c.getString(c.getColumnIndex("name")));
            item.setVideoLink(c.getString(c.getColumnIndex("video_link")));
            item.setUrlImage(c.getString(c.getColumnIndex("url_image")));
        }
        c.close();
        DatabaseManager.getInstance().closeDatabase();
        return item;
    }

    @Override
    public List<PasVideo> getAll() {
        List<PasVideo> listItem = new ArrayList<PasVideo>();
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        // Ascending id order; with no rows the loop is skipped and an empty list returned.
        Cursor c = db.query("PasVideo", null, null, null, null, null, "id ASC");

        if (c.moveToFirst()) {

            do {
                PasVideo item = new PasVideo();
                item.setId(c.getInt(c.getColumnIndex("id")));
                item.setName(c.getString(c.getColumnIndex("name")));
                item.setVideoLink(c.getString(c.getColumnIndex("video_link")));
                item.setUrlImage(c.getString(c.getColumnIndex("url_image")));
                listItem.add(item);
            } while(c.moveToNext());
        }
        c.close();
        DatabaseManager.getInstance().closeDatabase();
        return listItem;
    }


    @Override
    public void delete(PasVideo item) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        // Removes at most one video, the one whose primary key equals item.getId().
        db.delete("PasVideo","id = ?", new String[] {String.valueOf(item.getId())});
        DatabaseManager.getInstance().closeDatabase();
    }


    @Override
    public void deleteAll() {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        // A null where clause empties the table but keeps its schema.
        db.delete("PasVideo", null, null);
        DatabaseManager.getInstance().closeDatabase();
    }

    /**
     * These column names are the ones insert writes and the readers look up.
     */
    public static String createTable() {
        return "CREATE TABLE PasVideo(" +
                "id INTEGER PRIMARY KEY ," +
                "name TEXT ,"+
                "video_link TEXT ,"+
                "url_image TEXT )";
    }

}
