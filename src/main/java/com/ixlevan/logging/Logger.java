package com.ixlevan.logging;

/**
 * The log levels of the audio stack's log messages.
 */
public final class Logger {
    private Logger() {
    }

    public enum Level { Verbose, Debug, Info, Warning, Error }
}
