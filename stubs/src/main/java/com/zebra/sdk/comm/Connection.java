/*
 * Stand-in for the Zebra printer SDK's connection interface (the SDK and printer can't be had
 * here).
 */
package com.zebra.sdk.comm;

/**
 * The SDK's Connection declares more members, such as read and isConnected.
 */
public interface Connection {
    void open() throws ConnectionException;

    void write(byte[] data) throws ConnectionException;

    void close() throws ConnectionException;
}
