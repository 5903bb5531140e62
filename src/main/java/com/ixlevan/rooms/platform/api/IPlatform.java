package com.ixlevan.rooms.platform.api;

/**
 * Entry point to the partner platform, produced by AbstractPlatformFactory.createPlatform.
 */
public interface IPlatform {
    /**
     * Get current system device type
     *
     * @return device type
     */
    EDeviceType getDeviceType();

    /**
     * Get camera controller, if there is any camera supported
     *
     * @return null if no camera existed.
     * @see ICameraController
     */
    ICameraController getCameraController();

    /**
     * Get audio controller, if there is any microphone and speaker supported
     *
     * @return null if no microphone and speaker existed.
     * @see IAudioController
     */
    IAudioController getAudioController();

    /**
     * Get device state controller, if you want to sync your meeting status to host device
     *
     * @return a DeviceStateController which will never be null
     * @see IDeviceStateController
     */
    IDeviceStateController getDeviceStateController();

    /**
     * Get communication controller
     *
     * @return a CommunicateController which will never be null
     * @see ICommunicationController
     */
    ICommunicationController getCommunicateController();

    /**
     * Get system controller
     *
     * @return a SystemController which will never be null
     * @see ISystemController
     */
    ISystemController getSystemController();
}
