/*
 * Saves Delegacion objects in DelegacionesTable: insert writes each field to a column of the same
 * name, getById and getAll rebuild objects from rows, getCount returns the number of rows, and
 * delete and deleteAll remove rows. Every method opens the database through DatabaseManager and
 * closes it before returning, closing any cursor first. Reads look columns up by name, so the
 * names in insert, in the readers and in createTable must stay identical.
 */
package com.tallavex.tallavex.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tallavex.tallavex.database.DatabaseManager;
import com.tallavex.tallavex.informacion.Delegacion;

import java.util.ArrayList;
import java.util.List;

public class DelegationQueries implements Dao<Delegacion> {

    private Delegacion item;

    public DelegationQueries(){
        this.item = new Delegacion();
    }

    @Override
    public int insert(Delegacion item) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        ContentValues values = new ContentValues();
        // The supplied id becomes the INTEGER PRIMARY KEY and so the rowid, which means two
        // delegations with the same id cannot both be stored.
        values.put("id", item.getId());
        values.put("title", item.getTitle());
        values.put("lat", item.getLat());
        values.put("lon", item.getLon());
        values.put("adreca", item.getAdreca());
        values.put("fax", item.getFax());
        values.put("email", item.getEmail());
        values.put("phone", item.getPhone());
        values.put("poblation", item.getPoblation());
        values.put("comunitat", item.getComunitat());
        values.put("province", item.getProvince());


        // Returns the supplied id on success and -1 when SQLite rejects the row, for example on a
        // duplicate key.
        int id = (int) db.insert("DelegacionesTable", null, values);
        DatabaseManager.getInstance().closeDatabase();

        return id;
    }

    @Override
    public void insertAll(List<Delegacion> itemList) {
        // Each item is inserted in its own open and close cycle; a rejected row returns -1 without
        // throwing, so the loop goes on.
        for( Delegacion item : itemList ){
            this.insert(item);
        }
    }

    @Override
    public Delegacion getById(int id) {
        Delegacion item = new Delegacion();
        Cursor cursor;

        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

        String[] columns = null;
        String[] whereArgs = {String.valueOf(id)};
        String where = "id" + " = ?";

        cursor = db.query(
                "DelegacionesTable",
                columns,
                where,
                whereArgs,
                null,
                null,
                null
        );

        // If no row matches, every field keeps its Delegacion default; the method never returns
        // null.
        if(cursor.moveToFirst()) {
            // The id is copied from the argument, which the where clause makes equal to the stored
            // key.
            item.setId(id);
            item.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            item.setLat(cursor.getDouble(cursor.getColumnIndex("lat")));
            item.setLon(cursor.getDouble(cursor.getColumnIndex("lon")));
            item.setAdreca(cursor.getString(cursor.getColumnIndex("adreca")));
            item.setFax(cursor.getString(cursor.getColumnIndex("fax")));
            item.setEmail(cursor.getString(cursor.getColumnIndex("email")));
            item.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
            item.setPoblation(cursor.getString(cursor.getColumnIndex("poblation")));
            item.setComunitat(cursor.getString(cursor.getColumnIndex("comunitat")));
            item.setProvince(cursor.getString(cursor.getColumnIndex("province")));
       }

        cursor.close();
        DatabaseManager.getInstance().closeDatabase();

        return item;
    }

    @Override
    public List<Delegacion> getAll() {
        List<Delegacion> itemList = new ArrayList<>();

        Cursor cursor;

        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

        String[] columns = null;
        String[] whereArgs = null;
        String where = null;
        String orderBy = "title" + " ASC";


        cursor = db.query(
                "DelegacionesTable",
                columns,
                where,
                whereArgs,
                null,
                null,
                orderBy
        );

        if(cursor.moveToFirst()) {
            do {
                Delegacion item = new Delegacion();

                item.setId(cursor.getInt(cursor.getColumnIndex("id")));
                item.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                item.setLat(cursor.getDouble(cursor.getColumnIndex("lat")));
                item.setLon(cursor.getDouble(cursor.getColumnIndex("lon")));
                item.setAdreca(cursor.getString(cursor.getColumnIndex("adreca")));
                item.setFax(cursor.getString(cursor.getColumnIndex("fax")));
                item.setEmail(cursor.getString(cursor.getColumnIndex("email")));
                item.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
                item.setPoblation(cursor.getString(cursor.getColumnIndex("poblation")));
                item.setComunitat(cursor.getString(cursor.getColumnIndex("comunitat")));
                item.setProvince(cursor.getString(cursor.getColumnIndex("province")));

                itemList.add(item);
            } while ( cursor.moveToNext() );
        }

        cursor.close();

        DatabaseManager.getInstance().closeDatabase();

        return itemList;
    }

    /**
     * Counts rows by stepping the cursor through the whole table: an empty table gives 0 and three
     * rows give 3. The title sort order has no effect on the result.
     */
    public int getCount(){
        Cursor cursor;

        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

        String[] columns = null;
        String[] whereArgs = null;
        String where = null;
        String orderBy = "title" + " ASC";


        cursor = db.query(
                "DelegacionesTable",
                columns,
                where,
                whereArgs,
                null,
                null,
                orderBy
        );

        int counter = 0;

        // moveToFirst returns false on an empty result, so the counter stays 0 and the do-while
        // never counts a row that is not there.
        if(cursor.moveToFirst()) {
            do {
                counter++;

            } while ( cursor.moveToNext() );
        }

        cursor.close();

        DatabaseManager.getInstance().closeDatabase();

        return counter;

    }

    @Override
    public void delete(Delegacion item) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

        // Removes only the row whose id equals the item's id; the other fields of the argument are
        // not used.
        db.delete(
                "DelegacionesTable",
                "id"+" = ?",
                new String[]{ String.valueOf( item.getId() )}
        );

        DatabaseManager.getInstance().closeDatabase();
    }

    @Override
    public void deleteAll() {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

        // A null where clause deletes every row but keeps the table.
        db.delete("DelegacionesTable", null, null);

        DatabaseManager.getInstance().closeDatabase();
    }

    /**
     * Builds the CREATE TABLE statement but does not run it; running it when the table already
     * exists fails because there is no IF NOT EXISTS.
     */
    public static String createTable() {
        String SQL_CREATE_TABLE_DELEGACION =
                "CREATE TABLE "+ "DelegacionesTable" +
                        "("+
                        "id"+" INTEGER PRIMARY KEY "+
                        "," + "title" + " TEXT "+
                        "," + "lat" + " REAL "+
                        "," + "lon" +" REAL"+
                        ", " + "adreca" +" TEXT"+
                        ", " + "fax" +" TEXT"+
                        ", " + "email" +" TEXT"+
                        ", " + "phone" + " TEXT" +
                        ", " + "poblation" + " TEXT" +
                        ", " + "comunitat" + " TEXT" +
                        ", " + "province" + " TEXT " +
                        ")";

        return SQL_CREATE_TABLE_DELEGACION;
    }

}
