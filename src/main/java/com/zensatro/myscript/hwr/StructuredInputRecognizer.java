/*
 * Creates a structured input recognizer tied to an engine. The static create method checks the
 * engine, asks Library to build the native object under its type code, and wraps the returned
 * reference; the package-private constructor is the only other entry point.
 */
package com.zensatro.myscript.hwr;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.LimitExceededException;
import com.zensatro.myscript.engine.OutOfMemoryException;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.hwr.VO_HWR_T;

public final class StructuredInputRecognizer extends Recognizer {
  // CONSTRUCTORS =============================================================

  StructuredInputRecognizer(Engine engine,
                            long reference) throws NullPointerException,
                                                   IllegalArgumentException {
    // Engine and native reference go to Recognizer unchanged, which declares the
    // NullPointerException and IllegalArgumentException listed here.
    super(engine, reference);
  }

  // METHODS ==================================================================

  public static final StructuredInputRecognizer create(Engine engine) throws NullPointerException,
                                                                             IllegalStateException,
                                                                             LimitExceededException,
                                                                             OutOfMemoryException {
    // Checked here so a null engine fails with a clear message before getNativeReference is called
    // on it.
    if (engine == null) {
      throw new NullPointerException("invalid parent engine: null is not allowed");
    }
    // The native object is built first and its reference wrapped afterwards; if
    // Library.createObject throws, no Java object is made.
    return new StructuredInputRecognizer(engine,
                                         Library.createObject(engine.getNativeReference(),
                                                              VO_HWR_T.VO_StructuredInputRecognizer.getValue()));
  }
}
