package com.ixlevan.pal.core;

/*
    ILogProvider describes how to redirect logs to iOS side
*/
public abstract class ILogProvider {

    /**
     * d for debug
     */
    public abstract void d(String tag, String filePath, String content);

    /**
     * e for error
     */
    public abstract void e(String tag, String filePath, String content);

    /**
     * v for verbose
     */
    public abstract void v(String tag, String filePath, String content);

    /**
     * w for warning
     */
    public abstract void w(String tag, String filePath, String content);

    /**
     * i for info
     */
    public abstract void i(String tag, String filePath, String content);
}
