/*
 * Abstract sink that receives each log message with its module, level and tag.
 */
package com.ixlevan.rtc;

public abstract class LogObserver
{
    public abstract void onLog(String module, LogLevel level, String tag, String message);
}
