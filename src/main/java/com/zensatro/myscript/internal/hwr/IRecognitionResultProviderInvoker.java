/*
 * Fetches recognition results from any engine object that exposes the result-provider native
 * interface. Both methods take the same path: read the engine and target handles, look up the
 * interface function table, fill a parameter block, invoke a function by id, and wrap the returned
 * handle as a RecognitionResult. They differ only in the function id and in the partial-match flag
 * that getResultEx also sends. A zero handle is treated as failure and handed to Library.getError.
 */
package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.InvalidOperationException;
import com.zensatro.myscript.engine.LimitExceededException;
import com.zensatro.myscript.hwr.RecognitionResult;
import com.zensatro.myscript.internal.engine.EngineObjectFactory;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.ParameterList;

public final class IRecognitionResultProviderInvoker
{
  /**
   * Interface id used by both methods to find the target's function table.
   */
  private static final int IFACE = VO_HWR_I.VO_IRecognitionResultProvider.getValue ();

  /**
   * Ids 0 and 1 select the plain result function and the extended result function in that table.
   */
  private static final int GET_RESULT = 0;
  private static final int GET_RESULT_EX = 1;

  /**
   * Sends only the engine and target handles, using the smaller parameter block.
   */
  public final RecognitionResult getResult (final EngineObject target) throws NullPointerException, IllegalStateException,
                                                                              InvalidOperationException, LimitExceededException
  {
    if (target == null) throw new NullPointerException ("invalid target: null is not allowed");

    final Engine engine = target.getEngine ();
    final long nativeEngine = engine.getNativeReference ();
    final long nativeTarget = target.getNativeReference ();

    final long nativeFunction = Library.getInterface (nativeEngine, nativeTarget, IFACE);

    final GetResultParameters natParams = new GetResultParameters ();
    natParams.engine.set (nativeEngine);
    natParams.target.set (nativeTarget);

    final long nativePtr = Library.invokeLongInterfaceFunction (nativeEngine, nativeFunction, GET_RESULT, natParams);
    // Zero means no result handle was produced; the engine's error is then fetched through
    // Library.getError.
    if (nativePtr == 0L) Library.getError (nativeEngine);
    // Type check of the returned handle; it runs only when assertions are enabled.
    assert VO_HWR_T.VO_RecognitionResult.getValue () == Library.getType (nativeEngine, nativePtr);

    return (RecognitionResult) EngineObjectFactory.create (engine, VO_HWR_T.VO_RecognitionResult.getValue (), nativePtr);
  }

  /**
   * Same steps as getResult, but calls function id 1 with one extra byte carrying the
   * partial-match choice.
   */
  public final RecognitionResult getResultEx (final EngineObject target, final boolean enablePartialMatches) throws NullPointerException,
                                                                                                                   IllegalStateException,
                                                                                                                   InvalidOperationException,
                                                                                                                   LimitExceededException
  {
    if (target == null) throw new NullPointerException ("invalid target: null is not allowed");

    final Engine engine = target.getEngine ();
    final long nativeEngine = engine.getNativeReference ();
    final long nativeTarget = target.getNativeReference ();

    final long nativeFunction = Library.getInterface (nativeEngine, nativeTarget, IFACE);

    final GetResultExParameters natParams = new GetResultExParameters ();
    natParams.engine.set (nativeEngine);
    natParams.target.set (nativeTarget);
    // The native flag is a single byte, so the boolean becomes 1 for true and 0 for false; passing
    // true stores 1.
    natParams.enablePartialMatches.set (enablePartialMatches ? 1 : 0);

    final long nativePtr = Library.invokeLongInterfaceFunction (nativeEngine, nativeFunction, GET_RESULT_EX, natParams);
    if (nativePtr == 0L) Library.getError (nativeEngine);
    assert VO_HWR_T.VO_RecognitionResult.getValue () == Library.getType (nativeEngine, nativePtr);

    // The handle and the result type id go to the factory, which binds the new object to the
    // target's engine.
    return (RecognitionResult) EngineObjectFactory.create (engine, VO_HWR_T.VO_RecognitionResult.getValue (), nativePtr);
  }

  /**
   * Argument block for getResult: engine handle and target handle.
   */
  private final static class GetResultParameters extends ParameterList
  {
    final OpaquePointer engine = new OpaquePointer (); // *
    final OpaquePointer target = new OpaquePointer (); // *
  }

  /**
   * Argument block for getResultEx: the same two handles plus the one-byte partial-match flag.
   */
  private final static class GetResultExParameters extends ParameterList
  {
    final OpaquePointer engine = new OpaquePointer (); // *
    final OpaquePointer target = new OpaquePointer (); // *
    final Int8 enablePartialMatches = new Int8 ();
  }
}
