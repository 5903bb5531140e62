/*
 * Drives face and background effects by forwarding commands to the effect player owned by the
 * attached RcvVideoSource's custom frame processor. Each call looks up the processor and player
 * again through getRcvBanubaProcessor, so commands only take effect while setVideoSource has
 * attached a source whose processor is an RcvBanubaProcessor. Otherwise they are logged and
 * dropped. Most feature switches become callJsMethod calls that carry a script method name and a
 * string argument. The class also tracks the loaded effect name and whether a background was set,
 * and it notifies the registered IVbgEventListener when an effect is set or activated.
 */
package com.selvedex.pal.rcv;

import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.util.Log;

import com.banuba.sdk.effect_player.EffectActivatedListener;
import com.banuba.sdk.offscreen.OffscreenEffectPlayer;
import com.selvedex.core.rcv.IVbgController;
import com.selvedex.core.rcv.IVbgEventListener;
import com.selvedex.core.rcv.VirtualBackgroundConfiguration;
import com.selvedex.pal.rcv.media.IVideoFrameProcessor;
import com.selvedex.pal.rcv.media.RcvBanubaProcessor;
import com.selvedex.pal.rcv.media.RcvVideoSource;
import com.selvedex.pal.rcv.utils.RcvPalLog;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RcvIVbgController extends IVbgController implements EffectActivatedListener {
    private static final String TAG = "RcvIVbgController";

    /**
     * Empty means no effect is loaded. loadEffect sets it only when the player exists, and
     * resetEffect clears it.
     */
    private String mCurrentEffect = "";
    private RcvVideoSource mVideoSource = null;
    /**
     * Once set to true it stays true, so every later setVirtualBackground clears the previous
     * texture and video first.
     */
    private boolean mIsSetBackground = false;
    private boolean mIsLastBackgroundImage = false;
    private VirtualBackgroundConfiguration mVbConfig =
            new VirtualBackgroundConfiguration(false, 0, false,null);
    private IVbgEventListener mVbgEventListener = null;

    /**
     * The holder class is initialized on first use, so the single instance is created lazily and
     * exactly once under the JVM's class-initialization rules.
     */
    public static RcvIVbgController getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private RcvIVbgController() {
    }


    private static class InstanceHolder {
        public static RcvIVbgController INSTANCE = new RcvIVbgController();
    }

    public void setVbConfig(VirtualBackgroundConfiguration bgConfig) {
    }

    public VirtualBackgroundConfiguration getVbConfig() {
        return mVbConfig;
    }

    /**
     * Drops the call with an error log instead of throwing when no player is reachable.
     */
    private void callJsMethodSafe(String methodName, String methodArgs) {
        RcvPalLog.d(TAG, "callJsMethodSafe(" + methodName + ", " + methodArgs + ")");
        OffscreenEffectPlayer effectPlayer = getOffScreenEffectPlayer();
        if (null == effectPlayer) {
            RcvPalLog.e(TAG, "null == effectPlayer");
        } else {
            effectPlayer.callJsMethod(methodName, methodArgs);
        }
    }

    @Override
    public void setEffect(String effectName) {
        // Does nothing unless both the processor and the listener exist. It then enables the
        // processor, loads the effect and notifies the listener. The notification still happens
        // when loadEffect finds no player and only logs.
        RcvBanubaProcessor videoFrameProcessor = getRcvBanubaProcessor();
        if (videoFrameProcessor == null) {
            RcvPalLog.d(TAG, "rcvBanubaProcessor is null");
            return;
        }

        if (mVbgEventListener == null) {
            RcvPalLog.d(TAG, "mVbgEventListener is null");
            return;
        }

        videoFrameProcessor.setProcessorEnabled(true);
        loadEffect(effectName);
        mVbgEventListener.onEffectActived(effectName);

    }

    private void loadEffect(String effectName) {
        RcvPalLog.d(TAG, "loadEffect " + effectName);
        OffscreenEffectPlayer effectPlayer = getOffScreenEffectPlayer();
        if (null == effectPlayer) {
            RcvPalLog.d(TAG, "null == effectPlayer");
        } else {
            effectPlayer.loadEffect(effectName);
            mCurrentEffect = effectName;
        }
    }

    @Override
    public void resetEffect() {
        // Needs both the player and the processor. It disables frame processing before unloading
        // the effect and clears the stored name.
        OffscreenEffectPlayer effectPlayer = getOffScreenEffectPlayer();
        if (null == effectPlayer) {
            RcvPalLog.d(TAG, "null == effectPlayer");
            return;
        }
        RcvBanubaProcessor videoFrameProcessor = getRcvBanubaProcessor();
        if (videoFrameProcessor == null) {
            RcvPalLog.d(TAG, "rcvBanubaProcessor is null");
            return;
        }
        videoFrameProcessor.setProcessorEnabled(false);
        RcvPalLog.d(TAG, "effectPlayer.unloadEffect()");
        mCurrentEffect = "";
        effectPlayer.unloadEffect();

    }


    @Override
    public String currentEffectName() {
        RcvPalLog.d(TAG, "currentEffectName" + mCurrentEffect);
        return mCurrentEffect;
    }

    @Override
    public void enableVirtualBackground(boolean enable) {
        if (enable) {
            callJsMethodSafe("initBackground", "true");
        } else {
            callJsMethodSafe("deleteBackground", "true");
        }
    }

    @Override
    public void setVirtualBackground(String filePath) {
        // Extension match ignores case, and "jpeg" is accepted as well as "jpg".
        List<String> imageExtensions = Collections.unmodifiableList(Arrays.asList("jpg", "jpeg", "png"));
        // For example, "bg.JPG" gives "JPG", which lowercases to an image extension. "clip.mp4"
        // gives "mp4", so it is a video. A path with no dot gives null and is also treated as
        // video.
        String extension = getFileExtensionFromPath(filePath);
        boolean isImage = extension != null && imageExtensions.contains(extension.toLowerCase(Locale.ROOT));
        setVirtualBackground(filePath, isImage, extension);
    }

    /**
     * Returns the text after the last dot anywhere in the path, so "/dir.v2/file" gives "v2/file"
     * and a trailing dot gives "". Null input and a path without a dot both give null.
     */
    private String getFileExtensionFromPath(String filePath) {
        if (filePath == null) {
            return null;
        }

        int lastDotIndex = filePath.lastIndexOf(".");

        if (lastDotIndex == -1) {
            return null;
        }

        return filePath.substring(lastDotIndex + 1);
    }

    /**
     * Clears any earlier background, records the new state, and builds {path, type, orientation}.
     * It sends the result as one setBackgroundMedia call.
     */
    private void setVirtualBackground(String filePath, boolean isImage, String extension) {
        if (mIsSetBackground) {
            callJsMethodSafe("BackgroundTexture.clear", "");
            callJsMethodSafe("BackgroundVideo.clear", "");
        }
        mIsSetBackground = true;
        mIsLastBackgroundImage = isImage;

        Map<String, Object> bgMap = new HashMap<>();
        bgMap.put("path", filePath);
        bgMap.put("type", isImage ? "image" : "video");
        JSONObject jsonObject = new JSONObject(bgMap);
        try {
            String exifValue = "";
            if (isImage) {
                // Building an ExifInterface reads the file and may throw an IOException. The catch
                // below handles it, leaves out the orientation key and still sends the media.
                ExifInterface exifInterface = new ExifInterface(filePath);
                exifValue = exifInterface.getAttribute(ExifInterface.TAG_ORIENTATION);
            }
            if (!isImage) {
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                try {
                    mediaMetadataRetriever.setDataSource(filePath);
                    // Returns the rotation in degrees as a string, or null if the file has none.
                    exifValue = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                } catch (RuntimeException e) {
                    Log.e(TAG, "Exception while video metadata read.", e);
                    exifValue = null;
                } finally {
                    // The retriever is released also when setDataSource throws.
                    mediaMetadataRetriever.release();
                }
            }
            // An orientation that stays null or is not matched becomes 0.
            int orientation = 0;
            if (exifValue != null) {
                // Video rotation already comes in degrees (90/180/270). EXIF orientation uses
                // codes instead (ROTATE_90 is 6, ROTATE_180 is 3, ROTATE_270 is 8), so EXIF "6"
                // maps to 90 and "1" (normal) falls to the default of 0.
                switch (Integer.parseInt(exifValue)) {
                    case 90:
                        orientation = 90;
                        break;
                    case 180:
                        orientation = 180;
                        break;
                    case 270:
                        orientation = 270;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        orientation = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        orientation = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        orientation = 270;
                        break;
                    default:
                        orientation = 0;
                }
            }
            jsonObject.put("orientation", orientation);

        } catch (IOException e) {
            Log.e(TAG, "Exception while exif is created.", e);
        } catch (JSONException e) {
            Log.e(TAG, "Exception while orientation read.", e);
        }
        // Runs even after a caught exception, so the background is always sent, with or without
        // orientation.
        callJsMethodSafe("setBackgroundMedia", jsonObject.toString());

    }

    @Override
    public void enableBlurBackground(boolean enable) {
        if (enable) {
            callJsMethodSafe("initBlurBackground", "true");
        } else {
            callJsMethodSafe("deleteBlurBackground", "true");
        }
    }

    @Override
    public void setBlurStrength(int blurValue) {
        // Sends the blur radius as a decimal string, for example 12 becomes "12".
        callJsMethodSafe("setBlurRadius", blurValue + "");
    }

    @Override
    public void enableLipsColor(boolean enable) {
        if (enable) {
            callJsMethodSafe("initLipsColoring", "true");
        } else {
            callJsMethodSafe("deleteLipsColoring", "true");
        }
    }

    @Override
    public void setLipsColor(String colorArg) {
        // Sends the colour through the same script method that enableLipsColor(true) calls, with
        // the colour string in place of "true".
        callJsMethodSafe("initLipsColoring", colorArg);
    }

    @Override
    public void enableEyesColor(boolean enable) {
        if (enable) {
            callJsMethodSafe("initEyesColoring", "true");
        } else {
            callJsMethodSafe("deleteEyesColoring", "true");
        }
    }

    @Override
    public void setEyesColor(String arrayArg) {
        callJsMethodSafe("setEyesColor", arrayArg);
    }

    @Override
    public void enableHairColor(boolean enable) {
        if (enable) {
            callJsMethodSafe("initHairColoring", "true");
        } else {
            callJsMethodSafe("deleteHairColoring", "true");
        }
    }

    @Override
    public void setHairColor(String colorArg) {
        callJsMethodSafe("setHairColor", colorArg);
    }

    @Override
    public void setVideoBackground(String videoFilePath) {
        // Passes the path straight through, without clearing earlier media, updating
        // mIsSetBackground or detecting rotation.
        callJsMethodSafe("setBackgroundVideo", videoFilePath);
    }


    @Override
    public void setBackgroundMedia(String mediaParam) {
        // Takes a prepared JSON string, unlike setVirtualBackground, which builds one and clears
        // earlier media first.
        callJsMethodSafe("setBackgroundMedia", mediaParam);
    }

    @Override
    public void initComponents() {

    }

    @Override
    public void onDataUpdate(String argment) {
        callJsMethodSafe("onDataUpdate", argment);
    }


    @Override
    public void setEventListener(IVbgEventListener eventListener) {
        // setEffect does nothing until a listener is set.
        mVbgEventListener = eventListener;
    }

    @Override
    public void onEffectActivated(String effectName) {
        RcvPalLog.d(TAG, "--> effect " + effectName + " activated");
        if (mVbgEventListener != null) mVbgEventListener.onEffectActived(effectName);
        else RcvPalLog.d(TAG, "mVbgEventListener is null");
    }

    public void setVideoSource(RcvVideoSource videoSource) {
        RcvPalLog.d(TAG, "setVideoSource:" + videoSource.hashCode());
        // Replaces any source attached earlier; the hash code only appears in the log.
        mVideoSource = videoSource;
    }

    public void removeVideoSource(RcvVideoSource videoSource) {
        // Compares by identity, so removing a stale source leaves a newer one attached.
        if (mVideoSource == videoSource) {
            RcvPalLog.d(TAG, "removeVideoSource:" + videoSource.hashCode());
            mVideoSource = null;
        }
    }

    public OffscreenEffectPlayer getOffScreenEffectPlayer() {
        RcvBanubaProcessor videoFrameProcessor = getRcvBanubaProcessor();
        if (videoFrameProcessor == null) {
            RcvPalLog.d(TAG, "videoFrameProcessor is null");
            return null;
        }

        return videoFrameProcessor.getEffectPlayer();
    }

    /**
     * instanceof is also false for a null processor, so a missing processor and a processor of
     * another type both give null.
     */
    public RcvBanubaProcessor getRcvBanubaProcessor() {
        if (mVideoSource == null) {
            RcvPalLog.d(TAG, "videoSource is null");
            return null;
        }

        IVideoFrameProcessor videoFrameProcessor = mVideoSource.getCustomProcessor();
        if (!(videoFrameProcessor instanceof RcvBanubaProcessor)) {
            RcvPalLog.d(TAG, "!(videoFrameProcessor instanceof RcvBanubaProcessor)");
            return null;
        }
        return (RcvBanubaProcessor) videoFrameProcessor;
    }
}
