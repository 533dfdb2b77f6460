/*
 * Hides or shows the soft keyboard through the system InputMethodManager; hiding takes a window
 * token, showing takes the view that should receive input.
 */
package com.briravel.leads.util;

import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtil
{
    public static void hideKeyboard(Context context, IBinder binder)
    {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves a keyboard open if it was shown with SHOW_FORCED.
        imm.hideSoftInputFromWindow(binder, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void showKeyboard(Context context, View v)
    {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT marks the request as not made directly by the user.
        imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
    }

}
