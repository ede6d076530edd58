package com.zensatro.myscript.hwr;

import com.zensatro.myscript.engine.CanceledException;
import com.zensatro.myscript.engine.Charset;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.ICompilable;
import com.zensatro.myscript.engine.IProgress;
import com.zensatro.myscript.engine.InvalidObjectException;
import com.zensatro.myscript.engine.InvalidOperationException;
import com.zensatro.myscript.engine.LimitExceededException;
import com.zensatro.myscript.engine.ModificationAccessDeniedException;
import com.zensatro.myscript.engine.OutOfMemoryException;
import com.zensatro.myscript.internal.engine.ICompilableInvoker;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.hwr.ILexicalUnitInvoker;
import com.zensatro.myscript.internal.hwr.VO_HWR_T;

/**
 * The lexical unit.
 * <p>
 * This resource is defined by regular expressions and imported vocabularies, and must be compiled before use.<br><br>
 * 
 * The following code is an example of a main regex definition:
 * <pre><code>
 * final Engine engine = Engine.create(iNativeDirectory);
 * final LexicalUnit lexicalUnit = LexicalUnit.create(engine);
 * try {
 * lexicalUnit.defineMainRegex(Charset.UTF_32, "{.#ANY*=1}{.#ANY*=1}{.#ANY*=1}".getBytes());
 * lexicalUnit.compile();
 * }
 * finally {
 * lexicalUnit.dispose();
 * }
 * engine.dispose();
 * </code></pre>
 */
public final class LexicalUnit extends Vocabulary implements ICompilable {
	private static final ICompilableInvoker iCompilableInvoker = new ICompilableInvoker();

	private static final ILexicalUnitInvoker iLexicalUnitInvoker = new ILexicalUnitInvoker();

	/**
	 * Creates a new instance.
	 * @param engine The parent engine.
	 * @param nativeReference The native reference.
	 * @throws NullPointerException If <code>engine</code> is <code>null</code>.
	 * @throws IllegalArgumentException If <code>engine</code> is not based on the provided engine.
	 */
	/* package */ LexicalUnit(final Engine engine, final long nativeReference) throws NullPointerException, IllegalArgumentException {
		super(engine, nativeReference);
	}

	/**
	 * Creates a new lexical unit based on the provided engine.
	 * @param engine The parent engine.
	 * @return The resource.
	 * @throws IllegalStateException If <code>engine</code> is disposed.
	 * @throws NullPointerException If <code>engine</code> is <code>null</code>.
	 * @throws OutOfMemoryException If no more memory is available.
	 * @throws LimitExceededException If the limit of definitions set by the <code>engine</code> has been exceeded.
	 */
	public final static LexicalUnit create(final Engine engine) throws NullPointerException, IllegalStateException, LimitExceededException, OutOfMemoryException {
		if(engine == null) {
			throw new NullPointerException("invalid parent engine: null is not allowed");
		}
		return new LexicalUnit(engine, Library.createObject(engine.getNativeReference(), VO_HWR_T.VO_LexicalUnit.getValue()));
	}

	/**
	 * Compiles the resource.
	 * @throws IllegalStateException If this resource is disposed.
	 */
	@Override
	public final void compile() throws IllegalStateException {
		iCompilableInvoker.compile(this, null);
	}

	/**
	 * Compiles the resource.
	 * @param progress The progress notification target, may be <code>null</code>.
	 * @throws IllegalStateException If this resource is disposed.
	 * @throws CanceledException If <code>progress</code> requested the call to be canceled.
	 */
	@Override
	public final void compile(final IProgress progress) throws IllegalStateException, CanceledException {
		iCompilableInvoker.compile(this, progress);
	}

	/**
	 * Decompiles the resource.
	 * @throws IllegalStateException If this resource is disposed.
	 * @throws InvalidOperationException Always, since a lexical unit cannot be decompiled.
	 */
	@Override
	public final void decompile() throws IllegalStateException, InvalidOperationException {
		decompile(null);
	}

	/**
	 * Decompiles the resource.
	 * @param progress The progress notification target.
	 * @throws IllegalStateException If this resource is disposed.
	 * @throws InvalidOperationException Always, since a lexical unit cannot be decompiled.
	 */
	@Override
	public final void decompile(final IProgress progress) throws IllegalStateException, InvalidOperationException {
		checkDisposed();
		throw new InvalidOperationException("cannot decompile a LexicalUnit resource");
	}

	/**
	 * Defines a lexical unit main grammar (see the code example for a definition of a lexical unit main grammar).
	 * @param charset The input character encoding for the definition.
	 * @param regex The regular expression to set as a main.
	 * @throws IllegalStateException If this resource is disposed.
	 * @throws InvalidObjectException If <code>charset</code> is not a valid charset object.
	 * @throws NullPointerException If <code>charset</code> or <code>regex</code> is <code>null</code>.
	 * @throws IllegalArgumentException If the underlying system did not accept any definition.
	 * @throws RegexInvalidCharacterException If a character in the specified expression is not a valid part of a regex.
	 * @throws RegexSubExpImbalanceException If the parenthetical sub expressions within the specified expression are unbalanced (i.e., missing '(' or ')').
	 * @throws RegexUnmatchedOpenSetException If a bracket expression is not closed.
	 * @throws RegexUnmatchedOpenRefException If a named sub-expression reference is not closed.
	 * @throws ModificationAccessDeniedException If this resource cannot be modified at the time of the call.
	 * @throws RegexUnmatchedCloseSetException If a close character does not match an open character.
	 * @throws RegexUnmatchedCloseRefException If a name sub-expression reference is not closed with the '>' character.
	 * @throws RegexUnescapedOperatorException If an operator must be escaped or removed (i.e. '!', '@', '+').
	 */
	public final void defineMainRegex(final Charset charset, final byte[] regex) throws IllegalStateException, NullPointerException, InvalidObjectException, IllegalArgumentException, RegexInvalidCharacterException, RegexSubExpImbalanceException, RegexUnmatchedOpenSetException, RegexUnmatchedOpenRefException, ModificationAccessDeniedException, RegexUnmatchedCloseSetException, RegexUnmatchedCloseRefException, RegexUnescapedOperatorException {
		defineMainRegex(charset, regex, 0.0f);
	}

	/**
	 * Defines a lexical unit main grammar (see the code example for a definition of a lexical unit main grammar).
	 * @param charset The input character encoding for the definition.
	 * @param regex The regular expression to set as a main.
	 * @param weightFactor Factor to apply to the definition weight factors.
	 * @throws IllegalStateException If this resource is disposed.
	 * @throws InvalidObjectException If <code>charset</code> is not a valid charset object.
	 * @throws NullPointerException If <code>charset</code> or <code>regex</code> is <code>null</code>.
	 * @throws IllegalArgumentException If the underlying system did not accept any definition.
	 * @throws RegexInvalidCharacterException If a character in the specified expression is not a valid part of a regex.
	 * @throws RegexSubExpImbalanceException If the parenthetical sub expressions within the specified expression are unbalanced (i.e., missing '(' or ')').
	 * @throws RegexUnmatchedOpenSetException If a bracket expression is not closed.
	 * @throws RegexUnmatchedOpenRefException If a named sub-expression reference is not closed.
	 * @throws ModificationAccessDeniedException If this resource cannot be modified at the time of the call.
	 * @throws RegexUnmatchedCloseSetException If a close character does not match an open character.
	 * @throws RegexUnmatchedCloseRefException If a name sub-expression reference is not closed with the '>' character.
	 * @throws RegexUnescapedOperatorException If an operator must be escaped or removed (i.e. '!', '@', '+').
	 */
	public final void defineMainRegex(final Charset charset, final byte[] regex, final float weightFactor) throws IllegalStateException, NullPointerException, InvalidObjectException, IllegalArgumentException, RegexInvalidCharacterException, RegexSubExpImbalanceException, RegexUnmatchedOpenSetException, RegexUnmatchedOpenRefException, ModificationAccessDeniedException, RegexUnmatchedCloseSetException, RegexUnmatchedCloseRefException, RegexUnescapedOperatorException {
		iLexicalUnitInvoker.defineMainRegex(this, charset, regex, weightFactor);
	}

	/**
	 * Defines a lexical unit main grammar (see the code example for a definition of a lexical unit main grammar).
	 * @param regex The regular expression to set as a main.
	 * @throws IllegalStateException If this resource is disposed.
	 * @throws NullPointerException If <code>regex</code> is <code>null</code>.
	 * @throws IllegalArgumentException If the underlying system did not accept any definition.
	 * @throws RegexInvalidCharacterException If a character in the specified expression is not a valid part of a regex.
	 * @throws RegexSubExpImbalanceException If the parenthetical sub expressions within the specified expression are unbalanced (i.e., missing '(' or ')').
	 * @throws RegexUnmatchedOpenSetException If a bracket expression is not closed.
	 * @throws RegexUnmatchedOpenRefException If a named sub-expression reference is not closed.
	 * @throws ModificationAccessDeniedException If this resource cannot be modified at the time of the call.
	 * @throws RegexUnmatchedCloseSetException If a close character does not match an open character.
	 * @throws RegexUnmatchedCloseRefException If a name sub-expression reference is not closed with the '>' character.
	 * @throws RegexUnescapedOperatorException If an operator must be escaped or removed (i.e. '!', '@', '+').
	 * @see #defineMainRegex(Charset, byte[])
	 */
	public final void defineMainRegex(final String regex) throws IllegalStateException, NullPointerException, IllegalArgumentException, RegexInvalidCharacterException, RegexSubExpImbalanceException, RegexUnmatchedOpenSetException, RegexUnmatchedOpenRefException, ModificationAccessDeniedException, RegexUnmatchedCloseSetException, RegexUnmatchedCloseRefException, RegexUnescapedOperatorException {
		defineMainRegex(regex, 0.0f);
	}

	/**
	 * Defines a lexical unit main grammar (see the code example for a definition of a lexical unit main grammar).
	 * @param regex The regular expression to set as a main.
	 * @param weightFactor Factor to apply to the definition weight factors.
	 * @throws IllegalStateException If this resource is disposed.
	 * @throws NullPointerException If <code>regex</code> is <code>null</code>.
	 * @throws IllegalArgumentException If the underlying system did not accept any definition.
	 * @throws RegexInvalidCharacterException If a character in the specified expression is not a valid part of a regex.
	 * @throws RegexSubExpImbalanceException If the parenthetical sub expressions within the specified expression are unbalanced (i.e., missing '(' or ')').
	 * @throws RegexUnmatchedOpenSetException If a bracket expression is not closed.
	 * @throws RegexUnmatchedOpenRefException If a named sub-expression reference is not closed.
	 * @throws ModificationAccessDeniedException If this resource cannot be modified at the time of the call.
	 * @throws RegexUnmatchedCloseSetException If a close character does not match an open character.
	 * @throws RegexUnmatchedCloseRefException If a name sub-expression reference is not closed with the '>' character.
	 * @throws RegexUnescapedOperatorException If an operator must be escaped or removed (i.e. '!', '@', '+').
	 * @see #defineMainRegex(Charset, byte[])
	 */
	public final void defineMainRegex(final String regex, final float weightFactor) throws IllegalStateException, NullPointerException, IllegalArgumentException, RegexInvalidCharacterException, RegexSubExpImbalanceException, RegexUnmatchedOpenSetException, RegexUnmatchedOpenRefException, ModificationAccessDeniedException, RegexUnmatchedCloseSetException, RegexUnmatchedCloseRefException, RegexUnescapedOperatorException {
		iLexicalUnitInvoker.defineMainRegex(this, regex, weightFactor);
	}

	/**
	 * Defines a lexical unit regex.
	 * @param charset The input character encoding
	 * @param str The string tag to set as a handle for the regex (sensitive to case).
	 * @param regex The regular expression to set.
	 * @throws IllegalStateException If this resource is disposed.
	 * @throws InvalidObjectException If <code>charset</code> is not a valid charset object.
	 * @throws NullPointerException If <code>str</code> or <code>regex</code> is <code>null</code>.
	 * @throws IllegalArgumentException If the underlying system did not accept any definition.
	 * @throws RegexInvalidCharacterException If a character in the specified expression is not a valid part of a regex.
	 * @throws RegexSubExpImbalanceException If the parenthetical sub expressions within the specified expression are unbalanced (i.e., missing '(' or ')').
	 * @throws RegexUnmatchedOpenSetException If a bracket expression is not closed.
	 * @throws RegexUnmatchedOpenRefException If a named sub-expression reference is not closed.
	 * @throws RegexTrailingEscapeException If the specified expression ends with an unescaped '\'.
	 * @throws RegexInvalidReferenceException If a named sub-expression reference does not match a sub-expression in the specified expression.
	 * @throws ModificationAccessDeniedException If this resource cannot be modified at the time of the call.
	 * @throws RegexUnmatchedCloseSetException If a close character does not match an open character.
	 * @throws RegexUnmatchedCloseRefException If a name sub-expression reference is not closed with the '>' character.
	 * @throws RegexUnescapedOperatorException If an operator must be escaped or removed (i.e. '!', '@', '+').
	 */
	public final void defineRegex(final Charset charset, final byte[] str, final byte[] regex) throws IllegalStateException, NullPointerException, InvalidObjectException, IllegalArgumentException, RegexInvalidCharacterException, RegexSubExpImbalanceException, RegexUnmatchedOpenSetException, RegexUnmatchedOpenRefException, RegexTrailingEscapeException, RegexInvalidReferenceException, ModificationAccessDeniedException, RegexUnmatchedCloseSetException, RegexUnmatchedCloseRefException, RegexUnescapedOperatorException {
		defineRegex(charset, str, regex, 0.0f);
	}

	/**
	 * Defines a lexical unit regex.
	 * @param charset The input character encoding
	 * @param str The string tag to set as a handle for the regex (sensitive to case).
	 * @param regex The regular expression to set.
	 * @param weightFactor Factor to apply to the definition weight factors.
	 * @throws IllegalStateException If this resource is disposed.
	 * @throws InvalidObjectException If <code>charset</code> is not a valid charset object.
	 * @throws NullPointerException If <code>str</code> or <code>regex</code> is <code>null</code>.
	 * @throws IllegalArgumentException If the underlying system did not accept any definition.
	 * @throws RegexInvalidCharacterException If a character in the specified expression is not a valid part of a regex.
	 * @throws RegexSubExpImbalanceException If the parenthetical sub expressions within the specified expression are unbalanced (i.e., missing '(' or ')').
	 * @throws RegexUnmatchedOpenSetException If a bracket expression is not closed.
	 * @throws RegexUnmatchedOpenRefException If a named sub-expression reference is not closed.
	 * @throws RegexTrailingEscapeException If the specified expression ends with an unescaped '\'.
	 * @throws RegexInvalidReferenceException If a named sub-expression reference does not match a sub-expression in the specified expression.
	 * @throws ModificationAccessDeniedException If this resource cannot be modified at the time of the call.
	 * @throws RegexUnmatchedCloseSetException If a close character does not match an open character.
	 * @throws RegexUnmatchedCloseRefException If a name sub-expression reference is not closed with the '>' character.
	 * @throws RegexUnescapedOperatorException If an operator must be escaped or removed (i.e. '!', '@', '+').
	 */
	public final void defineRegex(final Charset charset, final byte[] str, final byte[] regex, final float weightFactor) throws IllegalStateException, NullPointerException, InvalidObjectException, IllegalArgumentException, RegexInvalidCharacterException, RegexSubExpImbalanceException, RegexUnmatchedOpenSetException, RegexUnmatchedOpenRefException, RegexTrailingEscapeException, RegexInvalidReferenceException, ModificationAccessDeniedException, RegexUnmatchedCloseSetException, RegexUnmatchedCloseRefException, RegexUnescapedOperatorException {
		iLexicalUnitInvoker.defineRegex(this, charset, str, regex, weightFactor);
	}

	/**
	 * Defines a lexical unit regex.
	 * @param str The string tag to set as a handle for the regex (sensitive to case).
	 * @param regex The regular expression to set.
	 * @throws IllegalStateException If this resource is disposed.
	 * @throws NullPointerException If <code>str</code> or <code>regex</code> is <code>null</code>.
	 * @throws IllegalArgumentException If the underlying system did not accept any definition.
	 * @throws RegexInvalidCharacterException If a character in the specified expression is not a valid part of a regex.
	 * @throws RegexSubExpImbalanceException If the parenthetical sub expressions within the specified expression are unbalanced (i.e., missing '(' or ')').
	 * @throws RegexUnmatchedOpenSetException If a bracket expression is not closed.
	 * @throws RegexUnmatchedOpenRefException If a named sub-expression reference is not closed.
	 * @throws RegexTrailingEscapeException If the specified expression ends with an unescaped '\'.
	 * @throws RegexInvalidReferenceException If a named sub-expression reference does not match a sub-expression in the specified expression.
	 * @throws ModificationAccessDeniedException If this resource cannot be modified at the time of the call.
	 * @throws RegexUnmatchedCloseSetException If a close character does not match an open character.
	 * @throws RegexUnmatchedCloseRefException If a name sub-expression reference is not closed with the '>' character.
	 * @throws RegexUnescapedOperatorException If an operator must be escaped or removed (i.e. '!', '@', '+').
	 * @see #defineRegex(Charset, byte[], byte[])
	 */
	public final void defineRegex(final String str, final String regex) throws IllegalStateException, NullPointerException, IllegalArgumentException, RegexInvalidCharacterException, RegexSubExpImbalanceException, RegexUnmatchedOpenSetException, RegexUnmatchedOpenRefException, RegexTrailingEscapeException, RegexInvalidReferenceException, ModificationAccessDeniedException, RegexUnmatchedCloseSetException, RegexUnmatchedCloseRefException, RegexUnescapedOperatorException {
		defineRegex(str, regex, 0.0f);
	}

	/**
	 * Defines a lexical unit regex.
	 * @param str The string tag to set as a handle for the regex (sensitive to case).
	 * @param regex The regular expression to set.
	 * @param weightFactor Factor to apply to the definition weight factors.
	 * @throws IllegalStateException If this resource is disposed.
	 * @throws NullPointerException If <code>str</code> or <code>regex</code> is <code>null</code>.
	 * @throws IllegalArgumentException If the underlying system did not accept any definition.
	 * @throws RegexInvalidCharacterException If a character in the specified expression is not a valid part of a regex.
	 * @throws RegexSubExpImbalanceException If the parenthetical sub expressions within the specified expression are unbalanced (i.e., missing '(' or ')').
	 * @throws RegexUnmatchedOpenSetException If a bracket expression is not closed.
	 * @throws RegexUnmatchedOpenRefException If a named sub-expression reference is not closed.
	 * @throws RegexTrailingEscapeException If the specified expression ends with an unescaped '\'.
	 * @throws RegexInvalidReferenceException If a named sub-expression reference does not match a sub-expression in the specified expression.
	 * @throws ModificationAccessDeniedException If this resource cannot be modified at the time of the call.
	 * @throws RegexUnmatchedCloseSetException If a close character does not match an open character.
	 * @throws RegexUnmatchedCloseRefException If a name sub-expression reference is not closed with the '>' character.
	 * @throws RegexUnescapedOperatorException If an operator must be escaped or removed (i.e. '!', '@', '+').
	 * @see #defineRegex(Charset, byte[], byte[])
	 */
	public final void defineRegex(final String str, final String regex, final float weightFactor) throws IllegalStateException, NullPointerException, IllegalArgumentException, RegexInvalidCharacterException, RegexSubExpImbalanceException, RegexUnmatchedOpenSetException, RegexUnmatchedOpenRefException, RegexTrailingEscapeException, RegexInvalidReferenceException, ModificationAccessDeniedException, RegexUnmatchedCloseSetException, RegexUnmatchedCloseRefException, RegexUnescapedOperatorException {
		iLexicalUnitInvoker.defineRegex(this, str, regex, weightFactor);
	}

	/**
	 * Sets the vocabulary to import.
	 * @param charset The input character encoding
	 * @param str The string tag set as a handle for the import.
	 * @param vocabulary The vocabulary containing the import definitions.
	 * @throws IllegalStateException If this resource is disposed.
	 * @throws InvalidObjectException If <code>charset</code> is not a valid charset object.
	 * @throws NullPointerException If <code>str</code> or <code>vocabulary</code> is <code>null</code>.
	 * @throws IllegalArgumentException If the specified vocabulary is not compiled.
	 * @throws ModificationAccessDeniedException If this resource cannot be modified at the time of the call.
	 */
	public final void importVocabulary(final Charset charset, final byte[] str, final Vocabulary vocabulary) throws IllegalStateException, NullPointerException, InvalidObjectException, IllegalArgumentException, ModificationAccessDeniedException {
		importVocabulary(charset, str, vocabulary, 0.0f);
	}

	/**
	 * Sets the vocabulary to import.
	 * @param charset The input character encoding
	 * @param str The string tag set as a handle for the import.
	 * @param vocabulary The vocabulary containing the import definitions.
	 * @param weightFactor Factor to apply to the definition weight factors.
	 * @throws IllegalStateException If this resource is disposed.
	 * @throws InvalidObjectException If <code>charset</code> is not a valid charset object.
	 * @throws NullPointerException If <code>str</code> or <code>vocabulary</code> is <code>null</code>.
	 * @throws IllegalArgumentException If the specified vocabulary is not compiled.
	 * @throws ModificationAccessDeniedException If this resource cannot be modified at the time of the call.
	 */
	public final void importVocabulary(final Charset charset, final byte[] str, final Vocabulary vocabulary, final float weightFactor) throws IllegalStateException, NullPointerException, InvalidObjectException, IllegalArgumentException, ModificationAccessDeniedException {
		iLexicalUnitInvoker.importVocabulary(this, charset, str, vocabulary, weightFactor);
	}

	/**
	 * Sets the vocabulary to import.
	 * @param str The string tag set as a handle for the import.
	 * @param vocabulary The vocabulary containing the import definitions.
	 * @throws IllegalStateException If this resource is disposed.
	 * @throws NullPointerException If <code>str</code> or <code>vocabulary</code> is <code>null</code>.
	 * @throws IllegalArgumentException If the specified vocabulary is not compiled.
	 * @throws ModificationAccessDeniedException If this resource cannot be modified at the time of the call.
	 * @see #importVocabulary(Charset, byte[], Vocabulary)
	 */
	public final void importVocabulary(final String str, final Vocabulary vocabulary) throws IllegalStateException, NullPointerException, InvalidObjectException, IllegalArgumentException, ModificationAccessDeniedException {
		importVocabulary(str, vocabulary, 0.0f);
	}

	/**
	 * Sets the vocabulary to import.
	 * @param str The string tag set as a handle for the import.
	 * @param vocabulary The vocabulary containing the import definitions.
	 * @param weightFactor Factor to apply to the definition weight factors.
	 * @throws IllegalStateException If this resource is disposed.
	 * @throws NullPointerException If <code>str</code> or <code>vocabulary</code> is <code>null</code>.
	 * @throws IllegalArgumentException If the specified vocabulary is not compiled.
	 * @throws ModificationAccessDeniedException If this resource cannot be modified at the time of the call.
	 * @see #importVocabulary(Charset, byte[], Vocabulary)
	 */
	public final void importVocabulary(final String str, final Vocabulary vocabulary, final float weightFactor) throws IllegalStateException, NullPointerException, InvalidObjectException, IllegalArgumentException, ModificationAccessDeniedException {
		iLexicalUnitInvoker.importVocabulary(this, str, vocabulary, weightFactor);
	}

	/**
	 * Returns whether the resource is compiled.
	 * @return <code>true</code> if compiled.
	 * @throws IllegalStateException If this resource is disposed.
	 */
	@Override
	public final boolean isCompiled() throws IllegalStateException {
		return iCompilableInvoker.isCompiled(this);
	}
}
