/*
 * An immutable label/value pair for one label row, with the number of lines its value may use and
 * the record it came from.
 */
package com.briravel.leads.exhibitor;

/**
 * One labelled detail of a record, as printed on a badge label; lineCount is the number of lines
 * the value may take there.
 */
public class LabelField {
    /**
     * The record this field was built from, kept as a back reference.
     */
    final ExhibitorRecord record;
    private final String label;
    private final String value;
    private final int lineCount;

    public LabelField(ExhibitorRecord record, String label, String value, int lineCount) {
        this.record = record;
        this.label = label;
        this.value = value;
        this.lineCount = lineCount;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public int getLineCount() {
        return lineCount;
    }
}
