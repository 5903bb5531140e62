package com.ixlevan.rooms.common;

/** Build switches of the shared app layer (what the build would generate for this module). */
public final class BuildConfig {
    public static final String VERSION_NAME = "21.4.20.073";
    /** Release builds for the Play Store mask personal data and pick production keys. */
    public static final boolean PLAY_STORE = false;
    public static final boolean FORCE_LANDSCAPE = true;
    public static final boolean LOG_ENABLED = true;
    public static final boolean ENABLE_LOG = true;
    public static final boolean ENABLE_UPLOADING_LOG = true;
    public static final boolean ENABLE_ADVANCED_LOGGING = false;
    public static final boolean ENABLE_SEGMENT = false;
    public static final int SEGMENT_FLUSH_QUEUE_SIZE = 20;
    public static final boolean ENABLE_LAUNCH_DARKLY = false;
    public static final boolean LAUNCH_DARKLY_STREAMING_MODE = false;
    public static final long LAUNCH_DARKLY_FLAG_POLLING_INTERVAL = 300000L;

    private BuildConfig() {
    }
}
