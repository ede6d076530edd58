/*
 * Reloads the embedded Vocon grammar for the task's language and builds one vocabulary per slot to
 * hand to the native engine. execute() first builds the vocabularies through getVocabularies(),
 * which also sets slotsEmpty. It then unloads any loaded grammar and loads the grammar file with
 * those vocabularies. On success it keeps the engine version for the controller callback. If
 * loading fails or throws, the engine is uninitialized; the listener later learns whether the
 * slots need filling again, and the controller gets the language, vocabularies and version.
 */
package com.belviren.sdk.internal.recognizer.embedded.vocon;

import android.content.Context;

import com.belviren.sdk.internal.recognizer.embedded.vocon.datapack.DatapackConfigurationGenerator;
import com.belviren.sdk.internal.recognizer.embedded.vocon.datapack.SlotParams;
import com.belviren.sdk.internal.recognizer.embedded.vocon.jni.Clc;
import com.belviren.sdk.internal.recognizer.embedded.vocon.jni.ClcDictionary;
import com.belviren.sdk.internal.recognizer.embedded.vocon.jni.ClcSetting;
import com.belviren.sdk.internal.recognizer.embedded.vocon.jni.GrammarVocabulary;
import com.belviren.sdk.internal.recognizer.embedded.vocon.jni.NativeVocon;
import com.belviren.sdk.internal.recognizer.embedded.vocon.jni.NativeVoconInstance;
import com.belviren.sdk.internal.recognizer.embedded.vocon.jni.VoconSlotParameter;
import com.belviren.sdk.internal.settings.Language;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VoconReloadGrammarTask extends VoconTask<VoconReloadGrammarTask.Callback> {

  /**
   * Prefix of the private app directory that holds the slot context files; an underscore and the
   * locale string are appended, so each language keeps its own files.
   */
  private static final String VOCABULARIES_DIR = "vocon_slots";
  private final VoconInitListener listener;
  private final VoconLoadGrammarFiles files;
  private String voconVersion = "";
  /**
   * Stays null until execute() finds the engine initialized and builds the list.
   */
  protected List<GrammarVocabulary> grammarVocabularies;
  /** no slot has a context yet (a first load): the slots are asked for, as after a recompilation */
  private boolean slotsEmpty = true;

  protected VoconReloadGrammarTask(VoconTaskContext taskContext,
                                   VoconReloadGrammarTask.Callback controllerCallback,
                                   VoconInitListener listener,
                                   VoconLoadGrammarFiles files) {
    super(taskContext, controllerCallback);
    // The check is needed because execute() and the success notification use files without
    // checking it again.
    if(files == null) {
      throw new IllegalArgumentException("grammar files should not be null");
    }
    this.listener = listener;
    this.files = files;
  }

  @Override
  protected VoconTaskType getType() {
    return VoconTaskType.RELOAD_GRAMMAR;
  }

  @Override
  protected boolean execute() {
    // This check sits outside the try block, so a missing grammar throws out of execute() instead
    // of returning false, and the engine is not uninitialized.
    if (!files.getGrammar().exists()) {
      throw new IllegalArgumentException("Grammar file does not exist");
    }

    final NativeVocon voconJNI = NativeVoconInstance.getInstance();

    boolean success;
    try {
      // If the engine is not initialized, nothing is loaded and execution falls through to return
      // false without calling uninit.
      if (voconJNI.isInit()) {
        // Built before unloading, so any slot context files that must be recompiled are already
        // deleted when the grammar is loaded.
        grammarVocabularies = getVocabularies();
        // a loaded grammar is unloaded before loading it again via loadGrammar()
        success = (!voconJNI.isGrammarLoaded() || voconJNI.unloadGrammar())
            && voconJNI.loadGrammar(files.getGrammar().getAbsolutePath(),
              grammarVocabularies.toArray(new GrammarVocabulary[grammarVocabularies.size()]));
        // A false result from either unloadGrammar or loadGrammar leads to uninit; because &&
        // short-circuits, loadGrammar is skipped when unloading fails.
        if (success) {
          voconVersion = voconJNI.getVersion();
          return true;
        } else {
          voconJNI.uninit();
        }
      }
    } catch (Exception e) {
      // Any exception above, including one thrown by getVocabularies(), ends here: the engine is
      // uninitialized as far as possible and execute() returns false.
      try {
        if (voconJNI.isInit()) {
          voconJNI.uninit();
        }
      } catch (IllegalStateException ignored) {
        // ignore if already uninitialized
      } catch (Exception ignored) {
        // ignore all other exceptions
      }
    }
    return false;
  }

  /**
   * Return list of properly configured vocabularies
   *
   * @return one vocabulary per Vocon slot
   */
  protected List<GrammarVocabulary> getVocabularies() {

    // The datapack configuration of the task's language decides, per slot, which clc file is used
    // and which settings are added to it.
    SlotParams slotParams = DatapackConfigurationGenerator.getInstance().getConfig(this.getLanguage()).getSlotParams();

    File voconDir = getTaskContext().getContext().getDir(VOCABULARIES_DIR + "_" + getLanguage().getLocaleString(), Context.MODE_PRIVATE);
    List<GrammarVocabulary> vocabularies = new ArrayList<GrammarVocabulary>();

    // Each constant yields one vocabulary in declaration order, so a completed call returns as
    // many entries as VoconSlots has constants.
    for (VoconSlots voconSlot : VoconSlots.values()) {
      String filename = voconSlot.getContext();
      File file = new File(voconDir, filename);

      // When recompilation is required, an existing context file is removed so the slot starts
      // without its stored context; if the delete fails, the old file stays in use.
      if (files.isSlotRecompilationRequired() && file.exists()) {
        if (!file.delete()) {
          // ignore, the old file is used
        }
      }
      // slotsEmpty stays true only if no slot still has a context file after the deletion step.
      // For example, a contacts file present with the other two absent gives false. The flag is
      // never set back to true.
      slotsEmpty &= !file.exists();

      VoconClcType clcType = VoconClcType.parse(slotParams.getOnlineClcType(voconSlot.getName()));

      File clcFile;
      // Only CFG selects getClc(); any other parsed type uses getClcMp3().
      if (VoconClcType.CFG.equals(clcType)) {
        clcFile = files.getClc();
      } else {
        clcFile = files.getClcMp3();
      }
      Clc clc = new Clc(clcFile.getAbsolutePath());
      ClcDictionary dictionary = new ClcDictionary(files.getDictionary(voconSlot).getAbsolutePath());
      
      // Settings are added only when the dictionary was attached; otherwise the clc is still used,
      // without settings.
      if (clc.addClcDictionary(dictionary)) {
        for (Map.Entry<String, String> paramEntry : slotParams.getOnlineSlotParams(voconSlot.getName()).entrySet()) {
          // Parameter names that resolve to null, and values that do not convert to a number, are
          // skipped silently.
          VoconSlotParameter voconParam = VoconSlotParameter.resolve(paramEntry.getKey());
          if (voconParam != null) {
            String paramStringValue = paramEntry.getValue();
            Long paramValue = VoconSlotParameter.convertParamValueToLong(paramStringValue);
            if (paramValue != null) {
              paramValue = voconParam.crimpValueToValidRangeInclusive(paramValue);
              ClcSetting setting = new ClcSetting(voconParam.getEngineId(), paramValue);
              if (!clc.addClcSetting(setting)) {
                clc.removeClcSetting(setting);
              }
            }
          }
        }
      }

      // Every vocabulary shares the slot grammar name from the Vocon context, and the slot name
      // and context file path tell them apart. The path is passed even when no file exists yet.
      vocabularies.add(new GrammarVocabulary(getTaskContext().getVoconContext().getVoconSlotGrammarName(), voconSlot.getName(), file.getAbsolutePath(), clc));
    }

    return vocabularies;
  }


  @Override
  protected void notifyListenerExecutionCancelled() {
    if (listener != null) {
      listener.onInitAborted();
    }
  }

  @Override
  protected void notifyListenerExecutionFailed() {
    if (listener != null) {
      listener.onInitFailed();
    }
  }

  @Override
  protected void notifyListenerExecutionSuccess() {
    if (listener != null) {
      // True when recompilation was required or no slot had a stored context file.
      listener.onInitSucceed(files.isSlotRecompilationRequired() || slotsEmpty);
    }
  }

  @Override
  protected void notifyControllerExecutionFailed(Callback callback) {
    callback.onVoconInitFailed();
  }

  @Override
  protected void notifyControllerExecutionSuccess(Callback callback) {
    // voconVersion is set only after a successful load; until then it stays empty.
    callback.onVoconInitSuccess(getLanguage(), grammarVocabularies, voconVersion);
  }

  public interface Callback {
    public void onVoconInitSuccess(Language language, List<GrammarVocabulary> vocabularies, String voconVersion);
    public void onVoconInitFailed();
  }
}
