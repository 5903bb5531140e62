/*
 * Resolves resource names to files by copying Android assets into a "bundle" folder under the
 * app's files directory the first time each one is requested. pathForResource builds the file
 * name, readAppBundleFile copies the asset when the file is absent, and copyAssetToDirectory
 * creates the folder and streams the asset through writeFile. I/O errors are logged through
 * RCRTCEngine, not thrown.
 */
package com.ixlevan.rcrtc;

import android.content.Context;

import com.ixlevan.rtc.LocalResource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class LocalResourceImpl extends LocalResource{
    private static final String TAG = "LocalResourceImpl";
    private static final int WRITE_FILE_BUFF_SIZE = 4096;
    private final Context mApplicationContext;
    private final String mApplicationFilesDir;
    private final String mApplicationBundleFilesDir;

    public LocalResourceImpl(Context context) {
        mApplicationContext = context;
        // Both paths are fixed at construction: with a files directory F, the bundle folder is
        // F/bundle.
        mApplicationFilesDir = context.getFilesDir().getAbsolutePath();
        mApplicationBundleFilesDir = getDocumentsPath("bundle");
    }

    private String getDocumentsPath(String path) {
        String location = mApplicationFilesDir;
        // An empty path returns the files directory itself, with no separator added.
        if (!path.isEmpty()) {
            location += File.separator + path;
        }

        return location;
    }

    private boolean isFileExist(String filePath) {
        File file = new File(filePath);
        return file.exists();
    }

    private boolean detectBundleDir() {
        File bundleDir = new File(mApplicationBundleFilesDir);
        if (!bundleDir.exists()) {
            // A false result from mkdirs makes copyAssetToDirectory log and return before it opens
            // the asset.
            return bundleDir.mkdirs();
        }

        return true;
    }

    private void writeFile(InputStream input, File dst) throws IOException {
        OutputStream out = null;
        try {
            out = new FileOutputStream(dst);
            byte[] buf = new byte[WRITE_FILE_BUFF_SIZE];
            int len;
            // read returns -1 only at end of stream, and each pass writes just the len bytes read,
            // so a final short chunk is not padded.
            while ((len = input.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            out.flush();
        }

        finally {
            // Only the output is closed here; copyAssetToDirectory owns and closes the input.
            if (out != null)
                out.close();
        }
    }

    private void copyAssetToDirectory(String assetFile, String folder) {
        if (!detectBundleDir()) {
            RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelError,"Failed to create bundle directory: " + mApplicationBundleFilesDir);
            return;
        }

        InputStream input = null;
        try {
            input = mApplicationContext.getResources().getAssets().open(assetFile);
            File dst = new File(folder, assetFile);
            writeFile(input, dst);
        } catch (IOException e) {
            RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelError,"Failed to copy asset file: " + assetFile + " " + e.getMessage());
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ex) {
                    RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelError,"Failed to copy asset file: " + assetFile + " " + ex.getMessage());
                }
            }
        }
    }

    @Override
    public String pathForResource(String name, String type) {
        String fileName = name;
        // Adds the extension only if it is missing: ("ring", "wav") gives "ring.wav", and
        // ("ring.wav", "wav") is kept as is.
        if (!name.endsWith("." + type)) {
            fileName = name + "." + type;
        }
        String filePath = readAppBundleFile(fileName);
        // readAppBundleFile returns the path even when copying failed, so existence is checked
        // again and a missing resource yields "".
        if (!filePath.isEmpty() && isFileExist(filePath)) {
            return filePath;
        }

        return "";
    }

    public String readAppBundleFile(String fileName) {
        if (!isFileExist(mApplicationBundleFilesDir + File.separator + fileName)) {
            RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelInfo,"getAppBundleFilePath() " + fileName + " not exist, do the copy");
            copyAssetToDirectory(fileName, mApplicationBundleFilesDir);
        }

        return mApplicationBundleFilesDir + File.separator + fileName;
    }
}
