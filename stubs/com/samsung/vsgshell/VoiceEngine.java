package com.samsung.vsgshell;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for Samsung's voice engine (the JNI binding of libSamsungVoiceEngine / libVSGpreProcessingEngine), which
 * can't be had. The audio helpers work on the samples: frame energy, a 128-band spectrum, an energy voice-activity
 * decision for the end-point and noise-suppression calls (1 speech, 0 silence); noise suppression and DRC leave the
 * samples as they are. The speaker enrolment and verification engine is not here: its calls fail (-1), as they
 * would without the library. The command-to-function table (typeDefine) is read and written as a file of ints.
 */
public class VoiceEngine {
    public static String ROOT = "/data/data/com.belviren.midas/";

    /** Mean energy (dB) above which a frame is speech. */
    private static final int SPEECH_DB = 45;

    public String m_UBMpath_default = "/system/wakeupdata/samsung/models_16k_NoE.bin";

    public static int init() {
        return 0;
    }

    public static void SetDataPath(String root) {
        ROOT = root;
    }

    // ---- audio helpers

    /** 10·log10 of the frame's mean square, 0 for silence. */
    public int computeEnergyFrame(short[] data, int length, int sampleRate) {
        double sum = 0;
        int n = Math.min(length, data.length);
        for (int i = 0; i < n; i++) {
            sum += (double) data[i] * data[i];
        }
        return n == 0 || sum == 0 ? 0 : (int) Math.max(0, 10 * Math.log10(sum / n));
    }

    /** Magnitudes of 128 frequency bands of a 160-sample frame. */
    public int getSpectrum(short[] data, int[] spectrum) {
        int n = Math.min(160, data.length);
        int bands = Math.min(128, spectrum.length);
        for (int k = 0; k < bands; k++) {
            double re = 0, im = 0;
            for (int i = 0; i < n; i++) {
                double angle = Math.PI * k * i / bands;
                re += data[i] * Math.cos(angle);
                im -= data[i] * Math.sin(angle);
            }
            spectrum[k] = (int) (Math.sqrt(re * re + im * im) / n);
        }
        return 0;
    }

    public int processNSFrame(short[] data, int length) {
        return computeEnergyFrame(data, length, 16000) >= SPEECH_DB ? 1 : 0;
    }

    public int processEPDFrame8K(short[] data, int length) {
        return processNSFrame(data, length);
    }

    public int processDoNSFrame(short[] data, int length) {
        return 0;
    }

    public void processDRC(short[] data, int length) {
    }

    public void initializeEPD() {
    }

    public void initializeDoNS() {
    }

    public void initializeDRC() {
    }

    public void resetEPDparams() {
    }

    // ---- enrolment and verification: no engine

    public int checkFileExistence(String root, int type, int[] exist) {
        return 0;
    }

    public int initializeEnroll(String ubmPath) {
        return -1;
    }

    public int processEnroll(String root, short command, short[] conflictCommand) {
        return -1;
    }

    public int consistencyCheckEnroll(String root, short command) {
        return -1;
    }

    public int terminateEnroll() {
        return 0;
    }

    public int initializeVerify(String ubmPath, String root, int type) {
        return -1;
    }

    public int startVerify() {
        return -1;
    }

    public int processBuffer(short[] data, int length, String root, short[] framesLeft, short[] command) {
        return 0;
    }

    public int terminateVerify() {
        return 0;
    }

    public int performContinuousAdaptation(String ubmPath, String root) {
        return -1;
    }

    public void store1chPCM(short[] data, int length) {
    }

    public void setModelStatus(String root, int status, short command) {
    }

    public void setAdaptationModelPath(String path) {
    }

    public void setIsRunningAdaptation(boolean running) {
    }

    public void setIsRunningVoiceEngine(boolean running) {
    }

    public void setMode(int mode) {
    }

    public void SetDebugMode(boolean debug) {
    }

    /** Reads (rw 0) or writes (rw 1) the functions assigned to the custom commands; -1 when that fails. */
    public int functionAssignment(String path, int[] assignment, int rw) {
        try {
            if (rw == 0) {
                DataInputStream in = new DataInputStream(new FileInputStream(path));
                try {
                    for (int i = 0; i < assignment.length; i++) {
                        assignment[i] = in.readInt();
                    }
                } finally {
                    in.close();
                }
            } else {
                DataOutputStream out = new DataOutputStream(new FileOutputStream(path));
                try {
                    for (int value : assignment) {
                        out.writeInt(value);
                    }
                } finally {
                    out.close();
                }
            }
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }
}
