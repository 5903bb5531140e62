package com.ixlevan.pal.core;

import java.util.ArrayList;

/*
*zipAPI from PAL is used for zip package log files
*/
public abstract class ILogUploadProvider {
    /**
     * this method is appended to log upload request
     */
    public abstract void uploadLogFiles(ArrayList<XUploadRequest> logFiles, IUploadCallback callback);
}
