/*
 * Keeps the app's local SQLite store in "tallavex.db": it creates seven tables ("drugs",
 * "notification", "zones", "management", "users", "datezip" and "analitics") and offers insert,
 * read, update and delete calls over them. Every data method goes through the db field that open()
 * sets, so callers run open() before any of them and close() afterwards. Reads copy cursor rows
 * into CustomItem, CustomItem2, User or ObjectSession2 objects. The notification reads keep only
 * rows whose user column equals the id from LogInOut.objSession.getIDUSUARIO(). Table and column
 * names live in nested constant classes, so the create, drop, write and query code all use the
 * same strings.
 */
package com.tallavex.tallavex.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.Settings;

import com.tallavex.tallavex.AdaptersPro.User;
import com.tallavex.tallavex.Notifications.CustomItem2;
import com.tallavex.tallavex.privateArea.LogInOut;
import com.tallavex.tallavex.privateArea.ObjectSession2;
import com.tallavex.tallavex.utils.activarecorda.CustomItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Extends SQLiteOpenHelper, so Android calls onCreate when the database file is first created and
 * onUpgrade when DB_VERSION is higher than the version stored in the file.
 */
public class DBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "tallavex.db";
    /**
     * Raising this number makes the next open() run onUpgrade, which drops and recreates every
     * table and discards all stored rows.
     */
    private static final int DB_VERSION = 1;
    /**
     * Builds the CREATE TABLE statement for the analytics table piece by piece; it runs once, when
     * the static field CREATE_DATABASE_ANALITICS is initialised.
     */
    public static String AnaliticsBucle(){
        StringBuilder scripts = new StringBuilder();
        scripts.append( "create table "+ ANALITICS.TABLE_NAME_ANALITICS+"( " ) ;
        scripts.append(  ANALITICS.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " ) ;
        // CURRENT_TIMESTAMP fills this column with SQLite's UTC "YYYY-MM-DD HH:MM:SS" text only
        // for inserts that leave it out, such as setAnaliticsObject; setAnatics always writes its
        // own local-time string.
        scripts.append( ANALITICS.TIMESTAMP + " DATETIME DEFAULT CURRENT_TIMESTAMP, " ) ;
        scripts.append( ANALITICS.NAMEANALITICS + " text"+"," ) ;
        scripts.append( ANALITICS.counterclick + " INTEGER"+"," ) ;
        scripts.append( ANALITICS.USER + " text"+"," ) ;
        scripts.append( ANALITICS.ID_DEV + " text" ) ;
        scripts.append( ");" ) ;
        return scripts.toString();
    }



    /**
     * The "drugs" table has an autoincrement id and stores its dates and day, hour and minute
     * parts as text, with cronic and activate as integers.
     */
    private static final String CREATE_DATABASE_CREATE =
            "create table "+ DrugsTable.TABLE_NAME_DRUGS+"(" +
                    DrugsTable.ID+"  INTEGER PRIMARY KEY AUTOINCREMENT, "+
                    DrugsTable.TITTLE +" text, "+
                    DrugsTable.DESCRIPTION + " text, "+
                    DrugsTable.DATE_INITIAL + " text, "+
                    DrugsTable.DATE_FINAL + " text, "+
                    DrugsTable.DATEH + " text, "+
                    DrugsTable.FDAY + " text, "+
                    DrugsTable.FHOUR + " text, "+
                    DrugsTable.FMIN + " text, "+
                    DrugsTable.CRONIC + " INTEGER, "+
                    DrugsTable.IMAGEPATH + " text, "+
                    DrugsTable.GRAMS + " text, "+
                    DrugsTable.ACTIVATE + " INTEGER "+
                    ");";



    /**
     * id_notification is the local autoincrement key that updateNotificationRead uses, while
     * id_server is a separate text column that deleteNotif matches on.
     */
    private static final String CREATE_DATABASE_NOTIFICATIONS =
            "create table "+ Notification.TABLE_NAME_NOTIFICATION+"(" +
                    Notification.ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+
                    Notification.IDSERVER +" text, "+
                    Notification.TEXT1 + " text, "+
                    Notification.TEXT2 + " text, "+
                    Notification.TEXT3 + " text, "+
                    Notification.TEXT4 + " text, "+
                    Notification.TEXT5 + " text, "+
                    Notification.TEXT6 + " text, "+
                    Notification.IDNOTIF + " text, "+
                    Notification.HOUR + " text, "+
                    Notification.READ + " text, "+
                    Notification.USER + " text "+
                    ");";

    /**
     * Neither this table nor the management table below has a key, so nothing stops identical
     * rows.
     */
    private static final String CREATE_DATABASE_ZONES =
            "create table "+ Zones.TABLE_NAME_ZONES+"(" +
                    Zones.ID+" INTEGER, "+
                    Zones.BOL +" text "+
                    ");";
    private static final String CREATE_DATABASE_MANAGMENT =
            "create table "+ Management.TABLE_NAME_MANAGEMENT+"(" +
                    Management.UP_DOWN+" INTEGER, "+
                    Management.NOTIFICATIONS +" INTEGER, "+
                    Management.DISCOUNTS +" INTEGER, "+
                    Management.VIDEOS +" INTEGER "+
                    ");";
    /**
     * users has no primary key or unique constraint, so isnertUser can store the same _user_id
     * more than once.
     */
    private static final String CREATE_DATABASE_USERS =
            "create table "+ USERS.TABLE_NAME_USERS+"(" +
                    USERS.USERS_ID+" text, "+
                    USERS.USERS_NAME +" text "+
                    ");";

    /**
     * In SQLite the declared type "string" gives these columns NUMERIC affinity, so the "1" that
     * getDateZip writes to id_zip is stored as integer 1. The '1' in its where clause is converted
     * the same way, so the two still match. Date text in yyyy-MM-dd form is not a number and stays
     * text.
     */
    private static final String CREATE_DATABASE_ZIP =
            "create table "+ ZIP.TABLE_NAME_ZIP+"(" +
                    ZIP.ID_ZIP+" string, "+
                    ZIP.DATE +" string "+
                    ");";

    private static final String CREATE_DATABASE_ANALITICS = AnaliticsBucle();


    /**
     * Remains null until open() runs; every CRUD method below dereferences it.
     */
    private SQLiteDatabase db;
    private Context ctx;
    /**
     * Static, so it is shared by all DBHelper instances; getNotificationsItems resets it and then
     * counts the current user's rows whose read value is "no".
     */
    public static int butgetRead = 0;

    /**
     * The super constructor only records the name and version; the file is created or opened
     * later, when open() calls getWritableDatabase.
     */
    public DBHelper(Context ctx) {
        super(ctx, DB_NAME, null, DB_VERSION);
        this.ctx=ctx;
    }


    /**
     * getWritableDatabase creates the file and runs onCreate or onUpgrade as needed, then the
     * connection is kept in db for the other methods.
     */
    public synchronized void open(){
        db = this.getWritableDatabase();
    }
    /**
     * Closes the connection that open() stored; if open() has not run, db is null and this throws.
     */
    public synchronized void close(){
        db.close();
    }

    /**
     * Uses the db argument passed in by SQLiteOpenHelper rather than the field, because the field
     * is not assigned yet while creation is running.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The statements run in order inside one try, so an exception stops the CREATE statements
        // after it and is only printed.
        try{

            db.execSQL(CREATE_DATABASE_CREATE);
            db.execSQL(CREATE_DATABASE_NOTIFICATIONS);
            db.execSQL(CREATE_DATABASE_ZONES);
            db.execSQL(CREATE_DATABASE_MANAGMENT);
            db.execSQL(CREATE_DATABASE_USERS);
            db.execSQL(CREATE_DATABASE_ZIP);
            db.execSQL(CREATE_DATABASE_ANALITICS);
        }catch(Exception e){
            System.out.println(e);
        }
    }

    /**
     * Each table is dropped with IF EXISTS so a missing table raises no error, and onCreate then
     * rebuilds every table empty.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS "+DrugsTable.TABLE_NAME_DRUGS);
        db.execSQL("DROP TABLE IF EXISTS "+Notification.TABLE_NAME_NOTIFICATION);
        db.execSQL("DROP TABLE IF EXISTS "+Zones.TABLE_NAME_ZONES);
        db.execSQL("DROP TABLE IF EXISTS "+Management.TABLE_NAME_MANAGEMENT);
        db.execSQL("DROP TABLE IF EXISTS "+USERS.TABLE_NAME_USERS);
        db.execSQL("DROP TABLE IF EXISTS "+ZIP.TABLE_NAME_ZIP);
        db.execSQL("DROP TABLE IF EXISTS "+ANALITICS.TABLE_NAME_ANALITICS);
        onCreate(db);
    }

    //CRUD : Create Read Update Delete / Insert , query(Read) , update , delete
    public void insert(String tittle, String description, String date_initial, String date_final, String dateH,
                       String fday, String fhour, String fmin, int cronic, String grams, int activate){

        // Stores a new "drugs" row with an empty string for imagepath; the id comes from
        // AUTOINCREMENT.
        ContentValues values = new ContentValues();
        values.put(DrugsTable.TITTLE, tittle);
        values.put(DrugsTable.DESCRIPTION, description);
        values.put(DrugsTable.DATE_INITIAL, date_initial);
        values.put(DrugsTable.DATE_FINAL, date_final);
        values.put(DrugsTable.DATEH, dateH);
        values.put(DrugsTable.FDAY, fday);
        values.put(DrugsTable.FHOUR, fhour);
        values.put(DrugsTable.FMIN, fmin);
        values.put(DrugsTable.CRONIC, cronic);
        values.put(DrugsTable.IMAGEPATH, "");
        values.put(DrugsTable.GRAMS, grams);
        values.put(DrugsTable.ACTIVATE, activate);
        db.insert(DrugsTable.TABLE_NAME_DRUGS, null, values);
    }
    /**
     * Same as the overload above, except that imagepath is taken from the caller; here imagepath
     * comes before grams in the parameter list.
     */
    public void insert(String tittle, String description, String date_initial, String date_final, String dateH,
                       String fday, String fhour, String fmin, int cronic, String imagepath, String grams, int activate){

        ContentValues values = new ContentValues();
        values.put(DrugsTable.TITTLE, tittle);
        values.put(DrugsTable.DESCRIPTION, description);
        values.put(DrugsTable.DATE_INITIAL, date_initial);
        values.put(DrugsTable.DATE_FINAL, date_final);
        values.put(DrugsTable.DATEH, dateH);
        values.put(DrugsTable.FDAY, fday);
        values.put(DrugsTable.FHOUR, fhour);
        values.put(DrugsTable.FMIN, fmin);
        values.put(DrugsTable.CRONIC, cronic);
        values.put(DrugsTable.IMAGEPATH, imagepath);
        values.put(DrugsTable.GRAMS, grams);
        values.put(DrugsTable.ACTIVATE, activate);
        db.insert(DrugsTable.TABLE_NAME_DRUGS, null, values);
    }


    /**
     * Appends a row without checking for an existing _user_id, so repeated calls store duplicates.
     */
    public void isnertUser(String user_id, String user_name){
        ContentValues values = new ContentValues();
        values.put(USERS.USERS_ID,user_id);
        values.put(USERS.USERS_NAME,user_name);
        db.insert(USERS.TABLE_NAME_USERS,null,values);


    }
    /**
     * Changes only the name, in every row whose _user_id matches the bound argument; it returns
     * how many rows changed, which is 0 when the id is absent.
     */
    public int updateUserCurrent(String user_id, String user_name){

        ContentValues values = new ContentValues();
        values.put(USERS.USERS_NAME, user_name);
        String where = USERS.USERS_ID + " = ?";

        return db.update(USERS.TABLE_NAME_USERS, values, where, new String[]{String.valueOf(user_id)});

    }


    /**
     * Rewrites every drugs column except imagepath, which keeps its stored value, and returns the
     * count of updated rows, which is 0 for an unknown Id.
     */
    public int update(int Id, String tittle, String description, String date_initial, String date_final, String dateH,
                      String fday, String fhour, String fmin, int cronic, String grams, int activate){
        ContentValues values = new ContentValues();
        values.put(DrugsTable.TITTLE, tittle);
        values.put(DrugsTable.DESCRIPTION, description);
        values.put(DrugsTable.DATE_INITIAL, date_initial);
        values.put(DrugsTable.DATE_FINAL, date_final);
        values.put(DrugsTable.DATEH, dateH);
        values.put(DrugsTable.FDAY, fday);
        values.put(DrugsTable.FHOUR, fhour);
        values.put(DrugsTable.FMIN, fmin);
        values.put(DrugsTable.CRONIC, cronic);
        values.put(DrugsTable.GRAMS, grams);
        values.put(DrugsTable.ACTIVATE, activate);


        // Id is an int, so the built clause is always a column compared with a plain number, such
        // as id_drugs = 12.
        String where = DrugsTable.ID + " = " +Id;

        return db.update(DrugsTable.TABLE_NAME_DRUGS, values, where, null);
    }

    /**
     * Also writes imagepath, but grams comes before imagepath in this parameter list, the reverse
     * of the second insert overload, so callers must follow each overload's own order.
     */
    public int update(int Id, String tittle, String description, String date_initial, String date_final, String dateH,
                      String fday, String fhour, String fmin, int cronic, String grams, String imagepath, int activate){
        ContentValues values = new ContentValues();
        values.put(DrugsTable.TITTLE, tittle);
        values.put(DrugsTable.DESCRIPTION, description);
        values.put(DrugsTable.DATE_INITIAL, date_initial);
        values.put(DrugsTable.DATE_FINAL, date_final);
        values.put(DrugsTable.DATEH, dateH);
        values.put(DrugsTable.FDAY, fday);
        values.put(DrugsTable.FHOUR, fhour);
        values.put(DrugsTable.FMIN, fmin);
        values.put(DrugsTable.CRONIC, cronic);
        values.put(DrugsTable.GRAMS, grams);
        values.put(DrugsTable.IMAGEPATH, imagepath);
        values.put(DrugsTable.ACTIVATE, activate);

        String where = DrugsTable.ID + " = " +Id;

        return db.update(DrugsTable.TABLE_NAME_DRUGS, values, where, null);
    }

    /**
     * Writes only the cronic column of the row with this Id and returns how many rows changed.
     */
    public int update(int Id,  int cronic){
        ContentValues values = new ContentValues();
        values.put(DrugsTable.CRONIC, cronic);
        String where = DrugsTable.ID + " = " +Id;

        return db.update(DrugsTable.TABLE_NAME_DRUGS, values, where, null);
    }

    /**
     * Writes only the activate column of one row; callers get back the count of changed rows.
     */
    public int updateActivate(int Id,  int activate){
        ContentValues values = new ContentValues();
        values.put(DrugsTable.ACTIVATE, activate);
        String where = DrugsTable.ID + " = " +Id;
        return db.update(DrugsTable.TABLE_NAME_DRUGS, values, where, null);
    }


    /**
     * Reads every drugs row without a filter or ORDER BY, so the list follows SQLite's scan order;
     * an empty table gives an empty list.
     */
    public ArrayList<CustomItem> getDrugsItems() {
        ArrayList<CustomItem> allproduct = new ArrayList<CustomItem>();
        Cursor cursor = db.query(DrugsTable.TABLE_NAME_DRUGS,
                new String[]{DrugsTable.ID,
                        DrugsTable.TITTLE,
                        DrugsTable.DESCRIPTION,
                        DrugsTable.DATE_INITIAL,
                        DrugsTable.DATE_FINAL,
                        DrugsTable.DATEH,
                        DrugsTable.FDAY,
                        DrugsTable.FHOUR,
                        DrugsTable.FMIN,
                        DrugsTable.CRONIC,
                        DrugsTable.IMAGEPATH,
                        DrugsTable.GRAMS,
                        DrugsTable.ACTIVATE,
                }, null,
                null, null, null, null);

        // moveToFirst returns false on an empty result, which skips the do-while so that it never
        // reads a row that does not exist.
        if (cursor!=null && cursor.moveToFirst())
        {
            do {
                int id = cursor.getInt(cursor.getColumnIndex(DrugsTable.ID));
                String tittle = cursor.getString(cursor.getColumnIndex(DrugsTable.TITTLE));
                String description = cursor.getString(cursor.getColumnIndex(DrugsTable.DESCRIPTION));
                String dateIntial = cursor.getString(cursor.getColumnIndex(DrugsTable.DATE_INITIAL));
                String dateFinal = cursor.getString(cursor.getColumnIndex(DrugsTable.DATE_FINAL));
                String dateH = cursor.getString(cursor.getColumnIndex(DrugsTable.DATEH));
                String fdays = cursor.getString(cursor.getColumnIndex(DrugsTable.FDAY));
                String fhours = cursor.getString(cursor.getColumnIndex(DrugsTable.FHOUR));
                String fmin = cursor.getString(cursor.getColumnIndex(DrugsTable.FMIN));
                int cronic = cursor.getInt(cursor.getColumnIndex(DrugsTable.CRONIC));
                String imagePath  = cursor.getString(cursor.getColumnIndex(DrugsTable.IMAGEPATH));
                String grams = cursor.getString(cursor.getColumnIndex(DrugsTable.GRAMS));
                int activate = cursor.getInt(cursor.getColumnIndex(DrugsTable.ACTIVATE));
                allproduct.add(new CustomItem(id, tittle, description,
                        dateIntial, dateFinal, dateH,fdays, fhours, fmin,cronic, imagePath, grams, activate));
            } while (cursor.moveToNext());
        }
        return allproduct;
    }

    /**
     * Walks all ids in scan order and keeps the one from the final row; an empty table leaves the
     * starting value 0.
     */
    public double getLastid() {
        double lastId = 0;
        Cursor cursor = db.query(DrugsTable.TABLE_NAME_DRUGS,
                new String[]{DrugsTable.ID
                }, null,
                null, null, null, null);

        if (cursor!=null && cursor.moveToFirst())
        {
            do {
                lastId = cursor.getDouble(0);
            } while (cursor.moveToNext());
        }

        return lastId;
    }

    /**
     * Deletes the drugs row whose local id equals idDrug; no row matching leaves the table
     * unchanged.
     */
    public void delete(int idDrug)
    {
        db.delete(DrugsTable.TABLE_NAME_DRUGS, DrugsTable.ID+"="+idDrug, null);
    }
    public void deleteNotif(int idServerNotif)
    {
        // id_server has TEXT affinity, so SQLite turns the number in this clause into text and it
        // matches rows that stored the same digits as text, such as "42".
        db.delete(Notification.TABLE_NAME_NOTIFICATION, Notification.IDSERVER+"="+idServerNotif, null);
    }

    /**
     * All columns are written as text; the read value is what the readers later compare with "no".
     */
    public void notificationInsert(String id_server, String text1, String text2, String text3,
                                   String text4, String text5, String text6, String id_notif, String hour,
                                   String read, String user){
        ContentValues values = new ContentValues();
        values.put(Notification.IDSERVER, id_server);
        values.put(Notification.TEXT1, text1);
        values.put(Notification.TEXT2, text2);
        values.put(Notification.TEXT3, text3);
        values.put(Notification.TEXT4, text4);
        values.put(Notification.TEXT5, text5);
        values.put(Notification.TEXT6, text6);
        values.put(Notification.IDNOTIF, id_notif);
        values.put(Notification.HOUR, hour);
        values.put(Notification.READ, read);
        values.put(Notification.USER, user);


        // Any exception thrown by the insert is caught and dropped, so the caller cannot tell
        // whether the row was stored.
        try {
            db.insert(Notification.TABLE_NAME_NOTIFICATION, null, values);
        }catch(Exception e){

        }

    }

    /**
     * Returns every notification of the logged-in user in scan order and, as a side effect, sets
     * butgetRead to the number of those with read "no".
     */
    public ArrayList<CustomItem2> getNotificationsItems() {
        butgetRead=0;
        ArrayList<CustomItem2> allproduct = new ArrayList<CustomItem2>();

        Cursor cursor = db.query(Notification.TABLE_NAME_NOTIFICATION,
                new String[]{
                        Notification.ID,
                        Notification.IDSERVER,
                        Notification.TEXT1,
                        Notification.TEXT2,
                        Notification.TEXT3,
                        Notification.TEXT4,
                        Notification.TEXT5,
                        Notification.TEXT6,
                        Notification.IDNOTIF,
                        Notification.HOUR,
                        Notification.READ,
                        Notification.USER,
                }, null,
                null, null, null, null);

        if (cursor!=null && cursor.moveToFirst())
        {
            do {
                // LogInOut.objSession and its id must be non-null, since equals is called on the
                // session id; rows whose user_notif is NULL just fail to match.
                if(LogInOut.objSession.getIDUSUARIO().equals(cursor.getString(cursor.getColumnIndex(Notification.USER)))) {
                    int id = cursor.getInt(cursor.getColumnIndex(Notification.ID));
                    String id_server = cursor.getString(cursor.getColumnIndex(Notification.IDSERVER));
                    String text1 = cursor.getString(cursor.getColumnIndex(Notification.TEXT1));
                    String text2 = cursor.getString(cursor.getColumnIndex(Notification.TEXT2));
                    String text3 = cursor.getString(cursor.getColumnIndex(Notification.TEXT3));
                    String text4 = cursor.getString(cursor.getColumnIndex(Notification.TEXT4));
                    String text5 = cursor.getString(cursor.getColumnIndex(Notification.TEXT5));
                    String text6 = cursor.getString(cursor.getColumnIndex(Notification.TEXT6));
                    String id_notif = cursor.getString(cursor.getColumnIndex(Notification.IDNOTIF));
                    String hour = cursor.getString(cursor.getColumnIndex(Notification.HOUR));
                    String read = cursor.getString(cursor.getColumnIndex(Notification.READ));
                    String user = cursor.getString(cursor.getColumnIndex(Notification.USER));
                    // read must not be null for the current user's rows, because equals is called
                    // on it.
                    if (read.equals("no")) {
                        butgetRead++;
                    }

                    allproduct.add(new CustomItem2(id, id_server, text1, text2, text3,
                            text4, text5, text6, id_notif, hour, read, user));
                }
            } while (cursor.moveToNext());
        }
        return allproduct;
    }
    /**
     * Returns at most one notification: the current user's row with the highest local id, since
     * the query sorts by id_notification DESC.
     */
    public ArrayList<CustomItem2> getNotificationsItems3() {
        ArrayList<CustomItem2> allproduct = new ArrayList<CustomItem2>();
        Cursor cursor = db.query(Notification.TABLE_NAME_NOTIFICATION,
                new String[]{

                        Notification.ID,
                        Notification.IDSERVER,
                        Notification.TEXT1,
                        Notification.TEXT2,
                        Notification.TEXT3,
                        Notification.TEXT4,
                        Notification.TEXT5,
                        Notification.TEXT6,
                        Notification.IDNOTIF,
                        Notification.HOUR,
                        Notification.READ,
                        Notification.USER,
                }, null,
                null, null, null, Notification.ID + " DESC ");

        if (cursor!=null && cursor.moveToFirst())
        {
            // Set when a match is stored; the loop test runs moveToNext first and then sees this
            // flag, so the loop ends after the first match. With ids 7 (other user), 5 and 3
            // (current user), row 7 is skipped, row 5 is added, and the loop stops before row 3.
            boolean condition = false;
            do {
                if(LogInOut.objSession.getIDUSUARIO().equals(cursor.getString(cursor.getColumnIndex(Notification.USER)))) {

                    int id = cursor.getInt(cursor.getColumnIndex(Notification.ID));
                    String id_server = cursor.getString(cursor.getColumnIndex(Notification.IDSERVER));
                    String text1 = cursor.getString(cursor.getColumnIndex(Notification.TEXT1));
                    String text2 = cursor.getString(cursor.getColumnIndex(Notification.TEXT2));
                    String text3 = cursor.getString(cursor.getColumnIndex(Notification.TEXT3));
                    String text4 = cursor.getString(cursor.getColumnIndex(Notification.TEXT4));
                    String text5 = cursor.getString(cursor.getColumnIndex(Notification.TEXT5));
                    String text6 = cursor.getString(cursor.getColumnIndex(Notification.TEXT6));
                    String id_notif = cursor.getString(cursor.getColumnIndex(Notification.IDNOTIF));
                    String hour = cursor.getString(cursor.getColumnIndex(Notification.HOUR));
                    String read = cursor.getString(cursor.getColumnIndex(Notification.READ));
                    String user = cursor.getString(cursor.getColumnIndex(Notification.USER));

                    allproduct.add(new CustomItem2(id, id_server, text1, text2, text3,
                            text4, text5, text6, id_notif, hour, read, user));
                    condition = true;
                }
            } while (cursor.moveToNext() && condition!=true);
        }
        return allproduct;
    }
    /**
     * Synchronized on the helper, unlike the other reads; it leaves butgetRead untouched.
     */
    public synchronized ArrayList<CustomItem2> getNotificationsRead() {
        ArrayList<CustomItem2> allproduct = new ArrayList<CustomItem2>();
        Cursor cursor = db.query(Notification.TABLE_NAME_NOTIFICATION,
                new String[]{

                        Notification.ID,
                        Notification.IDSERVER,
                        Notification.TEXT1,
                        Notification.TEXT2,
                        Notification.TEXT3,
                        Notification.TEXT4,
                        Notification.TEXT5,
                        Notification.TEXT6,
                        Notification.IDNOTIF,
                        Notification.HOUR,
                        Notification.READ,
                        Notification.USER,
                }, null,
                null, null, null, null);

        if (cursor!=null && cursor.moveToFirst())
        {
            do {
                if(LogInOut.objSession.getIDUSUARIO().equals(cursor.getString(cursor.getColumnIndex(Notification.USER)))) {

                    // Only the exact text "no" counts as unread, so any other value excludes the
                    // row, while a NULL read value makes equals throw.
                    if(cursor.getString(cursor.getColumnIndex(Notification.READ)).equals("no")) {
                        int id = cursor.getInt(cursor.getColumnIndex(Notification.ID));
                        String id_server = cursor.getString(cursor.getColumnIndex(Notification.IDSERVER));
                        String text1 = cursor.getString(cursor.getColumnIndex(Notification.TEXT1));
                        String text2 = cursor.getString(cursor.getColumnIndex(Notification.TEXT2));
                        String text3 = cursor.getString(cursor.getColumnIndex(Notification.TEXT3));
                        String text4 = cursor.getString(cursor.getColumnIndex(Notification.TEXT4));
                        String text5 = cursor.getString(cursor.getColumnIndex(Notification.TEXT5));
                        String text6 = cursor.getString(cursor.getColumnIndex(Notification.TEXT6));
                        String id_notif = cursor.getString(cursor.getColumnIndex(Notification.IDNOTIF));
                        String hour = cursor.getString(cursor.getColumnIndex(Notification.HOUR));
                        String read = cursor.getString(cursor.getColumnIndex(Notification.READ));
                        String user = cursor.getString(cursor.getColumnIndex(Notification.USER));


                        allproduct.add(new CustomItem2(id, id_server, text1, text2, text3,
                                text4, text5, text6, id_notif, hour, read, user));
                    }
                }
            } while (cursor.moveToNext());
        }
        return allproduct;
    }
    /**
     * Matches on the local id_notification, not id_server, and returns the number of rows changed.
     */
    public int updateNotificationRead(int id_notification, String read){

        ContentValues args = new ContentValues();
            args.put(Notification.READ, read);
            return db.update(Notification.TABLE_NAME_NOTIFICATION, args, Notification.ID + " = " + id_notification, null);


    }


    /**
     * Returns every users row, duplicates included, in scan order.
     */
    public ArrayList<User> getAllUsers() {
        ArrayList<User> allusers = new ArrayList<User>();
        Cursor cursor = db.query(USERS.TABLE_NAME_USERS,
                new String[]{
                        USERS.USERS_ID,
                        USERS.USERS_NAME

                }, null,
                null, null, null, null);

        if (cursor!=null && cursor.moveToFirst())
        {
            do {


                String idUser = cursor.getString(cursor.getColumnIndex(USERS.USERS_ID));
                String userName = cursor.getString(cursor.getColumnIndex(USERS.USERS_NAME));

                allusers.add(new User(idUser, userName));
            } while (cursor.moveToNext());
        }
        return allusers;
    }

    /**
     * Returns true and stores date when the table is empty or when date is strictly later than a
     * stored date; the same or an earlier day returns false. With stored day D, an argument of D+1
     * updates the row to D+1 and returns true, while an argument of D returns false.
     */
    public boolean getDateZip(String date) {
        Cursor cursor = db.query(ZIP.TABLE_NAME_ZIP,
                new String[]{
                        ZIP.ID_ZIP,
                        ZIP.DATE
                }, null,
                null, null, null, null);

        Date currentDate= new Date();
        Date nowUpdate = new Date();
        boolean resp=false;
        if (cursor != null ){
            if(cursor.moveToFirst()) {
                do {
                    String dateOldUpdate = cursor.getString(cursor.getColumnIndex(ZIP.DATE));
                    String id_zip= cursor.getString(cursor.getColumnIndex(ZIP.ID_ZIP));

                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    try {

                        // Both strings must match yyyy-MM-dd; a parse failure goes to the catch,
                        // which prints it and leaves resp unchanged for that row.
                        currentDate = sdf.parse(dateOldUpdate);
                        nowUpdate = sdf.parse(date);
                        if(sdf.parse(date).after(sdf.parse(dateOldUpdate))){
                            resp=true;
                            ContentValues values = new ContentValues();
                            values.put(ZIP.ID_ZIP, "1");
                            values.put(ZIP.DATE,date);
                            // Targets the id_zip 1 row, which is the only row this method ever
                            // inserts.
                            String where = ZIP.ID_ZIP + " = '1'";
                            db.update(ZIP.TABLE_NAME_ZIP, values, where, null);
                            resp=true;

                        }

                        System.out.println("Date ->" + currentDate);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } while (cursor.moveToNext());
            }else{
                // Only an empty table reaches this branch, which creates the single row with id 1
                // and reports true.
                ContentValues values = new ContentValues();
                values.put(ZIP.ID_ZIP, "1");
                values.put(ZIP.DATE,date);
                db.insert(ZIP.TABLE_NAME_ZIP,null,values);
                resp=true;
            }

        }
       return resp;
    }

    private static class ZIP {
        private static final String TABLE_NAME_ZIP = "datezip";
        private static final String ID_ZIP = "id_zip";
        private static final String DATE = "get_date_zip";
    }


    /**
     * The class is public, but its constants are private, so only DBHelper's own code can read
     * them.
     */
    public static class USERS {
        private static final String TABLE_NAME_USERS = "users";
        private static final String USERS_ID = "_user_id";
        private static final String USERS_NAME = "_user_name";

    }


    private static class Management{
        private static final String TABLE_NAME_MANAGEMENT = "management";
        private static final String UP_DOWN = "up_down";
        private static final String NOTIFICATIONS = "notifications";
        private static final String DISCOUNTS = "discounts";
        private static final String VIDEOS = "videos";
    }


    private static class Zones {
        private static final String TABLE_NAME_ZONES = "zones";
        private static final String ID = "id_zones";
        private static final String BOL = "id_bol";
    }

    private static class DrugsTable {
        private static final String TABLE_NAME_DRUGS = "drugs";
        private static final String ID = "id_drugs";
        private static final String TITTLE = "tittles";
        private static final String DESCRIPTION = "description";
        private static final String DATE_INITIAL = "date_i";
        private static final String DATE_FINAL = "date_f";
        private static final String DATEH = "dateH";
        private static final String FDAY = "day_drugs";
        private static final String FHOUR = "hours_drugs";
        private static final String FMIN = "min_drugs";
        private static final String CRONIC = "cronic";
        private static final String IMAGEPATH = "imagepath";
        private static final String GRAMS = "grams";
        private static final String ACTIVATE = "activate";
    }


    private static class Notification {
        private static final String TABLE_NAME_NOTIFICATION = "notification";

        private static final String ID =  "id_notification";
        private static final String IDSERVER =  "id_server";
        private static final String TEXT1 =  "text1" ;
        private static final String TEXT2 =  "text2" ;
        private static final String TEXT3 =  "text3" ;
        private static final String TEXT4 =  "text4" ;
        private static final String TEXT5 =  "text5" ;
        private static final String TEXT6 =  "text6" ;
        private static final String IDNOTIF =  "id_notif" ;
        private static final String HOUR =  "hour" ;
        private static final String READ =  "read" ;
        private static final String USER =  "user_notif";

    }
    private static class ANALITICS {
        private static final String TABLE_NAME_ANALITICS = "analitics";
        private static final String ID = "id";
        private static final String TIMESTAMP = "dataActual";
        private static final String NAMEANALITICS = "nameAnalitics";
        private static final String counterclick = "counterclick";
        private static final String USER = "user";
        private static final String ID_DEV = "id_dev";



    }

    /**
     * Returns every analytics row as an ObjectSession2; the id column is read but not passed to
     * the object.
     */
    public ArrayList<ObjectSession2> getAnalitics() {



        ArrayList<ObjectSession2> allProductAnalitics = new ArrayList<ObjectSession2>();

        Cursor cursor = db.query(ANALITICS.TABLE_NAME_ANALITICS,
                new String[]{
                        ANALITICS.ID,
                        ANALITICS.TIMESTAMP,
                        ANALITICS.NAMEANALITICS,
                        ANALITICS.counterclick,
                        ANALITICS.USER,
                        ANALITICS.ID_DEV,
                }, null,
                null, null, null, null);

        if (cursor!=null && cursor.moveToFirst())
        {
            do {

                String timestamp = cursor.getString(cursor.getColumnIndex(ANALITICS.TIMESTAMP));
                String nameAnalitics = cursor.getString(cursor.getColumnIndex(ANALITICS.NAMEANALITICS));
                Integer counterclick = cursor.getInt(cursor.getColumnIndex(ANALITICS.counterclick));
                String user = cursor.getString(cursor.getColumnIndex(ANALITICS.USER));
                String id_dev = cursor.getString(cursor.getColumnIndex(ANALITICS.ID_DEV));
                allProductAnalitics.add(new ObjectSession2(user, nameAnalitics, counterclick, timestamp, id_dev));
            } while (cursor.moveToNext());
        }
        return allProductAnalitics;
    }

    /**
     * Logs one analytics event with the event name, the counter value, the current local time, the
     * logged-in login and the device's ANDROID_ID.
     */
    public void setAnatics(Context context, String nameAnaditics, Integer counterconector  ){
        ContentValues values = new ContentValues();
        // SimpleDateFormat uses the device's default time zone, so this timestamp is local time,
        // unlike the UTC column default.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", new Locale("es", "ES"));
        String strDate = sdf.format(new Date());
        values.put(ANALITICS.TIMESTAMP,strDate);
        values.put(ANALITICS.NAMEANALITICS, nameAnaditics);
        values.put(ANALITICS.counterclick, counterconector);
        // With no session the user is "no user"; with a session whose getLOGIN() is null, no user
        // value is put, so the column stays NULL.
        if(LogInOut.objSession!=null) {
            if(LogInOut.objSession.getLOGIN() != null){
                values.put(ANALITICS.USER, LogInOut.objSession.getLOGIN());
            }
        }else{
            values.put(ANALITICS.USER, "no user");
        }
        // context is used only to reach the content resolver for the ANDROID_ID lookup.
        values.put(ANALITICS.ID_DEV, Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));

        db.insert(ANALITICS.TABLE_NAME_ANALITICS, null, values);

    }
    /**
     * Serialises objUser to JSON with Gson and stores its bytes as a blob in the column named
     * nameColumn, which must be an analytics column; the other columns get NULL or their defaults.
     */
    public void setAnaliticsObject(ObjectSession2 objUser, String nameColumn){
        Gson gson = new Gson();
        ContentValues values = new ContentValues();
        values.put(nameColumn, gson.toJson(objUser).getBytes());
        db.insert(ANALITICS.TABLE_NAME_ANALITICS, null, values);
    }
    public ArrayList<ObjectSession2> getAnaliticsObject(String nameColumn) {

        // Projects the same six columns as getAnalitics, which the column lookup below relies on.
        Cursor cursor = db.query(ANALITICS.TABLE_NAME_ANALITICS,
                new String[]{
                        ANALITICS.ID,
                        ANALITICS.TIMESTAMP,
                        ANALITICS.NAMEANALITICS,
                        ANALITICS.counterclick,
                        ANALITICS.USER,
                        ANALITICS.ID_DEV,
                }, null,
                null, null, null, null);
        // Only the first row that setAnaliticsObject wrote (a blob; setAnatics writes text) is
        // decoded, and with none there is nothing to decode.
        // nameColumn must be one of the six projected columns, or getColumnIndex returns -1.
        int column = cursor.getColumnIndex(nameColumn);
        while (cursor.moveToNext() && cursor.getType(column) != Cursor.FIELD_TYPE_BLOB);
        if (cursor.isAfterLast()) return new ArrayList<ObjectSession2>();
        byte[] byteArray = cursor.getBlob(column);
        // Both getBytes() in setAnaliticsObject and this constructor use the platform default
        // charset, so the JSON text round-trips.
        String jsonString = new String(byteArray);
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic type, so Gson builds an ArrayList of
        // ObjectSession2 instead of a list of maps.
        Type listType = new TypeToken<ArrayList<ObjectSession2>>(){}.getType();

        return gson.fromJson(jsonString, listType);

    }
    /**
     * Deletes all rows of the named table but keeps the table itself; nameTable must be an
     * existing table name such as "drugs", and AUTOINCREMENT ids keep counting from their previous
     * highest value.
     */
    public void truncateTable(String nameTable){
        db.execSQL("delete from " + nameTable);
    }

}
