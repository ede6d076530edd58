/*
 * Gathers the timings, audio size, embedded-result details and thresholds of one recognition
 * request and packs them into an SRStatistics record of type RecTiming. Each request starts with
 * reset, which stores the language, mode and start type, clears and re-zeroes the shared
 * TimingRepository, notes the wall-clock start time and bumps the persistent counter for the mode.
 * The later setters store their moments as millisecond offsets from that start time.
 * getStatisticsData reads every field, plus the persisted per-mode counters and the timing string,
 * into a new record. Any value no setter filled is reported as its reset value: -1, 0 or an empty
 * string.
 */
package com.belviren.sdk.internal.recognizer;

import android.util.Log;

import com.belviren.sdk.VLSdk;
import com.belviren.sdk.internal.recognizer.arbiter.ThresholdInfo;
import com.belviren.sdk.internal.recognizer.arbiter.VoconRecognitionResult;
import com.belviren.sdk.internal.recognizer.embedded.vocon.datapack.DatapackConfigurationGenerator;
import com.belviren.sdk.internal.recognizer.network.INetworkRecognizer;
import com.belviren.sdk.internal.recognizer.network.SRStatistics;
import com.belviren.sdk.internal.recognizer.network.TimingRepository;
import com.belviren.sdk.internal.settings.Language;
import com.belviren.sdk.internal.settings.Settings;
import com.belviren.sdk.recognition.RecognitionMode;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

class SRStatisticsDataCollector {
    /**
     * Records which recognizer was chosen; getStatisticsData reports the lowercased name, e.g.
     * NETWORK becomes "network".
     */
    public enum ArbitrationDecision {NETWORK, EMBEDDED}

    public static final String TYPE_REC_TIMING = "RecTiming";

    /**
     * Keys for the timing values added in getStatisticsData; each value is milliseconds since
     * reset, or -1 when not recorded.
     */
    public static final String STAT_BOR = "BOR";
    public static final String STAT_EOS = "EOS";
    public static final String STAT_EOR = "EOR";
    public static final String STAT_CUSTOM_1 = "Custom1";
    public static final String STAT_EOD = "EOD";
    public static final String STAT_EEOD = "eEOD";
    public static final String STAT_SED = "SED";
    public static final String STAT_RES = "RES";
    public static final String STAT_ERES = "eRES";
    public static final String STAT_PAR = "PAR";
    public static final String STAT_UTT = "UTT";
    public static final String STAT_VOCON = "LocalRecoStats";
    public static final String STAT_CUSTOM_2 = "Custom2";
    public static final String STAT_LANGUAGE = "Language";
    public static final String STAT_SENTENCE_HIGH_THRESHOLD = "SentenceHighThreshold";
    public static final String STAT_RECO_MODE = "RecoMode";
    public static final String STAT_RECO_TYPE = "RecoType";
    public static final String STAT_TAG_HIGH_THRESHOLDS = "TagHighThresholds";
    public static final String ARBITRATION_DECISION = "ArbitrationDecision";

    /**
     * Keys for the persistent request counters that addCountersData reads.
     */
    public static final String STAT_TOTAL_RECO_COUNTER = "RecoCounter";
    public static final String STAT_HYBRID_RECO_COUNTER = "HybridRecoCounter";
    public static final String STAT_EMBEDDED_RECO_COUNTER = "EmbeddedRecoCounter";
    public static final String STAT_CLOUD_RECO_COUNTER = "NetworkRecoCounter";

    public static final String VOCON_GRAMMAR_NAME = "VoconGrammarName";
    public static final String VOCON_VERSION = "VoconGrammarName";

    private static final String TAG = SRStatisticsDataCollector.class.getSimpleName();
    /**
     * Maps each mode to the settings key of its request counter; updateCounters increments these
     * keys and addCountersData reads the same three.
     */
    private static final EnumMap<RecognitionMode, String> COUNTERS_KEYS_MAP;

    private String guttId;
    /**
     * Wall-clock milliseconds noted by reset; every delta, eEOD and eRES is an offset from it.
     */
    private long startTime;
    private int startDelta;
    private int sendStartDelta;
    private int sendFinishDelta;
    private int gotResultDelta;
    private int parseResultDelta;
    private int beginStopDelta;
    private int endStopDelta;
    private int eEOD;
    private int eRES;
    /**
     * Running total of the bytes passed to addUttBytes since the last reset.
     */
    private int uttBytesCount;
    private int sentenceHighThreshold;
    private String voconResult;
    private Language language;
    private RecognitionMode mode;
    private String recognitionStartType;
    private String highTagThreshold;
    /**
     * Finer timing marks, reached through getTimings; reset clears and re-zeroes them, and their
     * stat string becomes the Custom2 value.
     */
    private final TimingRepository timings = new TimingRepository();
    private ArbitrationDecision arbitrationDecision;

    static {
        final Map<RecognitionMode, String> map = new HashMap<RecognitionMode, String>(3);
        map.put(RecognitionMode.CLOUD, "cloud_reco_counter");
        map.put(RecognitionMode.HYBRID, "hybrid_reco_counter");
        map.put(RecognitionMode.EMBEDDED, "embedded_reco_counter");

        COUNTERS_KEYS_MAP = new EnumMap<RecognitionMode, String>(map);
    }

    public SRStatisticsDataCollector() { }

    public TimingRepository getTimings() {
        return timings;
    }

    /**
     * Call this before the other setters for each request, because they measure from the startTime
     * set here; language and mode must be non-null, since getStatisticsData dereferences both.
     */
    public void reset(final Language language, final RecognitionMode mode, final String recognitionStartType) {
        this.language = language;
        this.mode = mode;
        this.recognitionStartType = recognitionStartType;
        timings.clear();
        // Zeroed after clearing, so the new request's marks measure from this point.
        timings.markTimeZero();
        this.startTime = System.currentTimeMillis();
        // Runs once per reset, so the counter for the mode counts started requests and persists
        // across runs.
        updateCounters();
        // -1 means "not recorded" and is reported as-is if no setter overwrites it.
        this.beginStopDelta = this.startDelta = this.endStopDelta = this.sendStartDelta = this.sendFinishDelta = this.gotResultDelta = this.parseResultDelta = -1;
        this.eEOD = this.eRES = -1;
        this.uttBytesCount = 0;
        this.voconResult = "";
        this.sentenceHighThreshold = 0;
        this.highTagThreshold = "";
        setGuttId("");
    }

    /**
     * Elapsed milliseconds since reset, cast to int; e.g. startTime 1000 and now 1250 gives 250.
     */
    public int getStartTimeDelta() {
        return (int) (System.currentTimeMillis() - startTime);
    }

    public void resetStartDelta() {
        startDelta = getStartTimeDelta();
    }

    /**
     * EOR is the current offset and EOS is that offset minus endPointDelayMs; e.g. now 3000 with a
     * delay of 800 gives EOS 2200.
     */
    public void resetStopDeltaTimes(final int endPointDelayMs) {
        endStopDelta = getStartTimeDelta();
        beginStopDelta = endStopDelta - endPointDelayMs;
    }

    /**
     * Turns the network recognizer's absolute timestamps into offsets from startTime, while PAR is
     * taken at the moment of this call; a null recognizer leaves all four at -1.
     */
    public void setNetworkTimings(final INetworkRecognizer networkReco) {
        if (null != networkReco) {
            sendStartDelta = (int) (networkReco.getTimeSendStart() - startTime);
            sendFinishDelta = (int) (networkReco.getTimeSendFinish() - startTime);
            gotResultDelta = (int) (networkReco.getTimeGotResult() - startTime);
            parseResultDelta = getStartTimeDelta();
        }
    }

    public void addUttBytes(final int bytes) {
        this.uttBytesCount += bytes;
    }

    /**
     * voconResult must be non-null; the sentence and tag thresholds are set only when the
     * threshold map is non-empty, otherwise they keep 0 and "".
     */
    public void setVoconDataAndTimings(final VoconRecognitionResult voconResult) {
        this.eEOD = (int) (voconResult.getTiming(VoconRecognitionResult.Timings.ProcessedAudio) - startTime);
        this.eRES = (int) (voconResult.getTiming(VoconRecognitionResult.Timings.GotResult) - startTime);
        this.voconResult = voconResult.getDetailResult();

        if (voconResult.getThresholdInfo() != null && !voconResult.getThresholdInfo().isEmpty()) {
            final Map<String, ThresholdInfo> thresholdInfo = voconResult.getThresholdInfo();

            // Lookup order is CMD_TAG, then DEFAULT, then whichever entry the map's iterator
            // returns first.
            ThresholdInfo paramsInfo = thresholdInfo.get("CMD_TAG");
            if (paramsInfo == null) {
                paramsInfo = thresholdInfo.get("DEFAULT");
            }
            // If neither CMD_TAG nor DEFAULT tag is present, take any available.
            if (paramsInfo == null && !voconResult.getThresholdInfo().isEmpty()) {
                paramsInfo = thresholdInfo.entrySet().iterator().next().getValue();
            }
            if (paramsInfo == null) {
                // Threshold information is expected whenever the threshold map is not empty.
                throw new IllegalStateException("There is no available threshold");
            }
            this.sentenceHighThreshold = paramsInfo.getHighThreshold();
            this.highTagThreshold = voconResult.getTagHighThresholds();
        }
    }

    /**
     * Reads the counter for the current mode, defaulting to 0, and stores it plus one; e.g. a
     * stored 4 becomes 5.
     */
    private void updateCounters() {

        final String prefsPrefix = COUNTERS_KEYS_MAP.get(this.mode);

        final int lastReco = Settings.getPersistentInt(prefsPrefix, 0);
        Settings.setPersistentInt(prefsPrefix, lastReco + 1);
    }

    /**
     * With a network recognizer, the language comes from the current Settings language in its
     * Belviren form and EOD/RES are the send-finish and got-result offsets. Without one, the
     * language is the locale string of the reset language and EOD/RES are "-1". The record id is
     * guttId, which reset sets to "".
     */
    public SRStatistics getStatisticsData(final INetworkRecognizer networkReco) {

        String language = this.language.getLocaleString();
        String eeod = String.valueOf(eEOD);
        String eres = String.valueOf(eRES);

        String cpuEod = "-1";
        String cpuRes = "-1";
        if (null != networkReco) {
            language = Settings.getLanguage().getBelvirenString();
            cpuEod = String.valueOf(sendFinishDelta);
            cpuRes = String.valueOf(gotResultDelta);
        }

        SRStatistics sr = new SRStatistics(this.guttId, TYPE_REC_TIMING);
        sr.addStatistic(STAT_BOR, "" + startDelta);
        sr.addStatistic(STAT_EOS, "" + beginStopDelta);
        sr.addStatistic(STAT_EOR, "" + endStopDelta);
        sr.addStatistic(STAT_CUSTOM_1, "" + sendStartDelta);
        sr.addStatistic(STAT_EOD, "" + cpuEod);
        sr.addStatistic(STAT_EEOD, "" + eeod);
        sr.addStatistic(STAT_SED, "-1"); //not used
        sr.addStatistic(STAT_RES, "" + cpuRes);
        sr.addStatistic(STAT_ERES, "" + eres);
        sr.addStatistic(STAT_PAR, "" + parseResultDelta);
        sr.addStatistic(STAT_UTT, "" + uttBytesCount);
        sr.addStatistic(STAT_VOCON, voconResult);
        sr.addStatistic(STAT_LANGUAGE, language);
        sr.addStatistic(STAT_SENTENCE_HIGH_THRESHOLD, "" + sentenceHighThreshold);
        sr.addStatistic(STAT_RECO_MODE, mode.toString());
        sr.addStatistic(STAT_RECO_TYPE, recognitionStartType);
        sr.addStatistic(STAT_TAG_HIGH_THRESHOLDS, highTagThreshold);

        // Added only once a decision has been set.
        if (getArbitrationDecision() != null && null != getArbitrationDecision().name()) {
            sr.addStatistic(ARBITRATION_DECISION, getArbitrationDecision().name().toLowerCase());
        }

        // Grammar details are added only when the Vocon manager is initialized, and a failed
        // datapack lookup is logged rather than thrown, so the record is still returned.
        if (VLSdk.getInstance().getVoconManager().isInitialized()) {
            sr.addStatistic(VOCON_GRAMMAR_NAME,
                    VLSdk.getInstance().getVoconManager().getVoconGrammarName());
            try {
                sr.addStatistic(VOCON_GRAMMAR_NAME,
                        DatapackConfigurationGenerator.getInstance()
                                .getConfig(this.language).getDataPackSvnTagName());
            } catch (IllegalStateException ise) {
                Log.e(TAG, ise.getMessage());
            }
        }

        addCountersData(sr);

        // Added last, so it holds the timing marks recorded up to the moment the record is built.
        sr.addStatistic(STAT_CUSTOM_2, timings.getStatString());

        return sr;
    }

    /**
     * Reads the counters with a default of -1, so a mode that has never been reset reports -1
     * while updateCounters would treat it as 0; e.g. hybrid -1, cloud 3 and embedded 2 report
     * "-1", "3", "2" and a total of 5.
     */
    private void addCountersData(final SRStatistics sr) {
        int hybridCounter = Settings.getPersistentInt("hybrid_reco_counter", -1);
        int networkCounter = Settings.getPersistentInt("cloud_reco_counter", -1);
        int embeddedCounter = Settings.getPersistentInt("embedded_reco_counter", -1);
        // Unset counters (-1) count as zero in the total only
        final int overallCounter = (networkCounter == -1 ? 0 : networkCounter)
                + (hybridCounter == -1 ? 0 : hybridCounter)
                + (embeddedCounter == -1 ? 0 : embeddedCounter);
        sr.addStatistic(STAT_HYBRID_RECO_COUNTER, "" + hybridCounter);
        sr.addStatistic(STAT_CLOUD_RECO_COUNTER, "" + networkCounter);
        sr.addStatistic(STAT_EMBEDDED_RECO_COUNTER, "" + embeddedCounter);
        sr.addStatistic(STAT_TOTAL_RECO_COUNTER, "" + overallCounter);
    }

    public ArbitrationDecision getArbitrationDecision() {
        return arbitrationDecision;
    }

    public void setArbitrationDecision(ArbitrationDecision decision) {
        arbitrationDecision = decision;
    }

    /**
     * Supplies the id of the next SRStatistics record built; reset sets it back to "".
     */
    public void setGuttId(String guttId) {
        this.guttId = guttId;
    }
}
