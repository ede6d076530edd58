/*
 * Exposes a recognizer's tunable settings as typed accessors over properties of a native object,
 * plus entry points that run recognition and fetch its result. Each getter allocates a UInt32 or
 * UInt8 buffer and lets Library.getProperty fill it, using this object's native reference and its
 * engine's reference. It then converts the raw number to an int, a short, a boolean or an enum.
 * Each setter checks its argument, packs it into a buffer of the same width and calls
 * Library.setProperty. Each reset sends Pointer.NULL for the setter's property id. Running and
 * result retrieval go through two static invokers that every instance shares.
 */
package com.zensatro.myscript.hwr;

import com.zensatro.myscript.engine.CanceledException;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.IProgress;
import com.zensatro.myscript.engine.IRunnable;
import com.zensatro.myscript.internal.engine.IRunnableInvoker;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.Pointer;
import com.zensatro.myscript.internal.engine.TypeSafeEnum;
import com.zensatro.myscript.internal.engine.UInt32;
import com.zensatro.myscript.internal.engine.UInt8;
import com.zensatro.myscript.internal.hwr.IRecognitionResultProviderInvoker;
import com.zensatro.myscript.internal.hwr.VO_RECOGNIZER_PROP;

public abstract class Recognizer extends HandwritingContext implements IRunnable, IRecognitionResultProvider {

	/**
	 * Default of 2 for the character list; all three defaults lie inside the 1 to 20 range that
	 * the size setters accept.
	 */
	public static final int DEFAULT_CHARACTER_LIST_SIZE = 2;
	public static final int DEFAULT_TEXT_LIST_SIZE = 2;
	public static final int DEFAULT_WORD_LIST_SIZE = 2;

	/**
	 * Shared by all recognizers; both run overloads hand this object to it, with either the
	 * caller's callback or null.
	 */
	private static final IRunnableInvoker iRunnableInvoker = new IRunnableInvoker();
	/**
	 * Shared by all recognizers; getResult() uses its getResult, while getResult(boolean) uses
	 * getResultEx and passes the complete flag through.
	 */
	private static final IRecognitionResultProviderInvoker iRecognitionResultProviderInvoker = new IRecognitionResultProviderInvoker();

	/**
	 * Package-private, so only this package's subclasses can wrap a native recognizer reference.
	 */
	Recognizer(Engine engine, long nativeReference) throws NullPointerException, IllegalArgumentException {
		super(engine, nativeReference);
	}

	/**
	 * Reads VO_CHAR_CANDIDATE_LIST_SIZE into a fresh 32-bit buffer and casts it to int; the text
	 * and word list getters follow the same steps with their own ids.
	 */
	public final int getCharacterCandidateListSize() throws IllegalStateException {
		UInt32 uint32 = new UInt32();
		Library.getProperty(
			this.getEngine().getNativeReference(),
			this.getNativeReference(),
			VO_RECOGNIZER_PROP.VO_CHAR_CANDIDATE_LIST_SIZE.getValue(),
			new Pointer(uint32)
		);
		return (int)uint32.get();
	}

	/**
	 * Boolean settings travel as one unsigned byte, and any nonzero reading counts as true, so
	 * stored values of 1 and 255 both return true.
	 */
	public final boolean getDiscardAccentuationVariations() throws IllegalStateException {
		UInt8 uint8 = new UInt8();
		Library.getProperty(
			this.getEngine().getNativeReference(),
			this.getNativeReference(),
			VO_RECOGNIZER_PROP.VO_DISCARD_ACCENTUATION_VARIATIONS.getValue(),
			new Pointer(uint8)
		);
		return uint8.get() != 0;
	}

	/**
	 * Same one-byte encoding as the accentuation flag, read from VO_DISCARD_CASE_VARIATIONS.
	 */
	public final boolean getDiscardCaseVariations() throws IllegalStateException {
		UInt8 uint8 = new UInt8();
		Library.getProperty(
			this.getEngine().getNativeReference(),
			this.getNativeReference(),
			VO_RECOGNIZER_PROP.VO_DISCARD_CASE_VARIATIONS.getValue(),
			new Pointer(uint8)
		);
		return uint8.get() != 0;
	}

	/**
	 * Reads VO_ENABLE_OUT_OF_LEXICON; its setter is setEnableOutOfLexicon and its reset is
	 * resetEnableOutOfLexicon.
	 */
	public final boolean getEnableOutOfLExicon() throws IllegalStateException {
		UInt8 uint8 = new UInt8();
		Library.getProperty(
			this.getEngine().getNativeReference(),
			this.getNativeReference(),
			VO_RECOGNIZER_PROP.VO_ENABLE_OUT_OF_LEXICON.getValue(),
			new Pointer(uint8)
		);
		return uint8.get() != 0;
	}

	/**
	 * Returned as a short because the unsigned byte can hold values up to 255, above the Java
	 * byte's maximum of 127.
	 */
	public final short getGlyphDistortion() throws IllegalStateException {
		UInt8 uint8 = new UInt8();
		Library.getProperty(
			this.getEngine().getNativeReference(),
			this.getNativeReference(),
			VO_RECOGNIZER_PROP.VO_GLYPH_DISTORTION.getValue(),
			new Pointer(uint8)
		);
		return uint8.get();
	}

	public final AccentuationScheme getOverrideAccentuationScheme() throws IllegalStateException {
		UInt32 uint32 = new UInt32();
		Library.getProperty(
			this.getEngine().getNativeReference(),
			this.getNativeReference(),
			VO_RECOGNIZER_PROP.VO_OVERRIDE_ACCENTUATION_SCHEME.getValue(),
			new Pointer(uint32)
		);
		// TypeSafeEnum.valueOf maps the raw integer back to an AccentuationScheme, and only the
		// first element of the array it returns is used.
		return (AccentuationScheme)TypeSafeEnum.valueOf(AccentuationScheme.class, (int)uint32.get())[0];
	}

	public final CasingScheme getOverrideCasingScheme() throws IllegalStateException {
		UInt32 uint32 = new UInt32();
		Library.getProperty(
			this.getEngine().getNativeReference(),
			this.getNativeReference(),
			VO_RECOGNIZER_PROP.VO_OVERRIDE_CASING_SCHEME.getValue(),
			new Pointer(uint32)
		);
		// Same conversion as the accentuation scheme, applied to CasingScheme.
		return (CasingScheme)TypeSafeEnum.valueOf(CasingScheme.class, (int)uint32.get())[0];
	}

	@Override
	public final RecognitionResult getResult() throws IllegalStateException {
		return iRecognitionResultProviderInvoker.getResult(this);
	}

	@Override
	public final RecognitionResult getResult(boolean complete) throws IllegalStateException {
		return iRecognitionResultProviderInvoker.getResultEx(this, complete);
	}

	/**
	 * Uses the same one-byte encoding and short return type as getGlyphDistortion.
	 */
	public final short getSpellingDistortion() throws IllegalStateException {
		UInt8 uint8 = new UInt8();
		Library.getProperty(
			this.getEngine().getNativeReference(),
			this.getNativeReference(),
			VO_RECOGNIZER_PROP.VO_SPELLING_DISTORTION.getValue(),
			new Pointer(uint8)
		);
		return uint8.get();
	}

	public final int getTextCandidateListSize() throws IllegalStateException {
		UInt32 uint32 = new UInt32();
		Library.getProperty(
			this.getEngine().getNativeReference(),
			this.getNativeReference(),
			VO_RECOGNIZER_PROP.VO_TEXT_CANDIDATE_LIST_SIZE.getValue(),
			new Pointer(uint32)
		);
		return (int)uint32.get();
	}

	public final int getWordCandidateListSize() throws IllegalStateException {
		UInt32 uint32 = new UInt32();
		Library.getProperty(
			this.getEngine().getNativeReference(),
			this.getNativeReference(),
			VO_RECOGNIZER_PROP.VO_WORD_CANDIDATE_LIST_SIZE.getValue(),
			new Pointer(uint32)
		);
		return (int)uint32.get();
	}

	/**
	 * Sends Pointer.NULL in place of a value buffer under the same property id that
	 * setCharacterCandidateListSize writes; each reset method below follows this form for its own
	 * property.
	 */
	public final void resetCharacterCandidateListSize() throws IllegalStateException {
		Library.setProperty(
			this.getEngine().getNativeReference(),
			this.getNativeReference(),
			VO_RECOGNIZER_PROP.VO_CHAR_CANDIDATE_LIST_SIZE.getValue(),
			Pointer.NULL
		);
	}

	public final void resetDiscardAccentuationVariations() throws IllegalStateException {
		Library.setProperty(
			this.getEngine().getNativeReference(),
			this.getNativeReference(),
			VO_RECOGNIZER_PROP.VO_DISCARD_ACCENTUATION_VARIATIONS.getValue(),
			Pointer.NULL
		);
	}

	public final void resetDiscardCaseVariations() throws IllegalStateException {
		Library.setProperty(
			this.getEngine().getNativeReference(),
			this.getNativeReference(),
			VO_RECOGNIZER_PROP.VO_DISCARD_CASE_VARIATIONS.getValue(),
			Pointer.NULL
		);
	}

	public final void resetEnableOutOfLexicon() throws IllegalStateException {
		Library.setProperty(
			this.getEngine().getNativeReference(),
			this.getNativeReference(),
			VO_RECOGNIZER_PROP.VO_ENABLE_OUT_OF_LEXICON.getValue(),
			Pointer.NULL
		);
	}

	public final void resetGlyphDistortion() throws IllegalStateException {
		Library.setProperty(
			this.getEngine().getNativeReference(),
			this.getNativeReference(),
			VO_RECOGNIZER_PROP.VO_GLYPH_DISTORTION.getValue(),
			Pointer.NULL
		);
	}

	public final void resetOverrideAccentuationScheme() throws IllegalStateException {
		Library.setProperty(
			this.getEngine().getNativeReference(),
			this.getNativeReference(),
			VO_RECOGNIZER_PROP.VO_OVERRIDE_ACCENTUATION_SCHEME.getValue(),
			Pointer.NULL
		);
	}

	public final void resetOverrideCasingScheme() throws IllegalStateException {
		Library.setProperty(
			this.getEngine().getNativeReference(),
			this.getNativeReference(),
			VO_RECOGNIZER_PROP.VO_OVERRIDE_CASING_SCHEME.getValue(),
			Pointer.NULL
		);
	}

	public final void resetSpellingDistortion() throws IllegalStateException {
		Library.setProperty(
			this.getEngine().getNativeReference(),
			this.getNativeReference(),
			VO_RECOGNIZER_PROP.VO_SPELLING_DISTORTION.getValue(),
			Pointer.NULL
		);
	}

	public final void resetTextCandidateListSize() throws IllegalStateException {
		Library.setProperty(
			this.getEngine().getNativeReference(),
			this.getNativeReference(),
			VO_RECOGNIZER_PROP.VO_TEXT_CANDIDATE_LIST_SIZE.getValue(),
			Pointer.NULL
		);
	}

	public final void resetWordCandidateListSize() throws IllegalStateException {
		Library.setProperty(
			this.getEngine().getNativeReference(),
			this.getNativeReference(),
			VO_RECOGNIZER_PROP.VO_WORD_CANDIDATE_LIST_SIZE.getValue(),
			Pointer.NULL
		);
	}

	@Override
	public final void run() throws IllegalStateException, MissingAlphabetKnowledgeException, MissingSourceException, CharStrokeLimitExceededException, InputLimitExceededException {
		// Runs with no progress callback; run(IProgress) passes the caller's callback to the same
		// invoker and can end in CanceledException.
		iRunnableInvoker.run(this, null);
	}

	@Override
	public final void run(IProgress progress) throws IllegalStateException, MissingAlphabetKnowledgeException, MissingSourceException, CanceledException, InputLimitExceededException {
		iRunnableInvoker.run(this, progress);
	}

	public final void setCharacterCandidateListSize(int size) throws IllegalStateException, IllegalArgumentException {
		// Sizes outside 1 to 20 are rejected before any native call, so 0 and 21 throw while 1 and
		// 20 pass; the text and word size setters repeat this check.
		if (size < 1) {
			throw new IllegalArgumentException("invalid size: must be >= 1");
		}
		if (size > 20) {
			throw new IllegalArgumentException("invalid size: must be <= 20");
		}
		UInt32 uint32 = new UInt32();
		uint32.set(size);
		Library.setProperty(
			this.getEngine().getNativeReference(),
			this.getNativeReference(),
			VO_RECOGNIZER_PROP.VO_CHAR_CANDIDATE_LIST_SIZE.getValue(),
			new Pointer(uint32)
		);
	}

	public final void setDiscardAccentuationVariations(boolean discard) throws IllegalStateException {
		UInt8 uint8 = new UInt8();
		// Only true writes 1, and false leaves the buffer as constructed; the getter turns any
		// nonzero byte back into true.
		if (discard) {
			uint8.set(1);
		}
		Library.setProperty(
			this.getEngine().getNativeReference(),
			this.getNativeReference(),
			VO_RECOGNIZER_PROP.VO_DISCARD_ACCENTUATION_VARIATIONS.getValue(),
			new Pointer(uint8)
		);
	}

	public final void setDiscardCaseVariations(boolean discard) throws IllegalStateException {
		UInt8 uint8 = new UInt8();
		if (discard) {
			uint8.set(1);
		}
		Library.setProperty(
			this.getEngine().getNativeReference(),
			this.getNativeReference(),
			VO_RECOGNIZER_PROP.VO_DISCARD_CASE_VARIATIONS.getValue(),
			new Pointer(uint8)
		);
	}

	public final void setEnableOutOfLexicon(boolean enable) throws IllegalStateException {
		UInt8 uint8 = new UInt8();
		if (enable) {
			uint8.set(1);
		}
		Library.setProperty(
			this.getEngine().getNativeReference(),
			this.getNativeReference(),
			VO_RECOGNIZER_PROP.VO_ENABLE_OUT_OF_LEXICON.getValue(),
			new Pointer(uint8)
		);
	}

	public final void setGlyphDistortion(short distortion) throws IllegalStateException, IllegalArgumentException {
		// A short can carry the whole 0 to 255 range, so -1 and 256 are rejected here while 255 is
		// stored in the unsigned byte.
		if (distortion < 0 || distortion > 255) {
			throw new IllegalArgumentException("invalid distortion: must lie in the 0...255 range");
		}
		UInt8 uint8 = new UInt8();
		uint8.set(distortion);
		Library.setProperty(
			this.getEngine().getNativeReference(),
			this.getNativeReference(),
			VO_RECOGNIZER_PROP.VO_GLYPH_DISTORTION.getValue(),
			new Pointer(uint8)
		);
	}

	public final void setOverrideAccentuationScheme(AccentuationScheme scheme) throws IllegalStateException, NullPointerException {
		// Checked before scheme.getValue() is called, so a null scheme fails with this message.
		if (scheme == null) {
			throw new NullPointerException("invalid accentuation scheme: null is not allowed");
		}
		UInt32 uint32 = new UInt32();
		// The scheme's integer value is what reaches native code, and
		// getOverrideAccentuationScheme maps it back through TypeSafeEnum.
		uint32.set(scheme.getValue());
		Library.setProperty(
			this.getEngine().getNativeReference(),
			this.getNativeReference(),
			VO_RECOGNIZER_PROP.VO_OVERRIDE_ACCENTUATION_SCHEME.getValue(),
			new Pointer(uint32)
		);
	}

	public final void setOverrideCasingScheme(CasingScheme scheme) throws IllegalStateException, NullPointerException {
		if (scheme == null) {
			// Same null check and integer encoding as setOverrideAccentuationScheme, written under
			// VO_OVERRIDE_CASING_SCHEME.
			throw new NullPointerException("invalid casing scheme: null is not allowed");
		}
		UInt32 uint32 = new UInt32();
		uint32.set(scheme.getValue());
		Library.setProperty(
			this.getEngine().getNativeReference(),
			this.getNativeReference(),
			VO_RECOGNIZER_PROP.VO_OVERRIDE_CASING_SCHEME.getValue(),
			new Pointer(uint32)
		);
	}

	public final void setSpellingDistortion(short distortion) throws IllegalStateException, IllegalArgumentException {
		// Same 0 to 255 bounds and one-byte encoding as setGlyphDistortion; for example, 300
		// throws before the buffer is filled.
		if (distortion < 0 || distortion > 255) {
			throw new IllegalArgumentException("invalid distortion: must lie in the 0...255 range");
		}
		UInt8 uint8 = new UInt8();
		uint8.set(distortion);
		Library.setProperty(
			this.getEngine().getNativeReference(),
			this.getNativeReference(),
			VO_RECOGNIZER_PROP.VO_SPELLING_DISTORTION.getValue(),
			new Pointer(uint8)
		);
	}

	public final void setTextCandidateListSize(int size) throws IllegalStateException, IllegalArgumentException {
		// Same 1 to 20 bounds as the character list size, applied to VO_TEXT_CANDIDATE_LIST_SIZE.
		if (size < 1) {
			throw new IllegalArgumentException("invalid size: must be >= 1");
		}
		if (size > 20) {
			throw new IllegalArgumentException("invalid size: must be <= 20");
		}
		UInt32 uint32 = new UInt32();
		uint32.set(size);
		Library.setProperty(
			this.getEngine().getNativeReference(),
			this.getNativeReference(),
			VO_RECOGNIZER_PROP.VO_TEXT_CANDIDATE_LIST_SIZE.getValue(),
			new Pointer(uint32)
		);
	}

	public final void setWordCandidateListSize(int size) throws IllegalStateException, IllegalArgumentException {
		// Same 1 to 20 bounds again, applied to VO_WORD_CANDIDATE_LIST_SIZE.
		if (size < 1) {
			throw new IllegalArgumentException("invalid size: must be >= 1");
		}
		if (size > 20) {
			throw new IllegalArgumentException("invalid size: must be <= 20");
		}
		UInt32 uint32 = new UInt32();
		uint32.set(size);
		Library.setProperty(
			this.getEngine().getNativeReference(),
			this.getNativeReference(),
			VO_RECOGNIZER_PROP.VO_WORD_CANDIDATE_LIST_SIZE.getValue(),
			new Pointer(uint32)
		);
	}

}
