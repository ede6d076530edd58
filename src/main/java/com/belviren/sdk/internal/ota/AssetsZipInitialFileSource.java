/*
 * Supplies the bundled starting copy of an OTA-updatable file by extracting one named entry from a
 * zip archive stored in the app's assets. The entry is saved under destFileName.
 */
package com.belviren.sdk.internal.ota;

import android.content.Context;

import java.io.File;
import java.io.IOException;

class AssetsZipInitialFileSource implements InitialFileSource {

    private final String zipFileNameInAssets;
    private final String fileNameInZip;
    private final String destDir;
    private final String destFileName;

    public AssetsZipInitialFileSource(String zipFileNameInAssets, String fileNameInZip, String destDir, String destFileName) {
        this.zipFileNameInAssets = zipFileNameInAssets;
        this.fileNameInZip = fileNameInZip;
        this.destDir = destDir;
        this.destFileName = destFileName;
    }

    @Override
    public File getFile(Context context) throws IOException {
        // context.getDir with MODE_PRIVATE returns the app-private directory for destDir and
        // creates it when it is missing.
        return FileUtils.extractFileFromAssetsZip(context, zipFileNameInAssets, fileNameInZip, context.getDir(destDir, Context.MODE_PRIVATE), destFileName);
    }
}
