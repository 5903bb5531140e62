/* Stand-in for the native core (see StandIn): the event loggers (steps, info, counters, metadata), written to the core's log. */
package com.selvedex.core.standin;

import com.selvedex.core.common.LogLevel;
import com.selvedex.core.rcv.EEventLoggerLevel;
import com.selvedex.core.rcv.IEventLogger;

import java.util.HashMap;

final class EventLogger extends IEventLogger {
    private final String identifier;

    EventLogger(String identifier) { this.identifier = identifier; }

    /** The logger under this identifier, made the first time it is asked for. */
    static IEventLogger named(String identifier) { return StandIn.get().eventLoggers.computeIfAbsent(identifier, EventLogger::new); }

    static void write(LogLevel level, String tag, String message) { StandIn.get().log.writeToLog(level, tag, message); }

    @Override public String identifier() { return identifier; }
    @Override public void info(HashMap<String, String> info) { write(LogLevel.INFO_LEVEL, identifier, "info " + info); }
    @Override public void other(String domain, HashMap<String, Integer> event) { write(LogLevel.INFO_LEVEL, identifier, domain + " " + event); }
    @Override public void step(EEventLoggerLevel level, String domain, String event, String message) {
        write(level == EEventLoggerLevel.RCV_ERROR ? LogLevel.ERROR_LEVEL : level == EEventLoggerLevel.RCV_WARN ? LogLevel.WARNING_LEVEL : LogLevel.INFO_LEVEL, identifier, domain + " " + event + " " + message);
    }
}
