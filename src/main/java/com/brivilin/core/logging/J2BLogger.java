package com.brivilin.core.logging;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Logging wrapper for BRIVILIN.
 *
 * Provides a centralized logging interface with support for
 * different log levels.
 */
public final class J2BLogger {

    private final Logger logger;
    /**
     * Defaults to INFO. Messages pass this filter first and are then subject to the SLF4J logger's
     * own configuration.
     */
    private LogLevel level = LogLevel.INFO;

    /**
     * Log levels supported by BRIVILIN.
     */
    public enum LogLevel {
        /**
         * The level checks compare ordinals, so reordering these constants changes which messages
         * pass.
         */
        OFF,
        ERROR,
        WARN,
        INFO,
        DEBUG,
        TRACE
    }

    /**
     * Creates a new logger with the specified name.
     *
     * @param name the logger name
     */
    public J2BLogger(String name) {
        // The SLF4J logger is shared by name, while the level in this wrapper belongs to this
        // instance only.
        this.logger = LoggerFactory.getLogger(name);
    }

    /**
     * Sets the log level for this logger.
     *
     * @param level the log level
     */
    public void setLevel(LogLevel level) {
        // Changes only this wrapper's filter; the SLF4J logger's own level is left as it is.
        this.level = level;
    }

    /**
     * Gets the current log level.
     *
     * @return the log level
     */
    public LogLevel getLevel() {
        return level;
    }

    /**
     * Checks if debug logging is enabled.
     *
     * @return true if debug is enabled
     */
    public boolean isDebugEnabled() {
        return level.ordinal() >= LogLevel.DEBUG.ordinal();
    }

    /**
     * Checks if trace logging is enabled.
     *
     * @return true if trace is enabled
     */
    public boolean isTraceEnabled() {
        return level.ordinal() >= LogLevel.TRACE.ordinal();
    }

    /**
     * Logs a trace message.
     *
     * @param message the message
     */
    public void trace(String message) {
        if (level.ordinal() >= LogLevel.TRACE.ordinal()) {
            logger.trace(message);
        }
    }

    /**
     * Logs a trace message with arguments.
     *
     * @param message the message format
     * @param args the arguments
     */
    public void trace(String message, Object... args) {
        if (level.ordinal() >= LogLevel.TRACE.ordinal()) {
            // The arguments are forwarded as an array. SLF4J treats a trailing Throwable that has
            // no matching placeholder as the exception and prints its stack trace.
            logger.trace(message, args);
        }
    }

    /**
     * Logs a debug message.
     *
     * @param message the message
     */
    public void debug(String message) {
        if (level.ordinal() >= LogLevel.DEBUG.ordinal()) {
            logger.debug(message);
        }
    }

    /**
     * Logs a debug message with arguments.
     *
     * @param message the message format
     * @param args the arguments
     */
    public void debug(String message, Object... args) {
        if (level.ordinal() >= LogLevel.DEBUG.ordinal()) {
            logger.debug(message, args);
        }
    }

    /**
     * Logs an info message.
     *
     * @param message the message
     */
    public void info(String message) {
        if (level.ordinal() >= LogLevel.INFO.ordinal()) {
            logger.info(message);
        }
    }

    /**
     * Logs an info message with arguments.
     *
     * @param message the message format
     * @param args the arguments
     */
    public void info(String message, Object... args) {
        if (level.ordinal() >= LogLevel.INFO.ordinal()) {
            logger.info(message, args);
        }
    }

    /**
     * Logs a warning message.
     *
     * @param message the message
     */
    public void warn(String message) {
        if (level.ordinal() >= LogLevel.WARN.ordinal()) {
            logger.warn(message);
        }
    }

    /**
     * Logs a warning message with arguments.
     *
     * @param message the message format
     * @param args the arguments
     */
    public void warn(String message, Object... args) {
        if (level.ordinal() >= LogLevel.WARN.ordinal()) {
            logger.warn(message, args);
        }
    }

    /**
     * Logs an error message.
     *
     * @param message the message
     */
    public void error(String message) {
        if (level.ordinal() >= LogLevel.ERROR.ordinal()) {
            logger.error(message);
        }
    }

    /**
     * Logs an error message with arguments.
     *
     * @param message the message format
     * @param args the arguments
     */
    public void error(String message, Object... args) {
        if (level.ordinal() >= LogLevel.ERROR.ordinal()) {
            logger.error(message, args);
        }
    }

    /**
     * Logs an error message with throwable.
     *
     * @param message the message
     * @param throwable the throwable
     */
    public void error(String message, Throwable throwable) {
        if (level.ordinal() >= LogLevel.ERROR.ordinal()) {
            // Java picks this overload over the varargs one when the only argument after the
            // message is a Throwable.
            logger.error(message, throwable);
        }
    }
}
