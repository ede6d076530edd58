/*
 * Recognition result built from a ready list of actions and a result string, with no recognizer
 * data behind it. Only getActions and getResultString return what was passed in; every other
 * getter returns null, 0 or false. Callers must therefore null-check the N-best data, grammar
 * versions, ids, result source, parse group and dialog state.
 */
package com.belviren.core.internal.dialogmanager;

import com.belviren.sdk.internal.recognizer.results.TaggedResults;
import com.belviren.sdk.recognition.NBestData;
import com.belviren.sdk.recognition.ResultSource;
import com.belviren.sdk.recognition.VLAction;
import com.belviren.sdk.recognition.VLRecognitionResult;

import java.util.List;
import java.util.Map;

public class ActionListRecognitionResult implements VLRecognitionResult {

    private List<VLAction> vlActions;
    private String resultString;

    /**
     * Both arguments are stored as given, without null checks, and the two getters return them
     * unchanged.
     */
    public ActionListRecognitionResult(List<VLAction> actions, String resultString) {
        super();
        this.vlActions = actions;
        this.resultString = resultString;
    }

    @Override
    public NBestData getNBestData() {
        return null;
    }

    @Override
    public List<VLAction> getActions() {
        return vlActions;
    }

    @Override
    public Map<String, Integer> getGrammarVersions() {
        return null;
    }

    @Override
    public String getGUttId() {
        return null;
    }

    @Override
    public String getDialogGUID() {
        return null;
    }
    @Override
    public int getDialogTurn() {
        // Returns 0 because this result carries no dialog turn.
        return 0;
    }
    @Override
    public ResultSource getResultSource() {
        return null;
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
    public String getResultString() {
        return resultString;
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
