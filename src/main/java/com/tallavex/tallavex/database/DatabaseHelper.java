/*
 * Builds and rebuilds the SQLite schema for the app's local data. The CREATE statement for each
 * table comes from its per-table query class. SQLiteOpenHelper calls onCreate the first time the
 * database file is opened. It calls onUpgrade when the stored version is lower than
 * DATABASE_VERSION. The upgrade path drops every listed table and then runs onCreate again, so
 * rows stored before a version bump do not survive it. One shared helper per process is handed out
 * through getInstance.
 */
package com.tallavex.tallavex.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.tallavex.tallavex.database.dao.AboutUsQueries;
import com.tallavex.tallavex.database.dao.CentroQueries;
import com.tallavex.tallavex.database.dao.CityQueries;
import com.tallavex.tallavex.database.dao.DelegationQueries;
import com.tallavex.tallavex.database.dao.ImgNoticiaQueries;
import com.tallavex.tallavex.database.dao.NoticiasQueries;
import com.tallavex.tallavex.database.dao.PasCategoryQueries;
import com.tallavex.tallavex.database.dao.PasImageItemQueries;
import com.tallavex.tallavex.database.dao.PasItemQueries;
import com.tallavex.tallavex.database.dao.PasVideoQueries;
import com.tallavex.tallavex.database.dao.ProvinceQueries;
import com.tallavex.tallavex.database.dao.RotadorQueries;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String TAG = DatabaseHelper.class.getSimpleName();
    private static final String DATABASE_NAME = "TallaVex2008.db";
    /**
     * Raising this number makes SQLiteOpenHelper run onUpgrade on the next open, which wipes and
     * recreates every table listed there.
     */
    private static final int DATABASE_VERSION = 9;
    private static DatabaseHelper sInstance;

    /**
     * Synchronized lazy singleton, so concurrent first callers still end up sharing one helper
     * rather than opening the file through several. Only the context passed on the first call is
     * used; later contexts are ignored.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DatabaseHelper(context);
        }
        return sInstance;
    }

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // onUpgrade reuses this method, so a new table has to be added both here and to the drop
        // list in onUpgrade.
        db.execSQL(CentroQueries.createTable());
        db.execSQL(ProvinceQueries.createTable());
        db.execSQL(CityQueries.createTable());
        db.execSQL(DelegationQueries.createTable());
        db.execSQL(NoticiasQueries.createTable());
        db.execSQL(ImgNoticiaQueries.createTable());
        db.execSQL(AboutUsQueries.createTable());
        db.execSQL(RotadorQueries.createTable());
        db.execSQL(PasCategoryQueries.createTable());
        db.execSQL(PasItemQueries.createTable());
        db.execSQL(PasImageItemQueries.createTable());
        db.execSQL(PasVideoQueries.createTable());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Logs the version jump, for example 8 -> 9, before anything is dropped.
        Log.d(TAG, String.format("SQLiteDatabase.onUpgrade(%d -> %d)", oldVersion, newVersion));

        // These literal names have to stay in step with the table names the query classes create.
        // Any table not dropped here still exists when onCreate runs again below.
        db.execSQL("DROP TABLE IF EXISTS CentrosTable");
        db.execSQL("DROP TABLE IF EXISTS ProvincesTable");
        db.execSQL("DROP TABLE IF EXISTS CitiesTable");
        db.execSQL("DROP TABLE IF EXISTS DelegacionesTable");
        db.execSQL("DROP TABLE IF EXISTS NoticiasTable");
        db.execSQL("DROP TABLE IF EXISTS ImgNoticia");
        db.execSQL("DROP TABLE IF EXISTS ActivaInfoTable");
        db.execSQL("DROP TABLE IF EXISTS RotadorTable");
        db.execSQL("DROP TABLE IF EXISTS PasCategory");
        db.execSQL("DROP TABLE IF EXISTS PasItem");
        db.execSQL("DROP TABLE IF EXISTS PasImageItem");
        db.execSQL("DROP TABLE IF EXISTS PasVideo");

        // Recreates the now-empty schema with the same statements as a fresh install.
        onCreate(db);
    }
}
