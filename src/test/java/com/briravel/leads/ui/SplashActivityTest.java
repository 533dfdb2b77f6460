/*
 * Drives SplashActivity's start, login and disclaimer, and HomeActivity's logout, against a local
 * EventServer on port 18765 loaded from the JSON data file. launch keeps every controller so that
 * tearDown can pause them all. tearDown also resets static fields of HomeFragment and
 * SplashActivity, which keep their values from test to test within one process. Server calls run
 * on the job queue's thread while their results reach the UI through the main looper. waitFor
 * therefore alternates short sleeps with idling the main looper until a condition holds. Tests
 * then assert on preferences, GLApplication getters, dialogs and the next started activity.
 */
package com.briravel.leads.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;

import com.briravel.leads.GLApplication;
import com.briravel.leads.escanlesassises.R;
import com.briravel.leads.provider.LeadColumn;
import com.briravel.leads.provider.LeadTable;
import com.briravel.leads.provider.ProductColumn;
import com.briravel.leads.provider.ProductTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;
import eventserver.EventServer;

/** Jobs 1 (start), 2 (login), 3 (disclaimer) and 13 (logout). */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private EventServer server;
    /**
     * Every controller launched in a test is kept here so that tearDown can pause it.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = EventServer.start(18765, Path.of("stubs/event-server-data.json"));
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : controllers) {
            c.pause(); // unregisters the activity and HomeFragment from EventBus
        }
        HomeFragment.leadDetailsPending = false;
        // These statics would otherwise carry one test's values into the next.
        SplashActivity.printerAddress = null;
        SplashActivity.hasPairedPrinter = false;
        SplashActivity.printerFound = false;
        // Stopping the server frees port 18765 for the next test's startServer.
        server.stop();
    }

    private <T extends Activity> T launch(Class<T> type) {
        // setup() takes the activity through create, start and resume and makes it visible before
        // the test touches its views.
        ActivityController<T> c = Robolectric.buildActivity(type).setup();
        controllers.add(c);
        return c.get();
    }

    private static void idle() {
        // Runs the tasks already queued on the main looper, such as results posted back from the
        // job thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until done holds, for at most 10 s (jobs run on the queue's thread). */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Timing out is not a failure here; the caller's assertions after waitFor are what fail,
        // such as the assertNotNull in loginToDisclaimer.
        long end = System.currentTimeMillis() + 10_000;
        // The first idle lets results that were already posted count before any sleep.
        idle();
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            idle();
        }
    }

    private static SharedPreferences prefs() {
        return GLApplication.getInstance().getPreferences();
    }

    /**
     * Each field id is a container whose inner EditText has id login_linearlayout_edittext, hence
     * the nested lookup.
     */
    private static void type(Activity a, int field, String text) {
        ((EditText) a.findViewById(field).findViewById(R.id.login_linearlayout_edittext)).setText(text);
    }

    private static void login(SplashActivity a, String password) {
        // ce-user with ce-pass is the account whose login gives event 42, token 7 and type "ce",
        // as loginSavesSessionAndShowsDisclaimer checks.
        type(a, R.id.login_field, "ce-user");
        type(a, R.id.password_field, password);
        a.findViewById(R.id.button_login).performClick();
    }

    /** Logs in as ce-user and returns the disclaimer dialog. */
    private static AlertDialog loginToDisclaimer(SplashActivity a) throws InterruptedException {
        login(a, "ce-pass");
        // The disclaimer fragment appears only after the server's login reply comes back through
        // the main looper.
        waitFor(() -> a.getFragmentManager().findFragmentByTag("disclaimer") != null);
        DisclaimerDialogFragment f = (DisclaimerDialogFragment) a.getFragmentManager().findFragmentByTag("disclaimer");
        assertNotNull("disclaimer shown", f);
        assertTrue(f.getDialog().isShowing());
        return (AlertDialog) f.getDialog();
    }

    @Test
    public void startShowsLoginFormOrHomeForSavedSession() {
        SplashActivity a = launch(SplashActivity.class);
        assertSame(a.getApplication(), GLApplication.getInstance());
        assertNotNull(GLApplication.getInstance().getJobManager());
        assertTrue(a.findViewById(R.id.login_field).findViewById(R.id.login_linearlayout_edittext).isShown());
        assertTrue(a.findViewById(R.id.password_field).findViewById(R.id.login_linearlayout_edittext).isShown());
        assertTrue(a.findViewById(R.id.button_login).isShown());
        assertFalse(a.isFinishing());

        // Status 2 counts as a saved session: a second launch goes straight to HomeActivity and
        // finishes the splash.
        prefs().edit().putInt("preferences_login_status", 2).commit();
        SplashActivity saved = launch(SplashActivity.class);
        Intent next = shadowOf(saved).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(saved.isFinishing());
    }

    @Test
    public void loginSavesSessionAndShowsDisclaimer() throws Exception {
        SplashActivity a = launch(SplashActivity.class);
        loginToDisclaimer(a);
        // After a login the values come from the server's reply, and the password is stored as
        // typed.
        assertEquals(2, GLApplication.getInstance().getLoginStatus());
        assertEquals(42, GLApplication.getInstance().getEventId());
        assertEquals(7, GLApplication.getInstance().getAccessToken());
        assertEquals("ce", GLApplication.getInstance().getLeadType());
        assertEquals("ce-pass", prefs().getString("preferences_login_password", null));
    }

    @Test
    public void wrongPasswordShowsErrorAndKeepsStatusZero() throws Exception {
        SplashActivity a = launch(SplashActivity.class);
        login(a, "wrong");
        // The server answers "ko" when no account matches, which should surface as this error
        // dialog.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("error dialog shown", error);
        assertEquals(a.getString(R.string.login_error), shadowOf(error).getMessage().toString());
        assertEquals(0, GLApplication.getInstance().getLoginStatus());
        // A failed login must leave the button usable and must not show the disclaimer.
        assertTrue(a.findViewById(R.id.button_login).isEnabled());
        assertTrue(a.getFragmentManager().findFragmentByTag("disclaimer") == null);
    }

    @Test
    public void disclaimerOkNeedsTickedBoxAndOpensHome() throws Exception {
        SplashActivity a = launch(SplashActivity.class);
        AlertDialog d = loginToDisclaimer(a);
        // The positive button stays disabled until the checkbox is ticked.
        assertFalse(d.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        d.findViewById(R.id.checkbox).performClick();
        assertTrue(d.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());

        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets work posted by the click run before the started activity is checked.
        idle();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void disclaimerNoLogsOutAndStaysOnForm() throws Exception {
        SplashActivity a = launch(SplashActivity.class);
        AlertDialog d = loginToDisclaimer(a);
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(0, GLApplication.getInstance().getLoginStatus());
        // Declining clears every preference, not just the login status.
        assertTrue(prefs().getAll().isEmpty());
        assertFalse(a.isFinishing());
        // null means no activity was started.
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        assertTrue(a.findViewById(R.id.button_login).isEnabled());
    }

    @Test
    public void logoutClearsEverythingAndRestartsSplash() throws Exception {
        // A session like a finished login, plus one lead and one product, so that logout's
        // clearing of both tables and the preferences can be seen.
        prefs().edit().putInt("preferences_login_status", 2).putLong("preferences_eventId", 42)
                .putLong("preferences_access_token", 7).putString("preferences_login_password", "ce-pass")
                .putString("preferences_type_lead", "ce").commit();
        ContentResolver resolver = GLApplication.getInstance().getContentResolver();
        ContentValues lead = new ContentValues();
        lead.put(LeadColumn.BADGE.getColumnName(), "1001");
        lead.put(LeadColumn.GL_DOWNLOAD_STATE.getColumnName(), 2);
        assertNotNull(resolver.insert(LeadTable.LEAD_URI, lead));
        ContentValues product = new ContentValues();
        product.put(ProductColumn.NAME.getColumnName(), "Widget");
        assertNotNull(resolver.insert(ProductTable.contentUri, product));

        HomeActivity home = launch(HomeActivity.class);
        // Home's start queues jobs; CardSyncJob's last step saves the pending list: let it end first.
        waitFor(() -> prefs().contains("preferences_cards_to_upload"));
        // The logout button opens a confirmation dialog fragment tagged ConfirmLogoutDialog;
        // idling shows it before the lookup below.
        home.findViewById(R.id.button_logout).performClick();
        idle();
        LogoutDialogFragment f = (LogoutDialogFragment) home.getFragmentManager().findFragmentByTag("ConfirmLogoutDialog");
        ((AlertDialog) f.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        // After confirming, both tables must be empty and the preferences cleared, and
        // SplashActivity must be started again.
        assertEquals(0, count(resolver.query(LeadTable.LEAD_URI, LeadTable.PROJECTION, null, null, null)));
        assertEquals(0, count(resolver.query(ProductTable.contentUri, ProductTable.projection, null, null, null)));
        assertTrue(prefs().getAll().isEmpty());
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Closes the cursor even if getCount throws.
     */
    private static int count(Cursor c) {
        try {
            return c.getCount();
        } finally {
            c.close();
        }
    }
}
