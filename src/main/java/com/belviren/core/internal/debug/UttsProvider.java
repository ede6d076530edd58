/*
 * Holds one shared FIFO queue of text or audio-file utterances. addUtt appends to it, the init
 * methods replace its contents, and getNextUtt drains it one item at a time. Mutations and
 * getNextUtt all lock syncObject, so a producer and a consumer on different threads use the same
 * lock. For example, initTextUtts with ["a","b"] discards anything already queued; getNextUtt then
 * returns TextUtt "a", then "b", then null.
 */
package com.belviren.core.internal.debug;

import com.belviren.core.internal.debug.actions.AudioFileUtt;
import com.belviren.core.internal.debug.actions.TextUtt;
import com.belviren.core.internal.debug.actions.Utt;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public final class UttsProvider {

    private static volatile UttsProvider instance;
    private final Object syncObject = new Object();
    private Queue<Utt> utts;
    private File fileDir;


    private UttsProvider() {
        this.utts = new LinkedList<Utt>();
    }

    /**
     * Creates the single instance on the first call and returns that same instance on every later
     * call.
     */
    public static UttsProvider getInstance() {
        UttsProvider result;
        if (instance == null) {
            instance = new UttsProvider();
            result = instance;
        } else {
            result = instance;
        }
        return result;
    }

    public void addUtt(Utt utt) {
        synchronized (syncObject) {
            this.utts.add(utt);
        }
    }

    /**
     * Returns null rather than throwing when the queue is empty, so callers treat null as the end
     * of the input.
     */
    public Utt getNextUtt() {
        synchronized (syncObject) {
            Utt result;
            if (!this.utts.isEmpty()) {
                result = this.utts.poll();
            } else {
                result = null;
            }
            return result;
        }
    }

    public boolean isUttsEmpty() {
        return this.utts.isEmpty();
    }

    public void clearUtts() {
        synchronized (syncObject) {
            this.utts.clear();
        }
    }

    /**
     * Null or empty input returns false without touching fileDir. Otherwise fileDir is replaced
     * and the result is that of File.mkdirs, which is false when the directory already exists as
     * well as when creation fails.
     */
    public boolean setFileDir(String dir) {
        boolean result;
        if (dir != null && !dir.equals("")) {
            this.fileDir = new File(dir);
            result = this.fileDir.mkdirs();
        } else {
            result = false;
        }
        return result;
    }

    public void initTextUtts(List<String> textUtts) {
        synchronized (syncObject) {
            this.utts.clear();
            for (String utt : textUtts) {
                this.utts.add(new TextUtt(utt));
            }
        }
    }

    public void initAudioUtts(List<String> audioUtts) {
        synchronized (syncObject) {
            this.utts.clear();
            for (String fileName : audioUtts) {
                this.utts.add(new AudioFileUtt(fileName));
            }
        }
    }
}
