/*
 * Stand-in (part of the Vocon engine stand-in, see ShadowVoconJNI): the grammar the engine recognizes against.
 * The vendor's compiled grammar (.ctx) is replaced by JSGF text (alternatives, [optional], (groups), <rule>
 * references). Every rule reference becomes a tag named "<grammar>#<rule>"; a reference to a slot
 * (a vocabulary's slot name) matches the slot's committed terminals and is tagged with the vocabulary's grammar.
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
    /** Confidence of every tag: pocketsphinx gives none under a grammar search, so it is above the thresholds. */
    static final long CONFIDENCE = 8000;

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
            Matcher token = Pattern.compile("<[\\w.]+>|[()\\[\\]|]|[^\\s()\\[\\]|<>]+").matcher(rule.group(3));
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

    // an expansion is a word (String), a rule reference (Ref), a sequence (List), alternatives (Alt) or optional (Opt)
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
            } else if (!token.startsWith("/")) {
                sequence.add(token.toLowerCase());
            }
        }
        alternatives.add(sequence);
        return alternatives;
    }

    // ---- JSGF for pocketsphinx: the active rules and the slots' terminals whose words the dictionary knows

    String toPocketsphinx(Set<String> dictionary) {
        StringBuilder sb = new StringBuilder("#JSGF V1.0;\ngrammar ").append(name).append(";\npublic <_active> = ");
        String separator = "";
        for (String rule : activeRules) {
            sb.append(separator).append('<').append(rule).append('>');
            separator = " | ";
        }
        sb.append(";\n");
        for (Map.Entry<String, Object> rule : rules.entrySet()) {
            if (!slots.containsKey(rule.getKey())) {
                sb.append('<').append(rule.getKey()).append("> = ");
                write(rule.getValue(), sb);
                sb.append(";\n");
            }
        }
        for (Map.Entry<String, List<GrammarTerminal>> slot : terminals.entrySet()) {
            sb.append('<').append(slot.getKey()).append("> = ");
            separator = "";
            for (GrammarTerminal terminal : slot.getValue()) {
                List<String> words = words(terminal.getOrthography());
                if (!words.isEmpty() && dictionary.containsAll(words)) {
                    sb.append(separator).append(join(words));
                    separator = " | ";
                }
            }
            sb.append(separator.isEmpty() ? "<VOID>" : "").append(";\n");
        }
        return sb.toString();
    }

    private static void write(Object expansion, StringBuilder sb) {
        if (expansion instanceof String) {
            sb.append(expansion);
        } else if (expansion instanceof Ref) {
            sb.append('<').append(((Ref) expansion).rule).append('>');
        } else if (expansion instanceof Opt) {
            sb.append("[ ");
            write(((Opt) expansion).expansion, sb);
            sb.append(" ]");
        } else if (expansion instanceof Alt) {
            sb.append("( ");
            String separator = "";
            for (Object alternative : (Alt) expansion) {
                sb.append(separator);
                write(alternative, sb);
                separator = " | ";
            }
            sb.append(" )");
        } else {
            for (Object item : (List<?>) expansion) {
                write(item, sb);
                sb.append(' ');
            }
        }
    }

    // ---- words to tags

    /**
     * @param rules names of the public rules to parse with
     * @return the NBest JSON of the first of the rules that covers all the words, or null when none does
     */
    public String toNBest(String utterance, Set<String> rules, long score, long endTimeMs) {
        List<String> words = words(utterance);
        for (String rule : rules) {
            for (Match match : match(this.rules.get(rule), words, 0)) {
                if (match.end == words.size() && !words.isEmpty()) {
                    try {
                        JSONObject hypothesis = node(null, match.items, score, endTimeMs)
                                .put("_startRule", name + "#" + rule);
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

    private static final class Match {
        final int end;
        final List<JSONObject> items;

        Match(int end, List<JSONObject> items) {
            this.end = end;
            this.items = items;
        }
    }

    private List<Match> match(Object expansion, List<String> words, int pos) {
        List<Match> result = new ArrayList<Match>();
        if (expansion instanceof String) {
            if (pos < words.size() && words.get(pos).equals(expansion)) {
                result.add(new Match(pos + 1, single(terminal((String) expansion, null))));
            }
        } else if (expansion instanceof Opt) {
            result.add(new Match(pos, new ArrayList<JSONObject>()));
            result.addAll(match(((Opt) expansion).expansion, words, pos));
        } else if (expansion instanceof Alt) {
            for (Object alternative : (Alt) expansion) {
                result.addAll(match(alternative, words, pos));
            }
        } else if (expansion instanceof Ref) {
            String rule = ((Ref) expansion).rule;
            GrammarVocabulary slot = slots.get(rule);
            if (slot != null) {
                for (GrammarTerminal terminal : terminals.get(rule)) {
                    List<String> orthography = words(terminal.getOrthography());
                    int end = pos + orthography.size();
                    if (!orthography.isEmpty() && end <= words.size() && words.subList(pos, end).equals(orthography)) {
                        JSONObject item = terminal(terminal.getOrthography(), terminal.getUserID());
                        result.add(new Match(end, single(tag(slot.getGrammarName() + "#" + rule, single(item)))));
                    }
                }
            } else if (rules.containsKey(rule)) {
                for (Match match : match(rules.get(rule), words, pos)) {
                    result.add(new Match(match.end, single(tag(name + "#" + rule, match.items))));
                }
            }
        } else {
            List<Match> partial = new ArrayList<Match>();
            partial.add(new Match(pos, new ArrayList<JSONObject>()));
            for (Object item : (List<?>) expansion) {
                List<Match> next = new ArrayList<Match>();
                for (Match before : partial) {
                    for (Match after : match(item, words, before.end)) {
                        List<JSONObject> items = new ArrayList<JSONObject>(before.items);
                        items.addAll(after.items);
                        next.add(new Match(after.end, items));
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
        JSONObject node = new JSONObject().put("_conf", CONFIDENCE).put("_score", score).put("_beginTimeMs", 0)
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
