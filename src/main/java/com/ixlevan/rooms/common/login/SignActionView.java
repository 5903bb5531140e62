/*
 * Contract for the sign-in screen: besides ErrorView's error handling and LoadingView's loading
 * state, the implementer provides one argument-free show method per sign-in dialog or alert.
 */
package com.ixlevan.rooms.common.login;

import com.selvedex.uikit.base.LoadingView;
import com.ixlevan.rooms.common.signin.web.ErrorView;

/**
 * A screen that signs the room in and shows the sign-in outcome as one of the sign-in dialogs.
 */
public interface SignActionView extends ErrorView, LoadingView {
    void showProgress();

    void showFinishDialog();

    void showAlternateDialog();

    void showDefaultDialog();

    void showInfoDialog();

    void showErrorDialog();

    void showStatusDialog();

    void showRetryDialog();

    void showSupportDialog();

    void showMessageAlert();

    void showHintAlert();
}
