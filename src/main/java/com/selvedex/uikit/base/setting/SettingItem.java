/*
 * Serializable base for settings that hold an id, an int value, an index starting at -1, and
 * visibility and editability flags set by the constructor.
 */
package com.selvedex.uikit.base.setting;

import java.io.Serializable;

public abstract class SettingItem implements Serializable {

    private final SettingId settingId;

    private int value;

    private int index = -1;

    private boolean visible;

    private boolean editable;

    public SettingItem(SettingId id, int initialValue, boolean initialVisibility, boolean initialEditable) {
        settingId = id;
        value = initialValue;
        visible = initialVisibility;
        editable = initialEditable;
    }

    /**
     * Returns null for items built through ValueSetting, which passes a null id.
     */
    public SettingId getId() {
        return settingId;
    }
}
