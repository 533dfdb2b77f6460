package com.briravel.leads.util;

import android.text.TextUtils;

import java.text.DecimalFormatSymbols;

/**
 * Builds CSV text whose field separator avoids clashing with the locale's decimal separator.
 */
public class CsvFormat
{

    public static char getListSeparator()
    {
        DecimalFormatSymbols dfs = DecimalFormatSymbols.getInstance();
        // A comma-decimal locale gets ';', so a value like 1,5 stays in one field.
        char listSeparator = dfs.getDecimalSeparator() == ',' ? ';' : ',';
        return listSeparator;
    }
    
    /**
     * Null or empty input yields an empty string, not a pair of quotes. A quote inside the value
     * is doubled, so the field ends only at its closing quote.
     */
    public static String quote(String value)
    {
        String retour;
        if (TextUtils.isEmpty(value))
        {
            retour = "";
        }
        else
        {
            retour = '\"' + value.replace("\"", "\"\"") + '\"';
        }
        return retour;

    }
}
