/*
 * Stores and reads one text per language id in the ActivaInfoTable SQLite table, and maps each row
 * to an AboutUs object. Every method opens the shared database through DatabaseManager, runs one
 * statement and closes it again before returning, so no state is kept between calls. createTable
 * supplies the schema the other methods rely on: an integer id primary key and a quienes_somos
 * text column.
 */
package com.tallavex.tallavex.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tallavex.tallavex.database.DatabaseManager;
import com.tallavex.tallavex.informacion.AboutUs;

import java.util.ArrayList;
import java.util.List;

public class AboutUsQueries implements Dao<AboutUs> {

    private AboutUs item;

    public AboutUsQueries(){
        this.item = new AboutUs();
    }

    @Override
    public int insert(AboutUs item) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        ContentValues values = new ContentValues();

        // The language id is written as the primary key, so it is also the rowid, and inserting an
        // id that is already stored makes the insert fail.
        values.put("id",item.getIdLang());

        values.put("quienes_somos",item.getAboutUsText());

        // SQLiteDatabase.insert returns the new rowid, or -1 on failure; since id is the INTEGER
        // PRIMARY KEY, the rowid is the language id itself, so inserting id 2 returns 2.
        int id = (int) db.insert("ActivaInfoTable", null, values);
        DatabaseManager.getInstance().closeDatabase();

        return id;
    }

    @Override
    public void insertAll(List<AboutUs> itemList) {
        // Each element goes through insert on its own, so the database is opened and closed once
        // per element, and a rejected row does not stop the rest.
        for( AboutUs item : itemList ){
            this.insert(item);
        }
    }

    @Override
    public AboutUs getById(int id) {
        AboutUs item = new AboutUs();
        Cursor cursor;

        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

        String[] whereArgs = {String.valueOf(id)};
        String where = "id" + " = ?";

        cursor = db.query(
                "ActivaInfoTable",
                null,
                where,
                whereArgs,
                null,
                null,
                null
        );

        // With no matching row the fields stay unset, and a blank AboutUs is returned rather than
        // null.
        if(cursor.moveToFirst()) {

            item.setIdLang(id);
            item.setAboutUsText(cursor.getString(cursor.getColumnIndex("quienes_somos")));

        }

        cursor.close();
        DatabaseManager.getInstance().closeDatabase();

        return item;
    }

    @Override
    public List<AboutUs> getAll() {
        List<AboutUs> itemList = new ArrayList<>();

        Cursor cursor;

        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

        String orderBy = "id" + " ASC";


        cursor = db.query(
                "ActivaInfoTable",
                null,
                null,
                null,
                null,
                null,
                orderBy
        );

        if(cursor.moveToFirst()) {
            do {
                AboutUs item = new AboutUs();

                item.setIdLang(cursor.getInt(cursor.getColumnIndex("id")));
                item.setAboutUsText(cursor.getString(cursor.getColumnIndex("quienes_somos")));

                itemList.add(item);
            } while ( cursor.moveToNext() );
        }

        cursor.close();

        DatabaseManager.getInstance().closeDatabase();

        return itemList;
    }


    @Override
    public void delete(AboutUs item) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

        db.delete(
                "ActivaInfoTable",
                "id"+" = ?",
                new String[]{ String.valueOf( item.getIdLang() )}
        );

        DatabaseManager.getInstance().closeDatabase();
    }

    @Override
    public void deleteAll() {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

        db.delete("ActivaInfoTable", null, null);

        DatabaseManager.getInstance().closeDatabase();
    }

    /**
     * Only builds the CREATE TABLE statement; the caller must run it, and running it fails if the
     * table already exists, since there is no IF NOT EXISTS.
     */
    public static String createTable() {
        String SQL_CREATE_TABLE =
                "CREATE TABLE "+ "ActivaInfoTable" +
                        "("+
                        "id"+" INTEGER PRIMARY KEY "+
                        "," + "quienes_somos" +" TEXT "+
                        ")";

        return SQL_CREATE_TABLE;
    }}
