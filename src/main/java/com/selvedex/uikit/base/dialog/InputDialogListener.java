/*
 * Two callbacks an InputDialog sends, on OK and on cancellation, each with the dialog and its
 * setting.
 */
package com.selvedex.uikit.base.dialog;

import androidx.fragment.app.DialogFragment;

import com.selvedex.uikit.base.setting.SettingItem;

/**
 * Confirm and cancel of an {@link InputDialog}; the dialog stays open until the listener
 * dismisses it.
 */
public interface InputDialogListener {
    void onConfirm(DialogFragment dialog, SettingItem field);

    void onCancel(DialogFragment dialog, SettingItem field);
}
