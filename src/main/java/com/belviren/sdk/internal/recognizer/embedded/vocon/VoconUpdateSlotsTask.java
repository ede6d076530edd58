/*
 * Applies one slot update to every loaded vocabulary whose slot name matches. For each one it
 * optionally clears the terminals, removes and adds the given terminals, then commits. A single
 * removal or addition that fails is only recorded. A failed clear, a failed commit or an exception
 * fails the task, and a failed commit also deletes that vocabulary's file. The listener gets
 * onStarted through the listener handler, then onFinished with the failed terminals only when
 * tracking was requested; the controller hears completion on both success and failure.
 */
package com.belviren.sdk.internal.recognizer.embedded.vocon;

import com.belviren.sdk.internal.recognizer.embedded.vocon.jni.GrammarTerminal;
import com.belviren.sdk.internal.recognizer.embedded.vocon.jni.GrammarVocabulary;
import com.belviren.sdk.internal.recognizer.embedded.vocon.jni.NativeVoconInstance;
import com.belviren.sdk.vocon.VLVoconManagerSlotTerminal;
import com.belviren.sdk.vocon.VLVoconManagerSlotsUpdate;
import com.belviren.sdk.vocon.VLVoconManagerSlotsUpdateCallback;
import com.belviren.sdk.vocon.VLVoconManagerSlotsUpdateControl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Task which updates the vocabularies of a Vocon slot with the following parameters: 1) a collection of removed
 * terminals, 2) a collection of added terminals, 3) boolean indicating whether vocabulary should be reset.
 */
public class VoconUpdateSlotsTask extends VoconTask<VoconUpdateSlotsTask.Callback> implements
    VLVoconManagerSlotsUpdateControl {

  public interface Callback {
    public void onVoconUpdateSlotsCompleted();
  }

  /**
   * Collected across all matching vocabularies, so a terminal that fails in two vocabularies is
   * listed twice.
   */
  private final List<VLVoconManagerSlotTerminal> failedToAddTerminals = new ArrayList<VLVoconManagerSlotTerminal>();

  private final List<VLVoconManagerSlotTerminal> failedToRemoveTerminals = new ArrayList<VLVoconManagerSlotTerminal>();

  private final VLVoconManagerSlotsUpdateCallback listener;

  private final VLVoconManagerSlotsUpdate voconSlotsUpdate;

  /**
   * When false, onFinished receives null for both lists instead of the collected terminals.
   */
  private final boolean trackFailedTerminals;

  public VoconUpdateSlotsTask(VoconTaskContext taskContext, VoconUpdateSlotsTask.Callback controllerCallback,
      VLVoconManagerSlotsUpdateCallback listener, VLVoconManagerSlotsUpdate voconSlotsUpdate) {
    // Tracking of failed terminals is off with this constructor.
    this(taskContext, controllerCallback, listener, voconSlotsUpdate, false);
  }

  public VoconUpdateSlotsTask(VoconTaskContext taskContext, VoconUpdateSlotsTask.Callback controllerCallback,
      VLVoconManagerSlotsUpdateCallback listener, VLVoconManagerSlotsUpdate voconSlotsUpdate,
      boolean trackFailedTerminals) {
    super(taskContext, controllerCallback);
    this.listener = listener;
    this.voconSlotsUpdate = voconSlotsUpdate;
    this.trackFailedTerminals = trackFailedTerminals;
  }

  @Override
  protected VoconTaskType getType() {
    return VoconTaskType.SLOTS_UPDATE;
  }
 
  @Override
  protected boolean execute() {
    // The whole run holds this task's monitor.
    synchronized (this) {
      
      // onStarted is posted through the listener handler instead of being called on the executing
      // thread.
      notifyOnListenerHandler(new Runnable() {
        @Override
        public void run() {
          listener.onStarted();
        }
      });
      
      boolean success = true;
      // When no vocabularies are loaded, or none match the slot name, the loop does nothing and
      // the task succeeds.
      for (GrammarVocabulary vocabulary : getVocabulariesWithSlot(voconSlotsUpdate.getSlotName())) {
        boolean successForGrammar;
        try {
          successForGrammar = true;
          // If clearing fails, removal, addition and commit are all skipped for this vocabulary,
          // and it counts as failed.
          if(voconSlotsUpdate.isStartFromScratch()) {
            if(!NativeVoconInstance.getInstance().clearTerminalsFromVocabulary(vocabulary)) {
              successForGrammar = false;
            }
          }        
          if(successForGrammar) {
            if (voconSlotsUpdate.getRemovedTerminals() != null
                && !voconSlotsUpdate.getRemovedTerminals().isEmpty()) {
              for (VLVoconManagerSlotTerminal slotTerminal : voconSlotsUpdate.getRemovedTerminals()) {
                // Each terminal is built from its orthography and id; a false result is recorded
                // and the loop goes on with the next terminal.
                if(!NativeVoconInstance.getInstance().removeTerminalFromVocabulary(vocabulary, new GrammarTerminal(slotTerminal.getOrthography(), slotTerminal.getId()))) {
                  failedToRemoveTerminals.add(slotTerminal);
                }
              }
            }
            if (voconSlotsUpdate.getAddedTerminals() != null
                && !voconSlotsUpdate.getAddedTerminals().isEmpty()) {
              for (VLVoconManagerSlotTerminal slotTerminal : voconSlotsUpdate.getAddedTerminals()) {
                if(!NativeVoconInstance.getInstance().addTerminalToVocabulary(vocabulary, new GrammarTerminal(slotTerminal.getOrthography(), slotTerminal.getId()))) {
                  failedToAddTerminals.add(slotTerminal);
                }
              }
            }                  
            // Commit runs even when some terminals failed. Only a failed commit fails the
            // vocabulary, and its file is then deleted.
            if(!NativeVoconInstance.getInstance().commitVocabulary(vocabulary)) {
              successForGrammar = false;
              deleteVocabulary(vocabulary);
            }
          }
        } catch (Exception ex) {
          // An exception from any native call fails only this vocabulary and moves on to the next;
          // terminals recorded before it stay in the lists.
          successForGrammar = false;
        }
                
        // success only ever goes from true to false, so one failed vocabulary fails the whole
        // task. For example, two matches with results true then false give false.
        if(!success || !successForGrammar) {
          success = false;
        }
      }    
      
      return success;
    }
  }

  /**
   * A file that is absent, or that cannot be deleted, is left as it is without error.
   */
  private void deleteVocabulary(GrammarVocabulary vocabulary) {
    File file = new File(vocabulary.getFilePath());
    if(file.exists()) {
      if(!file.delete()) {
        //ignore
      }
    }
  }

  @Override
  protected void notifyControllerExecutionSuccess(Callback callback) {
    callback.onVoconUpdateSlotsCompleted();
  }

  @Override
  protected void notifyControllerExecutionFailed(Callback callback) {
    // Failure reports the same completion to the controller as success does.
    callback.onVoconUpdateSlotsCompleted();
  }

  @Override
  protected void notifyListenerExecutionSuccess() {
    listener.onFinished(
        trackFailedTerminals ? failedToAddTerminals : null,
        trackFailedTerminals ? failedToRemoveTerminals : null);
  }

  @Override
  protected void notifyListenerExecutionFailed() {
    listener.onError();
  }

  @Override
  protected void notifyListenerExecutionCancelled() {
    listener.onCancelled();
  }

  @Override
  public void cancel() {
    // The public cancel never marks the task as failed.
    super.cancel(false);
  }

  private GrammarVocabulary[] getVocabulariesWithSlot(String slotName) {
    List<GrammarVocabulary> result = new ArrayList<GrammarVocabulary>();
    // Reads the vocabularies held by the Vocon context at run time; a null list yields an empty
    // array.
    List<GrammarVocabulary> grammarVocabularies = getTaskContext().getVoconContext().getVoconVocabularies();

    if(grammarVocabularies != null) {      
      for (GrammarVocabulary vocabulary : grammarVocabularies) {
        if(vocabulary.getSlotName().equals(slotName)) {
          result.add(vocabulary);
        }
      }
    }
    
    return result.toArray(new GrammarVocabulary[result.size()]);
  }

}
