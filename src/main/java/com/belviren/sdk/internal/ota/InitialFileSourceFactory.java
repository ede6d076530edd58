/*
 * Maps each supported OTA-updatable file type to an asset-backed source of its bundled starting
 * copy. The destination file name is built from the type, the language and the version.
 */
package com.belviren.sdk.internal.ota;

import com.belviren.sdk.internal.settings.Language;
import com.belviren.sdk.ota.VLOtaUpdatesManagerFileType;

public final class InitialFileSourceFactory {

    private InitialFileSourceFactory() {
    }

    public static InitialFileSource getInitialFileSource(VLOtaUpdatesManagerFileType type, Language language, String version) {
        // Localizable types need a language to work out both the asset name and the destination
        // name, so a null language fails here, before any source is built.
        if (type.isLocalizable() && language == null) {
            throw new IllegalArgumentException("File type is localizable. ISO language should not be null");
        }
        InitialFileSource result = null;
        switch (type) {
            case TTA_GENERATOR_CFG:
            case VOCON_COMPILED_GRAMMAR:
            case FIELD_ID_GENERATOR_CFG:
            case VOCON_PARAMS:
            case VOCON_ACUSTIC_MODEL:
            case VOCON_CONFIGURATION:
            case VOCON_COMON_LINGUISTIC_COMPONENT:
                // These seven types are read from an asset subdirectory that the type supplies.
                result = new AssetsInitialFileSource(type.getDirNameInAssets(), type.getFileNameInAssets(language), type.getDir(), type.getFullFileName(language, version));
                break;
            case EDM_VVS_CFG:
            case EDM_TTA_CFG:
                // The two EDM types are read from the top level of assets, so the constructor
                // without a subdirectory is used.
                result = new AssetsInitialFileSource(type.getFileNameInAssets(language), type.getDir(), type.getFullFileName(language, version));
                break;
            // Any other type ends in an exception, so the method never returns null.
            default:
                throw new IllegalArgumentException("OTA updatable file " + type + " is not supported");
        }
        return result;
    }
}
