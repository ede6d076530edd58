package com.zensatro.myscript.internal.engine;

import com.zensatro.myscript.engine.CanceledException;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.IProgress;
import com.zensatro.myscript.engine.InvalidOperationException;
import com.zensatro.myscript.engine.ModificationAccessDeniedException;
import com.zensatro.myscript.engine.NotCompiledException;

/**
 * Invokes the compilable interface functions (compile, decompile, is compiled) on engine objects.
 */
public final class ICompilableInvoker
{
    private static final int IS_COMPILED = 0;
    private static final int COMPILE = 1;
    private static final int DECOMPILE = 2;
    private static final int IFACE = VO_ENGINE_I.VO_ICompilable.getValue();

    private static final class IsCompiledParameters extends ParameterList
    {
        final OpaquePointer engine = new OpaquePointer();
        final OpaquePointer target = new OpaquePointer();
    }

    private static final class CompileDecompileParameters extends ParameterList
    {
        final OpaquePointer engine = new OpaquePointer();
        final OpaquePointer target = new OpaquePointer();
        final OpaquePointer progress = new OpaquePointer();
        final OpaquePointer param = new OpaquePointer();
    }

    private static final class ProgressContext extends Structure
    {
        private final OpaquePointer environment = new OpaquePointer();
        private final OpaquePointer target = new OpaquePointer();
        private final OpaquePointer update = new OpaquePointer();
    }

    /**
     * Constructs an ICompilableInvoker.
     */
    public ICompilableInvoker()
    {
    }

    /**
     * Compiles the specified object.
     * 
     * @param engineObject The object to compile.
     * @param progress The optional engine progress.
     * @throws NullPointerException If <code>engineObject</code> is null.
     * @throws IllegalStateException If an invalid reference has been passed.
     * @throws InvalidOperationException If the object has been altered and it can not be compiled again.
     * @throws CanceledException If the operation has been canceled. See {@link IProgress}.
     */
    public final void compile(final EngineObject engineObject, final IProgress progress)
            throws NullPointerException, IllegalStateException, InvalidOperationException,
            CanceledException
    {
        if (engineObject == null)
            throw new NullPointerException("invalid target: null is not allowed");

        final long enginePeer = engineObject.getEngine().getNativeReference();
        final long targetPeer = engineObject.getNativeReference();
        final long iface = Library.getInterface(enginePeer, targetPeer, IFACE);

        final CompileDecompileParameters parameters = new CompileDecompileParameters();
        parameters.engine.set(enginePeer);
        parameters.target.set(targetPeer);
        boolean result;

        if (progress != null)
        {
            final ProgressContext callback = new ProgressContext();
            final long callbackAddress = callback.getAddress();
            parameters.progress.set(Library.voInitializeNotifyProgressFuncStub(progress,
                    callback.getByteBuffer()));
            parameters.param.set(callbackAddress);

            result = Library.invokeBooleanInterfaceFunction(enginePeer, iface, COMPILE, parameters);

            Library.voFinalizeNotifyProgressFuncStub(callback.getByteBuffer());
        }
        else
            result = Library.invokeBooleanInterfaceFunction(enginePeer, iface, COMPILE, parameters);

        if (!result)
            Library.getError(enginePeer);
    }

    /**
     * Decompiles the specified object.
     * 
     * @param engineObject The object to decompile.
     * @param progress The optional engine progress.
     * @throws NullPointerException If <code>engineObject</code> is null.
     * @throws IllegalStateException If an invalid reference has been passed.
     * @throws InvalidOperationException If the object has been altered and it can not be decompiled again.
     * @throws NotCompiledException If the object is not compiled.
     * @throws ModificationAccessDeniedException If the object does not allow any modification access.
     * @throws CanceledException If the operation has been canceled. See {@link IProgress}.
     */
    public final void decompile(final EngineObject engineObject, final IProgress progress)
            throws NullPointerException, IllegalStateException, InvalidOperationException,
            NotCompiledException, ModificationAccessDeniedException, CanceledException
    {
        if (engineObject == null)
            throw new NullPointerException("invalid target: null is not allowed");

        final long enginePeer = engineObject.getEngine().getNativeReference();
        final long targetPeer = engineObject.getNativeReference();
        final long iface = Library.getInterface(enginePeer, targetPeer, IFACE);

        final CompileDecompileParameters parameters = new CompileDecompileParameters();
        parameters.engine.set(enginePeer);
        parameters.target.set(targetPeer);
        boolean result;

        ProgressContext callback = null;

        if (progress != null)
        {
            callback = new ProgressContext();
            final long callbackAddress = callback.getAddress();
            parameters.progress.set(Library.voInitializeNotifyProgressFuncStub(progress,
                    callback.getByteBuffer()));
            parameters.param.set(callbackAddress);
        }

        result = Library.invokeBooleanInterfaceFunction(enginePeer, iface, DECOMPILE, parameters);

        if (callback != null)
            Library.voFinalizeNotifyProgressFuncStub(callback.getByteBuffer());

        if (!result)
            Library.getError(enginePeer);
    }

    /**
     * Indicates whether the specified object has been compiled.
     * 
     * @param engineObject The object to query.
     * @return <code>true</code> if the object has been compiled; returns <code>false</code> otherwise.
     * @throws NullPointerException If <code>engineObject</code> is null.
     * @throws IllegalStateException If an invalid reference has been passed.
     * @throws InvalidOperationException If the engine reports an error for this operation.
     */
    public final boolean isCompiled(final EngineObject engineObject)
            throws NullPointerException, IllegalStateException, InvalidOperationException
    {
        if (engineObject == null)
        {
            throw new NullPointerException("invalid target: null is not allowed");
        }
        final long enginePeer = engineObject.getEngine().getNativeReference();
        final long targetPeer = engineObject.getNativeReference();
        final long iface = Library.getInterface(enginePeer, targetPeer, IFACE);

        final IsCompiledParameters parameters = new IsCompiledParameters();
        parameters.engine.set(enginePeer);
        parameters.target.set(targetPeer);

        final int result = Library.invokeIntInterfaceFunction(enginePeer, iface, IS_COMPILED,
                parameters);
        if (result == -1)
        {
            Library.getError(enginePeer);
        }

        return (result == 1);
    }
}
