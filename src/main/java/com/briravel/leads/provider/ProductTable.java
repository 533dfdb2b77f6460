/*
 * Builds and maintains the product table. createTable writes the CREATE statement from
 * ProductColumn, and buildInsertSql and bindValues share one placeholder order, _id then name.
 * upgradeTable is driven by DatabaseHelper and only recreates the table, losing its rows, when the
 * stored version is below 1. Two content URIs expose the whole table and the products linked to
 * one lead.
 */
package com.briravel.leads.provider;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.util.Log;

public final class ProductTable extends LeadsContract {
    private static final String logTag = ProductTable.class.getSimpleName();

    public static final Uri contentUri = Uri.parse(CONTENT_URI + "/product");
    /**
     * Callers append a lead id; UriType matches productForLeadId/# and resolves it to the product
     * table with a dir MIME type.
     */
    public static final Uri productForLeadIdUri = Uri.parse(CONTENT_URI + "/productForLeadId");

    public static final String[] projection = {
            ProductColumn.ID.getColumnName(),
            ProductColumn.NAME.getColumnName(),
    };

    private ProductTable() {

    }

    /**
     * Placeholder 1 takes _id and placeholder 2 takes name, matching the binds in bindValues.
     */
    static String buildInsertSql() {
        String insertSql = "INSERT INTO product ( " +
                ProductColumn.ID.getColumnName() + ", " +
                ProductColumn.NAME.getColumnName() +
                " ) VALUES (?, ?)";
        return insertSql;
    }

    public static void createTable(SQLiteDatabase db) {
        // initialize the database
        final StringBuilder createTableSqlBuilder = new StringBuilder();
        createTableSqlBuilder
                .append("CREATE TABLE ").append("product").append(" (")
                .append(ProductColumn.ID.getColumnName()).append(" ").append(ProductColumn.ID.getColumnType()).append(", ")
                .append(ProductColumn.NAME.getColumnName()).append(" ").append(ProductColumn.NAME.getColumnType()).append(", ")
                .append("PRIMARY KEY (").append(ProductColumn.ID.getColumnName()).append(")").append(");");
        db.execSQL(createTableSqlBuilder.toString());
    }

    /**
     * For any stored version of 1 or more nothing is done, e.g. an upgrade from 1 to 2 keeps every
     * row.
     */
    public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        int version = oldVersion;
        if (oldVersion < 1) {
            Log.i(logTag, "Upgrading from version " + oldVersion + " to " + newVersion + ", data will be lost!");
            db.execSQL("DROP TABLE IF EXISTS product;");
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
     * _id must be present, as a null from getAsLong cannot unbox for bindLong. A missing name is
     * stored as an empty string instead of NULL.
     */
    static void bindValues(SQLiteStatement sqlInsert, ContentValues values) {
        sqlInsert.bindLong(1, values.getAsLong(ProductColumn.ID.getColumnName()));

        String name = values.getAsString(ProductColumn.NAME.getColumnName());
        if (null == name) {
            name = "";
        }
        sqlInsert.bindString(2, name);
    }
}
