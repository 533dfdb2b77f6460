/*
 * Contact is a Card subtype that carries 23 text fields plus a date for a lead and moves them
 * between four forms. JSON uses the serialized names, database rows go through fillValues and
 * readFromCursor keyed by LeadColumn, CSV goes through getCsvHeader and getCsvLine, and a scanned
 * row is read by setBadgeFromRow. Each override calls the Card version first and then handles this
 * class's fields. setAddedDate keeps the Card added date, date and day in step. day is stored in
 * the database but left out of the CSV, whose date column is formatted from the added date
 * instead.
 */
package com.briravel.leads.exhibitor;

import android.content.ContentValues;
import android.database.Cursor;

import com.briravel.leads.provider.LeadColumn;
import com.briravel.leads.util.CsvFormat;
import com.briravel.leads.util.CursorUtils;
import com.google.gson.annotations.SerializedName;

import java.text.DateFormat;
import java.util.Date;

public class Contact extends Card {

    @SerializedName("address1")
    private String address1;
    @SerializedName("address2")
    private String address2;
    @SerializedName("address3")
    private String address3;
    @SerializedName("addressExtra")
    private String addressExtra;
    @SerializedName("cedex")
    private String cedex;
    @SerializedName("cellphone")
    private String cellPhone;
    @SerializedName("city")
    private String city;
    @SerializedName("commentsExtra1")
    private String commentsExtra1;
    @SerializedName("commentsExtra2")
    private String commentsExtra2;
    @SerializedName("commentsExtra3")
    private String commentsExtra3;
    @SerializedName("commentsExtra4")
    private String commentsExtra4;
    @SerializedName("commentsExtra5")
    private String commentsExtra5;
    @SerializedName("company")
    private String company;
    @SerializedName("country")
    private String country;
    /**
     * Date-only text derived by setAddedDate in the default locale. It is written to the DAY
     * column but has no getter and no CSV column.
     */
    @SerializedName("day")
    private String day;
    @SerializedName("email")
    private String email;
    @SerializedName("emailExtra")
    private String emailExtra;
    @SerializedName("firstname")
    private String firstName;
    @SerializedName("function")
    private String function;
    @SerializedName("gender")
    private String gender;
    @SerializedName("lastname")
    private String lastName;
    @SerializedName("phone")
    private String phone;
    @SerializedName("postCode")
    private String postCode;

    /**
     * Set only through setDate or setAddedDate. This class's fillValues and readFromCursor never
     * touch it, and the CSV reads the Card added date instead.
     */
    @SerializedName("date")
    private Date date;

    /**
     * The getters below return fields as stored, possibly null, and feed getCsvLine in header
     * order.
     */
    public String getAddress1() {
        return this.address1;
    }

    public String getAddress2() {
        return this.address2;
    }

    public String getAddress3() {
        return this.address3;
    }

    public String getAddressExtra() {
        return this.addressExtra;
    }

    public String getCedex() {
        return this.cedex;
    }

    public String getCellPhone() {
        return this.cellPhone;
    }

    public String getCity() {
        return this.city;
    }

    public String getCommentsExtra1() {
        return this.commentsExtra1;
    }

    public String getCommentsExtra2() {
        return this.commentsExtra2;
    }

    public String getCommentsExtra3() {
        return this.commentsExtra3;
    }

    public String getCommentsExtra4() {
        return this.commentsExtra4;
    }

    public String getCommentsExtra5() {
        return this.commentsExtra5;
    }

    public String getCompany() {
        return this.company;
    }

    public String getCountry() {
        return this.country;
    }

    public String getEmail() {
        return this.email;
    }

    public String getEmailExtra() {
        return this.emailExtra;
    }

    public String getFirstName() {
        return this.firstName;
    }

    public String getFunction() {
        return this.function;
    }

    public String getGender() {
        return this.gender;
    }

    public String getLastName() {
        return this.lastName;
    }

    public String getPhone() {
        return this.phone;
    }

    public String getPostCode() {
        return this.postCode;
    }

    @Override
    public String getCsvHeader() {
        // Fetched once so that every separator in the header matches. getCsvLine fetches it the
        // same way, so both agree as long as CsvFormat returns the same character between calls.
        // Header names carry literal quotes instead of going through CsvFormat.quote, and some
        // differ from the JSON names, e.g. cellPhone versus cellphone.
        final char listSeparator = CsvFormat.getListSeparator();
        // This is the CSV header: 25 columns. Their order must match getCsvLine exactly, where
        // "badge", "date" and "products" come from getBadge, formatDate and getProductNames.
        final String columns =
                "\"address1\"" + listSeparator
                + "\"address2\"" + listSeparator
                + "\"address3\"" + listSeparator
                + "\"addressExtra\"" + listSeparator
                + "\"badge\"" + listSeparator
                + "\"cedex\"" + listSeparator
                + "\"cellPhone\"" + listSeparator
                + "\"city\"" + listSeparator
                + "\"commentsExtra1\"" + listSeparator
                + "\"commentsExtra2\"" + listSeparator
                + "\"commentsExtra3\"" + listSeparator
                + "\"commentsExtra4\"" + listSeparator
                + "\"commentsExtra5\"" + listSeparator
                + "\"company\"" + listSeparator
                + "\"country\"" + listSeparator
                + "\"date\"" + listSeparator
                + "\"email\"" + listSeparator
                + "\"emailExtra\"" + listSeparator
                + "\"firstname\"" + listSeparator
                + "\"function\"" + listSeparator
                + "\"gender\"" + listSeparator
                + "\"lastname\"" + listSeparator
                + "\"phone\"" + listSeparator
                + "\"postCode\"" + listSeparator
                + "\"products\"";
        return columns;
    }

    @Override
    public void fillValues(ContentValues values, boolean insert) {
        // Card's shared columns are added before this class's own.
        super.fillValues(values, insert);

        if (insert || address1 != null) {
            values.put(LeadColumn.ADDRESS1.getColumnName(), address1);
        }
        if (insert || address2 != null) {
            values.put(LeadColumn.ADDRESS2.getColumnName(), address2);
        }
        if (insert || address3 != null) {
            values.put(LeadColumn.ADDRESS3.getColumnName(), address3);
        }
        if (insert || addressExtra != null) {
            values.put(LeadColumn.ADDRESS_EXTRA.getColumnName(), addressExtra);
        }
        if (insert || cedex != null) {
            values.put(LeadColumn.CEDEX.getColumnName(), cedex);
        }
        if (insert || cellPhone != null) {
            values.put(LeadColumn.CELL_PHONE.getColumnName(), cellPhone);
        }
        if (insert || city != null) {
            values.put(LeadColumn.CITY.getColumnName(), city);
        }
        if (insert || commentsExtra1 != null) {
            values.put(LeadColumn.COMMENTS_EXTRA1.getColumnName(), commentsExtra1);
        }
        if (insert || commentsExtra2 != null) {
            values.put(LeadColumn.COMMENTS_EXTRA2.getColumnName(), commentsExtra2);
        }
        if (insert || commentsExtra3 != null) {
            values.put(LeadColumn.COMMENTS_EXTRA3.getColumnName(), commentsExtra3);
        }
        if (insert || commentsExtra4 != null) {
            values.put(LeadColumn.COMMENTS_EXTRA4.getColumnName(), commentsExtra4);
        }
        if (insert || commentsExtra5 != null) {
            values.put(LeadColumn.COMMENTS_EXTRA5.getColumnName(), commentsExtra5);
        }
        if (insert || company != null) {
            values.put(LeadColumn.COMPANY.getColumnName(), company);
        }
        if (insert || country != null) {
            values.put(LeadColumn.COUNTRY.getColumnName(), country);
        }
        // day is persisted even though getCsvLine never exports it.
        if (insert || day != null) {
            values.put(LeadColumn.DAY.getColumnName(), day);
        }
        if (insert || email != null) {
            values.put(LeadColumn.EMAIL.getColumnName(), email);
        }
        if (insert || emailExtra != null) {
            values.put(LeadColumn.EMAIL_EXTRA.getColumnName(), emailExtra);
        }
        if (insert || firstName != null) {
            values.put(LeadColumn.FIRSTNAME.getColumnName(), firstName);
        }
        if (insert || function != null) {
            values.put(LeadColumn.FUNCTION.getColumnName(), function);
        }
        if (insert || gender != null) {
            values.put(LeadColumn.GENDER.getColumnName(), gender);
        }
        if (insert || lastName != null) {
            values.put(LeadColumn.LASTNAME.getColumnName(), lastName);
        }
        if (insert || phone != null) {
            values.put(LeadColumn.PHONE.getColumnName(), phone);
        }
        if (insert || postCode != null) {
            values.put(LeadColumn.POST_CODE.getColumnName(), postCode);
        }
    }

    @Override
    public void readFromCursor(Cursor cursor) {
        // Fields are read by LeadColumn.getIndex positions, not by name, so the cursor's
        // projection must list its columns in the order those indexes expect.
        super.readFromCursor(cursor);
        setAddress1(CursorUtils.getString(cursor, LeadColumn.ADDRESS1.getIndex()));
        setAddress2(CursorUtils.getString(cursor, LeadColumn.ADDRESS2.getIndex()));
        setAddress3(CursorUtils.getString(cursor, LeadColumn.ADDRESS3.getIndex()));
        setAddressExtra(CursorUtils.getString(cursor, LeadColumn.ADDRESS_EXTRA.getIndex()));
        setCedex(CursorUtils.getString(cursor, LeadColumn.CEDEX.getIndex()));
        setCellPhone(CursorUtils.getString(cursor, LeadColumn.CELL_PHONE.getIndex()));
        setCity(CursorUtils.getString(cursor, LeadColumn.CITY.getIndex()));
        setCommentsExtra1(CursorUtils.getString(cursor, LeadColumn.COMMENTS_EXTRA1.getIndex()));
        setCommentsExtra2(CursorUtils.getString(cursor, LeadColumn.COMMENTS_EXTRA2.getIndex()));
        setCommentsExtra3(CursorUtils.getString(cursor, LeadColumn.COMMENTS_EXTRA3.getIndex()));
        setCommentsExtra4(CursorUtils.getString(cursor, LeadColumn.COMMENTS_EXTRA4.getIndex()));
        setCommentsExtra5(CursorUtils.getString(cursor, LeadColumn.COMMENTS_EXTRA5.getIndex()));
        setCompany(CursorUtils.getString(cursor, LeadColumn.COMPANY.getIndex()));
        setCountry(CursorUtils.getString(cursor, LeadColumn.COUNTRY.getIndex()));
        // Runs after super.readFromCursor, so the stored day column replaces any day set earlier
        // in this call.
        setDay(CursorUtils.getString(cursor, LeadColumn.DAY.getIndex()));
        setEmail(CursorUtils.getString(cursor, LeadColumn.EMAIL.getIndex()));
        setEmailExtra(CursorUtils.getString(cursor, LeadColumn.EMAIL_EXTRA.getIndex()));
        setFirstName(CursorUtils.getString(cursor, LeadColumn.FIRSTNAME.getIndex()));
        setFunction(CursorUtils.getString(cursor, LeadColumn.FUNCTION.getIndex()));
        setGender(CursorUtils.getString(cursor, LeadColumn.GENDER.getIndex()));
        setLastName(CursorUtils.getString(cursor, LeadColumn.LASTNAME.getIndex()));
        setPhone(CursorUtils.getString(cursor, LeadColumn.PHONE.getIndex()));
        setPostCode(CursorUtils.getString(cursor, LeadColumn.POST_CODE.getIndex()));
    }

    /**
     * Changes only this field, not the Card added date or day. A date set here alone therefore
     * does not reach the CSV, which uses getAddedDate.
     */
    public void setDate(Date date) {
        this.date = date;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    @Override
    public void setBadgeFromRow(String[] row) {
        super.setBadgeFromRow(row);

        if (row.length > 1) {
            setEmail(row[1]);
        }

        if (row.length > 2) {
            setFirstName(row[2]);
        }

        if (row.length > 3) {
            setLastName(row[3]);
        }

        if (row.length > 4) {
            setCompany(row[4]);
        }

        if (row.length > 5) {
            setPhone(row[5]);
        }
    }

    @Override
    public String getCsvLine() {
        // Every value goes through CsvFormat.quote, including formatDate's date-time text and the
        // Card's badge and product names.
        final char listSeparator = CsvFormat.getListSeparator();
        // This is one CSV data row in the same 25-column order as getCsvHeader. Adding a field
        // means changing both.
        return CsvFormat.quote(getAddress1()) + listSeparator
                + CsvFormat.quote(getAddress2()) + listSeparator
                + CsvFormat.quote(getAddress3()) + listSeparator
                + CsvFormat.quote(getAddressExtra()) + listSeparator
                + CsvFormat.quote(getBadge()) + listSeparator
                + CsvFormat.quote(getCedex()) + listSeparator
                + CsvFormat.quote(getCellPhone()) + listSeparator
                + CsvFormat.quote(getCity()) + listSeparator
                + CsvFormat.quote(getCommentsExtra1()) + listSeparator
                + CsvFormat.quote(getCommentsExtra2()) + listSeparator
                + CsvFormat.quote(getCommentsExtra3()) + listSeparator
                + CsvFormat.quote(getCommentsExtra4()) + listSeparator
                + CsvFormat.quote(getCommentsExtra5()) + listSeparator
                + CsvFormat.quote(getCompany()) + listSeparator
                + CsvFormat.quote(getCountry()) + listSeparator
                + CsvFormat.quote(formatDate()) + listSeparator
                + CsvFormat.quote(getEmail()) + listSeparator
                + CsvFormat.quote(getEmailExtra()) + listSeparator
                + CsvFormat.quote(getFirstName()) + listSeparator
                + CsvFormat.quote(getFunction()) + listSeparator
                + CsvFormat.quote(getGender()) + listSeparator
                + CsvFormat.quote(getLastName()) + listSeparator
                + CsvFormat.quote(getPhone()) + listSeparator
                + CsvFormat.quote(getPostCode()) + listSeparator
                + CsvFormat.quote(getProductNames());
    }

    @Override
    public void setAddedDate(Date addedDate) {
        super.setAddedDate(addedDate);
        setDate(addedDate);
        if (addedDate == null) {
            setDay(null);
        } else {
            setDay(DateFormat.getDateInstance().format(addedDate));
        }
    }

    private String formatDate() {
        // Reads Card's added date, not the date field; the two agree when both are set through
        // setAddedDate. Unlike day, this text includes the time, and a missing date passes null to
        // CsvFormat.quote.
        Date dt = getAddedDate();
        return (dt == null) ? null : DateFormat.getDateTimeInstance().format(dt);
    }
    /**
     * Plain setters from here on. readFromCursor and setBadgeFromRow both use them, so any check
     * added to a setter applies to both paths.
     */
    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public void setAddress3(String address3) {
        this.address3 = address3;
    }

    public void setAddressExtra(String addressExtra) {
        this.addressExtra = addressExtra;
    }

    public void setCedex(String cedex) {
        this.cedex = cedex;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCommentsExtra1(String commentsExtra1) {
        this.commentsExtra1 = commentsExtra1;
    }

    public void setCommentsExtra2(String commentsExtra2) {
        this.commentsExtra2 = commentsExtra2;
    }

    public void setCommentsExtra3(String commentsExtra3) {
        this.commentsExtra3 = commentsExtra3;
    }

    public void setCommentsExtra4(String commentsExtra4) {
        this.commentsExtra4 = commentsExtra4;
    }

    public void setCommentsExtra5(String commentsExtra5) {
        this.commentsExtra5 = commentsExtra5;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * Called by readFromCursor and setAddedDate. Setting it directly can leave it out of step with
     * the added date.
     */
    public void setDay(String day) {
        this.day = day;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmailExtra(String emailExtra) {
        this.emailExtra = emailExtra;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }
}
