package com.belviren.sdk.internal.recognizer.embedded.vocon;

import java.io.File;
import java.util.Map;

/**
 * Contains information about all files required for loading grammars into Vocon.
 *
 */
public class VoconLoadGrammarFiles {
  private final File clc;
  private final File clcMp3;
  private final File grammar;
  private final Map<VoconSlots, File>  dictionaries;
  private final boolean slotRecompilationRequired;

  /**
   * Creates a new container with information about files required for loading grammars into Vocon.
   *
   * @param clc is a file with logic that will be executed during recognition.
   * @param clcMp3 is a file with logic that will be executed during MP3 audio recognition.
   * @param grammar is a file with grammar that should be loaded into Vocon.
   * @param dictionaries is a map of files with slots that should be loaded into Vocon.
   * @param slotRecompilationRequired is a flag that indicates if recompilation is required or not.
   */
  public VoconLoadGrammarFiles(final File clc, final File clcMp3, final File grammar,
      final Map<VoconSlots, File> dictionaries, final boolean slotRecompilationRequired) {
    this.clc = clc;
    this.clcMp3 = clcMp3;
    this.grammar = grammar;
    this.dictionaries = dictionaries;
    this.slotRecompilationRequired = slotRecompilationRequired;
  }

  /**
   * @return a file with logic that will be executed during recognition.
   */
  public File getClc() {
    return clc;
  }

  /**
   * @return a file with logic that will be executed during MP3 audio recognition.
   */
  public File getClcMp3() {
    return clcMp3;
  }

  /**
   * @return a file with grammar that should be loaded into Vocon.
   */
  public File getGrammar() {
    return grammar;
  }

  /**
   * @return dictionary files with slots, keyed by Vocon slot.
   */
  public Map<VoconSlots, File> getDictionaries() {
    return dictionaries;
  }

  /**
   * @param voconSlot is a vocon slot you want to get dictionary by.
   * @return a dictionary with slots that should be loaded into Vocon or {@code null} if dictionary is absent for a given slot.
   */
  public File getDictionary(final VoconSlots voconSlot) {
    return dictionaries.get(voconSlot);
  }

  /**
   * @return {@code true} if slot compilation must be performed, {@code false} otherwise.
   */
  public boolean isSlotRecompilationRequired() {
    return slotRecompilationRequired;
  }

}
