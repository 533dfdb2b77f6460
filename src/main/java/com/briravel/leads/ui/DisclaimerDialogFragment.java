/*
 * Shows a disclaimer alert whose OK button stays disabled until the user ticks a checkbox, then
 * reports the user's choice as an event on the default EventBus. onCreateDialog builds the dialog
 * and links the checkbox listener to the positive button. onResume then makes that listener run
 * once, so the button starts out disabled. Callers learn the outcome only by subscribing to
 * DisclaimerAcceptedEvent or DisclaimerDeclinedEvent.
 */
package com.briravel.leads.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.briravel.leads.escanlesassises.R;

import de.greenrobot.event.EventBus;

public class DisclaimerDialogFragment extends DialogFragment {

    /**
     * Kept so that onResume can reset it; it is set in onCreateDialog, which must run first.
     */
    private CheckBox checkBox;

    public static DisclaimerDialogFragment newInstance() {
        return new DisclaimerDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_disclaimer, null);
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The OK button hands a DisclaimerAcceptedEvent to the default EventBus
                        // through post.
                        EventBus.getDefault().post(new DisclaimerAcceptedEvent());
                    }
                })
                .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining posts its own event; AlertDialog closes the dialog itself
                        // after any button click.
                        EventBus.getDefault().post(new DisclaimerDeclinedEvent());
                    }
                })
                .setView(v)
                .setIcon(android.R.drawable.stat_sys_warning)
                .setTitle(android.R.string.dialog_alert_title)
                .create();

        checkBox = (CheckBox) v.findViewById(R.id.checkbox);

        // the OK button is only enabled while the checkbox is checked
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                button.setEnabled(isChecked);
            }
        });
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checking and then unchecking makes onCheckedChanged fire with false even if the box was
        // already unchecked, because setChecked only notifies on a real change. This disables OK
        // each time the fragment resumes. The DialogFragment has already shown its dialog by
        // onResume, so getButton finds the positive button.
        checkBox.setChecked(true);
        checkBox.setChecked(false);
    }
}
