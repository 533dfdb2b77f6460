/*
 * Names the three columns of the leadProduct table, which pairs a lead id with a product id, with
 * the SQLite type each is declared with.
 */
package com.briravel.leads.provider;

public enum LeadProductColumn {
    ID("_id", "integer"),
    ID_LEAD("idLead", "integer"),
    ID_PRODUCT("idProduct", "integer"),
    ;
    private final String columnName;
    private final String columnType;

    private LeadProductColumn(String columnName, String columnType) {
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
