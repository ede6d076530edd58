package com.belviren.sdk.internal.recognizer.embedded.vocon;

import com.belviren.sdk.internal.recognizer.embedded.vocon.jni.NativeVoconInstance;

/**
 * A task that releases Vocon instance.
 * 
 */
public class VoconReleaseTask extends VoconTask<VoconReleaseTask.Callback> {
  /**
   * Creates a new task.
   * 
   * @param taskContext
   *          is a task context.
   * @param controllerCallback
   *          is a callback that will be notified about release result.
   */
  public VoconReleaseTask(final VoconTaskContext taskContext, final Callback controllerCallback) {
    super(taskContext, controllerCallback);
  }

  @Override
  protected VoconTaskType getType() {
    return VoconTaskType.RELEASE;
  }

  @Override
  protected boolean execute() {
    boolean isReleased = false;
    try {
      NativeVoconInstance.getInstance().uninit();
      isReleased = true;
    } catch (IllegalStateException e) {
    } catch (LinkageError e) {
    }
    return isReleased;
  }

  @Override
  protected void notifyControllerExecutionSuccess(final Callback callback) {
    callback.onVoconReleased();
  }

  @Override
  protected void notifyControllerExecutionFailed(final Callback callback) {
    // The controller is told the release is done even if Vocon
    // deinitialization failed.
    callback.onVoconReleased();
  }

  @Override
  protected void notifyListenerExecutionSuccess() {
    // Nothing to do here.
  }

  @Override
  protected void notifyListenerExecutionFailed() {
    // Nothing to do here.
  }

  @Override
  protected void notifyListenerExecutionCancelled() {
    // Nothing to do here.
  }

  /**
   * A callback interface that receives information about release result.
   * 
   */
  public static interface Callback {
    /**
     * This callback will be called once release task execution finished.
     */
    void onVoconReleased();
  }
}
