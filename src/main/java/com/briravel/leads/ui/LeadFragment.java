/*
 * Shows and edits one lead, identified by the id stored in its arguments, and can print it. A
 * ProductSelector chosen by the app's lead type supplies the view and the field logic, and three
 * loaders feed it the lead row, the product list and the lead's selected products. On pause, edits
 * are written back and queued for upload, and a sync job starts. Printer discovery goes through
 * static fields that onCreate must set before searchPrinters runs.
 */
package com.briravel.leads.ui;

import android.app.Activity;
import android.app.Fragment;
import android.app.LoaderManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.briravel.leads.GLApplication;
import com.briravel.leads.escanlesassises.R;
import com.briravel.leads.exhibitor.Card;
import com.briravel.leads.jobs.CardSyncJob;
import com.briravel.leads.provider.LeadColumn;
import com.briravel.leads.provider.LeadTable;
import com.zebra.sdk.printer.discovery.DiscoveredPrinter;
import com.zebra.sdk.printer.discovery.DiscoveryHandler;

public class LeadFragment<T extends Card> extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, DiscoveryHandler {

	private LoaderManager.LoaderCallbacks<Cursor> leadCallbacks = new LeadLoaderCallbacks(this);

	private LoaderManager.LoaderCallbacks<Cursor> productCallbacks = new ProductLoaderCallbacks(this);

    /**
     * These are static so the background discovery task and the static searchPrinters can reach
     * them; each onCreate overwrites them with the newest fragment.
     */
    public static Context context;
    public static Activity activity;
    public static DiscoveryHandler printerHandler;

	/**
	 * A reused Card that applyLead refills from each loaded lead cursor.
	 */
	private T lead;

    ProductSelector<T> selector;

	/**
	 * onCreate, the lead loader, saveLead and deleteLead read back the id stored under
	 * "bundle_lead_id".
	 */
	public static LeadFragment newInstance(final long leadId) {
		LeadFragment fragment = new LeadFragment();
		Bundle arguments = new Bundle();
		arguments.putLong("bundle_lead_id", leadId);
		fragment.setArguments(arguments);
		return fragment;
	}
    /**
     * Resets the found flag before each search. Discovery runs on a new thread only when a paired
     * printer is known, and reports back through foundPrinter and discoveryFinished.
     */
    public static void searchPrinters()
    {

        Toast.makeText(context, "Search printer", Toast.LENGTH_LONG).show();
        SplashActivity.printerFound =false;
        if(SplashActivity.hasPairedPrinter)
            // Create new thread on which to perform printer discovery and initialize it
            new Thread(new PrinterSearchTask()).start();

        else{
            Toast.makeText(context, "There is no paired printer", Toast.LENGTH_LONG).show();
        }
    }

	private void applyLead(Cursor cursor) {

		lead.readFromCursor(cursor);

        selector.fillFields(lead);

	}

	private boolean hasChanges(){

			return selector.isDirty();
	}

	/**
	 * Clearing dirty first stops the onPause that follows finish from saving the lead again and
	 * queueing it for upload. The row then gets state 3, the state the export skips.
	 */
	private void deleteLead() {
        selector.setDirty(false);

		ContentValues values = new ContentValues();
		values.put(LeadColumn.GL_DOWNLOAD_STATE.getColumnName(), 3);
		getActivity().getContentResolver().
				update(LeadTable.LEAD_URI.buildUpon().appendPath(String.valueOf(getArguments().getLong("bundle_lead_id"))).build(), values, null, null);
		getActivity().setResult(2);

		getActivity().finish();
	}

	/**
	 * Writes only the values the selector supplies to the lead's own URI, then adds the id to the
	 * application's pending upload list.
	 */
	private void saveLead() {
		ContentValues values = new ContentValues();
		selector.fillValues(values);
		getActivity().getContentResolver().
				update(LeadTable.LEAD_URI.buildUpon().appendPath(String.valueOf(getArguments().getLong("bundle_lead_id"))).build(), values, null, null);

		// Add item to upload
		GLApplication.getInstance().addPendingCard(getArguments().getLong("bundle_lead_id"));
	}


    public void onLeadCursorLoaded(Loader<Cursor> loader, Cursor cursor) {
        // An empty cursor leaves the fields untouched.
        if (cursor.moveToFirst()) {
            applyLead(cursor);

        }
    }


    @Override
    public void foundPrinter(final DiscoveredPrinter printer) {
        // Matching runs later on the UI thread through PrinterMatchTask; once printerFound is set,
        // further reported printers are skipped.
        if (!SplashActivity.printerFound) {
            activity.runOnUiThread(new PrinterMatchTask(this, printer));

        }
    }
    @Override
    public void discoveryError(String message)
    {

    }

    @Override
    public void discoveryFinished() {
        // Printing starts only when a match has set printerFound by the time discovery finishes.
        if (!SplashActivity.printerFound) {
            Toast.makeText(context, "Printer bluetooth is disable", Toast.LENGTH_LONG).show();
        }
        else{
            Toast.makeText(context, "Printer is ready", Toast.LENGTH_LONG).show();
            LeadDetailsFragment2.printLabel();

        }


    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
        this.context = getActivity();
        this.activity = getActivity();
        this.printerHandler =this;
		// The selector must exist before onCreateView, which delegates view creation to it.
		selector = ProductSelector.create(getArguments().getLong("bundle_lead_id"));
		lead = Card.createDefault();

	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		return new CursorLoader(getActivity(),
				LeadTable.LEAD_URI.buildUpon().appendPath(String.valueOf(args.getLong("bundle_lead_id"))).build(),
				LeadTable.PROJECTION,
				null,
				null,
				null);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.add(Menu.NONE, R.id.menu_delete, 0, R.string.delete)
				.setIcon(R.drawable.ic_action_trash_holo_dark)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        // The print action is offered only for the "ce" lead type.
        if(GLApplication.getInstance().getLeadType().equals("ce")){
        menu.add(1, R.id.menu_print, 0, R.string.print)
                .setIcon(R.drawable.ic_action_print_holo_dark)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
		super.onCreateOptionsMenu(menu, inflater);
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return selector.inflateView(inflater, container, savedInstanceState);

    }

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		onLeadCursorLoaded(loader, data);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
			case R.id.menu_delete:
				deleteLead();
				break;

            case R.id.menu_print:
                searchPrinters();
                break;
			default:
				handled = super.onOptionsItemSelected(item);
		}

		return handled;
	}

	@Override
	public void onPause() {
		super.onPause();

		// Result 1 is set only when edits are saved, but the sync job is queued on every pause.
		if (hasChanges()) {
			getActivity().setResult(1);
			saveLead();
		}

		// Start sync process
		GLApplication.getInstance().getJobManager().addJob(new CardSyncJob());
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
        // Loader 3 loads this lead's row, loader 2 the full product list and loader 4 the lead's
        // product links. Whichever of the last two finishes first, showProducts applies the shared
        // checked map and markProducts reapplies it.
        getLoaderManager().initLoader(3, getArguments(), this);
        getLoaderManager().initLoader(2, null, leadCallbacks);
        getLoaderManager().initLoader(4, getArguments(), productCallbacks);
	}
}
