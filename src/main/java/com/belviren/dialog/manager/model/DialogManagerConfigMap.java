/*
 * Adds to the inherited mapping a slot for a resolved DialogManagerConfig object, separate from
 * the inherited string property that names the configuration.
 */
package com.belviren.dialog.manager.model;

/**
 * @model
 */
public class DialogManagerConfigMap extends DialogManagerConfigMapBase {
    private DialogManagerConfig ivCachedDialogManagerConfig;

    public DialogManagerConfig getCachedDialogManagerConfig() {
        return ivCachedDialogManagerConfig;
    }

    public void setCachedDialogManagerConfig(DialogManagerConfig cachedDialogManagerConfig) {
        ivCachedDialogManagerConfig = cachedDialogManagerConfig;
    }
}
