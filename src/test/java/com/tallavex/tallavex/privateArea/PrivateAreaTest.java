/*
 * Drives the private area through Robolectric, starting each test from a freshly built home
 * screen. Screens are followed by taking the next started intent from the current activity,
 * checking its target class and building that class from the intent. Network effects are checked
 * against an HTTP service that the tests read back from. One endpoint returns the mails it
 * received as a JSON array, and another returns the raw request lines. The app answers off the UI
 * thread, so every check that needs a reply polls through until, which idles the main looper
 * between short sleeps. Static state on PrivateArea and LogInOut (the period lists, the session
 * and the preferences) is read directly.
 */
package com.tallavex.tallavex.privateArea;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.tallavex.tallavex.ConfigActiva;
import com.tallavex.tallavex.Notifications.Notifications;
import com.tallavex.tallavex.R;
import com.tallavex.tallavex.helpers.SharedPreferencesHelper;
import com.tallavex.tallavex.ui.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login, the hub, password recovery, registration, profile and logout, and the e-mail forms. */
@RunWith(RobolectricTestRunner.class)
public class PrivateAreaTest {

    /**
     * Rebuilt before each test. The login and open helpers start from it, taking its started
     * intents in order.
     */
    private MainActivity home;

    @Before
    public void companyProfileAtHome() {
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs before every test, so each test starts on the home screen after this click.
        home.findViewById(R.id.home_perfil_empresa).performClick();
    }

    @Test
    public void aGoodLoginOpensTheHubWithTheUsersNameAndItsPeriods() throws Exception {
        // login returns once the login screen has started an activity or shown a toast, and next
        // then requires that activity to be the hub.
        PrivateArea hub = next(login("anaruiz", "secreto1"), PrivateArea.class);
        assertEquals("Ana Ruiz Soler", ((TextView) hub.findViewById(R.id.privateUser)).getText().toString());
        // the stand-in's periods with leaves (stubs/data/accidents.tsv), common (CC) and work (AT) contingencies
        until(() -> PrivateArea.myListDate.size() == 7 && PrivateArea.myListDate2.size() == 8);
        // In the filled lists, entries 2–3 and 6–7 are each a month range followed by the matching
        // quarter label.
        assertEquals(Arrays.asList("ENERO a ABRIL 2024", "PRIMER TRIMESTRE 2024"), PrivateArea.myListDate.subList(2, 4));
        assertEquals(Arrays.asList("ENERO a NOVIEMBRE 2023", "CUARTO TRIMESTRE 2023"), PrivateArea.myListDate2.subList(6, 8));
        assertEquals("41", PrivateArea.accidentTimes2.get(4).getMES());
        // The most recent login request must have used https.
        assertSentOverTls("login");
    }

    @Test
    public void theLoginStoresNoPasswordWhileTheHubStillSendsIt() throws Exception {
        // Counted before logging in, so only the requests made afterwards are measured. The wait
        // below expects exactly two more period requests carrying the password.
        int before = periodsSentWith("secreto1");
        PrivateArea hub = next(login("anaruiz", "secreto1"), PrivateArea.class);
        until(() -> periodsSentWith("secreto1") == before + 2);
        // Every stored value is checked, whatever its key, so the password may not be kept under
        // any name.
        for (Object stored : LogInOut.mPrefs.getAll().values()) {
            assertFalse(String.valueOf(stored).contains("secreto1"));
        }
        // The user string that the helper saved must not carry the password either.
        assertFalse(SharedPreferencesHelper.getUser(hub).contains("secreto1"));
    }

    @Test
    public void aUserWithoutPostalCodeGetsIn() throws Exception {
        PrivateArea hub = next(login("luciagil", "secreto3"), PrivateArea.class);
        assertEquals("Lucía Gil Ferrer", ((TextView) hub.findViewById(R.id.privateUser)).getText().toString());
    }

    @Test
    public void aWrongPasswordShowsTheErrorAndStaysOut() throws Exception {
        LogInOut login = login("anaruiz", "secreto2");
        // A refused login is reported only by this toast.
        assertEquals(login.getString(R.string.error_autentificacion), ShadowToast.getTextOfLatestToast());
        // No screen was started and the static session is still null.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(LogInOut.objSession);
    }

    @Test
    public void aLoginAskedForByNotificationsReturnsThere() throws Exception {
        home.findViewById(R.id.home_notifications).performClick();
        // Without a session, the notifications screen sends on to MainActivity. Logging in from
        // there must then start Notifications rather than the hub.
        next(next(home, Notifications.class), MainActivity.class);
        next(login("anaruiz", "secreto1"), Notifications.class);
    }

    @Test
    public void theRecoverySendsTheUserName() throws Exception {
        home.findViewById(R.id.home_private_area).performClick();
        LogInOut login = next(home, LogInOut.class);
        login.findViewById(R.id.recover).performClick();
        RecoverPassword recover = next(login, RecoverPassword.class);
        // the button is sized to a share of the screen like the login's
        assertEquals(ConfigActiva.getWigthHeightScreen(recover)[1] / 11, recover.findViewById(R.id.send_2).getLayoutParams().height);
        // Counted before the click, so sent(before) returns the first mail that arrives
        // afterwards.
        int before = mails().length();
        ((EditText) recover.findViewById(R.id.user_2)).setText("anaruiz");
        recover.findViewById(R.id.send_2).performClick();
        assertFalse(recover.isFinishing()); // the request is not made on the UI thread
        JSONObject mail = sent(before);
        assertEquals("contrasena", mail.getString("operacion"));
        // The user name arrives wrapped in single quotes.
        assertEquals("'anaruiz'", mail.getString("usuario"));
        assertSentOverTls("contrasena");
        // The screen finishes only after the reply, so this waits rather than asserting at once.
        until(recover::isFinishing);
    }

    @Test
    public void theRegistrationIsMailedWithItsNif() throws Exception {
        home.findViewById(R.id.home_private_area).performClick();
        LogInOut login = next(home, LogInOut.class);
        login.findViewById(R.id.register).performClick();
        RegisterFormSend form = next(login, RegisterFormSend.class);
        // The two arrays are parallel: fields[i] receives values[i].
        int[] fields = {R.id.regName, R.id.regNif, R.id.regCompany, R.id.regEmail, R.id.regPhone};
        String[] values = {"Luis Gil", "B55000111", "Talleres Demo SL", "luis@talleres-demo.example", "977000222"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) form.findViewById(fields[i])).setText(values[i]);
        }
        JSONObject mail = send(form);
        assertEquals("Solicitar registro Android", mail.getString("mail_subject"));
        assertTrue(mail.getString("mail_message").contains("B55000111"));
        assertEquals("luis@talleres-demo.example", mail.getString("mail_from"));
        // contains is used because the recipient field may hold more than one address.
        assertTrue(mail.getString("mail_to").contains("register@company.example"));
    }

    @Test
    public void logoutReturnsHomeWithNoSession() throws Exception {
        PerfilPrivateArea profile = open(R.id.paProfile, PerfilPrivateArea.class);
        // open logged in with the default account, so its NIF shows on the profile.
        assertEquals("40111222A", ((TextView) profile.findViewById(R.id.nif)).getText().toString());
        profile.findViewById(R.id.exitApp).performClick();
        next(profile, MainActivity.class);
        // Logging out finishes the profile, clears the static session and leaves the helper's
        // saved user as the empty string.
        assertTrue(profile.isFinishing());
        assertNull(LogInOut.objSession);
        assertEquals("", SharedPreferencesHelper.getUser(profile));
    }

    @Test
    public void theManagersFormMailsTheChosenNif() throws Exception {
        PersonalArea form = open(R.id.paPersonal, PersonalArea.class);
        // Picks the second entry in the name list, which fills the NIF that the mail then has to
        // carry.
        pick(form, R.id.autoCompleteTextView2, 1);
        ((EditText) form.findViewById(R.id.subject)).setText("Cambio de cuenta");
        ((EditText) form.findViewById(R.id.message)).setText("Nueva cuenta bancaria");
        JSONObject mail = send(form);
        assertEquals("Solicitud de información Android", mail.getString("mail_subject"));
        // The mail body carries both the chosen entry's code and its name.
        assertTrue(mail.getString("mail_message").contains("B43999888"));
        assertTrue(mail.getString("mail_message").contains("Logística Demo SA"));
        assertTrue(mail.getString("mail_to").contains("app.mailbox@mail.example"));
        assertSentOverTls("envioemail");
    }

    @Test
    public void theManagersFormTakesTheCodeOfANameThatALaterRowGaveAnother() throws Exception {
        // This account's data maps one name to two codes. Picking entry 0 must give the code of
        // the first row, not the code of the later row.
        PersonalArea form = open("luciagil", "secreto3", R.id.paPersonal, PersonalArea.class);
        pick(form, R.id.autoCompleteTextView2, 0);
        assertEquals("B17000111", ((TextView) form.findViewById(R.id.autoCompleteTextView1)).getText().toString());
        assertEquals("Hostelería Demo SL", ((TextView) form.findViewById(R.id.autoCompleteTextView2)).getText().toString());
    }

    @Test
    public void theDuplicateFormListsTheNifsOnAClickAndMailsTheChosenOne() throws Exception {
        ManagementDuplicate form = open(R.id.paDuplicate, ManagementDuplicate.class);
        // pick asserts that the popup opened on a plain click, which is what the test name means
        // by "lists on a click".
        pick(form, R.id.autoCompleteTextView2, 1);
        ((EditText) form.findViewById(R.id.message)).setText("Duplicado de la tarjeta");
        JSONObject mail = send(form);
        assertEquals("Solicitud de duplicado Android", mail.getString("mail_subject"));
        assertTrue(mail.getString("mail_message").contains("B43999888"));
        assertTrue(mail.getString("mail_to").contains("app@mail.example"));
    }

    @Test
    public void theSickLeaveFormMailsTheChosenNifAndTheCameraPhoto() throws Exception {
        ManagementLow form = open(R.id.paLow, ManagementLow.class);
        // The photo icon opens a dialog, and its l3 option starts the camera.
        form.findViewById(R.id.imageViewPhotoSelectL).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.l3).performClick();
        Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File photo = new File(ManagementLow.pathTakeImage); // where EXTRA_OUTPUT points: the camera writes there
        assertTrue(photo.getParentFile().isDirectory()); // made by the form before the camera opens
        // A 40×30 PNG is written where the camera would write its photo. The result below carries
        // no data, so the form has to read the file from its own path.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
        ((Spinner) form.findViewById(R.id.sp1)).setSelection(2);
        ((EditText) form.findViewById(R.id.subject)).setText("Baja de un trabajador");
        ((EditText) form.findViewById(R.id.message)).setText("Parte de baja adjunto");
        JSONObject mail = send(form);
        assertEquals("Gestión de bajas Android", mail.getString("mail_subject"));
        assertTrue(mail.getString("mail_message").contains("Nif : B43999888"));
        assertTrue(mail.getString("mail_to").contains("app@company.example"));
        // The attachment keeps the file's name.
        assertEquals(photo.getName(), mail.getString("nombre_archivo"));
        // Flag 0 is Base64.DEFAULT. Every PNG file starts with one byte followed by the letters
        // "PNG", so decoding the attachment and reading bytes 1 to 3 confirms it is the written
        // image.
        assertEquals("PNG", new String(Base64.decode(mail.getString("archivo"), 0), 1, 3, "US-ASCII"));
        assertSentOverTls("envioemail");
    }

    /** Logs in from the home screen's private area entry and waits for the reply's outcome. */
    private LogInOut login(String user, String password) throws Exception {
        // Opens the login screen from the private-area entry.
        home.findViewById(R.id.home_private_area).performClick();
        LogInOut login = next(home, LogInOut.class);
        ((EditText) login.findViewById(R.id.idUser)).setText(user);
        ((EditText) login.findViewById(R.id.idPass)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        // Waits for either outcome: a started activity on success or a toast on error. peek leaves
        // the intent queued, so next can still take it.
        until(() -> shadowOf(login).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > 0);
        return login;
    }

    /** Logs in and opens a hub entry. */
    private <T extends Activity> T open(int entry, Class<T> screen) throws Exception {
        // Uses the account whose data fills the hub's lists and forms in these tests.
        return open("anaruiz", "secreto1", entry, screen);
    }

    private <T extends Activity> T open(String user, String password, int entry, Class<T> screen) throws Exception {
        // Fails here if the login is refused, because next then finds no hub intent.
        PrivateArea hub = next(login(user, password), PrivateArea.class);
        hub.findViewById(entry).performClick();
        return next(hub, screen);
    }

    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Each call removes the intent it returns, so successive calls take the started activities
        // in order.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building from the intent passes its extras to the screen. setup takes the screen through
        // create, start and resume until it is visible.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Clicks the field, which lists its entries, and picks one. The host keeps no window focus (set here) and
     * filters a list at once when its field's text is set, so the tests pick in the name field.
     */
    private static void pick(Activity form, int field, int position) {
        InstantAutoComplete list = form.findViewById(field);
        list.performClick();
        assertTrue(list.isPopupShowing());
        // Gives the list the window focus that the doc comment above says the host lacks.
        shadowOf(form).setCurrentFocus(list);
        // Runs the posted work so the list's filtering and popup settle before an entry is chosen.
        shadowOf(Looper.getMainLooper()).idle();
        list.setListSelection(position);
        // Completes with the selected entry, as a tap on it would, which sets the field's text.
        list.performCompletion();
    }

    /** Clicks the form's send button and returns the mail the stand-in received. */
    private static JSONObject send(Activity form) throws Exception {
        int before = mails().length();
        form.findViewById(R.id.send).performClick();
        return sent(before);
    }

    private static JSONObject sent(int before) throws Exception {
        // Waits until the service holds more mails than before the send. Mails are read in list
        // order, so index before is the first new one.
        until(() -> mails().length() > before);
        return mails().getJSONObject(before);
    }

    private static JSONArray mails() {
        try (Scanner in = new Scanner(new URL("http://api.example/mails").openStream(), "UTF-8")) {
            // The \A delimiter makes the whole response one token, which is then parsed as a
            // single JSON array.
            return new JSONArray(in.useDelimiter("\\A").next());
        } catch (Exception e) {
            // Wrapped unchecked because callers run this inside a BooleanSupplier, which cannot
            // throw checked exceptions.
            throw new IllegalStateException(e);
        }
    }

    /** The stand-in received the operation's latest request over TLS: its credentials are not sent in the clear. */
    static void assertSentOverTls(String operation) {
        String[] requests = requests();
        // Scans from the end, so the latest matching request decides the result.
        for (int i = requests.length - 1; i >= 0; i--) {
            // The operation name must be followed by "," or "}". Without this, a request whose
            // operation name merely begins with the one given would also match.
            if (requests[i].contains("operacion=" + operation + ",") || requests[i].contains("operacion=" + operation + "}")) {
                // Puts the whole request line in the failure message.
                assertTrue(requests[i], requests[i].startsWith("https:"));
                return;
            }
        }
        throw new AssertionError("no " + operation + " request");
    }

    /** How many period requests the stand-in received with that password. */
    private static int periodsSentWith(String password) {
        int count = 0;
        for (String request : requests()) {
            // A request counts only if it is a period request and carries exactly this password.
            count += request.contains("operacion=periodos") && request.contains("contrasena=" + password) ? 1 : 0;
        }
        return count;
    }

    /** The requests the stand-in received, one line each. */
    private static String[] requests() {
        try (Scanner in = new Scanner(new URL("http://api.example/requests").openStream(), "UTF-8")) {
            // One request per line.
            return in.useDelimiter("\\A").next().split("\n");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void until(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 200 times, 50 ms apart, which gives a bit over 10 seconds, idling the main
        // looper each time so posted replies can run.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Checks once more after the loop, so a timeout fails as an assertion.
        assertTrue(condition.getAsBoolean());
    }
}
