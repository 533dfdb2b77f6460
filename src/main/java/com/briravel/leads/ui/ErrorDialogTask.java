/*
 * Shows an "Error" alert with the given message on the owner's activity; ProgressHelper.showError
 * posts this task to the UI thread, and the OK button closes both dialogs.
 */
package com.briravel.leads.ui;

import android.app.AlertDialog;

class ErrorDialogTask implements Runnable{

    final ProgressHelper owner;
    final String message;

    ErrorDialogTask(ProgressHelper owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        new AlertDialog.Builder(owner.activity).setMessage(message).setTitle("Error")
                .setPositiveButton("OK", new ErrorDialogOkListener(this))
                .create().show();
    }

}
