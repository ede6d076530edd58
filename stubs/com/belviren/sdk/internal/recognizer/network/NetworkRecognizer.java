/*
 * Stand-in for the vendor's cloud (VVS) recognizer, whose server and protocol can't be had. Typed text is turned
 * in process into the tag result the embedded engine stand-in gives for the same words: the text is parsed with
 * the loaded grammar (JsgfGrammar) under the field's rules (its dictation rule matches typed words), and the tags go
 * through the TagToActionGenerator.
 * Audio can't reach a server: it fails with FAIL_CONNECT.
 */
package com.belviren.sdk.internal.recognizer.network;

import com.belviren.sdk.internal.recognizer.RecognizerListener;
import com.belviren.sdk.internal.recognizer.SRContext;
import com.belviren.sdk.internal.recognizer.arbiter.IArbiter;
import com.belviren.sdk.internal.recognizer.arbiter.VoconRecognitionResult;
import com.belviren.sdk.internal.recognizer.embedded.FieldIdToGrammarGenerator;
import com.belviren.sdk.internal.recognizer.embedded.TagToActionGenerator;
import com.belviren.sdk.internal.recognizer.embedded.VoconConfigurationGenerator;
import com.belviren.sdk.internal.recognizer.embedded.VoconMode;
import com.belviren.sdk.internal.recognizer.embedded.vocon.jni.JsgfGrammar;
import com.belviren.sdk.internal.recognizer.embedded.vocon.results.VoconNBestResult;
import com.belviren.sdk.internal.recognizer.embedded.xml.FieldIdToGrammarRuleSet;
import com.belviren.sdk.internal.recognizer.embedded.xml.Grammar;
import com.belviren.sdk.internal.recognizer.results.SRRecognitionResponse;
import com.belviren.sdk.internal.vlservice.response.Action;
import com.belviren.sdk.recognition.ResultSource;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class NetworkRecognizer {
    /** typed words are certain */
    private static final long TYPED_CONFIDENCE = 10000;

    /**
     * Recognizes typed text; the result or the error goes to the arbiter. Runs on a worker thread.
     */
    public void recognize(SRContext context, String text, IArbiter arbiter) {
        VoconRecognitionResult result = null;
        JsgfGrammar grammar = JsgfGrammar.getLoaded();
        try {
            if (grammar != null && text != null) {
                String nBest = grammar.toNBest(text, rules(grammar, context.getFieldID()), TYPED_CONFIDENCE, 0, 0, true);
                if (nBest != null) {
                    result = TagToActionGenerator.getInstance().getRecognitionResult(
                            new VoconNBestResult.Builder(nBest).build(), context.getFieldID(), context.getLanguage(),
                            VoconMode.ONLINE);
                }
            }
        } catch (IllegalStateException | IllegalArgumentException e) {
            result = null;
        }
        if (result == null) {
            arbiter.notifyOfNetworkError(RecognizerListener.RecognizerError.NO_RESULTS, "No network results");
        } else {
            SRRecognitionResponse response = new SRRecognitionResponse(ResultSource.CLOUD, result.getResult().getResultString());
            for (Action action : result.getResult().getActionList()) {
                response.addAction(action);
            }
            response.setGUttId(context.getRequestId());
            arbiter.notifyOfNetworkResult(response);
        }
    }

    /**
     * Audio would be streamed to the server, which is not there.
     */
    public void recognizeAudio(SRContext context, IArbiter arbiter) {
        arbiter.notifyOfNetworkError(RecognizerListener.RecognizerError.FAIL_CONNECT, "No connection to the server");
    }

    // the field's rules and the global commands, as the embedded recognition activates them
    private static Set<String> rules(JsgfGrammar grammar, String fieldId) {
        List<String> names = new ArrayList<String>();
        FieldIdToGrammarRuleSet ruleSet = FieldIdToGrammarGenerator.getInstance().getGrammarRuleSet(fieldId);
        if (ruleSet != null && ruleSet.getGrammarList() != null) {
            for (Grammar rule : ruleSet.getGrammarList()) {
                names.add(rule.getRuleName());
            }
        }
        VoconConfigurationGenerator.VoconConfigurations configurations =
                VoconConfigurationGenerator.getInstance().getVoconConfigurations();
        if (configurations != null && configurations.getGlobalCommandsNames() != null) {
            names.addAll(configurations.getGlobalCommandsNames());
        }
        Set<String> rules = new LinkedHashSet<String>();
        for (String name : names) {
            if (name.startsWith(grammar.getName() + "#")) {
                rules.add(name.substring(grammar.getName().length() + 1));
            }
        }
        return rules;
    }
}
