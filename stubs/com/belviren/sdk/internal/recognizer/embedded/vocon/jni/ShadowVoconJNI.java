/*
 * Stand-in for the native side of the vendor's Vocon engine (libvocon3200_*, libvocon_jni), which can't be had:
 * a Robolectric shadow of VoconJNI's static initializer and native methods (registered in robolectric.properties),
 * so that VoconJNI and NativeVocon run as written. It hands recognition on to Debian's pocketsphinx
 * (pocketsphinx_batch, packages pocketsphinx and pocketsphinx-en-us): the pushed audio is decoded against the active
 * rules of the loaded JSGF grammar and the committed slot terminals, and the words are turned into the NBest JSON
 * by JsgfGrammar ("" when there is no hypothesis). The confidence of a hypothesis compares the grammar pass's
 * acoustic score with that of an unconstrained phone-loop pass over the same audio, per 10 ms frame: speech the
 * grammar does not hold scores far below the phone loop and falls under the thresholds of vocon_params. The acoustic model file
 * names pocketsphinx's model (properties hmm=, dict= and allphone=, the phonetic language model). Committed
 * terminals are kept in each vocabulary's file, one "userID<TAB>orthography" a line.
 */
package com.belviren.sdk.internal.recognizer.embedded.vocon.jni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.TimeUnit;

@Implements(VoconJNI.class)
public class ShadowVoconJNI {
    private static final String DECODER = "/usr/bin/pocketsphinx_batch";
    private static final int SAMPLE_RATE = 16000;
    private static final int FRAME_SAMPLES = SAMPLE_RATE / 100;
    /** the confidence of speech that scores as well in the grammar as in the phone loop, and its loss per score */
    private static final long MAX_CONFIDENCE = 10000;
    private static final long CONFIDENCE_PER_SCORE = 200;

    private Properties model;
    private Set<String> dictionary;
    private JsgfGrammar grammar;
    private ByteArrayOutputStream audio;
    private int samples;

    @Implementation
    protected static void __staticInitializer__() {
        // no native libraries
    }

    @Implementation
    protected boolean initJNI(String modelFilePath) {
        try {
            Properties properties = new Properties();
            FileInputStream in = new FileInputStream(modelFilePath);
            try {
                properties.load(in);
            } finally {
                in.close();
            }
            String dict = properties.getProperty("dict", "");
            if (!new File(DECODER).canExecute() || !new File(dict).isFile()
                    || !new File(properties.getProperty("hmm", ""), "mdef").isFile()
                    || !new File(properties.getProperty("allphone", "")).isFile()) {
                return false;
            }
            Set<String> words = new HashSet<String>();
            for (String line : Files.readAllLines(new File(dict).toPath(), StandardCharsets.UTF_8)) {
                words.add(line.split("[\\s(]", 2)[0]);
            }
            model = properties;
            dictionary = words;
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Implementation
    protected boolean uninitJNI() {
        unloadGrammarJNI();
        model = null;
        return true;
    }

    @Implementation
    protected String getVersionJNI() {
        return "pocketsphinx";
    }

    @Implementation
    protected boolean loadGrammarJNI(String grammarFilePath, GrammarVocabulary[] vocabularies) {
        try {
            JsgfGrammar loaded = new JsgfGrammar(new String(Files.readAllBytes(new File(grammarFilePath).toPath()),
                    StandardCharsets.UTF_8), vocabularies);
            for (GrammarVocabulary vocabulary : vocabularies) {
                File file = new File(vocabulary.getFilePath());
                if (file.isFile()) {
                    for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                        String[] fields = line.split("\t", 2);
                        if (fields.length == 2) {
                            loaded.terminals.get(vocabulary.getSlotName())
                                    .add(new GrammarTerminal(fields[1], Long.parseLong(fields[0])));
                        }
                    }
                }
            }
            grammar = loaded;
            JsgfGrammar.setLoaded(loaded);
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    @Implementation
    protected boolean unloadGrammarJNI() {
        if (grammar != null && JsgfGrammar.getLoaded() == grammar) {
            JsgfGrammar.setLoaded(null);
        }
        grammar = null;
        return true;
    }

    @Implementation
    protected String[] getGrammarRulesJNI() {
        List<String> rules = new ArrayList<String>();
        for (String rule : grammar.publicRules) {
            rules.add(grammar.name + "#" + rule);
        }
        return rules.toArray(new String[rules.size()]);
    }

    @Implementation
    protected boolean activateGrammarRuleJNI(String fullyQualifiedRuleName) {
        String[] names = fullyQualifiedRuleName.split("#", 2);
        return names[0].equals(grammar.name) && grammar.publicRules.contains(names[1])
                && (grammar.activeRules.add(names[1]) || true);
    }

    @Implementation
    protected boolean deactivateGrammarRuleJNI(String fullyQualifiedRuleName) {
        return grammar.activeRules.remove(fullyQualifiedRuleName.split("#", 2)[1]);
    }

    @Implementation
    protected boolean deactivateAllGrammarRulesJNI() {
        grammar.activeRules.clear();
        return true;
    }

    @Implementation
    protected boolean activateAllGrammarRulesJNI() {
        grammar.activeRules.addAll(grammar.publicRules);
        return true;
    }

    @Implementation
    protected boolean setRecognitionParameterJNI(long domain, long param, long value) {
        return true;
    }

    // ---- slots

    @Implementation
    protected long addTerminalsToVocabularyJNI(GrammarVocabulary vocabulary, GrammarTerminal[] terminals) {
        List<GrammarTerminal> slot = grammar.terminals.get(vocabulary.getSlotName());
        if (slot == null) {
            return -1;
        }
        for (GrammarTerminal terminal : terminals) {
            slot.add(terminal);
        }
        return terminals.length;
    }

    @Implementation
    protected long removeTerminalsFromVocabularyJNI(GrammarVocabulary vocabulary, GrammarTerminal[] terminals) {
        List<GrammarTerminal> slot = grammar.terminals.get(vocabulary.getSlotName());
        long removed = 0;
        for (GrammarTerminal terminal : terminals) {
            if (slot != null && slot.remove(terminal)) {
                removed++;
            }
        }
        return removed;
    }

    @Implementation
    protected boolean clearTerminalsFromVocabularyJNI(GrammarVocabulary vocabulary) {
        List<GrammarTerminal> slot = grammar.terminals.get(vocabulary.getSlotName());
        if (slot != null) {
            slot.clear();
        }
        return slot != null;
    }

    @Implementation
    protected boolean commitVocabularyJNI(GrammarVocabulary vocabulary) {
        List<GrammarTerminal> slot = grammar.terminals.get(vocabulary.getSlotName());
        if (slot == null) {
            return false;
        }
        StringBuilder sb = new StringBuilder();
        for (GrammarTerminal terminal : slot) {
            sb.append(terminal.getUserID()).append('\t').append(terminal.getOrthography()).append('\n');
        }
        try {
            Files.write(new File(vocabulary.getFilePath()).toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Implementation
    protected boolean commitVocabulariesJNI() {
        for (GrammarVocabulary vocabulary : grammar.slots.values()) {
            if (!commitVocabularyJNI(vocabulary)) {
                return false;
            }
        }
        return true;
    }

    // ---- recognition: frames are buffered; the end of audio decodes them

    @Implementation
    protected boolean startRecognitionJNI() {
        audio = new ByteArrayOutputStream();
        samples = 0;
        return !grammar.activeRules.isEmpty();
    }

    @Implementation
    protected String pushAudioFrameJNI(short[] chunks) {
        for (short sample : chunks) {
            audio.write(sample & 0xFF);
            audio.write((sample >> 8) & 0xFF);
        }
        samples += chunks.length;
        return null;
    }

    @Implementation
    protected void cancelRecognitionJNI() {
        audio = null;
    }

    @Implementation
    protected String notifyNoMoreAudioJNI() {
        if (audio == null || samples == 0) {
            return "";
        }
        File dir = null;
        try {
            dir = Files.createTempDirectory("vocon").toFile();
            Files.write(new File(dir, "utt.raw").toPath(), audio.toByteArray());
            Files.write(new File(dir, "ctl.txt").toPath(), "utt\n".getBytes(StandardCharsets.UTF_8));
            String active = grammar.toPocketsphinx(dictionary);
            if (active == null) {
                return "";
            }
            Files.write(new File(dir, "active.gram").toPath(), active.getBytes(StandardCharsets.UTF_8));
            String[] grammarPass = decode(dir, "grammar", "-jsgf", new File(dir, "active.gram").getPath(),
                    "-beam", "1e-60", "-pbeam", "1e-60", "-wbeam", "1e-40", "-fsgusefiller", "no");
            if (grammarPass == null) {
                return "Error";
            }
            if (grammarPass[0].isEmpty()) {
                return "";
            }
            String[] phoneLoop = decode(dir, "phones", "-allphone", model.getProperty("allphone"), "-allphone_ci", "yes");
            if (phoneLoop == null) {
                return "Error";
            }
            long grammarScore = Long.parseLong(grammarPass[1]);
            long frames = Math.max(1, samples / FRAME_SAMPLES);
            long confidence = MAX_CONFIDENCE + CONFIDENCE_PER_SCORE * (grammarScore - Long.parseLong(phoneLoop[1])) / frames;
            String nBest = grammar.toNBest(grammarPass[0], grammar.activeRules, Math.max(0, Math.min(MAX_CONFIDENCE, confidence)),
                    grammarScore, samples * 1000L / SAMPLE_RATE, false);
            return nBest == null ? "" : nBest;
        } catch (IOException | RuntimeException e) {
            return "Error";
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return "Error";
        } finally {
            audio = null;
            if (dir != null) {
                for (File file : dir.listFiles()) {
                    file.delete();
                }
                dir.delete();
            }
        }
    }

    /** One pocketsphinx pass over the buffered audio: the words and their acoustic score, or null when it fails. */
    private String[] decode(File dir, String pass, String... search) throws IOException, InterruptedException {
        List<String> command = new ArrayList<String>(Arrays.asList(DECODER, "-adcin", "yes",
                "-cepdir", dir.getPath(), "-cepext", ".raw", "-ctl", new File(dir, "ctl.txt").getPath(),
                "-hmm", model.getProperty("hmm"), "-dict", model.getProperty("dict"), "-samprate", String.valueOf(SAMPLE_RATE),
                "-hyp", new File(dir, pass + ".txt").getPath(), "-hypseg", new File(dir, pass + ".seg").getPath(),
                "-logfn", new File(dir, pass + ".log").getPath()));
        command.addAll(Arrays.asList(search));
        Process process = new ProcessBuilder(command).redirectErrorStream(true)
                .redirectOutput(new File(dir, pass + ".out")).start();
        if (!process.waitFor(60, TimeUnit.SECONDS)) {
            process.destroy();
            return null;
        }
        File hyp = new File(dir, pass + ".txt");
        File segments = new File(dir, pass + ".seg");
        if (!hyp.isFile() || !segments.isFile()) {
            return null;
        }
        // "<words> (utt <score>)" and "utt S <scale> T <total> A <acoustic> L <language> <segments>"
        String line = new String(Files.readAllBytes(hyp.toPath()), StandardCharsets.UTF_8).trim();
        int open = line.lastIndexOf('(');
        String[] fields = new String(Files.readAllBytes(segments.toPath()), StandardCharsets.UTF_8).trim().split("\\s+");
        return new String[] {open < 0 ? "" : line.substring(0, open).trim(), fields.length > 6 ? fields[6] : "0"};
    }
}
