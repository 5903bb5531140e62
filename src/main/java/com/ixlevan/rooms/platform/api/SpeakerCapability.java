/*
 * Immutable description of one speaker, built by an audio controller from the outputs it lists and
 * read by callers choosing an output. All four values are fixed at construction.
 */
package com.ixlevan.rooms.platform.api;

/**
 * A speaker the platform offers: id, display name, whether it is the device's built-in (main) one and
 * whether it is the one in use.
 */
public final class SpeakerCapability {
    /**
     * The string a controller's selectSpeaker takes to pick this device.
     */
    private final String id;
    private final String name;
    private final boolean isMain;
    private final boolean selected;

    public SpeakerCapability(String id, String name, boolean isMain, boolean selected) {
        this.id = id;
        this.name = name;
        this.isMain = isMain;
        this.selected = selected;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isMain() {
        return isMain;
    }

    public boolean isSelected() {
        return selected;
    }
}
