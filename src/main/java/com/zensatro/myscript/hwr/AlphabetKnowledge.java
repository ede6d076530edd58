package com.zensatro.myscript.hwr;

import com.zensatro.myscript.engine.Charset;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.internal.hwr.IAlphabetInvoker;

/**
 * Base class for alphabet knowledge descriptors.
 */
public abstract class AlphabetKnowledge extends Resource implements IAlphabet {

	/**
	 * Invoker of the IAlphabet interface.
	 */
	private static final IAlphabetInvoker iAlphabetInvoker = new IAlphabetInvoker();


	/**
	 * Creates an alphabet knowledge resource from its parent engine and internal
	 * reference.
	 * @param engine the resource parent engine
	 * @param reference the resource internal reference
	 * @throws NullPointerException if {@code engine} is {@code null}
	 * @throws IllegalArgumentException if {@code reference} if 0 (ie. {@code reference}'s
	 *       underlying value doesn't match any existing resource reference)
	 */
	AlphabetKnowledge(Engine engine, long reference) throws NullPointerException, IllegalArgumentException {
		super(engine, reference);
	}


	/**
	 * Gets the string for a symbol at a given position.
	 * @param index the position of the symbol for which a string is to be
	 *       returned
	 * @return A string of the symbol matching the given index position.
	 * @throws IllegalStateException if this alphabet knowledge is in an invalid
	 *       state (released or locked)
	 * @throws IndexOutOfBoundsException if {@code index} lies outside the
	 *       [0, {@link #getSymbolCount()}[ range of values
	 * @see #getSymbolAt(int, Charset)
	 * @see #getSymbolCount()
	 */
	@Override
	public final String getSymbolAt(int index) throws IllegalStateException, IndexOutOfBoundsException {
		return iAlphabetInvoker.getSymbolAt(this, index);
	}


	/**
	 * Gets the array of bytes encoding the string of a symbol at a given
	 * position.
	 * @param index the position of the symbol for which an array of bytes is
	 *       to be returned
	 * @param charset the character set encoding of the returned character
	 *       string
	 * @return An array of bytes which contains the encoded string for the symbol
	 *       matching the given index position, using the given charset.
	 * @throws NullPointerException if {@code charset} is {@code null}
	 * @throws IllegalStateException if this alphabet knowledge is in an invalid
	 *       state (released or locked)
	 * @throws IndexOutOfBoundsException if {@code index} lies outside the
	 *       [0, {@link #getSymbolCount()}[ range of values
	 * @see #getSymbolAt(int)
	 * @see #getSymbolCount()
	 */
	@Override
	public final byte[] getSymbolAt(int index, Charset charset) throws NullPointerException, IllegalStateException, IndexOutOfBoundsException {
		return iAlphabetInvoker.getSymbolAt(this, index, charset);
	}


	/**
	 * Gets the number of symbols embedded in this alphabet knowledge.
	 * @return The number of symbols embedded in this alphabet knowledge.
	 * @throws IllegalStateException if this alphabet knowledge is in an invalid
	 *       state (released or locked)
	 */
	@Override
	public final int getSymbolCount() throws IllegalStateException {
		return iAlphabetInvoker.getSymbolCount(this);
	}
}
