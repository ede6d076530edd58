/*
 * Stand-in for the native side of Sensory's wake-up engine (libVSGSensoryWakeUpEngine), which can't be had: a
 * Robolectric shadow of SensoryWakeUpEngine's native methods (registered in robolectric.properties), so that the
 * engine class and its callers run as written. It hands phrase spotting on to Debian's pocketsphinx keyphrase search
 * (pocketsphinx_continuous, packages pocketsphinx and pocketsphinx-en-us): each handle is one decoder process that
 * reads the piped audio from its standard input and prints each phrase it spots. The acoustic model file names
 * pocketsphinx's model and options (properties hmm=, dict= and other decoder options such as kws_plp=); the search
 * grammar file is pocketsphinx's keyphrase list, one "phrase /threshold/" a line.
 */
package com.belsatia.fluentvsg;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentLinkedQueue;

@Implements(SensoryWakeUpEngine.class)
public class ShadowSensoryWakeUpEngine {
    private static final String DECODER = "/usr/bin/pocketsphinx_continuous";

    private final Map<Long, Spotter> spotters = new HashMap<Long, Spotter>();
    private long lastHandle;

    /** One decoder process; it starts with the first audio, at that audio's sample rate. */
    private static class Spotter {
        final List<String> command = new ArrayList<String>();
        final ConcurrentLinkedQueue<String> phrases = new ConcurrentLinkedQueue<String>();
        Process process;
        OutputStream audio;
    }

    /** Returns the handle of a new spotter, or 0 when the model or the decoder is missing. */
    @Implementation
    protected synchronized long phrasespotInit(String netfile, String searchfile) {
        if (!new File(DECODER).canExecute() || netfile == null || searchfile == null || !new File(searchfile).isFile()) {
            return 0;
        }
        Properties model = new Properties();
        try (FileInputStream in = new FileInputStream(netfile)) {
            model.load(in);
        } catch (IOException e) {
            return 0;
        }
        Spotter spotter = new Spotter();
        spotter.command.add(DECODER);
        for (String option : model.stringPropertyNames()) {
            spotter.command.add("-" + option);
            spotter.command.add(model.getProperty(option));
        }
        spotter.command.add("-kws");
        spotter.command.add(searchfile);
        spotter.command.add("-infile");
        spotter.command.add("/dev/stdin");
        spotters.put(++lastHandle, spotter);
        return lastHandle;
    }

    /** Pipes the samples to the decoder; returns a phrase it has spotted since, or null. */
    @Implementation
    protected String phrasespotPipe(long handle, short[] buffer, long numsamples, long options) {
        Spotter spotter;
        synchronized (this) {
            spotter = spotters.get(handle);
        }
        if (spotter == null) {
            return null;
        }
        try {
            if (spotter.process == null) {
                start(spotter, options);
            }
            byte[] bytes = new byte[(int) numsamples * 2];
            for (int i = 0; i < numsamples; i++) {
                bytes[2 * i] = (byte) buffer[i];
                bytes[2 * i + 1] = (byte) (buffer[i] >> 8);
            }
            spotter.audio.write(bytes);
            spotter.audio.flush();
        } catch (IOException e) {
            return null;
        }
        return spotter.phrases.poll();
    }

    private static void start(final Spotter spotter, long sampleRate) throws IOException {
        spotter.command.add("-samprate");
        spotter.command.add(String.valueOf(sampleRate));
        final Process process = new ProcessBuilder(spotter.command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        Thread reader = new Thread(new Runnable() {
            public void run() {
                try (BufferedReader out = new BufferedReader(
                        new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                    for (String line = out.readLine(); line != null; line = out.readLine()) {
                        if (!line.trim().isEmpty()) {
                            spotter.phrases.add(line.trim());
                        }
                    }
                } catch (IOException e) {
                    // the decoder was closed
                }
            }
        }, "pocketsphinx kws");
        reader.setDaemon(true);
        reader.start();
        spotter.process = process;
        spotter.audio = process.getOutputStream();
    }

    @Implementation
    protected void phrasespotClose(long handle) {
        Spotter spotter;
        synchronized (this) {
            spotter = spotters.remove(handle);
        }
        if (spotter != null && spotter.process != null) {
            spotter.process.destroy();
        }
    }

    @Implementation
    protected void SetDebugMode(boolean mode) {
    }
}
