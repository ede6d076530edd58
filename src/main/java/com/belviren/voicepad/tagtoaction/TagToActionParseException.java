/*
 * Signals a configuration parse failure, carrying either plain text or a VMessage whose text
 * becomes the exception message; getVMessage returns null for the text form.
 */
package com.belviren.voicepad.tagtoaction;

import com.belviren.common.message.VMessage;

public class TagToActionParseException extends Exception {

    private final VMessage ivMessage;

    public TagToActionParseException(String text) {
        super(text);
        ivMessage = null;
    }
    
    public TagToActionParseException(VMessage message) {
        super(message.getMessage());
        ivMessage = message;
    }
    
    public VMessage getVMessage() {
        return ivMessage;
    }
}
