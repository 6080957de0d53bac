/*
 * Drives the app's screens under Robolectric against stubs/mechanics_server.py, which is started
 * once for the whole class. Tests click views, then call await, which pumps the main looper until
 * a toast, a started activity or a dialog appears. They then check what was shown. The server
 * process lives across every test, so accounts made in one test persist into the others, and each
 * test uses its own usernames.
 */
package tech.tellanex.mymchanics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tech.tellanex.mymchanics.All_pages.LoginSelection;
import tech.tellanex.mymchanics.All_pages.Signup_option;
import tech.tellanex.mymchanics.SessionManager.SQLiteHandler;

// Every job, with the server's stand-in in stubs/ on a loopback port
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    private static Process server;
    private static String url;

    @BeforeClass
    public static void startServer() throws Exception {
        // stderr is inherited so the script's errors appear in the test output.
        server = new ProcessBuilder("python3", "stubs/mechanics_server.py", "0").redirectError(ProcessBuilder.Redirect.INHERIT).start();
        // Blocks until the script prints its first line, which is taken as the port number. The
        // base URL is built from it.
        url = "http://127.0.0.1:" + new Scanner(server.getInputStream()).nextLine() + "/mechanics/";
    }

    @AfterClass
    public static void stopServer() {
        // Kills the process so it does not outlive the test run.
        server.destroy();
    }

    /**
     * Polls at most 200 times at 25 ms, about five seconds. Each pass idles the main looper so
     * Volley's callbacks, delivered on the main thread, actually run. On timeout it returns
     * silently and the next assertion fails instead.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity consumes the intent, so successive calls each see the next launch.
     * The name comes back relative to the package, for example ".ListofMechanics".
     */
    private static String opened(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getShortClassName();
    }

    @Test
    public void startShowsTheButtonsAfterThreeSecondsAndEachOpensItsScreen() {
        WelcomeScreen screen = Robolectric.buildActivity(WelcomeScreen.class).create().get();
        View buttons = screen.findViewById(R.id.rellayl);
        // Stepping the clock 2999 ms and then 1 ms pins the reveal to exactly the 3000 ms tick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2999));
        assertEquals(View.GONE, buttons.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(View.VISIBLE, buttons.getVisibility());

        buttons.findViewById(R.id.loginasExistinguser).performClick();
        assertEquals(".All_pages.LoginSelection", opened(screen));
        buttons.findViewById(R.id.signupasnewuser).performClick();
        assertEquals(".All_pages.Signup_option", opened(screen));
    }

    // Sends a login form; gives the screen that it opens, or null
    private String submit(Class<? extends LoginSelection> page, String username, String password) throws Exception {
        // The property is set to the started server's base before the form is built.
        System.setProperty("mechanics.url", url);
        LoginSelection form = Robolectric.buildActivity(page).setup().get();
        ((EditText) form.findViewById(R.id.username)).setText(username);
        ((EditText) form.findViewById(R.id.password)).setText(password);
        // The count is taken before the click so that only a toast caused by this submit ends the
        // wait.
        int toasts = ShadowToast.shownToastCount();
        form.findViewById(R.id.submit).performClick();
        // peek leaves the intent in place so opened can still read it. A failure reply ends the
        // wait with a toast, and opened then returns null.
        await(() -> shadowOf(form).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > toasts);
        return opened(form);
    }

    @Test
    public void theServerDecidesWhoSignsUpAndLogsIn() throws Exception {
        // The order matters: brian must exist before the duplicate signup and the two logins can
        // be judged.
        submit(Signup_option.class, "brian", "right");
        assertNull(submit(Signup_option.class, "brian", "other"));
        assertEquals("That username is empty or taken.", ShadowToast.getTextOfLatestToast());
        assertNull(submit(LoginSelection.class, "brian", "wrong"));
        assertEquals("Wrong username or password.", ShadowToast.getTextOfLatestToast());
        assertEquals(".ListofMechanics", submit(LoginSelection.class, "brian", "right"));
    }

    private static void assertShows(JSONObject mechanic, View view) throws Exception {
        assertEquals(mechanic.getString("fname"), text(view, R.id.textViewFname));
        assertEquals(mechanic.getString("lname"), text(view, R.id.textViewLname));
        assertEquals(mechanic.getString("speciality_area"), text(view, R.id.textViewspeciality));
        assertEquals(mechanic.getString("phone_no"), text(view, R.id.textViewphoneno));
        assertEquals(mechanic.getString("town"), text(view, R.id.textViewTown));
    }

    /**
     * The tall screen lets RecyclerView lay out every row as a child, so the child count equals
     * the list length.
     */
    @Test
    @Config(qualifiers = "h2000dp")
    public void aNewUserSignsUpSeesEveryMechanicAndSendsTheTappedOneAJob() throws Exception {
        assertEquals(".ListofMechanics", submit(Signup_option.class, "carol", "pw"));
        // The same file the server serves is read here as the expected rows, in order.
        JSONArray mechanics = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/mechanics.json")), "UTF-8"));
        RecyclerView rows = Robolectric.buildActivity(ListofMechanics.class).setup().get().findViewById(R.id.recyclerView2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        await(() -> rows.getChildCount() > 0);
        assertEquals(mechanics.length(), rows.getChildCount());
        for (int i = 0; i < mechanics.length(); i++) {
            assertShows(mechanics.getJSONObject(i), rows.getChildAt(i));
        }

        // Index 1 is used so the check needs a row other than the first.
        JSONObject picked = mechanics.getJSONObject(1);
        rows.getChildAt(1).performClick();
        Dialog details = ShadowDialog.getLatestDialog();
        assertShows(picked, details.getWindow().getDecorView());
        details.findViewById(R.id.selectionConfirmation).performClick();
        // Confirming shows a new dialog, so the test waits until the latest dialog is no longer
        // the details one.
        await(() -> ShadowDialog.getLatestDialog() != details);
        assertEquals("Your job was sent to " + picked.getString("fname") + " " + picked.getString("lname") + ".",
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));

        int toasts = ShadowToast.shownToastCount();
        // Overwriting the stored password makes the second confirm fail at the server, so the job
        // request is expected to carry the stored user.
        new SQLiteHandler(RuntimeEnvironment.getApplication()).addUser("carol", "wrong");
        details.findViewById(R.id.selectionConfirmation).performClick();
        await(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("Wrong username or password.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withNoServerTheListShowsItsToast() throws Exception {
        // Loopback port 1 has no server in this test, so the list's request fails.
        System.setProperty("mechanics.url", "http://127.0.0.1:1/mechanics/");
        Robolectric.buildActivity(ListofMechanics.class).setup();
        await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("Check your internect connection and try again.", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Replaces Geocoder lookups so the Map screen receives whatever list answer holds.
     */
    @Implements(Geocoder.class)
    public static class HostGeocoder {
        static List<Address> answer;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return answer;
        }
    }

    /**
     * Builds a fresh Map screen each time so it reads the current answer.
     */
    private static String shownAddress() {
        return ((TextView) Robolectric.buildActivity(Map.class).setup().get().findViewById(R.id.holderName)).getText().toString();
    }

    @Test
    @Config(shadows = HostGeocoder.class)
    public void mapShowsTheAddressOfItsPointOrNothingWhereNoneIsFound() {
        Address address = new Address(Locale.ROOT);
        address.setAddressLine(0, "Kenyatta Avenue");
        address.setLocality("Nairobi");
        address.setCountryName("Kenya");
        address.setPostalCode("00100");
        address.setCountryCode("KE");
        address.setLatitude(1.2921);
        address.setLongitude(36.8219);
        HostGeocoder.answer = Collections.singletonList(address);
        // Fields the address never set show as null in the expected text.
        assertEquals("Kenyatta Avenue, Nairobi, null, Kenya, 00100\n\n\n\n 1.2921\n 36.8219\n KE\nnull\n", shownAddress());
        // An empty result must leave the text empty.
        HostGeocoder.answer = Collections.emptyList();
        assertEquals("", shownAddress());
    }
}
