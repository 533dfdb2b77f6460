/*
 * Fixed lookup from three-letter function codes to French labels, filled once in the constructor.
 * ExhibitorRecord shares one instance and, in setBadgeFromRow, turns row index 3 into the function
 * label while keeping the code. Keys match exactly, so "pre" gives null rather than "PREsident".
 */
package com.briravel.leads.exhibitor;

import java.util.HashMap;

/**
 * Maps function codes to their labels.
 */
final class FunctionLabels extends HashMap<String, String> {

    FunctionLabels() {
        put("PRE", "PREsident");
        put("VPR", "Vice PRésident");
        put("SEC", "SECrétaire");
        put("TRE", "TREsorier");
        put("SEA", "SEcrétaire Adjoint");
        put("TRA", "TRésorier Adjoint");
        put("MEM", "MEMbre");
        put("SAL", "SALarié du CE");
        put("ELU", "ELU");
        put("COM", "responsable COMmission");
        put("LOI", "commission LOIsirs");
        put("NOE", "commission NOEl");
        put("FOR", "commission FORmation");
        put("ASS", "membre ASSociation");
        put("DEL", "DELegué du personnel");
        put("DES", "DElegué Syndical");
        put("ECH", "Elu CHsct");
        put("BEN", "BENévole");
        put("AUT", "AUTre");
        put("SCH", "Secrétaire CHsct");
        put("PER", "PERmanent syndical");
        put("RES", "REsponsable syndical");
    }

}
