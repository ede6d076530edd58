/*
 * Passes text to be spoken through a fixed sequence of processors, each one getting the previous
 * one's output. Contact tags are resolved first because Html.fromHtml in the later step would drop
 * the unknown tags and leave nothing to match.
 */
package com.belviren.core.internal.tts;

import android.content.Context;

import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandlerListener;

public final class TTSTextProcessorChain {
    private static final TTSTextProcessor[] CHAIN = new TTSTextProcessor[]{
            new ContactTextProcessor(),
            new XMLEscapeProcessor()
    };

    private TTSTextProcessorChain() {

    }

    public static String process(final Context context, final String text, final VVSActionHandlerListener actionHandlerListener) {
        String result = text;

        for (final TTSTextProcessor textProcessor : CHAIN) {
            result = textProcessor.process(context, result, actionHandlerListener);
        }

        return result;
    }
}
