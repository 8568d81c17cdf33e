/*
 * Builds File paths inside named folders at the root of external storage.
 */
package com.bravirel.creditassitant.util;

import android.os.Environment;

import java.io.File;

public class StorageFiles {
    private static final String TAG = StorageFiles.class.getSimpleName();

    /**
     * Returns null unless external storage is mounted. The result of mkdirs is ignored, so the
     * returned folder may not exist.
     */
    private static File getExternalDir(final String name) {
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

        File dir = null;
        if (sdCardExist) {
            dir = new File(Environment.getExternalStorageDirectory(), name);
        }

        if (dir != null) {
            try {
                dir.mkdirs();
            } catch (Exception e) {
                // do nothing
            }
        }

        return dir;
    }


    /**
     * Only the path is built; the file itself is not created, and null means storage was
     * unavailable.
     */
    public static File getExternalFile(final String dirName, final String name) {
        final File dir = getExternalDir(dirName);
        if (dir == null) {
            return null;
        }
        return new File(dir, name);
    }


}
