/* Stand-in for the native core (see StandIn): the core's log, written at the level set to the Android log and to core.log in the app's log folder, where the app lists and uploads its logs. */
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
    @Override public void writeToLog(LogLevel level, String tag, String message) {
        if (level == null || level.ordinal() < this.level.ordinal()) return;
        String t = tag == null ? "core" : tag;
        android.util.Log.println(android.util.Log.VERBOSE + level.ordinal(), t, String.valueOf(message));
        android.app.Application app = android.app.ActivityThread.currentApplication();
        if (app == null) return;
        java.io.File file = new java.io.File(com.selvedex.uikit.util.FileUtil.getLogDir(app), "core.log");
        try (java.io.FileWriter out = new java.io.FileWriter(file, true)) {
            out.write(new java.util.Date() + " " + level + " " + t + ": " + message + "\n");
        } catch (java.io.IOException e) {
            android.util.Log.w("core", "log file: " + e);
        }
    }
    @Override public void enableSensitiveLog(boolean enable) {  }
    @Override public LogLevel getLogLevel() { return level; }
    @Override public void setLogLevel(LogLevel level) { if (level != null) this.level = level; }
}
