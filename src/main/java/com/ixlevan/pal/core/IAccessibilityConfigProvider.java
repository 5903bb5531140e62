package com.ixlevan.pal.core;

/**
 * Each getter returns a String, not a boolean, so callers must parse the text.
 */
public abstract class IAccessibilityConfigProvider {
    /**
     * get color contrast status
     * return (true or false)
     */
    public abstract String getColorContrastStatus();
    /**
     * get screen reader status
     * return (true or false)
     */
    public abstract String getScreenReaderStatus();
    /**
     * get dynamic font size
     * return (true or false)
     */
    public abstract String getDynamicFontSize();
}
