package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.engine.Charset;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.InvalidObjectException;
import com.zensatro.myscript.engine.InvalidOperationException;
import com.zensatro.myscript.internal.engine.IIteratorInvoker;
import com.zensatro.myscript.internal.engine.Int8;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.ParameterList;
import com.zensatro.myscript.internal.engine.voString;

import java.io.UnsupportedEncodingException;

/**
 * Word iterator invoker. Needed to provide access to the word string value.
 */
public final class IWordIteratorInvoker extends IIteratorInvoker {

    // index of the get function in the interface
    private static final int GET = 2;

    // INTERFACE IWordIterator : public IIterator {
    //
    // // Returns string corresponding to the object.
    // STRING get (ENGINE engine, TARGET target) const;
    //
    // // Returns string corresponding to the object.
    // BINARY get (ENGINE engine, TARGET target, CHARSET charset) const;
    // };
    private static final int IFACE = VO_HWR_I.VO_IWordIterator.getValue();

    /**
     * @see #get(EngineObject, Charset)
     */
    public final String get(EngineObject target) throws NullPointerException, IllegalStateException,
            InvalidOperationException {
        if (target == null) {
            throw new NullPointerException("invalid target: null is not allowed");
        }

        // retrieve library handles
        final long engine = target.getEngine().getNativeReference();
        final long targe = target.getNativeReference();
        final long thisObj = Library.getInterface(engine, targe, IFACE);

        // declare parameters, and call 1st time to get the number of bytes
        final GetParameters parameters = new GetParameters();
        parameters.engine.set(engine);
        parameters.target.set(targe);
        final voString string = new voString();
        string.byteCount.set(0);
        parameters.string.set(string);
        if (!Library.invokeBooleanInterfaceFunction(engine, thisObj, GET, parameters)) {
            Library.getError(engine);
        }
        // allocate Int8[], and call 2nd time to get the bytes themselves
        final Int8[] bytes = Int8.newArray((int) string.byteCount.get());
        string.bytes.set(bytes[0]);
        if (!Library.invokeBooleanInterfaceFunction(engine, thisObj, GET, parameters)) {
            Library.getError(engine);
        }

        try {
            return new String(Int8.toByteArray(bytes), "UTF-8");
        } catch (final UnsupportedEncodingException eImpossible) {
            throw new AssertionError("i hate Java checked exceptions !");
        }
    }

    /**
     * @see #get(EngineObject)
     */
    public final byte[] get(EngineObject target, Charset charset) throws NullPointerException, IllegalStateException,
            InvalidObjectException, InvalidOperationException {
        if (target == null) {
            throw new NullPointerException("invalid target: null is not allowed");
        }
        if (charset == null) {
            throw new NullPointerException("invalid charset: null is not allowed");
        }
        Library.checkEngine(target, charset);

        // retrieve library handles
        final long engine = target.getEngine().getNativeReference();
        final long targe = target.getNativeReference();
        final long chars = charset.getNativeReference();
        final long thisObj = Library.getInterface(engine, targe, IFACE);

        // declare parameters, and call 1st time to get the number of bytes
        final GetParameters parameters = new GetParameters();
        parameters.engine.set(engine);
        parameters.target.set(targe);
        parameters.charset.set(chars);
        final voString string = new voString();
        string.byteCount.set(0);
        parameters.string.set(string);
        if (!Library.invokeBooleanInterfaceFunction(engine, thisObj, GET, parameters)) {
            Library.getError(engine);
        }
        // allocate Int8[], and call 2nd time to get the bytes themselves
        final Int8[] bytes = Int8.newArray((int) string.byteCount.get());
        string.bytes.set(bytes[0]);
        if (!Library.invokeBooleanInterfaceFunction(engine, thisObj, GET, parameters)) {
            Library.getError(engine);
        }

        return Int8.toByteArray(bytes);
    }

    private static final class GetParameters extends ParameterList {
        final OpaquePointer engine = new OpaquePointer();
        final OpaquePointer target = new OpaquePointer();
        final OpaquePointer charset = new OpaquePointer();
        final Pointer string = new Pointer();

        public GetParameters() {}
    }
}
