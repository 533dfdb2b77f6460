/*
 * Exposes one constant, the root content URI of the provider's authority.
 */
package com.briravel.leads.provider;

import android.net.Uri;

public abstract class LeadsContract
{

    public static final Uri CONTENT_URI = Uri.parse("content://com.briravel.leads.escanlesassises.provider");

    LeadsContract() {}

}
