package com.melroRen.tjdmain.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Files for picked pictures: a fresh crop target in the app's own "photo" folder (shared through
 * the FileProvider, see UriPathUtils), and the cropped file read back at the watch's size.
 */
public class PhotoUtil {

    /** A new, not yet existing crop file, or "" when the folder cannot be made. */
    public static String getPath(Context context) {
        File dir = new File(context.getFilesDir(), "photo");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return "";
        }
        return new File(dir, "crop_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }

    /** Decodes the file and scales it to exactly w x h, or returns null when it is no picture. */
    public static Bitmap convertToBitmap(String path, int w, int h) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        if (bitmap.getWidth() == w && bitmap.getHeight() == h) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }
}
