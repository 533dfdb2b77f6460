/*
 * Holds stream helpers; closeQuietly lets a finally block close a stream that may never have been
 * opened.
 */
package com.briravel.leads.util;

import java.io.Closeable;
import java.io.IOException;

public class StreamUtils {

    private StreamUtils() {
    }

    /**
     * Closes a stream that may be null, ignoring a failure to close.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                // Only IOException is swallowed; a RuntimeException thrown by close still reaches
                // the caller.
                closeable.close();
            } catch (IOException e) {
                // nothing more to do with a stream that can't close
            }
        }
    }
}
