package com.poly.polyos.camera;

/**
 * Camera exception carrying an error message
 */
public class CameraException extends Exception {

    /**
     * Kept apart from the superclass message because the parcel carries only this field.
     */
    String message;

    /**
     * Used by the parcel reader, which then sets only message.
     */
    public CameraException() {
    }

    public CameraException(String message) {
        super(message);
        this.message = message;
    }
}
