/*
 * Reads a tag iterator's current type and input range through two native functions of the
 * VO_ITagIterator interface, and extends IIteratorInvoker. Both methods resolve the interface from
 * the engine and target handles, pass them in a small ParameterList block, and hand failures to
 * Library.getError. getInputRange makes two calls with the same parameter block: the first learns
 * the element count, and the second fills an array of that size. getType maps the returned integer
 * onto a TagType constant.
 */
package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.InvalidOperationException;
import com.zensatro.myscript.hwr.TagType;
import com.zensatro.myscript.internal.engine.IIteratorInvoker;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.ParameterList;
import com.zensatro.myscript.internal.engine.TypeSafeEnum;

import java.util.NoSuchElementException;

public final class ITagIteratorInvoker extends IIteratorInvoker
{
    /**
     * Indices of the interface functions; the calls below pass the same numbers, 2 and 3,
     * directly.
     */
    private static final int GET_TYPE = 2;
    private static final int GET_INPUT_RANGE = 3;
    private static final int IFACE =
    VO_HWR_I.VO_ITagIterator.getValue();
    /**
     * Cached TagType class, loaded by name on the first getType call and reused afterwards.
     */
    static Class tagTypeClass;

    public ITagIteratorInvoker()
    {
    }

    public final voInputRangeElement[] getInputRange(EngineObject target)
        throws NullPointerException, IllegalStateException, InvalidOperationException, NoSuchElementException
    {
        if(target == null)
            throw new NullPointerException("invalid target: null is not allowed");
        long engineRef = target.getEngine().getNativeReference();
        long targetRef = target.getNativeReference();
        GetInputRangeParameters parameters = new GetInputRangeParameters();
        parameters.engine.set(engineRef);
        parameters.target.set(targetRef);
        voInputRange range = new voInputRange();
        // count starts at 0 and no elements pointer is set, which lets the first call report how
        // many elements exist.
        range.count.set(0L);
        long iface = Library.getInterface(engineRef, targetRef, IFACE);
        parameters.range.set(range);
        // first call only reports the element count, second call fills the allocated elements
        if(!Library.invokeBooleanInterfaceFunction(engineRef, iface, 3, parameters))
            Library.getError(engineRef);
        // The array is sized from the count left by the first call, e.g. 3 elements when it
        // reported 3; range.elements then points at the first one, and the same parameters are
        // passed again.
        voInputRangeElement elements[] = voInputRangeElement.newArray((int)range.count.get());
        range.elements.set(elements[0]);
        if(!Library.invokeBooleanInterfaceFunction(engineRef, iface, 3, parameters))
            Library.getError(engineRef);
        return elements;
    }

    public final TagType getType(EngineObject target)
        throws NullPointerException, IllegalStateException, InvalidOperationException, NoSuchElementException
    {
        if(target == null)
            throw new NullPointerException("invalid target: null is not allowed");
        long engineRef = target.getEngine().getNativeReference();
        long targetRef = target.getNativeReference();
        GetParameters parameters = new GetParameters();
        parameters.engine.set(engineRef);
        parameters.target.set(targetRef);
        int type = Library.invokeIntInterfaceFunction(engineRef, Library.getInterface(engineRef, targetRef, IFACE), 2, parameters);
        // -1 is the failure value of this int call; any other value is looked up in TagType.
        if(type == -1)
            Library.getError(engineRef);
        // TypeSafeEnum.valueOf takes the TagType class and the native integer, and element 0 of
        // its result is the constant returned.
        return (TagType)TypeSafeEnum.valueOf(tagTypeClass != null ? tagTypeClass : (tagTypeClass = class$("com.zensatro.myscript.hwr.TagType")), type)[0];
    }

    /**
     * Loads a class by name and turns ClassNotFoundException into NoClassDefFoundError with the
     * original as cause, so callers only see an unchecked error.
     */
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

    /**
     * Engine and target handles, plus a pointer to the voInputRange that both native calls in
     * getInputRange read and update.
     */
    private static final class GetInputRangeParameters extends ParameterList
    {

        final OpaquePointer engine = new OpaquePointer();
        final OpaquePointer target = new OpaquePointer();
        final Pointer range = new Pointer();

        public GetInputRangeParameters()
        {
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
