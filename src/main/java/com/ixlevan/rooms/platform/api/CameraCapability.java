/*
 * Holds what one camera can do: its id, display name, its pan, tilt, zoom and tracking flags, and
 * whether it is the main camera and the selected one. Only the selected flag has a setter. Two
 * instances are equal only when every field matches.
 */
package com.ixlevan.rooms.platform.api;

import java.util.Objects;

public final class CameraCapability {
    private final String cameraId;
    
    private final boolean canPan;
    private final boolean canTilt;
    
    private final boolean canZoom;
    private final boolean canTrack;

    private final String name;

    /**
     * This field is not final, yet only the constructor writes it.
     */
    private boolean isMain;
    private boolean selected;

    public CameraCapability(String cameraId, boolean canPan, boolean canTilt, boolean canZoom, boolean canTrack, String name, boolean isMain, boolean selected) {
        this.cameraId = cameraId;
        this.canPan = canPan;
        this.canTilt = canTilt;
        this.canZoom = canZoom;
        this.canTrack = canTrack;
        this.name = name;
        this.isMain = isMain;
        this.selected = selected;
    }

    public String getCameraId() {
        return cameraId;
    }

    public boolean isCanPan() {
        return canPan;
    }

    public boolean isCanTilt() {
        return canTilt;
    }

    public boolean isCanZoom() {
        return canZoom;
    }

    public boolean isCanTrack() {
        return canTrack;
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

    /**
     * Because selected takes part in equals and hashCode, this call changes both.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * True when at least one of the four movement flags is set. For example, a zoom-only camera
     * (canZoom true, the others false) still counts as PTZ-capable.
     */
    public boolean isSupportedPtz() {
        return canPan || canTilt || canZoom || canTrack;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CameraCapability that = (CameraCapability) o;
        // Compares the boolean flags first, then cameraId and name with String.equals.
        return canPan == that.canPan &&
                canTilt == that.canTilt &&
                canZoom == that.canZoom &&
                canTrack == that.canTrack &&
                isMain == that.isMain &&
                selected == that.selected &&
                cameraId.equals(that.cameraId) &&
                name.equals(that.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(cameraId, canPan, canTilt, canZoom, canTrack, name, isMain, selected);
    }
}
