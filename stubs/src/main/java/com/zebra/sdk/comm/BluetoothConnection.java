/*
 * Stand-in for the Zebra printer SDK's Bluetooth connection (no printer can be had here): what is
 * written is appended to a file per printer address under java.io.tmpdir, named by outputFile.
 */
package com.zebra.sdk.comm;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * open() only sets a flag, and write() appends the bytes to outputFile(macAddress), unlike the
 * Zebra SDK, which connects to the printer over Bluetooth.
 */
public class BluetoothConnection implements Connection {
    private final String macAddress;
    private boolean open;

    public BluetoothConnection(String macAddress) {
        this.macAddress = macAddress;
    }

    /** The file that receives what is written to the printer at this address. */
    public static File outputFile(String macAddress) {
        return new File(System.getProperty("java.io.tmpdir"),
                "zebra-printer-" + String.valueOf(macAddress).replace(':', '-') + ".zpl");
    }

    @Override
    public synchronized void open() throws ConnectionException {
        open = true;
    }

    @Override
    public synchronized void write(byte[] data) throws ConnectionException {
        if (!open) {
            throw new ConnectionException("Connection is not open");
        }
        try (FileOutputStream out = new FileOutputStream(outputFile(macAddress), true)) {
            out.write(data);
        } catch (IOException e) {
            throw new ConnectionException("Write failed: " + e.getMessage());
        }
    }

    @Override
    public synchronized void close() throws ConnectionException {
        open = false;
    }
}
