/*
 * Creates a new RestAdapter on each call. The endpoint is read through
 * GLApplication.getInstance(), so the application must already be running.
 */
package com.briravel.leads.network;

import com.briravel.leads.GLApplication;
import com.briravel.leads.escanlesassises.R;
import com.briravel.leads.util.GsonFactory;

import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

/**
 * Builds the RestAdapter for the event's server: endpoint from the api_endpoint string
 * resource, JSON through the app's Gson (dates as epoch milliseconds).
 */
public final class ApiServiceFactory {

    private ApiServiceFactory() {}

    public static RestAdapter createRestAdapter() {
        // Turning the adapter into an ApiService is left to the caller, through create.
        return new RestAdapter.Builder()
                .setEndpoint(GLApplication.getInstance().getString(R.string.api_endpoint))
                .setConverter(new GsonConverter(GsonFactory.getGson()))
                .build();
    }
}
