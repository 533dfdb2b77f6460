/*
 * Opens LeadDetailsActivity for one stored lead and checks both the std and ce layouts. open sets
 * the lead type, stops sync jobs and runs loader work inline. It then inserts the lead and starts
 * the activity with the new id, idling the main looper so loaded fields are shown. stored and
 * links read the provider back afterwards, so each test checks what the activity wrote: a comment
 * saved on pause, product links toggled by row clicks, and the deleted state set by the menu.
 */
package com.briravel.leads.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.briravel.leads.GLApplication;
import com.briravel.leads.escanlesassises.R;
import com.briravel.leads.provider.LeadProductTable;
import com.briravel.leads.provider.LeadTable;
import com.briravel.leads.provider.ProductTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LeadDetailsActivityTest {
    private final ContentResolver resolver = GLApplication.getInstance().getContentResolver();
    /**
     * Holds the id of the lead created by the latest open; stored and links filter on it.
     */
    private long leadId;

    /** Logs in with the lead type, stores one lead (state 2) and opens its details. */
    private ActivityController<LeadDetailsActivity> open(String type, String... columnsAndValues) {
        GLApplication.getInstance().getPreferences().edit().putInt("preferences_login_status", 2)
                .putString("preferences_type_lead", type).commit();
        // no sync job may run: a stand-in server started by another test could change the lead
        GLApplication.getInstance().getJobManager().stop();
        // loaders' queries run on the main looper, so an idle() delivers their results
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        ContentValues values = new ContentValues();
        values.put("glDownloadState", 2);
        values.put("badge", "2001;x");
        // Arguments alternate column name and value, and are put after the defaults, so they can
        // override glDownloadState or badge.
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            values.put(columnsAndValues[i], columnsAndValues[i + 1]);
        }
        // The new row id is the last path segment of the URI that insert returns.
        leadId = Long.parseLong(resolver.insert(LeadTable.LEAD_URI, values).getLastPathSegment());
        Intent intent = new Intent().putExtra("bundle_lead_id", leadId);
        ActivityController<LeadDetailsActivity> controller = Robolectric.buildActivity(LeadDetailsActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns one column of this lead as a string. The moveToFirst result is not checked, so a
     * missing row fails at getString.
     */
    private String stored(String column) {
        try (Cursor c = resolver.query(LeadTable.LEAD_URI, new String[] { column }, "_id=?", new String[] { "" + leadId }, null)) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    private int links() {
        // Only the number of link rows for this lead is used, so the projection is null.
        try (Cursor c = resolver.query(LeadProductTable.contentUri, null, "idLead=?", new String[] { "" + leadId }, null)) {
            return c.getCount();
        }
    }

    @Test
    public void stdLeadShowsFieldsAndSavesEditedCommentOnPause() {
        ActivityController<LeadDetailsActivity> controller = open("std", "lastname", "Durand", "company", "Durand SARL",
                "email", "paul@durand.fr", "emailExtra", "paul@home.fr");
        Activity activity = controller.get();
        assertEquals("Durand", text(activity, R.id.identity_name));
        assertEquals("Durand SARL", text(activity, R.id.identity_company));
        assertEquals("paul@durand.fr", text(activity, R.id.email));
        assertEquals("paul@home.fr", text(activity, R.id.email_extra));

        ((EditText) activity.findViewById(R.id.comment_1)).setText("Call back in May");
        // The comment reaches the database on pause; after it, commentsExtra1 holds the text and
        // the lead id sits in the pending cards.
        controller.pause();

        assertEquals("Call back in May", stored("commentsExtra1"));
        assertTrue(GLApplication.getInstance().getPendingCards().contains(leadId));
    }

    @Test
    public void ceLeadShowsFieldsAndTickedProductIsLinkedThenUnlinked() {
        ContentValues product = new ContentValues();
        product.put("name", "Scanner X");
        // The product is inserted before open, so it is the first row of the product list.
        resolver.insert(ProductTable.contentUri, product);
        Activity activity = open("ce", "lastname", "Martin", "company", "Acme Industries").get();
        assertEquals("Martin", text(activity, R.id.ce_lastname));
        assertEquals("Acme Industries", text(activity, R.id.company_name));

        ViewGroup products = activity.findViewById(R.id.container_products);
        View row = products.getChildAt(0);
        assertEquals("Scanner X", ((TextView) row.findViewById(R.id.checkable_linearlayout_text)).getText().toString());
        // The first click ticks the product and adds one link; a second click on the same row
        // unticks it and removes the link. Each idle lets the work finish before counting.
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, links());
        products.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, links());
    }

    @Test
    public void deleteMarksLeadDeletedWithoutQueueingItAndFinishes() {
        ActivityController<LeadDetailsActivity> controller = open("std", "lastname", "Durand");
        shadowOf(controller.get()).clickMenuItem(R.id.menu_delete);
        controller.pause();

        // The delete menu stores state 3, read back as text; the lead is not queued for sync, and
        // the activity finishes.
        assertEquals("3", stored("glDownloadState"));
        assertTrue(controller.get().isFinishing());
        assertFalse(GLApplication.getInstance().getPendingCards().contains(leadId));
    }
}
