/*
 * Fetches a tag iterator from a tag list object with one native call to function 0 of VO_ITagList,
 * then wraps the returned native reference as a TagIterator through EngineObjectFactory. A zero
 * reference counts as failure and goes to Library.getError. When assertions are enabled for this
 * class, the native type of the reference is checked against VO_TagIterator before it is wrapped.
 */
package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.InvalidOperationException;
import com.zensatro.myscript.engine.LimitExceededException;
import com.zensatro.myscript.hwr.TagIterator;
import com.zensatro.myscript.internal.engine.EngineObjectFactory;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.ParameterList;

public final class ITagListInvoker
{
    private static final int GET_ITERATOR = 0;
    private static final int IFACE =
    VO_HWR_I.VO_ITagList.getValue();
    static Class iTagListInvokerClass;
    /**
     * Set once in the static initializer from this class's desiredAssertionStatus; true means the
     * type check in getIterator is skipped.
     */
    static final boolean assertionsDisabled;

    public ITagListInvoker()
    {
    }

    public final TagIterator getIterator(EngineObject target)
        throws IllegalStateException, InvalidOperationException, LimitExceededException
    {
        if(target == null)
            throw new NullPointerException("invalid target: null is not allowed");
        Engine engine = target.getEngine();
        long engineRef = engine.getNativeReference();
        long targetRef = target.getNativeReference();
        long iface = Library.getInterface(engineRef, targetRef, IFACE);
        GetParameters parameters = new GetParameters();
        parameters.engine.set(engineRef);
        parameters.target.set(targetRef);
        // 0 is the failure value of this long call; any other value is taken as the iterator's
        // native reference.
        long iteratorRef = Library.invokeLongInterfaceFunction(engineRef, iface, 0, parameters);
        if(iteratorRef == 0L)
            Library.getError(engineRef);
        // With assertions off, the check short-circuits and Library.getType is never called; with
        // them on, a type other than VO_TagIterator raises AssertionError before any object is
        // created.
        if(!assertionsDisabled && VO_HWR_T.VO_TagIterator.getValue() != Library.getType(engineRef, iteratorRef))
        {
            throw new AssertionError();
        } else
        {
            // The factory receives the engine object, the expected type id and the native
            // reference, and its result is cast to TagIterator.
            TagIterator iterator = (TagIterator)EngineObjectFactory.create(engine, VO_HWR_T.VO_TagIterator.getValue(), iteratorRef);
            return iterator;
        }
    }

    static 
    {
        // Loads this class by name through class$, caches it in iTagListInvokerClass, and then
        // reads its assertion status.
        assertionsDisabled = !(iTagListInvokerClass != null ? iTagListInvokerClass : (iTagListInvokerClass = class$("com.zensatro.myscript.internal.hwr.ITagListInvoker"))).desiredAssertionStatus();
    }

    static Class class$(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch(ClassNotFoundException e)
        {
            throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
        }
    }

    private static final class GetParameters extends ParameterList
    {

        final OpaquePointer engine = new OpaquePointer();
        final OpaquePointer target = new OpaquePointer();

        public GetParameters()
        {
        }
    }

}
