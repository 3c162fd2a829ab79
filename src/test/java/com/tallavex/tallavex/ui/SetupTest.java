/*
 * Walks from home into settings, taps a language button and checks where the choice lands. It
 * checks the shared preference, a click counter in ConfigActiva, and the texts of the home screen
 * that Setup starts next. pick() does the walk and returns that new home, so each assertion reads
 * state left by the single tap.
 */
package com.tallavex.tallavex.ui;

import android.content.Context;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tallavex.tallavex.ConfigActiva;
import com.tallavex.tallavex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The language picked in settings is stored, counted, and home opens again in it. */
@RunWith(RobolectricTestRunner.class)
public class SetupTest {

    /** From home, settings, then the language's button; returns the home screen that opens next. */
    private MainActivity pick(int language) {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.home_settings).performClick();
        // Built from the intent that home just started, so Setup receives whatever extras the home
        // click put in.
        Setup setup = Robolectric.buildActivity(Setup.class, shadowOf(home).getNextStartedActivity()).setup().get();
        setup.findViewById(language).performClick();
        Intent next = shadowOf(setup).getNextStartedActivity();
        // Choosing a language must start home again; the test fails here if Setup starts anything
        // else.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    private static String language() {
        // Reads the preference file directly with an empty default, so a language that was never
        // stored shows as an empty string.
        return RuntimeEnvironment.getApplication().getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE)
                .getString("Language", "");
    }

    @Test
    public void catalanIsStoredCountedAndShownAtHome() {
        MainActivity home = pick(R.id.setup_language_ca);
        assertEquals("ca", language());
        // One tap in this test's fresh application must give a count of exactly one.
        assertEquals(1, ConfigActiva.getClickSpecific(home, ConfigActiva.languageCat_));
        assertEquals("Configuració", ((TextView) home.findViewById(R.id.home_settings)).getText().toString());
    }

    @Test
    public void galicianUsesTheCodeThatPicksValuesGl() {
        MainActivity home = pick(R.id.setup_language_gl);
        assertEquals("gl", language());
        // A Galician home text shows that the stored code selected the values-gl resources.
        assertEquals("Primeiros auxilios", ((TextView) home.findViewById(R.id.home_first_aid)).getText().toString());
        home.findViewById(R.id.home_settings).performClick();
        Setup setup = Robolectric.buildActivity(Setup.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Reopening settings from the new home must show the stored language as checked.
        assertTrue(((RadioButton) setup.findViewById(R.id.setup_language_gl)).isChecked());
    }
}
