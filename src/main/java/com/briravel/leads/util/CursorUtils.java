/*
 * Reads cursor columns as boxed values, or null, and closes cursors without throwing. This lets
 * Card tell an unset column from 0 and release a cursor in one line.
 */
package com.briravel.leads.util;

import android.database.Cursor;

/**
 * Null-safe reads of a cursor's columns.
 */
public class CursorUtils {

    private CursorUtils() {
    }

    public static String getString(Cursor cursor, int index) {
        // isNull is checked first, so SQL NULL comes back as null rather than whatever getString
        // returns for it.
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    /**
     * Null for a null column, so a missing value is told apart from 0.
     */
    public static Long getLong(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getLong(index);
    }

    public static void closeQuietly(Cursor cursor) {
        // A null cursor, which ContentResolver.query can return, is ignored.
        if (cursor != null) {
            try {
                cursor.close();
            } catch (RuntimeException e) {
                // nothing more to do with a cursor that can't close
            }
        }
    }
}
