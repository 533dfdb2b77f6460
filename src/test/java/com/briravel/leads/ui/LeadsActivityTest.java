/*
 * Checks the leads list in LeadsActivity. setUp inserts five leads with different added dates,
 * names and states, opens the activity and idles the main looper so the loader fills the list.
 * rows renders every adapter row and reads its text1, so tests compare the shown labels in order.
 * One test switches to sorting by name through the options menu; the other taps a row and checks
 * the intent it starts.
 */
package com.briravel.leads.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.Window;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.briravel.leads.GLApplication;
import com.briravel.leads.escanlesassises.R;
import com.briravel.leads.provider.LeadTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class LeadsActivityTest {
    private ActivityController<LeadsActivity> controller;
    private Activity activity;
    private ListView list;
    private long durandId;

    @Before
    public void setUp() {
        // loaders' queries run on the main looper, so an idle() delivers their results
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        GLApplication.getInstance().getPreferences().edit().putInt("preferences_login_status", 2).putLong("preferences_eventId", 43)
                .putString("preferences_type_lead", "std").commit();
        // Martin is at 3000 in state 0, Durand at 2000, Petit at 1000, the nameless lead at 500 in
        // state 0, and Bernard at 4000 in state 3. Bernard is the newest lead but is never listed.
        lead("Martin", "Julie", 3000, 0);
        durandId = lead("Durand", "Paul", 2000, 2);
        lead("Petit", "Anne", 1000, 2);
        lead(null, null, 500, 0);
        lead("Bernard", "Gone", 4000, 3);
        controller = Robolectric.buildActivity(LeadsActivity.class).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        list = activity.findViewById(R.id.listview);
    }

    @After
    public void tearDown() {
        controller.pause(); // LeadsFragment leaves the EventBus
    }

    private long lead(String lastName, String firstName, long added, int state) {
        ContentValues values = new ContentValues();
        values.put("lastname", lastName);
        values.put("firstname", firstName);
        values.put("addedDate", added);
        values.put("glDownloadState", state);
        Uri uri = GLApplication.getInstance().getContentResolver().insert(LeadTable.LEAD_URI, values);
        // The row id is the last path segment of the inserted URI.
        return Long.parseLong(uri.getLastPathSegment());
    }

    private List<String> rows() {
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // getView is given no recycled view, so each row is built fresh and its text1 holds
            // the label.
            rows.add(((TextView) adapter.getView(i, null, list).findViewById(android.R.id.text1)).getText().toString());
        }
        return rows;
    }

    @Test
    public void listsLeadsNewestFirstThenByNameWithSyncNote() {
        // Newest first by addedDate gives Martin 3000, Durand 2000, Petit 1000, then the nameless
        // lead at 500. State-0 leads carry "(synchronizing)" after two spaces, and the nameless
        // one shows only "synchronizing".
        assertEquals(Arrays.asList("Martin Julie  (synchronizing)", "Durand Paul", "Petit Anne", "synchronizing"), rows());

        // The sort item is dispatched straight to the activity, and idle lets the reloaded list
        // arrive.
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, shadowOf(activity).getOptionsMenu().findItem(R.id.sort_by_name));
        shadowOf(Looper.getMainLooper()).idle();
        // Sorted by name, the nameless lead comes first, followed by Durand, Martin and Petit.
        assertEquals(Arrays.asList("synchronizing", "Durand Paul", "Martin Julie  (synchronizing)", "Petit Anne"), rows());
    }

    @Test
    public void tapOnRowOpensThatLeadsDetails() {
        // Position 1 is Durand in the default order, and his row id must arrive as the
        // bundle_lead_id extra.
        list.performItemClick(null, 1, list.getAdapter().getItemId(1));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LeadDetailsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(durandId, started.getLongExtra("bundle_lead_id", -1));
    }
}
