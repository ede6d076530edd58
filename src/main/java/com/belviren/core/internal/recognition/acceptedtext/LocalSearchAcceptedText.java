/*
 * Builds the accepted-text XML for a local search. Each constructor stores text and action and
 * passes any ids up to AcceptedText; getAcceptedTextXML writes an action Tag, then a text Tag,
 * each only when non-null, inside an AcceptedText element with pt localsearch:def.
 */
package com.belviren.core.internal.recognition.acceptedtext;

import android.text.TextUtils;

/**
 * AcceptedText subType for a localsearch:def
 */
public class LocalSearchAcceptedText extends AcceptedText {
    private String text;
    private String action;

    public LocalSearchAcceptedText(String text, String action) {
        // Delegates with a null gUttId.
        this(null, text, action);
    }

    public LocalSearchAcceptedText(String gUttId, String text, String action) {
        super(gUttId);
        this.text = text;
        this.action = action;
    }

    public LocalSearchAcceptedText(String dialogGuid, int dialogTurn, String gUttId, String text, String action) {
        super(dialogGuid, dialogTurn, gUttId);
        this.text = text;
        this.action = action;
    }

    protected String getAcceptedTextXML() {
        StringBuffer sb = new StringBuffer();
        sb.append("<AcceptedText pt=\"localsearch:def\">");
        if (action != null) {
            sb.append("<Tag u=\"action\">");
            sb.append(action);
            sb.append("</Tag>");
        }
        if (text != null) {
            sb.append("<Tag u=\"text\">");
            // htmlEncode turns characters such as < and & into entities so the text cannot break
            // the surrounding XML.
            sb.append(TextUtils.htmlEncode(text));
            sb.append("</Tag>");
        }

        sb.append("</AcceptedText>");
        return sb.toString();
    }

    public String toString() {
        return "LocalSearchAcceptedText [" + super.toString() + ", text=" + text + ", action=" + action + "]";
    }
}
