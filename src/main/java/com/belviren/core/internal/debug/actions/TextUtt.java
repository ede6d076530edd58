/*
 * Utterance given as plain text, tagged TEXT_UTT so consumers can branch on getType before
 * casting.
 */
package com.belviren.core.internal.debug.actions;

public class TextUtt extends Utt {

    private String utt;

    public TextUtt(String utt) {
        super(Type.TEXT_UTT);
        this.utt = utt;
    }

    public String getUtt() {
        return this.utt;
    }
}
