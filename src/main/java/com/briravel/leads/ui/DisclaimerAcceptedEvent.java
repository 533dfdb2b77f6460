/*
 * Empty marker event that the disclaimer dialog's OK button posts to EventBus.
 */
package com.briravel.leads.ui;

public class DisclaimerAcceptedEvent {
}
