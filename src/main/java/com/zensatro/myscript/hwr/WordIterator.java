package com.zensatro.myscript.hwr;

import com.zensatro.myscript.engine.Charset;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.InvalidObjectException;
import com.zensatro.myscript.engine.Iterator;
import com.zensatro.myscript.internal.hwr.IWordIteratorInvoker;

import java.util.NoSuchElementException;

/**
 * <p>
 *  The iterator supplies the words in a linguistic knowledge
 *  contained in a resource like a vocabulary or wordlist.
 * </p>
 */
public final class WordIterator extends Iterator {
	/* Internal */
    WordIterator(final Engine engine, final long reference) throws NullPointerException, IllegalArgumentException {
        super(engine, reference);
    }

    /**
     * <p>
     *  Retrieve the current word.
     * </p>
     *
     * @return
     *  The word.
     * @throws IllegalStateException
     *  Invalid state: the underlying native object has been externally closed.
     */
    public final String get() throws IllegalStateException {
    	return __invoker.get(this);
    }

    /**
     * <p>
     *  Retrieve the current word.
     * </p>
     *
     * @param charset
     *  The charset to use when encoding the word.
     * @return
     *  The word.
     * @throws IllegalStateException
     *  Invalid state: the underlying native object has been externally closed.
     */
    public final byte[] get(final Charset charset) throws NullPointerException, IllegalStateException, InvalidObjectException, NoSuchElementException {
    	return __invoker.get(this, charset);
    }

	/** Invoker Helper */
	private static final IWordIteratorInvoker
		__invoker = new IWordIteratorInvoker();
}
