/*
 * Stand-in for the logging library the app was built with, which no registry serves: a static
 * facade that hands every message to each added target.
 */
package logging.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Sends each call to every added target in turn; with no target added, messages are dropped.
 */
public final class Logger {
    private static final List<LogTarget> targets = new CopyOnWriteArrayList<>();

    private Logger() {
    }

    public static void addTarget(LogTarget target) {
        targets.add(target);
    }

    public static void debug(String format, Object... args) {
        for (LogTarget target : targets) {
            target.logDebug(format, args);
        }
    }

    public static void info(String format, Object... args) {
        for (LogTarget target : targets) {
            target.logInfo(format, args);
        }
    }

    public static void warn(String format, Object... args) {
        for (LogTarget target : targets) {
            target.logWarn(format, args);
        }
    }

    public static void error(Throwable error, String format, Object... args) {
        for (LogTarget target : targets) {
            target.logError(error, format, args);
        }
    }
}
