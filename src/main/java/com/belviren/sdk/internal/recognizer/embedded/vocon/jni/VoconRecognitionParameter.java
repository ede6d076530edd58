package com.belviren.sdk.internal.recognizer.embedded.vocon.jni;

import android.util.Pair;

public enum VoconRecognitionParameter {
    // FX
    LEADING_SILENCE_TIMEOUT_MS("LH_FX_PARAM_TIMEOUT_LSILENCE", VoconRecognitionParameterDomain.FX, 729632538, 0, 100, 10000), // Maximum duration of Leading Silence in Voice Activity Detection (VAD) [ms]
    TRAILING_SILENCE_TIMEOUT_MS("LH_FX_PARAM_TIMEOUT_TSILENCE", VoconRecognitionParameterDomain.FX, 729633073, 0, 100, 10000), // Maximum duration of Trailing Silence in Voice Activity Detection (VAD) [ms]
    START_ENABLE("LH_FX_PARAM_START_ENABLE", VoconRecognitionParameterDomain.FX, 729607153, 0, 0, 1),                   // Voice Activity Detection (VAD) enable and disable
    SENSITIVITY("LH_FX_PARAM_SENSITIVITY", VoconRecognitionParameterDomain.FX, 729609034, 50, 0, 100),                  // Adjust the Voice Activity Detection (VAD) of the vocon® FX Signal Processing module
    ABSOLUTE_THRESHOLD("LH_FX_PARAM_ABSOLUTE_THRESHOLD", VoconRecognitionParameterDomain.FX, 729611185, -6000, -7200, 1800), // Absolute Threshold of Audio Data
    MIN_SPEECH("LH_FX_PARAM_MINSPEECH", VoconRecognitionParameterDomain.FX, 729611520, 60, 10, 400),                   // Minimal contiguous speech period
    TRAILING_SILENCE_FX("LH_FX_PARAM_TSILENCE", VoconRecognitionParameterDomain.FX, 729633073, 0, 100, 10000),        // Minimum length of any Trailing Silence Period in VAD [ms]
    
    // Context
    TRAILING_SILENCE_MINIMUM_VAD("LH_CTX_PARAM_TSILENCE_FX", VoconRecognitionParameterDomain.CONTEXT, 558648602, 0, 100, 5000),  // Active Context Minimum Trailing Silence Duration Parameter
    TRAILING_SILENCE_MINIMUM("LH_CTX_PARAM_TSILENCE", VoconRecognitionParameterDomain.CONTEXT, 384783382, 0, 100, 10000),        // Active Context Minimum Trailing Silence Duration Parameter
    ACCURACY("LH_CTX_PARAM_ACCURACY", VoconRecognitionParameterDomain.CONTEXT, 357389120, 10000, 100, 50000),                     // Active Context Global Paths Factor Parameter
    MAX_NBEST("LH_CTX_PARAM_MAXNBEST", VoconRecognitionParameterDomain.CONTEXT, 357389294, 3, 1, 1000),                           // Active Context Maximal Result Length Parameter
    MAX_NBEST_SECOND_PASS("LH_CTX_PARAM_MAXNBEST_SECONDPASS", VoconRecognitionParameterDomain.CONTEXT, 357389379, 5, 1, 1000),    // Active Context Maximal Result Length Second Pass Parameter

    // Recognition
    SPEAKER_ADAPTATION("LH_REC_PARAM_SPEAKER_ADAPTATION", VoconRecognitionParameterDomain.RECONGITION, 853129467, 0, 0, 3), // Specify if speaker adaptation is to be done after recognition.

    // FX
    FIX_WARP_FACTOR("LH_FX_PARAM_FIX_WARPFACTOR", VoconRecognitionParameterDomain.FX, 729633268, 6, 1, 14), // Warp factor to be used if auto warp estimation is set to "OFF".
    ADAPTATION("LH_FX_PARAM_ADAPTATION", VoconRecognitionParameterDomain.FX, 866973686, 1, 0, 2),          // The type of MLLR and Warp factor adaptation algorithm
    KNOWN_SPEAKER_CHANGES("LH_FX_PARAM_KNOWN_SPEAKER_CHANGES", VoconRecognitionParameterDomain.FX, 729634360, 1, 0, 1); // State if recognized speakers will change (0 | 1 (default))

    // String constants for named param values.
    private static final String TRUE                    = "LH_TRUE";
    private static final String FALSE                   = "LH_FALSE";
    private static final String REC_SPEAKER_PROFILE_AUTOMATIC = "LH_REC_SPEAKER_PROFILE_AUTOMATIC";
    private static final String REC_SPEAKER_PROFILE_APPLY     = "LH_REC_SPEAKER_PROFILE_APPLY";
    private static final String REC_SPEAKER_PROFILE_TRAIN     = "LH_REC_SPEAKER_PROFILE_TRAIN";
    private static final String REC_SPAEKER_PROFILE_DISABLE   = "LH_REC_SPEAKER_PROFILE_DISABLE";

    private static final String NEUTRAL_WARPFACTOR                  = "LH_FX_NEUTRAL_WARPFACTOR";
    private static final String MALE_WARPFACTOR                     = "LH_FX_MALE_WARPFACTOR";
    private static final String FEMALE_WARPFACTOR                   = "LH_FX_FEMALE_WARPFACTOR";
    private static final String CHILD_WARPFACTOR                    = "LH_FX_CHILD_WARPFACTOR";
    private static final String AUTOSELECT_MF_WARPFACTOR            = "LH_FX_AUTOSELECT_MF_WARPFACTOR";
    private static final String AUTOSELECT_MFC_WARPFACTOR           = "LH_FX_AUTOSELECT_MFC_WARPFACTOR";
    private static final String AUTOSELECT_WARPFACTOR               = "LH_FX_AUTOSELECT_WARPFACTOR";
    private static final long NEUTRAL_WARPFACTOR_VALUE  = 1;
    private static final long MALE_WARPFACTOR_VALUE     = 2;
    private static final long FEMALE_WARPFACTOR_VALUE   = 4;
    private static final long CHILD_WARPFACTOR_VALUE    = 8;

    private static final String STANDARD_ADAPTATION     = "LH_FX_STANDARD_ADAPTATION";
    private static final String FAST_ADAPTATION         = "LH_FX_FAST_ADAPTATION";
    private static final String FASTACMOD5_ADAPTATION   = "LH_FX_FASTACMOD5_ADAPTATION";

    private final String mXmlId;
    private final VoconRecognitionParameterDomain mDomain;
    private final long mEngineId;
    private final long mDefaultValue;
    private final Pair<Long, Long> mValidRange;


    VoconRecognitionParameter(String xmlId, VoconRecognitionParameterDomain domain, long engineId, long defaultValue, long lowValidRange, long highValidRange) {
        mXmlId = xmlId;
        mDomain = domain;
        mEngineId = engineId;
        mDefaultValue = defaultValue;
        mValidRange = new Pair<Long, Long>(lowValidRange, highValidRange);
    }

    /**
     * @param xmlId - xmlID of the VoconParam
     *
     * @return the VoconParam corresponding to the xmlId, or null if not found.
     */
    public static VoconRecognitionParameter resolve(String xmlId) {
        VoconRecognitionParameter ret = null;
        final VoconRecognitionParameter[] values = VoconRecognitionParameter.values();
        for (VoconRecognitionParameter i : values) {
            if (i.getXmlId().equals(xmlId)) {
                ret = i;
                break;
            }
        }
        return ret;
    }

    public String getXmlId() {
        return mXmlId;
    }

    public VoconRecognitionParameterDomain getDomain() {
        return mDomain;
    }

    public long getDomainId() {
        return mDomain.getId();
    }

    public long getEngineId() {
        return mEngineId;
    }

    public long getDefaultValue() {
        return mDefaultValue;
    }

    public Pair<Long, Long> getValidRange() {
        return mValidRange;
    }

    public long getLowValidRange() {
        return mValidRange.first;
    }

    public long getHighValidRange() {
        return mValidRange.second;
    }

    public boolean isValueWithinRangeInclusive(long val) {
        boolean ret = false;
        if (val >= getLowValidRange() && val <= getHighValidRange()) {
            ret = true;
        }
        return ret;
    }

    public long crimpValueToValidRangeInclusive(long val) {
        long ret = val;
        if (ret < getLowValidRange()) {
            ret = getLowValidRange();
        } else if (ret > getHighValidRange()) {
            ret = getHighValidRange();
        }
        return ret;
    }

    /** Convert a value supplied as a string in the config file to a value for passing
     * to the recognizer engine.
     **/
    public static Long convertParamValueToLong(String paramValue) {
        // Assume that the string is a numeric rep. (for everything but bools and enums)
        Long ret = null;
        try {
            // Look for the known named param values, or assume numeric value
            ret = TRUE.equals(paramValue) ? 1 :
                  FALSE.equals(paramValue) ? 0 :
                  REC_SPEAKER_PROFILE_AUTOMATIC.equals(paramValue) ? 0 :
                  REC_SPEAKER_PROFILE_APPLY.equals(paramValue) ? 1 :
                  REC_SPEAKER_PROFILE_TRAIN.equals(paramValue) ? 2 :
                  REC_SPAEKER_PROFILE_DISABLE.equals(paramValue) ? 3 :
                  NEUTRAL_WARPFACTOR.equals(paramValue) ? NEUTRAL_WARPFACTOR_VALUE :
                  MALE_WARPFACTOR.equals(paramValue) ? MALE_WARPFACTOR_VALUE :
                  FEMALE_WARPFACTOR.equals(paramValue) ? FEMALE_WARPFACTOR_VALUE :
                  CHILD_WARPFACTOR.equals(paramValue) ? CHILD_WARPFACTOR_VALUE :
                  AUTOSELECT_MF_WARPFACTOR.equals(paramValue) ? 6 :      // Autoselect MF warpfactor is set to 6
                  AUTOSELECT_MFC_WARPFACTOR.equals(paramValue) ? 14 :     // Autoselect MFC warpfactor is set to 14
                  AUTOSELECT_WARPFACTOR.equals(paramValue) ? 6 :          // Autoselect warpfactor is set to 6
                  STANDARD_ADAPTATION.equals(paramValue) ? 0 :
                  FAST_ADAPTATION.equals(paramValue) ? 1 :
                  FASTACMOD5_ADAPTATION.equals(paramValue) ? 2 :
                  Long.valueOf(paramValue); // Assume we've got a numeric string; if not, a number-format exception will be thrown.
        } catch (NumberFormatException e) {
            ret = null; // given string could not be converted to a long.
        }

        return ret;
    }
}
