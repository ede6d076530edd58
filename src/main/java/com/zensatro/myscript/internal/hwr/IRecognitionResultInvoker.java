/*
 * Calls the recognition-result native interface for an engine object. Each public method resolves
 * the interface's function table from the target's engine handle and native handle, packs both
 * handles into a parameter block, and invokes one function by its numeric id. A return value
 * outside the valid range marks failure and is passed to Library.getError. A returned handle is
 * wrapped into a Java object through EngineObjectFactory.
 */
package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.InvalidOperationException;
import com.zensatro.myscript.engine.LimitExceededException;
import com.zensatro.myscript.hwr.CandidateIterator;
import com.zensatro.myscript.internal.engine.EngineObjectFactory;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.ParameterList;

public final class IRecognitionResultInvoker
{
  /**
   * Interface id, read once when the class loads; both methods pass it to Library.getInterface to
   * find the function table of the target.
   */
  private static final int IFACE = VO_HWR_I.VO_IRecognitionResult.getValue ();

  /**
   * Positions of the functions within that interface's table, passed as the third argument of the
   * invoke calls.
   */
  private static final int GET_RESEMBLANCE_SCORE = 0;
  private static final int GET_CANDIDATES = 1;

  public final float getResemblanceScore (final EngineObject target) throws NullPointerException,
                                                                            IllegalStateException, InvalidOperationException
  {
    if (target == null) throw new NullPointerException ("invalid target: null is not allowed");

    final long nativeEngine = target.getEngine ().getNativeReference ();
    final long nativeTarget = target.getNativeReference ();

    final long nativeFunction = Library.getInterface (nativeEngine, nativeTarget, IFACE);

    final GetParameters params = new GetParameters ();
    params.engine.set (nativeEngine);
    params.target.set (nativeTarget);

    final float resemblanceScore = Library.invokeFloatInterfaceFunction (nativeEngine, nativeFunction, GET_RESEMBLANCE_SCORE, params);
    // A negative score marks failure, so the engine's error is fetched. If that call returns, the
    // negative value is passed back unchanged.
    if (resemblanceScore < 0) Library.getError (nativeEngine);

    return resemblanceScore;

  }

  public final CandidateIterator getCandidates (final EngineObject target) throws IllegalStateException,
                                                                                  InvalidOperationException, LimitExceededException
  {
    if (target == null) throw new NullPointerException ("invalid target: null is not allowed");

    final Engine engine = target.getEngine ();
    final long nativeEngine = engine.getNativeReference ();
    final long nativeTarget = target.getNativeReference ();

    final long nativeFunction = Library.getInterface (nativeEngine, nativeTarget, IFACE);

    final GetParameters params = new GetParameters ();
    params.engine.set (nativeEngine);
    params.target.set (nativeTarget);

    final long clonedHandle = Library.invokeLongInterfaceFunction (nativeEngine, nativeFunction, GET_CANDIDATES, params);
    // A zero handle is the failure marker.
    if (clonedHandle == 0L) Library.getError (nativeEngine);
    // Checks that the returned handle is already of candidate-iterator type; this runs only when
    // assertions are enabled.
    assert VO_HWR_T.VO_CandidateIterator.getValue () == Library.getType (nativeEngine, clonedHandle);
    // The factory wraps the native handle in a Java object bound to the same engine as the target.
    return (CandidateIterator) EngineObjectFactory.create (engine, VO_HWR_T.VO_CandidateIterator.getValue (), clonedHandle);
  }

  /**
   * Native argument block shared by both calls: the engine handle and the target handle, each as
   * an opaque pointer.
   */
  private final static class GetParameters extends ParameterList
  {
    final OpaquePointer engine = new OpaquePointer (); // *
    final OpaquePointer target = new OpaquePointer (); // *
  }
}
