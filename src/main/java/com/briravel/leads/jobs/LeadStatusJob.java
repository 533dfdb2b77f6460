package com.briravel.leads.jobs;

import com.c.a.a.c_2;
import com.c.a.a.h_2;
import com.briravel.leads.GLApplication;

public class LeadStatusJob extends c_2 {

    private long leadId;

    public LeadStatusJob(long leadId) {
        super(new h_2(5).a().a(true));
        this.leadId = leadId;
    }

    @Override
    public void a() {

    }

    @Override
    protected boolean a(Throwable throwable) {
        return false;
    }

    @Override
    public void b() {
        if (leadId != 0) {
            //cas le id, voir si toujours dispo
            String result = GLApplication.getInstance().getApi().checkLeadStatus(leadId);
            boolean failed = "ko".equals(result);
            GLApplication.getInstance().setEventAvailable(leadId, !failed);
        }
    }

    @Override
    protected void c() {

    }

}
