/*
 * Describes one text setting for an input dialog. It is built once through the long constructor
 * and then read through getters. Only the text can change afterwards, through setText, which lets
 * the dialog store what the user typed while every display option stays fixed. The id, the int
 * value and the visible and editable flags go to SettingItem.
 */
package com.selvedex.uikit.base.setting;

import com.selvedex.widgets.text.DrawableEditText;

/**
 * A setting edited as text in an input dialog: titles, hint, label and content description are
 * string resources (0 for none); maskChar 0 shows the text as typed.
 */
public class EditTextSettingItem extends SettingItem {
    private final DrawableEditText.DrawableStyle inputStyle;
    private final int titleRes;
    private final int messageRes;
    /**
     * The one mutable field. It starts as the constructor's text and is replaced by setText.
     */
    private String text;
    private final int hintRes;
    private final int labelRes;
    /**
     * maxLines, maxLength and textSizeSp are stored as given. Nothing here checks their range, so
     * a caller passing 0 or a negative number gets that exact value back.
     */
    private final int maxLines;
    private final int maxLength;
    private final int textSizeSp;
    private final int contentDescriptionRes;
    /**
     * A char rather than a string, so only one masking character can be set.
     */
    private final char maskChar;

    public EditTextSettingItem(SettingId id, boolean visible, boolean editable, DrawableEditText.DrawableStyle inputStyle,
                               int titleRes, int messageRes, int value, String text, int hintRes, int labelRes,
                               int maxLines, int maxLength, int textSizeSp, int contentDescriptionRes, char maskChar) {
        // The int value and the String text are kept separately, one in SettingItem and one here,
        // so updating one does not change the other.
        super(id, value, visible, editable);
        this.inputStyle = inputStyle;
        this.titleRes = titleRes;
        this.messageRes = messageRes;
        this.text = text;
        this.hintRes = hintRes;
        this.labelRes = labelRes;
        this.maxLines = maxLines;
        this.maxLength = maxLength;
        this.textSizeSp = textSizeSp;
        this.contentDescriptionRes = contentDescriptionRes;
        this.maskChar = maskChar;
    }

    public DrawableEditText.DrawableStyle getInputStyle() {
        return inputStyle;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getMessageRes() {
        return messageRes;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getHintRes() {
        return hintRes;
    }

    public int getLabelRes() {
        return labelRes;
    }

    public int getMaxLines() {
        return maxLines;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public int getTextSizeSp() {
        return textSizeSp;
    }

    public int getContentDescriptionRes() {
        return contentDescriptionRes;
    }

    public char getMaskChar() {
        return maskChar;
    }
}
