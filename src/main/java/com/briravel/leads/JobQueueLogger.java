/*
 * Plugs the job queue's log calls into the static Logger, passing each message and its arguments
 * through unchanged.
 */
package com.briravel.leads;

import com.path.android.jobqueue.log.CustomLogger;

import logging.core.Logger;

/**
 * Forwards job-queue logging to Logger. Debug is always reported as enabled, so debug messages are
 * never filtered here.
 */
class JobQueueLogger implements CustomLogger {
    final GLApplication application;

    JobQueueLogger(GLApplication application) {
        this.application = application;
    }

    @Override
    public void e(String message, Object... args) {
        Logger.info(message, args);
    }

    @Override
    public void e(Throwable throwable, String message, Object... args) {
        // The throwable goes to Logger along with the message, so the failure is logged together
        // with its cause.
        Logger.error(throwable, message, args);
    }

    @Override
    public boolean isDebugEnabled() {
        return true;
    }

    @Override
    public void d(String message, Object... args) {
        // This reaches Logger on every call, because isDebugEnabled never reports debug as off.
        Logger.debug(message, args);
    }
}
