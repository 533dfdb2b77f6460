/*
 * Checks what ScanActivity does when the same badge text is scanned again. logIn stores a
 * logged-in session before each test. scan builds ScanActivity and hands it a decoded QR result
 * directly, and it requires RESULT_OK every time. leads and setState read and write each lead's
 * download state through the content resolver. Between scans, the test can put the lead in state 2
 * or 3 and see whether a repeat scan keeps it, resets it or adds a row.
 */
package com.briravel.leads.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;

import com.briravel.leads.GLApplication;
import com.briravel.leads.provider.LeadColumn;
import com.briravel.leads.provider.LeadTable;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {
    /**
     * The whole semicolon-separated text, including the two empty trailing fields, is what leads()
     * matches against the badge column, so scans and lookups must use the same string.
     */
    private static final String BADGE = "2001;paul@durand.fr;Paul;Durand;Durand SARL;;";
    private ContentResolver resolver;

    @Before
    public void logIn() {
        GLApplication app = GLApplication.getInstance();
        // commit() writes synchronously, so the ScanActivity built later in each test already sees
        // this session.
        app.getPreferences().edit().putInt("preferences_login_status", 2).putLong("preferences_eventId", 43)
                .putLong("preferences_access_token", 8).putString("preferences_login_password", "std-pass")
                .putString("preferences_type_lead", "std").commit();
        resolver = app.getContentResolver();
    }

    private ShadowActivity scan(String text) {
        ScanActivity activity = Robolectric.buildActivity(ScanActivity.class).setup().get();
        // Calls the decode callback directly, so no camera frame or decoder is involved.
        activity.onDecoded(new Result(text, null, null, BarcodeFormat.QR_CODE), null, 1f);
        ShadowActivity shadow = shadowOf(activity);
        // Every scan, including a repeat of a known badge, must end with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        return shadow;
    }

    /** Ids and download states of the leads with this badge, as "id:state" lines. */
    private String leads(String badge) {
        StringBuilder sb = new StringBuilder();
        try (Cursor c = resolver.query(LeadTable.LEAD_URI, LeadTable.PROJECTION, "badge = ?", new String[] { badge }, null)) {
            while (c.moveToNext()) {
                // One "id:state" line per matching row, so a duplicate insert adds a second line
                // and breaks the equality checks below.
                sb.append(c.getLong(LeadColumn.ID.getIndex())).append(':').append(c.getInt(LeadColumn.GL_DOWNLOAD_STATE.getIndex())).append('\n');
            }
        }
        return sb.toString();
    }

    private void setState(long id, int state) {
        ContentValues v = new ContentValues();
        v.put(LeadColumn.GL_DOWNLOAD_STATE.getColumnName(), state);
        resolver.update(ContentUris.withAppendedId(LeadTable.LEAD_URI, id), v, null, null);
    }

    @Test
    public void knownBadgeReusesItsLeadAndDeletedOneIsRevived() {
        // The extra defaults to 0 if the result intent lacks it.
        long id = scan(BADGE).getResultIntent().getLongExtra("key_result_lead_id", 0);
        setState(id, 2);
        scan(BADGE);
        // A lead in state 2 is left alone by a rescan: for id 5 the only line is still "5:2".
        assertEquals(id + ":2\n", leads(BADGE));

        setState(id, 3);
        scan(BADGE);
        // A lead in state 3 is reset to 0 on the same row instead of being inserted anew, so id 5
        // gives exactly "5:0".
        assertEquals(id + ":0\n", leads(BADGE));
    }
}
