/*
 * Keeps image records for news items in the ImgNoticia table. Each row holds an image id, the id
 * of the news item it belongs to in idNew, and the image URL. insert writes one row per image,
 * getAll lists every image, and getAllByIdNoticia lists only the images of one news item, both in
 * ascending image id order. Each method opens the database through DatabaseManager, closes the
 * cursor and then the database before returning. createTable declares no foreign key on idNew.
 */
package com.tallavex.tallavex.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tallavex.tallavex.database.DatabaseManager;
import com.tallavex.tallavex.empresaSaludable.ImgNoticia;

import java.util.ArrayList;
import java.util.List;

public class ImgNoticiaQueries implements Dao<ImgNoticia> {

    private ImgNoticia item;

    public ImgNoticiaQueries(){
        this.item = new ImgNoticia();
    }

    @Override
    public int insert(ImgNoticia item) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        ContentValues values = new ContentValues();

        // The image id is the INTEGER PRIMARY KEY, so it is also the rowid returned below and must
        // be unique.
        values.put("id", item.getIdImage());
        values.put("idNew", item.getIdNoticia());
        values.put("url_image", item.getUrlImage());
        // Returns the image id on success, or -1 if SQLite rejects the row, for example because
        // the image id is repeated.
        int id = (int) db.insert("ImgNoticia", null, values);
        DatabaseManager.getInstance().closeDatabase();

        return id;
    }

    @Override
    public void insertAll(List<ImgNoticia> itemList) {
        // Inserts images one at a time, each with its own open and close; a failed row does not
        // stop the loop.
        for( ImgNoticia item : itemList ){
            this.insert(item);
        }
    }

    @Override
    public ImgNoticia getById(int id) {
        ImgNoticia item = new ImgNoticia();
        Cursor cursor;

        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

        String[] columns = null;
        String[] whereArgs = {String.valueOf(id)};
        String where = "id" + " = ?";

        cursor = db.query(
                "ImgNoticia",
                columns,
                where,
                whereArgs,
                null,
                null,
                null
        );

        // An unknown image id gives an ImgNoticia with default fields rather than null.
        if(cursor.moveToFirst()) {
            item.setIdImage(id);
            item.setIdNoticia(cursor.getInt(cursor.getColumnIndex("idNew")));
            item.setUrlImage(cursor.getString(cursor.getColumnIndex("url_image")));
      }

        cursor.close();
        DatabaseManager.getInstance().closeDatabase();

        return item;
    }

    @Override
    public List<ImgNoticia> getAll() {
        List<ImgNoticia> itemList = new ArrayList<>();

        Cursor cursor;

        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

        String[] columns = null;
        String[] whereArgs = null;
        String where = null;
        String orderBy = "id" + " ASC";


        cursor = db.query(
                "ImgNoticia",
                columns,
                where,
                whereArgs,
                null,
                null,
                orderBy
        );

        if(cursor.moveToFirst()) {
            do {
                ImgNoticia item = new ImgNoticia();

                item.setIdImage(cursor.getInt(cursor.getColumnIndex("id")));
                item.setIdNoticia(cursor.getInt(cursor.getColumnIndex("idNew")));
                item.setUrlImage(cursor.getString(cursor.getColumnIndex("url_image")));

                itemList.add(item);
            } while ( cursor.moveToNext() );
        }

        cursor.close();

        DatabaseManager.getInstance().closeDatabase();

        return itemList;
    }

    /**
     * Returns the images whose idNew equals the argument, sorted by image id; for example, id_new
     * 5 gives every image of news item 5, and a news id with no images gives an empty list.
     */
    public List<ImgNoticia> getAllByIdNoticia(int id_new) {
        List<ImgNoticia> itemList = new ArrayList<>();

        Cursor cursor;

        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

        String[] columns = null;
        String[] whereArgs = {String.valueOf(id_new)};
        String where = "idNew" + " = ?";
        String orderBy = "id" + " ASC";


        cursor = db.query(
                "ImgNoticia",
                columns,
                where,
                whereArgs,
                null,
                null,
                orderBy
        );

        if(cursor.moveToFirst()) {
            do {
                ImgNoticia item = new ImgNoticia();

                item.setIdImage(cursor.getInt(cursor.getColumnIndex("id")));
                item.setIdNoticia(cursor.getInt(cursor.getColumnIndex("idNew")));
                item.setUrlImage(cursor.getString(cursor.getColumnIndex("url_image")));

                itemList.add(item);
            } while ( cursor.moveToNext() );
        }

        cursor.close();

        DatabaseManager.getInstance().closeDatabase();

        return itemList;
    }

    @Override
    public void delete(ImgNoticia item) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

        // Deletes a single image by its id; this class has no call that removes all images of one
        // news item at once.
        db.delete(
                "ImgNoticia",
                "id"+" = ?",
                new String[]{ String.valueOf( item.getIdImage() )}
        );

        DatabaseManager.getInstance().closeDatabase();
    }

    @Override
    public void deleteAll() {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

        // A null where clause removes every image row but leaves the table in place.
        db.delete("ImgNoticia", null, null);

        DatabaseManager.getInstance().closeDatabase();
    }

    /**
     * Returns the DDL only; the caller runs it, and running it on a table that already exists
     * fails.
     */
    public static String createTable() {
        String SQL_CREATE_TABLE =
                "CREATE TABLE "+ "ImgNoticia" +
                        "("+
                        "id"+" INTEGER PRIMARY KEY "+
                        "," + "idNew" + " INTEGER "+
                        "," + "url_image" + " TEXT "+
                        ")";

        return SQL_CREATE_TABLE;
    }

}
