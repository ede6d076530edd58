package com.belviren.sdk.recognition.dialog;

import com.belviren.sdk.internal.settings.Language;

import java.util.List;

/**
 * The context of a dialog turn: dialog state, field, language and the client's events.
 */
public interface VLDialogContext {
    /**
     * The dialog state as raw bytes; this interface sets no format on them.
     */
    byte[] getDialogState();

    String getFieldID();

    Language getLanguage();

    List<VLDialogEvent> getEvents();
}
