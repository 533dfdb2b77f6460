/*
 * Asks the user to confirm logging out. On OK it calls GLApplication.clearAll and restarts the app
 * at SplashActivity in a fresh task; Cancel only dismisses the dialog.
 */
package com.briravel.leads.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.briravel.leads.GLApplication;
import com.briravel.leads.escanlesassises.R;

public class LogoutDialogFragment extends DialogFragment {

    public static LogoutDialogFragment newInstance() {
        return new LogoutDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.logout_confirm)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logout();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
    }

    /**
     * clearAll runs before the restart, so SplashActivity starts from the cleared state. NEW_TASK
     * together with CLEAR_TASK clears the existing task first, so Back cannot lead to screens from
     * the session that was logged out. getActivity must still be attached when OK is clicked.
     */
    final void logout() {
        GLApplication.getInstance().clearAll();
        // sending the user back to square one
        Intent intent = new Intent(getActivity(), SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        getActivity().startActivity(intent);
    }
}
