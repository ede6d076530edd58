package com.belviren.sdk.recognition;

import com.belviren.sdk.internal.recognizer.results.TaggedResults;

import java.util.List;
import java.util.Map;

/**
 * The result of a recognition: its actions and where they came from.
 */
public interface VLRecognitionResult {
    NBestData getNBestData();

    List<VLAction> getActions();

    Map<String, Integer> getGrammarVersions();

    String getGUttId();

    String getDialogGUID();

    int getDialogTurn();

    ResultSource getResultSource();

    String getFieldId();

    boolean isFromEDM();

    String getResultString();

    TaggedResults.ParseGroup getParseGroup();

    byte[] getDialogState();
}
