/*
 * Zips files into one output archive on an AsyncTask worker thread, then hands that archive to a
 * callback on the main thread. The files come from the execute arguments. The include, exclude and
 * optional extra path lists go unchanged to IncidentIdHelper.zipFiles.
 */
package com.ixlevan.rooms.common.settings.feedback;

import android.os.AsyncTask;

import com.selvedex.uikit.util.IncidentIdHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LogArchiveTask extends AsyncTask<File, Void, Long> {

    private final File outputFile;
    private final List<String> includePaths;
    private final List<String> excludePaths;
    private final List<String> extraPaths;
    private final ArchiveCallback callback;

    public LogArchiveTask(File outputFile, List<String> includePaths, List<String> excludePaths, ArchiveCallback callback) {
        // Extra paths default to null.
        this(outputFile, includePaths, excludePaths, callback, null);
    }

    public LogArchiveTask(File outputFile, List<String> includePaths, List<String> excludePaths, ArchiveCallback callback, List<String> extraPaths) {
        this.outputFile = outputFile;
        this.includePaths = includePaths;
        this.excludePaths = excludePaths;
        this.callback = callback;
        this.extraPaths = extraPaths;
    }

    @Override
    protected Long doInBackground(File... files) {
        return compressFiles(files);
    }

    @Override
    protected void onPostExecute(Long size) {
        notifyCallback(size);
    }

    /**
     * Compresses the given files into the output archive and returns its size.
     *
     * @param files list of files used for archiving
     */
    protected Long compressFiles(File... files) {
        // The parent folder is created first, so the archive can be written into a folder that
        // does not yet exist.
        final File parentDir = outputFile.getParentFile();
        if (parentDir != null && !parentDir.exists()) {
            parentDir.mkdirs();
        }

        IncidentIdHelper.zipFiles(new ArrayList<>(Arrays.asList(files)), outputFile, includePaths, excludePaths, extraPaths);
        // This length reaches onPostExecute, but the callback receives only the file.
        return outputFile.length();
    }

    protected void notifyCallback(Long size) {
        // With no callback set, the archive is still written, but nothing is notified.
        super.onPostExecute(size);

        if (callback != null) {
            callback.onArchived(outputFile);
        }
    }

    public interface ArchiveCallback {
        void onArchived(File inputFile);
    }
}
