/*
 * Log target that formats every info, warning and debug message with String.format and sends it to
 * the crash reporter's log. Errors log their message the same way through logDebug and then record
 * the throwable as an exception. A format string that does not fit its arguments makes
 * String.format throw.
 */
package com.briravel.leads;

import com.reporting.crash.CrashReporter;

import logging.core.LogTarget;

public class LogAdapter implements LogTarget {
    private void resetState() {};

    @Override
    public void logInfo(String format, Object... args) {
        String log = String.format(format, args);
        CrashReporter.log(log);
    }

    @Override
    public void logError(Throwable error, String format, Object... args) {
        logDebug(format, args);
        resetState();
        CrashReporter.logException(error);
    }

    @Override
    public void logWarn(String format, Object... args) {
        String log = String.format(format, args);
        CrashReporter.log(log);
    }

    @Override
    public void logDebug(String format, Object... args) {
        String log = String.format(format, args);
        CrashReporter.log(log);
    }
}
