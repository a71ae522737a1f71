package com.melroRen.tjdmain.utils;

import com.evdeno.tjdmain.icentre.ICC;

import java.io.File;

public class FileUtils {

    /**
     * Folder dir among the app's external files (kind 3: downloaded files), created when missing,
     * with a trailing separator; with a name, the file's path in it.
     */
    public static String GetPath(int kind, String dir, String name) {
        File folder = ICC.GetContext().getExternalFilesDir(dir);
        folder.mkdirs();
        String path = folder.getAbsolutePath() + File.separator;
        return name == null ? path : path + name;
    }

    public static boolean deleteDirectory(String path) {
        File dir = new File(path);
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    deleteDirectory(f.getAbsolutePath());
                } else {
                    f.delete();
                }
            }
        }
        return dir.delete();
    }
}
