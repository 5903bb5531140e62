/*
 * Contract for audio configuration: initializing from the current configs, parsing a JSON config,
 * and applying an audio route.
 */
package com.ixlevan.rtc;

public abstract class IPalAudioConfigManager {

public abstract String initializeAudioConfig(String currentConfigs);

    public abstract boolean parseAudioConfig(String jsonConfig);

    public abstract void setAudioRoute(XAudioRoute route);
}
