/*
 * Persistent network job that asks the server whether one lead id is still available and stores
 * the answer with setEventAvailable; a zero id makes no request.
 */
package com.briravel.leads.jobs;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.briravel.leads.GLApplication;

public class LeadStatusJob extends Job {

    private long leadId;

    public LeadStatusJob(long leadId) {
        super(new Params(5).requireNetwork().setPersistent(true));
        this.leadId = leadId;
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
        if (leadId != 0) {
            //cas le id, voir si toujours dispo
            String result = GLApplication.getInstance().getApi().checkLeadStatus(leadId);
            // Only an exact "ko" marks it unavailable; any other reply, including null, counts as
            // available.
            boolean failed = "ko".equals(result);
            GLApplication.getInstance().setEventAvailable(leadId, !failed);
        }
    }

    @Override
    protected void onCancel() {

    }

}
