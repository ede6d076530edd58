/*
 * Turns markup in text to be spoken into plain text with Html.fromHtml, which drops tags and
 * decodes entities, so "a &amp; b" becomes "a & b"; null or blank text is returned unchanged.
 */
package com.belviren.core.internal.tts;

import android.content.Context;
import android.text.Html;

import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandlerListener;
import com.belviren.core.internal.util.StringUtils;

public class XMLEscapeProcessor implements TTSTextProcessor {
    @Override
    public String process(final Context context, final String text, final VVSActionHandlerListener actionHandlerListener) {
        String result = text;

        if (!StringUtils.isNullOrWhiteSpace(result)) {
            result = Html.fromHtml(text).toString();
        }

        return result;
    }

}
