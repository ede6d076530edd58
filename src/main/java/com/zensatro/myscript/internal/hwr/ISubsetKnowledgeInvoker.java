/*
 * Enables and disables characters on an engine object through six native functions of the
 * VO_ISubsetKnowledge interface, all reached through Library. Each public method first checks its
 * arguments in Java and resolves the engine's interface pointer. It then packs the engine and
 * target handles, plus a charset handle and byte string where needed, into a ParameterList
 * subclass and makes one boolean native call chosen by function index. Characters arrive either as
 * raw bytes in a caller-given Charset or as Java text encoded to UTF-8. A false result from the
 * native call passes control to Library.getError; otherwise the method simply returns.
 */
package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.engine.Charset;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.InvalidObjectException;
import com.zensatro.myscript.engine.InvalidOperationException;
import com.zensatro.myscript.internal.engine.Int8;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.ParameterList;
import com.zensatro.myscript.internal.engine.voString;

import java.io.UnsupportedEncodingException;

public final class ISubsetKnowledgeInvoker
{
    /**
     * Native function indices of the interface, matching the literals passed in the calls below: 0
     * and 1 act on the whole set, 2 and 3 on a string of characters, and 4 and 5 on a single
     * character.
     */
    private static final int DISABLE_ALL_CHARACTERS = 0;
    private static final int ENABLE_ALL_CHARACTERS = 1;
    private static final int DISABLE_CHARACTERS = 2;
    private static final int ENABLE_CHARACTERS = 3;
    private static final int DISABLE_CHARACTER = 4;
    private static final int ENABLE_CHARACTER = 5;
    /**
     * Numeric id of the interface, read once at class load and used for every Library.getInterface
     * lookup in this class.
     */
    private static final int IFACE =
    VO_HWR_I.VO_ISubsetKnowledge.getValue();

    public ISubsetKnowledgeInvoker()
    {
    }

    /**
     * Calls function 0 with only the engine and target handles, so no charset or string is
     * involved; a null target is the only argument rejected in Java.
     */
    public final void disableAllCharacters(EngineObject target)
        throws IllegalStateException, InvalidOperationException
    {
        if(target == null)
            throw new NullPointerException("invalid target: null is not allowed");
        // The engine handle comes from the target's own engine, so the interface lookup and the
        // parameter block name the same engine.
        long engineRef = target.getEngine().getNativeReference();
        long targetRef = target.getNativeReference();
        // The lookup here uses only the engine and the interface id; the target reaches the native
        // side through the parameter block instead.
        long iface = Library.getInterface(engineRef, IFACE);
        EnableDisableAllCharactersParameters parameters = new EnableDisableAllCharactersParameters();
        parameters.engine.set(engineRef);
        parameters.target.set(targetRef);
        // A false return means the native call failed; the engine reference is handed to
        // Library.getError, and the method returns normally if that call does.
        if(Library.invokeBooleanInterfaceFunction(engineRef, iface, 0, parameters))
        {
            return;
        } else
        {
            Library.getError(engineRef);
            return;
        }
    }

    /**
     * Disables one character given as raw bytes in the given charset, via function 4; the bytes
     * are passed as they are with their length, so no text encoding happens in Java.
     */
    public final void disableCharacter(EngineObject target, Charset charset, byte bytes[])
        throws IllegalStateException, NullPointerException, InvalidObjectException, IllegalArgumentException, InvalidOperationException
    {
        if(target == null)
            throw new NullPointerException("invalid target: null is not allowed");
        if(charset == null)
            throw new NullPointerException("invalid charset: null is not allowed");
        if(bytes == null)
            throw new NullPointerException("invalid character: null is not allowed");
        // An empty array is rejected here, so this overload never sends a byteCount of 0 to the
        // native side.
        if(bytes.length == 0)
            throw new IllegalArgumentException("invalid character: empty string is not allowed");
        // Runs before any handle is read and checks target and charset against each other through
        // Library; the String overloads skip it because they carry no charset.
        Library.checkEngine(target, charset);
        long engineRef = target.getEngine().getNativeReference();
        long targetRef = target.getNativeReference();
        long charsetRef = charset.getNativeReference();
        long iface = Library.getInterface(engineRef, IFACE);
        EnableDisableParameters parameters = new EnableDisableParameters();
        parameters.engine.set(engineRef);
        parameters.target.set(targetRef);
        parameters.charset.set(charsetRef);
        voString string = new voString();
        // The voString points at the first element of the Int8 array built from the bytes and
        // records the byte count beside it, e.g. byteCount 3 for a 3-byte array.
        string.bytes.set(Int8.newArray(bytes)[0]);
        string.byteCount.set(bytes.length);
        parameters.string.set(string);
        if(Library.invokeBooleanInterfaceFunction(engineRef, iface, 4, parameters))
        {
            return;
        } else
        {
            Library.getError(engineRef);
            return;
        }
    }

    /**
     * String overload of disableCharacter: the text is encoded as UTF-8, and the charset slot of
     * the parameter block is left unset, unlike in the byte-array overload.
     */
    public final void disableCharacter(EngineObject target, String text)
        throws IllegalStateException, NullPointerException, IllegalArgumentException, InvalidOperationException
    {
        if(target == null)
            throw new NullPointerException("invalid target: null is not allowed");
        if(text == null)
            throw new NullPointerException("invalid character: null is not allowed");
        // Emptiness is checked on the Java string before encoding; a non-empty string always
        // encodes to at least one UTF-8 byte.
        if(text.length() == 0)
            throw new IllegalArgumentException("invalid character: empty string is not allowed");
        long engineRef = target.getEngine().getNativeReference();
        long targetRef = target.getNativeReference();
        long iface = Library.getInterface(engineRef, IFACE);
        EnableDisableParameters parameters = new EnableDisableParameters();
        parameters.engine.set(engineRef);
        parameters.target.set(targetRef);
        voString string = new voString();
        try
        {
            // byteCount is the UTF-8 length, not the char count: "é" has length 1 but encodes to 2
            // bytes, so byteCount is 2.
            byte bytes[] = text.getBytes("UTF-8");
            string.bytes.set(Int8.newArray(bytes)[0]);
            string.byteCount.set(bytes.length);
        }
        catch(UnsupportedEncodingException e)
        {
            // Every Java platform must support UTF-8, so this branch is not expected to run; it
            // exists only to satisfy the checked exception.
            throw new AssertionError("I hate Java checked exceptions !");
        }
        parameters.string.set(string);
        // Uses the same index 4 as the byte-array overload; only the string encoding and the unset
        // charset differ.
        if(Library.invokeBooleanInterfaceFunction(engineRef, iface, 4, parameters))
        {
            return;
        } else
        {
            Library.getError(engineRef);
            return;
        }
    }

    /**
     * Disables the characters in the byte string for the given charset through function 2; the
     * checks and packing match disableCharacter, and only the function index differs.
     */
    public final void disableCharacters(EngineObject target, Charset charset, byte bytes[])
        throws IllegalStateException, NullPointerException, InvalidObjectException, IllegalArgumentException, InvalidOperationException
    {
        if(target == null)
            throw new NullPointerException("invalid target: null is not allowed");
        if(charset == null)
            throw new NullPointerException("invalid charset: null is not allowed");
        if(bytes == null)
            throw new NullPointerException("invalid characters: null is not allowed");
        if(bytes.length == 0)
            throw new IllegalArgumentException("invalid characters: empty string is not allowed");
        Library.checkEngine(target, charset);
        long engineRef = target.getEngine().getNativeReference();
        long targetRef = target.getNativeReference();
        long charsetRef = charset.getNativeReference();
        long iface = Library.getInterface(engineRef, IFACE);
        EnableDisableParameters parameters = new EnableDisableParameters();
        parameters.engine.set(engineRef);
        parameters.target.set(targetRef);
        parameters.charset.set(charsetRef);
        voString string = new voString();
        string.bytes.set(Int8.newArray(bytes)[0]);
        string.byteCount.set(bytes.length);
        parameters.string.set(string);
        // The whole byte string goes to function 2 in a single call, not one call per byte.
        if(Library.invokeBooleanInterfaceFunction(engineRef, iface, 2, parameters))
        {
            return;
        } else
        {
            Library.getError(engineRef);
            return;
        }
    }

    /**
     * UTF-8 text variant of disableCharacters, calling function 2 with no charset set.
     */
    public final void disableCharacters(EngineObject target, String text)
        throws IllegalStateException, NullPointerException, IllegalArgumentException, InvalidOperationException
    {
        if(target == null)
            throw new NullPointerException("invalid target: null is not allowed");
        if(text == null)
            throw new NullPointerException("invalid characters: null is not allowed");
        if(text.length() == 0)
            throw new IllegalArgumentException("invalid characters: empty string is not allowed");
        long engineRef = target.getEngine().getNativeReference();
        long targetRef = target.getNativeReference();
        long iface = Library.getInterface(engineRef, IFACE);
        EnableDisableParameters parameters = new EnableDisableParameters();
        parameters.engine.set(engineRef);
        parameters.target.set(targetRef);
        voString string = new voString();
        try
        {
            byte bytes[] = text.getBytes("UTF-8");
            string.bytes.set(Int8.newArray(bytes)[0]);
            string.byteCount.set(bytes.length);
        }
        catch(UnsupportedEncodingException e)
        {
            throw new AssertionError("i hate Java checked exceptions !");
        }
        parameters.string.set(string);
        if(Library.invokeBooleanInterfaceFunction(engineRef, iface, 2, parameters))
        {
            return;
        } else
        {
            Library.getError(engineRef);
            return;
        }
    }

    /**
     * Counterpart of disableAllCharacters using function 1, with the same two-handle parameter
     * block and the same failure path.
     */
    public final void enableAllCharacters(EngineObject target)
        throws NullPointerException, IllegalStateException, InvalidOperationException
    {
        if(target == null)
            throw new NullPointerException("invalid target: null is not allowed");
        long engineRef = target.getEngine().getNativeReference();
        long targetRef = target.getNativeReference();
        long iface = Library.getInterface(engineRef, IFACE);
        EnableDisableAllCharactersParameters parameters = new EnableDisableAllCharactersParameters();
        parameters.engine.set(engineRef);
        parameters.target.set(targetRef);
        if(Library.invokeBooleanInterfaceFunction(engineRef, iface, 1, parameters))
        {
            return;
        } else
        {
            Library.getError(engineRef);
            return;
        }
    }

    /**
     * Enables one character given as charset-encoded bytes via function 5, mirroring
     * disableCharacter(EngineObject, Charset, byte[]).
     */
    public final void enableCharacter(EngineObject target, Charset charset, byte bytes[])
        throws IllegalStateException, NullPointerException, InvalidObjectException, IllegalArgumentException, InvalidOperationException
    {
        if(target == null)
            throw new NullPointerException("invalid target: null is not allowed");
        if(charset == null)
            throw new NullPointerException("invalid charset: null is not allowed");
        if(bytes == null)
            throw new NullPointerException("invalid character: null is not allowed");
        if(bytes.length == 0)
            throw new IllegalArgumentException("invalid character: empty string is not allowed");
        Library.checkEngine(target, charset);
        long engineRef = target.getEngine().getNativeReference();
        long targetRef = target.getNativeReference();
        long charsetRef = charset.getNativeReference();
        long iface = Library.getInterface(engineRef, IFACE);
        EnableDisableParameters parameters = new EnableDisableParameters();
        parameters.engine.set(engineRef);
        parameters.target.set(targetRef);
        parameters.charset.set(charsetRef);
        voString string = new voString();
        string.bytes.set(Int8.newArray(bytes)[0]);
        string.byteCount.set(bytes.length);
        parameters.string.set(string);
        if(Library.invokeBooleanInterfaceFunction(engineRef, iface, 5, parameters))
        {
            return;
        } else
        {
            Library.getError(engineRef);
            return;
        }
    }

    /**
     * UTF-8 text variant of enableCharacter; unlike the other methods here, it also calls
     * Library.checkImplements before the interface lookup.
     */
    public final void enableCharacter(EngineObject target, String text)
        throws IllegalStateException, NullPointerException, IllegalArgumentException, InvalidOperationException
    {
        if(target == null)
            throw new NullPointerException("invalid target: null is not allowed");
        if(text == null)
            throw new NullPointerException("invalid character: null is not allowed");
        if(text.length() == 0)
            throw new IllegalArgumentException("invalid character: empty string is not allowed");
        long engineRef = target.getEngine().getNativeReference();
        long targetRef = target.getNativeReference();
        // Hands the engine handle, target handle and interface id to Library before getInterface,
        // so whatever this check does happens before any parameters are built.
        Library.checkImplements(engineRef, targetRef, IFACE);
        long iface = Library.getInterface(engineRef, IFACE);
        EnableDisableParameters parameters = new EnableDisableParameters();
        parameters.engine.set(engineRef);
        parameters.target.set(targetRef);
        voString string = new voString();
        try
        {
            byte bytes[] = text.getBytes("UTF-8");
            string.bytes.set(Int8.newArray(bytes)[0]);
            string.byteCount.set(bytes.length);
        }
        catch(UnsupportedEncodingException e)
        {
            throw new AssertionError("i hate Java checked exceptions !");
        }
        parameters.string.set(string);
        if(Library.invokeBooleanInterfaceFunction(engineRef, iface, 5, parameters))
        {
            return;
        } else
        {
            Library.getError(engineRef);
            return;
        }
    }

    /**
     * Enables the characters in the byte string via function 3, with the same checks as
     * disableCharacters(EngineObject, Charset, byte[]).
     */
    public final void enableCharacters(EngineObject target, Charset charset, byte bytes[])
        throws IllegalStateException, NullPointerException, InvalidObjectException, IllegalArgumentException, InvalidOperationException
    {
        if(target == null)
            throw new NullPointerException("invalid target: null is not allowed");
        if(charset == null)
            throw new NullPointerException("invalid charset: null is not allowed");
        if(bytes == null)
            throw new NullPointerException("invalid characters: null is not allowed");
        if(bytes.length == 0)
            throw new IllegalArgumentException("invalid characters: empty string is not allowed");
        Library.checkEngine(target, charset);
        long engineRef = target.getEngine().getNativeReference();
        long targetRef = target.getNativeReference();
        long charsetRef = charset.getNativeReference();
        long iface = Library.getInterface(engineRef, IFACE);
        EnableDisableParameters parameters = new EnableDisableParameters();
        parameters.engine.set(engineRef);
        parameters.target.set(targetRef);
        parameters.charset.set(charsetRef);
        voString string = new voString();
        string.bytes.set(Int8.newArray(bytes)[0]);
        string.byteCount.set(bytes.length);
        parameters.string.set(string);
        if(Library.invokeBooleanInterfaceFunction(engineRef, iface, 3, parameters))
        {
            return;
        } else
        {
            Library.getError(engineRef);
            return;
        }
    }

    /**
     * UTF-8 text variant of enableCharacters, calling function 3 with the charset slot unset.
     */
    public final void enableCharacters(EngineObject target, String text)
        throws IllegalStateException, NullPointerException, IllegalArgumentException, InvalidOperationException
    {
        if(target == null)
            throw new NullPointerException("invalid target: null is not allowed");
        if(text == null)
            throw new NullPointerException("invalid characters: null is not allowed");
        if(text.length() == 0)
            throw new IllegalArgumentException("invalid characters: empty string is not allowed");
        long engineRef = target.getEngine().getNativeReference();
        long targetRef = target.getNativeReference();
        long iface = Library.getInterface(engineRef, IFACE);
        EnableDisableParameters parameters = new EnableDisableParameters();
        parameters.engine.set(engineRef);
        parameters.target.set(targetRef);
        voString string = new voString();
        try
        {
            byte bytes[] = text.getBytes("UTF-8");
            string.bytes.set(Int8.newArray(bytes)[0]);
            string.byteCount.set(bytes.length);
        }
        catch(UnsupportedEncodingException e)
        {
            throw new AssertionError("i hate Java checked exceptions !");
        }
        parameters.string.set(string);
        if(Library.invokeBooleanInterfaceFunction(engineRef, iface, 3, parameters))
        {
            return;
        } else
        {
            Library.getError(engineRef);
            return;
        }
    }

    /**
     * Parameter block for the four single- and multi-character functions: engine and target
     * handles, a charset handle that only the byte-array overloads fill, and a pointer to the
     * voString holding the bytes.
     */
    private static final class EnableDisableParameters extends ParameterList
    {

        final OpaquePointer engine = new OpaquePointer();
        final OpaquePointer target = new OpaquePointer();
        final OpaquePointer charset = new OpaquePointer();
        final Pointer string = new Pointer();

        public EnableDisableParameters()
        {
        }
    }

    /**
     * Parameter block for functions 0 and 1, which take only the engine and target handles.
     */
    private static final class EnableDisableAllCharactersParameters extends ParameterList
    {

        final OpaquePointer engine = new OpaquePointer();
        final OpaquePointer target = new OpaquePointer();

        public EnableDisableAllCharactersParameters()
        {
        }
    }

}
