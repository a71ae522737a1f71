package com.evdeno.smart.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * The user's avatar picture, kept as a file in the app's own storage.
 */
public class AvatarUtils {

    private static final String AVATAR_FILE = "avatar.png";

    public static File getFile(Context context) {
        return new File(context.getFilesDir(), AVATAR_FILE);
    }

    /** The avatar, or null when none has been kept. */
    public static Bitmap getImage(Context context) {
        File file = getFile(context);
        if (!file.exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }
}
