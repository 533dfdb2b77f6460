/*
 * Fixed lookup from company size codes "0" to "8" to French headcount labels.
 * ExhibitorRecord.setBadgeFromRow uses it to turn row index 8 into effectif, and any other code
 * gives null.
 */
package com.briravel.leads.exhibitor;

import java.util.HashMap;

/**
 * Maps company size codes to their labels.
 */
final class CompanySizeLabels extends HashMap<String, String> {

    CompanySizeLabels() {
        put("0", "Inconnu");
        put("1", "1 à 9");
        put("2", "10 à 19");
        put("3", "20 à 49");
        put("4", "50 à 99");
        put("5", "100 à 199");
        put("6", "200 à 499");
        put("7", "500 à 999");
        put("8", "Plus de 1000");
    }
}
