/*
 * Creates an InputDialog for a setting, attaches the listener and shows it under a fixed tag.
 */
package com.selvedex.uikit.base.dialog;

import androidx.fragment.app.FragmentManager;

import com.selvedex.uikit.base.setting.EditTextSettingItem;

public final class InputDialogHelper {
    private static final String TAG = "InputDialog";

    private InputDialogHelper() {
    }

    /** Shows an input dialog for the setting; the listener may be null and set later. */
    public static InputDialog show(FragmentManager fragmentManager, EditTextSettingItem setting, InputDialogListener listener) {
        InputDialog dialog = InputDialog.newInstance(setting);
        dialog.setListener(listener);
        // show commits a fragment transaction, so the dialog's views are created later. showError
        // calls made right after this returns are dropped.
        dialog.show(fragmentManager, TAG);
        return dialog;
    }
}
