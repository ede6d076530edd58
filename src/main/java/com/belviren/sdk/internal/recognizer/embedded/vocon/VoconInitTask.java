package com.belviren.sdk.internal.recognizer.embedded.vocon;

import com.belviren.sdk.internal.recognizer.embedded.vocon.jni.NativeVocon;
import com.belviren.sdk.internal.recognizer.embedded.vocon.jni.NativeVoconInstance;

import java.io.File;

/**
 * A task that performs initialization of Vocon SDK.
 *
 */
public class VoconInitTask extends VoconReloadGrammarTask {
  private File acmodFile;

  /**
   * Creates a new initialization task.
   *
   * @param taskContext
   *            is a task context of initialization task. Should not be
   *            {@code null}.
   * @param controllerCallback
   *            is a callback that will receive information about result of
   *            initialization. Should not be {@code null}.
   * @param recognitionListener
   *            is a listener of initialization process. Should not be
   *            {@code null}.
   * @param voconInitFiles
   *            is a files used for initialization process. Should not be
   *            {@code null}.
   * @throws IllegalArgumentException
   *             when acmod file is not set.
   */
  public VoconInitTask(final VoconTaskContext taskContext, final VoconReloadGrammarTask.Callback controllerCallback, final VoconInitListener recognitionListener,
      final VoconInitFiles voconInitFiles) {
    super(taskContext, controllerCallback, recognitionListener, voconInitFiles);
    if (voconInitFiles.getAcmod() == null) { throw new IllegalArgumentException("acmod file should not be null"); }
    acmodFile = voconInitFiles.getAcmod();
  }

  @Override
  protected VoconTaskType getType() {
    return VoconTaskType.INIT;
  }

  @Override
  protected boolean execute() {
    boolean isExecuted = false;
    final NativeVocon voconJNI = NativeVoconInstance.getInstance();
    try {
      if (acmodFile.exists()) {
        if (voconJNI.init(acmodFile.getAbsolutePath()) && super.execute()) {
          isExecuted = true;
        }
      } else {
        throw new IllegalArgumentException("acmod file does not exist");
      }
    } catch (Exception ex) {
      try {
        if (voconJNI.isInit()) {
          voconJNI.uninit();
        }
      } catch (IllegalStateException e) {
        // nothing to do here
      } catch (Exception e) {
        // nothing to do here
      }
    }
    return isExecuted;
  }
}
