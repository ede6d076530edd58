/*
 * Turns the best hypothesis of an embedded recognition into a result with actions, thresholds,
 * confidences and a response. Rules come from one XML file. A file whose name contains "template"
 * fills a template map, and any other file yields abstract rules; a rule that names a template is
 * built from it. Rules are indexed by field id and by a key made from their sorted tag names.
 * getRecognitionResult finds the rule through the field id and the tags of the best hypothesis,
 * then fills parameter values from the tags. The single instance is available only off the main
 * thread.
 */
package com.belviren.sdk.internal.recognizer.embedded;

import android.os.Looper;
import android.text.TextUtils;

import com.belviren.sdk.internal.recognizer.arbiter.ThresholdInfo;
import com.belviren.sdk.internal.recognizer.arbiter.VoconRecognitionResult;
import com.belviren.sdk.internal.recognizer.embedded.vocon.datapack.ConfidenceThresholds;
import com.belviren.sdk.internal.recognizer.embedded.vocon.datapack.DatapackConfigurationGenerator;
import com.belviren.sdk.internal.recognizer.embedded.vocon.datapack.VoconParams;
import com.belviren.sdk.internal.recognizer.embedded.vocon.results.VoconHypothesisResult;
import com.belviren.sdk.internal.recognizer.embedded.vocon.results.VoconNBestResult;
import com.belviren.sdk.internal.recognizer.embedded.vocon.results.VoconTagResult;
import com.belviren.sdk.internal.recognizer.embedded.xml.AbstractRule;
import com.belviren.sdk.internal.recognizer.embedded.xml.EmbeddedSettingsRootTagsBuilders;
import com.belviren.sdk.internal.recognizer.embedded.xml.Rule;
import com.belviren.sdk.internal.recognizer.embedded.xml.TtaAction;
import com.belviren.sdk.internal.recognizer.results.SRRecognitionResponse;
import com.belviren.sdk.internal.settings.Language;
import com.belviren.core.internal.util.StringUtils;
import com.belviren.sdk.internal.util.xmlParser.XmlParser;
import com.belviren.sdk.internal.vlservice.response.Action;
import com.belviren.sdk.recognition.ResultSource;
import com.belviren.sdk.util.VoconUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.xmlpull.v1.XmlPullParserException;

public final class TagToActionGenerator {
    private static final String TEMPLATE_FILE_NAME_PATTERN = "template";
    private static final String UTT_PARAM_NAME = "utt";
    private static TagToActionGenerator instance;
    /**
     * The outer key is the field id, and the inner key is generateTagsNamesKey of the rule's tag
     * names, such as "time,date". The whole map is swapped on each successful load.
     */
    private final ConcurrentMap<String, Map<String, Rule>> rules = new ConcurrentHashMap<String, Map<String, Rule>>();

    static {
        instance = new TagToActionGenerator();
    }

    private TagToActionGenerator() {
    }

    public static TagToActionGenerator getInstance() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Should be run on worker thread");
        }
        return instance;
    }

    public boolean initialize(File sourceFile) {
        try {
            loadRuleSets(sourceFile);
            return true;
        } catch (IOException ioe) {
            // A read or parse failure returns false and keeps the earlier rules; an
            // IllegalStateException from a missing template is not caught here and reaches the
            // caller.
            ioe.printStackTrace();
            return false;
        } catch (XmlPullParserException xppe) {
            xppe.printStackTrace();
            return false;
        }
    }

    private void loadRuleSets(File sourceFile) throws IOException, XmlPullParserException {
        Map<String, Map<String, Rule>> newRules = new HashMap<>();
        Map<String, Rule> templates = new HashMap<>();
        List<AbstractRule> abstractRules = new ArrayList<>();
        // templates and abstractRules are filled in as output arguments before any rule is
        // resolved.
        loadRulesFromFiles(sourceFile, templates, abstractRules);
        for (AbstractRule abstractRule : abstractRules) {
            Rule rule = extractRule(abstractRule, templates);
            addLoadedRule(newRules, rule);
        }
        synchronized (rules) {
            rules.clear();
            rules.putAll(newRules);
        }
    }

    private Rule extractRule(AbstractRule abstractRule, Map<String, Rule> templates) {
        Rule rule;
        // A rule that names a template needs that template in the map; otherwise the parsed object
        // itself must already be a Rule for the cast to work.
        if (!TextUtils.isEmpty(abstractRule.getTemplateName())) {
            Rule templateRule = templates.get(abstractRule.getTemplateName());
            if (templateRule == null) {
                throw new IllegalStateException("No template with name:" + abstractRule.getTemplateName());
            }
            rule = Rule.createFromTemplate(templateRule, abstractRule);
        } else {
            rule = (Rule) abstractRule;
        }
        return rule;
    }

    private void addLoadedRule(Map<String, Map<String, Rule>> newRules, Rule rule) {
        String fieldId = rule.getFieldId();
        // A rule whose field id and tag set equal an earlier one's replaces it. For example, tags
        // [a,b] and [b,a] both give the key "b,a", so the later rule wins.
        Map<String, Rule> alreadyLoadedRules = newRules.get(fieldId);
        if (alreadyLoadedRules == null) {
            alreadyLoadedRules = new HashMap<>();
        }
        alreadyLoadedRules.put(generateTagsNamesKey(rule.getTagNames()), rule);
        newRules.put(fieldId, alreadyLoadedRules);
    }

    private void loadRulesFromFiles(File sourceFile, Map<String, Rule> templates, List<AbstractRule> rules) throws IOException, XmlPullParserException {
        parseSourceFile(sourceFile, templates, rules);
    }

    private void parseSourceFile(File sourceFile, Map<String, Rule> templates, List<AbstractRule> rules) throws IOException, XmlPullParserException {
        InputStream inputStream = new FileInputStream(sourceFile);
        parseRulesAndTemplates(sourceFile.getName(), inputStream, rules, templates);
    }

    private void parseRulesAndTemplates(String fileName, InputStream inputStream, List<AbstractRule> rules, Map<String, Rule> templates) throws IOException, XmlPullParserException {
        // The test is a substring match on the file name, so "my_templates.xml" counts as a
        // template file.
        if (isTemplateFile(fileName)) {
            templates.putAll(XmlParser.parse(inputStream, Rule.getTemplatesMapBuilder()));
        } else {
            rules.addAll(XmlParser.parse(inputStream, EmbeddedSettingsRootTagsBuilders.getTagToActionBuilder()));
        }
    }


    private boolean isTemplateFile(String fileName) {
        return fileName.contains(TEMPLATE_FILE_NAME_PATTERN);
    }


    public VoconRecognitionResult getRecognitionResult(VoconNBestResult voconResult, String fieldId, Language lang, VoconMode mode) {
        // The checks run in order: rules loaded, non-empty field id, a best hypothesis, rules for
        // the field, and finally a rule matching the tags. Each one throws instead of returning an
        // empty result.
        if (rules == null || rules.size() == 0) {
            throw new IllegalStateException("No tta rules loaded. Based on vocon regontion result action list can not be generated");
        }
        if (TextUtils.isEmpty(fieldId)) {
            throw new IllegalArgumentException("Field Id shouldn't be empty. Based on vocon regontion result action list can not be generated");
        }
        VoconHypothesisResult bestItem = voconResult.getBest();
        if (bestItem == null) {
            throw new IllegalArgumentException("Vocon recognition result shouldn't be empty.  Action list can not be generated.");
        }
        Map<String, Rule> rulesByFieldId = rules.get(fieldId);
        if (rulesByFieldId == null || rulesByFieldId.size() == 0) {
            throw new IllegalStateException("No rule for recognition result. Action list can not be generated");
        }
        // The key uses getAllTagNamesList(false), while generateConfidences and generateThresholds
        // call it with true. generateTagsNamesKey sorts this list in place.
        List<String> tagsList = bestItem.getAllTagNamesList(false);

        Rule rule = rulesByFieldId.get(generateTagsNamesKey(tagsList));
        if (rule == null) {
            throw new IllegalStateException("No rule for recognition result. Action list can not be generated");
        }
        VoconRecognitionResult result = new VoconRecognitionResult();
        result.setThresholdInfo(generateThresholds(bestItem, lang, mode));
        result.setConfidenceScore(generateConfidences(bestItem));
        result.setTagHighThresholds(bestItem.getTagsConfidences());
        // Actions are generated before the response because the response is built from them.
        List<VoconAction> actions = generateActionList(bestItem, rule, lang);
        result.setEmbeddedActionsList(actions);
        SRRecognitionResponse response = generateSRRecognitionResponse(actions, bestItem, lang);
        result.setResult(response);
        return result;
    }

    private VoconRecognitionResult generateEmptyActionListResult() {
        VoconRecognitionResult result = new VoconRecognitionResult();
        result.setEmbeddedActionsList(new ArrayList<VoconAction>());
        result.setThresholdInfo(new HashMap<String, ThresholdInfo>());
        result.setConfidenceScore(new HashMap<String, Long>());
        SRRecognitionResponse response = new SRRecognitionResponse(ResultSource.EMBEDDED);
        result.setResult(response);
        return result;
    }

    private HashMap<String, Long> generateConfidences(VoconHypothesisResult voconResult) {
        // Confidences are keyed by the tag name without its grammar prefix, and tags with a null
        // confidence are left out. Two tags that match after the prefix is stripped keep the later
        // value.
        HashMap<String, Long> confidences = new HashMap<String, Long>();
        List<String> tagNames = voconResult.getAllTagNamesList(true);
        for (String tagName : tagNames) {
            VoconTagResult tag = voconResult.getTag(tagName);
            Long confidence = tag.getConfidence();
            if (confidence != null) {
                String tagWithoutGrammarName = removeGrammarNameFromTagName(tagName);
                confidences.put(tagWithoutGrammarName, confidence);
            }
        }
        return confidences;
    }

    private HashMap<String, ThresholdInfo> generateThresholds(VoconHypothesisResult voconResult, Language lang, VoconMode mode) {
        HashMap<String, ThresholdInfo> thresholds = new HashMap<String, ThresholdInfo>();
        List<String> tags = voconResult.getAllTagNamesList(true);
        VoconParams params = DatapackConfigurationGenerator.getInstance().getConfig(lang);
        // These early returns give an empty map with no "DEFAULT" entry.
        if (params == null || tags == null || tags.isEmpty()) {
            return thresholds;
        }
        ConfidenceThresholds confThreshods = params.getConfidenceThresholds();
        if (confThreshods == null) {
            return thresholds;
        }
        HashMap<String, ThresholdInfo> confidenceThresholds;
        // ONLINE selects the online table; OFFLINE or null selects the offline one.
        if (VoconMode.ONLINE.equals(mode)) {
            confidenceThresholds = params.getConfidenceThresholds().getOnlineConfidenceThresholds();
        } else {
            confidenceThresholds = params.getConfidenceThresholds().getOfflineConfidenceThresholds();
        }
        if (confidenceThresholds == null) {
            return thresholds;
        }
        // The "DEFAULT" entry is always added once a table exists, even if it is null. For tags
        // "g#city" and "g#street" with only "city" configured, city maps to its own threshold and
        // street to DEFAULT.
        thresholds.put("DEFAULT", confidenceThresholds.get("DEFAULT"));
        for (String tag : tags) {
            String tagWithoutGrammarName = removeGrammarNameFromTagName(tag);
            ThresholdInfo threshold = confidenceThresholds.get(tagWithoutGrammarName);
            if (threshold == null) {
                threshold = confidenceThresholds.get("DEFAULT");
            }
            thresholds.put(tagWithoutGrammarName, threshold);
        }
        return thresholds;
    }

    private SRRecognitionResponse generateSRRecognitionResponse(List<VoconAction> actions, VoconHypothesisResult voconResult, Language lang) {
        // The response carries the recognized utterance even when there are no actions.
        SRRecognitionResponse recognitionResponse = new SRRecognitionResponse(ResultSource.EMBEDDED, voconResult.getRecognizedUtterance(true, lang));
        if (actions == null || actions.isEmpty()) {
            return recognitionResponse;
        }
        for (VoconAction action : actions) {
            Action vlAction = generateAction(action);
            // Every action gets the confidence of the whole hypothesis, not the confidence of a
            // single tag.
            vlAction.setConfidence(voconResult.getConfidence());
            recognitionResponse.addAction(vlAction);
        }
        return recognitionResponse;
    }

    private Action generateAction(VoconAction action) {
        Action vlAction = new Action();
        String name = action.getName();
        // An action with a blank name gives an Action with no name and no parameters, and the
        // caller still adds it.
        if (StringUtils.isNullOrWhiteSpace(name)) {
            return vlAction;
        }
        vlAction.setName(name);
        Set<String> paramNames = action.getParameterNames();
        for (String paramName : paramNames) {
            String paramValue = action.getParamValue(paramName);
            // Blank parameter names or values are skipped.
            if (StringUtils.isNullOrWhiteSpace(paramName) || StringUtils.isNullOrWhiteSpace(paramValue)) {
                continue;
            }
            vlAction.addParameter(paramName, paramValue, null);
        }
        return vlAction;
    }

    private List<VoconAction> generateActionList(VoconHypothesisResult voconResult, Rule rule, Language language) {
        // One VoconAction per rule action, in rule order; parameters whose resolved value is blank
        // are dropped.
        List<VoconAction> result = new ArrayList<>(rule.getActionsList().size());
        for (TtaAction actionRule : rule.getActionsList()) {
            VoconAction vAction = new VoconAction(actionRule.getName());
            for (String paramName : actionRule.getParameterNames()) {
                String paramValue = getActionParamValue(paramName, voconResult, actionRule, language);
                if (!StringUtils.isNullOrWhiteSpace(paramValue)) {
                    vAction.addParameter(paramName, paramValue);
                }
            }
            result.add(vAction);
        }
        return result;
    }

    private String getActionParamValue(String paramName, VoconHypothesisResult voconResult, TtaAction actionRule, Language language) {
        String paramValue = actionRule.getParamValue(paramName);
        // A value not wrapped in brackets is used literally. "Home" stays "Home", "[utt]" becomes
        // the recognized utterance, and "[city]" becomes the canonical form of the tag "city".
        if (!paramValue.startsWith("[") || !paramValue.endsWith("]")) {
            return paramValue;
        }
        // "[city]" becomes "city".
        String searchName = paramValue.substring(1, paramValue.length() - 1);
        if (UTT_PARAM_NAME.equals(searchName)) {
            paramValue = voconResult.getRecognizedUtterance(true, language);
        } else {
            VoconTagResult tag = voconResult.getTag(searchName);
            if (tag != null) {
                paramValue = VoconUtil.getCanonicalFormValue(tag, voconResult, language);
            } else if (VoconUtil.isSubTag(searchName)) {
                // unmatched sub tag: the parameter is left out
                paramValue = null;
            } else {
                // An unknown tag that is not a sub tag aborts the whole getRecognitionResult call.
                throw new IllegalArgumentException("No tag with " + searchName + " name in vocon result " + voconResult);
            }
        }
        return paramValue;
    }

    /*
     * Removes the grammar name prefix (the part before '#') from the tag name.
     */
    private String removeGrammarNameFromTagName(String tagName) {
        // "main#city" gives "city" and "city" stays as it is. "a#b#c" splits into three parts, so
        // it is returned unchanged.
        String[] tagNameArray = tagName.split("#");
        if (tagNameArray.length == 2) {
            tagName = tagNameArray[1];
        }
        return tagName;
    }

    /*
     * Sorts the tag names so that the key does not depend on the order in which tags are returned.
     */
    public static String generateTagsNamesKey(List<String> tagNames) {
        // Sorting is reversed, so [date, city, time] gives "time,date,city". The caller's list is
        // reordered.
        Collections.sort(tagNames, Collections.reverseOrder());
        return TextUtils.join(",", tagNames);
    }


}
