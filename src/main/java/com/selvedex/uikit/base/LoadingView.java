package com.selvedex.uikit.base;

/**
 * Shows and hides a blocking loading indicator.
 */
public interface LoadingView {

    void showLoading();

    /** Same as showLoading; the name some screens call. */
    default void showLoading2() {
        showLoading();
    }

    void hideLoading();
}
