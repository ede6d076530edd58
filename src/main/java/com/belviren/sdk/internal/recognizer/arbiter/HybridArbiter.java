/*
 * Combines an embedded and a network recognition, which may report in either order, into one
 * callback to the listener. The state field records what has arrived so far: a high-confidence
 * embedded result is sent at once, a mid-confidence one starts a timer and is sent if the network
 * fails or the timer ends first, and a network result wins whenever it arrives before a decision.
 * Every outcome moves to FINISHED, which none of the switches handle, so later notifications send
 * nothing.
 */
package com.belviren.sdk.internal.recognizer.arbiter;

import android.os.CountDownTimer;

import com.belviren.sdk.internal.recognizer.RecognizerListener;
import com.belviren.sdk.internal.recognizer.results.SRRecognitionResponse;

/**
 * Arbiter implementation that reports combined embedded and Cloud recognition results to a client
 */
public class HybridArbiter extends BaseArbiter {
  /**
   * Default wait in milliseconds for a network result after a mid-confidence embedded result.
   */
  static final int MID_CONFIDENCE_TIMEOUT = 3000;

  private enum ArbiterState {
    NO_RESULT,
    NETWORK_ERROR,
    VOCON_ERROR,
    VOCON_BAD_QUALITY_RESULT,
    WAITING_FOR_NETWORK_RESULT,
    FINISHED
  }

  private ArbiterState state = ArbiterState.NO_RESULT;
  private RecognizerListener.RecognizerError networkErrorType;
  private String networkErrorMessage;
  private VoconRecognitionResult voconResult;

  private CountDownTimer countDownTimer;

  public HybridArbiter(ArbiterListener arbiterListener) {
    this(arbiterListener, MID_CONFIDENCE_TIMEOUT);
  }

  public HybridArbiter(ArbiterListener arbiterListener, int midConfidenceTimeoutMs) {
    super(arbiterListener);
    countDownTimer = new ResultTimer(midConfidenceTimeoutMs, midConfidenceTimeoutMs);
  }

  public void notifyOfVoconResult(VoconRecognitionResult result) {
    // A result with no actions counts as an embedded error.
    if (result == null || result.getResult() == null ||
            (result.getResult().getActionList()==null) ||
            result.getResult().getActionList().isEmpty()) {
      notifyOfVoconError(RecognizerListener.RecognizerError.NO_RESULTS, "Can't record.  Please try again.");
    }
    else {
      // Stored before the switch so the timer or a later network error can still send it.
      voconResult = result;

      switch (state) {
        case NO_RESULT:
          // Embedded result first: with no threshold info it is treated as an embedded error and
          // the network outcome decides.
          if (result.getThresholdInfo() == null) {
            state = ArbiterState.VOCON_ERROR;
          }
          else if (result.hasHighConfidence() == true) {
            sendVoconResult();
          }
          else if (result.hasMidConfidence() == true) {
            // Example: with the default timeout, a mid-confidence result waits up to 3000 ms; a
            // network result arriving at 1000 ms is sent instead, while silence until 3000 ms
            // sends this embedded result.
            waitForNetworkResult();
          }
          else {
            state = ArbiterState.VOCON_BAD_QUALITY_RESULT;
          }
          break;
        // Network already failed: a mid-confidence result is still sent, anything else ends in the
        // stored network error.
        case NETWORK_ERROR:
          if (result.hasMidConfidence() == true) {
            sendVoconResult();
          }
          else {
            sendVoconAndNetworkError();
          }
          break;
        // this state can not be reached
        case VOCON_ERROR:
        case VOCON_BAD_QUALITY_RESULT:
        case WAITING_FOR_NETWORK_RESULT:
          break;
      }
    }
  }

  public void notifyOfVoconError(RecognizerListener.RecognizerError recError, String recMessage) {
    voconResult = null;

    switch (state) {
      case NO_RESULT:
        state = ArbiterState.VOCON_ERROR;
        break;
      case NETWORK_ERROR:
        // Both sides have failed, so the stored network error is reported.
        sendVoconAndNetworkError();
        break;
      // this state can not be reached
      case VOCON_BAD_QUALITY_RESULT:
      case VOCON_ERROR:
      case WAITING_FOR_NETWORK_RESULT:
        break;
    }
  }

  public void notifyOfNetworkResult(SRRecognitionResponse result) {
    if (result == null) {
      notifyOfNetworkError(RecognizerListener.RecognizerError.NO_RESULTS, "No network results");
    }
    else {
      switch (state) {
        case VOCON_ERROR:
        case VOCON_BAD_QUALITY_RESULT:
        case NO_RESULT:
          sendNetworkResult(result);
          break;
        case WAITING_FOR_NETWORK_RESULT:
          stopWaitingForNetworkResult();
          sendNetworkResult(result);
          break;
        // this state can not be reached
        case NETWORK_ERROR:
          break;
      }
    }
  }

  public void notifyOfNetworkError(RecognizerListener.RecognizerError recError, String recMessage) {
    switch (state) {
      case NO_RESULT:
        setNetworkErrorState(recError, recMessage);
        break;
      case VOCON_BAD_QUALITY_RESULT:
        // Both sides failed; the network error is what reaches the listener.
        networkErrorType = recError;
        networkErrorMessage = recMessage;
        sendVoconAndNetworkError();
        break;
      case VOCON_ERROR:
        networkErrorType = recError;
        networkErrorMessage = recMessage;
        sendVoconAndNetworkError();
        break;
      case WAITING_FOR_NETWORK_RESULT:
        // Network failed while waiting, so the mid-confidence embedded result is sent without
        // waiting for the timer.
        stopWaitingForNetworkResult();
        sendVoconResult();
        break;
      // this state can not be reached
      case NETWORK_ERROR:
        break;
    }
  }

  private void setNetworkErrorState(RecognizerListener.RecognizerError recError, String recMessage) {
    state = ArbiterState.NETWORK_ERROR;
    networkErrorType = recError;
    networkErrorMessage = recMessage;
  }

  private class ResultTimer extends CountDownTimer {

    public ResultTimer(long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
    }

    public void onTick(long millisUntilFinished) {
      // do nothing
    }

    public void onFinish() {
      // Skips sending when a result, error or cancellation already finished the arbitration.
      if (state != ArbiterState.FINISHED) {
        sendVoconResult();
      }
    }
  }

  /**
   * Moves to FINISHED so the timer and any later notifications send nothing.
   */
  public void notifyRecognitionCancelled() {
    setToFinishedState();
  }

  private void waitForNetworkResult() {
    state = ArbiterState.WAITING_FOR_NETWORK_RESULT;
    countDownTimer.start();
  }

  private void sendNetworkResult(SRRecognitionResponse result) {
    // State is set before the listener call, so notifications made from inside the callback are
    // ignored.
    setToFinishedState();
    arbiterListener.onNetworkResult(result);
  }

  private void sendVoconResult() {
    setToFinishedState();
    arbiterListener.onVoconResult(voconResult.getResult());
  }

  private void sendVoconAndNetworkError() {
    setToFinishedState();
    arbiterListener.onNetworkError(networkErrorType, networkErrorMessage);
  }

  private void setToFinishedState() {
    stopWaitingForNetworkResult();
    state = ArbiterState.FINISHED;
  }

  private void stopWaitingForNetworkResult() {
    countDownTimer.cancel();
  }
}
