/*
 * Loads the full product table and hands each result to the fragment's selector, which rebuilds
 * one checkable row per product. The fragment's view must already exist, since showProducts uses
 * the container that inflateView sets.
 */
package com.briravel.leads.ui;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;

import com.briravel.leads.provider.ProductTable;

class LeadLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
	final LeadFragment fragment;

	LeadLoaderCallbacks(LeadFragment fragment) {
		this.fragment = fragment;
	}

	public void bindProducts(Loader<Cursor> loader, Cursor cursor) {
        fragment.selector.showProducts(cursor);
	}



	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Arguments are ignored; every product is loaded with no selection or sort order.
		return new CursorLoader(fragment.getActivity(),
				ProductTable.contentUri,
                ProductTable.projection,
				null,
				null,
				null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		bindProducts(loader, data);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {

	}
}
