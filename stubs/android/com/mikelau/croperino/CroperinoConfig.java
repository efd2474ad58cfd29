// Stand-in for com.mikelau.croperino.CroperinoConfig (Croperino, not served by any registry).
// Only the member the app calls.
package com.mikelau.croperino;

/**
 * Names the picture file that camera, gallery and crop share. The app creates it without
 * keeping it, so the values are held statically for CroperinoFileUtil.setupDirectory.
 */
public class CroperinoConfig {

    static String imageName;
    static String directory;
    static String rawDirectory;

    /**
     * @param imageName    file name of the shared picture
     * @param directory    folder, inside the app's own external files folder, that holds it
     * @param rawDirectory shared-storage folder; kept but not used, because the picture lives in
     *                     the app's own storage
     */
    public CroperinoConfig(String imageName, String directory, String rawDirectory) {
        CroperinoConfig.imageName = imageName;
        CroperinoConfig.directory = directory;
        CroperinoConfig.rawDirectory = rawDirectory;
    }
}
