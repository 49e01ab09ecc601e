/*
 * Creates directories and removes them recursively, reporting success as whether the directory
 * exists, or is gone, afterwards.
 */
package com.cytalor.utils;

import java.io.File;

/**
 * Directory helpers for the games module's file cache.
 */
public class FileHelper {

    /**
     * Creates the directory and its parents; true when it exists afterwards.
     */
    public static boolean createDirectory(String path) {
        File dir = new File(path);
        // An existing directory counts as success without calling mkdirs, which returns false when
        // it creates nothing.
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * Deletes the directory with everything in it; true when it is gone afterwards.
     */
    public static boolean deleteDirectory(String path) {
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        // listFiles is null for plain files and missing paths, which ends the recursion there.
        // Results from the children are ignored, and the final check alone decides.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // A path that never existed also returns true.
        return file.delete() || !file.exists();
    }
}
