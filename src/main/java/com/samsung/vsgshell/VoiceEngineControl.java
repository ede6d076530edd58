package com.samsung.vsgshell;

import android.util.Log;

/**
 * This class is for processing VoiceEngine function.
 */
public class VoiceEngineControl {
    /**
     * Wraps the shared VoiceEngine. When it failed to load, processing calls return 0 and
     * initializers return STATE_FAIL.
     */
    private static String TAG = VoiceEngineControl.class.getSimpleName();
    private final int STATE_FAIL = (-1);
    private final int STATE_SUCCESS = 0;
    private static final int CHUNK_SIZE = 1600;
    /**
     * Static, so saturation state carries over between utterances and is shared by all instances.
     */
    private static boolean isCurrentUTTSaturated = false;
    private static boolean isPreviousUTTSaturated = false;
    private static final int  SATURATION_COUNT_MAX_SIZE = 10;
    private boolean isFirstFrame = true; // true -> first frame, false -> mid or end frame
    private int[] saturationCount;
    private boolean isDRCon = true; // DRC on or off
    private int saturationCountIndex = 0;
    private VoiceEngine VElib = null;

    /**
     * This method initialize voice engine.
     */
    public VoiceEngineControl() {
        // May be null; see initializeVoiceEngine.
        VElib = initializeVoiceEngine();
    }

    /**
     * This method initialize voice engine to run SVS engine.
     * @return Return a valid result.
     */
    public int Initialize() {
        Log.d(TAG, "Initialize");
        if (VElib != null) {
            return STATE_SUCCESS;
        }
        else {
            return STATE_FAIL;
        }
    }

    /**
     * This method initialize EPD engine and DoNS engine.
     * @return Return a valid result.
     */
    public int InitializeEPD() {
        Log.d(TAG, "Initialize EPD");
        if (VElib != null) {
            VElib.initializeEPD();
            // EPD initialization also initializes DoNS, and its result is what gets returned.
            return InitializeDoNS();
        }
        else {
            return STATE_FAIL;
        }
    }

    /**
     * This method initialize DoNS engine.
     * @return Return a valid result.
     */
    public int InitializeDoNS() {
        Log.d(TAG, "Initialize NS");
        if (VElib != null) {
            VElib.initializeDoNS();
            return STATE_SUCCESS;
        }
        else {
            return STATE_FAIL;
        }
    }

    /**
     * This method initialize DRC engine.
     * @return Return a valid result.
     */
    public int InitializeDRC() {
        Log.d(TAG, "Initialize DRC");

        // Must run before control1MicDRC, because checkSaturation indexes saturationCount, which
        // is allocated only here. Each call starts a new utterance with an empty saturation
        // history.
        isFirstFrame = true;
        saturationCountIndex = 0;
        saturationCount = new int[SATURATION_COUNT_MAX_SIZE];

        if (VElib != null) {
            VElib.initializeDRC();
            return STATE_SUCCESS;
        }
        else {
            return STATE_FAIL;
        }
    }

    /**
     * This method free voice engine's memory.
     */
    public void FreeMemory() {
        Log.d(TAG, "FreeMemory");
        if(VElib != null) {
            // Only drops the reference. Later calls behave as if the engine never loaded.
            VElib = null;
        }
    }

    public int doNS_1MIC(short[] data, int index, int inputDataSize) {
        // The offset overloads copy a window into a temporary array. index + inputDataSize must
        // not exceed data.length, or arraycopy throws.
        short[] buffer = new short[inputDataSize];
        System.arraycopy(data, index, buffer, 0, inputDataSize);
        int result = doNS_1MIC(buffer, inputDataSize);
        System.arraycopy(buffer, 0, data, index, inputDataSize);

        return result;
    }

    public int process1MIC_WB(short[] data, int index, int inputDataSize, boolean withNS) {
        short[] buffer = new short[inputDataSize];
        System.arraycopy(data, index, buffer, 0, inputDataSize);
        int result = process1MIC_WB(buffer, inputDataSize, withNS);
        // DoNS changes samples only when withNS is set, so only then is the window copied back.
        if(withNS) {
            System.arraycopy(buffer, 0, data, index, inputDataSize);
        }
        return result;
    }

    public int process1MIC_NB(short[] data, int index, int inputDataSize, boolean withNS) {
        short[] buffer = new short[inputDataSize];
        System.arraycopy(data, index, buffer, 0, inputDataSize);
        // Only the return value reaches the caller; data is never written here.
        int result = process1MIC_NB(buffer, inputDataSize, withNS);
        return result;
    }

    public int control1MicDRC(short[] data, int index, int inputDataSize) {
        short[] buffer = new short[inputDataSize];
        System.arraycopy(data, index, buffer, 0, inputDataSize);
        int result = control1MicDRC(buffer, inputDataSize);
        System.arraycopy(buffer, 0, data, index, inputDataSize);
        return result;
    }

    public int GetSpectrum(short[] data, int index, int[] specData) {
        // The spectrum always takes a 160-sample frame. -1 means fewer than 160 samples remain
        // after index.
        int inputDataSize = 160;
        int result = 0;
        if (data.length < index + inputDataSize) result = -1;
        else {
            short[] buffer = new short[inputDataSize];
            System.arraycopy(data, index, buffer, 0, inputDataSize);
            GetSpectrum(buffer, specData);
        }
        return result;
    }

    /**
     * This method process DoNS without NS.
     * @param data is input data to DoNS engine
     * @param inputDataSize is size of input data buffer.
     * @return Return a valid result.
     */
    public int doNS_1MIC(short[] data, int inputDataSize) {
        Log.d(TAG, "process only do NS ");
        int result = 0;
        if (VElib != null) {
            result = VElib.processDoNSFrame(data, inputDataSize);
        }
        return result;
    }

    /**
     * This method process 16k DoNS and NS.
     * @param data is input data to NS engine.
     * @param inputDataSize is size of input data buffer.
     * @param withNS is whether NS is processed.
     * @return Return a valid result.
     */
    public int process1MIC_WB(short[] data, int inputDataSize, boolean withNS) {
        Log.d(TAG, "process1MIC_WB " + withNS);
        int result = 0;
        if (VElib != null) {
            // NS runs on a copy, so it never alters data. Its result is the one returned.
            short[] bufferForNS = new short[inputDataSize];
            System.arraycopy(data, 0, bufferForNS, 0, inputDataSize);
            result = VElib.processNSFrame(bufferForNS, inputDataSize);
            if (withNS) {
                // In-place DoNS whose return value is not used.
                VElib.processDoNSFrame(data, inputDataSize);
            }
        }
        return result;
    }

    /**
     * This method process 8k EPD.
     * @param data is input data to SVS engine.
     * @param inputDataSize is size of input data buffer.
     * @param withNS is only logged.
     * @return Return a valid result.
     */
    public int process1MIC_NB(short[] data, int inputDataSize, boolean withNS) {
        Log.d(TAG, "process1MIC_NB " + withNS);
        int result = 0;
        if (VElib != null) {
            result = VElib.processEPDFrame8K(data, inputDataSize);
        }
        return result;
    }

    /**
     * This method reset VoiceEngine to reset SVS engine.
     * @return Return a valid result.
     */
    public int resetVoiceControl() {
        Log.d(TAG, "resetVoiceControl");
        if (VElib != null) {
            VElib.resetEPDparams();
        }
        // Returns success even when no engine is present.
        return STATE_SUCCESS;
    }

    /**
     * This method get spectrum.
     * @param data is input data to SVS engine.
     * @param specData is output data to spectrum.
     * @return Return a valid result.
     */
    public int GetSpectrum(short[] data, int[] specData) {
        int result = 0;
        if (VElib != null) {
            result = VElib.getSpectrum(data, specData);
        }
        return result;
    }

    /**
     * This method compute voice energy.
     * @param data is input data to SVS engine.
     * @param inputDataSize is size of input data buffer.
     * @param sampleRate is data's sample rate.
     * @return Return a valid result.
     */
    public int ComputeEnergy(short[] data, int inputDataSize, int sampleRate) {
        int result = 0;
        if (VElib != null) {
            result = VElib.computeEnergyFrame(data, inputDataSize, sampleRate);
        }
        return result;
    }

    /**
     * This method process DRC.
     * @param data is input data to SVS engine.
     * @param inputDataSize is size of input data buffer.
     * @return Return a valid result.
     */
    public int control1MicDRC(short[] data, int inputDataSize) {
        if (VElib == null) {
            Log.d(TAG, "error at DRC control ... libVSGpreProcessingEngine is failed to load");
        }
        else {
            // On the first frame of an utterance, the last utterance's saturation decides whether
            // DRC is on for this one, so a clipped utterance disables DRC for the next.
            if (isFirstFrame) {
                if (isCurrentUTTSaturated) isPreviousUTTSaturated = true; //check a previous Utterance
                else isPreviousUTTSaturated = false;
                isCurrentUTTSaturated = false;

                if (isPreviousUTTSaturated) isDRCon = false;
                else isDRCon = true;

                Log.d(TAG, "DRC : Previous Utterance Saturation = " + isPreviousUTTSaturated);
                // reset isPreviousUTTSaturated
                isPreviousUTTSaturated = false;
                isFirstFrame = false;
            }

            // Once saturation is found, DRC stays off for the rest of the utterance and no further
            // checks run.
            if (!(isCurrentUTTSaturated) && checkSaturation(data, inputDataSize)) {
                isDRCon = false;
                isCurrentUTTSaturated = true;
                Log.d(TAG, "DRC : Saturation happens");
            }

            if (isDRCon) VElib.processDRC(data, inputDataSize);
        }
        // Always succeeds, whether or not DRC ran.
        return STATE_SUCCESS;
    }

    /**
     * This checks whether there is saturation or not
     * @param data is input data to SVS engine.
     * @param inputDataSize is size of input data buffer.
     * @return Return result whether there is saturation or not
     */
    private boolean checkSaturation(short[] data, int inputDataSize) {
        final int checkThreshold = 8192;
        int checkAudioSize = 0;
        boolean result = false;
        int saturationCountSum = 0;

        saturationCount[saturationCountIndex] = 0;

        // Counts over the whole array, not just inputDataSize. A sample is saturated when its
        // magnitude exceeds 8192.
        for (int dataIndex = 0; dataIndex < data.length; dataIndex++) {
            if (data[dataIndex] > checkThreshold || data[dataIndex] < -checkThreshold) {
               saturationCount[saturationCountIndex]++;
            }
        }

        // sum the counts of past frames until CHUNK_SIZE samples are covered
        int j;
        // Ring buffer of 10 frame counts, walked backwards starting at the current slot, since j
        // equals index + 10. With 160-sample frames all 10 slots are summed to reach 1600 samples;
        // with 320-sample frames, 5. Slots not yet filled are 0.
        for (j = saturationCountIndex + SATURATION_COUNT_MAX_SIZE; j > saturationCountIndex; j--) {
            checkAudioSize += inputDataSize;
            saturationCountSum += saturationCount[j % SATURATION_COUNT_MAX_SIZE];

            if (checkAudioSize >= CHUNK_SIZE) break;
        }

        // More than 100 saturated samples in about 1600 samples of recent audio counts as
        // saturation.
        if (saturationCountSum > 100) result = true;

        if (saturationCountSum > 1) {
            Log.d(TAG, "DRC : saturationCount :" + saturationCountSum);
        }

        // Advances the ring slot, wrapping 9 back to 0.
        saturationCountIndex = saturationCountIndex + 1;
        saturationCountIndex = saturationCountIndex % SATURATION_COUNT_MAX_SIZE;
        return result;
    }

    private synchronized VoiceEngine initializeVoiceEngine() {
        Log.d(TAG, "initializeVoiceEngine");
        VoiceEngine vEngine = null;
        // Catches Throwable so that errors as well as exceptions leave the engine null instead of
        // failing construction.
        try {
            vEngine = VoiceEngineWrapper.getInstance();
        }
        catch (Throwable t) {
            String err = "Unable to get VoiceEngineWrapper";
            Log.e(TAG, err + " : " + t.getMessage() +
                ". Will skip using SamsungVoiceEngine functions");
        }
        return vEngine;
    }
}
