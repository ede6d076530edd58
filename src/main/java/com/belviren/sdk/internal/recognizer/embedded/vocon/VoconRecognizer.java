/*
 * Adapts Vocon recognition to the embedded recognizer interface. `prepareForRequest` asks the
 * Vocon controller to start a recognition, then blocks on a private lock until the task reports
 * its preparation result or a timeout passes. After that, audio, completion and cancellation are
 * forwarded to the control the controller returned; before one exists, these calls do nothing.
 * Errors and responses travel back to the embedded listener through the listener adapter.
 */
package com.belviren.sdk.internal.recognizer.embedded.vocon;

import com.belviren.sdk.VLSdk;
import com.belviren.sdk.internal.VLVoconManagerImpl;
import com.belviren.sdk.internal.recognizer.RecognizerListener;
import com.belviren.sdk.internal.recognizer.SRContext;
import com.belviren.sdk.internal.recognizer.arbiter.VoconRecognitionResult;
import com.belviren.sdk.internal.recognizer.embedded.IEmbeddedListener;
import com.belviren.sdk.internal.recognizer.embedded.IEmbeddedRecognizer;

public final class VoconRecognizer implements IEmbeddedRecognizer {
  /**
   * If the preparation callback does not arrive within 5000 ms, the flag stays false and the
   * request is refused.
   */
  private static final long PREPARE_TIMEOUT_MS = 5000;
  private IEmbeddedListener mListener;
  private final Object voconRecognitionPrepareSync = new Object();

  /**
   * Null until `prepareForRequest` succeeds in getting a control; each later request replaces it.
   */
  private VoconRecognitionControl voconRecognitionControl;
  private boolean isInitialized = false;

  public VoconRecognizer(final IEmbeddedListener listener) {
    mListener = listener;
  }

  @Override
  public void destroy() {
    onCancelled();
  }

  @Override
  public boolean prepareForRequest(SRContext srContext, boolean stream) {
    // The one-element array lets the anonymous listener write the result back to this method.
    final boolean[] preparedForRecognition = new boolean[] { false };
    try {
      // The lock is held while starting the task, and the callback synchronizes on the same lock.
      // The callback's `notify` therefore can only run after `wait` releases the lock, so the
      // signal is not lost.
      synchronized (voconRecognitionPrepareSync) {
        voconRecognitionControl = ((VLVoconManagerImpl) VLSdk.getInstance().getVoconManager()).getVoconController()
                .recognize(new VoconRecognizerListenerImpl(mListener) {

                  @Override
                  public void onPreparedForRecognition(boolean success) {
                    synchronized (voconRecognitionPrepareSync) {
                      preparedForRecognition[0] = success;
                      voconRecognitionPrepareSync.notify();
                    }
                  }

                }, srContext);
        voconRecognitionPrepareSync.wait(PREPARE_TIMEOUT_MS);
      }
    } catch (final Exception ignored) {
      mListener.onRecognizerError(RecognizerListener.RecognizerError.READER_ERROR,
              "Can't record.  Please try again.");
      return false;
    }

    if (preparedForRecognition[0]) {
      // The flag is only ever set to true here and is never cleared.
      isInitialized = true;
    }

    return preparedForRecognition[0];
  }

  @Override
  public void onRecordingStarted() {
  }

  @Override
  public void completeAudioRecognition() {
    if (voconRecognitionControl != null) {
      voconRecognitionControl.completeRecognition();
    }
  }

  @Override
  public void onCancelled() {
    if (voconRecognitionControl != null) {
      voconRecognitionControl.cancelRecognition();
    }
  }

  @Override
  public void processAudio(short[] rawShorts) {
    if (voconRecognitionControl != null) {
      voconRecognitionControl.processAudio(rawShorts);
    }
  }

  @Override
  public boolean isInitialized() {
    return isInitialized;
  }

  /**
   * Forwards errors and responses to the embedded listener and drops them when that listener is
   * null; subclasses supply the preparation callback.
   */
  private static abstract class VoconRecognizerListenerImpl implements VoconRecognizerListener {
    private final IEmbeddedListener recognizerListener;

    protected VoconRecognizerListenerImpl(final IEmbeddedListener recognizerListener) {
      this.recognizerListener = recognizerListener;
    }

    @Override
    public void onRecognizerError(final RecognizerListener.RecognizerError recError, final String message) {
      if (recognizerListener != null) {
          recognizerListener.onRecognizerError(recError, message);
      }
    }

    @Override
    public void onRecognitionResponse(final VoconRecognitionResult response) {
      if (recognizerListener != null) {
          recognizerListener.onRecognitionResponse(response);
      }
    }


  }
}
