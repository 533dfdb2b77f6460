/*
 * Builds and maintains the leadProduct table, which links lead ids to product ids. createTable
 * writes the CREATE statement from LeadProductColumn names and types. buildInsertSql gives a
 * three-placeholder INSERT, and bindValues fills it in the same column order, so the two must
 * change together. DatabaseHelper calls upgradeTable when the stored schema version is lower than
 * the current one.
 */
package com.briravel.leads.provider;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.util.Log;

public final class LeadProductTable extends LeadsContract {
    private static final String logTag = LeadProductTable.class.getSimpleName();

    /**
     * Content URI for whole-table access; UriType maps the leadProduct and leadProduct/# paths to
     * this table.
     */
    public static final Uri contentUri = Uri.parse(CONTENT_URI + "/leadProduct");

    public static final String[] projection = {
            LeadProductColumn.ID.getColumnName(),
            LeadProductColumn.ID_LEAD.getColumnName(),
            LeadProductColumn.ID_PRODUCT.getColumnName(),
    };

    private LeadProductTable() {

    }

    /**
     * Placeholder 1 is _id, 2 is idLead and 3 is idProduct; bindValues binds by these positions.
     */
    static String buildInsertSql() {
        String insertSql = "INSERT INTO leadProduct ( " +
                LeadProductColumn.ID.getColumnName() + ", " +
                LeadProductColumn.ID_LEAD.getColumnName() + ", " +
                LeadProductColumn.ID_PRODUCT.getColumnName() +
                " ) VALUES (?, ?, ?)";
        return insertSql;
    }

    public static void createTable(SQLiteDatabase db) {
        // initialize the database
        final StringBuilder createTableSqlBuilder = new StringBuilder();
        // Produces e.g. "CREATE TABLE leadProduct (_id integer, idLead integer, idProduct integer,
        // PRIMARY KEY (_id));", so a second row with the same _id fails to insert.
        createTableSqlBuilder
                .append("CREATE TABLE ").append("leadProduct").append(" (")
                .append(LeadProductColumn.ID.getColumnName()).append(" ").append(LeadProductColumn.ID.getColumnType()).append(", ")
                .append(LeadProductColumn.ID_LEAD.getColumnName()).append(" ").append(LeadProductColumn.ID_LEAD.getColumnType()).append(", ")
                .append(LeadProductColumn.ID_PRODUCT.getColumnName()).append(" ").append(LeadProductColumn.ID_PRODUCT.getColumnType()).append(", ")
                .append("PRIMARY KEY (").append(LeadProductColumn.ID.getColumnName()).append(")").append(");");
        db.execSQL(createTableSqlBuilder.toString());
    }

    /**
     * Only a stored version below 1 drops the table and rebuilds it empty. For any version of 1 or
     * more the table is left as it is, e.g. an upgrade from 1 to 2 changes nothing here.
     */
    public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        int version = oldVersion;
        if (oldVersion < 1) {
            Log.i(logTag, "Upgrading from version " + oldVersion + " to " + newVersion + ", data will be lost!");
            db.execSQL("DROP TABLE IF EXISTS leadProduct;");
            createTable(db);
            return;
        }

        if (version < newVersion) {
            version = newVersion;
        }

        // a database newer than this code cannot be handled
        if (version != newVersion) {
            throw new IllegalStateException("Error upgrading the database to version " + newVersion);
        }
    }

    /**
     * ContentValues.getAsLong returns null for a missing key, and unboxing that null for bindLong
     * throws NullPointerException, so all three keys must be present.
     */
    static void bindValues(SQLiteStatement sqlInsert, ContentValues values) {
        sqlInsert.bindLong(1, values.getAsLong(LeadProductColumn.ID.getColumnName()));
        sqlInsert.bindLong(2, values.getAsLong(LeadProductColumn.ID_LEAD.getColumnName()));
        sqlInsert.bindLong(3, values.getAsLong(LeadProductColumn.ID_PRODUCT.getColumnName()));
    }
}
