/*
 * Network job that logs in with a username and password and stores the session in shared
 * preferences. While it runs the login status is 1 and LoginStartedEvent is posted; a usable reply
 * writes status 2 with the device id, password, event id and lead type and posts
 * LoginSucceededEvent, while anything else writes status 0 and posts LoginErrorEvent with the
 * localized login_error text. onCancel undoes the in-progress status.
 */
package com.briravel.leads.jobs;

import android.text.TextUtils;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.briravel.leads.GLApplication;
import com.briravel.leads.escanlesassises.R;
import com.briravel.leads.exhibitor.Card;

import logging.core.Logger;
import de.greenrobot.event.EventBus;

public class LoginJob extends Job {

    private String username, password;

    public LoginJob(String username, String password) {
        super(new Params(10).requireNetwork().setPersistent(false));
        this.username = username;
        this.password = password;
    }

    @Override
    public void onAdded() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return false;
    }

    @Override
    public void onRun() {
        switch (GLApplication.getInstance().getLoginStatus()) {
            // 2 is the status the success path stores, so a run that finds it makes no request.
            case 2:

                break;
            default:
                GLApplication.getInstance().saveLoginStatus(1);
                EventBus.getDefault().post(new LoginStartedEvent());
                String loginResult = GLApplication.getInstance().getApi().login(username, password);
                Logger.debug("Login result received");
                boolean savePasswordSuccessfully = false;

                // Null, empty, "ko" and "ko1" replies skip parsing and fall through to the failure
                // branch.
                if (!TextUtils.isEmpty(loginResult)
                        && !"ko".equals(loginResult)
                        && !"ko1".equals(loginResult)) {
                    JsonObject json = (JsonObject) new JsonParser().parse(loginResult);
                    if (json.has("eventid") && json.has("deviceid") && json.has("type")) {
                        long eventId = json.get("eventid").getAsLong();
                        long deviceId = json.get("deviceid").getAsLong();
                        String type = json.get("type").getAsString();
                        // All three fields must be present, both ids non-zero and the type
                        // accepted by Card.isKnownType; otherwise nothing is saved.
                        if (eventId != 0 && deviceId != 0 && Card.isKnownType(type)) {
                            // One editor and one apply() write the status and all session values
                            // together.
                            GLApplication.getInstance().getPreferences()
                                    .edit()
                                    .putInt("preferences_login_status", 2)
                                    .putLong("preferences_access_token", deviceId)
                                    .putString("preferences_login_password", password)
                                    .putLong("preferences_eventId", eventId)
                                    .putString("preferences_type_lead", type)
                                    .apply();
                            savePasswordSuccessfully = true;
                            EventBus.getDefault().post(new LoginSucceededEvent());
                        }
                    }
                }
                if (!savePasswordSuccessfully) {
                    GLApplication.getInstance().getPreferences()
                            .edit()
                            .putInt("preferences_login_status", 0)
                            .apply();
                    EventBus.getDefault().post(new LoginErrorEvent(GLApplication.getInstance().getString(R.string.login_error)));
                }
                break;
        }
    }

    @Override
    protected void onCancel() {
        // Resets only an in-progress status, so a cancel after success (2) or failure (0) leaves
        // it unchanged.
        if (GLApplication.getInstance().getLoginStatus() == 1)
        GLApplication.getInstance().saveLoginStatus(0);
    }

}
