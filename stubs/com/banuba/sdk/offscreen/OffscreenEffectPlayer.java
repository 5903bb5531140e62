// Stand-in for the Banuba face-effect SDK, which is not served. It keeps the loaded effect and the
// script calls made to it, tells its listeners when an effect is loaded, and passes video frames
// through unchanged (there is no effect engine).
package com.banuba.sdk.offscreen;

import android.content.Context;

import com.banuba.sdk.effect_player.EffectActivatedListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.webrtc.VideoFrame;

public class OffscreenEffectPlayer {
    private final List<EffectActivatedListener> listeners = new CopyOnWriteArrayList<>();
    private final List<String> jsCalls = new CopyOnWriteArrayList<>();
    private final int width;
    private final int height;
    private volatile String effect = "";

    public OffscreenEffectPlayer(Context context, int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void addEffectActivatedListener(EffectActivatedListener listener) {
        listeners.add(listener);
    }

    public void removeEffectActivatedListener(EffectActivatedListener listener) {
        listeners.remove(listener);
    }

    public void loadEffect(String effectName) {
        effect = effectName;
        jsCalls.clear();
        for (EffectActivatedListener l : listeners) l.onEffectActivated(effectName);
    }

    public void unloadEffect() {
        effect = "";
        jsCalls.clear();
    }

    public String getEffect() {
        return effect;
    }

    /** Script calls made to the loaded effect, as "method(args)". */
    public void callJsMethod(String method, String args) {
        jsCalls.add(method + "(" + args + ")");
    }

    public List<String> getJsCalls() {
        return jsCalls;
    }

    /** Returns the frame to send on, retained for the caller. */
    public VideoFrame processFrame(VideoFrame frame) {
        frame.retain();
        return frame;
    }

    public void release() {
        listeners.clear();
        unloadEffect();
    }
}
