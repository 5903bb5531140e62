/*
 * Adds a read-only selected index, zero by default; items built here have a null id and value 0.
 */
package com.selvedex.uikit.base.setting;

public abstract class ValueSetting extends SettingItem {

    private int selectedIndex;

    public int getSelectedIndex() {
        return this.selectedIndex;
    }

    protected ValueSetting() {
        super(null, 0, false, false);
    }
}
