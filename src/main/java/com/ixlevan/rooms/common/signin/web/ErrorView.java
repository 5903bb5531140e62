/*
 * Callbacks for a screen that can report whether it is alive, show an error for an EErrorCodeType,
 * and receive dismiss or retry requests.
 */
package com.ixlevan.rooms.common.signin.web;

import com.selvedex.core.common.EErrorCodeType;
import com.selvedex.uikit.base.AliveCheckable;

public interface ErrorView extends AliveCheckable {
    void onDismissRequested();

    void onRetryRequested();

    void showError(EErrorCodeType type);
}
