/*
 * Runs on the UI thread and marks the printer as found when the discovered printer's text equals
 * the stored printer address, either as stored or with every colon removed.
 */
package com.briravel.leads.ui;

import com.zebra.sdk.printer.discovery.DiscoveredPrinter;

class PrinterMatchTask implements Runnable{
    final LeadFragment fragment;
    final DiscoveredPrinter printer;

    PrinterMatchTask(LeadFragment fragment, DiscoveredPrinter printer) {
        this.fragment = fragment;
        this.printer = printer;


    }

    @Override
    public void run() {
        if (printer.toString().equals(SplashActivity.printerAddress) || printer.toString().equals(SplashActivity.printerAddress
                .replace(":", "")))
            SplashActivity.printerFound= true;

    }
}
