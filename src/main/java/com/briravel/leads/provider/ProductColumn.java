/*
 * Names the two columns of the product table, an integer _id and a text name, with the SQLite
 * types ProductTable uses to create it.
 */
package com.briravel.leads.provider;

public enum ProductColumn {
    ID("_id", "integer"),
    NAME("name", "text"),
    ;

    private final String columnName;
    private final String columnType;

    private ProductColumn(String columnName, String columnType) {
        this.columnName = columnName;
        this.columnType = columnType;
    }

    public int getIndex() {
        return ordinal();
    }

    public String getColumnName() {
        return columnName;
    }

    public String getColumnType() {
        return columnType;
    }
}
