package com.zensatro.myscript.hwr;

import com.zensatro.myscript.engine.Charset;
import com.zensatro.myscript.engine.IEngineObject;
import com.zensatro.myscript.engine.InvalidObjectException;

/**
 * The ordered, distinct, symbols.
 */
public interface IAlphabet extends IEngineObject {
	/**
	 * Returns a String representation of the symbol at the provided index.
	 * 
	 * @see #getSymbolAt(int, Charset)
	 *
	 * @param index
	 *            The index of the symbol in the IAlphabet.
	 * @return The symbol.
	 * @throws IndexOutOfBoundsException
	 *             If <code>index</code> is out of bounds.
	 * @throws IllegalStateException
	 *             If this alphabet is disposed.
	 */
	public String getSymbolAt(final int index) throws IllegalStateException, IndexOutOfBoundsException;

	/**
	 * Returns the symbol with the defined Charset, at the provided index.
	 * 
	 * @see #getSymbolAt(int)
	 * 
	 * @param index
	 *            The index of the symbol in the <code>iAlphabet</code>.
	 * @param outputCharset
	 *            The Charset encoding to apply to the String symbol.
	 * @return The symbol.
	 * @throws IndexOutOfBoundsException
	 *             If <code>index</code> is out of bounds.
	 * @throws IllegalStateException
	 *             If this alphabet is disposed.
	 * @throws InvalidObjectException
	 *             If <code>outputCharset</code> is not a valid object.
	 * @throws NullPointerException
	 *             If <code>outputCharset</code> is <code>null</code>.
	 */
	public byte[] getSymbolAt(final int index, final Charset outputCharset) throws IllegalStateException, NullPointerException, InvalidObjectException, IndexOutOfBoundsException;

	/**
	 * Returns the number of symbols.
	 * 
	 * @return The count.
	 * @throws IllegalStateException
	 *             If this alphabet is disposed.
	 */
	public int getSymbolCount() throws IllegalStateException;
}
