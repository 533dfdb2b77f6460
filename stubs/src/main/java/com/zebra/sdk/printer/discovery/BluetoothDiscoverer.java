/*
 * Stand-in for the Zebra printer SDK's Bluetooth discovery (the SDK and printer can't be had
 * here): reports the paired devices of the imaging (printer) class, then the end of discovery,
 * each call posted in order to the main thread.
 */
package com.zebra.sdk.printer.discovery;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zebra.sdk.comm.ConnectionException;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class BluetoothDiscoverer {
    private BluetoothDiscoverer() {
    }

    /**
     * Only already paired devices of the imaging class are reported, and discoveryError is never
     * called, unlike the Zebra SDK, which runs a Bluetooth discovery scan for printers.
     */
    public static void findPrinters(Context context, final DiscoveryHandler handler)
            throws ConnectionException {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            throw new ConnectionException("Bluetooth is off");
        }
        List<String> addresses = new ArrayList<>();
        Set<BluetoothDevice> bonded = adapter.getBondedDevices();
        if (bonded != null) {
            for (BluetoothDevice device : bonded) {
                BluetoothClass cls = device.getBluetoothClass();
                if (cls != null && cls.getMajorDeviceClass() == BluetoothClass.Device.Major.IMAGING) {
                    addresses.add(device.getAddress());
                }
            }
        }
        Handler main = new Handler(Looper.getMainLooper());
        for (final String address : addresses) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    handler.foundPrinter(new DiscoveredPrinter(address));
                }
            });
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                handler.discoveryFinished();
            }
        });
    }
}
