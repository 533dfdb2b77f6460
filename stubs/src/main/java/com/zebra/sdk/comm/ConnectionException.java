/*
 * Stand-in for the Zebra printer SDK's connection error (the SDK and printer can't be had here).
 */
package com.zebra.sdk.comm;

public class ConnectionException extends Exception {
    public ConnectionException(String message) {
        super(message);
    }
}
