/*
 * Empty marker event that the disclaimer dialog's negative button posts to EventBus.
 */
package com.briravel.leads.ui;

public class DisclaimerDeclinedEvent {
}
