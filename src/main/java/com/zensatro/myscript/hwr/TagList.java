/*
 * Engine object for a list of tags, whose single query hands it to a shared static invoker and
 * returns a TagIterator for walking its tags.
 */
package com.zensatro.myscript.hwr;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.LimitExceededException;
import com.zensatro.myscript.internal.hwr.ITagListInvoker;

public final class TagList extends EngineObject {
  // INVOKERS =================================================================

  private static final ITagListInvoker iTagListInvoker = new ITagListInvoker();

  // CONSTRUCTORS =============================================================

  TagList(Engine engine,
          long reference) throws NullPointerException,
                                 IllegalArgumentException {
    // Package-private, so lists come only from this package; the engine and reference go to
    // EngineObject.
    super(engine, reference);
  }

  // METHODS ==================================================================

  public final TagIterator getIterator() throws IllegalStateException,
                                                LimitExceededException {
    // Each call goes to the invoker again; reuse of one iterator object across calls is not
    // promised here.
    return iTagListInvoker.getIterator(this);
  }
}
