/*
 * Drives the home screen, where five views open scanning, export, the lead list, the product list
 * and a logout confirmation. The scan entry is shown only while the application reports an event
 * as available. That is rechecked when the view is built, on resume, and whenever a JobEvent
 * arrives on the EventBus. The fragment listens for those events only between onResume and
 * onPause. A finished scan opens the new lead's details when a lead id comes back, otherwise the
 * lead list, and before opening details it sets the static leadDetailsPending flag.
 */
package com.briravel.leads.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.briravel.leads.GLApplication;
import com.briravel.leads.jobs.JobEvent;
import com.briravel.leads.escanlesassises.R;

import de.greenrobot.event.EventBus;

public class HomeFragment extends Fragment {
    private TextView scanView;
    private TextView exportView;
    private TextView productsView;
    private TextView leadsView;
    private View logoutView;

    /**
     * GONE rather than INVISIBLE, so the hidden scan entry takes no layout space.
     */
    private void updateScanVisibility() {
        boolean eventAvailable = GLApplication.getInstance().isEventAvailable();

        scanView.setVisibility(eventAvailable ? View.VISIBLE : View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_home, container, false);

        scanView = (TextView) view.findViewById(R.id.textview_home_scan);
        exportView = (TextView) view.findViewById(R.id.textview_home_export);
        leadsView = (TextView) view.findViewById(R.id.textview_home_leads);
        productsView = (TextView) view.findViewById(R.id.textview_home_products);
        logoutView = view.findViewById(R.id.button_logout);

        scanView.setOnClickListener(scanListener);
        exportView.setOnClickListener(exportListener);
        leadsView.setOnClickListener(leadsListener);
        productsView.setOnClickListener(productsListener);
        logoutView.setOnClickListener(logoutListener);

        logoutView.setOnLongClickListener(logoutLongListener);

        updateScanVisibility();

        exportView.setVisibility(View.VISIBLE);

        // Every new view resets the flag that this fragment and LeadsFragment set to true just
        // before opening lead details.
        leadDetailsPending = false;

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        updateScanVisibility();

        // Registering here and unregistering in onPause keeps the pair balanced. greenrobot
        // EventBus throws if the same subscriber registers twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        EventBus.getDefault().unregister(this);
    }

    private OnClickListener scanListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), ScanActivity.class);
            // Request code 0 is the one onActivityResult checks for.
            startActivityForResult(intent, 0);
        }
    };

    /**
     * Static, so it is shared by every instance of this fragment and by LeadsFragment, and it
     * outlives any one view.
     */
    public static boolean leadDetailsPending = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // A missing extra gives 0, which counts as no lead. For example, an id of 42
                    // opens details for lead 42, while 0 falls through to the lead list.
                    long leadId = data.getLongExtra("key_result_lead_id", 0);
                    if (leadId != 0) {
                        Intent intent = new Intent(getActivity(), LeadDetailsActivity.class);
                        intent.putExtra("bundle_lead_id", leadId);
                        leadDetailsPending = true;
                        startActivity(intent);
                        return;
                    }
                }

                startActivity(new Intent(getActivity(), LeadsActivity.class));
            }
        }

        // Reached for other request codes, for a cancelled scan and after the lead list is opened,
        // but not after lead details open, since that path returns early.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private OnClickListener leadsListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), LeadsActivity.class);
            startActivity(intent);
        }
    };

    private OnClickListener productsListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), ProductsActivity.class);
            startActivity(intent);
        }
    };

    private OnClickListener exportListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag lookup stops a quick second tap from stacking another export dialog over one
            // already shown.
            if (getFragmentManager().findFragmentByTag("export_leads_dialog") == null) {
                ExportDialogFragment.newInstance().show(getFragmentManager(), "export_leads_dialog");
            }
        }
    };

    private OnClickListener logoutListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Looks for a dialog already held under this tag before creating a new one.
            LogoutDialogFragment logoutDialogFragment = (LogoutDialogFragment) getFragmentManager().findFragmentByTag("ConfirmLogoutDialog");
            if (logoutDialogFragment == null) {
                logoutDialogFragment = LogoutDialogFragment.newInstance();
            }

            logoutDialogFragment.show(getFragmentManager(), "ConfirmLogoutDialog");
        }
    };

    private View.OnLongClickListener logoutLongListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // A long press only shows the logout label as a hint. Returning true consumes it, so
            // no click and no logout dialog follow.
            Toast.makeText(getActivity(), R.string.logout, Toast.LENGTH_SHORT).show();
            return true;
        }
    };

    /**
     * EventBus calls this on the main thread for each JobEvent, so the scan entry follows event
     * availability as jobs report.
     */
    public void onEventMainThread(JobEvent jobEvent) {
        updateScanVisibility();
    }
}
