/*
 * Lists every column of the lead table, each with its SQLite type name. The constants' declaration
 * order fixes each column's index, because getIndex returns the ordinal. Adding, removing or
 * reordering a constant therefore shifts the index of every column after it.
 */
package com.briravel.leads.provider;

public enum LeadColumn {
    /**
     * CursorAdapter looks for a column named "_id" to supply row ids, which LeadsFragment passes
     * on as the lead id when a row is tapped.
     */
    ID("_id", "integer"),
    ADDED_DATE("addedDate", "integer"),
    ADDRESS1("address1", "text"),
    ADDRESS2("address2", "text"),
    ADDRESS3("address3", "text"),
    ADDRESS_EXTRA("addressExtra", "text"),
    BADGE("badge", "text"),
    CEDEX("cedex", "text"),
    CELL_PHONE("cellPhone", "text"),
    CITY("city", "text"),
    COMMENTS_EXTRA1("commentsExtra1", "text"),
    COMMENTS_EXTRA2("commentsExtra2", "text"),
    COMMENTS_EXTRA3("commentsExtra3", "text"),
    COMMENTS_EXTRA4("commentsExtra4", "text"),
    COMMENTS_EXTRA5("commentsExtra5", "text"),
    COMPANY("company", "text"),
    COUNTRY("country", "text"),
    DATE("date", "text"),
    DAY("day", "text"),
    EMAIL("email", "text"),
    EMAIL_EXTRA("emailExtra", "text"),
    FIRSTNAME("firstname", "text"),
    FUNCTION("function", "text"),
    GENDER("gender", "text"),
    LASTNAME("lastname", "text"),
    PHONE("phone", "text"),
    POST_CODE("postCode", "text"),
    /**
     * LeadsFragment queries only rows where this value is not 3.
     */
    GL_DOWNLOAD_STATE("glDownloadState", "integer"),

    TYPE("type", "text"),
    SALON("salon", "text"),
    COMPANY2("company2", "text"),
    FAX("fax", "text"),
    ENTITY("entity", "text"),
    SECRETARY("secretary", "text"),

    CE("ce", "text"),
    DATE_ELEC("dateElec", "text"),
    EFFECTIF("effectif", "text"),
    TEL_CE("telCE", "text"),
    FAX_CE("faxCE", "text"),

    VISITOR("visitor", "text"),
    CODE_FUNCTION("codeFunction", "text"),
    CODE_ENTITY("codeEntity", "text"),

    ID_VISITOR("idVisitor", "text"),
    ID_COMPANY("idCompany", "text"),

    HOUR("hour", "text"),
    BP("bp", "text"),
    PERSON_TITLE("personTitle", "text"),
    MNEMONIC("mnemonic", "text"),

    ;
    private final String columnName;
    private final String columnType;

    /**
     * columnType holds a SQLite type name, either "integer" or "text" in the constants above.
     */
    private LeadColumn(String columnName, String columnType) {
        this.columnName = columnName;
        this.columnType = columnType;
    }

    /**
     * Returns the position of the constant in the declaration above, e.g. ID is 0 and ADDED_DATE
     * is 1.
     */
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
