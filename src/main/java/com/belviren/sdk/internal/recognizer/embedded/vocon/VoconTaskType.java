package com.belviren.sdk.internal.recognizer.embedded.vocon;

/**
 * Types of Vocon tasks; the declaration order is the priority order of the task queue.
 */
enum VoconTaskType implements Comparable<VoconTaskType> {

  DESTROY,

  RELEASE,

  INIT,

  /**
   * (re-)Loads atomic vocon grammar.
   */
  RELOAD_GRAMMAR,

  /**
   * Updates Wake Up Word using provided collection of terminals.
   */
  WUW_UPDATE,

  /**
   * Recognizes speech in given audio stream.
   */
  RECOGNITION,

  /**
   * Updates Vocon slots defined in the grammar file.
   */
  SLOTS_UPDATE;
}
