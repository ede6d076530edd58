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
import com.zensatro.myscript.engine.NotCompiledException;
import com.zensatro.myscript.engine.OutOfMemoryException;
import com.zensatro.myscript.internal.engine.ICompilableInvoker;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.Pointer;
import com.zensatro.myscript.internal.engine.UInt32;
import com.zensatro.myscript.internal.hwr.ILexiconInvoker;
import com.zensatro.myscript.internal.hwr.VO_HWR_T;
import com.zensatro.myscript.internal.hwr.VO_LEX_PROP;
import com.zensatro.myscript.internal.hwr.voLexiconInitializer;

public final class Lexicon extends Vocabulary implements ICompilable {

	/**
	 * One instance serves every Lexicon; both addWord overloads and getWords pass this object to
	 * it.
	 */
	private static final ILexiconInvoker iLexiconInvoker = new ILexiconInvoker();
	/**
	 * One instance serves every Lexicon for the ICompilable methods; each call passes this object
	 * and either the caller's progress callback or null.
	 */
	private static final ICompilableInvoker iCompilableInvoker = new ICompilableInvoker();

	/**
	 * Package-private, so only code in this package can wrap an existing native lexicon reference;
	 * outside callers go through create.
	 */
	Lexicon(Engine engine, long nativeReference) throws NullPointerException, IllegalArgumentException {
		super(engine, nativeReference);
	}

	public static final Lexicon create(Engine engine) throws NullPointerException, IllegalStateException, LimitExceededException, OutOfMemoryException {
		// Word retrieval is off unless the two-argument overload is called with true.
		return create(engine, false);
	}

	public static final Lexicon create(Engine engine, boolean enableWordRetrieval) throws NullPointerException, IllegalStateException, LimitExceededException, OutOfMemoryException {
		// Checked before engine.getNativeReference() is reached, so a null engine fails with this
		// message rather than a bare dereference error.
		if (engine == null) {
			throw new NullPointerException("invalid parent engine: null is not allowed");
		}
		voLexiconInitializer initialzer = new voLexiconInitializer();
		// The native initializer takes the flag as an integer: true becomes 1 and false becomes 0.
		initialzer.enableWordRetrieval.set(enableWordRetrieval ? 1 : 0);
		// createObject builds a native object of type VO_Lexicon under the engine's reference from
		// the initializer, and the long it returns becomes this wrapper's native reference.
		return new Lexicon(
			engine,
			Library.createObject(
				engine.getNativeReference(),
				VO_HWR_T.VO_Lexicon.getValue(),
				new Pointer(initialzer)
			)
		);
	}

	public final void addWord(Charset charset, byte[] word) throws IllegalStateException, NullPointerException, InvalidObjectException, IllegalArgumentException {
		iLexiconInvoker.addWord(this, charset, word);
	}

	public final void addWord(String word) throws IllegalStateException, NullPointerException, IllegalArgumentException {
		iLexiconInvoker.addWord(this, word);
	}

	@Override
	public final void compile() throws IllegalStateException {
		// A null progress runs compilation with no callback; only the overload that takes a
		// callback declares CanceledException.
		iCompilableInvoker.compile(this, null);
	}

	@Override
	public final void compile(IProgress progress) throws IllegalStateException, CanceledException {
		iCompilableInvoker.compile(this, progress);
	}

	@Override
	public final void decompile() throws InvalidOperationException, IllegalStateException, NotCompiledException, ModificationAccessDeniedException {
		// Also passes a null progress; the thrown types show it needs a compiled lexicon whose
		// modification is permitted.
		iCompilableInvoker.decompile(this, null);
	}

	@Override
	public final void decompile(IProgress progress) throws InvalidOperationException, IllegalStateException, NotCompiledException, ModificationAccessDeniedException, CanceledException {
		iCompilableInvoker.decompile(this, progress);
	}

	public final int getMaxWordLength() throws IllegalStateException {
		UInt32 uint32 = new UInt32();
		Library.getProperty(
			this.getEngine().getNativeReference(),
			this.getNativeReference(),
			VO_LEX_PROP.VO_MAX_WORD_LENGTH.getValue(),
			new Pointer(uint32)
		);
		// uint32 is a buffer local to this call that the getProperty call above fills with
		// VO_MAX_WORD_LENGTH; its reading is cast to int, and getWordCount repeats these steps
		// with VO_WORD_COUNT.
		return (int)uint32.get();
	}

	public final int getWordCount() throws IllegalStateException {
		UInt32 uint32 = new UInt32();
		Library.getProperty(
			this.getEngine().getNativeReference(),
			this.getNativeReference(),
			VO_LEX_PROP.VO_WORD_COUNT.getValue(),
			new Pointer(uint32)
		);
		return (int)uint32.get();
	}

	public final WordIterator getWords() throws IllegalStateException, InvalidOperationException, LimitExceededException {
		return iLexiconInvoker.getWords(this);
	}

	@Override
	public final boolean isCompiled() throws IllegalStateException {
		return iCompilableInvoker.isCompiled(this);
	}

}
