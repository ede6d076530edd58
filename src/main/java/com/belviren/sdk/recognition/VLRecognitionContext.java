package com.belviren.sdk.recognition;

import com.belviren.sdk.internal.settings.Language;

/**
 * The context of a recognition: its field and language.
 */
public interface VLRecognitionContext {
    /**
     * The field this recognition belongs to; read together with the language below.
     */
    String getFieldID();

    Language getLanguage();
}
