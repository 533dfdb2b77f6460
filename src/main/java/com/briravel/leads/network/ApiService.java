/*
 * Declares the five server calls for Retrofit to implement. The form-encoded POSTs send their
 * fields in the request body, the status check puts the event id in the query, and postCard sends
 * the card through the adapter's converter.
 */
package com.briravel.leads.network;

import com.briravel.leads.exhibitor.Card;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * Requests to the event's server. Every call is synchronous and returns the raw response, whose
 * body is a short text ("ok", "ko") or a JSON document.
 */
public interface ApiService {

    @FormUrlEncoded
    @POST("/login")
    Response login(@Field("login") String login, @Field("password") String password);

    @GET("/event/status")
    Response checkLeadStatus(@Query("eventId") long eventId);

    @FormUrlEncoded
    @POST("/card/fetch")
    Response fetchCard(@Field("badge") String badge, @Field("password") String password);

    @POST("/card")
    Response postCard(@Query("password") String password, @Query("eventId") long eventId, @Body Card card);

    @FormUrlEncoded
    @POST("/card/delete")
    Response deleteCard(@Field("badge") String badge, @Field("password") String password);
}
