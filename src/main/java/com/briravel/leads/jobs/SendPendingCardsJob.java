/*
 * Network job that fills in leads still waiting for server data. It queries leads with download
 * state 0 and fetches each by badge with the saved password. For any reply other than "ko" or
 * "retry" it parses the JSON into a Card, keeps the local card id and added date, sets download
 * state 2 and updates the row.
 */
package com.briravel.leads.jobs;

import android.content.ContentResolver;
import android.database.Cursor;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.briravel.leads.GLApplication;
import com.briravel.leads.exhibitor.Card;
import com.briravel.leads.provider.LeadColumn;
import com.briravel.leads.provider.LeadTable;
import com.briravel.leads.util.CursorUtils;
import com.briravel.leads.util.GsonFactory;

public class SendPendingCardsJob extends Job {

    public SendPendingCardsJob() {
        super(new Params(5).requireNetwork().setPersistent(false));
    }

    @Override
    public void onAdded() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return false;
    }

    @Override
    public void onRun() {
        Cursor c = null;
        try {
            ContentResolver resolver = GLApplication.getInstance().getContentResolver();

            c = resolver.query(LeadTable.LEAD_URI, LeadTable.PROJECTION,
                    LeadColumn.GL_DOWNLOAD_STATE.getColumnName() + "=?",
                    new String[]{String.valueOf(0)}, null);
            if (c == null)
                return;
            if (!c.moveToFirst())
                return;
            do {
                String result = "ko";
                try {
                    // A failed fetch skips this lead; inside a do-while, continue jumps to
                    // moveToNext, so the loop goes on.
                    result = GLApplication.getInstance().getApi().fetchCard(c.getString(LeadColumn.BADGE.getIndex()), GLApplication.getInstance().getPreferences().getString("preferences_login_password", null));
                } catch (Exception e) {
                    continue;
                }
                switch (result) {
                    case "ko":
                    // These replies leave the row in state 0, so a later run tries it again.
                    case "retry":
                        break;
                    default:
                        Card local = Card.createDefault();
                        local.readFromCursor(c);
                        Card current = Card.createDefault();
                        current = GsonFactory.getGson().fromJson(result, current.getClass());
                        // The parsed card holds only server data; the local id and added date are
                        // copied so that update targets the existing row.
                        current.setCardId(local.getCardId());
                        current.setDownloadState(2);
                        current.setAddedDate(local.getAddedDate());
                        current.update(GLApplication.getInstance().getContentResolver(), false);
                        break;
                }
            } while (c.moveToNext());
        } finally {
            // Runs on every exit, including the early returns for a null or empty cursor.
            CursorUtils.closeQuietly(c);
        }
    }

    @Override
    protected void onCancel() {

    }

}
