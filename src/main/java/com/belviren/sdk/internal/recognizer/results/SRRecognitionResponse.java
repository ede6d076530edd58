package com.belviren.sdk.internal.recognizer.results;

import com.belviren.sdk.internal.vlservice.response.Action;
import com.belviren.sdk.recognition.ResultSource;

import java.util.ArrayList;
import java.util.List;

/**
 * The actions a recognition produced, with the recognized utterance.
 */
public class SRRecognitionResponse {
    private final ResultSource resultSource;
    private final String utterance;
    private final List<Action> actionList = new ArrayList<Action>();
    private String gUttId;

    public SRRecognitionResponse(ResultSource resultSource) {
        this(resultSource, null);
    }

    public SRRecognitionResponse(ResultSource resultSource, String utterance) {
        this.resultSource = resultSource;
        this.utterance = utterance;
    }

    public ResultSource getResultSource() {
        return resultSource;
    }

    public String getUtterance() {
        return utterance;
    }

    public String getGUttId() {
        return gUttId;
    }

    public void setGUttId(String gUttId) {
        this.gUttId = gUttId;
    }

    public void addAction(Action action) {
        actionList.add(action);
    }

    public List<Action> getActionList() {
        return actionList;
    }
}
