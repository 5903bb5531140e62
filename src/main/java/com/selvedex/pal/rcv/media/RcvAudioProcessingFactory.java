/*
 * Supplies WebRTC's native audio processing module by returning the handle from the core
 * AudioProcessor's createNative.
 */
package com.selvedex.pal.rcv.media;

import com.selvedex.core.rcv.AudioProcessor;

import org.webrtc.AudioProcessingFactory;

/**
 * Definition of rcv audio processing factory.
 */
public class RcvAudioProcessingFactory implements AudioProcessingFactory {
    @Override
    public long createNative() {
        return AudioProcessor.createNative();
    }
}
