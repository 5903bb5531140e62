/*
 * Supplies rooms-device defaults for camera capture size and H.264 simulcast, and a value stored
 * in mRcvSettingsPref can override each default. isH264SimulcastEnabled derives its default from
 * Build.MODEL and the model list below. getExtraSimulcastSsrcNumber builds on that result and on
 * the device blocklist.
 */
package com.selvedex.pal.rcv;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.selvedex.core.rcv.CaptureFrame;
import com.selvedex.pal.rcv.utils.RcvMediaConstant;
import com.selvedex.pal.rcv.utils.RcvPalLog;

import java.util.Arrays;
import java.util.List;

public class RoomsSettingProvider extends RcvSettingsProvider {

    public RoomsSettingProvider(Context context) {
        super(context);
    }

    @Override
    protected CaptureFrame defaultFrameSize() {
        // Camera video size on rooms is 1280*720 by default.
        return CaptureFrame.PRESET1280X720;
    }

    @Override
    public int getExtraSimulcastSsrcNumber() {
        boolean whiteDevice = isH264SimulcastEnabled();
        int defaultValue;
        // The default is 0 when Build.DEVICE is blocklisted or simulcast is off, and 2 otherwise;
        // a stored "extra_simulcast_ssrc_number" replaces either. whiteDevice here is the
        // pref-resolved value, so a stored "rcv_h264_simulcast_enable" of true counts even on an
        // unlisted model.
        if (RcvMediaConstant.SIMULCAST_BLACKLIST.contains(Build.DEVICE) || !whiteDevice) {
            defaultValue = 0;
        } else {
            defaultValue = 2;
        }
        RcvPalLog.d("RcvSettingsProvider", "getExtraSimulcastSsrcNumber " + mRcvSettingsPref.getInt("extra_simulcast_ssrc_number", defaultValue));
        return mRcvSettingsPref.getInt("extra_simulcast_ssrc_number", defaultValue);
    }

    /**
     * Entries are matched as substrings of Build.MODEL, so a model named "PolyStudioX30 Pro" also
     * matches "PolyStudioX30".
     */
    private static final List<String> simulcastWhiteList = Arrays.asList("PolyStudioX30", "PolyG7500", "PolyStudioX50", "VR0019", "VR0020", "CU360");

    @Override
    public boolean isH264SimulcastEnabled() {
        boolean whiteDevice = false;
        // Each comparison is logged before it is checked, and the loop stops at the first match.
        for (String whitDevice : simulcastWhiteList) {
            Log.i("RcvSettingsProvider", "Model " + Build.MODEL + " whitDevice "+  whitDevice);
            if (Build.MODEL.contains(whitDevice)) {
                whiteDevice = true;
                break;
            }
        }
        RcvPalLog.d("RcvSettingsProvider", "whiteDevice " + whiteDevice + " isH264SimulcastEnabled " + mRcvSettingsPref.getBoolean("rcv_h264_simulcast_enable", whiteDevice));
        return mRcvSettingsPref.getBoolean("rcv_h264_simulcast_enable", whiteDevice);
    }

    /**
     * A stored value wins, and additionalDecodeNum is only the fallback when nothing is stored.
     */
    public int getGalleryMaxSpeakersNum(int additionalDecodeNum) {
        return mRcvSettingsPref.getInt("rcv_gallery_max_speakers_num", additionalDecodeNum);
    }
}
