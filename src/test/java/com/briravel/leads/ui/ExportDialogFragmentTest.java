/*
 * Drives the export flow end to end. setUp logs in as a std user, stops the job manager and stores
 * a lead in state 3. Each test adds its own leads and calls export, which opens HomeActivity, taps
 * Export and picks an item in the dialog. exportedLines then checks that the ACTION_SEND intent
 * points at leads.csv, reads that file and checks its header. Tests switch the default locale to
 * change the separator, and tearDown restores the locale captured at construction.
 */
package com.briravel.leads.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.briravel.leads.GLApplication;
import com.briravel.leads.escanlesassises.R;
import com.briravel.leads.exhibitor.Card;
import com.briravel.leads.provider.LeadProductColumn;
import com.briravel.leads.provider.LeadProductTable;
import com.briravel.leads.provider.LeadTable;
import com.briravel.leads.provider.ProductColumn;
import com.briravel.leads.provider.ProductTable;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExportDialogFragmentTest {
    private final Locale locale = Locale.getDefault();
    private ActivityController<HomeActivity> home;

    @Before
    public void setUp() {
        GLApplication.getInstance().getPreferences().edit().putInt("preferences_login_status", 2).putLong("preferences_eventId", 43)
                .putString("preferences_type_lead", "std").commit();
        // Home queues network jobs; none may run (a stand-in server started by another test could change the leads)
        GLApplication.getInstance().getJobManager().stop();
        // This state-3 lead exists in every test; no export line ever shows it, and on its own it
        // yields the no-leads message.
        lead("Gone", "0000", System.currentTimeMillis(), 3);
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
        // home is only assigned in export, so every test must call export before tearDown pauses
        // the activity.
        home.pause();
    }

    private long lead(String lastName, String phone, long added, int state) {
        ContentValues values = new ContentValues();
        values.put("lastname", lastName);
        values.put("phone", phone);
        values.put("addedDate", added);
        values.put("glDownloadState", state);
        // parseId reads the new row id from the end of the inserted URI.
        return ContentUris.parseId(GLApplication.getInstance().getContentResolver().insert(LeadTable.LEAD_URI, values));
    }

    /** Ticks a new product with this name for the lead. */
    private void product(long leadId, String name) {
        ContentResolver resolver = GLApplication.getInstance().getContentResolver();
        ContentValues product = new ContentValues();
        product.put(ProductColumn.NAME.getColumnName(), name);
        ContentValues link = new ContentValues();
        link.put(LeadProductColumn.ID_LEAD.getColumnName(), leadId);
        // The product row is inserted first so that its new id can be stored as the link's
        // idProduct.
        link.put(LeadProductColumn.ID_PRODUCT.getColumnName(), ContentUris.parseId(resolver.insert(ProductTable.contentUri, product)));
        resolver.insert(LeadProductTable.contentUri, link);
    }

    /** Opens Home, taps Export and picks the dialog's item. */
    private void export(int item) {
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        home.get().findViewById(R.id.textview_home_export).performClick();
        // idle runs the queued main-looper work, so the dialog exists before getLatestDialog is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // Item 0 exports all leads and item 1 only today's, as the two export tests show.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
    }

    private String[] exportedLines(String separator) throws Exception {
        File file = new File(home.get().getExternalFilesDir(null), "leads.csv");
        // getNextStartedActivity removes the intent it returns, so this check can run once per
        // export.
        Intent share = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(file), share.getParcelableExtra(Intent.EXTRA_STREAM));
        String[] lines = new String(Files.readAllBytes(file.toPath()), Charset.forName("windows-1252")).split("\r\n");
        assertEquals(Card.createDefault().getCsvHeader(), lines[0]);
        // Header names are quoted, and the separator between them depends on the default locale.
        assertTrue(lines[0].contains("\"lastname\"" + separator + "\"phone\""));
        return lines;
    }

    @Test
    public void allLeadsExportedOldestFirstWithSemicolonInFranceAndTheirProducts() throws Exception {
        Locale.setDefault(Locale.FRANCE);
        // Durand is two days old (2 × 86,400,000 ms) in state 2, and Martin is new in state 0;
        // Durand comes first, so the export runs oldest first and includes state 0.
        lead("Durand", "0102", System.currentTimeMillis() - 2 * 86_400_000L, 2);
        long martin = lead("Martin", "0304", System.currentTimeMillis(), 0);
        product(martin, "Brochure");
        product(martin, "Catalogue");
        export(0);

        String[] lines = exportedLines(";");
        // Three lines are the header, Durand and Martin; the state-3 lead from setUp is absent.
        assertEquals(3, lines.length);
        assertTrue(lines[0].endsWith(";\"products\""));
        assertTrue(lines[1].contains("\"Durand\";\"0102\""));
        // Durand has no products, so the row ends with the separator and an empty products column.
        assertTrue(lines[1].endsWith(";"));
        assertTrue(lines[2].contains("\"Martin\";\"0304\""));
        // A lead's products are joined with ", " into one quoted field.
        assertTrue(lines[2].endsWith(";\"Brochure, Catalogue\""));
    }

    @Test
    public void todaysLeadsOnlyWithCommaInUsAndInnerQuotesDoubled() throws Exception {
        Locale.setDefault(Locale.US);
        lead("Durand", "0102", System.currentTimeMillis() - 2 * 86_400_000L, 2);
        lead("Martin \"Jr\"", "0304", System.currentTimeMillis(), 2);
        export(1);

        // Durand is two days old, so the today-only item leaves him out: two lines are the header
        // and Martin.
        String[] lines = exportedLines(",");
        assertEquals(2, lines.length);
        // Each inner quote is doubled, so Martin "Jr" becomes "Martin ""Jr""".
        assertTrue(lines[1].contains("\"Martin \"\"Jr\"\"\",\"0304\""));
    }

    @Test
    public void onlyDeletedLeadsGiveNoLeadsMessage() {
        // Only the state-3 lead from setUp exists, so the export shows error_noleads and starts no
        // share activity.
        export(0);

        assertEquals(home.get().getString(R.string.error_noleads), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home.get()).getNextStartedActivity());
    }
}
