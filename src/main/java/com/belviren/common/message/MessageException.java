package com.belviren.common.message;

/**
 * Unchecked exception carrying a VMessage, whose detail text is the code in brackets followed by
 * the message text.
 */
public class MessageException extends RuntimeException {

    private VMessage ivMessage;

    public MessageException(VMessage pMessage)
    {
        super(toString(pMessage));
        ivMessage = pMessage;
    }

    private static String toString(VMessage pMessage)
    {
        MessageCode code = pMessage.getCode();
        return "[" + code + "] " + pMessage.getMessage();
    }


}
