/*
 * Exports leads to a CSV file and offers the file through a share intent. The dialog lists the
 * export choices, and the chosen item index decides whether buildCsvFile takes every lead or only
 * today's. onClick then either shares the file or shows a toast. A missing lead set arrives as
 * AppException, while the other failures arrive as a null file.
 */
package com.briravel.leads.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.briravel.leads.escanlesassises.R;
import com.briravel.leads.exception.AppException;
import com.briravel.leads.exhibitor.Card;
import com.briravel.leads.provider.LeadColumn;
import com.briravel.leads.provider.LeadTable;
import com.briravel.leads.util.CursorUtils;
import com.briravel.leads.util.StreamUtils;

import logging.core.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

public class ExportDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
	/**
	 * The framework needs an empty public constructor to re-create the fragment, for example after
	 * a configuration change.
	 */
	public ExportDialogFragment() {

	}

	/**
	 * Build a csv file from the DB
	 * 
	 * @param allLeads true to export every lead, false to export only the leads added since the start of the day
	 * @return the file, or null if an error occurs
	 * @throws AppException when no leads are available
	 */
	private File buildCsvFile(final boolean allLeads) throws AppException {
		File reportFile = null;
		Cursor cPendingLeads = null;
		FileOutputStream fStream = null;

		// Zero keeps every lead whose added date is non-negative. Otherwise this becomes local
		// midnight today, so at 14:35 only leads added since 00:00:00.000 of that day match.
		long fromDate = 0L;
		if (!allLeads) {
			Calendar todayBeg = Calendar.getInstance();
			todayBeg.set(Calendar.HOUR_OF_DAY, 0);
			todayBeg.set(Calendar.MINUTE, 0);
			todayBeg.set(Calendar.SECOND, 0);
			todayBeg.set(Calendar.MILLISECOND, 0);
			fromDate = todayBeg.getTimeInMillis();
		}

		try {
			// Query db, skipping the leads marked as deleted (state 3)
			cPendingLeads = getActivity().getContentResolver().
					query(LeadTable.LEAD_URI, LeadTable.PROJECTION, LeadColumn.GL_DOWNLOAD_STATE.getColumnName() + "<>? AND " + LeadColumn.ADDED_DATE.getColumnName() + ">=?",
							new String[]{String.valueOf(3), String.valueOf(fromDate)}, LeadColumn.ADDED_DATE.getColumnName() + " ASC ;");

			// A null or empty cursor ends in AppException; the finally block still closes the
			// cursor, and onClick turns the exception into the no-leads toast.
			if (cPendingLeads != null && cPendingLeads.moveToFirst() && cPendingLeads.getCount() != 0) {

				// Open file for writing
				File fileDir = getActivity().getExternalFilesDir(null);
				if (fileDir != null && fileDir.exists()) {
					reportFile = new File(fileDir, "leads.csv");
					// An existing leads.csv must be deleted first; if that fails, the method
					// returns null.
					if (!reportFile.exists() || reportFile.delete()) {
						Card lead = Card.createDefault();
						fStream = new FileOutputStream(reportFile, false);

						// Write file header
						fStream.write(lead.getCsvHeader().getBytes("Cp1252"));
						// The header is followed by CRLF before each lead line, so the file has no
						// trailing line break; the same Card instance is refilled for every row.
						do {
							fStream.write("\r\n".getBytes("Cp1252"));
							lead.readFromCursor(cPendingLeads);
							fStream.write(lead.getCsvLine().getBytes("Cp1252"));
						} while (cPendingLeads.moveToNext());
					} else {
						reportFile = null;
					}
				}
			} else {
				throw new AppException();
			}
		} catch (IOException e) {
			// Encoding failures also land here, since UnsupportedEncodingException is an
			// IOException; a partly written file is then reported as null.
			Logger.error(e, "Cannot write on the file");
			reportFile = null;
		} finally {
			StreamUtils.closeQuietly(fStream);
			CursorUtils.closeQuietly(cPendingLeads);
		}

		return reportFile;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		try {
			// Item 0 of the dialog list exports all leads; any other item exports only today's.
			File lFile = buildCsvFile(whichButton == 0);
			if (lFile != null && lFile.exists()) {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(lFile));
				intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.report_subject, getString(R.string.app_name)));
				intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.your_report));
				getActivity().startActivity(intent);
			} else {
				Toast.makeText(getActivity(), R.string.error, Toast.LENGTH_SHORT).show();
			}
		} catch (AppException e) {
			Toast.makeText(getActivity(), R.string.error_noleads, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.export_dialog_title)
				.setItems(R.array.export_dialog_items, this)
				.create();
	}

	public static ExportDialogFragment newInstance() {
		return new ExportDialogFragment();
	}
}
