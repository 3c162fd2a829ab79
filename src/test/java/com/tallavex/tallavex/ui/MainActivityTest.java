/*
 * Starts the app as the launcher would and checks what the home screen needs: the Application
 * class, the launcher entry, the action bar and a database table.
 */
package com.tallavex.tallavex.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;


import com.tallavex.tallavex.database.DatabaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void homeScreenOpensFromTheLauncherWithApplicationAndDatabase() {
        Context context = RuntimeEnvironment.getApplication();
        // TestAppController extends AppController, so the test application passes this check.
        assertTrue(context instanceof AppController);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // Takes the first activity resolved for the launcher intent within this package; it must
        // be MainActivity.
        assertEquals(MainActivity.class.getName(),
                context.getPackageManager().queryIntentActivities(launcher, 0).get(0).activityInfo.name);

        MainActivity home = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        assertNotNull(home.getSupportActionBar());

        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        // The table name is bound as a parameter, and exactly one row back means the table exists.
        Cursor tables = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{"RotadorTable"});
        assertEquals(1, tables.getCount());
        tables.close();
        // Closing through the manager pairs with the openDatabase call above.
        DatabaseManager.getInstance().closeDatabase();
    }
}
