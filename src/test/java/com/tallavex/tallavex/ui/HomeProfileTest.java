/*
 * Checks that the profile radio button chosen on the home screen changes what later screens show.
 * Each test taps a profile, then opens Disease or LogInOut through the home entries and reads
 * their texts, a dialog or the outgoing login request. The @Before step clears the static session
 * and builds a fresh home activity, so every test starts logged out. open() relies on the click
 * having started an activity, because it builds the next screen from that started intent.
 */
package com.tallavex.tallavex.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tallavex.tallavex.R;
import com.tallavex.tallavex.privateArea.LogInOut;
import com.tallavex.tallavex.theMutua.Disease;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile picked at home is the one Disease and LogInOut read ("typeperfil"). */
@RunWith(RobolectricTestRunner.class)
public class HomeProfileTest {

    /**
     * Rebuilt before each test; the self-employed test replaces it to check that the choice was
     * stored.
     */
    private MainActivity home;

    @Before
    public void noSession() {
        // The session is static and outlives a test, and the last test shows that a logged-in
        // session changes what Disease shows.
        LogInOut.objSession = null;
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Opens the screen of a home entry as the app does. */
    private <T extends Activity> T open(int entry, Class<T> screen) {
        home.findViewById(entry).performClick();
        // getNextStartedActivity removes the intent it returns, so each call sees only the screen
        // this click started.
        return Robolectric.buildActivity(screen, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aWorkerGetsTheCompanyStepsAndNoLogin() {
        home.findViewById(R.id.home_perfil_trabajador).performClick();

        Disease disease = open(R.id.home_disease, Disease.class);
        assertEquals(disease.getString(R.string.mutua_que_hacer_enfermedad_texto1_empresa), text(disease, R.id.tv2_));
        // the "choose your profile" row of the layout is gone once a profile is stored
        assertEquals(View.GONE, disease.findViewById(R.id.l5).getVisibility());

        LogInOut login = open(R.id.home_private_area, LogInOut.class);
        // No user has been typed in, so pressing login is expected to raise a dialog titled with
        // the not-registered text.
        login.findViewById(R.id.btnLogin).performClick();
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(login.getString(R.string.login_noregistro), shadowOf(notice).getTitle().toString());
    }

    @Test
    public void aSelfEmployedGetsTheirStepsAndLogsIn() throws Exception {
        home.findViewById(R.id.home_perfil_autonomo).performClick();
        // A second home activity is built, so the checked radio button can only come from stored
        // state, not from the first activity's views.
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(((RadioButton) home.findViewById(R.id.home_perfil_autonomo)).isChecked());

        Disease disease = open(R.id.home_disease, Disease.class);
        assertEquals(disease.getString(R.string.mutua_que_hacer_accidente_sinbaja_texto_autonomo), text(disease, R.id.tv1_));
        assertEquals(View.GONE, disease.findViewById(R.id.l3).getVisibility());

        LogInOut login = open(R.id.home_private_area, LogInOut.class);
        ((EditText) login.findViewById(R.id.idUser)).setText("autonomo-perfil3");
        login.findViewById(R.id.btnLogin).performClick();
        String sent = "";
        // Polls up to 200 times at 50 ms, about ten seconds in all. Each round idles the main
        // looper so the login's callbacks can run, then rereads the body until it names this user.
        for (int i = 0; i < 200 && !sent.contains("usuario=autonomo-perfil3"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            try (Scanner in = new Scanner(new URL("http://api.example/requests").openStream(), "UTF-8")) {
                // The \\A delimiter makes next() return the whole stream as one token; an empty
                // body gives hasNext false, and sent stays empty.
                sent = in.useDelimiter("\\A").hasNext() ? in.next() : "";
            }
        }
        // The received body is also the failure message, so a failed run shows what arrived.
        assertTrue(sent, sent.contains("usuario=autonomo-perfil3"));
        assertTrue(sent.contains("operacion=login"));
    }

    @Test
    public void aLoggedInAdviserGetsTheAdviserStepsWhateverTheStoredProfile() throws Exception {
        home.findViewById(R.id.home_perfil_autonomo).performClick();
        LogInOut login = open(R.id.home_private_area, LogInOut.class);
        ((EditText) login.findViewById(R.id.idUser)).setText("joanpuig");
        ((EditText) login.findViewById(R.id.idPass)).setText("secreto2");
        login.findViewById(R.id.btnLogin).performClick();
        // The same 200 × 50 ms wait, ending as soon as the login has set the static session.
        for (int i = 0; i < 200 && LogInOut.objSession == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        // The autonomo profile tapped above is still stored, yet the intro expected is the adviser
        // one.
        Disease disease = open(R.id.home_disease, Disease.class);
        assertEquals(disease.getString(R.string.mutua_que_hacer_enfermedad_intro_asesor), text(disease, R.id.tv1_));
    }
}
