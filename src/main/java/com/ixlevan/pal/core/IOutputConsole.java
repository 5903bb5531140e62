package com.ixlevan.pal.core;

/**
 * Console output sink that takes a log level, a tag and the text.
 */
public abstract class IOutputConsole {
    public abstract void printToConsole(XLogLevel level, String tag, String content);

}
