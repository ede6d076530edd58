package com.belviren.sdk.internal.recognizer;

import com.belviren.sdk.internal.settings.Language;
import com.belviren.sdk.recognition.RecognitionMode;

import java.util.HashMap;

/**
 * The context of a speech recognition request.
 */
public class SRContext {
    private final String fieldId;
    private final Language language;
    private final String requestId;
    private final RecognitionMode recoMode;
    private final byte[] dialogState;
    private final HashMap<String, String> dmHeaderKVPairs;

    public SRContext(String fieldId, Language language, String requestId, RecognitionMode recoMode,
                     byte[] dialogState, HashMap<String, String> dmHeaderKVPairs) {
        this.fieldId = fieldId;
        this.language = language;
        this.requestId = requestId;
        this.recoMode = recoMode;
        this.dialogState = dialogState;
        this.dmHeaderKVPairs = dmHeaderKVPairs;
    }

    public String getFieldID() {
        return fieldId;
    }

    public Language getLanguage() {
        return language;
    }

    public String getRequestId() {
        return requestId;
    }

    public RecognitionMode getRecoMode() {
        return recoMode;
    }

    public byte[] getDialogState() {
        return dialogState;
    }

    public HashMap<String, String> getDMHeaderKVPairs() {
        return dmHeaderKVPairs;
    }
}
