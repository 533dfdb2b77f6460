/*
 * Stand-in for the logging library the app was built with, which no registry serves: one target
 * of the Logger facade, taking a format and its arguments.
 */
package logging.core;

/**
 * One Logger target with four levels.
 */
public interface LogTarget {
    void logDebug(String format, Object... args);

    void logInfo(String format, Object... args);

    void logWarn(String format, Object... args);

    void logError(Throwable error, String format, Object... args);
}
