/*
 * Binds lead rows from a cursor to two-line list items, with the name on the first line and the
 * added date on the second. Leads that are still synchronizing get a red, non-underlined status
 * label. newView creates a view holder once per inflated row, and bindView reuses it.
 */
package com.briravel.leads.ui;

import android.content.Context;
import android.database.Cursor;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.briravel.leads.escanlesassises.R;
import com.briravel.leads.provider.LeadColumn;
import com.briravel.leads.util.CursorUtils;
import com.briravel.leads.util.JoinUtil;

import java.text.DateFormat;

class LeadsAdapter extends CursorAdapter {

	final LeadsFragment fragment;
	private LayoutInflater inflater;

	/**
	 * Applies the syncing text appearance, then forces red text and removes the underline on top
	 * of it.
	 */
	private TextAppearanceSpan syncingSpan;

	public LeadsAdapter(final LeadsFragment fragment, Cursor cursor) {
		// The true flag makes the adapter requery when the cursor's content changes.
		super(fragment.getActivity(), cursor, true);
		this.fragment = fragment;

		inflater = LayoutInflater.from(fragment.getActivity());
		syncingSpan = new TextAppearanceSpan(fragment.getActivity(),
				R.style.TextAppearance_Syncing) {
			@Override
			public void updateDrawState(final TextPaint textPaint) {
				super.updateDrawState(textPaint);
				textPaint.setUnderlineText(false);
				textPaint.setColor(fragment.getResources().getColor(
						android.R.color.holo_red_light));
			}
		};
	}

	@Override
	public void bindView(final View view, final Context context,
			final Cursor cursor) {
		final ViewHolder holder = (ViewHolder) view.getTag();
		final int status = cursor.getInt(LeadColumn.GL_DOWNLOAD_STATE
				.getIndex());

		SpannableStringBuilder nameBuilder = new SpannableStringBuilder(
				JoinUtil.join(" ", cursor.getString(LeadColumn.LASTNAME.getIndex()), cursor.getString(LeadColumn.FIRSTNAME.getIndex())));
		// State 0: the lead is still being synchronized
		switch (status) {
		case 0:
			// Without a name, the bare status word is shown unstyled.
			if (nameBuilder.length() == 0) {
				// Display wordy status
				nameBuilder.append(fragment.getString(R.string.synchronizing));
			} else {
				// With an 8-character name, the span runs from index 8 to the end, covering the
				// two spaces and the bracketed status. Inclusive-exclusive means text inserted at
				// the span's start is styled, while text appended after it is not.
				final int statusStart = nameBuilder.length();
				// Display the status after the name
				nameBuilder.append("  ("
						+ fragment.getString(R.string.synchronizing) + ")");
				nameBuilder.setSpan(syncingSpan, statusStart,
						nameBuilder.length(),
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			}
			break;
		}
		holder.nameView.setText(nameBuilder);

		Long date = CursorUtils.getLong(cursor,
				LeadColumn.ADDED_DATE.getIndex());
		// Add date if exists
		if (date != null) {
			// DateFormat.format accepts the Long as epoch milliseconds and formats it in the
			// default locale and time zone.
			holder.dateView.setText(DateFormat.getDateTimeInstance().format(
					date));
		} else {
			// Rows are recycled, so clearing the field keeps a previous lead's date from showing.
			holder.dateView.setText(null);
		}
	}

	@Override
	public View newView(final Context context, final Cursor cursor,
			final ViewGroup parent) {
		final View view = inflater.inflate(android.R.layout.simple_list_item_2,
				parent, false);

		final ViewHolder holder = new ViewHolder(this);
		holder.nameView = (TextView) view.findViewById(android.R.id.text1);
		holder.dateView = (TextView) view.findViewById(android.R.id.text2);

		view.setTag(holder);
		return view;
	}
}
