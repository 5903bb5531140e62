/* Stand-in for the native core (see StandIn): the core's log, written to the Android log at the level set. */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import com.selvedex.core.common.*;
import com.selvedex.core.rcf.*;
import com.selvedex.rse.core.*;
import java.util.ArrayList;
import java.util.HashMap;

final class OutputWriter extends com.selvedex.core.common.IOutputWritter {
    private LogLevel level = LogLevel.INFO_LEVEL;

    @Override public void write(LogLevel level, String source, String tag, String message) { writeToLog(level, source == null ? tag : source + "/" + tag, message); }
    @Override public void writeToLog(LogLevel level, String tag, String message) { if (level != null && level.ordinal() >= this.level.ordinal()) android.util.Log.println(android.util.Log.VERBOSE + level.ordinal(), tag == null ? "core" : tag, String.valueOf(message)); }
    @Override public void enableSensitiveLog(boolean enable) {  }
    @Override public LogLevel getLogLevel() { return level; }
    @Override public void setLogLevel(LogLevel level) { if (level != null) this.level = level; }
}
