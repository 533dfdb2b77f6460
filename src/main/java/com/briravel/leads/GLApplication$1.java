package com.briravel.leads;

import com.tasks.queue.core.log.JobLogger;

import logging.core.Logger;

/**
 * Forwards job-queue logging to Logger. Debug is always reported as enabled, so debug messages are
 * never filtered here.
 */
class GLApplication$1 implements JobLogger {
    final GLApplication application;

    GLApplication$1(GLApplication application) {
        this.application = application;
    }

    @Override
    public void info(String message, Object... args) {
        Logger.info(message, args);
    }

    @Override
    public void error(Throwable throwable, String message, Object... args) {
        Logger.error(throwable, message, args);
    }

    @Override
    public boolean isDebugEnabled() {
        return true;
    }

    @Override
    public void debug(String message, Object... args) {
        Logger.debug(message, args);
    }
}
