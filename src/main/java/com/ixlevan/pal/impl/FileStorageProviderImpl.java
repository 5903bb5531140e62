/*
 * Maps relative names to paths under the app's internal files directory and keeps a "bundle"
 * subfolder filled with copies of packaged assets. Assets are copied on demand, or recopied when a
 * reload is asked for. The class also reads assets as text, deletes file trees and extracts zip
 * archives. During extraction, each entry path is canonicalized and checked to lie inside the
 * target directory before anything is written.
 */
package com.ixlevan.pal.impl;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.ixlevan.pal.core.IFileStorageProvider;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

class FileStorageProviderImpl extends IFileStorageProvider {

    /**
     * Chunk size for asset copies in writeFile; uncompressFile uses its own 8192-byte buffer.
     */
    private static final int WRITE_FILE_BUFF_SIZE = 1024 * 4;
    private static final String TAG = "FileStorageProviderImpl";

    private final String mApplicationFilesDir;
    private final String mApplicationBundleFilesDir;
    private final Context mApplicationContext;

    FileStorageProviderImpl(Context context) {
        mApplicationContext = context;
        mApplicationFilesDir = context.getFilesDir().getAbsolutePath();
        // Must come after mApplicationFilesDir is assigned, because getDocumentsPath builds on it.
        mApplicationBundleFilesDir = getDocumentsPath("bundle");
    }

    @Override
    public String getDocumentsPath(String subDirPath) {
        // An empty name returns the base directory itself, and a null name throws. Example:
        // "bundle" gives "<filesDir>/bundle".
        if(!subDirPath.isEmpty()) {
            return mApplicationFilesDir + File.separator + subDirPath;
        }
        return mApplicationFilesDir;
    }

    @Override
    public void createRelativeFolder(String relativePath) {
        // mkdirs also creates missing parent folders, and its result is not checked.
        File file = new File(getDocumentsPath(relativePath));
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    @Override
    public void remove(String fullPath) {
        File file = new File(fullPath);
        // Recurses into each child of a directory and calls delete only on non-directories. A path
        // that does not exist is neither, so nothing happens.
        if (file.isDirectory()) {
            String[] children = file.list();
            if (children != null) {
                for (int i = 0; i < children.length; i++) {
                    remove(fullPath + File.separator + children[i]);
                }
            }
        } else {
            file.delete();
        }
    }

    @Override
    public String readAppBundleFile(String fileName) {
        BufferedReader input = null;
        try {
            // Reads the asset with the platform default charset. Lines are appended without
            // separators, so the result holds no line breaks.
            input = new BufferedReader(new InputStreamReader(
                    mApplicationContext.getAssets().open(fileName)));
            StringBuilder sb = new StringBuilder();
            String line = input.readLine();
            while (line != null) {
                sb.append(line);
                line = input.readLine();
            }
            return sb.toString();
        } catch (IOException exception) {
            Log.e(TAG, "readAppBundleFile", exception);
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
            } catch (IOException exception) {
                Log.e(TAG, "readAppBundleFile", exception);
            }
        }
        // Reached only after an IOException, such as a missing asset, so failure yields an empty
        // string.
        return "";
    }

    @Override
    public String getAppBundleFilePath(String fileName, boolean reloadFile) {
        String fileFullPath = mApplicationBundleFilesDir + File.separator + fileName;
        // A missing copy is created from the asset. An existing copy is deleted and recopied only
        // when reloadFile is true.
        if (!isFileExist(fileFullPath)) {
            Log.i(TAG, "getAppBundleFilePath() " + fileName + " not exist, do the copy");
            copyAssetToDirectory(fileName, mApplicationBundleFilesDir);
        }
        else if (reloadFile) {
            Log.i(TAG, "getAppBundleFilePath() " + fileName + " not exist, remove cached files and do the copy");
            remove(fileFullPath);
            copyAssetToDirectory(fileName, mApplicationBundleFilesDir);
        }
        // The path is returned even if the copy failed, so callers cannot tell from it whether the
        // file exists.
        return mApplicationBundleFilesDir + File.separator + fileName;
    }

    @Override
    public String getUploadFolder(long accoutId) {
        StringBuilder builder = new StringBuilder(32);
        // Example: account 42 gives "<filesDir>/42/UploadFolder". The folder is not created here.
        builder.append(mApplicationContext.getFilesDir().getAbsolutePath())
                .append(File.separator).append(accoutId).append(File.separator).append("UploadFolder");
        return builder.toString();
    }

    @Override
    public String getImageBufferFilePath() {
        StringBuilder builder = new StringBuilder();
        // Lives in the cache directory rather than the files directory, and is not created here.
        builder.append(mApplicationContext.getCacheDir().getAbsolutePath())
                .append(File.separator).append("image_cache");
        return builder.toString();
    }

    @Override
    public int getRetainedLogFileNums() {
        return 10;
    }

    @Override
    public boolean uncompressFile(String zipFileName, String targetDir) {
        File zipFile = new File(zipFileName);
        try (ZipInputStream zipInputStream =
                     new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)))) {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zipInputStream.getNextEntry()) != null) {
                // Throws IllegalStateException for an entry that would land outside targetDir. The
                // outer catch turns that into a false result.
                String name = validateFilename(entry.getName(), targetDir);
                File file = new File(name);
                // Directory entries create themselves; file entries create their parent, so
                // archives without explicit directory entries still extract.
                File dir = entry.isDirectory() ? file : file.getParentFile();
                if (dir != null) {
                    if (!dir.isDirectory() && !dir.mkdirs()) {
                        throw new FileNotFoundException("Failed to ensure directory: " +
                                dir.getAbsolutePath());
                    }
                }
                if (entry.isDirectory()) {
                    continue;
                }
                try (FileOutputStream fileOutputStream = new FileOutputStream(file)){
                    int nBytes;
                    // ZipInputStream returns -1 at the end of the current entry, not the whole
                    // archive, so this copies exactly one entry.
                    while((nBytes=zipInputStream.read(buffer)) != -1){
                        fileOutputStream.write(buffer, 0, nBytes);
                    }
                }
            }
            Log.i(TAG, "uncompressFile(" + zipFileName + ", " + targetDir + ") Success.");
            return true;
        }
        catch (Exception e) {
            Log.e(TAG, "uncompressFile(" + zipFileName + ", " + targetDir + ")" + e.getMessage());
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Both paths are canonicalized, so ".." segments and symbolic links are resolved before the
     * comparison. Example: target "/data/x" with entry "../y" resolves to "/data/y", which is
     * rejected.
     */
    private String validateFilename(String filename, String directory) throws IOException {
        File file = new File(directory, filename);
        String canonicalPath = file.getCanonicalPath();
        String canonicalDirPath = new File(directory).getCanonicalPath();
        // The trailing separator stops a sibling such as "/data/xy" from matching the prefix
        // "/data/x".
        String dirPrefix = canonicalDirPath.endsWith(File.separator)
                ? canonicalDirPath : canonicalDirPath + File.separator;
        if (canonicalPath.equals(canonicalDirPath) || canonicalPath.startsWith(dirPrefix)) {
            return canonicalPath;
        } else {
            throw new IllegalStateException("File is outside extraction target directory.");
        }
    }

    private boolean isFileExist(String fileName) {
        return new File(fileName).exists();
    }

    private void copyAssetToDirectory(String assetName, String dirPath) {
        // Always checks the bundle folder, whatever dirPath is, and skips the copy silently if the
        // folder cannot be created.
        if (!detectBundleDir()) {
            return;
        }

        InputStream input = null;
        try {
            AssetManager assets = mApplicationContext.getResources().getAssets();
            input = assets.open(assetName);
            // An asset name with subfolders needs those folders to exist under dirPath, because
            // only the bundle folder itself is created.
            File destFile = new File(dirPath, assetName);
            writeFile(input, destFile);
        }
        catch (IOException exception) {
            Log.e(TAG, "Failed to copy asset file: " + assetName, exception);
        }
        finally {
            try {
                if (input != null) {
                    input.close();
                }
            }
            catch (IOException exception) {
                Log.e(TAG, "Failed to copy asset file: " + assetName, exception);
            }
        }
    }

    private boolean detectBundleDir() {
        File bundleDir = new File(mApplicationBundleFilesDir);
        if(!bundleDir.exists()) {
            return bundleDir.mkdirs();
        }
        return true;
    }

    /**
     * Closes only the output stream; the caller owns the input stream and closes it.
     */
    private void writeFile(InputStream input, File destFile) throws IOException {
        OutputStream output = null;
        try {
            output = new FileOutputStream(destFile);
            byte[] buffer = new byte[WRITE_FILE_BUFF_SIZE];
            int readLen;
            while((readLen = input.read(buffer)) != -1){
                output.write(buffer, 0, readLen);
            }
            output.flush();
        }
        catch (IOException e){
            throw e;
        }
        finally {
            if(output != null) {
                output.close();
            }
        }
    }
}
