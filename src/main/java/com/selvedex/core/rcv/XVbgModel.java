/*
 * Describes one background entry by index, VbgBackgroundType, thumbnail path, content path and id,
 * plus download progress. The progress is a VbgResourceDownloadState with received and total byte
 * counts. All values are fixed at construction, so reporting new progress takes a new instance.
 */
package com.selvedex.core.rcv;

public final class XVbgModel {
    final int index;

    final VbgBackgroundType type;

    final String thumbnailPath;

    final String path;

    final String id;

    /**
     * Nothing ties downloadState to the byte counts. DOWNLOADED with receivedBytes below
     * totalBytes is accepted.
     */
    final VbgResourceDownloadState downloadState;

    /**
     * Both counts are int, so each tops out at Integer.MAX_VALUE, about 2 GiB. receivedBytes is
     * not checked against totalBytes.
     */
    final int receivedBytes;

    final int totalBytes;

    public XVbgModel(int index, VbgBackgroundType type, String thumbnailPath, String path,
            String id, VbgResourceDownloadState downloadState, int receivedBytes, int totalBytes) {
        this.index = index;
        this.type = type;
        this.thumbnailPath = thumbnailPath;
        this.path = path;
        this.id = id;
        this.downloadState = downloadState;
        this.receivedBytes = receivedBytes;
        this.totalBytes = totalBytes;
    }

    public int getIndex() {
        return index;
    }

    public VbgBackgroundType getType() {
        return type;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public String getPath() {
        return path;
    }

    public String getId() {
        return id;
    }

    public VbgResourceDownloadState getDownloadState() {
        return downloadState;
    }

    public int getReceivedBytes() {
        return receivedBytes;
    }

    public int getTotalBytes() {
        return totalBytes;
    }

    @Override
    public String toString() {
        return "XVbgModel{"
                + "index=" + index
                + ",type=" + type
                + ",thumbnailPath=" + thumbnailPath
                + ",path=" + path
                + ",id=" + id
                + ",downloadState=" + downloadState
                + ",receivedBytes=" + receivedBytes
                + ",totalBytes=" + totalBytes
                + "}";
    }
}
