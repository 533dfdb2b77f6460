/*
 * Decides at start whether a login is needed. A saved login status of 2 goes straight to Home;
 * otherwise the form queues a LoginJob, and the activity reacts to the bus events that follow. A
 * successful login shows the disclaimer: accepting it opens Home, while declining clears the app's
 * stored state and allows another attempt. Each creation also rescans the bonded Bluetooth devices
 * and records the first printer in static fields, which canDiscoverPrinters reads.
 */
package com.briravel.leads.ui;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.briravel.leads.GLApplication;
import com.briravel.leads.escanlesassises.R;
import com.briravel.leads.jobs.LoginErrorEvent;
import com.briravel.leads.jobs.LoginJob;
import com.briravel.leads.jobs.LoginStartedEvent;
import com.briravel.leads.jobs.LoginSucceededEvent;

import de.greenrobot.event.EventBus;

import java.util.Set;

/**
 * The start: opens Home for a saved session, else shows the login form, then the disclaimer. It
 * also finds the paired printer that printing uses.
 */
public class SplashActivity extends Activity {
    /**
     * The paired printer, static so the print code can reach it without an instance.
     */
    public static String printerAddress;
    /**
     * This is true only while printerAddress holds the printer found by the last scan; both are
     * set together.
     */
    public static boolean hasPairedPrinter;
    public static boolean printerFound;

    private Button loginButton;

    /**
     * This gives false on a device with no Bluetooth adapter as well as when the radio is off.
     */
    public static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public static boolean canDiscoverPrinters() {
        // This needs both a powered adapter and a printer from the last findPairedPrinter run.
        return isBluetoothEnabled() && hasPairedPrinter;
    }

    /**
     * Keeps the first paired device whose Bluetooth class is a printer's (imaging).
     */
    private static void findPairedPrinter() {
        // Both fields are cleared first, so a printer unpaired since the last start is not kept.
        printerAddress = null;
        hasPairedPrinter = false;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // getBondedDevices may give null, which is handled the same way as a missing adapter.
        Set<BluetoothDevice> paired = adapter == null ? null : adapter.getBondedDevices();
        if (paired == null) {
            return;
        }
        for (BluetoothDevice device : paired) {
            BluetoothClass bluetoothClass = device.getBluetoothClass();
            // When several printers are paired, the iteration order of the bonded set decides
            // which one is kept.
            if (bluetoothClass != null && bluetoothClass.getMajorDeviceClass() == BluetoothClass.Device.Major.IMAGING) {
                printerAddress = device.getAddress();
                hasPairedPrinter = true;
                return;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The scan runs before the session check, so the printer fields are fresh even when Home
        // opens directly.
        findPairedPrinter();

        if (GLApplication.getInstance().getLoginStatus() == 2) {
            openHome();
            // The method returns before setContentView, so loginButton stays null. Calling
            // finish() in onCreate skips onResume, so the bus registration that would reach the
            // handlers using the button never happens.
            return;
        }

        setContentView(R.layout.activity_splash);
        loginButton = (Button) findViewById(R.id.button_login);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are read at tap time and handed to the queued job; the outcome comes
                // back as bus events.
                GLApplication.getInstance().getJobManager().addJob(new LoginJob(fieldText(R.id.login_field), fieldText(R.id.password_field)));
            }
        });
    }

    private String fieldText(int fieldId) {
        // Each field's container holds an EditText with the shared id login_linearlayout_edittext,
        // so the lookup starts from the container to get the right one.
        EditText editText = (EditText) findViewById(fieldId).findViewById(R.id.login_linearlayout_edittext);
        return editText.getText().toString();
    }

    private void openHome() {
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The activity is registered only while resumed, so events posted while it is paused are
        // not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(LoginStartedEvent event) {
        // The button is disabled so that it can't start another login while one is in progress.
        loginButton.setEnabled(false);
    }

    public void onEventMainThread(LoginSucceededEvent event) {
        // The button stays disabled here; only a decline or a login error enables it again.
        DisclaimerDialogFragment.newInstance().show(getFragmentManager(), "disclaimer");
    }

    public void onEventMainThread(LoginErrorEvent event) {
        new ProgressHelper(this).showError(event.message);
        loginButton.setEnabled(true);
    }

    public void onEventMainThread(DisclaimerAcceptedEvent event) {
        openHome();
    }

    public void onEventMainThread(DisclaimerDeclinedEvent event) {
        // clearAll runs before the button is enabled again, so a new attempt starts from the
        // cleared state.
        GLApplication.getInstance().clearAll();
        loginButton.setEnabled(true);
    }
}
