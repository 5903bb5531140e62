/*
 * Holds a feedback attachment's url and filename, which Gson fills from the JSON keys of the same
 * names; callers can only read them, as there are no setters.
 */
package com.ixlevan.rooms.common.settings.feedback;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeedbackAttachment {
    @Expose
    @SerializedName("url")
    private String url;

    @Expose
    @SerializedName("filename")
    private String filename;

    public String getUrl() {
        return url;
    }

    public String getFilename() {
        return filename;
    }
}
