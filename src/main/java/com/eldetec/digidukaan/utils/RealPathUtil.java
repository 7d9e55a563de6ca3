package com.eldetec.digidukaan.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Turns a picked file's Uri into a file path: a file Uri gives its path, a content Uri the path
 * that the media store records for it (null when it records none).
 */
public class RealPathUtil {

    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
        }
        return path;
    }

    // A document Uri's path part (e.g. /storage/emulated/0/Movies/a.mp4).
    public static String getDocumentPath(Uri uri) {
        return uri.getPath();
    }
}
