/*
 * Event LoginJob posts after a valid login reply has been stored.
 */
package com.briravel.leads.jobs;

public class LoginSucceededEvent {
}
