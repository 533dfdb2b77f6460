/*
 * Follows one scan end to end. A local EventServer on port 18765 answers the app's requests from
 * the JSON data file, and setUp stores the session that logging in with that file's ce account
 * produces. The test opens HomeActivity and lets its startup jobs drain, then stops the
 * JobManager. Next it clicks scan, renders a real QR code into a grayscale frame and feeds it to
 * ZXingFragment. It checks the vibration, the result, the one queued job, that job's fetch raising
 * the lead to state 2, and that passing the result back to Home opens LeadDetailsActivity.
 * tearDown must close the activity, reset the static leadDetailsPending flag and stop the server
 * so the next test can bind the same port.
 */
package com.briravel.leads.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.Vibrator;

import com.briravel.leads.GLApplication;
import com.briravel.leads.escanlesassises.R;
import com.briravel.leads.provider.LeadColumn;
import com.briravel.leads.provider.LeadTable;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.path.android.jobqueue.JobManager;

import eventserver.EventServer;

import java.nio.file.Path;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import zxing.library.ZXingFragment;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    private EventServer server;
    private ActivityController<HomeActivity> home;

    @Before
    public void setUp() throws Exception {
        // The port is fixed, so it must be free; tearDown stops the server to release it.
        server = EventServer.start(18765, Path.of("stubs/event-server-data.json"));
        // These match what a login as ce-user with ce-pass stores. The server checks the password
        // "ce-pass" on /card/fetch, so another value would make the fetch answer "ko".
        GLApplication.getInstance().getPreferences().edit().putInt("preferences_login_status", 2)
                .putLong("preferences_eventId", 42).putLong("preferences_access_token", 7)
                .putString("preferences_login_password", "ce-pass").putString("preferences_type_lead", "ce").commit();
    }

    @After
    public void tearDown() {
        // home stays null if the test failed before building it.
        if (home != null) home.pause().stop().destroy();
        // The static flag outlives the activity, so it is cleared for the next test.
        HomeFragment.leadDetailsPending = false;
        server.stop();
    }

    @Test
    public void scanStoresLeadVibratesFetchesAndOpensDetails() throws Exception {
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity homeActivity = home.get();
        JobManager jobs = GLApplication.getInstance().getJobManager();
        // Waits up to 100 × 50 ms = 5 s for the jobs queued at Home's start, so that the later
        // count of 1 is the scan's job alone.
        for (int i = 0; i < 100 && jobs.count() > 0; i++) Thread.sleep(50);
        jobs.stop(); // holds the scan's job in the queue until the lead is checked
        // The click starts ScanActivity for a result; Robolectric only records the intent, which
        // is read back below.
        homeActivity.findViewById(R.id.textview_home_scan).performClick();
        Intent scanIntent = shadowOf(homeActivity).getNextStartedActivityForResult().intent;
        assertEquals(ScanActivity.class.getName(), scanIntent.getComponent().getClassName());

        // Building from the recorded intent gives ScanActivity the same extras Home sent.
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, scanIntent).setup().get();
        ZXingFragment scanner = (ZXingFragment) scan.getFragmentManager().findFragmentById(R.id.scanner);
        String text = "1001;Martin;Julie";
        // A 200×200 matrix gets a 20-pixel white border on every side, a quiet zone around the
        // code, so the frame is 240×240.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        int w = m.getWidth() + 40, h = m.getHeight() + 40;
        byte[] frame = new byte[w * h];
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) {
                boolean black = x >= 20 && y >= 20 && x < w - 20 && y < h - 20 && m.get(x - 20, y - 20);
                // Luminance bytes in row-major order: 0 for black and 255 for white. For example,
                // pixel (20, 20) takes m.get(0, 0) and lands at index 20 × 240 + 20 = 4820.
                frame[y * w + x] = (byte) (black ? 0 : 255);
            }
        // The frame goes through the fragment's preview callback as a camera frame would, and the
        // checks below rely on the result being handled by the time it returns.
        scanner.onPreviewFrame(frame, w, h);

        Vibrator vibrator = (Vibrator) scan.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
        assertTrue(scan.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        Intent data = shadowOf(scan).getResultIntent();
        long leadId = data.getLongExtra("key_result_lead_id", 0);
        assertTrue(leadId > 0);

        // With the manager stopped, the scan's fetch job waits in the queue, so the lead is seen
        // stored at state 0 before any fetch.
        assertEquals(1, jobs.count());
        assertEquals(0, leadState(text, leadId));
        // The queued SendPendingCardsJob fetches the record for badge 1001 and stores it (state 2).
        jobs.start();
        // Polls up to 100 × 100 ms = 10 s for the job thread to write state 2.
        for (int i = 0; i < 100 && leadState(text, leadId) != 2; i++) Thread.sleep(100);
        assertEquals(2, leadState(text, leadId));

        // Hands the finished scan's result to Home as the system would, which should make Home
        // open the lead's details.
        shadowOf(homeActivity).receiveResult(scanIntent, Activity.RESULT_OK, data);
        Intent details = shadowOf(homeActivity).getNextStartedActivity();
        assertEquals(LeadDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(leadId, details.getLongExtra("bundle_lead_id", -1));
        assertTrue(HomeFragment.leadDetailsPending);
    }

    /**
     * Asserts exactly one row for the badge and that it is the scanned lead, so a duplicate insert
     * fails here instead of returning a state.
     */
    private static int leadState(String badge, long leadId) {
        try (Cursor c = GLApplication.getInstance().getContentResolver().query(LeadTable.LEAD_URI,
                LeadTable.PROJECTION, LeadColumn.BADGE.getColumnName() + "=?", new String[]{badge}, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(leadId, c.getLong(LeadColumn.ID.getIndex()));
            return c.getInt(LeadColumn.GL_DOWNLOAD_STATE.getIndex());
        }
    }
}
