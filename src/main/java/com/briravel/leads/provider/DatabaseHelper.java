/*
 * Opens the leads database at schema version 2. On first creation it builds the lead, product and
 * leadProduct tables. On an upgrade it passes the old and new versions to each table's own upgrade
 * routine, in the same order.
 */
package com.briravel.leads.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

class DatabaseHelper extends SQLiteOpenHelper {
    final GLProvider provider;

    DatabaseHelper(GLProvider provider, Context context, String databaseName) {
        // A null factory means the default cursor factory. SQLiteOpenHelper compares 2 with the
        // stored version to choose between onCreate and onUpgrade.
        super(context, databaseName, null, 2);
        this.provider = provider;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d(GLProvider.TAG, "Creating GLProvider database");

        LeadTable.createTable(db);
        ProductTable.createTable(db);
        LeadProductTable.createTable(db);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LeadTable.upgrade(db, oldVersion, newVersion);
        ProductTable.upgradeTable(db, oldVersion, newVersion);
        LeadProductTable.upgradeTable(db, oldVersion, newVersion);
    }
}
