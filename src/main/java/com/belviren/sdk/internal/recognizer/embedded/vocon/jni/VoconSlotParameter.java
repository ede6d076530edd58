package com.belviren.sdk.internal.recognizer.embedded.vocon.jni;

import android.util.Pair;

// NOTE: All of these params are in the CLC domain
public enum VoconSlotParameter {
    NO_RICH_TRANSCRIPTION("LH_CLC_PARAM_NO_RICH_TRANSCRIPTION", 740956709, 0, 0, 1),               // Rich transcription enable parameter
    NUMBER_PARTIAL_ORTH_VARIANTS("LH_CLC_PARAM_NUMBER_PARTIAL_ORTH_VARIANTS", 1041491060, 5, 1, 65535),// Number of partial orthography variants in a hypothesis (Rich transcription output) 
    NUMBER_OUTPUT_TRANSCRIPTIONS("LH_CLC_PARAM_NUMBER_OUTPUT_TRANSCRIPTIONS", 740956594, 5, 1, 65535),// Number of transcription variants in recognition result 
    CLM_VARIANTS("LH_CLC_PARAM_CLM_VARIANTS", 1041490989, 0, 0, 1);                                // CLM output: only one variant, or additionally all CLM variants

    private final String xmlId;
    private final long engineId;
    private final long defaultValue;
    private final Pair<Long, Long> validRange;

    VoconSlotParameter(String xmlId, long engineId, long defaultValue, long lowValue, long highValue) {
        this.xmlId = xmlId;
        this.engineId = engineId;
        this.defaultValue = defaultValue;
        this.validRange = new Pair<Long, Long>(lowValue, highValue);
    }

    /**
     * @param xmlId - xmlID of the VoconParam
     *
     * @return the VoconParam corresponding to the xmlId, or null if not found.
     */
    public static VoconSlotParameter resolve(String xmlId) {
        for (VoconSlotParameter param: values()) {
            if (param.xmlId.equals(xmlId)) {
                return param;
            }
        }
        return null;
    }

    public String getXmlId() {
        return xmlId;
    }
    public long getLowValidRange() {
        return validRange.first;
    }
    public long getHighValidRange() {
        return validRange.second;
    }
    public long getEngineId() {
        return engineId;
    }
    public long getDefaultValue() {
        return defaultValue;
    }
    /** Convert a value supplied as a string in the config file to a value for passing
     * to the recognizer engine.
     **/
    public static Long convertParamValueToLong(String paramValue) {
        // Assume that the string is a numeric rep
        Long ret = null;
        try {
            ret = Long.valueOf(paramValue);
        } catch (NumberFormatException e) {
            ret = null; // given string could not be converted to a long.
        }

        return ret;
    }

    public long crimpValueToValidRangeInclusive(long val) {
        long ret = val;
        if (ret < validRange.first) {
            ret = validRange.first;
        } else if (ret > validRange.second) {
            ret = validRange.second;
        }
        return ret;
    }
}
