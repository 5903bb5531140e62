package com.ixlevan.rooms.common.signin.web;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.selvedex.uikit.view.LifecycleAlertDialog;
import com.ixlevan.rooms.common.AppResources;
import com.ixlevan.rooms.common.role.ControlScope;
import com.ixlevan.rooms.common.signin.AppNavigator;

/**
 * Factory for sign-in related dialogs; codeType 1 selects the alternate title and message strings.
 */
public class AlertDialogs {

    public static void showErrorDialog(Context context, int codeType, ControlScope scope) {
        buildErrorDialog(context, codeType, scope).show();
    }

    public static LifecycleAlertDialog buildErrorDialog(final Context context, int codeType, ControlScope scope) {
        int title;
        int message;
        // Any value other than 1 uses the default strings.
        if (codeType != 1) {
            title = AppResources.string.error_title;
            message = AppResources.string.error_message;
        } else {
            title = AppResources.string.error_title_alt;
            message = AppResources.string.error_message_alt;
        }
        LifecycleAlertDialog.Builder builder = new LifecycleAlertDialog.Builder(context).setTitle(title).setMessage(message);
        // HOST gets only a confirm button; every other scope also gets a button opening the web
        // page.
        switch (scope) {
            case HOST:
                return builder.setNegativeButton(context.getString(AppResources.string.confirm), null).create();
            default: {
                DialogInterface.OnClickListener listener = (dialog, which) -> AppNavigator.openWebPage(context);
                return builder.setNegativeButton(context.getString(AppResources.string.dismiss), null)
                        .setPositiveButton(context.getString(AppResources.string.web_page_title), listener).create();
            }
        }
    }

    public static void showAlternateDialog(Context context, int codeType, ControlScope scope) {
        buildAlternateDialog(context, codeType, scope).show();
    }

    public static LifecycleAlertDialog buildAlternateDialog(final Context context, int codeType, ControlScope scope) {
        int title;
        int message;
        if (codeType != 1) {
            title = AppResources.string.warning_title;
            message = AppResources.string.alternate_message;
        } else {
            title = AppResources.string.warning_title_alt;
            message = AppResources.string.alternate_message_alt;
        }
        LifecycleAlertDialog.Builder builder = new LifecycleAlertDialog.Builder(context).setTitle(title).setMessage(message);
        switch (scope) {
            case HOST:
                return builder.setNegativeButton(context.getString(AppResources.string.confirm), null).create();
            default: {
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppNavigator.openWebPage(context);
                    }
                };
                return builder.setNegativeButton(context.getString(AppResources.string.dismiss), null)
                        .setPositiveButton(context.getString(AppResources.string.web_page_title), listener).create();
            }
        }
    }

    public static void showStatusDialog(Context context, int codeType) {
        buildStatusDialog(context, codeType).show();
    }

    public static LifecycleAlertDialog buildStatusDialog(Context context, int codeType) {
        int title;
        int message;
        if (codeType != 1) {
            title = AppResources.string.warning_title;
            message = AppResources.string.status_message;
        } else {
            title = AppResources.string.warning_title_alt;
            message = AppResources.string.status_message_alt;
        }
        // Status dialogs offer only a confirm button, whatever the scope.
        return new LifecycleAlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(context.getString(AppResources.string.confirm), null).create();
    }

    public static void showFinishDialog(final Context context) {
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((Activity) context).finish();
            }
        };
        // Brand name fills the first format argument and app name the second.
        String format = String.format(context.getString(AppResources.string.finish_message), context.getString(AppResources.string.brand_name), context.getString(AppResources.string.app_name));
        new LifecycleAlertDialog.Builder(context).setTitle(context.getString(AppResources.string.warning_title)).setMessage(format).setPositiveButton(context.getString(AppResources.string.confirm), onClickListener).show();
    }

    public static void showRetryDialog(final Context context) {
        String string = context.getString(AppResources.string.app_name);
        // Confirming reopens the login screen with no extra flags and cause 0.
        DialogInterface.OnClickListener listener = (dialog, which) -> AppNavigator.startScreen(context);
        new LifecycleAlertDialog.Builder(context).setTitle(context.getString(AppResources.string.retry_title, string)).setMessage(context.getString(AppResources.string.retry_message, string)).setPositiveButton(AppResources.string.confirm, listener).show();
    }

    static void showNoticeDialog(Context context) {
        String format = String.format(context.getString(AppResources.string.notice_message), context.getString(AppResources.string.brand_name), context.getString(AppResources.string.app_name));
        new LifecycleAlertDialog.Builder(context).setTitle(context.getString(AppResources.string.warning_title)).setMessage(format).setPositiveButton(context.getString(AppResources.string.dismiss), null).show();
    }

    public static void showSupportDialog(final Context context) {
        DialogInterface.OnClickListener listener = (dialog, which) -> AppNavigator.openWebPage(context);
        new LifecycleAlertDialog.Builder(context).setTitle(AppResources.string.support_title).setMessage(context.getString(AppResources.string.support_message, context.getString(AppResources.string.app_name))).setPositiveButton(AppResources.string.web_page_title, listener).setNegativeButton(AppResources.string.dismiss).show();
    }

    public static void showMessageAlert(Context context) {
        com.selvedex.uikit.util.AlertDialogs.showAlert(context, context.getString(AppResources.string.warning_title), context.getString(AppResources.string.message_alert_text, context.getString(AppResources.string.message_alert_detail)), null);
    }

    public static void showHintAlert(Context context) {
        com.selvedex.uikit.util.AlertDialogs.showAlert(context, AppResources.string.warning_title, AppResources.string.hint_message, null);
    }

    public static void showInfoAlert(Context context) {
        com.selvedex.uikit.util.AlertDialogs.showAlert(context, AppResources.string.info_title, AppResources.string.info_message, null);
    }
}
