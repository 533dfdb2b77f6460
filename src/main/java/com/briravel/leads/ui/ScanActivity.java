/*
 * Turns a scanned badge into a lead row. The raw text becomes a Card and is matched against
 * existing leads by its full badge string. A new badge is inserted; a known one may have its
 * download state reset. In both cases a SendPendingCardsJob is queued. The activity result reports
 * the lead id and a launch flag with RESULT_OK, or RESULT_CANCELED when inserting a new badge
 * failed.
 */
package com.briravel.leads.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;

import com.google.zxing.Result;
import com.briravel.leads.GLApplication;
import com.briravel.leads.jobs.SendPendingCardsJob;
import com.briravel.leads.escanlesassises.R;
import com.briravel.leads.exhibitor.Card;
import com.briravel.leads.provider.LeadColumn;
import com.briravel.leads.provider.LeadTable;
import com.briravel.leads.util.CursorUtils;

import java.util.Date;

import logging.core.Logger;
import zxing.library.DecodeCallback;
import zxing.library.ZXingFragment;

/**
 * Hosts the scanner fragment and passes itself to it as the decode callback. Every scan arrives
 * in onDecoded(...) and ends with this activity finishing.
 */
public class ScanActivity extends Activity implements DecodeCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);

        // The scanner fragment comes from the activity_scan layout, so setContentView must run
        // first.
        ZXingFragment fragment = (ZXingFragment) getFragmentManager().findFragmentById(R.id.scanner);
        fragment.setDecodeCallback(this);
    }

    @Override
    public void onDecoded(Result data, Bitmap thumbnail, float scaleFactor) {
        String s = data.toString();
        Logger.debug("New scan %s", s);
        if (!TextUtils.isEmpty(s)) {
            // Without DOTALL, ".*" does not match line terminators, so a scan that contains a
            // newline fails this test and is only logged.
            String regexp = ".*";
            if (!s.matches(regexp)) {
                Logger.debug("Scan %s does not match %s", s, regexp);
            } else {
                Logger.debug("Scan %s matches %s", s, regexp);
                processBadge(s);
            }
        }
    }

    /**
     * Splits the scan on ';', so "A;B;C" gives three values for the card; trailing empty fields
     * are kept, so the stored badge is the whole raw string that the duplicate check compares
     * with the BADGE column.
     */
    private void processBadge(String s) {
        final String[] values = s.split(";", -1);
        Card card = Card.createDefault();
        card.setAddedDate(new Date());
        card.setBadgeFromRow(values);

        ContentResolver resolver = getContentResolver();

        // The lookup compares the whole raw scan with the BADGE column, and only the first match
        // found is used.
        Cursor duplicateCheckCursor = resolver
                .query(LeadTable.LEAD_URI, LeadTable.PROJECTION, LeadColumn.BADGE.getColumnName() + " = ?",
                        new
                        String[] { s },
                        null);

        // idLead stays 0 for a badge that is already known, so in that case the result carries 0
        // rather than the existing lead's id.
        long idLead = 0L;
        boolean needsToBeSynced = false;

        if (duplicateCheckCursor != null && duplicateCheckCursor.moveToFirst()) {
            // exact same badge already known
            Logger.debug("Badge already known: %s", s);
            card.setCardId(duplicateCheckCursor.getLong(LeadColumn.ID.getIndex()));
            // A null download state counts as 2. Only state 3 is reset to 0 and written with
            // card.update; any other state leaves the row as it is. A known badge is queued for
            // sync in every case.
            int updatedStatus = duplicateCheckCursor.isNull(LeadColumn.GL_DOWNLOAD_STATE.getIndex()) ?
                    2 : duplicateCheckCursor.getInt(LeadColumn.GL_DOWNLOAD_STATE.getIndex());

            if (updatedStatus == 3) {
                card.setDownloadState(0);
                card.update(resolver, false);
            }
            needsToBeSynced = true;
        } else {
            Logger.debug("New badge %s", s);
            card.setDownloadState(0);
            Uri newUri = card.insert(resolver, true);
            if (newUri != null) {
                needsToBeSynced = true;
                // The new lead id is the URI's last path segment, e.g. ".../17" gives 17.
                idLead = Long.parseLong(newUri.getLastPathSegment());
            }
        }
        CursorUtils.closeQuietly(duplicateCheckCursor);
        if (needsToBeSynced) {
            vibrateDevice();
            GLApplication.getInstance().getJobManager().addJob(new SendPendingCardsJob());
        }

        // RESULT_CANCELED is reached only when inserting a new badge returned no URI; every other
        // path returns RESULT_OK with both extras.
        if (needsToBeSynced) {
            Intent result = new Intent();
            result.putExtra("key_result_lead_id", idLead);
            result.putExtra("key_launch_from_leads", true);
            setResult(RESULT_OK, result);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private void vibrateDevice() {
        Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        if (v != null && v.hasVibrator()) {
            // A 300 ms vibration confirms an accepted scan; devices without a vibrator only log.
            v.vibrate(300);
        } else {
            Logger.debug("No vibrator :(");
        }
    }
}
