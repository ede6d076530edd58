/*
 * Stand-in (part of the Vocon engine stand-in, see ShadowVoconJNI): the grammar the engine recognizes against.
 * The vendor's compiled grammar (.ctx) is replaced by JSGF text (alternatives, [optional], (groups), <rule>
 * references, <NULL>, <VOID>). Every rule reference becomes a tag named "<grammar>#<rule>"; a reference to a slot
 * (a vocabulary's slot name) matches the slot's committed terminals (a name also with the possessive, "john
 * smith's") and is tagged with the vocabulary's grammar.
 * A JSGF tag {text} after an expansion is its written form (the engine's orthography): a rule whose own expansions
 * carry written forms is one terminal, its written forms and those of the rules it references run together
 * ("seven thirty pm" -> "19:30"). <DICTATION> matches any words, for typed text only (speech has no dictation here).
 * It writes the active rules as JSGF for pocketsphinx and turns a word sequence into the NBest JSON the SDK parses.
 * The network recognizer stand-in parses typed text with the same grammar.
 */
package com.belviren.sdk.internal.recognizer.embedded.vocon.jni;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JsgfGrammar {
    private static final String NULL = "NULL";
    private static final String DICTATION = "DICTATION";

    private static volatile JsgfGrammar loaded;

    final String name;
    final Set<String> publicRules = new LinkedHashSet<String>();
    private final Map<String, Object> rules = new LinkedHashMap<String, Object>();
    /** slot name -> vocabulary; terminals by slot name */
    final Map<String, GrammarVocabulary> slots = new LinkedHashMap<String, GrammarVocabulary>();
    final Map<String, List<GrammarTerminal>> terminals = new LinkedHashMap<String, List<GrammarTerminal>>();
    final Set<String> activeRules = new LinkedHashSet<String>();

    public String getName() {
        return name;
    }

    /** The grammar the engine has loaded, or null. */
    public static JsgfGrammar getLoaded() {
        return loaded;
    }

    static void setLoaded(JsgfGrammar grammar) {
        loaded = grammar;
    }

    JsgfGrammar(String text, GrammarVocabulary[] vocabularies) {
        text = text.replaceAll("(?s)/\\*.*?\\*/", "").replaceAll("//[^\n]*", "").replaceAll("#JSGF[^;]*;", "");
        Matcher header = Pattern.compile("grammar\\s+([\\w.]+)\\s*;").matcher(text);
        if (!header.find()) {
            throw new IllegalArgumentException("No grammar name");
        }
        name = header.group(1);
        for (GrammarVocabulary vocabulary : vocabularies) {
            slots.put(vocabulary.getSlotName(), vocabulary);
            terminals.put(vocabulary.getSlotName(), new ArrayList<GrammarTerminal>());
        }
        Matcher rule = Pattern.compile("(public\\s+)?<([\\w.]+)>\\s*=([^;]*);").matcher(text.substring(header.end()));
        while (rule.find()) {
            List<String> tokens = new ArrayList<String>();
            Matcher token = Pattern.compile("<[\\w.]+>|\\{[^}]*\\}|[()\\[\\]|]|[^\\s()\\[\\]|<>{}]+").matcher(rule.group(3));
            while (token.find()) {
                tokens.add(token.group());
            }
            int[] pos = {0};
            rules.put(rule.group(2), parseAlternatives(tokens, pos));
            if (rule.group(1) != null) {
                publicRules.add(rule.group(2));
            }
        }
    }

    // an expansion is a word (String), a rule reference (Ref), a sequence (List), alternatives (Alt), optional (Opt)
    // or an expansion with its written form (Written)
    private static final class Ref {
        final String rule;

        Ref(String rule) {
            this.rule = rule;
        }
    }

    private static final class Alt extends ArrayList<Object> {
    }

    private static final class Opt {
        final Object expansion;

        Opt(Object expansion) {
            this.expansion = expansion;
        }
    }

    private static final class Written {
        final Object expansion;
        final String text;

        Written(Object expansion, String text) {
            this.expansion = expansion;
            this.text = text;
        }
    }

    private static Object parseAlternatives(List<String> tokens, int[] pos) {
        Alt alternatives = new Alt();
        List<Object> sequence = new ArrayList<Object>();
        while (pos[0] < tokens.size()) {
            String token = tokens.get(pos[0]++);
            if ("|".equals(token)) {
                alternatives.add(sequence);
                sequence = new ArrayList<Object>();
            } else if (")".equals(token) || "]".equals(token)) {
                break;
            } else if ("(".equals(token)) {
                sequence.add(parseAlternatives(tokens, pos));
            } else if ("[".equals(token)) {
                sequence.add(new Opt(parseAlternatives(tokens, pos)));
            } else if (token.startsWith("<")) {
                sequence.add(new Ref(token.substring(1, token.length() - 1)));
            } else if (token.startsWith("{") && !sequence.isEmpty()) {
                sequence.add(new Written(sequence.remove(sequence.size() - 1), token.substring(1, token.length() - 1).trim()));
            } else if (!token.startsWith("/")) {
                sequence.add(token.toLowerCase());
            }
        }
        alternatives.add(sequence);
        return alternatives;
    }

    // ---- JSGF for pocketsphinx: what of the active rules can be spoken (words the dictionary knows, the slots'
    // terminals, no dictation); null when nothing can

    String toPocketsphinx(Set<String> dictionary) {
        Map<String, String> written = new LinkedHashMap<String, String>();
        for (Map.Entry<String, List<GrammarTerminal>> slot : terminals.entrySet()) {
            StringBuilder sb = new StringBuilder();
            for (GrammarTerminal terminal : slot.getValue()) {
                List<String> words = words(terminal.getOrthography());
                if (!words.isEmpty() && dictionary.containsAll(words)) {
                    sb.append(sb.length() == 0 ? "" : " | ").append(join(words));
                }
            }
            written.put(slot.getKey(), sb.length() == 0 ? null : sb.toString());
        }
        StringBuilder active = new StringBuilder();
        for (String rule : activeRules) {
            if (write(new Ref(rule), dictionary, written) != null) {
                active.append(active.length() == 0 ? "" : " | ").append('<').append(rule).append('>');
            }
        }
        if (active.length() == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder("#JSGF V1.0;\ngrammar ").append(name).append(";\npublic <_active> = ")
                .append(active).append(";\n");
        for (Map.Entry<String, String> rule : written.entrySet()) {
            if (rule.getValue() != null) {
                sb.append('<').append(rule.getKey()).append("> = ").append(rule.getValue()).append(";\n");
            }
        }
        return sb.toString();
    }

    /** The expansion as JSGF, or null when it cannot be spoken; the rules it references go into written. */
    private String write(Object expansion, Set<String> dictionary, Map<String, String> written) {
        if (expansion instanceof String) {
            return dictionary.contains(expansion) ? (String) expansion : null;
        } else if (expansion instanceof Ref) {
            String rule = ((Ref) expansion).rule;
            if (NULL.equals(rule)) {
                return "<NULL>";
            } else if (!written.containsKey(rule) && rules.containsKey(rule)) {
                written.put(rule, "<" + rule + ">"); // while it is written
                written.put(rule, write(rules.get(rule), dictionary, written));
            }
            return written.get(rule) == null ? null : "<" + rule + ">";
        } else if (expansion instanceof Written) {
            return write(((Written) expansion).expansion, dictionary, written);
        } else if (expansion instanceof Opt) {
            String optional = write(((Opt) expansion).expansion, dictionary, written);
            return optional == null ? "" : "[ " + optional + " ]";
        } else if (expansion instanceof Alt) {
            StringBuilder sb = new StringBuilder();
            for (Object alternative : (Alt) expansion) {
                String item = write(alternative, dictionary, written);
                if (item != null) {
                    sb.append(sb.length() == 0 ? "( " : " | ").append(item);
                }
            }
            return sb.length() == 0 ? null : sb.append(" )").toString();
        } else {
            StringBuilder sb = new StringBuilder();
            for (Object item : (List<?>) expansion) {
                String part = write(item, dictionary, written);
                if (part == null) {
                    return null;
                }
                sb.append(sb.length() == 0 || part.isEmpty() ? "" : " ").append(part);
            }
            return sb.length() == 0 ? "<NULL>" : sb.toString();
        }
    }

    // ---- words to tags

    /**
     * @param rules names of the public rules to parse with
     * @param confidence the confidence of the hypothesis and of each of its nodes
     * @param dictation whether {@code <DICTATION>} matches words (typed text) or nothing (speech)
     * @return the NBest JSON of the first of the rules that covers all the words, or null when none does
     */
    public String toNBest(String utterance, Set<String> rules, long confidence, long score, long endTimeMs,
                          boolean dictation) {
        List<String> words = words(utterance);
        for (String rule : rules) {
            for (Match match : match(this.rules.get(rule), words, 0, dictation)) {
                if (match.end == words.size() && !words.isEmpty()) {
                    try {
                        JSONObject hypothesis = node(null, match.items, score, endTimeMs)
                                .put("_startRule", name + "#" + rule);
                        setConfidence(hypothesis, confidence);
                        return new JSONObject().put("_resultType", "NBest").put("_isSpeech", "yes")
                                .put("_isInGrammar", "yes").put("_hypotheses", new JSONArray().put(hypothesis)).toString();
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return null;
    }

    private static void setConfidence(JSONObject node, long confidence) throws JSONException {
        node.put("_conf", confidence);
        JSONArray items = node.optJSONArray("_items");
        for (int i = 0; items != null && i < items.length(); i++) {
            setConfidence(items.getJSONObject(i), confidence);
        }
    }

    /** A way the words from a position on match an expansion: where it ends, its JSON items, its written form. */
    private static final class Match {
        final int end;
        final List<JSONObject> items;
        /** the written forms of the expansion and of the rules it references, run together; null without any */
        final String written;
        /** whether the rule's own expansions matched a written form */
        final boolean hasWritten;

        Match(int end, List<JSONObject> items, String written, boolean hasWritten) {
            this.end = end;
            this.items = items;
            this.written = written;
            this.hasWritten = hasWritten;
        }

        Match(int end, List<JSONObject> items) {
            this(end, items, null, false);
        }
    }

    private List<Match> match(Object expansion, List<String> words, int pos, boolean dictation) {
        List<Match> result = new ArrayList<Match>();
        if (expansion instanceof String) {
            if (pos < words.size() && words.get(pos).equals(expansion)) {
                result.add(new Match(pos + 1, single(terminal((String) expansion, null))));
            }
        } else if (expansion instanceof Written) {
            for (Match match : match(((Written) expansion).expansion, words, pos, dictation)) {
                result.add(new Match(match.end, match.items, ((Written) expansion).text, true));
            }
        } else if (expansion instanceof Opt) {
            result.add(new Match(pos, new ArrayList<JSONObject>()));
            result.addAll(match(((Opt) expansion).expansion, words, pos, dictation));
        } else if (expansion instanceof Alt) {
            for (Object alternative : (Alt) expansion) {
                result.addAll(match(alternative, words, pos, dictation));
            }
        } else if (expansion instanceof Ref) {
            String rule = ((Ref) expansion).rule;
            GrammarVocabulary slot = slots.get(rule);
            if (NULL.equals(rule)) {
                result.add(new Match(pos, new ArrayList<JSONObject>()));
            } else if (DICTATION.equals(rule)) {
                List<JSONObject> items = new ArrayList<JSONObject>();
                for (int end = pos + 1; dictation && end <= words.size(); end++) {
                    items.add(terminal(words.get(end - 1), null));
                    result.add(new Match(end, new ArrayList<JSONObject>(items)));
                }
            } else if (slot != null) {
                for (GrammarTerminal terminal : terminals.get(rule)) {
                    List<String> orthography = words(terminal.getOrthography());
                    int end = pos + orthography.size();
                    // the name as it is, or with the possessive ("john smith's")
                    List<String> possessive = new ArrayList<String>(orthography);
                    if (!possessive.isEmpty()) {
                        possessive.set(possessive.size() - 1, possessive.get(possessive.size() - 1) + "'s");
                    }
                    if (!orthography.isEmpty() && end <= words.size() && (words.subList(pos, end).equals(orthography)
                            || words.subList(pos, end).equals(possessive))) {
                        JSONObject item = terminal(terminal.getOrthography(), terminal.getUserID());
                        result.add(new Match(end, single(tag(slot.getGrammarName() + "#" + rule, single(item)))));
                    }
                }
            } else if (rules.containsKey(rule)) {
                for (Match match : match(rules.get(rule), words, pos, dictation)) {
                    // a rule with written forms of its own is written as one terminal
                    List<JSONObject> items = match.hasWritten ? single(terminal(match.written, null)) : match.items;
                    result.add(new Match(match.end, single(tag(name + "#" + rule, items)),
                            match.hasWritten ? match.written : null, false));
                }
            }
        } else {
            List<Match> partial = new ArrayList<Match>();
            partial.add(new Match(pos, new ArrayList<JSONObject>()));
            for (Object item : (List<?>) expansion) {
                List<Match> next = new ArrayList<Match>();
                for (Match before : partial) {
                    for (Match after : match(item, words, before.end, dictation)) {
                        List<JSONObject> items = new ArrayList<JSONObject>(before.items);
                        items.addAll(after.items);
                        String written = before.written == null ? after.written
                                : after.written == null ? before.written : before.written + after.written;
                        next.add(new Match(after.end, items, written, before.hasWritten || after.hasWritten));
                    }
                }
                partial = next;
            }
            result.addAll(partial);
        }
        return result;
    }

    private static List<JSONObject> single(JSONObject item) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        list.add(item);
        return list;
    }

    private static JSONObject terminal(String orthography, Long userId) {
        try {
            JSONObject terminal = node("TERMINAL", null, 0, 0).put("_orthography", orthography);
            if (userId != null) {
                terminal.put("_userID.hi32", (int) (userId >>> 32)).put("_userID.lo32", (int) (userId & 0xFFFFFFFFL));
            }
            return terminal;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject tag(String name, List<JSONObject> items) {
        try {
            return node("TAG", items, 0, 0).put("_name", name);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject node(String type, List<JSONObject> items, long score, long endTimeMs) throws JSONException {
        JSONObject node = new JSONObject().put("_conf", 0).put("_score", score).put("_beginTimeMs", 0)
                .put("_endTimeMs", endTimeMs);
        if (type != null) {
            node.put("_type", type);
        }
        if (items != null) {
            node.put("_items", new JSONArray(items));
        }
        return node;
    }

    static List<String> words(String text) {
        List<String> words = new ArrayList<String>();
        for (String word : text.toLowerCase().split("[^\\p{L}\\p{N}']+")) {
            if (!word.isEmpty()) {
                words.add(word);
            }
        }
        return words;
    }

    private static String join(List<String> words) {
        StringBuilder sb = new StringBuilder();
        for (String word : words) {
            sb.append(sb.length() == 0 ? "" : " ").append(word);
        }
        return sb.toString();
    }
}
