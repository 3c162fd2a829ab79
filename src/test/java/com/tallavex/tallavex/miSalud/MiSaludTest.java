/*
 * Walks from the home screen through Mi Salud and the first-aid menu under Robolectric, checking
 * that each row starts the expected screen and that the screens opened show the right URL, text
 * and title. The open helper clicks a view, checks which class the started intent targets and
 * builds that activity from the intent.
 */
package com.tallavex.tallavex.miSalud;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.tallavex.tallavex.R;
import com.tallavex.tallavex.firstAid.FirstAidMain;
import com.tallavex.tallavex.firstAid.Heatstroke;
import com.tallavex.tallavex.ui.MainActivity;
import com.tallavex.tallavex.utils.activarecorda.ActivaRecorda;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Mi Salud's rows and the first-aid menu, from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class MiSaludTest {

    /** Clicks the view and builds the activity that the click started. */
    private static <T extends Activity> T open(Activity from, int viewId, Class<T> screen) {
        from.findViewById(viewId).performClick();
        Intent started = shadowOf(from).getNextStartedActivity();
        // A wrong target fails the test here, before the activity is built, rather than in a later
        // view lookup.
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    @Test
    public void thePortalRowLoadsItsUrlInWebviewAndTheRemindersRowOpensThem() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        MiSalud miSalud = open(home, R.id.home_mi_salud, MiSalud.class);
        Webview portal = open(miSalud, R.id.portal_cliente_content, Webview.class);
        // The shadow's last loaded URL reflects the loadUrl call the screen made during setup.
        assertEquals("https://health-portal.example",
                shadowOf((WebView) portal.findViewById(R.id.webview)).getLastLoadedUrl());
        miSalud.findViewById(R.id.activa_recuerda_content).performClick();
        // ActivaRecorda is only checked as the intent's target; it is not built.
        assertEquals(ActivaRecorda.class.getName(),
                shadowOf(miSalud).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstAidOpensHeatstrokeWithItsText() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        FirstAidMain menu = open(home, R.id.home_first_aid, FirstAidMain.class);
        Heatstroke heatstroke = open(menu, R.id.first_aid_heatstroke, Heatstroke.class);
        // Compares against the string resources rather than literals, so the checks hold in
        // whatever locale the test runs.
        assertEquals(heatstroke.getString(R.string.auxilios_calor_quehacer_texto),
                ((TextView) heatstroke.findViewById(R.id.text2)).getText().toString());
        assertEquals(heatstroke.getString(R.string.auxilios_calor), heatstroke.getSupportActionBar().getTitle());
    }
}
