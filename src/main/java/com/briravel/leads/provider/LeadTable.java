/*
 * Creates, migrates and fills the SQLite lead table from the LeadColumn definitions. createTable
 * issues the CREATE statement, upgrade migrates older schemas, and createInsertSql plus bindValues
 * form a positional insert path for one row at a time. The same 48 columns appear in the same
 * order in five places: the CREATE statement, its copy for lead_tmp inside upgrade, PROJECTION,
 * the insert column list and the bind indices 1 to 48. Adding, removing or moving a column
 * therefore means editing all of them, plus the positional INSERT ... SELECT in upgrade. The index
 * constants only make sense against cursors queried with PROJECTION, and the class holds no
 * mutable state of its own.
 */
package com.briravel.leads.provider;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.util.Log;

/**
 * Static holder of the lead schema; it extends LeadsContract, whose CONTENT_URI the two URIs below
 * are built from.
 */
public final class LeadTable extends LeadsContract {
	/**
	 * Tag for the data-loss message that upgrade logs; getSimpleName yields LeadTable.
	 */
	private static final String logTag = LeadTable.class.getSimpleName();
	/**
	 * Parsed once, when the class loads, from the string form of the inherited CONTENT_URI with
	 * the path segment lead appended.
	 */
	public static final Uri LEAD_URI = Uri.parse(CONTENT_URI + "/lead");
	/**
	 * Built the same way as LEAD_URI, with leadForProductId appended instead of lead.
	 */
	public static final Uri LEAD_FOR_PRODUCT_ID_URI = Uri.parse(CONTENT_URI
			+ "/leadForProductId");

	/**
	 * Cursor indices of a query with PROJECTION, named as the leads list reads them.
	 */
	public static final int FIRST_NAME_INDEX = LeadColumn.FIRSTNAME.getIndex();
	/**
	 * Each index constant is only correct while LeadColumn.getIndex() returns that column's
	 * zero-based position in PROJECTION. TYPE is the 29th entry, so getIndex() must return 28
	 * here.
	 */
	public static final int TYPE_INDEX = LeadColumn.TYPE.getIndex();
	/**
	 * BADGE is the seventh entry of PROJECTION, after ID, ADDED_DATE and the four address columns,
	 * so its cursor position is 6.
	 */
	public static final int BADGES_INDEX = LeadColumn.BADGE.getIndex();
	/**
	 * Despite its name, this constant reads the FUNCTION column, which is at position 22 of
	 * PROJECTION, right after FIRSTNAME at 21.
	 */
	public static final int POSITION_INDEX = LeadColumn.FUNCTION.getIndex();
	/**
	 * Reads COMPANY2, which is at position 30 of PROJECTION, not COMPANY, which is at 15.
	 */
	public static final int COMPANY_2_INDEX = LeadColumn.COMPANY2.getIndex();

	/**
	 * Lists all 48 columns in the same order as createTable and createInsertSql. Column i of a
	 * cursor built with it therefore matches bind parameter i + 1 in bindValues. For example,
	 * FIRSTNAME is cursor column 21 and bind index 22, and GL_DOWNLOAD_STATE is cursor column 27
	 * and bind index 28.
	 */
	public static final String[] PROJECTION = new String[] {
			LeadColumn.ID.getColumnName(), LeadColumn.ADDED_DATE.getColumnName(), LeadColumn.ADDRESS1.getColumnName(),
			LeadColumn.ADDRESS2.getColumnName(), LeadColumn.ADDRESS3.getColumnName(), LeadColumn.ADDRESS_EXTRA.getColumnName(),
			LeadColumn.BADGE.getColumnName(), LeadColumn.CEDEX.getColumnName(), LeadColumn.CELL_PHONE.getColumnName(),
			LeadColumn.CITY.getColumnName(), LeadColumn.COMMENTS_EXTRA1.getColumnName(), LeadColumn.COMMENTS_EXTRA2.getColumnName(),
			LeadColumn.COMMENTS_EXTRA3.getColumnName(), LeadColumn.COMMENTS_EXTRA4.getColumnName(), LeadColumn.COMMENTS_EXTRA5.getColumnName(),
			LeadColumn.COMPANY.getColumnName(), LeadColumn.COUNTRY.getColumnName(), LeadColumn.DATE.getColumnName(),
			LeadColumn.DAY.getColumnName(), LeadColumn.EMAIL.getColumnName(), LeadColumn.EMAIL_EXTRA.getColumnName(),
			LeadColumn.FIRSTNAME.getColumnName(), LeadColumn.FUNCTION.getColumnName(), LeadColumn.GENDER.getColumnName(),
			LeadColumn.LASTNAME.getColumnName(), LeadColumn.PHONE.getColumnName(), LeadColumn.POST_CODE.getColumnName(),
			LeadColumn.GL_DOWNLOAD_STATE.getColumnName(), LeadColumn.TYPE.getColumnName(), LeadColumn.SALON.getColumnName(),
			LeadColumn.COMPANY2.getColumnName(), LeadColumn.FAX.getColumnName(), LeadColumn.ENTITY.getColumnName(),
			LeadColumn.SECRETARY.getColumnName(), LeadColumn.CE.getColumnName(), LeadColumn.DATE_ELEC.getColumnName(),
			LeadColumn.EFFECTIF.getColumnName(), LeadColumn.TEL_CE.getColumnName(), LeadColumn.FAX_CE.getColumnName(),
			LeadColumn.VISITOR.getColumnName(), LeadColumn.CODE_FUNCTION.getColumnName(), LeadColumn.CODE_ENTITY.getColumnName(),
			LeadColumn.ID_VISITOR.getColumnName(), LeadColumn.ID_COMPANY.getColumnName(), LeadColumn.HOUR.getColumnName(),
			LeadColumn.BP.getColumnName(), LeadColumn.PERSON_TITLE.getColumnName(), LeadColumn.MNEMONIC.getColumnName() };

	/**
	 * Private, so the class cannot be instantiated; every member is static.
	 */
	private LeadTable() {
	}

	/**
	 * Creates an empty lead table with one column per LeadColumn entry, each written as its name
	 * followed by getColumnType(). It is a plain CREATE TABLE without IF NOT EXISTS, so execSQL
	 * throws an SQLException if lead already exists; upgrade drops the table before calling it.
	 */
	public static void createTable(SQLiteDatabase db) {
		// ID is made the primary key through a table constraint at the end. A second row with an
		// existing ID makes the plain INSERT from createInsertSql fail with a constraint error
		// instead of replacing the stored lead.
		db.execSQL("CREATE TABLE lead ("
				+ LeadColumn.ID.getColumnName() + " "
				+ LeadColumn.ID.getColumnType() + ", "
				+ LeadColumn.ADDED_DATE.getColumnName() + " " + LeadColumn.ADDED_DATE.getColumnType() + ", "
				+ LeadColumn.ADDRESS1.getColumnName() + " " + LeadColumn.ADDRESS1.getColumnType() + ", "
				+ LeadColumn.ADDRESS2.getColumnName() + " " + LeadColumn.ADDRESS2.getColumnType() + ", "
				+ LeadColumn.ADDRESS3.getColumnName() + " " + LeadColumn.ADDRESS3.getColumnType() + ", "
				+ LeadColumn.ADDRESS_EXTRA.getColumnName() + " " + LeadColumn.ADDRESS_EXTRA.getColumnType() + ", "
				+ LeadColumn.BADGE.getColumnName() + " " + LeadColumn.BADGE.getColumnType() + ", "
				+ LeadColumn.CEDEX.getColumnName() + " " + LeadColumn.CEDEX.getColumnType() + ", "
				+ LeadColumn.CELL_PHONE.getColumnName() + " " + LeadColumn.CELL_PHONE.getColumnType() + ", "
				+ LeadColumn.CITY.getColumnName() + " " + LeadColumn.CITY.getColumnType() + ", "
				+ LeadColumn.COMMENTS_EXTRA1.getColumnName() + " " + LeadColumn.COMMENTS_EXTRA1.getColumnType() + ", "
				+ LeadColumn.COMMENTS_EXTRA2.getColumnName() + " " + LeadColumn.COMMENTS_EXTRA2.getColumnType() + ", "
				+ LeadColumn.COMMENTS_EXTRA3.getColumnName() + " " + LeadColumn.COMMENTS_EXTRA3.getColumnType() + ", "
				+ LeadColumn.COMMENTS_EXTRA4.getColumnName() + " " + LeadColumn.COMMENTS_EXTRA4.getColumnType() + ", "
				+ LeadColumn.COMMENTS_EXTRA5.getColumnName() + " " + LeadColumn.COMMENTS_EXTRA5.getColumnType() + ", "
				+ LeadColumn.COMPANY.getColumnName() + " " + LeadColumn.COMPANY.getColumnType() + ", "
				+ LeadColumn.COUNTRY.getColumnName() + " " + LeadColumn.COUNTRY.getColumnType() + ", "
				+ LeadColumn.DATE.getColumnName() + " " + LeadColumn.DATE.getColumnType() + ", "
				+ LeadColumn.DAY.getColumnName() + " " + LeadColumn.DAY.getColumnType() + ", "
				+ LeadColumn.EMAIL.getColumnName() + " " + LeadColumn.EMAIL.getColumnType() + ", "
				+ LeadColumn.EMAIL_EXTRA.getColumnName() + " " + LeadColumn.EMAIL_EXTRA.getColumnType() + ", "
				+ LeadColumn.FIRSTNAME.getColumnName() + " " + LeadColumn.FIRSTNAME.getColumnType() + ", "
				+ LeadColumn.FUNCTION.getColumnName() + " " + LeadColumn.FUNCTION.getColumnType() + ", "
				+ LeadColumn.GENDER.getColumnName() + " " + LeadColumn.GENDER.getColumnType() + ", "
				+ LeadColumn.LASTNAME.getColumnName() + " " + LeadColumn.LASTNAME.getColumnType() + ", "
				+ LeadColumn.PHONE.getColumnName() + " " + LeadColumn.PHONE.getColumnType() + ", "
				+ LeadColumn.POST_CODE.getColumnName() + " " + LeadColumn.POST_CODE.getColumnType() + ", "
				+ LeadColumn.GL_DOWNLOAD_STATE.getColumnName() + " "
					+ LeadColumn.GL_DOWNLOAD_STATE.getColumnType() + ", "
				+ LeadColumn.TYPE.getColumnName() + " " + LeadColumn.TYPE.getColumnType() + ", "
				+ LeadColumn.SALON.getColumnName() + " " + LeadColumn.SALON.getColumnType() + ", "
				+ LeadColumn.COMPANY2.getColumnName() + " " + LeadColumn.COMPANY2.getColumnType() + ", "
				+ LeadColumn.FAX.getColumnName() + " " + LeadColumn.FAX.getColumnType() + ", "
				+ LeadColumn.ENTITY.getColumnName() + " " + LeadColumn.ENTITY.getColumnType() + ", "
				+ LeadColumn.SECRETARY.getColumnName() + " " + LeadColumn.SECRETARY.getColumnType() + ", "
				+ LeadColumn.CE.getColumnName() + " " + LeadColumn.CE.getColumnType() + ", "
				+ LeadColumn.DATE_ELEC.getColumnName() + " " + LeadColumn.DATE_ELEC.getColumnType() + ", "
				+ LeadColumn.EFFECTIF.getColumnName() + " " + LeadColumn.EFFECTIF.getColumnType() + ", "
				+ LeadColumn.TEL_CE.getColumnName() + " " + LeadColumn.TEL_CE.getColumnType() + ", "
				+ LeadColumn.FAX_CE.getColumnName() + " " + LeadColumn.FAX_CE.getColumnType() + ", "
				+ LeadColumn.VISITOR.getColumnName() + " " + LeadColumn.VISITOR.getColumnType() + ", "
				+ LeadColumn.CODE_FUNCTION.getColumnName() + " " + LeadColumn.CODE_FUNCTION.getColumnType() + ", "
				+ LeadColumn.CODE_ENTITY.getColumnName() + " " + LeadColumn.CODE_ENTITY.getColumnType() + ", "
				+ LeadColumn.ID_VISITOR.getColumnName() + " " + LeadColumn.ID_VISITOR.getColumnType() + ", "
				+ LeadColumn.ID_COMPANY.getColumnName() + " " + LeadColumn.ID_COMPANY.getColumnType() + ", "
				+ LeadColumn.HOUR.getColumnName() + " " + LeadColumn.HOUR.getColumnType() + ", "
				+ LeadColumn.BP.getColumnName() + " " + LeadColumn.BP.getColumnType() + ", "
				+ LeadColumn.PERSON_TITLE.getColumnName() + " " + LeadColumn.PERSON_TITLE.getColumnType() + ", "
				+ LeadColumn.MNEMONIC.getColumnName() + " " + LeadColumn.MNEMONIC.getColumnType() + ", "
				+ "PRIMARY KEY (" + LeadColumn.ID.getColumnName() + ")"
				+ ");");
	}

	/**
	 * Moves the lead table from oldVersion toward newVersion. Below 1, the table is dropped and
	 * rebuilt empty, and no version check follows. Versions 1 and 2 go through a rebuild-and-copy
	 * step that leaves oldVersion at 2, and the result must then equal newVersion. Example:
	 * oldVersion 1 with newVersion 2 copies the rows and returns normally. oldVersion 1 with
	 * newVersion 3 copies the rows and then throws, because 2 differs from 3.
	 */
	public static void upgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		// Covers 0 and any negative value; the table is recreated and nothing is copied.
		if (oldVersion < 1) {
			// Logged at info level before the drop, so the loss of every stored lead shows up in
			// the log.
			Log.i(logTag, "Upgrading from version " + oldVersion + " to "
					+ newVersion + ", data will be lost!");

			// IF EXISTS lets this run on a database that has no lead table yet, where a bare DROP
			// TABLE would throw.
			db.execSQL("DROP TABLE IF EXISTS lead;");
			// Works here only because the DROP above has just removed lead; createTable would
			// throw if the table were still present.
			createTable(db);
		} else {
			// Versions 1 and 2 take the rebuild below; anything above 2 goes straight to the
			// version check.
			if (oldVersion <= 2) {
				// Rebuild the table with the current columns and copy the existing rows over
				db.execSQL("CREATE TABLE lead_tmp ("
						+ LeadColumn.ID.getColumnName() + " "
						+ LeadColumn.ID.getColumnType() + ", "
						+ LeadColumn.ADDED_DATE.getColumnName() + " " + LeadColumn.ADDED_DATE.getColumnType() + ", "
						+ LeadColumn.ADDRESS1.getColumnName() + " " + LeadColumn.ADDRESS1.getColumnType() + ", "
						+ LeadColumn.ADDRESS2.getColumnName() + " " + LeadColumn.ADDRESS2.getColumnType() + ", "
						+ LeadColumn.ADDRESS3.getColumnName() + " " + LeadColumn.ADDRESS3.getColumnType() + ", "
						+ LeadColumn.ADDRESS_EXTRA.getColumnName() + " " + LeadColumn.ADDRESS_EXTRA.getColumnType() + ", "
						+ LeadColumn.BADGE.getColumnName() + " " + LeadColumn.BADGE.getColumnType() + ", "
						+ LeadColumn.CEDEX.getColumnName() + " " + LeadColumn.CEDEX.getColumnType() + ", "
						+ LeadColumn.CELL_PHONE.getColumnName() + " " + LeadColumn.CELL_PHONE.getColumnType() + ", "
						+ LeadColumn.CITY.getColumnName() + " " + LeadColumn.CITY.getColumnType() + ", "
						+ LeadColumn.COMMENTS_EXTRA1.getColumnName() + " " + LeadColumn.COMMENTS_EXTRA1.getColumnType() + ", "
						+ LeadColumn.COMMENTS_EXTRA2.getColumnName() + " " + LeadColumn.COMMENTS_EXTRA2.getColumnType() + ", "
						+ LeadColumn.COMMENTS_EXTRA3.getColumnName() + " " + LeadColumn.COMMENTS_EXTRA3.getColumnType() + ", "
						+ LeadColumn.COMMENTS_EXTRA4.getColumnName() + " " + LeadColumn.COMMENTS_EXTRA4.getColumnType() + ", "
						+ LeadColumn.COMMENTS_EXTRA5.getColumnName() + " " + LeadColumn.COMMENTS_EXTRA5.getColumnType() + ", "
						+ LeadColumn.COMPANY.getColumnName() + " " + LeadColumn.COMPANY.getColumnType() + ", "
						+ LeadColumn.COUNTRY.getColumnName() + " " + LeadColumn.COUNTRY.getColumnType() + ", "
						+ LeadColumn.DATE.getColumnName() + " " + LeadColumn.DATE.getColumnType() + ", "
						+ LeadColumn.DAY.getColumnName() + " " + LeadColumn.DAY.getColumnType() + ", "
						+ LeadColumn.EMAIL.getColumnName() + " " + LeadColumn.EMAIL.getColumnType() + ", "
						+ LeadColumn.EMAIL_EXTRA.getColumnName() + " " + LeadColumn.EMAIL_EXTRA.getColumnType() + ", "
						+ LeadColumn.FIRSTNAME.getColumnName() + " " + LeadColumn.FIRSTNAME.getColumnType() + ", "
						+ LeadColumn.FUNCTION.getColumnName() + " " + LeadColumn.FUNCTION.getColumnType() + ", "
						+ LeadColumn.GENDER.getColumnName() + " " + LeadColumn.GENDER.getColumnType() + ", "
						+ LeadColumn.LASTNAME.getColumnName() + " " + LeadColumn.LASTNAME.getColumnType() + ", "
						+ LeadColumn.PHONE.getColumnName() + " " + LeadColumn.PHONE.getColumnType() + ", "
						+ LeadColumn.POST_CODE.getColumnName() + " " + LeadColumn.POST_CODE.getColumnType() + ", "
						+ LeadColumn.GL_DOWNLOAD_STATE.getColumnName() + " "
							+ LeadColumn.GL_DOWNLOAD_STATE.getColumnType() + ", "
						+ LeadColumn.TYPE.getColumnName() + " " + LeadColumn.TYPE.getColumnType() + ", "
						+ LeadColumn.SALON.getColumnName() + " " + LeadColumn.SALON.getColumnType() + ", "
						+ LeadColumn.COMPANY2.getColumnName() + " " + LeadColumn.COMPANY2.getColumnType() + ", "
						+ LeadColumn.FAX.getColumnName() + " " + LeadColumn.FAX.getColumnType() + ", "
						+ LeadColumn.ENTITY.getColumnName() + " " + LeadColumn.ENTITY.getColumnType() + ", "
						+ LeadColumn.SECRETARY.getColumnName() + " " + LeadColumn.SECRETARY.getColumnType() + ", "
						+ LeadColumn.CE.getColumnName() + " " + LeadColumn.CE.getColumnType() + ", "
						+ LeadColumn.DATE_ELEC.getColumnName() + " " + LeadColumn.DATE_ELEC.getColumnType() + ", "
						+ LeadColumn.EFFECTIF.getColumnName() + " " + LeadColumn.EFFECTIF.getColumnType() + ", "
						+ LeadColumn.TEL_CE.getColumnName() + " " + LeadColumn.TEL_CE.getColumnType() + ", "
						+ LeadColumn.FAX_CE.getColumnName() + " " + LeadColumn.FAX_CE.getColumnType() + ", "
						+ LeadColumn.VISITOR.getColumnName() + " " + LeadColumn.VISITOR.getColumnType() + ", "
						+ LeadColumn.CODE_FUNCTION.getColumnName() + " " + LeadColumn.CODE_FUNCTION.getColumnType() + ", "
						+ LeadColumn.CODE_ENTITY.getColumnName() + " " + LeadColumn.CODE_ENTITY.getColumnType() + ", "
						+ LeadColumn.ID_VISITOR.getColumnName() + " " + LeadColumn.ID_VISITOR.getColumnType() + ", "
						+ LeadColumn.ID_COMPANY.getColumnName() + " " + LeadColumn.ID_COMPANY.getColumnType() + ", "
						+ LeadColumn.HOUR.getColumnName() + " " + LeadColumn.HOUR.getColumnType() + ", "
						+ LeadColumn.BP.getColumnName() + " " + LeadColumn.BP.getColumnType() + ", "
						+ LeadColumn.PERSON_TITLE.getColumnName() + " " + LeadColumn.PERSON_TITLE.getColumnType() + ", "
						+ LeadColumn.MNEMONIC.getColumnName() + " " + LeadColumn.MNEMONIC.getColumnType() + ", "
						+ "PRIMARY KEY (" + LeadColumn.ID.getColumnName() + ")"
						+ ");");

				// With no column list, INSERT ... SELECT fills lead_tmp by position, not by name.
				// The columns read from lead, plus the -1 and the twenty empty strings, must add
				// up to exactly the 48 columns of lead_tmp, or SQLite rejects the statement. The
				// constant tail fills the trailing columns for every copied row, because the old
				// table has nothing to supply there: a version 1 lead table ends at postCode and
				// has no glDownloadState, so the SELECT reads _id, addedDate, address1 ... postCode.
				db.execSQL("INSERT INTO  lead_tmp SELECT "
						+ LeadColumn.ID.getColumnName() + " " + LeadColumn.ID.getColumnType() + ", "
						+ LeadColumn.ADDED_DATE.getColumnName() + " " + LeadColumn.ADDED_DATE.getColumnType() + ", "
						+ LeadColumn.ADDRESS1.getColumnName() + " " + LeadColumn.ADDRESS1.getColumnType() + ", "
						+ LeadColumn.ADDRESS2.getColumnName() + " " + LeadColumn.ADDRESS2.getColumnType() + ", "
						+ LeadColumn.ADDRESS3.getColumnName() + " " + LeadColumn.ADDRESS3.getColumnType() + ", "
						+ LeadColumn.ADDRESS_EXTRA.getColumnName() + " " + LeadColumn.ADDRESS_EXTRA.getColumnType() + ", "
						+ LeadColumn.BADGE.getColumnName() + " " + LeadColumn.BADGE.getColumnType() + ", "
						+ LeadColumn.CEDEX.getColumnName() + " " + LeadColumn.CEDEX.getColumnType() + ", "
						+ LeadColumn.CELL_PHONE.getColumnName() + " " + LeadColumn.CELL_PHONE.getColumnType() + ", "
						+ LeadColumn.CITY.getColumnName() + " " + LeadColumn.CITY.getColumnType() + ", "
						+ LeadColumn.COMMENTS_EXTRA1.getColumnName() + " " + LeadColumn.COMMENTS_EXTRA1.getColumnType() + ", "
						+ LeadColumn.COMMENTS_EXTRA2.getColumnName() + " " + LeadColumn.COMMENTS_EXTRA2.getColumnType() + ", "
						+ LeadColumn.COMMENTS_EXTRA3.getColumnName() + " " + LeadColumn.COMMENTS_EXTRA3.getColumnType() + ", "
						+ LeadColumn.COMMENTS_EXTRA4.getColumnName() + " " + LeadColumn.COMMENTS_EXTRA4.getColumnType() + ", "
						+ LeadColumn.COMMENTS_EXTRA5.getColumnName() + " " + LeadColumn.COMMENTS_EXTRA5.getColumnType() + ", "
						+ LeadColumn.COMPANY.getColumnName() + " " + LeadColumn.COMPANY.getColumnType() + ", "
						+ LeadColumn.COUNTRY.getColumnName() + " " + LeadColumn.COUNTRY.getColumnType() + ", "
						+ LeadColumn.DATE.getColumnName() + " " + LeadColumn.DATE.getColumnType() + ", "
						+ LeadColumn.DAY.getColumnName() + " " + LeadColumn.DAY.getColumnType() + ", "
						+ LeadColumn.EMAIL.getColumnName() + " " + LeadColumn.EMAIL.getColumnType() + ", "
						+ LeadColumn.EMAIL_EXTRA.getColumnName() + " " + LeadColumn.EMAIL_EXTRA.getColumnType() + ", "
						+ LeadColumn.FIRSTNAME.getColumnName() + " " + LeadColumn.FIRSTNAME.getColumnType() + ", "
						+ LeadColumn.FUNCTION.getColumnName() + " " + LeadColumn.FUNCTION.getColumnType() + ", "
						+ LeadColumn.GENDER.getColumnName() + " " + LeadColumn.GENDER.getColumnType() + ", "
						+ LeadColumn.LASTNAME.getColumnName() + " " + LeadColumn.LASTNAME.getColumnType() + ", "
						+ LeadColumn.PHONE.getColumnName() + " " + LeadColumn.PHONE.getColumnType() + ", "
						+ LeadColumn.POST_CODE.getColumnName() + " " + LeadColumn.POST_CODE.getColumnType()
						+ ", -1, '', '', '', '', '', '', '', '', '', '', '', '', '', '', '', '', '', '', '', ''"
						+ " FROM lead;");

				// Runs only after the INSERT ... SELECT above has copied the rows into lead_tmp.
				// Dropping first would leave nothing to copy from, and the SELECT on lead would
				// fail.
				db.execSQL("DROP TABLE lead;");

				// Gives the rebuilt table the name lead, so PROJECTION, createInsertSql and any
				// query by table name now reach the 48-column layout. The rename has to follow the
				// drop, because the name lead is taken until then.
				db.execSQL("ALTER TABLE lead_tmp RENAME TO lead;");

				// Records the version the rebuild produces, so the check below compares the schema
				// actually reached against newVersion.
				oldVersion = 2;
			}

			// Any gap between the reached version and newVersion ends in IllegalStateException.
			// oldVersion 3 with newVersion 3 skips the rebuild and passes. oldVersion 3 with
			// newVersion 4 throws without touching the table.
			if (oldVersion != newVersion) {
				throw new IllegalStateException(
						"Error upgrading the database to version " + newVersion);
			}
		}
	}

	/**
	 * Binds one row from values to an SQLiteStatement compiled from createInsertSql; parameter k,
	 * counted from 1, fills the k-th column of that column list. All 48 parameters are bound on
	 * each call, so a statement reused for many rows never carries a value over from the previous
	 * row. The caller executes the statement; this method only binds.
	 */
	static void bindValues(SQLiteStatement insertStatement, ContentValues values) {
		// getAsLong returns null when the key is absent or its value cannot be converted to a
		// long, and unboxing that null for bindLong throws NullPointerException. ID, ADDED_DATE
		// and GL_DOWNLOAD_STATE must therefore be present as numbers.
		insertStatement.bindLong(1, values.getAsLong(LeadColumn.ID.getColumnName()));
		insertStatement.bindLong(2, values.getAsLong(LeadColumn.ADDED_DATE.getColumnName()));
		String columnValue = values.getAsString(LeadColumn.ADDRESS1.getColumnName());
		// bindString rejects null with IllegalArgumentException, so a missing or null string value
		// is stored as an empty string, never as SQL NULL. The same pattern repeats for every
		// string column through index 48, matching the empty strings the migration in upgrade
		// writes.
		insertStatement.bindString(3, columnValue == null ? "" : columnValue);
		columnValue = values.getAsString(LeadColumn.ADDRESS2.getColumnName());
		insertStatement.bindString(4, columnValue == null ? "" : columnValue);
		columnValue = values.getAsString(LeadColumn.ADDRESS3.getColumnName());
		insertStatement.bindString(5, columnValue == null ? "" : columnValue);
		columnValue = values.getAsString(LeadColumn.ADDRESS_EXTRA.getColumnName());
		insertStatement.bindString(6, columnValue == null ? "" : columnValue);
		columnValue = values.getAsString(LeadColumn.BADGE.getColumnName());
		insertStatement.bindString(7, columnValue == null ? "" : columnValue);
		columnValue = values.getAsString(LeadColumn.CEDEX.getColumnName());
		insertStatement.bindString(8, columnValue == null ? "" : columnValue);
		columnValue = values.getAsString(LeadColumn.CELL_PHONE.getColumnName());
		insertStatement.bindString(9, columnValue == null ? "" : columnValue);
		columnValue = values.getAsString(LeadColumn.CITY.getColumnName());
		insertStatement.bindString(10, columnValue == null ? "" : columnValue);
		columnValue = values.getAsString(LeadColumn.COMMENTS_EXTRA1.getColumnName());
		insertStatement.bindString(11, columnValue == null ? "" : columnValue);
		columnValue = values.getAsString(LeadColumn.COMMENTS_EXTRA2.getColumnName());
		insertStatement.bindString(12, columnValue == null ? "" : columnValue);
		columnValue = values.getAsString(LeadColumn.COMMENTS_EXTRA3.getColumnName());
		insertStatement.bindString(13, columnValue == null ? "" : columnValue);
		columnValue = values.getAsString(LeadColumn.COMMENTS_EXTRA4.getColumnName());
		insertStatement.bindString(14, columnValue == null ? "" : columnValue);
		columnValue = values.getAsString(LeadColumn.COMMENTS_EXTRA5.getColumnName());
		insertStatement.bindString(15, columnValue == null ? "" : columnValue);
		columnValue = values.getAsString(LeadColumn.COMPANY.getColumnName());
		insertStatement.bindString(16, columnValue == null ? "" : columnValue);
		columnValue = values.getAsString(LeadColumn.COUNTRY.getColumnName());
		insertStatement.bindString(17, columnValue == null ? "" : columnValue);
		columnValue = values.getAsString(LeadColumn.DATE.getColumnName());
		insertStatement.bindString(18, columnValue == null ? "" : columnValue);
		columnValue = values.getAsString(LeadColumn.DAY.getColumnName());
		insertStatement.bindString(19, columnValue == null ? "" : columnValue);
		columnValue = values.getAsString(LeadColumn.EMAIL.getColumnName());
		insertStatement.bindString(20, columnValue == null ? "" : columnValue);
		columnValue = values.getAsString(LeadColumn.EMAIL_EXTRA.getColumnName());
		insertStatement.bindString(21, columnValue == null ? "" : columnValue);
		columnValue = values.getAsString(LeadColumn.FIRSTNAME.getColumnName());
		insertStatement.bindString(22, columnValue == null ? "" : columnValue);
		columnValue = values.getAsString(LeadColumn.FUNCTION.getColumnName());
		insertStatement.bindString(23, columnValue == null ? "" : columnValue);
		columnValue = values.getAsString(LeadColumn.GENDER.getColumnName());
		insertStatement.bindString(24, columnValue == null ? "" : columnValue);
		columnValue = values.getAsString(LeadColumn.LASTNAME.getColumnName());
		insertStatement.bindString(25, columnValue == null ? "" : columnValue);
		columnValue = values.getAsString(LeadColumn.PHONE.getColumnName());
		insertStatement.bindString(26, columnValue == null ? "" : columnValue);
		columnValue = values.getAsString(LeadColumn.POST_CODE.getColumnName());
		insertStatement.bindString(27, columnValue == null ? "" : columnValue);
		// Index 28 is the first column after postCode and the only numeric one besides indices 1
		// and 2, so the same null rule applies to it. The migration in upgrade writes -1 into this
		// position for copied rows.
		insertStatement.bindLong(28, values.getAsLong(LeadColumn.GL_DOWNLOAD_STATE.getColumnName()));
		columnValue = values.getAsString(LeadColumn.TYPE.getColumnName());
		insertStatement.bindString(29, columnValue == null ? "" : columnValue);
		columnValue = values.getAsString(LeadColumn.SALON.getColumnName());
		insertStatement.bindString(30, columnValue == null ? "" : columnValue);
		columnValue = values.getAsString(LeadColumn.COMPANY2.getColumnName());
		insertStatement.bindString(31, columnValue == null ? "" : columnValue);
		columnValue = values.getAsString(LeadColumn.FAX.getColumnName());
		insertStatement.bindString(32, columnValue == null ? "" : columnValue);
		columnValue = values.getAsString(LeadColumn.ENTITY.getColumnName());
		insertStatement.bindString(33, columnValue == null ? "" : columnValue);
		columnValue = values.getAsString(LeadColumn.SECRETARY.getColumnName());
		insertStatement.bindString(34, columnValue == null ? "" : columnValue);
		columnValue = values.getAsString(LeadColumn.CE.getColumnName());
		insertStatement.bindString(35, columnValue == null ? "" : columnValue);
		columnValue = values.getAsString(LeadColumn.DATE_ELEC.getColumnName());
		insertStatement.bindString(36, columnValue == null ? "" : columnValue);
		columnValue = values.getAsString(LeadColumn.EFFECTIF.getColumnName());
		insertStatement.bindString(37, columnValue == null ? "" : columnValue);
		columnValue = values.getAsString(LeadColumn.TEL_CE.getColumnName());
		insertStatement.bindString(38, columnValue == null ? "" : columnValue);
		columnValue = values.getAsString(LeadColumn.FAX_CE.getColumnName());
		insertStatement.bindString(39, columnValue == null ? "" : columnValue);
		columnValue = values.getAsString(LeadColumn.VISITOR.getColumnName());
		insertStatement.bindString(40, columnValue == null ? "" : columnValue);
		columnValue = values.getAsString(LeadColumn.CODE_FUNCTION.getColumnName());
		insertStatement.bindString(41, columnValue == null ? "" : columnValue);
		columnValue = values.getAsString(LeadColumn.CODE_ENTITY.getColumnName());
		insertStatement.bindString(42, columnValue == null ? "" : columnValue);
		columnValue = values.getAsString(LeadColumn.ID_VISITOR.getColumnName());
		insertStatement.bindString(43, columnValue == null ? "" : columnValue);
		columnValue = values.getAsString(LeadColumn.ID_COMPANY.getColumnName());
		insertStatement.bindString(44, columnValue == null ? "" : columnValue);
		columnValue = values.getAsString(LeadColumn.HOUR.getColumnName());
		insertStatement.bindString(45, columnValue == null ? "" : columnValue);
		columnValue = values.getAsString(LeadColumn.BP.getColumnName());
		insertStatement.bindString(46, columnValue == null ? "" : columnValue);
		columnValue = values.getAsString(LeadColumn.PERSON_TITLE.getColumnName());
		insertStatement.bindString(47, columnValue == null ? "" : columnValue);
		columnValue = values.getAsString(LeadColumn.MNEMONIC.getColumnName());
		// MNEMONIC at 48 is the last placeholder. A column added to createInsertSql needs a
		// matching bind at index 49 here, or the statement and this method fall out of step.
		insertStatement.bindString(48, columnValue == null ? "" : columnValue);
	}

	/**
	 * Builds the INSERT statement that bindValues fills: an explicit column list in PROJECTION
	 * order and one ? per column, 48 in all. Because the column list is explicit, the statement
	 * does not depend on the table's physical column order. It does depend on bindValues using the
	 * same order, so the two must change together.
	 */
	static String createInsertSql() {
		return "INSERT INTO lead ( " + LeadColumn.ID.getColumnName() + ", " + LeadColumn.ADDED_DATE.getColumnName() + ", "
				+ LeadColumn.ADDRESS1.getColumnName() + ", " + LeadColumn.ADDRESS2.getColumnName() + ", " + LeadColumn.ADDRESS3.getColumnName() + ", "
				+ LeadColumn.ADDRESS_EXTRA.getColumnName() + ", " + LeadColumn.BADGE.getColumnName() + ", " + LeadColumn.CEDEX.getColumnName() + ", "
				+ LeadColumn.CELL_PHONE.getColumnName() + ", " + LeadColumn.CITY.getColumnName() + ", " + LeadColumn.COMMENTS_EXTRA1.getColumnName() + ", "
				+ LeadColumn.COMMENTS_EXTRA2.getColumnName() + ", " + LeadColumn.COMMENTS_EXTRA3.getColumnName() + ", " + LeadColumn.COMMENTS_EXTRA4.getColumnName() + ", "
				+ LeadColumn.COMMENTS_EXTRA5.getColumnName() + ", " + LeadColumn.COMPANY.getColumnName() + ", " + LeadColumn.COUNTRY.getColumnName() + ", "
				+ LeadColumn.DATE.getColumnName() + ", " + LeadColumn.DAY.getColumnName() + ", " + LeadColumn.EMAIL.getColumnName() + ", "
				+ LeadColumn.EMAIL_EXTRA.getColumnName() + ", " + LeadColumn.FIRSTNAME.getColumnName() + ", " + LeadColumn.FUNCTION.getColumnName() + ", "
				+ LeadColumn.GENDER.getColumnName() + ", " + LeadColumn.LASTNAME.getColumnName() + ", " + LeadColumn.PHONE.getColumnName() + ", "
				+ LeadColumn.POST_CODE.getColumnName() + ", " + LeadColumn.GL_DOWNLOAD_STATE.getColumnName() + ", " + LeadColumn.TYPE.getColumnName() + ", "
				+ LeadColumn.SALON.getColumnName() + ", " + LeadColumn.COMPANY2.getColumnName() + ", " + LeadColumn.FAX.getColumnName() + ", "
				+ LeadColumn.ENTITY.getColumnName() + ", " + LeadColumn.SECRETARY.getColumnName() + ", " + LeadColumn.CE.getColumnName() + ", "
				+ LeadColumn.DATE_ELEC.getColumnName() + ", " + LeadColumn.EFFECTIF.getColumnName() + ", " + LeadColumn.TEL_CE.getColumnName() + ", "
				+ LeadColumn.FAX_CE.getColumnName() + ", " + LeadColumn.VISITOR.getColumnName() + ", " + LeadColumn.CODE_FUNCTION.getColumnName() + ", "
				+ LeadColumn.CODE_ENTITY.getColumnName() + ", " + LeadColumn.ID_VISITOR.getColumnName() + ", " + LeadColumn.ID_COMPANY.getColumnName() + ", "
				+ LeadColumn.HOUR.getColumnName() + ", " + LeadColumn.BP.getColumnName() + ", " + LeadColumn.PERSON_TITLE.getColumnName() + ", "
				+ LeadColumn.MNEMONIC.getColumnName()
				+ " ) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
	}

}
