/*
 * Stand-in for the Zebra printer SDK's discovery callback (the SDK and printer can't be had here).
 */
package com.zebra.sdk.printer.discovery;

public interface DiscoveryHandler {
    void foundPrinter(DiscoveredPrinter printer);

    void discoveryFinished();

    void discoveryError(String message);
}
