/*
 * Shows one lead record in a form, lets the user edit its head count, position and five comments,
 * and prints a label for it over Bluetooth. createView binds the layout's views, fillFields copies
 * a record into them, and fillValues reads the seven editable fields back into ContentValues. Most
 * views and the current record are static, so printLabel, buildPrintData and copyViewsToLead act
 * on whatever the latest createView and fillFields calls set, and need both to have run first.
 */
package com.briravel.leads.ui;

import android.content.ContentValues;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.briravel.leads.escanlesassises.R;
import com.briravel.leads.exhibitor.ExhibitorRecord;
import com.briravel.leads.network.zpl.ZplLabel;
import com.briravel.leads.provider.LeadColumn;
import com.zebra.sdk.comm.BluetoothConnection;
import com.zebra.sdk.comm.Connection;

public class LeadDetailsFragment2 extends ProductSelector<ExhibitorRecord> {

    /**
     * Static so the static print methods can reach them; each createView call overwrites them with
     * the newest inflated views.
     */
    private static EditText comment1View;
    private static EditText comment2View;
    private static EditText comment3View;
    private static EditText comment4View;
    private static EditText comment5View;
    private static TextView positionView;
    /**
     * Starts as an empty record, is replaced by fillFields and is updated with on-screen text by
     * copyViewsToLead.
     */
    private static ExhibitorRecord lead = new ExhibitorRecord();
    private static TextView companyCountView;
    private TextView companyNameView;
    private TextView zipcodeView;
    private TextView entityTypeView;
    private TextView lastNameView;
    private TextView firstNameView;
    private TextView emailView;
    private TextView phoneView;

    public LeadDetailsFragment2(long id) {
        super(id);
    }

    /**
     * When Bluetooth is off only a message is shown; otherwise connecting, sending and closing run
     * on a new thread, off the caller's thread.
     */
    public static void printLabel() {
        if (SplashActivity.isBluetoothEnabled()) {
            Toast.makeText(LeadFragment.context, "Printing ...", Toast.LENGTH_LONG).show();
            Thread t = new Thread((new Runnable() {
                @Override
                public void run() {
                    try {
                        // Any exception from here on is only printed, so the user sees the
                        // printing message and no failure notice.
                        Connection thePrinterConn = new BluetoothConnection(SplashActivity.printerAddress);
                        // Gives this worker thread a Looper, which Android requires before a
                        // Handler is created on a thread.
                        Looper.prepare();

                        //Open the connection - physical connection is established here.
                        thePrinterConn.open();
                        // Built after the connection opens, so the label holds the values on
                        // screen at this moment.
                        String tosend = buildPrintData();

                        //Send the data to printer as a byte array.
                        thePrinterConn.write(tosend.getBytes());

                        //Make sure the data got to the printer before closing the connection
                        Thread.sleep(1000);
                        //Close the connection to release resources.
                        thePrinterConn.close();
                        // Ends the Looper prepared above before the thread finishes.
                        Looper.myLooper().quit();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }));
            t.start();

        }
        else {
            Toast.makeText(LeadFragment.context, "Bluetooth is disable", Toast.LENGTH_LONG).show();
        }
    }



    /**
     * Copies the on-screen edits into the record first, so unsaved changes are printed; ZplLabel
     * gets the app's visible label and the record, and build returns the text sent to the printer.
     */
    public static String buildPrintData(){
        copyViewsToLead();
        final ApplicationInfo info = LeadFragment.context.getApplicationInfo();
        final String appName = String.valueOf(info.loadLabel(LeadFragment.context.getPackageManager()));

        ZplLabel myLabel = new ZplLabel(appName, lead);
        return myLabel.build();

    }

    /**
     * Only the seven editable fields are copied; company, names, email and phone keep the values
     * fillFields loaded.
     */
    public static void copyViewsToLead() {

        lead.setEffectif(String.valueOf(companyCountView.getText()));
        lead.setFunction(String.valueOf(positionView.getText()));
        lead.setCommentExtra1(String.valueOf(comment1View.getText()));
        lead.setCommentExtra2(String.valueOf(comment2View.getText()));
        lead.setCommentExtra3(String.valueOf(comment3View.getText()));
        lead.setCommentExtra4(String.valueOf(comment4View.getText()));
        lead.setCommentExtra5(String.valueOf(comment5View.getText()));
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View vme = inflater.inflate(R.layout.fragment_lead_details_salonce, container, false);

        companyNameView = (TextView) vme.findViewById(R.id.company_name);
        zipcodeView = (TextView) vme.findViewById(R.id.company_zipcode);
        entityTypeView = (TextView) vme.findViewById(R.id.company_entity_type);
        companyCountView = (TextView) vme.findViewById(R.id.company_count);

        lastNameView = (TextView) vme.findViewById(R.id.ce_lastname);
        firstNameView = (TextView) vme.findViewById(R.id.ce_firstname);
        positionView = (TextView) vme.findViewById(R.id.ce_position);
        emailView = (TextView) vme.findViewById(R.id.ce_email);
        phoneView = (TextView) vme.findViewById(R.id.ce_phone);

        comment1View = (EditText) vme.findViewById(R.id.comment_1);
        comment2View = (EditText) vme.findViewById(R.id.comment_2);
        comment3View = (EditText) vme.findViewById(R.id.comment_3);
        comment4View = (EditText) vme.findViewById(R.id.comment_4);
        comment5View = (EditText) vme.findViewById(R.id.comment_5);

        // Only the seven editable views get this fragment as a text watcher, which it is through
        // ProductSelector; they match the fields fillValues saves.
        companyCountView.addTextChangedListener(this);
        positionView.addTextChangedListener(this);
        comment1View.addTextChangedListener(this);
        comment2View.addTextChangedListener(this);
        comment3View.addTextChangedListener(this);
        comment4View.addTextChangedListener(this);
        comment5View.addTextChangedListener(this);

        return vme;
    }

    @Override
    public void fillValues(ContentValues values) {
        // Uses the same seven fields as copyViewsToLead, keyed by LeadColumn names; cleared fields
        // are stored as empty strings, not left out.
        values.put(LeadColumn.EFFECTIF.getColumnName(), companyCountView.getText().toString());
        values.put(LeadColumn.FUNCTION.getColumnName(), positionView.getText().toString());
        values.put(LeadColumn.COMMENTS_EXTRA1.getColumnName(), comment1View.getText().toString());
        values.put(LeadColumn.COMMENTS_EXTRA2.getColumnName(), comment2View.getText().toString());
        values.put(LeadColumn.COMMENTS_EXTRA3.getColumnName(), comment3View.getText().toString());
        values.put(LeadColumn.COMMENTS_EXTRA4.getColumnName(), comment4View.getText().toString());
        values.put(LeadColumn.COMMENTS_EXTRA5.getColumnName(), comment5View.getText().toString());
    }

    @Override
    public void fillFields(ExhibitorRecord entity) {
        // Kept as the static record, so a later print starts from this entity.
        lead = entity;
        setTextOrHide(entity.getCompany(), companyNameView);
        setTextOrHide(entity.getPostCode(), zipcodeView);
        setTextOrHide(entity.getEntity(), entityTypeView);
        setTextOrHide(entity.getEffectif(), companyCountView);

        setTextOrHide(entity.getLastName(), lastNameView);
        setTextOrHide(entity.getFirstName(), firstNameView);
        setTextOrHide(entity.getFunction(), positionView);
        setTextOrHide(entity.getCe(), emailView);
        setTextOrHide(entity.getTelCe(), phoneView);

        setTextOrHide(entity.getCommentExtra1(), comment1View);
        setTextOrHide(entity.getCommentExtra2(), comment2View);
        setTextOrHide(entity.getCommentExtra3(), comment3View);
        setTextOrHide(entity.getCommentExtra4(), comment4View);
        setTextOrHide(entity.getCommentExtra5(), comment5View);


        // One-shot flag: the first fill after HomeFragment sets it starts a printer search, and
        // clearing it stops later fills from searching again.
        if (HomeFragment.leadDetailsPending) {
            LeadFragment.searchPrinters();
            HomeFragment.leadDetailsPending = false;
        }

    }
}
