package com.selvedex.uikit.base.setting;

import java.util.HashSet;
import java.util.Set;

/**
 * The id set starts empty, so toggleId can be called right after construction.
 */
public class SelectionSetting extends SettingItem {

    private Set<Integer> selectedIds = new HashSet<>();

    public SelectionSetting() {
        super(null, 0, false, false);
    }

    public Set<Integer> getSelectedIds() {
        return this.selectedIds;
    }

    /**
     * Adds the id if it is absent and removes it if present, so two calls cancel out.
     */
    public void toggleId(int id) {
        if (this.selectedIds.contains(id)) {
            // The int is boxed, so this calls remove(Object) rather than remove by index.
            this.selectedIds.remove(id);
        } else {
            this.selectedIds.add(id);
        }
    }
}
