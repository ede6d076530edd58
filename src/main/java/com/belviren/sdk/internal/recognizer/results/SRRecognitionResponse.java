package com.belviren.sdk.internal.recognizer.results;

import com.belviren.sdk.internal.vlservice.response.Action;
import com.belviren.sdk.recognition.NBestData;
import com.belviren.sdk.recognition.ResultSource;
import com.belviren.sdk.recognition.VLAction;
import com.belviren.sdk.recognition.VLRecognitionResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The actions a recognition produced, with the recognized utterance.
 */
public class SRRecognitionResponse implements VLRecognitionResult {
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

    // ---- as the recognition result the listener gets (no dialog of its own: the dialog manager adds it)

    @Override
    public List<VLAction> getActions() {
        return new ArrayList<VLAction>(actionList);
    }

    @Override
    public String getResultString() {
        return utterance;
    }

    @Override
    public NBestData getNBestData() {
        return null;
    }

    @Override
    public Map<String, Integer> getGrammarVersions() {
        return null;
    }

    @Override
    public String getDialogGUID() {
        return null;
    }

    @Override
    public int getDialogTurn() {
        return 0;
    }

    @Override
    public String getFieldId() {
        return null;
    }

    @Override
    public boolean isFromEDM() {
        return false;
    }

    @Override
    public TaggedResults.ParseGroup getParseGroup() {
        return null;
    }

    @Override
    public byte[] getDialogState() {
        return null;
    }
}
