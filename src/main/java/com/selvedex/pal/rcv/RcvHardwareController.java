/*
 * Sets the device's call and media volume from a fractional level. setSpeakerVolume gets the
 * AudioManager through the context held by the PAL bundle and passes it to a background thread.
 * That thread sets the voice call stream, or the Bluetooth SCO stream while SCO is on, and then
 * the music stream. Each stream gets an index computed by getStreamVolumeIndex. The method returns
 * true as soon as the thread starts, so failures inside the thread never reach the caller.
 */
package com.selvedex.pal.rcv;

import android.content.Context;
import android.icu.math.BigDecimal;
import android.media.AudioManager;
import android.os.Build;

import com.selvedex.core.rcv.IHardwareController;
import com.selvedex.core.rcv.RcvPalInternal;
import com.selvedex.pal.rcv.utils.RcvPalLog;

public class RcvHardwareController extends IHardwareController {

    private static final String TAG = "RcvHardwareController";
    private static final int STREAM_BLUETOOTH_SCO = 6;

    @Override
    public boolean setSpeakerVolume(float volume) {
        RcvPalLog.d(TAG, "setSpeakerVolume " + volume);
        try {
            // The cast to RcvPalBundleImpl and the system service lookup can throw (a
            // ClassCastException, or a NullPointerException if no bundle is set). The catch turns
            // either into a false result.
            AudioManager audioManager = (AudioManager) ((RcvPalBundleImpl) RcvPalInternal.getPalBundle()).getContext().getSystemService(Context.AUDIO_SERVICE);
            handleAudioVolumeOnNewThread(audioManager, volume);
        } catch (Exception e) {
            RcvPalLog.d(TAG, "setSpeakerVolume failed:" + e.toString());
            return false;
        }
        // True only means the volume thread was started, not that the volume was applied.
        return true;
    }

    private void handleAudioVolumeOnNewThread(AudioManager audioManager, float volume) {
        new Thread(() -> {
            // when Bluetooth SCO is on, the call volume goes to the Bluetooth SCO stream
            int streamType0 = audioManager.isBluetoothScoOn() ? STREAM_BLUETOOTH_SCO : AudioManager.STREAM_VOICE_CALL;
            // Flags 0 means no volume UI and no feedback sound.
            audioManager.setStreamVolume(streamType0, getStreamVolumeIndex(audioManager, streamType0, volume), 0);

            int streamType1 = AudioManager.STREAM_MUSIC;
            audioManager.setStreamVolume(streamType1, getStreamVolumeIndex(audioManager, streamType1, volume), 0);
        }).start();
    }

    /**
     * Maps a level (nominally 0..1) onto a stream's index range as min + ceil(level × (max −
     * min)), capped at max. Example with max 15, min 1 and a level of 0.5: 0.5 × 14 = 7.0, so the
     * index is 7 and the result is 8. With a level of 0.333 it rounds to 0.33, and 0.33 × 15 is
     * about 4.95, which rounds up to 5.
     */
    private int getStreamVolumeIndex(AudioManager audioManager, int streamType, float volume) {
        // Rounds half-up to two decimals, so 0.125 becomes 0.13 before scaling.
        float value = new BigDecimal(volume).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        int maxVol = audioManager.getStreamMaxVolume(streamType);
        // getStreamMinVolume exists only from API 28 (P), so older releases use 0. The SCO stream
        // also always uses 0.
        int minVol = (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || streamType == STREAM_BLUETOOTH_SCO) ? 0 : audioManager.getStreamMinVolume(streamType);
        double res = value * (maxVol - minVol);
        int index = (int) res;
        // A fraction must reach 1e-4 before it rounds up. Float error just above a whole step,
        // such as 7.0000001, therefore stays at 7.
        if (res - index >= 1.0E-4d) {
            index++;
        }
        int resultIndex = minVol + index;
        // Caps a level above 1.0 at the stream's maximum.
        if (resultIndex > maxVol) {
            resultIndex = maxVol;
        }
        RcvPalLog.d(TAG, "streamType" + streamType + "value=" + value + "index=" + resultIndex + "maxVol=" + maxVol + "minVol=" + minVol);
        return resultIndex;
    }

    @Override
    public boolean setMicrophoneVolume(float volume) {
        return true;
    }

}
