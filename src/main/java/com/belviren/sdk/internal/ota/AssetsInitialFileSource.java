/*
 * Supplies the bundled starting copy of an OTA-updatable file by extracting one asset into a
 * private app directory. The asset is read either from the top level of assets or from a
 * subdirectory inside them.
 */
package com.belviren.sdk.internal.ota;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

class AssetsInitialFileSource implements InitialFileSource {
    private final String dirNameInAssets;
    private final String fileNameInAssets;
    private final String destDir;
    private final String destFileName;

    /**
     * Shorthand for assets at the top level: it passes null as the subdirectory, and getFile
     * treats that as having none.
     */
    public AssetsInitialFileSource(String fileNameInAssets, String destDir, String destFileName) {
        this(null, fileNameInAssets, destDir, destFileName);
    }

    public AssetsInitialFileSource(String dirNameInAssets, String fileNameInAssets, String destDir, String destFileName) {
        this.fileNameInAssets = fileNameInAssets;
        this.destDir = destDir;
        this.destFileName = destFileName;
        this.dirNameInAssets = dirNameInAssets;
    }

    @Override
    public File getFile(Context context) throws IOException {
        // TextUtils.isEmpty is true for both null and an empty string, so either value selects the
        // overload without a subdirectory.
        return TextUtils.isEmpty(dirNameInAssets) ?
                FileUtils.extractFileFromAssets(context, fileNameInAssets, context.getDir(destDir, Context.MODE_PRIVATE), destFileName) :
                FileUtils.extractFileFromAssets(context, dirNameInAssets, fileNameInAssets, context.getDir(destDir, Context.MODE_PRIVATE), destFileName);
    }
}
