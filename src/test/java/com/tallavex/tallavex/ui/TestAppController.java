package com.tallavex.tallavex.ui;

import com.tallavex.tallavex.TaskLoadActivity;
import com.tallavex.tallavex.database.DatabaseHelper;
import com.tallavex.tallavex.database.DatabaseManager;
import com.tallavex.tallavex.helpers.LocationHelper;
import com.tallavex.tallavex.informacion.DetalleFragment;
import com.tallavex.tallavex.informacion.DetalleMapFragment;
import com.tallavex.tallavex.informacion.delegaciones.DelegacionesFragment;
import com.tallavex.tallavex.Notifications.Notifications;
import com.tallavex.tallavex.privateArea.LogInOut;
import com.tallavex.tallavex.privateArea.ObjectSession;
import com.tallavex.tallavex.privateArea.ObjectSession2;

import java.lang.reflect.Field;

/**
 * The Application under Robolectric (robolectric.properties). Robolectric starts a new Application
 * for each test in one JVM, while the app's singletons are static and made for one process: they
 * are cleared first, as a new process would find them, and then AppController starts as it does.
 */
public class TestAppController extends AppController {

    @Override
    public void onCreate() {
        clear(LocationHelper.class, "myLocationHelper");
        clear(DatabaseManager.class, "instance");
        clear(DatabaseHelper.class, "sInstance");
        clear(DetalleFragment.class, "mInstance");
        clear(DetalleMapFragment.class, "mInstance");
        clear(DelegacionesFragment.class, "mInstance");
        clear(TaskLoadActivity.class, "pDialog");
        clear(ObjectSession.class, "sInstance");
        clear(ObjectSession2.class, "sInstance");
        LogInOut.objSession = null; // the logged-in user
        Notifications.noLog = "";
        super.onCreate();
    }

    private static void clear(Class<?> type, String field) {
        try {
            Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
