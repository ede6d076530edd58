package com.belviren.core.internal.recognition.acceptedtext;

/**
 * What the user accepted of a recognition (the text of a turn after its edits), as the server's AcceptedText XML of
 * one parse type; it names the utterance (gUttId) and, within a dialog, the dialog and its turn.
 */
public abstract class AcceptedText {
    private final String dialogGuid;
    private final int dialogTurn;
    private final String gUttId;

    protected AcceptedText(String gUttId) {
        this(null, -1, gUttId);
    }

    protected AcceptedText(String dialogGuid, int dialogTurn, String gUttId) {
        this.dialogGuid = dialogGuid;
        this.dialogTurn = dialogTurn;
        this.gUttId = gUttId;
    }

    protected abstract String getAcceptedTextXML();

    @Override
    public String toString() {
        return "dialogGuid=" + dialogGuid + ", dialogTurn=" + dialogTurn + ", gUttId=" + gUttId;
    }
}
