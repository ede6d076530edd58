package com.belviren.sdk.recognition;

import java.util.List;

/**
 * The alternative words a recognizer heard.
 */
public interface NBestData {
    /**
     * @return the alternatives for the selected part of the text
     */
    List<String> getWordChoices(String text, int selStart, int selEnd);
}
