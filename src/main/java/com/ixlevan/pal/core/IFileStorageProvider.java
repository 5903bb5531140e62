package com.ixlevan.pal.core;

/*
* IFileStorageProvider interface defines iOS and Android file directories
*/
public abstract class IFileStorageProvider {
    /**
     * Get FLAC format file buffer path for iOS
     * @return FLAC format file buffer path.
     */
    public abstract String getImageBufferFilePath();

    /**
     * The returned folder depends on accountId.
     */
    public abstract String getUploadFolder(long accountId);

    /**
     * @return the application bundle path. For iOS, bundPath is application installed bundle and with sizeTypes
     * Android bundlePath should remove sizeTypes variable.
     */
    public abstract String getAppBundleFilePath(String fileName,boolean placeHolder);

    /**
     * @return the application bundle content.
     */
    public abstract String readAppBundleFile(String fileName);

    /**
     * Get retained Log File Nums..
     * @return retained log file nums assigned by customer.
     */
    public abstract int getRetainedLogFileNums();

    /**
     * Tool to uncompress file manually passed in from customer, need call API like unzipFileAtPath.
     * Note: make sure output path exists, but do not support unzippping folder
     * @param: absolute file path
     * @param: absolute output folder path
     */
    public abstract boolean uncompressFile(String filePath, String outputFolder);

    /**
     * Resolves fileName against the documents directory.
     */
    public abstract String getDocumentsPath(String fileName);

    public abstract void remove(String filePath);

    /**
     * Creates a folder from a relative name.
     */
    public abstract void createRelativeFolder(String foldName);
}
