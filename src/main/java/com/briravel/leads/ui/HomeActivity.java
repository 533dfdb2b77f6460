/*
 * Shows the home layout. Each time the screen comes to the foreground, it queues three jobs with
 * the application's job manager: a lead status check for the current event id, a card sync and the
 * sending of pending cards.
 */
package com.briravel.leads.ui;

import android.app.Activity;
import android.os.Bundle;

import com.briravel.leads.GLApplication;
import com.briravel.leads.jobs.CardSyncJob;
import com.briravel.leads.jobs.LeadStatusJob;
import com.briravel.leads.jobs.SendPendingCardsJob;
import com.briravel.leads.escanlesassises.R;

public class HomeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // onStart runs on every return to this screen, so all three jobs are queued again each
        // time.
        GLApplication.getInstance().getJobManager().addJob(new LeadStatusJob(GLApplication.getInstance().getEventId()));

        GLApplication.getInstance().getJobManager().addJob(new CardSyncJob());
        GLApplication.getInstance().getJobManager().addJob(new SendPendingCardsJob());
    }
}
