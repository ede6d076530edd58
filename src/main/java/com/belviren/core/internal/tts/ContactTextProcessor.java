/*
 * Replaces each inline contact tag in text to be spoken with a name. It prefers the matched
 * contact's phonetic reading when that is a Japanese string and otherwise uses the name written
 * inside the tag. Contact matches are read from the dialog state held by the action handler
 * listener, so without a listener or matches the tag's own name is used.
 */
package com.belviren.core.internal.tts;

import android.content.Context;

import com.belviren.core.internal.contacts.ContactMatch;
import com.belviren.core.internal.dialogmanager.DialogDataType;
import com.belviren.core.internal.dialogmanager.util.DialogDataUtil;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandlerListener;
import com.belviren.core.internal.util.StringUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContactTextProcessor implements TTSTextProcessor {
    private static final Pattern PATTERN = Pattern.compile("<Contact id=\"(\\d+)\">([^<>]+)</Contact>");

    @Override
    public String process(final Context context, final String text, final VVSActionHandlerListener actionHandlerListener) {
        String result = text;

        if (!StringUtils.isNullOrWhiteSpace(result)) {
            Matcher matcher = PATTERN.matcher(result);
            // After each replacement the matcher is rebuilt on the new string, so the search
            // restarts from its beginning and removes one tag per pass until none match.
            while (matcher.find()) {
                // A digit run too long for an int makes parseInt throw NumberFormatException.
                int contactId = Integer.parseInt(matcher.group(1));
                String contactName = matcher.group(2);
                String phoneticName = null;

                if (actionHandlerListener != null) {
                    List<ContactMatch> contactMatches = (List<ContactMatch>) actionHandlerListener.getState(DialogDataType.CONTACT_MATCHES);
                    if (contactMatches != null) {
                        final ContactMatch contactMatch = DialogDataUtil.getContactMatchFromId(contactMatches, contactId);

                        if (contactMatch != null) {
                            phoneticName = contactMatch.phoneticName;
                        }
                    }
                }

                // Example: "Call <Contact id=\"7\">Taro</Contact>" becomes "Call " plus contact
                // 7's phonetic name if that is Japanese and not blank, otherwise "Call Taro".
                if (!StringUtils.isJapaneseString(phoneticName)) {
                    phoneticName = null;
                }

                if (!StringUtils.isNullOrWhiteSpace(phoneticName)) {
                    // quoteReplacement keeps any $ or backslash in a name literal instead of
                    // treating it as a group reference.
                    result = matcher.replaceFirst(Matcher.quoteReplacement(phoneticName));
                } else {
                    result = matcher.replaceFirst(Matcher.quoteReplacement(contactName));
                }

                matcher = PATTERN.matcher(result);
            }
        }

        return result;
    }
}
