/*
 * Exposes the current segment of an engine-side iteration by handing itself to one shared static
 * invoker for every query. Candidates, resemblance score and selected candidate index come back
 * from the invoker as they are. The input range is the one value rebuilt here, turning the
 * invoker's value objects into public InputRange, InputRangeElement and InputItemLocator objects.
 * Each accessor declares IllegalStateException and NoSuchElementException.
 */
package com.zensatro.myscript.hwr;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.Iterator;
import com.zensatro.myscript.engine.LimitExceededException;
import com.zensatro.myscript.internal.hwr.ISegmentIteratorInvoker;
import com.zensatro.myscript.internal.hwr.voInputRangeElement;

import java.util.NoSuchElementException;

public final class SegmentIterator extends Iterator {
  // INVOKERS =================================================================

  private static final ISegmentIteratorInvoker iSegmentIteratorInvoker = new ISegmentIteratorInvoker();

  // CONSTRUCTORS =============================================================

  SegmentIterator(Engine engine,
                  long reference) throws NullPointerException,
                                         IllegalArgumentException {
    // Package-private, so instances come only from code in this package; the engine and native
    // reference go to Iterator unchanged.
    super(engine, reference);
  }

  // METHODS ==================================================================

  public final CandidateIterator getCandidates() throws IllegalStateException,
                                                        NoSuchElementException,
                                                        LimitExceededException {
    return iSegmentIteratorInvoker.getCandidates(this);
  }

  public final InputRange getInputRange() throws IllegalStateException,
                                                 NoSuchElementException {
    // Each returned element holds a first and a last locator whose three indexes are wrapped
    // holders read with get().
    voInputRangeElement[] inputRange = iSegmentIteratorInvoker.getInputRange(this);
    // Sized to the invoker's array, so an empty result yields an InputRange with zero elements
    // rather than null.
    InputRangeElement[] elements = new InputRangeElement[inputRange.length];
    for (int i = 0; i < elements.length; i++) {
      // Indexes are copied in unit, component, item order; a first locator holding unit 2,
      // component 0, item 5 becomes InputItemLocator(2, 0, 5).
      InputItemLocator first = new InputItemLocator(inputRange[i].first.unitIndex.get(),
                                                    inputRange[i].first.componentIndex.get(),
                                                    inputRange[i].first.itemIndex.get());
      InputItemLocator last = new InputItemLocator(inputRange[i].last.unitIndex.get(),
                                                   inputRange[i].last.componentIndex.get(),
                                                   inputRange[i].last.itemIndex.get());
      // First and last keep their pairing and position, so elements[i] always matches
      // inputRange[i].
      elements[i] = new InputRangeElement(first, last);
    }
    return new InputRange(elements);
  }

  public final float getResemblanceScore() throws IllegalStateException,
                                                  NoSuchElementException {
    // Passed through unchanged; any scaling of the score is decided by the invoker.
    return iSegmentIteratorInvoker.getResemblanceScore(this);
  }

  public final int getSelectedCandidateIndex() throws IllegalStateException,
                                                      NoSuchElementException {
    // Returned as the invoker gives it, with no bounds check against the candidates that
    // getCandidates returns.
    return iSegmentIteratorInvoker.getSelectedCandidateIndex(this);
  }
}
