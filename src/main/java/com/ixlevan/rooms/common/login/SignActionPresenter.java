/*
 * Turns the result intents of the sign-in flows into view actions. handleIntent picks a handler
 * from the intent action. A success either shows a dialog or starts an auth-code sign-in through
 * the AdminSignInPresenter built in the constructor. Every error string goes through
 * handleLoginError, which picks a dialog from its JSON code. handleErrorCode separately maps each
 * EErrorCodeType to a view dialog and falls back to the alternate dialog.
 */
package com.ixlevan.rooms.common.login;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.selvedex.core.common.EErrorCodeType;
import com.selvedex.uikit.util.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public class SignActionPresenter {
    private final SignActionView view;
    /**
     * Created once per presenter and given the same view; it runs the auth-code sign-in for
     * ACTION_RC_LOGIN_VIA_AUTH_CODE.
     */
    private final AdminSignInPresenter authHelper;

    public SignActionPresenter(SignActionView view) {
        this.view = view;
        this.authHelper = new AdminSignInPresenter(view);
    }

    /**
     * A null intent, or an action matching none of the four strings, produces no view call; equals
     * is called on the constant, so a null action simply falls through.
     */
    public void handleIntent(Intent data) {
        if (data == null) {
            return;
        }

        final String action = data.getAction();
        if ("ACTION_LOGIN_AND_SETUP".equals(action)) {
            handleLoginAndSetup(data);
        } else if ("ACTION_LOGIN_VIA_TOKEN".equals(action)) {
            handleLoginViaToken(data);
        } else if ("ACTION_RC_LOGIN_VIA_AUTH_CODE".equals(action)) {
            handleRcAuthCode(data);
        } else if ("ACTION_LOGIN_VIA_GOOGLE".equals(action)) {
            handleGoogleLogin(data);
        }
    }

    private void handleLoginAndSetup(Intent data) {
        String token = data.getStringExtra("token");
        String error = data.getStringExtra("error");

        // A token takes precedence over an error; if both extras are empty, nothing is shown.
        if (!TextUtils.isEmpty(token)) { // success
            this.view.showInfoDialog();
        } else if (!TextUtils.isEmpty(error)) {
            handleLoginError(error);
        }
    }

    private void handleLoginViaToken(Intent data) {
        String error = data.getStringExtra("error");

        // This action is always handled as an error result; a missing extra reaches
        // handleLoginError as null, which ends in the alternate dialog.
        handleLoginError(error);
    }

    private void handleRcAuthCode(Intent data) {
        String code = data.getStringExtra("code");
        String discoveryUri = data.getStringExtra("discovery_uri");
        String tokenUri = data.getStringExtra("token_uri");

        String error = data.getStringExtra("error");

        if (!TextUtils.isEmpty(code)) { // success
            // The loading indicator is shown before the sign-in starts, and missing URIs become
            // empty strings so signInWithAuthCode gets non-null values.
            this.view.showLoading2();
            if (null == discoveryUri) {
                discoveryUri = "";
            }
            if (null == tokenUri) {
                tokenUri = "";
            }

            this.authHelper.signInWithAuthCode(code, false, discoveryUri, tokenUri);
        } else if (!TextUtils.isEmpty(error)) {
            handleLoginError(error);
        }
    }

    private void handleGoogleLogin(Intent data) {
        String error = data.getStringExtra("error");

        handleLoginError(error);
    }

    private void handleLoginError(String error) {
        final String msgError = "Error: " + error;
        Logger2.info("SignActionAndResultHandlePresenter",
                "(SignActionAndResultHandlePresenter.java:87) handleLoginError " + msgError);
        try {
            // Null becomes an empty string, which JSONObject rejects, so null, empty or non-JSON
            // errors all land in the catch and show the alternate dialog. Example:
            // {"code":"no_rc_teams_account"} shows the finish dialog, while {"code":"other"} or {}
            // shows the alternate one.
            final JSONObject jsonError = new JSONObject(error == null ? "" : error);
            if (jsonError.has("code") && TextUtils.equals(jsonError.getString("code"), "no_rc_teams_account")) {
                this.view.showFinishDialog();
            } else {
                this.view.showAlternateDialog();
            }
        } catch (JSONException e) {
            final String msg = "Error in parsing json" + e;
            Logger2.error("SignActionAndResultHandlePresenter",
                    "(SignActionAndResultHandlePresenter.java:96) handleLoginError " + msg);

            this.view.showAlternateDialog();
        }
    }

    /**
     * NO_ROOMS_EXTENSION uses the same showInfoDialog as a successful setup login, and any value
     * not listed falls to the alternate dialog.
     */
    public void handleErrorCode(Context context, EErrorCodeType errorCodeType) {
        switch (errorCodeType) {
            case NETWORK_NOT_AVAILABLE:
                this.view.showDefaultDialog();
                break;

            case INVALID_LOGIN:
                this.view.showHintAlert();
                break;

            case ACCOUNT_LOCKED:
                this.view.showErrorDialog();
                break;

            case REQUEST_TIMEOUT:
                this.view.showStatusDialog();
                break;

            case LOGIN_RE_AUTHORIZE:
                this.view.showRetryDialog();
                break;

            case RC_ACCOUNT_EXTENSION_MISMATCH:
                this.view.showMessageAlert();
                break;

            case NO_ROOMS_EXTENSION:
                this.view.showInfoDialog();
                break;

            case NO_ROOM_ADMIN_MEETING_PERMISSION:
                this.view.showSupportDialog();
                break;

            default:
                this.view.showAlternateDialog();
                break;
        }
    }
}
