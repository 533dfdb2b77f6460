/*
 * Background body of a printer search: prepares a Looper for this thread, runs Bluetooth discovery
 * with the fragment's static context and handler when allowed, shows connection errors in a
 * dialog, then quits the Looper.
 */
package com.briravel.leads.ui;

import android.os.Looper;

import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.printer.discovery.BluetoothDiscoverer;

final class PrinterSearchTask implements Runnable {
    @Override
    public void run() {
        Looper.prepare();
        try {
            if(SplashActivity.canDiscoverPrinters()) {

                BluetoothDiscoverer.findPrinters(LeadFragment.context, LeadFragment.printerHandler);
            }
        } catch (ConnectionException e) {
            new ProgressHelper(LeadFragment.activity).showError(e.getMessage());
        } finally {
            Looper.myLooper().quit();
        }
    }
}
