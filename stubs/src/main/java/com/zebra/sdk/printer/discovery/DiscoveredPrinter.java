/*
 * Stand-in for the Zebra printer SDK's discovered printer (the SDK and printer can't be had here):
 * holds the device address, which toString() returns.
 */
package com.zebra.sdk.printer.discovery;

public class DiscoveredPrinter {
    public final String address;

    public DiscoveredPrinter(String address) {
        this.address = address;
    }

    @Override
    public String toString() {
        return address;
    }
}
