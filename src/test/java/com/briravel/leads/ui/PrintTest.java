/*
 * Runs the print flow for a ce lead over Bluetooth. setUp stores the login preferences. pairDevice
 * gives the shadow adapter one bonded device of a chosen class and creates SplashActivity, and
 * openLeadAndPrint stores a lead, opens its details, types a comment and clicks Print. The label
 * is read from the file BluetoothConnection.outputFile gives for the device. tearDown resets
 * static fields on SplashActivity, LeadFragment and LeadDetailsFragment2, so printer state does
 * not carry into the next test.
 */
package com.briravel.leads.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.ContentUris;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.widget.TextView;

import com.briravel.leads.GLApplication;
import com.briravel.leads.escanlesassises.R;
import com.briravel.leads.exhibitor.ExhibitorRecord;
import com.zebra.sdk.comm.BluetoothConnection;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrintTest {
    private static final String ADDRESS = "00:22:58:0A:0B:0C";
    /**
     * The output file is deleted before and after each test, so a label written by an earlier test
     * cannot satisfy these checks.
     */
    private final File output = BluetoothConnection.outputFile(ADDRESS);

    @Before
    public void setUp() {
        output.delete();
        GLApplication.getInstance().getPreferences().edit().putInt("preferences_login_status", 2)
                .putLong("preferences_eventId", 42).putLong("preferences_access_token", 7)
                .putString("preferences_login_password", "ce-pass").putString("preferences_type_lead", "ce").commit();
    }

    @After
    public void tearDown() throws Exception {
        output.delete();
        SplashActivity.printerAddress = null;
        SplashActivity.hasPairedPrinter = false;
        SplashActivity.printerFound = false;
        LeadFragment.context = null;
        LeadFragment.activity = null;
        LeadFragment.printerHandler = null;
        // Every static field of LeadDetailsFragment2 is cleared by reflection: fields of type
        // ExhibitorRecord get a fresh record and all others are set to null.
        for (Field f : LeadDetailsFragment2.class.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers())) {
                f.setAccessible(true);
                f.set(null, f.getType() == ExhibitorRecord.class ? new ExhibitorRecord() : null);
            }
        }
    }

    @Test
    public void menuPrintSendsLabelToPairedPrinter() throws Exception {
        pairDevice(BluetoothClass.Device.Major.IMAGING | 0x80); // imaging, printer
        openLeadAndPrint("Acme Industries", "Call back Monday");

        String label = "";
        // The label arrives asynchronously, so the loop idles the looper and sleeps 50 ms, up to
        // 200 times (about 10 s), until the file holds the ZPL end marker ^XZ.
        for (int i = 0; i < 200 && !label.contains("^XZ"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            if (output.exists()) label = Files.readString(output.toPath());
        }
        assertTrue(label, label.startsWith("^XA"));
        assertTrue(label, label.trim().endsWith("^XZ"));
        // The company and the comment each appear as a ZPL ^FD…^FS field in the label.
        assertTrue(label, label.contains("^FDAcme Industries^FS"));
        assertTrue(label, label.contains("^FDCall back Monday^FS"));
    }

    @Test
    public void menuPrintWithoutPairedPrinterShowsToast() throws Exception {
        // A headphone device is not a printer, so after about 1 s of polling the no-printer toast
        // is shown and no file has been written.
        pairDevice(BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES);
        openLeadAndPrint("Acme Industries", "Call back Monday");

        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("There is no paired printer", ShadowToast.getTextOfLatestToast());
        assertFalse(output.exists());
    }

    /** Enables Bluetooth with one paired device of the given class, then starts the app. */
    private static void pairDevice(int deviceClass) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Bluetooth is enabled before the device is looked up and bonded.
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
        // The BluetoothClass is read back from a parcel holding only the class integer.
        Parcel parcel = Parcel.obtain();
        parcel.writeInt(deviceClass);
        // The data position is reset to 0 so createFromParcel reads the integer just written.
        parcel.setDataPosition(0);
        shadowOf(device).setBluetoothClass(BluetoothClass.CREATOR.createFromParcel(parcel));
        parcel.recycle();
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        // create runs SplashActivity's start-up with this bonded device in place; tearDown resets
        // SplashActivity's static printer fields.
        Robolectric.buildActivity(SplashActivity.class).create();
    }

    private static void openLeadAndPrint(String company, String comment) {
        ExhibitorRecord record = new ExhibitorRecord();
        record.setCompany(company);
        record.setDownloadState(2);
        // insert returns the new lead's URI, and parseId takes its id for the intent extra.
        long id = ContentUris.parseId(record.insert(GLApplication.getInstance().getContentResolver(), true));
        Intent intent = new Intent(GLApplication.getInstance(), LeadDetailsActivity.class).putExtra("bundle_lead_id", id);
        LeadDetailsActivity activity = Robolectric.buildActivity(LeadDetailsActivity.class, intent).setup().get();
        TextView companyView = activity.findViewById(R.id.company_name);
        // Loading the lead can take several idles, so up to 100 are run until the company shows.
        for (int i = 0; i < 100 && !company.equals(companyView.getText().toString()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(company, companyView.getText().toString());
        ((TextView) activity.findViewById(R.id.comment_1)).setText(comment);
        assertNotNull(shadowOf(activity).getOptionsMenu().findItem(R.id.menu_print));
        // clickMenuItem returns true only when the print item was handled.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_print));
    }
}
