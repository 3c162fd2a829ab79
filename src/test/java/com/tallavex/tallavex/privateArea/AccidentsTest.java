/*
 * Logs into the private area under Robolectric with a profile chosen on the home screen, opens the
 * accident statistics and the not-declared accidents screens from the hub, and checks how their
 * CIF, CCC and company-name boxes fill one another from server replies. login, open, pick and
 * listed drive the screens as a user would. pick shows a box's drop-down and completes the chosen
 * row, and listed presses generate and reads the names off the summary screen. Replies are
 * delivered through the main looper, so await idles it until a value appears. Tests also call
 * PrivateAreaTest.assertSentOverTls with the name of each kind of request made.
 */
package com.tallavex.tallavex.privateArea;

import android.app.Activity;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.tallavex.tallavex.R;
import com.tallavex.tallavex.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.function.Supplier;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Accident statistics and not-declared accidents, from the private area's hub, against the web stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccidentsTest {

    @Before
    public void noSession() {
        // The session lives in a static field, so clearing it keeps one test's login from carrying
        // into the next.
        LogInOut.objSession = null;
    }

    @Test
    public void aPickedCifListsItsCccsAndSendShowsItsFiguresForThePeriod() throws Exception {
        Accidents screen = open(login(R.id.home_perfil_empresa, "anaruiz", "secreto1"), R.id.paAccidents, Accidents.class);
        AutoCompleteTextView ccc = screen.findViewById(R.id.autoCompleteTextView2);
        pick(screen, R.id.autoCompleteTextView1, "B43123456");
        // Picking a CIF requests its CCCs, and the two come back in this order.
        await(() -> ccc.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("43100000001", "43100000002"), items(ccc.getAdapter()));
        PrivateAreaTest.assertSentOverTls("filtroNIFRAOCCC");

        // Turns on the l_commune toggle, which the figures below depend on.
        screen.findViewById(R.id.l_commune).performClick();
        ((Spinner) screen.findViewById(R.id.spDate)).setSelection(PrivateArea.myListDate.indexOf("ENERO a FEBRERO 2024"));
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.send).performClick();
        AccidentsGraphic graphic = Robolectric.buildActivity(AccidentsGraphic.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        SpeedometerView gauge = graphic.findViewById(R.id.speedometer);
        // The gauge's speed stays 0 until the figures arrive.
        await(() -> gauge.getSpeed() > 0);
        // common contingencies of both CCCs begun from January to February 2024: 12 + 7 days of 50 workers * 60 days
        assertEquals(0.63, gauge.getSpeed(), 0.001);
        // Each label is the resource text plus ": " and the value, so the checks hold in any
        // locale; 2 processes and 19 days are the two CCCs' figures summed.
        assertEquals(graphic.getString(R.string.area_privada_siniestralidad_procesos) + ": 2", text(graphic, R.id.gProcesses));
        assertEquals(graphic.getString(R.string.area_privada_siniestralidad_dias) + ": 19", text(graphic, R.id.gDays));
        assertEquals(graphic.getString(R.string.area_privada_siniestralidad_indice_sector) + ": 4.10 %", text(graphic, R.id.gSector));
        PrivateAreaTest.assertSentOverTls("absentismo");
    }

    @Test
    public void anAdvisersNameSearchFindsTheMatchingCompanies() throws Exception {
        Accidents screen = open(login(R.id.home_perfil_asesor, "joanpuig", "secreto2"), R.id.paAccidents, Accidents.class);
        AutoCompleteTextView name = screen.findViewById(R.id.autoCompleteTextView3);
        name.setText("constr");
        // IME_ACTION_SEARCH sends the name search. The lowercase fragment matches both companies,
        // compared as sets so the order of the reply does not matter.
        name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> name.getAdapter().getCount() == 2);
        assertEquals(new HashSet<>(Arrays.asList("Construcciones Demo SL", "Construcciones Litoral SA")),
                new HashSet<>(items(name.getAdapter())));

        pick(screen, R.id.autoCompleteTextView3, "Construcciones Litoral SA");
        // Picking a company fills in its CIF and loads its single CCC.
        assertEquals("B08333444", text(screen, R.id.autoCompleteTextView1));
        assertEquals(Arrays.asList("08100000006"),
                items(((AutoCompleteTextView) screen.findViewById(R.id.autoCompleteTextView2)).getAdapter()));
    }

    /** The slip Accidents:252-253 took the CIF of a name picked from a filtered list from the CIF list. */
    @Test
    public void aNamePickedFromTheFilteredListFillsItsOwnCif() throws Exception {
        Accidents screen = open(login(R.id.home_perfil_empresa, "anaruiz", "secreto1"), R.id.paAccidents, Accidents.class);
        AutoCompleteTextView name = screen.findViewById(R.id.autoCompleteTextView3);
        name.requestFocus();
        // Typing into the focused box narrows the name list to one entry.
        name.setText("Log");
        await(() -> name.getAdapter().getCount() == 1);
        pick(screen, R.id.autoCompleteTextView3, "Log\u00edstica Demo SA");
        // Row 0 of the narrowed list is not row 0 of the full list, so the CIF shown has to belong
        // to the chosen name.
        assertEquals("B43999888", text(screen, R.id.autoCompleteTextView1));
        assertEquals("Log\u00edstica Demo SA", text(screen, R.id.autoCompleteTextView3));
        AutoCompleteTextView ccc = screen.findViewById(R.id.autoCompleteTextView2);
        await(() -> ccc.getAdapter().getCount() == 1);
        assertEquals("43100000003", ccc.getAdapter().getItem(0));
    }

    @Test
    public void notDeclaredAccidentsOfTheCccFollowTheToggles() throws Exception {
        AccidentsNotDeclared screen = open(login(R.id.home_perfil_empresa, "anaruiz", "secreto1"),
                R.id.paNotDeclared, AccidentsNotDeclared.class);
        AutoCompleteTextView ccc = screen.findViewById(R.id.autoCompleteTextView2);
        pick(screen, R.id.autoCompleteTextView1, "B43123456");
        await(() -> ccc.getAdapter().getCount() == 2);
        PrivateAreaTest.assertSentOverTls("filtroNIFRAOCCC");
        pick(screen, R.id.autoCompleteTextView2, "43100000001");
        // Picking the CCC requests its accident report; with both toggles as they start, all three
        // accidents are listed.
        assertEquals(Arrays.asList("Pau Ferrer Gil", "Laia Serra Font", "Marc Vidal Roig"), listed(screen));
        PrivateAreaTest.assertSentOverTls("informe");

        // "without leave" off: the code keeps only the accidents with neither leave nor discharge date
        screen.findViewById(R.id.l_down).performClick();
        assertEquals(Arrays.asList("Pau Ferrer Gil"), listed(screen));
        // "without leave" on, "discharged" off: the accidents with a leave
        screen.findViewById(R.id.l_down).performClick();
        // l_down is pressed a second time to restore it before l_up changes the other toggle, so
        // each case differs from the start by one flag.
        screen.findViewById(R.id.l_up).performClick();
        assertEquals(Arrays.asList("Laia Serra Font", "Marc Vidal Roig"), listed(screen));
    }

    /** A CIF with a single CCC: the reply gives that CCC alone, not in a list. */
    @Test
    public void notDeclaredListsTheOnlyCccOfACif() throws Exception {
        AccidentsNotDeclared screen = open(login(R.id.home_perfil_empresa, "anaruiz", "secreto1"),
                R.id.paNotDeclared, AccidentsNotDeclared.class);
        AutoCompleteTextView ccc = screen.findViewById(R.id.autoCompleteTextView2);
        ((AutoCompleteTextView) screen.findViewById(R.id.autoCompleteTextView1)).setText("B4399");
        pick(screen, R.id.autoCompleteTextView1, "B43999888");
        await(() -> ccc.getAdapter().getCount() == 1);
        assertEquals("43100000003", ccc.getAdapter().getItem(0));
    }

    /** Forn Demo SL (B25777888) has no account: its CCC list comes empty, on both screens. */
    @Test
    public void aCifWithoutAccountsEmptiesTheCccList() throws Exception {
        PrivateArea hub = login(R.id.home_perfil_empresa, "pereoller", "secreto3");
        // Both screens are opened from the same hub and go through the same steps, so the empty
        // reply is checked on each.
        for (Activity screen : new Activity[] {open(hub, R.id.paAccidents, Accidents.class),
                open(hub, R.id.paNotDeclared, AccidentsNotDeclared.class)}) {
            AutoCompleteTextView ccc = screen.findViewById(R.id.autoCompleteTextView2);
            ListAdapter before = ccc.getAdapter();
            ((AutoCompleteTextView) screen.findViewById(R.id.autoCompleteTextView1)).setText("B257");
            pick(screen, R.id.autoCompleteTextView1, "B25777888");
            // An empty list cannot be awaited by its count, so the test waits for the adapter
            // object itself to be replaced.
            await(() -> ccc.getAdapter() != before);
            assertEquals(0, ccc.getAdapter().getCount());
            // The CIF stays in its box even though no CCC came back.
            assertEquals("B25777888", text(screen, R.id.autoCompleteTextView1));
        }
    }

    /** A NIF typed over a picked company's, matching none of the loaded CCCs, is cleared with its name. */
    @Test
    public void notDeclaredClearsATypedNifOfNoLoadedCompany() throws Exception {
        AccidentsNotDeclared screen = open(login(R.id.home_perfil_empresa, "anaruiz", "secreto1"),
                R.id.paNotDeclared, AccidentsNotDeclared.class);
        AutoCompleteTextView ccc = screen.findViewById(R.id.autoCompleteTextView2);
        pick(screen, R.id.autoCompleteTextView1, "B43123456");
        await(() -> ccc.getAdapter().getCount() == 2);
        AutoCompleteTextView nif = screen.findViewById(R.id.autoCompleteTextView1);
        nif.setText("B43999888");
        // onEditorAction with IME_ACTION_DONE runs the box's editor handler directly, with no pick
        // from the drop-down.
        nif.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("", text(screen, R.id.autoCompleteTextView1));
        assertEquals("", text(screen, R.id.autoCompleteTextView3));
    }

    @Test
    public void anAdvisersNameWithASpaceFindsItsCompanyInNotDeclared() throws Exception {
        AccidentsNotDeclared screen = open(login(R.id.home_perfil_asesor, "joanpuig", "secreto2"),
                R.id.paNotDeclared, AccidentsNotDeclared.class);
        AutoCompleteTextView name = screen.findViewById(R.id.autoCompleteTextView3);
        name.setText("Construcciones Litoral");
        name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search text contains a space and still returns exactly one company.
        await(() -> name.getAdapter().getCount() == 1);
        assertEquals("Construcciones Litoral SA", name.getAdapter().getItem(0));
    }

    /** A tap on the form clears the boxes' focus; generate then still opens the summary. */
    @Test
    public void generateWithNoFocusedBoxListsTheAccidents() throws Exception {
        AccidentsNotDeclared screen = open(login(R.id.home_perfil_empresa, "anaruiz", "secreto1"),
                R.id.paNotDeclared, AccidentsNotDeclared.class);
        AutoCompleteTextView ccc = screen.findViewById(R.id.autoCompleteTextView2);
        pick(screen, R.id.autoCompleteTextView1, "B43123456");
        await(() -> ccc.getAdapter().getCount() == 2);
        pick(screen, R.id.autoCompleteTextView2, "43100000001");
        // Clears the current focus as a tap on the form would; generate must work with no focused
        // box.
        shadowOf(screen).setCurrentFocus(null);
        assertEquals(Arrays.asList("Pau Ferrer Gil", "Laia Serra Font", "Marc Vidal Roig"), listed(screen));
    }

    /** Logs in from home with the profile picked there, as the app does; the hub once it has loaded its periods. */
    private static PrivateArea login(int profile, String user, String password) throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The profile is chosen on the home screen before the private-area entry is opened.
        home.findViewById(profile).performClick();
        LogInOut login = open(home, R.id.home_private_area, LogInOut.class);
        ((EditText) login.findViewById(R.id.idUser)).setText(user);
        ((EditText) login.findViewById(R.id.idPass)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        PrivateArea hub = Robolectric.buildActivity(PrivateArea.class,
                await(() -> shadowOf(login).getNextStartedActivity())).setup().get();
        // The hub fills its static period lists asynchronously, and the tests pick periods from
        // them.
        await(() -> !PrivateArea.myListDate.isEmpty() && !PrivateArea.myListDate2.isEmpty());
        return hub;
    }

    private static <T extends Activity> T open(Activity from, int entry, Class<T> screen) {
        from.findViewById(entry).performClick();
        return Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** Picks an entry of the box's drop-down list as a tap does. */
    private static void pick(Activity screen, int id, String item) {
        AutoCompleteTextView box = screen.findViewById(id);
        box.requestFocus();
        shadowOf(screen).setCurrentFocus(box); // Robolectric's Activity.getCurrentFocus() returns only this
        box.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        box.setListSelection(items(box.getAdapter()).indexOf(item));
        shadowOf(Looper.getMainLooper()).idle();
        // setListSelection marks the item's index in the adapter, and performCompletion then fills
        // the text and fires the item-click listener as a tap would; the idles in between let
        // filtering and posted listeners run.
        box.performCompletion();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Generate: the names ResumeNoDeclare lists. */
    private static List<String> listed(AccidentsNotDeclared screen) throws Exception {
        screen.findViewById(R.id.generate).performClick();
        ResumeNoDeclare resume = Robolectric.buildActivity(ResumeNoDeclare.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        ListView list = resume.findViewById(R.id.lv);
        // The method reference is awaited until the summary has set an adapter.
        ListAdapter adapter = await(list::getAdapter);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // getView with a null convertView inflates each row even if it is not laid out, so
            // every name is read, not only the visible ones.
            names.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.NOM)).getText().toString());
        }
        resume.finish();
        return names;
    }

    private static List<String> items(ListAdapter adapter) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // toString makes any item type compare as text.
            items.add(adapter.getItem(i).toString());
        }
        return items;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Runs the main looper until the value is there (not null, not false), for up to 10 s. */
    private static <T> T await(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = value.get();
            // Boolean.FALSE counts as not there, so boolean conditions work too; any other
            // non-null value, including an empty list or 0, is returned at once.
            if (v != null && !Boolean.FALSE.equals(v)) {
                return v;
            }
            Thread.sleep(50);
        }
        // Fails the test after 200 rounds of 50 ms, about 10 s.
        throw new AssertionError("timed out");
    }
}
