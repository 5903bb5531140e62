// Stand-in for the android-upload-service library (net.gotev.uploadservice), which is not served:
// the notification settings of an upload, kept as given (this stand-in shows no notification).
package net.gotev.uploadservice;

import android.app.PendingIntent;

/**
 * Only title, click intent and clear-on-action can be set for all statuses here; the library's
 * config also has setters for icons, icon colours and actions.
 */
public class UploadNotificationConfig {
    public static class StatusConfig {
        public String title;
        public String message;
        public int iconResourceID;
        public PendingIntent clickIntent;
        public boolean clearOnAction;
    }

    private final StatusConfig progress = new StatusConfig();
    private final StatusConfig completed = new StatusConfig();
    private final StatusConfig error = new StatusConfig();
    private final StatusConfig cancelled = new StatusConfig();
    private boolean ringToneEnabled;

    private StatusConfig[] all() {
        return new StatusConfig[]{progress, completed, error, cancelled};
    }

    public UploadNotificationConfig setTitleForAllStatuses(String title) {
        for (StatusConfig c : all()) c.title = title;
        return this;
    }

    public UploadNotificationConfig setClickIntentForAllStatuses(PendingIntent intent) {
        for (StatusConfig c : all()) c.clickIntent = intent;
        return this;
    }

    public UploadNotificationConfig setClearOnActionForAllStatuses(boolean clear) {
        for (StatusConfig c : all()) c.clearOnAction = clear;
        return this;
    }

    public UploadNotificationConfig setRingToneEnabled(boolean enabled) {
        ringToneEnabled = enabled;
        return this;
    }

    public boolean isRingToneEnabled() {
        return ringToneEnabled;
    }

    public StatusConfig getProgress() {
        return progress;
    }

    public StatusConfig getCompleted() {
        return completed;
    }

    public StatusConfig getError() {
        return error;
    }

    public StatusConfig getCancelled() {
        return cancelled;
    }
}
