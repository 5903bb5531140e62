/*
 * Holds the title and screen name for WebViewActivity through plain getters and setters. Both
 * fields start null until set, and no value is checked here.
 */
package com.selvedex.uikit.base.fragment;

/**
 * What WebViewActivity shows besides the page: the screen title and the analytics screen name.
 */
public class WebViewParams {
    private String title;
    private String screenName;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }
}
