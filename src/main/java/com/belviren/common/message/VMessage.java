package com.belviren.common.message;

import com.belviren.common.VText;

import java.io.Serializable;

/** A V message that provides i18n support for messages as well 
 * as a code that should serve as a stable reference for the message.
 */
public class VMessage implements Serializable{

    private VText ivMessage;
    private MessageCode ivCode;

    public VMessage(VText pMessage, MessageCode pCode)
    {
        ivMessage = pMessage;
        ivCode = pCode;
    }

    /** get the message text */
    public String getMessage()
    {
        return ivMessage.toString();
    }

    /** get the assigned code or null  */
    public MessageCode getCode()
    {
        return ivCode;
    }

    public String toString()
    {
        return "["+getCode().getClass().getName()+"."+getCode()+"] " + getMessage();
    }

}
