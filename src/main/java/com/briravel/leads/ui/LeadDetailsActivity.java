/*
 * Hosts the details screen for one lead, whose id arrives in the bundle_lead_id extra, and closes
 * itself when the action bar's home button is pressed.
 */
package com.briravel.leads.ui;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.MenuItem;

import com.briravel.leads.escanlesassises.R;

public class LeadDetailsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lead_details);

        // After a configuration change the fragment manager restores the tagged fragment, so a new
        // one is added only on first creation.
        Fragment fragment = getFragmentManager().findFragmentByTag("fragment_lead_details");
        if (fragment == null) {
            // Is -1 when the extra is absent; the value goes to LeadFragment unchanged.
            long leadId = getIntent().getLongExtra("bundle_lead_id", -1);
            fragment = LeadFragment.newInstance(leadId);

            getFragmentManager().beginTransaction().add(R.id.fragment_container, fragment, "fragment_lead_details").commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }
}
