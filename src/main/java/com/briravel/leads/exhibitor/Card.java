/*
 * Holds the columns that every lead kind shares and moves them between the content provider and
 * the object. readFromCursor fills the fields from a row, and fillValues turns them back into
 * ContentValues for insert and update. When a card is posted, Gson writes the annotated fields.
 * createDefault picks the concrete kind from the session's lead type, so it must run after that
 * type is set. Product names come from setProducts or, when none were set, from a provider query
 * made on each getProductNames call.
 */
package com.briravel.leads.exhibitor;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.briravel.leads.GLApplication;
import com.briravel.leads.provider.LeadColumn;
import com.briravel.leads.provider.LeadTable;
import com.briravel.leads.provider.ProductColumn;
import com.briravel.leads.provider.ProductTable;
import com.briravel.leads.util.CursorUtils;
import com.briravel.leads.util.JoinUtil;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A scanned lead: the columns every lead type shares, and its storage through the provider. The
 * subclass is picked by the lead type the server gave at login.
 */
public abstract class Card {

    /**
     * The row id; it is 0 until it is set or read from a row, and update uses it as the last path
     * segment of the URI.
     */
    @SerializedName("cardId")
    private long cardId;
    /**
     * The scanned text as a whole, its fields joined with ';'.
     */
    @SerializedName("badge")
    private String badge;
    @SerializedName("addedDate")
    private Date addedDate;
    @SerializedName("downloadState")
    private Integer downloadState;
    /**
     * Names of the products ticked for this lead, posted with the card.
     */
    @SerializedName("products")
    private List<String> products;

    /**
     * An ExhibitorRecord for lead type "ce", a Contact for "std"; any other type throws, as in
     * ProductSelector.create.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Card> T createDefault() {
        // The type is read on each call, so a card made after the lead type changes gets the new
        // kind; a null type would make the String switch throw NullPointerException.
        String leadType = GLApplication.getInstance().getLeadType();
        switch (leadType) {
            case "ce":
                return (T) new ExhibitorRecord();
            case "std":
                return (T) new Contact();
            default:
                throw new IllegalArgumentException("Invalid type " + leadType);
        }
    }

    public static boolean isKnownType(String type) {
        // It accepts the same two types as createDefault, and a null type gives false instead of
        // throwing, because the literal is the receiver.
        return "ce".equals(type) || "std".equals(type);
    }

    /**
     * The CSV header line of this lead type.
     */
    public abstract String getCsvHeader();

    /**
     * One CSV data line, in the order of getCsvHeader.
     */
    public abstract String getCsvLine();

    /**
     * Puts the shared columns. With insert true every column is put, nulls included; otherwise only
     * those set. The id is never put: the URI names the row on update, and SQLite gives it on
     * insert.
     */
    public void fillValues(ContentValues values, boolean insert) {
        // On an update where only the badge is set, values gets just BADGE, so the stored date and
        // state stay as they are. On an insert the same card writes ADDED_DATE and
        // GL_DOWNLOAD_STATE as SQL null.
        if (insert || addedDate != null) {
            // The date is stored as epoch milliseconds, the form that readFromCursor turns back
            // into a Date.
            values.put(LeadColumn.ADDED_DATE.getColumnName(), addedDate == null ? null : addedDate.getTime());
        }
        if (insert || badge != null) {
            values.put(LeadColumn.BADGE.getColumnName(), badge);
        }
        if (insert || downloadState != null) {
            values.put(LeadColumn.GL_DOWNLOAD_STATE.getColumnName(), downloadState);
        }
    }

    public void readFromCursor(Cursor cursor) {
        // Columns are read by the fixed positions that LeadColumn gives, so the cursor must carry
        // them in that order, as a LeadTable.PROJECTION query does.
        Long id = CursorUtils.getLong(cursor, LeadColumn.ID.getIndex());
        // A null id becomes 0, the same value an unsaved card has.
        setCardId(id == null ? 0 : id);
        Long added = CursorUtils.getLong(cursor, LeadColumn.ADDED_DATE.getIndex());
        setAddedDate(added == null ? null : new Date(added));
        setBadge(CursorUtils.getString(cursor, LeadColumn.BADGE.getIndex()));
        Long state = CursorUtils.getLong(cursor, LeadColumn.GL_DOWNLOAD_STATE.getIndex());
        // A null column stays null rather than 0, so a later partial update leaves the stored
        // state alone.
        setDownloadState(state == null ? null : state.intValue());
    }

    /**
     * Keeps the whole scanned text as the badge, so a scan of the same badge finds this lead. The
     * subclasses read the fields from index 1.
     */
    public void setBadgeFromRow(String[] row) {
        // Joining with ';' restores the scanned text exactly: "1001;Martin;Julie" split and joined
        // gives the same string. A split with limit -1 also keeps trailing empty fields, so ";a;"
        // stays ";a;".
        setBadge(String.join(";", row));
    }

    public Uri insert(ContentResolver resolver, boolean fillBlanks) {
        ContentValues values = new ContentValues();
        // With fillBlanks true every shared column is written, nulls included; the returned URI
        // ends with the new row's id.
        fillValues(values, fillBlanks);
        return resolver.insert(LeadTable.LEAD_URI, values);
    }

    public int update(ContentResolver resolver, boolean fillBlanks) {
        ContentValues values = new ContentValues();
        fillValues(values, fillBlanks);
        // This targets the single row LEAD_URI/<cardId> and returns the provider's count of
        // changed rows, which is 0 when no row has that id.
        return resolver.update(LeadTable.LEAD_URI.buildUpon().appendPath(String.valueOf(cardId)).build(), values, null, null);
    }

    /**
     * The names of the products linked to this lead, read through the provider.
     */
    public List<String> readProductNames() {
        List<String> names = new ArrayList<>();
        // Only the NAME column is asked for, so it is column 0 in the loop below.
        Cursor cursor = GLApplication.getInstance().getContentResolver().query(
                ProductTable.productForLeadIdUri.buildUpon().appendPath(String.valueOf(cardId)).build(),
                new String[]{ProductColumn.NAME.getColumnName()}, null, null, null);
        // A null cursor yields an empty list.
        while (cursor != null && cursor.moveToNext()) {
            names.add(cursor.getString(0));
        }
        // The cursor is closed once reading ends; closeQuietly also accepts null.
        CursorUtils.closeQuietly(cursor);
        return names;
    }

    /**
     * The product names joined for the CSV "products" column, empty without products. Unless names
     * were set on this card, they are read through readProductNames on each call.
     */
    public String getProductNames() {
        // A list that was set is used as it is, even an empty one, and the query is skipped; the
        // names are joined with ", " between them.
        List<String> names = products == null ? readProductNames() : products;
        return JoinUtil.join(", ", names.toArray(new String[0]));
    }

    public long getCardId() {
        return cardId;
    }

    public void setCardId(long cardId) {
        this.cardId = cardId;
    }

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public Date getAddedDate() {
        return addedDate;
    }

    public void setAddedDate(Date addedDate) {
        this.addedDate = addedDate;
    }

    public void setDownloadState(Integer downloadState) {
        this.downloadState = downloadState;
    }

    public void setProducts(List<String> products) {
        this.products = products;
    }
}
