/*
 * Maps a file name or URL to a MIME type through its extension and Android's MimeTypeMap,
 * returning null when no type is known.
 */
package com.ixlevan.pal.impl.http;

import android.webkit.MimeTypeMap;

public class MediaTypeUtils {
    private MediaTypeUtils() {

    }


    public static String getMediaType(String filename) {
        String mimeType = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(filename);
        if (extension != null) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }

        return mimeType;
    }


}
