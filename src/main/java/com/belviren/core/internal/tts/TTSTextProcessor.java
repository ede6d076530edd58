package com.belviren.core.internal.tts;

import android.content.Context;

import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandlerListener;

public interface TTSTextProcessor {

    /**
     * Performs required processing of a text.
     *
     * @param context               Current context
     * @param text                  Text to process
     * @param actionHandlerListener Action handler listener
     * @return Processed string
     */
    String process(final Context context, final String text, final VVSActionHandlerListener actionHandlerListener);
}
