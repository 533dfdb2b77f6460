/*
 * Serves lead, product and lead-product rows from one SQLite database through the ContentProvider
 * API. Each entry point first maps the URI to a UriType through matchUriType, then takes its table
 * from that type. Item-id types reuse the table-wide path after buildIdSelection and prependIdArg
 * add an _id filter for the second path segment. The database is opened lazily by the synchronized
 * getDatabase and held in one field shared by all calls. Each write method notifies the content
 * resolver of its URI afterwards, and cursors from the table branches of query watch that URI.
 */
package com.briravel.leads.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import java.util.ArrayList;

public final class GLProvider extends ContentProvider
{

    static final String TAG = GLProvider.class.getSimpleName();

    /**
     * Opened on first use by getDatabase and reopened there if it has been closed; every method
     * reaches it only through that synchronized method.
     */
    private SQLiteDatabase database;

    /**
     * A matcher of URIs.
     */
    static final UriMatcher URI_MATCHER;

    static
    {
        // URI of the integrity check table; the parsed value is not kept
        Uri.parse("content://com.briravel.leads.escanlesassises.provider/integrityCheck");
        // The matcher is created first and values() then forces the UriType enum to initialize, so
        // anything that initializer does with URI_MATCHER finds the field already set.
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        UriType.values();
    }

    private static UriType matchUriType(final Uri uri)
    {
        // UriMatcher returns NO_MATCH, which is -1, for a URI it does not know, so any negative
        // code is rejected before it can index the enum array.
        final int ordinal = URI_MATCHER.match(uri);

        if (ordinal < 0)
        {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // getEnumConstants lists the constants in declaration order, so index n is the constant
        // with ordinal n; a code of 3 selects the fourth constant.
        final UriType[] types = UriType.class.getEnumConstants();

        // assume the matcher codes are the enum's ordinals.
        return types[ordinal];
    }

    /**
     * Append the _ID = ? portion of a SQLite statement.
     * 
     * @param selection
     *            An initial SQLite selection.
     * @return The selection string.
     */
    private String buildIdSelection(final String selection)
    {
        // The id clause comes first so its placeholder lines up with the id that prependIdArg puts
        // at index 0; selection "state = ?" becomes "_id = ? AND (state = ?)", and null gives just
        // "_id = ?". The parentheses keep an OR in the caller's selection from escaping the id
        // filter.
        final StringBuilder sb = new StringBuilder(256);
        sb.append("_id").append(" = ?");
        if (selection != null)
        {
            sb.append(" AND (").append(selection).append(')');
        }
        return sb.toString();
    }

    /**
     * Prepend the id to a set of selection arguments.
     * 
     * @param id
     *            The id of the element.
     * @param args
     *            The selection args.
     * @return the new set of selection args.
     */
    private String[] prependIdArg(final String id, final String[] args)
    {
        final String[] newArgs;
        // With id "15" and args {"2"} the result is {"15", "2"}; null args give a one-element
        // array, so the id placeholder always has a value.
        if (args == null)
        {
            newArgs = new String[] { id };
        }
        else
        {
            final int length = args.length;
            newArgs = new String[length + 1];
            newArgs[0] = id;
            System.arraycopy(args, 0, newArgs, 1, length);
        }
        return newArgs;
    }

    /**
     * Retrieve the database, opening it if necessary.
     * 
     * @param context
     */
    public synchronized SQLiteDatabase getDatabase(Context context)
    {
        // A closed database, not only a missing one, triggers a fresh open through DatabaseHelper
        // on the file GLProvider.db; synchronized keeps two threads from opening it at once.
        if (this.database == null || !this.database.isOpen())
        {
            final DatabaseHelper helper = new DatabaseHelper(this, context, "GLProvider.db");
            this.database = helper.getWritableDatabase();
            if (this.database != null)
            {
                this.database.setLockingEnabled(true);
            }
        }
        return this.database;
    }

    /*
     * Apply all operations in a transaction. @see android.content.ContentProvider#applyBatch(java.util.ArrayList)
     */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException
    {
        ContentProviderResult[] result = null;

        // do the batch
        final SQLiteDatabase db = getDatabase(getContext());
        // All operations share one transaction, so a throw from any of them skips
        // setTransactionSuccessful and endTransaction rolls back the uncommitted work.
        db.beginTransaction();
        try
        {
            final int length = operations.size();
            result = new ContentProviderResult[length];
            for (int i = 0; i != length; ++i)
            {
                final ContentProviderOperation operation = operations.get(i);
                // Passing the partly filled result array lets an operation refer back to earlier
                // results by index, such as the id inserted at position 0.
                result[i] = operation.apply(this, result, i);
                // If another thread is waiting for the database, this commits the work so far and
                // begins a new transaction, so a later failure undoes only the operations after
                // that point.
                db.yieldIfContendedSafely();
            }
            db.setTransactionSuccessful();
        }
        finally
        {
            db.endTransaction();
        }

        return result;
    }

    @Override
    public int bulkInsert(final Uri uri, final ContentValues[] values)
    {
        // Only the three table-wide types are handled; an id URI reaches the default branch and
        // throws inside the try, so endTransaction still runs.
        final UriType t = matchUriType(uri);
        final Context context = getContext();
        final SQLiteDatabase db = getDatabase(context);
        int length = 0;

        // setTransactionSuccessful is reached only after every row has executed, so one failing
        // row undoes the whole batch instead of leaving part of it committed.
        db.beginTransaction();
        try
        {
            switch (t)
            {
            case LEAD:
                // The insert SQL is compiled once and rebound per row; clearBindings keeps a value
                // bound for one row from carrying into the next.
                final SQLiteStatement stmtLead = db.compileStatement(LeadTable.createInsertSql());
                length = values.length;
                for (int i = 0; i < length; ++i)
                {
                    LeadTable.bindValues(stmtLead, values[i]);
                    stmtLead.execute();
                    stmtLead.clearBindings();
                }
                stmtLead.close();
                db.setTransactionSuccessful();
                length = values.length;
                break;
            case PRODUCT:
                final SQLiteStatement stmtProduct = db.compileStatement(ProductTable.buildInsertSql());
                length = values.length;
                for (int i = 0; i < length; ++i)
                {
                    ProductTable.bindValues(stmtProduct, values[i]);
                    stmtProduct.execute();
                    stmtProduct.clearBindings();
                }
                stmtProduct.close();
                db.setTransactionSuccessful();
                length = values.length;
                break;
            case LEAD_PRODUCT:
                final SQLiteStatement stmtLeadProduct = db.compileStatement(LeadProductTable.buildInsertSql());
                length = values.length;
                for (int i = 0; i < length; ++i)
                {
                    LeadProductTable.bindValues(stmtLeadProduct, values[i]);
                    stmtLeadProduct.execute();
                    stmtLeadProduct.clearBindings();
                }
                stmtLeadProduct.close();
                db.setTransactionSuccessful();
                length = values.length;
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
            }
        }
        finally
        {
            db.endTransaction();
        }
        // notify all the listener on the data.
        context.getContentResolver().notifyChange(uri, null);
        // The count is the length of the array, not a count of rows checked; an empty array
        // inserts nothing, returns 0 and still notifies.
        return length;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        final UriType t = matchUriType(uri);
        final SQLiteDatabase db = getDatabase(getContext());
        // Any other matched type, such as the join types, deletes nothing and returns -1, though
        // listeners are still notified.
        int delCount = -1;
        switch (t)
        {
        case LEAD_ID:
        case PRODUCT_ID:
        case LEAD_PRODUCT_ID:
            // With no break, the id cases fall through to the table-wide delete after narrowing
            // the selection; the id is the second path segment, so a path /items/42 gives "42".
            final String id = uri.getPathSegments().get(1);
            selection = buildIdSelection(selection);
            selectionArgs = prependIdArg(id, selectionArgs);
        case LEAD:
        case PRODUCT:
        case LEAD_PRODUCT:
            delCount = db.delete(t.getTable(), selection, selectionArgs);
            break;
        default:
            break;
        }

        // Notify any listeners of the change.
        getContext().getContentResolver().notifyChange(uri, null);

        return delCount;
    }

    @Override
    public String getType(Uri uri)
    {
        // An unknown URI throws from matchUriType here instead of returning a null type.
        return matchUriType(uri).getMimeType();
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        final UriType type = matchUriType(uri);
        final SQLiteDatabase db = getDatabase(getContext());
        Uri newUri;
        long id;
        switch (type)
        {
        case LEAD:
        case PRODUCT:
        case LEAD_PRODUCT:
            // The null-column hack "foo" only matters when values is empty: SQLite cannot insert a
            // row with no columns, so the insert names that column with NULL.
            id = db.insert(type.getTable(), "foo", values);
            // insert returns -1 on failure, giving a null URI; otherwise the row id is appended,
            // so row 12 yields the request URI plus /12.
            newUri = id == -1 ? null : ContentUris.withAppendedId(uri, id);
            // Notify any listeners of the change.
            getContext().getContentResolver().notifyChange(uri, null);
            break;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        return newUri;
    }

    @Override
    public boolean onCreate()
    {
        // Nothing is opened here; getDatabase opens the database on the first request that needs
        // it.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        final UriType t = matchUriType(uri);
        final SQLiteDatabase db = getDatabase(getContext());
        Cursor cur = null;
        switch (t)
        {
        case LEAD_ID:
        case PRODUCT_ID:
        case LEAD_PRODUCT_ID:
            // Same fall-through as in delete: the id narrows the selection, then the table-wide
            // query runs with no grouping or having clause.
            final String id = uri.getPathSegments().get(1);
            selection = buildIdSelection(selection);
            selectionArgs = prependIdArg(id, selectionArgs);
        case LEAD:
        case PRODUCT:
        case LEAD_PRODUCT:
            cur = db.query(t.getTable(), projection, selection, selectionArgs, null, null, sortOrder);
            break;
        case PRODUCT_FOR_LEAD_ID:
            // The join branches ignore selection, selectionArgs and sortOrder and build raw SQL;
            // projection {"name","price"} gives "SELECT  T.name, T.price" once the trailing comma
            // is removed.
            final String leadId = uri.getPathSegments().get(1);
            StringBuilder builder = new StringBuilder("SELECT ");
            for (String col : projection)
            {
                builder.append(" T.").append(col).append(',');
            }
            if (projection.length > 0)
                builder.deleteCharAt(builder.length() - 1);
            builder.append(" FROM ").append(t.getTable()).append(" T ");
            // T is this type's table; a row is kept when its ProductColumn.ID equals T2's product
            // id and T2's lead id equals the bound lead id.
            builder.append(" INNER JOIN ").append("leadProduct").append(" T2 ON T.").append(ProductColumn.ID.getColumnName()).append("=T2.")
                    .append(LeadProductColumn.ID_PRODUCT.getColumnName()).append(" WHERE T2." + LeadProductColumn.ID_LEAD.getColumnName()).append("=?;");
            String[] byLeadArgs = { leadId };
            // Returned at once, so this cursor skips the notification URI set at the end of the
            // method.
            return db.rawQuery(builder.toString(), byLeadArgs);
        case LEAD_FOR_PRODUCT_ID:
            final String productId = uri.getPathSegments().get(1);
            builder = new StringBuilder("SELECT ");
            for (String col : projection)
            {
                builder.append(" T.").append(col).append(',');
            }
            if (projection.length > 0)
                builder.deleteCharAt(builder.length() - 1);
            builder.append(" FROM ").append(t.getTable()).append(" T ");
            // The same join from the product side, with a second filter on GL_DOWNLOAD_STATE; the
            // bound arguments are the product id and "2", in placeholder order.
            builder.append(" INNER JOIN ").append("leadProduct").append(" T2 ON T.").append(LeadColumn.ID.getColumnName()).append("=T2.")
                    .append(LeadProductColumn.ID_LEAD.getColumnName()).append(" WHERE T2." + LeadProductColumn.ID_PRODUCT.getColumnName()).append("=? ").append(" AND T.")
                    .append(LeadColumn.GL_DOWNLOAD_STATE.getColumnName()).append("=?;");
            String[] byProductArgs = { productId, String.valueOf(2) };
            return db.rawQuery(builder.toString(), byProductArgs);
        default:
            break;
        }
        // Cursors from the table branches watch the URI, so a notifyChange from a write reaches
        // them; a temporary provider skips this, and a type with no branch returns null.
        if (cur != null && !isTemporary())
            cur.setNotificationUri(getContext().getContentResolver(), uri);
        return cur;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        UriType t = matchUriType(uri);
        SQLiteDatabase db = getDatabase(getContext());
        // As in delete, a type outside the listed cases updates nothing and returns -1 while
        // listeners are still notified.
        int updateCount = -1;

        switch (t)
        {
        case LEAD_ID:
        case PRODUCT_ID:
        case LEAD_PRODUCT_ID:
            // The id cases fall through to the table-wide update once the second path segment has
            // been added as the first _id argument.
            final String id = uri.getPathSegments().get(1);
            selection = buildIdSelection(selection);
            selectionArgs = prependIdArg(id, selectionArgs);
        case LEAD:
        case PRODUCT:
        case LEAD_PRODUCT:
            updateCount = db.update(t.getTable(), values, selection, selectionArgs);
            break;
        default:
            break;
        }

        // Notify any listeners of the change.
        getContext().getContentResolver().notifyChange(uri, null);

        return updateCount;
    }

}
