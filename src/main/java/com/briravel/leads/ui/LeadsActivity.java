/*
 * Shows the lead list layout and finishes when the action bar's home button is pressed. Every
 * other menu item goes to the default handling, including those that LeadsFragment adds.
 */
package com.briravel.leads.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;

import com.briravel.leads.escanlesassises.R;

public class LeadsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leads);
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
