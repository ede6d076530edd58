package com.belviren.sdk.internal.recognizer.arbiter;

import com.belviren.sdk.internal.recognizer.embedded.VoconAction;
import com.belviren.sdk.internal.recognizer.results.SRRecognitionResponse;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Wrapper class for raw VoCon recognition results.  {@link IArbiter} implementations consume
 * these instances.
 */
public class VoconRecognitionResult {

  /**
   * Timings from a VoCon recognition.  See {@link #getTiming(Timings)}.
   */
  public enum Timings { BeginProcessing, ProcessedAudio, GotResult }

  private SRRecognitionResponse result;
  // confidence score per tag
  private HashMap<String, Long> confidenceScore;
  // information containing high and mid threshold
  private HashMap<String, ThresholdInfo> thresholdInfo;
  // detail results for vocon recognition
  private String detailResult;
  private List<VoconAction> embeddedActionsList;

  private String tagHighThresholds;
  // timing details.  See #Timings
  private Map<Timings, Long> timings = Collections.emptyMap();

  public VoconRecognitionResult() {

  }

  public void setTimings(Map<Timings, Long> timings) {
    this.timings = timings;
  }

  public long getTiming(Timings timingType) {
    Long timing = timings.get(timingType);
    return timing == null ? -1 : timing;
  }

  public void setConfidenceScore(HashMap<String, Long> pct) {
    confidenceScore = pct;
  }

  public HashMap<String, Long> getConfidenceScore() {
    return confidenceScore;
  }

  public void setThresholdInfo(HashMap<String, ThresholdInfo> tinfo) {
    thresholdInfo = tinfo;
  }

  public HashMap<String, ThresholdInfo> getThresholdInfo() {
    return thresholdInfo;
  }

  public void setResult(SRRecognitionResponse rec) {
    result = rec;
  }

  public SRRecognitionResponse getResult() {
    return result;
  }

  public String getDetailResult() {
    return detailResult;
  }

  public List<VoconAction> getEmbeddedActionsList() {
    return embeddedActionsList;
  }

  public void setEmbeddedActionsList(List<VoconAction> embeddedActionsList) {
    this.embeddedActionsList = embeddedActionsList;
  }

  public void setDetailResult(String rec) {
    detailResult = rec;
  }

  public String getTagHighThresholds() {
    return tagHighThresholds;
  }

  public void setTagHighThresholds(String tags) {
    tagHighThresholds = tags;
  }

  /**
   * Test whether the embedded recognition's calculated confidence rating is sufficient to conclude
   * that recognition was successful
   * @return <code>true</code> if the result has high confidence, <code>false</code> otherwise
   */
  public boolean hasHighConfidence() {
    for (Map.Entry<String, ThresholdInfo> thresh : thresholdInfo.entrySet()) {
      if (thresh.getKey().equals("DEFAULT"))
        continue;

      Long confidence = confidenceScore.get(thresh.getKey());

      if (confidence <= thresh.getValue().getHighThreshold()) {
        return false;
      }
    }

    return true;
  }

  /**
   * Test whether the embedded recognition's calculated confidence rating is above the mid
   * thresholds for every tag
   * @return <code>true</code> if the result has mid confidence, <code>false</code> otherwise
   */
  public boolean hasMidConfidence() {
    for (Map.Entry<String, ThresholdInfo> thresh : thresholdInfo.entrySet()) {
      if (thresh.getKey().equals("DEFAULT"))
        continue;

      Long confidence = confidenceScore.get(thresh.getKey());

      if (confidence <= thresh.getValue().getMidThreshold()) {
        return false;
      }
    }

    return true;
  }
}
