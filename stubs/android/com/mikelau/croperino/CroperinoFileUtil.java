// Stand-in for com.mikelau.croperino.CroperinoFileUtil (Croperino, not served by any registry).
// Only the members the app calls. None throws a checked exception.
package com.mikelau.croperino;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Holds the one picture file (mFileTemp) that the camera writes, a gallery pick is copied into,
 * and the crop step overwrites.
 */
public class CroperinoFileUtil {

    private static File mFileTemp;

    /**
     * Nothing to ask for: the picture lives in the app's own external files folder, which needs
     * no storage permission, and other apps reach it only through Uri grants.
     */
    public static void verifyStoragePermissions(Activity activity) {
    }

    /**
     * Creates the folder named by the last CroperinoConfig inside the app's own external files
     * folder (or internal files folder when there is no external one) and points mFileTemp at
     * the configured file name in it.
     */
    public static void setupDirectory(Context context) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File folder = CroperinoConfig.directory == null ? base : new File(base, CroperinoConfig.directory);
        folder.mkdirs();
        mFileTemp = new File(folder, CroperinoConfig.imageName);
    }

    public static File getmFileTemp() {
        return mFileTemp;
    }

    /**
     * Copies the picture picked in the gallery (the Uri in data) into mFileTemp.
     */
    public static void newGalleryFile(Intent data, Activity activity) {
        try (InputStream in = activity.getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(mFileTemp)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
