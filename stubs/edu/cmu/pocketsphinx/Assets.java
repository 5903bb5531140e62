// Stand-in for the PocketSphinx Android speech engine (edu.cmu.pocketsphinx), which is not served:
// the folder the engine's model files live in (the app's "sync" files folder, made if missing).
package edu.cmu.pocketsphinx;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class Assets {
    private final File syncDir;

    public Assets(Context context) throws IOException {
        File base = context.getExternalFilesDir(null);
        syncDir = new File(base != null ? base : context.getFilesDir(), "sync");
    }

    /**
     * Only makes the folder, unlike PocketSphinx, which copies the app's packaged model assets
     * into it.
     */
    public File syncAssets() throws IOException {
        if (!syncDir.isDirectory() && !syncDir.mkdirs()) {
            throw new IOException("Cannot create " + syncDir);
        }
        return syncDir;
    }
}
