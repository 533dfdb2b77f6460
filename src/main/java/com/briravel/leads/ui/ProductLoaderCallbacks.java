/*
 * Loads the product links of one lead and passes them to the selector, which marks the matching
 * product rows as checked.
 */
package com.briravel.leads.ui;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;

import com.briravel.leads.provider.LeadProductColumn;
import com.briravel.leads.provider.LeadProductTable;

class ProductLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

	final LeadFragment fragment;

	ProductLoaderCallbacks(LeadFragment fragment) {
		this.fragment = fragment;
	}

	public void bindSelectedProducts(Loader<Cursor> loader, Cursor cursor) {
		// With no linked products, markProducts still empties the checked map.
		fragment.selector.markProducts(cursor);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// The lead id comes from the fragment arguments passed to initLoader; a missing key yields
		// 0 from getLong.
		return new CursorLoader(fragment.getActivity(),
				LeadProductTable.contentUri,
				LeadProductTable.projection,
				LeadProductColumn.ID_LEAD.getColumnName() + " = ? ",
				new String[]{String.valueOf(args.getLong("bundle_lead_id"))},
				null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		bindSelectedProducts(loader, data);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
	}
}
