/*
 * Stores City rows in CitiesTable and reads them back, either all together sorted by name or
 * filtered by province. Each row gets a generated id_auto key on insert, while the city's own id
 * is kept as text next to the province id and the name. getById looks rows up by id_auto,
 * getByIdProvince by id_province and delete by the text id, so callers must pass the right kind of
 * key to each. Every method opens the database through DatabaseManager and closes it before
 * returning.
 */
package com.tallavex.tallavex.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tallavex.tallavex.database.DatabaseManager;
import com.tallavex.tallavex.listaCentros.City;

import java.util.ArrayList;
import java.util.List;

public class CityQueries implements Dao<City> {

    private City item;

    public CityQueries(){
        this.item = new City();
    }

    @Override
    public int insert(City item) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        ContentValues values = new ContentValues();
        // id_auto is not set here, so SQLite assigns it; the text id has no unique constraint and
        // may repeat without breaking the insert.
        values.put("id", item.getId());
        values.put("id_province", item.getIdProvince());
        values.put("name", item.getName());


        // The returned rowid is the new id_auto value, for example 1 for the first insert into a
        // new table, or -1 if the insert fails.
        int id = (int) db.insert("CitiesTable", null, values);
        DatabaseManager.getInstance().closeDatabase();

        return id;
    }

    @Override
    public void insertAll(List<City> itemList) {
        for( City item : itemList ){
            this.insert(item);
        }
    }

    @Override
    public City getById(int id) {
        City item = new City();
        Cursor cursor;

        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

        String[] columns = null;
        String[] whereArgs = {String.valueOf(id)};
        // Matches the generated id_auto key, not the text id column.
        String where = "id_auto" + " = ?";

        cursor = db.query(
                "CitiesTable",
                columns,
                where,
                whereArgs,
                null,
                null,
                null
        );

        if(cursor.moveToFirst()) {
            // With no match the returned City keeps its defaults; otherwise its id_auto is the
            // argument, which the where clause makes equal to the stored key.
            item.setId_auto(id);
            item.setId(cursor.getString(cursor.getColumnIndex("id")));
            item.setName(cursor.getString(cursor.getColumnIndex("name")));
            item.setIdProvince(cursor.getInt(cursor.getColumnIndex("id_province")));
        }

        cursor.close();
        DatabaseManager.getInstance().closeDatabase();


        return item;
    }

    /**
     * Returns the cities whose id_province equals the argument, sorted by name; a province with no
     * cities gives an empty list.
     */
    public List<City> getByIdProvince(int id) {
        List<City> itemList = new ArrayList<>();
        Cursor cursor;

        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

        String[] columns = null;
        String[] whereArgs = {String.valueOf(id)};
        String where = "id_province" + " = ?";
        String orderBy = "name" + " ASC";

        cursor = db.query(
                "CitiesTable",
                columns,
                where,
                whereArgs,
                null,
                null,
                orderBy
        );

        if(cursor.moveToFirst()) {
          do{
            City item = new City();
            item.setId_auto(cursor.getInt(cursor.getColumnIndex("id_auto")));
            item.setId(cursor.getString(cursor.getColumnIndex("id")));
            // The province id is taken from the argument, which the where clause makes equal to
            // the stored value.
            item.setIdProvince(id);
            item.setName(cursor.getString(cursor.getColumnIndex("name")));

            itemList.add(item);
          }while (cursor.moveToNext());

        }

        cursor.close();
        DatabaseManager.getInstance().closeDatabase();


        return itemList;
    }

    @Override
    public List<City> getAll() {
        List<City> itemList = new ArrayList<>();

        Cursor cursor;

        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

        String[] columns = null;
        String[] whereArgs = null;
        String where = null;
        String orderBy = "name" +" ASC";


        cursor = db.query(
                "CitiesTable",
                columns,
                where,
                whereArgs,
                null,
                null,
                orderBy
        );

        if(cursor.moveToFirst()) {
            do {
                City item = new City();

                item.setId_auto(cursor.getInt(cursor.getColumnIndex("id_auto")));
                item.setId(cursor.getString(cursor.getColumnIndex("id")));
                item.setIdProvince(cursor.getInt(cursor.getColumnIndex("id_province")));
                item.setName(cursor.getString(cursor.getColumnIndex("name")));

                itemList.add(item);
            } while ( cursor.moveToNext() );
        }

        cursor.close();

        DatabaseManager.getInstance().closeDatabase();

        return itemList;
    }

    @Override
    public void delete(City item) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

        // Matches the text id column, so every row that shares that id is removed, not just one
        // id_auto row.
        db.delete(
                "CitiesTable",
                "id"+" = ?",
                new String[]{ String.valueOf( item.getId() )}
        );

        DatabaseManager.getInstance().closeDatabase();
    }

    @Override
    public void deleteAll() {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

        db.delete("CitiesTable", null, null);

        DatabaseManager.getInstance().closeDatabase();
    }

    /**
     * AUTOINCREMENT makes SQLite hand out id_auto values that do not reuse the keys of deleted
     * rows.
     */
    public static String createTable() {
        String SQL_CREATE_TABLE =
                "CREATE TABLE "+ "CitiesTable" +
                        "("+
                        "id_auto"+" INTEGER PRIMARY KEY AUTOINCREMENT"+
                        "," + "id" +" TEXT"+
                        "," + "id_province" + " INTEGER "+
                        "," + "name" +" TEXT "+
                        ")";

        return SQL_CREATE_TABLE;
    }

}
