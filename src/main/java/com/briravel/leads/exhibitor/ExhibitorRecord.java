/*
 * Holds one exhibitor lead and moves it between four forms: a delimited badge row, a database row,
 * a CSV export line and a list of labelled fields for display. setBadgeFromRow fills fields from
 * row indexes 1 to 9 and turns codes into labels through three static lookup maps shared by all
 * instances. fillValues and readFromCursor write and read the same 35 fields through LeadColumn,
 * so the two must change together. getCsvHeader and getCsvLine must list their 38 columns in the
 * same order. buildDetails reads string resources through LeadFragment.context, so that context
 * must be set before it or getDetailCount is called.
 */
package com.briravel.leads.exhibitor;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.briravel.leads.escanlesassises.R;
import com.briravel.leads.provider.LeadColumn;
import com.briravel.leads.ui.LeadFragment;
import com.briravel.leads.util.CsvFormat;
import com.briravel.leads.util.CursorUtils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Map;

/**
 * Data model for exhibitor record.
 */
public class ExhibitorRecord extends Card {

    /**
     * Built once when the class loads and read only in setBadgeFromRow. For example, code "SEC"
     * becomes the function label "SECrétaire", and an unknown code becomes null.
     */
    private static final Map<String, String> functionLabels = new FunctionLabels();
    /**
     * Maps row index 8 straight to the stored effectif label, so the size code itself is never
     * kept. For example, "3" gives "20 à 49".
     */
    private static final Map<String, String> companySizeLabels = new CompanySizeLabels();
    /**
     * Maps the entity code from row index 9 to the entity label. For example, "25A" gives "MAIRIE"
     * while codeEntity keeps "25A".
     */
    private static final Map<String, String> visitorTypeLabels = new VisitorTypeLabels();

    /**
     * Gson uses each annotation string as the JSON key for both reading and writing, so renaming a
     * Java field is harmless but editing the string changes which key is matched.
     */
    @SerializedName("type")
    private String type;

    @SerializedName("salon")
    private String salon;

    /**
     * Read from the JSON key "company1" and exported under the "Société 1" heading, next to
     * company2 under "Société 2".
     */
    @SerializedName("company1")
    private String company;

    @SerializedName("company2")
    private String company2;

    @SerializedName("address1")
    private String address1;

    @SerializedName("address2")
    private String address2;

    /**
     * JSON key "cp"; exported under "CP" and listed in the details under the zipcode label.
     */
    @SerializedName("cp")
    private String postCode;

    @SerializedName("city")
    private String city;

    @SerializedName("tel")
    private String phone;

    /**
     * JSON key "position". After setBadgeFromRow this holds the readable label, while the code it
     * came from stays in codeFunction.
     */
    @SerializedName("position")
    private String function;

    /**
     * JSON key "dates". It fills the first "Date" CSV column, while the second "Date" column comes
     * from formatDate of the added date.
     */
    @SerializedName("dates")
    private String date;

    @SerializedName("lastname")
    private String lastName;

    @SerializedName("firstname")
    private String firstName;

    @SerializedName("fax")
    private String fax;

    @SerializedName("bp")
    private String bp;

    /**
     * JSON key "entite". It holds the label from visitorTypeLabels when filled from a row, and the
     * raw code lives in codeEntity.
     */
    @SerializedName("entite")
    private String entity;

    @SerializedName("secretary")
    private String secretary;

    /**
     * Shown in the details under the print_mail label and exported under "Mail CE". It is separate
     * from email, which is exported under "Mail Visiteur".
     */
    @SerializedName("ce")
    private String ce;

    /**
     * JSON key "civilite", exported under "Civilité". It is stored and exported but not included
     * in buildDetails.
     */
    @SerializedName("civilite")
    private String personTitle;

    @SerializedName("dateElec")
    private String dateElec;

    /**
     * Holds the size label, not the code, when set from a row, for example "20 à 49" rather than
     * "3". readFromCursor restores whatever text was saved.
     */
    @SerializedName("effectif")
    private String effectif;

    /**
     * Listed in the details under the print_phone label, while phone is exported only in CSV.
     */
    @SerializedName("telCE")
    private String telCe;

    @SerializedName("faxCE")
    private String faxCe;

    @SerializedName("visitor")
    private String visitor;

    /**
     * JSON key "codePosition". It keeps the raw function code so the CSV "Code Fonction" column
     * still has it when the label lookup gave null.
     */
    @SerializedName("codePosition")
    private String codeFunction;

    /**
     * JSON key "codeEntite". Several codes share one label in visitorTypeLabels, so only this
     * field tells them apart.
     */
    @SerializedName("codeEntite")
    private String codeEntity;

    @SerializedName("idVisitor")
    private String visitorId;

    @SerializedName("idCompany")
    private String companyId;

    @SerializedName("email")
    private String email;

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

    /**
     * First CSV column, "Mnémonique exposant".
     */
    @SerializedName("mnemonic")
    private String mnemonic;

    public void setCommentExtra5(String commentsExtra5) {
        this.commentsExtra5 = commentsExtra5;
    }

    public String getEffectif() {
        return effectif;
    }

    public void setVisitor(String visitor) {
        this.visitor = visitor;
    }

    public void setVisitorId(String visitorId) {
        this.visitorId = visitorId;
    }

    public String getTelCe() {
        return telCe;
    }

    public void setCodeFunction(String codeFunction) {
        this.codeFunction = codeFunction;
    }

    public String getFaxCe() {
        return faxCe;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getVisitor() {
        return visitor;
    }

    public void setCommentExtra1(String commentsExtra1) {
        this.commentsExtra1 = commentsExtra1;
    }

    public String getCodeFunction() {
        return codeFunction;
    }

    public void setCodeEntity(String codeEntity) {
        this.codeEntity = codeEntity;
    }

    public String getCodeEntity() {
        return codeEntity;
    }

    public void setCommentExtra2(String commentsExtra2) {
        this.commentsExtra2 = commentsExtra2;
    }

    public void setCommentExtra3(String commentsExtra3) {
        this.commentsExtra3 = commentsExtra3;
    }

    public String getVisitorId() {
        return visitorId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setCommentExtra4(String commentsExtra4) {
        this.commentsExtra4 = commentsExtra4;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setMnemonic(String mnemonic) {
        this.mnemonic = mnemonic;
    }

    public String getCommentExtra1() {
        return commentsExtra1;
    }

    public String getCommentExtra2() {
        return commentsExtra2;
    }

    public String getCommentExtra3() {
        return commentsExtra3;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Returns the CSV header. It holds 38 quoted column names in the same order as the values
     * written by getCsvLine. Adding, removing or moving a column here needs the same change there,
     * or every later value lands under the wrong heading.
     */
    @Override
    public String getCsvHeader() {
        // The separator is fetched on each call, as getCsvLine also does, so a header and its rows
        // agree only if the separator is the same for both calls.
        char listSeparator = CsvFormat.getListSeparator();
        // "Date" appears twice: column 4 is the date field and column 24 is formatDate, followed
        // by "Heure" from formatTime.
        return "\"Mnémonique exposant\"" + listSeparator + "\"Type\"" + listSeparator + "\"Salon\"" + listSeparator + "\"Date\"" + listSeparator + "\"Société 1\"" + listSeparator + "\"Société 2\"" + listSeparator + "\"Adresse 1\"" + listSeparator + "\"Adresse 2\"" + listSeparator + "\"BP\"" + listSeparator + "\"CP\"" + listSeparator + "\"Ville\"" + listSeparator + "\"Tél\"" + listSeparator + "\"Fax\"" + listSeparator + "\"Entité\"" + listSeparator + "\"Secrétaire\"" + listSeparator + "\"Mail CE\"" + listSeparator + "\"Date élec\"" + listSeparator + "\"Effectif\"" + listSeparator + "\"TelCE\"" + listSeparator + "\"FaxCE\"" + listSeparator + "\"Visiteur\"" + listSeparator + "\"Fonction\"" + listSeparator + "\"Mail Visiteur\"" + listSeparator + "\"Date\"" + listSeparator + "\"Heure\"" + listSeparator + "\"Nom\"" + listSeparator + "\"Prénom\"" + listSeparator + "\"Civilité\"" + listSeparator + "\"Code Fonction\"" + listSeparator + "\"Code Entité\"" + listSeparator + "\"Id Visiteur\"" + listSeparator + "\"Id Société\"" + listSeparator + "\"Produits\"" + listSeparator + "\"Commentaire 1\"" + listSeparator + "\"Commentaire 2\"" + listSeparator + "\"Commentaire 3\"" + listSeparator + "\"Commentaire 4\"" + listSeparator + "\"Commentaire 5\"";
    }

    public String getCommentExtra4() {
        return commentsExtra4;
    }

    public String getCommentExtra5() {
        return commentsExtra5;
    }

    public String getMnemonic() {
        return mnemonic;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getEntity() {
        return entity;
    }

    public void setEntity(String entity) {
        this.entity = entity;
    }

    public String getSecretary() {
        return secretary;
    }

    public void setSecretary(String secretary) {
        this.secretary = secretary;
    }

    public String getCe() {
        return ce;
    }

    public void setCe(String ce) {
        this.ce = ce;
    }

    public String getPersonTitle() {
        return personTitle;
    }

    public void setPersonTitle(String personTitle) {
        this.personTitle = personTitle;
    }

    public String getDateElec() {
        return dateElec;
    }

    public void setDateElec(String dateElec) {
        this.dateElec = dateElec;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getCompany2() {
        return company2;
    }

    public void setCompany2(String company2) {
        this.company2 = company2;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getSalon() {
        return salon;
    }

    public void setSalon(String salon) {
        this.salon = salon;
    }

    public String getAddress1() {
        return address1;
    }

    public String getBp() {
        return bp;
    }

    public void setBp(String bp) {
        this.bp = bp;
    }

    public void setEffectif(String effectif) {
        this.effectif = effectif;
    }

    public String getType() {
        return type;
    }

    public void setTelCe(String telCe) {
        this.telCe = telCe;
    }

    public void setFaxCe(String faxCe) {
        this.faxCe = faxCe;
    }

    /**
     * Builds the labelled fields that are not empty.
     *
     * @return Detailed info.
     */
    public ArrayList<LabelField> buildDetails() {
        // The order of the checks below sets the display order: added date, id, company, post
        // code, size, entity, names, function, CE mail and phone, then comments 1 to 5.
        ArrayList<LabelField> attendeeDetails = new ArrayList<>();
        // getResources is called on this static context without a check, so a null context here
        // throws before any field is added.
        Context context = LeadFragment.context;
        Resources resources = context.getResources();

        // A missing added date skips the entry. Otherwise date and time are joined in one value
        // using the default styles of the default locale, unlike the CSV export, which splits
        // them.
        if (getAddedDate() != null) {
            attendeeDetails.add(new LabelField(this, resources.getString(R.string.print_date), DateFormat.getDateTimeInstance().format(getAddedDate()), 1));
        }

        if (!TextUtils.isEmpty(String.valueOf(getCardId()))) {
            attendeeDetails.add(new LabelField(this, resources.getString(R.string.print_id), String.valueOf(getCardId()), 1));
        }

        // Each text field is added only when TextUtils.isEmpty is false, so both null and "" leave
        // the entry out. Address, city, phone, email and title are never listed here.
        if (!TextUtils.isEmpty(getCompany())) {
            attendeeDetails.add(new LabelField(this, resources.getString(R.string.print_company_name), getCompany(), 2));
        }

        if (!TextUtils.isEmpty(getPostCode())) {
            attendeeDetails.add(new LabelField(this, resources.getString(R.string.print_zipcode), getPostCode(), 1));
        }

        // Shown as stored, which after setBadgeFromRow is the size label, such as "100 à 199".
        if (!TextUtils.isEmpty(getEffectif())) {
            attendeeDetails.add(new LabelField(this, resources.getString(R.string.print_company_count), getEffectif(), 1));
        }

        if (!TextUtils.isEmpty(getEntity())) {
            attendeeDetails.add(new LabelField(this, resources.getString(R.string.print_entity_type), getEntity(), 2));
        }

        if (!TextUtils.isEmpty(getLastName())) {
            attendeeDetails.add(new LabelField(this, resources.getString(R.string.print_lastname), getLastName(), 1));
        }

        if (!TextUtils.isEmpty(getFirstName())) {
            attendeeDetails.add(new LabelField(this, resources.getString(R.string.print_firstname), getFirstName(), 1));
        }

        if (!TextUtils.isEmpty(getFunction())) {
            attendeeDetails.add(new LabelField(this, resources.getString(R.string.print_position), getFunction(), 1));
        }

        // The CE fields, not email or phone, fill the mail and phone entries of the details.
        if (!TextUtils.isEmpty(getCe())) {
            attendeeDetails.add(new LabelField(this, resources.getString(R.string.print_mail), getCe(), 2));
        }

        if (!TextUtils.isEmpty(getTelCe())) {
            attendeeDetails.add(new LabelField(this, resources.getString(R.string.print_phone), getTelCe(), 1));
        }

        // Each comment is checked on its own, so an empty comment 2 drops only its entry and
        // comments 3 to 5 keep their own labels.
        if (!TextUtils.isEmpty(getCommentExtra1())) {
            attendeeDetails.add(new LabelField(this, resources.getString(R.string.print_comment1), getCommentExtra1(), 1));
        }

        if (!TextUtils.isEmpty(getCommentExtra2())) {
            attendeeDetails.add(new LabelField(this, resources.getString(R.string.print_comment2), getCommentExtra2(), 1));
        }

        if (!TextUtils.isEmpty(getCommentExtra3())) {
            attendeeDetails.add(new LabelField(this, resources.getString(R.string.print_comment3), getCommentExtra3(), 1));
        }

        if (!TextUtils.isEmpty(getCommentExtra4())) {
            attendeeDetails.add(new LabelField(this, resources.getString(R.string.print_comment4), getCommentExtra4(), 1));
        }

        if (!TextUtils.isEmpty(getCommentExtra5())) {
            attendeeDetails.add(new LabelField(this, resources.getString(R.string.print_comment5), getCommentExtra5(), 1));
        }

        return attendeeDetails;
    }

    /**
     * Get details count.
     */
    public int getDetailCount() {
        // Builds the whole list again on every call, including resource lookups and date
        // formatting, only to count it. A caller that also needs the entries should keep the
        // result of buildDetails instead.
        return buildDetails().size();
    }

    /**
     * Returns one CSV data row. Each value goes through CsvFormat.quote and is joined with the same
     * separator as getCsvHeader. The 38 values must stay in the header's order, column for column.
     */
    @Override
    public String getCsvLine() {
        // Fetched once and reused between all 38 values, so one row never mixes separators.
        char listSeparator = CsvFormat.getListSeparator();
        // The order must match getCsvHeader. Positions 24 and 25 come from the added date through
        // formatDate and formatTime, and position 33 comes from getProductNames, which this class
        // does not define.
        return CsvFormat.quote(getMnemonic()) + listSeparator +
                CsvFormat.quote(getType()) + listSeparator +
                CsvFormat.quote(getSalon()) + listSeparator +
                CsvFormat.quote(getDate()) + listSeparator +
                CsvFormat.quote(getCompany()) + listSeparator +
                CsvFormat.quote(getCompany2()) + listSeparator +
                CsvFormat.quote(getAddress1()) + listSeparator +
                CsvFormat.quote(getAddress2()) + listSeparator +
                CsvFormat.quote(getBp()) + listSeparator +
                CsvFormat.quote(getPostCode()) + listSeparator +
                CsvFormat.quote(getCity()) + listSeparator +
                CsvFormat.quote(getPhone()) + listSeparator +
                CsvFormat.quote(getFax()) + listSeparator +
                CsvFormat.quote(getEntity()) + listSeparator +
                CsvFormat.quote(getSecretary()) + listSeparator +
                CsvFormat.quote(getCe()) + listSeparator +
                CsvFormat.quote(getDateElec()) + listSeparator +
                CsvFormat.quote(getEffectif()) + listSeparator +
                CsvFormat.quote(getTelCe()) + listSeparator +
                CsvFormat.quote(getFaxCe()) + listSeparator +
                CsvFormat.quote(getVisitor()) + listSeparator +
                CsvFormat.quote(getFunction()) + listSeparator +
                CsvFormat.quote(getEmail()) + listSeparator +
                CsvFormat.quote(formatDate()) + listSeparator +
                CsvFormat.quote(formatTime()) + listSeparator +
                CsvFormat.quote(getLastName()) + listSeparator +
                CsvFormat.quote(getFirstName()) + listSeparator +
                CsvFormat.quote(getPersonTitle()) + listSeparator +
                CsvFormat.quote(getCodeFunction()) + listSeparator +
                CsvFormat.quote(getCodeEntity()) + listSeparator +
                CsvFormat.quote(getVisitorId()) + listSeparator +
                CsvFormat.quote(getCompanyId()) + listSeparator +
                CsvFormat.quote(getProductNames()) + listSeparator +
                CsvFormat.quote(getCommentExtra1()) + listSeparator +
                CsvFormat.quote(getCommentExtra2()) + listSeparator +
                CsvFormat.quote(getCommentExtra3()) + listSeparator +
                CsvFormat.quote(getCommentExtra4()) + listSeparator +
                CsvFormat.quote(getCommentExtra5());
    }

    /**
     * This method converts a plain string row into field values.
     * Index 1 is last name, index 2 is first name and so on.
     *
     * @param row List of field values.
     */
    @Override
    public void setBadgeFromRow(String[] row) {
        // The base class sees the row first, and this method then reads only indexes 1 to 9.
        super.setBadgeFromRow(row);
        // Each index is read only when the row is long enough, so a short row fills the leading
        // fields and leaves the later ones unchanged. For example, a row of length 3 sets only the
        // last and first names.
        if (row.length > 1) {
            setLastName(row[1]);
        }
        if (row.length > 2) {
            setFirstName(row[2]);
        }
        if (row.length > 3) {
            // The raw code is stored first and the label is derived from it. An unlisted code
            // leaves function null but keeps codeFunction.
            setCodeFunction(row[3]);
            setFunction(functionLabels.get(getCodeFunction()));
        }
        if (row.length > 4) {
            setCe(row[4]);
        }
        if (row.length > 5) {
            setTelCe(row[5]);
        }
        if (row.length > 6) {
            setCompany(row[6]);
        }
        if (row.length > 7) {
            setPostCode(row[7]);
        }
        if (row.length > 8) {
            // Only the label is stored. For example, "3" becomes "20 à 49", and "9", which is not
            // a key, makes effectif null.
            setEffectif(companySizeLabels.get(row[8]));
        }
        if (row.length > 9) {
            // The code is kept even when it has no label. For example, "03" gives "VISITEUR",
            // while "05" sets codeEntity to "05" and entity to null.
            setCodeEntity(row[9]);
            setEntity(visitorTypeLabels.get(getCodeEntity()));
        }
    }

    /**
     * Put field values into content values.
     *
     * @param values     Destination of values.
     * @param fillBlanks Flag to put null values too.
     */
    @Override
    public void fillValues(ContentValues values, boolean fillBlanks) {
        // The base class puts its own columns first, and this method adds the 35 exhibitor columns
        // to the same ContentValues.
        super.fillValues(values, fillBlanks);

        // Every field follows the same rule. With fillBlanks true the column is put even when
        // null, so it is written as NULL. With it false, a null field leaves the key out of values
        // entirely.
        if (fillBlanks || type != null) {
            values.put(LeadColumn.TYPE.getColumnName(), type);
        }

        if (fillBlanks || salon != null) {
            values.put(LeadColumn.SALON.getColumnName(), salon);
        }

        if (fillBlanks || company != null) {
            values.put(LeadColumn.COMPANY.getColumnName(), company);
        }

        if (fillBlanks || company2 != null) {
            values.put(LeadColumn.COMPANY2.getColumnName(), company2);
        }

        if (fillBlanks || address1 != null) {
            values.put(LeadColumn.ADDRESS1.getColumnName(), address1);
        }

        if (fillBlanks || address2 != null) {
            values.put(LeadColumn.ADDRESS2.getColumnName(), address2);
        }

        if (fillBlanks || postCode != null) {
            values.put(LeadColumn.POST_CODE.getColumnName(), postCode);
        }

        if (fillBlanks || city != null) {
            values.put(LeadColumn.CITY.getColumnName(), city);
        }

        if (fillBlanks || phone != null) {
            values.put(LeadColumn.PHONE.getColumnName(), phone);
        }

        // The label is saved here and the code separately below, so readFromCursor gets both back
        // without the lookup maps.
        if (fillBlanks || function != null) {
            values.put(LeadColumn.FUNCTION.getColumnName(), function);
        }

        if (fillBlanks || date != null) {
            values.put(LeadColumn.DATE.getColumnName(), date);
        }

        if (fillBlanks || lastName != null) {
            values.put(LeadColumn.LASTNAME.getColumnName(), lastName);
        }

        if (fillBlanks || firstName != null) {
            values.put(LeadColumn.FIRSTNAME.getColumnName(), firstName);
        }

        if (fillBlanks || fax != null) {
            values.put(LeadColumn.FAX.getColumnName(), fax);
        }

        if (fillBlanks || bp != null) {
            values.put(LeadColumn.BP.getColumnName(), bp);
        }

        if (fillBlanks || entity != null) {
            values.put(LeadColumn.ENTITY.getColumnName(), entity);
        }

        if (fillBlanks || secretary != null) {
            values.put(LeadColumn.SECRETARY.getColumnName(), secretary);
        }

        if (fillBlanks || ce != null) {
            values.put(LeadColumn.CE.getColumnName(), ce);
        }

        if (fillBlanks || personTitle != null) {
            values.put(LeadColumn.PERSON_TITLE.getColumnName(), personTitle);
        }

        if (fillBlanks || dateElec != null) {
            values.put(LeadColumn.DATE_ELEC.getColumnName(), dateElec);
        }

        // Saves the size label, since the code is not kept anywhere in this class.
        if (fillBlanks || effectif != null) {
            values.put(LeadColumn.EFFECTIF.getColumnName(), effectif);
        }

        if (fillBlanks || telCe != null) {
            values.put(LeadColumn.TEL_CE.getColumnName(), telCe);
        }

        if (fillBlanks || faxCe != null) {
            values.put(LeadColumn.FAX_CE.getColumnName(), faxCe);
        }

        if (fillBlanks || visitor != null) {
            values.put(LeadColumn.VISITOR.getColumnName(), visitor);
        }

        if (fillBlanks || codeFunction != null) {
            values.put(LeadColumn.CODE_FUNCTION.getColumnName(), codeFunction);
        }

        if (fillBlanks || codeEntity != null) {
            values.put(LeadColumn.CODE_ENTITY.getColumnName(), codeEntity);
        }

        if (fillBlanks || visitorId != null) {
            values.put(LeadColumn.ID_VISITOR.getColumnName(), visitorId);
        }

        if (fillBlanks || companyId != null) {
            values.put(LeadColumn.ID_COMPANY.getColumnName(), companyId);
        }

        if (fillBlanks || email != null) {
            values.put(LeadColumn.EMAIL.getColumnName(), email);
        }

        if (fillBlanks || commentsExtra1 != null) {
            values.put(LeadColumn.COMMENTS_EXTRA1.getColumnName(), commentsExtra1);
        }

        if (fillBlanks || commentsExtra2 != null) {
            values.put(LeadColumn.COMMENTS_EXTRA2.getColumnName(), commentsExtra2);
        }

        if (fillBlanks || commentsExtra3 != null) {
            values.put(LeadColumn.COMMENTS_EXTRA3.getColumnName(), commentsExtra3);
        }

        if (fillBlanks || commentsExtra4 != null) {
            values.put(LeadColumn.COMMENTS_EXTRA4.getColumnName(), commentsExtra4);
        }

        if (fillBlanks || commentsExtra5 != null) {
            values.put(LeadColumn.COMMENTS_EXTRA5.getColumnName(), commentsExtra5);
        }

        // Last of the 35 columns. Each one needs a matching read in readFromCursor, or the saved
        // value never comes back.
        if (fillBlanks || mnemonic != null) {
            values.put(LeadColumn.MNEMONIC.getColumnName(), mnemonic);
        }
    }

    /**
     * Read values from cursor.
     *
     * @param cursor Database row iterator.
     */
    @Override
    public void readFromCursor(Cursor cursor) {
        // The base class reads its columns first. Every value below is then read by the fixed
        // index LeadColumn reports rather than by name, so the cursor's columns must follow that
        // layout.
        super.readFromCursor(cursor);
        setType(CursorUtils.getString(cursor, LeadColumn.TYPE.getIndex()));
        setSalon(CursorUtils.getString(cursor, LeadColumn.SALON.getIndex()));
        setCompany(CursorUtils.getString(cursor, LeadColumn.COMPANY.getIndex()));
        setCompany2(CursorUtils.getString(cursor, LeadColumn.COMPANY2.getIndex()));
        setAddress1(CursorUtils.getString(cursor, LeadColumn.ADDRESS1.getIndex()));
        setAddress2(CursorUtils.getString(cursor, LeadColumn.ADDRESS2.getIndex()));
        setPostCode(CursorUtils.getString(cursor, LeadColumn.POST_CODE.getIndex()));
        setCity(CursorUtils.getString(cursor, LeadColumn.CITY.getIndex()));
        setPhone(CursorUtils.getString(cursor, LeadColumn.PHONE.getIndex()));
        // The stored function label is read back as it is, and no code-to-label lookup runs here,
        // unlike setBadgeFromRow.
        setFunction(CursorUtils.getString(cursor, LeadColumn.FUNCTION.getIndex()));
        setDate(CursorUtils.getString(cursor, LeadColumn.DATE.getIndex()));
        setLastName(CursorUtils.getString(cursor, LeadColumn.LASTNAME.getIndex()));
        setFirstName(CursorUtils.getString(cursor, LeadColumn.FIRSTNAME.getIndex()));
        setFax(CursorUtils.getString(cursor, LeadColumn.FAX.getIndex()));
        setBp(CursorUtils.getString(cursor, LeadColumn.BP.getIndex()));
        setEntity(CursorUtils.getString(cursor, LeadColumn.ENTITY.getIndex()));
        setSecretary(CursorUtils.getString(cursor, LeadColumn.SECRETARY.getIndex()));
        setCe(CursorUtils.getString(cursor, LeadColumn.CE.getIndex()));
        setPersonTitle(CursorUtils.getString(cursor, LeadColumn.PERSON_TITLE.getIndex()));
        setDateElec(CursorUtils.getString(cursor, LeadColumn.DATE_ELEC.getIndex()));
        // The stored size label is read back directly, so a record loaded from the database has
        // effectif even though no size code is saved.
        setEffectif(CursorUtils.getString(cursor, LeadColumn.EFFECTIF.getIndex()));
        setTelCe(CursorUtils.getString(cursor, LeadColumn.TEL_CE.getIndex()));
        setFaxCe(CursorUtils.getString(cursor, LeadColumn.FAX_CE.getIndex()));
        setVisitor(CursorUtils.getString(cursor, LeadColumn.VISITOR.getIndex()));
        setCodeFunction(CursorUtils.getString(cursor, LeadColumn.CODE_FUNCTION.getIndex()));
        setCodeEntity(CursorUtils.getString(cursor, LeadColumn.CODE_ENTITY.getIndex()));
        setVisitorId(CursorUtils.getString(cursor, LeadColumn.ID_VISITOR.getIndex()));
        setCompanyId(CursorUtils.getString(cursor, LeadColumn.ID_COMPANY.getIndex()));
        setEmail(CursorUtils.getString(cursor, LeadColumn.EMAIL.getIndex()));
        setCommentExtra1(CursorUtils.getString(cursor, LeadColumn.COMMENTS_EXTRA1.getIndex()));
        setCommentExtra2(CursorUtils.getString(cursor, LeadColumn.COMMENTS_EXTRA2.getIndex()));
        setCommentExtra3(CursorUtils.getString(cursor, LeadColumn.COMMENTS_EXTRA3.getIndex()));
        setCommentExtra4(CursorUtils.getString(cursor, LeadColumn.COMMENTS_EXTRA4.getIndex()));
        setCommentExtra5(CursorUtils.getString(cursor, LeadColumn.COMMENTS_EXTRA5.getIndex()));
        // Last of the 35 reads, matching the last put in fillValues.
        setMnemonic(CursorUtils.getString(cursor, LeadColumn.MNEMONIC.getIndex()));
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Get time the record was added.
     *
     * @return Formatted time.
     */
    public String formatTime() {
        // Returns null rather than an empty string when there is no added date, the same as
        // formatDate. getCsvLine passes that null to CsvFormat.quote.
        if (getAddedDate() == null) {
            return null;
        } else {
            // The SHORT time style of the default locale. It fills the "Heure" CSV column,
            // separate from the date.
            return DateFormat.getTimeInstance(DateFormat.SHORT).format(getAddedDate());
        }
    }

    /**
     * Get date the record was added.
     *
     * @return Formatted date.
     */
    public String formatDate() {
        // A missing added date gives null here as well, so the "Date" and "Heure" CSV columns are
        // both empty together.
        if (getAddedDate() == null) {
            return null;
        } else {
            // The default date style of the default locale, without the time, which formatTime
            // supplies for the next CSV column.
            return DateFormat.getDateInstance().format(getAddedDate());
        }
    }
}
