/*
 * Runs the jobs' onRun methods directly against a local EventServer started from stub data, then
 * checks both the provider rows and the events the jobs post. The test class subscribes itself to
 * the default EventBus, so its onEvent methods collect every login and job event in order. Helpers
 * write a logged-in session into preferences and insert scanned leads as a scan would, so each
 * test starts from a known session and known rows.
 */
package com.briravel.leads.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;

import com.briravel.leads.GLApplication;
import com.briravel.leads.exhibitor.Card;
import com.briravel.leads.provider.LeadColumn;
import com.briravel.leads.provider.LeadProductColumn;
import com.briravel.leads.provider.LeadProductTable;
import com.briravel.leads.provider.LeadTable;
import com.briravel.leads.provider.ProductColumn;
import com.briravel.leads.provider.ProductTable;
import com.google.gson.JsonObject;

import de.greenrobot.event.EventBus;
import eventserver.EventServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    /**
     * The server is started before each test and stopped after it.
     */
    private EventServer server;
    /**
     * The onEvent handlers fill this list, and since onRun is called on the test thread, the
     * events are there before the assertions run.
     */
    private final List<Object> events = new ArrayList<>();
    private GLApplication app;
    private ContentResolver resolver;

    /**
     * onEvent without a thread suffix is delivered on the posting thread, which here is the test
     * thread.
     */
    public void onEvent(LoginSucceededEvent e) { events.add(e); }

    public void onEvent(LoginErrorEvent e) { events.add(e); }

    public void onEvent(JobEvent e) { events.add(e); }

    @Before
    public void setUp() throws Exception {
        // Port 18765 and the stub file are fixed; the stub decides which logins, events and badges
        // the server knows.
        server = EventServer.start(18765, Path.of("stubs/event-server-data.json"));
        app = GLApplication.getInstance();
        resolver = app.getContentResolver();
        // The test registers before any job runs, so no event is missed.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    private void logInAsCe() {
        // Writes the session straight into preferences, with no login request: status 2, event 42,
        // token 7, password ce-pass and lead type ce.
        app.getPreferences().edit().putInt("preferences_login_status", 2).putLong("preferences_eventId", 42)
                .putLong("preferences_access_token", 7).putString("preferences_login_password", "ce-pass")
                .putString("preferences_type_lead", "ce").commit();
    }

    /** Stores a scanned badge as ScanActivity does; returns the lead id. */
    private long scan(String badge) {
        Card card = Card.createDefault();
        // The split uses limit -1, so trailing empty fields survive and the joined badge equals
        // the input.
        card.setBadgeFromRow(badge.split(";", -1));
        card.setDownloadState(0);
        // Every shared column is written on insert, and the id is the last segment of the returned
        // URI.
        return ContentUris.parseId(card.insert(resolver, true));
    }

    private Cursor lead(long id) {
        Cursor c = resolver.query(LeadTable.LEAD_URI, LeadTable.PROJECTION,
                LeadColumn.ID.getColumnName() + "=?", new String[]{String.valueOf(id)}, null);
        // This gives null when no row has that id; otherwise the cursor is on the row, and the
        // caller closes it.
        return c.moveToFirst() ? c : null;
    }

    @Test
    public void loginRefusesJsonReplyWithUnknownLeadType() {
        // The stub answers this login with JSON whose lead type is unknown, so the job must leave
        // the status at 0 and post exactly one LoginErrorEvent.
        new LoginJob("odd-user", "odd-pass").onRun();
        assertEquals(0, app.getLoginStatus());
        assertEquals(1, events.size());
        assertTrue(events.get(0) instanceof LoginErrorEvent);
    }

    @Test
    public void leadStatusFollowsServer() {
        // Each run is preceded by storing the same event id that the job checks.
        app.getPreferences().edit().putLong("preferences_eventId", 44).commit();
        new LeadStatusJob(44).onRun();
        // Event 44 comes back unavailable and posts one JobEvent, while event 42 comes back
        // available.
        assertFalse(app.isEventAvailable());
        assertEquals(1, events.size());
        assertTrue(events.get(0) instanceof JobEvent);

        app.getPreferences().edit().putLong("preferences_eventId", 42).commit();
        new LeadStatusJob(42).onRun();
        assertTrue(app.isEventAvailable());
    }

    @Test
    public void sendPendingCardsFetchesKnownBadges() {
        logInAsCe();
        // Badge 1001 is in the stub data and 9999 is not.
        long known = scan("1001;Martin;Julie");
        long unknown = scan("9999;X");

        new SendPendingCardsJob().onRun();

        Cursor c = lead(known);
        // The fetch fills company and post code from the server and sets state 2, while the badge
        // keeps its scanned text.
        assertEquals(2, c.getInt(LeadColumn.GL_DOWNLOAD_STATE.getIndex()));
        assertEquals("Acme Industries", c.getString(LeadColumn.COMPANY.getIndex()));
        assertEquals("75002", c.getString(LeadColumn.POST_CODE.getIndex()));
        assertEquals("1001;Martin;Julie", c.getString(LeadColumn.BADGE.getIndex()));
        c.close();
        c = lead(unknown);
        // The unknown badge keeps the state 0 it was scanned with.
        assertEquals(0, c.getInt(LeadColumn.GL_DOWNLOAD_STATE.getIndex()));
        c.close();
    }

    @Test
    public void cardSyncPostsPendingThenDeletesDeleted() {
        logInAsCe();
        long id = scan("1001;Martin;Julie");
        ContentValues product = new ContentValues();
        product.put(ProductColumn.NAME.getColumnName(), "Brochure");
        // A product row plus a lead-product link makes readProductNames return "Brochure" for this
        // lead.
        long productId = ContentUris.parseId(resolver.insert(ProductTable.contentUri, product));
        ContentValues link = new ContentValues();
        link.put(LeadProductColumn.ID_LEAD.getColumnName(), id);
        link.put(LeadProductColumn.ID_PRODUCT.getColumnName(), productId);
        resolver.insert(LeadProductTable.contentUri, link);
        // Marks the lead as pending, which is what the first sync posts.
        app.addPendingCard(id);

        new CardSyncJob().onRun();

        // The server's record for event 42 holds exactly this card, with its badge and products as
        // sent.
        List<JsonObject> posted = server.postedCards(42);
        assertEquals(1, posted.size());
        assertEquals("1001;Martin;Julie", posted.get(0).get("badge").getAsString());
        assertEquals("Brochure", posted.get(0).getAsJsonArray("products").get(0).getAsString());
        // A successful post removes the id from the pending list.
        assertTrue(app.getPendingCards().isEmpty());

        ContentValues deleted = new ContentValues();
        // State 3 is what makes the next sync delete the lead.
        deleted.put(LeadColumn.GL_DOWNLOAD_STATE.getColumnName(), 3);
        resolver.update(ContentUris.withAppendedId(LeadTable.LEAD_URI, id), deleted, null, null);

        new CardSyncJob().onRun();

        // The second sync removes the card on the server, deletes the lead row and drops its
        // product links.
        assertTrue(server.postedCards(42).isEmpty());
        assertEquals(null, lead(id));
        // This counts every link in the table, and the test made only one, so zero shows that it
        // went with the lead.
        Cursor links = resolver.query(LeadProductTable.contentUri, LeadProductTable.projection, null, null, null);
        assertEquals(0, links.getCount());
        links.close();
    }
}
