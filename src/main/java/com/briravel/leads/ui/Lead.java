/*
 * A holder for the LeadType enum; the private constructor keeps the class itself from being
 * instantiated.
 */
package com.briravel.leads.ui;

/**
 * The lead kinds the nested LeadsFragment.LeadsAdapter tells apart by the TYPE column.
 */
final class Lead {

    private Lead() {
    }

    enum LeadType {
        TYPE_A;

        /**
         * The constant of that name, or null for any other type.
         */
        static LeadType fromType(String type) {
            // The match is exact and case-sensitive: "type_a" and null both give null.
            return TYPE_A.name().equals(type) ? TYPE_A : null;
        }
    }
}
