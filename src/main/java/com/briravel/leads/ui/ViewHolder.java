/*
 * Caches a list row's two text views; newView sets them and bindView reads them.
 */
package com.briravel.leads.ui;

import android.widget.TextView;

class ViewHolder {
	final LeadsAdapter adapter;

	ViewHolder(LeadsAdapter adapter) {
		this.adapter = adapter;
	}

	TextView nameView;
	TextView dateView;
}
