/*
 * Resource that switches characters on or off for recognition, made by create and otherwise driven
 * through one shared static invoker. Every method hands this object and its arguments to the
 * invoker, so all checks and effects happen there. The character methods come in pairs: one form
 * takes a Charset with encoded bytes, the other a Java String; singular and plural forms differ
 * only in taking one label or several. Only the Charset forms declare InvalidObjectException.
 */
package com.zensatro.myscript.hwr;

import com.zensatro.myscript.engine.Charset;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.InvalidObjectException;
import com.zensatro.myscript.engine.LimitExceededException;
import com.zensatro.myscript.engine.OutOfMemoryException;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.hwr.ISubsetKnowledgeInvoker;
import com.zensatro.myscript.internal.hwr.VO_HWR_T;

public final class SubsetKnowledge extends Resource {
  // INVOKERS =================================================================

  private static final ISubsetKnowledgeInvoker iSubsetKnowledgeInvoker = new ISubsetKnowledgeInvoker();

  // CONSTRUCTORS =============================================================

  SubsetKnowledge(Engine engine,
                  long reference) throws NullPointerException,
                                         IllegalArgumentException {
    // Package-private; outside this package instances come from create, and the engine and
    // reference are handed to Resource unchanged.
    super(engine, reference);
  }

  // FACTORIES ================================================================

  public static final SubsetKnowledge create(Engine engine) throws NullPointerException,
                                                                   IllegalStateException,
                                                                   LimitExceededException,
                                                                   OutOfMemoryException {
    // Rejected up front so a null engine fails before getNativeReference is dereferenced.
    if (engine == null) {
      throw new NullPointerException("invalid parent engine: null is not allowed");
    }
    // The native object is created before the wrapper, so a failed createObject leaves no
    // half-built SubsetKnowledge.
    return new SubsetKnowledge(engine,
                               Library.createObject(engine.getNativeReference(),
                                                             VO_HWR_T.VO_SubsetKnowledge.getValue()));
  }

  // METHODS ==================================================================

  public final void disableAllCharacters() throws IllegalStateException {
    // Takes no arguments, so only IllegalStateException is declared; the effect is left entirely
    // to the invoker.
    iSubsetKnowledgeInvoker.disableAllCharacters(this);
  }

  /**
   * The label bytes are read in the given Charset; InvalidObjectException is declared only on this
   * byte form, not on the String one.
   */
  public final void disableCharacter(Charset alphabet,
                                     byte[] label) throws IllegalStateException,
                                                          NullPointerException,
                                                          InvalidObjectException,
                                                          IllegalArgumentException {
    // Alphabet and label go to the invoker as given; nothing is checked or copied here.
    iSubsetKnowledgeInvoker.disableCharacter(this, alphabet, label);
  }

  /**
   * String form of the single-character call; no Charset is taken, so InvalidObjectException is
   * not declared.
   */
  public final void disableCharacter(String label) throws IllegalStateException,
                                                          NullPointerException,
                                                          IllegalArgumentException {
    iSubsetKnowledgeInvoker.disableCharacter(this, label);
  }

  /**
   * Plural form: a single byte array carries every label, and the invoker decides how it is split
   * into characters.
   */
  public final void disableCharacters(Charset alphabet,
                                      byte[] labels) throws IllegalStateException,
                                                            NullPointerException,
                                                            InvalidObjectException,
                                                            IllegalArgumentException {
    iSubsetKnowledgeInvoker.disableCharacters(this, alphabet, labels);
  }

  /**
   * One String holds all the labels; the split into characters is left to the invoker.
   */
  public final void disableCharacters(String labels) throws IllegalStateException,
                                                            NullPointerException,
                                                            IllegalArgumentException {
    iSubsetKnowledgeInvoker.disableCharacters(this, labels);
  }

  /**
   * Counterpart of disableAllCharacters; like it, it takes no arguments and declares only
   * IllegalStateException.
   */
  public final void enableAllCharacters() throws IllegalStateException {
    iSubsetKnowledgeInvoker.enableAllCharacters(this);
  }

  /**
   * Mirror of disableCharacter with bytes; the same Charset and byte array rules apply, and
   * InvalidObjectException again comes only on this form.
   */
  public final void enableCharacter(Charset alphabet,
                                    byte[] label) throws IllegalStateException,
                                                         NullPointerException,
                                                         InvalidObjectException,
                                                         IllegalArgumentException {
    iSubsetKnowledgeInvoker.enableCharacter(this, alphabet, label);
  }

  /**
   * String form of enabling a single character, with the same declared exceptions as its disable
   * counterpart.
   */
  public final void enableCharacter(String label) throws IllegalStateException,
                                                         NullPointerException,
                                                         IllegalArgumentException {
    iSubsetKnowledgeInvoker.enableCharacter(this, label);
  }

  /**
   * Bulk enable from encoded bytes; like its disable counterpart it passes alphabet and labels
   * through unchanged.
   */
  public final void enableCharacters(Charset alphabet,
                                     byte[] labels) throws IllegalStateException,
                                                           NullPointerException,
                                                           InvalidObjectException,
                                                           IllegalArgumentException {
    iSubsetKnowledgeInvoker.enableCharacters(this, alphabet, labels);
  }

  /**
   * Bulk enable from a String; the invoker handles null and splitting, as in
   * disableCharacters(String).
   */
  public final void enableCharacters(String labels) throws IllegalStateException,
                                                           NullPointerException,
                                                           IllegalArgumentException {
    iSubsetKnowledgeInvoker.enableCharacters(this, labels);
  }
}
