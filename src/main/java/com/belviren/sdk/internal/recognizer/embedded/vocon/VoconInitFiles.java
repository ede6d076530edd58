/*
 * Adds the acmod file to the grammar-loading file set, so an init request carries every file a
 * grammar reload uses plus the model.
 */
package com.belviren.sdk.internal.recognizer.embedded.vocon;

import java.io.File;
import java.util.Map;

/**
 * Container class for files with configuration data for vocon.
 * 
 */
public class VoconInitFiles extends VoconLoadGrammarFiles {

    private final File acmod;

    public VoconInitFiles(File ac, File clc, File clcMp3, File fsg, Map<VoconSlots, File> dictFiles,
            boolean slotRecompilationRequired) {

        super(clc, clcMp3, fsg, dictFiles, slotRecompilationRequired);

        this.acmod = ac;
    }

    public File getAcmod() {
        return acmod;
    }
}
