// Stand-in for the android-upload-service library (net.gotev.uploadservice), which is not served:
// a snapshot of an upload's progress.
package net.gotev.uploadservice;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only the id, byte counts and finished files; the library's UploadInfo also gives elapsed
 * time, upload rate, retry count and files left.
 */
public class UploadInfo {
    private final String uploadId;
    private final long uploadedBytes;
    private final long totalBytes;
    private final List<String> successfullyUploadedFiles;

    public UploadInfo(String uploadId, long uploadedBytes, long totalBytes, List<String> successfullyUploadedFiles) {
        this.uploadId = uploadId;
        this.uploadedBytes = uploadedBytes;
        this.totalBytes = totalBytes;
        this.successfullyUploadedFiles = new ArrayList<>(successfullyUploadedFiles);
    }

    public String getUploadId() {
        return uploadId;
    }

    public long getUploadedBytes() {
        return uploadedBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public int getProgressPercent() {
        return totalBytes <= 0 ? 0 : (int) (uploadedBytes * 100 / totalBytes);
    }

    public List<String> getSuccessfullyUploadedFiles() {
        return successfullyUploadedFiles;
    }
}
