/*
 * Exercises the lead content provider through the application's ContentResolver under Robolectric,
 * covering inserts, bulk inserts, updates, deletes, joins, MIME types and the schema upgrade.
 * Every read goes through the column helper, which returns one projected column as a sorted list
 * so assertions don't depend on row order. The joins are checked through the product-for-lead and
 * lead-for-product URIs, and unknown paths must be rejected. The last test writes a version-1
 * database file by hand before the provider's first query, so that query opens the old file and
 * must upgrade it.
 */
package com.briravel.leads.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GLProviderTest {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * Collects the column at index from every row the query returns, then sorts the values in
     * natural String order.
     */
    private List<String> column(Uri uri, String[] projection, int index) {
        List<String> values = new ArrayList<>();
        try (Cursor c = resolver.query(uri, projection, null, null, null)) {
            while (c.moveToNext()) values.add(c.getString(index));
        }
        values.sort(null);
        return values;
    }

    /**
     * Builds ContentValues from alternating name and value arguments, so values("badge", "x",
     * "glDownloadState", 0L) stores a text badge and a long state. Only Long and String values are
     * handled; any other value type fails the String cast.
     */
    private static ContentValues values(Object... pairs) {
        ContentValues v = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] instanceof Long) v.put((String) pairs[i], (Long) pairs[i + 1]);
            else v.put((String) pairs[i], (String) pairs[i + 1]);
        }
        return v;
    }

    @Test
    public void insertQueryUpdateDeleteById() {
        // The returned URI ends with the new row id, so later calls through uri touch this lead
        // only; querying it returns "1001;a" and not the second lead.
        Uri uri = resolver.insert(LeadTable.LEAD_URI, values("badge", "1001;a", "glDownloadState", 0L));
        resolver.insert(LeadTable.LEAD_URI, values("badge", "other"));
        assertEquals(List.of("1001;a"), column(uri, LeadTable.PROJECTION, LeadColumn.BADGE.getIndex()));

        // An update through the item URI changes exactly one row, and the full list afterwards
        // shows the other lead unchanged.
        assertEquals(1, resolver.update(uri, values("lastname", "Martin"), null, null));
        assertEquals(List.of("Martin"), column(uri, LeadTable.PROJECTION, LeadColumn.LASTNAME.getIndex()));
        assertEquals(List.of("1001;a", "other"), column(LeadTable.LEAD_URI, LeadTable.PROJECTION, LeadColumn.BADGE.getIndex()));

        // Deleting through the item URI removes one row and leaves "other" behind.
        assertEquals(1, resolver.delete(uri, null, null));
        assertEquals(List.of("other"), column(LeadTable.LEAD_URI, LeadTable.PROJECTION, LeadColumn.BADGE.getIndex()));
    }

    @Test
    public void bulkInsertAndJoins() {
        ContentValues[] leads = new ContentValues[3];
        for (int i = 0; i < 3; i++) {
            // leads 1 and 3 fetched (state 2), lead 2 still to fetch
            leads[i] = values("_id", (long) i + 1, "addedDate", 1000L, "glDownloadState", i == 1 ? 0L : 2L, "badge", "b" + (i + 1));
        }
        // Explicit _id values let the link rows below refer to leads 1 to 3 and products 10 to 12
        // by fixed numbers.
        assertEquals(3, resolver.bulkInsert(LeadTable.LEAD_URI, leads));
        assertEquals(3, resolver.bulkInsert(ProductTable.contentUri, new ContentValues[] {
                values("_id", 10L, "name", "Pumps"), values("_id", 11L, "name", "Valves"), values("_id", 12L, "name", "Other") }));
        // Each pair is {lead id, product id}: lead 1 has Pumps and Valves, lead 2 has Pumps, and
        // lead 3 has Pumps and Other.
        long[][] links = { { 1, 10 }, { 1, 11 }, { 2, 10 }, { 3, 10 }, { 3, 12 } };
        ContentValues[] linkValues = new ContentValues[links.length];
        for (int i = 0; i < links.length; i++) {
            linkValues[i] = values("_id", (long) i + 1, "idLead", links[i][0], "idProduct", links[i][1]);
        }
        assertEquals(5, resolver.bulkInsert(LeadProductTable.contentUri, linkValues));
        // Lead 2 is in state 0 and is still returned when queried by its own id.
        assertEquals(List.of("b2"), column(ContentUris.withAppendedId(LeadTable.LEAD_URI, 2), LeadTable.PROJECTION, LeadColumn.BADGE.getIndex()));

        // Products of lead 1 come from links {1,10} and {1,11}, giving Pumps and Valves.
        assertEquals(List.of("Pumps", "Valves"),
                column(ContentUris.withAppendedId(ProductTable.productForLeadIdUri, 1), new String[] { "name" }, 0));
        // Product 10 is linked to leads 1, 2 and 3, but only "1" and "3" are expected, so this
        // join leaves out lead 2, the lead in state 0.
        assertEquals(List.of("1", "3"),
                column(ContentUris.withAppendedId(LeadTable.LEAD_FOR_PRODUCT_ID_URI, 10), new String[] { "_id" }, 0));
    }

    @Test
    public void typesAndUnknownUri() {
        // List URIs report the dir type and id URIs the item type; the product-for-lead join
        // reports the product dir type.
        assertEquals("vnd.android.cursor.dir/gl-lead", resolver.getType(LeadTable.LEAD_URI));
        assertEquals("vnd.android.cursor.item/gl-lead", resolver.getType(ContentUris.withAppendedId(LeadTable.LEAD_URI, 5)));
        assertEquals("vnd.android.cursor.dir/gl-product", resolver.getType(ContentUris.withAppendedId(ProductTable.productForLeadIdUri, 1)));
        // "visitor" is not a path the provider matches, so both query and insert must throw
        // IllegalArgumentException.
        Uri unknown = Uri.withAppendedPath(LeadsContract.CONTENT_URI, "visitor");
        assertThrows(IllegalArgumentException.class, () -> resolver.query(unknown, null, null, null, null));
        assertThrows(IllegalArgumentException.class, () -> resolver.insert(unknown, new ContentValues()));
    }

    @Test
    public void versionOneDatabaseIsUpgradedKeepingItsRows() {
        // A version-1 file where the provider keeps its database: the lead table ends at postCode.
        File file = RuntimeEnvironment.getApplication().getDatabasePath("GLProvider.db");
        // The databases directory may not exist before the provider has opened anything, so it is
        // created first.
        file.getParentFile().mkdirs();
        // Rebuilds the old lead schema from LeadColumn. Ordinal 0 is skipped because _id is
        // already written as the primary key, and only columns up to POST_CODE are kept, so every
        // later column is missing from this file.
        StringBuilder columns = new StringBuilder("_id integer PRIMARY KEY");
        for (LeadColumn c : LeadColumn.values()) {
            if (c.ordinal() > 0 && c.ordinal() <= LeadColumn.POST_CODE.ordinal()) columns.append(", ").append(c.getColumnName()).append(' ').append(c.getColumnType());
        }
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE lead (" + columns + ")");
        old.execSQL("CREATE TABLE product (_id integer PRIMARY KEY, name text)");
        old.execSQL("CREATE TABLE leadProduct (_id integer PRIMARY KEY, idLead integer, idProduct integer)");
        old.execSQL("INSERT INTO lead (_id, addedDate, badge, lastname, postCode) VALUES (?, ?, ?, ?, ?)",
                new Object[] { 7, 1234, "1001;x", "Martin", "75002" });
        old.execSQL("INSERT INTO product VALUES (?, ?)", new Object[] { 3, "Pumps" });
        old.execSQL("INSERT INTO leadProduct VALUES (?, ?, ?)", new Object[] { 1, 7, 3 });
        // The file is stamped version 1 and closed, so the provider's first open finds the old
        // version and has to upgrade it.
        old.setVersion(1);
        old.close();

        // This is the first access through the provider; the hand-inserted row 7 must come back
        // with its old values.
        try (Cursor c = resolver.query(ContentUris.withAppendedId(LeadTable.LEAD_URI, 7), LeadTable.PROJECTION, null, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(1234, c.getLong(LeadColumn.ADDED_DATE.getIndex()));
            assertEquals("1001;x", c.getString(LeadColumn.BADGE.getIndex()));
            assertEquals("Martin", c.getString(LeadColumn.LASTNAME.getIndex()));
            assertEquals("75002", c.getString(LeadColumn.POST_CODE.getIndex()));
            // Columns added by the upgrade are filled in for old rows: the download state reads
            // -1, and the CE fields read as empty strings rather than null.
            assertEquals(-1, c.getInt(LeadColumn.GL_DOWNLOAD_STATE.getIndex()));
            assertEquals("", c.getString(LeadColumn.CE.getIndex()));
            assertEquals("", c.getString(LeadColumn.TEL_CE.getIndex()));
        }
        // Rows in the link table survive the upgrade too, so product 3 is still joined to lead 7.
        assertEquals(List.of("Pumps"), column(ContentUris.withAppendedId(ProductTable.productForLeadIdUri, 7), new String[] { "name" }, 0));
    }
}
