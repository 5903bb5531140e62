/*
 * Builds WebRTC MediaConstraints for audio capture and for offer/answer creation, with every value
 * given as the string "true" or "false" apart from the noise level. The settings-driven audio
 * overload reads the audio process configuration from the PAL bundle's settings provider. Besides
 * adding constraints, it flips WebRtcAudioUtils switches that choose between the platform's
 * built-in effects and WebRTC's software ones. The boolean overload uses fixed all-on or all-off
 * values and leaves those switches alone.
 */
package com.selvedex.pal.rcv.utils;

import android.content.Context;

import com.selvedex.core.rcv.IAudioProcessConfiguration;
import com.selvedex.core.rcv.OfferAnswerConstraints;
import com.selvedex.core.rcv.RcvPalInternal;
import com.selvedex.pal.rcv.RcvPalBundleImpl;

import org.webrtc.MediaConstraints;
import org.webrtc.voiceengine.WebRtcAudioUtils;

/**
 * Helpers for building WebRTC {@code MediaConstraints}.
 */
public final class RcvMediaConstantUtil {

    private static final String TAG = "RcvMediaConstantUtil";

    /**
     * Every audio setting comes from the settings provider of the installed PAL bundle, which must
     * be an RcvPalBundleImpl or the cast throws.
     */
    public static MediaConstraints createAudioMediaConstraints(Context applicationContext, boolean levelControl) {
        RcvPalBundleImpl rcvPalBundle = (RcvPalBundleImpl) RcvPalInternal.getPalBundle();
        IAudioProcessConfiguration p = rcvPalBundle.createSettingsProvider().getAudioProcessConfig();
        MediaConstraints mediaConstraints = new MediaConstraints();

        // These four base constraints always mirror the configuration's enable flags, whether or
        // not an override is set.
        mediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googEchoCancellation", p.getAecEnabled() ? "true" : "false"));
        mediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googAutoGainControl", p.getGcEnabled() ? "true" : "false"));
        mediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googHighpassFilter", p.getHighPassFilter() ? "true" : "false"));
        mediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googNoiseSuppression", p.getNsEnabled() ? "true" : "false"));

        // The WebRtcAudioUtils switches are static setters; they change only when both the
        // override and the enable flag are set, and otherwise keep whatever an earlier call left.
        if (p.getAecOverride() && p.getAecEnabled()) {
            // With the built-in canceller chosen, WebRTC's software echo canceller is turned off;
            // otherwise it is turned on and two extra constraints are added.
            if (p.getAecBuiltin()) {
                WebRtcAudioUtils.setWebRtcBasedAcousticEchoCanceler(false);
            } else {
                mediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googDAEchoCancellation", "true"));
                mediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("useMobileSoftwareAec", "false"));
                WebRtcAudioUtils.setWebRtcBasedAcousticEchoCanceler(true);
            }
        }

        // Gain control can only be switched to the WebRTC implementation here, never back.
        if (p.getGcOverride() && p.getGcEnabled()) {
            WebRtcAudioUtils.setWebRtcBasedAutomaticGainControl(true);
        }

        if (p.getNsOverride() && p.getNsEnabled()) {
            if (p.getBuiltinNsEnabled()) {
                WebRtcAudioUtils.setWebRtcBasedNoiseSuppressor(false);
            } else {
                // The level is sent as the ordinal of the configured enum, so reordering that
                // enum's constants changes the value passed to the engine.
                mediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("nsLevel", String.valueOf(p.getNsLevel().ordinal())));
                WebRtcAudioUtils.setWebRtcBasedNoiseSuppressor(true);
            }
        }
        // levelControl is only ever added as true; when the flag is false the key is absent.
        if (levelControl) {
            mediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("levelControl", "true"));
        }

        return mediaConstraints;
    }

    /**
     * Uses fixed values instead of the settings provider and never touches WebRtcAudioUtils;
     * disableEc turns all four base effects off, otherwise they are all on together with
     * googDAEchoCancellation.
     */
    public static MediaConstraints createAudioMediaConstraints(boolean disableEc, boolean levelControl) {
        MediaConstraints mediaConstraints = new MediaConstraints();

        if (disableEc) {
            mediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googEchoCancellation", "false"));
            mediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googAutoGainControl", "false"));
            mediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googHighpassFilter", "false"));
            mediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googNoiseSuppression", "false"));
        } else {
            mediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googEchoCancellation", "true"));
            mediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googDAEchoCancellation", "true"));
            mediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googAutoGainControl", "true"));
            mediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googHighpassFilter", "true"));
            mediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googNoiseSuppression", "true"));
        }
        if (levelControl) {
            mediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("levelControl", "true"));
        }

        return mediaConstraints;
    }

    /**
     * Create a {@code MediaConstraints} object from the provided
     * {@link OfferAnswerConstraints}.
     *
     * @param offerAnswerConstraints The offer/answer constraints
     *
     * @return A {@code MediaConstraints} built from the offerAnswerConstraints
     */
    public static MediaConstraints createRTCMediaConstraintsFrom(
            OfferAnswerConstraints offerAnswerConstraints) {
        // Each offer/answer flag maps to its own string constraint, while googUseRtpMUX is always
        // true regardless of the input.
        MediaConstraints constraints = new MediaConstraints();

        constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", offerAnswerConstraints.getReceiveAudio() ? "true" : "false"));
        constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", offerAnswerConstraints.getReceiveVideo() ? "true" : "false"));
        constraints.mandatory.add(new MediaConstraints.KeyValuePair("VoiceActivityDetection", offerAnswerConstraints.getVoiceActivityDetection() ? "true" : "false"));
        constraints.mandatory.add(new MediaConstraints.KeyValuePair("IceRestart", offerAnswerConstraints.getRestartIce() ? "true" : "false"));
        constraints.mandatory.add(new MediaConstraints.KeyValuePair("googUseRtpMUX", "true"));

        return constraints;
    }
}
