/*
 * Supplies the media platform parts through one lazily created, synchronized bundle, whose audio
 * config manager is the shared AudioConfigManagerImpl instance.
 */
package com.ixlevan.media;

import com.ixlevan.rtc.IPalAudioConfigManager;
import com.ixlevan.rtc.IPalBundle;
import com.ixlevan.rtc.IRtcAudioSessionManager;

public class PalBundleImpl extends IPalBundle {

    private static PalBundleImpl bundle;

    protected PalBundleImpl() {
    }

    public static synchronized PalBundleImpl getInstance() {
        if (bundle == null) {
            bundle = new PalBundleImpl();
        }
        return bundle;
    }

    @Override
    public IPalAudioConfigManager getPalAudioConfigManager() {
        return AudioConfigManagerImpl.getInstance();
    }

    @Override
    public IRtcAudioSessionManager getRtcAudioSessionManager() {
        // No audio session manager is provided here; callers receive null.
        return null;
    }
}
