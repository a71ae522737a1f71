package com.evdeno.smart.photo;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Turns a file of the app into a content Uri another app (the crop screen) may write to, through
 * the FileProvider the manifest declares.
 */
public class UriPathUtils {

    public static Uri getUri(Context context, String path) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
    }
}
