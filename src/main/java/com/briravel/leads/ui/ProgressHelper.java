/*
 * Wraps an activity for progress and error dialogs. showError posts the dialog to the UI thread,
 * so any thread can call it, and it does nothing without an activity.
 */
package com.briravel.leads.ui;

import android.app.Activity;
import android.app.ProgressDialog;

public class ProgressHelper {
    Activity activity;
    ProgressDialog progressDialog;

    public ProgressHelper(Activity activity) {
        this.activity = activity;

    }
    public void dismissProgress() {
        if (activity != null && progressDialog != null) {

            progressDialog.dismiss();

        }
    }
    public void showError(final String message) {
        if (activity != null) {
            activity.runOnUiThread(new ErrorDialogTask(this, message));

        }
    }
    }
