/*
 * Reads the state of a segment iterator through its native interface, building on the general
 * iterator invoker. Each method resolves the interface function table from the target's engine
 * handle and native handle, fills a parameter block and calls one function by id. Each kind of
 * return has its own failure marker (false, -1, a negative score, a zero handle), and any of them
 * leads to Library.getError. getInputRange calls the same native function twice: the first call
 * learns how many elements there are, and the second fills a Java-allocated array of that size.
 */
package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.InvalidOperationException;
import com.zensatro.myscript.engine.LimitExceededException;
import com.zensatro.myscript.hwr.CandidateIterator;
import com.zensatro.myscript.internal.engine.EngineObjectFactory;
import com.zensatro.myscript.internal.engine.IIteratorInvoker;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.ParameterList;

import java.util.NoSuchElementException;

public final class ISegmentIteratorInvoker extends IIteratorInvoker
{
  /**
   * Interface id shared by all four methods to look up the target's function table.
   */
  private static final int IFACE = VO_HWR_I.VO_ISegmentIterator.getValue ();

  /**
   * The function ids used here start at 2; ids 0 and 1 of this interface are not called by this
   * class.
   */
  private static final int GET_INPUT_RANGE = 2;
  private static final int GET_SELECTED_CANDIDATE_INDEX = 3;
  private static final int GET_RESEMBLANCE_SCORE = 4;
  private static final int GET_CANDIDATES = 5;

  public final voInputRangeElement[] getInputRange (final EngineObject target) throws NullPointerException, IllegalStateException,
                                                                                      InvalidOperationException, NoSuchElementException
  {
    if (target == null) throw new NullPointerException ("invalid target: null is not allowed");

    final long nativeEngine = target.getEngine ().getNativeReference ();
    final long nativeTarget = target.getNativeReference ();

    final long nativeFunction = Library.getInterface (nativeEngine, nativeTarget, IFACE);

    final GetInputRangeParameters params = new GetInputRangeParameters ();
    params.engine.set (nativeEngine);
    params.target.set (nativeTarget);

    // The range struct starts with a count of zero and no element array set, so the first call
    // only reports how many elements the range has.
    final voInputRange voRange = new voInputRange ();
    voRange.count.set (0);
    params.range.set (voRange);

    // First pass: on success, voRange.count holds the element count, for example 3.
    boolean result = Library.invokeBooleanInterfaceFunction (nativeEngine, nativeFunction, GET_INPUT_RANGE, params);
    if (!result) Library.getError (nativeEngine);

    // Allocates an array of exactly that many elements, with the count narrowed to int; a count of
    // 3 gives a three-element array.
    final voInputRangeElement[] inputRange = voInputRangeElement.newArray ((int) voRange.count.get ());
    // Points the struct's element field at the first array element, which is where the second call
    // writes.
    voRange.elements.set (inputRange[0]);

    // Second pass with the same params block, which still references voRange, so this time the
    // native side fills the elements as well. The same false-means-failure rule applies.
    result = Library.invokeBooleanInterfaceFunction (nativeEngine, nativeFunction, GET_INPUT_RANGE, params);
    if (!result) Library.getError (nativeEngine);

    return inputRange;
  }

  public final int getSelectedCandidateIndex (final EngineObject target) throws NullPointerException, IllegalStateException,
                                                                                InvalidOperationException, NoSuchElementException
  {
    if (target == null) throw new NullPointerException ("invalid target: null is not allowed");

    final long nativeEngine = target.getEngine ().getNativeReference ();
    final long nativeTarget = target.getNativeReference ();

    final long nativeFunction = Library.getInterface (nativeEngine, nativeTarget, IFACE);

    final GetParameters params = new GetParameters ();
    params.engine.set (nativeEngine);
    params.target.set (nativeTarget);

    final int result = Library.invokeIntInterfaceFunction (nativeEngine, nativeFunction, GET_SELECTED_CANDIDATE_INDEX, params);
    // -1 is the failure marker. Any other value, including 0, is returned as the selected
    // candidate's position.
    if (result == -1) Library.getError (nativeEngine);

    return result;
  }

  public final float getResemblanceScore (final EngineObject target) throws NullPointerException, IllegalStateException,
                                                                            InvalidOperationException, NoSuchElementException
  {
    if (target == null) throw new NullPointerException ("invalid target: null is not allowed");

    final long nativeEngine = target.getEngine ().getNativeReference ();
    final long nativeTarget = target.getNativeReference ();

    final long nativeFunction = Library.getInterface (nativeEngine, nativeTarget, IFACE);

    final GetParameters params = new GetParameters ();
    params.engine.set (nativeEngine);
    params.target.set (nativeTarget);

    final float resemblanceScore = Library.invokeFloatInterfaceFunction (nativeEngine, nativeFunction, GET_RESEMBLANCE_SCORE, params);
    // A negative score marks failure; if the error lookup returns, the negative value is passed
    // back as is.
    if (resemblanceScore < 0) Library.getError (nativeEngine);

    return resemblanceScore;
  }

  public final CandidateIterator getCandidates (final EngineObject target) throws NullPointerException, IllegalStateException,
                                                                                  InvalidOperationException, NoSuchElementException,
                                                                                  LimitExceededException
  {
    if (target == null) throw new NullPointerException ("invalid target: null is not allowed");

    final Engine engine = target.getEngine ();
    final long nativeEngine = engine.getNativeReference ();
    final long nativeTarget = target.getNativeReference ();

    final long nativeFunction = Library.getInterface (nativeEngine, nativeTarget, IFACE);

    final GetParameters params = new GetParameters ();
    params.engine.set (nativeEngine);
    params.target.set (nativeTarget);

    final long nativeIter = Library.invokeLongInterfaceFunction (nativeEngine, nativeFunction, GET_CANDIDATES, params);
    // A zero handle means no iterator was produced.
    if (nativeIter == 0L) Library.getError (nativeEngine);
    // The type check of the new handle runs only with assertions enabled. The handle is then
    // wrapped by the factory and bound to the target's engine.
    assert VO_HWR_T.VO_CandidateIterator.getValue () == Library.getType (nativeEngine, nativeIter);
    return (CandidateIterator) EngineObjectFactory.create (engine, VO_HWR_T.VO_CandidateIterator.getValue (), nativeIter);
  }

  /**
   * Argument block for the calls that need only the engine handle and the target handle.
   */
  private final static class GetParameters extends ParameterList
  {
    final OpaquePointer engine = new OpaquePointer (); // *
    final OpaquePointer target = new OpaquePointer (); // *
  }

  /**
   * Adds a pointer to the caller's voInputRange, through which the native function gets the count
   * field and the element storage.
   */
  private final static class GetInputRangeParameters extends ParameterList
  {
    final OpaquePointer engine = new OpaquePointer (); // *
    final OpaquePointer target = new OpaquePointer (); // *
    final Pointer range = new Pointer (); // voInputRange*
  }
}
