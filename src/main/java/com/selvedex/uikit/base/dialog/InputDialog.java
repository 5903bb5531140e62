/*
 * Builds an alert dialog around an optional label and one DrawableEditText, all configured from
 * the setting passed in the arguments. Button clicks are routed to confirm and cancel, so the
 * listener decides when the dialog closes. Every dismissal is forwarded to an optional
 * OnDismissListener.
 */
package com.selvedex.uikit.base.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.selvedex.uikit.base.setting.EditTextSettingItem;
import com.selvedex.uikit.view.MaskTransformationMethod;
import com.selvedex.widgets.text.DrawableEditText;

/**
 * A dialog with one text field for an {@link EditTextSettingItem}. OK stores the typed text in
 * the setting and calls the listener's onConfirm; Cancel, back and outside taps call onCancel.
 * Without a listener, both just dismiss.
 */
public class InputDialog extends DialogFragment {
    private static final String ARG_SETTING = "setting";

    /**
     * The setting is read back from the arguments in onCreateDialog, so it survives fragment
     * recreation. listener and onDismissListener are plain fields and start as null in a recreated
     * instance.
     */
    private EditTextSettingItem setting;
    private InputDialogListener listener;
    private DialogInterface.OnDismissListener onDismissListener;
    /**
     * Null until onCreateDialog runs.
     */
    private DrawableEditText editText;

    public static InputDialog newInstance(EditTextSettingItem setting) {
        InputDialog dialog = new InputDialog();
        Bundle args = new Bundle();
        args.putSerializable(ARG_SETTING, setting);
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(InputDialogListener listener) {
        this.listener = listener;
    }

    public DialogInterface.OnDismissListener getOnDismissListener() {
        return onDismissListener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    /** Shows the message as the field's error. */
    public void showError(String message) {
        // Before the dialog view exists, the message is dropped.
        if (editText != null) editText.setError(message);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setting = (EditTextSettingItem) requireArguments().getSerializable(ARG_SETTING);
        LinearLayout content = new LinearLayout(requireContext());
        content.setOrientation(LinearLayout.VERTICAL);
        // Example: 20dp at density 2.0 gives 40 px side padding, 20 px top padding and no bottom
        // padding.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        content.setPadding(padding, padding / 2, padding, 0);
        // Zero resource ids and a zero mask char mean "not set", so each optional part is applied
        // only when given.
        if (setting.getLabelRes() != 0) {
            TextView label = new TextView(requireContext());
            label.setText(setting.getLabelRes());
            content.addView(label);
        }
        editText = new DrawableEditText(requireContext());
        // A fixed id lets the field's state be saved and restored with the dialog's view
        // hierarchy.
        editText.setId(android.R.id.edit);
        editText.setText(setting.getText());
        if (setting.getHintRes() != 0) editText.setHint(setting.getHintRes());
        if (setting.getContentDescriptionRes() != 0) editText.setContentDescription(getString(setting.getContentDescriptionRes()));
        if (setting.getMaxLines() > 0) editText.setMaxLines(setting.getMaxLines());
        // The length filter cuts off typing and pasting beyond maxLength characters.
        if (setting.getMaxLength() > 0) editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(setting.getMaxLength())});
        if (setting.getTextSizeSp() > 0) editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, setting.getTextSizeSp());
        if (setting.getMaskChar() != 0) editText.setTransformationMethod(new MaskTransformationMethod(setting.getMaskChar()));
        editText.setDrawableStyle(setting.getInputStyle());
        content.addView(editText);

        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setView(content)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null);
        if (setting.getTitleRes() != 0) builder.setTitle(setting.getTitleRes());
        if (setting.getMessageRes() != 0) builder.setMessage(setting.getMessageRes());
        AlertDialog dialog = builder.create();
        // Buttons are wired on show so that a click does not dismiss the dialog by itself.
        dialog.setOnShowListener(d -> {
            // getButton returns null until the dialog is shown, which is why this wiring sits in
            // the show listener.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> confirm());
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> cancel());
        });
        return dialog;
    }

    private void confirm() {
        // The setting itself is updated before the listener sees it, and null text is stored as an
        // empty string.
        setting.setText(editText.getText() == null ? "" : editText.getText().toString());
        if (listener != null) {
            listener.onConfirm(this, setting);
        } else {
            dismiss();
        }
    }

    private void cancel() {
        // The Cancel button comes here rather than through onCancel, so the listener's onCancel
        // runs once per press.
        if (listener != null) {
            listener.onCancel(this, setting);
        } else {
            dismiss();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Reached by a back press or an outside tap; the dialog closes on its own either way.
        if (listener != null) listener.onCancel(this, setting);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Fires on every dismissal, whether it comes from the listener, this class or the
        // framework.
        if (onDismissListener != null) onDismissListener.onDismiss(dialog);
    }
}
