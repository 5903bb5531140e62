/*
 * Builds and shows alert dialogs for sign-in errors, warnings and notices. The error, alternate
 * and status dialogs each have a build method that returns a LifecycleAlertDialog and a show
 * wrapper around it. These pick the alternate title and message when codeType is 1, and the
 * default pair for any other value. In the error and alternate dialogs, the HOST scope gets a
 * single confirm button, while every other scope also gets a button that opens the web page
 * through AppNavigator. The remaining methods either build and show their dialog in one step or
 * delegate to the uikit alert helper.
 */
package com.ixlevan.rooms.common.signin.web;

import com.ixlevan.rooms.common.R;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.selvedex.uikit.view.LifecycleAlertDialog;
import com.ixlevan.rooms.common.role.ControlScope;
import com.ixlevan.rooms.common.signin.AppNavigator;

public class AlertDialogs {

    public static void showErrorDialog(Context context, int codeType, ControlScope scope) {
        buildErrorDialog(context, codeType, scope).show();
    }

    /**
     * scope must be non-null, since switching on a null enum throws NullPointerException. Example:
     * codeType 1 with scope HOST gives error_title_alt, error_message_alt and a confirm button
     * that only closes the dialog.
     */
    public static LifecycleAlertDialog buildErrorDialog(final Context context, int codeType, ControlScope scope) {
        int title;
        int message;
        if (codeType != 1) {
            title = R.string.error_title;
            message = R.string.error_message;
        } else {
            title = R.string.error_title_alt;
            message = R.string.error_message_alt;
        }
        LifecycleAlertDialog.Builder builder = new LifecycleAlertDialog.Builder(context).setTitle(title).setMessage(message);
        switch (scope) {
            case HOST:
                return builder.setNegativeButton(context.getString(R.string.confirm), null).create();
            default: {
                DialogInterface.OnClickListener listener = (dialog, which) -> AppNavigator.openWebPage(context);
                return builder.setNegativeButton(context.getString(R.string.dismiss), null)
                        .setPositiveButton(context.getString(R.string.web_page_title), listener).create();
            }
        }
    }

    public static void showAlternateDialog(Context context, int codeType, ControlScope scope) {
        buildAlternateDialog(context, codeType, scope).show();
    }

    /**
     * Uses the same button layout as buildErrorDialog but with warning and alternate strings. For
     * example, codeType 0 with a non-HOST scope gives warning_title, alternate_message, a dismiss
     * button and a web-page button.
     */
    public static LifecycleAlertDialog buildAlternateDialog(final Context context, int codeType, ControlScope scope) {
        int title;
        int message;
        if (codeType != 1) {
            title = R.string.warning_title;
            message = R.string.alternate_message;
        } else {
            title = R.string.warning_title_alt;
            message = R.string.alternate_message_alt;
        }
        LifecycleAlertDialog.Builder builder = new LifecycleAlertDialog.Builder(context).setTitle(title).setMessage(message);
        switch (scope) {
            case HOST:
                return builder.setNegativeButton(context.getString(R.string.confirm), null).create();
            default: {
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppNavigator.openWebPage(context);
                    }
                };
                return builder.setNegativeButton(context.getString(R.string.dismiss), null)
                        .setPositiveButton(context.getString(R.string.web_page_title), listener).create();
            }
        }
    }

    public static void showStatusDialog(Context context, int codeType) {
        buildStatusDialog(context, codeType).show();
    }

    /**
     * Takes no scope, so it always has a single confirm button that only closes the dialog.
     */
    public static LifecycleAlertDialog buildStatusDialog(Context context, int codeType) {
        int title;
        int message;
        if (codeType != 1) {
            title = R.string.warning_title;
            message = R.string.status_message;
        } else {
            title = R.string.warning_title_alt;
            message = R.string.status_message_alt;
        }
        return new LifecycleAlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(context.getString(R.string.confirm), null).create();
    }

    /**
     * context must be an Activity, because the confirm button casts it in order to finish the
     * screen; any other context makes the click throw ClassCastException.
     */
    public static void showFinishDialog(final Context context) {
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((Activity) context).finish();
            }
        };
        // finish_message takes the brand name and then the app name as its format arguments, in
        // that order.
        String format = String.format(context.getString(R.string.finish_message), context.getString(R.string.brand_name), context.getString(R.string.app_name));
        new LifecycleAlertDialog.Builder(context).setTitle(context.getString(R.string.warning_title)).setMessage(format).setPositiveButton(context.getString(R.string.confirm), onClickListener).show();
    }

    public static void showRetryDialog(final Context context) {
        String string = context.getString(R.string.app_name);
        // Confirming relaunches the sign-in screen with no extra flags and a start cause of 0.
        DialogInterface.OnClickListener listener = (dialog, which) -> AppNavigator.startScreen(context);
        new LifecycleAlertDialog.Builder(context).setTitle(context.getString(R.string.retry_title, string)).setMessage(context.getString(R.string.retry_message, string)).setPositiveButton(R.string.confirm, listener).show();
    }

    /**
     * Package-private. It formats the message with the brand and app names like the finish dialog,
     * but its dismiss button only closes the dialog.
     */
    static void showNoticeDialog(Context context) {
        String format = String.format(context.getString(R.string.notice_message), context.getString(R.string.brand_name), context.getString(R.string.app_name));
        new LifecycleAlertDialog.Builder(context).setTitle(context.getString(R.string.warning_title)).setMessage(format).setPositiveButton(context.getString(R.string.dismiss), null).show();
    }

    public static void showSupportDialog(final Context context) {
        DialogInterface.OnClickListener listener = (dialog, which) -> AppNavigator.openWebPage(context);
        // The app name fills support_message, and the dismiss button is given no listener.
        new LifecycleAlertDialog.Builder(context).setTitle(R.string.support_title).setMessage(context.getString(R.string.support_message, context.getString(R.string.app_name))).setPositiveButton(R.string.web_page_title, listener).setNegativeButton(R.string.dismiss).show();
    }

    public static void showMessageAlert(Context context) {
        // message_alert_detail is resolved first and passed as the format argument of
        // message_alert_text.
        com.selvedex.uikit.util.AlertDialogs.showAlert(context, context.getString(R.string.warning_title), context.getString(R.string.message_alert_text, context.getString(R.string.message_alert_detail)), null);
    }

    public static void showHintAlert(Context context) {
        com.selvedex.uikit.util.AlertDialogs.showAlert(context, R.string.warning_title, R.string.hint_message, null);
    }

    public static void showInfoAlert(Context context) {
        com.selvedex.uikit.util.AlertDialogs.showAlert(context, R.string.info_title, R.string.info_message, null);
    }
}
