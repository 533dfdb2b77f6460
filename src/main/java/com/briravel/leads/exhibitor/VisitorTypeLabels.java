/*
 * Fixed lookup from entity codes to upper-case visitor type labels, used by
 * ExhibitorRecord.setBadgeFromRow for row index 9. Keys are matched as exact strings. Single-digit
 * codes appear both with and without a leading zero, so "3" and "03" both give "VISITEUR". Any key
 * not listed, such as "5" or "25E", returns null, and the record's entity stays null while its raw
 * code is still stored.
 */
package com.briravel.leads.exhibitor;

import java.util.HashMap;

/**
 * Maps entity codes to visitor type labels.
 */
final class VisitorTypeLabels extends HashMap<String, String> {

    VisitorTypeLabels() {
        put("0", "VISITEUR");
        put("00", "VISITEUR");
        put("1", "VISITEUR");
        put("01", "VISITEUR");
        put("2", "VISITEUR");
        put("02", "VISITEUR");
        put("3", "VISITEUR");
        put("03", "VISITEUR");
        put("4", "VISITEUR");
        put("04", "VISITEUR");
        put("6", "VISITEUR");
        put("06", "VISITEUR");
        put("9", "VISITEUR");
        put("09", "VISITEUR");
        // Many codes share one label, such as "VISITEUR" or "ASSOCIATION", so a label cannot be
        // turned back into its code. That is why ExhibitorRecord keeps codeEntity.
        put("10", "CONSEIL D'ETABLISSEMENT");
        put("11", "COMITE CENTRAL D'ENTREPRISE");
        put("12", "COMITE D'ENTREPRISE");
        put("13", "COMITE D'ETABLISSEMENT");
        put("14", "ASSOCIATION DU PERSONNEL");
        put("17", "VISITEUR");
        put("20", "AMICALE DU PERSONNEL");
        put("21", "COMITE D'OEUVRES SOCIALES");
        put("22", "COMITE D'ACTION SOCIALE");
        put("23", "ASSOCIATION DU PERSONNEL");
        put("24", "VISITEUR");
        put("25", "MAIRIE");
        // The letter variants "25A" to "25G", with no "25E", all share the "MAIRIE" label of plain
        // "25". A new variant needs its own entry or it returns null.
        put("25A", "MAIRIE");
        put("25B", "MAIRIE");
        put("25C", "MAIRIE");
        put("25D", "MAIRIE");
        put("25F", "MAIRIE");
        put("25G", "MAIRIE");
        put("30", "ASSOCIATION");
        put("32", "ASSOCIATION");
        put("33", "ASSOCIATION");
        put("34", "ASSOCIATION");
        put("39", "ASSOCIATION");
        put("40", "VISITEUR");
        put("53", "VISITEUR");
        put("54", "VISITEUR");
        put("60", "VISITEUR");
        put("70", "VIP");
        put("71", "PRESSE");
        put("85", "VISITEUR");
        put("90", "VISITEUR");
        put("90A", "VISITEUR");
        put("90B", "VISITEUR");
        put("90C", "VISITEUR");
        put("90D", "VISITEUR");
        put("90E", "VISITEUR");
        put("91", "VISITEUR");
        put("91A", "VISITEUR");
        put("91B", "VISITEUR");
        put("91C", "VISITEUR");
        put("91D", "VISITEUR");
        put("91E", "VISITEUR");
        put("96", "COMITE INTER ENTREPRISES");
    }
}
