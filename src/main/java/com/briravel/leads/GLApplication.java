/*
 * Application subclass that holds app-wide state: onCreate publishes the instance through
 * getInstance, routes the logging library to LogAdapter and builds the job manager. Login status,
 * access token, event id, lead type, per-event availability flags and a JSON list of pending card
 * ids all live in one private SharedPreferences file. Callers must wait for onCreate, because
 * until then getInstance and getJobManager return null. clearAll resets everything: queued jobs,
 * the three content tables and all stored preferences.
 */
package com.briravel.leads;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;

import com.briravel.leads.jobs.JobEvent;
import com.briravel.leads.network.ApiClient;
import com.briravel.leads.network.ApiService;
import com.briravel.leads.network.ApiServiceFactory;
import com.briravel.leads.provider.LeadProductTable;
import com.briravel.leads.provider.LeadTable;
import com.briravel.leads.provider.ProductTable;
import com.briravel.leads.util.GsonFactory;
import com.reporting.crash.CrashReporter;
import com.path.android.jobqueue.JobManager;
import com.path.android.jobqueue.config.Configuration;

import de.greenrobot.event.EventBus;

import logging.core.Logger;

import java.util.List;

public class GLApplication extends Application {
    /**
     * Assigned in onCreate, so any access before then sees null.
     */
    private static GLApplication sInstance = null;
    /**
     * Built on the first getApi call and reused afterwards.
     */
    private ApiClient api;
    private JobManager jobManager;

    public static GLApplication getInstance() {
        return sInstance;
    }

    public void saveLoginStatus(int status) {
        // commit writes synchronously and returns a result that is not checked here, while other
        // setters use the asynchronous apply.
        getPreferences().edit().putInt("preferences_login_status", status).commit();
    }

    public void setEventAvailable(long eventId, boolean isAvailable) {
        // The key holds the event id, e.g. id 42 gives preferences_event_42_available, and an
        // absent key reads as true. The write and the JobEvent post happen only when the value
        // changes, so repeated calls with the same flag post nothing.
        if (getPreferences().getBoolean(String.format("preferences_event_%d_available", eventId), true) != isAvailable) {
            getPreferences().edit().putBoolean(String.format("preferences_event_%d_available", eventId), isAvailable).apply();
            EventBus.getDefault().post(new JobEvent());
        }
    }

    public void addPendingCard(Long cardId) {
        // Read-modify-write on the stored JSON list: a card already present is not added twice,
        // but the list is rewritten either way.
        List<Long> pendingCards = getPendingCards();
        if (!pendingCards.contains(cardId)) {
            pendingCards.add(cardId);
        }
        savePendingCards(pendingCards);
    }

    public void savePendingCards(List<Long> cards) {
        String str = GsonFactory.getGson().toJson(cards);
        getPreferences().edit().putString("preferences_cards_to_upload", str).commit();
    }

    public ApiClient getApi() {
        if (this.api == null) {
            this.api = new ApiClient(ApiServiceFactory.createRestAdapter().create(ApiService.class));
        }
        return this.api;
    }

    public JobManager getJobManager() {
        return this.jobManager;
    }

    public SharedPreferences getPreferences() {
        // The file is named after the runtime class, so all callers on this instance share one
        // private file.
        return getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE);
    }

    public int getLoginStatus() {
        return getPreferences().getInt("preferences_login_status", 0);
    }

    public long getAccessToken() {
        return getPreferences().getLong("preferences_access_token", 0);
    }

    public String getLeadType() {
        return getPreferences().getString("preferences_type_lead", "");
    }

    public List<Long> getPendingCards() {
        // An absent key yields an empty JSON array, so a fresh install gives an empty list rather
        // than null.
        String str = getPreferences().getString("preferences_cards_to_upload", "[]");
        return GsonFactory.getGson().fromJson(str, new PendingCardsType(this).getType());
    }

    public long getEventId() { return getPreferences().getLong("preferences_eventId", 0); }

    public void clearAll() {
        // Jobs are cleared first. Then every row of the three tables is removed, because a null
        // selection matches all rows. Last goes the whole preferences file, including login status
        // and pending cards.
        getJobManager().clear();
        ContentResolver resolver = getContentResolver();
        resolver.delete(LeadTable.LEAD_URI, null, null);
        resolver.delete(ProductTable.contentUri, null, null);
        resolver.delete(LeadProductTable.contentUri, null, null);
        getPreferences().edit().clear().apply();
    }

    public boolean isEventAvailable() {
        // Looks up the flag for the stored event; with no event saved the id is 0 and the default
        // true applies.
        return getPreferences().getBoolean(String.format("preferences_event_%d_available", getEventId()), true);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so code run during the rest of startup can reach the instance.
        sInstance = this;
        Logger.addTarget(new LogAdapter());
        this.jobManager = new JobManager(this, new Configuration.Builder(this).customLogger(new JobQueueLogger(this)).build());

        CrashReporter.start(this);
    }
}
