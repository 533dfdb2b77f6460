/*
 * Background job that syncs cards with the server in two passes. First it keeps querying leads
 * with download state 3 and calls the delete API for each; on an "ok" reply it removes the lead
 * row and its lead-product rows locally. Then it walks the application's pending-card id list,
 * posts each lead that still exists, drops ids that were posted or have no row, and saves the
 * shortened list with savePendingCards. Both passes send the password saved under
 * preferences_login_password.
 */
package com.briravel.leads.jobs;

import android.content.ContentResolver;
import android.database.Cursor;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.briravel.leads.GLApplication;
import com.briravel.leads.exhibitor.Card;
import com.briravel.leads.provider.LeadColumn;
import com.briravel.leads.provider.LeadProductColumn;
import com.briravel.leads.provider.LeadProductTable;
import com.briravel.leads.provider.LeadTable;
import com.briravel.leads.util.CursorUtils;

import logging.core.Logger;

import java.util.Iterator;
import java.util.List;

import retrofit.RetrofitError;

public class CardSyncJob extends Job {

    public CardSyncJob() {
        // Priority 5; the job waits for network and is not persisted, so a queued run is lost if
        // the process dies.
        super(new Params(5).requireNetwork().setPersistent(false));
    }

    @Override
    public void onAdded() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // An exception thrown from onRun is never retried; only RetrofitError is caught, inside
        // deleteCard and postCard.
        return false;
    }

    @Override
    public void onRun() {
        // Gains one "AND id<>n" clause per processed lead, so a lead whose delete failed is not
        // returned again and the loop can end. Example: after ids 4 and 7 the selection reads
        // "state=? AND id<>4 AND id<>7", with the real column names.
        StringBuilder exclusion = new StringBuilder();
        Cursor c;
        // Each pass uses only the first matching row; the loop stops when the query returns null
        // or no rows.
        while ((c = GLApplication.getInstance().getContentResolver().query(LeadTable.LEAD_URI, LeadTable.PROJECTION,
                LeadColumn.GL_DOWNLOAD_STATE.getColumnName() + "=? " + exclusion.toString(),
                new String[]{String.valueOf(3)}, null)) != null && c.moveToFirst()) {
            exclusion.append(" AND ").append(LeadColumn.ID.getColumnName()).append("<>").append(c.getString(LeadColumn.ID.getIndex()));
            deleteCard(c);
            try {
                c.close();
            } catch (Exception e) {
            }
        }
        // Closes the cursor from the last query, which the loop condition opened but the body
        // never reached.
        CursorUtils.closeQuietly(c);

        // This same list is shrunk through the iterator and then saved, so removals made in
        // postCard persist.
        List<Long> pendingCards = GLApplication.getInstance().getPendingCards();
        Iterator<Long> leads = pendingCards.iterator();
        while (leads.hasNext()) {
            Long cardId = leads.next();
            Cursor c2 = GLApplication.getInstance().getContentResolver()
                    .query(LeadTable.LEAD_URI, LeadTable.PROJECTION,
                            LeadColumn.ID.getColumnName() + "=?",
                            new String[]{String.valueOf(cardId)}, null);
            // An id with no lead row is dropped from the pending list.
            if (c2 == null || !c2.moveToFirst()) {
                CursorUtils.closeQuietly(c2);
                leads.remove();
            } else {
                // postCard removes the id only on an "ok" reply; otherwise it stays pending for
                // the next run.
                postCard(c2, leads);
                try {
                    c2.close();
                } catch (Exception e) {
                }
            }
        }

        GLApplication.getInstance().savePendingCards(pendingCards);
    }

    private void deleteCard(Cursor c) {
        try {
            String badge = c.getString(LeadColumn.BADGE.getIndex());
            long leadId = c.getLong(LeadColumn.ID.getIndex());
            ContentResolver resolver = GLApplication.getInstance().getContentResolver();
            String result = GLApplication.getInstance().getApi().deleteCard(badge,
                    GLApplication.getInstance().getPreferences().getString("preferences_login_password", null));
            // Local rows are deleted only after "ok": lead rows by badge, lead-product rows by the
            // lead id read before the call.
            if ("ok".equals(result)) {
                resolver.delete(LeadTable.LEAD_URI, LeadColumn.BADGE.getColumnName() + " = ?",
                        new String[]{
                                badge
                        });
                resolver.delete(LeadProductTable.contentUri,
                        LeadProductColumn.ID_LEAD.getColumnName() + " = ?",
                        new String[]{
                                String.valueOf(leadId)
                        });
            } else {
                Logger.warn("Unable to delete card, result = " + result);
            }
        } catch (RetrofitError e) {
            Logger.error(e, "Cannot delete card with badge %s", c.getString(LeadColumn.BADGE.getIndex()));
        }
    }

    private void postCard(Cursor c, Iterator<Long> leads) {
        try {
            Card localLead = Card.createDefault();
            localLead.readFromCursor(c);
            localLead.setProducts(localLead.readProductNames());
            String result = GLApplication.getInstance().getApi().postCard(
                    GLApplication.getInstance().getPreferences().getString("preferences_login_password", null),
                    GLApplication.getInstance().getEventId(), localLead);
            if ("ok".equals(result)) {
                leads.remove();
            } else {
                Logger.warn("Unable to post card, result = " + result);
            }
        } catch (RetrofitError e) {
            Logger.error(e, "Cannot post card with badge %s", c.getString(LeadColumn.BADGE.getIndex()));
        }
    }

    @Override
    protected void onCancel() {

    }

}
