/*
 * Loads a map from field id to grammar rule set out of one XML file and answers lookups by field
 * id. One instance is built when the class loads, and getInstance hands it out only off the main
 * thread. initialize must succeed before getGrammarRuleSet is used, because lookups throw while
 * the map is empty. Each successful load replaces the whole map.
 */
package com.belviren.sdk.internal.recognizer.embedded;

import android.os.Looper;
import android.text.TextUtils;

import com.belviren.sdk.internal.recognizer.embedded.xml.EmbeddedSettingsRootTagsBuilders;
import com.belviren.sdk.internal.recognizer.embedded.xml.FieldIdToGrammarRuleSet;
import com.belviren.sdk.internal.util.xmlParser.XmlParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.xmlpull.v1.XmlPullParserException;

public final class FieldIdToGrammarGenerator {
    private static FieldIdToGrammarGenerator instance;
    /**
     * Filled only by loadRuleSets and empty until an initialize call succeeds.
     */
    private final ConcurrentMap<String, FieldIdToGrammarRuleSet> rules = new ConcurrentHashMap<String, FieldIdToGrammarRuleSet>();

    static {
        instance = new FieldIdToGrammarGenerator();
    }

    private FieldIdToGrammarGenerator() {
    }

    public static FieldIdToGrammarGenerator getInstance() {
        // Throws IllegalStateException when called on the main looper's thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Should be run on worker thread");
        }
        return instance;
    }

    /**
     * Returns false on a read or parse failure; the map keeps its earlier content then, since it
     * is cleared only after parsing returns.
     */
    public boolean initialize(File sourceFile) {
        try {
            loadRuleSets(sourceFile);
            return true;
        } catch (IOException e) {
            return false;
        } catch (XmlPullParserException e) {
            return false;
        }
    }

    private void loadRuleSets(File sourceFile) throws IOException, XmlPullParserException {
        InputStream inputStream = new FileInputStream(sourceFile);
        Map<String, FieldIdToGrammarRuleSet> newRules = XmlParser.parse(inputStream, EmbeddedSettingsRootTagsBuilders.getFieldIdToGrammarBuilder());
        // Clearing first drops field ids that are absent from the new file, and the lock keeps two
        // reloads from mixing their entries.
        synchronized (rules) {
            rules.clear();
            rules.putAll(newRules);
        }
    }

    public FieldIdToGrammarRuleSet getGrammarRuleSet(String fieldId) {
        // An empty map means no load has succeeded yet or the file held no entries.
        if (rules == null || rules.size() == 0) {
            throw new IllegalStateException("No field id to grammar rules loaded.");
        }
        if (TextUtils.isEmpty(fieldId)) {
            throw new IllegalArgumentException("Field Id shouldn't be empty.");
        }
        // Returns null for a field id that has no entry.
        return rules.get(fieldId);
    }
}
