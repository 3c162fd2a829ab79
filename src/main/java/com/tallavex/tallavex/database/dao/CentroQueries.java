/*
 * Saves Centro records in the CentrosTable SQLite table and rebuilds them from it. insert writes
 * each field of a Centro to a column, getById and getAll map the columns back, and delete and
 * deleteAll remove rows by id or all at once. Each method opens the database through
 * DatabaseManager and closes it before returning, holding nothing between calls. Reads look each
 * column up by name, so the names used here must match those in createTable.
 */
package com.tallavex.tallavex.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tallavex.tallavex.database.DatabaseManager;
import com.tallavex.tallavex.listaCentros.Centro;

import java.util.ArrayList;
import java.util.List;

public class CentroQueries implements Dao<Centro> {

    private Centro item;

    public CentroQueries(){
        this.item = new Centro();
    }

    @Override
    public int insert(Centro item) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        ContentValues values = new ContentValues();

        // The caller's id is stored as the INTEGER PRIMARY KEY, so it is also the rowid and must
        // be unique for each centre.
        values.put("id", item.getId());
        values.put("title", item.getTitle());
        values.put("lat", item.getLat());
        values.put("lon", item.getLon());
        values.put("adreca", item.getAdreca());
        values.put("fax", item.getFax());
        values.put("email", item.getEmail());
        values.put("schedule", item.getSchedule());
        values.put("comunitat", item.getComunitat());
        values.put("province", item.getProvince());
        values.put("type", item.getType());
        // Phones and the icon list are flattened into single TEXT columns by the Centro conversion
        // methods; the readers pass that text back to setPhones and setIconList, so both
        // directions must use the same format.
        values.put("phones", item.getPhonesAsString());
        values.put("iconList", item.getIconListAsString());


        // Returns the rowid, which equals the supplied id on success, or -1 when the insert fails,
        // for example on a duplicate id.
        int id = (int) db.insert("CentrosTable", null, values);
        DatabaseManager.getInstance().closeDatabase();

        return id;
    }

    @Override
    public void insertAll(List<Centro> itemList) {
        // One open, insert and close cycle runs per element with no enclosing transaction; insert
        // reports a failure as -1 rather than throwing, so later elements are still inserted and
        // earlier ones stay.
        for( Centro item : itemList ){
            this.insert(item);
        }
    }

    @Override
    public Centro getById(int id) {
        Centro item = new Centro();
        Cursor cursor;

        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

        String[] columns = null;
        String[] whereArgs = {String.valueOf(id)};
        String where = "id" + " = ?";

        cursor = db.query(
                "CentrosTable",
                columns,
                where,
                whereArgs,
                null,
                null,
                null
        );

        // If no row has this id, the Centro keeps its default values and is still returned, not
        // null.
        if(cursor.moveToFirst()) {
            item.setId(id);
            item.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            item.setLat(cursor.getDouble(cursor.getColumnIndex("lat")));
            item.setLon(cursor.getDouble(cursor.getColumnIndex("lon")));
            item.setAdreca(cursor.getString(cursor.getColumnIndex("adreca")));
            item.setFax(cursor.getString(cursor.getColumnIndex("fax")));
            item.setEmail(cursor.getString(cursor.getColumnIndex("email")));
            item.setSchedule(cursor.getString(cursor.getColumnIndex("schedule")));
            item.setComunitat(cursor.getString(cursor.getColumnIndex("comunitat")));
            item.setProvince(cursor.getString(cursor.getColumnIndex("province")));
            item.setType(cursor.getString(cursor.getColumnIndex("type")));
            item.setPhones(cursor.getString(cursor.getColumnIndex("phones")));
            item.setIconList(cursor.getString(cursor.getColumnIndex("iconList")));
        }

        cursor.close();
        DatabaseManager.getInstance().closeDatabase();

        return item;
    }

    @Override
    public List<Centro> getAll() {
        List<Centro> itemList = new ArrayList<>();

        Cursor cursor;

        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

        String[] columns = null;
        String[] whereArgs = null;
        String where = null;
        // Rows come back sorted by title in ascending order, so a centre's position in the list
        // does not follow its id.
        String orderBy = "title" + " ASC";


        cursor = db.query(
                "CentrosTable",
                columns,
                where,
                whereArgs,
                null,
                null,
                orderBy
        );

        // moveToFirst is false on an empty table, which leaves an empty list rather than null.
        if(cursor.moveToFirst()) {
            do {
                Centro item = new Centro();

                item.setId(cursor.getInt(cursor.getColumnIndex("id")));
                item.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                item.setLat(cursor.getDouble(cursor.getColumnIndex("lat")));
                item.setLon(cursor.getDouble(cursor.getColumnIndex("lon")));
                item.setAdreca(cursor.getString(cursor.getColumnIndex("adreca")));
                item.setFax(cursor.getString(cursor.getColumnIndex("fax")));
                item.setEmail(cursor.getString(cursor.getColumnIndex("email")));
                item.setSchedule(cursor.getString(cursor.getColumnIndex("schedule")));
                item.setComunitat(cursor.getString(cursor.getColumnIndex("comunitat")));
                item.setProvince(cursor.getString(cursor.getColumnIndex("province")));
                item.setType(cursor.getString(cursor.getColumnIndex("type")));
                item.setPhones(cursor.getString(cursor.getColumnIndex("phones")));
                item.setIconList(cursor.getString(cursor.getColumnIndex("iconList")));

                itemList.add(item);
            } while ( cursor.moveToNext() );
        }

        cursor.close();

        DatabaseManager.getInstance().closeDatabase();

        return itemList;
    }

    @Override
    public void delete(Centro item) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

        // Deletes by the object's id only; the other fields of the Centro passed in are ignored,
        // and an id that is not stored deletes nothing.
        db.delete(
                "CentrosTable",
                "id"+" = ?",
                new String[]{ String.valueOf( item.getId() )}
        );

        DatabaseManager.getInstance().closeDatabase();
    }

    @Override
    public void deleteAll() {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

        db.delete("CentrosTable", null, null);

        DatabaseManager.getInstance().closeDatabase();
    }

    /**
     * Returns the DDL text without running it; creating the table a second time fails because the
     * statement has no IF NOT EXISTS.
     */
    public static String createTable() {
        String SQL_CREATE_TABLE =
                "CREATE TABLE "+ "CentrosTable" +
                        "("+
                        "id"+" INTEGER PRIMARY KEY "+
                        "," + "title" + " TEXT "+
                        "," + "lat" + " REAL "+
                        "," + "lon" +" REAL"+
                        ", " + "adreca" +" TEXT"+
                        ", " + "fax" +" TEXT"+
                        ", " + "email" +" TEXT"+
                        ", " + "schedule" + " TEXT" +
                        ", " + "comunitat" + " TEXT" +
                        ", " + "province" + " TEXT" +
                        ", " + "type" + " TEXT" +
                        ", " + "phones" + " TEXT" +
                        ", " + "iconList" + " TEXT " +
                        ")";

        return SQL_CREATE_TABLE;
    }

}
