/*
 * Keeps the product list in step with ProductTable through a CursorLoader. onCreateView wires up
 * the list, the empty stub and the bottom bar, and onViewCreated then starts loader 2.
 * onLoadFinished creates the adapter on the first result and only swaps cursors after that.
 * Deleting removes each product's lead links and then the product rows, while renaming updates one
 * row through its id URI. Both paths call refreshLeadsForProduct, which marks the linked leads
 * pending and queues a CardSyncJob.
 */
package com.briravel.leads.ui;

import android.app.Fragment;
import android.app.LoaderManager;
import android.content.ContentValues;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.briravel.leads.GLApplication;
import com.briravel.leads.jobs.CardSyncJob;
import com.briravel.leads.escanlesassises.R;
import com.briravel.leads.provider.LeadColumn;
import com.briravel.leads.provider.LeadProductColumn;
import com.briravel.leads.provider.LeadProductTable;
import com.briravel.leads.provider.LeadTable;
import com.briravel.leads.provider.ProductColumn;
import com.briravel.leads.provider.ProductTable;
import com.briravel.leads.util.CursorUtils;
import com.briravel.leads.widgets.ProductsBottomBar;
import com.briravel.leads.widgets.ProductCallbacks;

import logging.core.Logger;

/**
 * Lists every product and lets the user add, rename or delete them. A long press starts a
 * contextual action mode that offers delete and edit. The bottom bar takes new names and edits
 * through the ProductCallbacks methods below.
 */
public class ProductsFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, ViewStub
        .OnInflateListener,
        AbsListView.MultiChoiceModeListener, AbsListView.OnScrollListener, ProductCallbacks {

    private ListView listView;

    private ViewStub emptyView;

    private ProductsBottomBar bottomBar;

    /**
     * Null until the first load finishes, which onLoaderReset and onCreateView check. It outlives
     * view rebuilds, so a new ListView can reuse it.
     */
    private CursorAdapter cursorAdapter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This runs after onCreateView so that listView and bottomBar exist when results arrive.
        // initLoader reuses a live loader with id 2, so cached data can reach onLoadFinished right
        // away.
        getLoaderManager().initLoader(2, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // No selection and no sort order, so every product is listed in the provider's default
        // order.
        return new CursorLoader(getActivity(), ProductTable.contentUri, ProductTable.projection, null, null, null);
    }


    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (cursorAdapter == null) {
            cursorAdapter = new SimpleCursorAdapter(getActivity(),
                    android.R.layout.simple_list_item_activated_1,
                    data,
                    new String[] { ProductColumn.NAME.getColumnName() }, new int[] { android.R.id.text1 }, 0);
            listView.setAdapter(cursorAdapter);
            listView.setEmptyView(emptyView);
        } else {
            cursorAdapter.swapCursor(data);
        }
        // With no products at all, the bottom bar's showKeyboard is called so the first name can
        // be typed.
        if (cursorAdapter.getCount() == 0) {
            bottomBar.showKeyboard();
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (cursorAdapter != null) {
            // swapCursor hands back the old cursor without closing it; the CursorLoader closes the
            // cursors it delivered.
            cursorAdapter.swapCursor(null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_products, container, false);

        listView = (ListView) v.findViewById(R.id.listview);
        emptyView = (ViewStub) v.findViewById(R.id.empty);
        bottomBar = (ProductsBottomBar) v.findViewById(R.id.container_new_product);

        emptyView.setOnInflateListener(this);
        listView.setEmptyView(emptyView);
        // A view rebuilt while this fragment lives on gets the adapter of the earlier loads.
        if (cursorAdapter != null) {
            listView.setAdapter(cursorAdapter);
        }
        listView.setOnScrollListener(this);
        // MULTIPLE_MODAL starts the contextual action mode on a long press and routes selection
        // changes to this MultiChoiceModeListener.
        listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        listView.setMultiChoiceModeListener(this);

        bottomBar.setCallbacks(this);

        return v;
    }

    @Override
    public void onInflate(ViewStub stub, View inflated) {
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
        // The title uses the plural form that matches the checked count. invalidate makes
        // onPrepareActionMode run again, so Edit follows the new count.
        mode.setTitle(getResources().getQuantityString(R.plurals.plural_selected_elements,
                listView.getCheckedItemCount(),
                listView.getCheckedItemCount()));
        mode.invalidate();
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        int nb = listView.getCheckedItemCount();
        // Edit is shown only for exactly one checked product; Delete stays available for any
        // count.
        menu.findItem(R.id.menu_edit).setVisible(nb == 1);
        return true;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.setTitle(getResources().getQuantityString(R.plurals.plural_selected_elements,
                listView.getCheckedItemCount(),
                listView.getCheckedItemCount()));

        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.cab_products, menu);
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Each action runs before mode.finish, because ending a modal choice mode clears the
        // checked items that these actions read. Returning false reports an unknown item as not
        // handled.
        switch (item.getItemId()) {
            case R.id.menu_delete:
                deleteCheckedProducts();
                mode.finish();
                break;
            case R.id.menu_edit:
                editSelectedProduct();
                mode.finish();
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // not used
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // not used
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // not used
    }

    /**
     * With checked ids 4 and 9, the selection becomes "ID = ? OR ID = ?", where ID is
     * ProductColumn.ID's column name, and the args are {"4", "9"}. This fits one delete call on
     * ProductTable. getCheckedItemIds works here because CursorAdapter reports stable ids.
     */
    private void deleteCheckedProducts() {
        // building an "id = ? OR id = ?" selection, one placeholder per checked product
        long[] ids = listView.getCheckedItemIds();
        StringBuilder builder = new StringBuilder();
        String[] selectionArgs = new String[ids.length];
        int i = 0;
        for (long id : ids) {
            selectionArgs[i++] = String.valueOf(id);
            if (builder.length() > 0) {
                builder.append(" OR ");
            }
            builder.append(ProductColumn.ID.getColumnName()).append(" = ?");
            // Each product's leads are looked up and queued before its link rows and its product
            // row are deleted, so the lookup sees the data as it was.
            refreshLeadsForProduct(id);
            deleteLinksForProduct(id);
        }
        getActivity().getContentResolver().delete(ProductTable.contentUri, builder.toString(), selectionArgs);
    }

    /**
     * Deletes every lead-product link row for this product id, one delete call per product.
     */
    private void deleteLinksForProduct(long idProduct) {
        getActivity().getContentResolver()
                .delete(LeadProductTable.contentUri, LeadProductColumn.ID_PRODUCT.getColumnName() + "=?", new String[] {
                        String.valueOf(idProduct) });
    }

    /**
     * The loop looks for the first entry whose value is true, because getCheckedItemPositions can
     * keep unchecked positions with a false value. With entries {0: false, 3: true}, key ends at 1
     * and position is 3. The count check guarantees that one true entry exists, so the loop ends.
     */
    private void editSelectedProduct() {
        if (listView.getCheckedItemCount() == 1) {
            SparseBooleanArray positions = listView.getCheckedItemPositions();
            int key = 0;
            while (!positions.valueAt(key)) {
                ++key;
            }
            int position = positions.keyAt(key);
            // getItem moves the adapter's cursor to that position and returns it, or returns null
            // when the adapter holds no valid cursor.
            Cursor cur = (Cursor) cursorAdapter.getItem(position);
            if (cur != null) {
                bottomBar.startEdit(cur.getLong(ProductColumn.ID.getIndex()), cur.getString(ProductColumn.NAME
                        .getIndex()));
            }
        } else {
            Logger.warn("Edit with count %d, aborting", listView.getCheckedItemCount());
        }
    }

    /**
     * Returns false for a null or empty name without touching the provider. Otherwise it returns
     * true when insert gave back a URI. A name made only of spaces passes isEmpty and is inserted
     * as it is.
     */
    @Override
    public boolean addProduct(String name) {
        boolean success = false;
        // wuhuuuu let's insert the new entry
        if (!TextUtils.isEmpty(name)) {
            ContentValues values = new ContentValues();
            values.put(ProductColumn.NAME.getColumnName(), name);
            Uri uri = getActivity().getContentResolver().insert(ProductTable.contentUri, values);
            success = uri != null;
        }
        return success;
    }

    /**
     * Updates the row at the product URI with the id appended, e.g. ".../42" for id 42. Success
     * means exactly one row changed, but the linked leads are queued even when nothing changed.
     */
    @Override
    public boolean updateProduct(long id, String name) {
        boolean success = false;
        if (!TextUtils.isEmpty(name)) {
            ContentValues values = new ContentValues();
            values.put(ProductColumn.NAME.getColumnName(), name);
            int updated = getActivity().getContentResolver().update(ProductTable.contentUri.buildUpon()
                    .appendPath(String.valueOf(id))
                    .build(), values, null, null);
            refreshLeadsForProduct(id);
            success = updated == 1;
        }
        return success;
    }

    /**
     * Every lead linked to the product is added as a pending card. A single CardSyncJob is passed
     * to getJobManager().addJob only when at least one lead was found, so a product with no leads
     * queues nothing.
     */
    private void refreshLeadsForProduct(long idProduct) {
        Cursor c = getActivity().getContentResolver().query(LeadTable.LEAD_FOR_PRODUCT_ID_URI.buildUpon()
                .appendPath(String.valueOf(idProduct)).build(), LeadTable.PROJECTION, null, null, null);
        // A null cursor or a query with no rows skips both the loop and the job; closeQuietly
        // below runs in every case.
        if (c != null && c.moveToFirst()) {
            do {
                GLApplication.getInstance().addPendingCard(c.getLong(LeadColumn.ID.getIndex()));
            } while (c.moveToNext());

            GLApplication.getInstance().getJobManager().addJob(new CardSyncJob());

        }
        CursorUtils.closeQuietly(c);
    }
}
