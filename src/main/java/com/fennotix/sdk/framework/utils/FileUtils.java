package com.fennotix.sdk.framework.utils;

import java.io.File;
import java.io.IOException;

/**
 * File helpers.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Deletes the file at path; true when no file is left there. A null path gives false.
     */
    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        // A directory at path is left in place and gives false.
        return !file.exists() || (file.isFile() && file.delete());
    }

    /**
     * Creates the file and its parent directories unless it exists; true when it is a file afterwards.
     */
    public static boolean createOrExistsFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            // An existing directory at path gives false.
            return file.isFile();
        }
        File parent = file.getParentFile();
        // mkdirs returns false when the directory already exists, hence the isDirectory check
        // before it.
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return false;
        }
        try {
            // This is false if another thread or process creates the file after the exists check.
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }
}
