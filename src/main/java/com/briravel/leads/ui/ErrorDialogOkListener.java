/*
 * Closes the error dialog when OK is pressed, then asks the owning ProgressHelper to dismiss its
 * progress dialog.
 */
package com.briravel.leads.ui;

import android.content.DialogInterface;

 class ErrorDialogOkListener implements DialogInterface.OnClickListener {

    final ErrorDialogTask parentTask;

    ErrorDialogOkListener(ErrorDialogTask task) {
        this.parentTask = task;

    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        parentTask.owner.dismissProgress();
    }

}
