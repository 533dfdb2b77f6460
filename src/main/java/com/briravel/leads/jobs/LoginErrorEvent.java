/*
 * Event LoginJob posts on failure, carrying the text to show.
 */
package com.briravel.leads.jobs;

public class LoginErrorEvent {

    public String message;

    public LoginErrorEvent(String message) {
        super();
        this.message = message;
    }
}
