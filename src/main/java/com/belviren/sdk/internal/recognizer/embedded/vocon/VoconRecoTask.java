/*
 * Runs one embedded recognition as a task. `execute` applies parameters through the superclass,
 * activates grammar rules and starts the native engine. It then drains audio frames that other
 * threads queue through `processAudio`, pushing each frame to the engine until
 * `completeRecognition` marks the end, the task is cancelled, or a push fails. The task's own
 * monitor is the shared signal: `execute` waits on it while the queue is empty, and
 * `processAudio`, `completeRecognition` and the first `cancel` call `notifyAll` on it. The
 * engine's final text is parsed into an n-best result and mapped to a response, which the listener
 * hooks deliver; the controller callback hears of completion on both success and failure.
 */
package com.belviren.sdk.internal.recognizer.embedded.vocon;

import android.util.Pair;

import com.belviren.sdk.internal.recognizer.RecognizerListener;
import com.belviren.sdk.internal.recognizer.SRContext;
import com.belviren.sdk.internal.recognizer.arbiter.VoconRecognitionResult;
import com.belviren.sdk.internal.recognizer.embedded.FieldIdToGrammarGenerator;
import com.belviren.sdk.internal.recognizer.embedded.TagToActionGenerator;
import com.belviren.sdk.internal.recognizer.embedded.VoconConfigurationGenerator;
import com.belviren.sdk.internal.recognizer.embedded.VoconMode;
import com.belviren.sdk.internal.recognizer.embedded.vocon.datapack.DatapackConfigurationGenerator;
import com.belviren.sdk.internal.recognizer.embedded.vocon.jni.NativeVocon;
import com.belviren.sdk.internal.recognizer.embedded.vocon.jni.NativeVoconInstance;
import com.belviren.sdk.internal.recognizer.embedded.vocon.results.VoconNBestResult;
import com.belviren.sdk.internal.recognizer.embedded.xml.FieldIdToGrammarRuleSet;
import com.belviren.sdk.internal.recognizer.embedded.xml.Grammar;
import com.belviren.core.internal.util.StringUtils;
import com.belviren.sdk.recognition.RecognitionMode;
import com.belviren.sdk.internal.settings.Language;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * A task that performs Vocon recognition. The task will wait until receives full audio or will be interrupted by
 * cancellation.
 *
 */
public class VoconRecoTask extends VoconApplyParamsTask<VoconRecoTask.Callback> implements VoconRecognitionControl {
  private final VoconRecognizerListener mListener;
  /**
   * Filled by `processAudio` from the caller's thread and polled by the `execute` loop, so it must
   * tolerate concurrent access.
   */
  private final Queue<short[]> audioQueue;
  private final SRContext srContext;

  /**
   * Set by `completeRecognition`; once true, an empty queue ends the loop instead of making it
   * wait.
   */
  private volatile boolean allAudioReceived;
  /**
   * Written by `execute` and read by `notifyListenerExecutionSuccess`; it is left null whenever
   * mapping the n-best result fails.
   */
  private VoconRecognitionResult recognitionResponse;

  public VoconRecoTask(final VoconTaskContext taskContext, final Callback controllerCallback,
      final VoconRecognizerListener listener, final SRContext srContext) {
    // The mode comes from the static `getMode`, because the instance fields are not yet assigned
    // when the superclass constructor runs.
    super(taskContext, controllerCallback, getMode(srContext));

    mListener = listener;
    audioQueue = new ConcurrentLinkedQueue<short[]>();
    this.srContext = srContext;
  }

  @Override
  protected VoconTaskType getType() {
    return VoconTaskType.RECOGNITION;
  }

  @Override
  protected boolean execute() {
    // The task monitor is held while processing; wait() releases it so that audio can be queued
    // and cancellation or completion can wake the loop.
    synchronized (this) {
      // If applying parameters fails, the task stops before any grammar is activated.
      if (!super.execute()) {
        return false;
      }

      boolean result = prepareForRecognition();
      // The listener hears the preparation outcome even on failure, and `VoconRecognizer` blocks
      // on exactly this call.
      mListener.onPreparedForRecognition(result);
      if (!result) {
        return false;
      }

      final String recoFieldID = srContext.getFieldID();
      final Language lang = srContext.getLanguage();
      DatapackConfigurationGenerator.getInstance().getConfig(lang);

      boolean readAllAudio = false;
      String intermediateRecognitionResult = null;
      boolean error = false;
      // Holds wall-clock milliseconds for `BeginProcessing`, `ProcessedAudio` and `GotResult`, and
      // is attached to the response at the end.
      final Map<VoconRecognitionResult.Timings, Long> timings = new HashMap<VoconRecognitionResult.Timings, Long>();
      timings.put(VoconRecognitionResult.Timings.BeginProcessing, System.currentTimeMillis());
      // The loop exits on any of three conditions: all audio consumed, cancellation, or a push
      // error.
      while (!readAllAudio && !isCancelled() && !error) {
        final short[] frame = audioQueue.poll();
        // With the queue empty, the loop waits if more audio may still arrive; otherwise it marks
        // the input finished. An interrupt is swallowed, and the loop simply re-checks its
        // conditions and polls again.
        if (frame == null && !isCancelled()) {
          if(!allAudioReceived){
            try {
              wait();
            } catch (final InterruptedException e) {
            }
          } else {
            readAllAudio = true;
          }
        }

        if (frame != null && !isCancelled()) {
          final VoconAudioPushResult pushResult = pushAudioSegment(frame);
          // Each push overwrites the text, so only the output of the latest push survives.
          intermediateRecognitionResult = pushResult.getResult();

          if (pushResult.getError() != null) {
            error = true;
          }
        }

        // Once input is finished and no text has arrived yet, one last native push is made and
        // timed, and its output becomes the result.
        if (!error && readAllAudio
            && StringUtils.isNullOrWhiteSpace(intermediateRecognitionResult)) {
          timings.put(VoconRecognitionResult.Timings.ProcessedAudio, System.currentTimeMillis());
          try {
            intermediateRecognitionResult = NativeVoconInstance.getInstance().pushAudioFrame(frame);
          } catch (IllegalStateException ignoreException) {
            error = true;
          } catch (NativeVocon.RecognitionException ignoreException) {
            error = true;
          }
          catch (UnsatisfiedLinkError ignoreException) {
            error = true;
          }
          timings.put(VoconRecognitionResult.Timings.GotResult, System.currentTimeMillis());
        }
      }

      try {
        // Runs however the loop ended, so the native recognition is stopped after success, error
        // and cancellation alike; failures here are ignored.
        NativeVoconInstance.getInstance().cancelRecognition();
      } catch (IllegalStateException ignoreException) {
      } catch (UnsatisfiedLinkError ignored) {
      }

      VoconNBestResult recognitionResult = null;
      // Null or blank engine text produces no result, and `execute` then takes the failure path.
      if (!StringUtils.isNullOrWhiteSpace(intermediateRecognitionResult)) {
        recognitionResult = new VoconNBestResult.Builder(intermediateRecognitionResult).build();
      }

      if (recognitionResult == null) {
        return false;
      }

      // Mapping uses the field id, language and mode captured before the loop. Either exception is
      // treated the same as a null response.
      try {
        recognitionResponse = TagToActionGenerator.getInstance().getRecognitionResult(recognitionResult,
            recoFieldID, lang, getMode(srContext));
      } catch (IllegalStateException ignoreException) {
        recognitionResponse = null;
      } catch (IllegalArgumentException ignoreException) {
        recognitionResponse = null;
      }

      if (recognitionResponse == null) {
        return false;
      }

      recognitionResponse.setDetailResult(intermediateRecognitionResult);
      recognitionResponse.setTimings(timings);
      recognitionResponse.getResult().setGUttId(srContext.getRequestId());
    }
    // Returns false if cancellation happened after the response was built, so a late cancel
    // suppresses delivery.
    return !isCancelled();
  }

  /**
   * Returns false for a null context, a missing rule set, any failed activation, or any exception.
   * When the rule set has grammars, all rules are cleared first, then the global commands are
   * activated, then the engine's rules that match the request. When the grammar list is empty,
   * activation is skipped and recognition starts directly.
   */
  private boolean prepareForRecognition() {
    boolean result = false;
    final String[] grammarRuleNames;

    try {
      if (srContext == null) {
        return false;
      }

      final String fieldID = srContext.getFieldID();
      final FieldIdToGrammarRuleSet ruleSet = FieldIdToGrammarGenerator.getInstance()
              .getGrammarRuleSet(fieldID);

      if (ruleSet == null) {
        return false;
      }

      final List<Grammar> grammarList = ruleSet.getGrammarList();

      if (grammarList != null && grammarList.size() > 0) {
        // be sure, all rules are deactivated
        if (!NativeVoconInstance.getInstance().deactivateAllGrammarRules()) {
          return false;
        }

        // turn on global commands, which always present in global configuration
        final VoconConfigurationGenerator.VoconConfigurations voconConfigs = VoconConfigurationGenerator.getInstance()
                .getVoconConfigurations();

        if (voconConfigs != null) {
          for (final String globalCommandName : voconConfigs.getGlobalCommandsNames()) {
            // Each global command name must split on `#` into exactly two parts, grammar and rule.
            // For example, `g#r` gives `[g, r]`, while `g#r#x` gives three parts and fails the
            // whole preparation.
            final String[] grammarElements = globalCommandName.split("#");

            if (grammarElements.length == 2) {
              if (!NativeVoconInstance.getInstance().activateGrammarRule(grammarElements[0], grammarElements[1])) {
                return false;
              }
            } else {
              return false;
            }
          }
        }

        // find and turn on grammar rule for current request
        grammarRuleNames = new String[grammarList.size()];
        for (int i = 0; i < grammarList.size(); i++) {
          grammarRuleNames[i] = grammarList.get(i).getRuleName();
        }

        if (grammarRuleNames != null && grammarRuleNames.length > 0) {
          // Sorting is required because the `Arrays.binarySearch` call below only works on a
          // sorted array.
          Arrays.sort(grammarRuleNames);
        }

        final Set<Pair<String, String>> rules = NativeVoconInstance.getInstance().getGrammarRules();

        // If the engine reports no rules, preparation fails even though global commands were
        // already activated.
        if (rules != null && rules.size() > 0) {
          for (final Pair<String, String> ruleName : rules) {
            final String uncompiledGrammarName = ruleName.first;
            final String uncompiledRuleName = ruleName.second;
            final String grammarRule = uncompiledGrammarName + "#" + uncompiledRuleName;
            // `binarySearch` returns a negative index for an absent key, so only names found in
            // the request's list are activated.
            if (!((Arrays.binarySearch(grammarRuleNames, grammarRule)) > -1)) {
              continue;
            }
            if (!NativeVoconInstance.getInstance().activateGrammarRule(uncompiledGrammarName, uncompiledRuleName)) {
              return false;
            }
          }
        } else {
          return false;
        }
      }

      result = NativeVoconInstance.getInstance()
              .startRecognition();
    } catch (final Exception ignoreException) {

    }

    return result;
  }

  @Override
  protected void notifyControllerExecutionSuccess(final Callback callback) {
    // Success and failure both call the same controller callback, so the controller learns of
    // completion either way.
    callback.onVoconRecognitionCompleted();
  }

  @Override
  protected void notifyControllerExecutionFailed(final Callback callback) {
    callback.onVoconRecognitionCompleted();
  }

  @Override
  protected void notifyListenerExecutionSuccess() {
    mListener.onRecognitionResponse(recognitionResponse);
  }

  @Override
  protected void notifyListenerExecutionFailed() {
    // Every failure, whatever its cause, reaches the listener as `NO_RESULTS`.
    mListener.onRecognizerError(RecognizerListener.RecognizerError.NO_RESULTS, "Can't record.  Please try again.");
  }

  @Override
  protected void notifyListenerExecutionCancelled() {
    // Nothing to do here.
  }

  @Override
  public synchronized void cancelRecognition() {
    cancel(false);
  }

  @Override
  public void cancel(boolean wait) {
    // The state is read before `super.cancel` runs, so that only the first cancellation wakes the
    // loop.
    final boolean isCancelled = isCancelled();
    super.cancel(wait);
    if (!isCancelled) {
      // wake up the recognition loop only on the first cancellation
      stopRecognition();
    }
  }

  private synchronized void stopRecognition() {
    // `notifyAll` needs the monitor, which is why this method is synchronized; it wakes `execute`
    // so it can see the cancellation.
    notifyAll();
  }

  @Override
  public synchronized void processAudio(final short[] audioBuffer) {
    // Queueing before notifying lets the woken loop find the frame on its next poll.
    audioQueue.add(audioBuffer);
    notifyAll();
  }

  @Override
  public synchronized void completeRecognition() {
    allAudioReceived = true;
    notifyAll();
  }


  protected static VoconMode getMode(final SRContext srContext) {
    // `HYBRID` maps to online mode; every other recognition mode, including null, maps to offline.
    return RecognitionMode.HYBRID.equals(srContext.getRecoMode()) ? VoconMode.ONLINE : VoconMode.OFFLINE;
  }

  private VoconAudioPushResult pushAudioSegment(final short[] audio) {
    VoconAudioPushResult result;
    String recognitionResult;
    // A null or empty buffer is not pushed; it yields an empty result with no error, so the loop
    // carries on.
    if (audio != null && audio.length != 0) {
      try {
        recognitionResult = NativeVoconInstance.getInstance().pushAudioFrame(audio);
        result = new VoconAudioPushResult(null, recognitionResult);
      } catch (IllegalStateException e) {
        result = new VoconAudioPushResult(VoconAudioPushError.ILLEGAL_STATE, null);
      } catch (NativeVocon.RecognitionException e) {
        result = new VoconAudioPushResult(VoconAudioPushError.RECOGNITION_ERROR, null);
      }
      catch (UnsatisfiedLinkError e) {
          result = new VoconAudioPushResult(VoconAudioPushError.ILLEGAL_STATE, null);
      }
    } else {
      result = new VoconAudioPushResult(null, "");
    }

    return result;
  }

  private enum VoconAudioPushError {
    RECOGNITION_ERROR, ILLEGAL_STATE;
  }

  /**
   * After a push, either the error is set and the result is null, or the error is null and the
   * result holds the engine text.
   */
  private class VoconAudioPushResult {
    private VoconAudioPushError mError;
    private String mResult;

    public VoconAudioPushResult(final VoconAudioPushError error, final String result) {
      mError = error;
      mResult = result;
    }

    public VoconAudioPushError getError() {
      return mError;
    }

    public String getResult() {
      return mResult;
    }
  }

  public static interface Callback{

    /**
     * Callback that activates after a recognition is completed.
     */
    void onVoconRecognitionCompleted();
  }

}
