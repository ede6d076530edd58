/*
 * Exposes the current tag of an engine-side iteration through one shared static invoker. The tag
 * type comes back as the invoker gives it, while the input range is rebuilt from value objects
 * into InputRange objects, locator by locator, the same way as in SegmentIterator.
 */
package com.zensatro.myscript.hwr;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.Iterator;
import com.zensatro.myscript.internal.hwr.ITagIteratorInvoker;
import com.zensatro.myscript.internal.hwr.voInputRangeElement;

import java.util.NoSuchElementException;

public final class TagIterator extends Iterator {
  // INVOKERS =================================================================

  private static final ITagIteratorInvoker iTagIteratorInvoker = new ITagIteratorInvoker();

  // CONSTRUCTORS =============================================================

  TagIterator(Engine engine,
              long reference) throws NullPointerException,
                                     IllegalArgumentException {
    // Package-private; TagList.getIterator returns instances, and the engine and reference go to
    // Iterator unchanged.
    super(engine, reference);
  }

  // METHODS ==================================================================

  public final InputRange getInputRange() throws IllegalStateException,
                                                 NoSuchElementException {
    // Each element pairs a first and a last locator, whose unit, component and item indexes are
    // read with get().
    voInputRangeElement[] inputRange = iTagIteratorInvoker.getInputRange(this);
    // Same length as the invoker's array, so zero elements give an empty InputRange, not null.
    InputRangeElement[] elements = new InputRangeElement[inputRange.length];
    for (int i = 0; i < elements.length; i++) {
      // Indexes are kept in unit, component, item order, so a last locator of unit 1, component 3,
      // item 0 becomes InputItemLocator(1, 3, 0).
      InputItemLocator first = new InputItemLocator(inputRange[i].first.unitIndex.get(),
                                                    inputRange[i].first.componentIndex.get(),
                                                    inputRange[i].first.itemIndex.get());
      InputItemLocator last = new InputItemLocator(inputRange[i].last.unitIndex.get(),
                                                   inputRange[i].last.componentIndex.get(),
                                                   inputRange[i].last.itemIndex.get());
      elements[i] = new InputRangeElement(first, last);
    }
    return new InputRange(elements);
  }

  public final TagType getType() throws IllegalStateException,
                                         NoSuchElementException {
    // Returned as is; it may be one of the TagType constants or any other instance the invoker
    // builds.
    return iTagIteratorInvoker.getType(this);
  }
}
