/*
 * Three download stages of a background resource: remote, downloading, downloaded.
 */
package com.selvedex.core.rcv;

public enum VbgResourceDownloadState {
    REMOTE,
    DOWNLOADING,
    DOWNLOADED;
}
