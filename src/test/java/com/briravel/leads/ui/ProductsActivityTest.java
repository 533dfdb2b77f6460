/*
 * Drives ProductsActivity. setUp logs in as std, stops sync jobs, runs loader work inline, opens
 * the activity and keeps its list and new-product field. tick types a name and presses the tick
 * button. contextualAction checks row 0 and runs an item from the contextual action mode.
 * productNames and the pending-cards list then show the effect on the provider and on the sync
 * queue.
 */
package com.briravel.leads.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.ActionMode;
import android.widget.EditText;
import android.widget.ListView;

import com.briravel.leads.GLApplication;
import com.briravel.leads.escanlesassises.R;
import com.briravel.leads.provider.LeadProductTable;
import com.briravel.leads.provider.LeadTable;
import com.briravel.leads.provider.ProductTable;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ProductsActivityTest {
    private final ContentResolver resolver = GLApplication.getInstance().getContentResolver();
    private Activity activity;
    private ListView list;
    private EditText name;

    @Before
    public void setUp() {
        GLApplication.getInstance().getPreferences().edit().putInt("preferences_login_status", 2)
                .putString("preferences_type_lead", "std").commit();
        // no sync job may run: a stand-in server started by another test could empty the pending list
        GLApplication.getInstance().getJobManager().stop();
        // loaders' queries run on the main looper, so an idle() delivers their results
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        activity = Robolectric.buildActivity(ProductsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        list = activity.findViewById(R.id.listview);
        name = activity.findViewById(R.id.edittext_new_product);
    }

    /**
     * All values are stored as strings, so a state is passed as "2"; the method returns the new
     * row id.
     */
    private long insert(Uri uri, String... columnsAndValues) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            values.put(columnsAndValues[i], columnsAndValues[i + 1]);
        }
        return Long.parseLong(resolver.insert(uri, values).getLastPathSegment());
    }

    /**
     * Returns product names in name order, each followed by '|': "" means no products and "Scanner
     * X|" means exactly one.
     */
    private String productNames() {
        StringBuilder names = new StringBuilder();
        try (Cursor c = resolver.query(ProductTable.contentUri, new String[] { "name" }, null, null, "name")) {
            while (c.moveToNext()) {
                names.append(c.getString(0)).append('|');
            }
        }
        return names.toString();
    }

    private void tick(String text) {
        name.setText(text);
        activity.findViewById(R.id.button_new_tick_product).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Checks the first row, which opens the contextual action bar, and picks the item there. */
    private void contextualAction(int itemId) {
        list.setItemChecked(0, true);
        // The action mode started by checking the row is read from ListView's private
        // mChoiceActionMode field.
        ActionMode mode = ReflectionHelpers.getField(list, "mChoiceActionMode");
        mode.getMenu().performIdentifierAction(itemId, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void typedNameIsAddedAndEmptyNameRefused() {
        tick("Scanner X");
        assertEquals("Scanner X|", productNames());
        // After idle the reloaded list holds the one new product, and the name field has been
        // cleared.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("", name.getText().toString());

        // An empty name adds no product.
        tick("");
        assertEquals("Scanner X|", productNames());
    }

    @Test
    public void renameAndDeleteQueueLinkedFetchedLeadsAndDeleteDropsLinks() {
        long product = insert(ProductTable.contentUri, "name", "Scanner X");
        // Durand (state 2) and Martin (state 0) are linked to the product; Petit (state 2) is not
        // linked.
        long fetched = insert(LeadTable.LEAD_URI, "lastname", "Durand", "glDownloadState", "2");
        long toFetch = insert(LeadTable.LEAD_URI, "lastname", "Martin", "glDownloadState", "0");
        insert(LeadTable.LEAD_URI, "lastname", "Petit", "glDownloadState", "2");
        insert(LeadProductTable.contentUri, "idLead", "" + fetched, "idProduct", "" + product);
        insert(LeadProductTable.contentUri, "idLead", "" + toFetch, "idProduct", "" + product);
        // idle lets the list show Scanner X before row 0 is checked.
        shadowOf(Looper.getMainLooper()).idle();

        // Edit copies the current name into the field, so the next tick renames that product
        // instead of adding a new one.
        contextualAction(R.id.menu_edit);
        assertEquals("Scanner X", name.getText().toString());
        tick("Scanner Pro");
        assertEquals("Scanner Pro|", productNames());
        // Only Durand is queued, since he is both linked and fetched; Martin is in state 0 and
        // Petit is unlinked.
        assertEquals(Arrays.asList(fetched), GLApplication.getInstance().getPendingCards());

        // The queue is emptied so that the delete's own queueing can be checked alone.
        GLApplication.getInstance().savePendingCards(new ArrayList<>());
        contextualAction(R.id.menu_delete);
        assertEquals("", productNames());
        assertEquals(0, list.getAdapter().getCount());
        // Delete queues Durand again, removes the product and drops every link to it.
        assertEquals(Arrays.asList(fetched), GLApplication.getInstance().getPendingCards());
        try (Cursor c = resolver.query(LeadProductTable.contentUri, null, null, null, null)) {
            assertEquals(0, c.getCount());
        }
    }
}
