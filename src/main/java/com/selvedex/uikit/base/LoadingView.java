package com.selvedex.uikit.base;

/**
 * Shows and hides a blocking loading indicator.
 */
public interface LoadingView {

    void showLoading();

    void hideLoading();
}
