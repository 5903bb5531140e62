package com.poly.polyos.zoom;

import com.poly.polyos.IPolyApiExtensions;

/**
 * Interface to interact with the Zoom extensions.
 */
public interface IPolyZoomExtensions extends IPolyApiExtensions {

    /**
     * Sets the Zoom Cloud URL for a Zoom device.
     *
     * @param url
     * The url to set.
     */
    void setZoomCloudURL(String url);

    /**
     * Gets the Activation Code used for Zoom Room Cloud pairing.
     *
     * @return the activation code.
     */
    String getActivationCode();

    /**
     * Sets the Zoom Cloud URL for the given device.
     *
     * @param url
     * The url to set.
     * @param deviceID
     * The device for which this command is intended.
     */
    void setZoomCloudURL(String url, String deviceID);

    /**
     * Returns the Activation Code used for Zoom Room Cloud pairing for the given device.
     *
     * @param deviceID
     * The device for which this command is intended.
     *
     * @return the activation code.
     */
    String getActivationCode(String deviceID, boolean clear);

    /**
     * Returns the Zoom work mode of the given device.
     *
     * @param deviceID
     * The device for which this command is intended.
     *
     * @return the work mode of the Zoom device.
     */
    String getWorkMode(String deviceID);

    /**
     * Restarts the Zoom endpoint of the given device.
     *
     * @param deviceID
     * The device for which this command is intended.
     *
     * @return
     * {@code true} if request successful, {@code false} otherwise.
     */
    boolean restartAll(String deviceID, boolean includeAllControllers);

    /**
     * Sets the pairing code for the Zoom device.
     *
     * @param pairingCode
     * The pairing code to set.
     */
    void setPairingCode(String pairingCode);

    /**
     * Gets the pairing code, as set by {@code setPairingCode()}.
     * @return
     * the pairing code used for provisioning
     */
    String getPairingCode();

    /**
     * Returns the Zoom idle time.
     * @return <code>long</code> Zoom idle time.
     **/
    long getZoomIdleTime();

    /**
     * Register a listener for Zoom API notifications.
     *
     * @param listener
     * IZoomExtensionsListener callback to be used to report Zoom API messages
     */
    void registerListener(IZoomExtensionsListener listener);

    /**
     * Unregister a listener for Zoom API notifications.
     *
     * @param listener
     * IZoomExtensionsListener callback to be used to report Zoom API messages
     */
    void unRegisterListener(IZoomExtensionsListener listener);


    /**
     * Has no Javadoc of its own. Its JSON-RPC stub sends back the hash code of the returned object
     * as the result, not the object, and registers a stub for it first if the handler has none, so
     * a remote caller can address it by that ID later.
     */
    IPolyZoomExtensions targetLocal();

}
