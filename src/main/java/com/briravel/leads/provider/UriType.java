/*
 * Maps each content path the provider serves to the table it reads and the MIME type it reports.
 * Each constant registers its path with GLProvider.URI_MATCHER while it is built, so the match
 * code depends on declaration order.
 */
package com.briravel.leads.provider;

/*package*/ enum UriType {
    LEAD("lead", "lead", "vnd.android.cursor.dir/gl-lead"),
    /**
     * In UriMatcher a "#" segment matches digits only, so lead/abc matches no code.
     */
    LEAD_ID("lead/#", "lead", "vnd.android.cursor.item/gl-lead"),

    PRODUCT("product", "product", "vnd.android.cursor.dir/gl-product"),
    PRODUCT_ID("product/#", "product", "vnd.android.cursor.item/gl-product"),

    LEAD_PRODUCT("leadProduct", "leadProduct", "vnd.android.cursor.dir/gl-leadproduct"),
    LEAD_PRODUCT_ID("leadProduct/#", "leadProduct", "vnd.android.cursor.item/gl-leadproduct"),

    /**
     * These two take an id of the other entity, yet they resolve to the product or lead table and
     * report the dir MIME type of that table.
     */
    PRODUCT_FOR_LEAD_ID("productForLeadId/#", "product", "vnd.android.cursor.dir/gl-product"),
    LEAD_FOR_PRODUCT_ID("leadForProductId/#", "lead", "vnd.android.cursor.dir/gl-lead"),
    ;

    private String table;
    private String mimeType;

    /*package*/ UriType(String path, String table, String mimeType) {
        this.table = table;
        this.mimeType = mimeType;

        // each URI type matches under its own ordinal
        GLProvider.URI_MATCHER.addURI("com.briravel.leads.escanlesassises.provider", path, ordinal());
    }

    /*package*/ String getTable() {
        return table;
    }

    /*package*/ String getMimeType() {
        return mimeType;
    }
}
