/*
 * Lists leads from the provider in a ListView through a CursorLoader, leaving out those with
 * download state 3, sorted either newest first or by last name. The sort choice lives in the
 * options menu and sortItemId. Building the menu or picking a sort restarts loader 1, and
 * onCreateLoader reads the date item from that menu, so the menu must exist before any load.
 * JobEvents from the EventBus rebuild the menu, which also drops the new-lead entry while no event
 * is available. Tapping a row or finishing a scan opens lead details, and the nested adapter draws
 * each row.
 */
package com.briravel.leads.ui;

import android.app.Activity;
import android.app.Fragment;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.briravel.leads.GLApplication;
import com.briravel.leads.jobs.JobEvent;
import com.briravel.leads.escanlesassises.R;
import com.briravel.leads.provider.LeadColumn;
import com.briravel.leads.provider.LeadTable;

import de.greenrobot.event.EventBus;

public class LeadsFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, ViewStub.OnInflateListener, AdapterView.OnItemClickListener {
    private ListView listView;
    /**
     * Becomes the list's empty view once the adapter exists. ListView then makes it visible, and
     * so inflates it, only when the cursor has no rows.
     */
    private ViewStub emptyStub;

    private com.briravel.leads.ui.LeadsAdapter adapter;
    private MenuItem sortByDateItem;
    private MenuItem sortByNameItem;
    /**
     * Id of the sort item to check, starting with date. onCreateOptionsMenu restores it on each
     * menu rebuild.
     */
    private int sortItemId = R.id.sort_by_date;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_leads, container, false);

        listView = (ListView) view.findViewById(R.id.listview);
        emptyStub = (ViewStub) view.findViewById(R.id.empty);

        emptyStub.setOnInflateListener(this);

        listView.setOnItemClickListener(this);

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case R.id.menu_new:
                launchScan();
                result = true;
                break;
            case R.id.sort_by_date:
            case R.id.sort_by_name:
                // Flips the tapped item's check mark, records it and rebuilds loader 1 so that
                // onCreateLoader reads the new check state.
                item.setChecked(!item.isChecked());
                sortItemId = item.getItemId();
                // initLoader alone would reuse an existing loader with id 1 and keep its old
                // ordering. Destroying it first forces onCreateLoader to run again.
                getLoaderManager().destroyLoader(1);
                getLoaderManager().initLoader(1, null, this);
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.leads, menu);

        sortByDateItem = menu.findItem(R.id.sort_by_date);
        sortByNameItem = menu.findItem(R.id.sort_by_name);
        // A rebuilt menu keeps the sort the user picked.
        menu.findItem(sortItemId).setChecked(true);

        // The load starts here because onCreateLoader needs sortByDateItem, which is set just
        // above. Every menu rebuild therefore queries again.
        getLoaderManager().destroyLoader(1);
        getLoaderManager().initLoader(1, null, this);

        // Without an available event the scan entry is removed. JobEvents trigger
        // invalidateOptionsMenu, so it returns once an event becomes available.
        if (!GLApplication.getInstance().isEventAvailable()) {
            menu.removeItem(R.id.menu_new);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onResume() {
        super.onResume();

        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(JobEvent jobEvent) {
        // The subscription exists only between onResume and onPause, while the fragment is
        // attached to its activity.
        getActivity().invalidateOptionsMenu();
    }

    private void launchScan() {
        Intent intent = new Intent(getActivity(), ScanActivity.class);
        // ScanActivity gets this flag set to true; HomeFragment launches the same activity without
        // it.
        intent.putExtra("key_launch_from_leads", true);
        startActivityForResult(intent, 0);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String orderBy;

        // The date item's check state picks the order. Checked gives addedDate DESC, newest first;
        // unchecked gives lastname ASC.
        if (sortByDateItem.isChecked()) {
            orderBy = LeadColumn.ADDED_DATE.getColumnName() + " DESC ";
        } else {
            orderBy = LeadColumn.LASTNAME.getColumnName() + " ASC ";
        }

        // leads whose download state is 3 are left out
        CursorLoader cursorLoader = new CursorLoader(getActivity(), LeadTable.LEAD_URI, LeadTable.PROJECTION,
                LeadColumn.GL_DOWNLOAD_STATE.getColumnName() + " <> ?", new String[] { String.valueOf(3) }, orderBy);

        // The 3 goes in as a bound selection argument. The loader runs the query off the main
        // thread and hands the cursor to onLoadFinished.
        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        bindCursor(loader, data);
    }

    /**
     * The first delivery creates the adapter and attaches the empty view, and later ones swap the
     * cursor in. swapCursor does not close the old cursor, which the loader owns and closes
     * itself.
     */
    public void bindCursor(Loader<Cursor> loader, Cursor cursor) {
        if (adapter == null) {
            adapter = new com.briravel.leads.ui.LeadsAdapter(this, cursor);
            listView.setAdapter(adapter);
            listView.setEmptyView(emptyStub);
        } else {
            adapter.swapCursor(cursor);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // The adapter is null if the loader resets before any data arrived. Swapping in null drops
        // the adapter's hold on the cursor the loader is about to close.
        if (adapter != null) {
            adapter.swapCursor(null);
        }
    }

    @Override
    public void onInflate(ViewStub stub, View inflated) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), LeadDetailsActivity.class);
        // For a CursorAdapter, id is the row's _id value, i.e. the lead's database id.
        intent.putExtra("bundle_lead_id", id);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // A zero or missing id opens a fresh LeadsActivity on top of this one. A
                    // nonzero id opens that lead's details and first sets the flag shared with
                    // HomeFragment.
                    long leadId = data.getLongExtra("key_result_lead_id", 0);
                    if (leadId != 0) {
                        Intent intent = new Intent(getActivity(), LeadDetailsActivity.class);
                        intent.putExtra("bundle_lead_id", leadId);
                        HomeFragment.leadDetailsPending = true;
                        startActivity(intent);
                        return;
                    }
                }

                startActivity(new Intent(getActivity(), LeadsActivity.class));
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Lists each lead with its name, description and badges.
     */
    public static class LeadsAdapter extends CursorAdapter {
        private final TextAppearanceSpan smallTextSpan;

        public LeadsAdapter(LeadsFragment fragment, Cursor c) {
            super(fragment.getActivity(), c);
            this.smallTextSpan = new TextAppearanceSpan(fragment.getActivity(), R.style.TextStyle_Caption) {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Alpha 180 of 255 dims the text, and the size drops to 70% of the style's
                    // size, e.g. 20 px becomes 14 px.
                    ds.setAlpha(180);
                    ds.setTextSize(ds.getTextSize() * 0.7f);
                }
            };
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            final View convertView = LayoutInflater.from(context).inflate(R.layout.list_item_lead, parent, false);
            // The holder keeps the three view lookups in the row's tag, so bindView skips
            // findViewById when rows are recycled.
            final ViewHolder holder = new ViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.textview_lead_fullname);
            holder.descriptionText = (TextView) convertView.findViewById(R.id.textview_lead_description);
            holder.badgeText = (TextView) convertView.findViewById(R.id.textview_badges);
            convertView.setTag(holder);
            return convertView;
        }

        @Override
        public void bindView(View v, Context context, Cursor cursor) {
            final ViewHolder holder = (ViewHolder) v.getTag();

            final String firstName = cursor.getString(LeadTable.FIRST_NAME_INDEX);
            // The lead type picks the second line. TYPE_A rows show the POSITION_INDEX column, and
            // any other result shows COMPANY_2_INDEX.
            final Lead.LeadType leadType = Lead.LeadType.fromType(cursor.getString(LeadTable.TYPE_INDEX));
            final String description;
            final String badges = cursor.getString(LeadTable.BADGES_INDEX);

            if (leadType == Lead.LeadType.TYPE_A) {
                description = cursor.getString(LeadTable.POSITION_INDEX);
            } else {
                description = cursor.getString(LeadTable.COMPANY_2_INDEX);
            }

            final StringBuilder nameBuilder = new StringBuilder();
            // A null or empty value becomes "", and setText runs on every bind, so a recycled row
            // never keeps the previous lead's text.
            nameBuilder.append(TextUtils.isEmpty(firstName) ? "" : firstName);

            final StringBuilder descriptionBuilder = new StringBuilder();
            descriptionBuilder.append(TextUtils.isEmpty(description) ? "" : description);

            holder.nameText.setText(nameBuilder.toString());
            holder.descriptionText.setText(descriptionBuilder.toString());

            // Visibility is set on both paths because rows are recycled. A row that showed badges
            // must hide them for a lead with none.
            if (TextUtils.isEmpty(badges)) {
                holder.badgeText.setVisibility(View.GONE);
            } else {
                holder.badgeText.setVisibility(View.VISIBLE);
                holder.badgeText.setText(badges);
            }
        }

        /**
         * Holds the three text views of one row, filled once in newView and reused on every later
         * bind of that row.
         */
        private static class ViewHolder {
            TextView nameText;
            TextView descriptionText;
            TextView badgeText;
        }
    }
}
