package com.belviren.core.internal.util;

import android.util.Log;

import com.belviren.common.message.MNode;
import com.belviren.common.message.XMLCodec;

import java.io.InputStream;
import java.util.List;

/**
 * Reads the error a server answer carries: an {@code <Error>} element (the root or inside it) and its {@code <Message>}.
 */
public final class ServerErrorUtil {

    private ServerErrorUtil() {
    }

    /** The error message of the answer, or null when it reports none (or can't be read); tag names the caller's log. */
    public static String getErrorMessageFromXML(InputStream xml, String tag) {
        try {
            MNode root = XMLCodec.getInstance().decode(xml);
            List<MNode> errors = root.findChildrenRecursive("Error");
            MNode error = "Error".equals(root.getName()) ? root : errors.isEmpty() ? null : errors.get(0);
            MNode message = error == null ? null : error.findFirstChild("Message");
            return message == null ? null : message.getTextChildNodeValue();
        } catch (RuntimeException e) {
            Log.w(tag, "Unreadable server answer: " + e.getMessage());
            return null;
        }
    }
}
