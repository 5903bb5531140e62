package com.poly.polyos.settings;

import com.poly.polyos.ResponseStatus;

import java.util.List;

/**
 * Settings operations on a remote target; the JSON-RPC proxy implements this interface and
 * forwards each call over an RpcHandler unless a local implementation resolves first.
 */
public interface IPolySettingsService {

    /**
     * Send Global Set request to set a setting on remote target
     * 
     * @param setting object which contains key and required value to be set
     * @return ResponseStatus Status of this set operation
     */
    public ResponseStatus.Status setSetting(Setting setting);

    /**
     * Send Global Set request to set batch of setting on remote target
     * 
     * @param BatchKey to be used for batch of key value
     * @param settingsinfo Array of key and required values to be set for the respective key
     * @return ResponseStatus Status of this set operation
     */
    public ResponseStatus.Status setSetting(String BatchKey, Setting... settingsinfo);

    /**
     * Send Global get request to get list of values which the given keys has in the remote target.
     * 
     * @param listener Client listener for notification
     * @param key name set to retrieve value based on it
     * @return List<Setting> List of key/name set to be retrieved with respective values from remote target
     */
    public List<Setting> getSetting(IPolySettingsListener listener, Setting.KEY... key);

    /**
     * 
     * Un-Register the Global settings listener with the remote target
     *
     * @param listener listener need to be unregistered
     */
    public void unRegisterSettingsListener(IPolySettingsListener listener);
    
    /**
     * Target to local.
     * @return IPolySettingsService Return is also an IPolySettingsService
     */
    public IPolySettingsService targetLocal();
}
