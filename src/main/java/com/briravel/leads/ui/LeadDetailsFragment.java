/*
 * Shows one lead's contact details and lets the user edit the extra address, extra e-mail, phone
 * and comment fields. createView inflates the layout and keeps each field, and this fragment
 * registers itself as the TextWatcher of every EditText. fillFields copies a Contact into the
 * views through setTextOrHide. fillValues reads the nine EditText fields back into a ContentValues
 * keyed by LeadColumn names. createView must run before fillFields or fillValues, because both
 * dereference the fields it sets.
 */
package com.briravel.leads.ui;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.briravel.leads.escanlesassises.R;
import com.briravel.leads.exhibitor.Contact;
import com.briravel.leads.provider.LeadColumn;

import java.text.DateFormat;

public class LeadDetailsFragment extends ProductSelector<Contact> {

    /**
     * The TextView fields are display-only and are never written back; only the EditText fields
     * reach fillValues.
     */
    private TextView badgeName;

    private TextView badgeDate;

    private TextView identityName;

    private TextView identityFirstname;

    private TextView identityPosition;

    private TextView identityCompany;

    private TextView address1;

    private TextView address2;

    private TextView address3;

    /**
     * Editable; fillValues saves it under ADDRESS_EXTRA.
     */
    private EditText addressExtra;

    private TextView addressZipcode;

    private TextView addressCountry;

    private TextView addressCity;

    private TextView addressCedex;

    /**
     * Shows Contact.getPhone and is saved back under PHONE.
     */
    private EditText phoneNormal;

    /**
     * Shows Contact.getCellPhone and is saved back under CELL_PHONE.
     */
    private EditText phoneMobile;

    /**
     * The original address is display-only, while emailExtra below is the editable field saved as
     * EMAIL_EXTRA.
     */
    private TextView email;

    private EditText emailExtra;

    /**
     * comment1 to comment5 map in order to getCommentsExtra1..5 in fillFields and to
     * COMMENTS_EXTRA1..5 in fillValues.
     */
    private EditText comment1;

    private EditText comment2;

    private EditText comment3;

    private EditText comment4;

    private EditText comment5;

    /**
     * The lead id is passed unchanged to the ProductSelector constructor.
     */
    public LeadDetailsFragment(long id) {
        super(id);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // attachToRoot is false, so the caller is the one that adds the returned view to parent.
        View v = inflater.inflate(R.layout.fragment_lead_details_default, parent, false);

        // get all TextView/EditText objects
        badgeName = (TextView) v.findViewById(R.id.badge_name);
        badgeDate = (TextView) v.findViewById(R.id.badge_date);

        identityName = (TextView) v.findViewById(R.id.identity_name);
        identityFirstname = (TextView) v.findViewById(R.id.identity_firstname);
        identityPosition = (TextView) v.findViewById(R.id.identity_position);
        identityCompany = (TextView) v.findViewById(R.id.identity_company);

        address1 = (TextView) v.findViewById(R.id.address_1);
        address2 = (TextView) v.findViewById(R.id.address_2);
        address3 = (TextView) v.findViewById(R.id.address_3);
        addressExtra = (EditText) v.findViewById(R.id.address_extra);

        addressZipcode = (TextView) v.findViewById(R.id.address_zipcode);
        addressCountry = (TextView) v.findViewById(R.id.address_country);
        addressCity = (TextView) v.findViewById(R.id.address_city);
        addressCedex = (TextView) v.findViewById(R.id.address_cedex);

        phoneNormal = (EditText) v.findViewById(R.id.phone_normal);
        phoneMobile = (EditText) v.findViewById(R.id.phone_mobile);

        email = (TextView) v.findViewById(R.id.email);
        emailExtra = (EditText) v.findViewById(R.id.email_extra);

        comment1 = (EditText) v.findViewById(R.id.comment_1);
        comment2 = (EditText) v.findViewById(R.id.comment_2);
        comment3 = (EditText) v.findViewById(R.id.comment_3);
        comment4 = (EditText) v.findViewById(R.id.comment_4);
        comment5 = (EditText) v.findViewById(R.id.comment_5);

        // install TextWatchers so we can know when a user change them
        addressExtra.addTextChangedListener(this);
        comment1.addTextChangedListener(this);
        comment2.addTextChangedListener(this);
        comment3.addTextChangedListener(this);
        comment4.addTextChangedListener(this);
        comment5.addTextChangedListener(this);
        emailExtra.addTextChangedListener(this);
        phoneMobile.addTextChangedListener(this);
        // Once these watchers are installed, the setTextOrHide calls in fillFields also fire them,
        // because setText notifies TextWatchers.
        phoneNormal.addTextChangedListener(this);

        return v;
    }

    /**
     * Writes every editable field whether or not it changed, using its current text. An empty
     * field is stored as an empty string, never null. Display-only values such as the email or the
     * badge are left out.
     */
    @Override
    public void fillValues(ContentValues changedValues) {
        changedValues.put(LeadColumn.ADDRESS_EXTRA.getColumnName(), addressExtra.getText().toString());
        changedValues.put(LeadColumn.COMMENTS_EXTRA1.getColumnName(), comment1.getText().toString());
        changedValues.put(LeadColumn.COMMENTS_EXTRA2.getColumnName(), comment2.getText().toString());
        changedValues.put(LeadColumn.COMMENTS_EXTRA3.getColumnName(), comment3.getText().toString());
        changedValues.put(LeadColumn.COMMENTS_EXTRA4.getColumnName(), comment4.getText().toString());
        changedValues.put(LeadColumn.COMMENTS_EXTRA5.getColumnName(), comment5.getText().toString());
        changedValues.put(LeadColumn.EMAIL_EXTRA.getColumnName(), emailExtra.getText().toString());
        changedValues.put(LeadColumn.PHONE.getColumnName(), phoneNormal.getText().toString());
        changedValues.put(LeadColumn.CELL_PHONE.getColumnName(), phoneMobile.getText().toString());
    }

    /**
     * Each Contact value goes to the view it belongs to. The order of the calls carries no
     * meaning, but every EditText filled here notifies this fragment through its watcher.
     */
    @Override
    public void fillFields(Contact contact) {
        setTextOrHide(contact.getAddress1(), address1);
        setTextOrHide(contact.getAddress2(), address2);
        setTextOrHide(contact.getAddress3(), address3);
        setTextOrHide(contact.getAddressExtra(), addressExtra);

        setTextOrHide(contact.getBadge(), badgeName);
        setTextOrHide(contact.getCedex(), addressCedex);
        setTextOrHide(contact.getCellPhone(), phoneMobile);
        setTextOrHide(contact.getCommentsExtra1(), comment1);
        setTextOrHide(contact.getCommentsExtra2(), comment2);
        setTextOrHide(contact.getCommentsExtra3(), comment3);
        setTextOrHide(contact.getCommentsExtra4(), comment4);
        setTextOrHide(contact.getCommentsExtra5(), comment5);
        setTextOrHide(contact.getCompany(), identityCompany);
        setTextOrHide(contact.getCountry(), addressCountry);

        // A null added date gives a null string instead of reaching DateFormat.format. Otherwise
        // the date and time are formatted in the device's default locale and time zone.
        String time = contact.getAddedDate() == null ? null : DateFormat.getDateTimeInstance().format(contact
                .getAddedDate());
        setTextOrHide(time, badgeDate);

        setTextOrHide(contact.getEmail(), email);
        setTextOrHide(contact.getEmailExtra(), emailExtra);
        setTextOrHide(contact.getFirstName(), identityFirstname);
        // The surname fills identityName; the first name has its own field above.
        setTextOrHide(contact.getLastName(), identityName);
        setTextOrHide(contact.getFunction(), identityPosition);
        setTextOrHide(contact.getPhone(), phoneNormal);
        setTextOrHide(contact.getPostCode(), addressZipcode);
        setTextOrHide(contact.getCity(), addressCity);
    }
}
