package com.zensatro.myscript.hwr;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.LimitExceededException;
import com.zensatro.myscript.engine.OutOfMemoryException;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.Pointer;
import com.zensatro.myscript.internal.engine.UInt8;
import com.zensatro.myscript.internal.hwr.VO_HWR_T;
import com.zensatro.myscript.internal.hwr.VO_UNSTRUCTUREDINPUTRECOGNIZER_PROP;

public final class UnstructuredInputRecognizer extends Recognizer {
  // CONSTRUCTORS =============================================================

  UnstructuredInputRecognizer(Engine engine,
                              long reference) throws NullPointerException,
                                                     IllegalArgumentException {
    super(engine, reference);
  }

  // METHODS ==================================================================

  public static final UnstructuredInputRecognizer create(Engine engine) throws NullPointerException,
                                                                               IllegalStateException,
                                                                               LimitExceededException,
                                                                               OutOfMemoryException {
    if (engine == null) {
      throw new NullPointerException("invalid parent engine: null is not allowed");
    }
    return new UnstructuredInputRecognizer(engine,
                                           Library.createObject(engine.getNativeReference(),
                                                                VO_HWR_T.VO_UnstructuredInputRecognizer.getValue()));
  }
  
  /**
   * <p>Gets the {@code disableMultipleLines} property associated with this recognizer.</p>
   * 
   * @return Returns {@code true} if the recognition is forced to produce a result on a single line with
   * no line breaks, no paragraph or no column breaks.
   * 
   * @throws IllegalStateException the engine no longer exists.
   */
  public final boolean getDisableMultipleLines() throws IllegalStateException {
    UInt8 result = new UInt8();
    Library.getProperty(getEngine().getNativeReference(),
                        getNativeReference(),
                        VO_UNSTRUCTUREDINPUTRECOGNIZER_PROP.VO_DISABLE_MULTIPLE_LINES.getValue(),
                        new Pointer(result));
    return result.get() != 0;
  }

  /**
   * <p>Resets the {@code disableMultipleLines} property to its default value.</p>
   * 
   * @throws IllegalStateException the engine no longer exists.
   */
  public final void resetDisableMultipleLines() throws IllegalStateException {
    Library.setProperty(getEngine().getNativeReference(),
                        getNativeReference(),
                        VO_UNSTRUCTUREDINPUTRECOGNIZER_PROP.VO_DISABLE_MULTIPLE_LINES.getValue(),
                        Pointer.NULL);
  }

  /**
   * <p>Configures this instance to force the recognition to produce a result on a single line with no line
   * breaks, no paragraph nor column breaks.</p>
   * 
   * @param disableMultipleLines the enablement value. Set to {@code true} to force the recognition to produce
   * a result on a single line with no line breaks, no paragraph nor column breaks.
   * 
   * @throws IllegalStateException the engine no longer exists.
   */
  public final void setDisableMultipleLines(boolean disableMultipleLines) throws IllegalStateException {
    UInt8 arg = new UInt8();
    if (disableMultipleLines) {
      arg.set(1);
    }
    Library.setProperty(getEngine().getNativeReference(),
                        getNativeReference(),
                        VO_UNSTRUCTUREDINPUTRECOGNIZER_PROP.VO_DISABLE_MULTIPLE_LINES.getValue(),
                        new Pointer(arg));
  }
 }
