/*
 * Wraps the ApiService so that callers get each reply body as a String instead of a Response.
 * Every method makes one synchronous request and passes its Response through bodyOf, which reads
 * the body to the end and closes the stream. A failed request and a failed read both surface as
 * RetrofitError.
 */
package com.briravel.leads.network;

import com.briravel.leads.exhibitor.Card;
import com.briravel.leads.util.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Calls the server and hands back each reply body as text. A failed request throws
 * RetrofitError.
 */
public class ApiClient {

    private final ApiService service;

    public ApiClient(ApiService service) {
        this.service = service;
    }

    public String login(String login, String password) {
        return bodyOf(service.login(login, password));
    }

    public String checkLeadStatus(long eventId) {
        return bodyOf(service.checkLeadStatus(eventId));
    }

    public String fetchCard(String badge, String password) {
        return bodyOf(service.fetchCard(badge, password));
    }

    /**
     * The card goes as the request body, while the password and the event id travel as query
     * parameters.
     */
    public String postCard(String password, long eventId, Card card) {
        return bodyOf(service.postCard(password, eventId, card));
    }

    public String deleteCard(String badge, String password) {
        return bodyOf(service.deleteCard(badge, password));
    }

    /**
     * Reads the whole body as UTF-8; no body gives "". A read failure becomes a network
     * RetrofitError, as for the request itself.
     */
    private static String bodyOf(Response response) {
        if (response.getBody() == null) {
            return "";
        }
        InputStream in = null;
        try {
            in = response.getBody().in();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The body is copied in 4 KB chunks until read returns -1, so a body of any length is
            // read whole.
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            // The error carries the response URL, so callers handle a cut-off read the same way as
            // a failed connection.
            throw RetrofitError.networkError(response.getUrl(), e);
        } finally {
            // This runs on success and on failure; in is still null if getting the stream threw.
            StreamUtils.closeQuietly(in);
        }
    }
}
